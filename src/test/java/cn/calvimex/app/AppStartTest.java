package cn.calvimex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import cn.calvimex.app.view.common.SplashActivity;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void clock() {
        Ui.realClock();
    }

    @Test
    public void launcherReachesMainActivity() {
        Ui.useTestClock();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Ui.start(SplashActivity.class, launcher);
        Ui.wait(Duration.ofSeconds(6));
        assertEquals(Collections.singletonList(MainActivity.class.getName()), Ui.started(splash));
    }
}
