package com.ixnevel.mockexam.entity.v0.blanks;

/**
 * One blank: the text typed into it.
 */
public class BlanksItemEntity {
    public String answer;
}
