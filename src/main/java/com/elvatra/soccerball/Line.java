/*
 * Swings a line sprite about its bottom-left corner. start unpauses it; update turns it at 80
 * degrees per second out to about 70 degrees and back to within 5 of zero, then pauses and clears
 * the angle. Left lines swing to negative angles first, right lines to positive.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Line {

    Sprite sprite;

    private float rot;
    public boolean isLeftLine;
    public boolean isPaused;
    public int state;

    final int ROTATE_RIGHT=1;
    final int ROTATE_LEFT=2;

    public Line(Texture texture, float x, float y, boolean isLeftLine){
        sprite=new Sprite(texture);
        sprite.setY(y);
        sprite.setX(x);
        sprite.setOrigin(0, 0);

        this.isLeftLine=isLeftLine;

        isPaused=true;
        rot=0;

    }

    /**
     * Calling start on a moving line restarts the outward phase from its current angle, since rot
     * is not cleared.
     */
    public void start(){
        isPaused=false;
        if (isLeftLine) state=ROTATE_RIGHT;
        else state=ROTATE_LEFT;
    }

    public void reset(){
        rot=0;
        sprite.setRotation(rot);
        isPaused=true;
    }

    public void update(float delta){

        if (isLeftLine) {

            if (state==ROTATE_RIGHT) {
                // rot goes negative for left lines, so the magnitude is compared. At 60 fps each
                // step is about 1.33 degrees, about 53 frames outward.
                if (Math.abs(rot%360)<70) {
                    rot-=80*delta;
                } else {
                    state=ROTATE_LEFT;
                }
            }

            if (state==ROTATE_LEFT) {
                // Still more than 5 degrees out, so keep swinging back.
                if (rot%360<-5) {
                    rot+=80*delta;
                } else {
                    isPaused=true;
                    rot=0;
                }
            }

        }

        if (!isLeftLine) {

            if (state==ROTATE_LEFT) {
                if (rot%360<70) {
                    rot+=80*delta;
                } else {
                    state=ROTATE_RIGHT;
                }
            }

            if (state==ROTATE_RIGHT) {
                // Mirror of the left line: stop once within 5 degrees of zero.
                if (rot%360>5) {
                    rot-=80*delta;
                } else {
                    isPaused=true;
                    rot=0;
                }
            }

        }

        sprite.setRotation(rot);


    }

}
