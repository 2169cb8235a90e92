/*
 * Pulls through the whole document and records the name and trimmed text of each element directly
 * under the root; attributes are ignored.
 */
package com.norbetro.parsers;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

/**
 * Reads a flat XML element, &lt;root&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/root&gt;, into a map
 * of each child's name to its text.
 */
public class XmlValues {

    public static HashMap<String, String> read(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        HashMap<String, String> values = new HashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Depth 1 is the root, so depth 2 picks out its direct children.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                // nextText needs text-only content, so a child that holds elements throws
                // XmlPullParserException; a repeated name overwrites the earlier value.
                values.put(parser.getName(), parser.nextText().trim());
            }
        }
        return values;
    }
}
