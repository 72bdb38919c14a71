package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.sms.Connection;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

public class TrialTest
{
    // Job 7: the trial allows one game. A first run (firstRun below, in a JVM of its own, on a
    // file store) plays it; its next bet shows "trial ended" and its purchase screen. After a
    // restart, the main menu's start shows "trial ended" too, until the full version is bought:
    // then the SDK's record (24) says bought and games start again.
    @Test
    public void oneGameThenTrialEndedUntilBought() throws Exception
    {
        Play.firstRun(TrialTest.class);
        Play.menu("file", Play.SELECT);
        Play.press(Play.SELECT);
        Play.expect(51);
        Play.press(Play.SELECT, Play.SELECT);
        Play.expect(62);
        // Set only now, so 62 is first reached while still in trial and only the press below buys.
        Connection.paid = true;
        Play.press(Play.SELECT);
        Play.until(62);
        Play.press(Play.SELECT);
        Play.until(56);
        Play.until(9);
        // Bought now: false here, where firstRun found it true before its one game.
        assertFalse(BundledMIDlet.isSupported(0));
        // Read from the store the SDK was handed: MicroEmulator's file store gives each open its
        // own copy of the file, and the game's copy writes last.
        Field handed = CardGame.class.getDeclaredField("store");
        handed.setAccessible(true);
        RecordStore store = ((SaveStore) handed.get(MIDletBridge.getCurrentMIDlet())).getStore();
        DataInputStream sdk = new DataInputStream(new ByteArrayInputStream(store.getRecord(24)));
        // The first three strings are skipped; the fourth must read "1" and the fifth "0".
        for (int i = 0; i < 3; i++)
            sdk.readUTF();
        assertEquals("1 0", sdk.readUTF() + " " + sdk.readUTF());
        Play.press(Play.SELECT);
        Play.expect(47);
        Play.press(Play.DOWN, Play.SELECT);
        Play.until(40);
        Play.press(Play.SELECT);
        Play.expect(20);
    }

    static void firstRun() throws Exception
    {
        Play.menu("file", Play.SELECT);
        // Still in trial here; the check after buying expects false.
        assertTrue(BundledMIDlet.isSupported(0));
        Play.setUp(0, 1, 3);
        Play.move("betAmount", 100, Play.LEFT);
        Play.press(Play.SELECT);
        Play.expect(20);
        Play.leaveToBet();
        Play.press(Play.SELECT);
        Play.expect(51);
        Play.press(Play.SELECT);
        Play.expect(52);
        Play.press(Play.BACK);
        Play.expect(40);
    }
}
