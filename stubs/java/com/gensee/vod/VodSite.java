/*
 * Stand-in for the video SDK's playback site: releasing it logs "release" under the tag "VodSite".
 */
package com.gensee.vod;

import android.util.Log;

public class VodSite {
    public static void release() {
        Log.i("VodSite", "release");
    }
}
