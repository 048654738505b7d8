/*
 * A tappable sprite with a brief press animation. doClick starts the press, and the caller must
 * call update every frame to shrink the sprite and restore it over CLICK_TIME seconds. After that,
 * finishedClick stays true until reset, so the screen can poll isFinishedClick to run the action
 * once the animation ends and then reset the button for its next use.
 */
package com.elvatra.soccerball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class UIElement {

    Sprite sprite;
    private Rectangle rect;

    private boolean pressed;
    private boolean finishedClick;
    private float timer;

    final float CLICK_TIME=0.2f;

    public UIElement(Texture texture, float x, float y){
        sprite=new Sprite(texture);
        sprite.setX(x);
        sprite.setY(y);
        // The hit rectangle is fixed at the unscaled size, so taps are tested against the full
        // button even while it is shrunk.
        rect=new Rectangle(x, y, sprite.getWidth(), sprite.getHeight());
    }

    public Rectangle getRect(){
        return rect;
    }

    public void doClick(){
        // A second tap during the animation, or after it but before reset, is ignored, so one
        // press can't be counted twice.
        if (!pressed && !finishedClick) {
            pressed=true;
            timer=0;
        }
    }

    public void update(float delta){
        if (pressed) {
            timer+=delta;
            // the button shrinks a little and comes back
            if (timer<CLICK_TIME) {
                // The sine runs from 0 up to 1 and back to 0 as timer goes from 0 to CLICK_TIME.
                // At 0.1 s the scale bottoms out at 1-0.1*1 = 0.9.
                sprite.setScale(1-0.1f*(float)Math.sin(Math.PI*timer/CLICK_TIME));
            } else {
                sprite.setScale(1);
                pressed=false;
                finishedClick=true;
            }
        }
    }

    public boolean isFinishedClick(){
        return finishedClick;
    }

    /**
     * Only clears the finished flag, so the element can be clicked again; scale and timer were
     * already restored by update.
     */
    public void reset(){
        finishedClick=false;
    }

    public void draw(SpriteBatch batch){
        sprite.draw(batch);
    }

}
