/*
 * Developer preview of two mock-exam widgets filled with hand-built sample data. After inflating
 * the layout, onCreate works in two separate blocks. The first builds a ChoiceEntity with a
 * question title and three options for the listening-choice view. The second builds a BlanksEntity
 * with three default items for the fill-in-the-blanks view. Each entity is passed to its view's
 * udpateView. The blocks only scope their local variables and share no state.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.haiyuntian.tz.R;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

public class MockViewActivity extends DevelopBaseActivity {
    private Toolbar toolbar;
    private ListeningChoiceView listeningChoiceView;
    private FillInTheBlanksView fillInTheBlanksView;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MockViewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_mock_view);
        this.toolbar = setupToolbar(0,true);
        toolbar.setTitle("模考-试题控件");
        {   // 【听力选择】
            ChoiceEntity mEntity = new ChoiceEntity();
            mEntity.title = "1. How`s the weather today ?";
            // Options are added in the order apple, banana, pear. The same local is reassigned to
            // a new ChoiceItemEntity before each add, so the three list entries are distinct
            // objects.
            List<ChoiceItemEntity> itemList = new ArrayList<>();
            ChoiceItemEntity itemEntity = new ChoiceItemEntity();
            itemEntity.name = "apple.";
            itemList.add(itemEntity);
            itemEntity = new ChoiceItemEntity();
            itemEntity.name = "banana.";
            itemList.add(itemEntity);
            itemEntity = new ChoiceItemEntity();
            itemEntity.name = "pear.";
            itemList.add(itemEntity);
            mEntity.choiceItems = itemList;
            listeningChoiceView = findViewById(R.id.listening_choice_view);
            // Called only after title and choiceItems are both set, so the view receives a
            // complete entity.
            listeningChoiceView.udpateView(mEntity);
        }
        {   // 【完形填空】
            BlanksEntity mBlanksEntity = new BlanksEntity();
            mBlanksEntity.iconUrl = "";
            List<BlanksItemEntity> list = new ArrayList<>();
            // The three items are left at their defaults; only the number of entries is supplied.
            list.add(new BlanksItemEntity());
            list.add(new BlanksItemEntity());
            list.add(new BlanksItemEntity());
            mBlanksEntity.blanksItems = list;
            fillInTheBlanksView = findViewById(R.id.fill_in_the_blanks);
            fillInTheBlanksView.udpateView(mBlanksEntity);
        }

    }
}
