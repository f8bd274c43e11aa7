/*
 * Builds a two-question sample paper and lets a TPViewController draw one question at a time into
 * tp_core_layout. Previous and next move position by one within the paper's bounds, and the
 * controller redraws whenever position changes.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.haiyuntian.tz.R;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Developer screen that shows a fixed sample paper, one question at a time, in the v0 question
 * views of the exam screen.
 */
public class TPActivity extends DevelopBaseActivity {
    private List<TestPaperEntity> paper;
    private TPViewController controller;
    /**
     * Starts at 0, so onCreate draws the first question.
     */
    private int position;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TPActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_tp);
        setupToolbar(0, true).setTitle("试题视图");
        paper = samplePaper();
        controller = new TPViewController(this, findViewById(R.id.tp_core_layout), paper);
        // Draws the question at position (0 here, the listening choice).
        controller.createBaseViewForType(position);
        findViewById(R.id.tp_previous).setOnClickListener(view -> show(position - 1));
        findViewById(R.id.tp_next).setOnClickListener(view -> show(position + 1));
    }

    /**
     * Positions outside 0..size-1 are ignored, so previous on the first question and next on the
     * last do nothing. For example, next from 1 asks for 2, which is not below the size of 2.
     */
    private void show(int newPosition) {
        if (newPosition >= 0 && newPosition < paper.size()) {
            position = newPosition;
            controller.createBaseViewForType(position);
        }
    }

    /** A listening choice with three options, then a question with two blanks to type. */
    private static List<TestPaperEntity> samplePaper() {
        // The three options become entries in child, each with an empty id, category 0 and no
        // content.
        TestPaperEntity choice = question("1001", 106, "第一节 听力选择", "1. How`s the weather today ?");
        choice.stitleType = 31;
        choice.child = new ArrayList<>();
        for (String name : new String[]{"Sunny.", "Rainy.", "Windy."}) {
            choice.child.add(question("", 0, null, name));
        }
        // This question's blanks go into questionFor173 rather than child, each one typed with
        // stitleType 5.
        TestPaperEntity blanks = question("2001", 173, "第二节 听力填空", "Listen and fill in the blanks.");
        blanks.questionFor173 = new ArrayList<>();
        for (String id : new String[]{"2002", "2003"}) {
            TestPaperEntity blank = question(id, 173, null, "Blank " + id);
            blank.stitleType = 5;
            blanks.questionFor173.add(blank);
        }
        List<TestPaperEntity> paper = new ArrayList<>();
        paper.add(choice);
        paper.add(blanks);
        return paper;
    }

    /**
     * Fills only id, category, content and title; the other fields keep the entity's defaults.
     */
    private static TestPaperEntity question(String id, int category, String content, String title) {
        TestPaperEntity entity = new TestPaperEntity();
        entity.id = id;
        entity.category = category;
        entity.content = content;
        entity.title = title;
        return entity;
    }
}
