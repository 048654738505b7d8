/*
 * JUnit tests that run the whole game one frame at a time by calling Main.render themselves, with
 * libGDX's globals replaced by Mockito mocks. Each test builds a fresh Main over new mocks and a
 * cleared "game" preferences store. start() runs the splash until a GameScreen is up, tap()
 * presents a touch for exactly one frame, and field() reads private state by reflection, so tests
 * can check what the screen, ball, lines and fireworks hold after each step.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.stubbing.Answer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

// The game without a window: libGDX's headless backend, with GL, graphics, audio and input mocked.
// The window is 720x1280 pixels here, so a tap's pixel is its world point (y counted from the top).
class SoccerBallTest {

    GL20 gl;
    Input input;
    Sound tapSound, gameoverSound;
    ActionResolver resolver;
    Main main;

    @BeforeAll
    static void headless() {
        HeadlessApplicationConfiguration config=new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from ever calling render, so only the tests
        // advance frames; creating the application sets Gdx.app and Gdx.files once for all tests.
        config.updatesPerSecond=-1;
        new HeadlessApplication(new ApplicationAdapter(){}, config);
    }

    @BeforeEach
    void setUp() {
        // every GL object gets handle 1, shaders compile and link
        gl=mock(GL20.class, inv -> inv.getMethod().getReturnType()==int.class ? 1 : RETURNS_DEFAULTS.answer(inv));
        // Writes 1 into the status IntBuffer, the call's third argument, so shader compile and
        // link checks report success and shaders built by Main count as compiled.
        Answer<Void> ok=inv -> { inv.<IntBuffer>getArgument(2).put(0, 1); return null; };
        doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl=Gdx.gl20=gl;
        Gdx.graphics=mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(720);
        when(Gdx.graphics.getHeight()).thenReturn(1280);
        // Each frame is 1/60 s, the same rate the desktop launcher sets.
        when(Gdx.graphics.getDeltaTime()).thenReturn(1/60f);
        tapSound=mock(Sound.class);
        gameoverSound=mock(Sound.class);
        Gdx.audio=mock(Audio.class);
        // Only tap_ball.wav maps to tapSound, and any other sound file maps to gameoverSound, so
        // verify can tell the two sounds apart.
        when(Gdx.audio.newSound(any())).thenAnswer(inv -> inv.<FileHandle>getArgument(0).name().equals("tap_ball.wav") ? tapSound : gameoverSound);
        input=mock(Input.class);
        Gdx.input=input;
        // Empties the preferences Main reads its best score from, so a score stored by one test
        // doesn't carry into the next.
        Gdx.app.getPreferences("game").clear();
        resolver=mock(ActionResolver.class);
        main=new Main(resolver);
    }

    GameScreen start() {
        main.create();
        // The splash needs about 61 frames at 1/60 s, so 70 is enough. The extra render afterwards
        // lets the new GameScreen draw its first frame before a test taps.
        for (int i=0; i<70 && !(main.getScreen() instanceof GameScreen); i++) main.render();
        main.render();
        return (GameScreen)main.getScreen();
    }

    void frames(int n) {
        for (int i=0; i<n; i++) main.render();
    }

    void tap(float x, float y) {
        when(input.justTouched()).thenReturn(true);
        when(input.getX()).thenReturn((int)x);
        // World y counts up from the bottom but input y counts down from the top, so a world point
        // at y 100 becomes pixel 1180.
        when(input.getY()).thenReturn(1280-(int)y);
        main.render();
        // justTouched is true for that one render only. getX and getY keep their values, which is
        // harmless because they are read only with a fresh touch.
        when(input.justTouched()).thenReturn(false);
    }

    // one tap on the ball, then it falls out and the game-over emoji has risen
    void playRound() {
        tap(350, 100);
        frames(120);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses. A
            // missing field is rethrown as AssertionError, so the test fails instead of needing a
            // checked exception.
            Field f=o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T)f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void startShowsSplashThenGameScreen() {
        Gdx.app.getPreferences("game").putInteger("BEST_SCORE", 7);
        main.create();
        assertInstanceOf(SplashScreen.class, main.getScreen());
        // 55 frames is about 0.92 s, still under the splash's one second; 10 more frames pass it.
        frames(55);
        assertInstanceOf(SplashScreen.class, main.getScreen());
        frames(10);
        GameScreen screen=assertInstanceOf(GameScreen.class, main.getScreen());
        main.render();
        verify(gl, atLeastOnce()).glClearColor(1, 1, 1, 1);
        assertEquals(7, screen.bestScore);
        assertEquals(0, screen.score);
        Ball ball=field(screen, "ball");
        // The ball starts centred in the 720-wide world, at x 360, with its sprite resting on the
        // bottom edge.
        assertEquals(360, ball.originX);
        assertEquals(0, ball.sprite.getY());
    }

    @Test
    void tapOnBallJumpsScoresAndFloatsHappyEmoji() {
        GameScreen screen=start();
        Ball ball=field(screen, "ball");
        // The point (350, 100) lies on the resting ball, 10 left of its centre.
        tap(350, 100);
        verify(tapSound).play();
        assertEquals(1, screen.score);
        Sprite emoji=field(screen, "currentEmoji");
        assertTrue(Arrays.asList((Sprite[])field(screen, "happyEmoji")).contains(emoji));
        float emojiY=emoji.getY();
        frames(10);
        assertTrue(ball.sprite.getY()>100);
        assertTrue(emoji.getY()>emojiY);
    }

    @Test
    void tapBesideBallFloatsUnhappyEmojiAndScoresNothing() {
        GameScreen screen=start();
        // The point (100, 600) is far from the ball; the miss places an unhappy emoji at the tap's
        // x, give or take one pixel.
        tap(100, 600);
        assertEquals(0, screen.score);
        verify(tapSound, never()).play();
        Sprite emoji=field(screen, "currentEmoji");
        assertTrue(Arrays.asList((Sprite[])field(screen, "unhappyEmoji")).contains(emoji));
        assertEquals(100, emoji.getX(), 1);
    }

    @Test
    void ballFallingOutEndsGameAndKeepsNewBestScore() {
        when(resolver.getSignedInGPGS()).thenReturn(true);
        GameScreen screen=start();
        // After a centred tap the ball rises and falls back out in under 50 frames, which ends the
        // game.
        tap(360, 100);
        frames(50);
        verify(gameoverSound).play();
        boolean gameOver=field(screen, "gameOver");
        assertTrue(gameOver);
        Sprite emoji=field(screen, "currentEmoji");
        assertSame(((Sprite[])field(screen, "unhappyEmoji"))[0], emoji);
        float emojiY=emoji.getY();
        // The 70 further frames let the emoji finish rising. After that the screen has stored the
        // score, which is now the best.
        frames(70);
        assertTrue(emoji.getY()>emojiY);
        // the emoji is gone: GAME OVER and the buttons show
        boolean floating=field(screen, "emoji");
        assertFalse(floating);
        assertEquals(1, screen.bestScore);
        // A new HeadlessPreferences reads the file under .prefs/ again, so this passes only if the
        // best score was flushed to disk.
        assertEquals(1, new HeadlessPreferences("game", ".prefs/").getInteger("BEST_SCORE"));
        // Submitted because the resolver reports signed in; no ad is shown on the first game over.
        verify(resolver).submitScoreGPGS(1);
        verify(resolver, never()).showInterstitials();
    }

    @Test
    void lowerScoreLeavesBestScore() {
        // A stored best of 5 beats the round's single point, so both the stored and shown best
        // stay at 5 and nothing is submitted even when signed in.
        Gdx.app.getPreferences("game").putInteger("BEST_SCORE", 5);
        when(resolver.getSignedInGPGS()).thenReturn(true);
        GameScreen screen=start();
        playRound();
        assertEquals(5, main.pref.getInteger("BEST_SCORE"));
        assertEquals(5, screen.bestScore);
        verify(resolver, never()).submitScoreGPGS(anyInt());
    }

    @Test
    void everyTenthGameOverAsksForAnAd() {
        start();
        for (int i=1; i<=10; i++) {
            if (i>1) {
                // The point (129, 398) is the replay button. Its click takes 0.2 s, or 12 frames,
                // so 15 frames let it finish and start the new round.
                tap(129, 398);
                frames(15);
            }
            playRound();
            // Integer division gives 0 for rounds 1 to 9 and 1 at round 10, so the ad is asked for
            // exactly once, on the tenth game over.
            verify(resolver, times(i/10)).showInterstitials();
        }
        // signed out: the new best of the first round is not submitted
        verify(resolver, never()).submitScoreGPGS(anyInt());
    }

    @Test
    void replayButtonStartsNewRound() {
        GameScreen screen=start();
        playRound();
        // Changed after the round, so the assert below shows that replay reloads the best score
        // from preferences.
        main.pref.putInteger("BEST_SCORE", 9);
        tap(129, 398);
        // Right after the tap the game is still over; the replay waits for the button's click
        // animation to end.
        boolean gameOver=field(screen, "gameOver");
        assertTrue(gameOver);
        frames(15);
        gameOver=field(screen, "gameOver");
        assertFalse(gameOver);
        assertEquals(0, screen.score);
        assertEquals(9, screen.bestScore);
        Ball ball=field(screen, "ball");
        assertEquals(360, ball.originX);
        assertEquals(0, ball.sprite.getY());
    }

    @Test
    void leaderboardsButtonNeedsConnection() {
        start();
        playRound();
        // The point (360, 398) is the leaderboards button. The mocked resolver reports no
        // connection by default, so only a message is shown.
        tap(360, 398);
        frames(15);
        verify(resolver).showMessage("You need an internet connection");
        verify(resolver, never()).getLeaderboardGPGS();
        when(resolver.isInternetConnection()).thenReturn(true);
        tap(360, 398);
        frames(15);
        verify(resolver).getLeaderboardGPGS();
    }

    @Test
    void shareButtonSharesBestScore() {
        Gdx.app.getPreferences("game").putInteger("BEST_SCORE", 3);
        start();
        playRound();
        // The point (591, 398) is the share button. The shared best is the stored 3, because the
        // round's single point doesn't beat it.
        tap(591, 398);
        frames(15);
        verify(resolver).shareIt("Soccer Ball - New Android Game",
                "I am playing this game - https://play.google.com/store/apps/details?id=com.elvatra.soccerball and my best score is 3");
    }

    @Test
    void linesSwingFromTheirScoresAndStopAtGameOver() {
        GameScreen screen=start();
        Line rightLine1=field(screen, "rightLine1");
        Line leftLine1=field(screen, "leftLine1");
        Line rightLine2=field(screen, "rightLine2");
        Line leftLine2=field(screen, "leftLine2");
        // Setting the score directly skips play. The tap makes it 10, which starts rightLine1
        // swinging but leaves leftLine1 paused.
        screen.score=9;
        tap(350, 100);
        assertFalse(rightLine1.isPaused);
        assertTrue(leftLine1.isPaused);
        // By 40 points, a plain render without a tap has started the other three lines.
        screen.score=40;
        main.render();
        assertFalse(leftLine1.isPaused || rightLine2.isPaused || leftLine2.isPaused);
        // the ball falls out while the lines still swing
        frames(50);
        assertTrue(rightLine1.isPaused && leftLine1.isPaused && rightLine2.isPaused && leftLine2.isPaused);
    }

    @Test
    void fireworksFlyFromThirtyAndFifty() {
        GameScreen screen=start();
        Firework firework1=field(screen, "firework1");
        Firework firework2=field(screen, "firework2");
        // Rendering without any tap is enough: 30 points launches only firework1, and 50 launches
        // firework2 as well.
        screen.score=30;
        main.render();
        assertTrue(firework1.isActive);
        assertFalse(firework2.isActive);
        screen.score=50;
        main.render();
        assertTrue(firework2.isActive);
    }

    @Test
    void noPointWhileEmojiFloats() {
        GameScreen screen=start();
        Ball ball=field(screen, "ball");
        // The second tap comes while the first tap's emoji still floats, so it scores nothing.
        tap(350, 100);
        tap(350, 100);
        assertEquals(1, screen.score);
        // After 35 frames the emoji is gone. The tap aims 100 above the ball sprite's bottom edge,
        // wherever the ball has moved, so it lands on the ball again.
        frames(35);
        tap(ball.originX, ball.sprite.getY()+100);
        assertEquals(2, screen.score);
    }

    @Test
    void tapSideSetsSidewaysSpeedAndSpin() {
        GameScreen screen=start();
        Ball ball=field(screen, "ball");
        // A tap 70 left of the centre at 360 gives a sideways speed of 18 per unit of offset,
        // 18*70 = 1260, and a spin of -16.
        tap(290, 100);
        assertEquals(18*70, ball.xSpeed, 1);
        assertEquals(-16, ball.rotationSpeed);
        tap(ball.originX+30, 150);
        // A tap 30 right of the centre gives 18*30 the other way. The tolerance of 18 covers up to
        // one unit lost when tap() truncates x to an int; this tap sets spin 12 instead.
        assertEquals(-18*30, ball.xSpeed, 18);
        assertEquals(12, ball.rotationSpeed);
    }

    @Test
    void ballBouncesOffBothWalls() {
        main.create();
        // The ball is built and updated directly, without a screen. At 6000 per second it reaches
        // a wall within a few frames.
        Ball ball=new Ball(main);
        ball.jump=true;
        // Each loop stops as soon as the speed changes sign, so the asserts show that a wall flips
        // both speed and spin without changing their size.
        ball.xSpeed=6000;
        ball.rotationSpeed=-8;
        for (int i=0; i<10 && ball.xSpeed>0; i++) ball.update(1/60f);
        assertEquals(-6000, ball.xSpeed);
        assertEquals(8, ball.rotationSpeed);
        for (int i=0; i<20 && ball.xSpeed<0; i++) ball.update(1/60f);
        assertEquals(6000, ball.xSpeed);
        assertEquals(-8, ball.rotationSpeed);
    }

    @Test
    void buttonClickIsFinishedAfterPressUntilReset() {
        main.create();
        UIElement button=new UIElement(main.replayButtonT, 26, 295);
        button.doClick();
        // At 0.1 s the press is mid-animation: the scale is below 1 and the click isn't finished.
        button.update(0.1f);
        assertFalse(button.isFinishedClick());
        assertTrue(button.sprite.getScaleX()<1);
        // The total of 0.25 s passes CLICK_TIME of 0.2, so the scale is back to 1 and the click is
        // finished. It stays finished through later updates until reset.
        button.update(0.15f);
        assertTrue(button.isFinishedClick());
        assertEquals(1, button.sprite.getScaleX());
        button.update(0.1f);
        assertTrue(button.isFinishedClick());
        button.reset();
        assertFalse(button.isFinishedClick());
    }

    @Test
    void linesSwingInAndComeBackToRest() {
        main.create();
        for (boolean isLeftLine : new boolean[]{true, false}) {
            // The test runs twice: left lines swing to negative rotation and right lines to
            // positive, so the widest swing is measured with the sign flipped for the left one.
            Line line=new Line(main.lineT, 0, 0, isLeftLine);
            line.start();
            float widest=0;
            for (int i=0; i<300 && !line.isPaused; i++) {
                line.update(1/60f);
                widest=Math.max(widest, isLeftLine ? -line.sprite.getRotation() : line.sprite.getRotation());
            }
            assertTrue(line.isPaused);
            // Within 300 frames (5 s), each line must swing at least 70 degrees and come back to
            // rest at 0.
            assertTrue(widest>=70);
            assertEquals(0, line.sprite.getRotation());
        }
    }

    @Test
    void fireworkFliesBurstsAndEnds() {
        main.create();
        Firework firework=new Firework(main);
        firework.start();
        boolean burst=false;
        for (int i=0; i<600 && firework.isActive; i++) {
            firework.update(1/60f);
            // The burst is detected by the firework switching its drawn sprite to sprite2.
            burst|=firework.sprite==firework.sprite2;
        }
        assertTrue(burst);
        assertFalse(firework.isActive);
        // Within 600 frames (10 s) the firework must have burst and finished, having climbed at
        // least to its target height.
        assertTrue(firework.y>=firework.targetY);
    }
}
