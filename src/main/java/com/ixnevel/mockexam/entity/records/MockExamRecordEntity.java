package com.ixnevel.mockexam.entity.records;

/**
 * One mock-exam task of the student: status 0 unfinished, 1 finished (then result_id and score).
 */
public class MockExamRecordEntity {
    public String task_id;
    public String paper_id;
    public String title;
    public int status;
    public String result_id;
    public String score;
    public String update_time;
}
