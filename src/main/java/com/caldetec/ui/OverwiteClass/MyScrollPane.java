package com.caldetec.ui.OverwiteClass;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A ScrollPane whose bars lie over the content on a track of their own: the horizontal one along
 * the bottom from hScrollBarStartX, hScrollBarWidth long (the pane's width when 0); the vertical
 * one at the right edge, as tall as its track's min height. Both are moved by the style's
 * scrollX/scrollY. With scrollBarAlwaysShow the bars never fade out. A touch in the bottom
 * scrollBarCantTouchSize of the pane never grabs a bar; it scrolls the content.
 */
public class MyScrollPane extends ScrollPane {

    public static class ScrollPaneStyle extends ScrollPane.ScrollPaneStyle {
        public float scrollX;
        public float scrollY;
    }

    public float hScrollBarStartX;
    public float hScrollBarWidth;
    public boolean scrollBarAlwaysShow;
    public float scrollBarCantTouchSize;
    ScrollPaneStyle myStyle;
    float parentAlpha;

    public MyScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
        myStyle = style;
        setScrollbarsOnTop(true);
        addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScrollBarTouch(y >= scrollBarCantTouchSize);
                return false;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.parentAlpha = parentAlpha;
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void drawScrollBars(Batch batch, float r, float g, float b, float a) {
        if (scrollBarAlwaysShow) {
            a = getColor().a * parentAlpha;
        }
        if (a <= 0) {
            return;
        }
        batch.setColor(r, g, b, a);
        Actor widget = getActor();
        if (isScrollX() && myStyle.hScroll != null && myStyle.hScrollKnob != null) {
            Drawable bar = myStyle.hScroll;
            Drawable knob = myStyle.hScrollKnob;
            float width = hScrollBarWidth > 0 ? hScrollBarWidth : getWidth();
            float x = hScrollBarStartX + myStyle.scrollX;
            float y = myStyle.scrollY;
            float knobWidth = Math.max(knob.getMinWidth(), width * getWidth() / widget.getWidth());
            bar.draw(batch, x, y, width, bar.getMinHeight());
            knob.draw(batch, x + (width - knobWidth) * getVisualScrollPercentX(),
                    y + (bar.getMinHeight() - knob.getMinHeight()) / 2, knobWidth, knob.getMinHeight());
        }
        if (isScrollY() && myStyle.vScroll != null && myStyle.vScrollKnob != null) {
            Drawable bar = myStyle.vScroll;
            Drawable knob = myStyle.vScrollKnob;
            float height = bar.getMinHeight() > 0 ? bar.getMinHeight() : getHeight();
            float x = getWidth() - bar.getMinWidth() + myStyle.scrollX;
            float y = myStyle.scrollY;
            float knobHeight = Math.max(knob.getMinHeight(), height * getHeight() / widget.getHeight());
            bar.draw(batch, x, y, bar.getMinWidth(), height);
            knob.draw(batch, x + (bar.getMinWidth() - knob.getMinWidth()) / 2,
                    y + (height - knobHeight) * (1 - getVisualScrollPercentY()), knob.getMinWidth(), knobHeight);
        }
    }
}
