/*
 * Stand-in for com.google.android.gms.games.LeaderboardsClient, not the real library: no games
 * service is reached; the best score of each leaderboard id is kept in memory for the process.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    private static final Map<String, Long> bestScores = new HashMap<>();

    LeaderboardsClient() {
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        boolean newBest;
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            newBest = best == null || score > best;
            if (newBest) bestScores.put(leaderboardId, score);
        }
        return Tasks.forResult(new ScoreSubmissionData(leaderboardId, score, newBest));
    }
}
