/*
 * Works out which Spring configuration locations an OSGi bundle should load, and copies entries
 * from nearby .properties files into the JVM system properties along the way. getConfigurations
 * reads the manifest header locations and, when there are none, falls back to XML entries under
 * META-INF/spring. Otherwise each entry has its ${name} placeholders filled from system
 * properties, and entries containing "nanoFrame:" are expanded by getConfigFiles into every XML
 * file of a filesystem directory. Property files are loaded while the header entries are walked in
 * order, so values they set can fill placeholders only in later entries. Bundle resources are read
 * through Equinox internals, either from the bundle jar or from an unpacked bundle directory.
 */
package kr.co.dormerex.nanoframe.extender.spring;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.baseadaptor.BaseData;
import org.eclipse.osgi.baseadaptor.bundlefile.BundleFile;
import org.eclipse.osgi.baseadaptor.bundlefile.ZipBundleFile;
import org.eclipse.osgi.framework.internal.core.AbstractBundle;
import org.osgi.framework.Bundle;
import org.springframework.osgi.extender.support.internal.ConfigUtils;
import org.springframework.osgi.extender.support.scanning.ConfigurationScanner;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

public class NanoFrameConfigurationScanner implements ConfigurationScanner {

	private static final Log log = LogFactory.getLog(NanoFrameConfigurationScanner.class);

	private static final String CONTEXT_DIR = "/META-INF/spring/";
	private static final String CONTEXT_FILES = "*.xml";
	public static final String DEFAULT_CONFIG = "osgibundle:" + CONTEXT_DIR + CONTEXT_FILES;

	/* (non-Javadoc)
	 * @see org.springframework.osgi.extender.support.scanning.ConfigurationScanner#getConfigurations(org.osgi.framework.Bundle)
	 */
	public String[] getConfigurations(Bundle bundle) {
		// check the manifest first

		String[] locations = ConfigUtils.getHeaderLocations(bundle.getHeaders());

		// With no header locations, the default pattern is returned only if at least one matching
		// XML entry exists. Properties are read from "/META-INF/spring" because the trailing slash
		// of CONTEXT_DIR is the last '/'.
		if (ObjectUtils.isEmpty(locations)) {
			Enumeration defaultConfig = bundle.findEntries(CONTEXT_DIR, CONTEXT_FILES, false);
			
			// Read System Properties in Bundle META-INF/spring directory.
			readPropertyFileInBundle(bundle, CONTEXT_DIR);
			if (defaultConfig != null && defaultConfig.hasMoreElements()) {
				return new String[] { DEFAULT_CONFIG };
			} else {
				return new String[0];
			}
		}
		else {
			List<String> locationList = new ArrayList<String> ();
			
			for (int i = 0; i < locations.length; i++) {
				if (locations[i].contains("nanoFrame:")) {
					String location = locations[i].substring("nanoFrame:".length());
					
					// Replace System Properties.
					if (location.contains("${")) {
						// Other entries always go through replaceSystemProperty, which leaves a
						// string without '$' unchanged.
						location = replaceSystemProperty(location);
					}
					
					String[] locs = getConfigFiles(location, bundle);
					
					for (String loc : locs) {
						locationList.add(loc);
					}
				} else {
					// Replace System Properties.
					String location = replaceSystemProperty(locations[i]);
					locationList.add(location);
					
					// Read System Properties in the bundle directory of the location.
					readPropertyFileInBundle(bundle, location);
				}
			}
			
			return locationList.toArray(new String[locationList.size()]);
		}
	}
	
	public String[] getConfigFiles(String location, Bundle bundle) {
		String nanoFrameLocation = location
									.substring(0, location.lastIndexOf("/"));
		
		File dir = new File(nanoFrameLocation);
		
		if (log.isDebugEnabled()) {
			log.debug("nanoFrame Configuration Absolute Path: " + dir.getAbsolutePath());
		}
		
		// listFiles returns null when the path is missing or is not a directory.
		File[] files = dir.listFiles();
		
		// Configuration directory is not exist.
		if (files == null) {
			log.info("No Configuration Files in " + dir.getAbsolutePath());
			
			readPropertyFileInBundle(bundle, location);
			
			// The location is handed back unchanged, and its properties are looked for inside the
			// bundle instead.
			return new String[] { location };
		}
		
		// Read System Properties in the configuration directory.
		readPropertyFile(location);
		
		List<String> locations = new ArrayList<String>();
		
		// Only regular files ending in .xml, in any letter case, are kept, in the order listFiles
		// gives, which is not sorted.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() &&
				"xml".equalsIgnoreCase(StringUtils.getFilenameExtension(files[i].getName()))) {
				
				String loc = "file:" + files[i].getAbsolutePath();
				locations.add(loc);
			}
		}
		
		return locations.toArray(new String[locations.size()]);
	}
	
	private String replaceSystemProperty(String loc) {
		String result = loc;
		// get SystemPropertyName
		List<String> sysPropNameList = getSystemPropertyNameList(loc);
		
		for (String sysPropName : sysPropNameList) {
			// get SystemPropertyValue
			String sysPropVal = System.getProperty(sysPropName);
			
			// An unset property becomes empty, so "${x}/a.xml" with x unset yields "/a.xml".
			if (sysPropVal == null) {
				sysPropVal = "";
			}
			
			result = result.replace("${" + sysPropName + "}", sysPropVal);
		}
		
		return result;
	}
	
	/**
	 * '$' starts capturing, '{' is skipped while capturing and '}' ends a name, so "${a}/${b}/c"
	 * gives [a, b]. A name without a closing '}' is dropped. "$x/y}" yields "x/y".
	 */
	private List<String> getSystemPropertyNameList(String loc) {
		char[] charArr = loc.toCharArray();
		List<String> sysPropNameList = new ArrayList<String>();
		boolean found = false;
		
		StringBuilder sysPropNameBuilder = new StringBuilder();
		
		for (char ch : charArr) {
			
			if (ch == '$') {
				found = true;
				continue;
			}
			
			if (found) {
				if (ch == '{') {
					continue;
				}
			
				if (ch == '}') {
					sysPropNameList.add(sysPropNameBuilder.toString());
					sysPropNameBuilder.delete(0, sysPropNameBuilder.length());
					found = false;
				} else {
					sysPropNameBuilder.append(ch);
				}
			}
		}
		
		return sysPropNameList;
	}

	/**
	 * To read property files in the directory to set custom system properties.
	 * 
	 * @param path
	 */
	private void readPropertyFile(String path) {
		String location = path.substring(0, path.lastIndexOf("/"));

		File dir = new File(location);

		if (dir.exists()) {
			readPropertyFiles(dir);
		}
	}
	
	/**
	 * To read property files in the bundle directory to set custom system properties.
	 * 
	 * @param bundle
	 * @param path
	 */
	private void readPropertyFileInBundle(Bundle bundle, String path) {
		// The directory part of the path is searched, without recursion. The URL's file part is
		// the bundle-internal path with a leading '/'.
		String location = path.substring(0, path.lastIndexOf("/"));
		
		try {
			Enumeration entries = bundle.findEntries(location, "*.properties", false);

			if (entries != null) {
				while (entries.hasMoreElements()) {
					readPropertyFile(bundle, ((URL)entries.nextElement()).getFile());
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so location resolution continues.
			e.printStackTrace();
		}
	}
	
	public void readPropertyFile(Bundle bundle, String resourcePath) {
		try {
			// This cast works only on Equinox bundles. Any other bundle raises ClassCastException,
			// which is caught and logged below.
			BaseData baseData = (BaseData) ((AbstractBundle)bundle).getBundleData();

			BundleFile bFile = baseData.getBundleFile();
			File baseFile = bFile.getBaseFile();

			if (bFile instanceof ZipBundleFile) {
				JarFile jarFile = new JarFile(baseFile);
				// The leading '/' is dropped because jar entry names are relative.
				ZipEntry entry = jarFile.getEntry(resourcePath.substring(1));
				if (entry != null) {
					InputStream is = jarFile.getInputStream(entry);
					
					readProperty(is);
				} else {
					log.debug("Could not load bundle resource : " + resourcePath.substring(1));
				}
				jarFile.close();
			} else {
				String path = baseFile.getAbsolutePath();
				// For an unpacked bundle, the resource path is appended to the bundle's base
				// directory.
				File file = new File(path + resourcePath);
	
				if (file.exists()) {
					InputStream is = new FileInputStream(file);
					
					readProperty(is);
				} else {
					log.debug("Could not load bundle resource : " + path);
				}
			}
		} catch (Exception e) {
			log.error(e, e);
		}
	}

	private void readPropertyFiles(File dir) {
		File[] files = dir.listFiles();

		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() &&
				"properties".equalsIgnoreCase(StringUtils.getFilenameExtension(file.getName()))) {

				try {
					FileInputStream fis = new FileInputStream(file);
					
					readProperty(fis);
				} catch (Exception e) {
					log.error(e, e);
				}
			}
		}
	}

	/**
	 * Loads the properties from the stream into the system properties, and closes the stream.
	 * 
	 * @param is
	 */
	private void readProperty(InputStream is) {
		try {
			Properties properties = new Properties();
			try {
				properties.load(is);
			} finally {
				// The stream is closed even when load fails, so callers need not close it.
				is.close();
			}
			
			Properties sysProps = System.getProperties();
			
			for (Iterator<Map.Entry<Object, Object>> iter = properties.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<Object, Object> entry = iter.next();
				// Each key overwrites any existing system property, so a later file wins over an
				// earlier one for the same key. The casts hold because Properties.load stores only
				// strings.
				sysProps.setProperty((String) entry.getKey(), (String) entry.getValue());
			}
		} catch (Exception e) {
			log.error(e, e);
		}
	}
	
}
