/*
 * A content provider that serves files from the app's assets, using the URI path without its
 * leading slash as the asset name. openAssetFile and openTypedAssetFile return a descriptor from
 * AssetManager.openFd. query returns a one-row cursor with display name, MIME type and data, plus
 * size when the asset's length could be read. Every file is reported as JPEG, and insert, update
 * and delete change nothing.
 */
package com.mivorio.dev680484.app796925;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate; the open and query methods depend on it.
	 */
	private AssetManager assets;

	@Override
	public int delete(Uri uri, String where, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String fileName = uri.getPath().substring(1);
		if (fileName != null) {
			try {
				return assets.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		}
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// The MIME filter and options are ignored, and the same asset is opened as in
		// openAssetFile.
		String fileName = uri.getPath().substring(1);
		if (fileName != null) {
			try {
				return assets.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		}
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] data, String where, String[] selectionArgs, String sort) {
		String fileName = uri.getPath().substring(1);
		long size = 0;
		if (fileName != null) {
			try {
				// The descriptor is opened only to read its length and is closed at once; any
				// failure leaves size at 0.
				AssetFileDescriptor afd = assets.openFd(fileName);
				if (afd != null) {
					size = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// ignore
					}
				}
			} catch (IOException e) {
				// ignore
			}
		}
		// A size of 0, from a failed open or an empty asset, drops the SIZE column rather than
		// reporting 0.
		String[] cols = size == 0 ? new String[] {
				OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA } : new String[] {
				OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		MatrixCursor mc = new MatrixCursor(cols);
		// Name and data both hold the last path segment, e.g. a.jpg for img/a.jpg.
		mc.addRow(size == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg",
				uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), size,
				"image/jpeg", uri.getLastPathSegment() });
		return mc;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Formats the unable_to_open_file string with the URI through the application instance.
	 */
	private static String unableToOpenMessage(Uri uri) {
		MivorioApplication app = MivorioApplication.getInstance();
		return app.getString(R.string.unable_to_open_file, uri);
	}

}
