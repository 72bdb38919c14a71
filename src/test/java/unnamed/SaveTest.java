package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SaveTest
{
    // Job 8: a first run (firstRun below, in a JVM of its own) turns sound on, buys general 4, sets
    // up a game with generals 4, 1, 3, bets 300 of the 1000 army food, and, the trial's one game
    // played, buys the full version at the next bet; the store is a file in a fresh user.home.
    // This run reads it back at start: sound, the general, the skills, the army food, and
    // "continue" resumes with the same generals, and games go on: the purchase lasts. Won stages
    // and treasures take more than a test can play, so they are written into the store here
    // before the game reads it.
    @Test
    public void progressReadBackAfterRestart() throws Exception
    {
        Play.firstRun(SaveTest.class);
        Play.start("file");
        RecordStore store = RecordStore.openRecordStore("Big2RMS2", false);
        // These are written before BACK leads the game to read the store. Record 5 as 3 opens
        // stages up to index 2, and record 13 opens treasures 0 and 1.
        write(store, 5, "3");
        write(store, 13, "110000000000");
        Play.command(Command.BACK);
        Play.game();
        Play.until(6);
        assertTrue(MidiPlayer.enabled);
        MenuEntry[] stages = (MenuEntry[]) Play.get("stages");
        assertTrue(stages[2].enabled);
        assertFalse(stages[3].enabled);
        Flag[] treasures = (Flag[]) Play.get("achievements");
        assertTrue(treasures[1].enabled);
        assertFalse(treasures[2].enabled);
        assertTrue(((Slot[]) Play.get("generals"))[4].unlocked);
        assertEquals("3 0 2 0", Play.get("bonus1") + " " + Play.get("bonus2") + " " + Play.get("bonus3") + " " + Play.get("bonus4"));
        // 1000 army food less the 300 bet of the first run.
        assertEquals(700, Play.get("armyFood"));
        Play.until(8);
        Play.press(Play.SELECT);
        while (!(Boolean) Play.get("loaded"))
            Play.frame();
        Play.press(Play.SELECT, Play.SELECT);
        Play.expect(47);
        Play.press(Play.DOWN, Play.SELECT);
        Play.until(40);
        Slot[] chosen = (Slot[]) Play.get("chosenGenerals");
        assertEquals("4 1 3", chosen[0].index + " " + chosen[1].index + " " + chosen[2].index);
        // Bets 100 this time, taken from the 700 that are left.
        Play.move("betAmount", 100, Play.LEFT);
        Play.press(Play.SELECT);
        Play.expect(20);
        // With only the trial, this next bet would ask for the full version (51), as in the first
        // run. Here the game starts.
        Play.leaveToBet();
        Play.press(Play.SELECT);
        Play.expect(20);
    }

    private static void write(RecordStore store, int id, String value) throws Exception
    {
        // Same format that Play.record reads: one UTF string per record. setRecord needs the
        // record to exist already.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(value);
        store.setRecord(id, bytes.toByteArray(), 0, bytes.size());
    }

    static void firstRun() throws Exception
    {
        Play.menu("file", Play.SELECT);
        Play.press(Play.SELECT, Play.SELECT);
        Play.move("generalIndex", 4, Play.RIGHT);
        Play.until(27);
        // Every SMS payment in this run succeeds, so both purchases below go through.
        Connection.paid = true;
        Play.press(Play.SELECT, Play.SELECT, Play.SELECT);
        Play.until(62);
        Play.press(Play.SELECT);
        Play.until(27);
        Play.pick(4, 1, 3);
        Play.move("betAmount", 300, Play.LEFT);
        Play.press(Play.SELECT);
        Play.expect(20);
        Play.leaveToBet();
        Play.press(Play.SELECT);
        // The trial's one game is played, so this bet asks for the full version (51), bought the
        // same way as the general.
        Play.expect(51);
        Play.press(Play.SELECT, Play.SELECT, Play.SELECT);
        Play.until(62);
        Play.press(Play.SELECT);
        Play.until(56);
        Play.until(40);
    }
}
