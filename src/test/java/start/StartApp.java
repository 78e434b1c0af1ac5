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
        getSharedPreferences(DownloadControl.KEY_URL, MODE_PRIVATE).edit()
                .putString(DownloadControl.KEY_HOST_NAME_RELEASE, server.url()).commit();
        super.onCreate();
    }
}
