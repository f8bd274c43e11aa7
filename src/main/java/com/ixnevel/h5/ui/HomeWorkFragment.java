/*
 * Hosts an H5 homework or practice page in a WebView and answers the page's bridge calls for audio
 * playback, recording with evaluation, file downloads, payment and navigation. setupViews wires
 * the views, registers this fragment as the JsBridge callback and creates the recorder, player and
 * downloader; initContent then picks between the add-class prompt, the no-network layout and a
 * freshly built WebView. Most bridge callbacks are moved onto the UI thread with runOnUiThread.
 * Results go back into the page by loading "javascript:" URLs built from the callback names kept
 * in h5Callback, callBackName and resultCallBack. The static refresh flags are read and cleared in
 * onResume, and listeners are added or removed in onHiddenChanged and onDestroyView.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.solvaren.resource.ResultData;
import com.example.ui.util.DensityUtil;
import com.example.ui.utils.DimenUtil;
import com.example.ui.utils.StringUtil;
import com.example.ui.utils.TipPopupManager;
import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadeManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.H5RecordCallback;
import com.ixnevel.h5.callback.H5ResultCallback;
import com.ixnevel.h5.core.AudioPlayerManager;
import com.ixnevel.h5.core.JsBridge;
import com.ixnevel.h5.core.RecordManager;
import com.ixnevel.h5.util.UrlBuilder;
import com.ixnevel.h5.utils.NavigationUtil;
import com.galnerex.business.PaymentRouter;
import com.galnerex.business.callback.RouteCallback;
import com.galnerex.business.data.AccountSession;
import com.galnerex.data.local.FileHelper;
import com.galnerex.common.user.UserInfoCache;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业本 webview页面
 */
public class HomeWorkFragment extends BaseFragment implements
		DownLoadeManagerNew.OnDownLoadCallback, RequestUtil.OnHttpCallBack,
		H5RecordCallback, H5ResultCallback, RecordManager.RecordListener {

	/**
	 * Static so other screens can ask for a reload; onResume refreshes on it only when isPractice
	 * is false, and clears it either way.
	 */
	public static boolean needRefresh = false;//是否需要刷新
	/**
	 * Acted on in onResume only while url contains "homework", then cleared after one refresh.
	 */
	public static boolean needHomeworkRefresh = false; //作业页面是否需要刷新
	/**
	 * Acted on in onResume only while url contains "practice", then cleared after one refresh.
	 */
	public static boolean needPracticeRefresh = false; //随堂练习页面是否需要刷新

	protected SToolBar toolBar;
	protected RelativeLayout noNetworkLayout;
	private RelativeLayout refreshLayout;
	protected TextView refreshTextView;
	protected ProgressBar progressBar;
	/**
	 * Page address, set from UrlBuilder.getUrl(0) in setupViews and by event 60000100; its
	 * "practice", "homework" and "homerecord" substrings choose the refresh and navigation
	 * behaviour.
	 */
	protected String url;
	AudioPlayerManager audioPlayerManager;
	RecordManager recordManager;
	private RequestUtil requestUtil;
	private RelativeLayout addClassLayout;
	/**
	 * Download target and cache lookup folder; needDownload, downloadAudio and downloadFiles all
	 * build paths as homeWorkDir + "/" + getFileName(url).
	 */
	public String homeWorkDir;
	/**
	 * 添加班级
	 */
	private TextView addClassTextView;
	/**
	 * webview
	 */
	private LinearLayout webViewContainer;
	/**
	 * Set in refreshContent from whether url contains "practice"; onResume uses it to skip
	 * needRefresh on practice pages.
	 */
	private Boolean isPractice;
	/**
	 * Replaced on every setupWebView run; every javascript callback below goes to whichever
	 * instance is current.
	 */
	WebView webView;
	private ProgressView progressView;
	private View loadingView;
	private DownLoadeManagerNew downloadManager;

	private JsBridge jsBridge;
	String h5Param;
	/**
	 * JS function named by the latest onH5Request; called with h5Param as a single-quoted string
	 * once the homework files are present.
	 */
	String h5Callback = "";
	/**
	 * Named by the latest onStartRecord request; onPlayProgress reports {"duration":n} to it.
	 */
	String callBackName = "";
	/**
	 * Named by the latest onStartEvaluate; onResult, onError and the 101 timeout report to it, and
	 * an empty value means nothing is reported.
	 */
	String resultCallBack = "";


	private long lastEventTime = 0;
	/**
	 * True only for the batch queued by downloadFiles; single-audio downloads and playList reset
	 * it, so downloadCompleted calls h5Callback only for a homework batch.
	 */
	boolean pendingH5Download = false;//是否是下载h5文件
	private boolean isVisibleToUser = true;

	public HomeWorkFragment() {
		// Required empty public constructor
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_home_work;
	}

	/**
	 * Order matters: the bridge callback and homeWorkDir must exist before any page can call in,
	 * the loading dialog must exist before downloadFiles shows it, and url must be set before
	 * initContent, because refreshContent calls url.contains.
	 */
	@Override
	protected void setupViews() {

		addClassLayout = (RelativeLayout) findViewById(R.id.rv_add_class);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.rv_no_network);
		// 点击toobar 右侧添加班级
		addClassTextView = (TextView) findViewById(R.id.tv_addclass);
		webViewContainer = (LinearLayout) findViewById(R.id.webviewline);
		refreshLayout = (RelativeLayout) findViewById(R.id.rv_refresh_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_view);
		refreshTextView = (TextView) findViewById(R.id.text_fresh_homework);
		toolBar = (SToolBar) findViewById(R.id.id_home_work_tool_bar);
		// Tapping the refresh text reruns initContent, which also replaces requestUtil.
		refreshTextView.setOnClickListener(v -> initContent());

		jsBridge = JsBridge.getInstance();
		jsBridge.setCallback(this);

		//作业下载目录
		homeWorkDir = FileHelper.getHomeWorkDir(mActivity);

		initServices();
		// Request code 1 is what handlePermissionResult matches; a denial only produces a toast.
		if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(mActivity,
					new String[]{Manifest.permission.RECORD_AUDIO}, 1);
		}
		loadingProgressDialog = new LoadingDialog(mActivity, R.style.CustomDialog, "");
		url = UrlBuilder.getUrl(0);
		initContent();
	}

	/**
	 * Registers this fragment with both the per-fragment recorder and the shared player instance;
	 * onHiddenChanged and onDestroyView undo the registrations.
	 */
	private void initServices() {
		recordManager = new RecordManager(mActivity);
		recordManager.addRecordListener(this);
		recordManager.init();
		audioPlayerManager = AudioPlayerManager.getInstance();
		audioPlayerManager.addPlayListener(this);
		downloadManager = new DownLoadeManagerNew(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handlePermissionResult(requestCode, grantResults);
	}

	private void handlePermissionResult(int requestCode, int[] grantResults) {
		// Only the first result of request 1 is checked; an empty grantResults array, as from a
		// cancelled prompt, shows nothing.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			ToastUtils.showLong(mActivity, "禁止'录音权限'将影响您的使用,请开启");
		}
	}

	protected void showLoading() {
		// progressBar is toggled only when the no-network layout was found.
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the progress bar, rebuilds the visible state, then makes a new RequestUtil whose
	 * callback is this fragment.
	 */
	protected void initContent() {
		progressBar.setVisibility(View.GONE);
		refreshContent();
		initRequest();
	}

	/**
	 * Offline shows only the no-network layout and leaves the WebView untouched. Online with a
	 * null class id or a real id builds a new WebView; an empty or "0" id does the same on
	 * practice pages but shows the add-class layout on homework pages. Example: class id "0" with
	 * a homework url hides the container and shows the prompt. The tip popup and click listeners
	 * are set again on every call.
	 */
	protected void refreshContent() {
		isPractice = url.contains("practice");
		showAddClassTip(addClassTextView);
		addClassTextView.setOnClickListener(v -> openAddClass());
		// Tapping this layout reruns only refreshContent, not initRequest.
		refreshLayout.setOnClickListener(v -> refreshContent());

		if (NetWorkUtil.getInstance().isConnected(mActivity)) {
			noNetworkLayout.setVisibility(View.GONE);
			UserInfoCache userInfo = UserInfoCache.getInstance();
			if (userInfo.getClassId() != null) {
				if (TextUtils.isEmpty(userInfo.getClassId()) || "0".equals(userInfo.getClassId())) {
					if (isPractice) {//随堂练习无论是否有班级都展示
						showAddClass(false);
					} else {//作业本没有班级显示-去加入班级
						showAddClass(true);
					}
				} else {
					showAddClass(false);
				}
			} else {
				showAddClass(false);
			}
		} else {
			addClassLayout.setVisibility(View.GONE);
			webViewContainer.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void initRequest() {
		requestUtil = RequestUtil.newInstance();
		requestUtil.mOnHttpCallBack = this;
	}

	private void showAddClassTip(View view) {
		if (view == null || mActivity == null) {
			return;
		}
		// The popup sits 50dp from the anchor, converted to pixels for the current density.
		int offset = DensityUtil.dip2px(mActivity, 50.0F);
		TipPopupManager.getInstance().show(mActivity, view, offset);
	}

	private void openAddClass() {
		NavigationUtil.startActivity(getActivity(), AddToClassActivity.class, null);
	}

	/**
	 * true hides the container but keeps the old WebView; false destroys it and builds a new one
	 * that reloads url. Nothing happens while mActivity is null.
	 */
	private void showAddClass(boolean show) {
		if (mActivity != null) {
			addClassLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			webViewContainer.setVisibility(show ? View.GONE : View.VISIBLE);
			if (!show) {
				clearWebContainer();
				setupWebView();
			}
		}
	}

	/**
	 * Adds a 2dp progress strip starting at 10, a loading overlay and the WebView to the container
	 * in that order. JavaScript is enabled and jsBridge is exposed as "WebNativeBridge"; caching
	 * is off so each load fetches fresh; text zoom is pinned at 100 regardless of system font
	 * size; the user agent gets the package name and version appended. url is loaded only after
	 * both clients are set, so the first page's events reach them.
	 */
	private void setupWebView() {
		webView = null;
		webView = new WebView(mActivity);
		//配置参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		progressView = new ProgressView(mActivity);
		progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(mActivity, 2f)));
		progressView.setColor(mActivity.getResources().getColor(R.color.colorPrimary));
		progressView.setProgress(10);
		loadingView = View.inflate(mActivity, com.example.ui.R.layout.loading_layout, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webViewContainer.addView(progressView);
		webViewContainer.addView(loadingView);
		webViewContainer.addView(webView);
		//webView属性Setting
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		//开启localStorage或者Store
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String currentUa = settings.getUserAgentString();
		settings.setUserAgentString(currentUa + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
		settings.setTextZoom(100);
		webView.addJavascriptInterface(jsBridge, "WebNativeBridge");
		//设置webview网页加载进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 is not drawn; the strip is hidden after onPageFinished instead.
				if (newProgress != 100) {
					progressView.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Log.e("HomeWorkFragment", "onConsoleMessage: msg " + consoleMessage.message() + " sourceId :" + consoleMessage.sourceId() + "  messageLevel :" + consoleMessage.messageLevel() + "  lineNumber :" + consoleMessage.lineNumber());
				return super.onConsoleMessage(consoleMessage);
			}
		});
		//设置只能在当前的WebView加载新的页面
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtils.error("onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				LogUtils.error(url);
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String s) {
				LogUtils.error("onPageFinished");
				// One second after a page finishes, the strip, overlay and toolbar are hidden.
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						progressView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						toolBar.setVisibility(View.GONE);
					}
				}, 1000);

				super.onPageFinished(view, s);
			}

		});


		// 加载h5页面
		webView.loadUrl(url);
	}

	/**
	 * Views are removed before the WebView is destroyed; the webView field still points to the
	 * destroyed instance until setupWebView replaces it.
	 */
	private void clearWebContainer() {
		if (webViewContainer != null) {
			webViewContainer.removeAllViews();
		}
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onSuccessful(RequestTypeEnum requestTypeEnum, Object response) {
	}

	@Override
	public void onFailed(String message) {
		ToastUtils.showShort(mActivity, message);
	}

	/**
	 * Hide and show do not call onResume, so showing again re-registers listeners and calls
	 * onResume by hand to run the refresh flags; hiding dismisses the dialog and unregisters, so a
	 * hidden page gets no playback or record callbacks.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			recordManager.addRecordListener(this);
			audioPlayerManager.addPlayListener(this);
			onResume();
		} else {
			loadingProgressDialog.dismiss();
			audioPlayerManager.removePlayListener(this);
			recordManager.removeRecordListener(this);
		}
		isVisibleToUser = !hidden;
	}

	/**
	 * Each flag is consumed once. Example: needHomeworkRefresh true on a homework url gives one
	 * refreshContent and the flag becomes false. needRefresh is cleared even on practice pages,
	 * where it is skipped. Several flags can fire together and rebuild the WebView more than once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(url)) {
			if (needPracticeRefresh && url.contains("practice")) {
				refreshContent();
				needPracticeRefresh = false;
			}
			if (needHomeworkRefresh && url.contains("homework")) {
				refreshContent();
				needHomeworkRefresh = false;
			}
			if (needRefresh) {
				if (!isPractice) {
					refreshContent();
				}
				needRefresh = false;
			}
		}
	}

	/**
	 * Releases the bridge, destroys the WebView and unregisters listeners; the view must be set up
	 * again before any bridge call can be served.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (jsBridge != null) {
			jsBridge.release();
		}
		clearWebContainer();
		loadingProgressDialog.dismiss();
		audioPlayerManager.removePlayListener(this);
		recordManager.removeRecordListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onAccountRequired() {
		// Does nothing when no account handler is registered.
		if (AccountSession.getInstance().getAccountHandler() != null) {
			AccountSession.getInstance().getAccountHandler().handle();
		}
	}


	@Override
	public void onStartRecord(final String data) {
		mActivity.runOnUiThread(() -> parseRecordRequest(data));
	}

	/**
	 * Keys callBack, tokenId, url and type are required; a missing one throws, the request is
	 * logged and dropped, yet callBackName may already hold the new name, since it is read first.
	 */
	private void parseRecordRequest(String record) {
		if (record == null) {
			return;
		}
		try {
			ArrayList<String> urls = new ArrayList<>();
			JSONObject obj = new JSONObject(record);
			callBackName = obj.getString("callBack");
			String token = obj.getString("tokenId");
			String audioUrl = obj.getString("url");
			String audioType = obj.getString("type");
			urls.add(audioUrl);
			downloadAudio(token, audioType, urls);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order of choices: for type "2" with a usable token, play the recording cached at
	 * record/<token>.wav; otherwise, for one URL, play the local copy or download it; for several
	 * URLs, build local paths and play them as a list without downloading. Example: token "abc"
	 * looks for record/abc.wav under the external files dir. With the one-element list from
	 * parseRecordRequest only the single-URL branch runs.
	 */
	private void downloadAudio(String token, String audioType, ArrayList<String> urls) {
		String fileName;
		if (urls == null || urls.size() == 0) {
			ToastUtils.showShort(mActivity, "音频地址有误");
			return;
		}
		if ("2".equals(audioType)) {
			// Empty, "0" and "-1" tokens skip the cache lookup.
			if (!StringUtil.isEmpty(token) && !token.equals("0") && !token.equals("-1")) {
				String recordDir = AiUtil.externalFilesDir(mActivity) + "/record";
				String localCache = recordDir + "/" + token + ".wav";
				// isInsideDir rejects tokens such as "../x" that would resolve outside the record
				// directory.
				if (isInsideDir(recordDir, localCache) && fileExists(localCache)) {
					audioPlayerManager.play(true, localCache);
					return;
				}
			}
		}

		if (urls.size() == 1) {//加载单个音频
			fileName = getFileName(urls.get(0));
			String path = homeWorkDir + "/" + fileName;
			if (fileExists(path)) {//本地有此音频文件直接播放
				audioPlayerManager.play(true, path);
			} else {//开启异步任务下载
				FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
				// The empty tag marks a single audio file, which downloadFilesSuccess plays once
				// it arrives.
				fileDownloadEntity.setFileDownloadInfo(mActivity, "", urls.get(0), homeWorkDir);
				pendingH5Download = false;
				downloadManager.startDownloadTask(fileDownloadEntity);
			}
		} else {//多个音频文件
			ArrayList<String> localCache = new ArrayList<>();
			for (int i = 0; i < urls.size(); i++) {
				fileName = getFileName(urls.get(i));
				localCache.add(homeWorkDir + "/" + fileName);
			}
			pendingH5Download = false;
			audioPlayerManager.playList(true, localCache);
		}

	}

	/**
	 * text as the inside of a single-quoted script string: quotes, backslashes and line breaks escaped.
	 */
	private static String jsText(String text) {
		// String.valueOf turns null into "null"; quote escapes double quotes, backslashes and
		// control characters, its outer quotes are cut, then single quotes are escaped. Example:
		// it's "x" becomes it\'s \"x\".
		String quoted = JSONObject.quote(String.valueOf(text));
		return quoted.substring(1, quoted.length() - 1).replace("'", "\\'");
	}

	/**
	 * Canonical paths resolve ".." and links; requiring base plus a separator keeps "/a/record2/x"
	 * and the base itself from counting as inside "/a/record". An IO error counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 本地是否已经存在此文件
	 */
	public boolean fileExists(String path) {
		// Any exception, not only absence, yields false.
		try {
			File file = new File(path);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * get File Name
	 */
	public String getFileName(String url) {
		String[] array = url.split("/");
		return array[array.length - 1];
	}

	@Override
	public void onPlayStop() {
		// On playback stop the player is handed false with a null list on the UI thread; failures
		// are only logged.
		mActivity.runOnUiThread(() -> {
			try {
				audioPlayerManager.playList(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onCancelRecordEvent() {
		Log.e("HomeWorkFragment", "cancelRecordEvent: ");
		// The cancel is posted to the UI thread.
		mActivity.runOnUiThread(() -> recordManager.cancel());
	}

	@Override
	public void onRecordIdle() {//空闲状态

	}

	@Override
	public void onH5Request(String param) {
		// Both fields are stored before the post, so a second request before the first one runs
		// overwrites them; a missing callBack key throws on toString.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(param);
		h5Param = json.getString("h5Param");
		h5Callback = json.get("callBack").toString();
		LogUtils.error("h5Param:" + h5Param);
		mActivity.runOnUiThread(() -> {
			downloadHomeWork(param);

		});
	}

	/**
	 * If every file is already on disk the page callback runs at once. Otherwise a download needs
	 * a connection, more than 100 MB free, and either Wi-Fi or the user's consent to mobile data.
	 * The clear-cache button does not retry; the page has to ask again.
	 */
	private void downloadHomeWork(String param) {
		if (!needDownload(param)) {
			webView.loadUrl("javascript:" + h5Callback + "('" + jsText(h5Param) + "')");
			return;
		}
		if (!NetWorkUtil.getInstance().isConnected(mActivity)) {
			ToastUtils.showCenterToast(mActivity, getResources().getString(R.string.no_net));
			return;
		}
		if (!hasEnoughStorage()) {
			AlertDialogBuilder.createWarning(mActivity).setCancelable(false)
					.setNegativeText(R.string.txt_add_to_class_cancel)
					.setNegativeListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					}).setPositiveText(R.string.txt_clear_cache)
					.setPositiveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
							AccountSession.getInstance().clearCache(mActivity);
						}
					}).setTitle("内存空间不足100M！").setMessage("需清除缓存才能作答").create().show();
			return;
		}

		if (!isWifiNetwork()) {
			AlertDialogBuilder.createConfirm(mActivity).setCancelable(false)
					.setNegativeText(R.string.txt_add_to_class_cancel)
					.setNegativeListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					}).setPositiveText(R.string.txt_download_continue)
					.setPositiveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
							downloadFiles(param);
						}
					}).setTitle("").setMessage("是否使用流量继续下载？").create().show();
			return;
		}

		downloadFiles(param);

	}

	/**
	 * Reads the same "url" array as needDownload and queues every entry, including files already
	 * present; the "HomeWorkFragment" tag marks the batch. The flag is set before the batch
	 * starts, and a parse error is only logged.
	 */
	public void downloadFiles(String param) {
		if (param == null) {
			return;
		}
		try {
			ArrayList<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
			JSONObject obj = new JSONObject(param);
			JSONArray items = obj.getJSONArray("url");
			for (int i = 0; i < items.length(); i++) {
				String url = items.getString(i);
				FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
				fileDownloadEntity.setFileDownloadInfo(mActivity, "HomeWorkFragment", url, homeWorkDir);
				fileDownloadEntities.add(fileDownloadEntity);
			}
			pendingH5Download = true;
			downloadManager.startDownloadTask(fileDownloadEntities);
			loadingProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isWifiNetwork() {
		try {
			// Any exception counts as Wi-Fi, so no mobile-data prompt appears.
			return NetWorkUtil.getInstance().isWifi(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 检查剩余存储空间是否满足下载要求
	 */
	public boolean hasEnoughStorage() {
		try {
			long leftInternalStorage = FileUtil.getAvailableInternalMemorySize();
			// Limit is 100 * 1024 * 1024 = 104,857,600 bytes; exactly that much free already
			// counts as too little. An exception counts as enough space.
			if (leftInternalStorage <= 100 * 1024 * 1024) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * True as soon as one listed file is missing; null or malformed JSON gives false, so
	 * downloadHomeWork calls the page callback straight away.
	 */
	public boolean needDownload(String param) {
		if (param == null) {
			return false;
		}
		try {
			JSONObject obj = new JSONObject(param);
			JSONArray items = obj.getJSONArray("url");
			for (int i = 0; i < items.length(); i++) {
				String url = items.getString(i);
				String fileName = getFileName(url);
				String path = homeWorkDir + "/" + fileName;
				File file = new File(path);
				if (!file.exists()) {//判断当前文件是否下载过
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Evaluation timeout: message 101 is posted 5 seconds after onRecordStop and, unless onResult
	 * or onError removes it first, cancels the recorder and sends isSuccess "0" with an empty
	 * result.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					if (recordManager != null) {
						recordManager.cancel();
					}
					if (webView != null && !TextUtils.isEmpty(resultCallBack)) {
						webView.loadUrl("javascript:" + resultCallBack + "({\"isSuccess\":\"0\",\"result\":\"\"})");
						LogUtils.error("onResultjavascript:" + resultCallBack + "({\"isSuccess\":\"0\",\"result\":\"\"})");
					}
					break;
				default:
			}
			return true;
		}
	});

	@Override
	public void onRecordPending() {

	}

	@Override
	public void onEvaluating(String macAddress, String key) {

	}

	@Override
	public void onH5Event(String params) {

	}

	@Override
	public void onH5Notify(String params) {

	}

	@Override
	public void onHomeToExam(String param) {
		// Unlike most bridge callbacks here, this one is not posted to the UI thread; requests on
		// pages other than homework or homerecord are ignored.
		Log.w("HomeWorkFragment", "homeToExamEvent loadUrl: " + url);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(param);
		String orderId = json.getString("orderId");
		String taskId = json.getString("taskId");
		String taskName = json.getString("taskName");
		if (url.contains("homework") || url.contains("homerecord")) {
			navigateToExam(orderId, taskId, taskName);
		}
	}

	@Override
	public void onHomeToExamDetails(String param) {
		Log.w("HomeWorkFragment", "homeToExamDetailsEvent loadUrl: " + url);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(param);
		String id = json.getString("resultId");
		if (url.contains("homework") || url.contains("homerecord")) {
			navigateToDetails(id);
		}
	}

	@Override
	public void onStateUpdate(String params) {
		// getBooleanValue yields false when isShow is missing.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(params);
		boolean isShow = json.getBooleanValue("isShow");
		StateUpdateManager.getInstance().notifyStateUpdate(isShow);
	}

	@Override
	public void onEmptyEvent(String params) {

	}

	@Override
	public void onPayRequest(String param) {
		// If no route is found, the registered pay page handler opens instead, or a toast says
		// none was added.
		PaymentRouter.getInstance().toPay(mActivity, new RouteCallback() {

			@Override
			public void onLost(Postcard postcard) {
				super.onLost(postcard);
				if (AccountSession.getInstance().getPayPageHandler() != null) {
					AccountSession.getInstance().getPayPageHandler().open();
				} else {
					ToastUtils.showShort(mActivity, "未添加支付页面");
				}
			}
		});
	}

	@Override
	public void onBackRequest(String param) {
		// Finishes the whole host activity; param is ignored.
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 开始评测
	 */
	@Override
	public void onStartEvaluate(String evaluateRequest) {
		// optString gives "" for missing keys; an empty callBack leaves results unreported.
		// resultCallBack is stored before recording starts so the result has a target.
		mActivity.runOnUiThread(() -> {
			try {
				JSONObject object = new JSONObject(evaluateRequest);
				String refText;
				String coreType;
				refText = object.optString("refText");
				coreType = object.optString("coreType");
				resultCallBack = object.optString("callBack");
				recordManager.startRecord(refText, coreType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onRecordStop() {
		mActivity.runOnUiThread(() -> {
			recordManager.stopRecord();
			// Removing first makes a repeated stop restart the 5-second window instead of stacking
			// timeouts.
			handler.removeMessages(101);
			handler.sendEmptyMessageDelayed(101, 5000); //5秒内未返回结果按失败处理
		});
	}


	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {
		// 50000100 reloads the current url; 60000100 resets url to UrlBuilder.getUrl(0) and loads
		// it only on homework or homerecord pages. Both do nothing while webView is null.
		switch (event.eventType) {
			case 50000100:
				// 更新webview
				LogUtils.error("" + url);
				if (webView != null) {
					webView.loadUrl(url);
				}
				break;
			case 60000100:
				//判断是否是作业本页面
				if (webView != null && (url.contains("homework") || url.contains("homerecord"))) {
					url = UrlBuilder.getUrl(0);
					webView.loadUrl(url);
				}
				break;
			default:
				break;
		}
	}

	//前往习题页面
	private void navigateToExam(String orderId, String taskId, String taskName) {
		// If the route is lost, only an empty toast is shown.
		PaymentRouter.getInstance().toExam(getActivity(), orderId, taskId, taskName, true, new RouteCallback() {

			@Override
			public void onLost(Postcard postcard) {
				super.onLost(postcard);
				ToastUtils.showShort(getActivity(), "");
			}

		});
	}

	private void navigateToDetails(String resultId) {
		// If the route is lost, only an empty toast is shown, as in navigateToExam.
		PaymentRouter.getInstance().toExamDetails(getActivity(), resultId, true, new RouteCallback() {
			@Override
			public void onLost(Postcard postcard) {
				super.onLost(postcard);
				ToastUtils.showShort(getActivity(), "");
			}

		});
	}

	@Override
	public void downloadFilesFailed(int code, String message, FileDownloadEntity entity) {
		// Failures are only logged; a failed single audio plays nothing and the page is not told.
		LogUtils.debug("downloadFilesFailed code: " + code + "  message: " + message + "  entity: " + entity);
	}

	@Override
	public void downloadFilesSuccess(FileDownloadEntity entity) {
		LogUtils.debug("downloadFilesSuccess entity: " + entity);
		// Only an untagged entity, a single audio file, is played here; tagged batch entries wait
		// for downloadCompleted.
		if (isActive() && "".equals(entity.fileTag)) { //fileTag为空表示单个音频文件
			mActivity.runOnUiThread(() -> {
				try {
					audioPlayerManager.play(true, entity.filePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}
	}

	protected boolean isActive() {
		FragmentActivity activity = this.getActivity();
		boolean isActive = true;//SDK_INT 17以上isDestroyed()
		// From API 17 the activity must also not be destroyed; before that a non-null activity is
		// enough.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			isActive = (activity != null && !activity.isDestroyed());
		} else {
			isActive = (activity != null);
		}
		return isActive;
	}

	@Override
	public void downloadCompleted(ArrayList<FileDownloadEntity> finishedTasks) {
		// Ends early while the activity is gone or destroyed; otherwise the dialog is dismissed,
		// and only the first entity's tag decides whether this was a homework batch, which calls
		// h5Callback when pendingH5Download is set.
		if (!isActive()) { //当前页面处于不活跃状态
			return;
		}
		loadingProgressDialog.dismiss();
		LogUtils.debug("downloadCompleted entities: " + finishedTasks);
		if (finishedTasks != null && finishedTasks.size() > 0) {
			if (!"".equals(finishedTasks.get(0).fileTag)) { //fileTag不为空表示下载的作业本h5文件
				mActivity.runOnUiThread(() -> {
					try {
						if (pendingH5Download) {
							webView.loadUrl("javascript:" + h5Callback + "('" + jsText(h5Param) + "')");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		}
	}

	@Override
	public void onAudioEnded() {
		mActivity.runOnUiThread(() -> {
		});
	}

	@Override
	public void onAudioIdle() {

	}

	@Override
	public void onPlayProgress(long progress) {
		// Each progress value is sent as JSON. Example: progress 1500 calls
		// callBackName({"duration":1500}).
		mActivity.runOnUiThread(() -> {
			try {
				String duration = "{\"duration\":" + progress + "}";
				webView.loadUrl("javascript:" + callBackName + "(" + duration + ")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}


	@Override
	public void onResult(JSONObject obj) {
		// Clears the pending timeout, then sends {"isSuccess":"1","result":<obj>} when a callback
		// name is set.
		mActivity.runOnUiThread(() -> {
			try {
				handler.removeMessages(101);
				LogUtils.error("callBackGetResult:" + resultCallBack);
				String result = "{\"isSuccess\":\"1\",\"result\":" + obj.toString() + "}";
				if (!TextUtils.isEmpty(resultCallBack)) {
					webView.loadUrl("javascript:" + resultCallBack + "(" + result + ")");
					LogUtils.error("onResultjavascript:" + resultCallBack + "(" + result + ")");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		});
	}

	@Override
	public void onError(ResultData resultData) {
		// Code 0 only clears the timeout and sends nothing; any other code sends the failure
		// object.
		mActivity.runOnUiThread(() -> {
			try {
				handler.removeMessages(101);
				if (resultData.getCode() != 0 && !TextUtils.isEmpty(resultCallBack)) {
					webView.loadUrl("javascript:" + resultCallBack + "({\"isSuccess\":\"0\",\"result\":\"\"})");
					LogUtils.error("onResultjavascript:" + resultCallBack + "({\"isSuccess\":\"0\",\"result\":\"\"})");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

}
