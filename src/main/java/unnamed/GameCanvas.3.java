package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
    private static int ss_y = 320;
    private static boolean soundOn = true;

    private static int cardSpacingA = 57;
    private static int cardHeight = 23;
    private static int cardSpacingC = 105;
    private static int margin = 40;

    private static int colorShadow = 0x9B7E53;
    private static int colorAccent = 0x0098C1;
    private static int colorBackground = 0xA96C15;

    private SaveStore gameData;
    private MenuEntry[] stages;
    private Slot[] generals;
    private Slot[] chosenGenerals;
    private Flag[] achievements;
    private static int timeLimit = 1000;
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

    private Image[] cardImages;
    private Image lockImage;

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
    private static int stageIndex;
    private static int choiceSel;
    private int baseScore;
    private static int unlockedCount;
    private static int activeCount;
    private static int hasBonusSlots;
    private static int restoreLevel = 0;
    private static int fireCooldown = 0;


    private void enableSound() {
        MidiPlayer.enabled = true;
        saveSoundFlag();
        choiceSel = 0;
    }

    private void disableSound() {
        MidiPlayer.enabled = false;
        saveSoundFlag();
        choiceSel = 1;
    }

    // Restores the saved progress from the record store.
    private void loadState() {
        // Each record written with id n comes back at parts[n - 1]. For example, bonus1 is written
        // to record 20 and read from parts[19], so the two sides must move together.
        String[] parts = gameData.readAll();
        cursorIndex = Integer.parseInt(parts[0] + "");
        timeLimit = Integer.parseInt(parts[1] + "");
        baseScore = Integer.parseInt(parts[2] + "");

        // Only "1" turns sound on. Any other number turns it off, and choiceSel is set to 0 or 1
        // to match, as in enableSound and disableSound.
        int flag = Integer.parseInt(parts[3] + "");
        if (flag == 1) {
            MidiPlayer.enabled = true;
            choiceSel = 0;
        } else {
            MidiPlayer.enabled = false;
            choiceSel = 1;
        }

        unlockedCount = Integer.parseInt(parts[4] + "");
        // This enables stages 0 to unlockedCount - 1, so a saved count larger than stages.length
        // throws.
        for (int i = 0; i < unlockedCount; i++) {
            stages[i].enabled = true;
        }

        hasBonusSlots = Integer.parseInt(parts[5] + "");
        // The three general indices and the stage in records 7 to 10 are read only when the flag
        // is 1, which mirrors saveSlots.
        if (hasBonusSlots == 1) {
            chosenGenerals[0] = generals[Integer.parseInt(parts[6] + "")];
            chosenGenerals[1] = generals[Integer.parseInt(parts[7] + "")];
            chosenGenerals[2] = generals[Integer.parseInt(parts[8] + "")];
        }

        // restoreLevel and fireCooldown get the same values that saveSlots assigns after writing,
        // so a load matches the state right after a save.
        restoreLevel = stageIndex = Integer.parseInt(parts[9] + "");
        fireCooldown = baseScore;

        System.out.println("将领激活状态" + parts[11]);
        // Character i of the switch string belongs to generals[i + 4], covering generals 4 to 10.
        // The string needs at least 7 characters, or charAt throws.
        for (int i = 0; i < 7; i++) {
            if (String.valueOf(parts[11].charAt(i)).equals("0")) {
                generals[i + 4].unlocked = false;
            } else {
                generals[i + 4].unlocked = true;
            }
        }

        System.out.println("宝物激活状态" + parts[12]);
        // Character i belongs to achievements[i]. A string shorter than 12 characters throws.
        for (int i = 0; i < 12; i++) {
            if (String.valueOf(parts[12].charAt(i)).equals("0")) {
                achievements[i].enabled = false;
            } else {
                achievements[i].enabled = true;
            }
        }

        // activeCount is stored apart from unlockedCount, in record 14, even though
        // saveMonsterState writes both.
        activeCount = Integer.parseInt(parts[13] + "");
        isHueUp = Integer.parseInt(parts[14] + "");
        isRevived = Integer.parseInt(parts[15] + "");
        isB2Started = Integer.parseInt(parts[16] + "");
        vose_dropTimes = Integer.parseInt(parts[17] + "");
        isGoodSkin = Integer.parseInt(parts[18] + "");

        bonus1 = Integer.parseInt(parts[19] + "");
        bonus2 = Integer.parseInt(parts[20] + "");
        bonus3 = Integer.parseInt(parts[21] + "");
        bonus4 = Integer.parseInt(parts[22] + "");
    }

    /**
     * The three values are kept in statics and stage is set to 62.
     */
    private static void setPendingState(int first, int wins, int losses) {
        g_difficulty = first;
        g_lastBonus = wins;
        g_lastPenalty = losses;
        stage = 62;
    }

    private void saveBonuses() {
        // Records 20 to 23 line up with parts[19] to parts[22] in loadState.
        gameData.writeRecord(bonus1 + "", 20);
        gameData.writeRecord(bonus2 + "", 21);
        gameData.writeRecord(bonus3 + "", 22);
        gameData.writeRecord(bonus4 + "", 23);
    }

    private void saveStats() {
        gameData.writeRecord(cursorIndex + "", 1);
        gameData.writeRecord(timeLimit + "", 2);
        gameData.writeRecord(baseScore + "", 3);
    }

    private void saveSoundFlag() {
        // Sound is stored as "1" or "0" in record 4, which loadState reads back as parts[3].
        if (MidiPlayer.enabled) {
            gameData.writeRecord("1", 4);
        } else {
            gameData.writeRecord("0", 4);
        }
    }

    private void saveMonsterState() {
        gameData.writeRecord(unlockedCount + "", 5);
        gameData.writeRecord(activeCount + "", 14);
    }

    private void saveSlots() {
        // The flag is always written, but the indices and stage are written only when it is 1.
        // Otherwise records 7 to 10 keep their earlier values.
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

    private void saveSwitches() {
        StringBuffer buf = new StringBuffer();
        // This builds a 7-character string, one '1' or '0' for each of generals 4 to 10, in the
        // order loadState decodes it.
        for (int i = 4; i < 11; i++) {
            if (generals[i].unlocked) {
                buf.append("1");
            } else {
                buf.append("0");
            }
        }
        gameData.writeRecord(buf.toString(), 12);
    }

    private void saveTreasures() {
        StringBuffer buf = new StringBuffer();
        // This builds a 12-character string in achievement order.
        for (int i = 0; i < 12; i++) {
            if (achievements[i].enabled) {
                buf.append("1");
            } else {
                buf.append("0");
            }
        }
        gameData.writeRecord(buf.toString(), 13);
    }

    private void loadMenuImages() {
        // If one image fails to load, the ones before it are already set and the rest stay as they
        // were. The error is only printed.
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
            // cardImages must hold at least 6 entries.
            for (int i = 0; i < 6; i++) {
                this.cardImages[i] = null;
            }
        } catch (Exception e) {
            System.out.println("freeMenu error");
        }
        // The menu images are reloaded after the other images are released.
        loadMenuImages();
    }
}
