// Stand-in for the handset's SMS link that the SDK's ServerRequestThread opens for a URL starting
// with "sms" (a class of the handset's firmware, absent here). It answers as a link that is not
// there: every call that would talk over it throws IOException.
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

public class XConnection implements HttpConnection
{
    private static IOException absent() { return new IOException("no SMS link on this device"); }

    public void close() {}
    /**
     * Returns null, whereas an HttpConnection is meant to give the URL string it was opened with.
     */
    public String getURL() { return null; }
    public String getProtocol() { return "sms"; }
    public String getHost() { return null; }
    public String getFile() { return null; }
    public String getRef() { return null; }
    public String getQuery() { return null; }
    /**
     * Gives 0, whereas an HttpConnection reports the port of its URL, or 80 when the URL names
     * none.
     */
    public int getPort() { return 0; }
    public String getRequestMethod() { return null; }
    public String getRequestProperty(String key) { return null; }
    public String getType() { return null; }
    public String getEncoding() { return null; }
    public long getLength() { return -1; }
    public void setRequestMethod(String method) throws IOException { throw absent(); }
    public void setRequestProperty(String key, String value) throws IOException { throw absent(); }
    public int getResponseCode() throws IOException { throw absent(); }
    public String getResponseMessage() throws IOException { throw absent(); }
    public long getExpiration() throws IOException { throw absent(); }
    public long getDate() throws IOException { throw absent(); }
    public long getLastModified() throws IOException { throw absent(); }
    public String getHeaderField(String name) throws IOException { throw absent(); }
    public int getHeaderFieldInt(String name, int def) throws IOException { throw absent(); }
    public long getHeaderFieldDate(String name, long def) throws IOException { throw absent(); }
    public String getHeaderField(int n) throws IOException { throw absent(); }
    public String getHeaderFieldKey(int n) throws IOException { throw absent(); }
    public InputStream openInputStream() throws IOException { throw absent(); }
    public DataInputStream openDataInputStream() throws IOException { throw absent(); }
    public OutputStream openOutputStream() throws IOException { throw absent(); }
    public DataOutputStream openDataOutputStream() throws IOException { throw absent(); }
}
