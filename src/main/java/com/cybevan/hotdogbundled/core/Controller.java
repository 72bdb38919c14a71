/*
 * Starts the SDK. The constructor loads the stored user record and clears the trial flag in Stage
 * when its status is 1. It copies name, email and password into SessionData, then either shows the
 * login form or hands control back through midlet.reset(). Submitting the login starts a request
 * thread, and its outcome arrives in onRequestFinished or onRequestFailed; each of these ends in
 * reset() or in the login form again.
 */
package com.cybevan.hotdogbundled.core;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/**
 * The SDK's start: reads the SDK's record, sets the trial from it, and shows the login form
 * (while modeEnabled) or the game.
 */
final class Controller
{
    /**
     * Read only once, in the constructor, so it must be set before a Controller is built.
     */
    static boolean modeEnabled;
    // The one feature of this SDK version: SMS payment and activation
    private static final int FEATURE_SMS_PAYMENT = 131064;
    private static UserRecord userRecord;

    private BundledMIDlet midlet;
    private Display display;
    private TextBundle texts = new TextBundle();
    private LoginForm loginForm;

    Controller(BundledMIDlet midlet, Calculator calculator, Display display, RecordStore profile, int recordId, byte factor, int screenSize, short mode)
    {
        this.midlet = midlet;
        this.display = display;
        // A record that cannot be read keeps its defaults, status "0", so the trial stays on.
        userRecord = new UserRecord(profile, recordId);
        Stage.setActive(userRecord.getStatus() != 1);
        SessionData.userName = userRecord.values[UserRecord.nameIndex];
        SessionData.email = userRecord.values[UserRecord.emailIndex];
        SessionData.password = userRecord.values[UserRecord.passwordIndex];
        if (modeEnabled)
        {
            // The form's second argument is true only when no email is stored.
            loginForm = new LoginForm(this, SessionData.email.length() == 0);
            loginForm.show(display);
        }
        else
            midlet.reset();
    }

    static boolean supports(int feature)
    {
        return feature == FEATURE_SMS_PAYMENT;
    }

    static UserRecord getUserRecord()
    {
        return userRecord;
    }

    TextBundle getTexts()
    {
        return texts;
    }

    String getPurchaseId()
    {
        return SessionData.smsContents[SessionData.smsMethod];
    }

    // 38 is the game
    void showScreen(byte screen)
    {
        if (screen == 38)
            midlet.reset();
    }

    void closeLogin()
    {
        midlet.reset();
    }

    void submitLogin()
    {
        new ServerRequestThread(this, (byte) 4).start();
    }

    void showAlert(Alert alert)
    {
        display.setCurrent(alert);
    }

    void onRequestFinished(StoreScreen store, byte storeMode, int result, byte type)
    {
        if (result == 0)
        {
            midlet.reset();
            showAlert(new Alert(texts.getText((byte) 32), StoreScreen.message, null, AlertType.INFO));
        }
        else
        {
            loginForm.show(display);
            // A failure result n shows text 85+n, so result 2 gives id 87; results above 3 map to
            // ids that getText answers with an empty string.
            showAlert(new Alert(texts.getText((byte) 32), texts.getText((byte) (85 + result)), null, AlertType.ERROR));
        }
    }

    // The SDK works without its server
    void onRequestFailed(StoreScreen store, byte storeMode, byte type)
    {
        midlet.reset();
    }
}
