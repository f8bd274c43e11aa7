package com.galnerex.caidou.base;

import android.content.ComponentName;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.galnerex.caidou.prefs.AppPrefs;
import com.galnerex.data.prefs.AppSettings;
import com.haiyuntian.stub.AccountRoutes;
import com.haiyuntian.stub.AppUpdateRoutes;
import com.haiyuntian.stub.DubbingRoutes;
import com.haiyuntian.stub.H5Routes;
import com.haiyuntian.stub.MockExamRoutes;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.haiyuntian.stub.StubServer;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric (used in place of BaseApplication): what a phone does for the
 * app and the JVM does not, around the real BaseApplication.onCreate. Each application gets a
 * fresh stand-in server, and the app's base-info setting points at it.
 */
public class TestBaseApplication extends BaseApplication {

    public static StubServer server;
    public static AppUpdateRoutes updates;

    @Override
    public void onCreate() {
        // Fresco's SoLoader needs a native library folder.
        File libs = new File("target/native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        // The user has allowed the microphone, which the homework tab asks for.
        shadowOf(this).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // FileDownloader's download service, bound as the system would.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, FileDownloadService.SeparateProcessService.class), service.onBind(null));
        // The service's process and the app's share one message flow here: hand it back to the app.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Each application is a new process on a phone: no helper state of an earlier one.
        ReflectionHelpers.setStaticField(AppConfigHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPrefs.class, "prefsManager", null);
        ((List<?>) ReflectionHelpers.getField(EventBusManager.getInstance(), "subscribers")).clear();
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(type("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(type("com.alibaba.android.arouter.core.Warehouse"), "clear");
        super.onCreate();
        // ARouter finds no route tables on the JVM: add the ones arouter-compiler made, then look
        // its interceptor service up again.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        ReflectionHelpers.callStaticMethod(type("com.alibaba.android.arouter.launcher._ARouter"), "afterInit");
        try {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
            AccountRoutes accounts = AccountRoutes.install(server);
            DubbingRoutes.install(server, accounts);
            MockExamRoutes.install(server, accounts);
            updates = AppUpdateRoutes.install(server);
            H5Routes.install(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppSettings.getInstance().setBaseUrl(server.baseUrl());
    }

    private Class<?> type(String name) {
        return ReflectionHelpers.loadClass(getClassLoader(), name);
    }
}
