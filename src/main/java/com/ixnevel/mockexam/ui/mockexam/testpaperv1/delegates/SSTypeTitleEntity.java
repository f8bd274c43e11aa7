package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A paper or part title row, with an optional picture.
 */
public class SSTypeTitleEntity {
    public String flag;
    public String title;
    public String pic;
    public boolean isReading;
}
