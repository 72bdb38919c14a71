package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class LoginRestartTest
{
    // Job 10 after a restart: a first run (firstRun below, in a JVM of its own, on a file store)
    // logs in; at the next start the form shows that account, and OK goes to the game.
    @Test
    public void savedAccountShownAfterRestart() throws Exception
    {
        // The first run writes the file store into a fresh user.home and points this JVM at it, so
        // the start below reads that store as a restart.
        Play.firstRun(LoginRestartTest.class);
        Play.start("file");
        assertEquals("tester@mail.example secret99", ((TextField) Play.login.get(0)).getString() + " " + ((TextField) Play.login.get(1)).getString());
        Play.command(Command.OK);
        Play.game();
        Play.until(8);
    }

    /**
     * This is called by reflection from Play.main in the child JVM, so the server it starts lives
     * only there.
     */
    static void firstRun() throws Exception
    {
        LoginTest.startServer();
        Play.start("file");
        assertEquals("\u6b22\u8fce\u60a8, Tester!\n\u60a8\u73b0\u67095\u79ef\u5206\u3002", LoginTest.login("tester@mail.example", "secret99"));
    }
}
