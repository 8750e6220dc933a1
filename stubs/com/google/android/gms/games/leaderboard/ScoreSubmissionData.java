/*
 * Stand-in for com.google.android.gms.games.leaderboard.ScoreSubmissionData, not the real
 * library: the leaderboard id, the submitted score and whether it became the best one.
 */
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {

    private final String leaderboardId;
    private final long score;
    private final boolean newBest;

    public ScoreSubmissionData(String leaderboardId, long score, boolean newBest) {
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.newBest = newBest;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public long getScore() {
        return score;
    }

    public boolean isNewBest() {
        return newBest;
    }
}
