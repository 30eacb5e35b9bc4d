package com.melnofen.utils;

import android.text.TextUtils;

/**
 * Builds text formats from parallel arrays of names and values.
 */
public final class StringFormatterUtils {

    private static StringFormatterUtils instance;

    private StringFormatterUtils() {
    }

    public static synchronized StringFormatterUtils getInstance() {
        if (instance == null) {
            instance = new StringFormatterUtils();
        }
        return instance;
    }

    /**
     * @return {@code <tag0>value0</tag0><tag1>value1</tag1>...}; values are escaped, null gives an empty element
     */
    public String createXML(String[] tagNames, String[] values) {
        StringBuilder xml = new StringBuilder();
        // values must be at least as long as tagNames. Extra values are ignored. For example,
        // {"a","b"} with {"1",null} gives "<a>1</a><b></b>".
        for (int i = 0; i < tagNames.length; i++) {
            // Escaping <, >, & and quotes keeps a value from closing its element. Tag names are
            // inserted as given.
            String value = values[i] == null ? "" : TextUtils.htmlEncode(values[i]);
            xml.append('<').append(tagNames[i]).append('>').append(value)
                    .append("</").append(tagNames[i]).append('>');
        }
        return xml.toString();
    }
}
