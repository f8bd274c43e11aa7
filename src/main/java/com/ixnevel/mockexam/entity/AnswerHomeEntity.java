package com.ixnevel.mockexam.entity;

import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;

import java.util.List;

/**
 * A paper ready to answer: the task it is answered in, the time left (seconds) and the deadline,
 * the paper itself, as v0 parts (papers) or v1 pages (paper), after its version, and the cue sounds
 * the exam screens play (startrecord.mp3, stoprecord.mp3, ding.mp3).
 */
public class AnswerHomeEntity {
    public String version;
    public PublishEntity publish;
    public long total_time;
    public String deadline;
    public String result_id;
    public int current_page;
    public List<TestPaperEntity> papers;
    public TestPaperV1Entity.DataBean paper;
    public List<String> cue_urls;
}
