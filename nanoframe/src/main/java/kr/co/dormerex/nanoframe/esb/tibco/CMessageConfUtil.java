/*
 * Static helpers that read a parsed JDOM configuration document under //multicastgroup/apps to
 * find the multicast sessions a system listens on and the group ids assigned to systems. Lookups
 * do not throw: failures are logged and a default is returned. A process-wide flag records whether
 * C-message handling is in use.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.nanoframe.management.util.xml.XmlUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.springframework.util.StringUtils;

public class CMessageConfUtil {

	public static Log log = LogFactory.getLog(CMessageConfUtil.class);
	/**
	 * Group id returned when a system has no entry; it is public and mutable, so changing it
	 * alters every later fallback.
	 */
	public static int NoDefineGID = 1;
	
	private static boolean cMessageUsed = false;
	
	public static final String cMessageGid = "CMessageGid";
	public static final String gidDelimeter = "${GID}";


	public CMessageConfUtil() {
	}
	
	public static boolean isCMessageUsed() {
		return cMessageUsed;
	}

	public static void setCMessageUsed(boolean messageUsed) {
		cMessageUsed = messageUsed;
	}

	/**
	 * The Listen element's text is split on commas, so "01,03" gives ["01","03"]; any exception
	 * while finding or reading the element yields ["01","02"] instead.
	 */
	public static List<String> getListenSessionList(Document document, String systemName){
		
		List<String> arrayList = new ArrayList<String>();
		
		try {
			Element element = XmlUtil.getElement(document,
					"//multicastgroup/apps/" + systemName + "/Listen");

			String sessionList = element.getText();

			String[] sessions = StringUtils.commaDelimitedListToStringArray(sessionList);

			for (int i=0; i<sessions.length; i++)
				   arrayList.add(sessions[i]);

			return arrayList;
		} catch (Exception e) {
			
			log.warn("MULTI-CASTING GROUP NOT DEFIENED Based " + systemName);
			
			arrayList.add("01");
			arrayList.add("02");
			
			log.warn("MULTI-CASTING GROUP TO BE SET : 01, 02");
			
			return arrayList;
		}
	}
	
	/**
	 * Children of apps are matched against systemName ignoring case, and the first match's text is
	 * parsed as an int; a non-numeric value is caught and logged and also ends in NoDefineGID.
	 */
	public static int getRequesterSessionId(Document document, String systemName) {
		try {
			Element element = XmlUtil.getElement(document,
					"//multicastgroup/apps");
				
			List<Element> groupList = element.getChildren();
			for (int i = 0; i < groupList.size(); i++) 
			{
				if (groupList.get(i).getName().equalsIgnoreCase(systemName))
					return Integer.parseInt(groupList.get(i).getText());
			}
			
			log.warn("Could not find system id into configuration");

		}catch (Exception e) {
			log.error(e, e);
		}
		return NoDefineGID;
	}

	/**
	 * Collects each child's text once, in document order, so children "1","2","1" give ["1","2"];
	 * on an exception, whatever was gathered so far is returned.
	 */
	public static List<String> getRequesterSessionId(Document document) {
		List<String> arrayList = new ArrayList<String>();
		try {
			Element element = XmlUtil.getElement(document,
					"//multicastgroup/apps");
				
			List<Element> groupList = element.getChildren();
			for (int i = 0; i < groupList.size(); i++) 
			{
				if (!arrayList.contains(groupList.get(i).getText()))
					arrayList.add(groupList.get(i).getText());
			}
			
		}catch (Exception e) {
			log.error(e, e);
		}
		return arrayList;
	}
}
