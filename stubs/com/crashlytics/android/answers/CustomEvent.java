// Stand-in for an Answers event (see Answers): just its name.
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String customType;

    public CustomEvent(String customType) {
        this.customType = customType;
    }

    public String getCustomType() {
        return customType;
    }
}
