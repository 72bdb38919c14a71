/*
 * Runs one server request on its own thread and reports the outcome to the owning Controller.
 * requestType picks the work: 1 and 2 fetch the region list and monthly data by GET, 3 to 5 post
 * XML requests for the menu, login and rank, and 6 checks two charge pages in turn. Each reply is
 * reduced to an int result, mostly through SessionData's parsers. The finally block in run calls
 * onFinish after any pass that did not fail, which ends the loop after one pass. A requestType
 * outside 1 to 6 reports result -1.
 */
package com.cybevan.hotdogbundled.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.XConnection;

final class ServerRequestThread
    implements Runnable
{

    /**
     * Used when no store screen is involved. store stays null and storeMode 0, and both are still
     * passed to the Controller callbacks.
     */
    public ServerRequestThread(Controller controller, byte requestType)
    {
        storeMode = 0;
        response = null;
        xmlResponse = null;
        chargeResponse = null;
        mmsResponse = null;
        result = -1;
        this.requestType = requestType;
        owner = controller;
        storeMode = 0;
    }

    /**
     * Keeps the store screen and mode only so they can be handed back to the Controller in
     * onRequestFinished or onRequestFailed.
     */
    public ServerRequestThread(Controller controller, byte requestType, StoreScreen pstore, byte storeMode)
    {
        this.storeMode = 0;
        response = null;
        xmlResponse = null;
        chargeResponse = null;
        mmsResponse = null;
        result = -1;
        this.requestType = requestType;
        owner = controller;
        store = pstore;
        this.storeMode = storeMode;
    }

    /**
     * Each call starts a new thread on this same object and no field is reset, so one instance
     * serves one request.
     */
    public final void start()
    {
        worker = new Thread(this);
        worker.start();
    }

    public final void run()
    {
        // finished is set only by onFinish or onError. A normal pass ends with onFinish in the
        // finally block, and a failing pass calls onError and returns, so the body runs once.
        while(!finished) 
            try
            {
                attempts++;

                // The URL is built in the response field itself, which is then replaced by the
                // reply body. If httpGet returns null, result stays -1.
                if(requestType == 1)
                {
                    response = "http://www.vendor.example/smspayment/regionlist";
                    response += "?version=2&gameid=" + SessionData.getGameId();
                    response = httpGet(response);
                    if(response != null)
                    {
                        System.err.println((new StringBuffer()).append("priceResponse: ").append(response).toString());
                        result = SessionData.parseRegionList(response, owner);
                    }
                }
                else
                if(requestType == 2)
                {
                    response = "http://www.vendor.example/smspayment/monthly?purchaseCode=";
                    // The purchase id goes through Stage.encode before it is appended as the query
                    // value.
                    response += Stage.encode(owner.getPurchaseId());
                    response = httpGet(response);
                    if(response == null)
                    {
                        System.out.println("PriceResponse is null");

                    }
                    if(response != null)
                    {
                         System.err.println((new StringBuffer()).append("priceResponse: ").append(response).toString());
                        result = SessionData.parseMonthly(response);
                        System.out.println((new StringBuffer()).append("Result = ").append(result).toString());
                    }

                }
                else
                if(requestType == 3)
                {
                    xmlResponse = "http://www.vendor.example/xmlrpc/reply.php";
                    // The menu request is sent as raw XML after "xml=". The login request below
                    // wraps its XML in Stage.encode and passes the email and password through
                    // Stage.escape first.
                    xmlResponse = httpPost(xmlResponse, "xml=<request><method>menu</method><mhd>810.15.0</mhd><gid>" + SessionData.getGameId() + "</gid><ver>1.00.00</ver></request>");
                    if(xmlResponse == null)
                    {
                        System.out.println("There are no results.");
                    } else
                    {
                        System.out.println("xmlResponse is:");
                        System.out.println(xmlResponse);
                        new SessionData();
                        result = SessionData.parseMenu(xmlResponse);
                        System.out.println((new StringBuffer()).append("Result = ").append(result).toString());
                    }
                }
                else
                if(requestType == 4)
                {
                    xmlResponse = "http://www.vendor.example/xmlrpc/reply.php";
                    xmlResponse = httpPost(xmlResponse, "xml=" + Stage.encode("<request><method>login</method><mhd>810.15.0</mhd><gid>" + SessionData.getGameId() + "</gid><ver>1.00.00</ver><user>" + Stage.escape(SessionData.email) + "</user><pwd>" + Stage.escape(SessionData.password) + "</pwd></request>"));
                    if(xmlResponse == null)
                    {
                        System.out.println("There are no results.");
                    } else
                    {
                        System.out.println("xmlResponse is:");
                        System.out.println(xmlResponse);
                        String s = "";
                        // Results: 0 for success, 1 for "nouser", 2 for "pwderr", and 3 when the
                        // login or result tag is missing. Any other result text counts as success.
                        if(!Stage.hasTag(xmlResponse, "login", 0) || !Stage.hasTag(xmlResponse, "result", 0))
                        {
                            result = 3; // unrecognized
                            
                        }
                        else
                        {
                            s = Stage.getTagValue(xmlResponse, "result", 0);
                            if(s.equals("nouser")) result = 1;
                            else if(s.equals("pwderr")) result = 2;
                            else{
                                SessionData.userName = Stage.getTagValue(xmlResponse, "name", 0);
                                // A non-numeric point value makes parseInt throw
                                // NumberFormatException. The generic handler catches it, and the
                                // request is reported as failed.
                                SessionData.points = Integer.parseInt(Stage.getTagValue(xmlResponse, "point", 0));

                                // Passes the user name, the points as a decimal string (for
                                // example 120 becomes "120") and the placeholder value to
                                // SessionData.replace, along with the tokens DATA_USERNAME,
                                // DATA_REDEMPTIONPOINTS and the text bundle's placeholder, to
                                // build the store message from text 85.
                                StoreScreen.message = SessionData.replace(SessionData.replace(SessionData.replace(owner.getTexts().getText((byte)85), SessionData.userName, "DATA_USERNAME"), (new StringBuffer()).append(SessionData.points).append("").toString(), "DATA_REDEMPTIONPOINTS"), SessionData.placeholderValue, owner.getTexts().getPlaceholder());
                                // Saves name, email and password into the user record before
                                // result becomes 0. If the save throws, the request is reported as
                                // failed, not as a success.
                                Controller.getUserRecord().values[UserRecord.nameIndex]=SessionData.userName;
                                Controller.getUserRecord().values[UserRecord.emailIndex]=SessionData.email;
                                Controller.getUserRecord().values[UserRecord.passwordIndex]=SessionData.password;
                                Controller.getUserRecord().save(); //write record to store
                                
                                result = 0;
                            }                            
                        }
                        
                        System.out.println((new StringBuffer()).append("Result = ").append(result).toString());
                    }
                }
                else if(requestType == 5)
                {
                    xmlResponse = "http://www.vendor.example/xmlrpc/reply.php";
                    // The rank request body is one fixed literal with its own user, game id and
                    // three sample scores; it reads nothing from SessionData.
                    xmlResponse = httpPost(xmlResponse, "xml=<request><method>rank</method><mhd>1234</mhd><user>player@mail.example</user><pwd>PASSWORD</pwd><gid>100</gid><ver>1.00.00</ver><list><data><id>score0</id><text>1:00:00</text><sort>3600</sort></data><data><id>score1</id><text>2:00:00</text><sort>7200</sort></data><data><id>score2</id><text>3:00:00</text><sort>10800</sort></data></list></request>");
                    if(xmlResponse == null)
                    {
                        System.out.println("There are no results.");
                    } else
                    {
                        System.out.println("xmlResponse is:");
                        System.out.println(xmlResponse);
                        String s = "";
                        if(!Stage.hasTag(xmlResponse, "rank", 0) || !Stage.hasTag(xmlResponse, "result", 0))
                        {
                            result = 3; // unrecognized

                        }
                        else
                        {
                            s = Stage.getTagValue(xmlResponse, "result", 0);
                            if(s.equals("nouser")) result = 1;
                            else if(s.equals("pwderr")) result = 2;
                            else{
                                // The rank reply is not read for name or points, so the message
                                // reuses the values stored by an earlier login.
                                StoreScreen.message = SessionData.replace(SessionData.replace(SessionData.replace(owner.getTexts().getText((byte) 85), SessionData.userName, "DATA_USERNAME"), (new StringBuffer()).append(SessionData.points).append("").toString(), "DATA_REDEMPTIONPOINTS"), SessionData.placeholderValue, owner.getTexts().getPlaceholder());
                                result = 0;
                            }
                        }

                        System.out.println((new StringBuffer()).append("Result = ").append(result).toString());
                    }
                }
                else
                if(requestType == 6)
                {
                    // The second charge page is fetched only if the first one parses to 0, so
                    // result and chargeAvailable end up showing the last page checked. A null
                    // first body leaves chargeAvailable as it was.
                    chargeResponse = "http://mbox.sina.com.cn/sms/sms_charge_988832.php";
                    chargeResponse = httpGet(chargeResponse);
                    if(chargeResponse == null)
                    {
                        System.out.println("There are no results.");
                    } else
                    {
                        result = SessionData.parseSmsCharge(chargeResponse);
                        SessionData.chargeAvailable = result == 0;
                    }
                    if(SessionData.chargeAvailable)
                    {
                        mmsResponse = "http://mbox.sina.com.cn/sms/mms_charge_8888704.php";
                        mmsResponse = httpGet(mmsResponse);
                        if(mmsResponse == null)
                        {
                            System.out.println("There are no results.");
                        } else
                        {
                            result = SessionData.parseMmsCharge(mmsResponse);
                            SessionData.chargeAvailable = result == 0;
                        }
                    }
                }
                // A 50 ms pause before the finally block reports. An interrupt here goes to the
                // InterruptedException handler and is reported as a failure.
                Thread.sleep(50L);
            }
            catch(IOException e)
            {
                // Each handler reports failure with the result reached so far and returns. onError
                // sets failed first, so the finally block then skips onFinish.
                onError(result, requestType);
                return;
            }
            catch(InterruptedException e)
            {
                onError(result, requestType);
                return;
            }
            catch(SecurityException e)
            {
                onError(result, requestType);
                return;
            }
            catch(Exception e)
            {
                onError(result, requestType);
                return;
            }
            finally {
                 if(!failed)
                    onFinish(result, requestType);
            }
    }

    /**
     * Runs on the worker thread, not the UI thread. It marks the request failed and finished, then
     * tells the Controller, passing the store and mode given at construction.
     */
    private void onError(int reason, byte requestType)
    {
        System.out.println("exceptionExit");
        failed = true;
        finished = true;
        owner.onRequestFailed(store, storeMode, requestType);
    }

    /**
     * Also runs on the worker thread. It hands the Controller the parsed result together with the
     * store, the mode and the request type.
     */
    private void onFinish(int reason, byte requestType)
    {
        System.out.println("normalExit");
        finished = true;
        owner.onRequestFinished(store, storeMode, reason, requestType);
    }

    /**
     * Opens the URL, reads the whole body byte by byte into memory and decodes it as UTF-8. A URL
     * starting with "sms" uses a new XConnection instead of Connector.open. An IOException goes up
     * to run, which reports failure.
     */
    private String httpGet(String url) throws IOException
    {
        HttpConnection httpConn = null;
        DataInputStream dis = null;
        String s = null;
        try {
            Connection c = null;
            XConnection smsConnection = new XConnection();

            c = url.startsWith("sms") ? smsConnection : Connector.open(url);
            httpConn = (HttpConnection) c;

            if(requestType == 6)
            {
                String type = httpConn.getHeaderField("Content-Type");
                int whileCounter = 0;
                // whileCounter++ < max allows at most 50 reopenings. After that, the body of the
                // last connection is read as it is.
                int max = 50;
                // Reopen as POST while the server answers with a WML page
                while(type.startsWith("text/vnd.wap.wml") && whileCounter++ < max)
                {
                    httpConn.close();
                    httpConn = null;
                    XConnection retryConnection = new XConnection();
                    c = url.startsWith("sms") ? retryConnection : Connector.open(url, Connector.READ_WRITE);
                    httpConn = (HttpConnection) c;
                    httpConn.setRequestMethod(HttpConnection.POST);
                    type = httpConn.getHeaderField("Content-Type");
                }
            }
            dis=new DataInputStream(httpConn.openInputStream());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = dis.read()) != -1)
                b.write(ch);
            s = new String(b.toByteArray(), "UTF-8");
            httpConn.close();

            dis.close();
        }
        finally{
            // Closing here covers the exception path too; each close runs only if that resource
            // was opened.
            if(httpConn != null){
                    httpConn.close();
            }
            if(dis != null){
                    dis.close();
            }
        }

        return s;
    }

    /**
     * Posts strXmlContent as a form-urlencoded body and returns the reply decoded as UTF-8. It is
     * static, so it cannot see requestType and never applies httpGet's reopen-as-POST retry.
     * getBytes uses the device's default encoding for the request body.
     */
    private static String httpPost(String url, String strXmlContent) throws IOException
    {
        //initialize the resource
        HttpConnection httpc = null;
        InputStream is = null;
        OutputStream os = null;
        String answer = null;
        try {
            Connection c = null;
            XConnection smsConnection = new XConnection();

            c = url.startsWith("sms") ? smsConnection : Connector.open(url);
            httpc = (HttpConnection) c;
            httpc.setRequestMethod(HttpConnection.POST);
            httpc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // The body has to be written before the input stream is opened, because opening it
            // makes HttpConnection send the request.
            os = httpc.openOutputStream();
            os.write(strXmlContent.getBytes());



            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int ch;
            is = httpc.openDataInputStream();
            while ((ch = is.read()) != -1) {
                buffer.write(ch);
            }
            System.out.println(buffer.toString());
            answer = new String(buffer.toByteArray(), "UTF-8");
        }finally{
            // Streams are closed before the connection, and each one only if it was opened. An
            // IOException from the request still goes up to run after this cleanup.
            if (is != null){
                is.close();
            }

             if (os != null){
                 os.close();
            }

             if (httpc != null){
                 httpc.close();
                 httpc = null;
            }
        }

        return answer;
    }

    private Controller owner;
    private StoreScreen store;
    private byte storeMode;
    private byte requestType;
    private String response;
    private String xmlResponse;
    private String chargeResponse;
    private String mmsResponse;
    /**
     * Counts passes of the run loop; it is not read anywhere in this class.
     */
    private byte attempts;
    private boolean finished;
    private boolean failed;
    private Thread worker;
    /**
     * Stays -1 until a branch parses a reply. onFinish reports it to the Controller as the reason.
     */
    private int result;
}
