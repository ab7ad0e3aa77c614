/*
 * True when the directory already exists or could be created with parents.
 */
package eb.io;

import java.io.File;

public class FileUtils {

	public static boolean makeDir(String dir) {
		File f = new File(dir);
		return f.isDirectory() || f.mkdirs();
	}
}
