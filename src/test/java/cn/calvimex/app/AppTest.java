package cn.calvimex.app;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * Runs a test in the app as Robolectric hosts it, with the stand-ins started. After each test the
 * main looper runs out, so what a click posted (ButterKnife's debounce reset among them) is done,
 * and the stand-ins answer as at their start again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void settle() {
        Ui.settle();
        Ui.realClock();
        StandIns.reset();
        App.Is_Ad = false;
    }
}
