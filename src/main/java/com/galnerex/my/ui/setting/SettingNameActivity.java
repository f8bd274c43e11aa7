/*
 * Fills the field with the cached nickname and, on save, sends the trimmed text with the session's
 * access token and the cached user id through a fresh RequestUtil. A reply that succeeds writes
 * the server's truename into UserInfoCache, calls AccountSession.notifyUserInfoChanged and closes
 * the screen. A failure toasts the error and leaves the screen open so the user can try again.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Sets the user's name on the server, keeps it in the user info and goes back. Opened from home
 * ("FromActivity" = "AppHomeActivity") the name is required, so there is no back button.
 */
public class SettingNameActivity extends BaseActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        SToolBar toolBar = fIb(R.id.id_setting_name_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A missing extra gives null, and "AppHomeActivity".equals(null) is false, so the back
        // button is hidden only for that exact value.
        if ("AppHomeActivity".equals(getIntent().getStringExtra("FromActivity"))) {
            toolBar.getLeftView().setVisibility(View.GONE);
        }
        nameEdit = fIb(R.id.id_setting_name_edit);
        // The field is prefilled from the nickname, while a save writes the truename from the
        // reply, so the two cached values can differ.
        nameEdit.setText(UserInfoCache.getInstance().getNickName());
        fIb(R.id.id_setting_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here; an empty trimmed name is still sent, and the
                // server's reply decides whether it is accepted.
                saveName(nameEdit.getText().toString().trim());
            }
        });
    }

    private void saveName(String name) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, Object bean) {
                // The stored name is the one the server returns in UserInfoData, not the typed
                // text; any other bean type would throw ClassCastException.
                UserInfoCache.getInstance().setTrueName(((UserInfoData) bean).getTruename());
                // The cache is updated before the change is announced, and the screen closes only
                // after both steps.
                AccountSession.notifyUserInfoChanged();
                finish();
            }

            @Override
            public void onFailed(String errorInfo) {
                ToastUtils.showShort(SettingNameActivity.this, errorInfo);
            }
        };
        requestUtil.sendMdifyNameRequest(AccountSession.getInstance().getAccessToken(),
                UserInfoCache.getInstance().getUserId(), name);
    }
}
