package com.ixnevel.mockexam.entity.v0.blanks;

import java.util.List;

/**
 * A fill-in-the-blanks question: its picture and its blanks.
 */
public class BlanksEntity {
    public String iconUrl;
    public List<BlanksItemEntity> blanksItems;
}
