package start;

import com.braronix.backend.BackendServer;
import com.ellaro.app.MyApplication;
import com.ellaro.lib.channel.bean.GYLNConfig;
import com.junyu.sdk.Game8USDK;
import com.quicksdk.host.HostActivity;
import com.tencent.tauth.Tencent;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URL;

/**
 * The starts (README "Starts"): runs a program under Robolectric, then the steps given in
 * -Dsteps, separated by ';':
 *   tap ID | type ID=TEXT (ID * = the first text field) | back | wait [MS] (app time) | sleep MS (real time) |
 *   8u-user UID [TOKEN] | 8u-cancel  (what the Game8U stand-in's next sign-in reports) |
 *   8u-switch UID (the user switches account in the 8U float window) |
 *   wx-user OPENID | wx-cancel (WeChat answers the sign-in asked of it) | qq-user OPENID (what QQ's next sign-in reports) |
 *   quicksdk host calls: init | login | logout | role create|up [LEVEL] | pay YUAN [PRODUCT] | exit |
 *   realname | pause | resume; captcha ID / sms ID PHONE (type the stand-in's code into a field);
 *   menu N (the personal center's N-th tab) | item LIST N ID (tap view ID in row N of list LIST) |
 *   row LIST N (tap row N of list LIST) | drag ID (hold and drag a view to the screen's bottom middle) |
 *   server FIELD=VALUE (a policy field of the backend stand-in: packageNum, qqLogin, ...; -Dserver=F=V,F=V sets
 *   them before the app starts, e.g. patchNum, which the SDK checks at its start)
 * After each step it prints the new log lines and toasts and saves target/start/NN.png.
 * It asserts nothing. Run with: mvn test -Dtest='Start#demo' (or Start#quicksdk) -Dsteps='...'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private AppDriver driver;
    private QuickSdkHost host;
    private int shot;

    @Test
    @Config(application = MyApplication.class)
    public void demo() throws Exception {
        driver = new AppDriver();
        BackendServer server = new BackendServer(new URL(GYLNConfig.read(driver.app).login_url).getPort(), null);
        try {
            driver.launch();
            report("start");
            run(System.getProperty("steps", ""));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(application = StartApp.class)
    public void quicksdk() throws Exception {
        driver = new AppDriver();
        AppDriver.trapExit();
        if (System.getProperty("qualifiers") != null) { // e.g. +land: the game runs in landscape
            org.robolectric.RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        Intent game = new Intent(driver.app, HostActivity.class);
        try {
            host = new QuickSdkHost(driver.start(game));
            report("start");
            run(System.getProperty("steps", ""));
        } finally {
            AppDriver.untrapExit();
            StartApp.server.stop();
        }
    }

    private void run(String steps) throws Exception {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] words = step.split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                step(words[0], arg, step);
            } catch (SecurityException exited) {
                report(step);
                System.out.println("   " + exited.getMessage() + ": the run ends here");
                return;
            }
            driver.idle();
            report(step);
        }
    }

    private void step(String command, String arg, String step) throws Exception {
        switch (command) {
            case "tap":
                driver.tap(arg);
                break;
            case "type":
                driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "back":
                driver.back();
                break;
            case "wait":
                driver.settle(arg.isEmpty() ? 3000 : Long.parseLong(arg));
                break;
            case "sleep":
                Thread.sleep(Long.parseLong(arg));
                break;
            case "8u-user":
                String[] user = arg.split("\\s+");
                Game8USDK.setNextLogin(user[0], user.length > 1 ? user[1] : null);
                break;
            case "8u-switch":
                Game8USDK.getInstance().switchAccount(arg);
                break;
            case "8u-cancel":
                Game8USDK.setNextLogin(null, null);
                break;
            case "wx-user":
                driver.wechatAnswers(arg);
                break;
            case "wx-cancel":
                driver.wechatAnswers(null);
                break;
            case "qq-user":
                Tencent.setNextLogin(arg);
                break;
            case "init":
                host.init();
                break;
            case "login":
                host.login();
                break;
            case "logout":
                host.logout();
                break;
            case "role":
                String[] role = arg.split("\\s+");
                host.role("create".equals(role[0]), role.length > 1 ? role[1] : "1");
                break;
            case "pay":
                String[] pay = arg.split("\\s+", 2);
                host.pay(Double.parseDouble(pay[0]), pay.length > 1 ? pay[1] : "钻石");
                break;
            case "exit":
                host.exit();
                break;
            case "realname":
                host.realName();
                break;
            case "pause":
                driver.top().pause().stop();
                break;
            case "resume":
                driver.top().restart().resume();
                break;
            case "captcha":
                driver.type(arg, StartApp.server.lastCaptcha());
                break;
            case "sms":
                String[] sms = arg.split("\\s+");
                driver.type(sms[0], StartApp.server.smsCode(sms[1]));
                break;
            case "menu":
                android.view.View tab = ((android.view.ViewGroup) driver.find("braronix_float_main_menuitem_body")).getChildAt(Integer.parseInt(arg));
                (tab.hasOnClickListeners() ? tab : ((android.view.ViewGroup) tab).getChildAt(0)).performClick(); // landscape: its content takes the tap
                break;
            case "item":
                String[] item = arg.split("\\s+");
                int child = driver.app.getResources().getIdentifier(item[2], "id", driver.app.getPackageName());
                android.view.View view = ((androidx.recyclerview.widget.RecyclerView) driver.find(item[0]))
                        .findViewHolderForAdapterPosition(Integer.parseInt(item[1])).itemView.findViewById(child);
                if (!AppDriver.seen(view)) throw new IllegalArgumentException("no view on screen: " + item[2]);
                view.performClick();
                break;
            case "drag":
                driver.dragToBottom(arg);
                break;
            case "server":
                StartApp.policy(arg);
                break;
            case "row":
                String[] row = arg.split("\\s+");
                driver.tapItem(row[0], Integer.parseInt(row[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void report(String step) throws Exception {
        System.out.println("== " + step);
        for (String line : driver.news()) System.out.println("   " + line);
        File png = new File("target/start/" + String.format("%02d", shot++) + ".png");
        driver.screenshot(png);
        System.out.println("   screen: " + png);
    }
}
