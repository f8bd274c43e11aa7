package com.ixnevel.mockexam.entity.v0;

/**
 * One paper of the mock-exam list: free == 1 opens for everyone, isVip is the list's VIP flag.
 */
public class MockExamItemEntity {
    public String id;
    public String title;
    public String version;
    public int free;
    public int isVip;
}
