/*
 * A scene2d group draws a level progress bar from several layers. The layers are a nine-patch
 * background, a fill image, a fill drawn from two hand-built quads for short lengths, a highlight
 * that fades in as the fill reaches it, and three ProgressCup markers. Progress is set directly
 * through setProgress, or through addLeftTime, which adds seconds to leftTime, clamps them to
 * duration and turns them into a fraction for one of the animated setters. Each setter recomputes
 * useProgressWidth, which the fill image and draw() both read, and passes the fraction to every
 * cup's progressDeal. setProgress does this at once, while the animated setters do it only after
 * their resize animation ends. fadeAnimationSetYuan and fadeFinish move cup parts into this group
 * during a transition and then lay the cups out again.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.screen.GameScreen;

// 新关卡进度条
public class Progress2 extends Group {

    /**
     * Fraction of progressWidth being shown; addLeftTime keeps it at or above 0 and at most 1, but
     * setProgress stores whatever it is given.
     */
    float progress;// 进度条进度
    float progressLightPackedColor;// 进度条高光颜色
    /**
     * Fill length in pixels (progressWidth * progress); draw() uses it to choose between its own
     * quads and the fill image, and to place the highlight.
     */
    float useProgressWidth;// 进度条在动画结束时显示的长度
    public final float runDuration = 100;// 进度条动画时间
    /**
     * leftTime is divided by this to get progress, e.g. leftTime 145 gives 0.5.
     */
    float duration = 290;// 进度条长度，秒数，
    /**
     * Each addLeftTime() adds 3 s, so 97 calls reach the 290 s cap.
     */
    float addTime = 3;// 每次加时间增加的秒数
    float leftTime = 0;// 剩余时间
    GameScreen gameScreen;

    /**
     * One quad: 4 vertices of (x, y, packed color, u, v) = 20 floats, refilled for every quad in
     * draw() so nothing is allocated per frame.
     */
    private float[] vertices;

    boolean showProgressImageFlag;// 是否需要显示进度条图片

    // 一些坐标值，通过传入到构造方法中
    float progressStartX, progressStartY, progressWidth, progressR, midStretchWidth, progressLightStartX,
            progressLightStartY;
    /**
     * Reused each frame to build the highlight's faded color.
     */
    Color progressLightColor;// 进度条高光
    Image progressDi, progressImage;// 进度条底图，进度条
    Texture progressTexture;
    Texture progressLightTexture;// 进度条高光贴图
    Group progressCupGroup;// 所有杯子对象
    ProgressCup[] progressCup;// 三个杯子

    /**
     * Scratch vector for coordinate conversion in fadeAnimationSetYuan.
     */
    Vector2 posVec;

    public Progress2(GameScreen gameScreenP, float progressStartXP, float progressStartYP,
            float progressLightStartXP, float progressLightStartYP, float progressWidthP, float progressRP,
            float midStretchWidthP, float widthP, float heightP) {
        /****赋值****/
        gameScreen = gameScreenP;
        // 顶点数组
        vertices = new float[20];
        // 图片是否显示 标记
        showProgressImageFlag = false;
        // 坐标值
        progressStartX = progressStartXP;
        progressStartY = progressStartYP;
        progressWidth = progressWidthP;
        progressR = progressRP;
        midStretchWidth = midStretchWidthP;
        progressLightStartX = progressLightStartXP;
        progressLightStartY = progressLightStartYP;
        progressLightColor = new Color();
        /****进度条底图****/
        Texture progressDiTexture = Assets.getInstance().assetManager.get("otherui/progressDi.png", Texture.class);
        // Each split sits one pixel before the texture's midpoint, so only a strip of about 2 px
        // in the middle stretches to widthP by heightP.
        NinePatch progressPatch = new NinePatch(progressDiTexture, progressDiTexture.getWidth() / 2 - 1,
                progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getHeight() / 2 - 1,
                progressDiTexture.getHeight() / 2 - 1);
        progressDi = new Image(progressPatch);
        progressDi.setSize(widthP, heightP);
        this.addActor(progressDi);
        /****进度条****/
        // 进度条贴图
        progressTexture = Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class);
        // 贴图拉伸用的ninepatch
        NinePatch ninePatch = new NinePatch(
                Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class), (int) progressR,
                (int) progressR, progressTexture.getHeight() / 2 - 1, progressTexture.getHeight() / 2 - 1);
        // Left and right caps are progressR wide and the vertical split is at the middle, so
        // widening this image stretches only the bar's middle and keeps the rounded ends.
        progressImage = new Image(ninePatch);
        // 进度条Image对象
        this.addActor(progressImage);
        // 确定进度条位置
        progressImage.setPosition(progressStartX, progressStartY);
        /****进度条高光****/
        progressLightTexture = Assets.getInstance().assetManager.get("otherui/progressLight.png", Texture.class);
        /****初始不显示进度条****/
        progressImage.setVisible(false);
        /****杯子组****/
        progressCupGroup = new Group();
        this.addActor(progressCupGroup);
        /****杯子图标****/
        progressCup = new ProgressCup[3];
        /****初始化杯子图标对象****/
        for (int i = 0; i < 3; i++) {
            progressCup[i] = new ProgressCup(i);
            progressCupGroup.addActor(progressCup[i]);
        }
        /****杯子位置和宽度****/
        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);
        // The cups get the fractions 0.2, 0.5 and 0.8 with the bar's start x and full width;
        // getCupLevel checks them from index 2 down, so these indices must stay in ascending
        // order.
        progressCup[0].setProgress(0.2f, progressStartX, progressWidthP);
        progressCup[1].setProgress(0.5f, progressStartX, progressWidthP);
        progressCup[2].setProgress(0.8f, progressStartX, progressWidthP);
        /****初始进度条长度****/
        setProgress(0);
        /****创建vec****/
        posVec = new Vector2();
    }

    /**
     * 设置进度条长度，进度条宽度，杯子
     * 
     * @param progressP  长度的百分比
     * @param effectbolP 是否带有特效,是否得杯
     */
    public void setProgress(float progressP, boolean effectbolP) {
        // 进度条长度百分比
        progress = progressP;
        // 进度条长度
        useProgressWidth = progressWidth * progress;
        /****进度条显示****/
        // 进度条小于进度条圆头长度，隐藏进度条
        if (useProgressWidth <= progressR) {
            // At or below the rounded-end width the image is hidden; draw() still runs its quad
            // path here, because the width is also within the texture width.
            progressImage.setVisible(false);
        }
        // 进度条小于贴图长度，隐藏
        else if (useProgressWidth <= progressTexture.getWidth()) {
            // In this range draw() renders the short fill itself from two quads.
            progressImage.setVisible(false);
        } else {
            // Beyond the texture width the nine-patch image takes over at the exact length.
            progressImage.setVisible(true);
            progressImage.setWidth(useProgressWidth);
        }
        /****杯子上色****/
        for (int i = 0; i < 3; i++) {
            // Cups get the raw fraction, so each can compare it with its own threshold; effectbolP
            // is passed through unchanged.
            progressCup[i].progressDeal(progressP, effectbolP);
        }
    }

    public void setProgress(float progressP) {
        setProgress(progressP, false);
    }

    /**
     * 返回进度条百分比
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Returns one more than the highest index whose cup isGet() is true, checking from the top;
     * e.g. if only cup 1 reports true, the result is 2.
     */
    public int getCupLevel() {
        int result = 0;
        if (progressCup[2].isGet()) {
            result = 3;
        } else {
            if (progressCup[1].isGet()) {
                result = 2;
            } else {
                if (progressCup[0].isGet()) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children (background, fill image if visible, cups) draw first, and the custom fill and
        // highlight go on top. When useProgressWidth is no wider than the texture, the fill is
        // split at half its length. The left half samples the texture's left end and the right
        // half its right end, so both rounded caps show. E.g. texture 100 px, length 60: x 0..30
        // uses u 0..0.3, and x 30..60 uses u 0.7..1.
        super.draw(batch, parentAlpha);
        /****进度条****/
        if (useProgressWidth <= progressTexture.getWidth()) {
            // x坐标
            vertices[0] = getX() + progressStartX;
            // Vertices run bottom-left, top-left, top-right, bottom-right; v is 1 at the bottom
            // and 0 at the top so the texture is not drawn upside down.
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uLeft(vertices[0]);
            vertices[4] = 1f;

            // x坐标
            vertices[5] = getX() + progressStartX;
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uLeft(vertices[5]);
            vertices[9] = 0f;

            vertices[10] = getX() + progressStartX + useProgressWidth / 2f;
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            vertices[13] = x2uLeft(vertices[10]);
            vertices[14] = 0f;

            vertices[15] = getX() + progressStartX + useProgressWidth / 2f;
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = x2uLeft(vertices[15]);
            vertices[19] = 1f;

            batch.draw(progressTexture, vertices, 0, 20);

            // x坐标
            vertices[0] = getX() + progressStartX + useProgressWidth / 2f;
            // Right half: x2uRight mirrors the offset, so the middle vertex samples 1 -
            // half/textureWidth.
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uRight(vertices[0]);
            vertices[4] = 1f;

            // x坐标
            vertices[5] = getX() + progressStartX + useProgressWidth / 2f;
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uRight(vertices[5]);
            vertices[9] = 0f;

            vertices[10] = getX() + progressStartX + useProgressWidth;
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            // The bar's far end always samples the texture's right edge.
            vertices[13] = 1f;
            vertices[14] = 0f;

            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = 1f;
            vertices[19] = 1f;

            batch.draw(progressTexture, vertices, 0, 20);
        }
        /****进度条高光****/
        // 进度长度大于等于高光最终位置
        if (useProgressWidth + progressStartX >= progressLightTexture.getWidth() + progressLightStartX) {
            // Once the fill end passes the highlight's right edge, the whole highlight is drawn in
            // the batch color, with v flipped like the fill quads.
            batch.draw(progressLightTexture, getX() + progressLightStartX, getY() + progressLightStartY,
                    progressLightTexture.getWidth(), progressLightTexture.getHeight(), 0, 1, 1, 0);
        }
        // 进度长度大于等于高光显示位置
        else if (useProgressWidth + progressStartX + progressR >= progressLightStartX) {
            // Partial highlight: its width runs from the highlight start to the fill end, and its
            // alpha is that width over the texture width. E.g. texture 50 px and fill end 20 px
            // past the start: a 20 px quad with u 0..0.4 and alpha 0.4.
            float progressLightUseWidth = useProgressWidth + progressStartX - progressLightStartX;
            progressLightColor.set(batch.getColor().r, batch.getColor().g, batch.getColor().b,
                    progressLightUseWidth / progressLightTexture.getWidth());
            // Packed into one float for the vertex color slot.
            progressLightPackedColor = progressLightColor.toFloatBits();
            // x坐标
            vertices[0] = getX() + progressLightStartX;
            vertices[1] = getY() + progressLightStartY;
            vertices[2] = progressLightPackedColor;
            vertices[3] = 0;
            vertices[4] = 1f;

            // x坐标
            vertices[5] = getX() + progressLightStartX;
            vertices[6] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[7] = progressLightPackedColor;
            vertices[8] = 0;
            vertices[9] = 0;

            vertices[10] = getX() + progressLightStartX + progressLightUseWidth;
            vertices[11] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[12] = progressLightPackedColor;
            vertices[13] = x2uLight(progressLightUseWidth);
            vertices[14] = 0;

            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressLightStartY;
            vertices[17] = progressLightPackedColor;
            vertices[18] = x2uLight(progressLightUseWidth);
            vertices[19] = 1f;

            batch.draw(progressLightTexture, vertices, 0, 20);
        }
    }

    /**
     * Turns a stage x back into an offset from the bar start, as a fraction of the texture width.
     */
    private float x2uLeft(float x) {
        return (x - progressStartX - getX()) / progressTexture.getWidth();
    }

    private float x2uRight(float x) {
        return 1 - (x - progressStartX - getX()) / progressTexture.getWidth();
    }

    /**
     * Takes a width, not a stage coordinate.
     */
    private float x2uLight(float x) {
        return x / progressLightTexture.getWidth();
    }

    /*****************************************************************************************************/

    public boolean getRun() {
        return false;
    }

    public void setRun(boolean isRun) {

    }

    public void setDuration(float f) {

    }

    /**
     * 加时间的方法
     */
    public float addLeftTime() {
        // 进度条剩余时间增加
        leftTime += addTime;
        // Clamped so the bar cannot pass full.
        if (leftTime > duration) {
            leftTime = duration;
        }
        progress = leftTime / duration;
        if (progress <= 0) {
            progress = 0;
        }
        // 设置进度条长度
        return setProgressAnimation(progress);
    }

    /**
     * Adds the caller's amount of seconds instead of addTime, and uses the delayed animation with
     * sounds.
     */
    public float addLeftTime(float delay, float useProgress) {
        // 进度条剩余时间增加
        leftTime += useProgress;
        if (leftTime > duration) {
            leftTime = duration;
        }
        progress = leftTime / duration;
        if (progress <= 0) {
            progress = 0;
        }
        // 设置进度条长度
        return setProgressFinishAnimation(delay, progress);
    }

    /**
     * 重置
     */
    public void reset() {
        // 场上时间为0
        leftTime = 0;
        // 进度条长度
        setProgress(0);
        // With the image hidden, its width is set back to the texture width, so the next sizeTo
        // grows from there instead of from the old length.
        progressImage.setWidth(progressTexture.getWidth());
        for (int i = 0; i < 3; i++) {
            progressCup[i].reset();
        }
    }

    /**
     * 杯子组上下抖动一次
     */
    public void addTestAction() {
        // Moves down 10 and back up 10 over 0.1 s, so the net offset is zero; cups moved out of
        // progressCupGroup by fadeFinish do not shake.
        progressCupGroup
                .addAction(Actions.sequence(Actions.moveBy(0, -10, 0.05f), Actions.moveBy(0, 10, 0.05f)));
    }

    /**
     * 把三个杯子的圆形图片移到本组中，保持显示位置不变
     */
    public void fadeAnimationSetYuan() {
        Image[] yuan = new Image[3];
        yuan[0] = progressCup[0].getYuan();
        yuan[1] = progressCup[1].getYuan();
        yuan[2] = progressCup[2].getYuan();
        // posVec is reset each time because localToActorCoordinates writes into it. Each image's
        // origin is converted to this group's coordinates, then addActor moves it out of its cup,
        // and setPosition keeps it at the same place on screen.
        posVec.set(0, 0);
        yuan[0].localToActorCoordinates(this, posVec);
        this.addActor(yuan[0]);
        yuan[0].setPosition(posVec.x, posVec.y);
        posVec.set(0, 0);
        yuan[1].localToActorCoordinates(this, posVec);
        this.addActor(yuan[1]);
        yuan[1].setPosition(posVec.x, posVec.y);
        posVec.set(0, 0);
        yuan[2].localToActorCoordinates(this, posVec);
        this.addActor(yuan[2]);
        yuan[2].setPosition(posVec.x, posVec.y);
    }

    public ProgressCup getProgressCup(int index) {
        return progressCup[index];
    }

    public void fadeFinish() {
        progressCup[0].fadeAnimationToGameState();
        progressCup[1].fadeAnimationToGameState();
        progressCup[2].fadeAnimationToGameState();
        // Cups move from progressCupGroup into this group, then get the same y and an x from the
        // bar start and width as in the constructor.
        this.addActor(progressCup[0]);
        this.addActor(progressCup[1]);
        this.addActor(progressCup[2]);
        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);
        progressCup[0].setCupX(progressStartX, progressWidth);
        progressCup[1].setCupX(progressStartX, progressWidth);
        progressCup[2].setCupX(progressStartX, progressWidth);
    }

    @Override
    public float getWidth() {
        // Reports the fill image's width, which setProgressAnimation animates, not the group's own
        // size.
        return progressImage.getWidth();
    }

    /**
     * 进度条长度变化动画，结束后给杯子上色
     * 
     * @param progressP 进度条进度
     * @return 实际的进度条位置
     */
    public float setProgressAnimation(final float progressP) {
        // 进度条长度百分比
        progress = progressP;
        // 进度条长度
        useProgressWidth = progressWidth * progress;
        /****进度条显示****/
        // 进度比进度条圆头要小，进度条不显示
        if (useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        }
        // 进度比进度条贴图小，进度条不显示
        else if (useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        } else {
            progressImage.setVisible(true);
            // Stops any running resize, so its cup callback cannot fire later with an older
            // fraction. The 0.3 s resize starts from the current width. Cups are updated only when
            // it ends, and not at all when the bar stays hidden.
            progressImage.clearActions();
            progressImage.addAction(Actions.sequence(
                    Actions.sizeTo(useProgressWidth, progressImage.getHeight(), 0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            /****杯子上色****/
                            for (int i = 0; i < 3; i++) {
                                progressCup[i].progressDeal(progressP, false);
                            }
                        }
                    })));
        }
        // Returns the target length in pixels, not the fraction.
        return useProgressWidth;
    }

    /**
     * 延迟后带音效的进度条长度变化动画，结束后给杯子上色
     * 
     * @param timeP     动画开始前的延迟
     * @param progressP 进度条进度
     * @return 实际的进度条位置
     */
    public float setProgressFinishAnimation(float timeP, final float progressP) {
        // 进度条长度百分比
        this.progress = progressP;
        // 进度条长度
        this.useProgressWidth = progressWidth * progress;
        /****进度条显示****/
        // 进度比进度条圆头要小，进度条不显示
        if (useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        }
        // 进度比进度条贴图小，进度条不显示
        else if (useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        } else {
            progressImage.setVisible(true);
            progressImage.clearActions();
            // After timeP the 1 s resize runs alongside five sounds 0.15 s apart (the last one
            // starts at 0.6 s). The parallel step ends with the resize, and then the crown sound
            // plays and the cups are updated with effects on.
            progressImage.addAction(Actions.sequence(Actions.delay(timeP,
                    Actions.parallel(Actions.sizeTo(useProgressWidth, progressImage.getHeight(), 1f),
                            Actions.repeat(5, Actions.sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.playSound(Assets.getInstance().assetManager
                                            .get("audio/sfx/16.StarFly.ogg", Sound.class));
                                }
                            }), Actions.delay(0.15f)))))
                    , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.playSound(Assets.getInstance().assetManager
                                    .get("audio/sfx/6.Crown_Gain.ogg", Sound.class));
                            /****杯子上色****/
                            for (int i = 0; i < 3; i++) {
                                progressCup[i].progressDeal(progressP, true);
                            }
                        }
                    })));
        }
        return useProgressWidth;
    }
}
