/*
 * Copies a raw resource, found by name at runtime, into the app's files directory. The directory
 * is kept in a static field so later callers can read it through getDestDir.
 */
package com.syrirex.android.config;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfigData {
	private static String destDir;

	/**
	 * 把raw资源name复制到应用的文件目录，文件名为name.ext
	 * @return 复制后的路径，资源不存在或复制失败时返回null
	 */
	public static String copyRawFileToDest(Context context, String name, String ext) {
		// Set before the copy, so it keeps its value even if the copy fails; it is null until this
		// has run once.
		destDir = context.getFilesDir().getAbsolutePath();
		File dest = new File(destDir, name + "." + ext);
		// getIdentifier returns 0 for an unknown name; openRawResource then throws
		// NotFoundException, which the catch below turns into null.
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id);
				OutputStream out = new FileOutputStream(dest)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} catch (IOException | Resources.NotFoundException e) {
			return null;
		}
		return dest.getAbsolutePath();
	}

	/**
	 * 模型复制到的目录
	 */
	public static String getDestDir() {
		return destDir;
	}
}
