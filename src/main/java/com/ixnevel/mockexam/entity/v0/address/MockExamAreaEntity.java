package com.ixnevel.mockexam.entity.v0.address;

/**
 * An area the papers are filed under.
 */
public class MockExamAreaEntity {
    public String id;
    public String name;
}
