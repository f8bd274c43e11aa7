package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A module description row.
 */
public class SSTypeModuleDescEntity {
    public String title;
    public boolean isReading;
}
