/*
 * The owner sets a callback and then calls createBaseViewForType for a position. Each call clears
 * the core layout, inflates a fresh question view and fills its body according to the entity's
 * category. It then attaches the view, and only after that hands the entity and view to the
 * callback. The entities in the list are shared with the views built from them: choice and edit
 * listeners write the picked or typed answer straight into those entities, and the next build
 * reads it back to preselect or prefill. A callback set after a build only sees later builds.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of one question into the screen's core layout: the section texts
 * (paper_title, paper_content, paper_content_small) and one view per question or prompt, whose id
 * is the numeric question id (the 161 small question at id + 1). Choices are ListeningChoiceViews
 * and typed 173 answers are edit fields, both writing into the question's answer, so a question
 * shown again keeps it. Then the callback plays it.
 */
public class TPViewController {
    /**
     * Shared with the owner; entities in it are changed as answers are typed or picked.
     */
    private final Context mContext;
    private final FrameLayout mCoreLayout;
    private final List<TestPaperEntity> mList;
    /**
     * May stay null, in which case views are still built but no one is told.
     */
    private TPViewControllerCallback mCallback;

    public interface TPViewControllerCallback {
        void tpViewController(TestPaperEntity paperEntity, View baseView);
    }

    public TPViewController(Context context, FrameLayout coreLayout, List<TestPaperEntity> list) {
        mContext = context;
        mCoreLayout = coreLayout;
        mList = list;
    }

    public void setTPViewControllerCallback(TPViewControllerCallback callback) {
        mCallback = callback;
    }

    /**
     * position must be a valid index into mList, or get throws. Previous question views are
     * removed first, so the layout only holds the one just built.
     */
    public void createBaseViewForType(int position) {
        TestPaperEntity entity = mList.get(position);
        mCoreLayout.removeAllViews();
        // Inflated with attachToRoot false so the body can be filled before the view joins the
        // layout.
        View baseView = LayoutInflater.from(mContext).inflate(R.layout.view_tp_question, mCoreLayout, false);
        LinearLayout body = baseView.findViewById(R.id.tp_question_body);
        // a 31 choice question shows its title in its choice view
        ((TextView) baseView.findViewById(R.id.paper_title)).setText(entity.category == 106 && entity.stitleType == 31 ? "" : entity.title);
        // bigQuestionDes wins over description when both are set; with neither, paper_content is
        // empty.
        TestPaperEntity describe = entity.bigQuestionDes != null ? entity.bigQuestionDes : entity.description;
        ((TextView) baseView.findViewById(R.id.paper_content)).setText(describe == null ? "" : describe.title);
        // a 106 part has no view of its own, so its content shows here; other parts show it in theirs
        ((TextView) baseView.findViewById(R.id.paper_content_small)).setText(entity.category == 106 ? entity.content : "");
        switch (entity.category) {
            case 106:
                // With stitleType 31 the entity is itself one question and its children are the
                // options. Otherwise each child is a question whose own children are its options.
                // Either way each question gives one choice view.
                if (entity.stitleType == 31) {
                    addChoice(body, entity, entity.child);
                } else if (entity.child != null) {
                    for (TestPaperEntity child : entity.child) {
                        addChoice(body, child, child.child);
                    }
                }
                break;
            case 161:
                // The order of these calls is the order on screen: the 161 descriptions, the
                // description, the dialogue, then the small question.
                addTexts(body, entity.questionDesFor161);
                addText(body, entity.description);
                addText(body, entity.dialogueFor171);
                TextView small = addText(body, entity);
                // The small question's view id is its parsed id plus one, e.g. id "42" gives view
                // id 43. addText returns null for a missing or empty id, and then nothing is
                // shifted.
                if (small != null) small.setId(small.getId() + 1);
                break;
            default:
                addTexts(body, entity.promptChilds);
                addPic(body, entity.pic);
                // the part's own view carries its id and content; its title is paper_title
                TextView part = addText(body, entity);
                // addText falls back to the title when content is empty, but this overwrites it
                // with content, so an empty content leaves the view blank.
                if (part != null) part.setText(entity.content);
                addText(body, entity.dialogueFor171);
                addTexts(body, entity.questionFor171);
                addText(body, entity.questionFor174);
                if (entity.questionFor173 != null) {
                    for (TestPaperEntity item : entity.questionFor173) {
                        addPic(body, item.pic);
                        // Only items with both stitleType 5 and category 173 get an edit field;
                        // any other item is plain text. Each item's picture, if any, goes above
                        // it.
                        if (item.stitleType == 5 && item.category == 173) {
                            addEdit(body, item);
                        } else {
                            addText(body, item);
                        }
                    }
                }
        }
        // Added only after the body is complete, and the callback runs after that, so it receives
        // the attached, filled view.
        mCoreLayout.addView(baseView);
        if (mCallback != null) {
            mCallback.tpViewController(entity, baseView);
        }
    }

    /** Sizes a picture to imageSize wide, keeping its proportions once it is loaded. */
    public static void setControllerListener(final SimpleDraweeView pic, String imgUrl, final int imageSize) {
        pic.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Skips sizing when the info is missing or the width is zero or less,
                        // which also keeps the division below from dividing by zero.
                        if (imageInfo == null || imageInfo.getWidth() <= 0) return;
                        ViewGroup.LayoutParams params = pic.getLayoutParams();
                        params.width = imageSize;
                        // Height keeps the aspect ratio with integer division: a 400x300 image at
                        // imageSize 1080 gets 1080*300/400 = 810.
                        params.height = imageSize * imageInfo.getHeight() / imageInfo.getWidth();
                        pic.setLayoutParams(params);
                    }
                })
                .setUri(Uri.parse(imgUrl))
                .build());
    }

    private void addChoice(LinearLayout body, TestPaperEntity question, List<TestPaperEntity> options) {
        // The ChoiceEntity is rebuilt on every call from the question and its options; the view's
        // picks reach the question only through the listener below.
        ChoiceEntity choice = new ChoiceEntity();
        choice.id = question.id;
        choice.title = question.title;
        choice.choiceItems = new ArrayList<>();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                ChoiceItemEntity item = new ChoiceItemEntity();
                // Letters follow option order: index 0 is "A" and index 2 is "C", shown as "C. "
                // plus the option title.
                item.answer = String.valueOf((char) ('A' + i));
                item.name = item.answer + ". " + options.get(i).title;
                // A stored answer equal to a letter marks that option selected, so a question
                // shown again keeps its pick; a null or unmatched answer selects nothing.
                item.isSelect = item.answer.equals(question.answer);
                choice.choiceItems.add(item);
            }
        }
        ListeningChoiceView view = new ListeningChoiceView(mContext);
        // A non-numeric id throws NumberFormatException here, as it does in addText and addEdit.
        view.setId(Integer.parseInt(question.id));
        view.setOnChoiceListener(item -> question.answer = item.answer);
        // More than three options use the two-a-row layout; e.g. four options give two rows.
        if (choice.choiceItems.size() > 3) {
            view.updateViewSort(choice);
        } else {
            view.udpateView(choice);
        }
        body.addView(view);
    }

    private void addTexts(LinearLayout body, List<TestPaperEntity> entities) {
        if (entities != null) {
            for (TestPaperEntity entity : entities) {
                addText(body, entity);
            }
        }
    }

    private TextView addText(LinearLayout body, TestPaperEntity entity) {
        // Entities without an id get no view and null is returned, which callers check before
        // using the result.
        if (entity == null || TextUtils.isEmpty(entity.id)) return null;
        TextView view = new TextView(mContext);
        view.setId(Integer.parseInt(entity.id));
        view.setText(TextUtils.isEmpty(entity.content) ? entity.title : entity.content);
        body.addView(view);
        return view;
    }

    private void addEdit(LinearLayout body, final TestPaperEntity item) {
        TextView title = new TextView(mContext);
        title.setText(item.title);
        body.addView(title);
        EditText edit = new EditText(mContext);
        edit.setId(Integer.parseInt(item.id));
        // The stored answer is set before the watcher is added, so prefilling does not trigger a
        // write-back.
        edit.setText(item.answer);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites the entity's answer with the full current text, including
                // an empty string when the field is cleared.
                item.answer = s.toString();
            }
        });
        body.addView(edit);
    }

    private void addPic(LinearLayout body, String url) {
        if (TextUtils.isEmpty(url)) return;
        SimpleDraweeView pic = new SimpleDraweeView(mContext);
        body.addView(pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Pictures are sized to the full screen width in pixels.
        setControllerListener(pic, url, mContext.getResources().getDisplayMetrics().widthPixels);
    }
}
