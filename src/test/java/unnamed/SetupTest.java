package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SetupTest
{
    // Job 3: a locked stage cannot be chosen, the first can; three generals are chosen (a locked
    // one offers its purchase instead); the bet is taken from the army food when the game starts.
    // All of it is saved for "continue".
    @Test
    public void stageGeneralsAndBetStartAGame() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.press(Play.SELECT);
        Play.expect(39);
        // The second stage is locked, so SELECT leaves screen 39 up.
        Play.press(Play.RIGHT, Play.SELECT);
        Play.expect(39);
        Play.press(Play.LEFT, Play.SELECT);
        Play.expect(27);
        // General 4 is locked, so SELECT offers its purchase (29) and Back returns.
        Play.move("generalIndex", 4, Play.LEFT);
        Play.until(27);
        Play.press(Play.SELECT);
        Play.expect(29);
        Play.press(Play.BACK);
        Play.expect(27);
        for (int g = 1; g <= 3; g++)
        {
            Play.move("generalIndex", g, Play.RIGHT);
            Play.until(27);
            Play.press(Play.SELECT);
            Play.until(27);
        }
        Play.until(40);
        Play.frame();
        // the bet screen draws its score, army food and bet bars on the panel
        assertTrue(Play.pixel(83, 122) != Play.pixel(83, 145));
        // records 6-10: a game to continue, its generals and stage; 20-23: the skills they bring
        assertEquals("1 1 2 3 0", Play.record(6) + " " + Play.record(7) + " " + Play.record(8) + " " + Play.record(9) + " " + Play.record(10));
        assertEquals("1 1 1 0", Play.record(20) + " " + Play.record(21) + " " + Play.record(22) + " " + Play.record(23));
        Play.press(Play.LEFT, Play.SELECT);
        Play.expect(20);
        // Record 2 is checked only once the game has started and a frame has been painted.
        Play.frame();
        assertEquals("100", Play.record(2));
    }
}
