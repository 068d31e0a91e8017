// Downloads one HLS (m3u8) library video: fetches the playlist (following a master playlist to its
// highest-bandwidth variant), downloads every segment into the download folder as a ".TS" file
// (decrypting AES-128 segments with the playlist's key), then joins the segments, in order, into
// the local file and deletes them. Segments already on disk from a paused run are kept and not
// fetched again. The transfer runs on a worker thread; the listener is called on the main thread.
package com.ai.guard.vicohome.modules.library.download;

import android.os.Handler;
import android.os.Looper;

import com.ai.addx.model.RecordBean;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Pausing and resuming depend on segment files named after the playlist URL's digest and the
 * segment index, so a later start on the same URL and playlist finds the files already written.
 * Only the worker thread clears mRunning.
 */
public class M3u8DownloadTask extends AddxBaseDownloadTask {
    private static final String TAG = "M3u8DownloadTask";
    /**
     * One client is shared by every task: a connection may take up to 30 seconds and each read up
     * to 60 seconds before the call fails.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Each started task gets its own pooled thread for the whole transfer, and threads are created
     * as needed.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Every listener callback is posted here, so the listener runs on the main thread in the order
     * the worker posts.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final File mDir;
    private final AddxLibraryDownloadResultListener mListener;
    /**
     * Both flags are written by the caller's thread and read by the worker, hence volatile.
     */
    private volatile boolean mPaused;
    private volatile boolean mRunning;

    /** One segment of the media playlist, with the key that applies to it (null: not encrypted). */
    private static class Segment {
        /**
         * An absolute URL, already resolved against the playlist URL.
         */
        String url;
        /**
         * Media sequence number; it becomes the IV when the key tag gives none.
         */
        long sequence;
        String keyUrl;
        byte[] iv;
    }

    /**
     * The bean supplies the id (trace id), the tag and the playlist URL; dir holds the
     * intermediate segment files and localPath is the joined result.
     */
    public M3u8DownloadTask(String localPath, File dir, RecordBean bean, AddxLibraryDownloadResultListener listener) {
        mDir = dir;
        mListener = listener;
        setId(bean.getTraceId());
        setPath(localPath);
        setTag(bean);
        setUrl(bean.getVideoUrl());
    }

    @Override
    public synchronized void start() {
        // A start while the worker is still running, including one still winding down after pause,
        // does nothing; synchronized keeps two concurrent calls from both launching a worker.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mPaused = false;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted before the worker is submitted, so started precedes any other callback
                // from this run.
                mListener.started(M3u8DownloadTask.this);
            }
        });
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /** Stops the transfer after the current read; the segments fetched so far stay for a restart. */
    @Override
    public boolean pause() {
        // Only sets the flag: a blocking network read is not interrupted, and the worker stops at
        // its next checkPaused.
        mPaused = true;
        return true;
    }

    private void download() {
        final File target = new File(getPath());
        try {
            // A non-empty target is treated as complete and reported without touching the network;
            // this holds because the target only appears through the rename below.
            if (target.exists() && target.length() > 0) {
                finished();
                return;
            }
            if (!mDir.exists() && !mDir.mkdirs()) {
                throw new M3u8Exception("cannot create " + mDir);
            }
            // HttpUrl.get throws on a malformed URL, which ends in the catch below as an error.
            final List<Segment> segments = loadSegments(HttpUrl.get(getUrl()));
            if (segments.isEmpty()) {
                throw new M3u8Exception("the playlist has no segments: " + getUrl());
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.pending(M3u8DownloadTask.this, 0, segments.size());
                }
            });
            // Segment files are named like prefix_0.TS, prefix_1.TS, in playlist order.
            String prefix = MD5Util.md5(getUrl());
            List<File> files = new ArrayList<>();
            Map<String, byte[]> keys = new HashMap<>();
            for (int i = 0; i < segments.size(); i++) {
                checkPaused();
                File ts = new File(mDir, prefix + "_" + i + ".TS");
                // An existing .TS is always complete, since downloadSegment only creates it by
                // renaming a finished .part file.
                if (!ts.exists()) {
                    downloadSegment(segments.get(i), ts, keys);
                }
                files.add(ts);
                // Integer division: with 3 segments the reports are 33, 66, 100, and skipped
                // segments count too.
                final int percent = (i + 1) * 100 / segments.size();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.progress(M3u8DownloadTask.this, percent);
                    }
                });
            }
            checkPaused();
            // Joining into .tmp and renaming keeps a half-written target from being taken as
            // finished on the next run.
            File tmp = new File(target.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                for (File ts : files) {
                    try (InputStream in = new FileInputStream(ts)) {
                        copy(in, out);
                    }
                }
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new M3u8Exception("cannot write " + target);
            }
            // Segments are deleted only after the rename succeeds, so a failed join can be retried
            // without downloading again.
            for (File ts : files) {
                ts.delete();
            }
            finished();
        } catch (final Exception e) {
            mRunning = false;
            // Once pause was requested, any exception, including a network failure, is reported as
            // paused rather than error, and the segment files stay.
            if (mPaused) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.paused(M3u8DownloadTask.this);
                    }
                });
                return;
            }
            LogUtils.e(TAG, "download failed: " + getUrl(), e);
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.error(M3u8DownloadTask.this, e);
                }
            });
        }
    }

    private void finished() {
        mRunning = false;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.completed(M3u8DownloadTask.this);
            }
        });
    }

    /**
     * Throwing unwinds the worker straight to the catch in download; the exception must be
     * unchecked, since this method declares none.
     */
    private void checkPaused() {
        if (mPaused) {
            throw new M3u8Exception("paused");
        }
    }

    /** The segments of the media playlist at url; a master playlist is followed to its best variant. */
    private List<Segment> loadSegments(HttpUrl url) throws IOException {
        // fetchText trims the body, so leading whitespace does not fail the header check.
        String text = fetchText(url);
        if (!text.startsWith("#EXTM3U")) {
            throw new M3u8Exception("not an m3u8 playlist: " + url);
        }
        String[] lines = text.split("\r?\n");
        HttpUrl variant = null;
        long bestBandwidth = -1;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // The variant URI is the line after the tag. The highest BANDWIDTH wins, a tag without
            // BANDWIDTH counts as 0, and on a tie the first one stays.
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                String bandwidth = attribute(line, "BANDWIDTH");
                // A non-numeric BANDWIDTH throws NumberFormatException, reported as an error.
                long value = bandwidth == null ? 0 : Long.parseLong(bandwidth);
                String next = i + 1 < lines.length ? lines[i + 1].trim() : "";
                if (!next.isEmpty() && !next.startsWith("#") && value > bestBandwidth) {
                    bestBandwidth = value;
                    variant = resolve(url, next);
                }
            }
        }
        if (variant != null) {
            // The chosen variant is loaded the same way, so its own relative URIs resolve against
            // the variant's URL.
            return loadSegments(variant);
        }
        List<Segment> segments = new ArrayList<>();
        // Without MEDIA-SEQUENCE numbering starts at 0; each URI line takes the next number.
        long sequence = 0;
        String keyUrl = null;
        byte[] iv = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring("#EXT-X-MEDIA-SEQUENCE:".length()).trim());
            } else if (line.startsWith("#EXT-X-KEY:")) {
                String method = attribute(line, "METHOD");
                if (method == null || "NONE".equals(method)) {
                    keyUrl = null;
                    iv = null;
                } else if ("AES-128".equals(method)) {
                    keyUrl = resolve(url, attribute(line, "URI")).toString();
                    String ivText = attribute(line, "IV");
                    iv = ivText == null ? null : hexToIv(ivText);
                } else {
                    throw new M3u8Exception("unsupported encryption " + method);
                }
            } else if (!line.startsWith("#")) {
                Segment segment = new Segment();
                segment.url = resolve(url, line).toString();
                segment.sequence = sequence++;
                segment.keyUrl = keyUrl;
                segment.iv = iv;
                segments.add(segment);
            }
        }
        return segments;
    }

    /**
     * Keys are cached per key URL for one run, so segments sharing a key fetch it once.
     */
    private void downloadSegment(Segment segment, File ts, Map<String, byte[]> keys) throws Exception {
        File part = new File(ts.getPath() + ".part");
        try (Response response = sClient.newCall(new Request.Builder().url(segment.url).build()).execute()) {
            ResponseBody body = checked(response, segment.url);
            InputStream in = body.byteStream();
            if (segment.keyUrl != null) {
                byte[] key = keys.get(segment.keyUrl);
                if (key == null) {
                    key = fetchBytes(segment.keyUrl);
                    keys.put(segment.keyUrl, key);
                }
                // Example: no IV and sequence 5 gives fifteen zero bytes then 0x05.
                byte[] iv = segment.iv != null ? segment.iv : sequenceIv(segment.sequence);
                // The cipher strips PKCS#5 padding at the end of the stream, so the .part holds
                // plain segment data.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                in = new CipherInputStream(in, cipher);
            }
            try (OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
        } catch (Exception e) {
            // A failed segment leaves no .part behind and no .TS, so the next run fetches it
            // again.
            part.delete();
            throw e;
        }
        if (!part.renameTo(ts)) {
            part.delete();
            throw new M3u8Exception("cannot write " + ts);
        }
    }

    private String fetchText(HttpUrl url) throws IOException {
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return checked(response, url.toString()).string().trim();
        }
    }

    private byte[] fetchBytes(String url) throws IOException {
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return checked(response, url).bytes();
        }
    }

    private static ResponseBody checked(Response response, String url) {
        // Any non-2xx status or missing body becomes an M3u8Exception naming the code and URL.
        if (!response.isSuccessful() || response.body() == null) {
            throw new M3u8Exception("HTTP " + response.code() + " for " + url);
        }
        return response.body();
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        // Pause is checked after each read of up to 16 KiB, so it takes effect inside a segment;
        // that segment's .part is then removed.
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            checkPaused();
            out.write(buffer, 0, n);
        }
    }

    private static HttpUrl resolve(HttpUrl base, String uri) {
        // A missing attribute (a null URI) or an unresolvable reference fails the whole playlist.
        HttpUrl url = uri == null ? null : base.resolve(uri);
        if (url == null) {
            throw new M3u8Exception("bad uri in playlist: " + uri);
        }
        return url;
    }

    /** The value of NAME=value or NAME="value" in an attribute list, or null. */
    private static String attribute(String line, String name) {
        // A match counts only after ':' or ',' or at the start. For
        // "#EXT-X-STREAM-INF:AVERAGE-BANDWIDTH=900,BANDWIDTH=1200" the first hit follows '-' and
        // is skipped, so BANDWIDTH gives "1200".
        int start = line.indexOf(name + "=");
        while (start > 0 && line.charAt(start - 1) != ':' && line.charAt(start - 1) != ',') {
            start = line.indexOf(name + "=", start + 1);
        }
        if (start < 0) {
            return null;
        }
        start += name.length() + 1;
        if (start < line.length() && line.charAt(start) == '"') {
            int end = line.indexOf('"', start + 1);
            // An unterminated quote yields the rest of the line.
            return end < 0 ? line.substring(start + 1) : line.substring(start + 1, end);
        }
        int end = line.indexOf(',', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }

    private static byte[] hexToIv(String hex) {
        // An optional 0x or 0X prefix is dropped before parsing the hex digits.
        String digits = hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        return toIv(new BigInteger(digits, 16));
    }

    /** Without an IV attribute the segment's media sequence number is the IV (big-endian, 16 bytes). */
    private static byte[] sequenceIv(long sequence) {
        return toIv(BigInteger.valueOf(sequence));
    }

    private static byte[] toIv(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] iv = new byte[16];
        int n = Math.min(bytes.length, 16);
        // Right-aligned and zero-padded to 16 bytes; when toByteArray adds a leading sign byte (17
        // bytes), the min drops it.
        System.arraycopy(bytes, bytes.length - n, iv, 16 - n, n);
        return iv;
    }

    private static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
