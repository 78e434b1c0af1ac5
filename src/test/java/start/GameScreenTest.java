package start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A test of the SDK's screens: the game opened on the QuickSDK host, the backend stand-in stopped after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameScreenTest {
    protected AppDriver driver;
    protected QuickSdkHost host;

    @Before
    public void openGame() {
        driver = new AppDriver();
        host = QuickSdkHost.openGame(driver);
    }

    @After
    public void stopBackend() {
        StartApp.server.stop();
    }
}
