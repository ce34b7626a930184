/*
 * Lays out an editor caption and a text field in one row, using the font and white drawable that
 * EditButton shares. The group is sized to cover both parts. Enter typed in the field calls
 * enterEvent. The entered text is read back with getInputText or replaced with setInputText.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Editor input: a caption followed by a text field fieldWidth wide. Enter in the field calls
 * enterEvent, which each use overrides.
 */
public class EditTextFiledButton extends Group {
    Label label;
    TextField textField;

    public EditTextFiledButton(String text, int fieldWidth) {
        label = new Label(text, new Label.LabelStyle(EditButton.getFont(), Color.WHITE));
        label.setTouchable(Touchable.disabled);
        addActor(label);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = EditButton.getFont();
        style.fontColor = Color.BLACK;
        style.background = EditButton.getWhite();
        // The cursor and the selection are tinted copies of the shared white drawable, so setting
        // the cursor's width leaves the shared drawable unchanged.
        Drawable cursor = EditButton.getWhite().tint(Color.BLACK);
        cursor.setMinWidth(2);
        style.cursor = cursor;
        style.selection = EditButton.getWhite().tint(Color.SKY);
        textField = new TextField("", style);
        textField.setWidth(fieldWidth);
        // The field starts 5 past the caption's preferred width; for example, a caption 80 wide
        // puts the field at x 85 and makes the group 85 + fieldWidth wide.
        textField.setPosition(label.getPrefWidth() + 5, 0);
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Either a carriage return or a line feed counts as Enter.
                if (c == '\r' || c == '\n') {
                    enterEvent();
                }
            }
        });
        addActor(textField);
        // The caption takes the field's height, so both share one row height.
        label.setSize(label.getPrefWidth(), textField.getHeight());
        setSize(textField.getX() + fieldWidth, textField.getHeight());
    }

    /**
     * Does nothing here; a subclass that overrides it decides what Enter does.
     */
    public void enterEvent() {
    }

    public TextField getTextField() {
        return textField;
    }

    public void setInputText(String text) {
        textField.setText(text);
    }

    public String getInputText() {
        return textField.getText();
    }
}
