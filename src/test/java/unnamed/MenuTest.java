package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    // Job 2: every screen of the main menu and back; start new / continue once a game is set up;
    // the confirmation before giving up a game; exit from the main menu.
    @Test
    public void menusOpenAndReturn() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.press(Play.DOWN, Play.SELECT);
        Play.expect(46);
        // the keys move through the treasures shown, Left wraps to the last; its bubble ends with the
        // screen (the game below paints tips) and the continue screen draws its own choice
        Play.press(Play.LEFT);
        // Index 11 is the last treasure, reached by one Left from the first.
        assertEquals(11, Play.get("cardSel"));
        for (int i = 0; i < 15; i++)
            Play.frame();
        Play.press(Play.BACK, Play.DOWN, Play.SELECT);
        Play.expect(23);
        Play.press(Play.SELECT, Play.DOWN, Play.SELECT);
        Play.expect(24);
        // Screens 41 to 43 open from successive items of screen 24, and each Back returns to 24.
        for (int help = 41; help <= 43; help++)
        {
            Play.press(Play.SELECT);
            Play.expect(help);
            Play.press(Play.BACK, Play.DOWN);
            Play.expect(24);
        }
        Play.press(Play.BACK, Play.DOWN);
        Play.expect(9);
        // Start new / continue (47) are only offered once a game is set up.
        Play.setUp(0, 1, 3);
        Play.press(Play.BACK);
        Play.until(9);
        Play.press(Play.SELECT);
        Play.expect(47);
        Play.press(Play.DOWN, Play.SELECT);
        Play.until(40);
        Play.press(Play.SELECT);
        Play.expect(20);
        Play.press(Play.BACK);
        Play.expect(22);
        // dirTag 2 is the game menu's third item, as in Play.leaveToBet.
        Play.move("dirTag", 2, Play.DOWN);
        Play.press(Play.SELECT);
        Play.expect(48);
        Play.press(Play.BACK);
        Play.expect(20);
        Play.press(Play.BACK, Play.SELECT);
        Play.expect(48);
        Play.press(Play.SELECT);
        Play.expect(40);
        Play.press(Play.BACK);
        Play.until(9);
        // Back on the main menu: "please wait" (15) for one frame, then 16 ends the MIDlet
        Play.press(Play.BACK);
        Play.expect(16);
        Play.frame();
        // After the exit frame, CardGame is no longer the current MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof CardGame);
    }
}
