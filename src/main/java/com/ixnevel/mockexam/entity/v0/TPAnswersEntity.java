package com.ixnevel.mockexam.entity.v0;

/**
 * One submitted answer: the question's id and the chosen or typed result.
 */
public class TPAnswersEntity {
    public String result;
    public String problemId;
}
