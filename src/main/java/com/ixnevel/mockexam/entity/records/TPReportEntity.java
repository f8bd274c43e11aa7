package com.ixnevel.mockexam.entity.records;

/**
 * The report of a finished task: the score over the total and the questions answered right.
 */
public class TPReportEntity {
    public String result_id;
    public String title;
    public String score;
    public String total_score;
    public int right;
    public int total;
}
