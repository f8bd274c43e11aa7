package com.ixnevel.corelib.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.haiyuntian.stub.StubServer;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for downloads: FileDownloader set up as the app's start does, its download
 * service bound (Robolectric starts no service by itself), and the stand-in server serving files.
 * On a phone the service runs in its own process, with its own message flow; here both sides share
 * one, so once the service has taken it, the flow is handed back to the app's side.
 */
public class FileDownloaderHost {

    public static StubServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.init(app, new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new XSFileDownloadUrlConnection.Creator(
                        new XSFileDownloadUrlConnection.Configuration()
                                .connectTimeout(15_000)
                                .readTimeout(15_000)
                                .proxy(Proxy.NO_PROXY))));
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.setupService(service).onBind(new Intent(app, service)));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        return StubServer.start(0);
    }

    /** Stops the server and unbinds the service, which a later test binds anew. */
    public static void stop(StubServer server) {
        server.stop();
        FileDownloader.getImpl().unBindService();
    }

    /** Runs the main looper, with time passing, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
