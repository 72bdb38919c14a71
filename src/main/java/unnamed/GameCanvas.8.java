package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {

    /**
     * The default screen is 240x320, and drawShelf only uses the large cards when the size matches
     * exactly.
     */
    private static int W = 240, H = 320, colorTan = 10190419;

    private static boolean enabled = true;

    private static int cardWidth = 23, topMargin = 40;

    private static int colorCyan = 39105, colorAmber = 11103253, colorMaroon = 8072448, player = 6949641, difficulty = 0, textColor = 16777215;

    /**
     * Font.getFont(64, 0, 8) is proportional, plain and small; size 0 in largeFont is medium.
     */
    private Font smallFont = Font.getFont(64, 0, 8);

    private Font largeFont = Font.getFont(64, 0, 0);

    private Slot[] generals;

    private Slot[] chosenGenerals;

    private Flag[] achievements;

    private static int stage = 5;

    private Image arrowImage;

    private Image headImage;

    private Image digitImage;

    private Image barImage;

    private Image iconPlayer;

    private Image blankReelImage;

    private Image bonusImage;

    private Image cornerImage;

    private Image bannerImage;

    private Image mainCardBackImage;

    private Image[] cardImages;

    private Image[] itemImagesLarge;

    private boolean canDraw;

    private boolean assetsLoaded;

    private boolean canSwap;

    private static int bonusTimer;

    private static int pendingCount2;

    private static int heroAnimTimer;

    private static int dirTag;

    private int activeRow;

    private int cooldownTimer;

    private int cornerPosition;

    private int canPlay;

    private int autoMode;

    private int[] drawCounts;

    private int[] discardCounts;

    private Vector discardPile2;

    private Vector labels;

    private Vector[] handPiles;

    private Vector[] handCards;

    private void drawCarousel(Graphics pen, int offset) {
        drawPanel(pen, 7, topMargin + headImage.getHeight() + 5, W - 14, 70);
        drawPanel(pen, 15, topMargin + headImage.getHeight() + 80, W - 30, H - topMargin - headImage.getHeight() - 80 - smallFont.getHeight() - 15);
        // Each unit of offset slides the reel by 11 px. Drift adds heroAnimTimer * 12 px while a
        // scroll animates.
        int shift = -offset * 11;
        Graphics reelPen = pen;
        GameCanvas self = this;
        int drift = 0;
        // The center index and statIndex below are derived the same way. Both must change
        // together, or the heads and the stats would show different generals.
        int center = bonusTimer;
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
        // The wrap only corrects one step out of range, so bonusTimer must already lie within
        // 0..generals.length - 1.
        if (center < 0) {
            center = self.generals.length - 1;
        } else if (center > self.generals.length - 1) {
            center = 0;
        }
        // head strip holds 11 frames side by side; locked generals show the blank reel
        reelPen.setClip((W - self.headImage.getWidth() / 11) / 2 + shift - drift, topMargin, self.headImage.getWidth() / 11, self.headImage.getHeight());
        if (self.generals[center].unlocked) {
            // The head strip stores frames in reverse order: general g sits in frame 10 - g, so
            // shifting the strip left by (10 - center) frame widths shows it. For center 0 that is
            // frame 10, for center 10 frame 0. This assumes no more than 11 generals.
            reelPen.drawImage(self.headImage, (W - self.headImage.getWidth() / 11) / 2 - (10 - center) * self.headImage.getWidth() / 11 + shift - drift, topMargin, 20);
        } else {
            reelPen.drawImage(self.blankReelImage, W / 2 + shift - drift, topMargin, 17);
        }
        int rowY = topMargin;
        reelPen.setClip(10 - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
        if (self.generals[center - 1 > -1 ? center - 1 : self.generals.length - 1].unlocked) {
            // The left neighbour is general center - 1, which is frame 11 - center. The % 11 wraps
            // center 0 to frame 0, which is the last general in an 11-entry list.
            reelPen.drawImage(self.headImage, 10 - (10 - center + 1) % 11 * self.headImage.getWidth() / 11 - drift, rowY, 20);
        } else {
            reelPen.drawImage(self.blankReelImage, 10 - drift, rowY, 20);
        }
        reelPen.setClip(160 - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
        if (self.generals[center + 1 < self.generals.length ? center + 1 : 0].unlocked) {
            // The right neighbour is general center + 1, which is frame (9 - center + 11) % 11,
            // written here as (20 - center) % 11. For center 10 that gives 10 % 11 = frame 10,
            // which is general 0.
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
                    // Two places to the left is general center - 2, which is frame 12 - center,
                    // taken modulo 11.
                    reelPen.drawImage(self.headImage, -65 - (10 - center + 2) % 11 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, -65 + shift - drift, rowY, 20);
                }
            }
        }
        if (stage == 28 && dirTag == 2) {
            if (center + 2 == self.generals.length + 1) {
                reelPen.setClip(235 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[0].unlocked) {
                    reelPen.drawImage(self.headImage, 235 - 9 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, 235 + shift - drift, rowY, 20);
                }
            } else {
                reelPen.setClip(235 + shift - drift, rowY, self.headImage.getWidth() / 11, self.headImage.getHeight());
                if (self.generals[center + 2 < self.generals.length ? center + 2 : 0].unlocked) {
                    // Two places to the right is general center + 2, which is frame (19 - center)
                    // % 11. For center 8 that gives frame 0, which is general 10.
                    reelPen.drawImage(self.headImage, 235 - (10 - center + 9) % 11 * self.headImage.getWidth() / 11 + shift - drift, rowY, 20);
                } else {
                    reelPen.drawImage(self.blankReelImage, 235 + shift - drift, rowY, 20);
                }
            }
        }
        reelPen.setClip(0, 0, W, H);
        int negOffset = -offset;
        Graphics statPen = pen;
        GameCanvas self2 = this;
        int statIndex = bonusTimer;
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
        // The clip width shrinks by 20 px per offset unit. For offset 1 it is 192 px wide, which
        // hides the stat columns as the panel slides.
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
        // Digits are drawn only when the panel is at rest, with offset 0.
        if (negOffset == 0) {
            // achievements is indexed by the same index as generals, so it must be at least as
            // long as generals.
            if (self2.achievements[statIndex].active) {
                // An active achievement doubles each shown stat, so 7 is shown as 14.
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
        for (int s = 0; s < 3; ++s) {
            rowPen.setClip(0, 215 + s * 20, W, 13);
            rowPen.drawImage(self3.bonusImage, 60, 215 + s * 20 - 39, 20);
            rowPen.setClip(0, 215 + s * 20, W, 11);
            rowPen.drawImage(self3.iconPlayer, 125 + rowShift, 215 + s * 20 - 121, 20);
        }
        // pendingCount2 must not exceed chosenGenerals.length. Empty slots are skipped and leave
        // the blank row drawn above.
        for (int s = 0; s < pendingCount2; ++s) {
            if (self3.chosenGenerals[s] != null) {
                rowPen.setClip(115, 215 + s * 20, self3.iconPlayer.getWidth(), 11);
                rowPen.setColor(player);
                // The player colour fills the cell before the icon is drawn, so icon transparency
                // shows that colour.
                rowPen.fillRect(115, 215 + s * 20, self3.iconPlayer.getWidth(), 11);
                // This uses the same reversed frame order as the heads: value v shifts the strip
                // by (10 - v) * 11 px.
                rowPen.drawImage(self3.iconPlayer, 115, 215 + s * 20 - (10 - self3.chosenGenerals[s].value) * 11, 20);
            }
        }
        rowPen.setClip(0, 0, W, H);
        drawArrowButton(pen, 2, 5, topMargin + headImage.getHeight() / 2);
        drawArrowButton(pen, 3, W - 5, topMargin + headImage.getHeight() / 2);
    }

    private void drawSlotFrame(Graphics graphics, int icon, int x, int y) {
        // Subtracting 5 centres the 11 px cell on x. The y position is fixed at 202 whatever the
        // caller passes.
        x -= 5;
        graphics.setClip(x, 202, 11, 11);
        graphics.drawImage(arrowImage, x - icon * 11, 202, 20);
        graphics.setClip(0, 0, W, H);
    }

    private void drawArrowButton(Graphics graphics, int icon, int x, int y) {
        x -= 5;
        y -= 5;
        graphics.setClip(x, y, 11, 11);
        // Arrow buttons come from the second row of the strip, 11 px down, and icon picks the 11
        // px column.
        graphics.drawImage(arrowImage, x - icon * 11, y - 11, 20);
        graphics.setClip(0, 0, W, H);
    }

    private void drawShelf(Graphics graphics) {
        sortByRank(this.handCards[1]);
        for (int index = 0; index < this.handCards[1].size(); ++index) {
            int position = index;
            Graphics pen = graphics;
            GameCanvas self = this;
            // Large 23x33 card cells are used only on an exact 240x320 screen. Any other size uses
            // 17x27 cells from cardImages.
            if (H == 320 && W == 240) {
                pen.setClip(3 + 11 * position, 100, 23, 33);
                Card card;
                // Suits and codes are 1-based. The suit picks the sheet, and (code - 1) / 4 picks
                // the column, so codes 1 to 4 are column 0 and 5 to 8 are column 1, each column 23
                // px wide.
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
        this.canPlay = 0;
        for (int index = 0; index < this.handCards[0].size(); ++index) {
            // labels runs parallel to handCards[0] and needs at least as many entries, each a
            // parseable integer; otherwise parseInt throws NumberFormatException. canPlay becomes
            // 1 as soon as any label equals 77.
            if (Integer.parseInt((String) this.labels.elementAt(index)) == 77) {
                this.canPlay = 1;
                break;
            }
        }
    }

    private void drawRows(Graphics graphics) {
        if (this.assetsLoaded && this.drawCounts[1] > 0) {
            if (this.activeRow == 2) {
                drawStars(0, 100, this.handCards[1].size(), graphics);
            } else {
                drawStars(0, 100, this.handCards[1].size(), graphics);
            }
        } else {
            // reorder returns the vector that replaces the pile. It is copied into an array
            // because drawItemRow takes a Card array.
            this.handPiles[1] = CardUtil.reorder(this.handPiles[1]);
            Card[] cards = new Card[this.handPiles[1].size()];
            for (int index = 0; index < this.handPiles[1].size(); ++index) {
                cards[index] = (Card) this.handPiles[1].elementAt(index);
            }
            drawStars(0, 100, this.handCards[1].size(), graphics);
            drawItemRow(1, 127, cards, graphics);
        }
        if (this.canSwap && this.drawCounts[2] > 0) {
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
            // The x position is computed so that the row sits toward the right edge, leaving room
            // for one card back.
            drawItemRow(W - (cards.length << 3) - this.mainCardBackImage.getWidth(), 127, cards, graphics);
        }
        // Stages 33 and 10 never draw the bottom row. Stages 48 and 49 reorder it but do not draw
        // it.
        if (stage != 33 && stage != 10 && (!this.canDraw || this.drawCounts[0] <= 0)) {
            this.handPiles[0] = CardUtil.reorder(this.handPiles[0]);
            Card[] cards = new Card[this.handPiles[0].size()];
            for (int index = 0; index < this.handPiles[0].size(); ++index) {
                cards[index] = (Card) this.handPiles[0].elementAt(index);
            }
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

    private void drawCounters(Graphics graphics) {
        drawStars(0, 100, this.handCards[1].size(), graphics);
        drawStars(125, 100, this.handCards[2].size(), graphics);
        // When autoMode is 1, CardUtil decides the order; otherwise the hand is sorted by rank
        // before it is drawn.
        if (this.autoMode == 1) {
            this.handCards[0] = CardUtil.reorder(this.handCards[0]);
        } else {
            sortByRank(this.handCards[0]);
        }
        for (int index = 0; index < this.handCards[0].size(); ++index) {
            drawItem(graphics, index);
        }
        if (this.activeRow == 2) {
            // discardCounts of 0, 1, 2 and 3 map to tips 8, 5, 6 and 7. Any other count queues no
            // tip.
            switch (this.discardCounts[1]) {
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
            switch (this.discardCounts[2]) {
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
        // Row 1 gets a tip only during stage 18, and this is the method's last step, so returning
        // early skips nothing.
        if (this.activeRow == 1 && stage == 18) {
            switch (this.discardCounts[0]) {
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
        // cooldownTimer serves as the card count here. It must not exceed handCards[0].size() or
        // the size of labels.
        drawStars(0, 100, this.cooldownTimer, graphics);
        drawStars(125, 100, this.cooldownTimer, graphics);
        for (int index = 0; index < this.cooldownTimer; ++index) {
            drawItem(graphics, index);
        }
    }

    private static void drawClippedImage(Graphics graphics, int frame, int x, int y, int w, int h, Image image) {
        graphics.setClip(x, y, w, h);
        // Frame f is shown by shifting the strip left by (10 - f) * w, the same reversed order the
        // head strip uses.
        graphics.drawImage(image, x - (10 - frame) * w, y, 20);
        graphics.setClip(0, 0, W, H);
    }

    private void drawItem(Graphics graphics, int index) {
        // The label also acts as a vertical offset: a label of 0 draws the card at y 103.
        graphics.setClip(3 + 11 * index, Integer.parseInt((String) this.labels.elementAt(index)) + 103, 23, 33);
        Card card;
        graphics.drawImage(this.itemImagesLarge[((Card) this.handCards[0].elementAt(index)).getSuit() - 1], 0 - ((card = (Card) this.handCards[0].elementAt(index)).code - 1) / 4 * 23 + 3 + 11 * index, Integer.parseInt((String) this.labels.elementAt(index)) + 103, 20);
        graphics.setClip(0, 0, W, H);
    }

    private void drawItemRow(int x, int y, Card[] cards, Graphics graphics) {
        for (int i = 0; i < cards.length; ++i) {
            graphics.setClip(x + 9 * i, y, 23, 33);
            Card card;
            // The column choice matches drawShelf, but cards here step 9 px instead of 11 px, so
            // they overlap more.
            graphics.drawImage(this.itemImagesLarge[cards[i].getSuit() - 1], x + 9 * i - 23 * (((card = cards[i]).code - 1) / 4), y, 20);
        }
        graphics.setClip(0, 0, W, H);
    }

    private void drawStars(int StarsX, int StarsY, int count, Graphics graphics) {
        for (int i = 0; i < count; ++i) {
            // StarsY is not used; every back is drawn at y 100, each 5 px to the right of the one
            // before.
            graphics.drawImage(this.mainCardBackImage, StarsX + 5 * i, 100, 20);
        }
    }

    private void drawHeader(boolean showCards, int x, int y, Graphics graphics) {
        if (showCards) {
            // discardPile2 must hold at least three cards, or elementAt throws.
            Card[] cards = new Card[3];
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
            // is TOP|RIGHT. Any other cornerPosition draws no corner.
            if (this.cornerPosition == 0) {
                graphics.drawImage(this.cornerImage, W, H - this.smallFont.getHeight() - 5, 40);
            } else if (this.cornerPosition == 1) {
                graphics.drawImage(this.cornerImage, 0, this.headImage.getHeight() - this.cornerImage.getHeight(), 20);
            } else if (this.cornerPosition == 2) {
                graphics.drawImage(this.cornerImage, W, this.headImage.getHeight() - this.cornerImage.getHeight(), 24);
            }
        } else {
            graphics.setClip(0, 0, W, H);
            for (int i = 0; i < 3; ++i) {
                graphics.drawImage(this.bannerImage, 94 + this.bannerImage.getWidth() * i, 66, 20);
            }
        }
        // Tips are drawn last in both branches, so they appear above the cards and the banner.
        drawTips(graphics);
    }

    private void drawResult(Graphics graphics, boolean success) {
        clearBackground(graphics);
        drawTitleBar(graphics, "");
        drawFooter(graphics, "", "");
        drawPanel(graphics, 15, H / 2 - 25, W - 30, 50);
        graphics.setFont(this.largeFont);
        graphics.setColor(textColor);
        if (success) {
            // Anchor 17 is TOP|HCENTER. Raising the text by half the font height centres it
            // vertically on the panel.
            graphics.drawString("\u8d2d\u4e70\u6210\u529f", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
        } else {
            graphics.drawString("\u8d2d\u4e70\u5931\u8d25", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
        }
    }

    private void drawWaiting(Graphics graphics) {
        clearBackground(graphics);
        drawTitleBar(graphics, "");
        drawFooter(graphics, "", "");
        drawPanel(graphics, 15, H / 2 - 25, W - 30, 50);
        graphics.setFont(this.largeFont);
        graphics.setColor(textColor);
        graphics.drawString("\u8bf7\u7a0d\u5019...", W / 2, H / 2 - this.largeFont.getHeight() / 2, 17);
    }
}
