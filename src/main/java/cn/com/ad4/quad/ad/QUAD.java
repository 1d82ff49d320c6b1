/*
 * Initializes the ad SDK once: it stores the application context, app id and consent flag in
 * shared static fields, prepares preferences, records a location fix and starts an OAID lookup
 * whose callback saves the id. After that it starts the statistics service. Once sdkState is 1,
 * later calls return at once.
 */
package cn.com.ad4.quad.ad;

import android.content.Context;
import android.content.Intent;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.base.LocationHelper;
import cn.com.ad4.quad.base.OaidListener;
import cn.com.ad4.quad.base.QuadAdFactory;
import cn.com.ad4.quad.download.service.BiyiStatService;

import com.bun.miitmdid.core.MdidSdkHelper;

public final class QUAD extends QuadAdFactory {

    public static String Oaid = "";
    /**
     * Called by the OAID lookup. A non-null id replaces Oaid and is also written to the "oaid"
     * preference.
     */
    private static OaidListener.OaidCallback idsListener = new OaidListener.OaidCallback() {
        @Override
        public void OnIdsAvalid(String oaid) {
            if (oaid != null) {
                Oaid = oaid;
                AdRequester.savePref("oaid", Oaid);
            }
        }
    };

    public static void initSdk(Context context, String appId) {
        // Consent defaults to false.
        initSdk(context, appId, false);
    }

    public static void initSdk(Context context, String appId, Boolean agreed) {
        if (sdkState == 1) {
            return;
        }
        try {
            token100 = "YOUR_ACCESS_TOKEN";

            gdt_id = "YOUR_GDT_APP_ID";
            QUAD.context = context.getApplicationContext();

            QUAD.appId = appId;
            QUAD.agreed = agreed;
            // Preferences are set up before the OAID lookup starts, because its callback writes
            // through AdRequester.savePref.
            AdRequester.initPrefs(QUAD.context);
            LocationHelper.getInstance(QUAD.context);
            LocationHelper lh = LocationHelper.getInstance(QUAD.context);
            try {
                QUAD.latitude = (float) lh.getLocation().getLatitude();
                QUAD.longitude = (float) lh.getLocation().getLongitude();
            } catch (Exception e) {
                // -1f for both coordinates marks that no location could be read, for example when
                // getLocation yields nothing.
                QUAD.latitude = -1f;
                QUAD.longitude = -1f;
            }

            // sdkState is set before the OAID lookup, so a failure there still counts as
            // initialized. An exception thrown earlier leaves sdkState unchanged, and the next
            // call tries again.
            QUAD.sdkState = 1;

            OaidListener oaidListener = new OaidListener(idsListener);
            // A nonzero result from InitSdk clears Oaid. Otherwise the id arrives later through
            // idsListener.
            if (MdidSdkHelper.InitSdk(QUAD.context, true, oaidListener) != 0) {
                Oaid = "";
            }
        } catch (Exception e) {
        }
        try {
            Intent it = new Intent(QUAD.context, BiyiStatService.class);
            QUAD.context.startService(it);
        } catch (Exception e) {
        }
    }
}
