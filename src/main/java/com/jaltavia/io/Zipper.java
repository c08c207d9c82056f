/*
 * Extracts every entry of a zip archive under a destination directory, creating directories as
 * needed. The archive is closed even when an entry fails.
 */
package com.jaltavia.io;

import com.jaltavia.lang.Files;
import com.jaltavia.lang.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip解压
 */
public final class Zipper {
	private Zipper() {
	}

	/** 把zip文件的所有内容解压到destDir */
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		Files.makeDir(dest);
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(dest, entry.getName());
				if (entry.isDirectory()) {
					Files.makeDir(file);
					continue;
				}
				// Archives may hold file entries without separate directory entries, so each
				// file's parent directory is created before writing.
				Files.makeDir(file.getParentFile());
				InputStream in = zip.getInputStream(entry);
				Streams.writeAndClose(Streams.fileOut(file), in);
			}
		} finally {
			zip.close();
		}
	}
}
