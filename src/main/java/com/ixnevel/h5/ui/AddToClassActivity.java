/*
 * Joins a class in two server steps. First, the trimmed class code and the user's token are
 * checked, and the class found is shown with a join button. Second, joining sends that class's id,
 * and the returned user data replaces the stored class and school. The activity is its own
 * RequestUtil callback and tells the two answers apart by request type; any failure is shown as a
 * toast. After joining it flags the homework tab for reload, posts an event and closes.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.UserInfoManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;

/**
 * Joining a class: the entered class code is checked with the server, the class found is shown,
 * and joining it stores the new class and asks the homework page to load again.
 */
public class AddToClassActivity extends BaseActivity implements RequestUtil.OnHttpCallBack<Object> {

    private EditText codeEditText;
    private TextView classInfoTextView;
    private Button joinButton;
    /**
     * Set only by a successful check; until then joinClass sends nothing.
     */
    private ClassInfoData classInfo;
    private RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_class);
        SToolBar toolBar = findViewById(R.id.id_add_class_tool_bar);
        toolBar.setCenterTxt(R.string.txt_add_class);
        toolBar.setLeftClickListener(v -> finish());
        codeEditText = findViewById(R.id.et_class_code);
        classInfoTextView = findViewById(R.id.tv_class_info);
        joinButton = findViewById(R.id.btn_join_class);
        requestUtil = RequestUtil.newInstance();
        // Assigning this field routes the answers to both requests into onSuccessful and onFailed
        // below.
        requestUtil.mOnHttpCallBack = this;
        findViewById(R.id.btn_check_class).setOnClickListener(v -> checkClass());
        joinButton.setOnClickListener(v -> joinClass());
    }

    private void checkClass() {
        String code = codeEditText.getText().toString().trim();
        // A code that is empty or only whitespace is rejected here with a toast, and no request is
        // sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(this, getString(R.string.txt_add_class_code_empty));
            return;
        }
        requestUtil.sendCheckClassNumRequest(AppSettings.getInstance().getToken(), code);
    }

    private void joinClass() {
        // Without a checked class there is no id to send, so a tap does nothing.
        if (classInfo != null) {
            requestUtil.sendModifyClassRequest(AppSettings.getInstance().getToken(), String.valueOf(classInfo.getClass_id()));
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object response) {
        // Both the request type and the response class must match. A response of any other shape
        // is ignored.
        if (typeEnum == RequestTypeEnum.CHECK_CLASS_ID && response instanceof ClassInfoData) {
            classInfo = (ClassInfoData) response;
            // Shows school, class and teacher separated by single spaces.
            classInfoTextView.setText(classInfo.getSchool_name() + " " + classInfo.getClass_name() + " " + classInfo.getTeacher_name());
            classInfoTextView.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.VISIBLE);
        } else if (typeEnum == RequestTypeEnum.MODIFY_CLASS && response instanceof UserInfoData) {
            UserInfoData data = (UserInfoData) response;
            UserInfoManager manager = UserInfoManager.getInstance();
            manager.setClassId(data.getClass_id());
            manager.setClassName(data.getClass_name());
            manager.setSchoolId(data.getSchool_id());
            manager.setSchoolName(data.getSchool_name());
            // The static flag tells the homework tab to reload. The event with code 20000100
            // reaches subscribers of EventBusManager.
            HomeWorkFragment.needHomeworkRefresh = true;
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000100));
            ToastUtils.showShort(this, getString(R.string.txt_add_class_success));
            // The screen closes only after a join succeeds; a check keeps it open for the join
            // tap.
            finish();
        }
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showShort(this, message);
    }
}
