// Starts the stand-in servers on 127.0.0.1 and points the app's settings at them.
package standin;

import java.io.File;
import java.io.IOException;

public class StandIns {
    public static AppManageServer appManage;
    public static AdServer ads;
    public static AppServer app;

    /** Puts back what the stand-ins answer at the start: ads off, and the app's three placements. */
    public static void reset() {
        appManage.reqAd("cn.calvimex.app", "android", 0);
        System.setProperty("calvimex.appmanage.root", appManage.root());
        ads.reset().placement("219901", AdServer.Format.IMAGE)
                .placement("219904", AdServer.Format.IMAGE)
                .placement("YOUR_AD_SLOT_ID", AdServer.Format.IMAGE);
        System.setProperty("quad.adserver", ads.root() + "x");
    }

    /** Starts each stand-in once; the settings are read when the app asks. */
    public static synchronized void start() throws IOException {
        if (appManage != null) return;
        appManage = (AppManageServer) new AppManageServer().start();
        ads = (AdServer) new AdServer().start();
        reset();
        app = (AppServer) new AppServer(new File("src/main/assets/data.xls.json"), 3).start();
        System.setProperty("calvimex.api.root", app.root());
    }
}
