/*
 * Lazily created singleton that reports whether any network is connected by scanning all
 * NetworkInfo entries from ConnectivityManager. The Context given to the first getInstance call is
 * kept for the life of the process; later calls ignore their argument.
 */
package com.fenrovex.fuckinglib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {
	
	private static NetworkStatus instance = null;
	private Context context = null;

	private NetworkStatus(Context context) {
		this.context = context;
	}
	
    public static NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }
	
	/**
	 * Returns true on the first network in CONNECTED state; false when the manager or the list is
	 * null.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
		        for (int i = 0; i < info.length; i++) {
		            if (info[i].getState() == NetworkInfo.State.CONNECTED)
		            {	            	
		                return true;
		            }
		        }
	        }
		}
        return false;
    }
}
