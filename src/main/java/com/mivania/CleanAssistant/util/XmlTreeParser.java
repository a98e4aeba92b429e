/*
 * Builds an in-memory tree of XmlNode objects from an XmlPullParser's event stream. parse records
 * the first start tag as the document root, then hands later start tags to parseElement, which
 * recurses into nested tags and consumes events up to its own end tag. When parsing starts before
 * the root tag, document.children ends up holding the root's direct children, each with its
 * subtree, and getChildren exposes them. findChildren and getAttribute query the nodes.
 * XmlDocument and XmlNode are inner classes, so each instance is tied to a parser.
 */
package com.mivania.CleanAssistant.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlTreeParser {
    private XmlDocument document = new XmlDocument();
    private XmlNode current;

    public XmlTreeParser(String name) {
        document.name = name;
    }

    public void parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser == null) {
            return;
        }
        ArrayList<XmlNode> children = new ArrayList<>();
        String parentName = "";
        // The parser's depth before reading; start tags at exactly this depth are not parsed as
        // children.
        int depth = xmlPullParser.getDepth();
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parentName.length() == 0) {
                    // The first start tag becomes the document root
                    parentName = xmlPullParser.getName();
                    current = new XmlNode();
                    current.name = xmlPullParser.getName();
                    current.text = readText(xmlPullParser);
                    int count = xmlPullParser.getAttributeCount();
                    if (count > 0) {
                        current.attributes = parseAttributes(count, xmlPullParser);
                    }
                    document.root = current;
                } else {
                    parentName = xmlPullParser.getName();
                    if (xmlPullParser.getDepth() != depth) {
                        try {
                            XmlNode child = parseElement(xmlPullParser);
                            children.add(child);
                        } catch (Exception ex) {
                            throw ex;
                        }
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // parseElement stops on its own end tag and the loop then steps past it, so this
                // branch only sees end tags outside child subtrees, such as the root's.
                System.out.println("End tag " + xmlPullParser.getName());
            }
            eventType = xmlPullParser.next();
        }

        if (children.size() > 0) {
            // The list is non-empty here, so the one-slot seed array is either filled in place or
            // replaced by a larger array, and the placeholder node never survives.
            document.children = children.toArray(new XmlNode[]{new XmlNode()});
            children.clear();
        }
    }

    private XmlNode parseElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        ArrayList<XmlNode> children = new ArrayList<>();
        int eventType = xmlPullParser.getEventType();
        int depth = xmlPullParser.getDepth();
        XmlNode node = new XmlNode();

        node.name = xmlPullParser.getName();
        int count = xmlPullParser.getAttributeCount();
        if (count > 0) {
            node.attributes = parseAttributes(count, xmlPullParser);
        }
        // Loops until this element's END_TAG. Nested start tags recurse and return on their own
        // end tag, which the following next() call skips.
        while (eventType != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.START_TAG) {
                if (depth != xmlPullParser.getDepth()) {
                    XmlNode child = parseElement(xmlPullParser);
                    children.add(child);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Each TEXT event overwrites text, so the value is the last text run directly
                // inside this element, and whitespace-only runs store "".
                node.text = readText(xmlPullParser);
            }
            eventType = xmlPullParser.next();
        }

        if (children.size() > 0) {
            node.children = children.toArray(new XmlNode[]{new XmlNode()});
            children.clear();
        }
        return node;
    }

    /**
     * A repeated attribute name keeps the last value put into the map.
     */
    private HashMap<String, String> parseAttributes(int count, XmlPullParser xmlPullParser) {
        HashMap<String, String> attributes = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String key;
            String value;
            key = xmlPullParser.getAttributeName(i);
            value = xmlPullParser.getAttributeValue(i);
            attributes.put(key, value);
        }
        return attributes;
    }

    /**
     * Returns "" for null or whitespace-only text; any other text is returned untrimmed.
     */
    private String readText(XmlPullParser xmlPullParser) {
        String text = xmlPullParser.getText();
        if (text == null || text.trim().equals("")) {
            text = "";
        }
        return text;
    }

    /**
     * Null until parse has found at least one child; the root itself is not included.
     */
    public XmlNode[] getChildren() {
        return document.children;
    }

    public class XmlDocument {
        public String name;
        public XmlNode root;
        public XmlNode[] children;

    }

    public class XmlNode {
        public String name;
        public String text;
        public HashMap<String, String> attributes;
        public XmlNode[] children;

        /**
         * Matches name exactly against direct children only, and returns an empty list when there
         * are none.
         */
        public ArrayList<XmlNode> findChildren(String name) {
            ArrayList<XmlNode> result = new ArrayList<>();
            if (children != null && children.length > 0) {
                for (XmlNode child : children) {
                    if (name.equals(child.name)) {
                        result.add(child);
                    }
                }
            }
            return result;
        }

        /**
         * Returns "" both for a missing attribute and for an empty value, so the two cannot be
         * told apart.
         */
        public String getAttribute(String attrName) {
            String result = "";
            if (attributes != null) {
                result = attributes.get(attrName);
            }
            return result == null ? "" : result;
        }
    }
}
