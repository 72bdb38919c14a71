package unnamed;

import com.cybevan.hotdogbundled.core.BundledMIDlet;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
    private static int screenWidth = 320;
    private static boolean soundOn = true;
    private static int rowHeight = 23;
    private static int panelTop = 105;
    private static int colorTan = 10190419;
    private static int colorRust = 8072448;
    private static int colorYellow = 16773632;
    private static int colorWhite = 16777215;
    private static int colorAmber = 16762624;
    private static int colorTeal = 3041400;
    private static int colorDarkGray = 3485228;
    private SoundPlayer soundPlayer;
    private MenuEntry[] stages;
    private Slot[] generals;
    private Slot[] chosenGenerals;
    private Flag[] achievements;
    private static int betCost = 100;
    private static int animLimit = 10;
    /**
     * The bet chosen on stage 40, held in 100..1000 in steps of 100.
     */
    private static int clampedValue = 100;
    /**
     * The highest bet allowed without going to the top-up screen.
     */
    private static int timeLimit = 1000;
    private static int stage = 5;
    private static int previousStage = 9;
    private static Image background;
    private int bonus1;
    private int bonus2;
    private int bonus3;
    private int bonus4;
    private int buyTarget;
    private String statusText;
    private String hintText;
    private static int skillGain2 = 5;
    private static int skillGain3 = 5;
    private static int dayBonus = 3;
    private static int peekBonus = 5;
    /**
     * The stage that Back returns to from stage 62.
     */
    private static int paymentBackStage = 0;
    private static int sfxTrack = 1;
    private boolean gameOver;
    private boolean loaded;
    private boolean canSkip;
    private boolean inGame;
    private boolean handDone;
    private boolean canSwap;
    private boolean canDraw;
    private boolean busy;
    private boolean exitRequested;
    private int gamesPlayed;
    private int paymentTimer;
    private static int menuSel;
    private static int stageIndex;
    private static int continueChoice;
    private static int killCount;
    private static int coinCount;
    private static int actionSel;
    private static int bonusTimer;
    private static int mainMenuIndex;
    private static int dirTag;
    private static int hoverTab;
    private static int choiceSel;
    private int returnStage;
    private int leftIndex;
    private int rightIndex;
    private int selectedPlayer;
    private int blinkTimer;
    private int pendingState;
    private int stageScore;
    private int maxFocus;
    private int focusIndex;
    private static int betFrame = 0;
    private static int unlockedCount;
    private static int activeCount;
    private static int chosenCount;
    private static int languageIndex;
    private static int hasBonusSlots;
    private static int selectionStep;
    private static int cost;
    private static int bestTime;
    private static int dealFrame;
    private static int heroAnimTimer;
    private static int slideDirection;
    private static int loadPhase = 0;
    private static int transitionFrame = 0;
    private static int continueMode = 0;
    private static int restoreLevel = 0;
    private static int fireCooldown = 0;
    private static int[] goldMode = new int[4];
    private static int[] counts = new int[8];
    private int activeRow;
    private int chain;
    private int cooldownTimer;
    private int actionFlag;
    private int cornerPosition;
    private int experience;
    private int bitmask;
    private int cursor;
    private int autoMode;
    private int cursorIndex;
    private int cardSel;
    private int[] itemPrices;
    private int[] bonuses;
    private int[] drawCounts;
    private int[] discardCounts;
    private Vector discardPile2;
    private Vector bagItems;
    private Vector labels;
    private Vector discardPile;
    private Vector[] handPiles;
    private Vector[] handCards;
    private Vector[] bottomCards;
    private String[] flags;
    private String[] codeList;
    /**
     * Soft-key codes. Both signs are matched in keyPressed, so keys that report positive codes
     * work too.
     */
    private static int keySelect = -6;
    private static int keyBack = -7;

    /**
     * Handles one key press as a step of the screen state machine held in stage. Each case reads
     * the key, may change stage and the game state, and either breaks or returns early. Nothing
     * after the switch runs, so an early return changes no behaviour.
     */
    public final void keyPressed(int keyCode) {
        // -99 means no game action. Soft keys and digit keys keep this value, so a case that tests
        // the action never matches them; those keys must be tested by keyCode.
        int action = -99;
        // soft keys and number keys are handled by their codes, all other keys by game action
        if (keyCode == keyBack || keyCode == (-keyBack) || keyCode == keySelect || keyCode == (-keySelect)
                || keyCode == '0' || keyCode == '1' || keyCode == '2' || keyCode == '3' || keyCode == '4'
                || keyCode == '5' || keyCode == '6' || keyCode == '7' || keyCode == '8' || keyCode == '9') {
        } else {
            action = getGameAction(keyCode);
        }
        switch (stage) {
        case 7:
            if (loaded) {
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = 0;
                }
                transitionFrame = 0;
                stage = 9;
                background = null;
            }
            break;

        case 8:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                enableSound();
                soundPlayer.play(1);
                stage = 7;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                disableSound();
                soundPlayer.stop();
                stage = 7;
            }
            break;

        case 9:
            if (action == Canvas.UP) {
                if (mainMenuIndex == 0) {
                    mainMenuIndex = 3;
                } else {
                    --mainMenuIndex;
                }
            } else if (action == Canvas.DOWN) {
                if (mainMenuIndex == 3) {
                    mainMenuIndex = 0;
                } else {
                    ++mainMenuIndex;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 15;

            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                if (mainMenuIndex == 0) {
                    gameOver = BundledMIDlet.a(0);
                    if (gameOver) {
                        if (gamesPlayed < 1) {
                            if (hasBonusSlots == 0) {
                                stage = 39;
                            } else {
                                stage = 47;

                            }
                        } else {
                            continueMode = 0;
                            stage = 51;

                        }
                    } else {
                        if (hasBonusSlots == 0) {
                            stage = 39;
                        } else {
                            stage = 47;
                        }
                    }
                } else if (mainMenuIndex == 1) {
                    stage = 46;

                } else if (mainMenuIndex == 2) {
                    stage = 23;

                } else if (mainMenuIndex == 3) {
                    stage = 24;

                }
            }
            break;

        case 10:
            // busy is set after a rejected play. The next key, whatever it is, only unmarks every
            // card ("82") and is then consumed, so the player sees the selection cleared before
            // acting again.
            if (busy) {
                busy = false;
                for (int i = 0; i < handCards[0].size(); i++) {
                    labels.setElementAt("82", i);
                }
                return;
            }
            if (activeRow == 1) {
                if (keyCode == keyBack || keyCode == (-keyBack)) {
                    previousStage = stage;
                    stage = 22;

                } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                    // Select only plays when at least one card is marked. With nothing marked it
                    // may pass instead, in the branch further below.
                    if (!hasNoMarkedCard()) {
                        // chain == 0 means this player leads, so any hand that scores is allowed
                        // and nothing has to be beaten.
                        if (chain == 0) {
                            for (int i = 0; i < handCards[0].size(); i++) {
                                if (Integer.parseInt((String) labels.elementAt(i)) == 77) {
                                    discardPile.addElement((Card) handCards[0].elementAt(i));
                                }
                            }
                            // A score of 0 means the marked cards form no valid hand. The play is
                            // undone and busy is set, so the next key clears the marks.
                            if (CardUtil.scoreHand(discardPile) == 0) {
                                discardPile.removeAllElements();
                                stage = 10;
                                busy = true;
                                cardSel = 0;
                                return;
                            } else {
                                // For each played card, its label is removed at the card's index
                                // before the card itself leaves handCards[0]. The index comes from
                                // the card's position, so reversing these two steps would look up
                                // -1 or the wrong slot and leave labels and cards out of step.
                                for (int i = 0; i < discardPile.size(); i++) {
                                    handPiles[0].addElement((Card) discardPile.elementAt(i));
                                    labels.removeElementAt(handCards[0].indexOf((Card) discardPile.elementAt(i)));
                                    handCards[0].removeElement((Card) discardPile.elementAt(i));
                                }
                                stage = 14;
                                handDone = false;
                                queueTip(0, 10, 2);
                            }
                        }
                        else if ((activeRow == 1) && (canSwap && canDraw)) {
                            discardPile.removeAllElements();
                            handPiles[0].removeAllElements();
                            for (int i = 0; i < handCards[0].size(); i++) {
                                if (Integer.parseInt((String) labels.elementAt(i)) == 77) {
                                    discardPile.addElement((Card) handCards[0].elementAt(i));
                                }
                            }

                            if (CardUtil.scoreHand(discardPile) == 0) {
                                discardPile.removeAllElements();
                                stage = 10;
                                busy = true;
                                cardSel = 0;
                                return;
                            } else {
                                for (int i = 0; i < discardPile.size(); i++) {
                                    handPiles[0].addElement((Card) discardPile.elementAt(i));
                                    labels.removeElementAt(handCards[0].indexOf((Card) discardPile.elementAt(i)));
                                    handCards[0].removeElement((Card) discardPile.elementAt(i));
                                }
                                stage = 14;
                                handDone = false;
                                queueTip(0, 10, 2);
                            }
                        } else {

                            // Otherwise the marked cards must beat the cards on discardPile. They
                            // are gathered in temp first, so discardPile stays intact for the
                            // canExchange comparison.
                            Vector temp = new Vector();
                            for (int i = 0; i < handCards[0].size(); i++) {
                                if (Integer.parseInt((String) labels.elementAt(i)) == 77) {
                                    temp.addElement((Card) handCards[0].elementAt(i));
                                }
                            }
                            if (CardUtil.scoreHand(temp) == 0) {
                                temp.removeAllElements();
                                stage = 10;
                                busy = true;
                                cardSel = 0;
                                return;
                            }

                            // Only a hand that canExchange accepts over discardPile replaces the
                            // piles. A valid but weaker hand is rejected like an invalid one.
                            if (CardUtil.canExchange(discardPile, temp)) {

                                handPiles[0].removeAllElements();
                                discardPile.removeAllElements();
                                for (int i = 0; i < temp.size(); i++) {
                                    handPiles[0].addElement((Card) temp.elementAt(i));
                                    discardPile.addElement((Card) temp.elementAt(i));
                                    // discardPile.elementAt(i) is the card from temp added just
                                    // above, so each marked card is taken out of the hand, with
                                    // its label, in the same pass.
                                    labels.removeElementAt(handCards[0].indexOf((Card) discardPile.elementAt(i)));
                                    handCards[0].removeElement((Card) discardPile.elementAt(i));
                                }

                            } else {
                                busy = true;
                                stage = 10;
                                cardSel = 0;
                                return;
                            }
                            stage = 14;
                            handDone = false;
                            queueTip(0, 10, 2);

                        }
                    } else if (chain != 0 && !(canSwap && canDraw)) {
                        handDone = true;
                        stage = 14;
                        ++drawCounts[0];
                        queueTip(0, 10, 3);
                    }
                } else if ((keyCode == Canvas.KEY_NUM4) || (action == Canvas.LEFT)) {

                    // The cursor wraps over the hand. With an empty hand it becomes -1, so later
                    // labels/handCards access at the cursor assumes a non-empty hand.
                    --cursor;
                    if (cursor < 0) {
                        cursor = handCards[0].size() - 1;
                    }
                } else if ((keyCode == Canvas.KEY_NUM6) || (action == Canvas.RIGHT)) {

                    ++cursor;
                    if (cursor > handCards[0].size() - 1) {
                        cursor = 0;
                    }
                } else if ((keyCode == Canvas.KEY_NUM2) || (action == Canvas.UP)) {
                    // "77" marks a card as picked, "82" as not picked
                    labels.setElementAt("77", cursor);
                } else if ((keyCode == Canvas.KEY_NUM8) || (action == Canvas.DOWN)) {
                    labels.setElementAt("82", cursor);
                } else if ((keyCode == Canvas.KEY_NUM5) || (action == Canvas.FIRE)) {
                    if (Integer.parseInt((String) labels.elementAt(cursor)) == 77) {
                        labels.setElementAt("82", cursor);
                    } else {
                        labels.setElementAt("77", cursor);
                    }
                } else if (keyCode == Canvas.KEY_NUM0) {

                    if (autoMode == 0) {
                        autoMode = 1;
                    } else {
                        autoMode = 0;
                    }
                } else if (keyCode == Canvas.KEY_STAR) {
                    // Star opens the skill screen, 49. cost and bestTime are preset from the
                    // current killCount so that screen shows the selected skill straight away.
                    // This preset maps index 1 to 8, unlike case 49, which maps it to 6.
                    stage = 49;
                    if (killCount == 0) {
                        cost = betCost;
                        bestTime = 7;
                    } else if (killCount == 1) {
                        cost = betCost;
                        bestTime = 8;
                    } else {
                        cost = betCost;
                        bestTime = 9;
                    }
                }

            }
            break;

        case 12:

            // Any key ends stage 12, plays track 3 and marks Progress as complete.
            stage = 13;
            soundPlayer.play(3);
            Progress.percent = 100;
            break;

        case 13:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Leaving the result screen resets every per-round field before choosing the next
                // screen. codeList must hold at least 20 entries, because labels is refilled from
                // its first 20.
                saveStats();
                focusIndex = 0;
                handPiles[0].removeAllElements();
                handPiles[1].removeAllElements();
                handPiles[2].removeAllElements();
                discardPile.removeAllElements();
                discardPile2.removeAllElements();
                handCards[0].removeAllElements();
                handCards[1].removeAllElements();
                handCards[2].removeAllElements();
                labels.removeAllElements();
                for (int i = 0; i < 20; i++) {
                    labels.addElement(codeList[i]);
                }
                cardSel = 0;
                cursor = 0;
                handDone = true;
                canSwap = true;
                canDraw = true;
                drawCounts[0] = 0;
                drawCounts[1] = 0;
                drawCounts[2] = 0;
                busy = false;
                inGame = false;
                cursorIndex = 0;
                discardCounts[0] = 0;
                discardCounts[1] = 0;
                discardCounts[2] = 0;
                // Exactly one of the four flags is "Y". Case 17 finds and moves it with reference
                // comparison, so only the literals "Y" and "N" may ever be stored here.
                flags[0] = "Y";
                flags[1] = "N";
                flags[2] = "N";
                flags[3] = "N";
                cornerPosition = 0;
                experience = 0;
                bitmask = 1;
                exitRequested = false;
                itemPrices[0] = 0;
                itemPrices[1] = 0;
                itemPrices[2] = 0;
                bonuses[0] = 0;
                bonuses[1] = 0;
                bonuses[2] = 0;
                cooldownTimer = 0;
                // Reaching the stage's height with stageScore wins the stage and goes to the
                // transition screen with loadPhase 3. Otherwise the bet is re-clamped and the bet
                // screen, 40, is shown again from frame 0.
                if (stageScore >= stages[stageIndex].height) {
                    loadPhase = 3;
                    stage = 36;
                    soundPlayer.play(2);
                } else {
                    clampValue();
                    stage = 40;
                    soundPlayer.play(4);
                    betFrame = 0;

                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;

            }
            break;

        case 17:

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
                // actionSel cycles over 0..3. After a decrement only the < 0 branch can fire; the
                // > 3 branch only repairs a value that was already out of range.
                if (--actionSel < 0) {
                    actionSel = 3;
                } else if (actionSel > 3) {
                    actionSel = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM8
                    || action == Canvas.DOWN) {
                if (++actionSel < 0) {
                    actionSel = 3;
                } else if (actionSel > 3) {
                    actionSel = 0;
                }
            }

            if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                // The selection is recorded as the index of the "Y" flag before any movement
                // below. Select and direction keys never arrive together, so the two blocks do not
                // interfere.
                String k = null;
                for (int i = 0; i < 4; i++) {
                    // This compares references with ==. It works only because flags hold the same
                    // "Y"/"N" literals assigned in this class.
                    if ((k = flags[i]) == "Y") {
                        discardCounts[0] = i;
                        break;
                    }
                }

                actionSel = 0;
                stage = 18;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            }

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
                String k = null;
                // The single "Y" moves one step with wrap, for example from 0 to 3 on LEFT. The
                // break is needed because i has been changed inside the loop, and going on would
                // move the flag again.
                for (int i = 0; i < 4; i++) {
                    if ((k = flags[i]) == "Y") {
                        flags[i] = "N";
                        if (--i < 0) {
                            i = 3;
                        }
                        flags[i] = "Y";
                        break;
                    }
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM8
                    || action == Canvas.DOWN) {
                String k = null;
                for (int i = 0; i < 4; i++) {
                    if ((k = flags[i]) == "Y") {
                        flags[i] = "N";
                        if (++i > 3) {
                            i = 0;
                        }
                        flags[i] = "Y";
                        break;
                    }
                }
            }

            break;

        case 20:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Select in stage 20 only starts an 18-frame cooldown; the stage change is left to
                // the timer.
                cooldownTimer = 18;
            }
            break;

        case 22:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
                // dirTag cycles over the three pause-menu entries 0..2.
                if (--dirTag < 0) {
                    dirTag = 2;
                } else if (dirTag > 2) {
                    dirTag = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM8
                    || action == Canvas.DOWN) {
                if (++dirTag < 0) {
                    dirTag = 2;
                } else if (dirTag > 2) {
                    dirTag = 0;
                }
            }

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                // The pause menu, 22, always returns to previousStage. Every caller must set
                // previousStage before entering 22, as the cases here do.
                stage = previousStage;
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                if (dirTag == 0) {
                    stage = previousStage;

                } else if (dirTag == 1) {
                    stage = 37;

                } else if (dirTag == 2) {
                    stage = 48;
                }
            }
            break;

        case 23:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--hoverTab < 0) {
                    hoverTab = 1;
                } else if (hoverTab > 1) {
                    hoverTab = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++hoverTab < 0) {
                    hoverTab = 1;
                } else if (hoverTab > 1) {
                    hoverTab = 0;
                }
            }
            // The sound setting is applied on every key in this stage, not only when it changes,
            // so each key press restarts track 1 while sound is on.
            if (hoverTab == 0) {
                enableSound();
                soundPlayer.play(1);
            } else if (hoverTab == 1) {
                disableSound();
                soundPlayer.stop();
            }

            if (keyCode == keySelect || keyCode == (-keySelect)) {
                stage = 9;
                soundPlayer.play(1);
            }
            break;

        case 24:
            if (action == Canvas.UP) {
                if (choiceSel == 0) {
                    choiceSel = 2;
                } else {
                    --choiceSel;
                }
            } else if (action == Canvas.DOWN) {
                if (choiceSel == 2) {
                    choiceSel = 0;
                } else {
                    ++choiceSel;
                }
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                if (choiceSel == 0) {
                    stage = 41;

                } else if (choiceSel == 1) {
                    stage = 42;

                } else if (choiceSel == 2) {
                    stage = 43;

                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                soundPlayer.play(1);
            }
            break;

        case 27:
            // Once three generals are chosen, any key starts the stage. It loads with loadPhase 0
            // and seeds stageScore from the stage's width.
            if (chosenCount == 3) {
                loadPhase = 0;
                stage = 36;
                soundPlayer.play(4);
                recomputeTotals();
                stageScore = stages[stageIndex].width;
                return;
            }

            if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                ++bonusTimer;
                slideDirection = 2;
                stage = 28;
            } else if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                --bonusTimer;
                slideDirection = 1;
                stage = 28;
            }

            // bonusTimer wraps over the generals array, e.g. -1 becomes generals.length - 1.
            if (bonusTimer < 0) {
                bonusTimer = generals.length - 1;
            } else if (bonusTimer > generals.length - 1) {
                bonusTimer = 0;
            }

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 39;
                soundPlayer.play(4);
                return;

            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                // Only an unlocked, unselected general is added. chosenCount cannot pass 3,
                // because the next key after the third pick starts the stage.
                if (generals[bonusTimer].unlocked && (!generals[bonusTimer].selected)) {
                    chosenGenerals[chosenCount] = generals[bonusTimer];
                    generals[bonusTimer].selected = true;
                    ++chosenCount;
                    slideDirection = 0;
                    stage = 28;
                } else if (generals[bonusTimer].selected) {
                    // A selected general is removed by shifting the later picks left. The old last
                    // slot keeps a stale reference, but it lies at or beyond chosenCount and is
                    // not read.
                    for (int i = 0; i < chosenCount; i++) {
                        if (chosenGenerals[i].id == generals[bonusTimer].id) {
                            for (int j = i + 1; j < chosenCount; j++) {
                                chosenGenerals[j - 1] = chosenGenerals[j];
                            }
                            generals[bonusTimer].selected = false;
                            --chosenCount;
                            return;
                        }
                    }
                } else if (!generals[bonusTimer].unlocked) {
                    stage = 29;
                }
            }
            break;

        case 28:
            // Any key during the slide animation skips it by setting the hero timer to 5.
            heroAnimTimer = 5;
            break;

        case 29:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 27;
                soundPlayer.play(4);
                return;

            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Select on the locked-general screen hands over to the pending flow (29, 53, 1)
                // and restarts the payment timer.
                setPendingState(29, 53, 1);
                paymentTimer = 0;
            }
            break;

        case 30:

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {

                if (--menuSel < 0) {
                    menuSel = 2;
                } else if (menuSel > 2) {
                    menuSel = 0;
                }

            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM8
                    || action == Canvas.DOWN) {

                if (++menuSel < 0) {
                    menuSel = 2;
                } else if (menuSel > 2) {
                    menuSel = 0;
                }
            }

            if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {

                // killCount is forced to 1 here so the texts prepared for a refused swap match the
                // skill at index 1. They are set before the count is checked so that stage 59 can
                // show them.
                killCount = 1;
                statusText = "\u4e7e\u5764\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u4e7e\u5764\u53ef\u4ee5\u5728\u51fa\u724c\u524d\u8ddf\u7535\u8111\u7684\u724c\u4e92\u6362!";
                hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u4e7e\u5764\u6280\u80fd\n\u6b21\u6570+" + skillGain2 + "!";
                if (menuSel == 0) {
                    if (bonus1 > 0) {
                        soundPlayer.play(5);
                        --bonus1;
                        saveBonuses();
                        // The whole hand Vectors are swapped by reference, with bottomCards[0] as
                        // the temporary. One use of bonus1 is spent and saved first.
                        bottomCards[0] = handCards[0];
                        handCards[0] = handCards[1];
                        handCards[1] = bottomCards[0];
                        System.out.println("\u8ddf\u4e0a\u5bb6\u6362\u724c");
                        if (activeRow == 1) {
                            stage = 17;
                        } else {
                            stage = 25;
                        }
                    } else {
                        // buyTarget 1 tells stage 59 that Back returns to this swap screen, 30.
                        stage = 59;
                        buyTarget = 1;
                        return;
                    }
                } else if (menuSel == 1) {
                    if (bonus1 > 0) {
                        soundPlayer.play(5);
                        --bonus1;
                        saveBonuses();
                        bottomCards[0] = handCards[0];
                        handCards[0] = handCards[2];
                        handCards[2] = bottomCards[0];
                        System.out.println("\u8ddf\u4e0b\u5bb6\u6362\u724c");
                        if (activeRow == 1) {
                            stage = 17;
                        } else {
                            stage = 25;
                        }
                    } else {
                        stage = 59;
                        buyTarget = 1;
                        return;
                    }
                } else {
                    // The third choice swaps nothing and costs nothing.
                    System.out.println("\u4e0d\u6362\u724c");
                    if (activeRow == 1) {
                        stage = 17;
                    } else {
                        stage = 25;
                    }
                }

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            }
            break;

        case 31:

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                // selectedPlayer 0 browses handCards[1] with leftIndex, and 1 browses handCards[2]
                // with rightIndex. Each index wraps within its own hand.
                if (selectedPlayer == 0) {
                    if (--leftIndex < 0) {
                        leftIndex = handCards[1].size() - 1;
                    }
                } else if (selectedPlayer == 1) {
                    if (--rightIndex < 0) {
                        rightIndex = handCards[2].size() - 1;
                    }
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (selectedPlayer == 0) {
                    if (++leftIndex > handCards[1].size() - 1) {
                        leftIndex = 0;
                    }
                } else if (selectedPlayer == 1) {
                    if (++rightIndex > handCards[2].size() - 1) {
                        rightIndex = 0;
                    }
                }
            } else if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                selectedPlayer--;
                // The indices are clamped on every row change, because the hands may have shrunk
                // since the index was set.
                if (leftIndex > handCards[1].size() - 1) {
                    leftIndex = handCards[1].size() - 1;
                }
                if (rightIndex > handCards[2].size() - 1) {
                    rightIndex = handCards[2].size() - 1;
                }

                if (selectedPlayer < 0) {
                    selectedPlayer = 1;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                selectedPlayer++;
                if (leftIndex > handCards[1].size() - 1) {
                    leftIndex = handCards[1].size() - 1;
                }
                if (rightIndex > handCards[2].size() - 1) {
                    rightIndex = handCards[2].size() - 1;
                }

                if (selectedPlayer > 1) {
                    selectedPlayer = 0;
                }
            }

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                // cards 53 and 54 are the jokers and cannot be taken
                if (selectedPlayer == 0) {
                    if (((Card) handCards[1].elementAt(leftIndex)).code != 53
                            && ((Card) handCards[1].elementAt(leftIndex)).code != 54) {
                        blinkTimer = 0;
                        // The taken card is inserted at the cursor. The card given up in stage 33,
                        // bagItems[0], fills its place, so the opponent's hand size stays the
                        // same.
                        handCards[0].insertElementAt((Card) handCards[1].elementAt(leftIndex), cursor);
                        handCards[1].setElementAt((Card) bagItems.elementAt(0), leftIndex);
                        stage = returnStage;
                    }
                } else if (selectedPlayer == 1) {
                    if (((Card) handCards[2].elementAt(rightIndex)).code != 53
                            && ((Card) handCards[2].elementAt(rightIndex)).code != 54) {
                        blinkTimer = 0;
                        handCards[0].insertElementAt((Card) handCards[2].elementAt(rightIndex), cursor);
                        handCards[2].setElementAt((Card) bagItems.elementAt(0), rightIndex);
                        stage = returnStage;
                    }
                }

                // If each opponent has only a joker left, nothing can be taken. The given card is
                // returned, and bonus3, spent in stage 33, is refunded and saved.
                if (handCards[1].size() == 1 && handCards[2].size() == 1) {
                    if ((((Card) handCards[1].elementAt(leftIndex)).code == 53 || ((Card) handCards[1]
                            .elementAt(leftIndex)).code == 54)
                            && (((Card) handCards[2].elementAt(rightIndex)).code == 53 || ((Card) handCards[2]
                                    .elementAt(rightIndex)).code == 54)) {
                        blinkTimer = 0;
                        ++bonus3;
                        saveBonuses();
                        handCards[0].addElement((Card) bagItems.lastElement());
                        stage = returnStage;
                    }
                }
            }
            break;

        case 32:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = returnStage;
                return;
            }
            break;

        case 33:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                --cursor;
                if (cursor < 0) {
                    cursor = handCards[0].size() - 1;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                ++cursor;
                if (cursor > handCards[0].size() - 1) {
                    cursor = 0;
                }
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {

                // Stage 33 picks the player's own card to give away. It is removed now and one
                // bonus3 is spent before stage 31 lets the player pick the card to take.
                bagItems.removeAllElements();
                bagItems.addElement((Card) handCards[0].elementAt(cursor));
                handCards[0].removeElementAt(cursor);

                stage = 31;
                leftIndex = 0;
                rightIndex = 0;
                blinkTimer = 0;
                --bonus3;
                saveBonuses();
                return;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = returnStage;
                return;
            }
            break;

        case 34:
            // Any key skips the deal animation by jumping to its last frame, animLimit - 1 (9 with
            // the initial 10).
            dealFrame = animLimit - 1;
            break;

        case 35:
            dealFrame = animLimit - 1;
            break;

        case 36:
            // The transition can be skipped only once. canSkip is cleared, so further keys do
            // nothing.
            if (canSkip) {
                transitionFrame = 22;
                canSkip = false;
            }
            break;

        case 37:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--hoverTab < 0) {
                    hoverTab = 1;
                } else if (hoverTab > 1) {
                    hoverTab = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++hoverTab < 0) {
                    hoverTab = 1;
                } else if (hoverTab > 1) {
                    hoverTab = 0;
                }
            }
            if (hoverTab == 0) {
                enableSound();
                if (previousStage == 13) {
                    soundPlayer.play(3);
                }
            } else if (hoverTab == 1) {
                disableSound();
                soundPlayer.stop();
            }

            if (keyCode == keySelect || keyCode == (-keySelect)) {
                if (previousStage == 13) {
                    soundPlayer.play(3);
                }
                stage = previousStage;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = previousStage;
            }
            break;
        case 39:
            // stageIndex cycles over the seven stages 0..6. stages must hold at least 7 entries.
            if (action == Canvas.LEFT) {
                if (stageIndex == 0) {
                    stageIndex = 6;
                } else {
                    --stageIndex;
                }
            } else if (action == Canvas.RIGHT) {
                if (stageIndex == 6) {
                    stageIndex = 0;
                } else {
                    ++stageIndex;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                if (hasBonusSlots == 1) {
                    stage = 47;
                } else {
                    stage = 9;
                }
                soundPlayer.play(1);
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {
                if (stages[stageIndex].enabled) {
                    selectionStep = 0;
                    stage = 27;
                    resetSelection();
                    soundPlayer.play(4);
                } else if (activeCount == 6) {
                    stage = 57;
                } else if (unlockedCount - 1 >= stageIndex) {
                    System.out.println("\u8be5\u5173\u5361\u6ca1\u6709\u88ab\u5f00\u542f");
                    return;
                }

            }
            break;
        case 40:
            if (action == Canvas.LEFT) {
                // The bet moves in steps of 100 and stays in 100..1000. LEFT works only from 101
                // up, and RIGHT only up to 900, so 900 + 100 = 1000 is the highest.
                if (clampedValue >= 101) {
                    clampedValue -= 100;
                }
            } else if (action == Canvas.RIGHT) {
                if (clampedValue <= 900) {
                    clampedValue += 100;
                }
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {
                // The bet must not exceed timeLimit. With 1000, every bet from 100 to 1000 passes,
                // and a larger one sends the player to the top-up screen, 50, which returns to 40.
                if (timeLimit - clampedValue >= 0) {

                    // Only the first game starts directly and counts itself. Later games go
                    // through the continue screen, 51, with continueMode 1 so Back from 52 returns
                    // to the bet.
                    if (gamesPlayed < 1) {
                        gamesPlayed++;
                        saveStats();
                        resetSelection();
                        reset();
                        newGame();
                    } else {
                        continueMode = 1;
                        stage = 51;
                    }
                } else {
                    pendingState = 40;
                    stage = 50;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                loadPhase = 1;
                stage = 36;
                soundPlayer.play(4);
                resetSelection();
            }
            break;

        case 41:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 24;
                focusIndex = 0;
                return;
            } else if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                // focusIndex is clamped to 0..maxFocus. The three help pages, 41..43, share this
                // scrolling, and Back resets it to 0.
                --focusIndex;
                if (focusIndex < 0) {
                    focusIndex = 0;
                    return;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                ++focusIndex;
                if (focusIndex > maxFocus) {
                    focusIndex = maxFocus;
                    return;
                }
            }
            break;

        case 42:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 24;
                focusIndex = 0;
                return;
            } else if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                --focusIndex;
                if (focusIndex < 0) {
                    focusIndex = 0;
                    return;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                ++focusIndex;
                if (focusIndex > maxFocus) {
                    focusIndex = maxFocus;
                    return;
                }
            }
            break;

        case 43:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 24;
                focusIndex = 0;
                return;
            } else if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                --focusIndex;
                if (focusIndex < 0) {
                    focusIndex = 0;
                    return;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                ++focusIndex;
                if (focusIndex > maxFocus) {
                    focusIndex = maxFocus;
                    return;
                }
            }
            break;

        case 44:
            // -100 means no achievement was unlocked this time. The local experience shadows the
            // field; it starts at 100 and gains 10 only when the stage just cleared is the newest
            // one (stageIndex == activeCount).
            languageIndex = -100;
            int experience = 100;
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                hasBonusSlots = 0;
                saveSlots();
                // each stage can unlock one or two achievements, depending on the chosen generals
                switch (stageIndex) {
                case 0:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }

                    if (!achievements[1].enabled) {
                        // chosenGenerals[0..2] are all read, so this screen is reached only after
                        // three generals were chosen.
                        if (chosenGenerals[0].id == 1 || chosenGenerals[1].id == 1 || chosenGenerals[2].id == 1) {
                            achievements[1].enabled = true;
                            languageIndex = 1;
                        } else if ((!achievements[2].enabled)
                                && (chosenGenerals[0].id == 2 || chosenGenerals[1].id == 2 || chosenGenerals[2].id == 2)) {
                            achievements[2].enabled = true;
                            languageIndex = 2;
                        }
                    } else {
                        if ((!achievements[2].enabled)
                                && (chosenGenerals[0].id == 2 || chosenGenerals[1].id == 2 || chosenGenerals[2].id == 2)) {
                            achievements[2].enabled = true;
                            languageIndex = 2;
                        }
                    }
                    break;

                case 1:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }
                    if (!achievements[0].enabled) {
                        if (chosenGenerals[0].id == 0 || chosenGenerals[1].id == 0 || chosenGenerals[2].id == 0) {
                            achievements[0].enabled = true;
                            languageIndex = 0;
                        } else if ((!achievements[9].enabled)
                                && (chosenGenerals[0].id == 9 || chosenGenerals[1].id == 9 || chosenGenerals[2].id == 9)) {
                            achievements[9].enabled = true;
                            languageIndex = 9;
                        }
                    } else {
                        if ((!achievements[9].enabled)
                                && (chosenGenerals[0].id == 9 || chosenGenerals[1].id == 9 || chosenGenerals[2].id == 9)) {
                            achievements[9].enabled = true;
                            languageIndex = 9;
                        }
                    }
                    break;

                case 2:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }
                    if (!achievements[3].enabled) {
                        if (chosenGenerals[0].id == 3 || chosenGenerals[1].id == 3 || chosenGenerals[2].id == 3) {
                            achievements[3].enabled = true;
                            languageIndex = 3;
                        }
                    }
                    break;

                case 3:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }

                    if (!achievements[6].enabled) {
                        if (chosenGenerals[0].id == 6 || chosenGenerals[1].id == 6 || chosenGenerals[2].id == 6) {
                            achievements[6].enabled = true;
                            languageIndex = 6;
                        } else if ((!achievements[8].enabled)
                                && (chosenGenerals[0].id == 8 || chosenGenerals[1].id == 8 || chosenGenerals[2].id == 8)) {
                            achievements[8].enabled = true;
                            languageIndex = 8;
                        }
                    } else {
                        if ((!achievements[8].enabled)
                                && (chosenGenerals[0].id == 8 || chosenGenerals[1].id == 8 || chosenGenerals[2].id == 8)) {
                            achievements[8].enabled = true;
                            languageIndex = 8;
                        }
                    }
                    break;

                case 4:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }

                    if (!achievements[5].enabled) {
                        if (chosenGenerals[0].id == 5 || chosenGenerals[1].id == 5 || chosenGenerals[2].id == 5) {
                            achievements[5].enabled = true;
                            languageIndex = 5;
                        } else if ((!achievements[7].enabled)
                                && (chosenGenerals[0].id == 7 || chosenGenerals[1].id == 7 || chosenGenerals[2].id == 7)) {
                            achievements[7].enabled = true;
                            languageIndex = 7;
                        }
                    } else {
                        if ((!achievements[7].enabled)
                                && (chosenGenerals[0].id == 7 || chosenGenerals[1].id == 7 || chosenGenerals[2].id == 7)) {
                            achievements[7].enabled = true;
                            languageIndex = 7;
                        }
                    }
                    break;

                case 5:
                    if (stageIndex == activeCount) {
                        experience += 10;
                    }
                    if (!achievements[4].enabled) {
                        if (chosenGenerals[0].id == 4 || chosenGenerals[1].id == 4 || chosenGenerals[2].id == 4) {
                            achievements[4].enabled = true;
                            languageIndex = 4;
                        } else if ((!achievements[10].enabled)
                                && (chosenGenerals[0].id == 10 || chosenGenerals[1].id == 10 || chosenGenerals[2].id == 10)) {
                            achievements[10].enabled = true;
                            languageIndex = 10;
                        }
                    } else {
                        if ((!achievements[10].enabled)
                                && (chosenGenerals[0].id == 10 || chosenGenerals[1].id == 10 || chosenGenerals[2].id == 10)) {
                            achievements[10].enabled = true;
                            languageIndex = 10;
                        }
                    }
                    break;

                case 6:
                    if (stageIndex == activeCount && (!achievements[11].enabled)) {
                        experience += 10;
                    }

                    if (!achievements[11].enabled) {
                        achievements[11].enabled = true;
                        languageIndex = 11;
                    }
                    break;
                }

                // When the newest stage was cleared, activeCount catches up to unlockedCount and
                // both progress records are saved.
                if (experience != 100) {
                    activeCount = unlockedCount;
                    saveStats();
                    saveMonsterState();
                }

                // activeCount is capped at 6 so that stages[activeCount] below stays within the
                // seven stages.
                if (activeCount >= 6) {
                    activeCount = 6;
                }

                // With no new achievement the flow goes straight on. Otherwise the achievement
                // screen, 45, shows first and runs the same next-stage logic on Select.
                if (languageIndex == -100) {

                    System.out.println("Pass: canActiveStage:" + activeCount + ":" + stages[activeCount].enabled);
                    // If the next stage is open, the selection advances with wrap 6 → 0. A slot of
                    // 6 leads to the purchase screen, and any other locked stage to the unlock
                    // screen, 58.
                    if (stages[activeCount].enabled) {
                        if (stageIndex == 6) {
                            stageIndex = 0;
                        } else {
                            ++stageIndex;
                        }
                        stage = 39;
                        soundPlayer.play(4);
                    } else if (stages[activeCount].slot == 6) {
                        stage = 57;
                    } else {
                        stage = 58;
                    }
                } else {
                    stage = 45;
                    saveTreasures();
                }
            }
            break;

        case 45:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                System.out.println("Pass: canActiveStage:" + activeCount + ":" + stages[activeCount].enabled);
                if (stages[activeCount].enabled) {
                    if (stageIndex == 6) {
                        stageIndex = 0;
                    } else {
                        ++stageIndex;
                    }
                    stage = 39;
                    soundPlayer.play(4);
                } else if (stages[activeCount].slot == 6) {
                    stage = 57;
                } else {
                    stage = 58;
                }
            }
            break;

        case 46:
            // goldMode[3] is cleared on every key while this screen is open.
            goldMode[3] = 0;

            if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                // coinCount cycles over 0..11. UP/LEFT and DOWN/RIGHT behave the same.
                if (--coinCount < 0) {
                    coinCount = 11;
                } else if (coinCount > 11) {
                    coinCount = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--coinCount < 0) {
                    coinCount = 11;
                } else if (coinCount > 11) {
                    coinCount = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                if (++coinCount < 0) {
                    coinCount = 11;
                } else if (coinCount > 11) {
                    coinCount = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++coinCount < 0) {
                    coinCount = 11;
                } else if (coinCount > 11) {
                    coinCount = 0;
                }
            }

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                soundPlayer.play(1);
            }
            break;

        case 47:
            if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
                if (--continueChoice < 0) {
                    continueChoice = 1;
                } else if (continueChoice > 1) {
                    continueChoice = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--continueChoice < 0) {
                    continueChoice = 1;
                } else if (continueChoice > 1) {
                    continueChoice = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
                if (++continueChoice < 0) {
                    continueChoice = 1;
                } else if (continueChoice > 1) {
                    continueChoice = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++continueChoice < 0) {
                    continueChoice = 1;
                } else if (continueChoice > 1) {
                    continueChoice = 0;
                }
            }

            if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {
                // Choice 0 always starts fresh at stage select. Choice 1 with saved slots resumes:
                // restoreLevel becomes the stage and fireCooldown the score.
                if (continueChoice == 0) {
                    stage = 39;
                    soundPlayer.play(4);
                    return;
                }
                if (hasBonusSlots == 0) {
                    stage = 39;
                    soundPlayer.play(4);
                    return;
                } else if (hasBonusSlots == 1) {
                    recomputeTotals();
                    loadPhase = 0;
                    stage = 36;
                    stageIndex = restoreLevel;
                    stageScore = fireCooldown;
                    soundPlayer.play(4);
                    return;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                soundPlayer.play(1);
            }
            break;

        case 48:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                clampValue();
                stage = 40;
                soundPlayer.play(1);
                Progress.percent = 100;

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = previousStage;
            }
            break;

        case 49:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--killCount < 0) {
                    killCount = 3;
                } else if (killCount > 3) {
                    killCount = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++killCount < 0) {
                    killCount = 3;
                } else if (killCount > 3) {
                    killCount = 0;
                }
            }

            // cost is always betCost. Only bestTime differs per skill: 7, 6, 8, then 9 for indices
            // 0..3.
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM6
                    || action == Canvas.RIGHT) {
                if (killCount == 0) {
                    cost = betCost;
                    bestTime = 7;
                } else if (killCount == 1) {
                    cost = betCost;
                    bestTime = 6;
                } else if (killCount == 2) {
                    cost = betCost;
                    bestTime = 8;
                } else {
                    cost = betCost;
                    bestTime = 9;
                }
            }

            if (keyCode == keySelect || keyCode == (-keySelect)) {
                if (killCount == 0) {
                    statusText = "\u6362\u65e5\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u6362\u65e5\u53ef\u4ee5\u6362\u53d6\u7535\u8111\u9664\u5927\u5c0f\u738b\u4ee5\u5916\u7684\u724c!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u6362\u65e5\u6280\u80fd\n\u6b21\u6570+" + dayBonus + "!";
                } else if (killCount == 1) {
                    statusText = "\u4e7e\u5764\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u4e7e\u5764\u53ef\u4ee5\u5728\u51fa\u724c\u524d\u8ddf\u7535\u8111\u7684\u724c\u4e92\u6362!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u4e7e\u5764\u6280\u80fd\n\u6b21\u6570+" + skillGain2 + "!";
                } else if (killCount == 2) {
                    statusText = "\u5f3a\u593a\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u5f3a\u593a\u53ef\u4ee5\u5f3a\u5236\u6210\u4e3a\u5730\u4e3b!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u5f3a\u593a\u6280\u80fd\n\u6b21\u6570+" + skillGain3 + "!";
                } else {
                    statusText = "\u6d1e\u5bdf\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u6d1e\u5bdf\u53ef\u4ee5\u770b\u5230\u7535\u8111\u6240\u6709\u7684\u724c!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u6d1e\u5bdf\u6280\u80fd\n\u6b21\u6570+" + peekBonus + "!";
                }
                // Each skill runs only if its counter is positive. Otherwise the purchase prompt,
                // 61, opens with buyTarget 0, so Back from 59 returns here.
                if (killCount == 0) {
                    if (bonus3 > 0) {
                        returnStage = 10;
                        stage = 33;
                        return;
                    } else {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (killCount == 1) {
                    // A positive bonus1 does nothing here and the screen stays at 49; that skill
                    // is used from stage 30.
                    if (bonus1 == 0) {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (killCount == 2) {
                    // This skill also needs cornerPosition != 0, which it then clears, so it
                    // cannot be used twice in a row. bitmask doubles each use (1 → 2 → 4), and
                    // activeRow ends as 3, not 1.
                    if (bonus2 > 0 && cornerPosition != 0) {
                        soundPlayer.play(11);
                        returnStage = 10;
                        --bonus2;
                        saveBonuses();
                        activeRow = 1;
                        bitmask <<= 1;
                        pendingState = 10;
                        cornerPosition = 0;
                        exitRequested = true;
                        activeRow = 3;
                        stage = 21;
                        actionFlag = 0;
                        return;
                    } else if (bonus2 == 0) {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (killCount == 3) {
                    if (bonus4 > 0) {
                        soundPlayer.play(5);
                        returnStage = 10;
                        --bonus4;
                        saveBonuses();
                        stage = 32;
                        return;
                    } else {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                // Back leaves the skill screen for play without spending anything.
                stage = 10;
            }
            break;

        case 50:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(50, 55, 3);

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                clampValue();
                stage = 40;
            }
            break;

        case 51:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                stage = 52;
            }
            break;

        case 52:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(52, 56, 0);

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                if (continueMode == 1) {
                    clampValue();
                    stage = 40;
                    soundPlayer.play(4);
                } else {
                    stage = 9;
                    soundPlayer.play(1);
                }
            }
            break;

        case 57:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 39;
                soundPlayer.play(4);
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(57, 54, 2);
            }
            break;

        case 58:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Confirming unlocks the next stage and advances the selection with wrap.
                // unlockedCount must be below stages.length here.
                stages[unlockedCount].enabled = true;
                ++unlockedCount;
                saveMonsterState();
                if (stageIndex == 6) {
                    stageIndex = 0;
                } else {
                    ++stageIndex;
                }
                stage = 39;
            }
            break;

        case 59:
            // buyTarget picks where Back leads: 0 to the skill screen, 49, and 1 to the swap
            // screen, 30. Select goes on to the pending flow either way.
            switch (buyTarget) {
            case 0:
                if (keyCode == keyBack || keyCode == (-keyBack)) {
                    stage = 49;
                }
                break;
            case 1:
                if (keyCode == keyBack || keyCode == (-keyBack)) {
                    stage = 30;
                }
                break;
            }
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(59, 60, 4);
            }
            break;

        case 61:
            // Any key on screen 61 moves to the purchase screen, 59, and restarts the payment
            // timer.
            stage = 59;
            paymentTimer = 0;
            break;

        case 62:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                // A failed call is only logged, and stage 63 follows either way.
                try {
                    BundledMIDlet.b((byte) 7, new Object[] { new Integer(1) });
                } catch (Exception e) {
                    System.out.println("smsPayment Exception:" + e.getMessage());
                }
                stage = 63;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                // Back returns to paymentBackStage, which starts at 0.
                stage = paymentBackStage;
            }
            break;
        }
    }

}
