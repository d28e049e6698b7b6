package kr.co.dormerex.nanoframe.management.util.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * The Class FileUtil
 * 
 */
public class FileUtil {
	
	/**
	 * Checks whether a file exists
	 * 
	 * @param fileName the file name
	 * @return the boolean
	 */
	public static boolean checkFileExist(String fileName) {
		// True for directories as well as files.
		File file = new File(fileName);
		if (file.exists()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Creates each missing directory along the given path
	 * 
	 * @param filePath
	 */
	public static void checkDirExists(String filePath) {
		// Empty and whitespace-only segments are dropped, so "/a//b/" yields ["a", "b"]; the path
		// is always rebuilt from the root, so "a/b" becomes "/a/b".
		String[] dirs = StringUtils.tokenizeToStringArray(filePath, File.separator, true, true);
		
		String path = null;
		for (int i = 0; i < dirs.length; i ++) {
			if (i == 0) {
				path = File.separator + dirs[0];
			}
			else {
				path = path + File.separator + dirs[i];
			}
			
			File file = new File(path);
			if (!file.exists()) {
				// mkdir creates one level only; this works because each parent was created in an
				// earlier pass.
				file.mkdir();
			}
		}
	}

	/**
	 * Gets the file names of the list.
	 * 
	 * @param path
	 *            Path to get the file names.
	 * @param isFullName
	 *            true - absolute pathname, false - name of the file.
	 * @return the file names
	 */
	public static List<String> getFileNames(String path, boolean isFullName) {
		List<String> fileNameList = new ArrayList<String>();
		File dir = new File(path);

		if (!dir.exists()) {
			throw new RuntimeException(path + " does not exist.");
		}

		File[] files = dir.listFiles();

		// Only regular files directly under the path; subdirectories are not descended.
		for (File file : files) {
			if (file.isFile()) {
				if (isFullName) {
					fileNameList.add(file.getAbsolutePath());
				}
				else {
					fileNameList.add(file.getName());
				}
			}
		}
		return fileNameList;
	}
	
	/**
	 * Gets the application file names of the list.
	 * 
	 * @param libHome
	 *            Path to get the file names.
	 * @param appGroup
	 *            application group
	 * @return the file names
	 */
	public static List<String> getApplicationFileNames(String libHome, String appGroup) {
		List<String> fileNameList = new ArrayList<String>();
		File libFile = new File(libHome);

		if (!libFile.exists()) {
			throw new RuntimeException(libHome + " does not exist.");
		}

		File[] files = libFile.listFiles();

		for (File file : files) {
			// Top-level files are always included; only the subdirectory named appGroup is walked
			// recursively.
			if (file.isFile()) {
				fileNameList.add(file.getAbsolutePath());
			}
			else if (!file.getName().equals("common")) {
				if (file.getName().equals(appGroup)) {
					fileNameList.addAll(getAllFileNames(file));
				}
			}
		}
		
		return fileNameList;
	}
	
	/**
	 * Gets the all file names.
	 * 
	 * @param path
	 *            the path
	 * @return the all file names
	 */
	public static List<String> getAllFileNames(String path) {
		File libFile = new File(path);

		if (!libFile.exists()) {
			throw new RuntimeException(path + " does not exist.");
		}

		return getAllFileNames(libFile);
	}
	
	/**
	 * Gets the all file names.
	 * 
	 * @param libFile
	 *            the lib file
	 * @return the all file names
	 */
	private static List<String> getAllFileNames(File libFile) {
		List<String> fileNameList = new ArrayList<String>();

		File[] files = libFile.listFiles();

		// Order follows listFiles, which is unspecified.
		for (File file : files) {
			if (file.isFile()) {
				fileNameList.add(file.getAbsolutePath());
			}
			else {
				fileNameList.addAll(getAllFileNames(file));
			}
		}
		return fileNameList;
	}
	
	/**
	 * Writes a file
	 * 
	 * @param fileName the file name
	 * @param contents the contents
	 * @return the file
	 * @throws Exception
	 */
	public static File writeFile(String fileName, String contents) throws Exception {
		File file = new File(fileName);
		// FileWriter replaces an existing file and uses the platform default encoding.
		FileWriter fileWriter = new FileWriter(file);
		BufferedWriter bWriter = new BufferedWriter(fileWriter);

		try {
			bWriter.write(contents);
			// A line separator is always appended after the contents.
			bWriter.newLine();
			bWriter.flush();
		} finally {
			bWriter.close();
		}
		
		return file;
	}
}
