package unnamed;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas {
    private static int screenWidth = 240;
    private static int screenHeight = 320;

    private static boolean soundOn = true;

    private static int menuOffsetY = 140;

    private static int cardSpacingA = 57;
    private static int cardHeight = 23;
    private static int cardSpacingC = 105;

    private static int margin = 40;

    private static int colorShadow = 10190419;
    private static int colorAccent = 39105;
    private static int colorBackground = 11103253;
    private static int colorAccent2 = 8072448;
    private static int colorBand = 6949641;
    private static int colorOrange = 16758528;
    private static int colorCream = 16773632;
    private static int colorBlack = 0;
    private static int colorWhite = 16777215;
    private static int colorGold = 16762624;
    private static int colorDeepGreen = 3041400;
    private static int colorDivider = 3485228;
    private static int colorRose = 13652256;
    private static int colorTeal = 7490849;

    private String[] continueMenuLabels = new String[] { "新 的 游 戏", "继 续 游 戏", "新  的  游  戏", "继  续  游  戏" };

    private Font smallFont = Font.getFont(64, 0, 8);
    private Font largeFont = Font.getFont(64, 0, 0);
    private MIDlet midlet;

    private SaveStore gameData;

    private Image backBuffer;
    private Graphics backGraphics;

    private MidiPlayer soundPlayer;
    private MenuEntry[] stages;
    private Slot[] generals;
    private Random random;

    private static int betCost = 100;
    private static int animFrames = 10;
    private static int clampedValue = 100;
    private static int timeLimit = 1000;
    private static int stage = 5;

    private static Image background;
    private static Image bounceImage;
    private static Image cursorImage;

    private Image arrowImage;
    private Image arrowAirImage;
    private Image fanImage;
    private Image headImage;
    private Image digitImage;
    private Image barImage;
    private Image barImage2;
    private Image dialogImage;
    private Image iconContinue;
    private Image iconPlayer;
    private Image heroImage;
    private Image blankReelImage;
    private Image iconHeart;
    private Image bonusImage;
    private Image dealAgainImage;
    private Image cornerImage;
    private Image backgroundTile;
    private Image frameBottom;
    private Image frameLeft;
    private Image digitImage2;
    private Image doubleImage;
    private Image glowImage;
    private Image bannerImage;
    private Image mainCardBackImage;
    private Image[] cardImages;
    private Image[] itemImagesLarge;
    private Image lockImage;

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

    private static int lastBonus = 0;
    private static int lastPenalty = 0;
    private static int shopTier = 2;
    private static int bagTier = 2;
    private static int levelPrice = 2;
    private static int musicTrack = 1;
    private static int sfxTrack = 1;

    private static int pendingAction = 0;
    private static int pendingTarget = 0;
    private static int pendingCount = 0;
    private static int savedCount = 0;
    private static int loadedFlag = 0;

    private boolean gameOver;
    private boolean loaded;
    private boolean inGame;
    private boolean menuFocus;
    private boolean biddingDone;
    private boolean handDone;
    private boolean canSwap;
    private boolean canDraw;
    private boolean busy;
    private boolean exitRequested;

    private int trialCounter;
    private int dialogTimer;

    private static int menuSel;
    private static int stageIndex;
    private static int killCount;
    private static int cardSel;
    private static int actionSel;
    private static int bonusTimer;
    private static int fadeAlpha;
    private static int choiceSel;

    private int leftIndex;
    private int rightIndex;
    private int selectedPlayer;
    private int blinkTimer;
    private int pendingState;
    private int baseScore;
    private int lineCount;
    private int maxFocus;
    private int visibleLines;
    private int focusIndex;

    private static int frameCounter = 0;
    private static int unlockedCount;
    private static int activeCount;
    private static int pendingCount2;
    private static int languageIndex;
    private static int hasBonusSlots;
    private static int cost;
    private static int bestTime;
    private static int animIndex;
    private static int heroAnimTimer;
    private static int dirTag;
    private static int loadPhase = 0;
    private static int hoverTab = 0;
    private static int continueMode = 0;
    private static int[] counts = new int[8];

    private int activeRow;
    private int turnCount;
    private int winnerIndex;
    private int cooldownTimer;
    private int animTick;
    private int actionFlag;
    private int cornerPosition;
    private int experience;
    private int bitmask;
    private int cursor;
    private int canPlay;
    private int autoMode;
    private int offsetY;
    private int finishTimer;

    private int[] scores;
    private int[] itemCounts;
    private int[] bonuses;
    private int[] drawCounts;
    private int[] discardCounts;

    private Vector eventList;
    private Vector discardPile;
    private Vector[] handPiles;
    private Vector[] handCards;
    private Vector[] ruleTexts;

    private int lastState;

    /**
     * Each frame is drawn into backBuffer and copied to the screen at the end, so every case only
     * paints into backGraphics. The static stage value picks what is drawn and what logic runs on
     * this frame, and many cases move stage on for the next frame.
     */
    public final void paint(Graphics graphics) {
        // The state name is printed only on the first frame after stage changes, not on every
        // repaint.
        if (lastState != stage) {
            lastState = stage;
            switch (stage) {
                case 5: 
                    System.out.println("STATE_LOADIMAGE  \u8f7d\u5165\u56fe\u7247");
                    break;
                case 6: 
                    System.out.println("STATE_FRONTPAGE");
                    break;
                case 7: 
                    System.out.println("FP");
                    break;
                case 8: 
                    System.out.println("STATE_ISOPENSOUND \u662f\u5426\u663e\u793a\u58f0\u97f3");
                    break;
                case 9: 
                    System.out.println("STATE_MENU  \u83dc\u5355");
                    break;
                case 10: 
                    System.out.println("STATE_USER_TURN");
                    break;
                case 11: 
                    System.out.println("STATE_COMPUTER_TURN");
                    break;
                case 12: 
                    System.out.println("STATE_FINISH");
                    break;
                case 13: 
                    System.out.println("STATE_DISPLAY_SCORE");
                    break;
                case 14: 
                    System.out.println("STATE_PAINT");
                    break;
                case 15: 
                    System.out.println("STATE_PLEASEWAIT");
                    break;
                case 16: 
                    System.out.println("STATE_EXIT");
                    break;
                case 17: 
                    System.out.println("STATE_USER_SELECT");
                    break;
                case 18: 
                    System.out.println("STATE_PAINT_SELECT");
                    break;
                case 19: 
                    System.out.println("STATE_SELECT_END");
                    break;
                case 20: 
                    System.out.println("STATE_PREPARE");
                    break;
                case 21: 
                    System.out.println("STATE_PAINT_X2");
                    break;
                case 22: 
                    System.out.println("STATE_SUB_MENU");
                    break;
                case 23: 
                    System.out.println("STATE_SOUND");
                    break;
                case 24: 
                    System.out.println("STATE_HELP");
                    break;
                case 25: 
                    System.out.println("STATE_COMPUTER_SELECT");
                    break;
                case 26: 
                    System.out.println("STATE_PAINT_DEALAGAIN");
                    break;
                case 27: 
                    System.out.println("STATE_PAINT_SELECTPEOPLE");
                    break;
                case 28: 
                    System.out.println("STATE_SELECT_SLIDE");
                    break;
                case 29: 
                    System.out.println("STATE_BUY_ROLE \u4e70\u89d2\u8272");
                    break;
                case 30: 
                    System.out.println("STATE_HAE  \u4e7e\u5764\u6280\u80fd");
                    break;
                case 31: 
                    System.out.println("STATE_CHANGE");
                    break;
                case 32: 
                    System.out.println("STATE_DISPLAY");
                    break;
                case 33: 
                    System.out.println("STATE_BUYTOOLS_SELECT");
                    break;
                case 34: 
                    System.out.println("STATE_JUMP \u8df3\u8f6c\u4e2d");
                    break;
                case 35: 
                    System.out.println("STATE_LEAVE");
                    break;
                case 36: 
                    System.out.println("STATE_FREE_LOAD");
                    break;
                case 37: 
                    System.out.println("STATE_SUB_SOUND");
                    break;
                case 39: 
                    System.out.println("STATE_SELECT_STAGE  \u9009\u62e9\u5173\u5361");
                    break;
                case 40: 
                    System.out.println("STATE_BET \u538b\u519b\u7cae");
                    break;
                case 41: 
                    System.out.println("STATE_RULE \u6e38\u620f\u89c4\u5219");
                    break;
                case 42: 
                    System.out.println("STATE_OPERATE \u64cd\u4f5c\u65b9\u6cd5");
                    break;
                case 43: 
                    System.out.println("STATE_ABOUT \u5173\u4e8e");
                    break;
                case 44: 
                    System.out.println("STATE_PASS");
                    break;
                case 45: 
                    System.out.println("STATE_GET_TREA \u83b7\u5f97\u5b9d\u7269");
                    break;
                case 46: 
                    System.out.println("STATE_SHOW_TREA \u6d4f\u89c8\u5b9d\u7269");
                    break;
                case 47: 
                    System.out.println("STATE_STARTGAME \u5f00\u59cb\u6216\u7ee7\u7eed\u6e38\u620f");
                    break;
                case 48: 
                    System.out.println("STATE_ISEXIT \u786e\u5b9a\u9000\u51fa\u5417");
                    break;
                case 49: 
                    System.out.println("STATE_USE_SKILL \u4f7f\u7528\u6280\u80fd");
                    break;
                case 50: 
                    System.out.println("STATE_GOLD_FINISH");
                    break;
                case 51: 
                    System.out.println("STATE_TRIAL_FINISH");
                    break;
                case 52: 
                    System.out.println("STATE_TRIAL_FINISH_EXIT");
                    break;
                case 53: 
                    System.out.println("STATE_BUY_ROLE_WAIT \u89d2\u8272\u8d2d\u4e70\u7b49\u5f85");
                    break;
                case 54: 
                    System.out.println("STATE_BUY_STAGE_WAIT \u8fc7\u5173\u7b49\u5f85");
                    break;
                case 55: 
                    System.out.println("STATE_GOLD_WAIT");
                    break;
                case 56: 
                    System.out.println("STATE_TRIAL_WAIT");
                    break;
                case 57: 
                    System.out.println("STATE_BUY_STAGE \u8fc7\u5173\u5566");
                    break;
                case 58: 
                    System.out.println("STATE_ACTIVE_STAGE \u6fc0\u6d3b\u5173\u5361");
                    break;
                case 59: 
                    System.out.println("STATE_BUY_SKILL \u8d2d\u4e70\u6280\u80fd");
                    break;
                case 60: 
                    System.out.println("STATE_BUY_SKILL_WAIT \u8d2d\u4e70\u6280\u80fd\u7b49\u5f85");
                    break;
                case 61: 
                    System.out.println("STATE_SKILL_FINISH \u6280\u80fd\u6b21\u6570=0");
                    break;
                default: 
                    break;
            }
        }
        // Image.getGraphics returns a fresh Graphics each frame, so the clip and colour start from
        // their defaults here. Cases still reset the clip after drawing a clipped sprite, because
        // later draws in the same frame share this object.
        backGraphics = backBuffer.getGraphics();
        switch (stage) {
            case 5: 
                // Resets the splash timer so case 6 starts counting from 0.
                frameCounter = 0;
                loadState();
                try {
                    // Front-page images are held in static fields. A missing resource is only
                    // logged, so later frames may draw with a null image.
                    background = Image.createImage("/frontpage/fp.png");
                    bounceImage = Image.createImage("/frontpage/mbounce.png");
                    cursorImage = Image.createImage("/frontpage/sytx.png");
                }
                catch (Exception ex) {
                    System.out.println("loadFrontPage error");
                }
                // Loading happens in a single frame. The next repaint starts the splash sequence.
                stage = 6;
                break;
            case 6: 
                // Frames 0–19 show the first logo on white, frames 20–39 the second logo on black,
                // and frame 40 moves on. Anchor 3 centres the image on both axes.
                if (frameCounter < 20) {
                    backGraphics.setColor(0xFFFFFF);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(cursorImage, screenWidth/2, screenHeight/2, 3);
                } else if (frameCounter < 40) {
                    backGraphics.setColor(0);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(bounceImage, screenWidth/2, screenHeight/2, 3);
                    // The shared images are loaded exactly once, on frame 21. This is the second
                    // frame of the black logo, so the logo is already on screen while the load
                    // blocks.
                    if (frameCounter == 21) {
                        try {
                            arrowImage = Image.createImage("/public/arr.png");
                            arrowAirImage = Image.createImage("/public/arrairb.png");
                            fanImage = Image.createImage("/public/fan.png");
                            headImage = Image.createImage("/public/head01.png");
                            digitImage = Image.createImage("/public/num01.png");
                            barImage = Image.createImage("/public/txt10.png");
                            barImage2 = Image.createImage("/public/txt13.png");
                            dialogImage = Image.createImage("/public/onoff.png");
                        } catch (Exception e) {
                            System.out.println("loadPublic error");
                        }
                    }
                } else if (frameCounter < 60) {
                    // frameCounter is set to -1 so the increment below leaves it at 0 for whoever
                    // uses it next.
                    stage = 8;
                    frameCounter = -1;
                }
                ++frameCounter;
                break;
            case 7: {
                // The loading wipe lasts 27 frames. Each of the counts.length vertical strips
                // stays black until its entry is marked.
                if (++hoverTab <= 27) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorShadow);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    for (int i = 0; i < counts.length; ++i) {
                        // With 8 strips and screenWidth 240, strip i covers x = 30*i with width
                        // 30.
                        if (counts[i] != 0) continue;
                        backGraphics.setColor(0);
                        backGraphics.fillRect(i * screenWidth / counts.length, 0, screenWidth / counts.length, screenHeight);
                    }
                    backGraphics.setColor(0xFFFFFF);
                    backGraphics.drawString("\u8f7d\u5165\u4e2d...", screenWidth/2, screenHeight - 10, 33);
                    // A strip is revealed on frames 3, 6, … 24. That is 8 reveals, one for each of
                    // the 8 strips. The while loop only ends when it finds an unmarked strip, so
                    // the counts array must not be full when a reveal is due.
                    if (hoverTab <= 24 && hoverTab % 3 == 0) {
                        boolean flag = false;
                        while (!flag) {
                            // nextInt() % 8 lies in -7..7, so Math.abs yields a valid index 0..7.
                            int i = Math.abs(random.nextInt() % counts.length);
                            if (counts[i] != 0) continue;
                            counts[i] = 1;
                            flag = true;
                        }
                    }
                    // Halfway through the wipe, the splash images are released and the menu images
                    // loaded. loaded then unlocks the "press any key" screen below.
                    if (hoverTab == 10) {
                        bounceImage = null;
                        cursorImage = null;
                        loadMenuImages();
                        loaded = true;
                    }
                }
                // After frame 27 the front page stays up. hoverTab keeps counting and drives the
                // blinking prompt.
                if (hoverTab > 27 && loaded) {
                    backGraphics.setColor(0);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    try {
                        backGraphics.drawImage(background, screenWidth/2, screenHeight/2, 3);
                    } catch (Exception ex) {
                        System.out.println("paintFrontpage");
                    }
                    backGraphics.setColor(0xFFFFFF);
                    // hoverTab/2 % 4 < 3 shows the prompt for 6 of every 8 frames, which makes it
                    // blink.
                    if (hoverTab / 2 % 4 < 3) {
                        // Anchor 65 is HCENTER|BASELINE, placing the prompt at 6/7 of the screen
                        // height.
                        backGraphics.drawString("\u6309\u4efb\u610f\u952e\u8fdb\u5165!", screenWidth/2, screenHeight / 7 * 6, 65);
                    }
                }
                break;
            }
            case 8: 
                backGraphics.setColor(0);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0xFFFFFF);
                backGraphics.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3?", screenWidth/2, screenHeight/2, 65);
                // Anchors 36 (LEFT|BOTTOM) and 40 (RIGHT|BOTTOM) put the two labels over the left
                // and right soft keys.
                backGraphics.drawString("\u662f", 10, screenHeight - 10, 36);
                backGraphics.drawString("\u5426", screenWidth - 10, screenHeight - 10, 40);
                break;
            case 9: {
                clearBackground(backGraphics);
                drawMainMenu(backGraphics);
                break;
            }
            // Player turn. The hand is re-sorted every frame before drawing, so drawItem indices
            // and the cursor always refer to the sorted order.
            case 10: {
                ++animTick;
                clearBackground(backGraphics);
                drawRows(backGraphics);
                if (autoMode == 1) {
                    // autoMode 1 swaps in the alternate ordering. The returned Vector replaces the
                    // hand, while sortByRank sorts in place.
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                // canPlay decides whether the left soft key offers playing or passing.
                if (canPlay == 1) {
                    drawSoftKeys(backGraphics, "出牌", "菜单");
                } else {
                    drawSoftKeys(backGraphics, "不出牌", "菜单");
                }
                // The error hint shows only on the player's own turn, while the menu is not
                // focused and busy is set.
                if (activeRow == 1 && !menuFocus && busy) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorCream);
                    backGraphics.setFont(smallFont);
                    backGraphics.drawString("\u9519\u724c", screenWidth/2, screenHeight, 33);
                }
                // Cards overlap with an 11 px step, so the 23x31 pointer for card n sits at x =
                // 11n + 4. For example, card 5 gives x = 59.
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // animTick wraps at 50, so a random tip is queued once per 50 frames, on frame 10
                // of each cycle.
                if (animTick == 10) {
                    queueTip(Math.abs(random.nextInt() % 2) + 1, 10, Math.abs(random.nextInt() % 2));
                }
                if (animTick != 50) break;
                animTick = 0;
                break;
            }
            // Computer turn. activeRow is seat 1..3 and the hand index is activeRow - 1. canSwap
            // means seat 2 has passed, canDraw means seat 3 has passed, and handDone means seat 1
            // has passed (see where a pass is recorded below).
            case 11: {
                if (activeRow == 2) {
                    // Clearing its own pass flag first makes sure a seat that acts again is not
                    // still counted as having passed.
                    canSwap = false;
                }
                if (activeRow == 3) {
                    canDraw = false;
                }
                // both other players passed: the computer leads freely
                if (activeRow == 2 && handDone && canDraw || activeRow == 3 && handDone && canSwap) {
                    int done = 0;
                    int nextIndex;
                    // nextIndex is the hand index of the following seat: seat 1 maps to index 1,
                    // seat 2 to index 2, and seat 3 wraps to index 0.
                    if ((nextIndex = activeRow) == 3) {
                        nextIndex = 0;
                    }
                    Vector workHand = new Vector();
                    Vector spare = new Vector();
                    Vector candidate = new Vector();
                    if (workHand.size() > 0) {
                        workHand.removeAllElements();
                    }
                    if (spare.size() > 0) {
                        workHand.removeAllElements();
                    }
                    if (candidate.size() > 0) {
                        workHand.removeAllElements();
                    }
                    if (eventList.size() > 0) {
                        eventList.removeAllElements();
                    }
                    // The default lead is whatever pickCards chooses from the whole hand with mode
                    // 0. The refinements below replace it only under specific conditions.
                    eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                    if (handPiles[activeRow - 1].size() > 0) {
                        handPiles[activeRow - 1].removeAllElements();
                    }
                    if (discardPile.size() > 0) {
                        discardPile.removeAllElements();
                    }
                    // If the chosen lead empties the hand, done is set to 1, so no other lead is
                    // searched for and the seat goes out immediately.
                    if (eventList.size() == handCards[activeRow - 1].size()) {
                        done = 1;
                    }
                    // When this seat is cornerPosition and the next seat can beat the default
                    // lead, leads the next seat can beat are removed one by one from a working
                    // copy. The search ends when a lead is found that it cannot beat, or when the
                    // working hand runs out.
                    if (activeRow - 1 == cornerPosition && CardUtil.patternType(handCards[nextIndex]) != 0 && CardUtil.canBeat(eventList, handCards[nextIndex]) && done == 0) {
                        if (workHand.size() > 0) {
                            workHand.removeAllElements();
                        }
                        if (candidate.size() > 0) {
                            candidate.removeAllElements();
                        }
                        workHand = handCards[activeRow - 1];
                        candidate = eventList;
                        while (done == 0) {
                            if (candidate.size() > 0 && CardUtil.patternType(candidate) != 0 && CardUtil.canBeat(candidate, handCards[nextIndex])) {
                                // removeCards returns the remaining hand, and the next candidate
                                // is picked from that reduced hand. This guarantees the loop
                                // shrinks the hand and terminates.
                                candidate = CardUtil.pickCards(workHand = CardUtil.removeCards(candidate, workHand), 0);
                                continue;
                            }
                            done = 1;
                        }
                        if (candidate.size() > 0) {
                            eventList = candidate;
                        }
                        System.out.println("\u7535\u8111 \u51fa\u724c \u5f20\u6570121 !" + eventList.size());
                        // Leads of pattern type 6 or 3 are dropped while handPower of the whole
                        // hand is above -1, and the lead is re-picked from the full hand.
                        if ((CardUtil.patternType(eventList) == 6 || CardUtil.patternType(eventList) == 3) && CardUtil.handPower(handCards[activeRow - 1]) > -1 && eventList.size() > 0) {
                            eventList.removeAllElements();
                        }
                        if (eventList.size() == 0) {
                            eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                        }
                    }
                    // Same search, but used when this seat is not cornerPosition. Here the
                    // candidates are tested against the cornerPosition hand instead of the next
                    // seat's.
                    if (activeRow - 1 != cornerPosition && CardUtil.patternType(handCards[cornerPosition]) != 0 && CardUtil.canBeat(eventList, handCards[cornerPosition]) && done == 0) {
                        if (workHand.size() > 0) {
                            workHand.removeAllElements();
                        }
                        if (candidate.size() > 0) {
                            candidate.removeAllElements();
                        }
                        workHand = handCards[activeRow - 1];
                        candidate = eventList;
                        while (done == 0) {
                            if (candidate.size() > 0 && CardUtil.patternType(candidate) != 0 && CardUtil.canBeat(candidate, handCards[cornerPosition])) {
                                workHand = CardUtil.removeCards(candidate, workHand);
                                if (candidate.size() > 0) {
                                    candidate.removeAllElements();
                                }
                                candidate = CardUtil.pickCards(workHand, 0);
                                continue;
                            }
                            done = 1;
                        }
                        if (candidate.size() > 0) {
                            eventList = candidate;
                        }
                        if ((CardUtil.patternType(eventList) == 6 || CardUtil.patternType(eventList) == 3) && CardUtil.handPower(handCards[activeRow - 1]) > -1 && eventList.size() > 0) {
                            eventList.removeAllElements();
                        }
                        if (eventList.size() == 0) {
                            eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                        }
                    }
                    // Used when neither this seat nor the next is cornerPosition and the next seat
                    // holds a single card. The top card of the sorted copy is tested against that
                    // one card.
                    if (activeRow - 1 != cornerPosition && nextIndex != cornerPosition && handCards[nextIndex].size() == 1 && eventList.size() > 0) {
                        Vector sorted = CardUtil.sortedCopy(handCards[activeRow - 1]);
                        if (workHand.size() > 0) {
                            workHand.removeAllElements();
                        }
                        if (candidate.size() > 0) {
                            candidate.removeAllElements();
                        }
                        workHand.addElement((Card) sorted.elementAt(sorted.size() - 1));
                        if (CardUtil.canBeat(workHand, handCards[nextIndex])) {
                            Vector remaining = CardUtil.removeCards(eventList, sorted);
                            Vector alternative;
                            // If a mode-7 pick from the rest of the hand has more than one card,
                            // it is led. Otherwise the single top card is led.
                            if ((alternative = CardUtil.pickCards(remaining, 7)).size() > 1) {
                                if (eventList.size() > 0 && (CardUtil.patternType(alternative) == 6 || CardUtil.patternType(alternative) == 3)) {
                                    eventList.removeAllElements();
                                }
                                eventList = alternative;
                            } else {
                                if (eventList.size() > 0) {
                                    eventList.removeAllElements();
                                }
                                eventList.addElement((Card) workHand.elementAt(0));
                            }
                        } else {
                            if (eventList.size() > 0) {
                                eventList.removeAllElements();
                            }
                            eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                        }
                    }
                    // Final guard: an empty lead is never played on a free lead.
                    if (eventList.size() == 0) {
                        eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                    }
                    // discardPile was emptied above, so discardPile.elementAt(i) is the same card
                    // as eventList.elementAt(i). Emptying it first keeps those indices aligned for
                    // the removal from the hand.
                    for (int i = 0; i < eventList.size(); ++i) {
                        handPiles[activeRow - 1].addElement((Card) eventList.elementAt(i));
                        discardPile.addElement((Card) eventList.elementAt(i));
                        handCards[activeRow - 1].removeElement((Card) discardPile.elementAt(i));
                    }
                    if (activeRow == 2) {
                        canSwap = false;
                        queueTip(1, 10, 2);
                    } else if (activeRow == 3) {
                        canDraw = false;
                        queueTip(2, 10, 2);
                    }
                    // Every computer action ends in case 14, which scores the play and picks the
                    // next seat.
                    stage = 14;
                    break;
                }
                int nextIndex;
                if ((nextIndex = activeRow) == 3) {
                    nextIndex = 0;
                }
                int prevIndex;
                // prevIndex is the hand index of the seat before this one. Seat 1 wraps to index
                // 2, seat 2 maps to 0, seat 3 maps to 1.
                if ((prevIndex = activeRow - 2) == -1) {
                    prevIndex = 2;
                }
                Vector scratch = new Vector();
                Vector spare = new Vector();
                Vector workHand = new Vector();
                Vector attempt = new Vector();
                Vector previous = new Vector();
                if (scratch.size() > 0) {
                    scratch.removeAllElements();
                }
                if (spare.size() > 0) {
                    scratch.removeAllElements();
                }
                if (workHand.size() > 0) {
                    scratch.removeAllElements();
                }
                if (attempt.size() > 0) {
                    scratch.removeAllElements();
                }
                if (previous.size() > 0) {
                    scratch.removeAllElements();
                }
                // power is measured on the normalised hand and is later compared with the strength
                // of what would remain after playing.
                handCards[activeRow - 1] = CardUtil.normalize(handCards[activeRow - 1]);
                int power = CardUtil.handPower(handCards[activeRow - 1]);
                if (scratch.size() > 0) {
                    scratch.removeAllElements();
                }
                if (spare.size() > 0) {
                    scratch.removeAllElements();
                }
                Vector response;
                Vector rest;
                // response is the set of cards that beat the current discardPile, and rest is the
                // hand without them. The careful logic below runs only when more than one card
                // would remain and something can beat the pile.
                if ((rest = CardUtil.removeCards(response = CardUtil.findBeating(discardPile, handCards[activeRow - 1]), handCards[activeRow - 1])).size() > 1
                        && response.size() > 0) {
                    Vector restNormalized;
                    int restPower = CardUtil.handPower(restNormalized = CardUtil.normalize(rest));
                    // Two branches: the first handles a seat that is not cornerPosition, the
                    // second (else) handles the cornerPosition seat itself.
                    if (cornerPosition != activeRow - 1) {
                        boolean settled = false;
                        // If cornerPosition could beat the response, a stronger response is
                        // searched for by removing each beatable answer in turn. The loop ends
                        // once the answer cannot be beaten or no answer is left.
                        if (response.size() > 0 && CardUtil.patternType(handCards[cornerPosition]) != 0 && CardUtil.canBeat(response, handCards[cornerPosition])) {
                            for (int i = 0; i < response.size(); i++) {
                                System.out.println("temp_c   " + ((Card) response.elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[activeRow - 1].size(); i++) {
                                System.out.println("playerCards  " + ((Card) handCards[activeRow - 1].elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[cornerPosition].size(); i++) {
                                System.out.println("landholderCards  " + ((Card) handCards[cornerPosition].elementAt(i)).getRank());
                            }
                            if (workHand.size() > 0) {
                                workHand.removeAllElements();
                            }
                            if (attempt.size() > 0) {
                                attempt.removeAllElements();
                            }
                            if (previous.size() > 0) {
                                attempt.removeAllElements();
                            }
                            workHand = handCards[activeRow - 1];
                            attempt = response;
                            while (!settled) {
                                if (attempt.size() > 0 && CardUtil.patternType(attempt) != 0 && CardUtil.canBeat(attempt, handCards[cornerPosition])) {
                                    System.out.println("123 " + attempt.size());
                                    workHand = CardUtil.removeCards(attempt, workHand);
                                    System.out.println("1234 " + workHand.size());
                                    previous = attempt;
                                    System.out.println("12345 " + previous.size());
                                    attempt = CardUtil.findBeating(previous, handCards[activeRow - 1]);
                                    System.out.println("123456   " + attempt.size());
                                    // previous and attempt point to the same Vector. Clearing
                                    // previous after calling findBeating only clears the old
                                    // answer, because findBeating has already returned a new
                                    // Vector.
                                    if (previous.size() > 0) {
                                        previous.removeAllElements();
                                    }
                                    continue;
                                }
                                System.out.println("123okState");
                                settled = true;
                            }
                            for (int i = 0; i < attempt.size(); i++) {
                                System.out.println("sendCardTest  " + ((Card) attempt.elementAt(i)).getRank());
                            }
                            if (attempt.size() > 0) {
                                response = attempt;
                            }
                            // Responses of pattern type 6 or 3 are withheld when more than 4 cards
                            // would remain with restPower above 1. This applies only if a
                            // non-cornerPosition neighbour has enough handPower.
                            if ((CardUtil.patternType(response) == 6 || CardUtil.patternType(response) == 3) && restNormalized.size() > 4 && restPower > 1) {
                                if (nextIndex != cornerPosition && CardUtil.handPower(handCards[nextIndex]) > -1 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                                if (prevIndex != cornerPosition && CardUtil.handPower(handCards[prevIndex]) > 0 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                            // If the searched response was emptied, the seat falls back to the
                            // plain beating set and applies the same hold-back tests again.
                            if (response.size() == 0) {
                                if (attempt.size() > 0) {
                                    attempt.removeAllElements();
                                }
                                if ((attempt = CardUtil.findBeating(discardPile, handCards[activeRow - 1])).size() > 0) {
                                    response = attempt;
                                } else if (response.size() > 0) {
                                    response.removeAllElements();
                                }
                                if (CardUtil.patternType(response) != 6 && CardUtil.patternType(response) != 3) {
                                    if (restNormalized.size() > 4 && restPower > power && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                } else if (restNormalized.size() > 4 && restPower > 1) {
                                    if (nextIndex != cornerPosition && CardUtil.handPower(handCards[nextIndex]) > -1 && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                    if (prevIndex != cornerPosition && CardUtil.handPower(handCards[prevIndex]) > 0 && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                }
                            }
                        }
                        // Reached when the cornerPosition search did not settle the play. If the
                        // next seat is not cornerPosition and has a valid pattern, the seat may
                        // play a mode-7 pick, or pass, depending on whether that teammate can beat
                        // the pile and the top card.
                        if (!settled && response.size() > 0) {
                            settled = false;
                            if (nextIndex != cornerPosition && CardUtil.patternType(handCards[nextIndex]) != 0) {
                                if (workHand.size() > 0) {
                                    workHand.removeAllElements();
                                }
                                if (attempt.size() > 0) {
                                    attempt.removeAllElements();
                                }
                                // attempt holds only the highest card of the sorted hand.
                                // passCards is picked from the hand without that card.
                                Vector sorted = CardUtil.sortedCopy(handCards[activeRow - 1]);
                                attempt.addElement((Card) sorted.elementAt(sorted.size() - 1));
                                Vector withoutLowest = CardUtil.removeCards(attempt, handCards[activeRow - 1]);
                                if (previous.size() > 0) {
                                    previous.removeAllElements();
                                }
                                Vector passCards = CardUtil.pickCards(withoutLowest, 7);
                                if (withoutLowest.size() > 0) {
                                    withoutLowest.removeAllElements();
                                }
                                for (int i = 0; i < handCards[activeRow - 1].size(); i++) {
                                    System.out.println("\u8ba9\u724c  1 " + ((Card) handCards[activeRow - 1].elementAt(i)).getRank());
                                }
                                if (CardUtil.canBeat(discardPile, handCards[nextIndex])) {
                                    if (CardUtil.canBeat(attempt, handCards[nextIndex])) {
                                        if (passCards.size() > 1) {
                                            if (CardUtil.canBeat(attempt, handCards[nextIndex])) {
                                                if (CardUtil.canBeat(discardPile, passCards)) {
                                                    if (response.size() > 0) {
                                                        response.removeAllElements();
                                                    }
                                                    response = passCards;
                                                }
                                                for (int i = 0; i < response.size(); i++) {
                                                    System.out.println("\u8ba9\u724c  21 " + ((Card) response.elementAt(i)).getRank());
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < response.size(); i++) {
                                                System.out.println("\u8ba9\u724c  22 " + ((Card) response.elementAt(i)).getRank());
                                            }
                                            if (response.size() > 0) {
                                                response.removeAllElements();
                                            }
                                        }
                                    } else if (response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                } else if (CardUtil.canBeat(attempt, handCards[nextIndex]) && passCards.size() > 1) {
                                    for (int i = 0; i < response.size(); i++) {
                                        System.out.println("\u8ba9\u724c  3 " + ((Card) response.elementAt(i)).getRank());
                                    }
                                    if (CardUtil.canBeat(discardPile, passCards)) {
                                        if (response.size() > 0) {
                                            response.removeAllElements();
                                        }
                                        response = passCards;
                                    }
                                }
                                for (int i = 0; i < response.size(); i++) {
                                    System.out.println("\u8ba9\u724c  4 " + ((Card) response.elementAt(i)).getRank());
                                }
                                settled = true;
                            }
                        }
                        System.out.println("okState\u7535\u8111\u8ba9\u724c " + settled + response.size());
                        // Final hold-back: the response is dropped when keeping cards is judged
                        // stronger. It is dropped if more than 4 cards would remain and either the
                        // pile's top rank is above 9 or restPower exceeds power (or power + 1 in
                        // one branch).
                        if (!settled && response.size() > 0) {
                            // This branch runs when cornerPosition itself has passed, using
                            // handDone, canSwap or canDraw for seat index 0, 1 or 2.
                            if (cornerPosition == 0 && handDone || cornerPosition == 1 && canSwap || cornerPosition == 2 && canDraw) {
                                if (restNormalized.size() > 4 && (CardUtil.topRank(discardPile) > 9 || restPower > power) && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            } else {
                                System.out.println("tempPower " + restPower + " power" + power);
                                if (prevIndex != cornerPosition && response.size() > 0) {
                                    // The previous seat has not passed, so the test is the same as
                                    // above. When it has passed, the rule depends on the pattern
                                    // type of the response.
                                    if (prevIndex == 0 && !handDone || prevIndex == 1 && !canSwap || prevIndex == 2 && !canDraw) {
                                        if (restNormalized.size() > 4 && (CardUtil.topRank(discardPile) > 9 || restPower > power) && response.size() > 0) {
                                            response.removeAllElements();
                                        }
                                    } else if (response.size() > 0) {
                                        if (CardUtil.patternType(response) != 6 && CardUtil.patternType(response) != 3) {
                                            if (restNormalized.size() > 4 && restPower > power + 1 && response.size() > 0) {
                                                response.removeAllElements();
                                            }
                                        } else if (restNormalized.size() > 4 && restPower > 1 && response.size() > 0) {
                                            response.removeAllElements();
                                        }
                                    }
                                } else if (response.size() > 0) {
                                    if (CardUtil.patternType(response) != 6 && CardUtil.patternType(response) != 3) {
                                        if (restNormalized.size() > 4 && restPower > power && response.size() > 0) {
                                            response.removeAllElements();
                                        }
                                    } else if (restNormalized.size() > 4 && restPower > 1 && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                }
                            }
                        }
                    } else {
                        // This seat is cornerPosition. resolved stays 0 unless the next seat could
                        // beat the response and the escalation loop below ran.
                        int resolved = 0;
                        if (response.size() > 0 && CardUtil.patternType(handCards[nextIndex]) != 0 && CardUtil.canBeat(response, handCards[nextIndex])) {
                            System.out.println("di zhu she pai ");
                            for (int i = 0; i < response.size(); i++) {
                                System.out.println("di zhu temp_c   " + ((Card) response.elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[activeRow - 1].size(); i++) {
                                System.out.println("playerCards  " + ((Card) handCards[activeRow - 1].elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[nextIndex].size(); i++) {
                                System.out.println("nextTurnIndexCards  " + ((Card) handCards[nextIndex].elementAt(i)).getRank());
                            }
                            if (workHand.size() > 0) {
                                workHand.removeAllElements();
                            }
                            if (attempt.size() > 0) {
                                attempt.removeAllElements();
                            }
                            if (previous.size() > 0) {
                                attempt.removeAllElements();
                            }
                            Vector remaining = handCards[activeRow - 1];
                            Vector tryCards = response;
                            while (resolved == 0) {
                                if (tryCards.size() > 0 && CardUtil.patternType(tryCards) != 0 && CardUtil.canBeat(tryCards, handCards[nextIndex])) {
                                    System.out.println("123 " + tryCards.size());
                                    remaining = CardUtil.removeCards(tryCards, remaining);
                                    System.out.println("1234 " + remaining.size());
                                    Vector lastTry = tryCards;
                                    System.out.println("12345 " + lastTry.size());
                                    tryCards = CardUtil.findBeating(lastTry, handCards[activeRow - 1]);
                                    System.out.println("123456   " + tryCards.size());
                                    if (lastTry.size() > 0) {
                                        lastTry.removeAllElements();
                                    }
                                    continue;
                                }
                                System.out.println("1234567   " + tryCards.size());
                                resolved = 1;
                            }
                            for (int i = 0; i < tryCards.size(); i++) {
                                System.out.println("sendCardTest  " + ((Card) tryCards.elementAt(i)).getRank());
                            }
                            if (tryCards.size() > 0) {
                                response = tryCards;
                            }
                            if (CardUtil.patternType(response) == 6 || CardUtil.patternType(response) == 3) {
                                // For pattern types 6 and 3, the strength of what would remain is
                                // recomputed after the escalated response.
                                restPower = CardUtil.handPower(restNormalized = CardUtil.normalize(CardUtil.removeCards(response, handCards[activeRow - 1])));
                                if (restNormalized.size() > 4 && restPower > 1 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                            if (resolved == 1 && response.size() == 0) {
                                if (tryCards.size() > 0) {
                                    tryCards.removeAllElements();
                                }
                                Vector retry;
                                if ((retry = CardUtil.findBeating(discardPile, handCards[activeRow - 1])).size() > 0) {
                                    response = retry;
                                } else if (response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                        }
                        // No escalation happened, so only the plain hold-back tests apply.
                        if (resolved == 0) {
                            if (CardUtil.patternType(response) != 6 && CardUtil.patternType(response) != 3) {
                                if (restNormalized.size() > 4 && restPower > power && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            } else {
                                Vector leftOver = CardUtil.normalize(CardUtil.removeCards(response, handCards[activeRow - 1]));
                                int leftOverPower = CardUtil.handPower(leftOver);
                                if (leftOver.size() > 4 && leftOverPower > 1 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                        }
                    }
                }
                // Playing replaces this seat's shown pile and the pile to beat. Both are emptied
                // first so the index-aligned removal from the hand below stays correct.
                if (response.size() > 0) {
                    handPiles[activeRow - 1].removeAllElements();
                    discardPile.removeAllElements();
                    for (int i = 0; i < response.size(); i++) {
                        handPiles[activeRow - 1].addElement((Card) response.elementAt(i));
                        discardPile.addElement((Card) response.elementAt(i));
                        handCards[activeRow - 1].removeElement((Card) discardPile.elementAt(i));
                    }
                    if (activeRow == 2) {
                        canSwap = false;
                    } else if (activeRow == 3) {
                        canDraw = false;
                    }
                } else if (response.size() == 0) {
                    if (activeRow == 2) {
                        canSwap = true;
                        ++drawCounts[1];
                    } else if (activeRow == 3) {
                        canDraw = true;
                        ++drawCounts[2];
                    }
                }
                // The tip is queued on both play and pass. The third argument differs from the
                // free-lead case (3 here, 2 there).
                if (activeRow == 2) {
                    queueTip(1, 10, 3);
                } else if (activeRow == 3) {
                    queueTip(2, 10, 3);
                }
                stage = 14;
                break;
            }
            // Round end. The hand stays on screen for 10 frames, then the summary layout is drawn
            // until frame 50, when case 13 takes over and a track is started.
            case 12: {
                ++finishTimer;
                clearBackground(backGraphics);
                drawRows(backGraphics);
                sortByRank(handCards[0]);
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                if (finishTimer > 10) {
                    clearBackground(backGraphics);
                    drawScreen(backGraphics);
                    drawStatusBar(backGraphics);
                    for (int i = 0; i < handCards[0].size(); ++i) {
                        drawItem(backGraphics, i);
                    }
                    Pacing.delay = 100;
                }
                if (finishTimer > 50) {
                    stage = 13;
                    soundPlayer.playTrack(3);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "确定", "");
                break;
            }
            case 13: {
                clearBackground(backGraphics);
                drawStatusBar(backGraphics);
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                drawTiledBackground(backGraphics);
                drawPanel(backGraphics, 30, margin + 35, screenWidth - 60, 180);
                backGraphics.setClip(0, 115, screenWidth, 13);
                backGraphics.drawImage(barImage2, screenWidth/2 - 38, 115, 17);
                backGraphics.setClip(0, 154, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 141, 20);
                backGraphics.setClip(0, 179, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 153, 20);
                backGraphics.setClip(0, 204, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 165, 20);
                // The score panel reads scores[0], the multiplier (doubled again when the player
                // held cornerPosition), clampedValue and itemCounts[0]. Each bar strip is clipped
                // to 13 px rows.
                drawNumber(scores[0], 125, 118, 5, 8, backGraphics, digitImage, 0);
                if (cornerPosition == 0) {
                    drawNumber(bitmask * 2, 125, 156, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(bitmask, 125, 156, 5, 8, backGraphics, digitImage, 0);
                }
                drawNumber(clampedValue, 125, 181, 5, 8, backGraphics, digitImage, 0);
                drawNumber(itemCounts[0], 125, 206, 5, 8, backGraphics, digitImage, 0);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawSoftKeys(backGraphics, "下一局", "菜单");
                break;
            }
            // Scores the play that just happened, then either shows the x2 banner or passes the
            // turn. This runs for one frame per play.
            case 14: {
                cursor = 0;
                clearBackground(backGraphics);
                drawRows(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                // A bomb or rocket in a seat's last pile doubles bitmask, but only on that seat's
                // own turn and only if it did not pass. Otherwise a pile left over from an earlier
                // turn would double again.
                if (CardUtil.isBomb(handPiles[0]) || CardUtil.isRocket(handPiles[0])) {
                    if (activeRow == 1 && !handDone) {
                        bitmask *= 2;
                        exitRequested = true;
                        soundPlayer.playTrack(12);
                        // bonuses[i] counts the plays made by seat i. It is incremented here for a
                        // bomb, or in the block below for an ordinary play, never both.
                        ++bonuses[0];
                    }
                }
                if (CardUtil.isBomb(handPiles[1]) || CardUtil.isRocket(handPiles[1])) {
                    if (activeRow == 2 && !canSwap) {
                        bitmask *= 2;
                        exitRequested = true;
                        soundPlayer.playTrack(12);
                        ++bonuses[1];
                    }
                }
                if (CardUtil.isBomb(handPiles[2]) || CardUtil.isRocket(handPiles[2])) {
                    if (activeRow == 3 && !canDraw) {
                        bitmask *= 2;
                        exitRequested = true;
                        soundPlayer.playTrack(12);
                        ++bonuses[2];
                    }
                }
                if (cornerPosition == 0) {
                    // Doubles bitmask when cornerPosition empties its hand while both other hands
                    // still hold all 17 cards, meaning neither of them ever played.
                    if (handCards[0].size() == 0 && handCards[1].size() == 17 && handCards[2].size() == 17) {
                        bitmask *= 2;
                        if (!exitRequested) {
                            ++bonuses[0];
                        }
                        exitRequested = true;
                    }
                } else if (cornerPosition == 1) {
                    if (handCards[1].size() == 0 && handCards[0].size() == 17 && handCards[2].size() == 17) {
                        bitmask *= 2;
                        if (!exitRequested) {
                            ++bonuses[1];
                        }
                        exitRequested = true;
                    }
                } else if (cornerPosition == 2 && handCards[2].size() == 0 && handCards[0].size() == 17 && handCards[1].size() == 17) {
                    bitmask *= 2;
                    if (!exitRequested) {
                        ++bonuses[2];
                    }
                    exitRequested = true;
                }
                // Counts an ordinary play for the active seat. This is skipped when a bonus above
                // already counted it.
                if (!exitRequested) {
                    if (activeRow == 1 && !handDone) {
                        ++bonuses[0];
                    }
                    if (activeRow == 2 && !canSwap) {
                        ++bonuses[1];
                    }
                    if (activeRow == 3 && !canDraw) {
                        ++bonuses[2];
                    }
                }
                // Doubles bitmask when cornerPosition made exactly one play and one of the other
                // seats has gone out.
                if (cornerPosition == 0) {
                    if (bonuses[0] == 1 && (handCards[1].size() == 0 || handCards[2].size() == 0)) {
                        bitmask *= 2;
                        exitRequested = true;
                    }
                } else if (cornerPosition == 1) {
                    if (bonuses[1] == 1 && (handCards[0].size() == 0 || handCards[2].size() == 0)) {
                        bitmask *= 2;
                        exitRequested = true;
                    }
                } else if (cornerPosition == 2 && bonuses[2] == 1 && (handCards[0].size() == 0 || handCards[1].size() == 0)) {
                    bitmask *= 2;
                    exitRequested = true;
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                // Any doubling shows the x2 banner first. Case 21 then finishes the work that the
                // else branch would have done.
                if (exitRequested) {
                    stage = 21;
                    actionFlag = 0;
                } else {
                    backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                    backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    // The first empty hand, checked in seat order, wins and ends the round.
                    if (handCards[0].size() == 0) {
                        winnerIndex = 0;
                        resolveRound();
                    } else if (handCards[1].size() == 0) {
                        winnerIndex = 1;
                        resolveRound();
                    } else if (handCards[2].size() == 0) {
                        winnerIndex = 2;
                        resolveRound();
                    } else {
                        advanceStage();
                        ++turnCount;
                        // Player turns run at Pacing.delay 100 and computer turns at 200, so
                        // computer moves are slower to watch.
                        if (activeRow == 1) {
                            stage = 10;
                            finishTimer = 0;
                            Pacing.delay = 100;
                        } else {
                            stage = 11;
                            Pacing.delay = 200;
                        }
                    }
                }
                drawScreen(backGraphics);
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawHeader(true, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "", "菜单");
                break;
            }
            case 15: {
                backGraphics.setColor(255, 255, 255);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0, 0, 0);
                backGraphics.drawString("请稍候...", screenWidth/2, screenHeight/2, 65);
                // Shows the wait text for one frame before case 16 stops sound, closes the store
                // and destroys the app.
                stage = 16;
                break;
            }
            case 16: {
                soundPlayer.stop();
                gameData.close();
                ((CardGame)midlet).destroyApp(true);
                break;
            }
            case 17: {
                ++animTick;
                clearBackground(backGraphics);
                drawLists(backGraphics);
                drawDivider(backGraphics);
                // frameLeft is a strip of 5 equal rows and the clip shows one row. The y offset
                // selects the row: 0 here, 1 in case 30, 2 in case 22, 3 in case 37 and 4 in case
                // 48.
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // The four bid buttons are at x 3, 62, 121 and 180. actionSel 0 highlights the
                // button at 180, and 1, 2, 3 highlight 3, 62 and 121.
                if (actionSel == 0) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(180, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(3, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(62, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(121, menuOffsetY, cardSpacingA, cardHeight);
                    // digitImage2 is a grid of 11 columns by 2 rows. Column n is shown by shifting
                    // the image left by n column widths, and the highlighted button uses the
                    // second row by also shifting up half the height.
                    backGraphics.setClip(10, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 14 - 0 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(69, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 73 - 1 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(128, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 132 - 2 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(187, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 191 - 3 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                } else if (actionSel == 1) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(3, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(62, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(121, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(180, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(10, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 14 - 0 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(69, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 73 - 1 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(128, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 132 - 2 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(187, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 191 - 3 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                }
                if (actionSel == 2) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(62, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(3, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(121, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(180, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(10, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 14 - 0 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(69, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 73 - 1 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(128, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 132 - 2 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(187, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 191 - 3 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                }
                if (actionSel == 3) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(121, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(3, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(62, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(180, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(10, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 14 - 0 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(69, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 73 - 1 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(128, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 132 - 2 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(187, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 191 - 3 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(colorCream);
                backGraphics.drawRect(3, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(62, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(121, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(180, menuOffsetY, cardSpacingA, cardHeight);
                drawScreen(backGraphics);
                drawHeader(false, 68, 51, backGraphics);
                // actionFlag is reset so the timing in case 18 starts from 0 after the player
                // bids.
                actionFlag = 0;
                if (animTick == 10) {
                    queueTip(Math.abs(random.nextInt() % 2) + 1, 20, Math.abs(random.nextInt() % 2));
                }
                if (animTick == 40) {
                    animTick = 0;
                }
                drawSoftKeys(backGraphics, "确定", "菜单");
                break;
            }
            case 18: {
                // Bidding result screen. After 3 frames the bid round advances.
                ++actionFlag;
                clearBackground(backGraphics);
                drawTips(backGraphics);
                drawScreen(backGraphics);
                drawHeader(false, 68, 51, backGraphics);
                if (actionFlag > 3) {
                    // A bid of 3 ends bidding at once, with activeRow still on the seat that made
                    // it.
                    if (discardCounts[0] == 3 || discardCounts[1] == 3 || discardCounts[2] == 3) {
                        stage = 19;
                    } else {
                        activeRow = activeRow + 1;
                        if (activeRow > 3) {
                            activeRow = 1;
                        }
                        // offsetY counts the bids made. After the third bid every seat has spoken
                        // and biddingDone is set.
                        offsetY = offsetY + 1;
                        biddingDone = offsetY > 2;
                        if (!biddingDone) {
                            if (activeRow == 1) {
                                stage = 17;
                            } else {
                                stage = 25;
                            }
                        } else if (discardCounts[0] == 0 && discardCounts[1] == 0 && discardCounts[2] == 0) {
                            stage = 26;
                            cooldownTimer = 0;
                        } else {
                            // The highest bid wins. If discardCounts[1] equals discardCounts[2]
                            // and is not below discardCounts[0], activeRow keeps the seat from the
                            // rotation above.
                            if (discardCounts[0] > discardCounts[1]) {
                                if (discardCounts[0] > discardCounts[2]) {
                                    activeRow = 1;
                                } else {
                                    activeRow = 3;
                                }
                            } else if (discardCounts[1] > discardCounts[2]) {
                                activeRow = 2;
                            } else if (discardCounts[1] < discardCounts[2]) {
                                activeRow = 3;
                            }
                            stage = 19;
                        }
                    }
                }
                drawSoftKeys(backGraphics, "", "菜单");
                break;
            }
            case 19: {
                // The winning bidder becomes cornerPosition and experience records the winning
                // bid. After dealToPile, the player leads in case 10 or the computer in case 11.
                if (activeRow == 1) {
                    soundPlayer.playTrack(11);
                    dealToPile();
                    finishTimer = 0;
                    Pacing.delay = 100;
                    cornerPosition = 0;
                    experience = discardCounts[0];
                    stage = 10;
                    break;
                }
                dealToPile();
                Pacing.delay = 200;
                if (activeRow == 2) {
                    cornerPosition = 1;
                    experience = discardCounts[1];
                } else if (activeRow == 3) {
                    cornerPosition = 2;
                    experience = discardCounts[2];
                }
                gameOver = BundledMIDlet.a(0);
                stage = 11;
                break;
            }
            case 20: {
                ++cooldownTimer;
                // On the first frame only, clampedValue is taken from timeLimit and saved. The
                // deal display then runs for 17 frames before moving to case 30.
                if (cooldownTimer == 1) {
                    timeLimit -= clampedValue;
                    saveStats();
                }
                if (cooldownTimer < 18) {
                    clearBackground(backGraphics);
                    drawCounters(backGraphics);
                    drawScreen(backGraphics);
                    drawHeader(false, 68, 51, backGraphics);
                    drawSoftKeys(backGraphics, "", "菜单");
                    break;
                }
                activeRow = 1;
                queueTip(Math.abs(random.nextInt() % 2) + 1, 20, Math.abs(random.nextInt() % 2));
                stage = 30;
                // cost depends on the font height. For example, with a smallFont height of 14,
                // cost is 100 - 14 = 86.
                cost = betCost - smallFont.getHeight();
                bestTime = 6;
                break;
            }
            case 21: {
                ++actionFlag;
                // Anchors at 20 (top-left) with a centring offset: the banner's top-left corner is
                // at half the screen minus half the image.
                backGraphics.drawImage(doubleImage, screenWidth/2 - doubleImage.getWidth() / 2, screenHeight/2 - doubleImage.getHeight() / 2, 20);
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // The banner stays for 4 frames (actionFlag 1..3 break). After that the work
                // skipped in case 14 is finished.
                if (actionFlag <= 3) break;
                exitRequested = false;
                if (handCards[0].size() == 0) {
                    winnerIndex = 0;
                    resolveRound();
                    break;
                }
                if (handCards[1].size() == 0) {
                    winnerIndex = 1;
                    resolveRound();
                    break;
                }
                if (handCards[2].size() == 0) {
                    winnerIndex = 2;
                    resolveRound();
                    break;
                }
                // When pendingState is 19, the round returns to case 19 instead of passing the
                // turn, and pendingState is cleared so this happens only once.
                if (pendingState == 19) {
                    stage = 19;
                    pendingState = 0;
                    break;
                }
                advanceStage();
                ++turnCount;
                if (activeRow == 1) {
                    stage = 10;
                    finishTimer = 0;
                    Pacing.delay = 100;
                    break;
                }
                stage = 11;
                Pacing.delay = 200;
                break;
            }
            case 22: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 2 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // fadeAlpha selects one of three options at x 33, 95 and 157, which use
                // digitImage2 columns 8, 9 and 10.
                if (fadeAlpha == 0) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 8 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 9 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 10 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                } else if (fadeAlpha == 1) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 8 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 9 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 10 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                } else {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 8 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 9 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 10 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(colorCream);
                backGraphics.drawRect(157, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(95, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(33, menuOffsetY, cardSpacingA, cardHeight);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 23: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u58f0\u97f3\u9009\u9879");
                drawMenu(backGraphics);
                drawSoftKeys(backGraphics, "确定", "");
                break;
            }
            case 24: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6e38\u620f\u5e2e\u52a9");
                drawHelpMenu(backGraphics);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            // Computer bid from hand strength. handPower at or below 0 bids 3, 1–3 bids 2, 4–6
            // bids 1, and 7 or more bids 0. For example, handPower 2 bids 2.
            case 25: {
                if (activeRow == 2) {
                    int power;
                    if ((power = CardUtil.handPower(CardUtil.normalize(handCards[1]))) <= 0) {
                        discardCounts[1] = 3;
                    } else if (power > 0 && power <= 3) {
                        discardCounts[1] = 2;
                    } else if (power > 3 && power < 7) {
                        discardCounts[1] = 1;
                    } else if (power >= 7) {
                        discardCounts[1] = 0;
                    }
                    // A bid that does not beat the earlier bid becomes 0. Seat 3 compares with
                    // seat 2's bid, or with seat 1's when seat 2 bid 0.
                    if (discardCounts[1] <= discardCounts[0]) {
                        discardCounts[1] = 0;
                    }
                }
                if (activeRow == 3) {
                    int power;
                    if ((power = CardUtil.handPower(CardUtil.normalize(handCards[2]))) <= 0) {
                        discardCounts[2] = 3;
                    } else if (power > 0 && power <= 3) {
                        discardCounts[2] = 2;
                    } else if (power > 3 && power < 7) {
                        discardCounts[2] = 1;
                    } else if (power >= 7) {
                        discardCounts[2] = 0;
                    }
                    if (discardCounts[1] == 0) {
                        if (discardCounts[2] <= discardCounts[0]) {
                            discardCounts[2] = 0;
                        }
                    } else if (discardCounts[2] <= discardCounts[1]) {
                        discardCounts[2] = 0;
                    }
                }
                // actionFlag is reset so case 18 shows the bid for its full 3-frame wait.
                stage = 18;
                actionFlag = 0;
                break;
            }
            case 26: {
                ++cooldownTimer;
                backGraphics.drawImage(dealAgainImage, screenWidth/2 - dealAgainImage.getWidth() / 2, screenHeight/2 - dealAgainImage.getHeight() / 2, 20);
                // The redeal banner shows for 6 frames. Then the bid counter resets and a new game
                // is dealt.
                if (cooldownTimer <= 5) break;
                cooldownTimer = 0;
                offsetY = 0;
                newGame();
                break;
            }
            case 27: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u9009\u62e9\u5c06\u9886");
                drawShelf(backGraphics, 0);
                // The soft keys depend on the general: owned and unselected can be chosen, unowned
                // can be bought, and selected can be cancelled.
                if (generals[bonusTimer].owned && !generals[bonusTimer].selected) {
                    drawSoftKeys(backGraphics, "确定", "返回");
                } else if (!generals[bonusTimer].owned) {
                    drawSoftKeys(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else if (generals[bonusTimer].selected) {
                    drawSoftKeys(backGraphics, "\u53d6\u6d88", "\u8fd4\u56de");
                }
                // Once three generals are chosen, the game load (case 36, phase 0) starts, totals
                // are recomputed and baseScore is taken from the current stage.
                if (pendingCount2 != 3) break;
                loadPhase = 0;
                stage = 36;
                soundPlayer.playTrack(4);
                recomputeTotals();
                baseScore = stages[stageIndex].width;
                break;
            }
            case 28: {
                ++heroAnimTimer;
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u9009\u62e9\u5c06\u9886");
                drawShelf(backGraphics, 0);
                if (dirTag == 0 && heroAnimTimer % 2 == 0) {
                    // heroImage has 11 frames side by side. The frame shown is column 10 -
                    // bonusTimer. It is drawn on even ticks only, which makes it blink.
                    backGraphics.setClip((screenWidth - heroImage.getWidth() / 11) / 2, margin, heroImage.getWidth() / 11, heroImage.getHeight());
                    backGraphics.drawImage(heroImage, (screenWidth - heroImage.getWidth() / 11) / 2 - (10 - bonusTimer) * heroImage.getWidth() / 11, margin, 20);
                }
                // The animation lasts 6 frames before returning to the static selection screen.
                if (heroAnimTimer >= 6) {
                    heroAnimTimer = 0;
                    stage = 27;
                }
                if (generals[bonusTimer].owned && !generals[bonusTimer].selected) {
                    drawSoftKeys(backGraphics, "确定", "返回");
                    break;
                }
                if (!generals[bonusTimer].owned) {
                    drawSoftKeys(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                    break;
                }
                if (!generals[bonusTimer].selected) break;
                drawSoftKeys(backGraphics, "\u53d6\u6d88", "\u8fd4\u56de");
                break;
            }
            case 29: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6fc0\u6d3b\u5c06\u9886");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u6fc0\u6d3b:\n" + generals[bonusTimer].name + "\n\u9700\u8981RMB2\u5143!", 20, 130);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 30: {
                clearBackground(backGraphics);
                drawLists(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                if (menuSel == 0) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 4 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 5 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 7 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                } else if (menuSel == 1) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 4 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 5 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 7 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                } else {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(157, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(95, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(33, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setClip(44, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 44 - 4 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(106, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 106 - 5 * digitImage2.getWidth() / 11, menuOffsetY + 4, 20);
                    backGraphics.setClip(168, menuOffsetY + 4, digitImage2.getWidth() / 11, digitImage2.getHeight() / 2);
                    backGraphics.drawImage(digitImage2, 168 - 7 * digitImage2.getWidth() / 11, menuOffsetY + 4 - digitImage2.getHeight() / 2, 20);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(colorCream);
                backGraphics.drawRect(157, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(95, menuOffsetY, cardSpacingA, cardHeight);
                backGraphics.drawRect(33, menuOffsetY, cardSpacingA, cardHeight);
                drawScreen(backGraphics);
                drawHeader(false, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "确定", "菜单");
                break;
            }
            case 31: {
                Card card;
                Card card2;
                clearBackground(backGraphics);
                drawStatusBar(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                // selectedPlayer 0 points into handCards[1] in the row at y 116, and 1 points into
                // handCards[2] in the row at y 156.
                if (selectedPlayer == 0) {
                    backGraphics.setClip(leftIndex * 11 + 4, 116, 23, 31);
                    backGraphics.drawImage(fanImage, leftIndex * 11 + 4, 116, 20);
                } else if (selectedPlayer == 1) {
                    backGraphics.setClip(rightIndex * 11 + 4, 156, 23, 31);
                    backGraphics.drawImage(fanImage, rightIndex * 11 + 4, 156, 20);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "确定", "菜单");
                ++blinkTimer;
                if (selectedPlayer == 0) {
                    // Cards with code 53 or 54 cannot be exchanged, and only the warning is shown
                    // for them. Otherwise the prompt blinks 6 of every 8 frames. card2 is assigned
                    // only when the first test fails.
                    if ((card = (Card)handCards[1].elementAt(leftIndex)).code == 53 || (card2 = (Card)handCards[1].elementAt(leftIndex)).code == 54) {
                        backGraphics.setClip(0, 0, screenWidth, screenHeight);
                        backGraphics.setColor(colorCream);
                        backGraphics.setFont(smallFont);
                        backGraphics.drawString("\u4e0d\u80fd\u6362\u5927\u5c0f\u738b", screenWidth/2, screenHeight, 33);
                    } else if (blinkTimer / 2 % 4 < 3) {
                        backGraphics.setClip(0, 0, screenWidth, screenHeight);
                        backGraphics.setColor(colorCream);
                        backGraphics.setFont(smallFont);
                        backGraphics.drawString("\u8bf7\u9009\u9700\u8981\u7684\u724c", screenWidth/2, screenHeight, 33);
                    }
                } else if (selectedPlayer == 1) {
                    if ((card = (Card)handCards[2].elementAt(rightIndex)).code == 53 || (card2 = (Card)handCards[2].elementAt(rightIndex)).code == 54) {
                        backGraphics.setClip(0, 0, screenWidth, screenHeight);
                        backGraphics.setColor(colorCream);
                        backGraphics.setFont(smallFont);
                        backGraphics.drawString("\u4e0d\u80fd\u6362\u5927\u5c0f\u738b", screenWidth/2, screenHeight, 33);
                    } else if (blinkTimer / 2 % 4 < 3) {
                        backGraphics.setClip(0, 0, screenWidth, screenHeight);
                        backGraphics.setColor(colorCream);
                        backGraphics.setFont(smallFont);
                        backGraphics.drawString("\u8bf7\u9009\u9700\u8981\u7684\u724c", screenWidth/2, screenHeight, 33);
                    }
                }
                break;
            }
            case 32: {
                clearBackground(backGraphics);
                drawStatusBar(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "", "返回");
                break;
            }
            case 33: {
                clearBackground(backGraphics);
                drawRows(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawScreen(backGraphics);
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawHeader(true, 68, 51, backGraphics);
                drawSoftKeys(backGraphics, "确定", "返回");
                ++blinkTimer;
                // Shows the prompt for 6 of every 8 frames.
                if (blinkTimer / 2 % 4 >= 3) break;
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(colorCream);
                backGraphics.setFont(smallFont);
                backGraphics.drawString("\u8bf7\u9009\u8981\u6362\u7684\u724c", screenWidth/2, screenHeight, 33);
                break;
            }
            case 34: {
                // slide-in transition towards the target state
                int target = 0;
                // Each target either switches at once, or runs an enter animation over animFrames
                // frames (10) and then switches, with animIndex returned to 0.
                switch (target) {
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 21:
                    case 22:
                    case 25:
                    case 26:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 44:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                        stage = target;
                        break;
                    case 9:
                        animIndex++;
                        drawMainMenuAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 20: {
                        animIndex++;
                        clearBackground(backGraphics);
                        int frame = animIndex;
                        clearBackground(backGraphics);
                        drawCountersAt(backGraphics, frame - animFrames);
                        // The header slides in 6 px per frame. On frame 1 of 10 it starts 54 px
                        // higher and reaches y 51 on frame 10.
                        drawHeader(false, 68, 51 + (0 - (animFrames - frame)) * 6, backGraphics);
                        drawSoftKeys(backGraphics, "", "\u83dc\u5355");
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    }
                    case 23:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawSoundOptionsAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 24:
                        animIndex++;
                        drawHelpAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 27:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawGeneralSelectAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 39:
                        animIndex++;
                        drawStageSelect(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 40:
                        animIndex++;
                        drawBetAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 41:
                        animIndex++;
                        drawRules(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 42:
                        animIndex++;
                        drawOperation(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 43:
                        animIndex++;
                        drawAbout(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 45:
                        animIndex++;
                        drawTreasureGainAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 46:
                        animIndex++;
                        drawTreasureListAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 47:
                        animIndex++;
                        drawStartMenuAt(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 35: {
                // slide-out transition from the source state towards the target state
                int target = 0;
                int source = 0;
                switch (source) {
                    case 9:
                        animIndex++;
                        // Exit animations pass animFrames - animIndex, so they run the enter
                        // animation backwards.
                        drawMainMenuAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 10:
                    case 13:
                    case 44:
                    case 49:
                        stage = target;
                        break;
                    case 23:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawSoundOptionsAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 24:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawHelpAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 27:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawGeneralSelectAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 39:
                        animIndex++;
                        drawStageSelect(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 40:
                        animIndex++;
                        drawBetAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 41:
                        animIndex++;
                        drawRules(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 42:
                        animIndex++;
                        drawOperation(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 43:
                        animIndex++;
                        drawAbout(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 45:
                        animIndex++;
                        drawTreasureGainAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 46:
                        animIndex++;
                        drawTreasureListAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 47:
                        animIndex++;
                        drawStartMenuAt(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // Second loading wipe. Strips are revealed every 3 frames and the array is cleared at
            // frame 22, so the next wipe starts fully black. loadPhase chooses what is loaded at
            // frame 10 and where the wipe leads at frame 23.
            case 36: {
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(colorShadow);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < counts.length; ++i) {
                    if (counts[i] != 0) continue;
                    backGraphics.setColor(0);
                    backGraphics.fillRect(i * screenWidth / counts.length, 0, screenWidth / counts.length, screenHeight);
                }
                backGraphics.setColor(0xFFFFFF);
                backGraphics.drawString("\u8f7d\u5165\u4e2d", screenWidth/2, screenHeight - 10, 33);
                if (hoverTab <= 24 && hoverTab % 3 == 0) {
                    boolean flag = false;
                    while (!flag) {
                        int i = Math.abs(random.nextInt() % counts.length);
                        if (counts[i] != 0) continue;
                        counts[i] = 1;
                        flag = true;
                    }
                }
                // Clearing counts at 22 leaves unmarked strips for the reveal on frame 24. Without
                // it the search loop would find no free strip and never end.
                if (hoverTab == 22) {
                    for (int i = 0; i < counts.length; ++i) {
                        counts[i] = 0;
                    }
                }
                if (++hoverTab > 24) break;
                if (loadPhase == 0) {
                    // Phase 0 drops the selection screen images and loads the table images. Then
                    // it moves to case 40.
                    if (hoverTab == 10) {
                        iconContinue = null;
                        iconPlayer = null;
                        heroImage = null;
                        blankReelImage = null;
                        iconHeart = null;
                        bonusImage = null;
                        lockImage = null;
                        try {
                            dealAgainImage = Image.createImage("/game/dealagain.png");
                            cornerImage = Image.createImage("/game/lorder.png");
                            backgroundTile = Image.createImage("/game/mask.png");
                            frameBottom = Image.createImage("/game/scorebg.png");
                            frameLeft = Image.createImage("/game/txt03.png");
                            digitImage2 = Image.createImage("/game/txt07.png");
                            doubleImage = Image.createImage("/game/x2.png");
                            glowImage = Image.createImage("/game/skillbar.png");
                            bannerImage = Image.createImage("/game/cards/card.png");
                            mainCardBackImage = Image.createImage("/game/cards/maincards/card.png");
                            // There are six card faces in two sizes, named card1..card6.
                            // cardImages and itemImagesLarge must hold at least 6 entries.
                            for (int m = 0; m < 6; m++) {
                                cardImages[m] = Image.createImage("/game/cards/card" + (m + 1) + ".png");
                                itemImagesLarge[m] = Image.createImage("/game/cards/maincards/card" + (m + 1) + ".png");
                            }
                        }
                        catch (Exception ioexception) {
                            System.out.println("loadPublic error");
                        }
                        inGame = true;
                    }
                    if (hoverTab == 23) {
                        // hasBonusSlots 1 later decides that a failed or finished trial purchase
                        // returns to case 40 instead of the main menu.
                        hasBonusSlots = 1;
                        saveSlots();
                        clampValue();
                        stage = 40;
                        hoverTab = 0;
                        inGame = false;
                    }
                    break;
                }
                if (loadPhase == 1) {
                    if (hoverTab == 10) {
                        freeMenuImages();
                        inGame = true;
                    }
                    if (hoverTab == 23) {
                        stage = 9;
                        hoverTab = 0;
                        inGame = false;
                    }
                    break;
                }
                if (loadPhase == 3) {
                    if (hoverTab == 10) {
                        freeMenuImages();
                        inGame = true;
                    }
                    if (hoverTab == 23) {
                        stage = 44;
                        hoverTab = 0;
                        inGame = false;
                    }
                }
                break;
            }
            case 37: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 3 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, menuOffsetY, screenWidth, dialogImage.getHeight() / 2);
                backGraphics.drawImage(dialogImage, screenWidth/2, menuOffsetY - choiceSel * dialogImage.getHeight() / 2, 17);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 39: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "选择关卡");
                drawPanel(backGraphics, 15, screenHeight / 2 - 25, screenWidth - 30, 50);
                // iconContinue is a strip of 7 stage pictures, and the clip shows the one for
                // stageIndex. This matches the wrap from 6 to 0 when a stage is bought.
                backGraphics.setClip(0, screenHeight / 2 - iconContinue.getHeight() / 14, screenWidth, iconContinue.getHeight() / 7);
                backGraphics.drawImage(iconContinue, screenWidth/2, screenHeight / 2 - iconContinue.getHeight() / 14 - iconContinue.getHeight() / 7 * stageIndex, 17);
                if (!stages[stageIndex].enabled) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(lockImage, screenWidth/2, screenHeight / 2 - iconContinue.getHeight() / 14 + 50, 17);
                }
                drawArrowButton(backGraphics, 2, screenWidth/2 - 85, screenHeight/2);
                drawArrowButton(backGraphics, 3, screenWidth/2 + 85, screenHeight/2);
                if (stages[stageIndex].enabled) {
                    drawSoftKeys(backGraphics, "确定", "返回");
                } else if (activeCount == stageIndex && stages[stageIndex].slot == 6) {
                    drawSoftKeys(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else {
                    drawSoftKeys(backGraphics, "", "返回");
                }
                break;
            }
            case 40: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "出征配置");
                drawExpeditionConfig(backGraphics, 0);
                drawSoftKeys(backGraphics, "进入游戏", "回主菜单");
                break;
            }
            case 41: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "游戏规则");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                lineCount = drawTextLines(backGraphics, ruleTexts[0], 20, 20 + largeFont.getHeight() - focusIndex * smallFont.getHeight());
                // The scroll limit is the number of lines that do not fit. For example, 30 lines
                // with 12 visible allows focusIndex 0..18.
                if (lineCount > visibleLines) {
                    maxFocus = lineCount - visibleLines;
                } else {
                    maxFocus = 0;
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // The arrows show which directions can still scroll: down only at the top, up only
                // at the bottom, both in between.
                if (focusIndex == 0) {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                } else if (focusIndex == maxFocus) {
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                } else {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                }
                drawSoftKeys(backGraphics, "", "返回");
                break;
            }
            case 42: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u64cd\u4f5c\u65b9\u6cd5");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                lineCount = drawTextLines(backGraphics, ruleTexts[1], 20, 20 + largeFont.getHeight() - focusIndex * smallFont.getHeight());
                if (lineCount > visibleLines) {
                    maxFocus = lineCount - visibleLines;
                } else {
                    maxFocus = 0;
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                if (focusIndex == 0) {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                } else if (focusIndex == maxFocus) {
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                } else {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                }
                drawSoftKeys(backGraphics, "", "返回");
                break;
            }
            case 43: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u5173\u4e8e");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                lineCount = drawTextLines(backGraphics, ruleTexts[2], 20, 20 + largeFont.getHeight() - focusIndex * smallFont.getHeight());
                if (lineCount > visibleLines) {
                    maxFocus = lineCount - visibleLines;
                } else {
                    maxFocus = 0;
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                if (focusIndex == 0) {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                } else if (focusIndex == maxFocus) {
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                } else {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                }
                drawSoftKeys(backGraphics, "", "返回");
                break;
            }
            case 44: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8fc7\u5173");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u606d\u559c\u4f60!\u901a\u8fc7:\n" + stages[stageIndex].label + "!", 20, 130);
                drawSoftKeys(backGraphics, "确定", "");
                break;
            }
            case 45: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u83b7\u5f97\u5b9d\u7269");
                drawSlot(backGraphics, languageIndex);
                drawSoftKeys(backGraphics, "确定", "");
                break;
            }
            case 46: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6211\u7684\u5b9d\u7269");
                drawSlot(backGraphics, cardSel);
                drawArrowButton(backGraphics, 2, screenWidth/2 - 80, screenHeight/2 + 20);
                drawArrowButton(backGraphics, 3, screenWidth/2 + 80, screenHeight/2 + 20);
                ++animTick;
                if (animTick >= 15) {
                    queueTip(3, 10, 9);
                    animTick = 0;
                }
                drawSoftKeys(backGraphics, "", "返回");
                break;
            }
            case 47: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u5f00\u59cb\u6e38\u620f");
                drawStartMenu(backGraphics);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 48: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 4 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0xFFFFFF);
                backGraphics.setFont(smallFont);
                backGraphics.drawString("\u662f\u5426\u653e\u5f03\u8fd9\u4e00\u5c40\u724c?", screenWidth/2, menuOffsetY, 1 | 0x10);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 49: {
                clearBackground(backGraphics);
                drawRows(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                if (activeRow == 1 && !menuFocus && busy) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorCream);
                    backGraphics.setFont(smallFont);
                    backGraphics.drawString("\u9519\u724c", screenWidth/2, screenHeight, 33);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                backGraphics.drawImage(glowImage, 0, 235, 20);
                backGraphics.setColor(0xFFFFFF);
                // Values above 9 start 5 px further right, the digit width passed to drawNumber.
                if (bonus3 > 9) {
                    drawNumber(bonus3, 14, 240, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(bonus3, 9, 240, 5, 8, backGraphics, digitImage, 0);
                }
                if (bonus1 > 9) {
                    drawNumber(bonus1, 58, 240, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(bonus1, 53, 240, 5, 8, backGraphics, digitImage, 0);
                }
                if (bonus2 > 9) {
                    drawNumber(bonus2, 102, 240, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(bonus2, 97, 240, 5, 8, backGraphics, digitImage, 0);
                }
                if (bonus4 > 9) {
                    drawNumber(bonus4, 145, 240, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(bonus4, 140, 240, 5, 8, backGraphics, digitImage, 0);
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // When the selected skill has no uses left, the left key offers buying instead of
                // using.
                if (killCount == 0 && bonus3 == 0 || killCount == 1 && bonus1 == 0 || killCount == 2 && bonus2 == 0 || killCount == 3 && bonus4 == 0) {
                    drawSoftKeys(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else {
                    drawSoftKeys(backGraphics, "\u4f7f\u7528", "\u8fd4\u56de");
                }
                // Shows a "cannot use" message for skill 1, and for skill 2 when the player is
                // cornerPosition.
                if (killCount == 1 || killCount == 2 && cornerPosition == 0) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorCream);
                    backGraphics.setFont(smallFont);
                    backGraphics.drawString("\u4e0d\u80fd\u4f7f\u7528", screenWidth/2, screenHeight, 33);
                }
                if (killCount == 0) {
                    backGraphics.setClip(22, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 22, 250, 20);
                    break;
                }
                if (killCount == 1) {
                    backGraphics.setClip(70, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 70, 250, 20);
                    break;
                }
                if (killCount == 2) {
                    backGraphics.setClip(110, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 110, 250, 20);
                    break;
                }
                if (killCount != 3) break;
                backGraphics.setClip(156, 250, 23, 31);
                backGraphics.drawImage(fanImage, 156, 250, 20);
                break;
            }
            case 50: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u519b\u7cae");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u519b\u7cae\u4e0d\u8db3:\n\u652f\u4ed8" + musicTrack + "\u5143\u53ef\u83b7\u5f97\u4e00\u5343\u519b\u7cae!", 20, 130);
                drawSoftKeys(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            case 51: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8bd5\u7528\u7ed3\u675f");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u8bd5\u7528\u7ed3\u675f:\n\u8bf7\u8d2d\u4e70\u6e38\u620f\u4eab\u53d7\u6e38\u620f\u7684\u5b8c\u6574\u7248!", 20, 130);
                dialogTimer = 0;
                drawSoftKeys(backGraphics, "确定", "");
                break;
            }
            case 52: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u5b8c\u6574\u7248");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u4ed8\u8d392\u5143:\n\u53ef\u8d2d\u4e70\u6e38\u620f\u5b8c\u6574\u7248,\u662f\u5426\u7ee7\u7eed?", 20, 130);
                drawSoftKeys(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            case 53: {
                // The result state is polled every frame. The reward is applied once, on
                // dialogTimer 3, and the screen returns after 8 frames. Any other state draws the
                // waiting screen.
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        generals[bonusTimer].owned = true;
                        saveSwitches();
                    }
                    if (dialogTimer > 8) {
                        stage = 27;
                        soundPlayer.playTrack(4);
                        dialogTimer = 0;
                    }
                    break;
                }
                if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        stage = 27;
                        soundPlayer.playTrack(4);
                        dialogTimer = 0;
                    }
                    break;
                }
                drawWaiting(backGraphics);
                break;
            }
            case 54: {
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        // Unlocks the next locked stage, advances unlockedCount and persists the
                        // change. stageIndex then moves on, wrapping from 6 to 0.
                        stages[unlockedCount].enabled = true;
                        unlockedCount = unlockedCount + 1;
                        saveMonsterState();
                    }
                    if (dialogTimer > 8) {
                        if (stageIndex == 6) {
                            stageIndex = 0;
                        } else {
                            stageIndex = stageIndex + 1;
                        }
                        stage = 39;
                        soundPlayer.playTrack(4);
                        dialogTimer = 0;
                    }
                    break;
                }
                if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        stage = 39;
                        soundPlayer.playTrack(4);
                        dialogTimer = 0;
                    }
                    break;
                }
                drawWaiting(backGraphics);
                break;
            }
            case 55: {
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        timeLimit = timeLimit + 1000;
                        saveStats();
                    }
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        clampValue();
                        stage = 40;
                    }
                    break;
                }
                if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        clampValue();
                        stage = 40;
                    }
                    break;
                }
                drawWaiting(backGraphics);
                break;
            }
            case 56: {
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        // After the trial is bought, trialCounter is set far negative and the
                        // result is saved. Exceptions from the call are ignored so saveStats still
                        // runs.
                        trialCounter = -99999999;
                        try {
                            BundledMIDlet.b(true);
                        }
                        catch (Exception exception) {
                        }
                        saveStats();
                    }
                    if (dialogTimer > 8) {
                        // continueMode 1 returns into a game through case 40, and anything else
                        // returns to the main menu.
                        if (continueMode == 1) {
                            clampValue();
                            stage = 40;
                            soundPlayer.playTrack(4);
                        } else {
                            stage = 9;
                            soundPlayer.playTrack(1);
                        }
                        dialogTimer = 0;
                    }
                    break;
                }
                if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        if (hasBonusSlots != 1) {
                            stage = 9;
                            soundPlayer.playTrack(1);
                        } else {
                            clampValue();
                            stage = 40;
                            soundPlayer.playTrack(4);
                        }
                    }
                    break;
                }
                drawWaiting(backGraphics);
                break;
            }
            case 57: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u5173\u5361");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u8d2d\u4e70:\n" + stages[activeCount].label + "\n\u9700\u8981RMB2\u5143!", 20, 130);
                dialogTimer = 0;
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 58: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6fc0\u6d3b\u5173\u5361");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u6fc0\u6d3b\u5173\u5361:\n" + stages[activeCount].label + "\n\u8d76\u7d27\u6765\u6311\u6218\u5427!", 20, 130);
                drawSoftKeys(backGraphics, "确定", "返回");
                break;
            }
            case 59: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u6280\u80fd");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, hintText, 20, 130);
                drawSoftKeys(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            case 60: {
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer > 8) {
                        // The skill at killCount gets its fixed number of uses added. These are
                        // saved before returning to case 49 or 30, depending on buyTarget.
                        if (killCount == 0) {
                            bonus3 = bonus3 + dayBonus;
                        } else if (killCount == 1) {
                            bonus1 = bonus1 + skillGain2;
                        } else if (killCount == 2) {
                            bonus2 = bonus2 + skillGain3;
                        } else {
                            bonus4 = bonus4 + peekBonus;
                        }
                        saveBonuses();
                        dialogTimer = 0;
                        if (buyTarget == 0) {
                            stage = 49;
                            break;
                        }
                        if (buyTarget != 1) break;
                        stage = 30;
                    }
                    break;
                }
                if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        if (buyTarget == 0) {
                            stage = 49;
                            break;
                        }
                        if (buyTarget != 1) break;
                        stage = 30;
                    }
                    break;
                }
                drawWaiting(backGraphics);
                break;
            }
            case 61: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u6280\u80fd");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, statusText, 20, 130);
                ++dialogTimer;
                // The message stays for 50 frames, then returns to the skill purchase screen.
                if (dialogTimer > 50) {
                    stage = 59;
                    dialogTimer = 0;
                }
                drawSoftKeys(backGraphics, "", "");
                break;
            }
            case 62: {
                clearBackground(backGraphics);
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                // lastPenalty selects which of five purchase items is shown. Each item has its own
                // sent count (pendingAction, pendingTarget, pendingCount, savedCount, loadedFlag)
                // and its own required total.
                switch (lastPenalty) {
                    case 0: {
                        drawWrappedText(backGraphics, "\u60a8\u8fc7\u53bb\u5df2\u7ecf\u53d1\u9001" + pendingAction + "\u6761\u77ed\u4fe1,\u53ea\u9700\u8981\u518d\u53d1" + (shopTier - pendingAction) + "\u6761\u5c31\u53ef\u4ee5\u8d2d\u4e70\u6210\u529f, \u662f\u5426\u7ee7\u7eed\u4ed8\u8d39?", 20, 20 + largeFont.getHeight());
                        break;
                    }
                    case 1: {
                        drawWrappedText(backGraphics, "\u60a8\u8fc7\u53bb\u5df2\u7ecf\u53d1\u9001" + pendingTarget + "\u6761\u77ed\u4fe1,\u53ea\u9700\u8981\u518d\u53d1" + (bagTier - pendingTarget) + "\u6761\u5c31\u53ef\u4ee5\u8d2d\u4e70\u6210\u529f, \u662f\u5426\u7ee7\u7eed\u4ed8\u8d39?", 20, 20 + largeFont.getHeight());
                        break;
                    }
                    case 2: {
                        drawWrappedText(backGraphics, "\u60a8\u8fc7\u53bb\u5df2\u7ecf\u53d1\u9001" + pendingCount + "\u6761\u77ed\u4fe1,\u53ea\u9700\u8981\u518d\u53d1" + (levelPrice - pendingCount) + "\u6761\u5c31\u53ef\u4ee5\u8d2d\u4e70\u6210\u529f, \u662f\u5426\u7ee7\u7eed\u4ed8\u8d39?", 20, 20 + largeFont.getHeight());
                        break;
                    }
                    case 3: {
                        drawWrappedText(backGraphics, "\u60a8\u8fc7\u53bb\u5df2\u7ecf\u53d1\u9001" + savedCount + "\u6761\u77ed\u4fe1,\u53ea\u9700\u8981\u518d\u53d1" + (musicTrack - savedCount) + "\u6761\u5c31\u53ef\u4ee5\u8d2d\u4e70\u6210\u529f, \u662f\u5426\u7ee7\u7eed\u4ed8\u8d39?", 20, 20 + largeFont.getHeight());
                        break;
                    }
                    case 4: {
                        drawWrappedText(backGraphics, "\u60a8\u8fc7\u53bb\u5df2\u7ecf\u53d1\u9001" + loadedFlag + "\u6761\u77ed\u4fe1,\u53ea\u9700\u8981\u518d\u53d1" + (sfxTrack - loadedFlag) + "\u6761\u5c31\u53ef\u4ee5\u8d2d\u4e70\u6210\u529f, \u662f\u5426\u7ee7\u7eed\u4ed8\u8d39?", 20, 20 + largeFont.getHeight());
                        break;
                    }
                    default:
                        break;
                }
                drawSoftKeys(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            case 63: {
                clearBackground(backGraphics);
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                if (BundledMIDlet.d() == BundledMIDlet.d) {
                    ++dialogTimer;
                    drawWrappedText(backGraphics, "\u77ed\u4fe1\u53d1\u9001\u6210\u529f", 20, 130);
                    // Each success adds one to the item's count. Reaching the total resets the
                    // count and goes to lastBonus, and otherwise the flow returns to case 62 for
                    // the next step.
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        switch (lastPenalty) {
                            case 0: {
                                ++pendingAction;
                                if (pendingAction == shopTier) {
                                    pendingAction = 0;
                                    stage = lastBonus;
                                    break;
                                }
                                if (pendingAction >= shopTier) break;
                                stage = 62;
                                break;
                            }
                            case 1: {
                                ++pendingTarget;
                                if (pendingTarget == bagTier) {
                                    pendingTarget = 0;
                                    stage = 62;
                                    stage = lastBonus;
                                    break;
                                }
                                if (pendingTarget >= bagTier) break;
                                stage = 62;
                                break;
                            }
                            case 2: {
                                ++pendingCount;
                                if (pendingCount == levelPrice) {
                                    pendingCount = 0;
                                    stage = lastBonus;
                                    break;
                                }
                                if (pendingCount >= levelPrice) break;
                                stage = 62;
                                break;
                            }
                            case 3: {
                                ++savedCount;
                                if (savedCount == musicTrack) {
                                    savedCount = 0;
                                    stage = lastBonus;
                                    break;
                                }
                                if (savedCount >= musicTrack) break;
                                stage = 62;
                                break;
                            }
                            case 4: {
                                ++loadedFlag;
                                if (loadedFlag == sfxTrack) {
                                    loadedFlag = 0;
                                    stage = lastBonus;
                                    break;
                                }
                                if (loadedFlag >= sfxTrack) break;
                                stage = 62;
                                break;
                            }
                            default:
                                break;
                        }
                        // All five counts are written to records 15–19 after every success, so
                        // partial progress survives a restart.
                        gameData.writeRecord(pendingAction + "", 15);
                        gameData.writeRecord(pendingTarget + "", 16);
                        gameData.writeRecord(pendingCount + "", 17);
                        gameData.writeRecord(savedCount + "", 18);
                        gameData.writeRecord(loadedFlag + "", 19);
                    }
                } else if (BundledMIDlet.d() == BundledMIDlet.c) {
                    ++dialogTimer;
                    drawWrappedText(backGraphics, "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25", 20, 130);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        stage = 62;
                    }
                } else {
                    drawWrappedText(backGraphics, "\u8bf7\u7b49\u5f85...", 20, 130);
                }
                drawSoftKeys(backGraphics, "", "");
                break;
            }
            default:
                break;
        }
        // The whole canvas is cleared because getWidth/getHeight may be larger than the 240x320
        // buffer. The buffer is then drawn at the top-left.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(backBuffer, 0, 0, 20);
    }
}
