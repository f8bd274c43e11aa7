/*
 * Runs process-wide setup when Android creates the application. onCreate stores the application
 * context in a static field, then starts the account session, crash reporting, the H5 record
 * manager, the file downloader with Fresco, and the router, in that order. The class is also the
 * record manager's listener. Of its callbacks, only onReady does any work: it sets the static
 * ready flag that other code can read.
 */
package com.galnerex.caidou.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.solvaren.resource.ResultData;
import com.ixnevel.corelib.core.BugReport;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.h5.core.RecordManager;
import com.galnerex.business.data.AccountSession;

import java.net.Proxy;

import org.json.JSONObject;

public class BaseApplication extends Application implements RecordManager.RecordListener {

    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static Context appContext;
    /**
     * False until the record manager calls onReady; nothing in this class sets it back to false.
     */
    public static boolean ready;
    public static RecordManager h5Manager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install is called in attachBaseContext, before onCreate, so classes in
        // secondary dex files can be loaded by the init steps that follow.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is assigned before any init step runs, so code started by those steps already
        // sees it set.
        appContext = getApplicationContext();
        AccountSession.init(this);
        BugReport.init(this);
        initH5();
        initFileDownloader();
        initPlaceholder();
        initRouter();
    }

    private void initH5() {
        // The listener is attached before init(), so a callback raised while init() runs already
        // reaches this object.
        h5Manager = new RecordManager(this);
        h5Manager.setRecordListener(this);
        h5Manager.init();
    }

    private void initPlaceholder() {

    }

    private void initFileDownloader() {
        // Every download opens its connection through the custom creator, with 15,000 ms (15 s)
        // connect and read timeouts and Proxy.NO_PROXY, so any system proxy is bypassed.
        FileDownloader.init(getApplicationContext(),
                new DownloadMgrInitialParams.InitCustomMaker()
                        .connectionCreator(new XSFileDownloadUrlConnection.Creator(
                                new XSFileDownloadUrlConnection.Configuration()
                                        .connectTimeout(15_000)
                                        .readTimeout(15_000)
                                        .proxy(Proxy.NO_PROXY)
                        )));

        //init fresco
        Fresco.initialize(this);

    }

    private void initRouter() {
        ARouter.init(this);
    }

    @Override
    public void onReady() {
        // Marks the record manager as ready for any code that polls BaseApplication.ready; the log
        // line is only a trace.
        ready = true;
        LogUtils.error("OnReadyCompelete");
    }

    @Override
    public void onStringResult(String id, String resultJson) {

    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {

    }

    @Override
    public void onResultData(ResultData resultData) {

    }

    @Override
    public void onRecordStop() {

    }

}
