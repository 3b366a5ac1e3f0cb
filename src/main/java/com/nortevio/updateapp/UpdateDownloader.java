/*
 * Downloads one file over HTTP on a background thread and reports progress, completion and failure
 * to a listener. Callers set the URL, target file and listener, then call start, which spawns a
 * worker only when none is alive, so repeated starts during a download are ignored. The worker
 * streams the response into the file in 4 KB chunks and throttles progress callbacks to steps of
 * about ten percent. A 404, or a byte count that differs from the advertised length, is treated as
 * failure. All listener callbacks run on the worker thread.
 */
package com.nortevio.updateapp;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateDownloader {
    private File file;
    private int resumeOffset = 0;//断点续传的文件偏移量
    private long contentLength = 0;//要下载的文件大小

    private Thread thread;
    private String url;

    private DownloadListener listener;

    /**
     * 下载文件
     */
    private long downloadFile(String url, File file) throws Exception {
        long total = 0;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            URL muurl = new URL(url);//初始化
            conn = ((HttpURLConnection) muurl.openConnection());//开启连接
            conn.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            if (resumeOffset > 0) {
                conn.setRequestProperty("RANGE", "bytes=" + resumeOffset + "-");
            }
            //获取连接超时配置
            conn.setConnectTimeout(1000 * 10);// 链接超时：10秒
            conn.setReadTimeout(1000 * 20);// 读取超时:20秒
            //获取文件内容长度
            contentLength = conn.getContentLength();

            // Only 404 is rejected here; other error statuses reach getInputStream, which throws
            // for HTTP errors and so lands in the failure path too.
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            // 获得文件流
            in = conn.getInputStream();
            // Opened in overwrite mode, so any earlier contents of the file are replaced.
            fos = new FileOutputStream(file, false);
            byte[] buf = new byte[4096];
            int len;

            // The initial zero callback lets the listener show its progress UI before data
            // arrives; listener exceptions are caught so they cannot abort the download.
            if (listener != null) {
                try {
                    listener.onDownloadProgress(0, contentLength);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            int last_progress = 0;
            while ((len = in.read(buf)) > 0) {
                fos.write(buf, 0, len);
                total += len;

                //更新进度条
                if (listener != null) {
                    try {
                        // Example: with contentLength 1000, callbacks fire as the percentage
                        // passes 10, 20 and so on, and at the last byte. last_progress only
                        // advances by 10 per callback, so a jump from 0 to 35 percent catches up
                        // over the next reads. With an unknown length (-1) the percentage is
                        // negative and no callback fires.
                        int progress = (int) (total * 100 / contentLength);
                        if (progress - 10 >= last_progress || total == contentLength) {
                            last_progress += 10;
                            listener.onDownloadProgress(total, contentLength);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // A known length that differs from the bytes received, such as a connection dropped
            // after 600 of 1000 bytes, is reported as failure; with an unknown length any amount
            // is accepted.
            if (contentLength > 0 && total != contentLength) {
                throw new Exception("fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                in.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return total;
    }

    /**
     * Synchronized together with isRunning so the alive check and the thread creation cannot
     * interleave. Without a URL or file it does nothing.
     */
    public synchronized void start() {
        if (TextUtils.isEmpty(url) || file == null) {
            return;
        }

        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new DownloadTask());
            thread.start();
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    class DownloadTask implements Runnable {
        @Override
        public void run() {
            try {
                // Completion needs at least one byte; an empty body ends with neither a completion
                // nor a failure callback.
                long total = downloadFile(url, file);

                if (total > 0 && listener != null) {
                    try {
                        listener.onDownloadComplete();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        }
    }

    /**
     * Implemented by UpdateActivity and UpdateNotifier, which receive every call on the worker
     * thread and must switch threads themselves.
     */
    interface DownloadListener {
        void onDownloadComplete();

        void onDownloadProgress(long completed, long total);

        void onDownloadFailed();
    }

    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }
}
