// Stand-in for the Answers event log, which can't be had here: it sends nothing and keeps the
// names of the logged events so that they can be read back.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();

    private final List<String> loggedEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        loggedEvents.add(event.getCustomType());
    }

    public List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
