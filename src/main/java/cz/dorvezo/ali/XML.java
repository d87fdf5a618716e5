/*
 * A small mutable XML tree. parse builds it from a string with the platform DOM parser,
 * recursively copying each element's name, its attributes in document order, its child elements
 * and its text. create and createChild build a tree by hand. Lookups return the first child of a
 * given name, getFirstValueAtPath chains such lookups along a slash path, and toString writes the
 * tree back as markup with escaped text. Comments and processing instructions are not copied.
 */
package cz.dorvezo.ali;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * An XML element: its name, attributes in their order, child elements and text.
 */
public class XML {
    private final String mName;
    private final Map<String, String> mAttributes = new LinkedHashMap<String, String>();
    private final List<XML> mChildren = new ArrayList<XML>();
    /**
     * The value is empty rather than null, so write can test it with isEmpty and getValue never
     * returns null.
     */
    private String mValue = "";

    private XML(String name) {
        mName = name;
    }

    public static XML create(String name) {
        return new XML(name);
    }

    /**
     * @return the root element of the text, or null when the text is not well-formed XML
     */
    public static XML parse(String text) {
        if (text == null) return null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
            return fromElement(document.getDocumentElement());
        } catch (Exception e) {
            // Any failure, including malformed text or a parser configuration error, yields null,
            // just as null text does.
            return null;
        }
    }

    private static XML fromElement(Element element) {
        XML xml = new XML(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            xml.mAttributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
                xml.mChildren.add(fromElement((Element) node));
            else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(node.getNodeValue());
        }
        // Text of an element that has child elements is trimmed, which drops the whitespace
        // between children. A leaf keeps its text exactly. For example, <a> x </a> gives " x ",
        // while <a> x <b/></a> gives "x".
        xml.mValue = xml.mChildren.isEmpty() ? text.toString() : text.toString().trim();
        return xml;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public List<XML> getChildren() {
        return mChildren;
    }

    /**
     * @return the first child element of that name, or null
     */
    public XML getChild(String name) {
        for (XML child : mChildren)
            if (child.mName.equals(name))
                return child;
        return null;
    }

    public XML createChild(String name) {
        XML child = new XML(name);
        mChildren.add(child);
        return child;
    }

    public String getAttribute(String name) {
        return mAttributes.get(name);
    }

    public void setAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    public boolean hasAttributeWithValue(String name, String value) {
        String v = mAttributes.get(name);
        return v != null && v.equals(value);
    }

    /**
     * Follows the path's names ("a/b/c") from this element through first matching children. The
     * last name gives that child's text or, when no child has it, this element's attribute.
     *
     * @return the value, or null when the path leads nowhere
     */
    public String getFirstValueAtPath(String path) {
        XML current = this;
        String[] names = path.split("/");
        for (int i = 0; i < names.length; i++) {
            // Empty names from a leading or doubled slash are skipped, so "/a//b" walks like
            // "a/b".
            if (names[i].isEmpty()) continue;
            XML child = current.getChild(names[i]);
            if (child == null)
                return i == names.length - 1 ? current.getAttribute(names[i]) : null;
            current = child;
        }
        return current.mValue;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    private void write(StringBuilder out) {
        out.append('<').append(mName);
        for (Map.Entry<String, String> attribute : mAttributes.entrySet())
            out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        // An element with neither children nor text is written self-closing, as <a x="1"/>.
        // Otherwise all of its text is written before its children.
        if (mChildren.isEmpty() && mValue.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>').append(escape(mValue));
        for (XML child : mChildren)
            child.write(out);
        out.append("</").append(mName).append('>');
    }

    private static String escape(String s) {
        if (s == null) return "";
        // & is replaced first, so the entities added after it are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
