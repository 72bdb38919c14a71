package unnamed;

import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class StartTest
{
    // Job 1: the emulator starts CardGame; past the SDK's login come the front page, the sound
    // question and the main menu.
    @Test
    public void startShowsFrontPageSoundQuestionAndMainMenu() throws Exception
    {
        Play.start("memory");
        Play.command(Command.BACK);
        Play.game();
        Play.until(6);
        Play.until(8);
        // 7 after the answer: the front page, which waits for its images before a key counts
        Play.press(Play.SELECT);
        Play.expect(7);
        // A second press before loading ends still leaves 7; presses count only once the images
        // are in.
        Play.press(Play.SELECT);
        Play.expect(7);
        // Without these frames the next press would be dropped too, and 9 would never come.
        while (!(Boolean) Play.get("loaded"))
            Play.frame();
        Play.press(Play.SELECT);
        Play.expect(9);
        assertNotNull(Play.get("fanImage"));
        assertNotNull(Play.get("iconContinue"));
    }
}
