package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs CardGame under MicroEmulator's Headless in this JVM, as a player runs it. The MIDlet starts
 * once per JVM (CardGame.started and GameCanvas's statics), so each test class runs in a JVM of
 * its own (surefire reuseForks=false). Once the canvas is up, its repaint thread is stopped and
 * every frame is painted here, between key presses, so a run does not depend on timing.
 */
final class Play
{
    /**
     * These values go straight to GameCanvas.keyPressed. The negative ones are device key codes,
     * and STAR is the character code of '*'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -6, BACK = -7, STAR = '*';
    static Display display;
    static GameCanvas canvas;
    static Form login;
    /**
     * The 240 x 320 image every frame is painted into. pixel() reads it.
     */
    private static Image shown;
    private static Graphics screen;

    /**
     * Runs test's static firstRun() in a JVM of its own (main below) on a file store in a fresh
     * user.home, then points this JVM at that home, so that the next start here is a restart.
     */
    static void firstRun(Class<?> test) throws Exception
    {
        // A fresh home for each run, so no store from an earlier run is found.
        File home = Files.createTempDirectory("cardgame").toFile();
        String java = System.getProperty("java.home") + "/bin/java";
        Process first = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
            Play.class.getName(), test.getName()).inheritIO().start();
        // The child gets 60 s. A timeout or a nonzero exit fails the calling test.
        if (!first.waitFor(60, TimeUnit.SECONDS) || first.exitValue() != 0)
            throw new AssertionError("the first run of " + test.getSimpleName() + " failed");
        // This is set only after the child has ended, so the next store opened here is the one the
        // child wrote.
        System.setProperty("user.home", home.getPath());
    }

    // The first run; its exit code tells the test how it went
    public static void main(String[] args)
    {
        try
        {
            // firstRun is a package-private static method, hence getDeclaredMethod and
            // setAccessible.
            Method run = Class.forName(args[0]).getDeclaredMethod("firstRun");
            run.setAccessible(true);
            run.invoke(null);
            // Exits outright, whatever threads the emulator and server left running.
            System.exit(0);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /** Starts the game with the given record store kind and waits for the SDK's login form. */
    static Form start(String rms) throws Exception
    {
        if (MIDletBridge.getCurrentMIDlet() instanceof CardGame)
            throw new AssertionError("CardGame already ran in this JVM: one JVM per test class (surefire reuseForks=false)");
        // The system class loader loads the MIDlet, so the statics the tests read and set
        // (MidiPlayer.enabled, Connection.paid) are the game's own.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "unnamed.CardGame" });
        display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        login = (Form) waitFor(Form.class);
        // Its first paint done before a test types: MicroEmulator's paint queue is not safe for a
        // repaint from another thread while it paints
        Thread.sleep(300);
        return login;
    }

    /**
     * Polls up to 200 x 50 ms = 10 s for the current screen to be of the given type, and fails if
     * it is not.
     */
    static Displayable waitFor(Class<?> type) throws InterruptedException
    {
        for (int i = 0; i < 200 && !type.isInstance(display.getCurrent()); i++)
            Thread.sleep(50);
        if (!type.isInstance(display.getCurrent()))
            throw new AssertionError("showing " + display.getCurrent() + ", not a " + type.getSimpleName());
        return display.getCurrent();
    }

    /** Gives the login form the command of the given type (Command.OK or Command.BACK). */
    static void command(int type) throws Exception
    {
        command(login, type);
    }

    /** Gives the screen the command of the given type, as its soft key would. */
    static void command(Displayable shown, int type) throws Exception
    {
        // The screen's commands and listener are reached by reflection. Every command of the given
        // type is sent, in the screen's order. If there is none, nothing happens.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(shown))
            if (((Command) c).getCommandType() == type)
                ((CommandListener) listener.invoke(shown)).commandAction((Command) c, shown);
    }

    /** Waits for the canvas and takes over its painting. */
    static void game() throws Exception
    {
        canvas = (GameCanvas) waitFor(GameCanvas.class);
        shown = Image.createImage(240, 320);
        screen = shown.getGraphics();
        // The canvas's own thread is interrupted and joined. After that, only frame() moves the
        // game on.
        Thread timer = (Thread) get("gameThread");
        timer.interrupt();
        timer.join(2000);
        Thread.sleep(300);
    }

    /** Starts the game, skips the login and answers the sound question; ends at the main menu. */
    static void menu(String rms, int soundAnswer) throws Exception
    {
        start(rms);
        // BACK on the login form skips the login.
        command(Command.BACK);
        game();
        until(8);
        press(soundAnswer);
        until(7);
        while (!(Boolean) get("loaded"))
            frame();
        press(SELECT);
        expect(9);
    }

    /** From the main menu: the first stage, then the generals given by index; ends at the bet. */
    static void setUp(int... generals) throws Exception
    {
        press(SELECT);
        expect(39);
        press(SELECT);
        expect(27);
        pick(generals);
    }

    /** On the generals screen: chooses the generals given by index; ends at the bet. */
    static void pick(int... generals) throws Exception
    {
        for (int g : generals)
        {
            // Each RIGHT moves the cursor one step. The screen must be back at 27 before the next
            // key.
            while ((Integer) get("generalIndex") != g)
            {
                press(RIGHT);
                until(27);
            }
            press(SELECT);
            until(27);
        }
        // After the last pick, the screen goes on to the bet (40) by itself.
        until(40);
    }

    /** From a game: its menu's third item, then confirming, leaves it for the bet. */
    static void leaveToBet() throws Exception
    {
        press(BACK);
        move("dirTag", 2, DOWN);
        press(SELECT, SELECT);
        expect(40);
    }

    /** Presses key until the named field holds value. */
    static void move(String field, int value, int key) throws Exception
    {
        // Tries at most 30 presses. The field is compared with equals on the boxed value, so a
        // field of another type never matches.
        for (int i = 0; i < 30 && !get(field).equals(value); i++)
            press(key);
        if (!get(field).equals(value))
            throw new AssertionError(field + " stays " + get(field));
    }

    /**
     * Reads a private field of the canvas by name. An unknown name throws NoSuchFieldException.
     */
    static Object get(String name) throws Exception
    {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static int stage() throws Exception
    {
        return (Integer) get("stage");
    }

    static void frame()
    {
        // With the canvas thread stopped, the game advances only when it is painted here.
        canvas.paint(screen);
    }

    /** The colour of one pixel of the last frame painted. */
    static int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        // Returns the ARGB value of the pixel in the last frame painted.
        shown.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** Paints frames until the screen is stage, failing if it does not come within 3000 frames. */
    static void until(int stage) throws Exception
    {
        // Paints at most 3000 frames, then expect reports the screen actually reached.
        for (int i = 0; i < 3000 && stage() != stage; i++)
            frame();
        expect(stage);
    }

    static void expect(int stage) throws Exception
    {
        if (stage() != stage)
            throw new AssertionError("expected screen " + stage + " but it is " + stage());
    }

    /** Each key is pressed and one frame painted after it. */
    static void press(int... keys)
    {
        for (int k : keys)
        {
            // The key is handled on this thread, and one frame is painted so it takes effect
            // before the next key.
            canvas.keyPressed(k);
            frame();
        }
    }

    /** The text of one record of the game's store, as SaveStore writes it. */
    static String record(int id) throws Exception
    {
        // The store is opened without being created, so it must already exist. Only the record's
        // first UTF string is read.
        RecordStore rs = RecordStore.openRecordStore("Big2RMS2", false);
        return new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))).readUTF();
    }
}
