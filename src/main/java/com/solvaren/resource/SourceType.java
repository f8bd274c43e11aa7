package com.solvaren.resource;

/**
 * Which offline evaluation resources a record covers. The ordinal is parcelled by ZipMD5Entity,
 * so new constants go at the end.
 */
public enum SourceType {
    SOURCE_BOTN,
    SOURCE_CH,
    SOURCE_EN
}
