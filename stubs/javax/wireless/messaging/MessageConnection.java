// Stand-in for the WMA (JSR 120) interface of the same name, which no registry serves: only the
// members the SDK calls. A handset's "sms://" connection implements it.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * WMA also declares newMessage with an address, receive and setMessageListener; this stub does
 * not.
 */
public interface MessageConnection extends Connection
{
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
