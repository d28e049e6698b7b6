/*
 * Holds one service entry as two plain fields, serialized whole when a BundleInfo carrying it is
 * returned.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * One OSGi service: its interface name and its properties as text.
 */
public class Service implements Serializable {
	private static final long serialVersionUID = -2419875462207135541L;

	private String serviceInterface;
	/**
	 * Property values are kept only as strings. The map is stored and returned by reference, not
	 * copied.
	 */
	private Map<String, String> propertyMap;

	public String getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(String serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public Map<String, String> getPropertyMap() {
		return propertyMap;
	}

	public void setPropertyMap(Map<String, String> propertyMap) {
		this.propertyMap = propertyMap;
	}
}
