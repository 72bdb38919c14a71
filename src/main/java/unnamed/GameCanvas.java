package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen MIDP canvas. Most layout, color and state fields are static, so every instance
 * shares them and their values outlast a new canvas.
 */
public final class GameCanvas extends Canvas {
    /**
     * WIDTH and HEIGHT are fixed 240x320 values rather than being read from
     * getWidth()/getHeight(). Positions derived from them assume that size.
     */
    private static int WIDTH = 240;
    private static int HEIGHT = 320;
    private static boolean is_sound_start = true;
    private static boolean is_pause = false;
    private static int BtnTy = 140;
    private static int LitY = 57;
    private static int Lheight = 23;
    private static int TX = 105;
    private static int Rx = 40;
    /**
     * Colors are packed 0xRRGGBB ints of the kind Graphics.setColor takes. For example, White
     * 16777215 is 0xFFFFFF and Black 0 is 0x000000.
     */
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
    private String[] menuItems = {"开 始 游 戏", "我 的 宝 物", "声 音 选 项",
                                  "游 戏 帮 助", "开  始  游  戏", "我  的  宝  物",
                                  "声  音  选  项", "游  戏  帮  助"};
    // Help menu labels: first three with single spacing, last three with wider spacing
    private String[] helpItems = {"游 戏 规 则", "操 作 方 法", "关  于",
                                  "游  戏  规  则", "操  作  方  法", "关    于"};
    /**
     * Follows the same layout as menuItems: two single-spaced labels, then the same two with
     * double spacing.
     */
    private String[] disturb = {"新 的 游 戏", "继 续 游 戏", "新  的  游  戏",
                            "继  续  游  戏"};
    /**
     * In MIDP, 64 is FACE_PROPORTIONAL, 0 is STYLE_PLAIN and 8 is SIZE_SMALL.
     */
    private Font smallFont = Font.getFont(64, 0, 8);
    /**
     * Same face and style as smallFont, but size 0 is SIZE_MEDIUM.
     */
    private Font largeFont = Font.getFont(64, 0, 0);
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
    /**
     * This evaluates to 200 only because WIDTH is declared above it. Static initializers run in
     * source order, so moving this above WIDTH would read WIDTH as 0 and give -40.
     */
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
    /**
     * endFrames and curFrames both start at 5. Keep them equal if a fresh start must begin at the
     * end frame.
     */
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
    /**
     * Both key arrays hold four zeroed entries. Any index used on them must stay within 0 to 3.
     */
    private static int[] oldKeys = new int[4];
    private static int[] reverseKey = new int[4];
    /**
     * Holds eight entries, all 0 until assigned.
     */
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
    /**
     * Soft key codes are negative and device-specific; Canvas has no constants for them. A handset
     * using other codes will not match -6 or -7.
     */
    private static int rightSoftKey = -7;

}
