package com.ixnevel.mockexam.entity.v0;

import java.util.List;

/**
 * One page of the mock-exam list, with the student's VIP flag and whether a task is unfinished.
 */
public class MockExamItemPagerEntity {
    public List<MockExamItemEntity> paper;
    public int isVip;
    public int has_unfinished;
}
