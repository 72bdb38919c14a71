package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * The "sms://" connection that MicroEmulator's Connector looks for, for tests only. It refuses to
 * open, as a phone without an SMS link, unless a test sets paid; then it keeps each sent text, as
 * "address text", in sent.
 */
public class Connection implements ConnectionImplementation, MessageConnection, TextMessage
{
    public static volatile boolean paid;
    /**
     * Static and shared by every connection, and nothing here clears it, so it keeps growing from
     * one test to the next.
     */
    public static final Vector<String> sent = new Vector<String>();
    private String address;
    private String text;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
    {
        // This is checked when the connection opens, so SmsSender's open fails and the state
        // becomes MODE_TRIPLE.
        if (!paid)
            throw new IOException("no SMS link");
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type)
    {
        // The connection is its own message. setPayloadText therefore sets the text that send
        // uses, and msg is not read.
        return this;
    }

    public void setPayloadText(String data)
    {
        text = data;
    }

    public void send(Message msg)
    {
        sent.addElement(address + " " + text);
    }

    public void close()
    {
    }
}
