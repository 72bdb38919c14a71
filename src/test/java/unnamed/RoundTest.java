/*
 * Plays one whole round through the Play helpers: the player bids 3 and becomes landlord, then the
 * loop plays the player's turns and paints frames through the computers' turns until screen 12
 * ends the round. The hand Vectors are the canvas's own, read once through handCards, so their
 * sizes show at once what each key press took from the hand. The final checks compare the payout
 * in pts, and the saved record 3, with the bet and multiplier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class RoundTest
{
    // Job 4: a whole round with the player as landlord (bid 3). An invalid play and a play that
    // does not beat the cards to follow are refused; the player plays the lowest card when leading,
    // the least that beats when following, else passes; the computers play; the result pays the
    // winner's side and is saved.
    @Test
    public void roundPlayedByTheRules() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.setUp(0, 1, 3);
        Play.press(Play.SELECT);
        Play.until(30);
        Play.press(Play.LEFT, Play.SELECT);
        Play.expect(17);
        // Left then Select on screen 17 bids 3, so the player holds the 17 cards plus the 3 extra,
        // giving 20 17 17.
        Play.press(Play.LEFT, Play.SELECT);
        Play.until(10);
        Vector[] hands = (Vector[]) Play.get("handCards");
        assertEquals("20 17 17", hands[0].size() + " " + hands[1].size() + " " + hands[2].size());
        // The first and last cards marked together are refused: the stage stays 10 and no card
        // leaves the hand.
        mark(0);
        mark(19);
        Play.press(Play.SELECT);
        Play.expect(10);
        assertEquals(20, hands[0].size());
        Play.press(Play.DOWN);
        boolean weakRefused = false;
        while (Play.stage() != 12)
        {
            if (Play.stage() != 10)
            {
                Play.frame();
                continue;
            }
            // a computer's last play stays on the table until it passes
            Play.frame();
            // A side whose play is still on the table paints a different colour at y 145 than at y
            // 170, so the pixels match only once that computer has passed.
            assertEquals(!(Boolean) Play.get("leftPassed") + " " + !(Boolean) Play.get("rightPassed"),
                (Play.pixel(10, 145) != Play.pixel(10, 170)) + " " + (Play.pixel(220, 145) != Play.pixel(220, 170)));
            Vector hand = hands[0];
            Vector pile = (Vector) Play.get("discardPile");
            Vector play = new Vector();
            // Both computers passed, so the player leads; the hand keeps its lowest card last.
            if ((Boolean) Play.get("leftPassed") && (Boolean) Play.get("rightPassed"))
                play.addElement(hand.lastElement());
            else
            {
                // Done once: from the lowest card up, the first single that cannot beat the pile
                // is played and must be refused.
                for (int i = hand.size() - 1; i >= 0 && !weakRefused; i--)
                {
                    Vector one = new Vector();
                    one.addElement(hand.elementAt(i));
                    if (!CardUtil.canExchange(pile, one))
                    {
                        mark(i);
                        Play.press(Play.SELECT);
                        Play.expect(10);
                        assertEquals(hand.size(), hands[0].size());
                        Play.press(Play.DOWN);
                        weakRefused = true;
                    }
                }
                // An empty result marks nothing, and Select then passes.
                play = CardUtil.findBeating(pile, hand);
            }
            int size = hand.size();
            for (int i = 0; i < play.size(); i++)
                mark(hand.indexOf(play.elementAt(i)));
            Play.press(Play.SELECT);
            assertEquals(size - play.size(), hands[0].size());
            assertTrue(Play.stage() != 10);
        }
        Play.press(Play.SELECT);
        Play.expect(13);
        assertTrue(weakRefused);
        int[] pts = (int[]) Play.get("pts");
        // For example, multiplier 2 and bet 100 give 3*2*100/10 = 60: a win pays 120 to the player
        // and takes 60 from each computer.
        int rate = 3 * (Integer) Play.get("multiplier") * (Integer) Play.get("betAmount") / 10;
        if (hands[0].size() == 0)
            assertEquals(2 * rate + " " + -rate + " " + -rate, pts[0] + " " + pts[1] + " " + pts[2]);
        else
        {
            assertTrue(pts[0] <= 0);
            assertEquals(rate + " " + rate, pts[1] + " " + pts[2]);
        }
        assertEquals(String.valueOf(((int[]) Play.get("scores"))[0]), Play.record(3));
        Play.press(Play.SELECT);
        Play.expect(40);
    }

    /**
     * Presses Right until cursor is at the card, failing after 30 presses, then Up marks it.
     */
    private static void mark(int card) throws Exception
    {
        Play.move("cursor", card, Play.RIGHT);
        Play.press(Play.UP);
    }
}
