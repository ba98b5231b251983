/*
 * Logs a label and a value at error level under a fixed tag, skipping null values.
 */
package com.fg.mdp.fwgalert.util;

import android.util.Log;

public final class SecLog {
	public final static String TAG  = "[" + SecLog.class.getSimpleName() + "]";
	public static void e(String variable,String label_log) {
		if(label_log != null){
			Log.e(TAG, variable+": "+label_log);
		}
		
	}
}
