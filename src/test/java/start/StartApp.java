package start;

import android.content.pm.PackageManager;

import com.braronix.backend.BackendServer;
import com.braronix.sdk.download.DownloadControl;
import com.ellaro.lib.channel.bean.GYLNConfig;
import com.quicksdk.apiadapter.braronix.ChannelApplication;

import java.net.URL;

/**
 * The manifest's ChannelApplication, with the backend stand-in started and the SDK's cached API
 * host pointed at it first, as the start and the tests need before the SDK's init runs.
 */
public class StartApp extends ChannelApplication {
    public static BackendServer server;

    /** Sets policy fields of the backend stand-in: FIELD=VALUE, several separated by ','. */
    public static void policy(String assignments) {
        for (String assignment : assignments.split(",")) {
            try {
                java.lang.reflect.Field field = BackendServer.class.getField(assignment.substring(0, assignment.indexOf('=')).trim());
                String value = assignment.substring(assignment.indexOf('=') + 1).trim();
                field.set(server, field.getType() == int.class ? (Object) Integer.parseInt(value)
                        : field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such policy: " + assignment, e);
            }
        }
    }

    @Override
    public void onCreate() {
        try {
            if (server != null) server.stop();
            String appKey = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("QM_APPKEY");
            server = new BackendServer(new URL(GYLNConfig.read(this).login_url).getPort(), appKey);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (System.getProperty("server") != null) policy(System.getProperty("server")); // the start's -Dserver
        getSharedPreferences(DownloadControl.KEY_URL, MODE_PRIVATE).edit()
                .putString(DownloadControl.KEY_HOST_NAME_RELEASE, server.url()).commit();
        super.onCreate();
    }
}
