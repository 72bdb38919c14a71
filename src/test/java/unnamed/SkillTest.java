package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class SkillTest
{
    // Job 5: generals 0, 1 and 3 bring one use each of 洞察, 乾坤 and 换日, none of 强夺. Each
    // use goes through its screen and takes one off its saved count; 强夺 at zero offers a purchase.
    @Test
    public void skillsUsedFromTheirScreensCountDown() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.setUp(0, 1, 3);
        Play.press(Play.SELECT);
        Play.until(30);
        // 乾坤: swap hands with the player before
        Vector[] hands = (Vector[]) Play.get("handCards");
        // After 乾坤, the player before's Vector itself becomes hands[0].
        Vector before = hands[1];
        Play.press(Play.SELECT);
        Play.expect(17);
        assertSame(before, hands[0]);
        // One use each, so the saved count drops to 0.
        assertEquals("0", Play.record(20));
        // bid 3: the player is the landlord and plays first
        Play.press(Play.LEFT, Play.SELECT);
        Play.until(10);
        // 换日: give one card, take one of a computer's
        Play.press(Play.STAR);
        Play.expect(49);
        // On screen 49, skillIndex 0 is 换日, 3 is 洞察 and 2 is 强夺.
        Play.move("skillIndex", 0, Play.LEFT);
        Play.press(Play.SELECT);
        Play.expect(33);
        Play.press(Play.SELECT);
        Play.expect(31);
        // One card is given away, leaving 19 of the landlord's 20.
        assertEquals(19, hands[0].size());
        // Cards whose code is above 52 are skipped, so the card taken has a code of 52 or below.
        while (((Card) hands[1].elementAt((Integer) Play.get("leftIndex"))).code > 52)
            Play.press(Play.RIGHT);
        Play.press(Play.SELECT);
        Play.expect(10);
        assertEquals(20, hands[0].size());
        assertEquals("0", Play.record(22));
        // 洞察: see the computers' cards
        Play.press(Play.STAR);
        Play.move("skillIndex", 3, Play.RIGHT);
        Play.press(Play.SELECT);
        Play.expect(32);
        assertEquals("0", Play.record(23));
        Play.press(Play.BACK);
        Play.expect(10);
        // 强夺 has no use left: the purchase prompt, whose Back returns to the skills
        Play.press(Play.STAR);
        Play.move("skillIndex", 2, Play.RIGHT);
        Play.press(Play.SELECT);
        Play.expect(61);
        // SELECT on the prompt (61) opens 59, whose Back returns to the skills (49).
        Play.press(Play.SELECT);
        Play.expect(59);
        Play.press(Play.BACK);
        Play.expect(49);
        Play.press(Play.BACK);
        Play.expect(10);
    }
}
