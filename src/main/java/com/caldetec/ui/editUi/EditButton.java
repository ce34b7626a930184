/*
 * Builds an editor button from a tinted white box and a label, and resizes the box around the
 * label whenever the text or the appended value changes. The font and the 1×1 white drawable are
 * static and shared by every button; EditTextFiledButton draws its field from the same two.
 * setText and appendText each store their part and then run update, so the size always follows the
 * shown text.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Editor button: a grey box showing text followed by an appended value. appendText replaces the
 * value, and getAppendText returns it alone (the cell count is parsed from it). pad is the space
 * left and right of the text.
 */
public class EditButton extends Group {
    /**
     * Both are created on first use and then kept in these static fields for every later button.
     */
    static BitmapFont font;
    static TextureRegionDrawable white;

    String text;
    String appendText = "";
    int pad;
    Image bg;
    Label label;

    public EditButton(String text, int pad) {
        this.text = text;
        this.pad = pad;
        bg = new Image(getWhite());
        bg.setColor(0.8f, 0.8f, 0.8f, 1);
        addActor(bg);
        label = new Label(text, new Label.LabelStyle(getFont(), Color.BLACK));
        label.setTouchable(Touchable.disabled);
        addActor(label);
        // Run once here so that a new button already fits its text.
        update();
    }

    static BitmapFont getFont() {
        if (font == null) {
            font = new BitmapFont();
        }
        return font;
    }

    static TextureRegionDrawable getWhite() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new TextureRegionDrawable(new Texture(pixmap));
            // The pixmap can be disposed once its pixels are in the Texture; the texture itself
            // stays in use.
            pixmap.dispose();
        }
        return white;
    }

    public void setText(String text) {
        this.text = text;
        update();
    }

    public void appendText(String appendText) {
        this.appendText = appendText;
        update();
    }

    public String getAppendText() {
        return appendText;
    }

    /**
     * The label is packed to its text first, so the box can follow it: label width plus pad on
     * each side, and label height plus 4 above and below. For example, a 60×20 label with pad 10
     * gives an 80×28 box.
     */
    void update() {
        label.setText(text + appendText);
        label.pack();
        label.setPosition(pad, 4);
        setSize(label.getWidth() + pad * 2, label.getHeight() + 8);
        bg.setSize(getWidth(), getHeight());
    }
}
