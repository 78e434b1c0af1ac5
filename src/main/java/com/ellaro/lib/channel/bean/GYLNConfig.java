/*
 * Reads the GYLN settings asset and maps its JSON keys onto the four public fields with Gson; a
 * key absent from the file leaves its field null.
 */
package com.ellaro.lib.channel.bean;

import android.content.Context;

import com.ellaro.lib.utils.GsonUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The GYLN settings, assets/gyln_config.json: the channel's Platform and Application classes,
 * the game's app id and the GYLN login server.
 */
public class GYLNConfig {
    public String platform;
    public String application;
    public String game_appid;
    public String login_url;

    public static GYLNConfig read(Context context) throws java.io.IOException {
        try (InputStream is = context.getAssets().open("gyln_config.json");
             Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            StringBuilder json = new StringBuilder();
            char[] buffer = new char[1024];
            // Reads in chunks of 1024 chars until read reports end of stream. The try closes both
            // reader and stream, and an IOException, including a missing asset, goes to the
            // caller.
            for (int n; (n = reader.read(buffer)) > 0; ) {
                json.append(buffer, 0, n);
            }
            return GsonUtil.parseJsonToBean(json.toString(), GYLNConfig.class);
        }
    }
}
