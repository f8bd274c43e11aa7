package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A tips row (the directions read out before a part), with an optional picture.
 */
public class SSTypeDryTipsEntity {
    public String flag;
    public String title;
    public String imageUrl;
    public boolean isReading;
}
