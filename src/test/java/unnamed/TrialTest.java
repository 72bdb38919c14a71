package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

public class TrialTest
{
    // Job 7: the trial allows one game; the next, from the bet or from the main menu, shows "trial
    // ended" and its purchase screen, until the full version is bought: then the SDK's record
    // (24) says bought and games start again.
    @Test
    public void oneGameThenTrialEndedUntilBought() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        assertTrue(BundledMIDlet.isSupported(0));
        Play.setUp(0, 1, 3);
        Play.move("clampedValue", 100, Play.LEFT);
        Play.press(Play.SELECT);
        Play.expect(20);
        Play.press(Play.BACK);
        Play.move("dirTag", 2, Play.DOWN);
        Play.press(Play.SELECT, Play.SELECT);
        Play.expect(40);
        Play.press(Play.SELECT);
        Play.expect(51);
        Play.press(Play.SELECT);
        Play.expect(52);
        Play.press(Play.BACK);
        Play.expect(40);
        Play.press(Play.BACK);
        Play.until(9);
        Play.press(Play.SELECT);
        Play.expect(51);
        Play.press(Play.SELECT, Play.SELECT);
        Play.expect(62);
        Connection.paid = true;
        Play.press(Play.SELECT);
        Play.until(62);
        Play.press(Play.SELECT);
        Play.until(56);
        Play.until(9);
        assertFalse(BundledMIDlet.isSupported(0));
        DataInputStream sdk = new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("Big2RMS2", false).getRecord(24)));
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
}
