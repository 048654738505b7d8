/*
 * Owns the shared resources. create loads preferences (seeding BEST_SCORE with 0 on first run),
 * the sprite batch, every texture and three sizes of one font, fixes the 720x1280 logical
 * viewport, then sets SplashScreen as the current screen. Screens reach these public fields
 * through their Main reference, and dispose here releases the batch, textures and fonts, so
 * GameScreen disposes only its own sounds. The ActionResolver given to the constructor is exposed
 * as handler for platform calls.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Main extends Game {

    public SpriteBatch batch;
    public float viewportW, viewportH;

    public Texture ballT;

    public Texture happy1T;
    public Texture happy2T;
    public Texture happy3T;

    public Texture unhappy1T;
    public Texture unhappy2T;
    public Texture unhappy3T;

    public Texture lineT;

    public Texture firework1T;
    public Texture firework2T;

    public Texture replayButtonT;
    public Texture shareButtonT;
    public Texture leaderboardsButtonT;

    public BitmapFont font;
    public BitmapFont font1;
    public BitmapFont font2;

    public GlyphLayout fontLayout;

    public Preferences pref;

    public ActionResolver handler;

    /**
     * The resolver is stored before create runs, so handler is ready when the first screen is
     * built.
     */
    public Main(ActionResolver resolver){
        this.handler=resolver;
    }

    @Override
    public void create() {

        pref= Gdx.app.getPreferences("game");
        // Seeds the key once and flushes so it is persisted; later runs keep the stored best
        // score.
        if (!pref.contains("BEST_SCORE")) {
            pref.putInteger("BEST_SCORE", 0);
            pref.flush();
        }

        batch=new SpriteBatch();

        ballT=new Texture(Gdx.files.internal("ball.png"));

        happy1T=new Texture(Gdx.files.internal("happy-emoji1.png"));
        happy2T=new Texture(Gdx.files.internal("happy-emoji2.png"));
        happy3T=new Texture(Gdx.files.internal("happy-emoji3.png"));

        unhappy1T=new Texture(Gdx.files.internal("unhappy-emoji1.png"));
        unhappy2T=new Texture(Gdx.files.internal("unhappy-emoji2.png"));
        unhappy3T=new Texture(Gdx.files.internal("unhappy-emoji3.png"));

        lineT=new Texture(Gdx.files.internal("line.png"));

        firework1T=new Texture(Gdx.files.internal("firework-1.png"));
        firework2T=new Texture(Gdx.files.internal("firework-2.png"));

        replayButtonT=new Texture(Gdx.files.internal("replay-button.png"));
        shareButtonT=new Texture(Gdx.files.internal("share-button.png"));
        leaderboardsButtonT=new Texture(Gdx.files.internal("leaderboards-button.png"));

        // One generator produces all three fonts and is disposed right after. The generated fonts
        // stay usable and are disposed in dispose.
        FreeTypeFontGenerator generator=new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter=new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Size 210 is the large score, 42 the best-score line and 72 the game-over title in
        // GameScreen.
        parameter.size=210;
        font=generator.generateFont(parameter);
        font.setColor(0, 0.5176471f, 1, 1);

        parameter.size=42;
        font1=generator.generateFont(parameter);
        font1.setColor(0, 0, 0, 1);

        parameter.size=72;
        font2=generator.generateFont(parameter);
        font2.setColor(0, 0, 0, 1);

        generator.dispose();

        fontLayout=new GlyphLayout();

        // размеры viewport
        viewportW=720;
        // Set before setScreen, because screen constructors such as GameScreen's read these sizes
        // for the camera and layout.
        viewportH=1280;

        setScreen(new SplashScreen(this));

    }

    @Override
    public void render() {
        // Game.render forwards the frame to the current screen's render.
        super.render();
    }

    @Override
    public void dispose() {
        // Every texture and font created in create is released here; screens must not dispose
        // them.
        batch.dispose();

        ballT.dispose();

        happy1T.dispose();
        happy2T.dispose();
        happy3T.dispose();

        unhappy1T.dispose();
        unhappy2T.dispose();
        unhappy3T.dispose();

        lineT.dispose();

        firework1T.dispose();
        firework2T.dispose();

        replayButtonT.dispose();
        shareButtonT.dispose();
        leaderboardsButtonT.dispose();

        font.dispose();
        font1.dispose();
        font2.dispose();
    }
}
