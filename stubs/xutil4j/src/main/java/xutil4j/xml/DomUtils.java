/*
 * Replacement for the xutil4j library's DomUtils, which no registry serves: loads a DOM document
 * through JAXP.
 */
package xutil4j.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DomUtils {

	public static Document load(String path, boolean namespaceAware) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		return factory.newDocumentBuilder().parse(new File(path));
	}
}
