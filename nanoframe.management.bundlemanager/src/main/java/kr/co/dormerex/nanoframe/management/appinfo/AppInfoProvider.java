package kr.co.dormerex.nanoframe.management.appinfo;

import org.jdom.Document;

/**
 * An application's own section of the application information. The bundle manager adds the root
 * element of the document of every provider registered as an OSGi service under this interface.
 */
public interface AppInfoProvider {
	Document getApplicationInfo();
}
