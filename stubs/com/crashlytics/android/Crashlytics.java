// Stand-in for the Crashlytics kit, which can't be had here: a kit that Fabric starts; it reports
// no crash anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
