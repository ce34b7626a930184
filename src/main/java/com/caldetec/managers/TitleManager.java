/*
 * Holds the theme tables: ids 0 to 10 name the tile themes and ids 11 to 14 name background-only
 * themes. TITLE maps a tile position to its theme id. BG repeats those eleven ids and then adds
 * the four extra ones, so background positions 0 to 10 match the tile positions. Lookups turn a
 * position into an id, and the id into an atlas sprite, a skin name, a cell offset or a size.
 * isShowUnlock walks the positions against the level thresholds in unlockConditionsB and the
 * GameData progress to find the next theme to announce.
 */
package com.caldetec.managers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.struct.ThemeData;
import com.qs.ui.plist.PlistAtlas;

public class TitleManager {
    public static final int ENCYCLOPEDIAS = 0;
    public static final int FLOWERS = 1;
    public static final int DIET = 2;
    public static final int ANIMAL = 3;
    public static final int FRUITS = 4;
    public static final int FESTIVAL = 5;
    public static final int FURNITURE = 6;
    public static final int NUMBER = 7;
    public static final int LETTER = 8;
    public static final int SPACE = 9;
    public static final int SPORT = 10;
    public static final int GREY = 11;
    public static final int GREYISHGREEN = 12;
    public static final int WOODYELLOW = 13;
    public static final int WOODCANARYYELLOW = 14;

    /**
     * Passes positions 0 to 10 to getTitleSize, which switches on ids; here positions and ids
     * cover the same range 0 to 10, so every tile theme is checked and the result is 33, from
     * ENCYCLOPEDIAS.
     */
    public static int getTitleSizeMax(){
        int max = 0;
        for (int i = 0; i < TITLE.length; i++) {
            int titleSize = getTitleSize(i);
            if(max < titleSize){
                max = titleSize;
            }
        }
        return max;
    }

    /**
     * nowUseTileIndex is a position and is turned into an id through TITLE before matching; SPORT
     * and any id not listed fall through to the last name.
     */
    public static String getTitleAnimationSkin() {
        int skin = TITLE[GameData.getInstance().nowUseTileIndex];
        if(skin == ENCYCLOPEDIAS){
            return "baike";
        }else if(skin == FLOWERS){
            return "huarui";
        }else if(skin == DIET){
            return "shiwu";
        }else if(skin == ANIMAL){
            return "dongwu";
        }else if(skin == FRUITS){
            return "shuiguo";
        }else if(skin == FESTIVAL){
            return "shengdan";
        }else if(skin == FURNITURE){
            return "jiaju";
        }else if(skin == NUMBER){
            return "shuzi";
        }else if(skin == LETTER){
            return "zimu";
        }else if(skin == SPACE){
            return "taikong";
        }else {
            return "tiyu";
        }
    }

    /**
     * Needs the small theme plist atlas to be loaded already. Tile skin position 0 holds id 4,
     * giving region "ThemePanel/ThemePlist/tile4"; if the atlas has no such region, the id-0
     * region is used instead.
     */
    public static Sprite getThemeTitle(ThemeData themeData){
        Sprite regionImage = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getTitlePath(TitleManager.TITLE[themeData.getTileSkin()]));
        if (regionImage == null) {
            return Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getTitlePath(0));
        }
        return regionImage;
    }

    /**
     * Same lookup for backgrounds, but through BG, so positions 11 to 14 ask for regions "bg11" to
     * "bg14".
     */
    public static Sprite getThemeBG(ThemeData themeData){
        Sprite regionImage = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getBgPath(TitleManager.BG[themeData.getBgSkin()]));
        if (regionImage == null) {
            return Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getBgPath(0));
        }
        return regionImage;
    }

    /**
     * Every call to getCellOffset reuses this one vector, so a caller must copy the result before
     * calling again.
     */
    private static Vector2 cellPositionOffset = new Vector2();
    public static Vector2 getCellOffset(int index){
        // Switches on the theme id at position index. DIET, ANIMAL and FRUITS are offset by 1,
        // all others by 2.
        switch (TitleManager.TITLE[index]){
            case TitleManager.NUMBER:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.SPACE:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.ANIMAL:
                return cellPositionOffset.set(1.0f,-1.0f);
            case TitleManager.SPORT:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.DIET:
                return cellPositionOffset.set(1.0f,-1.0f);
            case TitleManager.ENCYCLOPEDIAS:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.FLOWERS:
                return cellPositionOffset.set(2.0f,-2.0f);
            case FESTIVAL:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.LETTER:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.FURNITURE:
                return cellPositionOffset.set(2.0f,-2.0f);
            case TitleManager.FRUITS:
                return cellPositionOffset.set(1.0f,-1.0f);
            default:
                return cellPositionOffset.set(2.0f,-2.0f);
        }
    }

    /**
     * Clamps the position into TITLE's range before reading: -3 reads TITLE[0], which is id 4, and
     * 20 reads TITLE[10], which is id 1 (FLOWERS).
     */
    public static int getSecurityArrayValue(int index){
        int nowId;
        if(index < 0){
            nowId = 0;
        }else if(index >= TITLE.length){
            nowId = TITLE.length - 1;
        }else {
            nowId = index;
        }
        return TITLE[nowId];
    }


    /**
     * Returns i unchanged when it is a valid tile position and 0 otherwise: 5 gives 5, while 11
     * and -1 both give 0.
     */
    public static int getTileIndex(int i){
        for (int j = 0; j < TITLE.length; j++) {
            if(i == j){
                return j;
            }
        }
        return 0;
    }


    /**
     * The order here is the tile position order; changing it changes which theme each saved
     * position and each BG entry refers to.
     */
    public static final int[] TITLE = new int[]{
            FRUITS,
            FURNITURE,
            LETTER,
            SPORT,
            ENCYCLOPEDIAS,
            FESTIVAL,
            DIET,
            SPACE,
            ANIMAL,
            NUMBER,
            FLOWERS,
    };

    /**
     * Built from TITLE when the class loads, so TITLE must stay declared above it; positions 11 to
     * 14 are the image backgrounds that BGManager picks out.
     */
    public static final int[] BG= {
            TITLE[0],
            TITLE[1],
            TITLE[2],
            TITLE[3],
            TITLE[4],
            TITLE[5],
            TITLE[6],
            TITLE[7],
            TITLE[8],
            TITLE[9],
            TITLE[10],

            GREY,
            GREYISHGREEN,
            WOODYELLOW,
            WOODCANARYYELLOW,
    };

    /**
     * The solved-level count at which each tile position unlocks, in the same order as TITLE.
     */
    public static final int[] TILE_UNLOCK_LEVEL = new int[]{
            0,
            10,
            30,
            60,
            100,
            150,
            200,
            250,
            300,
            350,
            400,
    };

    /**
     * One entry per BG position, 15 in all. isShowUnlock reads the first argument as levelUnlock,
     * and -1 there means the entry is never announced by level.
     */
    public static final ThemeConditions[] unlockConditionsB = new ThemeConditions[]{
            new ThemeConditions(TILE_UNLOCK_LEVEL[0],-1,true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[1],-1,true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[2],-1,true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[3],-1,true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[4],-1,true),

            new ThemeConditions(TILE_UNLOCK_LEVEL[5],500,false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[6],800,false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[7],1000,false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[8],1200,false),

            new ThemeConditions(-1,1500,false),
            new ThemeConditions(-1,1500,false),

            new ThemeConditions(-1,800,false),
            new ThemeConditions(-1,800,false),
            new ThemeConditions(-1,1000,false),
            new ThemeConditions(-1,1000,false),
    };

    public static int getTitleNumber() {
        return TITLE.length;
    }

    public static int getBGNumber() {
        return BG.length;
    }

    /**
     * The switch matches theme ids, not positions, so callers pass an id; any id not listed gets
     * 28.
     */
    public static int getTitleSize(int tilePos) {
            switch (tilePos) {
                case DIET:
                    return 29;
                case NUMBER:
                    return 31;
                case SPACE:
                    return 28;
                case ENCYCLOPEDIAS:
                    return 33;
                case FLOWERS:
                    return 31;
                case FURNITURE:
                    return 29;
                case FESTIVAL:
                    return 28;
                case FRUITS:
                    return 31;
                case SPORT:
                    return 28;
                case ANIMAL:
                    return 30;
                case LETTER:
                    return 28;
                default:
                    return 28;
            }
    }

    /**
     * Walks tile positions 1 to 10, skipping 0, whose level is 0. For a position whose level has
     * been reached, an unshown theme that is not fully in use (its tile or its background differs
     * from the current choice) is stored in needUnlockThemeData and true is returned at once.
     * Otherwise the theme is marked as shown. With 35 solved, positions 1 and 2 qualify and
     * position 1 is checked first. When nothing qualifies, the stored theme is cleared.
     */
    public static boolean isShowUnlock() {
        ThemeConditions[] themeConditions = getThemeConditions();
        for (int i = 1; i < TITLE.length; i++) {
            if(themeConditions[i].levelUnlock == -1){
                continue;
            }
            if(GameData.getInstance().gameSolved >= themeConditions[i].levelUnlock){
                // tileDatas is indexed by the same position as unlockConditionsB.
                ThemeData themeData = GlobalVariable.getInstance().tileDatas[i];
                if(!themeData.isHasShowUnlockPanel() && (GameData.getInstance().nowUseTileIndex != themeData.getTileSkin() ||  GameData.getInstance().nowUseBgIndex != themeData.getBgSkin())){
                    GlobalVariable.getInstance().needUnlockThemeData = themeData;
                    return true;
                }else {
                    GameData.getInstance().setHasShowUnlockThemePanel(i);
                }
            }

        }
        GlobalVariable.getInstance().needUnlockThemeData = null;
        return false;
    }

    /**
     * Returns the shared array itself, so any change a caller makes is seen everywhere.
     */
    public static ThemeConditions[] getThemeConditions() {
        return unlockConditionsB;
    }

    public static void initThemeData() {
        GlobalVariable.getInstance().initThemeData();
    }

}
