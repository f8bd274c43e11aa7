package com.ixnevel.mockexam.entity.v0;

/**
 * One submitted answer: the problem id and the chosen or typed result ("" for a spoken answer).
 */
public class TPAnswersEntity {
    public String result;
    public String problemId;
}
