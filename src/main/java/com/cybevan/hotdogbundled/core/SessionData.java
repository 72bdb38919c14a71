package com.cybevan.hotdogbundled.core;

final class SessionData
{
    static String email = "";
    static String password = "";
    static String userName = "";
    static int points;
    static boolean loginFailed;
    // Text and number of the payment SMS, one pair per payment method
    static String smsContents[] = new String[2];
    static String smsNumbers[] = new String[2];
    static int smsOption;
    static int smsMethod;
    // What the welcome text shows in place of TextBundle.getPlaceholder()
    static String placeholderValue = "\u79ef\u5206";
    static boolean chargeAvailable;
    private static String channel;
    private static String gameId;

    static void setSmsType(int method)
    {
        smsMethod = method;
    }

    static void setSmsContent(int method, String content)
    {
        // method indexes the two-entry arrays, so only 0 and 1 fit. Any other value throws
        // ArrayIndexOutOfBoundsException.
        smsContents[method] = content;
    }

    static void setSmsNumber(int method, String number)
    {
        smsNumbers[method] = number;
    }

    static void setChannel(String id)
    {
        channel = id;
    }

    static void setGameId(String id)
    {
        gameId = id;
    }

    static String getGameId()
    {
        return gameId;
    }

    // text with every key replaced by value
    static String replace(String text, String value, String key)
    {
        // key must not be empty. indexOf would find it at from every time, from would not advance,
        // and the loop would not end. E.g. replace("a<b", "&lt;", "<") gives "a&lt;b"; note that
        // the value comes before the key.
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        while ((at = text.indexOf(key, from)) >= 0)
        {
            sb.append(text.substring(from, at)).append(value);
            from = at + key.length();
        }
        return sb.append(text.substring(from)).toString();
    }

    // The answers below are checked for their tag only: 0 for a good answer, 3 for one not understood
    static int parseRegionList(String answer, Controller controller)
    {
        return check(answer, "regionlist");
    }

    static int parseMonthly(String answer)
    {
        return check(answer, "monthly");
    }

    static int parseMenu(String answer)
    {
        return check(answer, "menu");
    }

    static int parseSmsCharge(String answer)
    {
        return check(answer, "smscharge");
    }

    static int parseMmsCharge(String answer)
    {
        return check(answer, "mmscharge");
    }

    private static int check(String answer, String tag)
    {
        // Only the opening tag is looked for, anywhere in the answer.
        return Stage.hasTag(answer, tag, 0) ? 0 : 3;
    }
}
