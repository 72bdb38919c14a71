package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Job 10: the SDK's login form, against its server's stand-in on a local port reached as the HTTP
// proxy. The form stays up through the first test, so the tests run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest
{
    /**
     * Holds the alert the last login call returned. The next call waits for a different one, so an
     * old alert is never read as the new answer.
     */
    private static Displayable shown;

    @BeforeClass
    public static void startServerAndGame() throws Exception
    {
        startServer();
        Play.start("memory");
    }

    static void startServer() throws Exception
    {
        // Port 0 asks for any free port. The socket is closed again so that SdkServer can bind the
        // same number.
        ServerSocket free = new ServerSocket(0);
        String port = String.valueOf(free.getLocalPort());
        free.close();
        server.SdkServer.main(new String[] { port, "stubs/server/users.txt" });
        // All HTTP then goes to this local port, so the server gets the SDK's requests whatever
        // host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    // LoginForm's checks: an empty or malformed e-mail, or an empty password, gets the alert and
    // nothing is sent.
    @Test
    public void a_formRefusesEmptyOrMalformedEntries() throws Exception
    {
        String retry = "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u548c\u5bc6\u7801";
        assertEquals(retry, login("", "PASSWORD"));
        assertEquals(retry, login("player.mail.example", "PASSWORD"));
        assertEquals(retry, login("player@mailexample", "PASSWORD"));
        assertEquals(retry, login("player@mail.example", " "));
        // None of the refused entries may have reached the game canvas.
        assertFalse(Play.display.getCurrent() instanceof GameCanvas);
    }

    // The server's answers: unknown user, wrong password, then welcome, the SDK's record saved and
    // the game. The password holds & and +, the name is in Chinese.
    @Test
    public void b_serverAnswersThenTheGame() throws Exception
    {
        assertEquals("\u7528\u6237\u4e0d\u5b58\u5728", login("nobody@mail.example", "PASSWORD"));
        assertEquals("\u5bc6\u7801\u9519\u8bef", login("player@mail.example", "secret99"));
        assertEquals("\u6b22\u8fce\u60a8, \u9648\u660e!\n\u60a8\u73b0\u670930\u79ef\u5206\u3002", login("chen@mail.example", "tom&jerry+1"));
        // Record 24 holds the SDK's account as three UTF strings: the name, the e-mail, then the
        // password.
        DataInputStream sdk = new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("Big2RMS2", false).getRecord(24)));
        assertEquals("\u9648\u660e chen@mail.example tom&jerry+1", sdk.readUTF() + " " + sdk.readUTF() + " " + sdk.readUTF());
        // shown is the welcome alert here, and its OK leads on to the game.
        Play.command(shown, Command.OK);
        Play.game();
        Play.until(8);
    }

    // Fills in the form, gives it OK and returns the text of the alert that follows.
    static String login(String email, String password) throws Exception
    {
        ((TextField) Play.login.get(0)).setString(email);
        ((TextField) Play.login.get(1)).setString(password);
        Play.command(Command.OK);
        // Waits up to 200 x 50 ms = 10 s. The same Alert as last time does not count as an answer.
        // If no alert comes, the cast below fails.
        for (int i = 0; i < 200 && (Play.display.getCurrent() == shown || !(Play.display.getCurrent() instanceof Alert)); i++)
            Thread.sleep(50);
        shown = Play.display.getCurrent();
        return ((Alert) shown).getString();
    }
}
