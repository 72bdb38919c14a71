// Stand-in for the SDK's server, http://www.vendor.example/xmlrpc/reply.php, for runs on this
// machine: answers the login method only, from a users file of "email password name points" lines.
// Start: java -cp target/classes server.SdkServer PORT stubs/server/users.txt, then start the
// emulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (requests arrive as to a proxy).
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SdkServer
{
    public static void main(String[] args) throws IOException
    {
        final Map<String, String[]> users = new HashMap<String, String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[1]), "UTF-8"));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] user = line.trim().split("\\s+");
            if (user.length == 4)
                users.put(user[0], user);
        }
        in.close();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/xmlrpc/reply.php", exchange -> answer(exchange, users));
        server.start();
        System.out.println("SdkServer on 127.0.0.1:" + args[0] + ", " + users.size() + " users");
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> users) throws IOException
    {
        InputStream body = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = body.read()) != -1; )
            bytes.write(b);
        // The SDK posts a form whose field "xml" holds the request, URL-encoded; a request that
        // is not well-formed XML gets 400
        String form = new String(bytes.toByteArray(), "UTF-8");
        String reply = null;
        int refused = 404;
        try
        {
            Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                new StringReader(URLDecoder.decode(form.substring("xml=".length()), "UTF-8")))).getDocumentElement();
            if ("login".equals(tag(request, "method")))
            {
                String[] user = users.get(tag(request, "user"));
                String result = user == null ? "nouser" : user[1].equals(tag(request, "pwd")) ? "ok" : "pwderr";
                reply = "<login><result>" + result + "</result>"
                    + (result.equals("ok") ? "<name>" + user[2] + "</name><point>" + user[3] + "</point>" : "")
                    + "</login>";
            }
        }
        catch (Exception e)
        {
            refused = 400;
        }
        byte[] out = reply == null ? new byte[0] : reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? refused : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String tag(Element request, String name)
    {
        NodeList found = request.getElementsByTagName(name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}
