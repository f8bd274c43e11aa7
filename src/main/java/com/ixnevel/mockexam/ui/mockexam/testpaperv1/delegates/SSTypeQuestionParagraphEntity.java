package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A spoken question: the paragraph to read or answer aloud, its picture and its problem id.
 */
public class SSTypeQuestionParagraphEntity {
    public String title;
    public String pic;
    public String problemId;
    public boolean isReading;
}
