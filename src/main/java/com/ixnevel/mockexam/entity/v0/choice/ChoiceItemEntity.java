package com.ixnevel.mockexam.entity.v0.choice;

/**
 * One choice: the text shown, the answer it submits (its letter) and whether it is selected.
 */
public class ChoiceItemEntity {
    public String name;
    public String answer;
    public boolean isSelect;
}
