package com.galnerex.caidou.base;

import android.content.ComponentName;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.galnerex.data.prefs.AppSettings;
import com.haiyuntian.stub.AccountRoutes;
import com.haiyuntian.stub.AppUpdateRoutes;
import com.haiyuntian.stub.StubServer;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Method;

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
        // FileDownloader's download service, bound as the system would.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, FileDownloadService.SeparateProcessService.class), service.onBind(null));
        super.onCreate();
        // ARouter finds no route tables on the JVM: add the ones arouter-compiler made, then look
        // its interceptor service up again.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
            AccountRoutes.install(server);
            updates = AppUpdateRoutes.install(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppSettings.getInstance().setBaseUrl(server.baseUrl());
    }
}
