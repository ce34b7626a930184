/*
 * Runs the level-complete panel: it plays sounds, animates progress for the cups earned, plays a
 * Spine crown animation, awards coins and offers home and next buttons. Callers set the static
 * cupNumber before calling show(). show() calls showPanel(), which seeds the progress actor,
 * starts the "<cup>a" crown intro, shrinks both buttons to scale 0 and saves the coin reward.
 * act() feeds isShowing to the progress actor every frame, and isShowing turns true through an
 * action delayed 0.8 s. When the progress actor calls progressFinishRunable, the buttons grow back
 * and a rating prompt may open. Next either opens a coin reward panel or moves to the next level.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.actors.WinPanelProgress;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class WinPanel extends Panel {

	/**
	 * Shared static input read by showPanel and getWinCoinNum, so it must be set before show().
	 * Values 0 to 3 choose distinct coin amounts, and any other value pays 13.
	 */
	public static int cupNumber = 0;

	WinPanelProgress winPanelProgress;

	ZoomButton nextBtn, homeBtn;

	Image coin;
	Label coinLbl;

	/**
	 * Seconds each button takes to scale from 0 back to full size.
	 */
	final float btnBiggerTime = 0.3f;

	SpineActor glowqSpineActor;
	SpineActor huangGuanSpineActor;

	public WinPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "WinPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<String>();
		assetPath.add("ui/Json/Screen/Game/WinPanelNew.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		// The anonymous subclass overrides progressFinishRunable so that both buttons grow back in
		// once the progress animation ends.
		winPanelProgress = new WinPanelProgress(2, 4.0f, 3.0f, 13f, 468f, 10.5f, 2, 472, 26) {
			public void progressFinishRunable() {
				// The rating check is queued after the scale action, so it runs only once the next
				// button has fully grown.
				nextBtn.addAction(Actions.sequence(Actions.scaleTo(1, 1, btnBiggerTime, Interpolation.sineOut),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// levelNumber is gameIs plus one. With gameIs 4 it is 5, and it is
								// compared against each SHOW_RATE_LEVEL entry.
								int levelNumber = GlobalVariable.getInstance().gameIs + 1;

								for (int i = 0; i < Constants.SHOW_RATE_LEVEL.length; i++) {
									if (levelNumber == Constants.SHOW_RATE_LEVEL[i]) {
										// hasRate is indexed in parallel with SHOW_RATE_LEVEL. The
										// flag is set and then flushed, so each listed level
										// prompts only once across sessions.
										if (!GameData.getInstance().hasRate[i]) {
											GameData.getInstance().setHasRate(i);
											WinPanel.this.baseScreen.showPanel("RatePanel");
											GameData.getInstance().flushPrefs();
										}
										// The loop stops at the first matching level whether or
										// not the prompt was shown.
										break;
									}
								}
								setTouchable(Touchable.enabled);

							}
						})));
				homeBtn.addAction(Actions.scaleTo(1, 1, btnBiggerTime, Interpolation.sineOut));
			}
		};
		addActor(winPanelProgress);
		winPanelProgress.setPosition(100, 590);

		// coin and coinLbl come from the loaded layout by name. showPanel makes them visible only
		// outside the reward group.
		coinLbl = baseGroup.findActor("coinLbl");

		coin = baseGroup.findActor("coin");

		// The glow is added to baseGroup at z-index 1 with touch disabled, so it sits behind later
		// children and never takes taps.
		glowqSpineActor = new SpineActor(
				Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
		baseGroup.addActor(glowqSpineActor);
		glowqSpineActor.setPosition(369.5f, 785.5f);
		glowqSpineActor.setZIndex(1);
		glowqSpineActor.setTouchable(Touchable.disabled);

		huangGuanSpineActor = new SpineActor(
				Assets.getInstance().assetManager.get("spineData/huangguan/jiesuan_star.json", SkeletonData.class));

		// The crown is added to the panel itself, not to baseGroup, and like the glow it ignores
		// touch.
		addActor(huangGuanSpineActor);

		huangGuanSpineActor.setPosition(359, 770);

		huangGuanSpineActor.setTouchable(Touchable.disabled);

		// When an intro such as "2a" completes, the listener loops "2b", built from huangGName. A
		// completed "0a" starts no loop.
		huangGuanSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// after the intro animation, loop the matching "b" animation
				if (!entry.getAnimation().getName().equals("0a")) {
					huangGuanSpineActor.setAnimation(huangGName + "b", true);
				}
			}
		});
	}

	@Override
	protected void ButtonLoad() {
		homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"), 2, "homeBtn");
		addActor(homeBtn);

		homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling home at once keeps a second tap from creating another StartScreen.
				homeBtn.setTouchable(Touchable.disabled);

				PlatformManager.getInstance().showInterstitialAd();
				game.setScreen(new StartScreen(game));
			};
		});

		nextBtn = new ZoomButton(findBaseGroupChild("nextBtn"), 2, "nextBtn");
		addActor(nextBtn);
		nextBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setTouchable(Touchable.disabled);

				// In the reward group, the level is not advanced here. The panel type is recorded,
				// CoinRewardPanel is opened, and this panel hides.
				if (GlobalVariable.getInstance().isRewardGroup) {
					GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.levelPass;
					PlatformManager.getInstance().showPanel("CoinRewardPanel");
					WinPanel.this.hide();
				} else {
					WinPanel.this.baseScreen.hidePanel(WinPanel.this);
					// The level advances but is capped at gameSolved. With gameSolved 7, gameIs 7
					// becomes 8 and then 7 again.
					GlobalVariable.getInstance().gameIs++;
					if (GlobalVariable.getInstance().gameIs > GameData.getInstance().gameSolved) {
						GlobalVariable.getInstance().gameIs = GameData.getInstance().gameSolved;
					}

					// flurryGameIs holds the one-based level number as text.
					GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
					PlatformManager.getInstance().showInterstitialAd();
					((GameScreen) (WinPanel.this.baseScreen)).nextLevelDelayRun();

				}

			};

		});

	}

	/**
	 * Left empty, so taps on the mask do nothing.
	 */
	@Override
	public void maskEvent() {

	}

	@Override
	public void show() {
		super.show();
		initPanel();
		maskShowAnimation();
		// The mask joins the panel at z-index 0, which keeps it behind the panel content.
		addActorInPanel(mask);
		mask.setZIndex(0);
		toFront();
		if (isCoinGroupFront) {
			baseScreen.showCoinGroup();
		}
		setVisible(true);
		myGroup.setVisible(false);

		AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/15.lihua.ogg", Sound.class));

		showPanel();
		setTouchable(Touchable.enabled);
		// After 0.8 s, screen input and both buttons are enabled, but the buttons stay at scale 0
		// until they grow back.
		this.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {

			@Override
			public void run() {
				baseScreen.setInputProcessor(true);
				setBtnTouchable(Touchable.enabled);

			}
		})));

	}

	private void showPanel() {

		AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_LevelCompleteShow_SoundInfo.getPath(), Sound.class),
				Constants.SFX_LevelCompleteShow_SoundInfo);
		setTouchable(Touchable.enabled);
		// Seeds the progress actor with the cup count before act() starts driving it.
		winPanelProgress.initData(cupNumber);

		// huangGName keeps the cup digit so the completion listener can pick the matching "b"
		// loop.
		huangGName = "" + cupNumber;
		huangGuanSpineActor.setAnimation(cupNumber + "a", false);

		// Both branches hide the buttons at scale 0. Only the normal branch shows the coin icon
		// and label and enables the buttons.
		if (GlobalVariable.getInstance().isRewardGroup) {
			homeBtn.setScale(0);
			nextBtn.setScale(0);
			setBtnTouchable(Touchable.disabled);
		} else {
			homeBtn.setScale(0);
			nextBtn.setScale(0);
			coin.setVisible(true);
			coinLbl.setVisible(true);
			setBtnTouchable(Touchable.enabled);
		}
		// Clearing actions drops any pending isShowing action left from an earlier show.
		winPanelProgress.clearActions();
		winPanelProgress.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {

			@Override
			public void run() {
				// Once true, act() passes it to progressAnimation, which drives the progress
				// animation.
				isShowing = true;

			}
		})));

		int winCoinNum = getWinCoinNum();
		coinLbl.setText("+" + winCoinNum);
		// The coins are saved each time showPanel runs, before any button is pressed.
		GameData.getInstance().saveReward(winCoinNum, 0, 0, 0);

	}

	/**
	 * Cups 0, 1, 2 and 3 pay 8, 10, 13 and 18 coins, and any other value pays 13.
	 */
	private int getWinCoinNum() {
		if (cupNumber== 0) {
			return 8;
		} else if (cupNumber== 1) {
			return 10;
		} else if (cupNumber== 2) {
			return 13;
		} else if (cupNumber== 3) {
			return 18;
		}

		return 13;

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (winPanelProgress != null) {
			winPanelProgress.progressAnimation(delta, isShowing);
		}

	}

	public void setBtnTouchable(Touchable touchable) {
		nextBtn.setTouchable(touchable);
		homeBtn.setTouchable(touchable);

	}

	/**
	 * Grows both buttons the same way as progressFinishRunable, but without the rating check.
	 */
	public void addBtnAction() {

		nextBtn.addAction(Actions.scaleTo(1, 1, btnBiggerTime, Interpolation.sineOut));
		homeBtn.addAction(Actions.scaleTo(1, 1, btnBiggerTime, Interpolation.sineOut));

	}

	public String huangGName = "0a";

}
