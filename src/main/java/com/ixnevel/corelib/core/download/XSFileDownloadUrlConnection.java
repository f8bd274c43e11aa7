/*
 * Creator implements the download library's ConnectionCreator, so the library can ask it for one
 * connection per URL; each is a new XSFileDownloadUrlConnection built with the single
 * configuration the creator holds, and the superclass does all the connecting.
 */
package com.ixnevel.corelib.core.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;

/**
 * FileDownloader's URL connection, made by a creator that applies the configured connect and read
 * timeouts and proxy to every connection.
 */
public class XSFileDownloadUrlConnection extends FileDownloadUrlConnection {

    public XSFileDownloadUrlConnection(String url, FileDownloadUrlConnection.Configuration configuration)
            throws IOException {
        super(url, configuration);
    }

    /**
     * Adds nothing to its parent; the creator and the constructor take the parent type, so either
     * type can be passed.
     */
    public static class Configuration extends FileDownloadUrlConnection.Configuration {
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final FileDownloadUrlConnection.Configuration configuration;

        public Creator(FileDownloadUrlConnection.Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new XSFileDownloadUrlConnection(url, configuration);
        }
    }
}
