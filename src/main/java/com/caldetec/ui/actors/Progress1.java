/*
 * Draws a shrinking time bar with a background, a fill, a highlight and three cups. act counts
 * leftTime down while the game screen's state is gaming and the run flag is set, and turns it into
 * progress = leftTime / duration. setProgress resizes the fill and passes progress to every cup.
 * Wide fills use a nine-patch image; narrow ones are drawn in draw as two textured quads, and a
 * highlight fades in as the fill end reaches it. Call setRun with a duration or setDuration before
 * running, because act divides by duration. The two fade methods move the cup parts between parent
 * groups without changing where they appear on screen.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.GameScreen;

public class Progress1 extends Group {
    /**
     * One quad for SpriteBatch: 4 vertices of 5 floats each (x, y, packed color, u, v). Every
     * hand-built quad in draw reuses this array.
     */
    private float[] vertices;

    boolean showProgressImageFlag = false;

    float progressWidth;
    float progressR;
    float midStretchWidth;
    /**
     * Width of the fill in pixels, progressWidth * progress, read by draw to choose between the
     * image and hand-drawn quads.
     */
    float useProgressWidth;

    float progressStartX;
    float progressStartY;

    float progress;
    float duration;
    float leftTime;
    public final float runDuration = 100;
    /**
     * Seconds that addLeftTime gives back, capped at duration.
     */
    public final float removeAddTime = 10;
    boolean isRun = false;

    Image progressDi;
    Texture progressTexture;
    Image progressImage;

    float progressLightStartX;
    float progressLightStartY;
    Texture progressLightTexture;
    Color progressLightColor;
    float progressLightPackedColor;

    Group progressCupGroup;
    ProgressCup[] progressCup;
    GameScreen gameScreen;
    Vector2 posVec;


    public Progress1(GameScreen pGameScreen, float pProgressStartX, float pProgressStartY, float pProgressLightStartX, float pProgressLightStartY, float pProgressWidth, float pProgressR, float pMidStretchWidth, float pProWidth, float pProHeight) {
        this.gameScreen = pGameScreen;
        vertices = new float[20];

        progressStartX = pProgressStartX;
        progressStartY = pProgressStartY;
        progressWidth = pProgressWidth;
        progressR = pProgressR;
        midStretchWidth = pMidStretchWidth;

        progressLightStartX = pProgressLightStartX;
        progressLightStartY = pProgressLightStartY;

        progressLightColor = new Color();

        Texture progressDiTexture = Assets.getInstance().assetManager.get("otherui/progressDi.png", Texture.class);
        // Splits fall one pixel short of the texture's centre on each axis, so only about two
        // middle pixels stretch. A 40 px wide texture keeps 19 px caps on the left and right.
        NinePatch progressDiNinePatch = new NinePatch(progressDiTexture, progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getHeight() / 2 - 1, progressDiTexture.getHeight() / 2 - 1);
        progressDi = new Image(progressDiNinePatch);
        progressDi.setSize(pProWidth, pProHeight);
        addActor(progressDi);


        progressTexture = Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class);
        // The left and right splits equal progressR, so the rounded ends keep their width while
        // the middle stretches; the top and bottom are split at the centre as with the background.
        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class), (int) pProgressR, (int) pProgressR, progressTexture.getHeight() / 2 - 1, progressTexture.getHeight() / 2 - 1);
        progressImage = new Image(ninePatch);
        addActor(progressImage);
        progressImage.setPosition(pProgressStartX, pProgressStartY);


        progressLightTexture = Assets.getInstance().assetManager.get("otherui/progressLight.png", Texture.class);

        progressImage.setVisible(false);


        progressCupGroup = new Group();
        addActor(progressCupGroup);

        progressCup = new ProgressCup[3];
        for (int i = 0; i < 3; i++) {
            progressCup[i] = new ProgressCup(i);
            progressCupGroup.addActor(progressCup[i]);
        }
        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);

        // Each cup gets a fraction of the bar, 0.2, 0.5 or 0.8, together with the bar's start x
        // and full width.
        progressCup[0].setProgress(0.2f, pProgressStartX, pProgressWidth);
        progressCup[1].setProgress(0.5f, pProgressStartX, pProgressWidth);
        progressCup[2].setProgress(0.8f, pProgressStartX, pProgressWidth);

        // Sets useProgressWidth and the fill image's visibility before the first draw, and passes
        // full progress to the cups.
        setProgress(1);

        posVec = new Vector2();

    }

    public void setProgress(float pProgress, boolean pAddEffect) {
        progress = pProgress;
        useProgressWidth = progressWidth * pProgress;
        // Both narrow cases hide the image, and draw then paints the fill by hand. For example,
        // with a 60 px texture and a 400 px bar, progress 0.1 gives 40 px, drawn by hand, and
        // progress 0.5 gives 200 px, shown through the nine-patch.
        if (useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        } else if (useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        } else {
            progressImage.setVisible(true);
            progressImage.setWidth(useProgressWidth);
        }

        // Every cup gets the new progress; the effect flag is true only from reset.
        for (int i = 0; i < 3; i++) {
            progressCup[i].progressDeal(pProgress, pAddEffect);
        }
    }

    public void setProgress(float pProgress) {
        setProgress(pProgress, false);
    }

    public void setRun(boolean pIsRun, float pDuration) {
        isRun = pIsRun;
        duration = pDuration;
        leftTime = duration;
    }

    public void setDuration(float pDuration) {
        duration = pDuration;
        leftTime = duration;
    }

    public void setRun(boolean pIsRun) {
        isRun = pIsRun;
    }

    public boolean getRun() {
        return isRun;
    }

    public int getCupLevel() {
        // Checks the highest cup first, so the result is the number of the highest cup collected,
        // from 3 down to 0.
        if (progressCup[2].isGet()) {
            return 3;
        }
        if (progressCup[1].isGet()) {
            return 2;
        }
        if (progressCup[0].isGet()) {
            return 1;
        }

        return 0;

    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Bars shorter than the texture are drawn by hand as two halves, left and mirrored right
        if (useProgressWidth <= progressTexture.getWidth()) {
            // The left half samples u from 0 to half the width over the texture width, and the
            // right half samples the same span back from u = 1. With a 60 px texture and a 40 px
            // fill, u runs from 0 to 0.333 and from 0.667 to 1, so both rounded ends stay and the
            // middle is dropped. V is 1 at the bottom and 0 at the top.
            vertices[SpriteBatch.X1] = getX() + progressStartX;
            vertices[SpriteBatch.Y1] = getY() + progressStartY;
            vertices[SpriteBatch.C1] = batch.getPackedColor();
            vertices[SpriteBatch.U1] = x2uLeft(vertices[SpriteBatch.X1]);
            vertices[SpriteBatch.V1] = 1;

            vertices[SpriteBatch.X2] = getX() + progressStartX;
            vertices[SpriteBatch.Y2] = getY() + progressStartY + progressTexture.getHeight();
            vertices[SpriteBatch.C2] = batch.getPackedColor();
            vertices[SpriteBatch.U2] = x2uLeft(vertices[SpriteBatch.X2]);
            vertices[SpriteBatch.V2] = 0;

            vertices[SpriteBatch.X3] = getX() + progressStartX + useProgressWidth / 2;
            vertices[SpriteBatch.Y3] = getY() + progressStartY + progressTexture.getHeight();
            vertices[SpriteBatch.C3] = batch.getPackedColor();
            vertices[SpriteBatch.U3] = x2uLeft(vertices[SpriteBatch.X3]);
            vertices[SpriteBatch.V3] = 0;

            vertices[SpriteBatch.X4] = getX() + progressStartX + useProgressWidth / 2;
            vertices[SpriteBatch.Y4] = getY() + progressStartY;
            vertices[SpriteBatch.C4] = batch.getPackedColor();
            vertices[SpriteBatch.U4] = x2uLeft(vertices[SpriteBatch.X4]);
            vertices[SpriteBatch.V4] = 1;
            batch.draw(progressTexture, vertices, 0, 20);

            vertices[SpriteBatch.X1] = getX() + progressStartX + useProgressWidth / 2;
            vertices[SpriteBatch.Y1] = getY() + progressStartY;
            vertices[SpriteBatch.C1] = batch.getPackedColor();
            vertices[SpriteBatch.U1] = x2uRight(vertices[SpriteBatch.X1]);
            vertices[SpriteBatch.V1] = 1;

            vertices[SpriteBatch.X2] = getX() + progressStartX + useProgressWidth / 2;
            vertices[SpriteBatch.Y2] = getY() + progressStartY + progressTexture.getHeight();
            vertices[SpriteBatch.C2] = batch.getPackedColor();
            vertices[SpriteBatch.U2] = x2uRight(vertices[SpriteBatch.X2]);
            vertices[SpriteBatch.V2] = 0;

            vertices[SpriteBatch.X3] = getX() + progressStartX + useProgressWidth;
            vertices[SpriteBatch.Y3] = getY() + progressStartY + progressTexture.getHeight();
            vertices[SpriteBatch.C3] = batch.getPackedColor();
            vertices[SpriteBatch.U3] = 1;
            vertices[SpriteBatch.V3] = 0;

            vertices[SpriteBatch.X4] = getX() + progressStartX + useProgressWidth;
            vertices[SpriteBatch.Y4] = getY() + progressStartY;
            vertices[SpriteBatch.C4] = batch.getPackedColor();
            vertices[SpriteBatch.U4] = 1;
            vertices[SpriteBatch.V4] = 1;
            batch.draw(progressTexture, vertices, 0, 20);
        }

        // Once the fill end passes the highlight's right edge, the whole highlight texture is
        // drawn at full batch alpha, with v flipped as in the fill quads.
        if (useProgressWidth + progressStartX >= progressLightTexture.getWidth() + progressLightStartX) {
            batch.draw(progressLightTexture, getX() + progressLightStartX, getY() + progressLightStartY, progressLightTexture.getWidth(), progressLightTexture.getHeight(), 0, 1, 1, 0);
        } else if (useProgressWidth + progressStartX + progressR >= progressLightStartX) {
            // Partially reached highlight fades in with the covered width
            float curProgressLightWidth = (useProgressWidth + progressStartX - progressLightStartX);
            // For example, a 50 px highlight with the fill end 25 px past its start gets alpha
            // 0.5, and its quad spans u from 0 to 0.5. The batch's RGB is kept.
            Color tempColor = batch.getColor();
            progressLightColor.set(tempColor.r, tempColor.g, tempColor.b, curProgressLightWidth / progressLightTexture.getWidth());
            progressLightPackedColor = progressLightColor.toFloatBits();
            vertices[SpriteBatch.X1] = getX() + progressLightStartX;
            vertices[SpriteBatch.Y1] = getY() + progressLightStartY;
            vertices[SpriteBatch.C1] = progressLightPackedColor;
            vertices[SpriteBatch.U1] = 0;
            vertices[SpriteBatch.V1] = 1;

            vertices[SpriteBatch.X2] = getX() + progressLightStartX;
            vertices[SpriteBatch.Y2] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[SpriteBatch.C2] = progressLightPackedColor;
            vertices[SpriteBatch.U2] = 0;
            vertices[SpriteBatch.V2] = 0;

            vertices[SpriteBatch.X3] = getX() + progressLightStartX + curProgressLightWidth;
            vertices[SpriteBatch.Y3] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[SpriteBatch.C3] = progressLightPackedColor;
            vertices[SpriteBatch.U3] = x2uLight(curProgressLightWidth);
            vertices[SpriteBatch.V3] = 0;

            // Equals the highlight start plus curProgressLightWidth, the same x as vertex 3.
            vertices[SpriteBatch.X4] = getX() + progressStartX + useProgressWidth;
            vertices[SpriteBatch.Y4] = getY() + progressLightStartY;
            vertices[SpriteBatch.C4] = progressLightPackedColor;
            vertices[SpriteBatch.U4] = x2uLight(curProgressLightWidth);
            vertices[SpriteBatch.V4] = 1;
            batch.draw(progressLightTexture, vertices, 0, 20);
        }
    }

    /**
     * Vertex x values include the group's position, so getX() and progressStartX are subtracted to
     * get the offset into the texture as a fraction of its width.
     */
    float x2uLeft(float pX) {
        return (pX - progressStartX - getX()) / progressTexture.getWidth();
    }

    float x2uRight(float pX) {
        return 1 - (pX - progressStartX - getX()) / progressTexture.getWidth();
    }

    /**
     * Takes a width, not an x coordinate, unlike the two fill helpers.
     */
    float x2uLight(float pX) {
        return pX / progressLightTexture.getWidth();
    }

    public void act(float pDelta) {
        super.act(pDelta);
        // For example, with duration 60 and leftTime falling to 30, progress is 0.5; at or below
        // zero it is held at 0 and the run stops.
        if (gameScreen.getGameState() == MyEnum.GameState.gaming && isRun) {
            leftTime -= pDelta;
            progress = leftTime / duration;
            if (progress <= 0) {
                progress = 0;
                isRun = false;
            }
            setProgress(progress);
        }
    }

    public void reset() {
        // Refills the bar with the effect flag set, refills leftTime from the current duration and
        // stops the countdown before resetting the cups.
        setProgress(1, true);
        setDuration(duration);
        setRun(false);
        for (int i = 0; i < 3; i++) {
            progressCup[i].reset();
        }
    }

    public void addLeftTime() {
        // For example, leftTime 55 with duration 60 becomes 65, is capped to 60, and gives
        // progress 1.
        leftTime += removeAddTime;
        if (leftTime > duration) {
            leftTime = duration;
        }
        progress = leftTime / duration;
        if (progress <= 0) {
            progress = 0;
            isRun = false;
        }
        setProgress(progress);
    }

    public void addTestAction() {
        // Bounces the cup group down 10 px and back in 0.1 s in total.
        progressCupGroup.addAction(Actions.sequence(Actions.moveBy(0, -10, 0.05f), Actions.moveBy(0, 10, 0.05f)));
    }


    public void fadeAnimationSetYuan() {
        Image yuan0 = progressCup[0].getYuan();
        Image yuan1 = progressCup[1].getYuan();
        Image yuan2 = progressCup[2].getYuan();

        posVec.set(0, 0);
        // The origin is converted into this group's coordinates before addActor moves the image
        // out of its old parent, so it stays where it was on screen; posVec is reset each time
        // because the call writes into it.
        posVec = yuan0.localToActorCoordinates(this, posVec);
        addActor(yuan0);
        yuan0.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        posVec = yuan1.localToActorCoordinates(this, posVec);
        addActor(yuan1);
        yuan1.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        posVec = yuan2.localToActorCoordinates(this, posVec);
        addActor(yuan2);
        yuan2.setPosition(posVec.x, posVec.y);
    }

    /**
     * Valid indices are 0 to 2.
     */
    public ProgressCup getProgressCup(int pSub) {
        return progressCup[pSub];
    }

    public void fadeFinish() {
        progressCup[0].fadeAnimationToGameState();
        progressCup[1].fadeAnimationToGameState();
        progressCup[2].fadeAnimationToGameState();

        // addActor takes each cup out of its current parent, so the cups become direct children of
        // this group. They are then given y 33 and an x worked out from the bar's start and width.
        addActor(progressCup[0]);
        addActor(progressCup[1]);
        addActor(progressCup[2]);

        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);

        progressCup[0].setCupX(progressStartX, progressWidth);
        progressCup[1].setCupX(progressStartX, progressWidth);
        progressCup[2].setCupX(progressStartX, progressWidth);
    }


}
