package com.braronix.sdk.util.channel;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the agent channel a packager wrote as the APK's zip comment; "" when there is none.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
