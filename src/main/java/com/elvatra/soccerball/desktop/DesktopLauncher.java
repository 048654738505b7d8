/*
 * Opens the game in a desktop window of a fixed size and frame rate, handing Main a resolver that
 * prints each platform request instead of reaching a phone service.
 */
package com.elvatra.soccerball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elvatra.soccerball.Main;

public class DesktopLauncher {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
        config.setTitle("Soccer Ball");
        // half of the 720x1280 world
        config.setWindowedMode(360, 640);
        // Ball's physics assume 60 frames a second
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Main(new DesktopActionResolver()), config);
    }
}
