package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drawing helpers of the GameCanvas class: text wrapping, drawing of the stat counters, panels,
// chat tips, the ticker, the title and footer bars, and the tiled background. Members declared
// elsewhere in the class that this code uses:
//   private void saveBonuses()
//   private static void sortByRank(Vector vector)
//   private void drawStars(int x, int y, int count, Graphics graphics)
//   private void drawSlotFrame(Graphics graphics, int frame, int x, int y)
//   private static void drawClippedImage(Graphics graphics, int index, int x, int y, int width, int height, Image image)
//   private void drawItem(Graphics graphics, int index)
public final class GameCanvas extends Canvas {
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    private static int cardHeight = 23;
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
    private Font smallFont = Font.getFont(64, 0, 8);
    private Font largeFont = Font.getFont(64, 0, 0);
    private MidiPlayer soundPlayer;
    private General[] generals;
    private General[] chosenGenerals;
    private Flag[] achievements;
    private static int betCost = 100;
    private static int clampedValue = 100;
    private static int timeLimit = 1000;
    private static int stage = 5;
    private Image arrowAirImage;
    private Image headImage;
    private Image digitImage;
    private Image barImage2;
    private Image iconHeart;
    private Image backgroundTile;
    private Image barImage10;
    private Image glowImage;
    private Image bannerImage;
    private int bonus1;
    private int bonus2;
    private int bonus3;
    private int bonus4;
    private static int cardSel;
    private int baseScore;
    private static int pendingCount2;
    private static int cost;
    private static int bestTime;
    private static int[] keyHistory = new int[4];
    private static int[] pendingTips = new int[4];
    private int experience;
    private int bitmask;
    private int leftIndex2;
    private int centerIndex;
    private int killTally;
    private int autoMode;
    private Vector[] handCards;
    private String[] tipTexts;
    private String[][] chatPhrases;

    /**
     * Splits s into lines no wider than lineWidth pixels in font f. A "\n" forces a break unless
     * the text before it is already too wide. With a non-empty breakChars the line is pulled back
     * to end just after one of those characters; if none is found, the width-fitted length is
     * kept. Any exception stops the wrapping and returns the lines built so far.
     */
    private static Vector wrapText(String s, Font f, int lineWidth, String breakChars) {
        Vector vectorString = new Vector();
        String stringLeft = s;
        // Carried over from line to line, so the width search starts from the last line's length,
        // which is usually close to the next one.
        int nChars = 1;
        try {
            while (!stringLeft.equals("")) {
                int lineBreak = stringLeft.indexOf("\n");
                // The width test measures the text up to one character short of the newline. When
                // that is already too wide, the newline is ignored for now and the line is wrapped
                // by width.
                if (lineBreak > 0 && f.stringWidth(stringLeft.substring(0, lineBreak - 1)) >= lineWidth) {
                    lineBreak = -1;
                }
                if (lineBreak != -1) {
                    // A newline at index 0 gives nChars 0, which adds an empty line; the newline
                    // itself is then stripped below.
                    nChars = lineBreak;
                } else {
                    // Start from the previous line's length and step until the line just fits
                    if (nChars > stringLeft.length()) {
                        nChars = stringLeft.length();
                    } else {
                        int direc = 1;
                        // The search walks down while the prefix is too wide and up while it fits.
                        // It stops at the longest prefix that fits, or when it reaches the end of
                        // the string.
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
                    if (!breakChars.equals("")) {
                        int b;
                        for (b = nChars; nChars < stringLeft.length();) {
                            // This tests the last character of the candidate line, so a matching
                            // break character stays on the current line.
                            if (breakChars.indexOf(stringLeft.substring(nChars - 1, nChars)) != -1) {
                                break;
                            }
                            nChars--;
                            // There is no break character anywhere in the line, so the line is
                            // split in the middle of a word at the width-fitted length.
                            if (nChars == 0) {
                                nChars = b;
                                break;
                            }
                        }
                    }
                }
                vectorString.addElement(stringLeft.substring(0, nChars));
                if (nChars == stringLeft.length()) {
                    stringLeft = "";
                } else {
                    stringLeft = stringLeft.substring(nChars);
                    // A newline is dropped only when it directly follows the break. Newlines
                    // inside a line are left in the line text.
                    if (stringLeft.substring(0, 1).equals("\n")) {
                        stringLeft = stringLeft.substring(1);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("getSubsection:").append(e).toString());
        }
        return vectorString;
    }

    private int drawTextLines(Graphics g, Vector vTextContent, int padding, int startPositionY) {
        // The clip runs from just under the title bar and has a height that is a whole multiple of
        // the small font height. Only complete rows show, and text scrolled outside this band is
        // hidden.
        g.setClip(0, 20 + largeFont.getHeight(), screenWidth, ((screenHeight - 30 - 10 - largeFont.getHeight() - smallFont.getHeight()) / smallFont.getHeight()) * smallFont.getHeight());
        g.setColor(colorCream);
        g.setFont(smallFont);
        for (int a = 0; a < vTextContent.size(); a++) {
            g.drawString((String)vTextContent.elementAt(a), 20, startPositionY + smallFont.getHeight() * a, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // Returns the line count plus one, so the caller can leave a blank spacer row.
        return vTextContent.size() + 1;
    }

    private int drawWrappedText(Graphics g, String allText, int padding, int startPositionY) {
        g.setFont(smallFont);
        // The wrap width always leaves 20 px on each side of the screen, whatever padding is
        // passed in.
        Vector vTextContent = wrapText(allText, smallFont, screenWidth - 40, " ,.?!");
        for (int a = 0; a < vTextContent.size(); a++) {
            g.drawString((String)vTextContent.elementAt(a), padding, startPositionY + smallFont.getHeight() * a, 20);
        }
        return vTextContent.size() + 1;
    }

    private void resetSelection() {
        pendingCount2 = 0;
        if (generals != null) {
            for (int i = 0; i < generals.length; i++) {
                generals[i].pending = false;
            }
        }
    }

    private void recomputeTotals() {
        if (chosenGenerals != null) {
            bonus3 = 0;
            bonus1 = 0;
            bonus2 = 0;
            bonus4 = 0;
            for (int i = 0; i < chosenGenerals.length; i++) {
                if (achievements[chosenGenerals[i].achievementIndex].enabled) {
                    // The shift by one doubles each bonus when the general's achievement flag is
                    // set. For example, bonus1 of 7 adds 14.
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
        // The bonuses are saved even when chosenGenerals is null. In that case the previous totals
        // are saved unchanged.
        saveBonuses();
    }

    private static void clearBackground(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(155, 126, 83);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    private void drawCounters(Graphics g, int counterOffsetPx) {
        drawPanel(g, 30, margin + 35, screenWidth - 60, 180);
        // headImage is a strip of 11 equal frames. Each step of counterOffsetPx moves the frame
        // window 4 px to the left.
        g.setClip((screenWidth - headImage.getWidth() / 11) - (counterOffsetPx << 2), margin, headImage.getWidth() / 11, headImage.getHeight());
        // The image is shifted so that frame (10 - achievementIndex), counted from the right end
        // of the strip, falls inside the clip window.
        g.drawImage(headImage, (screenWidth - headImage.getWidth() / 11) - ((10 - chosenGenerals[0].achievementIndex) * headImage.getWidth() / 11) - (counterOffsetPx << 2), margin, 20);
        g.setClip(59 + 24 * counterOffsetPx, 116, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 116, 20);
        g.setClip(59 + 24 * counterOffsetPx, 161, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 109, 20);
        g.setClip(59 + 24 * counterOffsetPx, 201, 49, 13);
        g.drawImage(barImage2, 59 + 24 * counterOffsetPx, 136, 20);
        // The frames appear only when clampedValue is strictly between its 100 and 1000 bounds,
        // which are the limits set by clampValue. At exactly 100 only frame 3 shows, and at
        // exactly 1000 only frame 2.
        if (clampedValue > 100) {
            drawSlotFrame(g, 2, 122 + 24 * counterOffsetPx, 207);
        }
        if (clampedValue < 1000) {
            drawSlotFrame(g, 3, 167 + 24 * counterOffsetPx, 207);
        }
        drawNumber(baseScore, 125 + 24 * counterOffsetPx, 120, 5, 8, g, digitImage, 0);
        drawNumber(timeLimit, 125 + 24 * counterOffsetPx, 164, 5, 8, g, digitImage, 0);
        drawNumber(clampedValue, 125 + 24 * counterOffsetPx, 204, 5, 8, g, digitImage, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Draws the number right-aligned with 5x8 digit glyphs; the minus sign is glyph 11
    private static void drawNumber(int num, int x, int y, int w, int h, Graphics g, Image numberImage, int iImageOffset65) {
        int number = num;
        if (number < 0) {
            number = Math.abs(number);
        }
        // The number is capped at five digits, so it never draws past the five glyph cells left of
        // x + 22.
        if (number > 99999) {
            number = 99999;
        }
        String s = new StringBuffer().append("").append(number).toString();
        int l = s.length();
        for (int i = l - 1; i >= 0; i--) {
            // Digits are drawn from the last one leftwards. The rightmost cell starts at x + 22,
            // and each digit is 5 px further left.
            g.setClip(x + 25 - 3 - ((l - 1 - i) * 5), y, 5, 8);
            // The strip is shifted left by 5 px per digit value, so digit d's glyph lands inside
            // the 5x8 clip.
            g.drawImage(numberImage, x + 25 - 3 - ((l - 1 - i) * 5) - (5 * Integer.parseInt(new StringBuffer().append(s.charAt(i)).append("").toString())), y, 20);
        }
        if (num < 0) {
            g.setClip(x + 25 - 3 - (l * 5), y, 5, 8);
            // The 55 px offset selects the glyph after the ten digits, placed one cell left of the
            // leading digit.
            g.drawImage(numberImage, x + 25 - 3 - (l * 5) - 55, y, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawScreen(Graphics g) {
        drawHeader(g, 0);
        drawTicker(g);
    }

    private void drawHeader(Graphics g, int counterOffsetPx) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // The glow strip is skipped on stages 49, 35 and 34. Its x position follows
        // counterOffsetPx at 4/3 px per step.
        if (stage != 49 && stage != 35 && stage != 34) {
            g.drawImage(glowImage, -176 + ((counterOffsetPx << 2) / 3), 235, 20);
        }
        g.setColor(colorDeepGreen);
        // The band leaves one head-frame width clear on each side, where the corner heads are
        // drawn.
        g.fillRect(headImage.getWidth() / 11, 0, (screenWidth - (headImage.getWidth() / 11 << 1)) - 1, 65);
        g.fillRect(((screenWidth - bannerImage.getWidth() * 3) / 2), 65, bannerImage.getWidth() * 3, bannerImage.getHeight() + 1);
        g.setColor(colorGold);
        g.drawRect(headImage.getWidth() / 11, 0, (screenWidth - (headImage.getWidth() / 11 << 1)) - 1, 65);
        g.drawRect(((screenWidth - bannerImage.getWidth() * 3) / 2) - 1, 65, bannerImage.getWidth() * 3 + 1, bannerImage.getHeight() + 1);
        g.drawImage(barImage10, headImage.getWidth() / 11 + 7, 15, 20);
        // The left seat's head sits at the bottom-right corner, above the footer bar.
        drawClippedImage(g, leftIndex2, (screenWidth - headImage.getWidth() / 11), screenHeight - (headImage.getWidth() / 11) - smallFont.getHeight() - 3, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        drawClippedImage(g, centerIndex, 0, 0, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        drawClippedImage(g, killTally, (screenWidth - headImage.getWidth() / 11), 0, (headImage.getWidth() / 11), headImage.getHeight(), headImage);
        drawNumber(baseScore, 95 + 38, 19, 5, 8, g, digitImage, 0);
        drawNumber(clampedValue, 95 + 38, 33, 5, 8, g, digitImage, 0);
        drawNumber(experience, 52 + 38, 47, 5, 8, g, digitImage, 0);
        drawNumber(bitmask, 95 + 38, 47, 5, 8, g, digitImage, 0);
    }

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
        // Anchor 17 is HCENTER|TOP, so the title is centred 3 px below the top edge.
        g.drawString(title, screenWidth / 2, 3, 17);
    }

    private void drawFooter(Graphics g, String softButtonLeft, String softButtonRight) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(smallFont);
        g.setColor(0);
        g.drawLine(0, screenHeight - smallFont.getHeight() - 4, screenWidth, screenHeight - smallFont.getHeight() - 4);
        g.setColor(colorAccent2);
        g.fillRect(0, screenHeight - smallFont.getHeight() - 3, screenWidth, smallFont.getHeight() + 3);
        g.setColor(colorCream);
        // Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT. The soft-key labels sit 2 px in
        // from each bottom corner.
        g.drawString(softButtonLeft, 2, screenHeight - 2, 36);
        g.drawString(softButtonRight, screenWidth - 2, screenHeight - 2, 40);
    }

    private void drawLists(Graphics g) {
        drawStars(0, 100, handCards[1].size(), g);
        drawStars(125, 100, handCards[2].size(), g);
        if (autoMode == 1) {
            // In auto mode the hand is replaced by the sorted Vector that is returned. Otherwise
            // it is sorted in place by rank.
            handCards[0] = CardUtil.sortByValue(handCards[0]);
        } else {
            sortByRank(handCards[0]);
        }
        for (int i = 0; i < handCards[0].size(); i++) {
            drawItem(g, i);
        }
    }

    private void drawSlot(Graphics g, int opponentIndex) {
        // iconHeart is a strip of 13 frames stacked vertically. The panel grows with one frame
        // height.
        drawPanel(g, 15, 145, screenWidth - 30, 50 + iconHeart.getHeight() / 13);
        g.setClip(0, 170, screenWidth, iconHeart.getHeight() / 13);
        if (achievements[opponentIndex].enabled) {
            // Indices below 11 select frame (10 - index) counted from the top. Higher indices
            // select frame index directly.
            if (opponentIndex < 11) {
                g.drawImage(iconHeart, screenWidth / 2, 170 - ((10 - opponentIndex) * iconHeart.getHeight() / 13), 17);
            } else {
                g.drawImage(iconHeart, screenWidth / 2, 170 - (opponentIndex * iconHeart.getHeight() / 13), 17);
            }
        } else {
            // A disabled achievement shows the strip's second-to-last frame.
            g.drawImage(iconHeart, screenWidth / 2, 170 - iconHeart.getHeight() + iconHeart.getHeight() / 13, 17);
        }
        if (opponentIndex < 11) {
            g.setClip(screenWidth - headImage.getWidth() / 11, margin + 10, (headImage.getWidth() / 11), headImage.getHeight());
            g.drawImage(headImage, screenWidth - ((11 - opponentIndex) * headImage.getWidth() / 11), margin + 10, 20);
            if (stage == 46) {
                drawTips(g);
            }
        }
    }

    /**
     * Only one seat can hold a pending tip: every countdown is cleared first. The tip then shows
     * for numTurns frames at seat direction, which must be 0 to 3.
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
        if (keyHistory[0] > 0) {
            g.setFont(smallFont);
            // Phrases narrower than 193 px stay on one line. Wider phrases wrap to about half
            // their width plus 20 px, which gives roughly two lines.
            if ((width6 = smallFont.stringWidth(chatPhrases[generals[leftIndex2].achievementIndex][pendingTips[0]])) < 193) {
                iAdjust = width6;
            } else {
                iAdjust = (width6 / 2) + 20;
            }
            vLines = wrapText(chatPhrases[generals[leftIndex2].achievementIndex][pendingTips[0]], smallFont, iAdjust, "");
            // The bubble height is one row more than the line count. This leaves half a row of
            // padding above and below the text.
            width6 = vLines.size() + 1;
            int iYBase = (screenHeight - 50) - 17;
            g.setColor(0);
            g.drawRoundRect(193 - iAdjust, ((iYBase + 19) - (width6 * smallFont.getHeight())), iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(16771445);
            g.fillRoundRect(193 - iAdjust, ((iYBase + 19) - (width6 * smallFont.getHeight())), iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(0);
            for (int a = 0; a < vLines.size(); a++) {
                g.drawString((String)vLines.elementAt(a), 193 - iAdjust, ((iYBase + 19) - (width6 * smallFont.getHeight())) + smallFont.getHeight() / 2 + smallFont.getHeight() * a, 20);
            }
            g.setClip(193, iYBase, 14, 14);
            g.drawImage(arrowAirImage, ((193 - 14) - 14), iYBase, 20);
            // Each draw takes one frame off this seat's countdown. The bubble disappears when it
            // reaches zero.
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
            g.fillRoundRect(158 - iAdjust, 119 - (width6 * smallFont.getHeight()), iAdjust, width6 * smallFont.getHeight(), 10, 10);
            g.setColor(0);
            // Seat 3 also runs drawWrappedText over the same phrase before the per-line loop draws
            // it again.
            drawWrappedText(g, chatPhrases[generals[cardSel].achievementIndex][pendingTips[3]], 158 - iAdjust, 119 - (width6 * smallFont.getHeight()) + smallFont.getHeight() / 2);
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
        // cost is a frame counter for the ticker. betCost frames of idle time pass before the bar
        // opens.
        cost++;
        g.setFont(smallFont);
        int textTicker = smallFont.stringWidth(tipTexts[bestTime]);
        // Over the last font-height frames before betCost, the black bar grows 1 px per frame to
        // the full font height.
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
            // After scrolling, the bar shrinks by 1 px per frame back to zero height.
            g.fillRect(0, 0, screenWidth, (textTicker + screenWidth) / 6 + betCost + 2 - cost + smallFont.getHeight());
        } else if (cost > (textTicker + screenWidth) / 6 + betCost + 2 + smallFont.getHeight()) {
            cost = 0;
            // Moves to the next tip and wraps around after the last one.
            if ((++bestTime) == tipTexts.length) {
                bestTime = 0;
            }
            // Stage 30 always returns to tip 6 at each cycle.
            if (stage == 30) {
                bestTime = 6;
            }
        }
    }

    private static void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(colorBand);
        g.fillRect(x, y, width, height);
        g.setColor(colorOrange);
        // The orange border is inset 1 px inside the filled band.
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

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

    private void drawTiledBackground(Graphics g) {
        // Five extra tiles in each direction cover any remainder of the integer division, so the
        // screen edges are always filled.
        int fillWidth = (screenWidth) / backgroundTile.getWidth() + 5;
        int fillHeight = (screenHeight) / backgroundTile.getHeight() + 5;
        for (int x = 0; x < fillWidth; x++) {
            for (int y = 0; y < fillHeight; y++) {
                g.drawImage(backgroundTile, x * backgroundTile.getWidth(), y * backgroundTile.getHeight(), 20);
            }
        }
        // The ticker is drawn after the tiles so that it stays on top.
        drawTicker(g);
    }

    private static void clampValue() {
        // Copies timeLimit into clampedValue, held within the range 100 to 1000.
        if (timeLimit > 1000) {
            clampedValue = 1000;
        } else {
            if (timeLimit < 100) {
                clampedValue = 100;
            } else {
                clampedValue = timeLimit;
            }
        }
    }

    public final void showNotify() {
        System.out.println("showNotify");
    }

    public final void hideNotify() {
        // Sound is stopped whenever the canvas is hidden. soundPlayer must already be set by then.
        soundPlayer.stop();
        System.out.println("hideNotify");
    }
}
