/*
 * Downloads a URL to a local file in one blocking call, and refuses any response whose size the
 * server does not report.
 */
package com.garsario.platform.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadUtils2 {

    /**
     *
     * 下载文件
     *
     * @param pathUrl
     *            服务器上的url
     * @param file
     *            本地文件路径
     * @throws IOException
     */
    public static void downloadFile(String pathUrl, String file)
            throws IOException {

        // Connect and get file length
        URL url = new URL(pathUrl);
        URLConnection urlConn = url.openConnection();
        urlConn.connect();

        InputStream in = urlConn.getInputStream();
        // getContentLength returns -1 when no length is known, so such responses, and empty ones,
        // are rejected with a RuntimeException after the input stream is closed. The local file is
        // opened only after this check, so nothing is created on rejection.
        int length = urlConn.getContentLength();

        Log.d("DownloadUtils", "length = " + length);
        if (length <= 0) {
            in.close();
            throw new RuntimeException("无法获知文件大小 ");
        }

        if (in == null)
            throw new RuntimeException("stream is null");

        // Open file for writing
        File localFile = new File(file);
        // Opening the output stream truncates any existing file at this path.
        FileOutputStream out = new FileOutputStream(localFile);

        // This is the buffer to copy from input stream to output stream
        byte[] buf = new byte[1024];
        int len;
        try {
            // Copies in 1 KB chunks until read returns -1. Both streams are closed in finally, and
            // a failure to close one is printed without skipping the other.
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
        } finally {
            try {
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Log.d("DownloadUtils", "下载成功！");

    }

}
