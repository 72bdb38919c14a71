package unnamed;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas {
    
    private MIDlet midlet;
    
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font dialogFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private int lineHeight;
    private Thread gameThread;
    private Pacing audio;
    private Image backBuffer;
    
    /**
     * These static defaults size the back buffer unless the device size is read in the
     * constructor.
     */
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    /**
     * Static, so the value is shared by every GameCanvas instance. It also decides whether the
     * constructor reads the device screen size.
     */
    private static boolean soundOn = true;
    
    private SoundPlayer soundPlayer;

    private Random random;

    private Stage[] stages;
    private General[] generals;
    private int centerIndex = 2;
    /**
     * One chosen general for each of the three seats.
     */
    private General[] chosenGenerals = new General[3];
    private Vector labels = new Vector();
    private int killTally = 3;
    private Flag[] achievements;
    private RecordStore2 gameData;
    /**
     * itemCounts, itemPrices, bonuses and discardCounts are parallel three-entry arrays indexed by
     * the same item slot.
     */
    private int[] itemCounts = new int[]{100, 100, 100};
    private int[] itemPrices = new int[]{0, 0, 0};
    private int[] bonuses = new int[]{0, 0, 0};

    private String statusText = "";
    private String hintText = "";
    private boolean gameOver = true;
    private boolean loaded = false;
    private boolean inGame = false;
    private boolean menuFocus = false;
    private boolean handDone = false;
    private boolean canDraw = true;
    /**
     * Per-seat draw counters, indexed in step with handCards and handPiles.
     */
    private int[] drawCounts = new int[3];
    private boolean canSwap = true;

    private int[] discardCounts = new int[]{0, 0, 0};
    private Vector discardPile2 = new Vector();
    private Vector bagItems = new Vector();
    private boolean assetsLoaded = true;
    private int finishTimer = 0;

    private boolean busy = false; 
    private boolean exitRequested = false;

    // Text wrapping width, fixed from the default screen width at class load
    private static int originX = screenWidth - 40;
    private static int cardSpacingA = (int)57;
    private static int cardHeight = 23;
    private static int margin = 40;
    private static int colorShadow = 10190419;
    private Card[] cards;
    private Image[] cardImages;
    private Vector eventList = new Vector();
    private Vector discardPile = new Vector();
    /**
     * handPiles and handCards hold one vector per seat. Their elements stay null until the
     * constructor loop fills them.
     */
    private Vector[] handPiles = new Vector[3];
    private Vector[] handCards = new Vector[3];
    /**
     * The only slot here is left null by the constructor.
     */
    private Vector[] bottomCards = new Vector[1];

    /**
     * One wrapped line list for each entry of helpTexts, filled in the constructor.
     */
    private Vector[] ruleTexts = new Vector[3];
    private Image[] itemImagesLarge;

    /**
     * bagTier, levelPrice and musicTrack are inserted into the second help text when each instance
     * is created.
     */
    private static int bagTier = 2;

    private static int levelPrice = 2;
    private int animTick = 0;
    private int bitmask = (int)1;
    private String[] flags = new String[]{"Y", "N", "N", "N"};

    private static int musicTrack = 1;
    /**
     * All twenty entries are identical. The constructor copies every one of them into labels.
     */
    private String[] codeList = new String[]{"82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82", "82"};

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
     * The three help texts are built during field initialization from the current static bagTier,
     * musicTrack and levelPrice. Changing those statics later does not update the text already
     * built.
     */
    private String[] helpTexts = new String[]{"\u51fa\u724c\u89c4\u5219:\n\u672c\u6e38\u620f\u4ee5\u4e09\u4eba\u73a9\u4e00\u526f\u724c\u6597\u5730\u4e3b\u7684\u89c4\u5219\u8fdb\u884c,\u5148\u51fa\u5b8c\u7684\u4e00\u65b9\u80dc.\n\u8fc7\u5173\u6761\u4ef6:\n\u6309\u73a9\u5bb6\u5206\u6570\u8fbe\u5230\u5173\u5361\u9650\u5b9a\u8981\u6c42\u540e,\u5224\u5b9a\u901a\u8fc7\u6b64\u5173.\u6e38\u620f\u4e2d\u4eba\u7269\u4f1a\u6309\u5404\u81ea\u6240\u4e0d\u540c\u7684\u7279\u6027,\u4f1a\u6709\u72ec\u7279\u7684\u6b66\u5c06\u672c\u9886\n\u6362\u65e5:\n\u6597\u5730\u4e3b\u65f6,\u73a9\u5bb6\u53ef\u4ee5\u4efb\u610f\u9009\u62e9\u81ea\u5bb6\u4e00\u5f20\u724c,\u6362\u53d6\u7535\u8111\u9664\u9ed1\u9b3c\u4e0e\u7ea2\u9b3c\u5916\u7684\u4efb\u610f\u724c.\n\u4e7e\u5764:\n\u5728\u53d1\u5b8c\u724c\u540e,\u62a2\u5730\u4e3b\uff08\u53eb\u724c\uff09\u524d,\u4f1a\u81ea\u52a8\u51fa\u73b0\u8be2\u95ee\u754c\u9762.\u53ef\u4ee5\u9009\u62e9\u5c06\u4e0a\u5bb6\u6216\u8005\u4e0b\u5bb6\u7684\u724c\u4e0e\u81ea\u5df1\u4e92\u6362.\n\u5f3a\u593a:\n\u5728\u53eb\u724c\u540e\u7684\u6e38\u620f\u8fc7\u7a0b\u4e2d,\u5982\u679c\u73a9\u5bb6\u4e0d\u662f\u5730\u4e3b,\u53ef\u4ee5\u5f3a\u593a,\u5f3a\u884c\u628a\u5730\u4e3b\u62a2\u8fc7\u6765,\u4ee5\u8fbe\u5230\u5f97\u5206\u52a0\u500d\u7684\u6548\u679c.\n\u6d1e\u5bdf:\n\u5728\u786e\u5b9a\u5730\u4e3b\u4e4b\u540e\u5230\u672c\u724c\u5c40\u7ed3\u675f\u4e4b\u524d,\u53ef\u4ee5\u4efb\u610f\u8be5\u529f\u80fd\u770b\u5230\u7535\u8111\u624b\u4e0a\u7684\u724c.\u5728\u5c06\u9886\u901a\u8fc7\u5173\u5361\u4e14\u6ee1\u8db3\u53d6\u5f97\u5b9d\u7269\u6761\u4ef6\u65f6,\u5c06\u6709\u673a\u4f1a\u83b7\u5f97\u4e13\u7f72\u5b9d\u7269,\u5b9d\u7269\u80fd\u4f7f\u8be5\u5c06\u9886\u7684\u672c\u9886\u5728\u5173\u5361\u4e2d\u4f7f\u7528\u6b21\u6570\u589e\u52a0\n1\u500d.",

            new StringBuffer().append("\u9009\u62e9\u5f00\u59cb\u6e38\u620f\u540e,\u60a8\u53ef\u9009\u62e9\u65b0\u7684\u6e38\u620f\u91cd\u65b0\u6311\u6218\u5173\u5361,\u6216\u8005\u9009\u62e9\u7ee7\u7eed\u6e38\u620f\u91cd\u56de\u4e0a\u4e00\u6b21\u6311\u6218\u5173\u5361\u7684\u8fdb\u5ea6.\u5f53\u60a8\u9009\u62e9\u65b0\u7684\u6e38\u620f\u540e,\u53ef\u9009\u62e9\u5df2\u7ecf\u5f00\u542f\u7684\u5173\u5361\u8fdb\u884c\u91cd\u65b0\u6e38\u620f.\u9009\u62e9\u5173\u5361\u540e,\u60a8\u53ef\u9009\u62e9\u60a8\u559c\u6b22\u7684\u4eba\u7269\u8fdb\u884c\u6e38\u620f,\u6839\u636e\u6b66\u5c06\u7684\u672c\u9886\u8fdb\u884c\u5408\u7406\u7684\u642d\u914d\u662f\u5341\u5206\u91cd\u8981\u7684!\u5728\u5176\u4e2d\u6709\u90e8\u5206\u9690\u85cf\u5c06\u9886\u9700\u8981\u8d2d\u4e70\u624d\u80fd\u4f7f\u7528,\u4ed8\u8d39").append(bagTier).append("\u5143\u53ef\u8d2d\u4e70\u4e00\u540d\u9690\u85cf\u5c06\u9886,\u76f8\u4fe1\u4ed6\u66f4\u4e3a\u5f3a\u5927\u7684\u672c\u9886\u5b9a\u80fd\u4e3a\u60a8\u63d0\u4f9b\u66f4\u6709\u5229\u7684\u5148\u673a!").append("\u9009\u62e9\u4eba\u7269\u540e,\u60a8\u53ef\u9009\u62e9\u60a8\u6240\u643a\u5e26\u7684\u519b\u7cae,\u519b\u7cae\u8d8a\u591a,\u6218\u80dc\u5bf9\u65b9\u65f6\u5f97\u5230\u7684\u5206\u6570\u503c\u8d8a\u5927.").append("\u5f53\u60a8\u519b\u7cae\u4e0d\u8db3\u65f6\u53ef\u8fdb\u884c\u8d2d\u4e70.").append(musicTrack).append("\u5143\u4e00\u5343\u519b\u7cae.\u5f00\u59cb\u6e38\u620f\u540e,").append("\u90e8\u5206\u6b66\u5c06\u672c\u9886\u4f1a\u5728\u53ef\u4f7f\u7528\u65f6\u5f39\u51fa\u8be2\u95ee\u662f\u5426\u4f7f\u7528\u7a97\u53e3,\u60a8\u4e5f\u53ef\u6309*\u952e\u547c\u51fa\u6b66\u5c06\u672c\u9886\u4f7f\u7528\u754c\u9762,").append("\u9009\u62e9\u8981\u4f7f\u7528\u7684\u672c\u9886.\u5f53\u6210\u529f\u8fc7\u5230\u8fbe\u6700\u540e\u4e00\u5173\u540e,\u73a9\u5bb6\u9700\u8981\u4ed8\u6b3e").append(levelPrice).append("\u5143\u5f00\u542f\u5173\u5361\u8fdb\u884c\u6311\u6218.").toString()  , "\u6e38\u620f\u540d\u79f0:\n\u4e09\u56fd\u6597\u5730\u4e3b\n\u7248\u672c:\n1.0.1\n\u5f00\u53d1\u5546:\nExample Studio\n\u7248\u6743:\nc2008 Example Studio\n\u7535\u5b50\u90ae\u4ef6:\nhelp@\nstudio.example\nportal.example"};

    private int gameState = -10000;

    public GameCanvas(MIDlet midlet) {
        // Result is not used
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        gameData = new RecordStore2();
        // Stage score ranges run end to end: each stage starts where the previous one ends
        // (0-3000, 3000-9000, up to 176000). Only the first stage starts as true.
        stages = new Stage[]{new Stage(0, "\u6843\u56ed\u4e09\u7ed3\u4e49", 0, 3000, 1, true), new Stage(1, "\u5b98\u6e21\u4e4b\u6218", 3000, 9000, 2, false), new Stage(2, "\u957f\u5742\u5761", 9000, 21000, 3, false), new Stage(3, "\u8d64\u58c1\u5927\u6218", 21000, 41000, 4, false), new Stage(4, "\u706b\u70e7\u8fde\u8425", 41000, 71000, 5, false), new Stage(5, "\u4e94\u4e08\u539f", 71000, 116000, 6, false), new Stage(6, "\u4e09\u56fd\u4e00\u7edf", 116000, 176000, 7, false)};
        // The first four generals start with the boolean true and the other seven with false. The
        // second argument groups them as 0, 1 or 2.
        generals = new General[]{new General(0, 0, "\u5c0f\u4e54", 0, 0, 0, 1, "\u6d1e\u5bdf", true, false), new General(1, 0, "\u9ec4\u6708\u82f1", 0, 1, 0, 0, "\u4e7e\u5764", true, false), new General(2, 0, "\u5178\u97e6", 0, 0, 1, 0, "\u5f3a\u593a", true, false), new General(3, 0, "\u8d75\u4e91", 1, 0, 0, 0, "\u6362\u65e5", true, false), new General(4, 1, "\u8bf8\u845b\u4eae", 1, 2, 0, 0, "\u6362\u65e5,\u4e7e\u5764", false, false), new General(5, 1, "\u8c82\u7985", 0, 2, 0, 1, "\u4e7e\u5764,\u6d1e\u5bdf", false, false), new General(6, 1, "\u5415\u5e03", 0, 0, 3, 0, "\u5f3a\u593a", false, false), new General(7, 1, "\u5468\u55bb", 2, 0, 0, 1, "\u6362\u65e5,\u6d1e\u5bdf", false, false), new General(8, 2, "\u5b59\u6743", 2, 1, 0, 0, "\u6362\u65e5,\u4e7e\u5764", false, false), new General(9, 2, "\u66f9\u64cd", 0, 1, 2, 0, "\u4e7e\u5764,\u5f3a\u593a", false, false), new General(10, 2, "\u5218\u5907", 0, 1, 0, 2, "\u4e7e\u5764,\u6d1e\u5bdf", false, false)};
        // Only the first three flags start as true.
        achievements = new Flag[]{new Flag(0, "\u7ea2\u7ef8\u5dfe", true), new Flag(1, "\u6a80\u6728\u53e4\u7b5d", true), new Flag(2, "\u53cc\u94c1\u621f", true), new Flag(3, "\u9752\u8679\u5251", false), new Flag(4, "\u5175\u4e6624\u7bc7", false), new Flag(5, "\u7d2b\u7eb1\u7eeb", false), new Flag(6, "\u65b9\u5929\u753b\u621f", false), new Flag(7, "\u53f2\u8bb0", false), new Flag(8, "\u767d\u8679\u5251", false), new Flag(9, "\u501a\u5929\u5251", false), new Flag(10, "\u53cc\u80a1\u5251", false), new Flag(11, "\u4f20\u56fd\u7389\u73ba", false)};

        int unscaledY;

        random = new Random();
        // One slot for each card in a 54-card deck.
        cards = new Card[54];
        // cardImages and itemImagesLarge both hold six images; only the arrays are allocated here.
        cardImages = new Image[6];
        itemImagesLarge = new Image[6];

        setFullScreenMode(true);
        // gameOver is overwritten here, so its field initializer value of true does not decide the
        // starting state.
        gameOver = BundledMIDlet.a(0);
        this.midlet = midlet;
        {
            // The sound player and the Pacing runnable are created before the thread starts.
            // Pacing receives this canvas while the constructor is still running.
            soundPlayer = new SoundPlayer();
            audio = new Pacing(this);
            gameThread = new Thread(audio);
            // The thread starts before the screen size, hand vectors and back buffer are set.
            // Anything it reads from the canvas may still be unset at that point.
            gameThread.start();
        }

        // Screen size is only read from the device while soundOn is false. Because soundOn starts
        // true, the canvas keeps its 240x320 default size.
        if (soundOn == false) {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }

        // There are three seats. Each seat gets an empty hand vector and pile vector, and its draw
        // count is reset to zero.
        for (int q = 0; q < 3; q++) {
            handCards[q] = new Vector();
            handPiles[q] = new Vector();
            drawCounts[q] = 0;
        }

        // Copies exactly 20 entries from codeList into labels. A shorter codeList would throw
        // ArrayIndexOutOfBoundsException.
        for (int q = 0; q < 20; q++) {
            this.labels.addElement(this.codeList[q]);
        }

        // The back buffer takes its size from screenWidth and screenHeight, so it must be created
        // after the optional resize above. Otherwise it would not match the device size.
        this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
        // Each help page is wrapped once here at the fixed originX width. The wrap may break only
        // at a space, period, question mark or exclamation mark.
        this.ruleTexts[0] = wrapText(this.helpTexts[0], this.smallFont, this.originX, " .?!");
        this.ruleTexts[1] = wrapText(this.helpTexts[1], this.smallFont, this.originX, " .?!");
        this.ruleTexts[2] = wrapText(this.helpTexts[2], this.smallFont, this.originX, " .?!");
        // Header height: 10 pixels of padding plus one dialog-font line and one small-font line.
        unscaledY = 10 + this.dialogFont.getHeight() + this.smallFont.getHeight();
        // Number of small-font text lines that fit below the header. For example, with a 16px
        // dialog font and a 14px small font, unscaledY is 10+16+14 = 40, and (320-30-40)/14 = 17
        // lines, since integer division truncates.
        this.lineHeight = (this.screenHeight - 30 - unscaledY) / this.smallFont.getHeight();
    }
}
