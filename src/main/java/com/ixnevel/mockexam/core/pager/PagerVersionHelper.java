/*
 * Turns a paper's version and task into the start of an exam screen, and turns v1 paper items into
 * the row objects that the v1 screen lists. startExamActivity picks the screen with isV1 and packs
 * the task details under fixed extra keys. ssTypeFormat is a pure mapping from one item to one row
 * object and shares no state.
 */
package com.ixnevel.mockexam.core.pager;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperPageListBean;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;

import java.util.ArrayList;

/**
 * Routes a paper to the exam screen of its version: "1" to the v1 screen, any other to the v0
 * screen. Both screens take the same extras (the keys of their startActivity methods).
 */
public class PagerVersionHelper {
    public static final String VERSION_V1 = "1";
    /**
     * The screens are named by their class name as text, so this class needs no reference to them.
     * A misspelled or moved class only shows up when startActivity runs and finds no such
     * activity.
     */
    public static final String SCREEN_V0 = "com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity";
    public static final String SCREEN_V1 = "com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity";

    public static boolean isV1(String version) {
        // Calling equals on the constant means that a null version gives false and so goes to the
        // v0 screen.
        return VERSION_V1.equals(version);
    }

    public static void startExamActivity(Activity activity, String version, PublishEntity publishEntity, int currentPage,
                                         long totalTime, String deadline, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent();
        intent.setClassName(activity, isV1(version) ? SCREEN_V1 : SCREEN_V0);
        // These keys are the contract with both screens. Changing one here without changing it
        // where the screen reads it leaves that extra at its default in the screen.
        intent.putExtra("com.example.moldtest.ui.mockexam.publish.publish", publishEntity);
        intent.putExtra("com.example.moldtest.ui.mockexam.current_pos", currentPage);
        intent.putExtra("com.example.moldtest.ui.mockexam.tp_total_time", totalTime);
        intent.putExtra("com.example.moldtest.ui.mockexam.tp_start_time", deadline);
        intent.putExtra("com.example.moldtest.ui.mockexam.task_id", taskId);
        intent.putExtra("com.example.moldtest.ui.mockexam.is_h5", isH5);
        intent.putExtra("com.example.moldtest.ui.mockexam.result_id", resultId);
        activity.startActivity(intent);
    }

    /**
     * The v1 screen's row for a paper item, after its stitle_type: "1" title, "2" tips, "3" spoken
     * question (its paragraph), "4" module description, "5" original text, "6" fill-in question,
     * "7" choice question (options "A", "B", ... in the order given). Any other type is a row that
     * shows nothing and keeps the item. Never null: one row per item.
     */
    public static Object ssTypeFormat(String stitleType, PaperPageListBean bean) {
        // A switch on a null String throws, so null is first mapped to "". That matches no case
        // and lands in the default row.
        switch (stitleType == null ? "" : stitleType) {
            case "1":
                SSTypeTitleEntity title = new SSTypeTitleEntity();
                title.flag = "";
                title.title = bean.getTitle();
                title.pic = bean.getPic();
                return title;
            case "2":
                SSTypeDryTipsEntity tips = new SSTypeDryTipsEntity();
                tips.flag = "";
                tips.title = bean.getTitle();
                tips.imageUrl = bean.getPic();
                return tips;
            case "3":
                SSTypeQuestionParagraphEntity paragraph = new SSTypeQuestionParagraphEntity();
                paragraph.title = bean.getTitle();
                paragraph.pic = bean.getPic();
                paragraph.problemId = bean.getId();
                return paragraph;
            case "4":
                SSTypeModuleDescEntity desc = new SSTypeModuleDescEntity();
                desc.title = bean.getTitle();
                return desc;
            case "5":
                SSTypeOriginalEntity original = new SSTypeOriginalEntity();
                original.pic = bean.getPic();
                original.qName = bean.getTitle();
                return original;
            case "6":
                SSTypeQuestionEditEntity edit = new SSTypeQuestionEditEntity();
                // The id is parsed as a long here, so a type "6" item needs an id made of decimal
                // digits within long range; any other text makes parseLong throw.
                edit.id = Long.parseLong(bean.getId());
                // Only this row replaces a null title with ""; the other types copy the title as
                // it is.
                edit.title = bean.getTitle() == null ? "" : bean.getTitle();
                return edit;
            case "7":
                ChoiceEntity choice = new ChoiceEntity();
                choice.id = bean.getId();
                choice.title = bean.getTitle();
                // The list is created even when there are no options, so a choice row without
                // options holds an empty list rather than null.
                choice.choiceItems = new ArrayList<>();
                if (bean.getOptions() != null) {
                    for (String text : bean.getOptions()) {
                        ChoiceItemEntity item = new ChoiceItemEntity();
                        // The letter comes from how many options are already added: the first gets
                        // 'A' + 0 = "A" and the third gets "C". Its shown name then becomes "C. "
                        // followed by the option text.
                        item.answer = String.valueOf((char) ('A' + choice.choiceItems.size()));
                        item.name = item.answer + ". " + text;
                        choice.choiceItems.add(item);
                    }
                }
                SSTypeQuestionSelectEntity select = new SSTypeQuestionSelectEntity();
                select.mChoiceEntities = choice;
                return select;
            default:
                SSTypeEmptyEntity empty = new SSTypeEmptyEntity();
                // The item itself is kept in tag, so the data of an unknown type stays reachable
                // from its row.
                empty.tag = bean;
                return empty;
        }
    }
}
