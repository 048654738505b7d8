/*
 * Animates one firework in three stages. A streak flies from a random point on the bottom edge
 * toward a point at x=400, then shrinks vertically. It then swaps to a burst sprite that grows to
 * a random scale and fades out. start prepares each launch and update advances it; isActive turns
 * false once alpha is below 0.1, which GameScreen uses as the cue to relaunch.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

public class Firework {

    float x, y;
    private float alpha;
    float directionX, directionY, speed;
    float scaleY;
    float startX, startY, targetY, targetX;
    float scale;
    private float distance;

    final int MOVING_UP=1;
    final int SCALE_DOWN=2;
    final int EXPLOSION=3;

    private final Main game;
    int state;

    Color color;
    private Color[] colors;

    Sprite sprite1;
    Sprite sprite2;
    Sprite sprite;

    boolean isActive;

    public Firework(Main game){
        this.game=game;

        colors=new Color[7];
        colors[0]=Color.BLUE;
        colors[1]=Color.YELLOW;
        colors[2]=Color.GREEN;
        colors[3]=Color.YELLOW;
        colors[4]=Color.RED;
        colors[5]=Color.MAGENTA;
        colors[6]=Color.RED;

        sprite1=new Sprite(game.firework1T);
        sprite1.setOrigin(0, 0);
        sprite1.setRotation(-45);
        scaleY=1;

        sprite2=new Sprite(game.firework2T);
        sprite2.setOriginCenter();

        speed=1500f;

        sprite=sprite1;

    }

    public void start(){
        isActive=true;
        alpha=1f;
        Random rnd=new Random();
        // nextFloat()+0.5 lies in [0.5, 1.5), clamped to [1, 1.4]: 0.3 gives 0.8, then 1; 0.95
        // gives 1.45, then 1.4.
        scale=rnd.nextFloat()+0.5f;
        if (scale>1.4f) scale=1.4f;
        if (scale<1f) scale=1;
        color=colors[rnd.nextInt(7)];
        x=rnd.nextFloat()*game.viewportW;
        y=0;
        startX=x;
        startY=y;
        // With the 1280-high viewport this is nextFloat()*440+400, so the streak stops between 400
        // and 840.
        targetY=rnd.nextFloat()* (game.viewportH/2-200) + 400;
        targetX=400;
        state=MOVING_UP;
        // Dividing by the distance makes the direction a unit vector, so speed alone sets pixels
        // per second.
        distance=(float)Math.sqrt(Math.pow(targetX-x, 2)+Math.pow(targetY-y, 2));
        directionX=(targetX-x)/distance;
        directionY=(targetY-y)/distance;

        sprite=sprite1;

        sprite2.setScale(0.5f);

        scaleY=1;

        // The streak's rotation comes from the start-to-target angle minus 90 degrees, so it is
        // oriented along its path.
        double angle = Math.atan2(startY-targetY, startX-targetX) - Math.PI/2;

        sprite.setScale(scaleY);
        sprite.setX(startX);
        sprite.setY(startY);
        sprite.setRotation((float)Math.toDegrees(angle));
        sprite.setColor(color);

    }

    public void update(float delta){

        // Once the target height is reached, this branch runs every frame and sets SCALE_DOWN
        // again. The block below then switches straight back to EXPLOSION because scaleY stays at
        // or below zero.
        if (y < targetY) {
            x+=directionX*speed*delta;
            y+=directionY*speed*delta;
            sprite.setX(x);
            sprite.setY(y);
        } else {
            state=SCALE_DOWN;
        }

        if (state==SCALE_DOWN){
            if (scaleY>0) {
                // Shrinks by 5 per second, so the streak collapses in about 0.2 s.
                scaleY-=5*delta;
                sprite.setScale(1f, scaleY);
            } else {
                state=EXPLOSION;
                sprite=sprite2;
                sprite.setX(x-sprite2.getWidth()/2);
                sprite.setY(y-sprite2.getHeight()/2);
                sprite.setColor(color);
            }

        }

        if (state==EXPLOSION){
            float currentScale=sprite.getScaleX();
            // Checked before the fade step, so deactivation happens on the frame after alpha drops
            // under 0.1.
            if (alpha<0.1) isActive=false;
            if (currentScale<scale) {
                // Grows 7 per second from the 0.5 set in start: reaching 1.4 takes about 0.13 s.
                sprite.setScale(currentScale+7*delta);
            } else {
                // Fades 2 per second, so going from 1 to below 0.1 takes about 0.45 s.
                if (alpha>0.1) alpha-=2*delta;
                sprite.setAlpha(alpha);
            }
        }

    }

}
