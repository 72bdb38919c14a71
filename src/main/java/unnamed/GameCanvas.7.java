package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
	private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private SoundPlayer soundPlayer;

	private General chosenGenerals[];
	private Random random;

	private Card cards[];

	private static int clampedValue = 100;
	private static int timeLimit = 1000;
	private static int stage = 5;

	private String helpMenuItems[] = { "游 戏 规 则", "操 作 方 法", "关  于", "游  戏  规  则", "操  作  方  法", "关    于" };
	private String continueMenuLabels[] = { "新 的 游 戏", "继 续 游 戏", "新  的  游  戏", "继  续  游  戏" };
	private Image fanImage, dialogImage;
	private boolean menuFocus;
	private boolean handDone;
	private boolean canDraw;
	private boolean assetsLoaded;
	private boolean canSwap;
	private boolean busy;
	private boolean exitRequested;
	private static int timeoutCounter;
	private static int choiceSel;
	private static int choicePage;
	private int baseScore;
	private static int activeCount;
	private static int comboCount;
	private static int charges[] = new int[4];
	private int activeRow;
	private int chain;
	private int lead;
	private int cooldownTimer;
	private int cornerPosition;
	private int experience;
	private int bitmask;
	private int leftIndex2;
	private int centerIndex;
	private int killTally;
	private int cursor;
	private int menuIndex;
	private int autoMode;
	private int finishTimer;
	private int scores[];
	private int pts[];
	private int bonuses[];
	private int drawCounts[];
	private int discardCounts[];
	private Vector discardPile2;
	private Vector labels;
	private Vector discardPile;
	private Vector handPiles[];
	private Vector handCards[];
	private String flags[];
	private String codeList[];
	private static int screenWidth = 240;
	private static int screenHeight = 320;
	private static int cardSpacingA = 57;
	private static int cardHeight = 23;
	private static int cardSpacingC = 105;
	private static int colorShadow = 0x9B7E53;
	private static int colorBackground = 0xA96C15;
	private static int colorAccent2 = 0x7B2D00;
	private static int colorBand = 0x6A0B09;
	private static int colorOrange = 0xFFB700;
	private static int colorCream = 0xFFF200;
	private static int colorBlack = 0x000000;
	private static int colorWhite = 0xffffff;
	private static int mainMenuIndex;
	private static int stageIndex;
	private static int coinCount;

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
		// codeList must have at least 20 entries.
		for (int i = 0; i < 20; i++) {
			labels.addElement(codeList[i]);
		}

		menuIndex = 0;
		menuFocus = false;
		handDone = false;
		finishTimer = 0;
		chain = 0;
		activeRow = -1;
		lead = 0;
		canDraw = true;
		assetsLoaded = true;
		canSwap = true;
		scores[0] = baseScore;
		scores[1] = 100;
		scores[2] = 100;
		cursor = 0;
		drawCounts[0] = 0;
		drawCounts[1] = 0;
		drawCounts[2] = 0;
		busy = false;
		autoMode = 0;
		discardCounts[0] = 0;
		discardCounts[1] = 0;
		discardCounts[2] = 0;
		flags[0] = "Y";
		flags[1] = "N";
		flags[2] = "N";
		flags[3] = "N";
		cornerPosition = 0;
		experience = 0;
		bitmask = 1;
		exitRequested = false;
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
	 * Moves the three cards still in discardPile2 into the hand of seat activeRow. activeRow must
	 * be 1..3 and at least three cards must remain, as after newGame deals 3 x 17 of 54.
	 */
	private void dealToPile() {
		for (int i = 0; i < 3; i++) {
			handCards[activeRow - 1].addElement(discardPile2.elementAt(i));
		}

		sortByRank(handCards[activeRow - 1]);
	}

	// bubble sort, highest code first
	private static void sortByRank(Vector vector) {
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
	 * Cycles activeRow through 1, 2, 3. -1 means no seat is active and is left unchanged.
	 */
	private void advanceStage() {
		if (activeRow == -1) {
			return;
		}
		activeRow++;
		if (activeRow > 3) {
			activeRow = 1;
		}
	}

	/**
	 * Returns true when no label among the first handCards[0].size() entries parses to 77. labels
	 * must hold at least that many numeric strings. reset() fills it with 20.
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
	 * Settles one round. Each seat's change is experience * bitmask * rate with rate =
	 * clampedValue / 10. Example: clampedValue 100, experience 2, bitmask 1 gives rate 10 and a
	 * unit of 20. When lead equals cornerPosition that seat gets +40 and the other two -20 each.
	 * Otherwise cornerPosition gets -40 and the other two +20 each.
	 */
	private void resolveRound() {
		int rate = clampedValue / 10;
		// Only a player-0 win (both branches) raises comboCount and timeLimit. Any other outcome
		// sets comboCount back to 0.
		if (lead == cornerPosition) {
			if (lead == 0) {
				soundPlayer.playEffect(10);
				comboCount++;
				timeLimit += clampedValue;
				pts[0] = 2 * experience * bitmask * rate;
				scores[0] += 2 * experience * bitmask * rate;
				pts[1] = -experience * bitmask * rate;
				scores[1] -= experience * bitmask * rate;
				pts[2] = -experience * bitmask * rate;
				scores[2] -= experience * bitmask * rate;
			} else if (lead == 1) {
				soundPlayer.playEffect(13);
				comboCount = 0;
				pts[1] = 2 * experience * bitmask * rate;
				scores[1] += 2 * experience * bitmask * rate;
				pts[2] = -experience * bitmask * rate;
				scores[2] -= experience * bitmask * rate;
			} else if (lead == 2) {
				soundPlayer.playEffect(13);
				comboCount = 0;
				pts[1] = -experience * bitmask * rate;
				scores[1] -= experience * bitmask * rate;
				pts[2] = 2 * experience * bitmask * rate;
				scores[2] += 2 * experience * bitmask * rate;
			}
		} else {
			if (cornerPosition == 0) {
				soundPlayer.playEffect(13);
				comboCount = 0;
				pts[1] = experience * bitmask * rate;
				scores[1] += experience * bitmask * rate;
				pts[2] = experience * bitmask * rate;
				scores[2] += experience * bitmask * rate;
			} else if (cornerPosition == 1) {
				soundPlayer.playEffect(10);
				comboCount++;
				timeLimit += clampedValue;
				pts[0] = experience * bitmask * rate;
				scores[0] += experience * bitmask * rate;
				pts[1] = -2 * experience * bitmask * rate;
				scores[1] -= 2 * experience * bitmask * rate;
				pts[2] = experience * bitmask * rate;
				scores[2] += experience * bitmask * rate;
			} else if (cornerPosition == 2) {
				soundPlayer.playEffect(10);
				comboCount++;
				timeLimit += clampedValue;
				pts[0] = experience * bitmask * rate;
				scores[0] += experience * bitmask * rate;
				pts[1] = experience * bitmask * rate;
				scores[1] += experience * bitmask * rate;
				pts[2] = -2 * experience * bitmask * rate;
				scores[2] -= 2 * experience * bitmask * rate;
			}
		}
		// Scores are floored at 0 after the changes are applied, so totals stop being zero-sum
		// once a seat would go negative.
		for (int i = 0; i < 3; i++) {
			if (scores[i] <= 0) {
				scores[i] = 0;
			}
		}
		queueTip(lead, 100, 4);
		// The player's clamped score carries into the next reset() through baseScore. The two
		// other seats always restart at 100.
		baseScore = scores[0];
		saveStats();
		stage = 12;
		menuFocus = true;
		finishTimer = 0;

	}

	/**
	 * Builds a fresh 54-card deck with codes 1..54, shuffles it, and deals 17 cards to each of the
	 * three hands. The 3 cards left stay in discardPile2 for dealToPile.
	 */
	private void newGame() {
		menuFocus = false;
		discardPile2.removeAllElements();
		for (int i = 0; i < 3; i++) {
			handCards[i].removeAllElements();
		}
		Random shuffleRandom = new Random();
		Vector deck = new Vector();
		for (int i = 0; i < 54; i++) {
			cards[i] = new Card(i + 1);
			deck.addElement(cards[i]);
		}
		int j;
		int swapIndex;
		Card card1;
		// shuffle: swap each card with one at a random position 1..53
		for (int i = 0; i < 54; i++) {
			j = i;
			// The absolute value of the remainder is 0..52, so the swap target is always in 1..53.
			swapIndex = Math.abs(shuffleRandom.nextInt() % 53) + 1;
			card1 = (Card) deck.elementAt(j);
			deck.setElementAt(deck.elementAt(swapIndex), j);
			deck.setElementAt(card1, swapIndex);
		}

		discardPile2 = deck;
		for (int i = 0; i < 3; i++) {
			Vector tempCards = new Vector();
			if (i == 0) {
				for (int m = 0; m < 17; m++) {
					tempCards.addElement(discardPile2.elementAt(0));
					card1 = (Card) discardPile2.elementAt(0);
					// A positive chain hands the lead seat the turn. Otherwise the seat holding
					// code 1 takes it.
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

		// leftIndex2 is one of the three chosen generals.
		leftIndex2 = chosenGenerals[Math.abs(random.nextInt() % 3)].index;
		// centerIndex and killTally are drawn from 0..5 and must differ from all three chosen
		// general indexes. killTally must also differ from centerIndex. So at least two of the six
		// values must be free, or these loops never end.
		centerIndex = Math.abs(random.nextInt() % 6);
		while ((centerIndex == chosenGenerals[0].index) | (centerIndex == chosenGenerals[1].index)
				| (centerIndex == chosenGenerals[2].index)) {
			centerIndex = Math.abs(random.nextInt() % 6);
		}
		killTally = Math.abs(random.nextInt() % 6);
		while ((killTally == centerIndex) | (killTally == chosenGenerals[0].index)
				| (killTally == chosenGenerals[1].index) | (killTally == chosenGenerals[2].index)) {
			killTally = Math.abs(random.nextInt() % 6);
		}
		cooldownTimer = 0;
		activeRow = 1;
		stage = 20;
		timeoutCounter = 0;
		// Per-game state is cleared here, and the stage switches to 20.
		RoundState.value = 100;
		soundPlayer.reset();
		charges[0] = 0;
		charges[1] = 0;
		charges[2] = 0;
		System.out.println("正在玩的:" + stageIndex + "可以激活的:" + activeCount);

	}

	private void drawStartMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Centres a block of three rows, each largeFont height + 1, in the space above a
		// small-font footer. The first row is then pushed down one row height. Row i is drawn at
		// firstItemY + i * (h + 2). For example, h = 20 puts rows at +0, +22 and +44.
		int firstItemY = ((screenHeight - smallFont.getHeight()) - ((largeFont.getHeight() + 1) * 3)) / 2 + largeFont.getHeight();
		g.setFont(largeFont);
		g.setColor(0);
		// The first half of the label array holds the normal labels. The second half holds the
		// highlighted versions drawn over the selected row.
		for (int i = 0; i < (continueMenuLabels.length / 2); i++) {
			g.drawString(continueMenuLabels[i], screenWidth / 2, firstItemY + i * largeFont.getHeight() + (i << 1), Graphics.HCENTER | Graphics.TOP);
		}
		// The two lines frame the selected row, coinCount, one pixel above its top and one pixel
		// above the next row. The fill and highlighted label are then drawn between them.
		g.drawLine(0, firstItemY + coinCount * largeFont.getHeight() + (coinCount << 1) - 1, screenWidth, firstItemY + coinCount * largeFont.getHeight() + (coinCount << 1) - 1);
		g.drawLine(0, firstItemY + (coinCount + 1) * largeFont.getHeight() + (coinCount + 1 << 1) - 1, screenWidth, firstItemY + (coinCount + 1) * largeFont.getHeight() + (coinCount + 1 << 1) - 1);
		g.setColor(colorBackground);
		g.fillRect(0, firstItemY + coinCount * largeFont.getHeight() + (coinCount << 1), screenWidth, largeFont.getHeight() + 1);
		g.setColor(colorCream);
		g.drawString(continueMenuLabels[coinCount + (continueMenuLabels.length / 2)], screenWidth / 2, firstItemY + coinCount * largeFont.getHeight() + (coinCount << 1), Graphics.HCENTER | Graphics.TOP);
		g.drawImage(fanImage, screenWidth - fanImage.getWidth() - (fanImage.getWidth() / 2), firstItemY + coinCount * largeFont.getHeight() + (coinCount << 1) + (largeFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	private void drawMainMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Same layout as the start menu, sized for five rows.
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

	private void drawHelpMenu(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// Same layout, sized for four rows. Shifting left by 2 multiplies by 4.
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

	private void drawDialog(Graphics g) {
		drawPanel(g, 15, screenHeight / 2 - 25, screenWidth - 30, 50);
		// dialogImage holds two frames stacked vertically. The clip shows half the image height.
		// The draw offset of choiceSel * height / 2 selects frame 0 or frame 1.
		g.setClip(0, screenHeight / 2 - dialogImage.getHeight() / 4, screenWidth, dialogImage.getHeight() / 2);
		g.drawImage(dialogImage, screenWidth / 2, screenHeight / 2 - dialogImage.getHeight() / 4 - choiceSel * dialogImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}
}
