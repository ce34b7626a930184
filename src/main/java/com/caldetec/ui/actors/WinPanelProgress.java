/*
 * Shows an animated progress bar on the win screen that fills toward the last unlock threshold,
 * with three chest markers and a percentage label. The constructor builds the stretched
 * background, a nine-patch fill, the light strip texture and the markers. initData then saves the
 * won cups into GameData, reads the unlock value before and after, and sets the bar to the
 * starting fraction. Each frame progressAnimation moves the fraction toward the target through
 * setProgress, which resizes the fill, updates the label and tells every marker. On arrival it
 * either starts the opening of the chest GameData picked or calls progressFinishRunable, while
 * draw paints short fills by hand and fades in the light strip.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.Audio.AudioManager;

public class WinPanelProgress extends Group {
    Image progressDi;

    Image progressImage;
    Texture progressTexture;
    Texture progressLightTexture;
    ProgressBox[] progressBox;

    /**
     * Group-local layout: progressStartX/Y is where the fill starts, progressWidth is the fill
     * length at 100%, and progressR is the nine-patch's horizontal inset. useProgressWidth is the
     * fill length currently shown.
     */
    float progressStartX, progressStartY,useProgressWidth, progressWidth, progressR, midStretchWidth;

    Label processLabel;

    /**
     * Scratch buffer for one quad: four vertices of five floats each (x, y, packed color, u, v),
     * the layout that Batch.draw(Texture, float[], int, int) reads. It is overwritten for every
     * quad drawn.
     */
    private float[] vertices = new float[5 * 4];

    boolean showProgressImageFlag = false;

    float progressLightStartX, progressLightStartY;
    /**
     * One Color instance is reused every frame to build the tint of the partly revealed light
     * strip.
     */
    Color progressLightColor;
    float progressLightPackedColor;

    public WinPanelProgress(float progressStartX, float progressStartY, float progressLightStartX, float progressLightStartY, float progressWidth,float progressR,float midStretchWidth,float diWidth,float diHeight) {


        this.progressStartX = progressStartX;
        this.progressStartY = progressStartY;
        this.progressWidth = progressWidth;
        this.progressR = progressR;
        this.midStretchWidth=midStretchWidth;

        this.progressLightStartX = progressLightStartX;
        this.progressLightStartY = progressLightStartY;

        progressLightColor = new Color();

        Texture progressDiTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progressDi.png", Texture.class);

        // Each split sits just under half the texture, so nearly the whole image is corners. Only
        // a thin middle band stretches when the patch is sized to diWidth by diHeight.
        NinePatch di = new NinePatch(progressDiTexture,
                progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getWidth() / 2 - 1,
                progressDiTexture.getHeight() / 2 - 1, progressDiTexture.getHeight() / 2 - 1);

        progressDi = new Image(di);
        progressDi.setSize(diWidth,diHeight);

        addActor(progressDi);

        progressTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progress.png", Texture.class);

        // Left and right insets of progressR keep the rounded ends fixed while only the middle
        // column stretches with the fill width.
        NinePatch progress = new NinePatch(Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progress.png", Texture.class),
                (int)progressR, (int)progressR, progressTexture.getHeight() / 2 -1 , progressTexture.getHeight() / 2 -1 );

        progressImage = new Image(progress);

        addActor(progressImage);

        progressImage.setPosition(progressStartX,progressStartY);

        progressLightTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progressLight.png", Texture.class);

        // Stays hidden until the fill is longer than both progressR and the texture width. Shorter
        // fills are painted by draw() instead.
        progressImage.setVisible(false);

        // 创建3个进度的宝箱
        progressBox = new ProgressBox[3];
        for (int i = 0; i < 3; i++) {
            progressBox[i] = new ProgressBox(i);
            addActor(progressBox[i]);
        }
        // Marker positions are fractions of the last threshold. For example, thresholds 30, 60 and
        // 100 give 0.3, 0.6 and 1.0, which with progressWidth 400 puts the markers at x 120, 240
        // and 391 (400 minus 9).
        float needV = Constants.unlockNeedValue[2];

        progressBox[0].setProgress(Constants.unlockNeedValue[0] / needV);
        progressBox[1].setProgress(Constants.unlockNeedValue[1] / needV);
        progressBox[2].setProgress(Constants.unlockNeedValue[2] / needV);

        progressBox[0].setPosition(progressBox[0].getProgress() * progressWidth, 68);
        progressBox[1].setPosition(progressBox[1].getProgress() * progressWidth, 68);
        progressBox[2].setPosition(progressBox[2].getProgress() * progressWidth - 9, 68);


        // AssetManager.get throws for an asset that is not loaded. So the font is loaded
        // synchronously here first if needed.
        if (!Assets.getInstance().assetManager.isLoaded("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class)) {
            Assets.getInstance().assetManager.load("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class);
        processLabel = new Label("0%", labelStyle);
        processLabel.setAlignment(Align.left);
        processLabel.setFontScale(0.9375f);
        // The label is placed 10 units right of the background's right edge and vertically centred
        // on it.
        processLabel.setPosition(progressDi.getX(Align.right) + 10, progressDi.getY(Align.center) + 1,Align.left);
        processLabel.setColor(31f / 255f, 67f / 255f, 148f / 255f, 1f);
        addActor(processLabel);
    }

    float progressStart;
    float progressEnd;
    float addProgressUnitV;

    /**
     * True while the fill is still moving toward progressEnd.
     */
    boolean canAddProgress = true;

    /**
     * Raised for exactly one frame when the fill reaches its target, so the chest or finish step
     * runs once.
     */
    boolean canSetBtnOrBoxAppearAnimation;

    /**
     * Order matters here: the start value must be read before saveUnlockValue changes unlockValue,
     * and openBox runs after the save. It returns the index progressAnimation later uses, where -1
     * means no chest to open.
     */
    public int initData(int addCupNum) {
        canSetBtnOrBoxAppearAnimation = false;
        canAddProgress = true;

        // 用户进度增加前，显示的值
        GlobalVariable.getInstance().showStartUnlockValue = GameData.getInstance().unlockValue;
        // 保存胜利获得的杯子数量及进度
        GameData.getInstance().saveCupGetNum(addCupNum, GlobalVariable.getInstance().gameIs);

        // 保存用户进度
        GameData.getInstance().saveUnlockValue(addCupNum);
        GlobalVariable.getInstance().showUnlockValue = GameData.getInstance().unlockValue;

        // 获取开启的宝箱
        GameData.getInstance().boxOpenState.openBox();
        // Both values are fractions of the final threshold. The end is clamped to 1 so the bar
        // never overfills, but the start is not clamped.
        progressStart = (float)GlobalVariable.getInstance().showStartUnlockValue / Constants.unlockNeedValue[2];
        progressEnd = (float) GlobalVariable.getInstance().showUnlockValue / Constants.unlockNeedValue[2];
        progressEnd = Math.min(progressEnd, 1f);
        setProgress(progressStart);
        //0.4秒动画
        addProgressUnitV = (progressEnd - progressStart) / 0.4f;

        return GameData.getInstance().boxOpenState.openBoxIndex;
    }

    /**
     * Does nothing until the result panel is showing. delta is the frame time in seconds.
     */
    public void progressAnimation(float delta,boolean isShowResultPanel){
        if(!isShowResultPanel){
            return;
        }
        if(canAddProgress){
            progressStart += addProgressUnitV*delta;
            // This also triggers on the first frame when the speed is zero or negative, so an
            // equal or lower start snaps straight to the end.
            if(progressStart >= progressEnd){
                progressStart = progressEnd;
                canAddProgress = false;
                canSetBtnOrBoxAppearAnimation = true;
            }
            setProgress(progressStart);
        }
        if(canSetBtnOrBoxAppearAnimation){
            canSetBtnOrBoxAppearAnimation = false;

            // openBoxIndex was set by openBox() in initData. Any value other than -1 is used as an
            // index into the three markers.
            if (GameData.getInstance().boxOpenState.openBoxIndex != -1) {
                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/11.LevelChest_Open_Show.ogg", Sound.class));
                gettingBox(GameData.getInstance().boxOpenState.openBoxIndex);
            } else {
                progressFinishRunable();
            }
        }
    }
    /**
     * Empty in this class; it runs when the fill finishes and there is no chest to open.
     */
    public void progressFinishRunable() {
    }


    /**
     * The single entry point that keeps the fill, the label and the markers consistent for a given
     * fraction.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        useProgressWidth = progressWidth * progress;

        // The nine-patch is used only when it can show its two fixed ends and still fit the
        // texture width. For example, with a 40-wide texture and progressWidth 400, a progress of
        // 0.08 gives 32 and falls to draw(), while 0.2 gives 80 and shows the image.
        if(useProgressWidth <= progressR || useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        }else {
            progressImage.setVisible(true);
            progressImage.setWidth(useProgressWidth);
        }
        // The percentage is truncated, not rounded, so 0.456 shows "45%".
        processLabel.setText((int) (progress * 100) + "%");
        for (int i = 0; i < progressBox.length; i++) {
            progressBox[i].progressDeal(progress,GameData.getInstance().boxOpenState.openBoxIndex);
        }
    }

    public void gettingBox(int boxIndex) {
        progressBox[boxIndex].isGetting();
    }


    float progress;
    /**
     * Width-based counterpart of setProgress with the same visibility rules. It derives progress
     * from the width but leaves the label text unchanged.
     */
    public void setUseProgressWidth(float useProgressWidth){
        this.useProgressWidth = useProgressWidth;
        progress = useProgressWidth / progressWidth;

        if (useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        } else {
            if (useProgressWidth <= progressTexture.getWidth()) {
                progressImage.setVisible(false);
            } else {
                progressImage.setVisible(true);
                progressImage.setWidth(useProgressWidth);
            }
        }

        for (int i = 0; i < progressBox.length; i++) {
            progressBox[i].progressDeal(progress,GameData.getInstance().boxOpenState.openBoxIndex);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn first so the hand-built quads below appear on top of the background.
        super.draw(batch, parentAlpha);
        // 进度不超过纹理宽度时，左右两半分别取纹理左端和右端绘制
        if (useProgressWidth <= progressTexture.getWidth()) {
            vertices[0] = getX() + progressStartX;
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uLeft(vertices[0]);
            // v runs from 1 at the bottom to 0 at the top, because texture rows start at the
            // image's top edge.
            vertices[4] = 1;

            vertices[5] = getX() + progressStartX;
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uLeft(vertices[5]);
            vertices[9] = 0;

            vertices[10] = getX() + progressStartX + (useProgressWidth / 2);
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            vertices[13] = x2uLeft(vertices[10]);
            vertices[14] = 0;

            vertices[15] = getX() + progressStartX + (useProgressWidth / 2);
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = x2uLeft(vertices[15]);
            vertices[19] = 1;
            batch.draw(progressTexture, vertices, 0, 20);

            vertices[0] = getX() + progressStartX + (useProgressWidth / 2);
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uRight(vertices[0]);
            vertices[4] = 1;

            vertices[5] = getX() + progressStartX + (useProgressWidth / 2);
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uRight(vertices[5]);
            vertices[9] = 0;

            vertices[10] = getX() + progressStartX + useProgressWidth;
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            vertices[13] = 1;
            vertices[14] = 0;

            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = 1;
            vertices[19] = 1;
            batch.draw(progressTexture, vertices, 0, 20);
        } else {
            progressTexture.getWidth();
        }

        // Once the fill's right end passes the light strip's right end, the whole strip is drawn
        // at full tint with the same flipped v.
        if (useProgressWidth  + progressStartX >= progressLightTexture.getWidth() + progressLightStartX) {
            batch.draw(progressLightTexture, getX() + progressLightStartX, getY() +
                            progressLightStartY,
                    progressLightTexture.getWidth(), progressLightTexture.getHeight(), 0, 1, 1, 0);
        } else if (useProgressWidth  + progressStartX + progressR >= progressLightStartX) {
            // Otherwise, once the fill's end plus progressR reaches the strip's start, only the
            // covered part is drawn, cropped in u to the covered width.
            float useLightProgressWidth = useProgressWidth  + progressStartX - progressLightStartX;
            Color tempColor = batch.getColor();
            // Alpha grows with coverage: 30 units covered of a 120-wide strip gives 0.25. The
            // batch's RGB is kept so any tint still applies.
            float progressLightAlpha = useLightProgressWidth / progressLightTexture.getWidth();
            progressLightColor.set(tempColor.r,tempColor.g,tempColor.b,progressLightAlpha);
            progressLightPackedColor = progressLightColor.toFloatBits();

            vertices[0] = getX() + progressLightStartX;
            vertices[1] = getY() + progressLightStartY;
            vertices[2] = progressLightPackedColor;
            vertices[3] = 0;
            vertices[4] = 1;

            vertices[5] = getX() + progressLightStartX;
            vertices[6] = getY() +
                    progressLightStartY + progressLightTexture.getHeight();
            vertices[7] = progressLightPackedColor;
            vertices[8] = 0;
            vertices[9] = 0;

            vertices[10] = getX() + progressLightStartX + useLightProgressWidth;
            vertices[11] = getY() +
                    progressLightStartY + progressLightTexture.getHeight();
            vertices[12] = progressLightPackedColor;
            vertices[13] = x2uLight(useLightProgressWidth);
            vertices[14] = 0;

            // This equals getX() + progressLightStartX + useLightProgressWidth, the same right
            // edge as the top-right vertex.
            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressLightStartY;
            vertices[17] = progressLightPackedColor;
            vertices[18] = x2uLight(useLightProgressWidth);
            vertices[19] = 1;
            batch.draw(progressLightTexture, vertices, 0, 20);

        }
    }

    /**
     * Maps an absolute x back to a texture u by measuring from the fill's start. For example, a
     * point 10 units into a 40-wide texture gives u 0.25.
     */
    private float x2uLeft(float x) {
        return (x - progressStartX - getX()) / progressTexture.getWidth();
    }

    /**
     * Mirror of x2uLeft: a point w/2 from the start maps to 1 - (w/2)/textureWidth, so the quad
     * ends on the texture's right edge.
     */
    private float x2uRight(float x) {
        return 1 - (x - progressStartX - getX()) / progressTexture.getWidth();
    }
    /**
     * Takes a width already measured from the strip's start and returns it as a fraction of the
     * strip texture's width.
     */
    private float x2uLight(float x) {
        return x / progressLightTexture.getWidth();
    }
}
