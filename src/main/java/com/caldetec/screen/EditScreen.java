/*
 * A libGDX level-editor screen: fields and buttons on the stage drive a stack of GridGroup layers
 * whose shown blocks form a level. setGridGroup rebuilds the layers from a side length and a layer
 * count. setTuan splits the shown block count with dealSAndN and paints the blocks with textures.
 * check runs setTuan and then rejects a filled layer above an empty one, and save runs check and
 * writes JSON. load rebuilds the grid from such a dictionary, and loadTileMaster converts another
 * JSON layout, writes it and reloads it. Most methods read gridGroup, gridGroupNum and bottomMaxn,
 * which setGridGroup sets; show calls it or load on entry.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.ui.editUi.EditButton;
import com.caldetec.ui.editUi.EditTextFiledButton;
import com.caldetec.ui.editUi.GridGroup;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.MyMathUtils;
import com.json.PythonArray;
import com.json.PythonDict;

public class EditScreen extends BaseScreen {

    public EditScreen(MyGame game) {
        super(game);
    }

    /**
     * One shared reader and writer for every level file this screen touches. It writes strict JSON
     * output, and it skips unknown fields on reading, so extra keys in a file do not stop a load.
     */
    public static Json json;
    static {
        json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
    }

    /**
     * The number of layers setGridGroup always builds, whatever layer count is asked for. Visible
     * layers are then limited to the first gridGroupNum of them, so modifyGridGroup can show or
     * hide layers without rebuilding them.
     */
    final int gridGroupSize = 20;

    /**
     * Texture paths for the 25 block patterns. show loads each one, and setTuan draws from this
     * list, so a level can use at most this many pattern kinds; beyond that setTuan reports
     * notEnoughTuan.
     */
    static final String kuaiDrawableNames[] = new String[] {
        "test/tilemaster/kuai (0).png",
        "test/tilemaster/kuai (1).png",
            "test/tilemaster/kuai (2).png",
            "test/tilemaster/kuai (3).png",
            "test/tilemaster/kuai (4).png",
            "test/tilemaster/kuai (5).png",
            "test/tilemaster/kuai (6).png",
            "test/tilemaster/kuai (7).png",
            "test/tilemaster/kuai (8).png",
            "test/tilemaster/kuai (9).png",
            "test/tilemaster/kuai (10).png",
            "test/tilemaster/kuai (11).png",
            "test/tilemaster/kuai (12).png",
            "test/tilemaster/kuai (13).png",
            "test/tilemaster/kuai (14).png",
            "test/tilemaster/kuai (15).png",
            "test/tilemaster/kuai (16).png",
            "test/tilemaster/kuai (17).png",
            "test/tilemaster/kuai (18).png",
            "test/tilemaster/kuai (19).png",
            "test/tilemaster/kuai (20).png",
            "test/tilemaster/kuai (21).png",
            "test/tilemaster/kuai (22).png",
            "test/tilemaster/kuai (23).png",
            "test/tilemaster/kuai (24).png",
    };

    EditTextFiledButton bianjicengshuTextFiledBtn;
    EditTextFiledButton shengchengbenguanTextFieldBtn;
    EditTextFiledButton zairubenguanTextFieldBtn;
    EditTextFiledButton zhuanhuanjinpinTextFieldBtn;
    EditTextFiledButton zairujinpinTextFieldBtn;

    EditTextFiledButton tuanzhongleiTextFieldBtn;
    EditTextFiledButton cengshuxiugaiTextFieldBtn;
    EditTextFiledButton cengshushuruTextFieldBtn;
    EditTextFiledButton dicengbianchangTextFieldBtn;
    EditButton wanggeshengchengBtn;
    EditButton yincangwanggeBtn;
    EditButton zhanshisuoyoucengjiBtn;
    EditButton shengchengjinpinBtn;

    EditButton checkBtn;
    EditButton shiwanbenguanBtn;

    EditButton infoBtn;
    EditButton gezizongshuBtn;
    EditButton logBtn;

    EditTextFiledButton shuipingpianyiTextFieldBtn;
    EditTextFiledButton shuzhipianyiTextFieldBtn;
    EditTextFiledButton xiaozushumuTextFieldBtn;

    EditTextFiledButton shezhiNBtn;

    /**
     * Set to true at the start of check.
     */
    boolean canSave;

    /**
     * gridGroupNum is how many layers of gridGroup are in use. bottomMaxn is the side count of the
     * even-indexed layers, and odd layers use one less. bottomIsJi records whether the base side
     * count is odd, and diVisible is toggled by hideAllDi.
     */
    int gridGroupNum;
    GridGroup gridGroup[];
    int bottomMaxn;
    boolean bottomIsJi;
    boolean diVisible = true;

    /**
     * The running count of shown blocks over the visible layers. gezizongshuBtn displays it, and
     * setTuan parses that displayed text back as the total to split.
     */
    int gridShowNum = 0;

    /**
     * The name last given to loadTileMaster; the shengchengjinpin button saves under
     * test/transformLevel/ with this name.
     */
    String jinpinName;

    BitmapFont font;

    /**
     * The pattern-kind count that setGridGroup puts back into the field on each rebuild.
     */
    private final int defaultTuanZhonglei = 1;

    /**
     * Offsets added to the layout positions: the left values move the status column, the right
     * values move the editing controls.
     */
    float leftDeltaX = 0;
    float leftDeltaY = -120;
    float rightBtnDeltaX = -800;
    float rightBtnDeltaY = -100;

    /**
     * The outcome of setTuan, check and save. outputLog turns each one except noError into a log
     * line, and check and save go on only after noError, generaotrSuccess or modifyTuan.
     */
    public enum ErrorType {
        gridGroupIsnull,
        tuanIsZero,
        kuaiIsZero,
        kuaiIsNot3,
        needModifyKuai,
        notEnoughTuan,
        layerMiss,
        modifyTuan,
        generaotrSuccess,
        noError,
    }



    /**
     * changeNum holds the total that dealSAndN returned when it differed from the block count, for
     * the needModifyKuai log line. useTuanNum is the pattern-kind count last taken from the field.
     */
    int changeNum = 0;
    int useTuanNum = 0;
    int nowLevel = -1;

    /**
     * The 1-based number of the first empty layer found by check, shown by the layerMiss log line.
     */
    int errorLayer;

    /**
     * The font is created in show and used only by this screen's log label, so it is released here
     * together with the base screen's resources.
     */
    @Override
    public void dispose() {
        super.dispose();
        font.dispose();
    }

    /**
     * Builds every control of the editor, then starts either from the test-play save or from a
     * default grid. The controls must exist before setGridGroup or load runs, since both write
     * into their fields.
     */
    @Override
    public void show() {
        super.show();

        // Routes input to this screen's stage; shiwan turns it off before it leaves for the game.
        setInputProcessor(true);

        // The pattern textures are queued and then loaded at once with finishLoading, because
        // setTuan fetches them from the asset manager straight away and would fail on a texture
        // still loading.
        for (String kuaiDrawableName : kuaiDrawableNames) {
            Assets.getInstance().loadTexture(kuaiDrawableName);
        }
        Assets.getInstance().assetManager.finishLoading();

        // infoBtn, gezizongshuBtn and logBtn are read-only status boxes (setBtnScale makes them
        // untouchable). Their appendText is used to set the shown text: save builds a longer
        // message by passing getAppendText plus a suffix.
        infoBtn = new EditButton("info:", 50);
        stage.addActor(infoBtn);
        infoBtn.setPosition(0 + leftDeltaX, 600 + leftDeltaY);

        gezizongshuBtn = new EditButton("gezizongshu:", 50);
        stage.addActor(gezizongshuBtn);
        gezizongshuBtn.setPosition(0 + leftDeltaX, 500 + leftDeltaY);

        logBtn = new EditButton("log:", 50);
        stage.addActor(logBtn);
        logBtn.setPosition(gezizongshuBtn.getX() + leftDeltaX, 400 + leftDeltaY);

        shuipingpianyiTextFieldBtn = new EditTextFiledButton("shuipingpianyi:", 80) {
            @Override
            public void  enterEvent() {
            }
        };
        stage.addActor(shuipingpianyiTextFieldBtn);
        shuipingpianyiTextFieldBtn.setPosition(0 + leftDeltaX, 320 + leftDeltaY);
        // The two offset fields accept digits, '-' and '.', so save can read them with
        // Float.parseFloat; a lone '-' or '.' would still pass this filter.
        shuipingpianyiTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9') || c == '-' || c == '.';
            }
        });

        shuzhipianyiTextFieldBtn = new EditTextFiledButton("shuzhipianyi:", 80) {
            @Override
            public void  enterEvent() {
            }
        };
        stage.addActor(shuzhipianyiTextFieldBtn);
        shuzhipianyiTextFieldBtn.setPosition(0 + leftDeltaX, 240 + leftDeltaY);
        shuzhipianyiTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9') || c == '-' || c == '.';
            }
        });

        xiaozushumuTextFieldBtn = new EditTextFiledButton("xiaozushumu:", 80) {
            @Override
            public void  enterEvent() {
            }
        };
        stage.addActor(xiaozushumuTextFieldBtn);
        xiaozushumuTextFieldBtn.setPosition(0 + leftDeltaX, 160 + leftDeltaY);
        xiaozushumuTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9');
            }
        });
        // A digits-only field; save writes its value as divideNum, with values below 6 replaced by
        // 10.
        xiaozushumuTextFieldBtn.setInputText("10");

        // Pressing enter in either the side-length field or the layer-count field rebuilds the
        // whole grid from both fields.
        dicengbianchangTextFieldBtn = new EditTextFiledButton("dicengbianchang:", 80) {
            @Override
            public void  enterEvent() {
                generatorGridGroup();
            }
        };
        stage.addActor(dicengbianchangTextFieldBtn);
        dicengbianchangTextFieldBtn.setPosition(1050 + rightBtnDeltaX, 580 + rightBtnDeltaY);

        cengshushuruTextFieldBtn = new EditTextFiledButton("cengshushuru:", 80) {
            @Override
            public void  enterEvent() {
                generatorGridGroup();
            }
        };
        stage.addActor(cengshushuruTextFieldBtn);
        cengshushuruTextFieldBtn.setPosition(1280 + rightBtnDeltaX, 580 + rightBtnDeltaY);
        cengshushuruTextFieldBtn.setInputText("1");
        cengshushuruTextFieldBtn.setScale(1.2f);

        // The same rebuild as pressing enter in the size fields.
        wanggeshengchengBtn = new EditButton("wanggeshengcheng", 10);
        stage.addActor(wanggeshengchengBtn);
        wanggeshengchengBtn.setPosition(1050 + rightBtnDeltaX, 500 + rightBtnDeltaY);
        wanggeshengchengBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                generatorGridGroup();
            }
        });

        // Toggles the grid layers' di visibility; masks are shown only while that is hidden.
        yincangwanggeBtn = new EditButton("yincangwangge", 10);
        stage.addActor(yincangwanggeBtn);
        yincangwanggeBtn.setPosition(1300 + rightBtnDeltaX, 500 + rightBtnDeltaY);
        yincangwanggeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideAllDi();
            }
        });

        zhanshisuoyoucengjiBtn = new EditButton("zhanshisuoyoucengji", 10);
        stage.addActor(zhanshisuoyoucengjiBtn);
        zhanshisuoyoucengjiBtn.setPosition(1050 + rightBtnDeltaX, 420 + rightBtnDeltaY);
        zhanshisuoyoucengjiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showAllLayer();
            }
        });

        // Enter changes how many of the already built layers are in use, keeping their blocks.
        cengshuxiugaiTextFieldBtn = new EditTextFiledButton("cengshuxiugai:", 80) {
            @Override
            public void  enterEvent() {
                modifyGridGroup();
            }
        };
        stage.addActor(cengshuxiugaiTextFieldBtn);
        cengshuxiugaiTextFieldBtn.setPosition(1300 + rightBtnDeltaX, 420 + rightBtnDeltaY);

        // Enter shows the layers from the bottom up to the 1-based number typed here.
        bianjicengshuTextFiledBtn = new EditTextFiledButton("bianjicengshu:", 80) {
            @Override
            public void  enterEvent() {
                showLayer();
            }
        };
        stage.addActor(bianjicengshuTextFiledBtn);
        bianjicengshuTextFiledBtn.setPosition(1050 + rightBtnDeltaX, 340 + rightBtnDeltaY);


        // Enter splits the shown block count into this many pattern kinds and repaints the blocks.
        tuanzhongleiTextFieldBtn = new EditTextFiledButton("tuanzhonglei:", 80) {
            @Override
            public void  enterEvent() {
                setTuan();
            }
        };
        stage.addActor(tuanzhongleiTextFieldBtn);
        tuanzhongleiTextFieldBtn.setPosition(1300 + rightBtnDeltaX, 340 + rightBtnDeltaY);

        // Runs the pattern step and the empty-layer check without writing anything.
        checkBtn = new EditButton("check", 15);
        stage.addActor(checkBtn);
        checkBtn.setPosition( 1050,  0 + rightBtnDeltaY + 260);
        checkBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                check();
            }
        });

        // Enter saves under level/ with the typed name, the same folder the zairubenguan field
        // loads from.
        shengchengbenguanTextFieldBtn = new EditTextFiledButton("shengchengbenguan:", 80) {
            @Override
            public void  enterEvent() {
                save("level/" + shengchengbenguanTextFieldBtn.getInputText());
            }
        };
        stage.addActor(shengchengbenguanTextFieldBtn);
        shengchengbenguanTextFieldBtn.setPosition( 1050 + rightBtnDeltaX, 260 + rightBtnDeltaY);

        // The label is touch-disabled so it never takes clicks meant for the controls below it; it
        // is added to the stage last so it draws above them.
        font = new BitmapFont(Gdx.files.internal("ui/Gongyong/panelTitle_45_2.fnt"));
        Label.LabelStyle textFieldLabelStyle = new Label.LabelStyle(font, Color.WHITE);
        final Label logLabel = new Label("log is:",
                textFieldLabelStyle);
        logLabel.setTouchable(Touchable.disabled);

        logLabel.moveBy(0, 500 - 57);
        logLabel.setFontScale(0.5f);

        // Enter loads prefixAssetsPath + "level/<name>.txt" from the internal files or else local
        // storage, and first writes the name, path and whether the file exists into the log label.
        zairubenguanTextFieldBtn = new EditTextFiledButton("zairubenguan", 80) {
            @Override
            public void  enterEvent() {
                // The level number typed here is also read by shiwan to choose the game id, and
                // load copies it into the save field.
                String path = Assets.getInstance().prefixAssetsPath + "level/" + zairubenguanTextFieldBtn.getInputText() + ".txt";
                logLabel.setText("cc:  " + zairubenguanTextFieldBtn.getInputText() + "    " + path + "   " + savedFile(path).exists());
                if (savedFile(path).exists()) {
                    PythonDict out = json.fromJson(PythonDict.class, savedFile(path).readString());
                    load(out, true);
                }
            }
        };
        stage.addActor(zairubenguanTextFieldBtn);
        zairubenguanTextFieldBtn.setPosition( 1300 + rightBtnDeltaX, 260 + rightBtnDeltaY);

        // Enter reads a file of the other JSON layout from internal files only and hands it to
        // loadTileMaster for conversion.
        zhuanhuanjinpinTextFieldBtn = new EditTextFiledButton("zhuanhuanjinpin", 80) {
            @Override
            public void  enterEvent() {
                String path =
                        Assets.getInstance().prefixAssetsPath + "test/TextAsset/" + zhuanhuanjinpinTextFieldBtn.getInputText() + ".json";
                if (Gdx.files.internal(path).exists()) {
                    PythonDict out = json.fromJson(PythonDict.class, Gdx.files.internal(path).readString());
                    loadTileMaster(out, zhuanhuanjinpinTextFieldBtn.getInputText());
                }
            }
        };
        stage.addActor(zhuanhuanjinpinTextFieldBtn);
        zhuanhuanjinpinTextFieldBtn.setPosition( 1050 + rightBtnDeltaX, 180 + rightBtnDeltaY);

        // Saves the current grid under the name loadTileMaster last converted; before any
        // conversion jinpinName is still null.
        shengchengjinpinBtn = new EditButton("shengchengjinpin",  15);
        stage.addActor(shengchengjinpinBtn);
        shengchengjinpinBtn.setPosition( 1300 + rightBtnDeltaX, 180 + rightBtnDeltaY);
        shengchengjinpinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                save("test/transformLevel/" + jinpinName);
            }
        });

        // Enter loads a converted level from test/transformLevel/, the folder the shengchengjinpin
        // button writes to.
        zairujinpinTextFieldBtn = new EditTextFiledButton("zairujinpin", 80) {
            @Override
            public void  enterEvent() {
                String path = Assets.getInstance().prefixAssetsPath + "test/transformLevel/" + zairujinpinTextFieldBtn.getInputText() + ".txt";
                if (savedFile(path).exists()) {
                    PythonDict out = json.fromJson(PythonDict.class, savedFile(path).readString());
                    load(out, true);
                }
            }
        };
        stage.addActor(zairujinpinTextFieldBtn);
        zairujinpinTextFieldBtn.setPosition( 1050 + rightBtnDeltaX, 100 + rightBtnDeltaY);

        // Saves to shiwan and switches to the game screen to play the level.
        shiwanbenguanBtn = new EditButton("shiwanbenguan", 15);
        stage.addActor(shiwanbenguanBtn);
        shiwanbenguanBtn.setPosition( 1300 + rightBtnDeltaX, 100 + rightBtnDeltaY);
        shiwanbenguanBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                shiwan();
            }
        });

        // The value save writes as cellN; save parses it with Integer.valueOf, so it needs digits,
        // which setGridGroup and load always put in.
        shezhiNBtn = new EditTextFiledButton("shiwanbenguan:", 80) {
            @Override
            public void  enterEvent() {
            }
        };
        stage.addActor(shezhiNBtn);


        // A button that switches ABManager.currentAB between its two values and shows the new one.
        // clearListeners drops any listeners EditButton added, so a click runs only this toggle.
        EditButton dangqianbanben = new EditButton(ABManager.getABString(), 15);
        dangqianbanben.clearListeners();
        dangqianbanben.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ABManager.currentAB == ABManager._REAL_B_) {
                    ABManager.currentAB = ABManager._REAL_A_;
                } else {
                    ABManager.currentAB = ABManager._REAL_B_;
                }
                dangqianbanben.setText(ABManager.getABString());
            }
        });
        stage.addActor(dangqianbanben);
        dangqianbanben.setPosition(gezizongshuBtn.getX() + leftDeltaX + gezizongshuBtn.getWidth() + 10, 400 + leftDeltaY);


        // isGameBackEdit marks a return from test play; it is cleared at once so a later show
        // starts fresh, and the level saved by shiwan is loaded back when present.
        if (Constants.isGameBackEdit) {
            Constants.isGameBackEdit = false;
            String path = Assets.getInstance().prefixAssetsPath + "shiwan.txt";
            if (savedFile(path).exists()) {
                PythonDict out = json.fromJson(PythonDict.class, savedFile(path).readString());
                load(out, true);
            } else {
                // Default start: one layer with side 21. setGridGroup derives bottomIsJi from the
                // side, and the next line then sets it to false.
                this.setGridGroup(1, 21);
                bottomIsJi = false;
            }
        } else {
            this.setGridGroup(1, 21);
            bottomIsJi = false;
        }

        // Runs after the branch above because setBtnScale needs every control built; shezhiNBtn
        // and the three offset fields keep their unit scale.
        setBtnScale(1.2f);

        stage.addActor(logLabel);
    }


    /**
     * Scales the controls and makes the three status boxes untouchable.
     */
    void setBtnScale(float x) {
        infoBtn.setScale(x);
        gezizongshuBtn.setScale(x);
        logBtn.setScale(x);

        wanggeshengchengBtn.setScale(x);
        yincangwanggeBtn.setScale(x);
        zhanshisuoyoucengjiBtn.setScale(x);

        checkBtn.setScale(x);

        shiwanbenguanBtn.setScale(x);
        shengchengjinpinBtn.setScale(x);

        cengshuxiugaiTextFieldBtn.setScale(x);
        cengshuxiugaiTextFieldBtn.setScale(x);
        dicengbianchangTextFieldBtn.setScale(x);
        cengshushuruTextFieldBtn.setScale(x);
        bianjicengshuTextFiledBtn.setScale(x);
        tuanzhongleiTextFieldBtn.setScale(x);
        shengchengbenguanTextFieldBtn.setScale(x);
        zairubenguanTextFieldBtn.setScale(x);
        zhuanhuanjinpinTextFieldBtn.setScale(x);
        zairujinpinTextFieldBtn.setScale(x);

        infoBtn.setTouchable(Touchable.disabled);
        gezizongshuBtn.setTouchable(Touchable.disabled);
        logBtn.setTouchable(Touchable.disabled);
    }

    /**
     *
     * 文本框输入完成后触发，根据输入信息生成网格组
     */
    public void generatorGridGroup() {
        // Does nothing while either field is empty, and also when the layer count is 0 or less.
        // Both fields accept any characters, so text that is not an integer makes parseInt throw.
        String sideLengthStr = dicengbianchangTextFieldBtn.getInputText();
        String gridGroupNumStr = cengshushuruTextFieldBtn.getInputText();

        if (sideLengthStr.equals("") || gridGroupNumStr.equals(""))
            return;

        int gridGroupNum = Integer.parseInt(gridGroupNumStr);
        if (gridGroupNum > 0) {
            int sideLength = Integer.parseInt(sideLengthStr);
            setGridGroup(gridGroupNum, sideLength);
        }
    }

    /**
     *
     * 设置关卡网格组
     * @param gridGroupNum 关卡总层数
     * @param sideLength 基层地底边的方格边数
     *
     */
    public void setGridGroup(int gridGroupNum, int sideLength) {
        // The side length is capped at 23, and the layer count at the gridGroupSize layers built.
        sideLength = Math.min(23, sideLength);
        // Example: a request for 25 layers keeps 20, and a side of 30 becomes 23.
        gridGroupNum = Math.min(gridGroupSize, gridGroupNum);

        // A rebuild resets the view and the fields to their defaults: the di layer shown, block
        // count 0, pattern kinds back to the default, and the offsets, group count and cellN
        // fields refilled.
        diVisible = true;
        gridShowNum = 0;
        gezizongshuBtn.appendText("" + gridShowNum);

        useTuanNum = defaultTuanZhonglei;
        tuanzhongleiTextFieldBtn.setInputText("" + defaultTuanZhonglei);

        dicengbianchangTextFieldBtn.setInputText("" + sideLength);
        cengshushuruTextFieldBtn.setInputText("" + gridGroupNum);
        xiaozushumuTextFieldBtn.setInputText("10");
        shezhiNBtn.setInputText("1");
        shuipingpianyiTextFieldBtn.setInputText("0");
        shuzhipianyiTextFieldBtn.setInputText("0");

        clearLog();

        // The old layers are taken off the stage before the array is replaced, so they stop
        // drawing and taking input.
        if (this.gridGroup != null) {
            for (GridGroup g : this.gridGroup) {
                if (g != null)
                    g.remove();
            }
            this.gridGroup = null;
        }

        this.gridGroupNum = gridGroupNum;

        // The array always holds gridGroupSize layers, so code that indexes beyond gridGroupNum
        // still finds a built layer.
        this.gridGroup = new GridGroup[gridGroupSize];
        bottomMaxn = sideLength;
        // Example: side 21 gives bottomIsJi true and layers of 21, 20, 21, 20 and so on; side 20
        // gives false.
        if (sideLength % 2 == 0) {
            bottomIsJi = false;
        } else {
            bottomIsJi = true;
        }
        // Only layer 0 is built with the true flag. Even layers use the full side and odd layers
        // one less, so each odd layer fits between the cells of the even layer below it.
        for (int i = 0; i < gridGroupSize; ++i) {
            if (i == 0) {
                this.gridGroup[i] = new GridGroup(this, sideLength, true);
            } else {
                if (i % 2 == 0) {
                    this.gridGroup[i] = new GridGroup(this, sideLength, false);
                } else {
                    this.gridGroup[i] = new GridGroup(this, sideLength - 1, false);
                }
            }
            stage.addActor(this.gridGroup[i]);
            // An odd layer sits half a block right and up from the layer below; every even layer
            // is centred at (360, 900), so all even layers line up with each other.
            if (i % 2 != 0) {
                this.gridGroup[i].setPosition(this.gridGroup[i-1].getX() + this.gridGroup[i-1].kuaiWidth / 2,
                        this.gridGroup[i-1].getY() + this.gridGroup[i-1].kuaiHeight / 2);
            } else {
                this.gridGroup[i].setPosition(360, 900, Align.center);
            }
        }
        // Layers beyond the requested count stay built but hidden until modifyGridGroup or load
        // shows them.
        for (int i = gridGroupNum; i < gridGroupSize; ++i) {
            this.gridGroup[i].setVisible(false);
        }

        // The edit field shows the top layer, so all layers are in view after a rebuild.
        bianjicengshuTextFiledBtn.setInputText("" + gridGroupNum);

        infoBtn.appendText("layerNum:" + gridGroupNum + "\n" + "show Layer:" + gridGroupNum + "\n" + "pattern type:"
                + useTuanNum);
    }

    /**
     *
     * 修改已建立的网格组的层数
     *
     */
    public void modifyGridGroup() {
        // Expects a value from 0; above gridGroupSize it is capped. The cell count is rebuilt from
        // the layers made visible.
        gridGroupNum = Math.min(gridGroupSize, Integer.parseInt(cengshuxiugaiTextFieldBtn.getInputText()));

        // The shown-block count is rebuilt from the layers now in use, so blocks on layers that
        // have just been hidden stop counting and those on layers shown again count once more.
        gridShowNum = 0;

        // The typed value must be an integer; a value above gridGroupSize is capped so the loop
        // stays inside the array.
        for (int i = 0; i < gridGroupNum; ++i) {
            gridGroup[i].setVisible(true);
            gridShowNum += gridGroup[i].getKuaiNum();
        }

        for (int i = gridGroupNum; i < gridGroupSize; ++i) {
            gridGroup[i].setVisible(false);
        }

        bianjicengshuTextFiledBtn.setInputText("" + gridGroupNum);
        cengshushuruTextFieldBtn.setInputText("" + gridGroupNum);

        infoBtn.appendText("layerNum:" + gridGroupNum + "\n" + "show Layer:" + gridGroupNum + "\n" + "pattern type:"
                + useTuanNum);

        gezizongshuBtn.appendText("" + gridShowNum);

        // Masks depend on which layers are in use, so they are recomputed after the change.
        setMask();
    }


    /**
     * Does nothing before a grid exists. Each call flips diVisible and applies it to every layer
     * in use, then recomputes masks, which setMask shows only while diVisible is false.
     */
    public void hideAllDi() {
        if (gridGroup == null)
            return;
        diVisible = !diVisible;
        if (gridGroup != null) {
            for (int i = 0; i < gridGroupNum; ++i) {
                gridGroup[i].setDiVisible(diVisible);
            }
        }
        setMask();
    }

    /**
     * Adjusts the shown-block count by one when a cell is shown (true) or hidden (false), and
     * refreshes the count display that setTuan later parses.
     */
    public void noticeGridChange(boolean isVisible) {
        if (!isVisible) {
            --gridShowNum;
        } else {
            ++gridShowNum;
        }

        gezizongshuBtn.appendText("" + gridShowNum);
    }


    /**
     * The 1-based number of the top layer in view, shown in the info box by showLayer,
     * showAllLayer and setTuan.
     */
    int nowShowLayerIndex;
    public void showLayer() {
        if (gridGroup == null)
            return;
        String layerStr = bianjicengshuTextFiledBtn.getInputText();

        if (layerStr.equals(""))
            return;

        // The field takes any text, so a non-integer here throws NumberFormatException.
        int layer = Integer.parseInt(layerStr);

        nowShowLayerIndex = layer;
        // A number above the layer count is clamped in the field and in nowShowLayerIndex, but the
        // loops below still use the typed value. Example: 5 layers and input 9 show layers 0 to 4
        // and hide none.
        if (nowShowLayerIndex > gridGroupNum) {
            nowShowLayerIndex = gridGroupNum;
            bianjicengshuTextFiledBtn.setInputText("" + nowShowLayerIndex);
        }

        // The field is 1-based and the array 0-based. Example: 5 layers and input 3 show indices 0
        // to 2 and hide 3 and 4; input 0 hides every layer.
        --layer;

        for (int i = 0; i <= layer; ++i) {
            if (i < gridGroupNum)
                gridGroup[i].setVisible(true);
            else
                break;
        }

        for (int i = layer + 1; i < gridGroupNum; ++i) {
            gridGroup[i].setVisible(false);
        }
        infoBtn.appendText("layerNum:" + gridGroupNum + "\n" + "edit Layer:" + nowShowLayerIndex + "\n" + "pattern type:"
                + useTuanNum);
    }

    /**
     * Shows every layer in use and marks the top one as the edited layer; blocks and masks are
     * unchanged.
     */
    public void showAllLayer() {
        if (gridGroup == null)
            return;
        for (int i = 0; i < gridGroupNum; ++i) {
            gridGroup[i].setVisible(true);
        }

        nowShowLayerIndex = gridGroupNum;

        infoBtn.appendText("layerNum:" + gridGroupNum + "\n" + "edit Layer:" + nowShowLayerIndex + "\n" + "pattern type:"
                + useTuanNum);
    }

    /**
     * 把方格数量分成合适的图案种类
     * @param s 总方格数量
     * @param n 分成n组
     * @param tuanZhongleiArray 每种图案分到的方格数
     * @return 拆分成图案的方格总数，-1 表示没有格子，-2 表示格子数不是 3 的倍数
     */
    public int dealSAndN(int s, int n, IntArray tuanZhongleiArray) {
        // 没有格子
        if (s == 0)
            return -1;

        // 格子数量是一个不能被整除 3 的数
        if (s % 3 != 0)
            return -2;

        // 完备
        if (s % n == 0) {
            // Even split. Example: s 30 and n 5 give 6 per kind, a multiple of 3, so five entries
            // of 6 and a return of 30.
            int tuanNum = s / n;
            // 图案数量不正常
            if (tuanNum == 0)
                return -1;
            // Each kind needs a multiple of 3 blocks, so the share is lowered to one and some
            // kinds take 3 more. Example: s 30, n 3 gives share 10, lowered to 9; n2 = (30 - 27) /
            // 3 = 1 and n1 = 2, so entries 9, 9, 12 sum to 30.
            if (tuanNum % 3 != 0) {
                // 向 3 的最近倍数变化
                while (tuanNum % 3 != 0) {
                    -- tuanNum;
                }

                // 需要多分 3 个格子的组数
                int n2 = (s - tuanNum * n) / 3;
                int n1 = n - n2;

                int tuanNum2 = tuanNum + 3;

                // A share lowered to 0 adds no entry, so fewer kinds come back than asked.
                // Example: s 6, n 3 gives share 2, lowered to 0; n2 = 2, so entries 3, 3, and
                // setTuan then reports modifyTuan with 2 kinds.
                if (tuanNum != 0) {
                    for (int i = 0; i < n1; ++i) {
                        tuanZhongleiArray.add(tuanNum);
                    }
                }

                if (tuanNum2 != 0) {
                    for (int i = 0; i < n2; ++i) {
                        tuanZhongleiArray.add(tuanNum2);
                    }
                }
                return n1 * tuanNum + n2 * tuanNum2;
            } else {
                for (int i = 0; i < n; ++i) {
                    tuanZhongleiArray.add(tuanNum);
                }
                return s;
            }
        } else {
            // 不完备

            // 下限
            int tuanNum = s / n;

            // 向 3 倍数靠拢
            while (tuanNum % 3 != 0) {
                --tuanNum;
            }

            // 向上取整
            int tuanNum2 = tuanNum + 3;

            // 计算1、2的个数
            int n1 = (s - tuanNum2 * n) / (tuanNum - tuanNum2);
            int n2 = n - n1;

            System.out.println("s:" + s + " n1:" + n1 + " t1:" + tuanNum + " n2:" + n2 + " t2:" + tuanNum2);


            // As in the even case, a share of 0 is left out. Example: s 3, n 2 gives share 0 and
            // tuanNum2 3; n1 = (3 - 6) / (0 - 3) = 1 and n2 = 1, so a single entry of 3.
            if (tuanNum != 0) {
                for (int i = 0; i < n1; ++i) {
                    tuanZhongleiArray.add(tuanNum);
                }
            }

            if (tuanNum2 != 0) {
                for (int i = 0; i < n2; ++i) {
                    tuanZhongleiArray.add(tuanNum2);
                }
            }

            // The sum of the sizes of the entries added; setTuan compares it with s.
            return tuanNum * n1 + tuanNum2 * n2;
        }
    }

    /**
     * Splits the shown blocks into the typed number of pattern kinds and paints them. Each early
     * return leaves the blocks unchanged and writes the reason to the log. On success it ends with
     * modifyTuan, when dealSAndN produced a different kind count, or with generaotrSuccess.
     */
    public ErrorType setTuan() {
        if (gridGroup == null)
            return ErrorType.gridGroupIsnull;

        ErrorType returnType = ErrorType.noError;
        IntArray tuanZhongleiArray = new IntArray();

        // The total comes from the count display rather than from the layers, so it relies on
        // gridShowNum having been kept in step through setGridGroup, modifyGridGroup and
        // noticeGridChange.
        int s = Integer.parseInt(gezizongshuBtn.getAppendText());
        // A kind count of 0 is caught here, before dealSAndN would divide by it.
        int n0 = Integer.parseInt(tuanzhongleiTextFieldBtn.getInputText());
        // 要分成0组？
        if (n0 == 0) {
            tuanZhongleiArray.clear();
            returnType = ErrorType.tuanIsZero;
            outputLog(returnType);
            return returnType;
        }
        // The return values -1 and -2 stand for no blocks and for a total that is not a multiple
        // of 3.
        int resultS = dealSAndN(s, n0, tuanZhongleiArray);
        if (resultS == -1) {
            tuanZhongleiArray.clear();
            returnType = ErrorType.kuaiIsZero;
            outputLog(returnType);
            System.out.println("0个格子");
            return returnType;
        } else if (resultS == -2) {
            tuanZhongleiArray.clear();
            returnType = ErrorType.kuaiIsNot3;
            outputLog(returnType);
            System.out.println("0个格子");
            return returnType;
        }

        // A total other than s means the split could not place every block, so the log asks for
        // the returned block count.
        if (resultS != s) {
            tuanZhongleiArray.clear();
            changeNum = resultS;
            returnType = ErrorType.needModifyKuai;
            outputLog(returnType);
            System.out.println("需要修改格子数为" + resultS);
            return returnType;
        }

        // 图案种类太多，不够了
        if (tuanZhongleiArray.size > kuaiDrawableNames.length) {
            // More kinds than pattern textures cannot each get their own texture.
            returnType = ErrorType.notEnoughTuan;
            outputLog(returnType);
            tuanZhongleiArray.clear();
            System.out.println("没有这么多图案");
            return returnType;
        }

        // The typed count is stored even when the split changes it; the field is updated below,
        // but useTuanNum keeps the typed value.
        useTuanNum = Integer.parseInt(tuanzhongleiTextFieldBtn.getInputText());

        // 图案种类数需要修改
        if (tuanZhongleiArray.size != n0) {
            // The old and new kind counts are kept for the modifyTuan log line. Example: asking
            // for 2 kinds over 3 blocks leaves one kind, logged as 2->1.
            tuanFormerN = n0;
            tuanNewN = tuanZhongleiArray.size;
            returnType = ErrorType.modifyTuan;
            outputLog(returnType);
            tuanzhongleiTextFieldBtn.setInputText("" + tuanZhongleiArray.size);
            System.out.println("需要图案种类数为" + tuanZhongleiArray.size);
        } else {
            returnType = ErrorType.generaotrSuccess;
            outputLog(returnType);
        }

        // keys holds running totals of the kind sizes. Example: sizes 6, 6, 9, 9 give keys 6, 12,
        // 21, 30.
        int[] keys = new int[tuanZhongleiArray.size];
        String[] tuanDrawableNames = new String[tuanZhongleiArray.size];
        keys[0] = tuanZhongleiArray.get(0);
        for (int i = 1; i < keys.length; ++i) {
            keys[i] = keys[i-1] + tuanZhongleiArray.get(i);
        }

        // 方块 总池
        BoxUtils<Image> kuaiBox = new BoxUtils<Image>();
        // Every shown block of the layers in use goes into one pool, which is then prepared with
        // init.
        for (int i = 0; i < gridGroupNum; ++i) {
            gridGroup[i].addShowKuai(kuaiBox);
        }
        kuaiBox.init();

        // 图案 总池
        BoxUtils<String> gridDrawableBox = new BoxUtils<String>();
        // A second pool holds all texture paths, and one path is drawn through randomGet for each
        // kind.
        for (String kuaiDrawableName : kuaiDrawableNames) {
            gridDrawableBox.add(kuaiDrawableName);
        }
        gridDrawableBox.init();

        // 图案 对应
        for (int i = 0; i < keys.length; ++i) {
            tuanDrawableNames[i] = gridDrawableBox.randomGet();
        }

        // Blocks come out of the pool in random order and are numbered from 1. lowerBound over the
        // running totals maps a number to its kind. Example: with keys 6, 12, 21, 30, numbers 1 to
        // 6 get the first kind's texture and 7 to 12 the second.
        int id = 1;
        while (!kuaiBox.isEmpty()) {
            // 拿到格子
            Image kuai = kuaiBox.randomGet();
            int tuanIndex = MyMathUtils.lowerBound(keys, 0, keys.length, id);
            kuai.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get( tuanDrawableNames[tuanIndex], Texture.class)));
            ++id;
        }

        // The split is rebuilt on each call, so nothing of it is kept.
        tuanZhongleiArray.clear();

        infoBtn.appendText("layerNum:" + gridGroupNum + "\n" + "edit Layer:" + nowShowLayerIndex + "\n" + "pattern type:"
                + useTuanNum);

        return returnType;
    }

    /**
     * Empties the log box; setGridGroup calls it on each rebuild.
     */
    public void clearLog() {
        logBtn.appendText("");
    }

    /**
     * Writes one log line per error type; noError writes nothing, so the log keeps its last text.
     * needModifyKuai, modifyTuan and layerMiss read changeNum, the tuanFormerN and tuanNewN pair,
     * and errorLayer, which must be set first.
     */
    public void outputLog(ErrorType errorType) {
        if (errorType == ErrorType.tuanIsZero) {
            logBtn.appendText("pattern num is zero");
        } else if (errorType == ErrorType.kuaiIsZero) {
            logBtn.appendText("cell is zero");
        } else if (errorType == ErrorType.kuaiIsNot3) {
            logBtn.appendText("cell number error");
        } else if (errorType == ErrorType.needModifyKuai) {
            logBtn.appendText("cell num need to be" + changeNum);
        } else if (errorType == ErrorType.notEnoughTuan) {
            logBtn.appendText("Not enough local pattern");
        } else if (errorType == ErrorType.modifyTuan) {
            logBtn.appendText("modify the pattern type:\n" + tuanFormerN + "->" + tuanNewN +
                    "\n" + "generator success");
        } else if (errorType == ErrorType.generaotrSuccess) {
            logBtn.appendText("generator success\n" + "layerNum:" + gridGroupNum + "\n" + "pattern type:"
                    + useTuanNum + "\n" + "cell num:" + gridShowNum);
        } else if (errorType == ErrorType.layerMiss) {
            logBtn.appendText("layer miss:" + errorLayer);
        }
    }

    /**
     * The kind counts before and after setTuan changed them, for the modifyTuan log line.
     */
    int tuanFormerN;
    int tuanNewN;
    /**
     * Validates the level for save: the pattern step must succeed, and no filled layer may sit
     * above an empty one. Because it runs setTuan, every check repaints the blocks with new random
     * textures.
     */
    public ErrorType check() {
        canSave = true;
        ErrorType type = setTuan();
        // modifyTuan counts as a pass: the kind count was changed but the blocks were still
        // painted.
        if (type == ErrorType.noError || type == ErrorType.generaotrSuccess || type == ErrorType.modifyTuan) {
        } else {
            return type;
        }

        // setData fills each layer's list with the relative positions of its shown blocks; the
        // bounds it writes into minPos and maxPos are not read here.
        Array<Array<Pair>> level = new Array<Array<Pair>>();
        Position minPos = new Position();
        Position maxPos = new Position();
        // hasKuai marks which layers in use have at least one block.
        boolean[] hasKuai = new boolean[gridGroupNum];
        for (int i = 0; i < gridGroupNum; ++i) {
            hasKuai[i] = false;
            Array<Pair> gridRelativePos = new Array<Pair>();
            gridGroup[i].setData(gridRelativePos, minPos, maxPos);
            level.add(gridRelativePos);
            if (gridRelativePos.size != 0)
                hasKuai[i] = true;
        }

        // 检测空层之上是否还有方块
        for (int i = 0; i < gridGroupNum;) {
            // At the first empty layer the scan looks at every layer above it. Example: layers
            // filled, empty, filled give errorLayer 2, the 1-based number of the empty layer.
            // Empty layers only at the top pass, and the scan stops there.
            if (!hasKuai[i]) {
                i++;
                for (int j = i; j < gridGroupNum; ++j) {
                    if (hasKuai[j]) {
                        errorLayer = i;
                        outputLog(ErrorType.layerMiss);
                        return ErrorType.layerMiss;
                    }
                }
                break;
            } else {
                ++i;
            }
        }
        // The pattern result is passed on, so save can tell modifyTuan apart from a plain success.
        return type;
    }

    /**
     * Saves the grid as shiwan, the file show loads back when isGameBackEdit is set, then switches
     * to the game after a short delay. A failed save leaves the editor as it was.
     */
    public void shiwan() {
        if (!save("shiwan"))
            return;
        // Input is turned off so no further edits or clicks happen during the delay before the
        // screen changes.
        setInputProcessor(false);

        stage.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The level number field picks the game id, stored as a negative number.
                        // Example: level 5 gives gameIs -5 and flurryGameIs "-4"; an empty field
                        // or 0 gives -31 and "-30".
                        int levelId = zairubenguanTextFieldBtn.getInputText().equals("") ? 0 : Integer.valueOf(zairubenguanTextFieldBtn.getInputText());
                        if (levelId == 0) {
                            GlobalVariable.getInstance().gameIs = -31;
                        } else {
                            GlobalVariable.getInstance().gameIs = -1 * levelId;
                        }
                        GlobalVariable.getInstance().flurryGameIs =
                                "" + (GlobalVariable.getInstance().gameIs + 1);

                        // On the first launch the loading assets are loaded and prepared
                        // synchronously before the game screen is built, and the flag is cleared
                        // so this runs once.
                        if (GlobalVariable.getInstance().isFirstLaunch) {
                            Assets.getInstance().loadLoadAssets();
                            Assets.getInstance().prepare();
                            Assets.getInstance().finishLoading();
                            GlobalVariable.getInstance().isFirstLaunch = false;
                        }
                        GlobalVariable.getInstance().isTutorialMode = false;
                        // The tutorial mode flag is cleared before the game screen is made.
                        game.setScreen(new GameScreen(game, false));
                    }
                })
        ));

    }

    /**
     * Writes the level to prefixAssetsPath + saveFileName + ".txt" and returns true on success. It
     * returns false when no grid exists, when check fails or when no layer is in use. check also
     * repaints the patterns, so saving changes the blocks' textures.
     */
    public boolean save(String saveFileName) {
        if (gridGroup == null)
            return false;

        // On modifyTuan the success text is appended to the log line that check left, so both
        // messages show.
        ErrorType type = check();
        if (type == ErrorType.noError || type == ErrorType.generaotrSuccess) {
            logBtn.appendText("save success");
        } else {
            if (type == ErrorType.modifyTuan) {
                logBtn.appendText(logBtn.getAppendText() + "\n" +"save success");
            } else {
                // The level is null message appears only for an empty name; every failed check
                // returns false.
                if (saveFileName.equals("")) {
                    logBtn.appendText("level is null");
                }
                return false;
            }
        }

        // The layer lists are gathered again, and the bounds are merged over the non-empty layers
        // only, so empty layers do not pull the box towards zero.
        Array<Array<Pair>> level = new Array<Array<Pair>>();
        Position minPos = new Position();
        Position maxPos = new Position();
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        boolean hasBounds = false;
        for (int i = 0; i < gridGroupNum; ++i) {
            Array<Pair> gridRelativePos = new Array<Pair>();
            gridGroup[i].setData(gridRelativePos, minPos, maxPos);
            level.add(gridRelativePos);
            if (gridRelativePos.size != 0) {
                // The first non-empty layer seeds the bounds and later ones widen them. The code
                // reads maxPos.y as the top, maxPos.x as the bottom, minPos.x as the left and
                // minPos.y as the right.
                if (!hasBounds) {
                    hasBounds = true;
                    maxY = maxPos.y;
                    minY = maxPos.x;
                    minX = minPos.x;
                    maxX = minPos.y;
                } else {
                    maxY = Math.max(maxPos.y, maxY);
                    minY = Math.min(maxPos.x, minY);
                    minX = Math.min(minPos.x, minX);
                    maxX = Math.max(minPos.y, maxX);
                }
            }
        }

        System.out.println(minX + "  " + maxX + "  " + (minX + maxX) / 2);
        System.out.println(maxY + "  " + minY + "  " + (maxY + minY) / 2);
        // Offsets and the group count are written only when their fields are filled; load puts in
        // defaults for keys that are missing.
        if (level.size > 0) {
            PythonDict out = new PythonDict();
            String shuipingpianyi = shuipingpianyiTextFieldBtn.getInputText();
            if (shuipingpianyi != null && !shuipingpianyi.equals("")) {
                out.put("hv", Float.parseFloat(shuipingpianyi));
            }
            String shuzhipianyi = shuzhipianyiTextFieldBtn.getInputText();
            if (shuzhipianyi != null && !shuzhipianyi.equals("")) {
                out.put("vv", Float.parseFloat(shuzhipianyi));
            }
            String xiaozushumu = xiaozushumuTextFieldBtn.getInputText();
            if (xiaozushumu != null && !xiaozushumu.equals("")) {
                int out_xiaozushumu = Integer.parseInt(xiaozushumu);
                // Example: a group count of 4 is saved as 10, and 12 is saved as 12.
                out.put("divideNum", out_xiaozushumu < 6 ? 10 : out_xiaozushumu);
            }
            int cellN = Integer.valueOf(shezhiNBtn.getInputText());


            // The pattern kind count comes from useTuanNum, the typed value, even when setTuan
            // changed the field.
            out.put("type", useTuanNum);
            out.put("topY", maxY);
            out.put("bottomY", minY);
            out.put("leftX", minX);
            out.put("rightX", maxX);
            out.put("bottomIsJi", bottomIsJi);
            out.put("bottomMaxn", bottomMaxn);
            out.put("cellN", cellN);
            // Only non-empty layers are written, under keys "0", "1" and on without gaps, each a
            // list of [x, y] pairs. Since check allows empty layers only at the top, the keys keep
            // the original layer order.
            int count = 0;
            for (Array<Pair> curLayer : level) {
                if (curLayer.size > 0) {
                    int[][] mat = new int[curLayer.size][];
                    int j = 0;
                    for (Pair pos : curLayer) {
                        mat[j++] = new int[] {(Integer) pos.getKey(), (Integer) pos.getValue()};
                    }
                    out.put("" + count, mat);
                    count++;
                }
            }
            String str = saveFileName + ".txt";
            System.out.println(json.prettyPrint(out));
            // On the desktop the path is used as a plain file path; elsewhere it is a
            // local-storage path, which savedFile finds on loading.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                FileHandle file = new FileHandle(Assets.getInstance().prefixAssetsPath + str);
                json.toJson(out, file);
            } else {
                FileHandle file = Gdx.files.local(Assets.getInstance().prefixAssetsPath + str);
                json.toJson(out, file);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The file at path among the internal files, or else in local storage, where save writes off
     * the desktop.
     */
    static FileHandle savedFile(String path) {
        return Gdx.files.internal(path).exists() ? Gdx.files.internal(path) : Gdx.files.local(path);
    }

    /**
     * Rebuilds the editor from a saved dictionary. Numbers in the dictionary are cast as Long, the
     * type the JSON reader gives them, while the offsets, group count and cellN are read as any
     * Number. isStopAtBreak chooses whether a missing layer key ends the read or is skipped.
     */
    public void load(PythonDict in, boolean isStopAtBreak) {
        logBtn.appendText("load success");
        // The bounds are read only to be printed; the grid is rebuilt from bottomMaxn and the
        // layer lists.
        int type = ((Long)in.get("type")).intValue();
        int maxY = ((Long)in.get("topY")).intValue();
        int minY = ((Long)in.get("bottomY")).intValue();
        int minX = ((Long)in.get("leftX")).intValue();
        int maxX = ((Long)in.get("rightX")).intValue();
        ((Boolean) in.get("bottomIsJi")).booleanValue();

        System.out.println("topY:" + maxY);
        System.out.println("bottomY:" + minY);
        System.out.println("leftX:" + minX);
        System.out.println("rightX:" + maxX);

        int maxn = ((Long) in.get("bottomMaxn")).intValue();
        Array<Array<Position>> layers = new Array<Array<Position>>();
        int count = 0;
        // Keys "0" to "20" are tried in order. Example: keys 0, 1 and 3 give two layers when
        // stopping at a gap, or three layers 0, 1 and 3 renumbered 0, 1, 2 when skipping gaps.
        for (int i = 0; i <= 20; ++i) {
            if (in.get("" + i) != null) {
                Array<Position> curLevel = new Array<Position>();
                for (PythonArray pos : (Iterable<PythonArray>) (Iterable) in.get("" + i)) {
                    curLevel.add(new Position(((Long)pos.get(0)).intValue(), ((Long)pos.get(1)).intValue()));
                }
                layers.add(curLevel);
            } else {
                if (isStopAtBreak)
                    break;
            }
        }
        // The rebuild comes first because it clears the layers and resets the fields; the blocks
        // and fields are filled in after it. setGridGroup caps both values.
        setGridGroup(layers.size, maxn);
        for (Array<Position> layer : layers) {
            gridGroup[count].setKuaiAccordingData(layer);
            ++count;
        }

        // 设置图案
        tuanzhongleiTextFieldBtn.setInputText("" + type);
        // The saved kind count is put in the field and the blocks are painted again, so the
        // textures are new random ones rather than those in use when saving.
        setTuan();
        // Saving then goes back under the name the level was loaded from.
        shengchengbenguanTextFieldBtn.setInputText(zairubenguanTextFieldBtn.getInputText());

        if (in.containsKey("hv")) {
            shuipingpianyiTextFieldBtn.setInputText("" + ((Number) in.get("hv")).floatValue());
        } else {
            shuipingpianyiTextFieldBtn.setInputText("0");
        }

        if (in.containsKey("vv")) {
            shuzhipianyiTextFieldBtn.setInputText("" + ((Number) in.get("vv")).floatValue());
        } else {
            shuzhipianyiTextFieldBtn.setInputText("0");
        }


        if (in.containsKey("divideNum")) {
            int divideNum = ((Number) in.get("divideNum")).intValue();
            xiaozushumuTextFieldBtn.setInputText("" + divideNum);
        } else {
            xiaozushumuTextFieldBtn.setInputText("10");
        }


        if (in.containsKey("cellN")) {
            int n = ((Number)in.get("cellN")).intValue();
            shezhiNBtn.setInputText("" + n);
        } else {
            shezhiNBtn.setInputText("1");
        }
    }

    /**
     * Converts a dictionary of the other layout into this editor's format, writes it to
     * test/transform/<name>.txt and loads it back after a short delay. The input has a list "l" of
     * layers, each with a position "p" of x, y and z and a tile list "t" of coordinates.
     */
    public void loadTileMaster(PythonDict in, String name) {
        jinpinName = name;
        PythonDict out = new PythonDict();
        // Every converted level gets one pattern kind.
        out.put("type", 1L);
        in.get("p");
        PythonArray layers = (PythonArray)in.get("l");
        int maxY = 0;
        int minY = 0;
        int minX = 0;
        int maxX = 0;
        boolean isFirstJi = false;
        int tempJiYuanDian = 0;
        int tempMaxn = 0;
        // All running bounds start at 0, so the origin always lies inside the box.
        for (int i = 0; i < layers.size; ++i) {
            PythonDict layer = (PythonDict) layers.get(i);
            PythonArray layerPos = (PythonArray)layer.get("p");
            int pX = ((Long)layerPos.get(0)).intValue();
            int pY = ((Long)layerPos.get(1)).intValue();
            // A layer with a non-zero x or y offset is announced by printing the level name; its
            // offset is still added to each tile.
            if (pX != 0 || pY != 0) {
                System.out.println(name);
            }
            PythonArray tiles = (PythonArray)layer.get("t");

            int curLevel;
            // The first layer's z is the base; a later layer sits (base - z) / 100 levels up.
            // Example: base 0 and z -200 give level 2. A layer between steps is truncated by the
            // integer division.
            if (i == 0) {
                curLevel = 0;
                tempJiYuanDian = ((Long)layerPos.get(2)).intValue();
            } else {
                curLevel = -(((Long)layerPos.get(2)).intValue() - tempJiYuanDian) / 100;
            }

            int tempL = 0;
            int tempR = 0;
            int tempU = 0;
            int tempD = 0;
            int[][] positions = new int[tiles.size][];
            for (int j = 0; j < tiles.size; ++j) {
                PythonArray curPos = (PythonArray) tiles.get(j);
                // Tile coordinates plus the layer offset become grid units of 50, rounded.
                // Example: 125 becomes round(2.5) = 3, and -75 becomes round(-1.5) = -1.
                int curX = Math.round((((Long)curPos.get(0)).intValue() + pX) / 50f);
                int curY = Math.round((((Long)curPos.get(1)).intValue() + pY) / 50f);
                positions[j] = new int[] {curX, curY};
                System.out.println(curY);
                minX = Math.min(minX, curX);
                maxX = Math.max(maxX, curX);
                minY = Math.min(minY, curY);
                maxY = Math.max(maxY, curY);
                tempL = Math.min(tempL, curX);
                tempR = Math.max(tempR, curX);
                tempD = Math.min(tempD, curY);
                tempU = Math.max(tempU, curY);
                // isFirstJi is set once a tile on level 0 leaves the running minX even; since minX
                // starts at 0, the first level-0 tile always sets it.
                if (curLevel == 0 && minX % 2 == 0) {
                    isFirstJi = true;
                }

                // The per-layer extent gathered here is replaced after the loop by the value from
                // the overall bounds.
                tempMaxn = Math.max(tempMaxn, Math.max(Math.abs(tempR - tempL) / 2 + 1, Math.abs(tempU - tempD) / 2 + 1));
            }

            out.put("" + curLevel, positions);
        }

        // Bounds are written as long, the type load casts them to.
        out.put("topY", (long)maxY);
        out.put("bottomY", (long)minY);
        out.put("leftX", (long)minX);
        out.put("rightX", (long)maxX);

        PlatformManager.showLog(Math.abs(maxY - minY) + "");

        PlatformManager.showLog(Math.abs(maxX - minX) + "");

        // The side count comes from half the larger extent, is made odd when isFirstJi is set and
        // even otherwise, and gets 4 more. Example: extents 10 by 6 give 5; with isFirstJi that
        // stays 5 and becomes 9, and without it becomes 6 and then 10.
        tempMaxn = Math.max(Math.abs(maxY - minY), Math.abs(maxX - minX)) / 2;

        if (isFirstJi && tempMaxn % 2 == 0)
            ++tempMaxn;
        else if (isFirstJi == false && tempMaxn % 2 == 1)
            ++tempMaxn;

        out.put("bottomMaxn", tempMaxn + 4L);
        out.put("bottomIsJi", true);

        // The write uses the same desktop and local choice as save, so savedFile finds the file on
        // reading.
        String saveFilePath = "test/transform/" + name + ".txt";

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            FileHandle file = new FileHandle(Assets.getInstance().prefixAssetsPath + saveFilePath);
            json.toJson(out, file);
        } else {
            FileHandle file = Gdx.files.local(Assets.getInstance().prefixAssetsPath + saveFilePath);
            json.toJson(out, file);
        }

        // After 0.3 s the written file is read back. load is told not to stop at gaps, since level
        // numbers taken from z can skip values.
        stage.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (savedFile(Assets.getInstance().prefixAssetsPath + saveFilePath).exists()) {
                            PythonDict out = json.fromJson(PythonDict.class, savedFile(Assets.getInstance().prefixAssetsPath + saveFilePath).readString());
                            load(out, false);
                        }
                    }
                })
        ));
    }

    /**
     * Per layer in use, a square of flags marking which cells hold a block; setMask rebuilds it on
     * each call.
     */
    boolean[][][] hasCell;
    /**
     * Hides every mask, then, only while the di layer is hidden, masks each block lying under a
     * block of a higher layer. Blocks of each layer are placed into hasCell from the relative
     * positions setData gives.
     */
    public void setMask() {
        for (int i = 0; i < gridGroupNum; ++i) {
            gridGroup[i].setAllMaskHide();
        }

        // With the di layer shown, no mask is drawn and hasCell is not built.
        if (diVisible)
            return;

        // Even layers get bottomMaxn by bottomMaxn flags and odd layers one less, matching the
        // sizes setGridGroup built.
        hasCell = new boolean[gridGroupNum][][];
        for (int i = 0; i < gridGroupNum; ++i) {
            int maxn = 0;
            if (i % 2 == 0) {
                maxn = bottomMaxn;
            } else {
                maxn = bottomMaxn - 1;
            }
            hasCell[i] = new boolean[maxn][maxn];
            for (int j = 0; j < maxn; ++j) {
                for (int k = 0; k < maxn; ++k) {
                    hasCell[i][j][k] = false;
                }
            }
        }

        // The bounds gathered here are not used further; only the per-layer position lists feed
        // hasCell.
        Array<Array<Pair>> level = new Array<Array<Pair>>();
        Position minPos = new Position();
        Position maxPos = new Position();
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        boolean hasBounds = false;
        for (int i = 0; i < gridGroupNum; ++i) {
            Array<Pair> gridRelativePos = new Array<Pair>();
            gridGroup[i].setData(gridRelativePos, minPos, maxPos);
            level.add(gridRelativePos);
            if (gridRelativePos.size != 0) {
                if (!hasBounds) {
                    hasBounds = true;
                    maxY = maxPos.y;
                    minY = maxPos.x;
                    minX = minPos.x;
                    maxX = minPos.y;
                } else {
                    maxY = Math.max(maxPos.y, maxY);
                    minY = Math.min(maxPos.x, minY);
                    minX = Math.min(minPos.x, minX);
                    maxX = Math.max(minPos.y, maxX);
                }
            }
        }

        int count = 0;
        for (Array<Pair> layer : level) {
            int maxn = 0;
            if (count % 2 == 0) {
                maxn = bottomMaxn;
            } else {
                maxn = bottomMaxn - 1;
            }
            for (Pair pos : layer) {
                // A relative position becomes an index as (p - 1 + maxn) / 2. Example: with maxn
                // 21, p -20 gives 0, p 0 gives 10 and p 20 gives 20.
                int col = (((Integer) pos.getKey()).intValue() - 1 + maxn) / 2;
                int row = (((Integer) pos.getValue()).intValue() - 1 + maxn) / 2;
                hasCell[count][col][row] = true;
            }
            ++count;
        }

        // 被上层方块盖住的下层方块显示遮罩
        for (int i = gridGroupNum - 1; i > 0; --i) {
            // Layers are visited from the top down to layer 1; each block masks cells in the
            // layers below of the other parity, i-1, i-3 and so on.
            for (int j = 0; j < hasCell[i].length; ++j) {
                for (int k = 0; k < hasCell[i][j].length; ++k) {
                    if (hasCell[i][j][k]) {
                        // A block covers a 2 by 2 square of the layer below. The offset is -1 when
                        // the block's layer is even, since even layers have one more cell per
                        // side. Example: a block at (5, 5) on layer 2 masks (4, 4), (5, 4), (4, 5)
                        // and (5, 5) on layer 1.
                        int offset;
                        if (i % 2 == 0) {
                            offset = -1;
                        } else {
                            offset = 0;
                        }
                        for (int fI = i - 1; fI >= 0; fI -= 2) {
                            int fJ = j + offset;
                            int fK = k + offset;
                            // Edge cells point outside the grid, and getHasCell reports those as
                            // empty so no mask is set there.
                            if (getHasCell(fI, fJ, fK)) {
                                gridGroup[fI].setMask(fJ, fK, true);
                            }
                            if (getHasCell(fI, fJ + 1, fK)) {
                                gridGroup[fI].setMask(fJ + 1, fK, true);
                            }
                            if (getHasCell(fI, fJ, fK + 1)) {
                                gridGroup[fI].setMask(fJ, fK + 1, true);
                            }
                            if (getHasCell(fI, fJ + 1, fK + 1)) {
                                gridGroup[fI].setMask(fJ + 1, fK + 1, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports whether a cell holds a block, giving false for any layer or cell index past the end
     * and for a negative cell index. Layer indices are not checked below 0; setMask never passes a
     * negative one.
     */
    public boolean getHasCell(int layer, int x, int y) {
        if (layer  >= hasCell.length)
            return false;
        if (x >= hasCell[layer].length || x < 0)
            return false;
        if (y >= hasCell[layer][x].length || y < 0)
            return false;
        return hasCell[layer][x][y];
    }
}
