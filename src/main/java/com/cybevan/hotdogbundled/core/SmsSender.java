/*
 * Sends one text message per send call, on a new thread. send marks Stage.state as pending before
 * that thread starts and always returns true. run then records success, or any Throwable, as the
 * final state and closes the connection in every case.
 */
package com.cybevan.hotdogbundled.core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a payment SMS on a thread of its own; Stage.getState() tells the game how it went.
 */
final class SmsSender
    implements Runnable
{
    private String content;
    private String number;

    private SmsSender(String content, String number)
    {
        this.content = content;
        this.number = number;
    }

    static boolean send(String content, String number)
    {
        // This is set before start, so a caller polling right away never sees the previous
        // outcome.
        Stage.state = BundledMIDlet.MODE_DOUBLE;
        new Thread(new SmsSender(content, number)).start();
        return true;
    }

    public void run()
    {
        MessageConnection connection = null;
        try
        {
            connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(content);
            connection.send(message);
            Stage.state = BundledMIDlet.MODE_QUAD;
        }
        catch (Throwable e)
        {
            BundledMIDlet.log("sms: " + e);
            Stage.state = BundledMIDlet.MODE_TRIPLE;
        }
        finally
        {
            // Errors on close are ignored, so the state already set stays.
            try
            {
                if (connection != null)
                    connection.close();
            }
            catch (Exception e)
            {
            }
        }
    }
}
