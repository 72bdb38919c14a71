/*
 * Abstract MIDlet base that keeps a calculator, builds one Controller on the first initialize
 * call, and offers static helpers to configure and send an SMS payment. initialize checks its
 * arguments, fetches the Display once, stores a channel and game id in SessionData, and then
 * builds the Controller. shutdown and reset drop that Controller, so the next initialize builds a
 * new one. The static payment helpers check Controller.supports(131064) before doing any work, and
 * route failures through rethrow so checked exceptions such as SdkException reach callers without
 * being declared.
 */
package com.cybevan.hotdogbundled.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import com.cybevan.hotdogbundled.exception.SdkException;

public abstract class BundledMIDlet extends MIDlet
{
    public static byte MODE_SINGLE = 0;
    public static byte MODE_DOUBLE = 1;
    public static byte MODE_TRIPLE = 2;
    public static byte MODE_QUAD = 3;
    private Display display;
    private Controller controller;
    /**
     * Set to 14 by initialize. It reaches the Controller only when Controller.modeEnabled is true;
     * otherwise the Controller gets -1.
     */
    private short mode;
    /**
     * Gates log(); it starts true and nothing in this class changes it.
     */
    private static boolean logEnabled = true;
    /**
     * Static copy of the calculator from the last initialize call, returned by getCalculator(). It
     * is assigned before the null check, so a call with a null calculator still overwrites it with
     * null and then throws.
     */
    private static Calculator calculator_ = null;
    private boolean ready = true;

    public abstract void onRestart();

    public abstract void destroyApp(boolean unconditional);

    /**
     * Drops the controller reference before calling the subclass's destroyApp, so a later
     * initialize would build a new Controller.
     */
    final void shutdown(boolean unconditional)
    {
        controller = null;
        destroyApp(unconditional);
    }

    /**
     * Clears the controller and asks for garbage collection before calling onRestart, so the next
     * initialize creates a new Controller instead of reusing the old one.
     */
    final void reset()
    {
        controller = null;
        System.gc();
        onRestart();
    }

    /**
     * Wires the MIDlet to its Controller, passing on the record store, the calculator and
     * busMinPhase. When busMinPhase is below 1 or the calculator is null, it throws SdkException
     * through rethrow, undeclared.
     */
    public final void initialize(RecordStore paramProfile, Calculator paramCalculator, String id, int busMinPhase, int minBusFactor, byte minBus, int maxBusValue, short maxBusReducedValue){
        boolean loginEnabled = true;
        int channelId = 5148;
        int maxBusFactor = 2;
        // Fixed screen size handed to the controller
        int screenSize = 512;

        try{
            // This static flag later picks the Controller's mode: true hands it mode 14, false
            // hands it -1. Here it always takes the local value true.
            Controller.modeEnabled = loginEnabled;
            mode = 14;

            // 1. Do all the sanity checks (premature validation)
            calculator_ = paramCalculator;
            // The checks run in order, so only the first failure is reported. With screenSize
            // fixed at 512, the range test 0 < size < 4096 passes.
            if (busMinPhase < 1)
            {
                throw new SdkException("Record Store ID should greater or equal to 1");
            }
            else if (paramCalculator == null)
            {
                throw new SdkException("Invalid calculator");
            }
            else if (screenSize <= 0 || screenSize >= 4096)
            {
                throw new SdkException("invalid screensize parameter");
            }
        

            // 2. Retrieve the display object if necessary
            if (display == null)
                display = Display.getDisplay(this);
        
            // 3. If controller is null, create it
            if (controller == null)
            {
                // Turns the channel into its decimal string, for example 5148 becomes "5148".
                // SessionData is written only when no controller exists yet, so a repeat
                // initialize call with another id keeps the earlier game id.
                SessionData.setChannel((new StringBuffer()).append(channelId).append("").toString());
                SessionData.setGameId(id);
                // Start the respective controller
                if (Controller.modeEnabled == false)
                    controller = new Controller(this, paramCalculator, display, paramProfile, busMinPhase, (byte) maxBusFactor, screenSize, (short) -1);
                else
                    controller = new Controller(this, paramCalculator, display, paramProfile, busMinPhase, (byte) maxBusFactor, screenSize, mode);
            }
        }
        catch (Throwable throwable)
        {
            // Every failure leaves through rethrow with its type unchanged, so callers see the
            // original exception and not a wrapper.
            throw rethrow(throwable);
        }
    }

    static void log(String text)
    {
        if (logEnabled)
            System.out.println(text);
    }

    /**
     * The result does not depend on sid; it is whatever Stage.hasFlag(0) returns.
     */
    public static boolean isSupported(int sid)
    {
        return Stage.hasFlag(0);
    }

    static Calculator getCalculator()
    {
        return calculator_;
    }

    /**
     * When Controller.supports(131064) holds, marks the Stage and the stored user record inactive,
     * sets the record status to 1 and saves it. Otherwise it does nothing.
     */
    public static void activate(boolean showSettings){
        if (Controller.supports(131064))
        {
            Stage.setActive(false);
            Controller.getUserRecord().setActive(false);
            Controller.getUserRecord().setStatus(1);
            Controller.getUserRecord().save();
        }
    }

    /**
     * Expects exactly three arguments: an Integer sms type and two Strings. The Strings are
     * appended to "SERVICE_CODE" to form the content for the current SessionData.smsMethod slot,
     * for example {2, "A", "B"} gives "SERVICE_CODEAB". A wrong count throws
     * IllegalArgumentException before the support check, wrong types throw it after, and an
     * unsupported controller throws SdkException.
     */
    public static void setSmsPaymentSettings(byte smsCode, Object args[])
    {
        try
        {
            if(args.length != 3){
                throw new IllegalArgumentException("There should be 3 argument for smsPaymentSetting - Sensky2.");
            }

            if (Controller.supports(131064))
            {
                boolean argRight = false;
                String IS = "java.lang.Integer";
                String ISS = "java.lang.String";

                String spRef = null, spType = null;
                // The body runs at most once: it either breaks on a non-String or sets argRight,
                // which ends the loop. If args[0] is not an Integer it never runs. The sms type is
                // stored before the Strings are checked, so a bad second argument still leaves the
                // new type set.
                for (int i = 0; !argRight && args[0].getClass().getName().indexOf(IS) > -1; i++) {
                    SessionData.setSmsType(((Integer)args[0]).intValue());

                    if(args[1].getClass().getName().indexOf(ISS) > -1){
                        spRef = (String)args[1];
                    }else break;

                    if(args[2].getClass().getName().indexOf(ISS) > -1){
                        spType = (String)args[2];
                    }else break;

                    argRight = true;
                }

                if(!argRight){
                    throw new IllegalArgumentException("The argument of smsPaymentSetting for Sensky2 not correct.");
                }

                // The content and the fixed number both go into the slot chosen by the current
                // smsMethod.
                SessionData.setSmsContent(SessionData.smsMethod,"SERVICE_CODE"+spRef+spType);
                SessionData.setSmsNumber(SessionData.smsMethod, "10664321"); // No space before and after this code;
            }
            else
            {
                throw new SdkException("This Bundlekit SDK version does not support Sensky2 sms payment.");
            }
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * Checks support and hands off to sendSmsPayment, returning its result directly. Any exception
     * is rethrown unchanged.
     */
    public static boolean sendGamezoneSmsPayment(byte productId, Object args[])
    {
        try
        {
            if(!Controller.supports(131064)){
                throw new SdkException("This SDK version does not support Gamezone SMS Payment.");
            }
            return sendSmsPayment(args);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * Resets smsOption to 0, then needs both the content and the number for the current smsMethod.
     * It accepts null args or a single Integer of 0 or 1, which becomes the new smsOption. The
     * result is what SmsSender.send returns, or true if send throws, because the exception is only
     * printed and flag keeps its starting value.
     */
    private static boolean sendSmsPayment(Object args[]) throws SdkException
    {
        SessionData.smsOption = 0;
        if (!Controller.supports(131064))
        {
            throw new SdkException("This SDK version does not support this SMS Payment.");
        }
        if ((SessionData.smsContents[SessionData.smsMethod] == "") || (SessionData.smsContents[SessionData.smsMethod] == null) || (SessionData.smsNumbers[SessionData.smsMethod] == "") || (SessionData.smsNumbers[SessionData.smsMethod] == null)){
            throw new SdkException("This payment method has not been set.");
        }
        boolean argRight = false;
        String IS = "java.lang.Integer";
        if(args != null){
            for(int i = 0; !argRight; i++){
                if(args.length != 1) break;
                // smsOption is assigned inside the test, so an Integer out of range, for example
                // 5, is stored before the check fails and the IllegalArgumentException is thrown.
                if(args[0].getClass().getName().indexOf(IS) > -1 && (SessionData.smsOption = ((Integer)args[0]).intValue()) >= 0 && SessionData.smsOption <= 1){
                    argRight = true;
                }else{
                    break;
                }
            }
        }else{
            argRight = true;
        }

        if(!argRight){
            throw new IllegalArgumentException("The argument of Sensky2 smsPayment is not correct.");
        }
        
        boolean flag = true;
        try
        {
            flag = SmsSender.send(SessionData.smsContents[SessionData.smsMethod], SessionData.smsNumbers[SessionData.smsMethod]);
        }
        catch(Exception ex)
        {
            System.out.println(ex.toString());
        }

        return flag;
    }

    public static byte getState()
    {
        return Stage.getState();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the throwable leaves as itself. The
        // RuntimeException return type lets callers write "throw rethrow(x)" so the compiler sees
        // that path end.
        throw (T) thrown;
    }
}
