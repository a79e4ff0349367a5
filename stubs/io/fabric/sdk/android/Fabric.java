// Stand-in for the Fabric crash-reporting SDK, which can't be had here: it starts with the kits
// it is given and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
