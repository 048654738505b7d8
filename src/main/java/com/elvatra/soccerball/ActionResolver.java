/*
 * Platform hooks for sign-in, leaderboard, score submission, sharing, interstitial ads, messages
 * and connectivity checks, passed into Main.
 */
package com.elvatra.soccerball;

public interface ActionResolver {
    boolean getSignedInGPGS();
    void loginGPGS();
    void getLeaderboardGPGS();
    void signoutGPGS();
    void submitScoreGPGS(int score);
    void shareIt(String subject, String body);
    void showInterstitials();
    void preloadInterstitials();
    void showMessage(String message);
    boolean isInternetConnection();
}
