/*
 * Takes the typed name and password, refuses the login locally when either is empty, and otherwise
 * sends them through a fresh RequestUtil whose callback is set first. A reply that succeeds stores
 * the returned user in AccountSession and moves on to HomeActivity, and a failure only toasts the
 * error text. The screen is on EventBusManager from onCreate to onDestroy, but its handler is
 * empty, so events reach it and change nothing.
 */
package com.galnerex.login.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.navigation.ActivityNavigator;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * The login screen: name, password and the login button. A login the server accepts is kept in
 * the session and opens the home screen; a refused one shows the server's message.
 */
public class LoginBaseActivity extends BaseActivity implements EventBusManager.SubscriberListener {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBusManager.getInstance().register(this);
        usernameEdit = fIb(R.id.id_login_username);
        passwordEdit = fIb(R.id.id_login_password);
        fIb(R.id.id_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the password is passed exactly as typed, so leading or
                // trailing spaces in it are kept.
                login(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
    }

    private void login(String username, String password) {
        // A name of only spaces is empty after the trim, so it is refused here along with an empty
        // field, and no request is sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, getString(R.string.txt_login_empty));
            return;
        }
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, Object bean) {
                // The bean is cast to UserInfoEntity; a reply of any other type would throw
                // ClassCastException here, before the session is touched.
                AccountSession.getInstance().login((UserInfoEntity) bean);
                ActivityNavigator.startActivityAndFinish(LoginBaseActivity.this, HomeActivity.class, null);
            }

            @Override
            public void onFailed(String errorInfo) {
                ToastUtils.showShort(LoginBaseActivity.this, errorInfo);
            }
        };
        // The request is sent only after the callback field is set, so the answer goes to the two
        // handlers above.
        requestUtil.sendLoginRequest(username, password);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the bus here stops it from holding or calling this screen after it is destroyed.
        EventBusManager.getInstance().unRegister(this);
    }
}
