/*
 * Plain holder pairing one choice question with a flag for whether it is being read.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;

/**
 * A choice question.
 */
public class SSTypeQuestionSelectEntity {
    public ChoiceEntity mChoiceEntities;
    public boolean isReading;
}
