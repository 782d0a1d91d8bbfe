// Stand-in for the game's native side, whose engine is not here: it logs that the menu screen was
// launched, where the game opens it.
package com.ts.nw;

import android.util.Log;

public class FSAds {
    public static void LaunchMenuScreen() {
        Log.d("FSAds", "Menu screen launched");
    }
}
