// Stand-in for Google Play Games leaderboards: the leaderboard intent opens nothing here, and
// submitScore keeps the last score per leaderboard id so that it can be read back.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final Map<String, Long> scores = new HashMap<>();

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public static Long getSubmittedScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }
}
