package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The video filter: periods and types.
 */
public class StudySectionEntity {
    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
