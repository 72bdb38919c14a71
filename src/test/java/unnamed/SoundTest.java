package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SoundTest
{
    // Job 9: "no" to the sound question saves sound off; in sound options each left/right turns it
    // the other way and saves it (record 4).
    @Test
    public void soundOnAndOffSaved() throws Exception
    {
        Play.menu("memory", Play.BACK);
        // BACK answered the sound question with no, so record 4 is saved as 0.
        assertEquals("0", Play.record(4));
        assertEquals(false, MidiPlayer.enabled);
        Play.move("mainMenuIndex", 2, Play.DOWN);
        Play.press(Play.SELECT);
        Play.expect(23);
        Play.press(Play.RIGHT);
        // One RIGHT's result is read back, and the second RIGHT must turn it the other way.
        String first = Play.record(4);
        assertEquals(first.equals("1"), MidiPlayer.enabled);
        Play.press(Play.RIGHT);
        assertNotEquals(first, Play.record(4));
        assertEquals(!first.equals("1"), MidiPlayer.enabled);
        Play.press(Play.SELECT);
        Play.expect(9);
    }
}
