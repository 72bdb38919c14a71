// Stand-in for the WMA (JSR 120) interface of the same name, which no registry serves: only the
// members the SDK calls.
package javax.wireless.messaging;

public interface TextMessage extends Message
{
    /**
     * Lacks getPayloadText, which the WMA interface declares.
     */
    void setPayloadText(String data);
}
