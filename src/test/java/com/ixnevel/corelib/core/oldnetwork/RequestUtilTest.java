/*
 * Checks the account and profile calls of RequestUtil against a TestBackend. It covers login and
 * what it stores in AccountSession, AppSettings and UserInfoCache, refused logins and network
 * failure, and profile edits that show in the next user-info request. It also covers password
 * change, reset and registration, plus class and redeem-code checks. Calls go through
 * TestBackend.send, which gives the parsed entity, "ic_success", or "failed: " followed by the
 * server's message.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.UserInfoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private TestBackend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private UserInfoSettingEntity userInfo() {
        // Takes no token argument, so the result is for whichever user logged in last.
        return (UserInfoSettingEntity) TestBackend.send(RequestUtil::sendRequestUseInfo);
    }

    /**
     * Logs in and keeps the resulting token for the calls that take one explicitly.
     */
    private void login(String username, String password) {
        backend.login(username, password);
        token = AccountSession.getInstance().getAccessToken();
    }

    @Test
    public void loginStoresTokenAndUser() {
        // backend.login returns the user entity, whose token must match the one stored in the
        // session.
        UserInfoEntity user = backend.login("student1", "pass1001");
        assertEquals(user.getUserToken(), AccountSession.getInstance().getAccessToken());
        assertTrue(AccountSession.getInstance().isLogin());
        assertEquals("1001", AppSettings.getInstance().getUserId());
        assertEquals("李明", UserInfoCache.getInstance().getNickName());
        assertEquals("101", UserInfoCache.getInstance().getClassId());
        assertEquals(false, AccountSession.getInstance().isVip());

        AccountSession.init(RuntimeEnvironment.getApplication()); // a new process reads them back
        assertEquals("1001", UserInfoCache.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordAndTeacherAreRefused() {
        assertEquals("failed: 用户名或密码错误", TestBackend.send(u -> u.sendLoginRequest("student1", "wrong")));
        assertEquals("failed: 该账号是老师账号,不能使用", TestBackend.send(u -> u.sendLoginRequest("teacher1", "pass2001")));
        // Neither refused login leaves a token in the session.
        assertEquals("", AccountSession.getInstance().getAccessToken());
    }

    @Test
    public void networkErrorGivesTheNetworkMessage() {
        AppConfigs.NATIVE_URL2 = "http://127.0.0.1:9/";
        // Only the start of the message is fixed; more detail may follow it.
        assertTrue(((String) TestBackend.send(u -> u.sendLoginRequest("student1", "pass1001"))).startsWith("failed: 网络异常,请检查网络"));
    }

    @Test
    public void profileCallsChangeTheNextUserInfo() throws Exception {
        login("student2", "pass1002");
        // Each profile call returns the updated user, so the change is checked at once and again
        // through userInfo() below.
        assertEquals("张三", ((UserInfoData) TestBackend.send(u -> u.sendMdifyNameRequest(token, "1002", "张三"))).getTruename());
        assertEquals("八年级2班", ((UserInfoData) TestBackend.send(u -> u.sendModifyClassRequest(token, "102"))).getClass_name());
        // A wrong code fails. The next call uses the accepted code; its result is not checked, but
        // the binding shows later in info.mobile.
        assertEquals("failed: 验证码错误", TestBackend.send(u -> u.sendCompareVerificationCodeToBangDingMobileRequest(token, "13700000002", "0000")));
        TestBackend.send(u -> u.sendCompareVerificationCodeToBangDingMobileRequest(token, "13700000002", "2468"));
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        assertEquals(photo.getName(), TestBackend.send(u -> u.sendUpdateHeaderPHoto(photo, token)));

        UserInfoSettingEntity info = userInfo();
        assertEquals("张三", info.truename);
        assertEquals("102", info.classId);
        // Moving to class 102 also changes the grade name.
        assertEquals("八年级", info.gradeName);
        assertEquals("13700000002", info.mobile);
        assertEquals("/avatar/1002/" + photo.getName(), info.avatar);
        // With the number now bound, the bound-phone check succeeds.
        assertEquals("ic_success", TestBackend.send(u -> u.sendIsBind_PhoneRequest("13700000002")));
        UserInfoEntity profile = (UserInfoEntity) TestBackend.send(u -> u.sendUpdateUserInfoRequest(token));
        assertEquals("张三", profile.getTruename());
        assertEquals("八年级2班", profile.getClassIdText());
    }

    @Test
    public void passwordCallsChangeWhichPasswordLogsIn() {
        login("student1", "pass1001");
        assertEquals("failed: 原密码错误", TestBackend.send(u -> u.sendModifyPasswordByOldPassRequest(token, "1001", "nope", "new1")));
        // After the change the old password is refused and only the new one logs in.
        assertEquals("ic_success", TestBackend.send(u -> u.sendModifyPasswordByOldPassRequest(token, "1001", "pass1001", "new1")));
        assertEquals("failed: 用户名或密码错误", TestBackend.send(u -> u.sendLoginRequest("student1", "pass1001")));
        login("student1", "new1");

        // A reset by user name needs the accepted verification code; a wrong one fails.
        assertEquals("failed: 验证码错误", TestBackend.send(u -> u.sendRetPasswordRequest("", "", "student1", "1", "new2", "new2", "")));
        assertEquals("ic_success", TestBackend.send(u -> u.sendRetPasswordRequest("", "", "student1", "2468", "new2", "new2", "")));
        login("student1", "new2");

        // Registering the same name twice fails the second time, and the new account logs in with
        // an id of its own.
        assertEquals("ic_success", TestBackend.send(u -> u.sendRegisterRequest("student9", "pw9", "1")));
        assertEquals("failed: 该用户名已被注册", TestBackend.send(u -> u.sendRegisterRequest("student9", "pw9", "1")));
        login("student9", "pw9");
        UserInfoSettingEntity info = userInfo();
        assertEquals("student9", info.username);
        assertNotEquals("1001", info.id);
    }

    @Test
    public void classCheckAndRefusals() {
        login("student1", "pass1001");
        ClassInfoData klass = (ClassInfoData) TestBackend.send(u -> u.sendCheckClassNumRequest(token, "102"));
        assertEquals("王老师", klass.getTeacher_name());
        assertEquals(102, klass.getClass_id());
        assertEquals(8, klass.getGrade());
        // An unknown class fails both the lookup and the change, so the user's class stays 101.
        assertEquals("failed: 班级不存在", TestBackend.send(u -> u.sendCheckClassNumRequest(token, "999")));
        assertEquals("failed: 班级不存在", TestBackend.send(u -> u.sendModifyClassRequest(token, "999")));
        // The redeem code is refused, so isVip stays 0.
        assertEquals("failed: 兑换码无效", TestBackend.send(u -> u.sendUseRedeemCode(token, "VIP-30")));
        assertEquals("failed: 该手机号未绑定账号", TestBackend.send(u -> u.sendIsBind_PhoneRequest("13000000000")));
        assertEquals("101", userInfo().classId);
        assertEquals(0, userInfo().isVip);
    }
}
