/*
 * Maps byte ids to fixed texts and answers unknown ids with an empty string; command labels have
 * two values, one for id 21 and one for every other id.
 */
package com.cybevan.hotdogbundled.core;

final class TextBundle
{
    // 86..88: why a login was refused, for the server's results 1..3
    String getText(byte id)
    {
        switch (id)
        {
            case 32: return "\u767b\u5f55";
            case 33: return "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u548c\u5bc6\u7801";
            case 83: return "\u90ae\u7bb1";
            case 84: return "\u5bc6\u7801";
            // The welcome text keeps its DATA_ markers, with the placeholder marker appended after
            // the points marker.
            case 85: return "\u6b22\u8fce\u60a8, DATA_USERNAME!\n\u60a8\u73b0\u6709DATA_REDEMPTIONPOINTS" + getPlaceholder() + "\u3002";
            case 86: return "\u7528\u6237\u4e0d\u5b58\u5728";
            case 87: return "\u5bc6\u7801\u9519\u8bef";
            case 88: return "\u670d\u52a1\u5668\u5e94\u7b54\u65e0\u6cd5\u8bc6\u522b";
            default: return "";
        }
    }

    String getCommandLabel(byte id)
    {
        return id == 21 ? "\u786e\u5b9a" : "\u53d6\u6d88";
    }

    String getPlaceholder()
    {
        return "DATA_UNIT";
    }
}
