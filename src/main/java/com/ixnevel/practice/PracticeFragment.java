/*
 * Shows the practice page in an H5 fragment once base and user info are ensured.
 * newInstanceWithHomeUp stores a home-up flag in the arguments. setupViews and initData both call
 * refreshUserInfo, whose callback shows the content view, picks the practice address for a
 * signed-in user and loads it. A MODIFY_CLASS success copies the new class and school into
 * UserInfoManager, posts an event and refreshes the page.
 */
package com.ixnevel.practice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.view.wrapper.ViewWrapper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.h5.util.UrlBuilder;
import com.ixnevel.h5.ui.BaseH5Fragment;
import com.ixnevel.practice.R;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.UserInfoManager;

/**
 * 练习
 */
public class PracticeFragment extends BaseH5Fragment {

	public static PracticeFragment newInstance() {
		return newInstanceWithHomeUp(false);
	}

	/**
	 * The flag travels in the fragment arguments, so Android restores it with the fragment and
	 * setupToolBarNavigation reads it back.
	 */
	public static PracticeFragment newInstanceWithHomeUp(boolean isDisplayHomeAsUpEnabled) {
		PracticeFragment practiceFragment = new PracticeFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isDisplayHomeAsUpEnabled", isDisplayHomeAsUpEnabled);
		practiceFragment.setArguments(bundle);
		return practiceFragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The toolbar shown without a network gets the practice title here; the main toolBar gets
		// it in setupViews.
		SToolBar noNetToolBar = view.findViewById(R.id.id_h5_tool_bar_no_net);
		noNetToolBar.setCenterTxt(R.string.txt_tool_bar_title_practice);
		return ViewWrapper.wrap(getContext(), view);
	}

	@Override protected void setupViews() {
		super.setupViews();
		toolBar.setCenterTxt(R.string.txt_tool_bar_title_practice);
		refreshUserInfo();
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		AnalyticsEventAgent.getInstance().ScreenLabelPractice();
	}

	@Override protected void initData() {
		super.initData();
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		// Each call passes a new listener object, so calls from setupViews and initData queue
		// separately and each can reach loadUrl. The callback ignores type, so TYPE_NO_NET also
		// hides errorView and loads the page.
		AppConfigHelper.instance(getActivity()).makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
			@Override public void onComplete(int type) {
				errorView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				setupToolBarNavigation();
				loadUrl();
			}
		});
	}

	@Override public void onSuccessful(RequestTypeEnum typeEnum, Object response) {
		super.onSuccessful(typeEnum, response);
		if (typeEnum.equals(RequestTypeEnum.MODIFY_CLASS) && response instanceof UserInfoData) {
			UserInfoData data = (UserInfoData) response;
			UserInfoManager manager = UserInfoManager.getInstance();
			manager.setClassId(data.getClass_id());
			manager.setClassName(data.getClass_name());
			manager.setSchoolId(data.getSchool_id());
			manager.setSchoolName(data.getSchool_name());
			// Posts event code 20000100 before refreshPage; this class does not interpret the
			// code.
			EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000100));
			refreshPage();
		}
	}

	// 已登录时设置练习页地址
	private void setupToolBarNavigation() {
		boolean isDisplayHomeAsUpEnabled = false;
		Bundle args = getArguments();
		if (args != null) {
			isDisplayHomeAsUpEnabled = args.getBoolean("isDisplayHomeAsUpEnabled");
		}
		if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())){
			// Without a token webUrl keeps whatever value it already had. With a token, the
			// home-up flag chooses argument 1 or 0.
			webUrl = UrlBuilder.getPracticeUrl(isDisplayHomeAsUpEnabled ? 1 : 0);
		}
	}
}
