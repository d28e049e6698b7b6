/*
 * Supplies stateless static string helpers: splitting by a regular expression, rendering an
 * exception's stack trace, splitting a comma list while keeping commas inside double quotes,
 * building a ksh launch command for an OSGi runtime, and joining non-empty parts with periods.
 * Only generateScript reads the class constants, using the two ID values as system property names
 * and lineSeparator between script lines.
 */
package kr.co.dormerex.nanoframe.management.util.string;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class StringUtil {
	public static final String lineSeparator = System.getProperty("line.separator");
	public static final String ID_APPLICATION       = "nanoframe.application";
	public static final String ID_APPLICATIONGROUP  = "nanoframe.applicationgroup";

    /**
	 * Splits string
	 * 
	 * @param str
	 *            the str
	 * @param separator
	 *            the separator
	 * @return the list
	 */
    public static List<String> split(String str, String separator)
    {
    	// Null or empty input yields an empty list rather than a list holding one empty string.
    	if(StringUtils.isEmpty(str))
    	{
    		return new ArrayList<String>(0);
    	}
    	
        List<String> result = new ArrayList<String>();
        // String.split treats separator as a regular expression, so "." or "|" must be escaped,
        // and trailing empty pieces are dropped, e.g. "a,b,," split on "," gives [a, b].
        String[] strs = str.split(separator);
        for (String string : strs)
        {
            result.add(string);
        }

        return result;
    }
    
    /**
	 * Gets the error stack of the exception
	 * 
	 * @param ex
	 *            the exception
	 * @return the string
	 */
    public static String getErrorStack(Exception ex)
    {
    	StringWriter stackTrace = new StringWriter();
    	
    	// The PrintWriter wraps the StringWriter, so the trace lands in its buffer instead of on
    	// standard error.
    	ex.printStackTrace(new PrintWriter(stackTrace));
    	
    	return stackTrace.getBuffer().toString();
    }
    
    /**
	 * Gets package list
	 * 
	 * @param packageString
	 *            mapped package string 
	 * @return the list
	 */
    public static List<String> getPackageList(String packageString)
    {
    	List<String> packageList = new ArrayList<String>();
    	
    	char[] charArr = packageString.toCharArray();
    	StringBuilder packageBuilder = new StringBuilder();
    	
    	boolean foundDquote = false;
    	// The quote count's parity sets the flag: an odd count opens a quoted span, an even count
    	// closes it.
    	int dQuoteRef = 0; 
    	
    	for(char ch : charArr)
    	{
    		if(ch == '"')
			{
				dQuoteRef++;
				
				if((dQuoteRef%2) == 1)
				{
					foundDquote = true;
				}
				else
				{
					foundDquote = false;
				}
			}
    		
			// Quote characters take the else branch below and stay in the entry; only commas
			// outside quotes split, e.g. a;version="[1,2)",b gives a;version="[1,2)" and b.
			if(ch == ',')
			{
				if(foundDquote)
				{
					packageBuilder.append(ch);
				}
				else
				{
					packageList.add(packageBuilder.toString());
					packageBuilder.delete(0, packageBuilder.length());
					continue;
				}
			}
			else
			{
				packageBuilder.append(ch);
			}
    	}
    	
    	// The last entry has no comma after it, so it is added here; empty input therefore yields
    	// one empty string, and a trailing comma yields a final empty entry.
    	packageList.add(packageBuilder.toString());
    	
    	return packageList;
    }
    
    /**
     * Builds a ksh script that exports each envMap pair, then starts java in the background on
     * libHome/common/org.eclipse.osgi.jar with the configuration directory osgiHome/application.
     * Keys and values are inserted verbatim, and all four maps are iterated without null checks.
     */
    public static String generateScript(String application, 
    		String applicationGroup,
    		String libHome, 
    		String osgiHome,
    		String consolePort, 
    		Map<String, String> systemPropMap,
    		Map<String, String> envMap,
    		Map<String, String> standardVmMap,
    		Map<String, String> nonStandardVmMap) {

		StringBuilder scriptBuilder = new StringBuilder();
		scriptBuilder.append("#!/bin/ksh").append(lineSeparator);
		scriptBuilder.append(lineSeparator);
		
		for (Map.Entry<String, String> entry : envMap.entrySet()) {
			scriptBuilder.append("export ").append(entry.getKey()).append("=").append(entry.getValue()).append(lineSeparator);
		}
		scriptBuilder.append(lineSeparator);
		
		// $JAVA_HOME is left for the shell to expand when the script runs.
		scriptBuilder.append("$JAVA_HOME").append(File.separator).append("bin").append(File.separator);
		scriptBuilder.append("java ");
		scriptBuilder.append("-D").append(StringUtil.ID_APPLICATION).append("=").append(application).append(" ");
		scriptBuilder.append("-D").append(StringUtil.ID_APPLICATIONGROUP).append("=").append(applicationGroup).append(" ");
		
		for (Map.Entry<String, String> entry : systemPropMap.entrySet()) {
			scriptBuilder.append("-D").append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
		}
		
		for (Map.Entry<String, String> entry : standardVmMap.entrySet()) {
			scriptBuilder.append("-XX:");
			// A value of + or - becomes a boolean flag, e.g. key UseG1GC with "+" gives
			// -XX:+UseG1GC; any other value gives -XX:key=value.
			if (entry.getValue().equals("+") || entry.getValue().equals("-")) {
				scriptBuilder.append(entry.getValue()).append(entry.getKey()).append(" ");
			}
			else {
				scriptBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
			}
		}
		
		for (Map.Entry<String, String> entry : nonStandardVmMap.entrySet()) {
			// Keys containing ms or mx get the value glued on directly, e.g. mx with 1024m gives
			// -Xmx1024m; this is a substring test, so any key containing those letters takes this
			// form.
			if (entry.getKey().contains("ms") || entry.getKey().contains("mx")) {
				scriptBuilder.append("-X").append(entry.getKey()).append(entry.getValue()).append(" ");
			}
			else { 
				// Other keys give -Xkey when the value is empty and -Xkey:value otherwise, e.g.
				// loggc with gc.log gives -Xloggc:gc.log.
				if (StringUtils.isEmpty(entry.getValue())) {
					scriptBuilder.append("-X").append(entry.getKey()).append(" ");
				}
				else {
					scriptBuilder.append("-X").append(entry.getKey()).append(":").append(entry.getValue()).append(" ");
				}
			}
		}
		scriptBuilder.append("-jar ").append(libHome).append(File.separator).append("common").append(File.separator).append("org.eclipse.osgi.jar").append(" ");
		scriptBuilder.append("-console ");
		
		// With no port, -console is written with nothing after it.
		if (StringUtils.isNotEmpty(consolePort)) {
			scriptBuilder.append(consolePort).append(" ");
		}
		
		scriptBuilder.append("-configuration ").append(osgiHome).append(File.separator).append(application).append(" ");
		scriptBuilder.append("&");
		
		return scriptBuilder.toString();
    }
    
	/**
	 * Connects Strings
	 * 
	 * @param args Strings to connect
	 * @return the non-empty arguments concatenated together with a period(.)
	 */
    public static String connectString(String... args) {
        StringBuilder builder = new StringBuilder();

        for (String str : args) {
            if (StringUtils.isNotEmpty(str)) {
                builder.append(str).append(".");
            }
        }

        // Each kept part is followed by a period, so the last one is removed, e.g. ("a", null,
        // "b") builds "a.b." and returns "a.b"; if every part is empty, "" is returned.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        else {
            return "";
        }
    }
}
