/*
 * Returns the device's last cached position, preferring the GPS provider and falling back to the
 * network provider. A lazily created singleton keeps the application context in a static field,
 * which both getLocation and the static network fallback read. The constructor is the only place
 * that sets the context, so getInstance must be called before getLocation can return anything.
 */
package cn.com.ad4.quad.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {

	private static LocationHelper instance;
	private static Context context;

	private static String TAG = LocationHelper.class.getSimpleName();

	private LocationHelper(Context context) {
		LocationHelper.context = context;
	}

	/**
	 * Only the first call creates the instance and stores the application context; later calls
	 * ignore their argument and return the same object.
	 */
	public static LocationHelper getInstance(Context context) {
		if (null == instance) {
			instance = new LocationHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns null when the context or LocationManager is missing, or when no enabled provider has
	 * a cached fix; any exception is swallowed and the value reached so far is returned.
	 */
	public Location getLocation() {
		Location location = null;
		try {
			if (null != context) {
				LocationManager locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				if(locationManager == null) {
					return null;
				}
				// A null GPS fix or a disabled GPS provider both lead to the network fallback.
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (null == location) {
						location = getNetworkLocation();
					}
				} else {
					location = getNetworkLocation();
				}
			}
		} catch (Exception e) {
		}
		return location;
	}

	private static Location getNetworkLocation() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			if (locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// Asks for one network update, which ends itself, then reads only the cached
				// last-known fix.
				locationManager.requestSingleUpdate(
						LocationManager.NETWORK_PROVIDER, locationListener, null);
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
		}
		return location;
	}

	/**
	 * Shared listener for the single network update; it ignores the delivered fix and only logs
	 * provider events.
	 */
	private static LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "onStatusChanged");
		}
	};
}
