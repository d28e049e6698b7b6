package kr.co.dormerex.nanoframe.management.util.xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The Class XmlUtil
 * 
 */
public class XmlUtil {
	private static Log logger = LogFactory.getLog(XmlUtil.class);
	
	/**
	 * Creates a builder that does not resolve external entities
	 * 
	 * @return the builder
	 */
	private static SAXBuilder createBuilder() {
		// External general and parameter entities are not resolved while parsing. SAXBuilder sets
		// external-general-entities itself, from its expand-entities setting, on the parser it
		// creates, so that feature is set once more on that parser.
		SAXBuilder builder = new SAXBuilder() {
			protected XMLReader createParser() throws JDOMException {
				XMLReader parser = super.createParser();
				try {
					parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				} catch (SAXException ex) {
					throw new JDOMException(ex.getMessage(), ex);
				}
				return parser;
			}
		};
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		return builder;
	}
	
	/**
	 * String To document object
	 * 
	 * @param document
	 *            the document
	 * @return the jdom document
	 */
	public static Document stringToDocument(String document) {
		try {
			StringReader reader = new StringReader(document);
			
			// Any parse failure returns null and is logged only at debug level.
			return createBuilder().build(reader);
		} catch (Exception ex) {
			if (logger.isDebugEnabled()) {
				logger.debug(ex, ex);
			}
			return null;
		}
	}
	
	/**
	 * document object to String
	 * 
	 * @param document
	 *            the document
	 * @return the string
	 */
	public static String documentToString(Document document) {
		XMLOutputter out = new XMLOutputter();
		// Compact format trims whitespace; the pretty format below indents.
		out.setFormat(Format.getCompactFormat());
		
		return out.outputString(document);
	}
	
	/**
	 * document object to prettyFormat's String
	 * 
	 * @param document
	 *            the document
	 * @return the string
	 */
	public static String documentToStringPrettyFormat(Document document) {
		XMLOutputter out = new XMLOutputter();
		out.setFormat(Format.getPrettyFormat());
		
		return out.outputString(document);
	}
	
	/**
	 * Writes xml file
	 * 
	 * @param document the document
	 * @param fileName the file name
	 * @throws FileNotFoundException the exception
	 * @throws IOException 
	 */
	public static void writeXmlFile(Document document, String fileName) throws FileNotFoundException, IOException {
		// Replaces an existing file.
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(document, fos);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Reads Xml file
	 * 
	 * @param fileName the file name
	 * @return the document
	 * @throws FileNotFoundException the exception
	 * @throws IOException 
	 * @throws JDOMException 
	 */
	public static Document readXmlFile(String fileName) throws FileNotFoundException, IOException, JDOMException {
		FileInputStream fis = new FileInputStream(fileName);
		try {
			SAXBuilder builder = createBuilder();
			
			return builder.build(fis);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Gets the element
	 * 
	 * @param document The document object
	 * @param path The path
	 * @return the element
	 */
	public static Element getElement(Document document, String path) {
		try {
			// Returns the first match. A non-matching path, a bad expression or a match that is
			// not an Element all return null.
			return (Element) XPath.selectSingleNode(document, path);
			
		} catch (Exception ex) {
			if (logger.isDebugEnabled()) {
				logger.debug(ex, ex);
			}
			return null;
		}
	}
	
	/**
	 * Gets the element's value
	 * 
	 * @param document The document object
	 * @param path The path
	 * @return the String
	 */
	public static String getElementValue(Document document, String path) {
		// Throws NullPointerException when the path matches nothing; the same holds for setElement
		// and setElementValue.
		Element elem = getElement(document, path);
		
		return elem.getText();
	}
	
	/**
	 * Sets the element
	 * 
	 * @param document The document object
	 * @param path The path
	 * @param element The element to add
	 */
	public static void setElement(Document document, String path, Element element) {
		Element elem = getElement(document, path);
		
		elem.addContent(element);
	}
	
	/**
	 * Sets the element's value
	 * 
	 * @param document The document object
	 * @param path The path
	 * @param itemValue The item value to set
	 */
	public static void setElementValue(Document document, String path, String itemValue) {
		Element item = getElement(document, path);
		
		item.setText(itemValue);
	}
	
	/**
	 * Creates the element
	 * 
	 * @param name The element name
	 * @param value The value
	 * @return the element
	 */
	public static Element createElement(String name, Object value) {
		Element elem = new Element(name);
		String text = null;
		
		if (value == null) {
			// Null becomes empty text; non-strings use String.valueOf.
			text = "";
		}
		else if (value instanceof java.lang.String) {
			text = (String)value;
		}
		else {
			text = String.valueOf(value);
		}
		
		elem.setText(text);
		
		return elem;
	}

}
