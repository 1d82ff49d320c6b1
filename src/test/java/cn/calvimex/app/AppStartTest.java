package cn.calvimex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import cn.calvimex.app.view.common.SplashActivity;

public class AppStartTest extends AppTest {

    @Test
    public void launcherReachesMainActivity() {
        Ui.useTestClock();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Ui.start(SplashActivity.class, launcher);
        Ui.wait(Duration.ofSeconds(6));
        assertEquals(Collections.singletonList(MainActivity.class.getName()), Ui.started(splash));
    }
}
