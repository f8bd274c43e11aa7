package com.ixnevel.mockexam.entity.v0.choice;

import java.util.List;

/**
 * A choice question: its problem id, its title and its choices.
 */
public class ChoiceEntity {
    public String id;
    public String title;
    public List<ChoiceItemEntity> choiceItems;
}
