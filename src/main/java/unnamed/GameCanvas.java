/*
 * Runs a three-seat landlord-style card game as a single MIDP Canvas whose screens form an integer
 * state machine held in the static field stage. The constructor starts a RepaintTimer runnable on
 * its own thread and sets up the back buffer. Each paint call then draws the current state into
 * backBuffer, advances timers, bidding, computer turns and scoring, and often writes the next
 * stage. keyPressed turns soft keys, number keys and game actions into moves and stage changes.
 * Progress is stored in a SaveStore as numbered records: loadState reads them when state 5 first
 * runs, and the save helpers write them back. CardUtil does the hand analysis that drives the
 * computer seats.
 */
package unnamed;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Much of the game state is static (stage, armyFood, betAmount, skillIndex, the tip arrays,
 * counts), so it belongs to the class rather than to one canvas, and the constructor does not
 * reset it. Instance fields hold the hands, images and per-hand flags. Both kinds are read and
 * written by paint and keyPressed. Those two methods run as platform callbacks, and nothing in
 * this class locks around the shared fields.
 */
public final class GameCanvas extends Canvas {
    private static int WIDTH = 240;
    private static int HEIGHT = 320;
    private static boolean is_sound_start = true;
    private static boolean is_pause = false;
    private static int BtnTy = 140;
    private static int LitY = 57;
    private static int Lheight = 23;
    private static int TX = 105;
    private static int Rx = 40;
    private static int colorTan = 10190419;
    private static int Border = 39105;
    private static int colorBrown = 11103253;
    private static int colorDarkBrown = 8072448;
    private static int colorDarkRed = 6949641;
    private static int colorOrange = 16758528;
    private static int colorYellow = 16773632;
    private static int Black = 0;
    private static int White = 16777215;
    private static int colorGold = 16762624;
    private static int LitG = 3041400;
    private static int Lgcolor = 3485228;
    private static int Lrcolor = 13652256;
    private static int TCc = 7490849;
    // Main menu labels: first four with single spacing, last four with double spacing
    private String[] mainMenuLabels = {"开 始 游 戏", "我 的 宝 物", "声 音 选 项",
                                  "游 戏 帮 助", "开  始  游  戏", "我  的  宝  物",
                                  "声  音  选  项", "游  戏  帮  助"};
    // Help menu labels: first three with single spacing, last three with wider spacing
    private String[] helpItems = {"游 戏 规 则", "操 作 方 法", "关  于",
                                  "游  戏  规  则", "操  作  方  法", "关    于"};
    /**
     * Follows the same layout as mainMenuLabels: two single-spaced labels, then the same two with
     * double spacing.
     */
    private String[] disturb = {"新 的 游 戏", "继 续 游 戏", "新  的  游  戏",
                            "继  续  游  戏"};
    /**
     * smallFont is used for body text, footers, bubbles and wrapping, and largeFont for titles and
     * menu rows. Layout arithmetic throughout the class reads their getHeight values: menu
     * centring, panel heights, visibleLines and the text clip in drawTextLines. A different font
     * size on a device moves all of those positions.
     */
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Kept only for state 16, which casts it to CardGame to call destroyApp. Any MIDlet that is
     * not a CardGame would make that cast throw ClassCastException when the game exits.
     */
    private MIDlet midlet;
    private SaveStore _storeGet;
    private Image buffer;
    private Graphics g;
    private MidiPlayer Reload;
    private MenuEntry[] res;
    private Slot[] slotarr;
    private Slot[] selots;
    private Flag[] fla;
    private Random random;
    private RepaintTimer RT;
    private Thread runThread;
    private Card[] cards;
    private static int StoryTy = GameCanvas.WIDTH - 40;
    private static int PocketY = 100;
    private static int PV = 10;
    private static int PG = 100;
    private static int PT = 1000;
    private static int Grid1 = 5;
    private static int Grid2 = 9;
    private static Image story;
    private static Image pocket;
    private static Image Grid;
    private Image Option;
    private Image eventback;
    private Image chooseback;
    private Image gears;
    private Image state;
    private Image deal;
    private Image number1;
    private Image HpBar;
    private Image HpFrame;
    private Image MakeSureBack;
    private Image north;
    private Image personnew;
    private Image ka;
    private Image mou;
    private Image di1;
    private Image backtitle;
    private Image touxiang;
    private Image btnpic;
    private Image icon_all1;
    private Image gszd;
    private Image qImage;
    private Image sImage;
    private Image fImage;
    private Image pl2o;
    private Image[] cardArray;
    private Image[] itemArray;
    private Image Lock;
    private int per1start;
    private int per1step;
    private int per1width;
    private int per1limit;
    private int furStart;
    private String per2Details;
    private String per2CrntDetails;
    private static int endFrames = 5;
    private static int tickUpdate = 5;
    private static int perSec = 3;
    private static int curFrames = 5;
    private static int per1set = 0;
    private static int per2set = 0;
    private static int per3set = 0;
    private static int per1disable = 2;
    private static int per2disable = 2;
    private static int per2price = 2;
    private static int audios = 1;
    private static int audiof = 1;
    private static int per1choic = 0;
    private static int per2choic = 0;
    private static int per3choic = 0;
    private static int per2startAdd = 0;
    private static int per1loaded = 0;
    private boolean leaveState;
    private boolean curVec;
    private boolean per1condition;
    private boolean per1Finish;
    private boolean per2Ready;
    private boolean per2finsh;
    private boolean canDrawCard;
    private boolean asloaded;
    private boolean changeCrnt;
    private boolean purchase;
    private int FNSTY;
    private int TitW;
    private static int CardPile;
    private static int CH;
    private static int CardNumPage;
    private static int BackArrow;
    private static int per1high;
    private static int per1current;
    private static int per2current;
    private static int cardSize;
    private static int bigCardSize;
    private static int samllSize;
    private static int ResultNum;
    private int LoadNum;
    private int per1perc;
    private int per1myecList;
    private int per1lastTime;
    private int State_Menu;
    private int per1Time;
    private int PlayState;
    private int per1unContrl;
    private int per1_dir;
    private int per2draw;
    private int per3useg;
    private static int per4high = 0;
    private static int per4unCount;
    private static int per1Uped;
    private static int per2myecList;
    private static int per3myecList;
    private static int per4myecList;
    private static int allList;
    private static int rom;
    private static int lang;
    private static int effectState;
    private static int per2lastTime;
    private static int per2remain;
    private static int showTimer = 0;
    private static int Panel1 = 0;
    private static int actSelect = 0;
    private static int loadPhase = 0;
    private static int hoverTab = 0;
    private static int[] oldKeys = new int[4];
    private static int[] reverseKey = new int[4];
    private static int[] permissions = new int[8];
    private int target;
    private int per1myec;
    private int per1selected;
    private int per2selected;
    private int per3selected;
    private int per1track;
    private int per1temp;
    private int per1perct;
    private int per1step2;
    private int per2Order;
    private int per2unlck;
    private int per2Count;
    private int per2countDown;
    private int per3myec;
    private int per2crntmyec;
    private int per2crntselected;
    private int per2mybag;
    private int per2Speed1[];
    private int per2Speed2[];
    private int per2Speed3[];
    private int per2cardList[];
    private int per2CrntDarkBList[];
    private Vector per2Coor;
    private Vector per2Equip;
    private Vector per2crntEquip;
    private Vector per2bag;
    private Vector per2skill;
    private Vector[] per2Charts;
    private Vector[] per2Affixes;
    private Vector[] per2Bullets;
    private Vector[] per2CrntBullets;
    private String[] per1DataArray;
    private String[] per1DataArrayl;
    private String[] per1NetData;
    private String[][] per2TextTable;
    private String[] per1NetData1;
    private int per1last;
    // Soft key codes
    private static int leftSoftKey = -6;
    private static int rightSoftKey = -7;


    /**
     * Only its height is read, in the constructor, where it enters the unscaledY sum used to
     * compute visibleLines.
     */
    private Font dialogFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private int lineHeight;
    private Thread gameThread;
    private RepaintTimer repaintTimer;
    private Image backBuffer;
    
    /**
     * Layout code in this class is computed from these two statics, or from W and H, which hold
     * the same 240 and 320. backBuffer is created at this size. Changing them moves every screen,
     * including the fixed pixel positions tuned for 240x320.
     */
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    private static boolean fixedScreenSize = true;
    
    /**
     * Plays numbered tracks. Screen changes call playTrack with a track number, and hideNotify
     * stops playback whenever the canvas is hidden. enableSound and disableSound only flip the
     * static MidiPlayer.enabled flag.
     */
    private MidiPlayer soundPlayer;

    /**
     * Seven stage entries indexed by stageIndex 0..6. Every place that advances stageIndex wraps
     * it from 6 back to 0. loadState enables the first unlockedCount entries, and states 54 and 58
     * enable stages[unlockedCount] before raising the count.
     */
    private MenuEntry[] stages;
    /**
     * Eleven selectable generals indexed by generalIndex. State 27 wraps that index over the full
     * length. Each Slot's unlocked and selected fields decide which footer the selection screen
     * shows and whether a key press picks, drops or offers to buy the general.
     */
    private Slot[] generals;
    /**
     * Portrait frame shown at the top left of the table for seat 2 (hand 1). newGame re-rolls it
     * from 0..5 so that it differs from all three chosen generals, and drawTips uses
     * generals[centerIndex] to pick the phrase row for that seat's bubble.
     */
    private int centerIndex = 2;
    /**
     * The three generals picked in state 27, in pick order. Removing a pick shifts the later ones
     * down, so entries 0..chosenCount-1 are the live ones. saveSlots, newGame, recomputeTotals and
     * drawCounters read all three entries and need them non-null by the time a game starts.
     */
    private Slot[] chosenGenerals = new Slot[3];
    /**
     * Mark strings, one per position of the player's hand, kept index-aligned with handCards[0].
     * Every card the player plays is also removed from here at the same index. drawItem adds the
     * mark's numeric value to the card's y, so a picked card sits 5 px higher than an unpicked one
     * (77 + 103 = 180 against 82 + 103 = 185).
     */
    private Vector labels = new Vector();
    /**
     * Portrait frame for the top-right seat (seat 3, hand 2). newGame rolls it from 0..5 so that
     * it differs from centerIndex and from all three chosen generals, and drawTips uses it to
     * choose that seat's phrase row.
     */
    private int killTally = 3;
    /**
     * Twelve treasure flags. recomputeTotals doubles a chosen general's skill counts when the flag
     * at the general's achievementIndex is enabled. State 44 may enable one or two flags per
     * cleared stage, and saveTreasures writes them as a twelve-character string.
     */
    private Flag[] achievements;
    /**
     * Record store behind every save helper. Record k written here comes back as parts[k-1] from
     * readAll in loadState, e.g. saveStats writes gamesPlayed as record 1, which loadState reads
     * from parts[0].
     */
    private SaveStore gameData;
    /**
     * itemCounts, itemPrices, bonuses and bids are parallel three-entry arrays indexed by
     * the same item slot.
     */
    private int[] itemCounts = new int[]{100, 100, 100};
    private int[] itemPrices = new int[]{0, 0, 0};
    /**
     * Per-seat count of plays in the current hand. State 14 raises it once for each non-pass play,
     * whether or not it was a bomb. When the landlord's count is exactly 1 as another seat goes
     * out, the multiplier doubles again. Both reset and the next-hand path zero it.
     */
    private int[] bonuses = new int[]{0, 0, 0};

    /**
     * Message shown by state 61 when a skill has no uses left. States 30 and 49 set it before
     * switching there, so it always matches the skill that was just tried.
     */
    private String statusText = "";
    /**
     * Purchase offer shown by state 59. It is built from the price sfxTrack and the use gain of
     * the chosen skill, so changing dayBonus, skillGain2, skillGain3 or peekBonus changes the text
     * as well.
     */
    private String hintText = "";
    /**
     * Holds the last BundledMIDlet.isSupported(0) result. It is read again when a game is started
     * from the main menu and in state 19. In the menu, a true value together with gamesPlayed of 1
     * or more sends the player to state 51 instead of starting a game.
     */
    private boolean gameOver = true;
    /**
     * Set on frame 10 of the front-page wipe, once the menu images have been loaded. Until then
     * keyPressed ignores keys in state 7, so the menu cannot open before its images exist.
     */
    private boolean loaded = false;
    /**
     * True from frame 10 of a state-36 load until it hands over on frame 23. The next-hand path
     * clears it as well.
     */
    private boolean inGame = false;
    /**
     * Set by resolveRound when a hand ends and cleared by reset and newGame. States 10 and 49 show
     * the wrong-cards hint only while it is false.
     */
    private boolean menuFocus = false;
    /**
     * Pass flag for seat 1 (the player, hand 0). State 10 sets it on a pass and clears it on a
     * play. reset starts it false while the two computer flags start true, so a fresh hand counts
     * as both computers having passed.
     */
    private boolean playerPassed = false;
    private boolean rightPassed = true;
    /**
     * Passes per seat in the current hand, indexed like handCards. drawRows shows a seat's last
     * played pile until it has passed at least once. After that, while the pass flag is set, only
     * the card backs are drawn.
     */
    private int[] passCounts = new int[3];
    private boolean leftPassed = true;

    /**
     * Bid per seat, 0 to 3, with 0 meaning no bid. A bid of 3 ends the bidding at once in state
     * 18. If all three are still 0 after every seat has spoken, state 26 redeals. state 19 copies
     * the winner's value into winningBid.
     */
    private int[] bids = new int[]{0, 0, 0};
    /**
     * Holds the shuffled deck while newGame deals. After 51 cards have been dealt, its first three
     * elements are the bottom cards. dealToPile copies them to the landlord without removing them,
     * so drawHeader can still draw them face up.
     */
    private Vector discardPile2 = new Vector();
    /**
     * Holds the one card taken from the player's hand in state 33. State 31 places it into a
     * computer hand in exchange, or puts it back into the player's hand when no exchange is
     * possible.
     */
    private Vector bagItems = new Vector();
    private boolean assetsLoaded = true;
    /**
     * Frame counter for the end-of-hand animation in state 12. The transitions into the player's
     * turn set it to 0.
     */
    private int finishTimer = 0;

    /**
     * Set when a picked set of cards is refused in state 10. The next key press then does nothing
     * but clear it and unmark every card, which also removes the wrong-cards hint.
     */
    private boolean busy = false; 
    /**
     * Set in state 14 whenever multiplier doubled this turn, which sends play through the x2
     * overlay of state 21; that state clears it after three frames. While it is set, state 14 also
     * skips its ordinary bonuses increment, so a doubling play is not counted twice.
     */
    private boolean doubled = false;

    // Text wrapping width, fixed from the default screen width at class load
    private static int wrapWidth = screenWidth - 40;
    /**
     * Width (57) of each option box in states 17, 22 and 30; cardHeight is their height. State 17
     * places four boxes 59 px apart at x 3, 62, 121 and 180, and states 22 and 30 place three at x
     * 33, 95 and 157.
     */
    private static int cardSpacingA = 57;
    private static int cardHeight = 23;
    /**
     * Top y of the portrait in drawCounters, state 28 and drawSlot, and the base of the score
     * panel drawn at margin + 35.
     */
    private static int margin = 40;
    /**
     * Decimal RGB: 10190419 is 0x9B7E53, i.e. red 155, green 126, blue 83, the same colour
     * clearBackground fills with. The loading wipes in states 7 and 36 fill with it before
     * blacking out the unmarked strips.
     */
    private static int colorShadow = 10190419;
    /**
     * Six small card strips, one per getSuit() value 1..6. drawHeader uses them for the face-up
     * bottom cards and picks a column with (code - 1) / 4 at bannerImage's width.
     */
    private Image[] cardImages;
    /**
     * Cards a computer seat leads when it has the free lead in state 11. It is replaced by the
     * chosen lead and then copied into that seat's handPiles and into discardPile.
     */
    private Vector eventList = new Vector();
    /**
     * The play currently to be beaten. Each accepted play clears it and copies the new cards in. A
     * player's free lead in state 10 clears it first, and the computer's free lead branch in state
     * 11 clears it too.
     */
    private Vector discardPile = new Vector();
    /**
     * Last cards each seat put on the table, indexed like handCards. drawRows reorders and draws
     * them, and state 14 tests them for bombs and rockets.
     */
    private Vector[] handPiles = new Vector[3];
    /**
     * Each seat's hand: 0 is the player, 1 and 2 are the computer seats. During play the hand of
     * the seat to move is handCards[activeRow - 1]. newGame deals 17 cards to each and dealToPile
     * adds the three bottom cards to the landlord's.
     */
    private Vector[] handCards = new Vector[3];
    /**
     * One-slot holder used as a temporary when state 30 swaps two whole hand vectors.
     */
    private Vector[] bottomCards = new Vector[1];

    /**
     * The three help pages, wrapped once in the constructor and drawn by states 41, 42 and 43.
     * Because they are pre-wrapped at the fixed wrapWidth, a different screen width would not
     * rewrap them.
     */
    private Vector[] ruleTexts = new Vector[3];
    /**
     * Six large card strips indexed by getSuit() - 1, with 23-px columns chosen by (code - 1) / 4.
     * Used for the player's hand, table piles and revealed computer hands.
     */
    private Image[] itemImagesLarge;

    /**
     * Number of messages needed to buy a general (purchase kind 1 in states 62 and 63). It is also
     * baked into the help text when the field is initialised.
     */
    private static int bagTier = 2;

    /**
     * Number of messages needed to buy a stage (purchase kind 2). It is also baked into the help
     * text.
     */
    private static int levelPrice = 2;
    private int animTick = 0;
    /**
     * Payout multiplier for the current hand. Bombs and rockets double it, as do the one-sided
     * finishes checked in state 14 and skill 2. The next-hand path and reset set it back to 1.
     * resolveRound multiplies every seat's change by it, and state 13 shows it doubled for a
     * landlord player.
     */
    private int multiplier = (int)1;
    /**
     * Holds a single "Y" at the index of the bid the player is pointing at in state 17; the other
     * three entries are "N". Key handling moves it in step with actionSel, and confirming copies
     * its index into bids[0]. Each new hand resets it to index 0.
     */
    private String[] flags = new String[]{"Y", "N", "N", "N"};

    /**
     * Number of messages needed to buy army food (purchase kind 3). State 50 and the help text
     * both print it.
     */
    private static int musicTrack = 1;
    /**
     * Twenty "82" marks that are copied into labels whenever a hand starts, so every position
     * begins unpicked. There are enough for a 17-card hand plus the three bottom cards.
     */
    private String[] codeList = new String[]{"82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82"};

    /**
     * Ticker lines cycled by drawTicker through bestTime. States 20 and 30 start at index 6. The
     * skill screens preset indexes 7 to 9 to match the selected skill.
     */
    private String[] tipTexts = new String[]{"\u4e09\u56fd\u6597\u5730\u4e3b,\u7cbe\u7f8e\u7684\u753b\u9762,\u6709\u8da3\u7684\u5bf9\u767d,\u800c\u4e14\u8fd8\u6709\u9690\u85cf\u89d2\u8272,\u8d76\u7d27\u6765\u6311\u6218\u5427!",
            "\u60f3\u77e5\u9053\u7535\u8111\u624b\u4e0a\u7684\u724c?\u7528\u6d1e\u5bdf\u5427,\u77e5\u5df1\u77e5\u5f7c,\u767e\u6218\u4e0d\u6b86!",
            "\u6362\u65e5\u5c0f\u63d0\u793a:\u5236\u4f5cN\u591a\u70b8\u5f39,\u77ac\u95f4\u901a\u5173!",
            "\u540c\u4e00\u4e2a\u4e16\u754c,\u540c\u4e00\u4e2a\u68a6\u60f3,\u540c\u4e00\u4e2a\u4e09\u56fd\u6597\u5730\u4e3b!",
            "\u8d85\u7ea7\u8c6a\u534e\u7248,\u53e4\u8001\u7684\u6597\u5730\u4e3b,\u8ba9\u4e09\u56fd\u731b\u5c06\u966a\u60a8\u4e00\u8d77\u6597\u5730\u4e3b!",
            "\u754c\u9762\u8d4f\u5fc3\u60a6\u76ee,\u7f8e\u4e0d\u80dc\u6536,\u7535\u8111\u667a\u529b\u8d85\u51e1,\u73a9\u6cd5\u65b0\u9896,\u5bf9\u767d\u5e7d\u9ed8,,\u8ba9\u4f60Hight\u4e0d\u505c!",
            "\u4e7e\u5764:\u53ef\u4ee5\u9009\u62e9\u5c06\u4e0a\u5bb6\u6216\u8005\u4e0b\u5bb6\u7684\u724c\u4e0e\u81ea\u5df1\u7684\u724c\u4e92\u6362\u3002",
            "\u6362\u65e5:\u73a9\u5bb6\u53ef\u4ee5\u4efb\u610f\u9009\u62e9\u81ea\u5bb6\u4e00\u5f20\u724c\uff0c\u6362\u53d6\u7535\u8111\u9664\u9ed1\u9b3c\u4e0e\u7ea2\u9b3c\u5916\u7684\u4efb\u610f\u724c",
            "\u5f3a\u593a:\u5728\u53eb\u724c\u540e\u7684\u6e38\u620f\u8fc7\u7a0b\u4e2d\uff0c\u5982\u679c\u73a9\u5bb6\u4e0d\u662f\u5730\u4e3b\uff0c\u53ef\u4ee5\u5f3a\u593a\uff0c\u5f3a\u884c\u628a\u5730\u4e3b\u62a2\u8fc7\u6765\uff0c\u4ee5\u8fbe\u5230\u5f97\u5206\u52a0\u500d\u7684\u6548\u679c",
            "\u6d1e\u5bdf:\u5728\u786e\u5b9a\u5730\u4e3b\u4e4b\u540e\u5230\u672c\u724c\u5c40\u7ed3\u675f\u4e4b\u524d\uff0c\u53ef\u4ee5\u770b\u5230\u7535\u8111\u624b\u4e0a\u6240\u6709\u7684\u724c\u3002",
            "\u5bf9\u65b0\u53d1\u7684\u724c\u4e0d\u6ee1\u610f?\u4f7f\u7528\u4e7e\u5764,\u8f7b\u677e\u641e\u5b9a!"};

    /**
     * Eleven rows of ten phrases. drawTips picks the row from a general's achievementIndex and the
     * column from the tip index queued with queueTip: 0 or 1 idle, 2 after a lead, 3 after a play
     * or pass, 4 at hand end, 5 to 8 for bid results, 9 in the treasure view.
     */
    private String[][] chatPhrases = new String[][]{{"\u7f8e\u5973\u7b49\u7684\u597d\u8f9b\u82e6\u554a!  ",
            "\u5e05\u54e5,\u4f60\u5728\u6253\u94c1\u5427?  ",
            "\u7f8e\u5973\u51fa\u724c,\u7eb8\u7559\u82b3\u9999.  ", "\u545c!\u4f60\u6b3a\u8d1f\u6211!  ",
            "\u8fd8\u6562\u548c\u7f8e\u5973\u6253\u724c\u5417?  ", "\u597d\u70c2\u7684\u724c\u54e6!\u4e00\u5206.  ",
            "\u968f\u968f\u4fbf\u4fbf,\u4e8c\u5206!  ", "\u4e09\u5206!\u4f60\u8fd8\u8981\u4e0d\u8981?  ",
            "\u672c\u5c0f\u59d0\u4e0d\u53eb!  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u4e0d\u51fa\u724c\u5c31\u8ba4\u8f93\u7b97\u4e86\u5427.  ",
            "\u8981\u4e0d\u8981\u6211\u8ba9\u4f60\u4e00\u70b9\u554a?  ",
            "\u51fa\u4e00\u4e2a\u5f15\u8bf1\u4f60\u5148!  ", "\u5c0f\u8ba9\u4f60\u4e00\u56de\u5408!  ",
            "\u8f7b\u677e,\u8f7b\u677e\u554a.  ", "\u4e00\u5206,\u4e0d\u53ef\u8bf4\u4e5f!  ",
            "\u4ffa\u53eb\u4e8c\u5206  ", "\u4ffa\u4e09\u5206,\u6536\u4e86.  ",
            "\u6211\u5fcd,\u8ba9\u4f60\u4e00\u56de  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u54e5\u4eec,\u51fa\u724c\u5427!  ", "\u54e5\u4eec,\u5929\u9ed1\u4e86\u53c8\u4eae\u4e86!  ",
            "\u770b\u6211\u75db\u6241\u4f60\u4eec!  ", "\u4f60\u7ed9\u6211\u5c0f\u5fc3\u70b9!  ",
            "\u6211\u89c9\u5f97\u5f88\u6b63\u5e38!  ", "\u5c0f\u5fc3\u4e86!\u4e00\u5206  ",
            "\u7ed9\u6211\u5c0f\u5fc3\u70b9\u4e8c\u5206  ", "\u770b\u6211\u75db\u6241\u4f60\u4eec!\u4e09\u5206  ",
            "\u4e0d\u53eb\u4e0d\u53eb  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u4f60\u662f\u6015\u6211\u5c31\u4e0d\u51fa\u724c\u4e86?  ", "\u770b!\u6ca1\u62db\u4e86\u5427!  ",
            "\u5c0f\u8bd5\u4e0b\u725b\u5200!  ", "\u7b49\u7740\u6211\u7684\u56de\u9a6c\u67aa!  ",
            "\u8c01\u53eb\u6211\u662f\u5e38\u80dc\u5c06\u519b!  ", "\u559d!\u4e00\u5206!  ",
            "\u770b\u67aa!\u4e8c\u5206  ", "\u4e09\u5206!\u6ca1\u62db\u4e86\u5427!  ",
            "\u5b50\u9f99\u4e5f\u4e0d\u53eb.  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u4f60\u662f\u5728\u601d\u8003\u4ec0\u4e48\u5417?  ",
            "\u4f60\u80fd\u6bd4\u6211\u7684\u724c\u597d\u5417?  ", "\u8bd5\u63a2\u4e0b\u4f60\u770b!  ",
            "\u5446\u4f1a\u7ed9\u4f60\u770b\u7a7a\u57ce\u8ba1!  ", "\u543e\u65e9\u5df2\u6599\u5230!  ",
            "\u54fc\u54fc,\u4e00\u5206  ", "\u4f9d\u8ba1\u884c\u4e8b,\u4e8c\u5206  ",
            "\u543e\u80dc\u5b9a\u4e5f,\u4e09\u5206  ", "\u8ba9\u4f60\u53eb  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u770b,\u5986\u90fd\u5316\u4e86!  ", "\u5929\u70ed,\u6211\u90fd\u5feb\u4e2d\u6691\u4e86!  ",
            "\u54ce!\u968f\u4fbf\u51fa\u4e00\u5f20\u5427.  ", "\u770b\u4f60\u5e05,\u8ba9\u4f60!  ",
            "\u4f60\u4eec\u597d\u597d\u54e6!  ", "\u4e00\u5206,\u6211\u662f\u6765\u5316\u5986\u7684  ",
            "\u6211\u53eb\u4e8c\u5206  ", "\u4e09\u5206,\u6765\u6597\u6211\u554a  ", "\u4e89\u4ec0\u4e48\u4e89?  ",
            " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u7f29\u5934\u4e4c\u9f9f,\u51fa\u724c\u5566!  ",
            "\u5929\u90fd\u4eae\u4e86,\u8fd8\u4e0d\u51fa\u724c.  ", "\u4f60\u6562\u63a5\u6211\u7684\u724c\u5417?  ",
            "\u6211\u5fcd,\u5c0f\u5b50.  ", "\u5f00\u73a9\u7b11,\u6211\u662f\u6218\u795e!  ",
            "\u968f\u4fbf\u4f60,\u4e00\u5206  ", "\u558a\u4e8c\u5206  ",
            "\u4e09\u4e2a\u4e00\u8d77\u4e0a!\u4e09\u5206  ", "\u8ba9\u4f60\u51fa\u5934!  ",
            " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u6577\u5f20\u9762\u819c\u5148!  ", "\u966a\u8001\u5a46\u5148!\u6162\u60f3!  ",
            "\u770b\u7f8e\u7537\u51fa\u724c\u4e86!  ", "\u54ce!\u5927\u4eba\u4e0d\u8bb0\u5c0f\u4eba\u8fc7!  ",
            "\u8fb9\u6577\u9762\u819c\u8fd8\u53ef\u4ee5\u8d62!  ", "\u8bf1\u654c\u4e4b\u8ba1\u4e5f\u4e00\u5206  ",
            "\u5475\u5475\u6211\u4e8c\u5206  ", "\u672c\u90fd\u7763,\u4e09\u5206  ",
            "\u672c\u90fd\u7763,\u4e0d\u53eb  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u6015\u4ec0\u4e48,\u53c8\u4e0d\u5403\u4e86\u4f60!  ",
            "\u90c1\u95f7,\u6700\u8ba8\u538c\u7b49\u4e86!  ", "\u770b\u6211\u7684\u4e00\u5251\u5c01\u5589!  ",
            "\u6ca1\u4e8b,\u6218\u6597\u8fd8\u5728\u7ee7\u7eed!  ",
            "\u6211\u4e0d\u8d62\u5730\u7403\u5c31\u4e0d\u8f6c\u4e86!  ", "\u8def\u8fc7\u8def\u8fc7\u4e00\u5206  ",
            "\u4e8c\u5206  ", "\u4e09\u5206  ", "\u545c\u547c,\u6c5f\u4e1c\u624d\u5c3d\u77e3  ",
            " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u51fa\u724c\u5566,\u7b49\u4ec0\u4e48!  ", "\u60f3\u5230\u6b7b\u8fd8\u662f\u8f93\u5566!  ",
            "\u6015\u6211\u51fa\u7684\u724c,\u6015\u4e86\u5427!  ", "\u5c0f\u610f\u601d,\u8d70\u7740\u77a7!  ",
            "\u4e0a\u5e1d\u4e00\u76f4\u8fd9\u4e48\u516c\u5e73!  ", "\u4e09\u5206.\u4e00\u5206\u5427.  ",
            "\u95ee\u95ee\u8bb8\u6538\u5148\u4e8c\u5206  ", "\u4e09\u5206,\u90ed\u5609\u770b\u5982\u4f55  ",
            "\u53eb..\u5609\u66f0:\u4e0d\u53eb!  ", " \u9009\u6211\u51fa\u5f81\u5427! "},
            {"\u542c!\u516c\u9e21\u53c8\u53eb\u4e86!  ",
            "\u4f60\u5bb6\u662f\u5f00\u94c1\u5320\u94fa\u7684\u5427!  ",
            "\u7687\u53d4\u51fa\u724c\u4e0d\u540c\u51e1\u54cd\u554a!  ",
            "\u5927\u4eba\u6709\u5927\u91cf,\u8ba9\u4f60!  ", "\u771f\u662f\u4e0d\u60f3\u8d62\u90fd\u4e0d\u884c!  ",
            "\u4e3a\u4e4b\u5948\u4f55!\u4e00\u5206  ", "\u4e8c\u5f1f\u4e0a\u4e8c\u5206  ",
            "\u5927\u52bf\u53ef\u5b9a\u77e3\u4e09\u5206  ", "\u6211\u5fc3\u91cc\u6ca1\u5e95.  ",
            " \u9009\u6211\u51fa\u5f81\u5427! "}};

    /**
     * Sources for the three help pages. The second is concatenated with bagTier, musicTrack and
     * levelPrice when the field is initialised, so later changes to those statics do not change
     * the wrapped text.
     */
    private String[] helpTexts = new String[]{"\u51fa\u724c\u89c4\u5219:\n\u672c\u6e38\u620f\u4ee5\u4e09\u4eba\u73a9\u4e00\u526f\u724c\u6597\u5730\u4e3b\u7684\u89c4\u5219\u8fdb\u884c,\u5148\u51fa\u5b8c\u7684\u4e00\u65b9\u80dc.\n\u8fc7\u5173\u6761\u4ef6:\n\u6309\u73a9\u5bb6\u5206\u6570\u8fbe\u5230\u5173\u5361\u9650\u5b9a\u8981\u6c42\u540e,\u5224\u5b9a\u901a\u8fc7\u6b64\u5173.\u6e38\u620f\u4e2d\u4eba\u7269\u4f1a\u6309\u5404\u81ea\u6240\u4e0d\u540c\u7684\u7279\u6027,\u4f1a\u6709\u72ec\u7279\u7684\u6b66\u5c06\u672c\u9886\n\u6362\u65e5:\n\u6597\u5730\u4e3b\u65f6,\u73a9\u5bb6\u53ef\u4ee5\u4efb\u610f\u9009\u62e9\u81ea\u5bb6\u4e00\u5f20\u724c,\u6362\u53d6\u7535\u8111\u9664\u9ed1\u9b3c\u4e0e\u7ea2\u9b3c\u5916\u7684\u4efb\u610f\u724c.\n\u4e7e\u5764:\n\u5728\u53d1\u5b8c\u724c\u540e,\u62a2\u5730\u4e3b\uff08\u53eb\u724c\uff09\u524d,\u4f1a\u81ea\u52a8\u51fa\u73b0\u8be2\u95ee\u754c\u9762.\u53ef\u4ee5\u9009\u62e9\u5c06\u4e0a\u5bb6\u6216\u8005\u4e0b\u5bb6\u7684\u724c\u4e0e\u81ea\u5df1\u4e92\u6362.\n\u5f3a\u593a:\n\u5728\u53eb\u724c\u540e\u7684\u6e38\u620f\u8fc7\u7a0b\u4e2d,\u5982\u679c\u73a9\u5bb6\u4e0d\u662f\u5730\u4e3b,\u53ef\u4ee5\u5f3a\u593a,\u5f3a\u884c\u628a\u5730\u4e3b\u62a2\u8fc7\u6765,\u4ee5\u8fbe\u5230\u5f97\u5206\u52a0\u500d\u7684\u6548\u679c.\n\u6d1e\u5bdf:\n\u5728\u786e\u5b9a\u5730\u4e3b\u4e4b\u540e\u5230\u672c\u724c\u5c40\u7ed3\u675f\u4e4b\u524d,\u53ef\u4ee5\u4efb\u610f\u8be5\u529f\u80fd\u770b\u5230\u7535\u8111\u624b\u4e0a\u7684\u724c.\u5728\u5c06\u9886\u901a\u8fc7\u5173\u5361\u4e14\u6ee1\u8db3\u53d6\u5f97\u5b9d\u7269\u6761\u4ef6\u65f6,\u5c06\u6709\u673a\u4f1a\u83b7\u5f97\u4e13\u7f72\u5b9d\u7269,\u5b9d\u7269\u80fd\u4f7f\u8be5\u5c06\u9886\u7684\u672c\u9886\u5728\u5173\u5361\u4e2d\u4f7f\u7528\u6b21\u6570\u589e\u52a0\n1\u500d.",

            new StringBuffer().append("\u9009\u62e9\u5f00\u59cb\u6e38\u620f\u540e,\u60a8\u53ef\u9009\u62e9\u65b0\u7684\u6e38\u620f\u91cd\u65b0\u6311\u6218\u5173\u5361,\u6216\u8005\u9009\u62e9\u7ee7\u7eed\u6e38\u620f\u91cd\u56de\u4e0a\u4e00\u6b21\u6311\u6218\u5173\u5361\u7684\u8fdb\u5ea6.\u5f53\u60a8\u9009\u62e9\u65b0\u7684\u6e38\u620f\u540e,\u53ef\u9009\u62e9\u5df2\u7ecf\u5f00\u542f\u7684\u5173\u5361\u8fdb\u884c\u91cd\u65b0\u6e38\u620f.\u9009\u62e9\u5173\u5361\u540e,\u60a8\u53ef\u9009\u62e9\u60a8\u559c\u6b22\u7684\u4eba\u7269\u8fdb\u884c\u6e38\u620f,\u6839\u636e\u6b66\u5c06\u7684\u672c\u9886\u8fdb\u884c\u5408\u7406\u7684\u642d\u914d\u662f\u5341\u5206\u91cd\u8981\u7684!\u5728\u5176\u4e2d\u6709\u90e8\u5206\u9690\u85cf\u5c06\u9886\u9700\u8981\u8d2d\u4e70\u624d\u80fd\u4f7f\u7528,\u4ed8\u8d39").append(bagTier).append("\u5143\u53ef\u8d2d\u4e70\u4e00\u540d\u9690\u85cf\u5c06\u9886,\u76f8\u4fe1\u4ed6\u66f4\u4e3a\u5f3a\u5927\u7684\u672c\u9886\u5b9a\u80fd\u4e3a\u60a8\u63d0\u4f9b\u66f4\u6709\u5229\u7684\u5148\u673a!").append("\u9009\u62e9\u4eba\u7269\u540e,\u60a8\u53ef\u9009\u62e9\u60a8\u6240\u643a\u5e26\u7684\u519b\u7cae,\u519b\u7cae\u8d8a\u591a,\u6218\u80dc\u5bf9\u65b9\u65f6\u5f97\u5230\u7684\u5206\u6570\u503c\u8d8a\u5927.").append("\u5f53\u60a8\u519b\u7cae\u4e0d\u8db3\u65f6\u53ef\u8fdb\u884c\u8d2d\u4e70.").append(musicTrack).append("\u5143\u4e00\u5343\u519b\u7cae.\u5f00\u59cb\u6e38\u620f\u540e,").append("\u90e8\u5206\u6b66\u5c06\u672c\u9886\u4f1a\u5728\u53ef\u4f7f\u7528\u65f6\u5f39\u51fa\u8be2\u95ee\u662f\u5426\u4f7f\u7528\u7a97\u53e3,\u60a8\u4e5f\u53ef\u6309*\u952e\u547c\u51fa\u6b66\u5c06\u672c\u9886\u4f7f\u7528\u754c\u9762,").append("\u9009\u62e9\u8981\u4f7f\u7528\u7684\u672c\u9886.\u5f53\u6210\u529f\u8fc7\u5230\u8fbe\u6700\u540e\u4e00\u5173\u540e,\u73a9\u5bb6\u9700\u8981\u4ed8\u6b3e").append(levelPrice).append("\u5143\u5f00\u542f\u5173\u5361\u8fdb\u884c\u6311\u6218.").toString()  , "\u6e38\u620f\u540d\u79f0:\n\u4e09\u56fd\u6597\u5730\u4e3b\n\u7248\u672c:\n1.0.1\n\u5f00\u53d1\u5546:\nExample Studio\n\u7248\u6743:\nc2008 Example Studio\n\u7535\u5b50\u90ae\u4ef6:\nhelp@\nstudio.example\nportal.example"};

    private int gameState = -10000;

    /**
     * Builds the fixed stage, general and treasure tables, starts the repaint thread, allocates
     * the per-seat vectors and the back buffer, and pre-wraps the help pages. Saved data is not
     * read here; that happens on the first paint in state 5, so loadState runs after the
     * constructor has returned.
     */
    public GameCanvas(MIDlet midlet) {
        // Result is not used
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // Created first so that the save helpers have a store whenever paint first calls loadState
        // in state 5.
        gameData = new SaveStore();
        // Seven stages. The third and fourth arguments run as consecutive score ranges (0 to 3000,
        // 3000 to 9000, and so on up to 116000 to 176000), the fifth runs 1 to 7, and the last is
        // true only for the first entry. baseScore is seeded from startScore when a stage begins,
        // and reaching targetScore clears it.
        stages = new MenuEntry[]{new MenuEntry(0, "\u6843\u56ed\u4e09\u7ed3\u4e49", 0, 3000, 1, true), new MenuEntry(1, "\u5b98\u6e21\u4e4b\u6218", 3000, 9000, 2, false), new MenuEntry(2, "\u957f\u5742\u5761", 9000, 21000, 3, false), new MenuEntry(3, "\u8d64\u58c1\u5927\u6218", 21000, 41000, 4, false), new MenuEntry(4, "\u706b\u70e7\u8fde\u8425", 41000, 71000, 5, false), new MenuEntry(5, "\u4e94\u4e08\u539f", 71000, 116000, 6, false), new MenuEntry(6, "\u4e09\u56fd\u4e00\u7edf", 116000, 176000, 7, false)};
        // Eleven generals. The boolean before last is true for entries 0 to 3 only. The saved
        // switch string in parts[11] and saveSwitches cover just indices 4 to 10, so the first
        // four keep the state given here on every load.
        generals = new Slot[]{new Slot(0, 0, "\u5c0f\u4e54", 0, 0, 0, 1, "\u6d1e\u5bdf", true, false), new Slot(1, 0, "\u9ec4\u6708\u82f1", 0, 1, 0, 0, "\u4e7e\u5764", true, false), new Slot(2, 0, "\u5178\u97e6", 0, 0, 1, 0, "\u5f3a\u593a", true, false), new Slot(3, 0, "\u8d75\u4e91", 1, 0, 0, 0, "\u6362\u65e5", true, false), new Slot(4, 1, "\u8bf8\u845b\u4eae", 1, 2, 0, 0, "\u6362\u65e5,\u4e7e\u5764", false, false), new Slot(5, 1, "\u8c82\u7985", 0, 2, 0, 1, "\u4e7e\u5764,\u6d1e\u5bdf", false, false), new Slot(6, 1, "\u5415\u5e03", 0, 0, 3, 0, "\u5f3a\u593a", false, false), new Slot(7, 1, "\u5468\u55bb", 2, 0, 0, 1, "\u6362\u65e5,\u6d1e\u5bdf", false, false), new Slot(8, 2, "\u5b59\u6743", 2, 1, 0, 0, "\u6362\u65e5,\u4e7e\u5764", false, false), new Slot(9, 2, "\u66f9\u64cd", 0, 1, 2, 0, "\u4e7e\u5764,\u5f3a\u593a", false, false), new Slot(10, 2, "\u5218\u5907", 0, 1, 0, 2, "\u4e7e\u5764,\u6d1e\u5bdf", false, false)};
        // Twelve treasures, of which the first three are created with true. loadState then
        // overwrites every one of them from the twelve-character string in parts[12].
        achievements = new Flag[]{new Flag(0, "\u7ea2\u7ef8\u5dfe", true), new Flag(1, "\u6a80\u6728\u53e4\u7b5d", true), new Flag(2, "\u53cc\u94c1\u621f", true), new Flag(3, "\u9752\u8679\u5251", false), new Flag(4, "\u5175\u4e6624\u7bc7", false), new Flag(5, "\u7d2b\u7eb1\u7eeb", false), new Flag(6, "\u65b9\u5929\u753b\u621f", false), new Flag(7, "\u53f2\u8bb0", false), new Flag(8, "\u767d\u8679\u5251", false), new Flag(9, "\u501a\u5929\u5251", false), new Flag(10, "\u53cc\u80a1\u5251", false), new Flag(11, "\u4f20\u56fd\u7389\u73ba", false)};

        int unscaledY;

        random = new Random();
        // A full deck of 54 slots; newGame fills it with new Cards coded 1 to 54 for every deal.
        cards = new Card[54];
        cardImages = new Image[6];
        itemImagesLarge = new Image[6];

        // Full-screen mode leaves no platform soft-key labels, so every screen draws its own
        // through drawFooter.
        setFullScreenMode(true);
        gameOver = BundledMIDlet.isSupported(0);
        this.midlet = midlet;
        {
            // The sound player and the RepaintTimer runnable are created before the thread starts.
            // RepaintTimer receives this canvas while the constructor is still running.
            soundPlayer = new MidiPlayer();
            repaintTimer = new RepaintTimer(this);
            gameThread = new Thread(repaintTimer);
            gameThread.start();
        }

        // Screen size is only read from the device while fixedScreenSize is false. Because fixedScreenSize starts
        // true, the canvas keeps its 240x320 default size.
        if (fixedScreenSize == false) {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }

        // Per-seat vectors for hands and table piles: index 0 is the player, 1 and 2 are the
        // computer seats. passCounts starts at 0 for each seat.
        for (int q = 0; q < 3; q++) {
            handCards[q] = new Vector();
            handPiles[q] = new Vector();
            passCounts[q] = 0;
        }

        // Fills labels with one unpicked mark per possible hand position before any hand exists,
        // so drawItem can index it from the first deal.
        for (int q = 0; q < 20; q++) {
            this.labels.addElement(this.codeList[q]);
        }

        // Everything is drawn into this image. paint copies it to the screen in one drawImage at
        // the end, so a partly drawn frame is never shown.
        this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
        // Each help page is wrapped once here at the fixed wrapWidth. The wrap may break only
        // at a space, period, question mark or exclamation mark.
        this.ruleTexts[0] = wrapText(this.helpTexts[0], this.smallFont, this.wrapWidth, " .?!");
        this.ruleTexts[1] = wrapText(this.helpTexts[1], this.smallFont, this.wrapWidth, " .?!");
        this.ruleTexts[2] = wrapText(this.helpTexts[2], this.smallFont, this.wrapWidth, " .?!");
        // Height taken up above the help text: a 10 px gap plus one medium-font and one small-font
        // line.
        unscaledY = 10 + this.dialogFont.getHeight() + this.smallFont.getHeight();
        // Number of wrapped help lines that fit. For example, if the medium font were 16 px and
        // the small font 14 px, unscaledY would be 40 and visibleLines = (320 - 30 - 40) / 14 =
        // 17. States 41 to 43 compare it with lineCount to set maxFocus.
        this.visibleLines = (this.screenHeight - 30 - unscaledY) / this.smallFont.getHeight();
    }

    private static int ss_y = 320;
    /**
     * Top y (105) of the one-fifth strip of frameLeft shown in states 17, 22, 30, 37 and 48. Each
     * state shifts the image up by a different multiple of height / 5 so that a different strip
     * shows in the same clip.
     */
    private static int cardSpacingC = 105;
    /**
     * Title bar fill in drawTitleBar; 0x0098C1 is the same value as the decimal 39105 used for
     * colorCyan and Border.
     */
    private static int colorAccent = 0x0098C1;
    /**
     * Highlight band behind the selected row in the main, start and help menus.
     */
    private static int colorBackground = 0xA96C15;
    /**
     * The player's food stock. It starts at 1000 until loadState reads record 2. State 20
     * subtracts betAmount at the start of each hand, every player win in resolveRound adds
     * betAmount, and a food purchase adds 1000. clampValue derives the default bet from it.
     */
    private static int armyFood = 1000;
    /**
     * Current state of the machine. It starts at 5, where paint loads saved progress and the
     * front-page images. Both paint and keyPressed write it to change screens, and paint logs a
     * name whenever it differs from lastState.
     */
    private static int stage = 5;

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
    private Image lockImage;

    /**
     * Remaining uses of the four skills. bonus3 belongs to skill 0, bonus1 to skill 1, bonus2 to
     * skill 2 and bonus4 to skill 3, matching the checks in state 49. They are saved in order as
     * records 20 to 23 and rebuilt from the chosen generals by recomputeTotals.
     */
    private int bonus1;
    private int bonus2;
    private int bonus3;
    private int bonus4;

    private static int g_difficulty = 0;
    private static int g_lastBonus = 0;
    private static int g_lastPenalty = 0;

    private static int isHueUp = 0;
    private static int isRevived = 0;
    private static int isB2Started = 0;
    private static int vose_dropTimes = 0;
    private static int isGoodSkin = 0;

    private int cursorIndex;
    /**
     * Stage being played or browsed, 0 to 6. It indexes stages, selects the row of iconContinue in
     * state 39, and picks which treasures state 44 may award.
     */
    private static int stageIndex;
    /**
     * 0 while sound is on, 1 while it is off. drawDialog and state 37 shift dialogImage up by
     * choiceSel half-heights, so the value picks which half of that image shows.
     */
    private static int choiceSel;
    /**
     * The player's running score. reset copies it into scores[0] and resolveRound copies it back
     * after each hand. State 13 treats the stage as cleared when it reaches
     * stages[stageIndex].targetScore. Saved as record 3.
     */
    private int baseScore;
    /**
     * How many leading stage entries are enabled, saved as record 5. It is also the index of the
     * next stage that states 54 and 58 enable, so it must stay below 7 whenever one of them runs.
     */
    private static int unlockedCount;
    /**
     * Index of the newest stage the player may move on to. State 44 caps it at 6 and sets it from
     * unlockedCount after clearing the newest stage. Saved as record 14.
     */
    private static int activeCount;
    /**
     * 1 while a run with saved generals and stage is in progress, meaning records 7 to 10 are
     * valid; 0 otherwise. It decides whether the main menu opens the continue screen 47 or goes
     * straight to stage select.
     */
    private static int hasBonusSlots;
    /**
     * stageIndex and baseScore as they were when the slots were last saved. State 47's continue
     * option copies them back.
     */
    private static int restoreLevel = 0;
    private static int fireCooldown = 0;


    /**
     * Turns sound on and persists the choice as record 4. choiceSel 0 makes the on/off dialog show
     * its first half.
     */
    private void enableSound() {
        MidiPlayer.enabled = true;
        saveSoundFlag();
        choiceSel = 0;
    }

    /**
     * Turns sound off, persists record 4, and sets choiceSel to 1 so the dialog shows its second
     * half.
     */
    private void disableSound() {
        MidiPlayer.enabled = false;
        saveSoundFlag();
        choiceSel = 1;
    }

    // Restores the saved progress from the record store.
    private void loadState() {
        // parts[k] holds record k + 1 as written by the save helpers. gamesPlayed, armyFood and
        // baseScore come from records 1 to 3. Integer.parseInt throws NumberFormatException on a
        // malformed entry, and nothing here catches it, so a damaged record stops loading at that
        // field.
        String[] parts = gameData.readAll();
        gamesPlayed = Integer.parseInt(parts[0] + "");
        armyFood = Integer.parseInt(parts[1] + "");
        baseScore = Integer.parseInt(parts[2] + "");

        int flag = Integer.parseInt(parts[3] + "");
        // Record 4 is "1" for sound on and "0" otherwise; any value other than 1 is treated as
        // off.
        if (flag == 1) {
            MidiPlayer.enabled = true;
            choiceSel = 0;
        } else {
            MidiPlayer.enabled = false;
            choiceSel = 1;
        }

        unlockedCount = Integer.parseInt(parts[4] + "");
        // Enables the first unlockedCount stages. A stored count above 7 would index past the
        // stages array.
        for (int i = 0; i < unlockedCount; i++) {
            stages[i].enabled = true;
        }

        hasBonusSlots = Integer.parseInt(parts[5] + "");
        // Records 7 to 9 hold the generals' index values and are read only when a run was saved;
        // otherwise chosenGenerals keeps its null entries until state 27 fills it.
        if (hasBonusSlots == 1) {
            chosenGenerals[0] = generals[Integer.parseInt(parts[6] + "")];
            chosenGenerals[1] = generals[Integer.parseInt(parts[7] + "")];
            chosenGenerals[2] = generals[Integer.parseInt(parts[8] + "")];
        }

        // Record 10 is loaded both as the current stageIndex and as the snapshot restoreLevel.
        // fireCooldown takes the just-read baseScore, so continuing from state 47 restores exactly
        // what was saved.
        restoreLevel = stageIndex = Integer.parseInt(parts[9] + "");
        fireCooldown = baseScore;

        System.out.println("将领激活状态" + parts[11]);
        // parts[11] holds one character per general 4 to 10, and only '0' locks one. For example
        // "1010000" unlocks generals 4 and 6 and locks the rest. A string shorter than 7
        // characters makes charAt throw.
        for (int i = 0; i < 7; i++) {
            if (String.valueOf(parts[11].charAt(i)).equals("0")) {
                generals[i + 4].unlocked = false;
            } else {
                generals[i + 4].unlocked = true;
            }
        }

        System.out.println("宝物激活状态" + parts[12]);
        // parts[12] holds one character per treasure 0 to 11, read with the same '0' means off
        // rule, so it needs at least 12 characters.
        for (int i = 0; i < 12; i++) {
            if (String.valueOf(parts[12].charAt(i)).equals("0")) {
                achievements[i].enabled = false;
            } else {
                achievements[i].enabled = true;
            }
        }

        // activeCount is record 14, the five purchase counters are records 15 to 19, and the four
        // skill counts are records 20 to 23.
        activeCount = Integer.parseInt(parts[13] + "");
        pendingAction = Integer.parseInt(parts[14] + "");
        pendingTarget = Integer.parseInt(parts[15] + "");
        pendingCount = Integer.parseInt(parts[16] + "");
        savedCount = Integer.parseInt(parts[17] + "");
        loadedFlag = Integer.parseInt(parts[18] + "");

        bonus1 = Integer.parseInt(parts[19] + "");
        bonus2 = Integer.parseInt(parts[20] + "");
        bonus3 = Integer.parseInt(parts[21] + "");
        bonus4 = Integer.parseInt(parts[22] + "");
    }

    /**
     * Starts a purchase by entering the message screen, state 62. first becomes paymentBackStage,
     * where Back returns to. wins becomes lastBonus, the state entered once enough messages are
     * counted. losses becomes lastPenalty, the purchase kind: 0 uses shopTier and pendingAction, 1
     * bagTier and pendingTarget, 2 levelPrice and pendingCount, 3 musicTrack and savedCount, 4
     * sfxTrack and loadedFlag. Example: setPendingState(29, 53, 1) buys a general.
     */
    private static void setPendingState(int first, int wins, int losses) {
        paymentBackStage = first;
        lastBonus = wins;
        lastPenalty = losses;
        stage = 62;
    }

    /**
     * Writes the four skill counts as records 20 to 23 in the same order loadState reads them back
     * from parts[19] to parts[22].
     */
    private void saveBonuses() {
        gameData.writeRecord(bonus1 + "", 20);
        gameData.writeRecord(bonus2 + "", 21);
        gameData.writeRecord(bonus3 + "", 22);
        gameData.writeRecord(bonus4 + "", 23);
    }

    /**
     * Writes gamesPlayed, armyFood and baseScore as records 1 to 3. It is called after each change
     * to any of them, so the store follows every hand.
     */
    private void saveStats() {
        gameData.writeRecord(gamesPlayed + "", 1);
        gameData.writeRecord(armyFood + "", 2);
        gameData.writeRecord(baseScore + "", 3);
    }

    private void saveSoundFlag() {
        if (MidiPlayer.enabled) {
            gameData.writeRecord("1", 4);
        } else {
            gameData.writeRecord("0", 4);
        }
    }

    /**
     * Saves stage progress: unlockedCount as record 5 and activeCount as record 14.
     */
    private void saveMonsterState() {
        gameData.writeRecord(unlockedCount + "", 5);
        gameData.writeRecord(activeCount + "", 14);
    }

    /**
     * Saves the run flag as record 6. Only when it is 1 are the three generals' index values and
     * stageIndex written as records 7 to 10, and the snapshot used by continue is taken. All three
     * chosenGenerals must then be non-null.
     */
    private void saveSlots() {
        gameData.writeRecord(hasBonusSlots + "", 6);
        if (hasBonusSlots == 1) {
            gameData.writeRecord(chosenGenerals[0].index + "", 7);
            gameData.writeRecord(chosenGenerals[1].index + "", 8);
            gameData.writeRecord(chosenGenerals[2].index + "", 9);
            gameData.writeRecord(stageIndex + "", 10);
            restoreLevel = stageIndex;
            fireCooldown = baseScore;
        }
    }

    /**
     * Builds a seven-character string for generals 4 to 10 in the order loadState reads it, e.g.
     * only general 5 unlocked gives "0100000". Stored as record 12.
     */
    private void saveSwitches() {
        StringBuffer buf = new StringBuffer();
        for (int i = 4; i < 11; i++) {
            if (generals[i].unlocked) {
                buf.append("1");
            } else {
                buf.append("0");
            }
        }
        gameData.writeRecord(buf.toString(), 12);
    }

    /**
     * Builds a twelve-character string with one digit per treasure, 0 to 11, stored as record 13.
     * State 44 calls it after a treasure is awarded.
     */
    private void saveTreasures() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 12; i++) {
            if (achievements[i].enabled) {
                buf.append("1");
            } else {
                buf.append("0");
            }
        }
        gameData.writeRecord(buf.toString(), 13);
    }

    /**
     * Loads the menu-only images. All loads share one try block, so a failure leaves the later
     * images as they were and only prints a message.
     */
    private void loadMenuImages() {
        try {
            this.iconContinue = Image.createImage("/menu/txt08.png");
            this.iconPlayer = Image.createImage("/menu/txt11b.png");
            this.heroImage = Image.createImage("/menu/head01b.png");
            this.blankReelImage = Image.createImage("/menu/head03.png");
            this.iconHeart = Image.createImage("/menu/propsname.png");
            this.bonusImage = Image.createImage("/menu/txt12.png");
            this.lockImage = Image.createImage("/menu/lock.png");
        } catch (Exception e) {
            System.out.println("loadMenu error");
        }
    }

    /**
     * Drops the in-game images and card strips, then reloads the menu images that state 36 nulled
     * when the game was entered. Called by loading phases 1 and 3 when a game is left.
     */
    private void freeMenuImages() {
        try {
            this.dealAgainImage = null;
            this.cornerImage = null;
            this.backgroundTile = null;
            this.frameBottom = null;
            this.frameLeft = null;
            this.digitImage2 = null;
            this.doubleImage = null;
            this.glowImage = null;
            this.bannerImage = null;
            for (int i = 0; i < 6; i++) {
                this.cardImages[i] = null;
            }
        } catch (Exception e) {
            System.out.println("freeMenu error");
        }
        loadMenuImages();
    }


    /**
     * Top y (140) of the option boxes in states 17, 22 and 30, of the on/off strip in state 37 and
     * of the prompt in state 48.
     */
    private static int menuOffsetY = 140;
    private static int colorAccent2 = 8072448;
    private static int colorBand = 6949641;
    private static int colorCream = 16773632;
    private static int colorBlack = 0;
    private static int colorWhite = 16777215;
    private static int colorDeepGreen = 3041400;
    private static int colorDivider = 3485228;
    /**
     * colorRose fills the selected option box and colorTeal the others. colorCream draws their
     * outlines and the highlighted menu text.
     */
    private static int colorRose = 13652256;
    private static int colorTeal = 7490849;

    /**
     * Two single-spaced labels followed by the same two more widely spaced. drawStartMenu draws
     * the first half and redraws the selected row from the second half.
     */
    private String[] continueMenuLabels = new String[] { "新 的 游 戏", "继 续 游 戏", "新  的  游  戏", "继  续  游  戏" };
    /**
     * Graphics for backBuffer. paint fetches a new one every frame, so a clip or colour set in one
     * frame does not carry over to the next.
     */
    private Graphics backGraphics;

    /**
     * Reference value for the ticker counter cost: drawTicker times its fade-in, scroll and
     * fade-out phases relative to it. The skill-screen presets also copy it into cost.
     */
    private static int betCost = 100;
    private static int animFrames = 10;
    /**
     * Amount staked on each hand, in steps of 100 between 100 and 1000 when changed with the keys.
     * clampValue derives it from armyFood. State 20 subtracts it from armyFood and resolveRound
     * divides it by 10 to get the payout rate.
     */
    private static int betAmount = 100;

    /**
     * Front-page image, drawn after the wipe in state 7 and nulled when a key leaves that state.
     */
    private static Image background;
    private static Image bounceImage;
    private static Image cursorImage;

    /**
     * Shared images loaded on frame 21 of the intro: arrow glyphs, bubble tail, fan pointer,
     * portrait strip, 5x8 digits, two bar strips and the on/off dialog.
     */
    private Image arrowImage;
    private Image arrowAirImage;
    private Image fanImage;
    private Image headImage;
    private Image digitImage;
    private Image barImage;
    private Image barImage2;
    private Image dialogImage;
    private Image mainCardBackImage;
    /**
     * Where the skill purchase returns: 0 to the skill bar (state 49), 1 to the swap menu (state
     * 30). State 59's Back key and state 60's exit both follow it.
     */
    private int buyTarget;

    /**
     * Uses added by a successful skill purchase in state 60: dayBonus goes to skill 0, skillGain2
     * to skill 1, skillGain3 to skill 2 and peekBonus to skill 3.
     */
    private static int skillGain2 = 5;
    private static int skillGain3 = 5;
    private static int dayBonus = 3;
    private static int peekBonus = 5;

    /**
     * Set by setPendingState: lastBonus is the state entered when a purchase completes, and
     * lastPenalty is the purchase kind 0 to 4 that states 62 and 63 switch on.
     */
    private static int lastBonus = 0;
    private static int lastPenalty = 0;
    /**
     * Number of messages needed for purchase kind 0, the full version bought from state 52.
     */
    private static int shopTier = 2;
    /**
     * Number of messages needed for purchase kind 4, a skill purchase from state 59; the skill
     * offer text prints it as the price.
     */
    private static int sfxTrack = 1;

    /**
     * Messages already counted for purchase kinds 0 to 4. State 63 saves them as records 15 to 19
     * so that a partly paid purchase survives a restart, and resets one to 0 when its price is
     * reached.
     */
    private static int pendingAction = 0;
    private static int pendingTarget = 0;
    private static int pendingCount = 0;
    private static int savedCount = 0;
    private static int loadedFlag = 0;
    private boolean biddingDone;

    private int trialCounter;
    /**
     * Frame counter for the result and status screens 53 to 56, 60, 61 and 63. Most leave after 8
     * frames; state 61 waits 50.
     */
    private int dialogTimer;

    /**
     * Swap choice in state 30: 0 swaps with hand 1, 1 with hand 2, 2 keeps the hand. Wraps over
     * 0..2.
     */
    private static int menuSel;
    /**
     * Skill selected on the skill bar, 0 to 3, wrapping. It picks which of bonus3, bonus1, bonus2
     * or bonus4 is spent or bought.
     */
    private static int skillIndex;
    /**
     * Treasure index viewed in state 46, copied from coinCount. drawTips also uses it as a
     * generals index for tip slot 3, which works only while it stays below 11.
     */
    private static int cardSel;
    /**
     * Bid box the player is on in state 17, 0 to 3, kept in step with the "Y" in flags.
     */
    private static int actionSel;
    /**
     * Index into generals for the selection carousel. State 27 wraps it over 0..10 after each
     * move.
     */
    private static int generalIndex;
    private static int fadeAlpha;

    /**
     * Card positions in computer hands 1 and 2 while the player picks a card in state 31. Moving
     * between rows clamps them to the current hand size.
     */
    private int leftIndex;
    private int rightIndex;
    /**
     * Which computer hand the exchange in state 31 points at: 0 is hand 1 in the upper row, 1 is
     * hand 2 below it.
     */
    private int selectedPlayer;
    private int blinkTimer;
    private int pendingState;
    private int lineCount;
    private int maxFocus;
    private int visibleLines;
    /**
     * Index of the first visible wrapped line in the help pages, kept between 0 and maxFocus by
     * the key handlers of states 41 to 43.
     */
    private int focusIndex;

    /**
     * Intro frame count in state 6, which runs 0 to 40 before the sound prompt.
     */
    private static int frameCounter = 0;
    private static int pendingCount2;
    /**
     * Treasure just awarded in state 44, shown by state 45; -100 when nothing was awarded.
     */
    private static int languageIndex;
    /**
     * cost is the ticker's frame counter and bestTime the tipTexts index it shows. drawTicker
     * advances both.
     */
    private static int cost;
    private static int bestTime;
    private static int animIndex;
    /**
     * Ticks of the carousel slide in state 28. The slide ends at 6, and a key press jumps it to 5.
     */
    private static int heroAnimTimer;
    /**
     * Shared by two screens. In the pause menu it is the chosen entry, 0 to 2. In the carousel it
     * is the slide direction: 1 after a left key, 2 after a right key, 0 for the blink after a
     * pick.
     */
    private static int dirTag;
    /**
     * 1 when the trial screens were reached from the bet screen, so cancelling or finishing
     * returns there; 0 returns to the main menu.
     */
    private static int continueMode = 0;
    /**
     * One flag per vertical strip of the loading wipe. 0 keeps the strip black, and 1 lets the
     * shadow colour show through.
     */
    private static int[] counts = new int[8];

    /**
     * Seat whose turn it is, 1 to 3, where 1 is the player; the hand index is activeRow - 1. reset
     * sets it to -1 so advanceTurn leaves it alone until newGame sets it to 1.
     */
    private int activeRow;
    private int turnCount;
    private int winnerIndex;
    /**
     * Frame counter for the deal screen (state 20) and the redeal banner (state 26).
     */
    private int cooldownTimer;
    /**
     * Frame counter for the bid display (state 18) and the x2 overlay (state 21); each moves on
     * once it passes 3.
     */
    private int actionFlag;
    /**
     * Hand index, 0 to 2, of the landlord, set by state 19 from the winning bidder. Skill 2 moves
     * it to 0.
     */
    private int landlordSeat;
    /**
     * Bid of the seat that became landlord. resolveRound multiplies every payout by it, and
     * drawHeader shows it.
     */
    private int winningBid;
    /**
     * Position of the fan pointer in the player's hand, wrapping over the hand size. State 14 sets
     * it to 0 after each turn.
     */
    private int cursor;
    /**
     * 1 when at least one card of the player's hand is marked picked; recomputed by drawRows and
     * drawShelf. It chooses between the play and pass footer labels.
     */
    private int canPlay;
    /**
     * Sort mode for the player's hand, toggled with the 0 key. 1 uses CardUtil's alternate order,
     * and 0 uses sortByRank.
     */
    private int autoMode;
    /**
     * Bids made this round; after the third, biddingDone is set and the winner is chosen.
     */
    private int bidCount;

    /**
     * Per-seat totals for the current run. scores[0] starts from baseScore and the computers from
     * 100. resolveRound floors each at 0 after every hand and copies scores[0] back into
     * baseScore.
     */
    private int[] scores = new int[3];

    /**
     * Last state logged by paint, used only to print each transition once.
     */
    private int lastState;

    /**
     * Called for every frame. It logs a state change, renders the current state into backBuffer,
     * and in many states also runs game logic (computer turns, bidding, scoring, loading) and sets
     * the next stage. Those steps therefore run once per paint call, and their pace follows
     * RepaintTimer.sleepMillis. Finally the buffer is copied over a black fill of the real canvas
     * size.
     */
    public final void paint(Graphics graphics) {
        // Prints the new state's name only on the first frame after stage changes, so the console
        // shows each transition once.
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
        backGraphics = backBuffer.getGraphics();
        switch (stage) {
            // Loads saved progress, then the three front-page images, and moves straight on to the
            // intro. A failed image load only prints a message.
            case 5: 
                frameCounter = 0;
                loadState();
                try {
                    background = Image.createImage("/frontpage/fp.png");
                    bounceImage = Image.createImage("/frontpage/mbounce.png");
                    cursorImage = Image.createImage("/frontpage/sytx.png");
                }
                catch (Exception ex) {
                    System.out.println("loadFrontPage error");
                }
                stage = 6;
                break;
            case 6: 
                // Intro timeline: frames 0 to 19 white with cursorImage centred, frames 20 to 39
                // black with bounceImage. On frame 40 the branch below switches to the sound
                // prompt.
                if (frameCounter < 20) {
                    backGraphics.setColor(0xFFFFFF);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(cursorImage, screenWidth/2, screenHeight/2, 3);
                } else if (frameCounter < 40) {
                    backGraphics.setColor(0);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(bounceImage, screenWidth/2, screenHeight/2, 3);
                    // The shared images load on the second black frame, while the splash is
                    // already on screen.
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
                    stage = 8;
                    frameCounter = -1;
                }
                ++frameCounter;
                break;
            // Front-page wipe and then the front page. hoverTab counts frames here and is reset
            // when a key leaves the state.
            case 7: {
                if (++hoverTab <= 27) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorShadow);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    // Strips not yet marked in counts stay black over the shadow fill, so the wipe
                    // reveals the screen strip by strip as marks are added.
                    for (int i = 0; i < counts.length; ++i) {
                        if (counts[i] != 0) continue;
                        backGraphics.setColor(0);
                        backGraphics.fillRect(i * screenWidth / counts.length, 0, screenWidth / counts.length, screenHeight);
                    }
                    backGraphics.setColor(0xFFFFFF);
                    backGraphics.drawString("\u8f7d\u5165\u4e2d...", screenWidth/2, screenHeight - 10, 33);
                    // Marks one random unmarked strip on frames 3, 6, ..., 24. That is eight marks
                    // for eight strips, so each search still finds a free strip and the loop ends.
                    if (hoverTab <= 24 && hoverTab % 3 == 0) {
                        boolean flag = false;
                        while (!flag) {
                            int i = Math.abs(random.nextInt() % counts.length);
                            if (counts[i] != 0) continue;
                            counts[i] = 1;
                            flag = true;
                        }
                    }
                    // Frame 10 frees the splash sprites and loads the menu images; loaded then
                    // lets keyPressed leave this state.
                    if (hoverTab == 10) {
                        bounceImage = null;
                        cursorImage = null;
                        loadMenuImages();
                        loaded = true;
                    }
                }
                if (hoverTab > 27 && loaded) {
                    backGraphics.setColor(0);
                    backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    try {
                        backGraphics.drawImage(background, screenWidth/2, screenHeight/2, 3);
                    } catch (Exception ex) {
                        System.out.println("paintFrontpage");
                    }
                    backGraphics.setColor(0xFFFFFF);
                    // hoverTab / 2 % 4 < 3 shows the prompt for 6 of every 8 frames, which makes
                    // it blink.
                    if (hoverTab / 2 % 4 < 3) {
                        backGraphics.drawString("\u6309\u4efb\u610f\u952e\u8fdb\u5165!", screenWidth/2, screenHeight / 7 * 6, 65);
                    }
                }
                break;
            }
            // Sound prompt. The left soft key answers yes and the right one no; both are handled
            // in keyPressed.
            case 8: 
                backGraphics.setColor(0);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0xFFFFFF);
                backGraphics.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3?", screenWidth/2, screenHeight/2, 65);
                backGraphics.drawString("\u662f", 10, screenHeight - 10, 36);
                backGraphics.drawString("\u5426", screenWidth - 10, screenHeight - 10, 40);
                break;
            case 9: {
                clearBackground(backGraphics);
                drawMainMenu(backGraphics);
                break;
            }
            // Player's turn: draws the table, the hand in the chosen order, the bottom cards and
            // scores, the footer, and the pointer.
            case 10: {
                ++animTick;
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
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                // canPlay was just recomputed by drawRows, so the left label switches between
                // playing and passing as cards are marked.
                if (canPlay == 1) {
                    drawFooter(backGraphics, "出牌", "菜单");
                } else {
                    drawFooter(backGraphics, "不出牌", "菜单");
                }
                // busy was set by a refused play. The hint is shown only while the hand is still
                // running (menuFocus false).
                if (activeRow == 1 && !menuFocus && busy) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorCream);
                    backGraphics.setFont(smallFont);
                    backGraphics.drawString("\u9519\u724c", screenWidth/2, screenHeight, 33);
                }
                // The pointer sits above hand position cursor, at x = cursor * 11 + 4, in step
                // with drawItem's 3 + 11 * index card spacing.
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // On tick 10 of each 50-tick cycle, a random computer seat (1 or 2) gets tip 0 or
                // 1 for 10 frames.
                if (animTick == 10) {
                    queueTip(Math.abs(random.nextInt() % 2) + 1, 10, Math.abs(random.nextInt() % 2));
                }
                if (animTick != 50) break;
                animTick = 0;
                break;
            }
            // Computer turn. activeRow is seat 1..3 and the hand index is activeRow - 1. leftPassed
            // means seat 2 has passed, rightPassed means seat 3 has passed, and playerPassed means seat 1
            // has passed (see where a pass is recorded below).
            case 11: {
                // The moving seat's own pass flag is cleared first, so the free-lead test below
                // looks only at the other two seats.
                if (activeRow == 2) {
                    leftPassed = false;
                }
                if (activeRow == 3) {
                    rightPassed = false;
                }
                // both other players passed: the computer leads freely
                if (activeRow == 2 && playerPassed && rightPassed || activeRow == 3 && playerPassed && leftPassed) {
                    // 1 once a lead has been fixed; the search blocks below run only while it is
                    // 0.
                    int done = 0;
                    int nextIndex;
                    // Hand index of the seat after this one. activeRow is 1-based, so activeRow
                    // itself is the next 0-based index, with 3 wrapping to 0: seat 2 gives 2, seat
                    // 3 gives 0.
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
                    // Default lead: a mode-0 pick from this seat's hand. Each search below only
                    // replaces it.
                    eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                    if (handPiles[activeRow - 1].size() > 0) {
                        handPiles[activeRow - 1].removeAllElements();
                    }
                    if (discardPile.size() > 0) {
                        discardPile.removeAllElements();
                    }
                    // A default lead that uses every card in the hand ends the hand, so it is
                    // played without any further search.
                    if (eventList.size() == handCards[activeRow - 1].size()) {
                        done = 1;
                    }
                    // When this seat is landlordSeat and the next seat can beat the default
                    // lead, leads the next seat can beat are removed one by one from a working
                    // copy. The search ends when a lead is found that it cannot beat, or when the
                    // working hand runs out.
                    if (activeRow - 1 == landlordSeat && CardUtil.patternType(handCards[nextIndex]) != 0 && CardUtil.canBeat(eventList, handCards[nextIndex]) && done == 0) {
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
                                // Each candidate the next seat can beat is taken out of the
                                // working hand, and a new mode-0 pick is made from what is left,
                                // so later candidates never reuse cards already tried.
                                candidate = CardUtil.pickCards(workHand = CardUtil.removeCards(candidate, workHand), 0);
                                continue;
                            }
                            done = 1;
                        }
                        // If the search ran the working hand empty, the default lead stays.
                        if (candidate.size() > 0) {
                            eventList = candidate;
                        }
                        System.out.println("\u7535\u8111 \u51fa\u724c \u5f20\u6570121 !" + eventList.size());
                        // A lead of pattern type 6 or 3 is dropped when handPower of the whole
                        // hand is above -1, and the default mode-0 pick takes its place.
                        if ((CardUtil.patternType(eventList) == 6 || CardUtil.patternType(eventList) == 3) && CardUtil.handPower(handCards[activeRow - 1]) > -1 && eventList.size() > 0) {
                            eventList.removeAllElements();
                        }
                        if (eventList.size() == 0) {
                            eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                        }
                    }
                    // Same search, but used when this seat is not landlordSeat. Here the
                    // candidates are tested against the landlord's hand instead of the next
                    // seat's.
                    if (activeRow - 1 != landlordSeat && CardUtil.patternType(handCards[landlordSeat]) != 0 && CardUtil.canBeat(eventList, handCards[landlordSeat]) && done == 0) {
                        if (workHand.size() > 0) {
                            workHand.removeAllElements();
                        }
                        if (candidate.size() > 0) {
                            candidate.removeAllElements();
                        }
                        workHand = handCards[activeRow - 1];
                        candidate = eventList;
                        while (done == 0) {
                            if (candidate.size() > 0 && CardUtil.patternType(candidate) != 0 && CardUtil.canBeat(candidate, handCards[landlordSeat])) {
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
                        // Same type-6/type-3 check as in the landlord branch above, followed by
                        // the same fallback to the default pick.
                        if ((CardUtil.patternType(eventList) == 6 || CardUtil.patternType(eventList) == 3) && CardUtil.handPower(handCards[activeRow - 1]) > -1 && eventList.size() > 0) {
                            eventList.removeAllElements();
                        }
                        if (eventList.size() == 0) {
                            eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                        }
                    }
                    // Used when neither this seat nor the next is landlordSeat and the next seat
                    // holds a single card. The last, lowest card of the sorted copy is tested against
                    // that one card.
                    if (activeRow - 1 != landlordSeat && nextIndex != landlordSeat && handCards[nextIndex].size() == 1 && eventList.size() > 0) {
                        Vector sorted = CardUtil.sortedCopy(handCards[activeRow - 1]);
                        if (workHand.size() > 0) {
                            workHand.removeAllElements();
                        }
                        if (candidate.size() > 0) {
                            candidate.removeAllElements();
                        }
                        workHand.addElement((Card) sorted.elementAt(sorted.size() - 1));
                        if (CardUtil.canBeat(workHand, handCards[nextIndex])) {
                            // The cards of the current lead are taken out of the sorted copy, so
                            // the mode-7 pick below comes from the rest of the hand.
                            Vector remaining = CardUtil.removeCards(eventList, sorted);
                            Vector alternative;
                            // If a mode-7 pick from the rest of the hand has more than one card,
                            // it is led. Otherwise the single lowest card is led.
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
                    // A final guard: a computer with the free lead always leads something, never
                    // an empty play.
                    if (eventList.size() == 0) {
                        eventList = CardUtil.pickCards(handCards[activeRow - 1], 0);
                    }
                    // Copies the lead into this seat's table pile and into discardPile, and
                    // removes it from the hand. discardPile was cleared above, so its index i
                    // matches eventList's.
                    for (int i = 0; i < eventList.size(); ++i) {
                        handPiles[activeRow - 1].addElement((Card) eventList.elementAt(i));
                        discardPile.addElement((Card) eventList.elementAt(i));
                        handCards[activeRow - 1].removeElement((Card) discardPile.elementAt(i));
                    }
                    // Tip 2 marks a lead; the pass flag is cleared again because the seat has now
                    // played.
                    if (activeRow == 2) {
                        leftPassed = false;
                        queueTip(1, 10, 2);
                    } else if (activeRow == 3) {
                        rightPassed = false;
                        queueTip(2, 10, 2);
                    }
                    // State 14 scores the play and passes the turn.
                    stage = 14;
                    break;
                }
                // Not a free lead: the seat must beat discardPile or pass.
                int nextIndex;
                if ((nextIndex = activeRow) == 3) {
                    nextIndex = 0;
                }
                int prevIndex;
                // Hand index of the seat before this one, with -1 wrapping to 2: seat 1 gives 2,
                // seat 2 gives 0, seat 3 gives 1.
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
                // power is handPower of the normalised whole hand. The checks below compare it
                // with restPower of the hand left after the response.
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
                // response is the beating play findBeating offers against discardPile, and rest is
                // the hand without it. The strategy block runs only when a response exists and
                // more than one card would remain. Otherwise the response is played as found, or
                // an empty one counts as a pass.
                if ((rest = CardUtil.removeCards(response = CardUtil.findBeating(discardPile, handCards[activeRow - 1]), handCards[activeRow - 1])).size() > 1
                        && response.size() > 0) {
                    Vector restNormalized;
                    // handPower of what would remain after playing response; a higher value than
                    // power makes several branches pass instead of playing.
                    int restPower = CardUtil.handPower(restNormalized = CardUtil.normalize(rest));
                    // Two branches: the first handles a seat that is not landlordSeat, the
                    // second (else) handles the landlord's seat itself.
                    if (landlordSeat != activeRow - 1) {
                        boolean settled = false;
                        // If the landlord could beat the response, a stronger response is
                        // searched for by removing each beatable answer in turn. The loop ends
                        // once the answer cannot be beaten or no answer is left.
                        if (response.size() > 0 && CardUtil.patternType(handCards[landlordSeat]) != 0 && CardUtil.canBeat(response, handCards[landlordSeat])) {
                            for (int i = 0; i < response.size(); i++) {
                                System.out.println("temp_c   " + ((Card) response.elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[activeRow - 1].size(); i++) {
                                System.out.println("playerCards  " + ((Card) handCards[activeRow - 1].elementAt(i)).getRank());
                            }
                            for (int i = 0; i < handCards[landlordSeat].size(); i++) {
                                System.out.println("landholderCards  " + ((Card) handCards[landlordSeat].elementAt(i)).getRank());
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
                            // Escalation: while the landlord's hand can beat the attempt,
                            // findBeating looks for a play that beats the attempt itself, drawn
                            // from this seat's full hand.
                            workHand = handCards[activeRow - 1];
                            attempt = response;
                            while (!settled) {
                                if (attempt.size() > 0 && CardUtil.patternType(attempt) != 0 && CardUtil.canBeat(attempt, handCards[landlordSeat])) {
                                    System.out.println("123 " + attempt.size());
                                    workHand = CardUtil.removeCards(attempt, workHand);
                                    System.out.println("1234 " + workHand.size());
                                    previous = attempt;
                                    System.out.println("12345 " + previous.size());
                                    attempt = CardUtil.findBeating(previous, handCards[activeRow - 1]);
                                    System.out.println("123456   " + attempt.size());
                                    // Clearing previous empties the vector just tested. On the
                                    // first pass that is the same object as response, which is why
                                    // response is reassigned from attempt or found again below.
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
                            // A non-empty final attempt becomes the response. Otherwise response
                            // may be empty at this point, which leads to the fresh search below.
                            if (attempt.size() > 0) {
                                response = attempt;
                            }
                            // Responses of pattern type 6 or 3 are withheld when more than 4 cards
                            // would remain with restPower above 1. This applies only if a
                            // non-landlord neighbour has enough handPower.
                            if ((CardUtil.patternType(response) == 6 || CardUtil.patternType(response) == 3) && restNormalized.size() > 4 && restPower > 1) {
                                if (nextIndex != landlordSeat && CardUtil.handPower(handCards[nextIndex]) > -1 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                                if (prevIndex != landlordSeat && CardUtil.handPower(handCards[prevIndex]) > 0 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                            // Nothing survived the escalation: search again against discardPile
                            // and apply the power thresholds to the new answer.
                            if (response.size() == 0) {
                                if (attempt.size() > 0) {
                                    attempt.removeAllElements();
                                }
                                if ((attempt = CardUtil.findBeating(discardPile, handCards[activeRow - 1])).size() > 0) {
                                    response = attempt;
                                } else if (response.size() > 0) {
                                    response.removeAllElements();
                                }
                                // A response of another type is held back when more than 4 cards
                                // would remain and the remainder's power exceeds the whole hand's.
                                if (CardUtil.patternType(response) != 6 && CardUtil.patternType(response) != 3) {
                                    if (restNormalized.size() > 4 && restPower > power && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                } else if (restNormalized.size() > 4 && restPower > 1) {
                                    if (nextIndex != landlordSeat && CardUtil.handPower(handCards[nextIndex]) > -1 && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                    if (prevIndex != landlordSeat && CardUtil.handPower(handCards[prevIndex]) > 0 && response.size() > 0) {
                                        response.removeAllElements();
                                    }
                                }
                            }
                        }
                        // Reached when the landlord search did not settle the play. If the
                        // next seat is not landlordSeat and has a valid pattern, the seat may
                        // play a mode-7 pick, or pass, depending on whether that teammate can beat
                        // the pile and the top card.
                        if (!settled && response.size() > 0) {
                            settled = false;
                            if (nextIndex != landlordSeat && CardUtil.patternType(handCards[nextIndex]) != 0) {
                                if (workHand.size() > 0) {
                                    workHand.removeAllElements();
                                }
                                if (attempt.size() > 0) {
                                    attempt.removeAllElements();
                                }
                                // attempt holds only the lowest card of the sorted hand.
                                // passCards is picked from the hand without that card.
                                Vector sorted = CardUtil.sortedCopy(handCards[activeRow - 1]);
                                attempt.addElement((Card) sorted.elementAt(sorted.size() - 1));
                                Vector withoutLowest = CardUtil.removeCards(attempt, handCards[activeRow - 1]);
                                if (previous.size() > 0) {
                                    previous.removeAllElements();
                                }
                                // A mode-7 pick from the hand without its lowest card. It replaces
                                // the response only when it beats discardPile and the next seat
                                // can beat the lowest card.
                                Vector passCards = CardUtil.pickCards(withoutLowest, 7);
                                if (withoutLowest.size() > 0) {
                                    withoutLowest.removeAllElements();
                                }
                                for (int i = 0; i < handCards[activeRow - 1].size(); i++) {
                                    System.out.println("\u8ba9\u724c  1 " + ((Card) handCards[activeRow - 1].elementAt(i)).getRank());
                                }
                                // The next seat here is not the landlord. These tests decide
                                // whether this seat plays the mode-7 pick, plays nothing, or keeps
                                // the original response, based on what that seat's hand can beat.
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
                        if (!settled && response.size() > 0) {
                            // This branch runs when landlordSeat itself has passed, using
                            // playerPassed, leftPassed or rightPassed for seat index 0, 1 or 2.
                            if (landlordSeat == 0 && playerPassed || landlordSeat == 1 && leftPassed || landlordSeat == 2 && rightPassed) {
                                // The landlord has passed, so the seat may hold back: it passes
                                // when more than 4 cards would remain and either the pile's top
                                // rank is above 9 or the remainder is stronger than the whole
                                // hand.
                                if (restNormalized.size() > 4 && (CardUtil.topRank(discardPile) > 9 || restPower > power) && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            } else {
                                System.out.println("tempPower " + restPower + " power" + power);
                                // Previous seat is not the landlord. The pass flags of seat
                                // indexes 0, 1 and 2 are playerPassed, leftPassed and rightPassed.
                                if (prevIndex != landlordSeat && response.size() > 0) {
                                    // The previous seat is still in the round, so the same
                                    // hold-back rule as above applies.
                                    if (prevIndex == 0 && !playerPassed || prevIndex == 1 && !leftPassed || prevIndex == 2 && !rightPassed) {
                                        if (restNormalized.size() > 4 && (CardUtil.topRank(discardPile) > 9 || restPower > power) && response.size() > 0) {
                                            response.removeAllElements();
                                        }
                                    } else if (response.size() > 0) {
                                        // The previous seat has passed: a plain response is
                                        // withheld only when the remainder's power exceeds power +
                                        // 1, and a type 6 or 3 response when restPower is above 1.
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
                        // This seat is landlordSeat. resolved stays 0 unless the next seat could
                        // beat the response and the escalation loop below ran.
                        int resolved = 0;
                        // Landlord's turn: escalate only if the next seat's hand has a valid
                        // pattern and can beat the response.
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
                            // Same escalation as the non-landlord branch, tested against the next
                            // seat's hand instead of the landlord's.
                            while (resolved == 0) {
                                if (tryCards.size() > 0 && CardUtil.patternType(tryCards) != 0 && CardUtil.canBeat(tryCards, handCards[nextIndex])) {
                                    System.out.println("123 " + tryCards.size());
                                    remaining = CardUtil.removeCards(tryCards, remaining);
                                    System.out.println("1234 " + remaining.size());
                                    Vector lastTry = tryCards;
                                    System.out.println("12345 " + lastTry.size());
                                    tryCards = CardUtil.findBeating(lastTry, handCards[activeRow - 1]);
                                    System.out.println("123456   " + tryCards.size());
                                    // As above, clearing lastTry empties the previous vector, and
                                    // on the first pass that is response itself.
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
                            // A type 6 or 3 answer is held back when more than 4 cards would
                            // remain with power above 1 once it is removed.
                            if (CardUtil.patternType(response) == 6 || CardUtil.patternType(response) == 3) {
                                restPower = CardUtil.handPower(restNormalized = CardUtil.normalize(CardUtil.removeCards(response, handCards[activeRow - 1])));
                                if (restNormalized.size() > 4 && restPower > 1 && response.size() > 0) {
                                    response.removeAllElements();
                                }
                            }
                            // The escalation ended with nothing to play, so a plain findBeating
                            // answer is used instead, or the seat passes if there is none.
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
                        // No escalation ran, so the same thresholds as the non-landlord branch
                        // apply to the plain response.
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
                // The play replaces the pile: this seat's table pile and discardPile are cleared
                // before the new cards are copied in and removed from the hand.
                if (response.size() > 0) {
                    handPiles[activeRow - 1].removeAllElements();
                    discardPile.removeAllElements();
                    for (int i = 0; i < response.size(); i++) {
                        handPiles[activeRow - 1].addElement((Card) response.elementAt(i));
                        discardPile.addElement((Card) response.elementAt(i));
                        handCards[activeRow - 1].removeElement((Card) discardPile.elementAt(i));
                    }
                    if (activeRow == 2) {
                        leftPassed = false;
                    } else if (activeRow == 3) {
                        rightPassed = false;
                    }
                } else if (response.size() == 0) {
                    if (activeRow == 2) {
                        leftPassed = true;
                        ++passCounts[1];
                    } else if (activeRow == 3) {
                        rightPassed = true;
                        ++passCounts[2];
                    }
                }
                // Tip 3 follows both a play and a pass. State 14 then scores and moves the turn
                // on.
                if (activeRow == 2) {
                    queueTip(1, 10, 3);
                } else if (activeRow == 3) {
                    queueTip(2, 10, 3);
                }
                stage = 14;
                break;
            }
            // End-of-hand display. After 10 frames the computer hands are shown face up and the
            // delay drops to 100 ms. After 50 frames, or on any key, the score screen follows.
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
                    drawShelf(backGraphics);
                    for (int i = 0; i < handCards[0].size(); ++i) {
                        drawItem(backGraphics, i);
                    }
                    RepaintTimer.sleepMillis = 100;
                }
                if (finishTimer > 50) {
                    stage = 13;
                    soundPlayer.playTrack(3);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                drawFooter(backGraphics, "确定", "");
                break;
            }
            // Score screen: table underneath, tiled mask over it, then the panel with this hand's
            // values.
            case 13: {
                clearBackground(backGraphics);
                drawShelf(backGraphics);
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                drawScreen(backGraphics);
                drawHeader(true, 68, 51, backGraphics);
                // The tiled mask darkens the table so the score panel stands out.
                drawTiledBackground(backGraphics);
                drawPanel(backGraphics, 30, margin + 35, screenWidth - 60, 180);
                backGraphics.setClip(0, 115, screenWidth, 13);
                // Each clip shows a 13-px band; drawing barImage2 at a different y puts a
                // different row of the strip into that band.
                backGraphics.drawImage(barImage2, screenWidth/2 - 38, 115, 17);
                backGraphics.setClip(0, 154, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 141, 20);
                backGraphics.setClip(0, 179, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 153, 20);
                backGraphics.setClip(0, 204, screenWidth, 13);
                backGraphics.drawImage(barImage2, 70, 165, 20);
                // The score panel reads scores[0], the multiplier (doubled again when the player
                // was the landlord), betAmount and itemCounts[0]. Each bar strip is clipped
                // to 13 px rows.
                drawNumber(scores[0], 125, 118, 5, 8, backGraphics, digitImage, 0);
                if (landlordSeat == 0) {
                    drawNumber(multiplier * 2, 125, 156, 5, 8, backGraphics, digitImage, 0);
                } else {
                    drawNumber(multiplier, 125, 156, 5, 8, backGraphics, digitImage, 0);
                }
                drawNumber(betAmount, 125, 181, 5, 8, backGraphics, digitImage, 0);
                drawNumber(itemCounts[0], 125, 206, 5, 8, backGraphics, digitImage, 0);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawFooter(backGraphics, "下一局", "菜单");
                break;
            }
            case 14: {
                // Each turn starts with the pointer on the first card.
                cursor = 0;
                clearBackground(backGraphics);
                drawRows(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                // A bomb or rocket in a seat's last pile doubles multiplier, but only on that seat's
                // own turn and only if it did not pass. Otherwise a pile left over from an earlier
                // turn would double again.
                if (CardUtil.isBomb(handPiles[0]) || CardUtil.isRocket(handPiles[0])) {
                    if (activeRow == 1 && !playerPassed) {
                        multiplier *= 2;
                        doubled = true;
                        soundPlayer.playTrack(12);
                        ++bonuses[0];
                    }
                }
                if (CardUtil.isBomb(handPiles[1]) || CardUtil.isRocket(handPiles[1])) {
                    if (activeRow == 2 && !leftPassed) {
                        multiplier *= 2;
                        doubled = true;
                        soundPlayer.playTrack(12);
                        ++bonuses[1];
                    }
                }
                if (CardUtil.isBomb(handPiles[2]) || CardUtil.isRocket(handPiles[2])) {
                    if (activeRow == 3 && !rightPassed) {
                        multiplier *= 2;
                        doubled = true;
                        soundPlayer.playTrack(12);
                        ++bonuses[2];
                    }
                }
                if (landlordSeat == 0) {
                    // Doubles multiplier when landlordSeat empties its hand while both other hands
                    // still hold all 17 cards, meaning neither of them ever played.
                    if (handCards[0].size() == 0 && handCards[1].size() == 17 && handCards[2].size() == 17) {
                        multiplier *= 2;
                        if (!doubled) {
                            ++bonuses[0];
                        }
                        doubled = true;
                    }
                } else if (landlordSeat == 1) {
                    if (handCards[1].size() == 0 && handCards[0].size() == 17 && handCards[2].size() == 17) {
                        multiplier *= 2;
                        if (!doubled) {
                            ++bonuses[1];
                        }
                        doubled = true;
                    }
                } else if (landlordSeat == 2 && handCards[2].size() == 0 && handCards[0].size() == 17 && handCards[1].size() == 17) {
                    multiplier *= 2;
                    if (!doubled) {
                        ++bonuses[2];
                    }
                    doubled = true;
                }
                // A seat that played this turn without any doubling has its play count raised
                // here; doubling plays were already counted above.
                if (!doubled) {
                    if (activeRow == 1 && !playerPassed) {
                        ++bonuses[0];
                    }
                    if (activeRow == 2 && !leftPassed) {
                        ++bonuses[1];
                    }
                    if (activeRow == 3 && !rightPassed) {
                        ++bonuses[2];
                    }
                }
                // Doubles multiplier when landlordSeat made exactly one play and one of the other
                // seats has gone out.
                if (landlordSeat == 0) {
                    if (bonuses[0] == 1 && (handCards[1].size() == 0 || handCards[2].size() == 0)) {
                        multiplier *= 2;
                        doubled = true;
                    }
                } else if (landlordSeat == 1) {
                    if (bonuses[1] == 1 && (handCards[0].size() == 0 || handCards[2].size() == 0)) {
                        multiplier *= 2;
                        doubled = true;
                    }
                } else if (landlordSeat == 2 && bonuses[2] == 1 && (handCards[0].size() == 0 || handCards[1].size() == 0)) {
                    multiplier *= 2;
                    doubled = true;
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                // A doubling shows the x2 overlay for three frames. State 21 then repeats the
                // end-of-hand and turn-advance checks below.
                if (doubled) {
                    stage = 21;
                    actionFlag = 0;
                } else {
                    backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                    backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    // A seat with an empty hand wins. lead records its index, 0 to 2, for
                    // resolveRound.
                    if (handCards[0].size() == 0) {
                        lead = 0;
                        resolveRound();
                    } else if (handCards[1].size() == 0) {
                        lead = 1;
                        resolveRound();
                    } else if (handCards[2].size() == 0) {
                        lead = 2;
                        resolveRound();
                    } else {
                        // chain counts turns since the deal, and 0 means the player's first lead;
                        // state 10 uses it to allow any valid play.
                        advanceTurn();
                        ++chain;
                        // Player turns run at RepaintTimer.sleepMillis 100 and computer turns at
                        // 200, so computer moves are slower to watch.
                        if (activeRow == 1) {
                            stage = 10;
                            finishTimer = 0;
                            RepaintTimer.sleepMillis = 100;
                        } else {
                            stage = 11;
                            RepaintTimer.sleepMillis = 200;
                        }
                    }
                }
                drawScreen(backGraphics);
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawHeader(true, 68, 51, backGraphics);
                drawFooter(backGraphics, "", "菜单");
                break;
            }
            // Shows the wait message for one frame, so the exit in state 16 happens after it has
            // been drawn.
            case 15: {
                backGraphics.setColor(255, 255, 255);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0, 0, 0);
                backGraphics.drawString("请稍候...", screenWidth/2, screenHeight/2, 65);
                stage = 16;
                break;
            }
            // Stops sound, closes the record store, then destroys the app through the CardGame
            // cast.
            case 16: {
                soundPlayer.stop();
                gameData.close();
                ((CardGame)midlet).destroyApp(true);
                break;
            }
            // Player's bid screen: the hand, four option boxes, the table header and an idle tip
            // every 40 ticks.
            case 17: {
                ++animTick;
                clearBackground(backGraphics);
                drawLists(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // Box k (x = 3 + 59k) is highlighted when actionSel equals (k + 1) % 4. So the
                // flags index 0 lands on the right-hand box and 1 to 3 on the three left ones. The
                // highlighted box's glyph is drawn from the lower half of digitImage2.
                if (actionSel == 0) {
                    backGraphics.setColor(colorRose);
                    backGraphics.fillRect(180, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.setColor(colorTeal);
                    backGraphics.fillRect(3, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(62, menuOffsetY, cardSpacingA, cardHeight);
                    backGraphics.fillRect(121, menuOffsetY, cardSpacingA, cardHeight);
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
                // Clears the counter so that state 18 starts from frame 0 after the player
                // confirms.
                actionFlag = 0;
                if (animTick == 10) {
                    queueTip(Math.abs(random.nextInt() % 2) + 1, 20, Math.abs(random.nextInt() % 2));
                }
                if (animTick == 40) {
                    animTick = 0;
                }
                drawFooter(backGraphics, "确定", "菜单");
                break;
            }
            // Shows the latest bid and its bubble for three frames, then either ends bidding or
            // passes to the next bidder.
            case 18: {
                ++actionFlag;
                clearBackground(backGraphics);
                drawTips(backGraphics);
                drawScreen(backGraphics);
                drawHeader(false, 68, 51, backGraphics);
                if (actionFlag > 3) {
                    // 3 is the highest bid on offer, so any seat bidding it takes the landlord
                    // seat at once.
                    if (bids[0] == 3 || bids[1] == 3 || bids[2] == 3) {
                        stage = 19;
                    } else {
                        // Moves to the next seat, wrapping 3 to 1.
                        activeRow = activeRow + 1;
                        if (activeRow > 3) {
                            activeRow = 1;
                        }
                        // bidCount counts the bids made. After the third bid every seat has spoken
                        // and biddingDone is set.
                        bidCount = bidCount + 1;
                        biddingDone = bidCount > 2;
                        if (!biddingDone) {
                            if (activeRow == 1) {
                                stage = 17;
                            } else {
                                stage = 25;
                            }
                        } else if (bids[0] == 0 && bids[1] == 0 && bids[2] == 0) {
                            stage = 26;
                            cooldownTimer = 0;
                        } else {
                            // The highest bid wins. If bids[1] equals bids[2]
                            // and is not below bids[0], activeRow keeps the seat from the
                            // rotation above.
                            if (bids[0] > bids[1]) {
                                if (bids[0] > bids[2]) {
                                    activeRow = 1;
                                } else {
                                    activeRow = 3;
                                }
                            } else if (bids[1] > bids[2]) {
                                activeRow = 2;
                            } else if (bids[1] < bids[2]) {
                                activeRow = 3;
                            }
                            stage = 19;
                        }
                    }
                }
                drawFooter(backGraphics, "", "菜单");
                break;
            }
            case 19: {
                // The winning bidder becomes landlordSeat and winningBid records the winning
                // bid. After dealToPile, the player leads in case 10 or the computer in case 11.
                if (activeRow == 1) {
                    soundPlayer.playTrack(11);
                    dealToPile();
                    finishTimer = 0;
                    RepaintTimer.sleepMillis = 100;
                    landlordSeat = 0;
                    winningBid = bids[0];
                    stage = 10;
                    break;
                }
                dealToPile();
                RepaintTimer.sleepMillis = 200;
                if (activeRow == 2) {
                    landlordSeat = 1;
                    winningBid = bids[1];
                } else if (activeRow == 3) {
                    landlordSeat = 2;
                    winningBid = bids[2];
                }
                gameOver = BundledMIDlet.isSupported(0);
                stage = 11;
                break;
            }
            case 20: {
                ++cooldownTimer;
                // On the first frame only, betAmount is taken from armyFood and saved. The
                // deal display then runs for 17 frames before moving to case 30.
                if (cooldownTimer == 1) {
                    armyFood -= betAmount;
                    saveStats();
                }
                if (cooldownTimer < 18) {
                    clearBackground(backGraphics);
                    drawCounters(backGraphics);
                    drawScreen(backGraphics);
                    drawHeader(false, 68, 51, backGraphics);
                    drawFooter(backGraphics, "", "菜单");
                    break;
                }
                activeRow = 1;
                queueTip(Math.abs(random.nextInt() % 2) + 1, 20, Math.abs(random.nextInt() % 2));
                stage = 30;
                // cost starts just before the ticker's fade-in phase, and bestTime 6 selects
                // tipTexts[6].
                cost = betCost - smallFont.getHeight();
                bestTime = 6;
                break;
            }
            // x2 overlay. After three frames it clears doubled and repeats state 14's finish
            // checks, so a doubling play that empties a hand still ends the round.
            case 21: {
                ++actionFlag;
                backGraphics.drawImage(doubleImage, screenWidth/2 - doubleImage.getWidth() / 2, screenHeight/2 - doubleImage.getHeight() / 2, 20);
                backGraphics.setClip(cursor * 11 + 4, 205, 23, 31);
                backGraphics.drawImage(fanImage, cursor * 11 + 4, 205, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                if (actionFlag <= 3) break;
                doubled = false;
                if (handCards[0].size() == 0) {
                    lead = 0;
                    resolveRound();
                    break;
                }
                if (handCards[1].size() == 0) {
                    lead = 1;
                    resolveRound();
                    break;
                }
                if (handCards[2].size() == 0) {
                    lead = 2;
                    resolveRound();
                    break;
                }
                // A pending landlord setup goes to state 19 instead of advancing the turn.
                if (pendingState == 19) {
                    stage = 19;
                    pendingState = 0;
                    break;
                }
                advanceTurn();
                ++chain;
                if (activeRow == 1) {
                    stage = 10;
                    finishTimer = 0;
                    RepaintTimer.sleepMillis = 100;
                    break;
                }
                stage = 11;
                RepaintTimer.sleepMillis = 200;
                break;
            }
            case 22: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 2 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // dirTag, the pause-menu entry, selects one of three options at x 33, 95 and 157, which use
                // digitImage2 columns 8, 9 and 10.
                if (dirTag == 0) {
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
                } else if (dirTag == 1) {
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
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Sound options reached from the main menu; keyPressed toggles sound as the selection
            // moves.
            case 23: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u58f0\u97f3\u9009\u9879");
                drawDialog(backGraphics);
                drawFooter(backGraphics, "确定", "");
                break;
            }
            case 24: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6e38\u620f\u5e2e\u52a9");
                drawHelpMenu(backGraphics);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Computer bid for seat 2 or seat 3, followed at once by the bid display in state 18.
            case 25: {
                if (activeRow == 2) {
                    int power;
                    // handPower of the normalised hand sets the bid, with lower values giving
                    // higher bids: 0 or less bids 3, 1 to 3 bids 2, 4 to 6 bids 1, 7 or more bids
                    // 0. For example, power 2 gives 2.
                    if ((power = CardUtil.handPower(CardUtil.normalize(handCards[1]))) <= 0) {
                        bids[1] = 3;
                    } else if (power > 0 && power <= 3) {
                        bids[1] = 2;
                    } else if (power > 3 && power < 7) {
                        bids[1] = 1;
                    } else if (power >= 7) {
                        bids[1] = 0;
                    }
                    // A bid must exceed the player's, so a player bid of 2 turns a computed 2 into
                    // 0.
                    if (bids[1] <= bids[0]) {
                        bids[1] = 0;
                    }
                }
                if (activeRow == 3) {
                    int power;
                    if ((power = CardUtil.handPower(CardUtil.normalize(handCards[2]))) <= 0) {
                        bids[2] = 3;
                    } else if (power > 0 && power <= 3) {
                        bids[2] = 2;
                    } else if (power > 3 && power < 7) {
                        bids[2] = 1;
                    } else if (power >= 7) {
                        bids[2] = 0;
                    }
                    // Seat 3 must beat the highest earlier bid. bids[1] is non-zero only when it
                    // already beat bids[0], so comparing with it alone is enough.
                    if (bids[1] == 0) {
                        if (bids[2] <= bids[0]) {
                            bids[2] = 0;
                        }
                    } else if (bids[2] <= bids[1]) {
                        bids[2] = 0;
                    }
                }
                stage = 18;
                actionFlag = 0;
                break;
            }
            // Redeal banner for five frames, then newGame deals again from scratch and the bid
            // count starts over.
            case 26: {
                ++cooldownTimer;
                backGraphics.drawImage(dealAgainImage, screenWidth/2 - dealAgainImage.getWidth() / 2, screenHeight/2 - dealAgainImage.getHeight() / 2, 20);
                if (cooldownTimer <= 5) break;
                cooldownTimer = 0;
                bidCount = 0;
                newGame();
                break;
            }
            // Carousel of generals. The footer depends on the current one: pick if unlocked and
            // free, buy if locked, drop if already chosen.
            case 27: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u9009\u62e9\u5c06\u9886");
                drawCarousel(backGraphics, 0);
                if (generals[generalIndex].unlocked && !generals[generalIndex].selected) {
                    drawFooter(backGraphics, "确定", "返回");
                } else if (!generals[generalIndex].unlocked) {
                    drawFooter(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else if (generals[generalIndex].selected) {
                    drawFooter(backGraphics, "\u53d6\u6d88", "\u8fd4\u56de");
                }
                // Three picks start the load into a game with loadPhase 0, the skill counts
                // rebuilt from the picks, and baseScore seeded from the stage's start score.
                if (chosenCount != 3) break;
                loadPhase = 0;
                stage = 36;
                soundPlayer.playTrack(4);
                recomputeTotals();
                baseScore = stages[stageIndex].startScore;
                break;
            }
            // Carousel slide or blink after a key press. heroAnimTimer counts ticks and the state
            // returns to 27 at 6.
            case 28: {
                ++heroAnimTimer;
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u9009\u62e9\u5c06\u9886");
                drawCarousel(backGraphics, 0);
                if (dirTag == 0 && heroAnimTimer % 2 == 0) {
                    // heroImage has 11 frames side by side. The frame shown is column 10 -
                    // generalIndex. It is drawn on even ticks only, which makes it blink.
                    backGraphics.setClip((screenWidth - heroImage.getWidth() / 11) / 2, margin, heroImage.getWidth() / 11, heroImage.getHeight());
                    backGraphics.drawImage(heroImage, (screenWidth - heroImage.getWidth() / 11) / 2 - (10 - generalIndex) * heroImage.getWidth() / 11, margin, 20);
                }
                if (heroAnimTimer >= 6) {
                    heroAnimTimer = 0;
                    stage = 27;
                }
                if (generals[generalIndex].unlocked && !generals[generalIndex].selected) {
                    drawFooter(backGraphics, "确定", "返回");
                    break;
                }
                if (!generals[generalIndex].unlocked) {
                    drawFooter(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                    break;
                }
                if (!generals[generalIndex].selected) break;
                drawFooter(backGraphics, "\u53d6\u6d88", "\u8fd4\u56de");
                break;
            }
            // Buy prompt for the current locked general; select starts purchase kind 1 in
            // keyPressed.
            case 29: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6fc0\u6d3b\u5c06\u9886");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u6fc0\u6d3b:\n" + generals[generalIndex].name + "\n\u9700\u8981RMB2\u5143!", 20, 130);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Swap menu shown after dealing. The three boxes at x 33, 95 and 157 use digitImage2
            // columns 4, 5 and 7, and the selected one uses the lower half.
            case 30: {
                clearBackground(backGraphics);
                drawLists(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // menuSel 0 highlights the box at x 33, 1 the box at 95, and anything else the box
                // at 157.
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
                drawFooter(backGraphics, "确定", "菜单");
                break;
            }
            // Exchange screen: both computer hands face up, with a pointer on the card being
            // taken.
            case 31: {
                clearBackground(backGraphics);
                drawShelf(backGraphics);
                if (autoMode == 1) {
                    handCards[0] = CardUtil.sortAlternate(handCards[0]);
                } else {
                    sortByRank(handCards[0]);
                }
                for (int i = 0; i < handCards[0].size(); ++i) {
                    drawItem(backGraphics, i);
                }
                // The pointer x follows the same 11-px spacing as the cards, in the upper row (y
                // 116) for hand 1 or the lower one (y 156) for hand 2.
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
                drawFooter(backGraphics, "确定", "菜单");
                // blinkTimer drives the prompt below, which shows 6 of every 8 frames.
                ++blinkTimer;
                if (selectedPlayer == 0) {
                    // Cards with code 53 or 54 cannot be exchanged, and only the warning is shown
                    // for them. Otherwise the prompt blinks 6 of every 8 frames.
                    if (((Card)handCards[1].elementAt(leftIndex)).code == 53 || ((Card)handCards[1].elementAt(leftIndex)).code == 54) {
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
                    if (((Card)handCards[2].elementAt(rightIndex)).code == 53 || ((Card)handCards[2].elementAt(rightIndex)).code == 54) {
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
            // Peek: drawShelf shows both computer hands face up until Back returns to returnStage.
            case 32: {
                clearBackground(backGraphics);
                drawShelf(backGraphics);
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
                drawFooter(backGraphics, "", "返回");
                break;
            }
            // Picking which of the player's cards to give away in the exchange.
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
                drawFooter(backGraphics, "确定", "返回");
                // The prompt blinks 6 of every 8 frames.
                ++blinkTimer;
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
                        drawMenu(backGraphics, animIndex);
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
                        drawCounters(backGraphics, frame - animFrames);
                        drawHeader(false, 68, 51 + (0 - (animFrames - frame)) * 6, backGraphics);
                        drawFooter(backGraphics, "", "\u83dc\u5355");
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    }
                    case 23:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawSoundOptions(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 24:
                        animIndex++;
                        drawHelp(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 27:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawChooseGeneral(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 39:
                        animIndex++;
                        drawLevelSelect(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 40:
                        animIndex++;
                        drawExpeditionConfig(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 41:
                        animIndex++;
                        drawGameRules(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 42:
                        animIndex++;
                        drawControls(backGraphics);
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
                        drawTreasureReward(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 46:
                        animIndex++;
                        drawMyTreasure(backGraphics, animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 47:
                        animIndex++;
                        drawStartGame(backGraphics, animIndex);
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
                        drawMenu(backGraphics, animFrames - animIndex);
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
                        drawSoundOptions(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 24:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawHelp(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 27:
                        animIndex++;
                        clearBackground(backGraphics);
                        drawChooseGeneral(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 39:
                        animIndex++;
                        drawLevelSelect(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 40:
                        animIndex++;
                        drawExpeditionConfig(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 41:
                        animIndex++;
                        drawGameRules(backGraphics);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 42:
                        animIndex++;
                        drawControls(backGraphics);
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
                        drawTreasureReward(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 46:
                        animIndex++;
                        drawMyTreasure(backGraphics, animFrames - animIndex);
                        if (animIndex >= animFrames) {
                            stage = target;
                            animIndex = 0;
                        }
                        break;
                    case 47:
                        animIndex++;
                        drawStartGame(backGraphics, animFrames - animIndex);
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
            // Loading transition between menu and game. Black strips reveal the shadow fill as in
            // state 7, and the work for loadPhase happens on frames 10 and 23.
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
                // Frame 22 clears the strips so the screen turns black again just before the
                // hand-over on frame 23.
                if (hoverTab == 22) {
                    for (int i = 0; i < counts.length; ++i) {
                        counts[i] = 0;
                    }
                }
                // Past frame 24 nothing more happens; every phase hands over on frame 23 and
                // resets hoverTab first.
                if (++hoverTab > 24) break;
                // Phase 0 enters a game: frame 10 swaps the menu images for the game images, and
                // frame 23 saves the run and opens the bet screen.
                if (loadPhase == 0) {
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
                            // The six card strips, small and large, load by suit number 1 to 6.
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
                    // The run counts as saved from here on, so a later main-menu start offers
                    // continue.
                    if (hoverTab == 23) {
                        hasBonusSlots = 1;
                        saveSlots();
                        clampValue();
                        stage = 40;
                        hoverTab = 0;
                        inGame = false;
                    }
                    break;
                }
                // Phase 1 leaves a game for the main menu and phase 3 for the stage-cleared
                // screen; both restore the menu images on frame 10.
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
            // Sound toggle opened from the pause menu; returns to previousStage.
            case 37: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 3 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, menuOffsetY, screenWidth, dialogImage.getHeight() / 2);
                // choiceSel picks which half of dialogImage falls inside the half-height clip.
                backGraphics.drawImage(dialogImage, screenWidth/2, menuOffsetY - choiceSel * dialogImage.getHeight() / 2, 17);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Stage select. The footer offers play for an enabled stage, buy only for the next
            // stage when its slot is 6, and otherwise only Back.
            case 39: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "选择关卡");
                drawPanel(backGraphics, 15, screenHeight / 2 - 25, screenWidth - 30, 50);
                // iconContinue stacks seven stage-name rows, each a seventh of its height. The
                // clip shows one row and the image is shifted up by stageIndex rows. For example,
                // with a 140-px image each row is 20 px and stageIndex 3 shifts it up 60 px.
                backGraphics.setClip(0, screenHeight / 2 - iconContinue.getHeight() / 14, screenWidth, iconContinue.getHeight() / 7);
                backGraphics.drawImage(iconContinue, screenWidth/2, screenHeight / 2 - iconContinue.getHeight() / 14 - iconContinue.getHeight() / 7 * stageIndex, 17);
                if (!stages[stageIndex].enabled) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.drawImage(lockImage, screenWidth/2, screenHeight / 2 - iconContinue.getHeight() / 14 + 50, 17);
                }
                // Arrow icons 2 and 3 sit 85 px either side of centre as left and right hints.
                drawArrowButton(backGraphics, 2, screenWidth/2 - 85, screenHeight/2);
                drawArrowButton(backGraphics, 3, screenWidth/2 + 85, screenHeight/2);
                if (stages[stageIndex].enabled) {
                    drawFooter(backGraphics, "确定", "返回");
                } else if (activeCount == stageIndex && stages[stageIndex].slot == 6) {
                    drawFooter(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else {
                    drawFooter(backGraphics, "", "返回");
                }
                break;
            }
            // Bet configuration: portrait, score, food and bet with their adjust arrows.
            case 40: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "出征配置");
                drawCounters(backGraphics, 0);
                drawFooter(backGraphics, "进入游戏", "回主菜单");
                break;
            }
            // Scrollable rules page. lineCount comes back as the number of lines plus one, and
            // maxFocus is how far the text can scroll.
            case 41: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "游戏规则");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                lineCount = drawTextLines(backGraphics, ruleTexts[0], 20, 20 + largeFont.getHeight() - focusIndex * smallFont.getHeight());
                // For example, 20 wrapped lines give lineCount 21, and with 15 visible lines
                // maxFocus becomes 6.
                if (lineCount > visibleLines) {
                    maxFocus = lineCount - visibleLines;
                } else {
                    maxFocus = 0;
                }
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                // Only the down arrow at the top, only the up arrow at the end, and both in
                // between. A page that fits on screen has maxFocus 0, so it shows the down arrow
                // alone.
                if (focusIndex == 0) {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                } else if (focusIndex == maxFocus) {
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                } else {
                    drawArrowButton(backGraphics, 1, screenWidth/2, screenHeight - smallFont.getHeight() - 10);
                    drawArrowButton(backGraphics, 0, screenWidth/2, largeFont.getHeight() + 10);
                }
                drawFooter(backGraphics, "", "返回");
                break;
            }
            // Same scroll layout as the rules page, over ruleTexts[1].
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
                drawFooter(backGraphics, "", "返回");
                break;
            }
            // Same scroll layout as the rules page, over ruleTexts[2].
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
                drawFooter(backGraphics, "", "返回");
                break;
            }
            // Stage cleared; the select key in keyPressed awards treasures and picks the next
            // step.
            case 44: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8fc7\u5173");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u606d\u559c\u4f60!\u901a\u8fc7:\n" + stages[stageIndex].label + "!", 20, 130);
                drawFooter(backGraphics, "确定", "");
                break;
            }
            // Shows the treasure just won, languageIndex, which state 44 set.
            case 45: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u83b7\u5f97\u5b9d\u7269");
                drawSlot(backGraphics, languageIndex);
                drawFooter(backGraphics, "确定", "");
                break;
            }
            // Treasure browser over all twelve, with a general's bubble queued every 15 frames.
            case 46: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6211\u7684\u5b9d\u7269");
                drawSlot(backGraphics, cardSel);
                drawArrowButton(backGraphics, 2, screenWidth/2 - 80, screenHeight/2 + 20);
                drawArrowButton(backGraphics, 3, screenWidth/2 + 80, screenHeight/2 + 20);
                ++animTick;
                // Queues tip slot 3 with phrase 9 for 10 frames. drawTips reads that slot's row
                // through generals[cardSel].
                if (animTick >= 15) {
                    queueTip(3, 10, 9);
                    animTick = 0;
                }
                drawFooter(backGraphics, "", "返回");
                break;
            }
            case 47: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u5f00\u59cb\u6e38\u620f");
                drawStartMenu(backGraphics);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Confirms leaving the current hand; select returns to the bet screen.
            case 48: {
                drawTiledBackground(backGraphics);
                drawDivider(backGraphics);
                backGraphics.setClip(2, cardSpacingC, frameLeft.getWidth(), frameLeft.getHeight() / 5);
                backGraphics.drawImage(frameLeft, 2, cardSpacingC - 4 * frameLeft.getHeight() / 5, 20);
                backGraphics.setClip(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0xFFFFFF);
                backGraphics.setFont(smallFont);
                backGraphics.drawString("\u662f\u5426\u653e\u5f03\u8fd9\u4e00\u5c40\u724c?", screenWidth/2, menuOffsetY, Graphics.HCENTER | Graphics.TOP);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Skill bar over the table, with the four remaining use counts and a pointer on
            // skillIndex.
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
                // Two-digit counts are drawn 5 px further right so the first digit stays in place.
                // With x 9 a single digit lands at 31, and with x 14 two digits land at 31 and 36.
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
                // A skill with no uses left shows the buy label instead of the use label.
                if (skillIndex == 0 && bonus3 == 0 || skillIndex == 1 && bonus1 == 0 || skillIndex == 2 && bonus2 == 0 || skillIndex == 3 && bonus4 == 0) {
                    drawFooter(backGraphics, "\u8d2d\u4e70", "\u8fd4\u56de");
                } else {
                    drawFooter(backGraphics, "\u4f7f\u7528", "\u8fd4\u56de");
                }
                // Shows a "cannot use" message for skill 1, and for skill 2 when the player is
                // landlordSeat.
                if (skillIndex == 1 || skillIndex == 2 && landlordSeat == 0) {
                    backGraphics.setClip(0, 0, screenWidth, screenHeight);
                    backGraphics.setColor(colorCream);
                    backGraphics.setFont(smallFont);
                    backGraphics.drawString("\u4e0d\u80fd\u4f7f\u7528", screenWidth/2, screenHeight, 33);
                }
                // The pointer x 22, 70, 110 or 156 marks skill 0 to 3.
                if (skillIndex == 0) {
                    backGraphics.setClip(22, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 22, 250, 20);
                    break;
                }
                if (skillIndex == 1) {
                    backGraphics.setClip(70, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 70, 250, 20);
                    break;
                }
                if (skillIndex == 2) {
                    backGraphics.setClip(110, 250, 23, 31);
                    backGraphics.drawImage(fanImage, 110, 250, 20);
                    break;
                }
                if (skillIndex != 3) break;
                backGraphics.setClip(156, 250, 23, 31);
                backGraphics.drawImage(fanImage, 156, 250, 20);
                break;
            }
            // Food top-up prompt printing musicTrack as the price; select starts purchase kind 3.
            case 50: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u519b\u7cae");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u519b\u7cae\u4e0d\u8db3:\n\u652f\u4ed8" + musicTrack + "\u5143\u53ef\u83b7\u5f97\u4e00\u5343\u519b\u7cae!", 20, 130);
                drawFooter(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            // Shown when a new game needs the full version. dialogTimer is zeroed here so the
            // purchase result screen starts counting from 0.
            case 51: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8bd5\u7528\u7ed3\u675f");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u8bd5\u7528\u7ed3\u675f:\n\u8bf7\u8d2d\u4e70\u6e38\u620f\u4eab\u53d7\u6e38\u620f\u7684\u5b8c\u6574\u7248!", 20, 130);
                dialogTimer = 0;
                drawFooter(backGraphics, "确定", "");
                break;
            }
            // Offer for the full version; select starts purchase kind 0, and Back follows
            // continueMode.
            case 52: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u5b8c\u6574\u7248");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u4ed8\u8d392\u5143:\n\u53ef\u8d2d\u4e70\u6e38\u620f\u5b8c\u6574\u7248,\u662f\u5426\u7ee7\u7eed?", 20, 130);
                drawFooter(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            // Waits for the general purchase to resolve. BundledMIDlet.getState is polled each
            // frame, and any state other than the two handled shows the waiting panel.
            case 53: {
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    // The unlock is applied and saved once, on frame 3, and the screen leaves
                    // after frame 8.
                    if (dialogTimer == 3) {
                        generals[generalIndex].unlocked = true;
                        saveSwitches();
                    }
                    if (dialogTimer > 8) {
                        stage = 27;
                        soundPlayer.playTrack(4);
                        dialogTimer = 0;
                    }
                    break;
                }
                // The other outcome only shows its result and returns to the carousel without
                // unlocking.
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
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
            // Stage purchase outcome. On the success branch stages[unlockedCount] is enabled and
            // saved, then stage select opens on the next stage, wrapping 6 to 0.
            case 54: {
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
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
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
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
            // Food purchase outcome: the success branch adds 1000 once on frame 3 and saves. Both
            // branches return to the bet screen with a re-clamped bet.
            case 55: {
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        armyFood = armyFood + 1000;
                        saveStats();
                    }
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        clampValue();
                        stage = 40;
                    }
                    break;
                }
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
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
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer == 3) {
                        // After the trial is bought, gamesPlayed is set far negative and the
                        // result is saved. Exceptions from the call are ignored so saveStats still
                        // runs.
                        gamesPlayed = -99999999;
                        try {
                            BundledMIDlet.activate(true);
                        }
                        catch (Exception exception) {
                        }
                        saveStats();
                    }
                    if (dialogTimer > 8) {
                        // continueMode 1 means the trial screen came from the bet screen, so play
                        // resumes there.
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
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
                    ++dialogTimer;
                    drawResult(backGraphics, false);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        // The other outcome returns to the bet screen only when a run is saved
                        // (hasBonusSlots 1), otherwise to the main menu.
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
            // Buy offer for stages[activeCount]; dialogTimer is zeroed so the later result screen
            // counts from 0.
            case 57: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u5173\u5361");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u8d2d\u4e70:\n" + stages[activeCount].label + "\n\u9700\u8981RMB2\u5143!", 20, 130);
                dialogTimer = 0;
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Free activation of stages[activeCount]; select in keyPressed enables the next stage.
            case 58: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u6fc0\u6d3b\u5173\u5361");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, "\u6fc0\u6d3b\u5173\u5361:\n" + stages[activeCount].label + "\n\u8d76\u7d27\u6765\u6311\u6218\u5427!", 20, 130);
                drawFooter(backGraphics, "确定", "返回");
                break;
            }
            // Skill purchase offer built in hintText; select starts purchase kind 4.
            case 59: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u6280\u80fd");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, hintText, 20, 130);
                drawFooter(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            // Skill purchase outcome. It waits on BundledMIDlet.getState, adds uses on the success
            // branch after frame 8, and returns according to buyTarget.
            case 60: {
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawResult(backGraphics, true);
                    if (dialogTimer > 8) {
                        // The skill at skillIndex gets its fixed number of uses added. These are
                        // saved before returning to case 49 or 30, depending on buyTarget.
                        if (skillIndex == 0) {
                            bonus3 = bonus3 + dayBonus;
                        } else if (skillIndex == 1) {
                            bonus1 = bonus1 + skillGain2;
                        } else if (skillIndex == 2) {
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
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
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
            // Shows statusText for 50 frames, or until any key, before the purchase offer in state
            // 59.
            case 61: {
                clearBackground(backGraphics);
                drawTitleBar(backGraphics, "\u8d2d\u4e70\u6280\u80fd");
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                drawWrappedText(backGraphics, statusText, 20, 130);
                ++dialogTimer;
                if (dialogTimer > 50) {
                    stage = 59;
                    dialogTimer = 0;
                }
                drawFooter(backGraphics, "", "");
                break;
            }
            // Purchase progress: how many messages of the current kind have been counted against
            // its price. For example, kind 1 with pendingTarget 1 and bagTier 2 shows 1 sent and 1
            // to go.
            case 62: {
                clearBackground(backGraphics);
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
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
                drawFooter(backGraphics, "确定", "\u53d6\u6d88");
                break;
            }
            // Waits for the outcome of one sent message. On the success branch the counter for
            // lastPenalty is raised; at the price it is reset and lastBonus is entered, otherwise
            // the screen returns to 62 for the next message.
            case 63: {
                clearBackground(backGraphics);
                drawPanel(backGraphics, 15, 15 + largeFont.getHeight(), screenWidth - 30, screenHeight - 30 - largeFont.getHeight() - smallFont.getHeight());
                backGraphics.setFont(smallFont);
                backGraphics.setColor(0xFFFF00);
                if (BundledMIDlet.getState() == BundledMIDlet.MODE_QUAD) {
                    ++dialogTimer;
                    drawWrappedText(backGraphics, "\u77ed\u4fe1\u53d1\u9001\u6210\u529f", 20, 130);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        // Example for kind 1 with bagTier 2: the first success leaves
                        // pendingTarget 1 and returns to 62, and the second reaches 2, resets it
                        // to 0 and enters lastBonus, state 53 for a general.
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
                        // All five counters are saved after every success, so a purchase left
                        // half-done resumes from its count after a restart.
                        gameData.writeRecord(pendingAction + "", 15);
                        gameData.writeRecord(pendingTarget + "", 16);
                        gameData.writeRecord(pendingCount + "", 17);
                        gameData.writeRecord(savedCount + "", 18);
                        gameData.writeRecord(loadedFlag + "", 19);
                    }
                } else if (BundledMIDlet.getState() == BundledMIDlet.MODE_TRIPLE) {
                    ++dialogTimer;
                    drawWrappedText(backGraphics, "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25", 20, 130);
                    if (dialogTimer > 8) {
                        dialogTimer = 0;
                        stage = 62;
                    }
                } else {
                    drawWrappedText(backGraphics, "\u8bf7\u7b49\u5f85...", 20, 130);
                }
                drawFooter(backGraphics, "", "");
                break;
            }
            default:
                break;
        }
        // The black fill covers any part of a larger canvas not covered by the 240x320 buffer
        // drawn at the top left.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(backBuffer, 0, 0, 20);
    }

    private static int itemHeight        = 23;

    /**
     * Subtracted from the slide offset by drawExpeditionConfig and drawChooseGeneral before they
     * pass it on.
     */
    private static int contentOffset     = 10;

    /**
     * Draws the same screen as state 45, with the confirm label on the right soft key.
     */
    private void drawTreasureReward(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u83b7\u5f97\u5b9d\u7269");
        drawSlot(graphics, languageIndex);
        drawFooter(graphics, "", "\u786e\u5b9a");
    }

    /**
     * Bet configuration with its counters shifted by cursorY - contentOffset, so the panel can
     * slide in or out.
     */
    private void drawExpeditionConfig(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u51fa\u5f81\u914d\u7f6e");
        drawCounters(graphics, cursorY - contentOffset);
        drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    private void drawChooseGeneral(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u9009\u62e9\u5c06\u9886");
        drawCarousel(graphics, cursorY - contentOffset);
        // generalIndex is used as the index into generals, so it must stay within
        // 0..generals.length-1 while this screen is shown. The three branches cover every
        // owned/selected combination, so a footer is always drawn.
        if (generals[generalIndex].unlocked && !generals[generalIndex].selected) {
            drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        } else if (!generals[generalIndex].unlocked) {
            drawFooter(graphics, "\u8d2d\u4e70", "\u8fd4\u56de");
        } else if (generals[generalIndex].selected) {
            drawFooter(graphics, "\u53d6\u6d88", "\u8fd4\u56de");
        }
    }

    private void drawLevelSelect(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u9009\u62e9\u5173\u5361");
        if (stages[stageIndex].enabled) {
            drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        } else if (activeCount == stageIndex && stages[stageIndex].slot == 6) {
            drawFooter(graphics, "\u8d2d\u4e70", "\u8fd4\u56de");
        } else {
            drawFooter(graphics, "", "\u8fd4\u56de");
        }
    }

    // ---- Rules / Controls / About / Help, etc. ----

    private void drawGameRules(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u6e38\u620f\u89c4\u5219");
        drawFooter(graphics, "", "\u8fd4\u56de");
    }

    private void drawControls(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u64cd\u4f5c\u65b9\u6cd5");
        drawFooter(graphics, "", "\u8fd4\u56de");
    }

    private void drawAbout(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u5173\u4e8e");
        drawFooter(graphics, "", "\u8fd4\u56de");
    }

    private void drawHelp(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u6e38\u620f\u5e2e\u52a9");
        drawHelpMenu(graphics);
        drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    private void drawSoundOptions(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u58f0\u97f3\u9009\u9879");
        drawDialog(graphics);
        drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    private void drawMyTreasure(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u6211\u7684\u5b9d\u7269");
        drawSlot(graphics, cardSel);
        drawFooter(graphics, "", "\u8fd4\u56de");
    }

    private void drawStartGame(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u5f00\u59cb\u6e38\u620f");
        drawStartMenu(graphics);
        drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    /**
     * Main menu with title and footer; drawMainMenu draws its own title and footer as well.
     */
    private void drawMenu(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u83dc\u5355");
        drawMainMenu(graphics);
        drawFooter(graphics, "\u786e\u5b9a", "\u9000\u51fa");
    }

    private static int rowHeight = 23;
    private static int panelTop = 105;
    private static int colorRust = 8072448;
    private static int colorDarkGray = 3485228;
    private static int animLimit = 10;
    /**
     * State to return to from the pause menu, the sound submenu and the quit confirmation; set
     * whenever the pause menu is opened.
     */
    private static int previousStage = 9;
    /**
     * Where Back leaves the message screen of state 62, set by setPendingState.
     */
    private static int paymentBackStage = 0;
    /**
     * While true, a key in state 36 jumps the load to frame 22; it is cleared after one use.
     */
    private boolean canSkip;
    /**
     * Games started. The bet screen counts the first one; with 1 or more the trial-end screens
     * appear. A full-version purchase sets it to -99999999 so the check keeps passing. Saved as
     * record 1.
     */
    private int gamesPlayed;
    private int paymentTimer;
    /**
     * Row chosen in the start menu: 0 opens stage select and 1 continues the saved run. Wraps over
     * 0..1.
     */
    private static int continueChoice;
    /**
     * Treasure index in the browser, 0 to 11, wrapping in state 46.
     */
    private static int coinCount;
    /**
     * Main menu row, 0 to 3, wrapping.
     */
    private static int mainMenuIndex;
    /**
     * Where the peek, exchange and steal skills hand back control, set to the player's turn by the
     * skill bar.
     */
    private int returnStage;
    private static int betFrame = 0;
    /**
     * Generals picked so far, 0 to 3. It indexes the next free entry of chosenGenerals, and 3
     * starts the game.
     */
    private static int chosenCount;
    private static int selectionStep;
    private static int dealFrame;
    private static int slideDirection;
    private static int transitionFrame = 0;
    private static int[] goldMode = new int[4];
    /**
     * Turns since the deal; 0 means the player's first lead, which may be any valid play.
     */
    private int chain;
    /**
     * Soft key codes compared both as given and negated, so devices reporting -6/-7 or 6/7 work
     * the same.
     */
    private static int keySelect = -6;
    private static int keyBack = -7;

    /**
     * Maps one key press to the current state. Soft keys and the number keys 0 to 9 are matched by
     * key code. All other keys go through getGameAction, and action stays -99 for the code-matched
     * keys, so those never also match a direction or fire.
     */
    public final void keyPressed(int keyCode) {
        int action = -99;
        // soft keys and number keys are handled by their codes, all other keys by game action
        if (keyCode == keyBack || keyCode == (-keyBack) || keyCode == keySelect || keyCode == (-keySelect)
                || keyCode == '0' || keyCode == '1' || keyCode == '2' || keyCode == '3' || keyCode == '4'
                || keyCode == '5' || keyCode == '6' || keyCode == '7' || keyCode == '8' || keyCode == '9') {
        } else {
            action = getGameAction(keyCode);
        }
        switch (stage) {
        // Any key leaves the front page once the menu images are loaded, resetting the wipe strips
        // for later use.
        case 7:
            if (loaded) {
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = 0;
                }
                hoverTab = 0;
                stage = 9;
                background = null;
            }
            break;

        // Select turns sound on and starts track 1, Back turns it off. Both then play the
        // front-page wipe.
        case 8:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                enableSound();
                soundPlayer.playTrack(1);
                stage = 7;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                disableSound();
                soundPlayer.stop();
                stage = 7;
            }
            break;

        // Up and down wrap over the four rows; Back goes to the exit wait screen.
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
                    // Re-read on every start. When it is true and at least one game was played,
                    // the trial-end screen appears with continueMode 0, so it returns to the menu.
                    gameOver = BundledMIDlet.isSupported(0);
                    if (gameOver) {
                        // With no game played yet, or when the check is false, a saved run opens
                        // the continue menu and otherwise stage select.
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

        // Player's turn. Select plays the marked cards or passes, left and right move the pointer,
        // up and down mark or unmark, 5 toggles, 0 switches the sort and * opens the skill bar.
        case 10:
            // After a refused play, the next key only clears the error and unmarks every card.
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
                    // With at least one card marked, the pick is checked. With nothing marked,
                    // select passes, but only when the player is not leading.
                    if (!hasNoMarkedCard()) {
                        // First lead of the hand: any valid pattern may be played.
                        if (chain == 0) {
                            for (int i = 0; i < handCards[0].size(); i++) {
                                if (Integer.parseInt((String) labels.elementAt(i)) == 77) {
                                    discardPile.addElement((Card) handCards[0].elementAt(i));
                                }
                            }
                            // scoreHand 0 refuses the pick. The pile is emptied again, busy shows
                            // the hint, and the turn stays with the player.
                            if (CardUtil.scoreHand(discardPile) == 0) {
                                discardPile.removeAllElements();
                                stage = 10;
                                busy = true;
                                cardSel = 0;
                                return;
                            } else {
                                for (int i = 0; i < discardPile.size(); i++) {
                                    handPiles[0].addElement((Card) discardPile.elementAt(i));
                                    // The label is removed at the card's index before the card
                                    // itself, keeping labels index-aligned with the hand.
                                    labels.removeElementAt(handCards[0].indexOf((Card) discardPile.elementAt(i)));
                                    handCards[0].removeElement((Card) discardPile.elementAt(i));
                                }
                                // State 14 scores the play and advances the turn; tip 2 marks the
                                // player's play.
                                stage = 14;
                                playerPassed = false;
                                queueTip(0, 10, 2);
                            }
                        }
                        else if ((activeRow == 1) && (leftPassed && rightPassed)) {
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
                                playerPassed = false;
                                queueTip(0, 10, 2);
                            }
                        } else {

                            // Following a play: the pick goes into a separate vector so
                            // discardPile stays intact until canExchange accepts it.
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

                            // When canExchange accepts the pick over the pile, it replaces both
                            // the table pile and discardPile. A refused pick leaves them untouched
                            // and sets busy.
                            if (CardUtil.canExchange(discardPile, temp)) {

                                handPiles[0].removeAllElements();
                                discardPile.removeAllElements();
                                for (int i = 0; i < temp.size(); i++) {
                                    handPiles[0].addElement((Card) temp.elementAt(i));
                                    discardPile.addElement((Card) temp.elementAt(i));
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
                            playerPassed = false;
                            queueTip(0, 10, 2);

                        }
                    } else if (chain != 0 && !(leftPassed && rightPassed)) {
                        playerPassed = true;
                        stage = 14;
                        ++passCounts[0];
                        queueTip(0, 10, 3);
                    }
                } else if ((keyCode == Canvas.KEY_NUM4) || (action == Canvas.LEFT)) {

                    // Left and right wrap the pointer over the current hand size.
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

                    // Toggles between the two hand orders used when the hand is drawn.
                    if (autoMode == 0) {
                        autoMode = 1;
                    } else {
                        autoMode = 0;
                    }
                } else if (keyCode == Canvas.KEY_STAR) {
                    // Star opens the skill screen, 49. cost and bestTime are preset from the
                    // current skillIndex so that screen shows the selected skill straight away.
                    // This preset maps index 1 to 8, unlike case 49, which maps it to 6.
                    stage = 49;
                    if (skillIndex == 0) {
                        cost = betCost;
                        bestTime = 7;
                    } else if (skillIndex == 1) {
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

            // Any key ends stage 12, plays track 3 and sets the frame delay back to 100 ms.
            stage = 13;
            soundPlayer.playTrack(3);
            RepaintTimer.sleepMillis = 100;
            break;

        // After the score screen, select starts the next hand or clears the stage; Back opens the
        // pause menu.
        case 13:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Saves score and food before any per-hand state is cleared.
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
                // Marks are rebuilt to twenty unpicked entries, as at start-up.
                labels.removeAllElements();
                for (int i = 0; i < 20; i++) {
                    labels.addElement(codeList[i]);
                }
                cardSel = 0;
                cursor = 0;
                playerPassed = true;
                leftPassed = true;
                rightPassed = true;
                passCounts[0] = 0;
                passCounts[1] = 0;
                passCounts[2] = 0;
                busy = false;
                inGame = false;
                cursorIndex = 0;
                bids[0] = 0;
                bids[1] = 0;
                bids[2] = 0;
                flags[0] = "Y";
                flags[1] = "N";
                flags[2] = "N";
                flags[3] = "N";
                // Per-hand values go back to their starting point, as reset does, but scores are
                // kept.
                landlordSeat = 0;
                winningBid = 0;
                multiplier = 1;
                doubled = false;
                itemPrices[0] = 0;
                itemPrices[1] = 0;
                itemPrices[2] = 0;
                bonuses[0] = 0;
                bonuses[1] = 0;
                bonuses[2] = 0;
                cooldownTimer = 0;
                // Reaching the stage's target score with baseScore wins the stage and goes to the
                // transition screen with loadPhase 3. Otherwise the bet is re-clamped and the bet
                // screen, 40, is shown again from frame 0.
                if (baseScore >= stages[stageIndex].targetScore) {
                    loadPhase = 3;
                    stage = 36;
                    soundPlayer.playTrack(2);
                } else {
                    clampValue();
                    stage = 40;
                    soundPlayer.playTrack(4);
                    betFrame = 0;

                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;

            }
            break;

        // Bid screen. Left and up move one way, right and down the other, and actionSel and the
        // "Y" in flags move together.
        case 17:

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
                // Wraps over 0..3.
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

            // Select copies the index of the "Y" in flags into bids[0], so the box the player is
            // on becomes the bid.
            if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                for (int i = 0; i < 4; i++) {
                    // == compares references. It works because only the literals "Y" and "N" are
                    // ever stored in flags, and equal literals are the same interned object.
                    if (flags[i] == "Y") {
                        bids[0] = i;
                        break;
                    }
                }

                actionSel = 0;
                stage = 18;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            }

            // Moves the "Y" one place, wrapping 0 to 3 and 3 to 0, in step with the actionSel
            // change above.
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
                for (int i = 0; i < 4; i++) {
                    if (flags[i] == "Y") {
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
                for (int i = 0; i < 4; i++) {
                    if (flags[i] == "Y") {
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

        // During the deal, select jumps cooldownTimer to 18, ending the deal animation on the next
        // frame.
        case 20:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                previousStage = stage;
                stage = 22;
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                cooldownTimer = 18;
            }
            break;

        // Pause menu: entry 0 resumes, 1 opens sound and 2 asks to quit; dirTag wraps over 0..2.
        case 22:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM2
                    || action == Canvas.UP) {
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

            // Back and resume both return to the state the menu was opened from.
            if (keyCode == keyBack || keyCode == (-keyBack)) {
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

        // Sound options from the main menu. hoverTab is reused as the on/off index, and each key
        // press applies the highlighted choice at once, before select returns to the menu.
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
            if (hoverTab == 0) {
                enableSound();
                soundPlayer.playTrack(1);
            } else if (hoverTab == 1) {
                disableSound();
                soundPlayer.stop();
            }

            if (keyCode == keySelect || keyCode == (-keySelect)) {
                stage = 9;
                soundPlayer.playTrack(1);
            }
            break;

        // Help menu. choicePage picks rules, controls or about, wrapping over 0..2.
        case 24:
            if (action == Canvas.UP) {
                if (choicePage == 0) {
                    choicePage = 2;
                } else {
                    --choicePage;
                }
            } else if (action == Canvas.DOWN) {
                if (choicePage == 2) {
                    choicePage = 0;
                } else {
                    ++choicePage;
                }
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                if (choicePage == 0) {
                    stage = 41;

                } else if (choicePage == 1) {
                    stage = 42;

                } else if (choicePage == 2) {
                    stage = 43;

                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                soundPlayer.playTrack(1);
            }
            break;

        case 27:
            // Once three generals are chosen, any key starts the stage. It loads with loadPhase 0
            // and seeds baseScore from the stage's start score.
            if (chosenCount == 3) {
                loadPhase = 0;
                stage = 36;
                soundPlayer.playTrack(4);
                recomputeTotals();
                baseScore = stages[stageIndex].startScore;
                return;
            }

            // Moving starts a slide in state 28, and dirTag records its direction for the
            // carousel.
            if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                ++generalIndex;
                dirTag = 2;
                stage = 28;
            } else if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                --generalIndex;
                dirTag = 1;
                stage = 28;
            }

            // generalIndex wraps over the generals array, e.g. -1 becomes generals.length - 1.
            if (generalIndex < 0) {
                generalIndex = generals.length - 1;
            } else if (generalIndex > generals.length - 1) {
                generalIndex = 0;
            }

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 39;
                soundPlayer.playTrack(4);
                return;

            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect
                    || keyCode == (-keySelect)) {
                // A free, unlocked general fills the next pick slot, marked selected, and blinks
                // in state 28.
                if (generals[generalIndex].unlocked && (!generals[generalIndex].selected)) {
                    chosenGenerals[chosenCount] = generals[generalIndex];
                    generals[generalIndex].selected = true;
                    ++chosenCount;
                    dirTag = 0;
                    stage = 28;
                } else if (generals[generalIndex].selected) {
                    for (int i = 0; i < chosenCount; i++) {
                        if (chosenGenerals[i].id == generals[generalIndex].id) {
                            for (int j = i + 1; j < chosenCount; j++) {
                                chosenGenerals[j - 1] = chosenGenerals[j];
                            }
                            generals[generalIndex].selected = false;
                            --chosenCount;
                            return;
                        }
                    }
                } else if (!generals[generalIndex].unlocked) {
                    // A locked general opens the buy prompt.
                    stage = 29;
                }
            }
            break;

        // Any key during the slide brings it to its last tick.
        case 28:
            heroAnimTimer = 5;
            break;

        // Buy prompt for a general. Back returns to the carousel; select starts purchase kind 1
        // with Back at 29 and completion at 53.
        case 29:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 27;
                soundPlayer.playTrack(4);
                return;

            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(29, 53, 1);
                paymentTimer = 0;
            }
            break;

        // Swap menu. Moves wrap menuSel over 0..2, and select spends one use of skill 1 (bonus1)
        // to swap whole hands.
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

                // skillIndex is forced to 1 here so the texts prepared for a refused swap match the
                // skill at index 1. They are set before the count is checked so that stage 59 can
                // show them.
                skillIndex = 1;
                statusText = "\u4e7e\u5764\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u4e7e\u5764\u53ef\u4ee5\u5728\u51fa\u724c\u524d\u8ddf\u7535\u8111\u7684\u724c\u4e92\u6362!";
                hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u4e7e\u5764\u6280\u80fd\n\u6b21\u6570+" + skillGain2 + "!";
                // Swapping with hand 1 exchanges the two Vector references, so both seats keep
                // 17-card hand objects. Bidding then resumes with the seat in activeRow.
                if (menuSel == 0) {
                    if (bonus1 > 0) {
                        soundPlayer.playTrack(5);
                        --bonus1;
                        saveBonuses();
                        // bottomCards[0] only holds the player's hand vector for the moment of the
                        // swap.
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
                        stage = 59;
                        buyTarget = 1;
                        return;
                    }
                } else if (menuSel == 1) {
                    if (bonus1 > 0) {
                        soundPlayer.playTrack(5);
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

        // Exchange target selection. Left and right wrap within the chosen computer hand, and up
        // and down switch rows, clamping both indexes to the current hand sizes.
        case 31:

            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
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
                        // The card taken is inserted at the pointer position of the player's hand.
                        // The card removed in state 33 (bagItems[0]) takes its place in the
                        // computer hand, so both hands keep their sizes.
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

                // When each computer hand holds a single card and both are jokers, nothing can be
                // taken: the use spent in state 33 is given back and the removed card returns to
                // the player's hand.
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

        // Chooses which of the player's cards to give away. Select removes it into bagItems,
        // spends one use of skill 0 and opens the exchange screen.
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

                // bagItems is emptied first so it holds exactly the one chosen card that state 31
                // places.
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
            dealFrame = animLimit - 1;
            break;

        case 35:
            dealFrame = animLimit - 1;
            break;

        // A key can shorten the loading transition once, jumping to frame 22.
        case 36:
            if (canSkip) {
                hoverTab = 22;
                canSkip = false;
            }
            break;

        // Sound toggle opened from the pause menu; the change applies at once. Returning to the
        // score screen restarts track 3.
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
                    soundPlayer.playTrack(3);
                }
            } else if (hoverTab == 1) {
                disableSound();
                soundPlayer.stop();
            }

            if (keyCode == keySelect || keyCode == (-keySelect)) {
                if (previousStage == 13) {
                    soundPlayer.playTrack(3);
                }
                stage = previousStage;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = previousStage;
            }
            break;
        // Stage select. Left and right wrap stageIndex over 0..6, and Back returns to the continue
        // menu or the main menu.
        case 39:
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
                soundPlayer.playTrack(1);
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {
                // An enabled stage opens the general selection with any previous picks cleared.
                if (stages[stageIndex].enabled) {
                    selectionStep = 0;
                    stage = 27;
                    resetSelection();
                    soundPlayer.playTrack(4);
                } else if (activeCount == 6) {
                    stage = 57;
                } else if (unlockedCount - 1 >= stageIndex) {
                    System.out.println("\u8be5\u5173\u5361\u6ca1\u6709\u88ab\u5f00\u542f");
                    return;
                }

            }
            break;
        // Bet screen. Left and right move the bet in steps of 100 within 100..1000, and select
        // deals a hand if the food covers the bet.
        case 40:
            if (action == Canvas.LEFT) {
                // For example, a bet of 100 stays at 100 on left, and 1000 stays at 1000 on right
                // because it is above 900.
                if (betAmount >= 101) {
                    betAmount -= 100;
                }
            } else if (action == Canvas.RIGHT) {
                if (betAmount <= 900) {
                    betAmount += 100;
                }
            } else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE || keyCode == keySelect || keyCode == (-keySelect)) {
                // The bet must not exceed armyFood. With 1000, every bet from 100 to 1000 passes,
                // and a larger one sends the player to the top-up screen, 50, which returns to 40.
                if (armyFood - betAmount >= 0) {

                    // The first game is counted and saved, then the hand state is reset and a new
                    // deal starts in state 20. Later games go to the trial-end screen with
                    // continueMode 1.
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
                    // Not enough food: the top-up prompt opens and returns here afterwards.
                    pendingState = 40;
                    stage = 50;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                // Back leaves the game through the loading transition with loadPhase 1 and clears
                // the picks.
                loadPhase = 1;
                stage = 36;
                soundPlayer.playTrack(4);
                resetSelection();
            }
            break;

        // Help page scrolling, clamped to 0..maxFocus; Back returns to the help menu at the top of
        // the page.
        case 41:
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
            // -100 means no achievement was unlocked this time. The local experience starts at
            // 100 and gains 10 only when the stage just cleared is the newest one (stageIndex ==
            // activeCount).
            languageIndex = -100;
            int experience = 100;
            // Select ends the run (hasBonusSlots 0) and then decides what was earned for
            // stageIndex.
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
                    // The last stage adds experience only the first time, while its treasure is
                    // still locked.
                    if (stageIndex == activeCount && (!achievements[11].enabled)) {
                        experience += 10;
                    }

                    if (!achievements[11].enabled) {
                        achievements[11].enabled = true;
                        languageIndex = 11;
                    }
                    break;
                }

                // The newest stage was cleared, so activeCount catches up with unlockedCount and
                // progress is saved.
                if (experience != 100) {
                    activeCount = unlockedCount;
                    saveStats();
                    saveMonsterState();
                }

                if (activeCount >= 6) {
                    activeCount = 6;
                }

                // No treasure this time: go to the next enabled stage, to the buy prompt when the
                // next stage's slot is 6, or to free activation.
                if (languageIndex == -100) {

                    System.out.println("Pass: canActiveStage:" + activeCount + ":" + stages[activeCount].enabled);
                    if (stages[activeCount].enabled) {
                        if (stageIndex == 6) {
                            stageIndex = 0;
                        } else {
                            ++stageIndex;
                        }
                        stage = 39;
                        soundPlayer.playTrack(4);
                    } else if (stages[activeCount].slot == 6) {
                        stage = 57;
                    } else {
                        stage = 58;
                    }
                } else {
                    // A treasure was won, so it is saved and shown in state 45 before the same
                    // next-stage choice.
                    stage = 45;
                    saveTreasures();
                }
            }
            break;

        // Makes the same next-stage choice as state 44 once the treasure has been seen.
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
                    soundPlayer.playTrack(4);
                } else if (stages[activeCount].slot == 6) {
                    stage = 57;
                } else {
                    stage = 58;
                }
            }
            break;

        // Treasure browser. Every direction key moves coinCount by one, wrapping over the twelve
        // treasures, and Back returns to the menu.
        case 46:
            goldMode[3] = 0;

            if (keyCode == Canvas.KEY_NUM2 || action == Canvas.UP) {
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
            cardSel = coinCount;

            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                // The bubble (tip slot 3) ends with this screen. It counts down only while a general
                // is drawn, so left on the last treasure it would index generals past their end in play.
                keyHistory[3] = 0;
                soundPlayer.playTrack(1);
            }
            break;

        // Start menu. Choice 0, or no saved run, opens stage select. Choice 1 with a saved run
        // rebuilds the skill counts and loads the saved stage and score.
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
                if (continueChoice == 0) {
                    stage = 39;
                    soundPlayer.playTrack(4);
                    return;
                }
                if (hasBonusSlots == 0) {
                    stage = 39;
                    soundPlayer.playTrack(4);
                    return;
                } else if (hasBonusSlots == 1) {
                    recomputeTotals();
                    loadPhase = 0;
                    stage = 36;
                    stageIndex = restoreLevel;
                    baseScore = fireCooldown;
                    soundPlayer.playTrack(4);
                    return;
                }
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 9;
                soundPlayer.playTrack(1);
            }
            break;

        // Quit confirmation. Select abandons the hand and returns to the bet screen with a
        // re-clamped bet, and Back returns to where the pause menu was opened.
        case 48:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                clampValue();
                stage = 40;
                soundPlayer.playTrack(1);
                RepaintTimer.sleepMillis = 100;

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = previousStage;
            }
            break;

        // Skill bar. Left and right wrap skillIndex over 0..3, and select uses the skill or, with
        // no uses left, shows statusText and then the offer.
        case 49:
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
                if (--skillIndex < 0) {
                    skillIndex = 3;
                } else if (skillIndex > 3) {
                    skillIndex = 0;
                }
            } else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
                if (++skillIndex < 0) {
                    skillIndex = 3;
                } else if (skillIndex > 3) {
                    skillIndex = 0;
                }
            }

            // Moving restarts the ticker and picks the tip for the selected skill: 7, 6, 8 or 9
            // for skills 0 to 3.
            if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT || keyCode == Canvas.KEY_NUM6
                    || action == Canvas.RIGHT) {
                if (skillIndex == 0) {
                    cost = betCost;
                    bestTime = 7;
                } else if (skillIndex == 1) {
                    cost = betCost;
                    bestTime = 6;
                } else if (skillIndex == 2) {
                    cost = betCost;
                    bestTime = 8;
                } else {
                    cost = betCost;
                    bestTime = 9;
                }
            }

            // Both texts are set before the count check so that states 61 and 59 can show them if
            // needed.
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                if (skillIndex == 0) {
                    statusText = "\u6362\u65e5\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u6362\u65e5\u53ef\u4ee5\u6362\u53d6\u7535\u8111\u9664\u5927\u5c0f\u738b\u4ee5\u5916\u7684\u724c!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u6362\u65e5\u6280\u80fd\n\u6b21\u6570+" + dayBonus + "!";
                } else if (skillIndex == 1) {
                    statusText = "\u4e7e\u5764\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u4e7e\u5764\u53ef\u4ee5\u5728\u51fa\u724c\u524d\u8ddf\u7535\u8111\u7684\u724c\u4e92\u6362!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u4e7e\u5764\u6280\u80fd\n\u6b21\u6570+" + skillGain2 + "!";
                } else if (skillIndex == 2) {
                    statusText = "\u5f3a\u593a\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u5f3a\u593a\u53ef\u4ee5\u5f3a\u5236\u6210\u4e3a\u5730\u4e3b!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u5f3a\u593a\u6280\u80fd\n\u6b21\u6570+" + skillGain3 + "!";
                } else {
                    statusText = "\u6d1e\u5bdf\u6b21\u6570\u4e3a\u96f6,\n\u6e29\u99a8\u63d0\u793a:\u6d1e\u5bdf\u53ef\u4ee5\u770b\u5230\u7535\u8111\u6240\u6709\u7684\u724c!";
                    hintText = "\u77ed\u4fe1\u652f\u4ed8" + sfxTrack + "\u5143,\n\u80fd\u8ba9\u6d1e\u5bdf\u6280\u80fd\n\u6b21\u6570+" + peekBonus + "!";
                }
                // Skill 0 opens card selection for an exchange and returns to the player's turn
                // afterwards.
                if (skillIndex == 0) {
                    if (bonus3 > 0) {
                        returnStage = 10;
                        stage = 33;
                        return;
                    } else {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (skillIndex == 1) {
                    if (bonus1 == 0) {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (skillIndex == 2) {
                    // This skill also needs landlordSeat != 0, which it then clears, so it
                    // cannot be used twice in a row. multiplier doubles each use (1 → 2 → 4), and
                    // activeRow ends as 3, not 1.
                    if (bonus2 > 0 && landlordSeat != 0) {
                        soundPlayer.playTrack(11);
                        returnStage = 10;
                        --bonus2;
                        saveBonuses();
                        activeRow = 1;
                        multiplier <<= 1;
                        pendingState = 10;
                        landlordSeat = 0;
                        doubled = true;
                        activeRow = 3;
                        stage = 21;
                        actionFlag = 0;
                        return;
                    } else if (bonus2 == 0) {
                        stage = 61;
                        buyTarget = 0;
                        return;
                    }
                } else if (skillIndex == 3) {
                    // Skill 3 spends a use and opens the peek screen, which returns to the
                    // player's turn.
                    if (bonus4 > 0) {
                        soundPlayer.playTrack(5);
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
                stage = 10;
            }
            break;

        // Food top-up prompt. Select starts purchase kind 3, completing in state 55, and Back
        // returns to the bet screen with a re-clamped bet.
        case 50:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(50, 55, 3);

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                clampValue();
                stage = 40;
            }
            break;

        // Select on the trial-end screen moves on to the full-version offer.
        case 51:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                stage = 52;
            }
            break;

        case 52:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                // Purchase kind 0, completing in state 56; Back returns to the bet screen or the
                // menu according to continueMode.
                setPendingState(52, 56, 0);

            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                if (continueMode == 1) {
                    clampValue();
                    stage = 40;
                    soundPlayer.playTrack(4);
                } else {
                    stage = 9;
                    soundPlayer.playTrack(1);
                }
            }
            break;

        // Stage purchase: kind 2, completing in state 54; Back returns to stage select.
        case 57:
            if (keyCode == keyBack || keyCode == (-keyBack)) {
                stage = 39;
                soundPlayer.playTrack(4);
            } else if (keyCode == keySelect || keyCode == (-keySelect)) {
                setPendingState(57, 54, 2);
            }
            break;

        // Free activation: the next stage is enabled and saved, and stage select opens on the
        // following stage, wrapping 6 to 0.
        case 58:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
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

        // Skill purchase offer. Back returns according to buyTarget, and select starts purchase
        // kind 4, completing in state 60.
        case 59:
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

        // Any key skips the remaining wait and opens the purchase offer.
        case 61:
            stage = 59;
            paymentTimer = 0;
            break;

        case 62:
            if (keyCode == keySelect || keyCode == (-keySelect)) {
                try {
                    // Sends one payment message through BundledMIDlet, then waits in state 63,
                    // which polls getState for the outcome. An exception is only printed, and
                    // state 63 still follows.
                    BundledMIDlet.sendGamezoneSmsPayment((byte) 7, new Object[] { new Integer(1) });
                } catch (Exception e) {
                    System.out.println("smsPayment Exception:" + e.getMessage());
                }
                stage = 63;
            } else if (keyCode == keyBack || keyCode == (-keyBack)) {
                // Back returns to paymentBackStage, set with the purchase by setPendingState.
                stage = paymentBackStage;
            }
            break;
        }
    }



	/**
	 * Same layout as mainMenuLabels: three single-spaced help rows, then the same three spaced
	 * more widely for the highlighted row.
	 */
	private String helpMenuItems[] = { "游 戏 规 则", "操 作 方 法", "关  于", "游  戏  规  则", "操  作  方  法", "关    于" };
	private static int timeoutCounter;
	/**
	 * Help menu row, 0 to 2, wrapping in state 24.
	 */
	private static int choicePage;
	/**
	 * Consecutive player wins: raised by every win of seat 0 in resolveRound and reset to 0 by any
	 * other outcome.
	 */
	private static int comboCount;
	private static int charges[] = new int[4];
	/**
	 * Hand index, 0 to 2, of the seat that emptied its hand; read by resolveRound.
	 */
	private int lead;
	/**
	 * Portrait frame for the player's seat, drawn bottom right. newGame picks it from the chosen
	 * generals, and drawTips uses it for seat 0's phrase row.
	 */
	private int leftIndex2;
	private int menuIndex;
	/**
	 * Point change per seat from the last hand, as written by resolveRound.
	 */
	private int pts[] = new int[3];

	/**
	 * Clears every per-hand field before the first deal of a bet. Unlike the next-hand path in
	 * state 13, it also resets the scores, sort mode, chain and portraits.
	 */
	private void reset() {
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

		menuIndex = 0;
		menuFocus = false;
		playerPassed = false;
		finishTimer = 0;
		chain = 0;
		// -1 keeps advanceTurn from moving the turn until newGame sets seat 1.
		activeRow = -1;
		lead = 0;
		rightPassed = true;
		assetsLoaded = true;
		leftPassed = true;
		// The player's score carries over from baseScore, while both computers start at 100 on
		// every bet.
		scores[0] = baseScore;
		scores[1] = 100;
		scores[2] = 100;
		cursor = 0;
		passCounts[0] = 0;
		passCounts[1] = 0;
		passCounts[2] = 0;
		busy = false;
		autoMode = 0;
		bids[0] = 0;
		bids[1] = 0;
		bids[2] = 0;
		flags[0] = "Y";
		flags[1] = "N";
		flags[2] = "N";
		flags[3] = "N";
		landlordSeat = 0;
		winningBid = 0;
		multiplier = 1;
		doubled = false;
		pts[0] = 0;
		pts[1] = 0;
		pts[2] = 0;
		bonuses[0] = 0;
		bonuses[1] = 0;
		bonuses[2] = 0;
		cooldownTimer = 0;
		leftIndex2 = 0;
		centerIndex = 2;
		killTally = 3;

	}

	/**
	 * Gives the three bottom cards to the landlord seat in activeRow and re-sorts that hand. They
	 * are copied rather than removed, so drawHeader can still show them. activeRow must be 1 to 3
	 * here.
	 */
	private void dealToPile() {
		for (int i = 0; i < 3; i++) {
			handCards[activeRow - 1].addElement(discardPile2.elementAt(i));
		}

		sortByRank(handCards[activeRow - 1]);
	}

	// bubble sort, highest code first
	private static void sortByRank(Vector vector) {
		// For example, codes [3, 9, 5] become [9, 5, 3]: the first pass moves 3 to the end, and
		// the second finds no swap and stops. n shortens each pass because the smallest remaining
		// code has already sunk to the end.
		boolean swapped = false;
		int n = 0;
		do {
			swapped = false;
			for (int available = 0; available < vector.size() - n - 1; available++) {
				Card left = (Card) vector.elementAt(available);
				Card right = (Card) vector.elementAt(available + 1);
				if (right.code > left.code) {
					vector.setElementAt(right, available);
					vector.setElementAt(left, available + 1);
					swapped = true;
				}
			}
			n++;
		} while (swapped);
	}

	/**
	 * Moves to the next seat, wrapping 3 to 1. It does nothing while activeRow is -1, the value
	 * reset leaves.
	 */
	private void advanceTurn() {
		if (activeRow == -1) {
			return;
		}
		activeRow++;
		if (activeRow > 3) {
			activeRow = 1;
		}
	}

	/**
	 * Counts marks of "77" over the hand positions only, so entries of labels beyond the hand size
	 * are ignored.
	 */
	private boolean hasNoMarkedCard() {
		int count = 0;
		for (int i = 0; i < handCards[0].size(); i++) {
			if (Integer.parseInt((String) labels.elementAt(i)) == 77) {
				count++;
			}
		}
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Settles one round. Each seat's change is winningBid * multiplier * rate with rate =
	 * betAmount / 10. Example: betAmount 100, winningBid 2, multiplier 1 gives rate 10 and a
	 * unit of 20. When lead equals landlordSeat that seat gets +40 and the other two -20 each.
	 * Otherwise landlordSeat gets -40 and the other two +20 each.
	 */
	private void resolveRound() {
		// Integer division. A bet of 100 gives rate 10, but clampValue can produce a bet such as
		// 345, which gives rate 34.
		int rate = betAmount / 10;
		// Only a player-0 win (both branches) raises comboCount and armyFood. Any other outcome
		// sets comboCount back to 0.
		if (lead == landlordSeat) {
			if (lead == 0) {
				soundPlayer.playTrack(10);
				comboCount++;
				armyFood += betAmount;
				pts[0] = 2 * winningBid * multiplier * rate;
				scores[0] += 2 * winningBid * multiplier * rate;
				pts[1] = -winningBid * multiplier * rate;
				scores[1] -= winningBid * multiplier * rate;
				pts[2] = -winningBid * multiplier * rate;
				scores[2] -= winningBid * multiplier * rate;
			} else if (lead == 1) {
				soundPlayer.playTrack(13);
				comboCount = 0;
				pts[1] = 2 * winningBid * multiplier * rate;
				scores[1] += 2 * winningBid * multiplier * rate;
				pts[2] = -winningBid * multiplier * rate;
				scores[2] -= winningBid * multiplier * rate;
			} else if (lead == 2) {
				soundPlayer.playTrack(13);
				comboCount = 0;
				pts[1] = -winningBid * multiplier * rate;
				scores[1] -= winningBid * multiplier * rate;
				pts[2] = 2 * winningBid * multiplier * rate;
				scores[2] += 2 * winningBid * multiplier * rate;
			}
		} else {
			if (landlordSeat == 0) {
				soundPlayer.playTrack(13);
				comboCount = 0;
				pts[1] = winningBid * multiplier * rate;
				scores[1] += winningBid * multiplier * rate;
				pts[2] = winningBid * multiplier * rate;
				scores[2] += winningBid * multiplier * rate;
			} else if (landlordSeat == 1) {
				soundPlayer.playTrack(10);
				comboCount++;
				armyFood += betAmount;
				pts[0] = winningBid * multiplier * rate;
				scores[0] += winningBid * multiplier * rate;
				pts[1] = -2 * winningBid * multiplier * rate;
				scores[1] -= 2 * winningBid * multiplier * rate;
				pts[2] = winningBid * multiplier * rate;
				scores[2] += winningBid * multiplier * rate;
			} else if (landlordSeat == 2) {
				soundPlayer.playTrack(10);
				comboCount++;
				armyFood += betAmount;
				pts[0] = winningBid * multiplier * rate;
				scores[0] += winningBid * multiplier * rate;
				pts[1] = winningBid * multiplier * rate;
				scores[1] += winningBid * multiplier * rate;
				pts[2] = -2 * winningBid * multiplier * rate;
				scores[2] -= 2 * winningBid * multiplier * rate;
			}
		}
		// No seat's total drops below 0, however large the loss.
		for (int i = 0; i < 3; i++) {
			if (scores[i] <= 0) {
				scores[i] = 0;
			}
		}
		// The winner's bubble with tip 4 stays up for 100 frames.
		queueTip(lead, 100, 4);
		// The player's new total becomes the saved score, so a hand's result persists even if the
		// game is left before the score screen.
		baseScore = scores[0];
		saveStats();
		// Hands over to the end-of-hand display; menuFocus hides the error hint from now on.
		stage = 12;
		menuFocus = true;
		finishTimer = 0;

	}

	/**
	 * Shuffles a fresh 54-card deck, deals 17 cards to each seat in order, and leaves the three
	 * remaining cards in discardPile2 as bottom cards. It then rolls the two computer portraits
	 * and starts the deal screen.
	 */
	private void newGame() {
		menuFocus = false;
		discardPile2.removeAllElements();
		for (int i = 0; i < 3; i++) {
			handCards[i].removeAllElements();
		}
		Random shuffleRandom = new Random();
		Vector deck = new Vector();
		// New Card objects with codes 1 to 54 are made for every deal.
		for (int i = 0; i < 54; i++) {
			cards[i] = new Card(i + 1);
			deck.addElement(cards[i]);
		}
		int swapIndex;
		Card card1;
		// shuffle: swap each card with one at a random position 1..53
		for (int i = 0; i < 54; i++) {
			// Each position is swapped with a random position in 1..53, so position 0 is never
			// picked as a partner and moves only on its own turn.
			swapIndex = Math.abs(shuffleRandom.nextInt() % 53) + 1;
			card1 = (Card) deck.elementAt(i);
			deck.setElementAt(deck.elementAt(swapIndex), i);
			deck.setElementAt(card1, swapIndex);
		}

		// The shuffled deck is kept in discardPile2, and dealing takes cards off its front.
		discardPile2 = deck;
		for (int i = 0; i < 3; i++) {
			Vector tempCards = new Vector();
			if (i == 0) {
				for (int m = 0; m < 17; m++) {
					tempCards.addElement(discardPile2.elementAt(0));
					card1 = (Card) discardPile2.elementAt(0);
					if (chain > 0) {
						activeRow = lead + 1;
					} else if (card1.code == 1) {
						activeRow = i + 1;
					}
					discardPile2.removeElementAt(0);
				}
			} else {
				for (int n = 0; n < 17; n++) {
					tempCards.addElement(discardPile2.elementAt(0));
					card1 = (Card) discardPile2.elementAt(0);
					if (chain > 0)
						activeRow = lead + 1;
					else if (card1.code == 1)
						activeRow = i + 1;
					discardPile2.removeElementAt(0);
				}

			}
			// Each seat's 17 cards are sorted before they go into its hand.
			sortByRank(tempCards);
			if (i == 0) {
				for (int i1 = 0; i1 < 17; i1++)
					handCards[i].addElement(tempCards.elementAt(i1));
			} else {
				for (int i1 = 0; i1 < 17; i1++) {
					handCards[i].addElement(tempCards.elementAt(i1));
				}
			}
		}

		// The player's portrait comes from one of the three chosen generals.
		leftIndex2 = chosenGenerals[Math.abs(random.nextInt() % 3)].index;
		// Portraits 0 to 5 only, and different from every chosen general. With six candidates and
		// at most three excluded, the loop always ends.
		centerIndex = Math.abs(random.nextInt() % 6);
		while ((centerIndex == chosenGenerals[0].index) | (centerIndex == chosenGenerals[1].index)
				| (centerIndex == chosenGenerals[2].index)) {
			centerIndex = Math.abs(random.nextInt() % 6);
		}
		// Also different from centerIndex; at most four of six candidates are excluded, so a free
		// one exists.
		killTally = Math.abs(random.nextInt() % 6);
		while ((killTally == centerIndex) | (killTally == chosenGenerals[0].index)
				| (killTally == chosenGenerals[1].index) | (killTally == chosenGenerals[2].index)) {
			killTally = Math.abs(random.nextInt() % 6);
		}
		cooldownTimer = 0;
		activeRow = 1;
		// The deal screen comes next; it subtracts the bet and then opens the swap menu.
		stage = 20;
		timeoutCounter = 0;
		RepaintTimer.sleepMillis = 100;
		soundPlayer.stop();
		charges[0] = 0;
		charges[1] = 0;
		charges[2] = 0;
		System.out.println("正在玩的:" + stageIndex + "可以激活的:" + activeCount);

	}

	/**
	 * Start menu with two rows, built like drawMainMenu: plain labels, two framing lines, the
	 * highlight band, the wide label and the pointer.
	 */
	private void drawStartMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Centres three rows' worth of space below the title. For example, with a 14-px small and
		// a 16-px large font: ((320 - 14) - 17 * 3) / 2 + 16 = 143. Row i sits at 143 + 16i + 2i,
		// so rows 0 and 1 are at 143 and 161.
		int firstItemY = ((screenHeight - smallFont.getHeight()) - ((largeFont.getHeight() + 1) * 3)) / 2 + largeFont.getHeight();
		g.setFont(largeFont);
		g.setColor(0);
		for (int i = 0; i < (continueMenuLabels.length / 2); i++) {
			g.drawString(continueMenuLabels[i], screenWidth / 2, firstItemY + i * largeFont.getHeight() + (i << 1), Graphics.HCENTER | Graphics.TOP);
		}
		// The two lines frame the selected row, continueChoice, one pixel above its top and one pixel
		// above the next row. The fill and highlighted label are then drawn between them.
		g.drawLine(0, firstItemY + continueChoice * largeFont.getHeight() + (continueChoice << 1) - 1, screenWidth, firstItemY + continueChoice * largeFont.getHeight() + (continueChoice << 1) - 1);
		g.drawLine(0, firstItemY + (continueChoice + 1) * largeFont.getHeight() + (continueChoice + 1 << 1) - 1, screenWidth, firstItemY + (continueChoice + 1) * largeFont.getHeight() + (continueChoice + 1 << 1) - 1);
		// The band is one pixel taller than the font and starts on the row's y, covering the plain
		// label drawn there.
		g.setColor(colorBackground);
		g.fillRect(0, firstItemY + continueChoice * largeFont.getHeight() + (continueChoice << 1), screenWidth, largeFont.getHeight() + 1);
		g.setColor(colorCream);
		g.drawString(continueMenuLabels[continueChoice + (continueMenuLabels.length / 2)], screenWidth / 2, firstItemY + continueChoice * largeFont.getHeight() + (continueChoice << 1), Graphics.HCENTER | Graphics.TOP);
		// The fan pointer sits one and a half image widths from the right edge, halfway down the
		// selected row.
		g.drawImage(fanImage, screenWidth - fanImage.getWidth() - (fanImage.getWidth() / 2), firstItemY + continueChoice * largeFont.getHeight() + (continueChoice << 1) + (largeFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Main menu: four rows, highlight band, title, footer and pointer. Rows are spaced largeFont
	 * height plus 2 px apart.
	 */
	private void drawMainMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Space is reserved for five rows although four are drawn, which moves the list higher
		// than a four-row centring would.
		int firstItemY = (screenHeight - smallFont.getHeight() - ((largeFont.getHeight() + 1) * 5)) / 2 + largeFont.getHeight();
		g.setFont(largeFont);
		g.setColor(0);
		for (int i = 0; i < (mainMenuLabels.length / 2); i++) {
			g.drawString(mainMenuLabels[i], screenWidth / 2, firstItemY + i * largeFont.getHeight() + (i << 1), Graphics.HCENTER | Graphics.TOP);
		}
		g.drawLine(0, firstItemY + mainMenuIndex * largeFont.getHeight() + (mainMenuIndex << 1) - 1, screenWidth, firstItemY + mainMenuIndex * largeFont.getHeight() + (mainMenuIndex << 1) - 1);
		g.drawLine(0, firstItemY + (mainMenuIndex + 1) * largeFont.getHeight() + (mainMenuIndex + 1 << 1) - 1, screenWidth, firstItemY + (mainMenuIndex + 1) * largeFont.getHeight() + (mainMenuIndex + 1 << 1) - 1);
		g.setColor(colorBackground);
		g.fillRect(0, firstItemY + mainMenuIndex * largeFont.getHeight() + (mainMenuIndex << 1), screenWidth, largeFont.getHeight() + 1);
		g.setColor(colorCream);
		g.drawString(mainMenuLabels[mainMenuIndex + (mainMenuLabels.length / 2)], screenWidth / 2, firstItemY + mainMenuIndex * largeFont.getHeight() + (mainMenuIndex << 1), Graphics.HCENTER | Graphics.TOP);
		drawTitleBar(g, "菜单");
		drawFooter(g, "确定", "退出");
		g.drawImage(fanImage, screenWidth - fanImage.getWidth() - (fanImage.getWidth() / 2), firstItemY + mainMenuIndex * largeFont.getHeight() + (mainMenuIndex << 1) + (largeFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Help menu: three rows, with space for four reserved in the centring, and the same highlight
	 * method as the other menus.
	 */
	private void drawHelpMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		int firstItemY = (screenHeight - smallFont.getHeight() - ((largeFont.getHeight() + 1) << 2)) / 2 + largeFont.getHeight();
		g.setFont(largeFont);
		g.setColor(0);
		for (int i = 0; i < (helpMenuItems.length / 2); i++) {
			g.drawString(helpMenuItems[i], screenWidth / 2, firstItemY + i * largeFont.getHeight() + (i << 1), Graphics.HCENTER | Graphics.TOP);
		}
		g.drawLine(0, firstItemY + choicePage * largeFont.getHeight() + (choicePage << 1) - 1, screenWidth, firstItemY + choicePage * largeFont.getHeight() + (choicePage << 1) - 1);
		g.drawLine(0, firstItemY + (choicePage + 1) * largeFont.getHeight() + (choicePage + 1 << 1) - 1, screenWidth, firstItemY + (choicePage + 1) * largeFont.getHeight() + (choicePage + 1 << 1) - 1);
		g.setColor(colorBackground);
		g.fillRect(0, firstItemY + choicePage * largeFont.getHeight() + (choicePage << 1), screenWidth, largeFont.getHeight() + 1);
		g.setColor(colorCream);
		g.drawString(helpMenuItems[choicePage + (helpMenuItems.length / 2)], screenWidth / 2, firstItemY + choicePage * largeFont.getHeight() + (choicePage << 1), Graphics.HCENTER | Graphics.TOP);
		g.drawImage(fanImage, screenWidth - fanImage.getWidth() - (fanImage.getWidth() / 2), firstItemY + choicePage * largeFont.getHeight() + (choicePage << 1) + (largeFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Sound on/off panel: half of dialogImage is clipped into the middle, and choiceSel picks
	 * which half.
	 */
	private void drawDialog(Graphics g) {
		drawPanel(g, 15, screenHeight / 2 - 25, screenWidth - 30, 50);
		g.setClip(0, screenHeight / 2 - dialogImage.getHeight() / 4, screenWidth, dialogImage.getHeight() / 2);
		g.drawImage(dialogImage, screenWidth / 2, screenHeight / 2 - dialogImage.getHeight() / 4 - choiceSel * dialogImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}


    /**
     * Fixed layout size used by the carousel, card drawing, header and result helpers. Neither is
     * reassigned in this class.
     */
    private static int W = 240, H = 320;

    private static boolean enabled = true;

    /**
     * topMargin (40) is the y of the carousel's portrait row.
     */
    private static int cardWidth = 23, topMargin = 40;

    /**
     * player (6949641, the same value as colorBand) fills chosen-general rows in the carousel, and
     * textColor (white) draws the result and waiting text.
     */
    private static int colorCyan = 39105, colorAmber = 11103253, colorMaroon = 8072448, player = 6949641, difficulty = 0, textColor = 16777215;

    /**
     * Draws the general carousel: the centre portrait with neighbours, sliding heads during state
     * 28, a stats panel for the shown general, and three pick rows. offset slides the whole
     * carousel by 11 px per step for enter and exit animations.
     */
    private void drawCarousel(Graphics pen, int offset) {
        drawPanel(pen, 7, topMargin + headImage.getHeight() + 5, W - 14, 70);
        drawPanel(pen, 15, topMargin + headImage.getHeight() + 80, W - 30, H - topMargin - headImage.getHeight() - 80 - smallFont.getHeight() - 15);
        // Horizontal slide applied to the portraits during enter and exit: 11 px per offset step.
        int shift = -offset * 11;
        Graphics reelPen = pen;
        GameCanvas self = this;
        // drift animates the state-28 slide by 12 px per tick. generalIndex has already moved, so
        // center starts one general back and the heads slide towards the new one.
        int drift = 0;
        int center = generalIndex;
        if (dirTag == 1) {
            drift = 0 - heroAnimTimer * 12 - 3;
            if (stage == 28) {
                ++center;
            }
        } else if (dirTag == 2) {
            drift = heroAnimTimer * 12 - 4;
            if (stage == 28) {
                --center;
            }
        }
        // The wrap only corrects one step out of range, so generalIndex must already lie within
        // 0..generals.length - 1.
        if (center < 0) {
            center = self.generals.length - 1;
        } else if (center > self.generals.length - 1) {
            center = 0;
        }
        // head strip holds 11 frames side by side; locked generals show the blank reel
        reelPen.setClip((W - self.headImage.getWidth() / 11) / 2 + shift - drift, topMargin, self.headImage.getWidth() / 11, self.headImage.getHeight());
        if (self.generals[center].unlocked) {
            reelPen.drawImage(self.headImage, (W - self.headImage.getWidth() / 11) / 2 - (10 - center) * self.headImage.getWidth() / 11 + shift - drift, topMargin, 20);
        } else {
            reelPen.drawImage(self.blankReelImage, W / 2 + shift - drift, topMargin, 17);
        }
        int rowY = topMargin;
        reelPen.setClip(10 - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
        // The left neighbour wraps from 0 to the last general. (10 - center + 1) % 11 picks its
        // frame: for center 0 that is column 0, the frame of general 10.
        if (self.generals[center - 1 > -1 ? center - 1 : self.generals.length - 1].unlocked) {
            reelPen.drawImage(self.headImage, 10 - (10 - center + 1) % 11 * self.headImage.getWidth() / 11 - drift, rowY, 20);
        } else {
            reelPen.drawImage(self.blankReelImage, 10 - drift, rowY, 20);
        }
        reelPen.setClip(160 - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
        // The right neighbour wraps to 0. (10 - center + 10) % 11 gives its frame: for center 5
        // that is column 4, the frame of general 6.
        if (self.generals[center + 1 < self.generals.length ? center + 1 : 0].unlocked) {
            reelPen.drawImage(self.headImage, 160 - (10 - center + 10) % 11 * self.headImage.getWidth() / 11 - drift, rowY, 20);
        } else {
            reelPen.drawImage(self.blankReelImage, 160 - drift, rowY, 20);
        }
        // while scrolling, a fourth head slides in from the side
        if (stage == 28 && dirTag == 1) {
            if (center - 2 == -1) {
                reelPen.setClip(-65 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[self.generals.length - 1].unlocked) {
                    reelPen.drawImage(self.headImage, -65 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, -65 + shift - drift, rowY, 20);
                }
            } else {
                reelPen.setClip(-65 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[center - 2 > -1 ? center - 2 : self.generals.length - 2].unlocked) {
                    reelPen.drawImage(self.headImage, -65 - (10 - center + 2) % 11 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, -65 + shift - drift, rowY, 20);
                }
            }
        }
        if (stage == 28 && dirTag == 2) {
            // center is the last general here, so the head two to the right is general 1, frame 9.
            if (center + 2 == self.generals.length + 1) {
                reelPen.setClip(235 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[1].unlocked) {
                    reelPen.drawImage(self.headImage, 235 - 9 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, 235 + shift - drift, rowY, 20);
                }
            } else {
                reelPen.setClip(235 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[center + 2 < self.generals.length ? center + 2 : 0].unlocked) {
                    reelPen.drawImage(self.headImage, 235 - (10 - center + 9) % 11 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, 235 + shift - drift, rowY, 20);
                }
            }
        }
        reelPen.setClip(0, 0, W, H);
        // The stats panel uses its own copy of the direction logic so it shows the same general as
        // the centre portrait.
        int negOffset = -offset;
        Graphics statPen = pen;
        GameCanvas self2 = this;
        int statIndex = generalIndex;
        if (dirTag == 1) {
            if (stage == 28) {
                ++statIndex;
            }
        } else if (dirTag == 2 && stage == 28) {
            --statIndex;
        }
        if (statIndex < 0) {
            statIndex = self2.generals.length - 1;
        } else if (statIndex > self2.generals.length - 1) {
            statIndex = 0;
        }
        // The clip width 212 + negOffset * 20 grows or shrinks the visible panel as offset
        // changes, which reveals it during slides.
        statPen.setClip(0, 125, 212 + negOffset * 20, 13);
        statPen.drawImage(self2.bonusImage, 45, 125, 20);
        statPen.setClip(0, 144, 212 + negOffset * 20, 13);
        statPen.drawImage(self2.bonusImage, 45, 118, 20);
        statPen.setClip(0, 125, 212 + negOffset * 20, 11);
        statPen.drawImage(self2.iconPlayer, 115, 125 - (10 - statIndex) * 11, 20);
        statPen.setClip(0, 144, 212 + negOffset * 20, 11);
        statPen.drawImage(self2.barImage, 115, 144, 20);
        statPen.setClip(0, 144, 212 + negOffset * 20, 11);
        statPen.drawImage(self2.barImage, 160, 133, 20);
        statPen.setClip(0, 160, 212 + negOffset * 20, 11);
        statPen.drawImage(self2.barImage, 115, 138, 20);
        statPen.setClip(0, 160, 212 + negOffset * 20, 11);
        statPen.drawImage(self2.barImage, 160, 127, 20);
        // Numbers are drawn only when the carousel is at rest. Values are doubled when the
        // treasure at the general's own index is enabled.
        if (negOffset == 0) {
            if (self2.achievements[statIndex].enabled) {
                drawNumber(self2.generals[statIndex].topLeftValue << 1, 120, 148, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].topRightValue << 1, 165, 148, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].bottomLeftValue << 1, 120, 161, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].bottomRightValue << 1, 165, 161, 5, 8, statPen, self2.digitImage, 0);
            } else {
                drawNumber(self2.generals[statIndex].topLeftValue, 120, 148, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].topRightValue, 165, 148, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].bottomLeftValue, 120, 161, 5, 8, statPen, self2.digitImage, 0);
                drawNumber(self2.generals[statIndex].bottomRightValue, 165, 161, 5, 8, statPen, self2.digitImage, 0);
            }
        }
        statPen.setClip(0, 0, W, H);
        int rowShift = -offset * 11;
        Graphics rowPen = pen;
        GameCanvas self3 = this;
        // Three empty pick rows are drawn first, then the chosen generals over them in pick order.
        for (int s = 0; s < 3; ++s) {
            rowPen.setClip(0, 215 + s * 20, W, 13);
            rowPen.drawImage(self3.bonusImage, 60, 215 + s * 20 - 39, 20);
            rowPen.setClip(0, 215 + s * 20, W, 11);
            rowPen.drawImage(self3.iconPlayer, 125 + rowShift, 215 + s * 20 - 121, 20);
        }
        // chosenCount must not exceed chosenGenerals.length. Empty slots are skipped and leave
        // the blank row drawn above.
        for (int s = 0; s < chosenCount; ++s) {
            if (self3.chosenGenerals[s] != null) {
                rowPen.setClip(115, 215 + s * 20, self3.iconPlayer.getWidth(), 11);
                rowPen.setColor(player);
                rowPen.fillRect(115, 215 + s * 20, self3.iconPlayer.getWidth(), 11);
                rowPen.drawImage(self3.iconPlayer, 115, 215 + s * 20 - (10 - self3.chosenGenerals[s].value) * 11, 20);
            }
        }
        rowPen.setClip(0, 0, W, H);
        // Left and right arrow hints beside the portrait row, at the vertical middle of the
        // portrait.
        drawArrowButton(pen, 2, 5, topMargin + headImage.getHeight() / 2);
        drawArrowButton(pen, 3, W - 5, topMargin + headImage.getHeight() / 2);
    }

    /**
     * Draws the 11x11 arrow glyph icon with its centre near x. The y argument is not used, and it
     * is always drawn at y 202.
     */
    private void drawSlotFrame(Graphics graphics, int icon, int x, int y) {
        x -= 5;
        graphics.setClip(x, 202, 11, 11);
        graphics.drawImage(arrowImage, x - icon * 11, 202, 20);
        graphics.setClip(0, 0, W, H);
    }

    /**
     * Draws the 11x11 arrow glyph icon centred on x, y, taken from the strip's second row. The
     * calls here put 0 at the top, 1 at the bottom, 2 on the left and 3 on the right.
     */
    private void drawArrowButton(Graphics graphics, int icon, int x, int y) {
        x -= 5;
        y -= 5;
        graphics.setClip(x, y, 11, 11);
        graphics.drawImage(arrowImage, x - icon * 11, y - 11, 20);
        graphics.setClip(0, 0, W, H);
    }

    /**
     * Shows both computer hands face up, hand 1 at y 100 and hand 2 at y 140, each sorted first.
     * Then it recomputes canPlay from the player's marks.
     */
    private void drawShelf(Graphics graphics) {
        sortByRank(this.handCards[1]);
        for (int index = 0; index < this.handCards[1].size(); ++index) {
            int position = index;
            Graphics pen = graphics;
            GameCanvas self = this;
            // At 240x320 the large 23x33 strips are used, otherwise the small 17x27 ones.
            if (H == 320 && W == 240) {
                pen.setClip(3 + 11 * position, 100, 23, 33);
                Card card;
                // getSuit() - 1 picks the strip and (code - 1) / 4 the 23-px column: code 9 gives
                // column 2, so the strip is shifted 46 px left under the clip.
                pen.drawImage(self.itemImagesLarge[((Card) self.handCards[1].elementAt(position)).getSuit() - 1], 0 - ((card = (Card) self.handCards[1].elementAt(position)).code - 1) / 4 * 23 + 3 + 11 * position, 100, 20);
                pen.setClip(0, 0, W, H);
            } else {
                pen.setClip(3 + 11 * position, 100, 17, 27);
                Card card;
                pen.drawImage(self.cardImages[((Card) self.handCards[1].elementAt(position)).getSuit() - 1], 0 - ((card = (Card) self.handCards[1].elementAt(position)).code - 1) / 4 * 17 + 3 + 11 * position, 100, 20);
                pen.setClip(0, 0, W, H);
            }
        }
        sortByRank(this.handCards[2]);
        for (int index = 0; index < this.handCards[2].size(); ++index) {
            int position = index;
            Graphics pen = graphics;
            GameCanvas self = this;
            if (H == 320 && W == 240) {
                pen.setClip(3 + 11 * position, 140, 23, 33);
                Card card;
                pen.drawImage(self.itemImagesLarge[((Card) self.handCards[2].elementAt(position)).getSuit() - 1], 0 - ((card = (Card) self.handCards[2].elementAt(position)).code - 1) / 4 * 23 + 3 + 11 * position, 140, 20);
                pen.setClip(0, 0, W, H);
            } else {
                pen.setClip(3 + 11 * position, 140, 17, 27);
                Card card;
                pen.drawImage(self.cardImages[((Card) self.handCards[2].elementAt(position)).getSuit() - 1], 0 - ((card = (Card) self.handCards[2].elementAt(position)).code - 1) / 4 * 17 + 3 + 11 * position, 140, 20);
                pen.setClip(0, 0, W, H);
            }
        }
        // Recomputed here because this view can replace drawRows, which normally keeps canPlay
        // current.
        this.canPlay = 0;
        for (int index = 0; index < this.handCards[0].size(); ++index) {
            if (Integer.parseInt((String) this.labels.elementAt(index)) == 77) {
                this.canPlay = 1;
                break;
            }
        }
    }

    /**
     * Draws the computer seats' card backs and last piles and the player's last pile, then
     * recomputes canPlay. A seat that has passed shows only its backs.
     */
    private void drawRows(Graphics graphics) {
        if (this.leftPassed && this.passCounts[1] > 0) {
            if (this.activeRow == 2) {
                drawStars(0, 100, this.handCards[1].size(), graphics);
            } else {
                drawStars(0, 100, this.handCards[1].size(), graphics);
            }
        } else {
            // Piles are reordered with CardUtil.reorder every frame before they are drawn.
            this.handPiles[1] = CardUtil.reorder(this.handPiles[1]);
            Card[] cards = new Card[this.handPiles[1].size()];
            for (int index = 0; index < this.handPiles[1].size(); ++index) {
                cards[index] = (Card) this.handPiles[1].elementAt(index);
            }
            drawStars(0, 100, this.handCards[1].size(), graphics);
            drawItemRow(1, 127, cards, graphics);
        }
        if (this.rightPassed && this.passCounts[2] > 0) {
            if (this.activeRow == 3) {
                drawStars(125, 100, this.handCards[2].size(), graphics);
            } else {
                drawStars(125, 100, this.handCards[2].size(), graphics);
            }
        } else {
            this.handPiles[2] = CardUtil.reorder(this.handPiles[2]);
            Card[] cards = new Card[this.handPiles[2].size()];
            for (int index = 0; index < this.handPiles[2].size(); ++index) {
                cards[index] = (Card) this.handPiles[2].elementAt(index);
            }
            drawStars(125, 100, this.handCards[2].size(), graphics);
            // The right pile is right-aligned: for 3 cards and a 23-px card back, x = 240 - 24 -
            // 23 = 193.
            drawItemRow(W - (cards.length << 3) - this.mainCardBackImage.getWidth(), 127, cards, graphics);
        }
        // The player's last pile is hidden in states 10 and 33, where the hand itself is in use,
        // and after a pass.
        if (stage != 33 && stage != 10 && (!this.playerPassed || this.passCounts[0] <= 0)) {
            this.handPiles[0] = CardUtil.reorder(this.handPiles[0]);
            Card[] cards = new Card[this.handPiles[0].size()];
            for (int index = 0; index < this.handPiles[0].size(); ++index) {
                cards[index] = (Card) this.handPiles[0].elementAt(index);
            }
            // The quit confirmation and the skill bar do not show the player's pile.
            if (stage != 48 && stage != 49) {
                drawItemRow(62, 158, cards, graphics);
            }
        }
        this.canPlay = 0;
        for (int index = 0; index < this.handCards[0].size(); ++index) {
            if (Integer.parseInt((String) this.labels.elementAt(index)) == 77) {
                this.canPlay = 1;
                break;
            }
        }
    }

    /**
     * Deal-screen view: computer backs and the sorted player hand. During bidding it queues the
     * bubble for the current seat's bid.
     */
    private void drawCounters(Graphics graphics) {
        drawStars(0, 100, this.handCards[1].size(), graphics);
        drawStars(125, 100, this.handCards[2].size(), graphics);
        if (this.autoMode == 1) {
            this.handCards[0] = CardUtil.reorder(this.handCards[0]);
        } else {
            sortByRank(this.handCards[0]);
        }
        for (int index = 0; index < this.handCards[0].size(); ++index) {
            drawItem(graphics, index);
        }
        // Bids 0, 1, 2 and 3 map to tips 8, 5, 6 and 7.
        if (this.activeRow == 2) {
            // Bids of 0, 1, 2 and 3 map to tips 8, 5, 6 and 7. Any other count queues no
            // tip.
            switch (this.bids[1]) {
                case 0: {
                    queueTip(1, 10, 8);
                    break;
                }
                case 1: {
                    queueTip(1, 10, 5);
                    break;
                }
                case 2: {
                    queueTip(1, 10, 6);
                    break;
                }
                case 3: {
                    queueTip(1, 10, 7);
                    break;
                }
            }
        }
        if (this.activeRow == 3) {
            switch (this.bids[2]) {
                case 0: {
                    queueTip(2, 10, 8);
                    break;
                }
                case 1: {
                    queueTip(2, 10, 5);
                    break;
                }
                case 2: {
                    queueTip(2, 10, 6);
                    break;
                }
                case 3: {
                    queueTip(2, 10, 7);
                    break;
                }
            }
        }
        // The player's own bid bubble is queued only during the bid display, state 18.
        if (this.activeRow == 1 && stage == 18) {
            switch (this.bids[0]) {
                case 0: {
                    queueTip(0, 10, 8);
                    return;
                }
                case 1: {
                    queueTip(0, 10, 5);
                    return;
                }
                case 2: {
                    queueTip(0, 10, 6);
                    return;
                }
                case 3: {
                    queueTip(0, 10, 7);
                    break;
                }
            }
        }
    }

    private void drawCardRow(Graphics graphics) {
        if (this.autoMode == 1) {
            this.handCards[0] = CardUtil.reorder(this.handCards[0]);
        } else {
            sortByRank(this.handCards[0]);
        }
        drawStars(0, 100, this.cooldownTimer, graphics);
        drawStars(125, 100, this.cooldownTimer, graphics);
        for (int index = 0; index < this.cooldownTimer; ++index) {
            drawItem(graphics, index);
        }
    }

    /**
     * Draws frame (10 - frame) of a strip of w-wide frames at x, y. For example, frame 10 shows
     * the strip's first column.
     */
    private static void drawClippedImage(Graphics graphics, int frame, int x, int y, int w, int h, Image image) {
        graphics.setClip(x, y, w, h);
        graphics.drawImage(image, x - (10 - frame) * w, y, 20);
        graphics.setClip(0, 0, W, H);
    }

    /**
     * Draws card index of the player's hand at x = 3 + 11 * index. The y comes from the position's
     * mark, so picked cards draw 5 px higher, and the 23x33 clip keeps only that card's column
     * visible.
     */
    private void drawItem(Graphics graphics, int index) {
        graphics.setClip(3 + 11 * index, Integer.parseInt((String) this.labels.elementAt(index)) + 103, 23, 33);
        Card card;
        graphics.drawImage(this.itemImagesLarge[((Card) this.handCards[0].elementAt(index)).getSuit() - 1], 0 - ((card = (Card) this.handCards[0].elementAt(index)).code - 1) / 4 * 23 + 3 + 11 * index, Integer.parseInt((String) this.labels.elementAt(index)) + 103, 20);
        graphics.setClip(0, 0, W, H);
    }

    /**
     * Draws a played pile with cards 9 px apart, each clipped to one 23x33 card column.
     */
    private void drawItemRow(int x, int y, Card[] cards, Graphics graphics) {
        for (int i = 0; i < cards.length; ++i) {
            graphics.setClip(x + 9 * i, y, 23, 33);
            Card card;
            graphics.drawImage(this.itemImagesLarge[cards[i].getSuit() - 1], x + 9 * i - 23 * (((card = cards[i]).code - 1) / 4), y, 20);
        }
        graphics.setClip(0, 0, W, H);
    }

    /**
     * Draws count card backs 5 px apart from StarsX. The y argument is not used, and they are
     * always drawn at 100.
     */
    private void drawStars(int StarsX, int StarsY, int count, Graphics graphics) {
        for (int i = 0; i < count; ++i) {
            graphics.drawImage(this.mainCardBackImage, StarsX + 5 * i, 100, 20);
        }
    }

    /**
     * Draws the three bottom cards, face up when showCards is set and as backs otherwise. The
     * landlord marker goes in the corner of landlordSeat, then any pending bubble is drawn.
     */
    private void drawHeader(boolean showCards, int x, int y, Graphics graphics) {
        if (showCards) {
            Card[] cards = new Card[3];
            // The bottom cards are the first three elements of discardPile2, so this needs a dealt
            // deck.
            for (int i = 0; i < 3; ++i) {
                cards[i] = (Card) this.discardPile2.elementAt(i);
            }
            for (int i = 0; i < cards.length; ++i) {
                graphics.setClip(94 + this.bannerImage.getWidth() * i, 66, this.bannerImage.getWidth(), this.bannerImage.getHeight());
                Card card;
                graphics.drawImage(this.cardImages[cards[i].getSuit() - 1], 94 + this.bannerImage.getWidth() * i - this.bannerImage.getWidth() * (((card = cards[i]).code - 1) / 4), 66, 20);
            }
            graphics.setClip(0, 0, W, H);
            // The anchors are MIDP Graphics constants: 40 is BOTTOM|RIGHT, 20 is TOP|LEFT and 24
            // is TOP|RIGHT. Any other seat draws no corner.
            if (this.landlordSeat == 0) {
                graphics.drawImage(this.cornerImage, W, H - this.smallFont.getHeight() - 5, 40);
            } else if (this.landlordSeat == 1) {
                graphics.drawImage(this.cornerImage, 0, this.headImage.getHeight() - this.cornerImage.getHeight(), 20);
            } else if (this.landlordSeat == 2) {
                graphics.drawImage(this.cornerImage, W, this.headImage.getHeight() - this.cornerImage.getHeight(), 24);
            }
        } else {
            graphics.setClip(0, 0, W, H);
            for (int i = 0; i < 3; ++i) {
                graphics.drawImage(this.bannerImage, 94 + this.bannerImage.getWidth() * i, 66, 20);
            }
        }
        // Bubbles are drawn last so they appear over the cards.
        drawTips(graphics);
    }

    /**
     * Result panel for purchases. success picks which of the two messages is shown.
     */
    private void drawResult(Graphics graphics, boolean success) {
        clearBackground(graphics);
        drawTitleBar(graphics, "");
        drawFooter(graphics, "", "");
        drawPanel(graphics, 15, H / 2 - 25, W - 30, 50);
        graphics.setFont(this.largeFont);
        graphics.setColor(textColor);
        if (success) {
            graphics.drawString("\u8d2d\u4e70\u6210\u529f", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
        } else {
            graphics.drawString("\u8d2d\u4e70\u5931\u8d25", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
        }
    }

    /**
     * Shown while a purchase outcome is still pending.
     */
    private void drawWaiting(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "");
        drawFooter(graphics, "", "");
        drawPanel(graphics, 15, H / 2 - 25, W - 30, 50);
        graphics.setFont(this.largeFont);
        graphics.setColor(textColor);
        graphics.drawString("\u8bf7\u7a0d\u5019...", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
    }

    private Image barImage10;
    /**
     * Frames left for each seat's bubble: slots 0 to 2 are the seats and slot 3 is the treasure
     * view. pendingTips holds the phrase index for each slot.
     */
    private static int[] keyHistory = new int[4];
    private static int[] pendingTips = new int[4];

    /**
     * Splits s into lines of at most lineWidth pixels, breaking at explicit newlines or, when
     * breakChars is non-empty, after one of its characters. For example, with 10-px characters,
     * width 35 and breaks " ", "ab cd efg" becomes "ab ", "cd ", "efg".
     */
    private static Vector wrapText(String s, Font f, int lineWidth, String breakChars) {
        Vector vectorString = new Vector();
        String stringLeft = s;
        int nChars = 1;
        try {
            // Each pass takes one line off the front of stringLeft until nothing is left.
            while (!stringLeft.equals("")) {
                int lineBreak = stringLeft.indexOf("\n");
                // An explicit newline is ignored when the text before it is already too wide, so
                // that line is wrapped by width instead.
                if (lineBreak > 0 && f.stringWidth(stringLeft.substring(0, lineBreak - 1)) >= lineWidth) {
                    lineBreak = -1;
                }
                if (lineBreak != -1) {
                    nChars = lineBreak;
                } else {
                    // Start from the previous line's length and step until the line just fits
                    if (nChars > stringLeft.length()) {
                        nChars = stringLeft.length();
                    } else {
                        int direc = 1;
                        // nChars carries over from the previous line. The scan walks it up or down
                        // one character at a time until the prefix fits and one more character
                        // would not.
                        if (f.stringWidth(stringLeft.substring(0, nChars)) > lineWidth) {
                            direc = -1;
                        }
                        if (nChars < stringLeft.length()) {
                            do {
                                if (f.stringWidth(stringLeft.substring(0, nChars)) <= lineWidth) {
                                    if (f.stringWidth(stringLeft.substring(0, nChars + 1)) > lineWidth) {
                                        break;
                                    }
                                }
                                nChars += direc;
                            } while (nChars != stringLeft.length());
                        }
                    }
                    // From the fitted length, steps back to the last break character. If none is
                    // found the fitted length is kept, so a long run without breaks is cut
                    // mid-word.
                    if (!breakChars.equals("")) {
                        int b;
                        for (b = nChars; nChars < stringLeft.length();) {
                            if (breakChars.indexOf(stringLeft.substring(nChars - 1, nChars)) != -1) {
                                break;
                            }
                            nChars--;
                            if (nChars == 0) {
                                nChars = b;
                                break;
                            }
                        }
                    }
                }
                // A newline directly after the cut is dropped so the next line does not start with
                // it.
                vectorString.addElement(stringLeft.substring(0, nChars));
                if (nChars == stringLeft.length()) {
                    stringLeft = "";
                } else {
                    stringLeft = stringLeft.substring(nChars);
                    if (stringLeft.substring(0, 1).equals("\n")) {
                        stringLeft = stringLeft.substring(1);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("getSubsection:" + e);
        }
        return vectorString;
    }

    /**
     * Draws pre-wrapped lines from startPositionY, clipped to a whole number of small-font lines
     * under the title. The padding argument is not used: x is always 20. Returns the line count
     * plus one.
     */
    private int drawTextLines(Graphics g, Vector vTextContent, int padding, int startPositionY) {
        // For example, with a 16-px large and a 14-px small font: (320 - 40 - 16 - 14) / 14 = 17
        // lines, so the clip is 238 px tall.
        g.setClip(0, 20 + largeFont.getHeight(), screenWidth, ((screenHeight - 30 - 10 - largeFont.getHeight() - smallFont.getHeight()) / smallFont.getHeight()) * smallFont.getHeight());
        g.setColor(colorCream);
        g.setFont(smallFont);
        for (int a = 0; a < vTextContent.size(); a++) {
            g.drawString((String)vTextContent.elementAt(a), 20, startPositionY + smallFont.getHeight() * a, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        return vTextContent.size() + 1;
    }

    /**
     * Wraps allText at screenWidth - 40 with breaks at space, comma, period, question and
     * exclamation marks, and draws it from padding, startPositionY. Returns the line count plus
     * one.
     */
    private int drawWrappedText(Graphics g, String allText, int padding, int startPositionY) {
        g.setFont(smallFont);
        Vector vTextContent = wrapText(allText, smallFont, screenWidth - 40, " ,.?!");
        for (int a = 0; a < vTextContent.size(); a++) {
            g.drawString((String)vTextContent.elementAt(a), padding, startPositionY + smallFont.getHeight() * a, 20);
        }
        return vTextContent.size() + 1;
    }

    /**
     * Clears all picks: chosenCount goes to 0 and every general's selected flag to false.
     * chosenGenerals keeps its old entries until they are overwritten.
     */
    private void resetSelection() {
        chosenCount = 0;
        if (generals != null) {
            for (int i = 0; i < generals.length; i++) {
                generals[i].selected = false;
            }
        }
    }

    /**
     * Rebuilds the four skill counts from the three chosen generals and saves them. A general
     * whose treasure at its achievementIndex is enabled counts double: one use becomes 2.
     */
    private void recomputeTotals() {
        if (chosenGenerals != null) {
            bonus3 = 0;
            bonus1 = 0;
            bonus2 = 0;
            bonus4 = 0;
            for (int i = 0; i < chosenGenerals.length; i++) {
                if (achievements[chosenGenerals[i].achievementIndex].enabled) {
                    bonus3 += chosenGenerals[i].bonus3 << 1;
                    bonus1 += chosenGenerals[i].bonus1 << 1;
                    bonus2 += chosenGenerals[i].bonus2 << 1;
                    bonus4 += chosenGenerals[i].bonus4 << 1;
                } else {
                    bonus3 += chosenGenerals[i].bonus3;
                    bonus1 += chosenGenerals[i].bonus1;
                    bonus2 += chosenGenerals[i].bonus2;
                    bonus4 += chosenGenerals[i].bonus4;
                }
            }
        }
        saveBonuses();
    }

    /**
     * Fills the whole buffer with RGB 155, 126, 83 after removing any clip.
     */
    private static void clearBackground(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(155, 126, 83);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Bet configuration panel: portrait of the first chosen general, three bars, bet arrows and
     * the score, food and bet values. counterOffsetPx slides the parts apart for enter and exit
     * animations.
     */
    private void drawCounters(Graphics g, int counterOffsetPx) {
        drawPanel(g, 30, margin + 35, screenWidth - 60, 180);
        // The portrait moves 4 px per offset step, and the bars and numbers move 24 px.
        g.setClip((screenWidth - headImage.getWidth() / 11) - (counterOffsetPx << 2), margin, headImage.getWidth() / 11, headImage.getHeight());
        g.drawImage(headImage, (screenWidth - headImage.getWidth() / 11) - ((10 - chosenGenerals[0].achievementIndex) * headImage.getWidth() / 11) - (counterOffsetPx << 2), margin, 20);
        g.setClip(59 + 24 * counterOffsetPx, 116, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 116, 20);
        g.setClip(59 + 24 * counterOffsetPx, 161, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 109, 20);
        g.setClip(59 + 24 * counterOffsetPx, 201, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 136, 20);
        // The frames appear only when betAmount is strictly between its 100 and 1000 bounds,
        // which are the limits set by clampValue. At exactly 100 only frame 3 shows, and at
        // exactly 1000 only frame 2.
        if (betAmount > 100) {
            drawSlotFrame(g, 2, 122 + 24 * counterOffsetPx, 207);
        }
        if (betAmount < 1000) {
            drawSlotFrame(g, 3, 167 + 24 * counterOffsetPx, 207);
        }
        // baseScore, armyFood and betAmount go through drawNumber, so values above 99999 are drawn
        // as 99999.
        drawNumber(baseScore, 125 + 24 * counterOffsetPx, 120, 5, 8, g, digitImage, 0);
        drawNumber(armyFood, 125 + 24 * counterOffsetPx, 164, 5, 8, g, digitImage, 0);
        drawNumber(betAmount, 125 + 24 * counterOffsetPx, 204, 5, 8, g, digitImage, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Draws the number right-aligned with 5x8 digit glyphs; the minus sign is glyph 11
    private static void drawNumber(int num, int x, int y, int w, int h, Graphics g, Image numberImage, int iImageOffset65) {
        int number = num;
        if (number < 0) {
            number = Math.abs(number);
        }
        // For example, 123456 is drawn as 99999.
        if (number > 99999) {
            number = 99999;
        }
        String s = "" + number;
        int l = s.length();
        // Digits are drawn from the right. For num -42 at x 120, '2' lands at 142 and '4' at 137,
        // and the minus sign (strip column 11, offset 55) at 132.
        for (int i = l - 1; i >= 0; i--) {
            g.setClip(x + 25 - 3 - ((l - 1 - i) * 5), y, 5, 8);
            g.drawImage(numberImage, x + 25 - 3 - ((l - 1 - i) * 5) - (5 * Integer.parseInt("" + s.charAt(i))), y, 20);
        }
        if (num < 0) {
            g.setClip(x + 25 - 3 - (l * 5), y, 5, 8);
            g.drawImage(numberImage, x + 25 - 3 - (l * 5) - 55, y, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Table header plus the top ticker.
     */
    private void drawScreen(Graphics g) {
        drawHeader(g, 0);
        drawTicker(g);
    }

    /**
     * Table header: skill bar, score box, frame for the bottom cards, three portraits and four
     * values. counterOffsetPx only shifts the skill bar.
     */
    private void drawHeader(Graphics g, int counterOffsetPx) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // The skill bar is left out in the skill screen, where state 49 draws it itself.
        if (stage != 49 && stage != 35 && stage != 34) {
            g.drawImage(glowImage, -176 + ((counterOffsetPx << 2) / 3), 235, 20);
        }
        g.setColor(colorDeepGreen);
        g.fillRect(headImage.getWidth() / 11, 0, (screenWidth - (headImage.getWidth() / 11 << 1)) - 1, 65);
        g.fillRect(((screenWidth - bannerImage.getWidth() * 3) / 2), 65, bannerImage.getWidth() * 3, bannerImage.getHeight() + 1);
        g.setColor(colorGold);
        g.drawRect(headImage.getWidth() / 11, 0, (screenWidth - (headImage.getWidth() / 11 << 1)) - 1, 65);
        g.drawRect(((screenWidth - bannerImage.getWidth() * 3) / 2) - 1, 65, bannerImage.getWidth() * 3 + 1, bannerImage.getHeight() + 1);
        g.drawImage(frameBottom, headImage.getWidth() / 11 + 7, 15, 20);
        // Portraits: leftIndex2 at the bottom right for the player, centerIndex at the top left
        // and killTally at the top right.
        drawClippedImage(g, leftIndex2, (screenWidth - headImage.getWidth() / 11), screenHeight - (headImage.getWidth() / 11) - smallFont.getHeight() - 3, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        drawClippedImage(g, centerIndex, 0, 0, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        drawClippedImage(g, killTally, (screenWidth - headImage.getWidth() / 11), 0, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        // Score, bet, winning bid and multiplier, in that order down the box.
        drawNumber(baseScore, 95 + 38, 19, 5, 8, g, digitImage, 0);
        drawNumber(betAmount, 95 + 38, 33, 5, 8, g, digitImage, 0);
        drawNumber(winningBid, 52 + 38, 47, 5, 8, g, digitImage, 0);
        drawNumber(multiplier, 95 + 38, 47, 5, 8, g, digitImage, 0);
    }

    /**
     * Title bar: a white then a black line on top, the accent fill, a black line under it, and the
     * title centred in large font.
     */
    private void drawTitleBar(Graphics g, String title) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(largeFont);
        g.setColor(colorWhite);
        g.drawLine(0, 0, screenWidth, 0);
        g.setColor(0);
        g.drawLine(0, 1, screenWidth, 1);
        g.drawLine(0, largeFont.getHeight() + 4, screenWidth, largeFont.getHeight() + 4);
        g.setColor(colorAccent);
        g.fillRect(0, 2, screenWidth, largeFont.getHeight() + 2);
        g.setColor(0);
        g.drawString(title, screenWidth / 2, 3, 17);
    }

    /**
     * Footer: a black line and a band of colorAccent2 across the bottom, with the two soft labels
     * in colorCream.
     */
    private void drawFooter(Graphics g, String softButtonLeft, String softButtonRight) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(smallFont);
        g.setColor(0);
        g.drawLine(0, screenHeight - smallFont.getHeight() - 4, screenWidth, screenHeight - smallFont.getHeight() - 4);
        g.setColor(colorAccent2);
        g.fillRect(0, screenHeight - smallFont.getHeight() - 3, screenWidth, smallFont.getHeight() + 3);
        g.setColor(colorCream);
        // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, so the labels sit on the bottom
        // corners.
        g.drawString(softButtonLeft, 2, screenHeight - 2, 36);
        g.drawString(softButtonRight, screenWidth - 2, screenHeight - 2, 40);
    }

    /**
     * Card backs for both computer seats and the player's hand, sorted with the chosen order.
     */
    private void drawLists(Graphics g) {
        drawStars(0, 100, handCards[1].size(), g);
        drawStars(125, 100, handCards[2].size(), g);
        if (autoMode == 1) {
            handCards[0] = CardUtil.sortByValue(handCards[0]);
        } else {
            sortByRank(handCards[0]);
        }
        for (int i = 0; i < handCards[0].size(); i++) {
            drawItem(g, i);
        }
    }

    /**
     * Treasure panel: one row of the 13-row iconHeart image, and for indexes below 11 the matching
     * general's portrait and any bubble in the browser.
     */
    private void drawSlot(Graphics g, int opponentIndex) {
        drawPanel(g, 15, 145, screenWidth - 30, 50 + iconHeart.getHeight() / 13);
        g.setClip(0, 170, screenWidth, iconHeart.getHeight() / 13);
        // An enabled treasure below 11 shows row 10 - index and treasure 11 shows row 11. A locked
        // one shows the last row.
        if (achievements[opponentIndex].enabled) {
            if (opponentIndex < 11) {
                g.drawImage(iconHeart, screenWidth / 2, 170 - ((10 - opponentIndex) * iconHeart.getHeight() / 13), 17);
            } else {
                g.drawImage(iconHeart, screenWidth / 2, 170 - (opponentIndex * iconHeart.getHeight() / 13), 17);
            }
        } else {
            g.drawImage(iconHeart, screenWidth / 2, 170 - iconHeart.getHeight() + iconHeart.getHeight() / 13, 17);
        }
        // Only indexes 0 to 10 have a portrait frame, so treasure 11 is shown without one.
        if (opponentIndex < 11) {
            g.setClip(screenWidth - headImage.getWidth() / 11, margin + 10, (headImage.getWidth() / 11), headImage.getHeight());
            g.drawImage(headImage, screenWidth - ((11 - opponentIndex) * headImage.getWidth() / 11), margin + 10, 20);
            if (stage == 46) {
                drawTips(g);
            }
        }
    }

    /**
     * Only one bubble is pending at a time: queueing a tip clears the other slots first. direction
     * must be 0 to 3.
     */
    private static void queueTip(int direction, int numTurns, int tipIndex) {
        for (int a = 0; a < keyHistory.length; a++) {
            keyHistory[a] = 0;
        }
        keyHistory[direction] = numTurns;
        pendingTips[direction] = tipIndex;
    }

    // Draws the speech bubble of the first seat that still has a pending tip
    private void drawTips(Graphics g) {
        Vector vLines = null;
        int width6 = 0;
        int iAdjust = 0;
        g.setClip(0, 0, screenWidth, screenHeight);
        // Slots are tried in order 0 to 3, so only the first non-zero one draws this frame and
        // counts down.
        if (keyHistory[0] > 0) {
            g.setFont(smallFont);
            // Short phrases take their own width. Longer ones are wrapped at half width plus 20
            // px, giving roughly two lines.
            if ((width6 = smallFont.stringWidth(chatPhrases[generals[leftIndex2].achievementIndex][pendingTips[0]])) < 193) {
                iAdjust = width6;
            } else {
                iAdjust = (width6 / 2) + 20;
            }
            vLines = wrapText(chatPhrases[generals[leftIndex2].achievementIndex][pendingTips[0]], smallFont, iAdjust, "");
            // Box height is one line more than the text, leaving half a line of padding above and
            // below.
            width6 = vLines.size() + 1;
            int iYBase = (screenHeight - 50) - 17;
            g.setColor(0);
            // Seat 0's bubble grows upward and leftward from x 193 above the player's area, with
            // its tail at the right edge.
            g.drawRoundRect(193 - iAdjust, ((iYBase + 19) - (width6 * smallFont.getHeight())), iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(16771445);
            g.fillRoundRect((193 - iAdjust) + 1, ((iYBase + 19) - (width6 * smallFont.getHeight())) + 1, iAdjust - 1, (width6 * smallFont.getHeight()) - 1, 10, 10);
            g.setColor(0);
            for (int a = 0; a < vLines.size(); a++) {
                g.drawString((String)vLines.elementAt(a), 193 - iAdjust, ((iYBase + 19) - (width6 * smallFont.getHeight())) + smallFont.getHeight() / 2 + smallFont.getHeight() * a, 20);
            }
            g.setClip(193, iYBase, 14, 14);
            g.drawImage(arrowAirImage, ((193 - 14) - 14), iYBase, 20);
            keyHistory[0]--;
        } else if (keyHistory[1] > 0) {
            g.setFont(smallFont);
            if ((width6 = smallFont.stringWidth(chatPhrases[generals[centerIndex].achievementIndex][pendingTips[1]])) < 200) {
                iAdjust = width6;
            } else {
                iAdjust = (width6 / 2) + 20;
            }
            vLines = wrapText(chatPhrases[generals[centerIndex].achievementIndex][pendingTips[1]], smallFont, iAdjust, "");
            width6 = vLines.size() + 1;
            g.setColor(0);
            g.drawRoundRect(35, 60, iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(16771445);
            g.fillRoundRect(35 + 1, 60 + 1, iAdjust - 1, (width6 * smallFont.getHeight()) - 1, 10, 10);
            g.setColor(0);
            for (int a2 = 0; a2 < vLines.size(); a2++) {
                g.drawString((String)vLines.elementAt(a2), 35 + 2, 60 + (smallFont.getHeight() / 2) + smallFont.getHeight() * a2, 20);
            }
            g.setClip(40, 60 - 13, 14, 14);
            g.drawImage(arrowAirImage, 40, 60 - 13, 20);
            keyHistory[1]--;
        } else if (keyHistory[2] > 0) {
            g.setFont(smallFont);
            if ((width6 = smallFont.stringWidth(chatPhrases[generals[killTally].achievementIndex][pendingTips[2]])) < 200) {
                iAdjust = width6;
            } else {
                iAdjust = (width6 / 2) + 20;
            }
            vLines = wrapText(chatPhrases[generals[killTally].achievementIndex][pendingTips[2]], smallFont, iAdjust, "");
            width6 = vLines.size() + 1;
            g.setColor(0);
            g.drawRoundRect(205 - iAdjust, 60, iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(16771445);
            g.fillRoundRect((205 - iAdjust) + 1, 60 + 1, iAdjust - 1, (width6 * smallFont.getHeight()) - 1, 10, 10);
            g.setColor(0);
            for (int a3 = 0; a3 < vLines.size(); a3++) {
                g.drawString((String)vLines.elementAt(a3), ((205 - iAdjust) + 1) + 1, 60 + (smallFont.getHeight() / 2) + smallFont.getHeight() * a3, 20);
            }
            g.setClip(186, 60 - 13, 14, 14);
            g.drawImage(arrowAirImage, 172, 60 - 13, 20);
            keyHistory[2]--;
        } else if (keyHistory[3] > 0) {
            g.setFont(smallFont);
            if ((width6 = smallFont.stringWidth(chatPhrases[generals[cardSel].achievementIndex][pendingTips[3]])) < 193) {
                iAdjust = width6;
            } else {
                iAdjust = (width6 / 2) + 20;
            }
            vLines = wrapText(chatPhrases[generals[cardSel].achievementIndex][pendingTips[3]], smallFont, iAdjust, "");
            width6 = vLines.size() + 1;
            g.setColor(0);
            g.drawRoundRect(158 - iAdjust, 119 - (width6 * smallFont.getHeight()), iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(16771445);
            g.fillRoundRect((158 - iAdjust) + 1, 119 - (width6 * smallFont.getHeight()) + 1, iAdjust - 1, (width6 * smallFont.getHeight()) - 1, 10, 10);
            g.setColor(0);
            for (int b = 0; b < vLines.size(); b++) {
                g.drawString((String)vLines.elementAt(b), 158 - iAdjust, 119 - (width6 * smallFont.getHeight()) + smallFont.getHeight() / 2 + smallFont.getHeight() * b, 20);
            }
            g.setClip(158, 100, 14, 14);
            g.drawImage(arrowAirImage, 130, 100, 20);
            keyHistory[3]--;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Scrolls the current tip text across the top line, then moves on to the next tip
    private void drawTicker(Graphics g) {
        // cost advances by one each frame and decides which phase is drawn. For example, with
        // betCost 100, a 12-px font and a 300-px tip: the band grows over 89 to 100, the text
        // scrolls 6 px per frame over 101 to 191, and the band shrinks over 192 to 204.
        cost++;
        g.setFont(smallFont);
        int textTicker = smallFont.stringWidth(tipTexts[bestTime]);
        if (cost > betCost - smallFont.getHeight() && cost <= betCost) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, smallFont.getHeight() - betCost + cost);
        } else if (cost > betCost && cost < (textTicker + screenWidth) / 6 + betCost + 2) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, smallFont.getHeight());
            g.setColor(16777215);
            g.drawString(tipTexts[bestTime], screenWidth - ((cost - betCost) - 1) * 6, 0, 20);
        } else if (cost >= (textTicker + screenWidth) / 6 + betCost + 2 && cost <= (textTicker + screenWidth) / 6 + betCost + 2 + smallFont.getHeight()) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, (textTicker + screenWidth) / 6 + betCost + 2 - cost + smallFont.getHeight());
        } else if (cost > (textTicker + screenWidth) / 6 + betCost + 2 + smallFont.getHeight()) {
            cost = 0;
            if ((++bestTime) == tipTexts.length) {
                bestTime = 0;
            }
            // The swap menu always shows tip 6.
            if (stage == 30) {
                bestTime = 6;
            }
        }
    }

    /**
     * Panel: colorBand fill with a colorOrange outline inset by one pixel.
     */
    private static void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(colorBand);
        g.fillRect(x, y, width, height);
        g.setColor(colorOrange);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * Horizontal band from y 105 to 185 with double white and black edge lines, behind the option
     * boxes.
     */
    private static void drawDivider(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(colorDivider);
        g.fillRect(0, 105, screenWidth, 80);
        g.setColor(colorWhite);
        g.drawLine(0, 105, screenWidth, 105);
        g.drawLine(0, 105 + 2, screenWidth, 105 + 2);
        g.drawLine(0, 185 - 1, screenWidth, 185 - 1);
        g.setColor(0);
        g.drawLine(0, 105 + 1, screenWidth, 105 + 1);
        g.drawLine(0, 185 - 2, screenWidth, 185 - 2);
        g.drawLine(0, 105 + 80, screenWidth, 105 + 80);
    }

    /**
     * Covers the screen with backgroundTile plus five extra tiles each way, then draws the ticker
     * on top.
     */
    private void drawTiledBackground(Graphics g) {
        int fillWidth = (screenWidth) / backgroundTile.getWidth() + 5;
        int fillHeight = (screenHeight) / backgroundTile.getHeight() + 5;
        for (int x = 0; x < fillWidth; x++) {
            for (int y = 0; y < fillHeight; y++) {
                g.drawImage(backgroundTile, x * backgroundTile.getWidth(), y * backgroundTile.getHeight(), 20);
            }
        }
        drawTicker(g);
    }

    private static void clampValue() {
        // Copies armyFood into betAmount, held within the range 100 to 1000.
        if (armyFood > 1000) {
            // For example, armyFood 450 gives a bet of 450, 2300 gives 1000, and 40 gives 100,
            // which then exceeds the stock and sends the bet screen to the top-up prompt.
            betAmount = 1000;
        } else {
            if (armyFood < 100) {
                betAmount = 100;
            } else {
                betAmount = armyFood;
            }
        }
    }

    public final void showNotify() {
        System.out.println("showNotify");
    }

    /**
     * Stops any playing track whenever the canvas is hidden.
     */
    public final void hideNotify() {
        soundPlayer.stop();
        System.out.println("hideNotify");
    }
}
