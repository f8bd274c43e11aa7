package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A row that shows nothing; tag keeps the item it stands for.
 */
public class SSTypeEmptyEntity {
    public Object tag;
}
