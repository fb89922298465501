/*
 * Builds paths inside a cache directory under the app's files directory, creates that directory
 * and a fixed-name cache file on demand, unpacks zip archives into a destination directory, and
 * pulls a query value or a trimmed last path segment out of URL strings. Each path builder goes
 * through ensureCacheDir, which creates the directory as a side effect, so calling any of them
 * makes the directory exist. The URL helpers log parse failures and return a default instead of
 * throwing.
 */
package com.kwad.sdk.core.webview.files;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.crash.utils.CloseableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.StringDecoder;

public final class WebCacheFiles {
	public static String getFilePath(Context context, String fileName) {
		String cacheDir = ensureCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}
		return cacheDir + File.separator + fileName;
	}

	/**
	 * Same as getFilePath, except that a fixed suffix is appended to fileName.
	 */
	public static String getFilePathWithSuffix(Context context, String fileName) {
		String cacheDir = ensureCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}
		return cacheDir + File.separator + fileName + StringDecoder.decode("", "");
	}

	public static String getFileDirPath(Context context, String subDir) {
		String cacheDir = ensureCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}
		return cacheDir + File.separator + subDir;
	}

	public static String getSubDirPath(Context context, String subDirName) {
		String cacheDir = ensureCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}
		// A fixed name is appended after the subdirectory and its trailing separator.
		return cacheDir + File.separator + subDirName + File.separator + StringDecoder.decode("", "");
	}

	private static File getFilesDirOrFallback(Context context) {
		File filesDir = context.getFilesDir();
		// When the context reports no files directory, a path built around the package name is
		// used instead.
		if (filesDir == null) {
			filesDir = new File(StringDecoder.decode("", "") + context.getPackageName() + StringDecoder.decode("", ""));
		}
		return filesDir;
	}

	private static String ensureCacheDir(Context context) {
		// The result of mkdirs is ignored, so this path is returned even if the directory could
		// not be created.
		String path = getFilesDirOrFallback(context) + File.separator + StringDecoder.decode("", "");
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * Returns a fixed-name file in the cache directory and creates it empty only when it is
	 * absent. An existing file is returned unchanged. createNewFile can throw IOException.
	 */
	public static File createCacheFile(Context context) throws IOException {
		String cacheDir = ensureCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}
		ensureDir(cacheDir);
		File file = new File(cacheDir, StringDecoder.decode("", ""));
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	public static void unzip(Context context, String zipPath, String destDir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		while (true) {
			ZipEntry entry = in.getNextEntry();
			if (entry == null) {
				break;
			}

			String entryName = entry.getName();
			ensureCacheDir(context);
			File entryTarget = new File(destDir + File.separator + entryName);
			// Stop at entries that resolve outside the destination directory
			if (!isInsideDir(new File(destDir + File.separator), entryTarget)) {
				// Extraction ends here, so later entries are skipped, while files written from
				// earlier entries stay on disk.
				break;
			} else if (entry.isDirectory()) {
				if (!entryName.contains(StringDecoder.decode("", ""))) {
					// The last character is dropped, which is the trailing slash on zip directory
					// names: "img/" becomes "img". Names containing the fixed marker are not
					// created.
					String dirName = entryName.substring(0, entryName.length() - 1);
					new File(destDir + File.separator + dirName).mkdirs();
				}
			} else {
				File outFile = new File(destDir + File.separator + entryName);
				if (!outFile.exists()) {
					outFile.getParentFile().mkdirs();
					outFile.createNewFile();
				}

				// FileOutputStream opens without append, so an existing file is overwritten from
				// its start.
				FileOutputStream out = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];

				while (true) {
					// read returns -1 at the end of the current entry, so this loop copies a
					// single entry in chunks of up to 1024 bytes.
					int len = in.read(buffer);
					if (len == -1) {
						break;
					}

					out.write(buffer, 0, len);
					out.flush();
				}

				CloseableUtils.closeQuietly(out);
			}
		}

		CloseableUtils.closeQuietly(in);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. A separator is added to the base before the
	 * prefix test, so "/data/cache2" does not pass as being inside "/data/cache".
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return targetPath.startsWith(basePath);
	}

	/**
	 * Also returns true when the path already exists as a regular file.
	 */
	private static boolean ensureDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			return dir.mkdirs();
		}
		return true;
	}

	/**
	 * Returns null when the parameter is absent, and an empty string only when parsing or lookup
	 * throws. For example, getQueryParameter throws on opaque URIs such as "mailto:x".
	 */
	public static String getQueryParam(String urlContent) {
		String paramValue = "";
		try {
			Uri uri = Uri.parse(urlContent);
			paramValue = uri.getQueryParameter(StringDecoder.decode("", ""));
		} catch (Throwable tr) {
			Logger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + urlContent);
		}
		return paramValue;
	}

	public static String getLastSegmentName(String urlContent) {
		String result = "";
		try {
			Uri uri = Uri.parse(urlContent);
			List<String> segments = uri.getPathSegments();
			String segmentName = null;
			if (segments != null && segments.size() > 0) {
				segmentName = segments.get(segments.size() - 1);
			}
			if (!TextUtils.isEmpty(segmentName) && segmentName.contains(StringDecoder.decode("", ""))) {
				// Keeps the text before the first occurrence of the marker. The result stays empty
				// when there are no path segments or the last segment lacks the marker.
				result = segmentName.substring(0, segmentName.indexOf(StringDecoder.decode("", "")));
			}
		} catch (Throwable tr) {
			Logger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + urlContent);
		}
		return result;
	}
}
