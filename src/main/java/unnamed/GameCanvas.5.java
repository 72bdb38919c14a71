package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    // ---- Layout constants ----
    private static int screenHeight      = 320;
    private static boolean soundOn = true;
    private static int cardSpacingA      = 57;
    private static int itemHeight        = 23;
    private static int cardSpacingC      = 105;
    private static int margin            = 40;

    // ---- Colors ----
    private static int colorAccent   = 39105;
    private static int colorAccent2  = 8072448;
    private static int colorBand     = 6949641;

    // ---- Game data ----
    private Stage[]   stages;

    private General[] generals;

    private static int contentOffset     = 10;

    private static int stageIndex;
    private static int cardSel;
    private static int bonusTimer;
    private static int activeCount;
    private static int languageIndex;

    private void drawTreasureReward(Graphics graphics, int cursorY) {
        // Each draw method repaints the background, then the title bar, then the content, then the
        // footer. The footer goes last so it stays on top of the content.
        clearBackground(graphics);
        drawTitleBar(graphics, "\u83b7\u5f97\u5b9d\u7269");
        // The reward screen shows the slot chosen by languageIndex. The "my treasure" screen uses
        // cardSel instead.
        drawSlot(graphics, languageIndex);
        drawFooter(graphics, "", "\u786e\u5b9a");
    }

    private void drawExpeditionConfig(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u51fa\u5f81\u914d\u7f6e");
        // Content is drawn contentOffset pixels above the cursor position. For example, cursorY 60
        // gives a start of 50.
        drawStatRows(graphics, cursorY - contentOffset);
        drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    private void drawChooseGeneral(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u9009\u62e9\u5c06\u9886");
        // The carousel uses the same contentOffset shift as the stat rows, so both screens line
        // up.
        drawCarousel(graphics, cursorY - contentOffset);
        // bonusTimer is used as the index into generals, so it must stay within
        // 0..generals.length-1 while this screen is shown. The three branches cover every
        // owned/selected combination, so a footer is always drawn.
        if (generals[bonusTimer].owned && !generals[bonusTimer].selected) {
            drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        } else if (!generals[bonusTimer].owned) {
            drawFooter(graphics, "\u8d2d\u4e70", "\u8fd4\u56de");
        } else if (generals[bonusTimer].selected) {
            drawFooter(graphics, "\u53d6\u6d88", "\u8fd4\u56de");
        }
    }

    private void drawLevelSelect(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u9009\u62e9\u5173\u5361");
        // stageIndex must be a valid index into stages. An unlocked stage always gets the confirm
        // footer, whatever its status.
        if (stages[stageIndex].unlocked) {
            drawFooter(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        } else if (activeCount == stageIndex && stages[stageIndex].status == 6) {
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

    private void drawMenu(Graphics graphics, int cursorY) {
        clearBackground(graphics);
        drawTitleBar(graphics, "\u83dc\u5355");
        drawMainMenu(graphics);
        drawFooter(graphics, "\u786e\u5b9a", "\u9000\u51fa");
    }
}
