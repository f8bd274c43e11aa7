/*
 * Shows a paged list of mock exam papers for a chosen city, with a toolbar city picker, a records
 * shortcut and a banner for unfinished papers. setupViews calls initUI. When online, initUI
 * registers the fragment with ListenerRegistry, builds the swipe layout and adapter, shows the
 * stored city name and wires the listeners. When offline, it shows a no-network panel whose text
 * reruns initUI. Refresh resets mPager to 1 and load-more increments it; both go through
 * getFilterList, whose callbacks feed the adapter using the inherited mRefreshState.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.view.wrapper.ViewWrapperHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.galnerex.business.PaymentRouter;
import com.galnerex.business.callback.RegistryListener;
import com.galnerex.business.callback.RouteCallback;
import com.galnerex.business.data.AccountSession;
import com.galnerex.business.manager.ListenerRegistry;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.resources.adapter.base.BaseRecyclerAdapter;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 模拟考试首页
 */

public class MockExamFragment extends BaseFragment implements RegistryListener {
	private static final String TAG = "MockExamHomeFragment";

	/**
	 * Argument key read in initUI; when true the toolbar's left view is visible, otherwise it is
	 * INVISIBLE.
	 */
	protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
	private View mToolbarBack;
	private TextView mTitleName;
	private TextView mStudentSetting;

	private TextView mLeftTitle;
	private View mLeftBtn;
	private ImageView mLeftBtnPointView;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private MockExamHomeAdapter mAdapter;

	private ViewGroup mUnfinishedPagerView;
	private SToolBar mSToolBar;

	private RelativeLayout mNoNetworkView;
	private TextView mTextFreshView;

	/**
	 * Current 1-based page. Example: after pages 1 and 2 load, load-more sets 3; if that request
	 * fails it drops back to 2, and the next load-more asks for 3 again.
	 */
	private int mPager = 1;

	public static MockExamFragment newInstance() {
		return newInstance(false);
	}

	/**
	 * The no-argument overload passes false, so that instance never shows the left toolbar view.
	 */
	public static MockExamFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
		MockExamFragment fragment = new MockExamFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The helper's wrapper around the inflated layout becomes the fragment's root view.
		return ViewWrapperHelper.wrap(getContext(), view);
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_mock_exam;
	}

	@Override
	protected void setupViews() {

		mSToolBar = (SToolBar) findViewById(R.id.id_mock_exam_tool_bar);

		mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
		mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
		mTextFreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry path: once the connection is back, this builds the list and listeners that
				// the offline branch skipped.
				initUI();
			}
		});

		initUI();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		//模拟考试 导航页面
		AnalyticsEventAgent.getInstance().ScreenLabelMock();

	}

	private void initUI() {
		// Connectivity is checked only here; the offline branch creates no adapter and attaches no
		// listeners.
		if (NetWorkUtil.getInstance().isConnected(mActivity)) {

			mNoNetworkView.setVisibility(View.GONE);
			// Re-shown here because opening the city popup hides it.
			mSToolBar.getRightView().setVisibility(View.VISIBLE);
			Bundle bundle = getArguments();
			boolean isDisplayHomeAsUpEnabled = false;
			if (bundle != null) {
				isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
			}

			ListenerRegistry.getInstance().register(this);

			mUnfinishedPagerView = (ViewGroup) findViewById(R.id.unfinished_pager);

			// INVISIBLE rather than GONE, so the left view keeps its layout space.
			mSToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);

			//下拉刷新
			mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
			//列表
			mRecyclerView = getLinearLayoutRecyclerView(1, false);
			// Starts with null data; rows arrive only through getFilterList callbacks, and this
			// fragment answers load-more requests.
			mAdapter = new MockExamHomeAdapter(getActivity(), null);
			mAdapter.setOnLoadMoreListener(this);
			mAdapter.openLoadMore(true);
			mRecyclerView.setAdapter(mAdapter);

			// The title comes from the city name stored in preferences, before any list request is
			// made.
			updateCity();

			setListener();
		} else {
			mNoNetworkView.setVisibility(View.VISIBLE);
			mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
			mSToolBar.getRightView().setVisibility(View.INVISIBLE);
		}
	}

	private void setListener() {
		mSToolBar.setCenterClickListener(new SToolBar.CenterClickListener() {
			@Override
			public void onClick(View v) {
				// Also toggled in onDismiss, so the arrow flips back however the popup closes.
				mSToolBar.toggleArrow();
				final AddressPopUpWindow addressPopUpWindow = AddressPopUpWindow.newInstancePop(getActivity());
				addressPopUpWindow.setItemClickListener(new MockExamAddressAdapter.AreaItemOnClickListener() {

					@Override
					public void onAreaItemOnClick(MockExamAreaEntity areaInfo) {
						// This stored id is what getFilterList later sends as the "area"
						// parameter.
						MoldTestSPUtilsManager.getInstance(getContext()).writeCurrentCityId(areaInfo.id);
						MoldTestSPUtilsManager.getInstance(getContext()).writeCurrentCityName(areaInfo.name);

						// Event 50100 makes onEventHandler reload the list; the title is also set
						// directly here.
						EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50100));
						mSToolBar.setCenterTxt(areaInfo.name);
						addressPopUpWindow.dismiss();
					}
				});
				addressPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mSToolBar.toggleArrow();
						mSToolBar.getRightView().setVisibility(View.VISIBLE);
					}
				});
				addressPopUpWindow.setAnimationStyle(R.style.PopUpWindowAnimStyle);
				addressPopUpWindow.show(mSToolBar);
				// Hidden while the popup is open; the dismiss listener shows it again.
				mSToolBar.getRightView().setVisibility(View.INVISIBLE);

			}
		});

		mSToolBar.setRightClickListener(new SToolBar.RightClickListener() {
			@Override
			public void onClick(View v) {
				MockExamRecordsActivity.startActivity(getActivity());
			}
		});

		mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.RecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Access check in order: an item with nonzero isVip opens; otherwise user type 1
				// opens; otherwise free == 1 opens; otherwise the payment route is used. Example:
				// isVip 0, user type 2, free 0 and online goes to payActivityVipCenter.
				MockExamItemEntity mockExamItemEntity = mAdapter.getData().get(position);
				if (mockExamItemEntity.isVip == 0) {
					//非vip
					if (UserInfoCache.getInstance().getUserType() == 1) {
						AnswerHomeActivity.startActivity(getActivity(), mAdapter.getData().get(position).id);
					} else if (mockExamItemEntity.free == 1) {
						//是免费
						AnswerHomeActivity.startActivity(getActivity(), mAdapter.getData().get(position).id);
					} else {
						if (NetWorkUtil.getInstance().isConnected(mActivity)) {
							payActivityVipCenter();
						} else {
							ToastUtils.showShort(mActivity, "网络连接不可用，请检查网络");
						}
					}
				} else {
					//是vip
					AnswerHomeActivity.startActivity(getActivity(), mAdapter.getData().get(position).id);
				}


			}
		});

		mUnfinishedPagerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes 0, unlike the toolbar's right button, which uses the one-argument
				// overload.
				MockExamRecordsActivity.startActivity(getActivity(), 0);
			}
		});
	}

	private void payActivityVipCenter() {
		// If routing reports the target lost, the account session's payment page is shown instead;
		// if none is set, a toast is shown.
		PaymentRouter.getInstance().navigate(getActivity(), new RouteCallback() {
			@Override
			public void onLost(Postcard postcard) {
				super.onLost(postcard);
				if (AccountSession.getInstance().getPaymentPage() != null) {
					AccountSession.getInstance().getPaymentPage().show();
				} else {
					ToastUtils.showShort(getActivity(), "未添加支付页面");
				}
			}
		});
	}

	private void updateCity() {
		mSToolBar.setCenterTxt(MoldTestSPUtilsManager.getInstance(getActivity()).readCurrentCityName());
	}

	//获取试卷列表
	private void getFilterList(int page) {
		// Request parameters: access token, stored city id as area, page number as text (load-more
		// of page 2 sends "2"), and is_vip as "1" or "0".
		String id = MoldTestSPUtilsManager.getInstance(getContext()).readCurrentCityId();
		Map<String, String> map = new HashMap<>();
		map.put("access-token", AccountSession.getInstance().getAccessToken());
		map.put("area", id);
		map.put("page", String.valueOf(page));
		map.put("is_vip", AccountSession.getInstance().isVip() ? "1" : "0");


		RetrofitRequestManager<MockExamItemPagerEntity> requestManager = new RetrofitRequestManager<>(getActivity());
		requestManager.setSourceObservable(MoldTestRSManager.getInstance().getFilterList(map));
		requestManager.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
			@Override
			public void onSuccess(MockExamItemPagerEntity bean) {
				// A missing list becomes empty, so the loop and the adapter always get a non-null
				// list.
				if (bean.paper == null) {
					bean.paper = new ArrayList<MockExamItemEntity>();
				}


				for (int i = 0; i < bean.paper.size(); i++) {
					// The response-level VIP flag is copied onto each item, and the item click
					// handler reads it.
					bean.paper.get(i).isVip = bean.isVip;
					Log.w(TAG, "onSuccess: " + bean.paper.get(i).id);
				}

				// The inherited mRefreshState decides which refresh mode the adapter applies to
				// these rows.
				mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, bean.paper, mRecyclerView);
				closeSwipeRefreshLayoutRefresh();

				boolean hasUnfinish = bean.has_unfinished == 1;
				mUnfinishedPagerView.setVisibility(hasUnfinish ? View.VISIBLE : View.GONE);

				// The top margin is zeroed only when the banner is shown; when the banner is
				// hidden, the margin is left as it was.
				if (hasUnfinish) {
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
							mSwipeRefreshLayout.getLayoutParams();
					lp.topMargin = 0;
					mSwipeRefreshLayout.setLayoutParams(lp);
				}
			}

			@Override
			public void onFailure(String errType, String error, boolean isHttpError) {
				// A failed load-more gives its page back, so the next load-more asks for it again.
				if (page > 1 && page == mPager) mPager = page - 1;
				mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
				closeSwipeRefreshLayoutRefresh();
			}
		});

		requestManager.subscribe();
	}

	/**
	 * Time in ms of the last handled event; it starts at 0, so the first event always passes.
	 */
	long lastEventTime = 0;

	@Override
	protected void onRefresh(int pageSize) {
		super.onRefresh(pageSize);
		// The list is requested only after this completes; httpCode is ignored, and connectivity
		// is checked again at that point.
		AppConfigHelper.instance(getActivity()).makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
			@Override
			public void onComplete(int httpCode) {

				if (NetWorkUtil.getInstance().isConnected(mActivity)) {
					mPager = 1;
					getFilterList(mPager);
				} else {
					mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
					closeSwipeRefreshLayoutRefresh();
				}


			}
		});
	}

	/**
	 * Public entry that passes 1 as pageSize.
	 */
	public void onRefresh() {
		onRefresh(1);
	}

	@Override
	public void onLoadMoreRequested() {
		super.onLoadMoreRequested();
		// mPager is advanced only when online; offline, only the error state is shown and the page
		// is unchanged.
		if (NetWorkUtil.getInstance().isConnected(mActivity)) {
			mPager += 1;
			getFilterList(mPager);
		} else {
			mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
			closeSwipeRefreshLayoutRefresh();
		}

	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {
		// Events arriving within 500 ms of the last handled one are dropped, and lastEventTime is updated
		// only when an event is handled. So a second city change posted inside that window never
		// triggers a refresh.
		if (System.currentTimeMillis() - lastEventTime >= 500) {
			lastEventTime = System.currentTimeMillis();
			switch (event.eventType) {
				case 50100://刷新切换城市
					// Marks this as refresh state 2 before reloading page 1 for the new city, then
					// re-reads the title from preferences already written by the popup.
					mRefreshState = 2;
					onRefresh(2);
					updateCity();
					break;
				// Only re-reads the stored city name into the title; no request is made.
				case 50099://重新显示城市
					updateCity();
					break;
				default:
					break;
			}
		}
	}
}
