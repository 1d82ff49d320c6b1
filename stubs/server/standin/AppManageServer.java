// Stand-in for the app-manage backend SplashActivity asks whether to show ads: reqAd per bundle and os.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManageServer extends StandInServer {
    private final Map<String, Integer> reqAd = new ConcurrentHashMap<>();

    /** Sets whether the app of this bundle and os is to show ads (1) or not (0). */
    public AppManageServer reqAd(String bundle, String os, int value) {
        reqAd.put(bundle + "/" + os, value);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.equals("/backend/getAppManageInfo")) {
            send(exchange, 404, "{\"code\":404}");
            return;
        }
        String key = query.get("bundle") + "/" + query.get("os");
        Integer value = reqAd.get(key);
        boolean known = false;
        for (String app : reqAd.keySet()) known |= app.startsWith(query.get("bundle") + "/");
        if (value == null && known) {
            // A known app without an entry for this os.
            send(exchange, 200, "{\"code\":200,\"data\":[]}");
        } else if (value == null) {
            send(exchange, 200, "{\"code\":404,\"msg\":\"unknown app\",\"data\":[]}");
        } else {
            send(exchange, 200, "{\"code\":200,\"data\":[{\"bundle\":\"" + query.get("bundle") + "\",\"os\":\"" + query.get("os") + "\",\"reqAd\":" + value + "}]}");
        }
    }
}
