/*
 * Reads text resources bundled with the app, either from the assets folder by file name or from
 * the raw folder by resource id. It returns the content as one string or as a list of lines. Each
 * reader returns null if the context is null, if reading throws an IOException, or, for assets, if
 * ValidationsUtils judges the file name empty or null. The readers are static, so callers need no
 * instance. getInstance gives a lazily created singleton.
 */
package com.melnofen.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {

	private String TAG = "ResourceUtils";
	private static ResourceUtils instance = null;

	private ResourceUtils() {
		super();
	}

	/**
	 * Because getInstance is synchronized, concurrent first calls still create only one instance.
	 */
	public synchronized static ResourceUtils getInstance() {
		if (instance == null) {
			instance = new ResourceUtils();
		}
		return instance;
	}

	/**
	 * Gets the file from assets folder
	 *
	 * @param context
	 *            the context
	 * @param fileName
	 *            the file name
	 *
	 * @return the ge file from assets
	 */
	public static String geFileFromAssets(
			Context context, String fileName) {
		ValidationsUtils validationUtils = ValidationsUtils.getInstance();
		try {
			// Both checks happen before any stream is opened, so a bad argument returns null
			// without touching the assets.
			if (context != null
					&& (!validationUtils.isEmptyOrNull(fileName))) {
				InputStream is = context.getResources()
						.getAssets().open(fileName);
				InputStreamReader isr = new InputStreamReader(
						is);
				BufferedReader reader = new BufferedReader(isr);
				String line = null;
				StringBuilder builder = new StringBuilder("");
				// readLine strips line terminators and the lines are appended directly. For
				// example, the lines "a" and "b" become "ab".
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				return builder.toString();
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gets the file from raw folder
	 *
	 * @param context
	 *            the context
	 * @param resId
	 *            the res id
	 *
	 * @return the ge file from raw
	 */
	public static String geFileFromRaw(Context context,
			int resId) {

		try {
			if (context != null) {
				Resources res = context.getResources();
				// openRawResource throws Resources.NotFoundException for an unknown id. That is a
				// runtime exception, not an IOException, so this catch does not handle it.
				InputStreamReader is = new InputStreamReader(res.openRawResource(resId));
				BufferedReader reader = new BufferedReader(is);
				String line = null;
				StringBuilder builder = new StringBuilder();
				// As with the assets reader, line breaks are dropped. An empty raw file gives an
				// empty string, not null.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				return builder.toString();
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * return assets file as a list
	 */
	public static List<String> geFileToListFromAssets(
			Context context, String fileName) {
		ValidationsUtils validationUtils = ValidationsUtils.getInstance();
		try {
			if (context != null && (!validationUtils.isEmptyOrNull(fileName))) {
				InputStream is = context.getResources().getAssets().open(fileName);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isr);
				// Each line becomes one list entry without its terminator. An empty file gives an
				// empty list rather than null.
				List<String> list = new ArrayList<String>();
				String line = null;
				while ((line = reader.readLine()) != null) {
					list.add(line);
				}
				// Closing the BufferedReader also closes the InputStreamReader and the asset
				// stream it wraps.
				reader.close();
				return list;
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * return raw file as a list
	 */
	public static List<String> geFileToListFromRaw(Context context,
			int resId) {
		try {
			if (context != null) {
				Resources res = context.getResources();
				InputStreamReader is = new InputStreamReader(res.openRawResource(resId));
				BufferedReader reader = new BufferedReader(is);
				// Each line becomes one list entry, so a file of three lines gives a list of size
				// three.
				List<String> list = new ArrayList<String>();
				String line = null;
				while ((line = reader.readLine()) != null) {
					list.add(line);
				}
				// Closing the outer reader also releases the raw resource stream underneath.
				reader.close();
				return list;
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
