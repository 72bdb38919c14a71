package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

// Buying a locked general. The second test goes on from the screen the first one leaves (the
// general's purchase screen), so they run in name order in one JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentTest
{
    // Job 6: with no SMS link the payment waits, then shows the failed result and leaves the
    // general locked.
    @Test
    public void a_paymentWithoutSmsLinkFails() throws Exception
    {
        Play.menu("memory", Play.SELECT);
        Play.press(Play.SELECT, Play.SELECT);
        // General 4 is locked at the start, so SELECT on it opens its purchase (29).
        Play.move("generalIndex", 4, Play.RIGHT);
        Play.until(27);
        Play.press(Play.SELECT);
        Play.expect(29);
        Play.press(Play.SELECT);
        Play.expect(62);
        Play.press(Play.SELECT);
        Play.expect(63);
        // Without an SMS link, the wait screen (63) falls back to the result screen by itself.
        Play.until(62);
        // The state stays MODE_TRIPLE after a failed payment. The next test expects MODE_QUAD once
        // paid.
        assertEquals(BundledMIDlet.MODE_TRIPLE, BundledMIDlet.getState());
        assertFalse(((Slot[]) Play.get("generals"))[4].unlocked);
        // All seven flags in record 12 are still 0.
        assertEquals("0000000", Play.record(12));
        Play.press(Play.BACK);
        Play.expect(29);
    }

    // Paid: the general costs two texts; once both are sent the general is unlocked and saved.
    @Test
    public void b_paidPaymentUnlocksTheGeneral() throws Exception
    {
        // Every later SMS send succeeds. This stays set for the rest of this JVM.
        Connection.paid = true;
        Play.press(Play.SELECT, Play.SELECT);
        Play.until(62);
        assertEquals("1", Play.record(16));
        Play.press(Play.SELECT);
        Play.until(53);
        Play.until(27);
        assertEquals(BundledMIDlet.MODE_QUAD, BundledMIDlet.getState());
        assertTrue(((Slot[]) Play.get("generals"))[4].unlocked);
        assertEquals("1000000", Play.record(12));
        // One send per text, both to the same number with the same body.
        assertEquals("[sms://10664321 SERVICE_CODE902910, sms://10664321 SERVICE_CODE902910]", Connection.sent.toString());
    }
}
