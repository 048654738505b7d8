/*
 * Runs one play session per frame. A tap on the ball kicks it up and sideways and scores; a tap
 * elsewhere pops a sad emoji; the ball falling below the screen ends the game. render reads input,
 * updates the ball, emoji, lines and fireworks, handles game over and the three buttons, then
 * draws everything in one batch. score and gameOver gate which parts run, and rising scores start
 * the swinging lines and fireworks. The best score lives in Main's preferences, and platform
 * actions go through Main's handler.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class GameScreen implements Screen {

    final Main game;

    private Ball ball;

    OrthographicCamera camera;
    private Vector3 touchPos;

    private float redC, greenC, blueC;
    private float scoreTextY;
    int score;
    int bestScore;

    private UIElement replayButton;
    private UIElement leaderboardsButton;
    private UIElement shareButton;

    private Sprite[] happyEmoji;
    private Sprite[] unhappyEmoji;
    private Sprite currentEmoji;
    private boolean emoji;
    private float emojiX, emojiY, emojiStartY;
    private float timer;

    private Firework firework1;
    private Firework firework2;

    private Line rightLine1;
    private Line rightLine2;
    private Line leftLine1;
    private Line leftLine2;

    private Sound ballSound;
    private Sound gameoverSound;

    private boolean gameOver;

    /**
     * An interstitial is requested on every tenth game over (gameoverCounter 10, 20, ...).
     */
    private int adsCounter=10;
    private int gameoverCounter;

    private String googlePlayLink="https://play.google.com/store/apps/details?id=com.elvatra.soccerball";

    public GameScreen(final Main game){
        this.game=game;
        ball=new Ball(game);
        redC=1f;
        greenC=1f;
        blueC=1f;
        scoreTextY = 1000;
        bestScore=game.pref.getInteger("BEST_SCORE");

        replayButton=new UIElement(game.replayButtonT, 26, 295);
        leaderboardsButton=new UIElement(game.leaderboardsButtonT, 257, 295);
        shareButton=new UIElement(game.shareButtonT, 488, 295);

        happyEmoji=new Sprite[3];
        happyEmoji[0]=new Sprite(game.happy1T);
        happyEmoji[1]=new Sprite(game.happy2T);
        happyEmoji[2]=new Sprite(game.happy3T);

        unhappyEmoji=new Sprite[3];
        unhappyEmoji[0]=new Sprite(game.unhappy1T);
        unhappyEmoji[1]=new Sprite(game.unhappy2T);
        unhappyEmoji[2]=new Sprite(game.unhappy3T);

        firework1=new Firework(game);
        firework2=new Firework(game);

        // Right lines sit at the right edge; left lines start off-screen by one texture width. The
        // last flag picks the swing direction in Line.
        rightLine1=new Line(game.lineT, game.viewportW, 0, false);
        rightLine2=new Line(game.lineT, game.viewportW, 0, false);
        leftLine1=new Line(game.lineT, -game.lineT.getWidth(), 0, true);
        leftLine2=new Line(game.lineT, -game.lineT.getWidth(), 0, true);

        ballSound=Gdx.audio.newSound(Gdx.files.internal("tap_ball.wav"));
        gameoverSound=Gdx.audio.newSound(Gdx.files.internal("gameover.wav"));

        touchPos=new Vector3();

        camera=new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);

    }

    // cubic ease-out: t - time, b - start, c - change, d - duration
    float emojiTween (float t, float b, float c, float d) {
		// Example with c=500 and d=0.5: at t=0.25, t/d-1 is -0.5, its cube is -0.125, so the
		// result is b+437.5. At t=d it is exactly b+500, and beyond d it exceeds 500.
		return c*((t=t/d-1)*t*t + 1) + b;
	}

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(redC, greenC, blueC, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        game.batch.setProjectionMatrix(camera.combined);

        if (Gdx.input.justTouched()){
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Converts screen pixels to viewport coordinates, flipping y so hit tests match sprite
            // positions.
            camera.unproject(touchPos);

            if (ball.bounds.contains(touchPos.x, touchPos.y)) {
                ball.resetJump();
                ball.jump=true;
                ballSound.play();

                // The horizontal distance of the tap from the ball's centre sets both sideways
                // speed and spin.
                float speedAccel=Math.abs(ball.originX-touchPos.x);

                // Score only rises when no emoji is showing, so taps during the 0.5 s emoji rise
                // kick the ball without scoring.
                if (!emoji) {
                    int emojiNum=new Random().nextInt(3);
                    emoji=true;
                    timer=0;
                    emojiX=ball.sprite.getX() + ball.sprite.getWidth()/2;
                    emojiY=ball.sprite.getY() + ball.sprite.getHeight();
                    emojiStartY=emojiY;
                    currentEmoji=happyEmoji[emojiNum];
                    currentEmoji.setX(emojiX);
                    currentEmoji.setY(emojiY);

                    score++;

                    // Before score 20, each line swing is triggered once at these exact scores.
                    // rightLine1 and leftLine1 are restarted from their current angle if still
                    // moving.
                    if (score==10) rightLine1.start();
                    if (score==14) leftLine1.start();
                    if (score==17) rightLine1.start();
                    if (score==19) leftLine1.start();
                }

                // Tapping left of centre pushes the ball right. A tap 30 px left gives xSpeed 540
                // and spin -12. A tap exactly at centre matches neither branch and keeps the
                // previous speed and spin.
                if (touchPos.x < ball.originX) {
                    ball.xSpeed=18*speedAccel;

                    if (speedAccel<=20) ball.rotationSpeed=-8;
                    if (speedAccel>20 && speedAccel<=60) ball.rotationSpeed=-12;
                    if (speedAccel>60) ball.rotationSpeed=-16;
                }

                if (touchPos.x > ball.originX) {
                    ball.xSpeed=-18*speedAccel;

                    if (speedAccel<=20) ball.rotationSpeed=8;
                    if (speedAccel>20 && speedAccel<=60) ball.rotationSpeed=12;
                    if (speedAccel>60) ball.rotationSpeed=16;
                }

            } else {

                // A miss shows a sad emoji only during play and when no emoji is already rising.
                if (!emoji && !gameOver) {
                    int emojiNum=new Random().nextInt(3);
                    emoji=true;
                    timer=0;

                    emojiX=touchPos.x;
                    emojiY=touchPos.y;
                    emojiStartY=emojiY;
                    currentEmoji=unhappyEmoji[emojiNum];
                    currentEmoji.setX(emojiX);
                    currentEmoji.setY(emojiY);
                }
            }

            // Buttons take taps only after game over. Their action runs later, once
            // isFinishedClick reports true.
            if (gameOver){

                if (replayButton.getRect().contains(touchPos.x, touchPos.y)) replayButton.doClick();
                if (leaderboardsButton.getRect().contains(touchPos.x, touchPos.y)) leaderboardsButton.doClick();
                if (shareButton.getRect().contains(touchPos.x, touchPos.y)) shareButton.doClick();
            }

        }

        ball.update(delta);

        if (emoji){
            timer+=delta;
            if (!gameOver) {
                // After game over the emoji rises over 1 s instead of 0.5 s.
                emojiY = emojiTween(timer, emojiStartY, 500, 0.5f);
            } else {
                emojiY = emojiTween(timer, emojiStartY, 500, 1);
            }
            currentEmoji.setY(emojiY);

            // The tween passes 500 only after its duration has elapsed, so the emoji hides on the
            // first frame past that.
            if (emojiY - emojiStartY > 500) emoji=false;
        }

        // Game over triggers once the ball is fully below the bottom edge. The gameOver flag keeps
        // this block to a single run per game.
        if (ball.sprite.getY() < 0 - ball.sprite.getHeight() && !gameOver) {
            gameoverCounter++;
            if (gameoverCounter % adsCounter==0) game.handler.showInterstitials();
            gameOver=true;
            rightLine1.reset();
            rightLine2.reset();
            leftLine1.reset();
            leftLine2.reset();
            timer=0;
            gameoverSound.play();

            // The game-over emoji rises from the bottom under the ball, and the buttons wait until
            // it finishes.
            emoji=true;
            emojiX=ball.sprite.getX() + ball.sprite.getWidth()/2;
            emojiY=0;
            emojiStartY=emojiY;
            currentEmoji=unhappyEmoji[0];
            currentEmoji.setX(emojiX);
            currentEmoji.setY(emojiY);

            // A new best is always saved locally but only submitted when the handler reports a
            // sign-in.
            if (score>bestScore) {
                if (game.handler.getSignedInGPGS()) game.handler.submitScoreGPGS(score);
                game.pref.putInteger("BEST_SCORE", score);
                game.pref.flush();
                System.out.println("NEW BESTSCORE");
                bestScore=score;
            }
            ball.jump=false;
            ball.sprite.setY(-1000);
        }

        if (gameOver && !emoji) {
            replayButton.update(delta);
            leaderboardsButton.update(delta);
            shareButton.update(delta);
        }

        // Replay clears score and lines, returns the ball to the bottom centre with jump still
        // false, and reloads the stored best.
        if (replayButton.isFinishedClick()) {
            replayButton.reset();
            rightLine1.reset();
            rightLine2.reset();
            leftLine1.reset();
            leftLine2.reset();
            score=0;
            ball.resetBall();
            gameOver=false;
            bestScore=game.pref.getInteger("BEST_SCORE");
        }

        if (leaderboardsButton.isFinishedClick()) {
            leaderboardsButton.reset();
            // The leaderboard opens only with a connection; otherwise a message is shown instead.
            if (game.handler.isInternetConnection()) {
                game.handler.getLeaderboardGPGS();
            }else {
                game.handler.showMessage("You need an internet connection");
            }
        }

        if (shareButton.isFinishedClick()) {
            shareButton.reset();
            game.handler.shareIt("Soccer Ball - New Android Game", "I am playing this game - "+googlePlayLink+" and my best score is "+bestScore);
        }

        if (!rightLine1.isPaused) rightLine1.update(delta);
        if (!rightLine2.isPaused) rightLine2.update(delta);
        if (!leftLine1.isPaused) leftLine1.update(delta);
        if (!leftLine2.isPaused) leftLine2.update(delta);

        // From score 20 (and 40 for the second pair), lines restart as soon as they pause, so they
        // swing continuously until game over.
        if (score>=20 && !gameOver) {
            if (rightLine1.isPaused) rightLine1.start();
            if (leftLine1.isPaused) leftLine1.start();
        }

        if (score>=40 && !gameOver) {
            if (rightLine2.isPaused) rightLine2.start();
            if (leftLine2.isPaused) leftLine2.start();
        }

        // A finished firework relaunches immediately while the score stays at or above its
        // threshold.
        if (score>=30 && !gameOver && !firework1.isActive) {
            firework1.isActive = true;
            firework1.start();
        }
        if (score>=50 && !gameOver && !firework2.isActive) {
            firework2.isActive = true;
            firework2.start();
        }

        if (firework1.isActive) firework1.update(delta);
        if (firework2.isActive) firework2.update(delta);


        // Draw order sets layering: lines and fireworks under the ball, then emoji, score text and
        // game-over UI on top.
        game.batch.begin();
        if (!rightLine1.isPaused) rightLine1.sprite.draw(game.batch);
        if (!rightLine2.isPaused) rightLine2.sprite.draw(game.batch);
        if (!leftLine1.isPaused) leftLine1.sprite.draw(game.batch);
        if (!leftLine2.isPaused) leftLine2.sprite.draw(game.batch);
        if (firework1.isActive) firework1.sprite.draw(game.batch);
        if (firework2.isActive) firework2.sprite.draw(game.batch);
        ball.sprite.draw(game.batch);

        if (emoji) currentEmoji.draw(game.batch, 1);

        game.fontLayout.setText(game.font, Integer.toString(score));
        // The score is centred horizontally using the measured layout width, and raised by its
        // height above scoreTextY.
        game.font.draw(game.batch, Integer.toString(score), game.viewportW/2 - game.fontLayout.width/2, scoreTextY + game.fontLayout.height);

        game.font1.draw(game.batch, "BEST SCORE: "+bestScore, 30, game.viewportH-30);

        if (gameOver && !emoji) {
            replayButton.draw(game.batch);
            leaderboardsButton.draw(game.batch);
            shareButton.draw(game.batch);
            game.fontLayout.setText(game.font2, "GAME OVER");
            game.font2.draw(game.batch, "GAME OVER", game.viewportW/2 - game.fontLayout.width/2, 816);
        }
        game.batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Only the sounds belong to this screen; textures and fonts are released by Main.
        ballSound.dispose();
        gameoverSound.dispose();
    }
}
