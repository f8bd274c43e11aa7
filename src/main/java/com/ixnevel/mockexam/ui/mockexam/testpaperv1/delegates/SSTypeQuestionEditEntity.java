package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A fill-in question: the title holds its number between '#' marks; answer is what was typed.
 */
public class SSTypeQuestionEditEntity {
    public long id;
    public String title;
    public String answer;
    public boolean enable = true;
    public boolean isReading;
}
