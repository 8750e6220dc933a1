/*
 * Runs one session of a tap-to-clear color-tile game on a cocos2d layer. The board is a 10x10 grid
 * of five colors; a connected same-color group of two or more is first highlighted, then removed
 * for 5n² points. Touches go through getClickedArrayIndexOnSingleTap, which flood-fills the group,
 * and deleteAssociatedNodes, which chains per-tile actions ending in shiftAnimation and
 * CheckGameend. Points flow through movingTheScore into TotalLimit, where a repeating layer action
 * counts the HUD score up and checkStageClear watches the cumulative stage target. When no
 * touching pair is left, leftover tiles explode for a bonus, and restartORend starts a new stage
 * or ends the game with rating, interstitial or rewarded-ad dialogs.
 */
package com.ixterix.cocos2dsimplegame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.solridex.cryptopop.AdUtilities;
import com.solridex.cryptopop.AppUtilities;
import com.solridex.cryptopop.CoinbaseInstance;
import com.solridex.cryptopop.HomeScreen;
import com.solridex.cryptopop.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Tile sprites are children of this layer tagged column * 10 + row, so getChild(x * 10 + y) is the
 * only link between mTileGrid and what is on screen. HUD numbers are digit sprites tracked by
 * PKLabel objects. Positions are written in a 600 x 1024 design space and converted with
 * getPositionObject.
 */
public class GameLayer extends CCLayer{

    protected ArrayList<CCFiniteTimeAction> _actionsArr;
    protected ArrayList<CCSpriteFrame> _updateFrame1;
    protected ArrayList<CCSpriteFrame> _targets1;
    /**
     * Moving targets spawned by addTarget with tag 1; update(float) removes any that overlap a
     * projectile.
     */
    protected ArrayList<CCSprite> _targets;
    /**
     * Projectiles with tag 2, checked against _targets in update(float); spriteMoveFinished drops
     * one from this list when its move ends.
     */
    protected ArrayList<CCSprite> _projectiles;
    /**
     * Count of projectiles that hit something; going past 30 switches to the win scene and resets
     * the count to 0.
     */
    protected int _projectilesDestroyed;
    /**
     * Set true when restartORend ends the game instead of starting another stage.
     */
    boolean endGameStatus = false;
    PKLabel lblScoreValueNew;
    /**
     * Pixel size of one board cell on each axis; setinit sets both to displayWidth / 10, so ten
     * cells span the screen width.
     */
    int mTileSizeX, mTileSizeY;
    int mMode; // Used to track game state
    /**
     * Mode constants that setinit fills in as 0..3; setinit also puts mMode at 1 (READY) so the
     * next setMode(RUNNING) counts as a change.
     */
    int PAUSE, READY, RUNNING, LOSE;
    ArrayList<CCSprite> mTileArray;
    /**
     * Current sound toggle item; addSound rebuilds it each time the state flips.
     */
    public static CCMenuItem soundbtn = null;
    /**
     * Pixel height above its final cell from which each tile starts falling in toDraw; setinit
     * sets it to 820.
     */
    int chngpos;
    boolean pos;
    /**
     * xpos and ypos are pixel cursors for toDraw's layout; pos and yposbool make each cursor skip
     * its first increment.
     */
    int xpos, ypos, movingVariable, updateVariable, ivariable;
    /**
     * flag lets updateanimateScore run the stage-clear motion once, and setinit re-arms it for the
     * next stage.
     */
    boolean flag = false, globalBool;
    int RED_STAR, YELLOW_STAR, GREEN_STAR, indexVariable;
    /**
     * Pixel offsets subtracted from a touch point before it is divided by the cell size;
     * onSizeChanged sets them.
     */
    int mXTileCount, mYTileCount, mXOffset, mYOffset;
    /**
     * Set once checkStageClear has shown the stage-clear sprite for this stage, so the sprite
     * appears only once.
     */
    CCSprite block, claimImg, targetimg, lblStageClear;
    /**
     * Arms a single play of the clear sound; playClearStageSound clears it again.
     */
    boolean clearstageflag = false;
    boolean clearstageSoundflag = false;
    CCNode lblGwei_node;
    /**
     * Menu that holds the sound button; it is null when none is shown, which addSound checks
     * before removing the old one.
     */
    CCMenu starmenu = null;
    /**
     * true means muted; the value is stored under the soundoff key.
     */
    public boolean soundflag = false;
    /**
     * Cell of the last removed group, where the praise sprites start; -1 until the first removal.
     */
    int gx = -1, gy = -1;
    /**
     * score is the figure shown in the HUD, counting up toward TotalLimit. After a stage starts,
     * level is one ahead of its stage number, so mCheckScore[level - 2] is the current target.
     */
    int score, level = 1;
    boolean isStartedTimer = false;
    /**
     * TotalLimit is the cumulative total of points from every stage; target is the current stage's
     * entry in mCheckScore; bonusPoints is reset to 0 by the scaling helpers.
     */
    int TotalLimit = 0, target, bonusPoints;
    /**
     * Color of each cell, indexed [column][row] with row 0 at the bottom of the screen; 0 is empty
     * and 1..5 are the five star colors.
     */
    int[][] mTileGrid = new int[10][10];
    /**
     * Flood-fill marks for getAssociatedList; resetAlreadyVisitedList clears them before each
     * fill.
     */
    int[][] mAlreadyVisitedTileArray = new int[10][10];
    /**
     * Cells of the current group as {column, row} pairs, filled up to mDeleteArrayIndex; 100 rows
     * are enough for a full board.
     */
    int[][] mDeleteArray = new int[100][2];
    boolean yposbool;
    /**
     * The previously highlighted group, kept so a new fill can be compared with it;
     * mCompareArrayIndex holds its length.
     */
    int[][] mCompareArray = new int[100][2];
    int mCompareArrayIndex, mDeleteArrayIndex;
    boolean isScoreupdate = false;
    /**
     * true from the start of a removal until CheckGameend runs, blocking new selections while
     * tiles are still animating.
     */
    boolean isCheckEndGame;
    CCLabel lblBonus, lblBonus_remaining, lblLatestScore, lblMaxClaim, lblGWEI1, highScrValue, nextStage;
    PKLabel lblBonus_amt_bonus, lblBonus_remaining_bonus, lblClaim, lblGWEI, lblScoreValue, lblLevelValue, targetValue, lblLevelval;
    int heightMultiplier = 0;
    CCNode lblScoreValue_node, lblHighScoreValue_node, lblLevelValue_node, lblTargetValue_node;
    CCParticleSystem emitter;
    /**
     * Taps are ignored until the last tile of a freshly drawn board has landed and StartClicked
     * sets this.
     */
    boolean isStartClicked = false;
    float scaleRatio = 1.0f;
    int noOfCount, valueX, valueY, remainingtile;
    boolean onOffflag;
    MaxRewardedAd rewardedAd;
    /**
     * Set by onUserRewarded, so onAdHidden can tell a finished rewarded video from one closed
     * early.
     */
    Boolean isVideoPlayComplete = false;

    /**
     * Handlers created in the instance initializer; each casts msg.obj back to the layer or to a
     * CombinedObject.
     */
    Handler myHandler_onDraw, myHandler_goBackToMenu, myHandler_movingTheScore, myHandler_updateanimateScore, myHandler_updateScore, myHandler_setAnimationvalue
            , myHandler_particleEffects, myHandler_updateBonus, myHandler_rotateGameover, myHandler_explodeRemainingBlock, myHandler_releasingLabel, myHandler_updateLabel;


    /**
     * Reused Message objects; callers set obj before sending mRunner.
     */
    Message mRunner;
    Message mRunnerObjectwithParams;


    /**
     * Wraps a new layer in its own scene for the director to run.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        GameLayer layer = new GameLayer();
        scene.addChild(layer);
        return scene;
    }

    /**
     * Builds a new node of digit sprites for number, taking frames from the label's list by digit,
     * and moves the node to the label's scaled position. Callers add the node and later remove it
     * themselves.
     */
    public CCNode makePKLayer(int number, PKLabel label) {

        CCNode imageNode = CCNode.node();

        // Zero has no digits for the loop below, so its single 0 sprite is placed here.
        if (number == 0) {
            ArrayList<CCSpriteFrame> resArray1 = label.getList();
            int unitPlaceValue = number % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(label.getXValue(unitPlaceValue), 0)));
            setScaleObject(digit1, "SP");
            imageNode.addChild(digit1);
            imageNode.setPosition(getPositionObject(label.getPosition()));
        }
        // Digit count, for example 305 gives 3.
        int placeValueCnt = 0;
        int digitCount = number;
        while (digitCount > 0) {
            digitCount /= 10;
            placeValueCnt++;
        }

        // Walks the digits from the least significant one. Each digit goes at getXValue(digit)
        // times its place count, so 305 puts 5 at getXValue(5) * 3, 0 at getXValue(0) * 2 and 3 at
        // getXValue(3) * 1, with the last digit furthest right. A negative number draws no digits.
        while (number > 0) {

            ArrayList<CCSpriteFrame> resArray1 = label.getList();
            int unitPlaceValue = number % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(label.getXValue(unitPlaceValue) * placeValueCnt, 0)));
            setScaleObject(digit1, "SP");
            imageNode.addChild(digit1);
            imageNode.setPosition(getPositionObject(label.getPosition()));
            number /= 10;

            placeValueCnt--;

        }


        return imageNode;
    }

    /**
     * Redraws number into an existing node. It first removes the digits this label placed before,
     * then records each new sprite with label.addObject so the next call can remove it. Unlike the
     * two-argument version, it moves the node only in the zero case, so callers position the node
     * themselves.
     */
    public void makePKLayer(int number, PKLabel label, CCNode node) {

        removePKLayer(label, node);
        if (number == 0) {
            ArrayList<CCSpriteFrame> resArray1 = label.getList();
            int unitPlaceValue = number % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(label.getXValue(unitPlaceValue), 0)));
            setScaleObject(digit1, "SP");
            label.addObject(digit1);
            node.addChild(digit1);
            node.setPosition(getPositionObject(label.getPosition()));
        }
        int placeValueCnt = 0;
        int digitCount = number;
        while (digitCount > 0) {

            digitCount /= 10;
            placeValueCnt++;
        }

        while (number > 0) {

            ArrayList<CCSpriteFrame> resArray1 = label.getList();
            int unitPlaceValue = number % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(label.getXValue(unitPlaceValue) * placeValueCnt, 0)));
            setScaleObject(digit1, "SP");
            label.addObject(digit1);
            node.addChild(digit1);
            number /= 10;
            placeValueCnt--;
        }
    }

    /**
     * Redraws the HUD accumulator figure in place, cutting the shared value down to an int.
     */
    public void updateGweiLabel(){
        makePKLayer(CoinbaseInstance.getInstance().getGwei_accu().intValue(), lblGWEI, lblGwei_node);

    }

    public void makePKLabel1(String mClaimText){
        String.valueOf(CoinbaseInstance.getInstance().getGwei_accu().longValue());
    }

    /**
     * Creates the small max-claim text; the constructor positions it and adds it.
     */
    public void makePKLabel2(String mLabel){
        lblMaxClaim = CCLabel.makeLabel(mLabel, "jointbypizzadude.ttf", 20);
    }

    /**
     * Same digit layout as makePKLabel, but the digits of a nonzero number are lowered by a
     * further 125 screen pixels after scaling; a zero is not lowered.
     */
    public void makeGweiLabel(long number, PKLabel numberLabel) {
        removePKLabel(numberLabel);

        // The int copy is used only for the zero test and the digit count; the loop below divides
        // the long itself.
        int value = (int) number;
        if (value == 0) {

            ArrayList<CCSpriteFrame> resArray1 = numberLabel.getList();
            int unitPlaceValue = value % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(numberLabel.getPosition().x + numberLabel.getXValue(unitPlaceValue), numberLabel.getPosition().y)));
            setScaleObject(digit1, "SP");
            numberLabel.addObject(digit1);
            addChild(digit1);
            return;
        }
        int placeValueCnt = 0;
        while (value > 0) {

            value /= 10;
            placeValueCnt++;
        }

        while (number > 0) {

            CCSprite digit1;

            Log.e("screen size", " " + numberLabel.getPosition().y);

            digit1 = CCSprite.sprite(numberLabel.getList().get((int) number % 10));

            final CGPoint positionObject = getPositionObject(CGPoint.ccp(numberLabel.getPosition().x + (numberLabel.getXValue(number % 10) * placeValueCnt), numberLabel.getPosition().y));
            digit1.setPosition(CGPoint.ccp((positionObject.x), (positionObject.y - (125.0f))));
            setScaleObject(digit1, "SP");
            number /= 10;
            addChild(digit1);
            numberLabel.addObject(digit1);
            placeValueCnt--;
        }
    }


    /**
     * Draws the digits of number straight onto the layer at the label's design position, scaled to
     * the screen, after removing the digits from the previous call. Each sprite is recorded on the
     * label so removePKLabel can reach it later.
     */
    public void makePKLabel(long number, PKLabel numberLabel) {

        removePKLabel(numberLabel);

        int value = (int) number;
        if (value == 0) {

            ArrayList<CCSpriteFrame> resArray1 = numberLabel.getList();
            int unitPlaceValue = value % 10;

            CCSprite digit1 = CCSprite.sprite(resArray1.get(unitPlaceValue));
            digit1.setPosition(getPositionObject(CGPoint.ccp(numberLabel.getPosition().x + numberLabel.getXValue(unitPlaceValue), numberLabel.getPosition().y)));
            setScaleObject(digit1, "SP");
            numberLabel.addObject(digit1);
            addChild(digit1);
            return;
        }
        int placeValueCnt = 0;
        while (value > 0) {

            value /= 10;
            placeValueCnt++;
        }

        while (number > 0) {

            CCSprite digit1;
            Log.e("screen size", " " + numberLabel.getPosition().y);

            // The cast binds before %, so the long is narrowed to int and then reduced to its last
            // digit.
            digit1 = CCSprite.sprite(numberLabel.getList().get((int) number % 10));


            final CGPoint positionObject = getPositionObject(CGPoint.ccp(numberLabel.getPosition().x + (numberLabel.getXValue(number % 10) * placeValueCnt), numberLabel.getPosition().y));
            digit1.setPosition(CGPoint.ccp(positionObject.x, positionObject.y));
            setScaleObject(digit1, "SP");
            number /= 10;
            addChild(digit1);
            numberLabel.addObject(digit1);
            placeValueCnt--;
        }
    }

    /**
     * Removes from node only the sprites this label recorded, leaving the node's other children in
     * place, then forgets them.
     */
    public void removePKLayer(PKLabel numberLabel, CCNode node) {
        for (CCNode ar : numberLabel.getAddedList()) {
            for (CCNode child : node.getChildren()) {
                if (ar.equals(child)) {
                    node.removeChild(child, true);
                    break;
                }
            }
        }
        numberLabel.removeAllObject();
    }

    /**
     * Counterpart of removePKLayer for digits that makePKLabel placed directly on the layer.
     */
    public void removePKLabel(PKLabel numberLabel) {
        for (CCNode node : numberLabel.getAddedList()) {
            removeChild(node, true);
        }
        numberLabel.removeAllObject();
    }

    /**
     * Builds the HUD and the first stage, and the order of steps matters. setScore fills
     * mScoreArray before any tap. setinit sets the cell size and mMode before onSizeChanged and
     * setMode(RUNNING) fill the grid. showLevelChangeanimation(false) reads stage 1's target while
     * level is still 1, and level++ then makes it 2, the value stage 1 uses with level - 2.
     */
    protected GameLayer() {

        if (HomeScreen.isLiteVersion) {
            heightMultiplier = 0;

        } else {
            heightMultiplier = 1;
        }
        // Tag 9999 marks the layer itself; the tile sprites use tags 0..99.
        setTag(9999);
        setScore();
        setIsTouchEnabled(true);
        SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.pop_star);
        SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.select);
        SoundEngine.sharedEngine().playFirstEffect(CCDirector.sharedDirector().getActivity(), R.raw.select);
        setinit();
        CCSprite mBackground = CCSprite.sprite("commanbg.png");

        // (300, 512) is the middle of the 600 x 1024 design space.
        mBackground.setPosition(getPositionObject(CGPoint.ccp(300, 512)));
        setScaleObject(mBackground, "SP");
        addChild(mBackground);
        mBackground.removeAllChildren(true);


        CCSprite mhighestHeader = CCSprite.sprite("highest_new.png");
        setScaleObject(mhighestHeader, "SP");
        // HUD rows sit at 1024 - (row - heightMultiplier) * 60 in design units, so
        // heightMultiplier 1 raises every row by 60. Row 2 is at 964 in the full build and 904 in
        // the lite build.
        mhighestHeader.setPosition(getPositionObject(CGPoint.ccp(80, 1024 - ((2 - heightMultiplier) * 60))));
        addChild(mhighestHeader);
        mhighestHeader.removeAllChildren(true);


        lblHighScoreValue_node = CCNode.node();
        lblLevelValue = new PKLabel(40, CGPoint.ccp(150, 1024 - ((2 - heightMultiplier) * 60)));
        // The high score comes from the private preferences file hsp, key hscore, with 0 as the
        // default.
        HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("hsp",
                Context.MODE_PRIVATE);
        HighScore = HighScorePreference.getLong("hscore", 0);
        lblHighScoreValue_node.setPosition(getPositionObject(CGPoint.ccp(150, 1024 - ((2 - heightMultiplier) * 60))));
        addChild(lblHighScoreValue_node);
        // lblLevelValue draws the high score here; the stage number uses lblLevelval.
        makePKLayer(((int) HighScore), lblLevelValue, lblHighScoreValue_node);

        lblBonus = CCLabel.makeLabel("BONUS", "jointbypizzadude.ttf", 35.0f);

        lblBonus.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lblBonus, "CL");
        lblBonus.setPosition(getPositionObject(CGPoint.ccp(200, 1024 - ((7 - heightMultiplier) * 60))));
        addChild(lblBonus);
        lblBonus.setVisible(false);

        lblBonus_amt_bonus = new PKLabel(40, CGPoint.ccp(290, 1024 - ((7 - heightMultiplier) * 60)));
        // Placeholder figures; B_fire redraws both bonus labels before they are shown.
        makePKLabel(1608, lblBonus_amt_bonus);
        lblBonus_amt_bonus.setVisible(false);


        lblBonus_remaining = CCLabel.makeLabel("blocks remaining", "jointbypizzadude.ttf", 30.0f);
        setScaleObject(lblBonus_remaining, "CL");

        lblBonus_remaining.setColor(ccColor3B.ccc3(255, 255, 255));
        lblBonus_remaining.setPosition(getPositionObject(CGPoint.ccp(340, 1024 - ((8 - heightMultiplier) * 60))));
        addChild(lblBonus_remaining);
        lblBonus_remaining.setVisible(false);
        lblBonus_remaining_bonus = new PKLabel(40, CGPoint.ccp(110, 1024 - ((8 - heightMultiplier) * 60)));
        makePKLabel(9, lblBonus_remaining_bonus);
        lblBonus_remaining_bonus.setVisible(false);


        // Writing back the value just read leaves the soundoff key stored, as false on a first
        // launch; goToSound1 then reads it again to apply mute and draw the button.
        HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("soundoff",
                Context.MODE_PRIVATE);
        soundflag = HighScorePreference.getBoolean("soundoff", false);
        HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("soundoff",
                Context.MODE_PRIVATE);
        edit = HighScorePreference.edit();
        edit.putBoolean("soundoff", soundflag);
        edit.commit();
        goToSound1();


        CCSprite mgameHeader = CCSprite.sprite("stage.png");
        setScaleObject(mgameHeader, "SP");
        mgameHeader.setPosition(getPositionObject(CGPoint.ccp(70, 1024 - ((3 - heightMultiplier) * 60))));
        addChild(mgameHeader);
        mgameHeader.removeAllChildren(true);


        lblLevelValue_node = CCNode.node();
        lblLevelval = new PKLabel(40, CGPoint.ccp(150, 1024 - ((3 - heightMultiplier) * 60)));
        lblLevelValue_node.setPosition(getPositionObject(CGPoint.ccp(150, 1024 - ((3 - heightMultiplier) * 60))));
        addChild(lblLevelValue_node);
        makePKLayer(1, lblLevelval, lblLevelValue_node);

        targetimg = CCSprite.sprite("target.png");
        setScaleObject(targetimg, "SP");
        targetimg.setPosition(getPositionObject(CGPoint.ccp(380, 1024 - ((2 - heightMultiplier) * 60))));
        addChild(targetimg);

        lblTargetValue_node = CCNode.node();
        // level is still 1 here, so this is stage 1's target.
        target = mCheckScore[level - 1];

        targetValue = new PKLabel(40, CGPoint.ccp(430, 1024 - ((2 - heightMultiplier) * 60)));
        lblTargetValue_node.setPosition(getPositionObject(CGPoint.ccp(430, 1024 - ((2 - heightMultiplier) * 60))));
        addChild(lblTargetValue_node);
        makePKLayer(target, targetValue, lblTargetValue_node);


        CCSprite mScoreHeader = CCSprite.sprite("score_new.png");
        setScaleObject(mScoreHeader, "SP");
        mScoreHeader.setPosition(getPositionObject(CGPoint.ccp(380, 1024 - ((3 - heightMultiplier) * 60))));

        claimImg = CCSprite.sprite("gwei_icon.png");
        setScaleObject(claimImg, "SP");
        claimImg.setPosition(getPositionObject(CGPoint.ccp(380, 1024 - ((4 - heightMultiplier) * 60))));
        CCSprite lblGWEI11 = CCSprite.sprite("gwei1.png");
        setScaleObject(lblGWEI11, "SP");
        lblGWEI11.setPosition(getPositionObject(CGPoint.ccp(520, 1024 - ((4 - heightMultiplier) * 60))));

        addChild(mScoreHeader);
        mScoreHeader.removeAllChildren(true);

        lblScoreValue = new PKLabel(40, CGPoint.ccp(430, 1024 - ((3 - heightMultiplier) * 60)));
        lblScoreValue_node = CCNode.node();
        lblScoreValue_node.setPosition(getPositionObject(CGPoint.ccp(430, 1024 - ((3 - heightMultiplier) * 60))));
        addChild(lblScoreValue_node);
        makePKLayer(0, lblScoreValue, lblScoreValue_node);


        addChild(claimImg);
        // Shows the shared maximum as Max(value) on the row below the accumulator.
        makePKLabel2("Max("+CoinbaseInstance.getInstance().getMax_gwei_acc()+")");


        // The label sits 110 design units to the right of a holder node placed on HUD row 5 at x
        // 380.
        CCNode node = CCNode.node();
        lblMaxClaim.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lblMaxClaim, "CL");
        lblMaxClaim.setPosition(getPositionObject(CGPoint.ccp(110, 0)));
        lblMaxClaim.setVisible(true);
        node.addChild(lblMaxClaim);
        node.setPosition(getPositionObject(CGPoint.ccp(380, 1024 - ((5 - heightMultiplier) * 60))));

        addChild(node);

        lblGWEI = new PKLabel(40, CGPoint.ccp(430, 1024 - ((4 - heightMultiplier) * 60)));
        lblGwei_node = CCNode.node();
        lblGwei_node.setPosition(getPositionObject(CGPoint.ccp(430, 1024 - ((4 - heightMultiplier) * 60))));
        addChild(lblGwei_node);
        // The accumulated figure sits on row 4 and is drawn through lblGwei_node, so
        // updateGweiLabel can redraw it in place.
        makePKLayer(CoinbaseInstance.getInstance().getGwei_accu().intValue(), lblGWEI, lblGwei_node);

        lblStageClear = CCSprite.sprite("stageClear.png");
        setScaleObject(lblStageClear, "SP");
        lblStageClear.setPosition(getPositionObject(CGPoint.ccp(60, 1024 - ((4 - heightMultiplier) * 60))));

        // The group popup reads "N Block M Points" from these four children. It is rebuilt on each
        // selection and starts hidden.
        lblLatestScore_node = CCNode.node();
        lblLatestScore_block = new PKLabel(40, CGPoint.ccp(0, 0));
        lblLatestScore_block_node = makePKLayer(10, lblLatestScore_block);
        lblLatestScore_block_node.setPosition(getPositionObject(CGPoint.ccp(0, 0)));
        lblLatestScore_node.addChild(lblLatestScore_block_node);

        lblLatestScore = CCLabel.makeLabel("Block", "jointbypizzadude.ttf", 30.0f);
        lblLatestScore.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lblLatestScore, "CL");
        lblLatestScore.setPosition(getPositionObject(CGPoint.ccp(125, 0)));
        lblLatestScore.setVisible(true);
        lblLatestScore_node.addChild(lblLatestScore);

        lblLatestScore_point = new PKLabel(40, CGPoint.ccp(0, 0));
        lblLatestScore_point_node = makePKLayer(100, lblLatestScore_point);
        lblLatestScore_point_node.setPosition(getPositionObject(CGPoint.ccp(170, 0)));
        lblLatestScore_node.addChild(lblLatestScore_point_node);
        lblLatestScore_point.setVisible(true);

        lblLatestScore_e = CCLabel.makeLabel("Points", "jointbypizzadude.ttf", 30.0f);
        lblLatestScore_e.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lblLatestScore_e, "CL");
        lblLatestScore_e.setPosition(getPositionObject(CGPoint.ccp(340, 0)));
        lblLatestScore_e.setVisible(true);
        lblLatestScore_node.addChild(lblLatestScore_e);
        lblLatestScore_node.setPosition(getPositionObject(CGPoint.ccp(95, 1024 - ((6 - heightMultiplier) * 60))));
        addChild(lblLatestScore_node);
        lblLatestScore_node.setVisible(false);

        scaleRatio = lblStageClear.getScale();
        addChild(lblStageClear);

        // onSizeChanged needs the cell size from setinit. setMode(RUNNING) fills mTileGrid because
        // setinit left mMode at 1. showLevelChangeanimation then draws that grid once its labels
        // have left the screen.
        onSizeChanged();
        setMode(RUNNING);
        showLevelChangeanimation(false);
        // From here on, level is one ahead of the stage shown.
        level++;
        // Starts loading the rewarded video so it may be ready by the time of a game over.
        initReward();
    }

    /**
     * Scales a design value from the 600 x 1024 space to pixels: type 0 uses width / 600, any
     * other type uses height / 1024. On a 1080 x 1920 display, 60 with type 0 gives 108.
     */
    public float getLocalValue(float x, int type) {
        float temp = 0.0f;
        bonusPoints = 0;
        CGSize size = getDisplayParams();
        final float marginWidth = size.width / 600.0f;
        final float marginHeight = size.height / 1024.0f;

        if (type == 0) {
            temp = x * marginWidth;
        } else {
            temp = x * marginHeight;
        }
        return temp;
    }

    /**
     * Scales the origin and size of a design rectangle by the same two factors as
     * getPositionObject.
     */
    public CGRect getRectObject(CGRect obj) {
        CGSize size = getDisplayParams();
        bonusPoints = 0;
        final float marginWidth = size.width / 600.0f;
        final float marginHeight = size.height / 1024.0f;
        return CGRect.make((obj.origin.x * marginWidth), (obj.origin.y * marginHeight), (obj.size.width * marginWidth), (obj.size.height * marginHeight));
    }

    public CGSize getDisplayParams() {
        return CCDirector.sharedDirector().displaySize();
    }

    /**
     * Maps a design point to pixels; on a 1080 x 1920 display, (300, 512) becomes (540, 960).
     */
    public CGPoint getPositionObject(CGPoint pt1) {
        CGSize size = getDisplayParams();
        bonusPoints = 0;
        final float marginWidth = size.width / 600.0f;
        final float marginHeight = size.height / 1024.0f;
        return CGPoint.ccp(pt1.x * marginWidth, pt1.y * marginHeight);
    }

    /**
     * Stretches a node so art drawn for the design size fills the screen. Most types use width /
     * 600 on x and height / 1024 on y, while MMM uses width / 600 on both axes to keep tiles
     * square. The type string picks the cast: S and MMM expect a StartTile, SP a CCSprite, CL a
     * CCLabel or CCLabelAtlas, MI a CCMenuItem. Any other type leaves the node unchanged.
     */
    public void setScaleObject(Object object, String type) {

        CGSize size = getDisplayParams();
        final float marginWidth = size.width / 600.0f;
        final float marginHeight = size.height / 1024.0f;

        if(type == "S"){
            StartTile mStartTile = (StartTile) object;
            mStartTile.setScaleX(marginWidth);
            mStartTile.setScaleY(marginHeight);
        }
        if (type == "MMM") {
            StartTile mStartTile = (StartTile) object;
            mStartTile.setScaleX(marginWidth);
            mStartTile.setScaleY(marginWidth);
        } else if (type == "SP") {
            CCSprite mCCSprite = (CCSprite) object;
            mCCSprite.setScaleX(marginWidth);
            mCCSprite.setScaleY(marginHeight);
        } else if (type == "CL") {
            if (object instanceof CCLabel) {
                CCLabel mCCLabel = (CCLabel) object;
                mCCLabel.setScaleX(marginWidth);
                mCCLabel.setScaleY(marginHeight);
            }
            else{
                CCLabelAtlas mCCLabelAtlas = (CCLabelAtlas) object;
                mCCLabelAtlas.setScaleX(marginWidth);
                mCCLabelAtlas.setScaleY(marginHeight);
            }
        } else if (type == "MI") {
            CCMenuItem mCCMenuItem = (CCMenuItem) object;
            mCCMenuItem.setScaleX(marginWidth);
            mCCMenuItem.setScaleY(marginHeight);
        }
    }

    /**
     * Clears the sound menu; addSound calls it before building a new button.
     */
    public void removeSound() {
        starmenu.removeAllChildren(true);
        removeChild(starmenu, true);
        starmenu = null;
    }

    /**
     * Menu callback for the sound button. soundflag false means sound is on, so the first tap
     * mutes, flips the flag to true, saves it under soundoff and redraws the button as sound_off.
     */
    public void goToSound(Object sender) {

        if (!soundflag) {
            SoundEngine.sharedEngine().mute();
        } else {
            SoundEngine.sharedEngine().unmute();
        }

        soundflag = !soundflag;

        HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("soundoff",
                Context.MODE_PRIVATE);
        edit = HighScorePreference.edit();
        edit.putBoolean("soundoff", soundflag);
        edit.commit();
        addSound(soundflag);
    }

    /**
     * Shows the sound button for the given state (true means muted) at the left of HUD row 5,
     * above the board; a touch on it calls goToSound.
     */
    public void addSound(boolean soundflag) {
        if (starmenu != null) {
            removeSound();
        }
        String image = soundflag ? "sound_off.png" : "sound_on.png";
        soundbtn = CCMenuItemImage.item(image, image, this, "goToSound");
        setScaleObject(soundbtn, "MI");
        starmenu = CCMenu.menu(soundbtn);
        starmenu.setPosition(getPositionObject(CGPoint.ccp(60, 1024 - ((5 - heightMultiplier) * 60))));
        addChild(starmenu);
    }

    /**
     * Applies the saved sound setting at startup, muting when the stored flag is true and unmuting
     * otherwise, then draws the matching button.
     */
    public void goToSound1() {

        HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("soundoff",
                Context.MODE_PRIVATE);
        soundflag = HighScorePreference.getBoolean("soundoff", false);
        if (!soundflag) {
            SoundEngine.sharedEngine().unmute();

        } else {
            SoundEngine.sharedEngine().mute();

        }
        addSound(soundflag);
    }

    int countindex, TotalCount;

    /**
     * Timer task that counts its runs in countindex and posts the shared mRunner to
     * myHandler_updateLabel on each run; it cancels timer once countindex equals TotalCount.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            countindex++;
            mRunner.obj = GameLayer.this;
            myHandler_updateLabel.sendMessage(mRunner);
            if (countindex == TotalCount) {
                timer.cancel();
            }
        }
    }

    Timer timer;

    /**
     * Unschedules itself on its first call, so startTimer yields a single callback about one
     * second later.
     */
    public void sTime(float d) {
        unschedule("sTime");
    }

    public void startTimer() {
        schedule("sTime", 1.0f);
    }

    /**
     * Switches to the singlePlayer scene, forgets the highlighted group and posts mRunner to the
     * back-to-menu handler after 1000 ms.
     */
    public void goToPauseMenu() {
        CCScene scene = singlePlayer.scene();
        CCDirector.sharedDirector().replaceScene(scene);

        for (int m = 0; m < mCompareArrayIndex; m++) {
            mCompareArray[m][0] = 0;
            mCompareArray[m][1] = 0;
        }
        mCompareArrayIndex = 0;
        myHandler_goBackToMenu.sendMessageDelayed(mRunner, 1000);
    }

    /**
     * Removal callback that sprites and labels run when their animation ends.
     */
    public void labelMoveFinished(Object sender) {
        CCSprite sprite = (CCSprite) sender;
        removeChild(sprite, true);
    }

    /**
     * Ends the gameEnd loop. Stopping every layer action after the first game-over sound keeps the
     * CCRepeatForever from playing it again.
     */
    public void labelGameFinished(Object sender) {
        stopAllActions();
    }


    /**
     * Regenerates the grid only on a change into RUNNING, which is why setinit sets mMode to 1
     * before each stage.
     */
    public void setMode(int mode) {
        int oldMode = mMode;
        mMode = mode;
        if (mMode == RUNNING && oldMode != RUNNING) {
            update();
        }
    }

    public void update() {
        if (mMode == RUNNING) {
            // Generate new walls
            updateWalls();
        }
    }

    int preColor = 0;

    /**
     * Fills every cell with a random color from 1 to 5, since nextInt(5) gives 0..4. When xx is
     * nonzero the method returns early and leaves the grid as it is.
     */
    public void updateWalls() {

        if (xx != 0) {
            return;
        }
        preColor = 0;
        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 10; ++j) {
                Random rand = new Random();
                int n = rand.nextInt(5) + 1;
                if (n > 0 && n <= 5) {
                    mTileGrid[i][j] = n;
                } else {
                    mTileGrid[i][j] = rand.nextInt(4);
                }
            }
        }
    }

    /**
     * Changes one cell's color in both the grid and its sprite (tag x * 10 + y) and clears the
     * highlight mark. Color 0 shows the blank texture; a color outside 0..5 leaves the texture as
     * it was.
     */
    public void setTile(int color, int x, int y) {
        mTileGrid[x][y] = color;
        // Requires the sprite for this cell to exist already, which toDraw adds.
        StartTile mStartTile = (StartTile) getChild(x * 10 + y);
        mStartTile.setVisited(false);
        if (color == 1) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("bluestars.png"));
        } else if (color == 2) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("greenstars.png"));
        } else if (color == 3) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("pinkstars.png"));
        } else if (color == 4) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("redstar2.png"));
        } else if (color == 5) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("yellowstars.png"));
        } else if (color == 0) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage("BlankBlack.png"));
        }

    }


    /**
     * Only the offsets matter here, because both counts are forced to 10. Since the cell size is
     * the truncated width / 10, the offset is at most a few pixels: a width of 1085 gives
     * 108-pixel cells and an offset of 2. mYOffset copies mXOffset.
     */
    public void onSizeChanged() {
        CGSize size = getDisplayParams();
        mXTileCount = (int) (size.width / mTileSizeX);
        mYTileCount = (int) (size.height / mTileSizeY);
        mXTileCount = 10;
        mYTileCount = 10;
        mXOffset = (int) ((size.width - (mTileSizeX * mXTileCount)) / 2);

        mYOffset = (int) ((size.height - (mTileSizeY * mYTileCount)) / 2);
        mYOffset = mXOffset;
    }

    /**
     * Resets the per-stage state before a stage is drawn. It does not touch score, TotalLimit or
     * level, so points and targets carry across stages. The cell size ends up as displayWidth / 10
     * whole pixels on both axes.
     */
    public void setinit() {
        try {
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        flag = true;
        globalBool = true;
        clearstageflag = false;
        clearstageSoundflag = false;
        chngpos = 820;
        endGameStatus = false;
        bonusPoints = 0;
        mDeleteArrayIndex = 0;
        yposbool = false;
        ypos = 45;
        PAUSE = 0;
        READY = 1;
        RUNNING = 2;
        LOSE = 3;
        RED_STAR = 0;
        YELLOW_STAR = 1;
        GREEN_STAR = 2;
        // 1 is READY, so the caller's following setMode(RUNNING) is a change and regenerates the
        // grid.
        mMode = 1;
        // Blocks taps until the new board has landed.
        isStartClicked = false;
        mTileSizeX = (int) getLocalValue(60.0f, 0);
        mTileSizeY = (int) getLocalValue(60.0f, 0);
        mTileSizeY = mTileSizeX = (int) getDisplayParams().width / 10;
        Runtime.getRuntime().gc();
    }

    /**
     * Ends a stage. TotalLimit is the cumulative total, and level - 2 indexes the current stage
     * target. Reaching the target starts the next stage, except in the lite build past DemoLevel;
     * falling short, or clearing the table's last stage, ends the game.
     */
    public void restartORend(Object sender, Object param) {
        Log.v("restartORend", score + " second:" + mCheckScore[level - 2]);
        // Stores the cumulative total as the new high score and redraws it; because of the >=, a
        // tie also rewrites it.
        if (TotalLimit >= HighScore) {
            HighScore = TotalLimit;
            HighScorePreference = CCDirector.sharedDirector().getActivity().getSharedPreferences("hsp",
                    Context.MODE_PRIVATE);
            edit = HighScorePreference.edit();
            edit.putLong("hscore", HighScore);
            edit.commit();
            makePKLayer(((int) HighScore), lblLevelValue, lblHighScoreValue_node);
        }
        ((SimpleGame) CCDirector.sharedDirector().getActivity()).updateToFirebase((long) TotalLimit);
        ((SimpleGame) CCDirector.sharedDirector().getActivity()).setScoreOnGLeaderboard((long) TotalLimit);
        lblBonus.setVisible(false);
        lblBonus_amt_bonus.setVisible(false);
        lblBonus_remaining.setVisible(false);
        lblBonus_remaining_bonus.setVisible(false);
        // Stage n runs with level n + 1. Clearing stage 1 with 1200 points: level is 2, 1200 >=
        // mCheckScore[0] = 1000 and 2 <= 28, so STAGE 2 is shown with target 3000 and level
        // becomes 3.
        if (TotalLimit >= mCheckScore[level - 2] && level <= mCheckScore.length) {
            if (HomeScreen.isLiteVersion) {
                if (level > HomeScreen.DemoLevel) {
                    endGameStatus = true;
                    gameEnd();
                    rotateGameover(true);
                } else {
                    // The lite path also shows the ready dialog before level moves on.
                    setinit();
                    onSizeChanged();
                    setMode(RUNNING);
                    showLevelChangeanimation(true);
                    askReady();
                    level++;
                }
            } else {
                setinit();
                onSizeChanged();
                setMode(RUNNING);
                showLevelChangeanimation(true);
                level++;
            }
        } else {
            endGameStatus = true;
            gameEnd();
            rotateGameover(false);
        }
    }

    public void clearTiles() {
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
            }
        }
    }

    public void stopPlaysoundeffect() {
    }

    int gI, gJ;

    /**
     * Handles a tap on a highlighted group: it maps the pixel point to a cell, stores that cell in
     * gx and gy for the praise sprites, and removes the group still held in mDeleteArray. The cell
     * is read before the range check, so callers pass points that are already on the board.
     */
    public void getClickedArrayIndex(int xpos, int ypos) {
        int x = (xpos - mXOffset) / mTileSizeX;
        int y = (ypos - mYOffset) / mTileSizeY;
        int color = mTileGrid[x][y];
        if (arrayInRange(x, y) && color > 0) {
            gx = x;
            gy = y;
            deleteAssociatedNodes(xpos, ypos);
        }
    }

    /**
     * Entry point for every tap once the board is live. A tap on a highlighted tile removes its
     * group. Otherwise, unless a removal is still running, it restores the old highlight and
     * flood-fills the new group. For two or more tiles it highlights the group and shows the size
     * and points popup; a single tile clears the selection instead.
     */
    public void getClickedArrayIndexOnSingleTap(int xpos, int ypos) {
        // Converts screen pixels to a cell. With 108-pixel cells and no offset, a tap at (250,
        // 130) selects column 2, row 1; y grows upward because the touch was converted to GL
        // coordinates.
        final int x = (xpos - mXOffset) / mTileSizeX;
        final int y = (ypos - mYOffset) / mTileSizeY;
        if ((x < 0) || (y < 0) || (x > 9) || (y > 9)) {
            return;
        }
        // Highlighted tiles carry visited = true from setTileBorder, which is how a second tap on
        // a group is recognised.
        boolean visited = getIsVisited(x, y);
        if (visited && !isCheckEndGame) {
            getClickedArrayIndex(xpos, ypos);
            return;
        }
        if (isCheckEndGame) {
            return;
        }
        final int color = mTileGrid[x][y];
        if (arrayInRange(x, y)) {
            // restore the previously highlighted group
            if (mDeleteArrayIndex > 0) {
                for (int m = 0; m < mDeleteArrayIndex; m++) {
                    int a = mDeleteArray[m][0];
                    int b = mDeleteArray[m][1];
                    setTile(mTileGrid[a][b], a, b);
                }
            }
            for (int m = 0; m < mDeleteArrayIndex; m++) {
                mDeleteArray[m][0] = 0;
                mDeleteArray[m][1] = 0;
            }
            mDeleteArrayIndex = 0;
            // An empty cell only clears the old highlight.
            if (color <= 0) {
                return;
            }
            // The seed cell is added by hand because getAssociatedList adds only neighbours.
            resetAlreadyVisitedList();
            addInDeletionList(x, y);
            getAssociatedList(x, y, color);
            // mDeleteArrayIndex now holds the group size.
            if (mDeleteArrayIndex != 1) {
                // Stopping the popup's pending hide keeps an older timer from hiding the new popup
                // early.
                lblLatestScore_node.stopAllActions();
                lblLatestScore_block_node.removeAllChildren(true);
                lblLatestScore_point_node.removeAllChildren(true);
                lblLatestScore_node.removeChild(lblLatestScore_block_node, true);
                lblLatestScore_node.removeChild(lblLatestScore_point_node, true);

                lblLatestScore_block_node = makePKLayer(mDeleteArrayIndex, lblLatestScore_block);

                // Two-digit counts start at x 0 and one-digit counts at x 30, so the number ends
                // near the same place.
                if (mDeleteArrayIndex > 9) {
                    lblLatestScore_block_node.setPosition(getPositionObject(CGPoint.ccp(0, 0)));
                } else {
                    lblLatestScore_block_node.setPosition(getPositionObject(CGPoint.ccp(30, 0)));
                }
                lblLatestScore_node.addChild(lblLatestScore_block_node);
                // Points for n tiles are mScoreArray[n - 1] = 5n², so 4 tiles show 80.
                lblLatestScore_point_node = makePKLayer(mScoreArray[mDeleteArrayIndex - 1], lblLatestScore_point);
                lblLatestScore_point_node.setPosition(getPositionObject(CGPoint.ccp(170, 0)));
                lblLatestScore_node.addChild(lblLatestScore_point_node);
                // Three-digit points keep "Points" at x 340; shorter figures pull it 30 units
                // left, so 80 puts it at 310.
                if (mScoreArray[mDeleteArrayIndex - 1] > 99) {
                    lblLatestScore_e.setPosition(getPositionObject(CGPoint.ccp(340, 0)));
                } else {
                    lblLatestScore_e.setPosition(getPositionObject(CGPoint.ccp(340 - 30, 0)));
                }

                lblLatestScore_node.setVisible(true);
                // A move to the node's own position acts as a 1.5 s wait before hideObject hides
                // the popup.
                CCMoveTo mCCMoveTo = CCMoveTo.action(1.5f, lblLatestScore_node.getPosition());
                CCCallFuncN call = CCCallFuncN.action(this, "hideObject");
                CCSequence seq = CCSequence.actions(mCCMoveTo, call);
                lblLatestScore_node.runAction(seq);


                // second tap on the same group deletes it
                int count = 0;
                // count is how many cells of the new group also appear in the previous highlight.
                for (int m = 0; m < mDeleteArrayIndex; m++) {
                    for (int k = 0; k < mDeleteArrayIndex; k++) {
                        if ((mDeleteArray[m][0] == mCompareArray[k][0]) && (mDeleteArray[m][1] == mCompareArray[k][1])) {
                            count++;
                            break;
                        }
                    }
                }
                if (count == mDeleteArrayIndex) {
                    deleteAssociatedNodes(xpos, ypos);
                } else {
                    // A new group pulses each tile: the scale is reset, held in place for 0.15 s,
                    // set to 1.2, held another 0.15 s, then reset.
                    for (int m = 0; m < mDeleteArrayIndex; m++) {
                        int p = mDeleteArray[m][0];
                        int q = mDeleteArray[m][1];
                        CCCallFuncN spriteConfigured = CCCallFuncN.action(this, "spriteVibrateDone");
                        CCFiniteTimeAction effect = CCSequence.actions(
                                spriteConfigured,
                                CCMoveTo.action(0.15f, CGPoint.ccp(getChild((p * 10) + q).getPosition().x, getChild((p * 10) + q).getPosition().y)),
                                CCCallFuncN.action(this, "spriteGettingVibrate"),
                                CCMoveTo.action(0.15f, CGPoint.ccp(getChild((p * 10) + q).getPosition().x, getChild((p * 10) + q).getPosition().y)),
                                CCCallFuncN.action(this, "spriteVibrateDone")
                        );
                        getChild((p * 10) + q).runAction(effect);
                    }
                }

                // The new group replaces the old one as the comparison for the next tap.
                for (int m = 0; m < mCompareArrayIndex; m++) {
                    mCompareArray[m][0] = 0;
                    mCompareArray[m][1] = 0;
                }
                mCompareArrayIndex = 0;
                for (int m = 0; m < mDeleteArrayIndex; m++) {
                    mCompareArray[m][0] = mDeleteArray[m][0];
                    mCompareArray[m][1] = mDeleteArray[m][1];
                    mCompareArrayIndex++;
                }

                // setTileBorder swaps in the highlighted texture and marks each tile visited; the
                // select sound is queued once for the whole group.
                for (int m = 0; m < mDeleteArrayIndex; m++) {
                    int p = mDeleteArray[m][0];
                    int q = mDeleteArray[m][1];
                    setTileBorder(mTileGrid[p][q], p, q);
                    if (m == 0) {
                        CCCallFuncN mPlaySound = CCCallFuncN.action(this, "playSelectSound");
                        CCSequence seq3 = CCSequence.actions(
                                mPlaySound);
                        runAction(seq3);
                    }
                }
            } else {
                // A lone tile cannot be removed, so nothing stays selected and no comparison group
                // is kept.
                mDeleteArrayIndex = 0;
                mDeleteArray[0][0] = 0;
                mDeleteArray[0][1] = 0;
                for (int m = 0; m < mCompareArrayIndex; m++) {
                    mCompareArray[m][0] = 0;
                    mCompareArray[m][1] = 0;
                }
                mCompareArrayIndex = 0;
            }
        }

    }

    /**
     * Pulse callbacks for the selection vibration; they set absolute scales of 1.2 and 1.0 rather
     * than multiplying the current scale.
     */
    public void spriteGettingVibrate(CCSprite mTmpSprite) {
        mTmpSprite.setScaleX(1.2f);
        mTmpSprite.setScaleY(1.2f);
    }

    public void spriteVibrateDone(CCSprite mTmpSprite) {
        mTmpSprite.setScaleX(1.0f);
        mTmpSprite.setScaleY(1.0f);
    }

    /**
     * true only for cells 0..9 on both axes.
     */
    public boolean arrayInRange(int x, int y) {
        return !((x < 0 || y < 0 || x >= 10 || y >= 10));
    }

    /**
     * null means toDraw has not placed this cell yet, which counts as not highlighted.
     */
    public boolean getIsVisited(int x, int y) {
        StartTile mStartTile = (StartTile) getChild((x * 10) + (y));
        if (mStartTile == null)
            return false;
        return mStartTile.getVisited();
    }

    /**
     * Creates a new tile sprite for colors 1..5; any other color, including the empty 0, gives
     * null, which toDraw skips.
     */
    public StartTile getTile(int color) {
        StartTile mTile = null;
        if (color == 1) {
            mTile = new StartTile("bluestars.png");
        } else if (color == 2) {
            mTile = new StartTile("greenstars.png");
        } else if (color == 3) {
            mTile = new StartTile("pinkstars.png");
        } else if (color == 4) {
            mTile = new StartTile("redstar2.png");
        } else if (color == 5) {
            mTile = new StartTile("yellowstars.png");
        }
        return mTile;
    }

    public StartTile getTile(int x, int y) {
        return (StartTile) getChild((x * 10) + (y));
    }

    /**
     * Shows the highlighted variant of the tile's art and marks the tile visited, so the next tap
     * on it removes its group.
     */
    public void setTileBorder(int color, int x, int y) {
        StartTile mStartTile = (StartTile) getChild((x * 10) + (y));
        mStartTile.setVisited(true);
        if (color == 1) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage(
                    "bluestars_.png"));
        } else if (color == 2) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage(
                    "greenstars_.png"));
        } else if (color == 3) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage(
                    "pinkstars_.png"));
        } else if (color == 4) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage(
                    "redstar2_.png"));
        } else if (color == 5) {
            mStartTile.setTexture(CCTextureCache.sharedTextureCache().addImage(
                    "yellowstars_.png"));
        }
    }

    /**
     * Must run before each flood fill, because stale marks would cut the new group short.
     */
    public void resetAlreadyVisitedList() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                mAlreadyVisitedTileArray[i][j] = 0;
            }
        }
    }

    /**
     * Appends a cell only if it holds a color from 1 to 5; callers rely on mDeleteArrayIndex
     * counting the group.
     */
    public void addInDeletionList(int x, int y) {
        if (mTileGrid[x][y] > 0 && mTileGrid[x][y] < 6) {
            mDeleteArray[mDeleteArrayIndex][0] = x;
            mDeleteArray[mDeleteArrayIndex][1] = y;
            mDeleteArrayIndex++;
        }
    }

    /**
     * Recursive flood fill over the four neighbours, in the order right, up, left, down. A cell is
     * marked on entry, and a neighbour is followed only if it has the same color and no mark, so
     * each cell is added once. A full board of one color recurses at most 100 levels deep.
     */
    public void getAssociatedList(final int x, final int y, final int color) {
        addInVisitedList(x, y);

        if (arrayInRange(x + 1, y)) {
            if (mTileGrid[x + 1][y] == color && !alreadyCheckedThisList(x + 1, y)) {
                addInDeletionList(x + 1, y);
                getAssociatedList(x + 1, y, color);
            }
        }

        if (arrayInRange(x, y + 1)) {
            if (mTileGrid[x][y + 1] == color && !alreadyCheckedThisList(x, y + 1)) {
                addInDeletionList(x, y + 1);
                getAssociatedList(x, y + 1, color);
            }
        }

        if (arrayInRange(x - 1, y)) {
            if (mTileGrid[x - 1][y] == color && !alreadyCheckedThisList(x - 1, y)) {
                addInDeletionList(x - 1, y);
                getAssociatedList(x - 1, y, color);
            }
        }

        if (arrayInRange(x, y - 1)) {
            if (mTileGrid[x][y - 1] == color && !alreadyCheckedThisList(x, y - 1)) {
                addInDeletionList(x, y - 1);
                getAssociatedList(x, y - 1, color);
            }
        }
    }

    public boolean alreadyCheckedThisList(int x, int y) {
        if (mAlreadyVisitedTileArray[x][y] != 0)
            return true;
        return false;
    }

    public void addInVisitedList(int x, int y) {
        mAlreadyVisitedTileArray[x][y] = 1;
    }

    /**
     * Sorts the group by row, lowest first, using pairwise swaps; the order within a row is not
     * kept. deleteAssociatedNodes uses this order for its staggered removals and for choosing the
     * last tile.
     */
    public void sortingArray() {

        for (int i = 0; i < mDeleteArrayIndex; i++) {
            for (int j = i + 1; j < mDeleteArrayIndex; j++) {

                if (mDeleteArray[i][1] > mDeleteArray[j][1]) {

                    int mTmp1 = mDeleteArray[j][0];
                    int mTmp2 = mDeleteArray[j][1];

                    mDeleteArray[j][0] = mDeleteArray[i][0];
                    mDeleteArray[j][1] = mDeleteArray[i][1];

                    mDeleteArray[i][0] = mTmp1;
                    mDeleteArray[i][1] = mTmp2;
                }
            }
        }
    }

    float labelScoreYPos = 0.0f;

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // convertToGL flips y so the origin is at the bottom left, matching the board's row 0 at
        // the bottom.
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        if (!isStartClicked) {

            return true;
        }
        getClickedArrayIndexOnSingleTap((int) touchLocation.x, (int) touchLocation.y);
        return true;
    }

    public void getCurrentScore() {
    }

    /**
     * Callback for the targets-and-projectiles mode that spawns one target per call.
     */
    public void gameLogic(float dt) {
        addTarget();
    }

    /**
     * Collision pass for the targets-and-projectiles mode. Each projectile that overlaps any
     * target removes those targets and is then removed itself, counting toward the win after 30.
     * Removals are gathered into separate lists first, so _targets and _projectiles are not
     * changed while they are being iterated.
     */
    public void update(float dt) {

        ArrayList<CCSprite> projectilesToDelete = new ArrayList<CCSprite>();
        for (CCSprite projectile : _projectiles) {
            CGRect projectileRect = CGRect.make(projectile.getPosition().x - (projectile.getContentSize().width / 2),
                    projectile.getPosition().y - (projectile.getContentSize().height / 2),
                    projectile.getContentSize().width,
                    projectile.getContentSize().height);

            ArrayList<CCSprite> targetsToDelete = new ArrayList<CCSprite>();
            for (CCSprite target : _targets) {
                CGRect targetRect = CGRect.make(target.getPosition().x - (target.getContentSize().width),
                        target.getPosition().y - (target.getContentSize().height),
                        target.getContentSize().width,
                        target.getContentSize().height);

                if (CGRect.intersects(projectileRect, targetRect)) {
                    targetsToDelete.add(target);
                }
            }

            for (CCSprite target : targetsToDelete) {
                _targets.remove(target);
                this.removeChild(target, true);
            }

            if (targetsToDelete.size() > 0) {
                projectilesToDelete.add(projectile);
            }

        }
        for (CCSprite projectile : projectilesToDelete) {
            _projectiles.remove(projectile);
            this.removeChild(projectile, true);
            _projectilesDestroyed++;
            if (_projectilesDestroyed > 30) {
                _projectilesDestroyed = 0;
                CCScene gameOverScene = GameOverLayer.scene("You Win!");
                CCDirector.sharedDirector().replaceScene(gameOverScene);
            }
        }
    }


    /**
     * Spawns a target just off the right edge at a random height that keeps it fully on screen. It
     * moves left over 2 or 3 seconds (nextInt(2) + 2); if it reaches the far side,
     * spriteMoveFinished ends the game with the lose scene.
     */
    protected void addTarget() {
        Random rand = new Random();
        CCSprite target = CCSprite.sprite("Target.png");
        CGSize winSize = getDisplayParams();

        int minY = (int) (target.getContentSize().height / 2);
        int maxY = (int) (winSize.height - target.getContentSize().height / 2);
        int rangeY = maxY - minY;
        int actualY = rand.nextInt(rangeY) + minY;

        float minX = winSize.width + target.getContentSize().width / 2;

        target.setPosition(minX, actualY);

        this.addChild(target);

        target.setTag(1);

        _targets.add(target);

        // Determine speed of the target
        int minDuration = 2;
        int maxDuration = 4;
        int rangeDuration = maxDuration - minDuration;
        int actualDuration = rand.nextInt(rangeDuration) + minDuration;

        CCMoveTo actionMove = CCMoveTo.action(actualDuration,
                CGPoint.ccp(-target.getContentSize().width / 2, actualY));
        CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");

        target.runAction(CCSequence.actions(actionMove, actionMoveDone));

    }

    /**
     * Tag 1 is a target that crossed the screen, which loses the game; tag 2 is a projectile
     * leaving its list. Either way the sprite is removed from the layer.
     */
    public void spriteMoveFinished(Object sender) {
        CCSprite sprite = (CCSprite) sender;

        if (sprite.getTag() == 1) {

            _targets.remove(sprite);
            _projectilesDestroyed = 0;
            CCScene gameOverScene = GameOverLayer.scene("You Lose :(");
            CCDirector.sharedDirector().replaceScene(gameOverScene);

        } else if (sprite.getTag() == 2) {
            _projectiles.remove(sprite);
        }

        this.removeChild(sprite, true);
    }

    /**
     * Advances the animated score by one and moves the high score one step toward TotalLimit. Once
     * the stage target is met while flag is set, it runs the stage-clear motion a single time and
     * then clears flag.
     */
    public void updateanimateScore() {
        score++;
        updateVariable++;
        if (TotalLimit >= mCheckScore[level - 2] && flag && getChild(121) != null) {
            lblStageClear.setVisible(false);
            CCMoveTo mCCMoveTo = CCMoveTo.action(0.5f, CGPoint.ccp(160, 237));
            CCMoveTo mCCMoveTo1 = CCMoveTo.action(1.5f, CGPoint.ccp(255, 403));
            lblStageClear.runAction(CCSequence.actions(mCCMoveTo, mCCMoveTo1));
            CCCallFuncN playsound = CCCallFuncN.action(this, "playStageClearSound");
            CCMoveTo mCCMoveTo2 = CCMoveTo.action(0.5f, CGPoint.ccp(160, 237));
            CCScaleBy actionScale = CCScaleBy.action(1.5f, 0.7f, 0.7f);
            lblStageClear.runAction(CCSequence.actions(playsound, playsound, playsound, mCCMoveTo2, actionScale));
            flag = false;
        }
        if (TotalLimit > HighScore) {
            HighScore = HighScore + 1;
            makePKLayer(((int) HighScore), lblLevelValue, lblHighScoreValue_node);
        }
        runAction(CCSequence.actions(CCCallFuncN.action(this, "playStageClearSound"),
                CCCallFuncN.action(this, "playStageClearSound"), CCCallFuncN.action(this, "playStageClearSound")));
    }

    /**
     * Runs on every tick of the movingTheScore loop, raising the shown score by 5 at a time. Every
     * award passed to movingTheScore is a multiple of 5, so counting by 5 from a multiple of 5
     * lands exactly on TotalLimit: going from 80 to 125 takes nine ticks. At the total the loop
     * stops itself with stopAllActions, and the score is sent to the activity.
     */
    public void labelUpdateFinished(Object sender) {
        if (score < TotalLimit) {

            score = score + 5;
            makePKLayer(score, lblScoreValue, lblScoreValue_node);
        } else {
            stopAllActions();
        }

        if (score == TotalLimit) {
            ((SimpleGame) CCDirector.sharedDirector().getActivity()).updateCoinbaseData((long) score);
        }
    }

    /**
     * Variant for a CCLabel sender: it counts the score up by one and writes it as the label's
     * text.
     */
    public void labelUpdateFinished1(Object sender) {
        Log.v("Update Label Finish", score + "");
        CCLabel localLabel = (CCLabel) sender;
        localLabel.stopAllActions();
        score++;
        localLabel.setString("" + score);
        Log.v("Update Label Finish", localLabel + "");
    }

    /**
     * Removal callback for floating number nodes; it clears their digit sprites first.
     */
    public void NodeFinished(Object sender) {
        CCNode mTmpParticalNode = (CCNode) sender;
        mTmpParticalNode.removeAllChildren(true);
        removeChild(mTmpParticalNode, true);

    }

    /**
     * Shows the group's total at the tapped point and plays praise. The last tile's loc is n - 1,
     * so (loc + 1)² * 5 is 5n², the same total moveScoretoTop awards tile by tile: 4 tiles give 5
     * + 15 + 25 + 35 = 80. Groups of 6 or 7 tiles get good, 8 to 10 get excellent, and 11 or more
     * get fantastic.
     */
    public void moveBigScore(Object sender, Object object) {

        TileValue tv = (TileValue) object;
        float lScales, mScales;
        lScales = getLocalValue(30, 0);
        mScales = getLocalValue(30, 1);
        // lScales equals 30 only when the display is exactly 600 pixels wide; in that case no
        // horizontal offset is added.
        if (lScales == 30) {
            lScales = 0;
        }
        PKLabel lpk = new PKLabel(60, CGPoint.ccp(tv.getX() + lScales, tv.getY() + mScales));
        CCNode label = makePKLayer((tv.getP().getLoc() + 1) * (tv.getP().getLoc() + 1) * 5, lpk);
        addChild(label);
        // The number rises 80 design units in one second, then NodeFinished removes it.
        label.runAction(CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(tv.getX() + lScales, tv.getY() + mScales + getLocalValue(80, 1))),
                CCCallFuncN.action(this, "NodeFinished")));
        lpk.removeAllObject();
        lpk.removeList();

        if (tv.getP().getLoc() >= 5 && tv.getP().getLoc() < 7) {

            goodAnimation();
            runAction(CCSequence.actions(CCCallFuncN.action(this, "playGoodSound"),
                    CCCallFuncN.action(this, "playGoodSound"), CCCallFuncN.action(this, "playGoodSound")));
        } else if (tv.getP().getLoc() >= 7 && tv.getP().getLoc() < 10) {

            excellentAnimation();
            runAction(CCSequence.actions(CCCallFuncN.action(this, "playExcelentSound"),
                    CCCallFuncN.action(this, "playExcelentSound"), CCCallFuncN.action(this, "playExcelentSound")));
        } else if (tv.getP().getLoc() >= 10) {

            fantasticAnimation();
            playExcelentSound(this);
            runAction(CCSequence.actions(CCCallFuncN.action(this, "playExcelentSound"),
                    CCCallFuncN.action(this, "playExcelentSound"), CCCallFuncN.action(this, "playExcelentSound")));

        }


    }

    /**
     * Awards one removed tile loc * 10 + 5 points (5, 15, 25, ... in removal order) and flies that
     * figure from the tap point to HUD row 4.
     */
    public void moveScoretoTop(Object sender, Object object) {
        float lScales, mScales;

        TileValue tv = (TileValue) object;
        lScales = getLocalValue(30, 0);
        mScales = getLocalValue(30, 1);

        if (lScales == 30) {
            lScales = 0;
        }

        movingTheScore(tv.getP().getLoc() * 10 + 5);
        PKLabel tmpPKLabel = new PKLabel(40, CGPoint.ccp(tv.getX() + lScales, tv.getY() + mScales));
        CCNode ccLabelNode = makePKLayer(tv.getP().getLoc() * 10 + 5, tmpPKLabel);
        ccLabelNode.setScale(1.0f);
        addChild(ccLabelNode);
        CCMoveTo mCCMoveTo = CCMoveTo.action(1.0f, getPositionObject(CGPoint.ccp(420, 1024 - ((4 - heightMultiplier) * 60))));
        CCCallFuncN mCCCallFunc = CCCallFuncN.action(this, "NodeFinished");

        // Two scale steps run alongside the move: the figure grows by 2.3 times the screen
        // factors, then shrinks by 0.3 times them.
        ccLabelNode.runAction(CCSequence.actions(CCScaleBy.action(0.5f, getLocalValue(2.3f, 0), getLocalValue(2.3f, 1)), CCScaleBy.action(0.5f, getLocalValue(0.3f, 0), getLocalValue(0.3f, 1))));
        ccLabelNode.runAction(CCSequence.actions(mCCMoveTo, mCCCallFunc));
        tmpPKLabel.removeAllObject();
        tmpPKLabel.removeList();

    }


    /**
     * Adds number to TotalLimit and restarts the HUD counter loop. stopAllActions cancels the
     * previous loop, so only one counter runs and it carries on from the current score. Each pass
     * waits 0.01 s, steps the score, checks the stage target and plays the one-shot clear sound.
     */
    public void movingTheScore(int number) {

        TotalLimit = number + TotalLimit;
        stopAllActions();
        CCDelayTime waitAction = CCDelayTime.action(0.01f);

        CCCallFuncN labelUpdate = CCCallFuncN.action(this, "labelUpdateFinished");
        CCCallFuncN stageClear = CCCallFuncN.action(this, "checkStageClear");
        CCCallFuncN playsound = CCCallFuncN.action(this, "playClearStageSound");

        CCSequence mCCSequence = CCSequence.actions(waitAction, labelUpdate, stageClear, playsound);
        CCRepeatForever repeat = CCRepeatForever.action(mCCSequence);
        runAction(repeat);

    }

    /**
     * Plays the game-over sound once, because the second step of the repeat, labelGameFinished,
     * stops all layer actions. The first stopAllActions also halts the score counter where it is.
     */
    public void gameEnd() {


        stopAllActions();

        CCCallFuncN labelFinished = CCCallFuncN.action(this, "labelGameFinished");
        CCCallFuncN playsound = CCCallFuncN.action(this, "playGameOverSound");


        CCSequence mCCSequence = CCSequence.actions(playsound, labelFinished);
        CCRepeatForever repeat = CCRepeatForever.action(mCCSequence);
        runAction(repeat);

    }

    /**
     * Applies a color,x,y string such as 3,4,5 through setTile, as sent by Do_setAnimationvalue.
     */
    public void setAnimationvalue(String value) {
        String[] mTmpStrArr = value.split(",");
        setTile(Integer.parseInt(mTmpStrArr[0]), Integer.parseInt(mTmpStrArr[1]), Integer.parseInt(mTmpStrArr[2]));
    }

    public void particleEffects(String value) {
        String[] mTmpStrArr = value.split(",");
    }


    /**
     * Settles the board after a removal in two passes over mTileGrid. Sprites never change cells:
     * each move copies a color with setTile, re-texturing the fixed sprite tagged x * 10 + y. The
     * cells that receive a tile are recorded so a short nudge can suggest motion. Vertical gravity
     * runs first, so a column is judged empty only after its tiles have fallen.
     */
    public void shiftAnimation(Object sender, Object param) {
        particals p;
        ArrayList<particals> slitDown = new ArrayList<particals>();
        ArrayList<particals> slitUp = new ArrayList<particals>();
        StartTile mStartTile;
        CGPoint mTmpPosition, mTmpPosition1;
        int mOffValue;
        CCMoveTo action1, action2;
        float moveVal = 0.10f, moveVal1 = 0.10f;

        // drop tiles down into empty cells of each column
        for (int i = 0; i < 10; i++) {
            int j = 0;
            mOffValue = 0;
            // Each collapse empties one more top cell, so the bound shrinks by one. Without that,
            // the vacated top cells would be found as gaps again and the scan would never finish.
            while (j <= 9 - mOffValue) {
                // Trace for a column reading 2, 0, 3, 4 from the bottom: j = 1 is empty, so every
                // cell from j = 2 up shifts down one, the top becomes 0, and the scan restarts at
                // j = 0 with the column now reading 2, 3, 4.
                if (mTileGrid[i][j] == 0) {
                    j++;
                    for (; j <= 9; j++) {
                        int a = j - 1;
                        setTile(mTileGrid[i][j], i, a);

                        if (mTileGrid[i][j] > 0) {
                            p = new particals(i, a, mTileGrid[i][j], i, a, 0);
                            slitDown.add(p);
                        }
                    }
                    // j stopped at 10 after the copy loop, so stepping back one targets the top
                    // cell.
                    j--;
                    setTile(0, i, j);
                    mOffValue++;
                    j = 0;
                    continue;
                }
                j++;
            }
        }

        // close up empty columns
        mOffValue = 0;
        // The bound leaves out the columns already emptied at the right edge.
        for (int i = 0; i < (10 - mOffValue); i++) {
            int j;
            for (j = 0; j < 10 && mTileGrid[i][j] <= 0; j++) {
            }
            // An all-empty column pulls every column to its right one step left, clears column 9,
            // and restarts the scan from column 0 through i = -1.
            if (j == 10) {
                mOffValue++;

                for (int m = i; m < 9; m++) {
                    for (j = 0; j < 10; j++) {
                        setTile(mTileGrid[m + 1][j], m, j);
                        if (mTileGrid[m + 1][j] > 0) {
                            p = new particals(m, j, mTileGrid[m + 1][j], m, j, 0);
                            slitUp.add(p);
                        }
                    }
                }
                for (j = 0; j < 10; j++) {
                    setTile(0, 9, j);
                }
                i = -1;
            }
        }


        // Tiles that fell get two eased 0.1 s moves: first toward a point 50 units higher on y,
        // then back.
        for (particals particals1 : slitDown) {
            mStartTile = (StartTile) getChild((particals1.getA() * 10) + particals1.getB());
            mTmpPosition = mStartTile.getPosition();
            mTmpPosition1 = mStartTile.getPosition();
            mTmpPosition.y = mTmpPosition.y + 50;
            action1 = CCMoveTo.action(moveVal, mTmpPosition);
            action2 = CCMoveTo.action(moveVal1, mTmpPosition1);
            mStartTile.runAction(CCSequence.actions((CCEaseIn.action(action1, 0.5f)), (CCEaseIn.action(action2, 0.5f))));
        }
        slitDown.removeAll(slitDown);
        // Tiles that moved to another column get a similar nudge toward a point 50 units to the
        // left on x.
        for (particals particals1 : slitUp) {

            mStartTile = (StartTile) getChild((particals1.getA() * 10) + particals1.getB());
            mTmpPosition = mStartTile.getPosition();
            mTmpPosition1 = mStartTile.getPosition();
            mTmpPosition.x = mTmpPosition.x - 50;
            action1 = CCMoveTo.action(moveVal, mTmpPosition);
            action2 = CCMoveTo.action(moveVal1, mTmpPosition1);
            mStartTile.runAction(CCSequence.actions(action1, (CCEaseIn.action(action2, 0.5f))));
        }
        slitUp.removeAll(slitUp);
    }

    /**
     * Runs 1 s after the board shift. It clears the removed and compared groups and re-enables
     * taps, then ends the stage when no two touching tiles share a color.
     */
    public void CheckGameend(Object sender) {
        int m;
        for (m = 0; m < mDeleteArrayIndex; m++) {
            mDeleteArray[m][0] = 0;
            mDeleteArray[m][1] = 0;
        }

        Log.v("no of tiles", mDeleteArrayIndex + "");
        mDeleteArrayIndex = 0;
        // Tiles that fell into the removed group's cells must not count as a second tap on it.
        for (m = 0; m < mCompareArrayIndex; m++) {
            mCompareArray[m][0] = 0;
            mCompareArray[m][1] = 0;
        }
        mCompareArrayIndex = 0;
        isCheckEndGame = false;

        // No touching pair of equal colors is left, so the stage ends here; checkEndOfGame2 has
        // also counted remainingBlock.
        if (!checkEndOfGame2()) {
            // A cleared board earns bonusArray[0] = 2000. BounsFire shows it 0.1 s later with loc
            // 0, and the stage ends 0.2 s after that.
            if (remainingBlock == 0) {
                movingTheScore(bonusArray[remainingBlock]);
                particals p = new particals(0, 0, 0, 0, 0, 0);
                TileValue tv = new TileValue(0, 0, p);
                CCDelayTime actionDelay = CCDelayTime.action(0.1f);
                CCCallFuncND removeTiles = CCCallFuncND.action(this, "restartORend", tv);
                CCCallFuncND bonus_fire = CCCallFuncND.action(this, "BounsFire", tv);

                CCDelayTime actionDelay1 = CCDelayTime.action(0.2f);
                runAction(CCSequence.actions(actionDelay, bonus_fire, actionDelay1, removeTiles));

                return;
            }
            int i = -1;

            // k ends as the scan-order index of the last remaining tile, which is the count minus
            // one.
            int k = -1;
            for (m = 0; m < 10; m++) {
                for (int j = 0; j < 10; j++) {
                    if (mTileGrid[m][j] > 0) {
                        k++;
                    }
                }
            }

            // blink the remaining tiles; the last one triggers the explosion
            for (m = 0; m < 10; m++) {
                for (int j = 0; j < 10; j++) {

                    if (mTileGrid[m][j] > 0) {


                        CCCallFuncN hideTile = CCCallFuncN.action(this, "explodeRemainingBlock");
                        CCSequence seq = null;
                        CCFiniteTimeAction action1 = CCBlink.action(1.0f, 12);
                        CCDelayTime actionDelay = CCDelayTime.action(1.0f);
                        i++;
                        if (k == i) {
                            seq = CCSequence.actions(actionDelay, action1, hideTile);
                        } else {
                            seq = CCSequence.actions(actionDelay, action1);
                        }
                        getChild((m * 10) + j).runAction(seq);


                    }

                }
            }
        }
    }

    /**
     * Returns true while at least one tile has a neighbour of the same color on any side, meaning
     * a move remains. It also counts the tiles left into remainingBlock, which the bonus code
     * reads.
     */
    public boolean checkEndOfGame2() {

        boolean mRes = false;
        remainingBlock = 0;

        for (int m = 0; m < 10; m++) {
            for (int j = 0; j < 10; j++) {
                if (mTileGrid[m][j] > 0) {
                    if (arrayInRange(m + 1, j)) {
                        if (mTileGrid[m + 1][j] == mTileGrid[m][j]) {
                            mRes = true;
                        }
                    }

                    if (arrayInRange(m, j + 1)) {
                        if (mTileGrid[m][j + 1] == mTileGrid[m][j]) {
                            mRes = true;
                        }
                    }

                    if (arrayInRange(m - 1, j)) {
                        if (mTileGrid[m - 1][j] == mTileGrid[m][j]) {
                            mRes = true;
                        }
                    }

                    if (arrayInRange(m, j - 1)) {
                        if (mTileGrid[m][j - 1] == mTileGrid[m][j]) {
                            mRes = true;
                        }
                    }
                    remainingBlock++;
                }
            }
        }

        return mRes;

    }

    /**
     * Decides how a game over is shown. param is true for the lite stop after DemoLevel and false
     * for a missed target, and it is kept in globalIsp for gameOverEnable. When the second-chance
     * value is 1, the video offer comes first.
     */
    public void rotateGameover(boolean param) {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        globalIsp = param;
        // The last stage in the table has no next level for the video to skip to.
        if (AppUtilities.getInstance().getGameChanceValue(act).equalsIgnoreCase("1") && level <= mCheckScore.length) {


            gameOver();

        } else {
            gameOverEnable();
        }
    }

    /**
     * Final game-over sequence. The game-over count is stored, and every third one (3, 6, 9, ...)
     * asks for a rating while the rate value is still 0. A missed target shows "Game over": the
     * label starts at scale 0.2, is multiplied by 6 times the width factor while turning once in
     * one second, holds for three seconds, then goBackToMenu runs. The lite stop instead uses a
     * label whose first action opens AlertShowAck.
     */
    public void gameOverEnable() {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        Integer val = AppUtilities.getInstance().getGameOverCount() + 1;
        AppUtilities.getInstance().setGameOverCount(val);
        if (val % 3 == 0 && AppUtilities.getInstance().getRateChanceValue(act).equalsIgnoreCase("0")) {
            showRating();
        }
        Boolean param = globalIsp;
        CCLabel gameOverNode;
        lblBonus.setVisible(false);
        lblBonus_amt_bonus.setVisible(false);
        lblBonus_remaining.setVisible(false);
        lblBonus_remaining_bonus.setVisible(false);

        if (param) {
            gameOverNode = CCLabel.makeLabel("kkkk", "jointbypizzadude.ttf", 20);

            CCSequence hidenode = CCSequence.actions(CCCallFuncN.action(this, "goToAlert"));
            gameOverNode.runAction(hidenode);
        } else {
            gameOverNode = CCLabel.makeLabel("Game over", CGSize.make(400, 100), CCLabel.TextAlignment.CENTER, "jointbypizzadude.ttf", 60);


        }
        setScaleObject(gameOverNode, "CL");
        gameOverNode.setPosition(getPositionObject(CGPoint.ccp(300, 512)));
        gameOverNode.setColor(ccColor3B.ccc3(255, 255, 255));
        gameOverNode.setScale(0.2f);
        this.addChild(gameOverNode);
        CCScaleBy actionScale = CCScaleBy.action(1.0f, getLocalValue(6.0f, 0));
        CCRotateBy actionOrientDegree = CCRotateBy.action(1.0f, 360.0f);
        // A move to the point where the label already sits works as a three-second hold.
        CCMoveTo actionTo = CCMoveTo.action(3.0f, getPositionObject(CGPoint.ccp(300, 512)));
        CCSequence mCCSequence = CCSequence.actions(CCSpawn.actions(actionScale, actionOrientDegree), actionTo, CCCallFuncN.action(this, "goBackToMenu"));
        gameOverNode.runAction(mCCSequence);

    }

    public void releasingLabel() {
        labelMoveFinished(nextStage);

    }

    /**
     * Builds the rating prompt inside runOnUiThread, because Android dialogs must be created on
     * the UI thread.
     */
    public void showRating() {
        final SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!act.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act)
                            .setTitle("Would you please give us a great review?")
                            .setMessage(null)
                            .setCancelable(false)

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Saving 1 stops later prompts. The store app is tried first,
                                    // and the web store page is the fallback when no app handles
                                    // the market URI.
                                    AppUtilities.getInstance().saveRateChanceValue(act, "1");
                                    final String appPackageName = act.getPackageName();
                                    try {
                                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            })
                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showInterAd();
                                    dialog.dismiss();

                                }
                            });
                    builder.show();
                }

            }
        });
    }

    /**
     * Offers the second chance as a dialog on the UI thread. On No, or on Yes without a ready
     * rewarded video, an interstitial is shown and the normal game-over sequence runs.
     */
    public void gameOver() {
        final SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        if (AppUtilities.getInstance().getGameChanceValue(act).equalsIgnoreCase("1")) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!act.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                                .setTitle("Game Over: Want Another Chance?")
                                .setMessage("Watch a video to skip to the next level?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (rewardedAd.isReady()) {
                                            showRewardView();
                                        } else {
                                            showInterAd();
                                            gameOverEnable();
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showInterAd();
                                        gameOverEnable();
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                }
            });
        }
    }

    /**
     * Lite build only. Between stages it first checks for an ad blocker and, if one is found,
     * shows a non-dismissable alert instead of the dialog. Otherwise each of the three buttons
     * shows an interstitial, while the next stage's animation is already running behind the
     * dialog.
     */
    public void askReady() {
        final SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        if (AppUtilities.getInstance().checkAdBlockerEnabled()) {
            CoinbaseInstance.getInstance().setContext(act);
            CoinbaseInstance.getInstance().showNotDismissableAlert(act.getResources().getString(R.string.AD_BLOCKER_TITLE),
                    act.getResources().getString(R.string.AD_BLOCKER_MESSAGE), "AD_BLOCKER", "OK");
            return;
        }
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!act.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act)
                            .setTitle("Next Level")
                            .setMessage("Are you ready?")
                            .setCancelable(false)
                            .setNeutralButton("Yup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showInterAd();
                                }
                            })
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showInterAd();
                                }
                            })
                            .setPositiveButton("GO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showInterAd();
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    /**
     * Loads the rewarded video and attaches its listener. A completed video uses up the second
     * chance and starts the next stage the same way restartORend does, skipping the missed target.
     * Closing the video early falls back to gameOverEnable, and a failed load retries at once.
     */
    public void initReward() {
        final SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        isVideoPlayComplete = false;
        rewardedAd = MaxRewardedAd.getInstance(act.getResources().getString(R.string.applovin_max_reward_id), act);
        rewardedAd.loadAd();
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                isVideoPlayComplete = true;
                // With the value at 0, rotateGameover skips the video offer at later game overs.
                AppUtilities.getInstance().saveGameChanceValue(act, "0");
                setinit();
                onSizeChanged();
                setMode(RUNNING);
                showLevelChangeanimation(true);
                level++;
                lblBonus.setVisible(false);
                lblBonus_amt_bonus.setVisible(false);
                lblBonus_remaining.setVisible(false);
                lblBonus_remaining_bonus.setVisible(false);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (!isVideoPlayComplete) {
                    gameOverEnable();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }
        });
    }

    /**
     * Reloads the rewarded video only when it is not ready.
     */
    public void initReward1() {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        isVideoPlayComplete = false;
        rewardedAd = MaxRewardedAd.getInstance(act.getResources().getString(R.string.applovin_max_reward_id), act);
        if (!rewardedAd.isReady()) {
            rewardedAd.loadAd();
        }
    }

    private void loadInterAd() {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        AdUtilities.getInstance().showAd(act);
    }

    /**
     * loadInterAd and showInterAd both hand the activity to AdUtilities.showAd.
     */
    private void showInterAd() {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        AdUtilities.getInstance().showAd(act);
    }

    private void showRewardView() {
        SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        rewardedAd.showAd(act);
    }

    /**
     * Shows the rewarded video and then sets a listener with the same reward and close handling as
     * initReward, but without the reload after a failed load.
     */
    private void showRewardView1() {
        final SimpleGame act = (SimpleGame) CCDirector.sharedDirector().getActivity();
        rewardedAd.showAd(act);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                isVideoPlayComplete = true;
                AppUtilities.getInstance().saveGameChanceValue(act, "0");
                setinit();
                onSizeChanged();
                setMode(RUNNING);
                showLevelChangeanimation(true);
                level++;
                lblBonus.setVisible(false);
                lblBonus_amt_bonus.setVisible(false);
                lblBonus_remaining.setVisible(false);
                lblBonus_remaining_bonus.setVisible(false);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (!isVideoPlayComplete) {
                    gameOverEnable();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }
        });
    }


    /**
     * Tile count from the last checkEndOfGame2 call.
     */
    int remainingBlock;
    /**
     * Bonus by number of tiles left, 2000 - 20r² for r up to 9: one tile left gives 1980, five
     * give 1500 and nine give 380. Every entry from index 10 on is 0.
     */
    int[] bonusArray = {2000, 1980, 1920, 1820, 1680, 1500, 1280, 1020, 720, 380, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};


    /**
     * Bonus label callback. It shows bonusArray at the loc carried by the particals, so during the
     * explosions the figure steps down with each exploded tile.
     */
    public void BounsFire(Object sender, Object object) {

        TileValue tv = (TileValue) object;
        B_fire(bonusArray[tv.getP().getLoc()]);

    }

    /**
     * Shows the bonus figure and the remaining count on rows 7 and 8, and moves the "blocks
     * remaining" text so it stays to the right of a one-, two- or three-digit count.
     */
    public void B_fire(int bonusAmount) {
        lblBonus.setVisible(true);
        makePKLabel(bonusAmount, lblBonus_amt_bonus);
        lblBonus_amt_bonus.setVisible(true);
        lblBonus_remaining.setVisible(true);
        lblBonus_remaining_bonus.setVisible(true);
        if (remainingBlock > 99) {
            lblBonus_remaining.setPosition(getPositionObject(CGPoint.ccp(380 - 10, 1024 - ((8 - heightMultiplier) * 60))));
        } else if (remainingBlock > 9) {
            lblBonus_remaining.setPosition(getPositionObject(CGPoint.ccp(340, 1024 - ((8 - heightMultiplier) * 60))));
        } else {
            lblBonus_remaining.setPosition(getPositionObject(CGPoint.ccp(350 - 30, 1024 - ((8 - heightMultiplier) * 60))));
        }

        makePKLabel(remainingBlock, lblBonus_remaining_bonus);


    }

    /**
     * Bonus label update with a figure of 0, used for the tiles after the first nine.
     */
    public void BounsFire1(Object sender, Object object) {


        B_fire(0);


    }

    /**
     * Ends a stage that still has tiles. It awards bonusArray[remainingBlock] at once, then
     * explodes tiles in scan order at 0.2 s intervals: all of them when 1 to 9 remain, otherwise
     * the first nine. The last of these either chains to explodeRemainingBlock2 for the rest or,
     * after 0.1 s, calls restartORend, adding two game-over sounds when the target was missed.
     */
    public void explodeRemainingBlock(Object sender) {
        Log.v("explodeRemainingBlock", "explodeRemainingBlock");
        movingTheScore(bonusArray[remainingBlock]);
        // at most nine of the remaining tiles explode here
        int lastIndex;
        if (remainingBlock > 0 && remainingBlock < 10) {
            lastIndex = remainingBlock - 1;
        } else {
            lastIndex = 8;
        }
        int k = -1;
        float delay = 0.1f;
        for (int m = 0; m < 10; m++) {
            for (int j = 0; j < 10; j++) {

                if (mTileGrid[m][j] > 0) {
                    k++;
                    if (k > lastIndex)
                        break;

                    int tag = (m * 10) + j;
                    int px = (int) getChild(tag).getPosition().x;
                    int py = (int) getChild(tag).getPosition().y;
                    Log.v("explodeRemainingBlock", "mTileGrid[" + m + "][" + j + "]=" + mTileGrid[m][j] + "m:=" + px + "n:=" + py);
                    CCSequence seq = null;

                    particals p1 = new particals(px, py, mTileGrid[m][j], m, j, k);
                    TileValue tv = new TileValue(0.0f, 0.0f, p1);

                    CCCallFuncND hideTile = CCCallFuncND.action(this, "hideTile", p1);


                    // Pitch is 1 + (mDeleteArrayIndex + m) / 20. With the selection cleared by
                    // CheckGameend it follows the column m, from 1.0 at column 0 to 1.45 at column
                    // 9.
                    float f = (mDeleteArrayIndex + m) / 20f;

                    CCCallFuncND playsound = CCCallFuncND.action(this, "playBlastSound", new soundData(1.0f, 1.0f, (1.0f + f)));

                    CCDelayTime timeshot = CCDelayTime.action(0.1f);
                    CCDelayTime actionDelay = CCDelayTime.action(delay);

                    CCCallFuncND particleAction = CCCallFuncND.action(this, "addParticleAction", p1);
                    CCCallFuncND explodeFinished = CCCallFuncND.action(this, "BounsFire", tv);

                    if (lastIndex == k) {
                        if (remainingBlock > 9) {
                            CCCallFuncN explodeRest = CCCallFuncN.action(this, "explodeRemainingBlock2");
                            seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished, timeshot, explodeRest);
                        } else {
                            CCCallFuncND restartORend = CCCallFuncND.action(this, "restartORend", tv);
                            if (TotalLimit >= mCheckScore[level - 2]) {
                                seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished, timeshot, restartORend);
                            } else {
                                seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished,
                                        CCCallFuncN.action(this, "playGameOverSound"), timeshot,
                                        CCCallFuncN.action(this, "playGameOverSound"), restartORend);
                            }
                        }
                    } else if (k < lastIndex) {
                        seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished);
                    }
                    getChild(tag).runAction(seq);
                    delay += 0.2f;


                }

            }
        }
    }

    /**
     * Explodes every tile still on the board, 0.1 s apart, with the bonus label at 0. The tiles
     * hidden by explodeRemainingBlock are already 0 in mTileGrid, because its last sequence calls
     * here only after all the shorter earlier delays have passed.
     */
    public void explodeRemainingBlock2(Object sender) {
        Log.v("explodeRemainingBlock", "explodeRemainingBlock");
        int m;

        // TotalCount locates the last tile, whose sequence ends the stage.
        int TotalCount = 0;
        for (m = 0; m < 10; m++) {
            for (int j = 0; j < 10; j++) {
                if (mTileGrid[m][j] > 0) {
                    TotalCount += 1;
                    Log.v("explodeOuter", "mTileGrid[" + m + "][" + j + "]=" + mTileGrid[m][j]);
                }

            }
        }
        int inx = 0;
        float delay = 0.1f;
        for (m = 0; m < 10; m++) {
            for (int j = 0; j < 10; j++) {

                if (mTileGrid[m][j] > 0) {
                    CCSequence seq = null;


                    int tag = (m * 10) + j;
                    int px = (int) getChild(tag).getPosition().x;
                    int py = (int) getChild(tag).getPosition().y;
                    Log.v("explodeRemainingBlock", "mTileGrid[" + m + "][" + j + "]=" + mTileGrid[m][j] + "m:=" + px + "n:=" + py);
                    particals p1 = new particals(px, py, mTileGrid[m][j], m, j, inx);
                    TileValue tv = new TileValue(0.0f, 0.0f, p1);
                    CCCallFuncND hideTile = CCCallFuncND.action(this, "hideTile", p1);
                    CCDelayTime actionDelay = CCDelayTime.action(delay);
                    float f = (mDeleteArrayIndex + m) / 20f;

                    CCCallFuncND playsound = CCCallFuncND.action(this, "playBlastSound", new soundData(1.0f, 1.0f, (1.0f + f)));

                    CCDelayTime timeshot = CCDelayTime.action(0.1f);

                    CCCallFuncND particleAction = CCCallFuncND.action(this, "addParticleAction", p1);
                    CCCallFuncND explodeFinished = CCCallFuncND.action(this, "BounsFire1", tv);

                    if (TotalCount - 1 == inx) {
                        CCCallFuncND restartORend = CCCallFuncND.action(this, "restartORend", tv);
                        if (TotalLimit >= mCheckScore[level - 2]) {
                            seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished, timeshot, restartORend);
                        } else {
                            seq = CCSequence.actions(actionDelay, hideTile, playsound, particleAction, explodeFinished,
                                    CCCallFuncN.action(this, "playGameOverSound"), timeshot,
                                    CCCallFuncN.action(this, "playGameOverSound"), restartORend);
                        }


                    } else {
                        seq = CCSequence.actions(actionDelay, hideTile, playsound, explodeFinished, particleAction);
                    }
                    getChild(tag).runAction(seq);
                    delay += 0.1f;
                    inx++;

                }

            }
        }
    }

    /**
     * Starts the star burst at the pixel point stored in m and n, using the tile's color.
     */
    public void addParticleAction(Object sender, Object object) {

        particals p1 = (particals) object;
        addParticleEffect(p1.getM(), p1.getN(), p1.getColor(), false, false);
    }

    /**
     * Scatters 16 small star sprites, eight curving left and eight right, each removed when its
     * curve ends. Sprite j takes j * 0.3 s, so the first ends at once, and lands dd * j away on
     * both axes, where dd = 30 + q * j with a random q from 0 to 9. For j = 3 and q = 4, dd is 42
     * and the end point is 126 units sideways and 126 down. Unknown colors use the blue art.
     */
    public void addParticleEffect(int x, int y, int color, boolean param1, boolean param2) {
        Log.v("add partical effect", "x:" + x + "y:" + y + "color:" + color);
        String s = "mbluestars.png";
        if (color == 1) {
            s = "mbluestars.png";
        } else if (color == 2) {
            s = "mgreenstars.png";
        } else if (color == 3) {
            s = "mpinkstars.png";
        } else if (color == 4) {
            s = "mredstar2.png";
        } else if (color == 5) {
            s = "myellowstars.png";
        }
        CGPoint ps, ps1, ps2;
        float dd;
        CCBezierTo act2;
        CCSprite star;
        for (int j = 0; j < 8; j++) {
            Random rnd = new Random();
            int q = rnd.nextInt(10);
            dd = q * j + 30.0f;
            ps = CGPoint.ccp(x, y + dd + rnd.nextInt(50));
            ps1 = CGPoint.ccp(x - dd, y + dd + rnd.nextInt(50));
            ps2 = CGPoint.ccp(x - (dd * j), y - (dd * j));

            CCBezierConfig bezier = new CCBezierConfig();
            bezier.controlPoint_1 = ps;
            bezier.controlPoint_2 = ps1;
            bezier.endPosition = ps2;  // forth point is end point for bezier
            act2 = CCBezierTo.action(j * 0.3f, bezier);
            star = CCSprite.sprite(s);
            setScaleObject(star, "SP");
            star.setPosition(x, y);
            star.stopAllActions();

            addChild(star, this.getZOrder() + 1);

            CCCallFuncN starRemove = CCCallFuncN.action(this, "labelMoveFinished");
            CCSequence hidenode = CCSequence.actions(act2, starRemove);
            star.runAction(hidenode);

        }
        for (int j = 0; j < 8; j++) {
            Random rnd = new Random();
            int q = rnd.nextInt(10);
            dd = q * j + 30.0f;
            ps = CGPoint.ccp(x, y + dd + rnd.nextInt(50));
            ps1 = CGPoint.ccp(x + dd, y + dd + rnd.nextInt(50));
            ps2 = CGPoint.ccp(x + (dd * j), y - (dd * j));

            CCBezierConfig bezier = new CCBezierConfig();
            bezier.controlPoint_1 = ps;
            bezier.controlPoint_2 = ps1;
            bezier.endPosition = ps2;  // forth point is end point for bezier
            act2 = CCBezierTo.action(j * 0.3f, bezier);
            star = CCSprite.sprite(s);
            setScaleObject(star, "SP");
            star.setPosition(x, y);
            star.stopAllActions();
            addChild(star, this.getZOrder() + 1);
            CCCallFuncN starRemove = CCCallFuncN.action(this, "labelMoveFinished");
            CCSequence hidenode = CCSequence.actions(act2, starRemove);
            star.runAction(hidenode);
        }
    }

    public void loadTile(int type) {
        if (type == 0) {
            CCSprite mTile = CCSprite.sprite("a.png");
            mTileArray.add(mTile);
        }
        if (type == 1) {
            CCSprite mTile = CCSprite.sprite("b.png");
            mTileArray.add(mTile);
        }
        if (type == 2) {
            CCSprite mTile = CCSprite.sprite("c.png");
            mTileArray.add(mTile);
        }
    }

    public void initSnakeView() {
        loadTile(0);
        loadTile(1);
        loadTile(2);
    }


    /**
     * Empties the removed cell in both the grid and the sprite, so shiftAnimation and
     * checkEndOfGame2 later see it as a gap.
     */
    public void hideTile(Object sender, Object object) {
        particals p = (particals) object;
        setTile(0, p.getA(), p.getB());
    }

    /**
     * Hides rather than removes, so the popup node can be refilled on the next selection.
     */
    public void hideObject(Object sender) {
        CCNode p = (CCNode) sender;
        p.setVisible(false);

    }

    /**
     * Plays the pop with the gains and pitch carried in soundData. The HomeScreen.IsMute flag is
     * separate from the sound button, which mutes the SoundEngine itself.
     */
    public void playBlastSound(Object sender, Object object) {
        soundData pData = (soundData) object;
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.pop_star);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.pop_star, pData.getLeftgain(), pData.getRightgain(), pData.getPitch());
        }

    }

    public void playExcelentSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.applause);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.applause);
        }

    }

    /**
     * Called on every counter tick, but it plays only when checkStageClear has armed
     * clearstageSoundflag, and it disarms the flag, so the sound plays once per stage clear.
     */
    public void playClearStageSound(Object sender) {
        if (!HomeScreen.IsMute && clearstageSoundflag) {
            clearstageSoundflag = false;
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.clear);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.clear);

        }
    }

    public void playTickSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.score_tick);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.score_tick);
        }
    }

    public void playSelectSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.select);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.select);
        }
    }

    public void playGameOverSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.gameover);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.gameover);
        }
    }

    public void playLandingSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.landing);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.landing);
        }
    }

    public void playSecondRoundSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.round_start);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.round_start);
        }
    }

    public void playIncreasingscoreSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.score_tick);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.score_tick);
        }
    }

    public void playGoodSound(Object sender) {
        if (!HomeScreen.IsMute) {

            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.cheers);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.cheers);
        }
    }

    public void playStageClearSound(Object sender) {
        if (!HomeScreen.IsMute) {
            SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.clear);
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.clear);
        }
    }

    /**
     * Removes the group held in mDeleteArray, and isCheckEndGame blocks new selections until
     * CheckGameend. Tiles go one by one, 0.1 s apart in row order, each hiding, popping, bursting
     * and adding its points. The last tile also shows the total, shifts the board 0.1 s later and
     * checks for the end 1 s after that. A group of one is dropped without any removal.
     */
    public void deleteAssociatedNodes(int xpos, int ypos) {

        isCheckEndGame = true;
        sortingArray();
        int m;
        if (mDeleteArrayIndex == 1) {
            mDeleteArrayIndex = 0;
            mDeleteArray[0][0] = 0;
            mDeleteArray[0][1] = 0;
            return;
        }

        float delay = 0.01f;
        for (m = 0; m < mDeleteArrayIndex; m++) {
            int p = mDeleteArray[m][0];
            int q = mDeleteArray[m][1];
            int color = mTileGrid[p][q];
            // Cells that are already empty are skipped, but m still counts them for loc and pitch.
            if (color <= 0) {
                continue;
            }


            int tag = p * 10 + q;
            int px = (int) getChild(tag).getPosition().x;
            int py = (int) getChild(tag).getPosition().y;
            particals p1 = new particals(px, py, mTileGrid[p][q], p, q, m);
            TileValue tv = new TileValue(xpos, ypos, p1);

            CCCallFuncND hideTile = CCCallFuncND.action(this, "hideTile", p1);
            CCCallFuncND particleAction = CCCallFuncND.action(this, "addParticleAction", p1);
            CCDelayTime tileDelay = CCDelayTime.action(delay);
            CCCallFuncND moveScoretoTop = CCCallFuncND.action(this, "moveScoretoTop", tv);
            // Pitch 1 + (size + m) / 20 rises along the group: a four-tile group plays 1.2, 1.25,
            // 1.3 and 1.35.
            float f = (mDeleteArrayIndex + m) / 20f;
            CCCallFuncND playsound = CCCallFuncND.action(this, "playBlastSound", new soundData(1.0f, 1.0f, (1.0f + f)));
            CCDelayTime timeshot = CCDelayTime.action(0.1f);
            CCDelayTime actionDelay = CCDelayTime.action(1.0f);
            CCSequence seq;
            // the last tile of the group also shifts the board and checks for game end
            if (m == mDeleteArrayIndex - 1) {
                seq = CCSequence.actions(
                        tileDelay,
                        hideTile, playsound, particleAction, moveScoretoTop, CCCallFuncND.action(this, "moveBigScore", tv), timeshot, CCCallFuncND.action(this, "shiftAnimation", tv), actionDelay, CCCallFuncN.action(this, "CheckGameend")
                );
            } else {
                seq = CCSequence.actions(tileDelay, hideTile, playsound, particleAction, moveScoretoTop);
            }

            getChild(tag).runAction(seq);
            delay += 0.10f;

        }


    }

    /**
     * Praise sprites start at the tapped tile gx, gy, float to (300, 700) in 0.9 s and are then
     * removed.
     */
    public void fantasticAnimation() {

        CCSprite mTmpSprite = CCSprite.sprite("fantastic.png");
        setScaleObject(mTmpSprite, "SP");
        StartTile mCurrentTile = getTile(gx, gy);
        mTmpSprite.setPosition(mCurrentTile.getPosition());
        addChild(mTmpSprite);
        CCMoveTo mCCMoveTo1 = CCMoveTo.action(0.9f, getPositionObject(CGPoint.ccp(300, 700)));
        CCCallFuncN mCCCallFunc = CCCallFuncN.action(this, "labelMoveFinished");
        CCSequence mCCSequence = CCSequence.actions(mCCMoveTo1, mCCCallFunc);
        mTmpSprite.runAction(mCCSequence);
    }

    /**
     * Same path as fantasticAnimation with the good art, used for groups of 6 or 7 tiles.
     */
    public void goodAnimation() {

        CCSprite mTmpSprite = CCSprite.sprite("good.png");
        setScaleObject(mTmpSprite, "SP");
        StartTile mCurrentTile = getTile(gx, gy);
        mTmpSprite.setPosition(mCurrentTile.getPosition());
        addChild(mTmpSprite);
        CCMoveTo mCCMoveTo1 = CCMoveTo.action(0.9f, getPositionObject(CGPoint.ccp(300, 700)));
        CCCallFuncN mCCCallFunc = CCCallFuncN.action(this, "labelMoveFinished");
        CCSequence mCCSequence = CCSequence.actions(mCCMoveTo1, mCCCallFunc);
        mTmpSprite.runAction(mCCSequence);
    }

    /**
     * Same path with the excellent art, used for groups of 8 to 10 tiles.
     */
    public void excellentAnimation() {

        CCSprite mTmpSprite = CCSprite.sprite("excellent.png");
        setScaleObject(mTmpSprite, "SP");
        StartTile mCurrentTile = getTile(gx, gy);
        mTmpSprite.setPosition(mCurrentTile.getPosition());
        addChild(mTmpSprite);
        CCMoveTo mCCMoveTo1 = CCMoveTo.action(0.9f, getPositionObject(CGPoint.ccp(300, 700)));
        CCCallFuncN mCCCallFunc = CCCallFuncN.action(this, "labelMoveFinished");
        CCSequence mCCSequence = CCSequence.actions(mCCMoveTo1, mCCCallFunc);
        mTmpSprite.runAction(mCCSequence);
    }

    /**
     * Resets the stage-clear sprite to plain screen scale after its shrinking burst.
     */
    public void fit_to_Scale(Object sender) {
        CCSprite tStartTile = (CCSprite) sender;

        setScaleObject(tStartTile, "SP");
    }

    /**
     * Runs on each counter tick and acts once per stage. When TotalLimit reaches mCheckScore[level
     * - 2], the stage-clear sprite appears large on row 7 above the other children. It blinks
     * while shrinking, is reset to screen scale, waits 0.5 s and slides to its HUD slot on row 4.
     */
    public void checkStageClear(Object sender) {

        if (TotalLimit >= mCheckScore[level - 2] && !clearstageflag) {
            clearstageSoundflag = true;
            lblStageClear.setVisible(true);
            lblStageClear.setPosition(getPositionObject(CGPoint.ccp(300, 1024 - ((7 - heightMultiplier) * 60))));
            lblStageClear.setScale(getLocalValue(15.0f, 0));
            reorderChild(lblStageClear, this.getZOrder() + 1);
            CCCallFuncN call = CCCallFuncN.action(this, "fit_to_Scale");
            CCMoveTo actionMoveTo = CCMoveTo.action(0.2f, getPositionObject(CGPoint.ccp(65, 1024 - ((4 - heightMultiplier) * 60))));

            CCSequence mCCSequence = CCSequence.actions(
                    CCSpawn.actions(
                            CCBlink.action(0.1f, 6),
                            CCScaleBy.action(0.1f, getLocalValue(0.1f, 0))
                    ),
                    call, CCDelayTime.action(0.5f), actionMoveTo
            );
            lblStageClear.runAction(mCCSequence);
            clearstageflag = true;
        }
    }

    /**
     * Removes the lite-stop label and opens AlertShowAck.
     */
    public void goToAlert(Object sender) {
        CCLabel p = (CCLabel) sender;
        p.stopAllActions();
        removeChild(p, true);
        Intent intent = new Intent(CCDirector.sharedDirector().getActivity(), AlertShowAck.class);
        CCDirector.sharedDirector().getActivity().startActivity(intent);

    }

    /**
     * Tears the layer down after the game-over label: it stops actions, runs cleanup, removes all
     * children and starts HomeScreen.
     */
    public void goBackToMenu(Object sender) {


        CCLabel p = (CCLabel) sender;
        p.stopAllActions();
        removeChild(p.getTag(), true);
        stopAllActions();
        cleanup();
        removeAllChildren(true);

        Intent intent = new Intent(CCDirector.sharedDirector().getActivity(), HomeScreen.class);
        CCDirector.sharedDirector().getActivity().startActivity(intent);


    }


    /**
     * Sets mScoreArray[n - 1] = 5n² for n from 1 to 89, so groups of 1, 2 and 3 tiles map to 5, 20
     * and 45; the last slot stays 0.
     */
    public void setScore() {
        mScoreArray = new int[90];
        for (int i = 1; i < 90; i++) {
            mScoreArray[i - 1] = (i * 5) * i;
            Log.v("Score::", mScoreArray[i - 1] + "");
        }

    }

    int xx = 0;
    CCNode lblLatestScore_node;
    PKLabel lblLatestScore_block;
    CCNode lblLatestScore_block_node;
    PKLabel lblLatestScore_point;
    CCNode lblLatestScore_point_node;
    CCLabel lblLatestScore_e;
    int[] mScoreArray;
    /**
     * Cumulative score needed to clear each of the 28 stages; stage n reads entry n - 1. Totals
     * never reset, so stage 2 needs 3000 points in all, not 3000 more.
     */
    int[] mCheckScore = {1000, 3000, 5000, 8000, 10000, 13000, 15000, 17000, 20000, 24000, 28000, 32000, 36000,
            40000, 44000, 48000, 52000, 56000, 60000, 64000, 69000, 75000, 82000, 90000, 98000, 108000, 120000,
            150000};

    /**
     * Announces a stage and then draws its board. It updates the stage and target figures and
     * slides "STAGE n" in from x 650 to the middle and out to -400 over 4.7 s. The target line
     * takes the same 4.7 s, and only its end calls initDraw or reDraw, so the tiles fall after
     * both labels finish. level must still equal the stage number here, because the target comes
     * from mCheckScore[level - 1].
     */
    public void showLevelChangeanimation(boolean param) {
        lblStageClear.setVisible(false);
        target = mCheckScore[level - 1];
        makePKLayer(level, lblLevelval, lblLevelValue_node);
        makePKLayer(target, targetValue, lblTargetValue_node);
        CCLabel lb = CCLabel.makeLabel("STAGE " + level, "jointbypizzadude.ttf", 50);
        lb.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lb, "CL");
        lb.setPosition(getPositionObject(CGPoint.ccp(650, 1024 - ((5 - heightMultiplier) * 60))));
        addChild(lb);
        CCCallFuncN playsound = CCCallFuncN.action(this, "playSecondRoundSound");
        playSecondRoundSound(this);
        CCMoveTo mCCMoveToA = CCMoveTo.action(0.7f, getPositionObject(CGPoint.ccp(300, 1024 - ((5 - heightMultiplier) * 60))));
        CCMoveTo mCCMoveToB = CCMoveTo.action(2.5f, getPositionObject(CGPoint.ccp(300, 1024 - ((5 - heightMultiplier) * 60))));
        CCMoveTo mCCMoveToC = CCMoveTo.action(1.5f, getPositionObject(CGPoint.ccp(-400, 1024 - ((5 - heightMultiplier) * 60))));
        CCCallFuncN call = CCCallFuncN.action(this, "labelMoveFinished");
        // The round sound has already played above; stages after the first also queue it as the
        // label starts moving.
        CCSequence mCCSequence = level >= 2 ? CCSequence.actions(playsound, mCCMoveToA, mCCMoveToB, mCCMoveToC, call) : CCSequence.actions(mCCMoveToA, mCCMoveToB, mCCMoveToC, call);
        lb.runAction(mCCSequence);

        CCLabel lb1 = CCLabel.makeLabel("Your target score is " + mCheckScore[level - 1], "jointbypizzadude.ttf", 40);
        lb1.setColor(ccColor3B.ccc3(255, 255, 255));
        setScaleObject(lb1, "CL");
        lb1.setPosition(getPositionObject(CGPoint.ccp(650, 1024 - ((6 - heightMultiplier) * 60))));
        addChild(lb1);
        mCCMoveToA = CCMoveTo.action(1, getPositionObject(CGPoint.ccp(550, 1024 - ((6 - heightMultiplier) * 60))));
        mCCMoveToB = CCMoveTo.action(0.7f, getPositionObject(CGPoint.ccp(300, 1024 - ((6 - heightMultiplier) * 60))));
        mCCMoveToC = CCMoveTo.action(1.5f, getPositionObject(CGPoint.ccp(300, 1024 - ((6 - heightMultiplier) * 60))));
        CCMoveTo actionMoveToD = CCMoveTo.action(1.5f, getPositionObject(CGPoint.ccp(-400, 1024 - ((6 - heightMultiplier) * 60))));
        // true re-textures the existing tile sprites; false creates new ones.
        CCCallFuncN labelFinish = CCCallFuncN.action(this, param ? "reDraw" : "initDraw");

        CCSequence mCCSequence2 = CCSequence.actions(mCCMoveToA, mCCMoveToB, mCCMoveToC, actionMoveToD, labelFinish, call);
        lb1.runAction(mCCSequence2);
        CCBlink blink = CCBlink.action(3.0f, 6);
        targetValue.runAction(blink);
    }

    public void initDraw(Object sender) {
        toDraw(false);
    }

    public void reDraw(Object sender) {
        toDraw(true);
    }

    public void StartClicked(Object sender) {
        isStartClicked = true;
    }

    /**
     * Height of the system navigation bar in pixels from the android dimen resource, or 0 when
     * that resource is missing; toDraw only logs it.
     */
    public int getNavigationHeight() {
        Resources resources = CCDirector.sharedDirector().getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Places the 100 tiles with a falling entry. For cell size s, cell (m, n) ends centred at (m *
     * s + s/2, n * s + s/2), so m is the column; xpos carries the row and ypos the column. Each
     * tile starts chngpos pixels higher and falls over dx seconds, with dx growing by 0.007 per
     * tile. The first tile takes 0.2 s and (9, 9) about 0.893 s, so it lands last, and its
     * StartClicked opens the board to taps.
     */
    public void toDraw(boolean isRestart) {

        float dx = 0.2f;

        ypos = mTileSizeX / 2;
        for (int m = 0; m < mXTileCount; m++) {

            pos = false;
            Log.v("heightValue", getNavigationHeight() + "");
            xpos = mTileSizeX / 2;
            if (yposbool) {
                ypos += mTileSizeY;
            }
            yposbool = true;
            for (int n = 0; n < 10; n++) {
                if (pos) {
                    xpos += mTileSizeX;
                }
                pos = true;
                int color = mTileGrid[m][n];


                Log.v("onDraw", "mTileGrid[" + m + "][" + n + "]=" + mTileGrid[m][n] + "m:=" + m + "n:=" + n);

                StartTile mStartTile;
                if (!isRestart) {
                    mStartTile = getTile(color);
                } else {
                    mStartTile = getTile(m, n);
                }
                if (mStartTile != null) {

                    if (isRestart) {
                        setTile(color, m, n);
                    } else {
                        setScaleObject(mStartTile, "MMM");
                    }
                    mStartTile.setVisited(false);
                    mStartTile.setPosition(CGPoint.ccp(ypos, xpos + chngpos));
                    // The tag ties this sprite to mTileGrid[m][n]; everywhere else the code finds
                    // it with getChild(m * 10 + n).
                    mStartTile.setTag((m * 10) + n);
                    addChild(mStartTile);
                    CCMoveTo actionMoveTo = CCMoveTo.action(dx, CGPoint.ccp(ypos, xpos));
                    CCCallFuncN playsound = CCCallFuncN.action(this, "playLandingSound");
                    CCCallFuncN call = CCCallFuncN.action(this, "stopAnimationTile");
                    CCCallFuncN callStart = CCCallFuncN.action(this, "StartClicked");
                    dx += 0.007;
                    if (m == 9 && n == 9) {
                        CCSequence mCCSequence = CCSequence.actions(actionMoveTo, playsound, call, callStart);
                        mStartTile.runAction(mCCSequence);
                    } else {
                        CCSequence mCCSequence = CCSequence.actions(actionMoveTo, playsound, call);
                        mStartTile.runAction(mCCSequence);
                    }
                }
            }
        }


    }

    public void stopAnimationTile(Object sender) {
        StartTile tStartTile = (StartTile) (sender);
        tStartTile.stopAllActions();
    }

    /**
     * Each no-argument Handler binds to the Looper of the thread that constructs the layer;
     * Do_onDraw draws a fresh board for the layer in msg.obj.
     */
    class Do_onDraw extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
            mGameLogic.toDraw(false);
        }
    }

    class Do_goBackToMenu extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
        }
    }

    class Do_movingTheScore extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
        }
    }

    /**
     * Runs updateanimateScore for the layer in msg.obj.
     */
    class Do_updateanimateScore extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
            mGameLogic.updateanimateScore();
        }
    }

    class Do_updateScore extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
        }
    }

    /**
     * Expects a CombinedObject whose bycall is the layer and whose passcall is the color,x,y
     * string.
     */
    class Do_setAnimationvalue extends Handler {
        public void handleMessage(Message msg) {

            CombinedObject mGameObjectwithParam = (CombinedObject) msg.obj;
            String value = (String) mGameObjectwithParam.passcall;
            GameLayer mGameObject = (GameLayer) mGameObjectwithParam.bycall;
            mGameObject.setAnimationvalue(value);
        }
    }

    class Do_particleEffects extends Handler {
        public void handleMessage(Message msg) {

            CombinedObject mGameObjectwithParam = (CombinedObject) msg.obj;
            String value = (String) mGameObjectwithParam.passcall;
            GameLayer mGameObject = (GameLayer) mGameObjectwithParam.bycall;
            mGameObject.particleEffects(value);
        }
    }

    class Do_updateBonus extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;

        }
    }

    class Do_rotateGameover extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;

        }
    }

    class Do_explodeRemainingBlock extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;

        }
    }

    /**
     * Removes the nextStage label through releasingLabel.
     */
    class Do_releasingLabel extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;
            mGameLogic.releasingLabel();

        }
    }

    class Do_updateLabel extends Handler {

        public void handleMessage(Message msg) {
            GameLayer mGameLogic = (GameLayer) msg.obj;


        }
    }

    /**
     * HighScore mirrors the stored hscore value. HighScorePreference and edit are reused for both
     * the hsp and soundoff files, so each use reopens the file it needs.
     */
    public long HighScore;
    SharedPreferences HighScorePreference;
    SharedPreferences.Editor edit;

    {
        // The instance initializer runs before the constructor body, so the handlers and messages
        // exist before any callback can use them.
        myHandler_onDraw = new Do_onDraw();
        myHandler_goBackToMenu = new Do_goBackToMenu();
        myHandler_movingTheScore = new Do_movingTheScore();
        myHandler_updateanimateScore = new Do_updateanimateScore();
        myHandler_updateScore = new Do_updateScore();
        myHandler_setAnimationvalue = new Do_setAnimationvalue();
        myHandler_particleEffects = new Do_particleEffects();
        myHandler_updateBonus = new Do_updateBonus();
        myHandler_rotateGameover = new Do_rotateGameover();
        myHandler_explodeRemainingBlock = new Do_explodeRemainingBlock();
        myHandler_releasingLabel = new Do_releasingLabel();
        myHandler_updateLabel = new Do_updateLabel();
        mRunner = new Message();
        mRunnerObjectwithParams = new Message();
    }

    /**
     * globalIsp carries rotateGameover's param to gameOverEnable, which may run later from a
     * dialog or ad callback.
     */
    Boolean globalIsp = false, interAdDisplayed = false;

    /**
     * Left gain, right gain and pitch passed to SoundEngine.playEffect through a CCCallFuncND.
     */
    class soundData {
        float leftgain;
        float rightgain;
        float pitch;

        public soundData(float leftgain, float rightgain, float pitch) {
            this.leftgain = leftgain;
            this.rightgain = rightgain;
            this.pitch = pitch;
        }

        public float getLeftgain() {
            return leftgain;
        }

        public void setLeftgain(float leftgain) {
            this.leftgain = leftgain;
        }

        public float getRightgain() {
            return rightgain;
        }

        public void setRightgain(float rightgain) {
            this.rightgain = rightgain;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }
    }

    /**
     * Per-tile data passed through CCCallFuncND. a and b are the grid cell, color is its color and
     * loc is the tile's index in the removal order. m and n hold whatever position the caller
     * supplies: the sprite's pixel point for removals and explosions, and the grid cell in
     * shiftAnimation.
     */
    class particals {
        int m;
        int n;
        int color;
        int a;
        int b;
        int loc;

        public particals(int m, int n, int color, int a, int b, int loc) {
            this.m = m;
            this.n = n;
            this.color = color;
            this.a = a;
            this.b = b;
            this.loc = loc;
        }

        public int getLoc() {
            return loc;
        }

        public void setLoc(int loc) {
            this.loc = loc;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }
    }

    /**
     * A tap point plus a particals, handed to the score and bonus callbacks.
     */
    class TileValue {
        float x;
        float y;
        particals p;

        public particals getP() {
            return p;
        }

        public void setP(particals p) {
            this.p = p;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public TileValue(float x, float y, particals p) {
            this.x = x;
            this.y = y;
            this.p = p;
        }
    }

    /**
     * Pairs the target layer (bycall) with an argument (passcall) for handlers that need both.
     */
    class CombinedObject {

        Object bycall;
        Object passcall;

        public CombinedObject(Object values, Object Values1) {
            this.bycall = values;
            this.passcall = Values1;
        }

    }
}
