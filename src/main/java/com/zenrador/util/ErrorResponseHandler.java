/*
 * Collects an error code, description, id and module from SAX events into one ResponseData.
 * startElement clears the text buffer, and for an error_code element it reads the code and
 * description from attributes. characters appends text, and endElement copies the buffer into the
 * field that matches the element's local name. Later matches overwrite earlier ones, so a Code
 * element after error_code replaces its code.
 */
package com.zenrador.util;

import com.zenrador.exception.ResponseData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the error fields of an XML error response.
 */
public class ErrorResponseHandler extends DefaultHandler {

    public static final String TAG = ErrorResponseHandler.class.getSimpleName();

    /**
     * Fields are never reset, so reusing one handler for a second parse mixes the two results.
     */
    private final ResponseData data = new ResponseData();

    /**
     * Cleared at every start and end tag. Each captured value is therefore the element's own text,
     * for example <Code>12</Code> gives "12" however the document is indented.
     */
    private StringBuilder textBuffer = new StringBuilder();

    public ResponseData getData() {
        return data;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node across several calls, so text is appended rather than
        // replaced.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        // Element names are matched against the local name, ignoring case.
        if ("Code".equalsIgnoreCase(localName)) {
            data.setCode(textBuffer.toString());
        } else if ("Description".equalsIgnoreCase(localName)) {
            data.setDescription(textBuffer.toString());
        } else if ("Id".equalsIgnoreCase(localName)) {
            data.setId(textBuffer.toString());
        } else if ("Module".equalsIgnoreCase(localName)) {
            data.setModule(textBuffer.toString());
        }
        textBuffer.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        textBuffer.setLength(0);
        if ("error_code".equalsIgnoreCase(localName)) {
            // Attribute names are read exactly as written here; a missing attribute gives null.
            data.setCode(attributes.getValue("error_cde"));
            data.setDescription(attributes.getValue("error_desc"));
        }
    }
}
