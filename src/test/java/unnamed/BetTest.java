package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BetTest
{
    // The bet stays within 100..1000 army food; a bet above what is left opens the top-up screen,
    // whose Back returns to the bet.
    @Test
    public void betLimitsAndTopUpWhenShort() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.setUp(0, 1, 3);
        // The bet starts at its top, 1000, and RIGHT does not go past it.
        assertEquals(1000, Play.get("betAmount"));
        Play.press(Play.RIGHT);
        assertEquals(1000, Play.get("betAmount"));
        for (int i = 0; i < 10; i++)
            Play.press(Play.LEFT);
        assertEquals(100, Play.get("betAmount"));
        // Nine RIGHT presses bring the bet back to 1000.
        for (int i = 0; i < 9; i++)
            Play.press(Play.RIGHT);
        // all 1000 army food go into the first game; giving it up comes back to the bet
        Play.press(Play.SELECT);
        Play.expect(20);
        Play.press(Play.BACK);
        Play.expect(22);
        Play.move("dirTag", 2, Play.DOWN);
        Play.press(Play.SELECT);
        Play.expect(48);
        Play.press(Play.SELECT);
        Play.expect(40);
        // Record 2 reads "0" once all 1000 have been bet.
        assertEquals("0", Play.record(2));
        Play.press(Play.SELECT);
        Play.expect(50);
        Play.press(Play.BACK);
        Play.expect(40);
    }
}
