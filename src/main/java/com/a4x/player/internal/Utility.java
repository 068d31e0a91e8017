/*
 * Helpers for the player: a timestamp string, the app's external data path, mapping a resolution
 * label to one of two stream sizes, parsing a "WIDTHxHEIGHT" label, and checking whether the
 * device's decoders can handle a size. checkResolutionSupport chains the parser with the decoder
 * check. That check queries MediaCodecList for the first AVC decoder and the first HEVC decoder.
 */
package com.a4x.player.internal;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.webrtc.Logging;

public class Utility {
    private static final String TAG = "Utility";

    /**
     * Width and height parsed by getResolutionInteger. The fields are package-private, so only
     * code in this package can read them.
     */
    public static class VideoResolutionInteger {
        int width;
        int height;
    }

    public static String getCurrentDateFormat() {
        Date date = new Date();
        // Because a fresh formatter is made on each call, no SimpleDateFormat instance, which is
        // not thread-safe, is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS", Locale.getDefault());
        String currentDate = sdf.format(date);

        return currentDate;
    }

    public static String getAppPrivateDir() {
        // Built from the package name under a fixed /sdcard path; no directory is created or
        // checked here.
        return "/sdcard/Android/data/"+ A4xServiceContext.instance().getContext().getPackageName();
    }

    /**
     * Collapses a resolution label into two buckets. Listed sizes up to VIDEO_SIZE_1280x960 give
     * the VIDEO_SIZE_1280x720 value, and VIDEO_SIZE_1920x1080 and the larger listed sizes give the
     * VIDEO_SIZE_1920x1080 value. Any other label falls back to the VIDEO_SIZE_1280x720 value; str
     * must not be null.
     */
    public static String mapVideoSize(String str) {
        if (str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.getValue())) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
        } else if (str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_3840x2160.getValue())
                || str.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_7680x4320.getValue())) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue();
        }
        return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
    }

    public static VideoResolutionInteger getResolutionInteger(String str) {
        // Splits at the first "x", so "1280x720" gives width 1280 and height 720. A label without
        // "x" makes indexOf return -1 and substring throw, and non-numeric parts throw
        // NumberFormatException.
        int index = str.indexOf("x");
        String with = str.substring(0, index);
        String height = str.substring(index + 1, str.length());
        VideoResolutionInteger videoSize = new VideoResolutionInteger();
        videoSize.width = Integer.valueOf(with);
        videoSize.height = Integer.valueOf(height);
        Logger.d(TAG, "====getResolutionInteger, width=" + videoSize.width + ",height=" + videoSize.height);
        return videoSize;
    }

    /**
     * Returns the first decoder in the platform's regular codec list that declares mimeType,
     * compared ignoring case, or null if none does; encoders are skipped.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (int i = 0; i < codecInfos.length; ++i) {
            MediaCodecInfo info = codecInfos[i];
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; ++j) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * True only if both the first AVC decoder and the first HEVC decoder accept width by height. A
     * missing decoder for either type returns false before that type's size check.
     */
    public static Boolean supportVideoCodecSize(int width, int height) {
        Logger.d(TAG, "=====supportVideoCodecSize, width=" + width + ", height=" + height);
        MediaCodecInfo info = selectCodec("video/avc");
        if (info == null) return false;
        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType("video/avc");
        MediaCodecInfo.VideoCapabilities capabilities = cap.getVideoCapabilities();
        Range<Integer> heightRange = capabilities.getSupportedHeights();
        Range<Integer> widthRange = capabilities.getSupportedWidths();
        Boolean isSizeSupported = capabilities.isSizeSupported(width, height);
        Logging.d(TAG, "====avc heihtRange: " + heightRange + " withRange: " + widthRange + ", supported=" + isSizeSupported);

        // The size must pass the HEVC decoder as well; an AVC pass alone is not enough.
        info = selectCodec("video/hevc");
        if (info == null) return false;
        cap = info.getCapabilitiesForType("video/hevc");
        capabilities = cap.getVideoCapabilities();
        heightRange = capabilities.getSupportedHeights();
        widthRange = capabilities.getSupportedWidths();
        Boolean isSizeSupport2 = capabilities.isSizeSupported(width, height);
        Logging.d(TAG, "====hevc heihtRange: " + heightRange + " withRange: " + widthRange + ", supported=" + isSizeSupport2);

        if (!isSizeSupported || !isSizeSupport2) {
            return  false;
        }

        return true;
    }

    /**
     * Parses the label and applies the two-decoder check, so a malformed label throws from
     * getResolutionInteger instead of returning false.
     */
    public static Boolean checkResolutionSupport(String resolution) {
        Utility.VideoResolutionInteger resSize = getResolutionInteger(resolution);
        Boolean isSupport = Utility.supportVideoCodecSize(resSize.width, resSize.height);
        Logger.d(TAG, "=====checkResolutionSupport, resolution=" + resolution + ", support=" + isSupport);
        return isSupport;
    }
}
