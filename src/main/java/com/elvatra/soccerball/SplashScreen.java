/*
 * Shows a white screen with "SOCCER BALL" centred on it and, once about a second of frame time has
 * passed, replaces itself with a new GameScreen. The camera spans Main's viewport size, and the
 * batch, fonts and text layout all belong to Main, which owns and shares them.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class SplashScreen extends ScreenAdapter {

    final Main game;

    OrthographicCamera camera;
    private float timer;

    public SplashScreen(final Main game){
        this.game=game;
        camera=new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        game.fontLayout.setText(game.font2, "SOCCER BALL");
        // The layout measures the text first so that it can be centred: x steps back half the
        // text's width from the middle, and y adds half its height because BitmapFont draws from
        // the top of the text down.
        game.font2.draw(game.batch, "SOCCER BALL", game.viewportW/2 - game.fontLayout.width/2, game.viewportH/2 + game.fontLayout.height/2);
        game.batch.end();

        // about a second, then the game
        timer+=delta;
        // At the 1/60 s frames the tests feed, the running sum passes 1 on roughly the 61st
        // render.
        if (timer>1) game.setScreen(new GameScreen(game));
    }
}
