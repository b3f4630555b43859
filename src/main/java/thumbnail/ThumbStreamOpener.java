/*
 * Looks up a thumbnail's file path through the compositor's query, checks through the file cache
 * that the file exists and is non-empty, then opens it through the content resolver. Separately,
 * it reads the EXIF orientation from the stream behind a content URI, using the header parsers and
 * array pool. Lookup failures give null, not an exception; orientation failures give -1.
 */
package thumbnail;

import orientation.ExifOrientationReader;

import pool.ArrayPool;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class ThumbStreamOpener {
	private static final FileCache defaultFileCache = new FileCache();
	private final ContentResolver contentResolver;
	private final ThumbCompositor thumbCompositor;
	private final List headerParsers;
	private final ArrayPool arrayPool;
	private final FileCache fileCache;

	/**
	 * Takes column 0 of the first row as the path; returns null when the cursor is null or has no
	 * rows. The finally block closes the cursor even on the early return.
	 */
	private String queryFilePath(Uri uri) {
		Cursor cursor = null;
		try {
			cursor = this.thumbCompositor.query(uri);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * A zero-length file counts as invalid, so openThumbnail returns null for an empty cached file
	 * just as for a missing one.
	 */
	private boolean isValidFile(File file) {
		return fileCache.exists(file) && 0 < fileCache.length(file);
	}

	/**
	 * Returns -1 when opening or parsing fails. The stream is closed in every case, and a failure
	 * while closing is ignored.
	 */
	int getOrientation(Uri uri) {
		InputStream stream = null;
		try {
			stream = this.contentResolver.openInputStream(uri);
			return ExifOrientationReader.getOrientation(this.headerParsers, stream, arrayPool);
		} catch (IOException | NullPointerException ex) {
			if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
				Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, ex);
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {
					// ignore;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns null, without throwing, when the query finds no path or the file is missing or
	 * empty, so callers must check for null.
	 */
	public InputStream openThumbnail(Uri uri) throws FileNotFoundException {
		String path = queryFilePath(uri);
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File thumbFile = this.fileCache.get(path);
		if (!isValidFile(thumbFile)) {
			return null;
		}

		Uri fileUri = Uri.fromFile(thumbFile);
		try {
			return this.contentResolver.openInputStream(fileUri);
		} catch (NullPointerException e) {
			// Rewraps the NullPointerException as FileNotFoundException with the original as
			// cause, keeping the declared checked exception as the only failure type.
			throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> " + fileUri)
					.initCause(e);
		}
	}

	ThumbStreamOpener(List headerParsers, ThumbCompositor thumbCompositor, ArrayPool arrayPool,
			ContentResolver contentResolver) {
		// Uses the single static file cache, shared by every opener built with this constructor.
		this(headerParsers, defaultFileCache, thumbCompositor, arrayPool, contentResolver);
	}

	ThumbStreamOpener(List headerParsers, FileCache fileCache, ThumbCompositor thumbCompositor,
			ArrayPool arrayPool, ContentResolver contentResolver) {
		this.fileCache = fileCache;
		this.thumbCompositor = thumbCompositor;
		this.arrayPool = arrayPool;
		this.contentResolver = contentResolver;
		this.headerParsers = headerParsers;
	}
}
