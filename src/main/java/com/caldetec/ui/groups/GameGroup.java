/*
 * Builds and runs a layered tile-matching board as a scene2d Group. Setup order matters:
 * bindMatchBarAndRemoveGroup first, because addCellLayer hands matchBarGroup to each
 * CellLayerGroup. Then addCellLayer, addCell and finishAddCellLayer run once per layer, then
 * calculateBottomLayer assigns each cell its 1-based index, and finally init. init gives out types
 * so that each type's count is a multiple of three, marks which tiles are uncovered, and can play
 * the entry animation. Tapping a tile, hint, shuffle, undo and reset all work on the shared
 * cellArray, remainCellArray, orderRemainCellArray and the hasCell occupancy grid. Each removal
 * clears a hasCell slot and recomputes touchability.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.Guide.GuideManager;
import com.caldetec.Save.SaveGameState;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.MyMathUtils;
import com.caldetec.utils.StructUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏区层组
 */
public class GameGroup extends Group {
	/**
	 * Bounding box, in layer-0 grid indices, of the occupied slots on layer 0.
	 * calculateBottomLayer starts these at 99999 and -99999 so the first occupied slot replaces
	 * them.
	 */
	int bottomBottom ;//底层边界
	int bottomLeft ;//底层边界
	int bottomRight ;//底层边界
	int bottomTop ;//底层边界
	/**
	 * Number of distinct types the cells are shared among; dealSAndN splits cellNum across this
	 * many types.
	 */
	public int typeNum ;
	/**
	 * Group size used by arrangeType when it places a triple, a pair and singles per group;
	 * arrangeTypeSimple overwrites it with 9, and the new value stays in the field.
	 */
	int divideNum ;
	/**
	 * Passed as the pairs argument of the five-argument arrangeType, i.e. how many single-copy
	 * types each group gets.
	 */
	int cellN ;
	int[] types={11,17,24,10,17,10,10,18,24,29,11,19,11,20,29,20,19,19,29,11,24,29,11,10,29,10,18,29,19,17,17,17,
		11,20,18,11,18,19,11,17,29,29,10,29,19,17,18,10,18,24,24,17,19,19,17,20,20,10,24,19,11,10,17,24,20,24};
	public int[] xiaochulan={63,46,53,54,57,50};
	public int[] paimian={48,52,56,58,60,62,64,65,66};
	/**
	 * Count of cells added so far; addCell passes it to CellLayerGroup.addCell before
	 * incrementing, so the first cell receives 0.
	 */
	int cellNum ;
	/**
	 * Position in cellArray of the cell under the current touch, or -1; touchUp clicks only this
	 * cell.
	 */
	int selecetCellGroupIndex ;
	/**
	 * Position in cellArray of the cell currently drawn enlarged, or -1; used to shrink it again
	 * when the finger leaves it.
	 */
	int formerSclectCellGroupIndex ;
	/**
	 * Occupancy indexed as [layer][x][y]; cleared as tiles leave the board, and read by initTouch,
	 * adjustCellGroupOrder and addCellMask.
	 */
	public boolean[][][] hasCell ;//各层各位置是否有cell
	/**
	 * Refilled from the current skin's skinStruct on every arrangeType call and drawn from to map
	 * type indices to drawables.
	 */
	public BoxUtils<Integer> drawableUtils = new BoxUtils<Integer>();//便于随机找一个皮肤
	public BoxUtils<CellGroup> cellBox ;
	/**
	 * Cells still on the board or in play; the touch listener scans this list in order, so with
	 * overlapping hits the earliest entry wins.
	 */
	public Array<CellGroup> remainCellArray;
	/**
	 * Same cells as remainCellArray; hint re-sorts it highest layer first before choosing cells.
	 */
	public Array<CellGroup> orderRemainCellArray;
	/**
	 * Sorted by index at the end of calculateBottomLayer, so the cell with index i sits at
	 * position i-1; getCellGroupAccordingIndex and loadRemoveCell rely on this.
	 */
	public Array<CellGroup> cellArray;//将所有cell放入此数组便于操作
	/**
	 * Filled by calculateBottomLayer highest layer first, so position p holds the cell whose index
	 * is p+1.
	 */
	public Array<CellGroup> orderCellArray;//将所有cell按层级排列好放入此数组便于操作
	public CellLayerGroup[] cellLayerGroups;
	public Array<CellGroup> removeCellArray;
	public MatchBarGroup matchBarGroup;
	/**
	 * Cells are drawn 93 wide but placed 81 apart (cellPosXGap), so neighbouring cells overlap by
	 * 12 pixels.
	 */
	private final float cellWidth=93f;
	private final float cellHeight=93f;
	public final float cellBarWidthScale = 0.9677419f;
	public final float cellBarHeightScale = 0.9677419f;
	final float skinWidth=81f;
	final float skinHeight=81f;
	final float cellPosXGap=skinWidth;
	final float cellPosYGap=skinHeight;
	public int cellLayerNum ;
    /**
     * Clamped to TitleManager.getTitleNumber() in the constructor and in changeSkin.
     */
    int skin ;
	
	/**
	 * Half-transparent full-area image, hidden at first; getIsAboveMask compares z indices against
	 * it.
	 */
	Image mask;
	
	/**
	 * Lowest layer treated as above the mask by getIsAboveMask; cancelGuide sets it to -1.
	 */
	int maskLayerIndex;
	GameScreen gameScreen;
	Group removeGroup;
	/**
	 * Only allocates the per-layer arrays; the layers themselves come from addCellLayer.
	 * Touchable.childrenOnly keeps the group itself from being a hit target, while events that hit
	 * its children still bubble up to listeners on this group.
	 */
	public GameGroup(GameScreen gameScreen, int cellLayerNum, int skin, int typeNum,
			int divideNum, int cellN) {
		this.setName("GameGroup");
		this.gameScreen = gameScreen;
		this.cellLayerNum=cellLayerNum;
		int titleNumber = TitleManager.getTitleNumber();
		// Example: titleNumber 5 and skin 7 give skin 5; skin 3 stays 3.
		this.skin=skin<titleNumber?skin:titleNumber;//此值直接决定皮肤
		this.typeNum=typeNum;
		this.divideNum=divideNum;
		this.cellN=cellN;
		cellLayerGroups=new CellLayerGroup[cellLayerNum];
		hasCell=new boolean[cellLayerNum][][];
		this.cellNum=0;
		remainCellArray=new Array<CellGroup>();
		 orderRemainCellArray=new Array<CellGroup>();
		this.cellArray=new Array<CellGroup>();
		 this.orderCellArray=new Array<CellGroup>();
		 this.cellBox=new BoxUtils<CellGroup>();
		 this.removeCellArray = new Array<CellGroup>();
		 mask = new Image(Assets.getInstance().getMaskNinePatch());
		 // Sized at twice the platform width and height, which is larger than the screen area the
		 // platform reports.
		 mask.setSize(PlatformManager.getInstance().getWidth()*2, PlatformManager.getInstance().getHeight()*2);
		 mask.getColor().a=0.5f;
		 addActor(mask);
		 mask.setVisible(false);
		 setTouchable(Touchable.childrenOnly);
	}


	/**
	 * Hit testing runs over remainCellArray, and the value returned by isInTouchArea is used
	 * directly as a position in cellArray. touchDown enlarges the hit cell, touchDragged moves the
	 * enlargement as the finger slides, and touchUp clicks whatever cell is still under the
	 * finger.
	 */
	private void addCellGroupListener() {
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Both indices are reset on every press so a stale selection from an earlier
				// gesture cannot be clicked.
				selecetCellGroupIndex=-1;
				formerSclectCellGroupIndex=-1;
				for (CellGroup t : remainCellArray) {
					selecetCellGroupIndex=t.isInTouchArea(event);
					if(selecetCellGroupIndex!=-1){
						t.setBigger();
						formerSclectCellGroupIndex=selecetCellGroupIndex;
						break;
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// A click fires only if the finger is still over a cell at release; dragging onto
				// empty space leaves the index at -1 and nothing is clicked.
				if(selecetCellGroupIndex!=-1){
						cellArray.get(selecetCellGroupIndex).setNormal();
						cellArray.get(selecetCellGroupIndex).click();
						
				}
				// Shrinks an enlarged cell that is not the one just clicked, so no tile stays
				// enlarged after release.
				if(formerSclectCellGroupIndex!=-1&&formerSclectCellGroupIndex!=selecetCellGroupIndex)
					cellArray.get(formerSclectCellGroupIndex).setNormal();
				
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				// Nothing enlarged yet, so this is the same search as touchDown, for a drag that
				// started on empty space.
				if(formerSclectCellGroupIndex==-1){
					for (CellGroup t : remainCellArray) {
						selecetCellGroupIndex=t.isInTouchArea(event);
						if(selecetCellGroupIndex!=-1){
							t.setBigger();
							formerSclectCellGroupIndex=selecetCellGroupIndex;
							break;
						}
					}
				}else{
					// Finger was over an enlarged cell; if it has left that cell, shrink it and
					// look for another cell under the finger.
					CellGroup cellGroup = cellArray.get(formerSclectCellGroupIndex);
					selecetCellGroupIndex=cellGroup.isInTouchArea(event);
					if(selecetCellGroupIndex==-1){
						formerSclectCellGroupIndex=-1;
						cellGroup.setNormal();
						for (CellGroup t : remainCellArray) {
							selecetCellGroupIndex=t.isInTouchArea(event);
							if(selecetCellGroupIndex!=-1){
								t.setBigger();
								formerSclectCellGroupIndex=selecetCellGroupIndex;
								break;
							}
						}
					}
				}
			}
		});
	}


	/**
	 * 绑定matchBarGroup与removeGroup，保证这三个group能访问到彼此
	 * @param matchBarGroup
	 * @param removeGroup
	 */
	public void bindMatchBarAndRemoveGroup(MatchBarGroup matchBarGroup, Group removeGroup) {
		// Also sets the drawing order: the match bar directly above this group, and removeGroup
		// above the match bar.
		this.matchBarGroup = matchBarGroup;
		this.removeGroup = removeGroup;
		matchBarGroup.setGameGroupAndRemoveGroup(this ,removeGroup);
		matchBarGroup.setZIndex(getZIndex()+1);
		removeGroup.setZIndex(matchBarGroup.getZIndex()+1);
	}
	/**
	 * Layer 0 fixes the group's size. With n cells per side the width is n*93 - (n-1)*12. Example:
	 * n = 7 gives 651 - 72 = 579. Upper layers do not change the size.
	 */
	public void addCellLayer(int layerIndex, int groupLen){
		cellLayerGroups[layerIndex]=new CellLayerGroup(this,matchBarGroup,layerIndex,groupLen,skin);
		addActor(cellLayerGroups[layerIndex]);
		// Each layer's occupancy grid is square, groupLen by groupLen, and starts fully empty.
		hasCell[layerIndex]=new boolean[groupLen][groupLen];
		for (int j = 0; j < groupLen; j++) {
			for (int j2 = 0; j2 < groupLen; j2++) {
				hasCell[layerIndex][j][j2]=false;
			}
		}
		if(layerIndex==0){
			float tempWidth = groupLen*cellWidth - (groupLen -1)*(cellWidth - cellPosXGap);
			float tempHeight = groupLen*cellHeight - (groupLen -1)*(cellHeight - cellPosYGap);
			setSize(tempWidth,
					tempHeight);
			setOrigin(Align.center);
		}
	}
	
	/**
	 * Uses bottomHNum from calculateBottomLayer, so it is only meaningful after that call; same
	 * overlap formula as addCellLayer.
	 */
	public float getCalculateBottomWidth() {
		return bottomHNum * cellWidth - (bottomHNum -1)*(cellWidth - cellPosXGap);
	}
	public float getCalculateBottomHeight() {
		 return bottomVNum * cellHeight - (bottomVNum -1)*(cellHeight - cellPosYGap);
	}
	/**
	 * Registers the new cell in all four collections and marks its slot occupied; cells must be
	 * added before calculateBottomLayer numbers them.
	 */
	public void addCell(int layerIndex, int index, int index2){
		CellGroup t=cellLayerGroups[layerIndex].addCell(index, index2, cellNum);
		hasCell[layerIndex][index][index2]=true;
		remainCellArray.add(t);
		orderRemainCellArray.add(t);
		cellArray.add(t);
		cellBox.add(t);
		cellNum++;
	}

	/**
	 * Call after the last addCell for the layer so its cell positions and z order are set.
	 */
	public void finishAddCellLayer(int layerIndex){
		cellLayerGroups[layerIndex].arrangeCellGroup();
		cellLayerGroups[layerIndex].arrangeCellGroupZIndex();
	}
	int bottomHNum;
	int bottomVNum;
	float bottomLeftX;
	float bottomLeftY;
	public float getBottomLeftX() {
		return bottomLeftX;
	}
	public float getBottomLeftY() {
		return bottomLeftY;
	}
	/**
	 * Computes the occupied bounding box of layer 0 and records the x and y of its leftmost and
	 * lowest cells. Example: occupied slots (1,2), (1,3), (2,2) give bottomLeft 2, bottomRight 3,
	 * bottomBottom 1, bottomTop 2, so 2 columns and 2 rows.
	 */
	public void calculateBottomLayer() {
		bottomLeft=99999;
		bottomRight=-99999;
		bottomBottom=99999;
		bottomTop=-99999;
		for (int i = 0; i < hasCell[0].length; i++) {
			for (int j = 0; j < hasCell[0][i].length; j++) {
				if(hasCell[0][i][j]){
					if(bottomLeft>j)
					{bottomLeft=j;
					bottomLeftX=getCellGroup(0, i, j).getX(); 
					
					}
					if(bottomBottom>i){
						bottomBottom=i;
						bottomLeftY=getCellGroup(0, i, j).getY();
					}
					bottomRight = Math.max(bottomRight, j);
					bottomTop = Math.max(bottomTop, i);
				}
			}
		}
		bottomHNum=bottomRight-bottomLeft+1;
		bottomVNum=bottomTop-bottomBottom+1;
		//对所有cellgroup排序
		int i = cellLayerNum-1;
		int index=1;
		for (; i >= 0; i--) {
			for (int j = cellLayerGroups[i].len-1; j >= 0; j--) {
				for (int k = cellLayerGroups[i].len-1; k >= 0; k--) {
					if(cellLayerGroups[i].cellGroups[j][k]!=null){
						orderCellArray.add(cellLayerGroups[i].cellGroups[j][k]);
						cellLayerGroups[i].cellGroups[j][k].setIndex(index);index++;
					}
				}
			}
		}
		gameScreen.resetCellGroupNum(cellArray.size);
		// After this sort, cellArray position equals index-1, and setCellArrayIndex records that
		// position on each cell.
		cellArray.sort(new Comparator<CellGroup>() {
			@Override
			public int compare(CellGroup a, CellGroup b) {
				return a.getIndex()-b.getIndex();
			}
		});
		for (CellGroup c : cellArray) {
			c.setCellArrayIndex();
		}
		addCellMask();
	}
	/**
	 * Splits cellNum among SNum types into counts that are multiples of three, appends them to
	 * skinArray and returns their sum. It returns -1 for zero cells and -2 when cellNum is not a
	 * multiple of three. Example: cellNum 30, SNum 4: a = 7 falls to 6, dd = 9, c = (30-36)/(6-9)
	 * = 2, b = 2, giving 6,6,9,9 = 30.
	 */
	public int dealSAndN(int cellNum,int SNum,IntArray skinArray) {
		if(cellNum==0)
			return -1;
		if(cellNum%3!=0)
			return -2;
		int a;
		// Even split case. Example: cellNum 24, SNum 4 gives four 6s. Example: cellNum 60, SNum 3
		// gives a = 20, which drops to 18; a2 = 2 and b = 1, so 18,21,21 = 60.
		if((cellNum%SNum)==0){
			if((a=cellNum/SNum)==0)
				return -1;
			//a需满足 %3 == 0
			if(a%3!=0){
				while(a%3!=0){
					a--;}
				int a2 = (cellNum - SNum*a)/3;
				int b = SNum-a2;
				int cc = a+3;
				// Zero counts are skipped, so skinArray can hold fewer than SNum entries.
				if(a!=0)
					for (int i=0;i< b ; i++) {
						skinArray.add(a);
					}
				if(cc!=0)
					for (int i=0;i< a2; i++) {
						skinArray.add(cc);
					}
				return b*a+a2*cc;
			}else{ //均分
				for (int i=0;i< SNum; i++) {
					skinArray.add(a);
				}
				return cellNum;
			}
		}
		// Uneven split: some types get a and the rest a+3, with c solving c*a + (SNum-c)*(a+3) =
		// cellNum. Example: cellNum 3, SNum 4: a = 0, dd = 3, c = 3, b = 1; zeros are skipped, so
		// skinArray holds just one 3.
		a = cellNum/SNum;
		//将a变小直到 %3 == 0，其余种类取 a+3
		while(a%3!=0){a--;}
		int dd = a+3;
		int c = (cellNum - SNum*dd)/(a - dd);
		int b = SNum-c;
		if(a!=0)
			for (int i=0;i< c ; i++) {
				skinArray.add(a);
			}
		if(dd!=0)
			for (int i=0;i< b; i++) {
				skinArray.add(dd);
			}
		return c*a+b*dd;
	}
	/**
	 * 按index顺序把所有cell的类型限定为三种
	 */
	private void guideSpecial(){
		Array<Integer> typeG = new Array<Integer>(3);
		for(int i=1;i<=cellArray.size;i++){
			CellGroup c = getCellGroupAccordingIndex(i);
			int type = c.getType();
			int j = typeG.indexOf(type, false);
			if(typeG.size<3){
			if(j==-1){typeG.add(type);j=typeG.size-1;}}
			else
				if(typeG.size>3){
					System.out.println(" ERROR: ");
				}
			c.changeType(skin, getType(j));
		}
	}
	/**
	 * Types are assigned before touchability and before the guide revises types; withEnterAnimation chooses
	 * whether the entry animation plays.
	 */
	public void init(boolean withEnterAnimation) {
		// arrangeType empties the temporary maps it is given, so nothing from an earlier
		// assignment carries over.
		arrangeType();//初始化皮肤等
		initTouch();//初始化各节点能否touch

		// Runs after the random assignment, so types set by the guide override the random ones.
		gameScreen.getGuideManager().reviceCellGroupType();
		
		if(withEnterAnimation)
		addEnterAnimation();
	}


	/**
	 * Non-empty layers take turns starting 150 pixels past the left, right, top and bottom edges
	 * (index % 4), offset by the group's distance from the design centre. Each then slides home in
	 * 0.25 s after index*0.12 s. Example: three layers arrive at 0.25, 0.37 and 0.49 s.
	 */
	public void addEnterAnimation() {
		toFront();
		GlobalVariable.getInstance().riviveUndoCellGroupNum=-1;
		gameScreen.setInputProcessor(false);

		float x = getX() + getWidth()/2f - Constants.BASE_WIDTH/2f;
		float y = getY() + getHeight()/2f - Constants.BASE_HEIGHT/2f;
		
		IntArray addlayerList = new IntArray();
		int lastAddLayer = 0;
		// First pass only finds which layers have cells, so the loop below can tell which layer
		// arrives last and look up the previous non-empty layer.
		for(int i=0; i < cellLayerNum ; i++){
			if(cellLayerGroups[i].getInLayerCellNum()==0) continue;
			addlayerList.add(i);
			lastAddLayer=i;
		}
		
		int index = 0;
		for(int i=0; i < cellLayerNum ; i++){
			if(cellLayerGroups[i].getInLayerCellNum() == 0) continue;
			int remainder = index%4;
			if(remainder == 0){
				cellLayerGroups[i].setX(
						PlatformManager.getInstance().getLeft() - 150f - x -   cellLayerGroups[i].getX()
						, Align.right);
			}else if(remainder == 1){
				cellLayerGroups[i].setX(
						PlatformManager.getInstance().getRight() + 150f + x +  cellLayerGroups[i].getX());
			}else if(remainder == 2){
				cellLayerGroups[i].setY(
						PlatformManager.getInstance().getTop() + 150f + y +  cellLayerGroups[i].getY());
			}else{
				cellLayerGroups[i].setY(
						PlatformManager.getInstance().getBottom() - 150f - y -  cellLayerGroups[i].getY()
						, Align.top);
			}
			
			// The last layer to arrive does not call enter(); it re-enables input on arrival
			// instead.
			if(i!=lastAddLayer){
				cellLayerGroups[i].enter();
			}
			
			int previousLayer = -1;
			
			if(index-1 >= 0){
				previousLayer = addlayerList.get(index-1);
			}
			
			// Copies into effectively final locals so the anonymous Runnable can capture them.
			int finalPreviousLayer = previousLayer;
			int layerIndex = i;
			int finalLastAddLayer = lastAddLayer;
			gameScreen.setInputProcessor(false);
			float delay = 0.12f;
			cellLayerGroups[i].addAction(Actions.sequence(
					Actions.delay(index*delay),
					Actions.moveTo(
					cellLayerGroups[i].getPosX()
					, 
					cellLayerGroups[i].getPosY(),
					0.25f,Interpolation.fastSlow),
					Actions.run(new Runnable(){

						@Override
						public void run() {
							// When a layer lands, the layer before it in the animation order
							// finishes its entry.
							if(finalPreviousLayer!=-1){
								cellLayerGroups[finalPreviousLayer].finishEnter();
							}
							// Only the last layer's arrival restores input and then either starts
							// the guide or asks the screen to fade in.
							if(layerIndex==finalLastAddLayer){
								matchBarGroup.toFront();
								gameScreen.setInputProcessor(true);
								if (gameScreen.getHasFade())
									setStartGuide();
								else
									gameScreen.fadeIn();
							}
						}
						
					})));
			
			index++;
		}
		addlayerList.clear();
	}


	/**
	 * 关卡开始 如果有引导则显示第一个引导
	 */
	public void setStartGuide() {
		getCellGroupAccordingIndex(1);
		if(gameScreen.hasPanelShowing()){
			setZIndex(gameScreen.getBottomPanel().getZIndex()-1);
			matchBarGroup.setZIndex(getZIndex()+1);
		}else{
			toFront();
			matchBarGroup.toFront();
		}

		GuideManager guideManager = gameScreen.getGuideManager();
		// The first guide step starts only when a guide exists and isGuild reports true; it is
		// attached to the stage root.
		if(guideManager.getGuideStartFirst()!=null&&guideManager.getGuideStartFirst().isGuild()){
			guideManager.getGuideStartFirst().init(gameScreen.getStage().getRoot());
			guideManager.getGuideStartFirst().step1(gameScreen.hand);
		}
		// Raised again after the guide step so the bar and removeGroup stay above anything the
		// guide added.
		matchBarGroup.toFront();
		removeGroup.toFront();
	}
	/**
	 * Marks every cell touchable, then, for each occupied slot on layers above 0, marks the lower
	 * cells it covers as untouchable. Layers of the same parity share a grid, so the same slot is
	 * blocked. Layers of the other parity are offset by half a cell, so a 2x2 block is blocked.
	 */
	public void initTouch() {
		for (int i = 0; i < cellLayerNum; i++) {
			cellLayerGroups[i].setAllCanTouch(true);
		}
		for (int i = cellLayerNum-1; i > 0; i--) {
			for (int j = 0; j < hasCell[i].length; j++) {
				for (int j2 = 0; j2 < hasCell[i][j].length; j2++) {
					if(hasCell[i][j][j2]){ //证明这一层有cell  设定其下方的层此范围内cell为不能点
						{//同奇偶的下层 同一位置的cell不能点
							for (int k = i-2; k >= 0 ; k-=2) {
								if(getHasCell(k, j, j2))
								cellLayerGroups[k].setCanTouch(j, j2, false);
							}
						}
						{
							//奇偶不同的下层 被覆盖的四个cell不能点
							{
								int tempNum;
								// The block starts at (j-1, j2-1) for an even layer and at (j, j2)
								// for an odd one. Example: layer 2 at (3,4) blocks (2,3), (3,3),
								// (2,4) and (3,4) on layer 1, and (3,4) on layer 0.
								if(i%2==0)tempNum = -1;else tempNum = 0;
								for (int k = i-1; k >= 0 ; k-=2) {
									int tempI = j+tempNum;int tempJ = j2+tempNum;
									if(getHasCell(k, tempI, tempJ))
									cellLayerGroups[k].setCanTouch(tempI, tempJ, false);
									if(getHasCell(k, tempI+1, tempJ))
									cellLayerGroups[k].setCanTouch(tempI+1, tempJ, false);
									if(getHasCell(k, tempI, tempJ+1))
									cellLayerGroups[k].setCanTouch(tempI, tempJ+1, false);
									if(getHasCell(k, tempI+1, tempJ+1))
									cellLayerGroups[k].setCanTouch(tempI+1, tempJ+1, false);
								}
							}
							
						}
					}
				}
			}
		}
	}
	/**
	 * Out-of-range x or y returns false, which lets initTouch probe the 2x2 block at grid edges
	 * without checks.
	 */
	public boolean getHasCell(int layerIndext, int x, int y) {
		if(layerIndext<hasCell.length && x < hasCell[layerIndext].length && x >=0
				&& y < hasCell[layerIndext][x].length && y >=0)
		return hasCell[layerIndext][x][y];
		return false;
	}
	/**
	 * Clears the slot and recomputes all touchability from scratch, so every cell that only this
	 * cell covered becomes touchable.
	 */
	public void setTouchUnderCell(int layerIndext,int x, int y) {
		setHasCell(layerIndext, x, y, false);//以层级加cell坐标为唯一键
		initTouch();
	}

	/**
	 * Restores a saved game. SaveGameState.index is the 1-based cell index, hence the -1. Bar
	 * cells are placed in saved slot order and their indices appended to addOrderArray. Cells
	 * already cleared from the bar are faded to 0.2 alpha, made untouchable, detached from their
	 * parent, and subtracted from the screen's cell count.
	 */
	public void loadRemoveCell(Array<SaveGameState> matchBarCellStruct, Array<SaveGameState> remainCellStruct) {
		if(matchBarGroup.isFull())
			return;
		if (matchBarCellStruct != null) {
			int matchBarCellNum = matchBarCellStruct.size;
			for (int i = 0; i< matchBarCellNum; i++) {
				CellGroup c = cellArray.get(matchBarCellStruct.get(i).index - 1);
				removeCellArray.add(c);
				c.getCellLayerGroup().removeCell();
				matchBarGroup.matchBarCell(c, i);
				setHasCell(c.layerIndex, c.indexX, c.indexY, false);
				matchBarGroup.addOrderArray.add(c.getIndex());
				if(gameScreen.getGameHintManage()!=null)
					gameScreen.getGameHintManage().remove(c);
			}
		}
		if(remainCellStruct!=null){
			for (int i = 0; i < remainCellStruct.size; i++) {
				CellGroup cellGroup = cellArray.get(remainCellStruct.get(i).index - 1);
				remainCellArray.removeValue(cellGroup, false);
				orderRemainCellArray.removeValue(cellGroup, false);
				removeCellArray.add(cellGroup);
				cellGroup.getCellLayerGroup().removeCell();
				orderRemainCellArray.removeValue(cellGroup, false);
				cellGroup.getColor().a=0.2f;
				cellGroup.setCanTouch(false);
				setHasCell(cellGroup.layerIndex, cellGroup.indexX, cellGroup.indexY, false);
				cellGroup.remove();
				
				if(gameScreen.getGameHintManage()!=null)
					gameScreen.getGameHintManage().remove(cellGroup);
			}
			gameScreen.cellGroupNum -= remainCellStruct.size;
		}
		// One full touchability pass after all restored cells have left the grid.
		initTouch();
	}
	/**
	 * Both remaining arrays go to matchBarGroup.addCell; this method does not take the cell out of
	 * them itself. It does nothing when the bar is full.
	 */
	public void removeCell(CellGroup cellGroup) {
		if(matchBarGroup.isFull())
			return;
		removeCellArray.add(cellGroup);
		matchBarGroup. addCell(cellGroup, remainCellArray, orderRemainCellArray);

		cellGroup.getCellLayerGroup().removeCell();
		
		setTouchUnderCell(cellGroup.getLayerIndex(),cellGroup.getIndexX(), cellGroup.getIndexY());
		
		if(gameScreen.getGameHintManage() != null)
			gameScreen.getGameHintManage().remove(cellGroup);
	}
	/**
	 * Unlike the CellGroup overload, this adds nothing to removeCellArray and leaves the hint
	 * manager untouched; returns false when the bar is full.
	 */
	public boolean removeCell(int layerIndex, int x, int y) {
		if(matchBarGroup.isFull())
			return false;
		matchBarGroup. addCell(cellLayerGroups[layerIndex].getCellGroup(x, y), remainCellArray, orderRemainCellArray);
	    cellLayerGroups[layerIndex].removeCell();
		setTouchUnderCell(layerIndex, x, y);
		return true;
	}
	public CellGroup getCellGroup(int layerIndex, int x, int y) {
		return cellLayerGroups[layerIndex].getCellGroup(x, y);
	}
	public void  setHasCell(int layerIndex, int x, int y, boolean bln){
		hasCell[layerIndex][x][y]=bln;
	}
	/**
	 * Refused while the bar is playing a removal animation.
	 */
	public boolean undo() {
		if(matchBarGroup.hasIsRemoveAnimation())
			return false;
		if(matchBarGroup.undo()){
			return true;
		}
		return false;
	}
	
	/**
	 * Chooses cells for the player based on the bar. With more than five bar cells it pulls one
	 * board cell matching the first type seen twice. With one to five, it adds copies of the
	 * leading type until three are in a row. With an empty bar it finds the first type with three
	 * reachable cells and pulls all three.
	 */
	public boolean hint() {
		if(orderRemainCellArray.size<=0)
			return false;
		if (matchBarGroup.isFull()||matchBarGroup.hasIsRemoveAnimation()) {
			return false ;
		}
		
		if(!matchBarGroup.canSatisfyHintLimit())
			return false;
		
		// Counters are indexed by type value, so every type must be below getTitleSizeMax()+5.
		int upperBound =TitleManager.getTitleSizeMax()+5;
		int[] barTypeCounts=new int[upperBound];
    	for (int i = 0; i < barTypeCounts.length; i++) {
    		barTypeCounts[i]=0;
    	}
		int type;
		int len;
    	Array<CellGroup> array = matchBarGroup.getMatchBarCellGroupArray();
    	if((len=array.size)>5)
    	{
    		for (int i = 0; i < len; i++) {
    			type=array.get(i).getType();
    			barTypeCounts[type]++;
    			// Returns true once a doubled type is found, even if no in-layer board cell of
    			// that type exists.
    			if(barTypeCounts[type]>=2){
    				sortArrayInBottomOrder(orderRemainCellArray);
    				for (CellGroup cellGroup : orderRemainCellArray) {//把需要的那一类cell加入matchbar
						if(cellGroup.getIsInLayer() && cellGroup.getType() == type){
							removeCell(cellGroup);
							break;
						}
					}
        			initTouch();
    			return true;
    			}
    		}
    		return false;
    	}
    	else
    		if(len>0)
    		{
    			// count covers the leading run of the first bar type within the first three
    			// entries. Example: bar A,A,B gives count 2, so one more A is pulled.
    			type=array.get(0).getType();
    			int count=1;
    			for (int j = 1; j < array.size; j++) {
    				if(j>=3)break;
					if(array.get(j).getType() == type)
						count++;
					else break;
				}
    			
    			sortArrayInBottomOrder(orderRemainCellArray);
    			// Iterates over a copy because removeCell passes orderRemainCellArray to the match
    			// bar, which may change it during the loop.
    			for (CellGroup cellGroup : new Array<CellGroup>(orderRemainCellArray)) {//把需要的那一类cell加入matchbar直到凑满三个
    				if(cellGroup.getIsInLayer() && cellGroup.getType() == type&&count<3){
						removeCell(cellGroup);
						count++;
					}
				}
    			initTouch();
    			return true;
    		}

			// Reached only with an empty bar. Cells are walked highest layer first while counting
			// types.
			int[] boardTypeCounts=new int[upperBound];
			for (int i = 0; i < boardTypeCounts.length; i++) {
				boardTypeCounts[i]=0;
			}
			sortArrayInBottomOrder(orderRemainCellArray);
			Array<CellGroup>  tempArray = new Array<CellGroup>();
			for (CellGroup cellGroup : orderRemainCellArray) {
				if (cellGroup.getIsInLayer()) {
					
					if(barTypeCounts[cellGroup.getType()]!=0)
						continue;
					
					++boardTypeCounts[cellGroup.getType()];
					// Third sighting of a type: remove this cell, then scan tempArray backwards
					// for the two most recent earlier cells of that type. Example: A,B,A,C,A
					// removes the last A, then positions 2 and 0.
					if(boardTypeCounts[cellGroup.getType()]>=3){
						removeCell(cellGroup);
						
					int j=tempArray.size-1;
					for (int g = 1; g < 3&&j >= 0; j--) {
    					if(tempArray.get(j).getType()==cellGroup.getType())
    					{
    						removeCell(tempArray.get(j));
    						++g;
    					}
    				}
						initTouch();
						
						tempArray.clear();
						return true;
					}
					tempArray.add(cellGroup);
				}
			}
		
		return false;
	
	}
	


	/**
	 * reset(false) runs init with the old skin, then the skin is changed and types are assigned
	 * and revised again with the new one. The clamp matches the constructor's.
	 */
	public void changeSkin(int skin) {
		reset(false);
		
		int titleNumber = TitleManager.getTitleNumber();
		this.skin=skin>=titleNumber?titleNumber:skin;
		arrangeType();
		System.out.println("************************************************2");
		gameScreen.getGuideManager().reviceCellGroupType();
		if(gameScreen.getGameHintManage()!=null)
			gameScreen.getGameHintManage().restart();
	}

	/**
	 * True when all three cells share c1's type.
	 */
	private boolean isSuccess(CellGroup c1, CellGroup c2, CellGroup c3) {
		int type = c1.getType();
		if(c2.getType() != type){
			System.out.println("cccccccccccccccccccccccccccccc:  fail: ");
			return false;
		}
		if(c3.getType() != type){
			System.out.println("cccccccccccccccccccccccccccccc:  fail: ");
			return false;
		}
		return true;
	}


	public CellLayerGroup getCellLayerGroup(int j) {
		return cellLayerGroups[j];
	}
	public Array<CellGroup> getRemainCellArray() {
		return remainCellArray;
	}
	

	public float getCellHeight() {
		return cellHeight;
	}
	public float getCellPosXGap() {
		return cellPosXGap;
	}
	public float getCellPosYGap() {
		return cellPosYGap;
	}
	public float getCellWidth() {
		return cellWidth;
	}

	public int getCellNum() {
		return cellNum;
	}
	public int getCellLayerNum() {
		return cellLayerNum;
	}
	public float getSkinHeight() {
		return skinHeight;
	}
	public float getSkinWidth() {
		return skinWidth;
	}
	/**
	 * 重置棋盘所有棋子，用于重新开始
	 * @param withEnterAnimation 是否需要进场动画
	 */
	public void reset(boolean withEnterAnimation) {
		removeCellArray.clear();
		gameScreen.resetProgress();
		matchBarGroup.reset();
		gameScreen.setButton();
		for (int i = remainCellArray.size-1; i >= 0; i--) {
			remainCellArray.removeIndex(i);
		}
		for (int i = orderRemainCellArray.size-1; i >= 0; i--) {
			orderRemainCellArray.removeIndex(i);
		}
		gameScreen.resetCellGroupNum(cellArray.size);
		for (CellGroup c : cellArray) {
			c.reset();
		  remainCellArray.add(c);
		  orderRemainCellArray.add(c);
		
		}
		for (int i = 0; i < cellLayerGroups.length; i++) {
			cellLayerGroups[i].arrangeCellGroupZIndex();
			cellLayerGroups[i].resetCellNum();
		}
		init(withEnterAnimation);
	}
	/**
	 * 打印每个cell上方压着的cell数，用于调整顺序
	 */
	private Array<CellGroup> adjustCellGroupOrder3() {
		
		AdjustLogic adjustLogic = new AdjustLogic();
		adjustLogic.init(this);
		
		for (int i = cellLayerNum-1; i >=0; i--) {
			for(int j =0;j<hasCell[i].length;j++){
				for(int k =0;k<hasCell[i][j].length;k++){
					if(hasCell[i][j][k]){
						int num = adjustLogic.getUpNum(i, j, k);
						System.out.println("num: "+num+ "   "+cellLayerGroups[i].getCellGroup(j, k).getIndex());
					}
				}
			}
		}
		
		
		return cellArray;
	}
	/**
	 * 按被上层覆盖的累计数给cell分组，覆盖越少越靠前
	 */
	private Array<CellGroup> adjustCellGroupOrder() {
		
		// Indexed by cell index minus one, matching positions in orderCellArray.
		int[] downCanTouchNum2 = new int[orderCellArray.size];
		
		for (int j = 0; j<downCanTouchNum2.length; j++) {
			downCanTouchNum2[j]=0;
		}
		
		// Layers go top down, so a cell's count is final before it is pushed to cells below. Each
		// occupied cell adds its count+1 to the four slots under it, taking for each slot the
		// nearest lower layer that has a cell there. Example: top cell 0, cell beneath 1, cell
		// under both that one and another 0-count cell 1+1 + 0+1 = 3.
		for (int i = cellLayerNum-1; i > 0; i--) {
			for(int j =0;j<hasCell[i].length;j++){
				for(int k =0;k<hasCell[i][j].length;k++){
					if(hasCell[i][j][k]){
						int tempNum ;
						// The four slots are computed from layer i's parity and then probed on
						// every lower layer in turn.
						if(i%2==0)tempNum = -1;else tempNum = 0;
						int num = downCanTouchNum2[cellLayerGroups[i].getCellGroup(j, k).getIndex()-1];
						boolean canPlace = false ;
						boolean canPlace2 = false ;
						boolean canPlace3 = false ;
						boolean canPlace4 = false ;
						for (int k2 = i-1; k2 >= 0 ; k2-=1) {
							int tempJ = j+tempNum;int tempK = k+tempNum;
							if((!canPlace)&&getHasCell(k2, tempJ, tempK)){
								downCanTouchNum2[cellLayerGroups[k2].getCellGroup(tempJ, tempK).getIndex()-1]+=(num+1);
								canPlace=true;
							}
							if((!canPlace2)&&getHasCell(k2, tempJ+1, tempK)){
								downCanTouchNum2[cellLayerGroups[k2].getCellGroup(tempJ+1, tempK).getIndex()-1]+=(num+1);
								canPlace2=true;
							}
							if((!canPlace3)&&getHasCell(k2, tempJ, tempK+1)){
								downCanTouchNum2[cellLayerGroups[k2].getCellGroup(tempJ, tempK+1).getIndex()-1]+=(num+1);
								canPlace3=true;
							}
							if((!canPlace4)&&getHasCell(k2, tempJ+1, tempK+1)){
								downCanTouchNum2[cellLayerGroups[k2].getCellGroup(tempJ+1, tempK+1).getIndex()-1]+=(num+1);
								canPlace4=true;
							}
							if(canPlace&&
									canPlace2&&
									canPlace3&&
									canPlace4){
								break;
							}
						}
					}
				}
			}
		}
		
		int downCanTouchNum2Max = 0;
		for (int i : downCanTouchNum2) {
			if(downCanTouchNum2Max<i)
				downCanTouchNum2Max=i;
		}
		// One bucket per count value; counts that never occur leave their bucket null.
		Array<CellGroup>[] tempArrays = new Array[downCanTouchNum2Max+1];
		int i = -1;
		for (int j : downCanTouchNum2) {
			i++;
			if (tempArrays[j] == null) {
				tempArrays[j] = new Array<CellGroup>();
			}
			tempArrays[j].add(orderCellArray.get(i));
		}
		// Result lists the least-covered cells first and keeps orderCellArray order within each
		// count.
		Array<CellGroup> tempArray = new Array<CellGroup>();
		int j2 = 1;
		for (Array<CellGroup> array : tempArrays) {
			if(array==null)
				continue;
			for (CellGroup cellGroup : array) {
				tempArray.add(cellGroup);
				if (Constants.CELL_DEBUG) {
					cellGroup.showDebugIndex(j2);
					j2++;
				}
			}
		}
		return tempArray;
	}

	/**
	 * 每divideNum个cell为一组，每组放入一个三张、一个两张和一个单张的类型，其余随机
	 * @param skinArray 每个类型剩余的数量
	 * @param drawableArray 类型下标到皮肤类型的映射
	 * @param cellNum cell总数
	 * @param array cell集合
	 */
	void arrangeType(IntArray skinArray,Map<Integer, Integer> drawableArray, int cellNum, Array<CellGroup> array){
		
		int[] typeArray = new int[cellNum];
		
		// Example: 30 cells and divideNum 9 give 3 full groups for positions 0-26; positions 27-29
		// are filled by the back-fill.
		int len = typeArray.length/divideNum;
		
		BoxUtils< Integer> bigThreeBox = new BoxUtils< Integer>();
		BoxUtils< Integer> twoBox = new BoxUtils< Integer>();
		BoxUtils< Integer> normalBox = new BoxUtils< Integer>();
		BoxUtils< Integer> chooseBox = new BoxUtils< Integer>();
		for (int i = 0 ; i < len;i++) {
			bigThreeBox.clear();
			twoBox.clear();
			normalBox.clear();
			for (int j = 0; j < skinArray.size; j++) {
				int num = skinArray.get(j);
				if(num>=1){
					normalBox.add(j);
					if(num>=2){
						twoBox.add(j);
						if(num>=3)
							bigThreeBox.add(j);
					}
				}
			}
			
			bigThreeBox.init();twoBox.init();normalBox.init();
			// The boxes need 1, 2 and 3 entries because the triple's type is removed from
			// twoBox, and both earlier picks are removed from normalBox, before each draws. With
			// fewer entries the group loop stops and the back-fill below takes over.
			if(bigThreeBox.size()<1||twoBox.size()<2||normalBox.size()<3)
				break;
			int tripleType = bigThreeBox.randomGet();
			twoBox.remove(Integer.valueOf(tripleType));
			int pairType = twoBox.randomGet();
			normalBox.remove(Integer.valueOf(tripleType));
			normalBox.remove(Integer.valueOf(pairType));
			int singleType = normalBox.randomGet();
			
			skinArray.set(tripleType, skinArray.get(tripleType)-3);
			skinArray.set(pairType, skinArray.get(pairType)-2);
			skinArray.set(singleType, skinArray.get(singleType)-1);
			
			// Group 0 shuffles only its first six slots before the random fill, while later groups
			// shuffle the whole group after filling.
			if(i==0){
				MyMathUtils.distributionValueToArrayArea(typeArray, 0	, 2, tripleType);
				MyMathUtils.distributionValueToArrayArea(typeArray, 3	, 4, pairType);
				typeArray[5]=singleType;
				MyMathUtils.shuffleArray(typeArray, 0, 5);
				setRandomChooseBoxUtils(skinArray,chooseBox);//按skinArray中的剩余数量放入待随机的类型
				for (int j = 6 ; j < divideNum;j++) {
					typeArray[j]=chooseBox.randomGet();
					skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
				}
			}else{
				MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i	, divideNum*i+2, tripleType);
				MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i+3, divideNum*i+4, pairType);
				typeArray[divideNum*i+5]=singleType;
				
				setRandomChooseBoxUtils(skinArray,chooseBox);
				// Keeps the last group within the array when cellNum is not a multiple of
				// divideNum.
				int endNum = Math.min(typeArray.length-1, (i+1)*divideNum -1);
				for (int j = divideNum*i+6 ; j <= endNum ;j++) {
					typeArray[j]=chooseBox.randomGet();
					skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
				}
				MyMathUtils.shuffleArray(typeArray, divideNum*i	, endNum);
			}
		}
	
		setRandomChooseBoxUtils(skinArray,chooseBox);
		// When skinArray totals cellNum, the stock left equals the unfilled slots, so the
		// back-fill writes exactly the tail.
		int backFillIndex = cellNum-1;
		while(!chooseBox.isEmpty()){
			typeArray[backFillIndex--] = chooseBox.randomGet();
		}
		for (int i = 0; i < typeArray.length; i++) {
			// drawableArray turns the type index into the drawable id handed to changeType.
			array.get(i).changeType(skin,drawableArray.get(typeArray[i]));
		}

		// Empties the caller's skinArray and drawableArray, so neither can be reused after this
		// call.
		skinArray.clear();
		
		bigThreeBox.dispose();
		twoBox.dispose();
		normalBox.dispose();
		chooseBox.dispose();
		drawableArray.clear();
	}
	/**
	 * 每divideNum个cell为一组，每组放入一个三张、一个两张和pairs个单张的类型，其余随机
	 * @param skinArray 每个类型剩余的数量
	 * @param drawableArray 类型下标到皮肤类型的映射
	 * @param cellNum cell总数
	 * @param array cell集合
	 * @param pairs 每组单张类型的个数
	 */
	void arrangeType(IntArray skinArray,Map<Integer, Integer> drawableArray,int cellNum, Array<CellGroup> array, int pairs){
		
		int[] typeArray = new int[cellNum];
		
		int len = typeArray.length/divideNum;
		
		BoxUtils< Integer> bigThreeBox = new BoxUtils< Integer>();
		BoxUtils< Integer> twoBox = new BoxUtils< Integer>();
		BoxUtils< Integer>[] pairBoxArr = new BoxUtils[pairs];
		for (int j = 0; j < pairBoxArr.length; j++) {
			pairBoxArr[j] = new BoxUtils< Integer>();
		}
		BoxUtils< Integer> chooseBox = new BoxUtils< Integer>();
		for (int i = 0 ; i < len;i++) {
			bigThreeBox.clear();
			twoBox.clear();
			for (BoxUtils< Integer> boxUtils : pairBoxArr) {
				boxUtils.clear();
			}
			
			for (int j = 0; j < skinArray.size; j++) {
				int num = skinArray.get(j);
				if(num>=1){
					for (BoxUtils< Integer> boxUtils : pairBoxArr) {
						boxUtils.add(j);
					}
					if(num>=2){
						twoBox.add(j);
						if(num>=3)
							bigThreeBox.add(j);
					}
				}
			}
			
			bigThreeBox.init();twoBox.init();
			boolean singleBoxesBigEnough=true;
			for (int j = 0; j < pairs; j++) {
				pairBoxArr[j].init();
				// Box j needs j+3 entries because the triple, the pair and j earlier singles are
				// removed before it draws. Example: pairs 2 needs 3 entries in the first box and 4
				// in the second.
				if(pairBoxArr[j].size() < j+3)
					singleBoxesBigEnough=false;
			}
			if(bigThreeBox.size()<1||twoBox.size()<2||!singleBoxesBigEnough)
				break;
			int tripleType = bigThreeBox.randomGet();
			twoBox.remove(Integer.valueOf(tripleType));
			int pairType = twoBox.randomGet();
			int[] singleTypes=new int[pairs];
			for (int j = 0; j < pairs; j++) {
				pairBoxArr[j].remove(Integer.valueOf(tripleType));
				pairBoxArr[j].remove(Integer.valueOf(pairType));
				// Removes singles already chosen for this group, so all singles in a group differ
				// from each other and from the triple and pair.
				for (int j2 = j-1; j2 >= 0; j2--) {
					pairBoxArr[j].remove(Integer.valueOf(singleTypes[j2]));
				}
				singleTypes[j] = pairBoxArr[j].randomGet();
			}
			
			skinArray.set(tripleType, skinArray.get(tripleType)-3);
			skinArray.set(pairType, skinArray.get(pairType)-2);
			for (int j = 0; j < pairBoxArr.length; j++) {
				skinArray.set(singleTypes[j], skinArray.get(singleTypes[j])-1);
			}
			
			if(i==0){
				MyMathUtils.distributionValueToArrayArea(typeArray, 0	, 2, tripleType);
				MyMathUtils.distributionValueToArrayArea(typeArray, 3	, 4, pairType);
				int endNum = 5+pairs - 1;
				for (int j = 5,j3=0; j<= endNum; j++,j3++) {
					typeArray[j]= singleTypes[j3];
				}
				MyMathUtils.shuffleArray(typeArray, 0, endNum);
				setRandomChooseBoxUtils(skinArray,chooseBox);//按skinArray中的剩余数量放入待随机的类型
				for (int j = endNum + 1 ; j < divideNum;j++) {
					typeArray[j]=chooseBox.randomGet();
					skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
				}
			}else{
				MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i	, divideNum*i+2, tripleType);
				MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i+3, divideNum*i+4, pairType);
				int endNum = divideNum*i+5+pairs - 1;
				for (int j = divideNum*i+5,j3=0; j <= endNum; j++,j3++) {
					typeArray[j]= singleTypes[j3];
				}
				setRandomChooseBoxUtils(skinArray,chooseBox);
				int endNum2 = Math.min(typeArray.length-1, (i+1)*divideNum -1);
				for (int j = endNum+1 ; j <= endNum2 ;j++) {
					typeArray[j]=chooseBox.randomGet();
					skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
				}
				MyMathUtils.shuffleArray(typeArray, divideNum*i	, endNum2);
			}
		}
	
		setRandomChooseBoxUtils(skinArray,chooseBox);
		int backFillIndex = cellNum-1;
		while(!chooseBox.isEmpty()){
			typeArray[backFillIndex--] = chooseBox.randomGet();
		}
		
		for (int i = 0; i < typeArray.length; i++) {
			array.get(i).changeType(skin,drawableArray.get(typeArray[i]));
		}

		skinArray.clear();
		
		bigThreeBox.dispose();
		twoBox.dispose();
		for (int j = 0; j < pairs; j++) {
			pairBoxArr[j].dispose();
			pairBoxArr[j]=null;
		}
		chooseBox.dispose();
		drawableArray.clear();
	}
	
	/**
	 * 用于调试的开关
	 */
	boolean isDebug = false ;
	
	/**
	 * 每9个cell为一组随机排列，未凑满三张的类型过多时优先补齐它们
	 * @param skinArray 每个类型剩余的数量
	 * @param drawableArray 类型下标到皮肤类型的映射
	 * @param cellNum cell总数
	 * @param array cell集合
	 */
	void arrangeTypeSimple(IntArray skinArray,Map<Integer, Integer> drawableArray,int cellNum, Array<CellGroup> array){
		this.divideNum = 9;
		int[] typeArray = new int[cellNum];
		
		int len = typeArray.length/divideNum;
		
		BoxUtils< Integer> bigThreeBox = new BoxUtils< Integer>();
		BoxUtils< Integer> twoBox = new BoxUtils< Integer>();
		BoxUtils< Integer> normalBox = new BoxUtils< Integer>();
		BoxUtils< Integer> chooseBox = new BoxUtils< Integer>();
		
		// Parallel lists: toPairsTypes holds the type and toPairsNumList its placed count. Triples
		// are not recorded here.
		Array<Integer> toPairsNumList = new Array<Integer>();
		Array<Integer> toPairsTypes = new Array<Integer>();
		for (int i = 0 ; i < len;i++) {
			bigThreeBox.clear();
			twoBox.clear();
			normalBox.clear();
			for (int j = 0; j < skinArray.size; j++) {
				int num = skinArray.get(j);
				if(num>=1){
					normalBox.add(j);
					if(num>=2){
						twoBox.add(j);
						if(num>=3)
							bigThreeBox.add(j);
					}
				}
			}
			bigThreeBox.init();twoBox.init();normalBox.init();
			// Also zeroes counts of three or more, so a type that reached three starts a new run.
			int referToBlockSumNum = getUnRemoveBlockSumNum(toPairsNumList);
			if(bigThreeBox.size()<1||twoBox.size()<2||normalBox.size()<3)
				break;
			int tripleType = bigThreeBox.randomGet();
			twoBox.remove(Integer.valueOf(tripleType));
			int pairType = twoBox.randomGet();
			normalBox.remove(Integer.valueOf(tripleType));
			normalBox.remove(Integer.valueOf(pairType));
			int singleType = normalBox.randomGet();
			if(i==0){
				MyMathUtils.distributionValueToArrayArea(typeArray, 0	, 2, tripleType);
				skinArray.set(tripleType, skinArray.get(tripleType)-3);
				
				MyMathUtils.distributionValueToArrayArea(typeArray, 3	, 4, pairType);
				skinArray.set(pairType, skinArray.get(pairType)-2);
				addUnRemoveBlockType(toPairsTypes, toPairsNumList, pairType, 2);
				
				typeArray[5]=singleType;
				skinArray.set(singleType, skinArray.get(singleType)-1);
				addUnRemoveBlockType(toPairsTypes, toPairsNumList, singleType);
				MyMathUtils.shuffleArray(typeArray, 0, 5);
				setRandomChooseBoxUtils(skinArray,chooseBox);
				for (int j = 6 ; j < divideNum;j++) {
					typeArray[j]=chooseBox.randomGet();
					addUnRemoveBlockType(toPairsTypes, toPairsNumList, typeArray[j]);
					skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
				}
			}else{
				MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i	, divideNum*i+2, tripleType);
				skinArray.set(tripleType, skinArray.get(tripleType)-3);
				
				// Ordinary group while fewer than 9 placed cells belong to incomplete runs.
				if(referToBlockSumNum<9){
					MyMathUtils.distributionValueToArrayArea(typeArray, divideNum*i+3, divideNum*i+4, pairType);
					skinArray.set(pairType, skinArray.get(pairType)-2);
					addUnRemoveBlockType(toPairsTypes, toPairsNumList, pairType, 2);
					typeArray[divideNum*i+5]=singleType;
					skinArray.set(singleType, skinArray.get(singleType)-1);
					addUnRemoveBlockType(toPairsTypes, toPairsNumList, singleType);
				
					setRandomChooseBoxUtils(skinArray,chooseBox);
					int endIndex = Math.min(typeArray.length-1, (i+1)*divideNum -1);
					for (int j = divideNum*i+6 ; j <= endIndex ;j++) {
						typeArray[j]=chooseBox.randomGet();
						addUnRemoveBlockType(toPairsTypes, toPairsNumList, typeArray[j]);
						skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
					}
					MyMathUtils.shuffleArray(typeArray, divideNum*i	, endIndex);
				}else{
					// threeOkArr holds types placed once and threeNoArr types placed twice, both
					// only if stock remains. The pair and single drawn above are not used or
					// deducted on this path, and the group is not shuffled.
					Array<Integer> threeOkArr = new Array<Integer>();
					Array<Integer> threeNoArr = new Array<Integer>();
					//找出只有一张或两张且仍有剩余的类型
					for (int j = 0; j < toPairsNumList.size; j++) {
						if(toPairsNumList.get(j)==1){
							int typeId = toPairsTypes.get(j);
							if(skinArray.get(typeId)>0)
								threeOkArr.add(typeId);
						}else if(toPairsNumList.get(j)==2){
							int typeId = toPairsTypes.get(j);
							if(skinArray.get(typeId)>0)
								threeNoArr.add(typeId);
						}
					}
					
					int endIndex = 3;
					// Fills slots 3 to 8 (divideNum-3 = 6 slots): each twice-placed type once,
					// then once-placed types repeatedly until their stock runs out, then random
					// stock.
					for (int k = divideNum-3; k >0; k--) {
						if(threeNoArr.size>0){
							// clamp keeps the index inside the list whatever getRandom returns for
							// the upper bound.
							int index = MathUtils.clamp(MyMathUtils.getRandom(0, threeNoArr.size), 0, threeNoArr.size-1);
							int typeId = threeNoArr.get(index);
							System.out.println("ccccccccccccccccccccccccccccc2:  "+cellArray.get(divideNum*i+endIndex).getIndex()+"    "+typeId);
							typeArray[divideNum*i+endIndex] = typeId;
							threeNoArr.removeIndex(index);
							skinArray.set(typeId, skinArray.get(typeId)-1);
							endIndex++;
						}else{
							if(threeOkArr.size<=0){
								setRandomChooseBoxUtils(skinArray,chooseBox);
								int groupEnd = Math.min(typeArray.length-1, (i+1)*divideNum -1);
								for (int j = divideNum*i + endIndex; j <= groupEnd; j++) {
									typeArray[j]=chooseBox.randomGet();
									addUnRemoveBlockType(toPairsTypes, toPairsNumList, typeArray[j]);
									skinArray.set(typeArray[j], skinArray.get(typeArray[j])-1);
									System.out.println("cccccccccccccccccccccccccccccc3: ");
								}
								break;
							}
							int index = MathUtils.clamp(MyMathUtils.getRandom(0, threeOkArr.size), 0, threeOkArr.size-1);
							int typeId = threeOkArr.get(index);
							System.out.println("ccccccccccccccccccccccccccccc1:  "+cellArray.get(divideNum*i+endIndex).getIndex()+"    "+typeId);
							typeArray[divideNum*i+endIndex] = typeId;
							skinArray.set(typeId, skinArray.get(typeId)-1);
							if(skinArray.get(typeId)<=0)
								threeOkArr.removeIndex(index);
							endIndex++;
						}
					}
				}
			}
		}
	
		setRandomChooseBoxUtils(skinArray,chooseBox);
		int backFillIndex = cellNum-1;
		while(!chooseBox.isEmpty()){
			typeArray[backFillIndex--] = chooseBox.randomGet();
		}
		
		for (int i = 0; i < typeArray.length; i++) {
			array.get(i).changeType(skin,drawableArray.get(typeArray[i]));
		}

		skinArray.clear();
		
		bigThreeBox.dispose();
		twoBox.dispose();
		normalBox.dispose();
		chooseBox.dispose();
		drawableArray.clear();
	}


	/**
	 * Sum of counts below three. Example: [2,3,1] returns 3 and leaves [2,0,1].
	 */
	private int getUnRemoveBlockSumNum(Array<Integer> toPairsNumList) {
		int sum = 0;
		for (int i = 0; i < toPairsNumList.size; i++) {
			int k = toPairsNumList.get(i);
			if(k<3)sum+=k;else toPairsNumList.set(i, 0);
		}
		return sum;
	}


	private void addUnRemoveBlockType(Array<Integer> toPairsTypes, Array<Integer> toPairsNumList,int type) {
		int indexOf = toPairsTypes.indexOf(type, false);
		// First sighting adds the type with count 1; later sightings increment its count.
		if(indexOf==-1){toPairsTypes.add(type);toPairsNumList.add(1);}
		else{
			toPairsNumList.set(indexOf, toPairsNumList.get(indexOf)+1);
		}
	}

	/**
	 * Records the same type N times, e.g. a pair counts 2.
	 */
	private void addUnRemoveBlockType(Array<Integer> toPairsTypes,
			Array<Integer> toPairsNumList, int type, int N) {
		for (int i = 0; i < N; i++) {
			addUnRemoveBlockType(toPairsTypes, toPairsNumList, type);
		}
	}


	/**
	 * Drops the type and its count together so the two lists stay aligned.
	 */
	private void removeUnRemoveBlockType(Array<Integer> toPairsTypes,
			Array<Integer> toPairsNumList, int type) {
		int indexOf = toPairsTypes.indexOf(type, false);
		if(indexOf!=-1){
			toPairsTypes.removeIndex(indexOf);
			toPairsNumList.removeIndex(indexOf);
		}
	}


	/**
	 * 统计各类型数量，有不是3的倍数的类型时返回true
	 */
	private boolean tongji() {
		int max = 0;
		for (CellGroup cellGroup : cellArray) {
			if(cellGroup.getType()>max)
				max = cellGroup.getType();
		}
		boolean bln = true ;
		// Types with no cells count 0, which passes the multiple-of-three check. Example: counts
		// [3,6,2] return true.
		int[] nArray = new int[max+1];
 		for (CellGroup cellGroup : cellArray) {
			nArray[cellGroup.getType()]++;
		}
		for (int i : nArray) {
			if(i%3!=0){
				System.out.println("cc失败");
				return bln;
			}
		}
		bln = false;
		return bln;
	}


	/**
	 * Computes per-type stock with dealSAndN and maps each type position to a drawable drawn from
	 * the current skin. A one-shot SIMPLE_DEBUG flag selects arrangeTypeSimple over index order.
	 * Otherwise it uses arrangeType over the least-covered-first order with cellN singles per
	 * group.
	 */
	public void arrangeType() {
		IntArray skinArray = new IntArray();
		dealSAndN(cellNum, typeNum, skinArray);
		if(drawableUtils!=null)
			drawableUtils.dispose();
		Map<Integer, Integer> drawableArray = new TreeMap<Integer, Integer>();
		GlobalVariable.getInstance().skinStruct[skin].initBoxUtil(drawableUtils);
		drawableUtils.init();
		for (int i = 0; i < skinArray.size; i++) {
			int drawableIndex = drawableUtils.randomGet();
			drawableArray.put(i, drawableIndex);
		}
		if(Constants.SIMPLE_DEBUG){
			arrangeTypeSimple(skinArray, drawableArray, cellNum, orderCellArray);
			// Cleared after use, so only the first arrangement after the flag is set uses the
			// simple variant.
			Constants.SIMPLE_DEBUG = false;
		}else{
			arrangeType(skinArray, drawableArray, cellNum, adjustCellGroupOrder(), cellN);
		}
		drawableUtils.dispose();
		// Writes each group's type counts, sorted by StructUtils.sortByValueSmaller, to
		// test/skin.txt in local storage, one line per divideNum cells plus one for a partial
		// tail.
		if(isDebug){
			//把每组各类型的数量写入文件
			StringBuilder builder = new StringBuilder();
			int[] nArray = new int[TitleManager.getTitleSize(TitleManager.TITLE[skin])];
			for (int i = 0; i < nArray.length; i++) {
				nArray[i]=0;
			}
			int count = 0;
			for (int i = 0; i < orderCellArray.size; i++) {
				nArray[orderCellArray.get(i).getType()]++;
				count++;
				if(count==divideNum){
					Map<Integer, Integer> countMap = new TreeMap<Integer, Integer>();
					for (int j = 0; j < nArray.length; j++) {
						if(nArray[j]!=0)
							countMap.put(j, nArray[j]);
					}
					for (Object o : StructUtils.sortByValueSmaller(countMap).entrySet()) {
						Map.Entry entry = (Map.Entry) o;
						builder.append(entry.getKey()+":"+entry.getValue()+"  ");
					}
					builder.append("\r\n");
					for (int j = 0; j < nArray.length; j++) {
						nArray[j]=0;
					}
					count = 0;
				}
			}
			if(orderCellArray.size%divideNum!=0){
				Map<Integer, Integer> countMap = new TreeMap<Integer, Integer>();
				for (int j = 0; j < nArray.length; j++) {
					if(nArray[j]!=0)
						countMap.put(j, nArray[j]);
				}
				for (Object o : StructUtils.sortByValueSmaller(countMap).entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					builder.append(entry.getKey()+":"+entry.getValue()+"  ");
				}
				builder.append("\r\n");
			}
			Gdx.files.local("test/skin.txt").writeString(builder.toString(), false);
		}
	}


	/**
	 * Adds each type index as many times as its remaining count, so draws are weighted by stock;
	 * zero or negative counts add nothing.
	 */
	void setRandomChooseBoxUtils(IntArray skinArray,BoxUtils< Integer> chooseBox){
		chooseBox.clear();
		// Example: counts [2,0,1] fill the box with 0, 0, 2.
		for (int i = 0; i < skinArray.size; i++) {
			int num = skinArray.get(i);
			if(num==0)continue;
			for (int j = 0; j < num; j++) {
				chooseBox.add(i);
			}
		}
		chooseBox.init();
	}
	
	/**
	 * Disposes layers and cells and nulls most arrays; the group cannot be used afterwards.
	 */
	public void dispose(){
		for (int i = 0; i < cellLayerNum; i++) {
			cellLayerGroups[i].dispose();
			cellLayerGroups[i] = null;
		}
		for (CellGroup cellGroup : cellArray) {
			cellGroup.dispose();
		}
		cellArray.clear();
		cellArray = null;
		cellBox.dispose();
		cellBox = null;
		orderCellArray.clear();
		orderCellArray=null;
		cellLayerGroups = null;
		hasCell = null;
	}


	/**
	 * Input stays off until the shuffle's entry animation lands its last layer, which turns it
	 * back on.
	 */
	public void revive() {
		GlobalVariable.getInstance().riviveUndoCellGroupNum = -1;
		gameScreen.setInputProcessor(false);
		this.addAction(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable(){
			@Override
			public void run() {
				shuffle();
			}
		})));
		
		
	}


	/**
	 * Reassigns types of the in-layer remaining cells, returning false when none remain. If the
	 * bar holds cells, some top-layer cells take bar types at random. The old type is counted +1
	 * and the new type -1, so skinArray ends up totalling the rearranged cells. The rest are
	 * counted into skinArray, sorted highest layer first, re-typed by arrangeType and animated
	 * back in.
	 */
	public boolean shuffle() {
		if(remainCellArray.size<=0)
			return false;
		IntArray skinArray = new IntArray();
		for (int i = 0; i < typeNum; i++) {
			skinArray.add(0);
		}
		// Maps stock position to type value; keys are added as 0,1,2,..., so the position found by
		// walking values matches the key.
		Map<Integer, Integer> drawableArray = new TreeMap<Integer, Integer>();
		Array<CellGroup> array = new Array<CellGroup>();
		Array<CellGroup> array2 = new Array<CellGroup>();
		
		for (CellGroup cellGroup : remainCellArray) {
			if(cellGroup.getIsInLayer())
				array2.add(cellGroup);
		}

		int layerGroupNum = getTopLayerCellGroupNum(array2);
		
		IntArray matchBarTypeArr = new IntArray();
		
		int matchBarGroupTypeNum=matchBarGroup.getCellTypeNumInMatchBar(matchBarTypeArr);
		if(matchBarGroupTypeNum==0){
			layerGroupNum = 0;
		}else{
				// At least as many top-layer cells as bar types: the first matchBarGroupTypeNum
				// cells take bar types and are then excluded from the rearrangement. Example: bar
				// types {5,8} and four top cells give layerGroupNum 2.
				if(layerGroupNum>=matchBarGroupTypeNum){
					BoxUtils<Integer> typeBox = new BoxUtils<Integer>();
					for (int i = 0; i < matchBarGroupTypeNum; i++) {
						typeBox.add(matchBarTypeArr.get(i));
					}
					typeBox.init();
					for (int i = matchBarGroupTypeNum-1 ; i >= 0; i--) {
						CellGroup cellGroup = array2.get(i);
						// Uses the cell's own skin when changing its type here; the other branch
						// uses the field.
						int skin = cellGroup.getSkin();
						int type = cellGroup.getType();
						int index=-1;int index2=0;
						for (Integer typeInteger : drawableArray.values()) {
							if(type==typeInteger){index=index2;break;}
							index2++;
						}
						if(index!=-1)
							skinArray.set(index, skinArray.get(index)+1);
						else
						{
							int size = drawableArray.size();
							drawableArray.put(size, cellGroup.getType());
							skinArray.set(size, 1);
						}
						
						int type2 = typeBox.randomGet();
						
						cellGroup.changeType(skin,type2);
						
						index=-1;int index3=0;
						for (Integer typeInteger : drawableArray.values()) {
							if(type2==typeInteger){index=index3;break;}
							index3++;
						}
						
						if(index!=-1){
							skinArray.set(index, skinArray.get(index)-1);
						}
						else
						{
							int size = drawableArray.size();
							drawableArray.put(size, cellGroup.getType());
							skinArray.set(size, -1);
						}
					}
					typeBox.dispose();
					layerGroupNum = matchBarGroupTypeNum;
				}
				else{
					// Fewer top-layer cells than bar types: every top-layer cell takes a bar type
					// and layerGroupNum keeps that count.
					BoxUtils<Integer> typeBox = new BoxUtils<Integer>();
					for (int i = 0; i < matchBarGroupTypeNum; i++) {
						typeBox.add(matchBarTypeArr.get(i));
					}
					typeBox.init();
					for (int i = layerGroupNum-1 ; i >= 0; i--) {
						CellGroup cellGroup = array2.get(i);
						int type = cellGroup.getType();
						int index=-1;int index2=0;
						for (Integer typeInteger : drawableArray.values()) {
							if(type==typeInteger){index=index2;break;}
							index2++;
						}
						if(index!=-1)
							skinArray.set(index, skinArray.get(index)+1);
						else
						{
							int size = drawableArray.size();
							drawableArray.put(size, cellGroup.getType());
							skinArray.set(size, 1);
						}
						
						int type2 = typeBox.randomGet();
						
						cellGroup.changeType(skin,type2);
						
						index=-1;int index3=0;
						for (Integer typeInteger : drawableArray.values()) {
							if(type2==typeInteger){index=index3;break;}
							index3++;
						}
						
						if(index!=-1){
							skinArray.set(index, skinArray.get(index)-1);
						}
						else
						{
							int size = drawableArray.size();
							drawableArray.put(size, cellGroup.getType());
							if(size>=skinArray.size)
								skinArray.add(size, -1);
							else
								skinArray.set(size, -1);
						}
					}
					typeBox.dispose();
				}
		}
		// Cells before layerGroupNum keep their new bar types; the rest are counted by current
		// type and re-typed below.
		for (int i = layerGroupNum; i < array2.size; i++) {
			CellGroup cellGroup = array2.get(i);
			int type = cellGroup.getType();
			int index=-1;int index2=0;
			for (Integer typeInteger : drawableArray.values()) {
				if(type==typeInteger){index=index2;break;}
				index2++;
			}
			if(index!=-1)
				skinArray.set(index, skinArray.get(index)+1);
			else
			{
				int size = drawableArray.size();
				drawableArray.put(size, cellGroup.getType());
				skinArray.set(size, 1);
			}
			array.add(cellGroup);
		}
		sortArrayInOrder(array);
		arrangeType(skinArray, drawableArray, array.size, array, cellN);
		addEnterAnimation();
		
		if(gameScreen.getGameHintManage()!=null)
			gameScreen.getGameHintManage().restart();
		
		return true;
	}


	/**
	 * Sorts array2 top layer first and returns how many cells share the first cell's layer. When
	 * every cell is on one layer that is all of them. array2 must not be empty.
	 */
	public int getTopLayerCellGroupNum(Array<CellGroup> array2) {
		int N = -1;
		sortArrayInOrder(array2);
		N=array2.get(0).getLayerIndex();
		for (int i = 1; i < array2.size; i++) {
			if(array2.get(i).getLayerIndex()!=N)
			{
				// i is the first position on a different layer, which is also the count of cells
				// before it. Example: layers 3,3,2 return 2.
				N=i;return N;
			}
		}
		N=array2.size;return N;
	}


	/**
	 * Orders by layer, then x, then y, all descending, so the highest layer comes first.
	 */
	public void sortArrayInOrder(Array<CellGroup> array2) {
		array2.sort(new Comparator<CellGroup>() {
			@Override
			public int compare(CellGroup a, CellGroup b) {
				if(a.getLayerIndex()>b.getLayerIndex())
					return -1;
				if(a.getLayerIndex()<b.getLayerIndex())
					return 1;
				if(a.getIndexX()>b.getIndexX())
					return -1;
				if(a.getIndexX()<b.getIndexX())
					return 1;
				if(a.getIndexY()>b.getIndexY())
					return -1;
				if(a.getIndexY()<b.getIndexY())
					return 1;
				return 0;
			}
		});
	}
	/**
	 * Layer ascending, then x and y descending, so layer 0 comes first.
	 */
	public void sortArrayInBottomOrder2(Array<CellGroup> array2) {
		array2.sort(new Comparator<CellGroup>() {
			@Override
			public int compare(CellGroup a, CellGroup b) {
				if(a.getLayerIndex()>b.getLayerIndex())
					return 1;
				if(a.getLayerIndex()<b.getLayerIndex())
					return -1;
				if(a.getIndexX()>b.getIndexX())
					return -1;
				if(a.getIndexX()<b.getIndexX())
					return 1;
				if(a.getIndexY()>b.getIndexY())
					return -1;
				if(a.getIndexY()<b.getIndexY())
					return 1;
				return 0;
			}
		});
	}
	/**
	 * Same ordering as sortArrayInOrder: highest layer first.
	 */
	public void sortArrayInBottomOrder(Array<CellGroup> array2) {
		array2.sort(new Comparator<CellGroup>() {
			@Override
			public int compare(CellGroup a, CellGroup b) {
				if(a.getLayerIndex()>b.getLayerIndex())
					return -1;
				if(a.getLayerIndex()<b.getLayerIndex())
					return 1;
				if(a.getIndexX()>b.getIndexX())
					return -1;
				if(a.getIndexX()<b.getIndexX())
					return 1;
				if(a.getIndexY()>b.getIndexY())
					return -1;
				if(a.getIndexY()<b.getIndexY())
					return 1;
				return 0;
			}
		});
	}
	

	/**
	 * Detaches and hides the mask; layerIndex does not affect the result.
	 */
	public void cancelGuide(int layerIndex) {
		mask.remove();
		mask.setVisible(false);
		maskLayerIndex = -1;
	}
	/**
	 * After cancelGuide the mask has no parent, so libGDX reports its z index as -1, and with
	 * maskLayerIndex -1 this holds for any layer and z index of 0 or more.
	 */
	public boolean getIsAboveMask(int layerIndex ,int zIndex	) {
		return maskLayerIndex<=layerIndex && zIndex>=mask.getZIndex();
	}
	
	/**
	 * key is the 1-based index assigned in calculateBottomLayer.
	 */
	public CellGroup getCellGroupAccordingIndex(int key){
		return cellArray.get(key-1);
	}
	/**
	 * 获取下标为cellGroupIndex的cell在根节点中的坐标
	 * 必须首先确保该cellGroup存在
	 * 
	 * @param cellGroupIndex
	 * @param tempV2 返回时保存坐标
	 */
	public void getCellGroupStagePosAccordingIndex(int cellGroupIndex,Vector2 tempV2){
		CellGroup cellGroup = getCellGroupAccordingIndex(cellGroupIndex);
		tempV2.set(0,0);
		cellGroup.localToStageCoordinates(tempV2);
		getStage().getRoot().stageToLocalCoordinates(tempV2);
	}

	public boolean isCellGroupAccordingIndexIsInLayer(int key){
		return getCellGroupAccordingIndex(key).getIsInLayer();
	}
	boolean hasCellMask(boolean[][] bs ,int i ,int j){
		// Column bounds come from row 0, so the grid is treated as rectangular.
		if(i>=0&&i<bs.length&&j>=0&&j<bs[0].length)
		return bs[i][j];
		else 
			return false;
	}
	/**
	 * ORs all even layers into one grid and all odd layers into another, then gives each occupied
	 * slot a code 0-9 from its four neighbours. The merged grids take layer 0's and layer 1's
	 * sizes, so other layers must not be larger.
	 */
	public void addCellMask() {
		boolean[][][] extraCell = new boolean[2][][];int[][][] extraCell2 = new int[2][][];
		extraCell[0]=new boolean[hasCell[0].length][hasCell[0][0].length];
		extraCell2[0]=new int[hasCell[0].length][hasCell[0][0].length];
		for (int i = 0; i < extraCell[0].length; i++) {
			for (int j = 0; j < extraCell[0][i].length; j++) {
				extraCell[0][i][j] = false;
				extraCell2[0][i][j] = 0;
			}
		}
		// With a single layer, the odd-layer grid stays null and its pass is skipped.
		if(hasCell.length>1){
		extraCell[1]=new boolean[hasCell[1].length][hasCell[1][0].length];
		extraCell2[1]=new int[hasCell[1].length][hasCell[1][0].length];
			for (int i = 0; i < extraCell[1].length; i++) {
				for (int j = 0; j < extraCell[1][i].length; j++) {
					extraCell[1][i][j] = false;
					extraCell2[1][i][j] = 0;
				}
			}
		}
		for (int i = 0; i < hasCell.length; i+=2) {
			for (int j = 0; j < hasCell[i].length; j++) {
				for (int k = 0; k < hasCell[i][j].length; k++) {
					extraCell [0] [j] [k]= extraCell[0][j][k] | hasCell[i][j][k];
				}
			}
		}
		// normal（0）、left（5）、top（7）、bottom（8）、right（6）、leftTop（2）、leftBottom（4）、topRight（1）、rightBottom（3）、all（9）
		for (int i = 0; i < extraCell[0].length; i++) {
			for (int j = 0; j < extraCell[0][0].length; j++) {
				if(extraCell[0][i][j]){
					boolean bln0 = hasCellMask(extraCell[0],i,j-1);
					boolean bln1 = hasCellMask(extraCell[0],i,j+1);
					boolean bln2 = hasCellMask(extraCell[0],i-1,j);
					boolean bln3 = hasCellMask(extraCell[0],i+1,j);
					// Checks run in this order, so a three-neighbour case or an opposite pair
					// falls to a single-direction code. Example: neighbours only at j-1 and j+1
					// give 5.
					if(bln3&&bln2&&bln0&&bln1)
						extraCell2[0][i][j]=9;
					else if(!bln3&&!bln2&&!bln0&&!bln1)
						extraCell2[0][i][j]=0;
					else if(bln1&&bln2&&!bln0&&!bln3)
						extraCell2[0][i][j]=1;
					else if(bln0&&bln2&&!bln1&&!bln3)
						extraCell2[0][i][j]=2;
					else if(bln1&&bln3&&!bln0&&!bln2)
						extraCell2[0][i][j]=3;
					else if(bln0&&bln3&&!bln1&&!bln2)
						extraCell2[0][i][j]=4;
					else if(bln0)
						extraCell2[0][i][j]=5;
					else if(bln1)
						extraCell2[0][i][j]=6;
					else if(bln2)
						extraCell2[0][i][j]=7;
					else if(bln3)
						extraCell2[0][i][j]=8;
				}
			}
		}
		if(extraCell[1]!=null){
			for (int i = 1; i < hasCell.length; i+=2) {
				for (int j = 0; j < hasCell[i].length; j++) {
					for (int k = 0; k < hasCell[i][j].length; k++) {
						extraCell [1] [j] [k]= extraCell[1][j][k] | hasCell[i][j][k];
					}
				}
			}
			for (int i = 0; i < extraCell[1].length; i++) {
				for (int j = 0; j < extraCell[1][0].length; j++) {
					if(extraCell[1][i][j]){
						boolean bln0 = hasCellMask(extraCell[1],i,j-1);
						boolean bln1 = hasCellMask(extraCell[1],i,j+1);
						boolean bln2 = hasCellMask(extraCell[1],i-1,j);
						boolean bln3 = hasCellMask(extraCell[1],i+1,j);
						if(bln3&&bln2&&bln0&&bln1)
							extraCell2[1][i][j]=9;
						else if(!bln3&&!bln2&&!bln0&&!bln1)
							extraCell2[1][i][j]=0;
						else if(bln1&&bln2&&!bln0&&!bln3)
							extraCell2[1][i][j]=1;
						else if(bln0&&bln2&&!bln1&&!bln3)
							extraCell2[1][i][j]=2;
						else if(bln1&&bln3&&!bln0&&!bln2)
							extraCell2[1][i][j]=3;
						else if(bln0&&bln3&&!bln1&&!bln2)
							extraCell2[1][i][j]=4;
						else if(bln0)
							extraCell2[1][i][j]=5;
						else if(bln1)
							extraCell2[1][i][j]=6;
						else if(bln2)
							extraCell2[1][i][j]=7;
						else if(bln3)
							extraCell2[1][i][j]=8;
					}
				}
			}
		}
	}
	/**
	 * 0 and 1 get their own fixed values; every other input, including -1, gets the third.
	 */
	private int getType(int i) {
		if(i==0)return 24;
		if(i==1)return 12;
		return 14;
	}
}
