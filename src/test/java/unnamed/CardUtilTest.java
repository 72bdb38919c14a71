/*
 * Checks CardUtil on hands built from ranks. It covers recognition of every pattern type and
 * rejection of bad hands, and the beating rules for same-type hands, bombs and the rocket. It also
 * covers the computer's reply, lead and hand strength. Each test builds new Card objects, so
 * contains-based removal sees distinct cards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class CardUtilTest {

    // Cards of the given ranks (3..14, 16 for the 2, 18 and 19 for the jokers), each card new.
    private static Vector cards(int... ranks) {
        int[] used = new int[20];
        Vector v = new Vector();
        for (int r : ranks) {
            // Codes allow four cards per rank, counted by used: the first 9 is 4*6+1 = 25 and the
            // second 26. The 2 maps to base 15, codes 49 to 52, and the jokers take 53 and 54.
            v.addElement(new Card(r == 18 ? 53 : r == 19 ? 54 : 4 * ((r == 16 ? 15 : r) - 3) + 1 + used[r]++));
        }
        return v;
    }

    private static String ranks(Vector v) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            s.append(((Card) v.elementAt(i)).getRank()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void eachHandIsRecognisedAndBadOnesRefused() {
        // Row t has pattern type t+1, from the single 9 (type 1) to four 9s with pairs of 3 and 4
        // (type 14).
        int[][] hands = {{9}, {9, 9}, {18, 19}, {9, 9, 9}, {9, 9, 9, 4}, {9, 9, 9, 9}, {9, 9, 9, 4, 4},
                {3, 4, 5, 6, 7, 8}, {5, 5, 6, 6, 7, 7}, {5, 5, 5, 6, 6, 6}, {5, 5, 5, 6, 6, 6, 3, 9},
                {5, 5, 5, 6, 6, 6, 3, 3, 9, 9}, {9, 9, 9, 9, 3, 4}, {9, 9, 9, 9, 3, 3, 4, 4}};
        for (int t = 0; t < hands.length; t++) {
            assertEquals("type of " + t, t + 1, CardUtil.patternType(cards(hands[t])));
            assertTrue(CardUtil.scoreHand(cards(hands[t])) > 0);
        }
        // Each row breaks a different rule, for example a straight reaching the 2, a four-card
        // straight, or triples of ace and 2, which are not adjacent ranks.
        int[][] bad = {{}, {3, 4}, {10, 11, 12, 13, 14, 16}, {14, 14, 16, 16, 3, 3}, {3, 4, 5, 6},
                {9, 9, 9, 3, 4}, {5, 5, 6, 6}, {5, 5, 5, 6, 6, 6, 3}, {9, 9, 9, 9, 3, 4, 5}, {16, 16, 16, 14, 14, 14}};
        for (int i = 0; i < bad.length; i++) {
            assertEquals("bad " + i, 0, CardUtil.patternType(cards(bad[i])));
            assertEquals(0, CardUtil.scoreHand(cards(bad[i])));
        }
    }

    @Test
    public void aHandBeatsOnlyTheSameKindAndLengthOfLowerRank() {
        assertTrue(CardUtil.canBeat(cards(7, 7), cards(8, 8)));
        assertFalse(CardUtil.canBeat(cards(8, 8), cards(7, 7)));
        assertFalse(CardUtil.canBeat(cards(8, 8), cards(8, 8)));
        assertTrue(CardUtil.canBeat(cards(14), cards(16)));
        assertTrue(CardUtil.canBeat(cards(16), cards(18)));
        assertFalse(CardUtil.canBeat(cards(7), cards(8, 8)));
        assertFalse(CardUtil.canBeat(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8, 9)));
        assertTrue(CardUtil.canExchange(cards(5, 5, 5, 14), cards(6, 6, 6, 3)));
        assertFalse(CardUtil.canExchange(cards(5, 5, 5, 14), cards(6, 6, 6, 3, 3)));
        assertFalse(CardUtil.canExchange(cards(5, 5), cards(6, 7)));
    }

    @Test
    public void bombBeatsAllButAHigherBombAndTheRocketBeatsAll() {
        Vector bomb = cards(5, 5, 5, 5), rocket = cards(18, 19);
        assertTrue(CardUtil.isBomb(bomb) && !CardUtil.isRocket(bomb));
        assertTrue(CardUtil.isRocket(rocket) && !CardUtil.isBomb(rocket) && !CardUtil.isRocket(cards(16, 16)));
        assertTrue(CardUtil.canBeat(cards(10, 11, 12, 13, 14), bomb) && !CardUtil.isBomb(cards(10, 11, 12, 13, 14)));
        // The pile here is four 2s with two singles, type 13 scored 16, so the 5-bomb's score of
        // 105 wins.
        assertTrue(CardUtil.canBeat(cards(16, 16, 16, 16, 3, 4), bomb));
        assertTrue(CardUtil.canBeat(bomb, cards(6, 6, 6, 6)));
        assertFalse(CardUtil.canBeat(bomb, cards(4, 4, 4, 4)));
        assertTrue(CardUtil.canBeat(cards(16, 16, 16, 16), rocket));
        assertFalse(CardUtil.canBeat(rocket, cards(16, 16, 16, 16)));
        // A bomb pile skips the run search, and the first bomb above rank 5 is the 6s.
        assertEquals("6 6 6 6", ranks(CardUtil.findBeating(bomb, cards(4, 4, 4, 4, 6, 6, 6, 6))));
        assertEquals(0, CardUtil.findBeating(rocket, cards(16, 16, 16, 16)).size());
    }

    @Test
    public void computerAnswersWithTheLowestPlayThatKeepsItsGroups() {
        Vector hand = cards(3, 7, 7, 9, 13, 13, 13, 13);
        assertEquals("9", ranks(CardUtil.findBeating(cards(5), hand)));
        assertEquals("7 7", ranks(CardUtil.findBeating(cards(4, 4), hand)));
        // No pair above 10 exists, whole or taken from a larger group, because the four 13s are
        // never split; so the bomb is played.
        assertEquals("13 13 13 13", ranks(CardUtil.findBeating(cards(10, 10), hand)));
        assertEquals("4 5 6 7 8", ranks(CardUtil.findBeating(cards(3, 4, 5, 6, 7), cards(8, 4, 5, 6, 7, 4))));
        // the lead: the lowest group, or the whole hand when it is one play
        assertEquals("3", ranks(CardUtil.pickCards(hand, 0)));
        // Mode 7 keys: the single 3 is 2000+60-1 = 2059, the pair of 7s 140-2 = 138 and the bomb
        // 1000+260-4 = 1256, so the pair leads. Mode 0 scores the 3 at 59.
        assertEquals("7 7", ranks(CardUtil.pickCards(hand, 7)));
        assertEquals(6, CardUtil.pickCards(cards(9, 9, 9, 9, 3, 4), 0).size());
        // The first hand makes three groups, power 2, less 8 for four cards of rank 16 or more,
        // clamped to -1. The second is eight singles, power 7.
        assertTrue(CardUtil.handPower(cards(18, 19, 16, 16, 14, 14, 14, 3)) < CardUtil.handPower(cards(3, 5, 7, 9, 11, 13, 4, 8)));
        assertEquals("3 9 13 13 13 13", ranks(CardUtil.removeCards(CardUtil.findBeating(cards(4, 4), hand), hand)));
        assertEquals(8, hand.size());
    }

    @Test
    public void computerPassesWhenNothingBeatsThePile() {
        Vector hand = cards(3, 3, 14, 16, 18, 5, 6, 7, 8, 9);
        assertEquals(0, CardUtil.findBeating(cards(13, 13), hand).size());
        assertEquals(0, CardUtil.findBeating(cards(19), hand).size());
        assertEquals(0, CardUtil.findBeating(cards(6, 7, 8, 9, 10), hand).size());
        // A bomb pile, with no bomb in hand and only one joker, leaves nothing to play.
        assertEquals(0, CardUtil.findBeating(cards(4, 4, 4, 4), hand).size());
    }
}
