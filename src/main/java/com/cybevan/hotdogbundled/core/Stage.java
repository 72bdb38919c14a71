package com.cybevan.hotdogbundled.core;

import java.io.UnsupportedEncodingException;

final class Stage
{
    // Bit 0 is the trial; on until the full version is bought
    private static int flags = 1;
    // Payment state: MODE_SINGLE before any payment, MODE_DOUBLE while one waits,
    // then MODE_TRIPLE (failed) or MODE_QUAD (paid)
    static volatile byte state = BundledMIDlet.MODE_SINGLE;

    static boolean hasFlag(int flag)
    {
        // flag is a bit number, so hasFlag(0) reads the trial bit.
        return (flags & (1 << flag)) != 0;
    }

    static void setActive(boolean trial)
    {
        // Only bit 0 changes. All other bits keep their value.
        if (trial)
            flags |= 1;
        else
            flags &= ~1;
    }

    static byte getState()
    {
        return state;
    }

    // URL parameter encoding of the UTF-8 bytes of text
    static String encode(String text) throws UnsupportedEncodingException
    {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masked so that bytes above 127 index the hex table as 128..255, not as negatives.
            // E.g. the byte -17 becomes 0xEF and is written %EF.
            int b = bytes[i] & 0xFF;
            // The same characters are kept as java.net.URLEncoder keeps. E.g. "a b" becomes "a+b".
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '*')
                sb.append((char) b);
            else if (b == ' ')
                sb.append('+');
            else
                sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
        }
        return sb.toString();
    }

    // text as XML element content: &, < and > as entities
    static String escape(String text)
    {
        // & must be replaced first. If it came later, the & of every &lt; and &gt; would become
        // &amp;.
        return SessionData.replace(SessionData.replace(SessionData.replace(text, "&amp;", "&"), "&lt;", "<"), "&gt;", ">");
    }

    static boolean hasTag(String xml, String tag, int from)
    {
        // A tag with attributes, such as <menu id="1">, is not matched.
        return xml.indexOf("<" + tag + ">", from) >= 0;
    }

    // The text between <tag> and </tag>, the first pair at or after from; null if there is none
    static String getTagValue(String xml, String tag, int from)
    {
        int start = xml.indexOf("<" + tag + ">", from);
        if (start < 0)
            return null;
        // Skips "<", the tag and ">". For tag "menu" the value starts 6 characters after the
        // match.
        start += tag.length() + 2;
        int end = xml.indexOf("</" + tag + ">", start);
        if (end < 0)
            return null;
        return xml.substring(start, end);
    }
}
