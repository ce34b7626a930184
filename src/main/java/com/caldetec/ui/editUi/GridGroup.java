/*
 * Builds a square editing board of maxn by maxn cells for the edit screen and reports which cells
 * the user has filled. Each cell stacks three images at the same spot: a clickable base tile, a
 * hidden block image that marks a filled cell, and a hidden dark mask. Clicks on the base tile
 * toggle the block and report the new state to EditScreen through noticeGridChange. Cell (i, j)
 * sits at index i * maxn + j in all three image lists and in positionArray, which holds the cell's
 * centred coordinates in half-cell units. setData reads filled cells out in those coordinates, and
 * setKuaiAccordingData fills cells back in from them.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.screen.EditScreen;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.utils.BoxUtils;

public class GridGroup extends Group {
    /**
     * Counts positions passed to setKuaiAccordingData, duplicates included. Clicks never change
     * it, so hasKuai reflects loaded data only.
     */
    int addCellNum = 0;
    boolean needToSetLbl = false;
    int index = 0;
    float scale = 3.0f;
    /**
     * A cell is 88 / 3 ≈ 29.33 wide and 89 / 3 ≈ 29.67 high. Every image and label position, and
     * the group size, is a multiple of these.
     */
    public float kuaiWidth = 88 / scale;
    public float kuaiHeight = 89 / scale;
    public float diWidth = 84 / scale;
    public float diHeight = 84 / scale;

    int maxn = 20;
    /**
     * Bounds of the positions loaded by setKuaiAccordingData, in the same half-cell units as
     * positionArray. topY is the largest y and bottomY the smallest.
     */
    int leftX ;
    int rightX ;
    int topY ;
    int bottomY ;
    EditScreen editScreen;

    TextureRegion diRegion;
    TextureRegion kuaiRegion;
    TextureRegion maskRegion;

    Array<Image> kuaiArray;
    Array<Image> diArray;
    Array<Image> maskArray;
    /**
     * Centred coordinates per cell, doubled so they stay integers. Column i gives 2 * i - maxn +
     * 1, which runs from -(maxn - 1) to maxn - 1 in steps of 2, and rows work the same way.
     */
    Array<Pair<Integer, Integer>> positionArray;

    /**
     * Column labels go along the top and row labels along the left side, one per column or row.
     */
    Label []hLbl;
    Label []vLbl;
    Label.LabelStyle labelStyle;

    public GridGroup(EditScreen editScreen, int maxn, boolean needToSetLbl){
        // finishLoading blocks until all four assets are loaded, which the get calls below
        // require.
        Assets.getInstance().assetManager.load("test/di2.png", Texture.class);
        Assets.getInstance().loadTexture("test/kuai.png");
        Assets.getInstance().loadTexture("test/kuaiMask.png");
        Assets.getInstance().assetManager.load("otherui/arial_45.fnt", BitmapFont.class);
        Assets.getInstance().finishLoading();

        // Sentinels lie outside any grid coordinate, so the first loaded position replaces each
        // bound.
        leftX = 9999;
        rightX = -9999;
        topY = -9999;
        bottomY = 9999;
        this.editScreen = editScreen;
        this.maxn = maxn;
        this.needToSetLbl = needToSetLbl;
        diRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/di2.png", Texture.class));
        kuaiRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/kuai.png", Texture.class));
        maskRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/kuaiMask.png", Texture.class));
        kuaiArray = new Array<>();
        diArray = new Array<>();
        maskArray = new Array<>();
        positionArray = new Array<>();
        hLbl = new Label[maxn];
        vLbl = new Label[maxn];
        BitmapFont font = Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class);
        labelStyle = new Label.LabelStyle(font, font.getColor());
        set();
        setSize(kuaiWidth * maxn, kuaiHeight * maxn);
        // A centre origin makes scaling and rotation act about the middle of the board.
        setOrigin(Align.center);
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getTopY() {
        return topY;
    }

    /**
     * Each call adds another maxn * maxn cells to the group and the lists. Lookups use i * maxn +
     * j and so reach only the first set.
     */
    public void set(){
        for(int i = 0; i < maxn; i++){
           for(int j = 0; j < maxn; j++){
               Image img = new Image(diRegion);
               img.setSize(kuaiWidth, kuaiHeight);
               // i is the column (x) and j the row (y). j varies fastest, which gives the list
               // index i * maxn + j.
               img.setPosition(kuaiWidth * i, kuaiHeight * j);
               addActor(img);
               diArray.add(img);

               Image kuai = new Image(kuaiRegion);
               kuai.setSize(kuaiWidth, kuaiHeight);
               kuai.setPosition(kuaiWidth * i, kuaiHeight * j);
               addActor(kuai);
               // Block and mask images lie on top of the base tile but ignore touches, so clicks
               // fall through to the base tile's listener.
               kuai.setTouchable(Touchable.disabled);
               kuai.setVisible(false);
               kuaiArray.add(kuai);

               Image mask = new Image(maskRegion);
               // A translucent black overlay at 55 % opacity, shown through setMask.
               mask.setColor(0,0,0,0.55f);
               mask.setSize(kuaiWidth, kuaiHeight);
               mask.setPosition(kuaiWidth * i, kuaiHeight * j);
               addActor(mask);
               mask.setTouchable(Touchable.disabled);
               maskArray.add(mask);
               mask.setVisible(false);
               if(maxn % 2 == 0){
                   // Example with maxn = 20: i = 0 gives -19 and i = 19 gives 19, all odd. With
                   // maxn = 21 the values run from -20 to 20, all even.
                   positionArray.add(new Pair<Integer, Integer>(2  * i - maxn + 1, 2 * j - maxn + 1));
               }else {
                   positionArray.add(new Pair<Integer, Integer>(2  * i - maxn + 1, 2 * j - maxn + 1));
               }

               // The listener captures these copies, so each listener keeps its own cell.
               int finalI = i;
               int finalJ = j;
               img.addListener(new ClickListener(){
                   @Override
                   public void clicked(InputEvent event, float x, float y) {
                       super.clicked(event, x, y);
                       // A filled cell can always be cleared. An empty cell is filled only if it
                       // lies inside the limits checked below.
                       if(kuai.isVisible()){
                           kuai.setVisible(!kuai.isVisible());
                           editScreen.noticeGridChange(kuai.isVisible());
                       }else {
                           Pair<Integer, Integer> pair = positionArray.get(finalI * maxn + finalJ);
                           System.out.println(pair.getKey() + "  " + pair.getValue());
                           int x1 = pair.getKey();
                           int y1 = pair.getValue();
                           boolean xInRange = false;
                           boolean yInRange = false;
                           // The limits depend on parity in half-cell units. Even coordinates (odd
                           // maxn) allow |x| ≤ 8 and |y| ≤ 10, and odd ones (even maxn) allow |x|
                           // ≤ 7 and |y| ≤ 9. With maxn = 20 that admits x from -7 to 7 and y from
                           // -9 to 9, which is columns 6 to 13 and rows 5 to 14, an 8 by 10 block.
                           if(Math.abs(x1) % 2 == 0){
                               if(Math.abs(x1) <= 8){
                                   xInRange = true;
                               }
                           }else {
                               if(Math.abs(x1) <= 7){
                                   xInRange = true;
                               }
                           }
                           if(Math.abs(y1) % 2 == 0){
                               if(Math.abs(y1) <= 10){
                                   yInRange = true;
                               }
                           }else {
                               if(Math.abs(y1) <= 9){
                                   yInRange = true;
                               }
                           }
                           if(xInRange && yInRange){
                               kuai.setVisible(!kuai.isVisible());
                               editScreen.noticeGridChange(kuai.isVisible());
                           }

                           System.out.println(x1 + "  " + y1);
                       }
                   }
               });

           }
        }
        // Odd maxn has a single centre cell at index (maxn * maxn) / 2. For maxn = 21 that index
        // is 220 = 10 * 21 + 10, cell (10, 10), which is tinted red.
        if(maxn % 2 != 0){
            diArray.get((maxn * maxn) / 2).setColor(Color.RED);
            for(int i = 0 ; i < maxn; i++){
                // The label text is the half-cell coordinate halved, with truncation toward zero.
                // With maxn = 20, i = 0 gives -19 / 2 = -9, and both i = 9 and i = 10 give 0, so
                // two labels read 0.
                hLbl[i] = new Label(""+ (2 * i - maxn + 1) / 2, labelStyle);
                addActor(hLbl[i]);
                hLbl[i].setAlignment(Align.center);
                hLbl[i].setOrigin(Align.center);
                // Column labels sit 10 units above the top row. Row labels sit at x = -11, left of
                // the board.
                hLbl[i].setPosition(kuaiWidth * i + kuaiWidth / 2, kuaiHeight  * maxn + 10, Align.center);
                hLbl[i].setFontScale(0.3f);
                hLbl[i].setTouchable(Touchable.disabled);
                // needToSetLbl only decides visibility; the labels are created either way.
                if(needToSetLbl) {
                    hLbl[i].setVisible(true);
                }else {
                    hLbl[i].setVisible(false);
                }
            }
            for(int i = 0 ; i < maxn; i++){
                vLbl[i] = new Label( ""+(2 * i - maxn + 1) / 2, labelStyle);
                addActor(vLbl[i]);
                vLbl[i].setAlignment(Align.center);
                vLbl[i].setOrigin(Align.center);
                vLbl[i].setPosition(-11, kuaiHeight * i + kuaiHeight / 2, Align.center);
                vLbl[i].setFontScale(0.3f);
                vLbl[i].setTouchable(Touchable.disabled);
                if(needToSetLbl) {
                    vLbl[i].setVisible(true);
                }else {
                    vLbl[i].setVisible(false);
                }
            }
        }else {
            for(int i = 0 ; i < maxn; i++){
                hLbl[i] = new Label(""+ (2 * i - maxn + 1) / 2, labelStyle);
                addActor(hLbl[i]);
                hLbl[i].setAlignment(Align.center);
                hLbl[i].setOrigin(Align.center);
                hLbl[i].setPosition(kuaiWidth * i + kuaiWidth / 2, kuaiHeight * maxn + 10, Align.center);
                hLbl[i].setFontScale(0.3f);
                hLbl[i].setTouchable(Touchable.disabled);
                if(needToSetLbl) {
                    hLbl[i].setVisible(true);
                }else {
                    hLbl[i].setVisible(false);
                }
            }
            for(int i = 0 ; i < maxn; i++){
                vLbl[i] = new Label(""+(2 * i - maxn + 1) / 2, labelStyle);
                addActor(vLbl[i]);
                vLbl[i].setAlignment(Align.center);
                vLbl[i].setOrigin(Align.center);
                vLbl[i].setPosition(-11,kuaiHeight * i + kuaiHeight / 2,Align.center);
                vLbl[i].setFontScale(0.3f);
                vLbl[i].setTouchable(Touchable.disabled);
                if(needToSetLbl) {
                    vLbl[i].setVisible(true);
                }else {
                    vLbl[i].setVisible(false);
                }
            }
            // Even maxn has no single centre cell, so the four cells around the centre are tinted.
            // For maxn = 20 these are (9, 9), (9, 10), (10, 9) and (10, 10).
            diArray.get((maxn / 2 - 1) * maxn + maxn / 2 - 1).setColor(Color.RED);
            diArray.get((maxn / 2 - 1) * maxn + maxn / 2).setColor(Color.RED);
            diArray.get((maxn / 2) * maxn +  maxn / 2 - 1).setColor(Color.RED);
            diArray.get((maxn / 2) * maxn + maxn / 2).setColor(Color.RED);

        }
    }

    /**
     * Hides or shows only the base tiles; blocks and masks keep their own visibility.
     */
    public void setDiVisible(boolean b){
        for(Image img: diArray){
            img.setVisible(b);
        }
    }

    /**
     * Hands each currently filled block image to boxUtils, in list order.
     */
    public void addShowKuai(BoxUtils boxUtils) {
        for (Image img : kuaiArray) {
            if (img.isVisible()) {
                boxUtils.add(img);
            }
        }
    }

    // leftBottom receives the x range (min, max), rightTop the y range (min, max)
    public void setData(Array<Pair> data, Position leftBottom, Position rightTop){
        boolean hasBounds = false;
        for(int i = 0 ; i < kuaiArray.size; i++){
            if(kuaiArray.get(i).isVisible()) {
                Pair<Integer, Integer> pair = positionArray.get(i);
                int x1 = pair.getKey();
                int y1 = pair.getValue();
                data.add(new Pair<Integer, Integer>(x1, y1));
                // The first filled cell seeds both ranges. Example: filled (-3, 5) then (1, -1)
                // give leftBottom (-3, -3) and rightTop (5, 5), then leftBottom (-3, 1) and
                // rightTop (-1, 5).
                if(!hasBounds) {
                    leftBottom.set(x1, x1);
                    rightTop.set(y1, y1);
                    hasBounds = true;
                }else {
                    // These hold x min, x max, y min and y max in that order.
                    int minX = leftBottom.x;
                    int maxX = leftBottom.y;
                    int minY = rightTop.x;
                    int maxY = rightTop.y;
                    int newMaxX = Math.max(maxX, x1);
                    int newMaxY = Math.max(maxY, y1);
                    int newMinX = Math.min(minX, x1);
                    int newMinY = Math.min(minY, y1);
                    leftBottom.set(newMinX, newMaxX);
                    rightTop.set(newMinY, newMaxY);
                }
            }
        }
    }

    public void printPosition(){
        for(Pair<Integer, Integer> p : positionArray){
            System.out.println(p.getKey() + "  " + p.getValue());
        }
    }

    /**
     * Fills cells from half-cell coordinates, the inverse of positionArray, and notifies the edit
     * screen once per position. It does not apply the click limits, and a coordinate outside the
     * grid produces an index that the list's get rejects.
     */
    public void setKuaiAccordingData(Array<Position> data){
        for(Position position: data){
            // Example with maxn = 20: x = -19 gives (-19 - 1 + 20) / 2 = 0, and x = 19 gives 19.
            int x = (position.x - 1 + maxn) / 2;
            int y = (position.y - 1 + maxn) / 2;
            kuaiArray.get(x * maxn + y).setVisible(true);
            editScreen.noticeGridChange(true);
            leftX = Math.min(leftX, position.x);
            rightX = Math.max(rightX, position.x);
            topY = Math.max(topY, position.y);
            bottomY = Math.min(bottomY, position.y);
            // Counted per position, so a repeated position adds two to the count while filling one
            // cell.
            addCellNum ++;
        }
    }

    /**
     * Counts blocks visible now, so unlike hasKuai it includes cells filled by clicking.
     */
    public int getKuaiNum() {
        int num = 0;
        for (Image image: kuaiArray) {
            if(image.isVisible()) {
                num++;
            }
        }
        return num;
    }

    public boolean hasKuai(){
        return addCellNum != 0;
    }

    public void setAllMaskHide(){
        for(Image image: maskArray){
            image.setVisible(false);
        }
    }

    /**
     * x is the column and y the row, the same order as the list index built in set.
     */
    public void setMask(int x, int y, boolean b){
        maskArray.get(x * maxn + y).setVisible(b);
    }
}
