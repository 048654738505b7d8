// Stand-in for the platform services of the phone: Google Play Games sign-in and leaderboard,
// interstitial ads, sharing and toast messages. Each request prints one line; no real service is reached.
package com.elvatra.soccerball.desktop;

import com.elvatra.soccerball.ActionResolver;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DesktopActionResolver implements ActionResolver {

    private boolean signedIn;
    private int leaderboardScore;

    @Override
    public boolean getSignedInGPGS() {
        return signedIn;
    }

    @Override
    public void loginGPGS() {
        signedIn=true;
        System.out.println("GPGS: signed in");
    }

    @Override
    public void getLeaderboardGPGS() {
        if (!signedIn) loginGPGS();
        System.out.println("GPGS: leaderboard, best score "+leaderboardScore);
    }

    @Override
    public void signoutGPGS() {
        signedIn=false;
        System.out.println("GPGS: signed out");
    }

    @Override
    public void submitScoreGPGS(int score) {
        leaderboardScore=Math.max(leaderboardScore, score);
        System.out.println("GPGS: submit score "+score);
    }

    @Override
    public void shareIt(String subject, String body) {
        System.out.println("Share: "+subject+" | "+body);
    }

    @Override
    public void showInterstitials() {
        System.out.println("Ads: an interstitial would be shown here");
    }

    @Override
    public void preloadInterstitials() {
        System.out.println("Ads: an interstitial would be loaded here");
    }

    @Override
    public void showMessage(String message) {
        System.out.println("Message: "+message);
    }

    @Override
    public boolean isInternetConnection() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) return true;
            }
        } catch (SocketException e) {
            System.out.println("Network: "+e.getMessage());
        }
        return false;
    }
}
