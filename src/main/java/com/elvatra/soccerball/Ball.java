/*
 * Moves the ball sprite each frame. While jump is set, it rises on an upward force that gravity
 * wears down and drifts sideways, then bounces off the side edges by flipping xSpeed and the spin
 * direction. GameScreen calls resetJump and sets jump before update, and reads bounds, originX and
 * sprite for hit tests.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class Ball {

    float originX;
    private float x, y;
    private float jumpForce;
    private Texture texture;
    float xSpeed;
    private final Main game;

    Sprite sprite;
    Rectangle bounds;
    private float gravityForce;
    float rotationSpeed=0f;

    boolean jump;

    /**
     * Gravity is scaled by delta divided by this value, so it is applied once per frame at about
     * 60 fps and proportionally more on slower frames.
     */
    private final float targetFrameTime=0.017f;

    public Ball(Main game){
        this.game=game;
        jump=false;
        jumpForce=1000f;
        gravityForce=90f;
        texture=game.ballT;
        sprite=new Sprite(texture);
        bounds=new Rectangle();
        resetBall();
    }

    public void resetBall(){
        x=game.viewportW / 2 - sprite.getWidth() / 2;
        y=0;
        rotationSpeed=0;
        sprite.setRotation(0);
    }

    public void resetJump(){
        // Each kick restores the force. At delta 0.017 the force drops by 140 per frame, so it
        // turns negative after 19 frames (2600/140 ≈ 18.6) and the ball starts falling.
        jumpForce=2600f;
        gravityForce=140f;
    }

    public void update(float delta){
        if (jump) {
            // гравитация учитывает время кадра, чтобы высота прыжка не зависела от скорости системы
            y+=jumpForce*delta;
            jumpForce-=gravityForce*(delta/targetFrameTime);
            x+=xSpeed*delta;
        }
        // Bounds and originX use x before the wall clamp below, so a clamped position only reaches
        // the sprite and bounds on the next update.
        sprite.setX(x);
        sprite.setY(y);
        sprite.setRotation(sprite.getRotation()+rotationSpeed);
        bounds.set(x,y,sprite.getWidth(),sprite.getHeight());
        originX=x+sprite.getWidth()/2;

        if (x + sprite.getWidth() > game.viewportW) {
            x=game.viewportW - sprite.getWidth();
            xSpeed *= -1;
            rotationSpeed *= -1;
        }
        if (x < 0) {
            x=0;
            xSpeed *= -1;
            rotationSpeed *= -1;
        }
    }

}
