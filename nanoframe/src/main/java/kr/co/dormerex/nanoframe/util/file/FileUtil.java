package kr.co.dormerex.nanoframe.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class FileUtil
 * 
 */
public class FileUtil {

	/**
	 * Gets the files of a directory whose names end with ext, ignoring case
	 * 
	 * @param dir the directory
	 * @param ext the ending, e.g. ".BPEL"
	 * @param inner true - also the files of its sub-directories
	 * @return the files
	 * @throws FileNotFoundException when dir is not a directory
	 */
	public static List<File> getFileList(File dir, String ext, boolean inner) throws FileNotFoundException {
		File[] files = dir.listFiles();
		if (files == null)
			throw new FileNotFoundException(dir.getAbsolutePath() + " is not a directory.");

		List<File> fileList = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				if (inner)
					fileList.addAll(getFileList(file, ext, inner));
			}
			else if (file.getName().toUpperCase().endsWith(ext.toUpperCase())) {
				fileList.add(file);
			}
		}
		return fileList;
	}
}
