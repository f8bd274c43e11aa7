package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * An original-text row: an optional picture and the text.
 */
public class SSTypeOriginalEntity {
    public String pic;
    public String qName;
    public boolean isReading;
}
