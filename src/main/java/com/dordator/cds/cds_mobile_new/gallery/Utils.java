package com.dordator.cds.cds_mobile_new.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Helper bound to one Context, used for media-store reads and the display size.
 */
public class Utils {

	private Context _context;

	// constructor
	public Utils(Context context) {
		this._context = context;
	}

	/*
	 * Reading image file paths from the media store, newest first
	 */
	public ArrayList<String> getFilePaths() {
		ArrayList<String> filePaths = new ArrayList<String>();

        // Matches image paths that contain any one of the four fragments; a path needs only one
        // of them to be included. The camera screen saves its photos under /CDS_App/.
        String where = MediaStore.Images.Media.DATA + " like '%" + "/I am here/" + "%' OR "
                + MediaStore.Images.Media.DATA + " like '%" + "/media/" + "%' OR "
                + MediaStore.Images.Media.DATA + " like '%" + "CDS_Stamp" + "%' OR "
                + MediaStore.Images.Media.DATA + " like '%" + "/CDS_App/" + "%'";
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // Sorting on datetaken descending puts the newest photos first in the returned list.
        Cursor initialCursor = _context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, null, "datetaken " + "DESC");

        // If no image matches, the loop never runs and an empty list is returned.
        for (int i = 0; i < initialCursor.getCount(); i++) {
            initialCursor.moveToPosition(i);
            filePaths.add(initialCursor.getString(initialCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        initialCursor.close();
		return filePaths;
	}

	// Check supported file extensions
	private boolean IsSupportedFile(String filePath) {
		// The extension is the text after the last dot; with no dot the whole path is compared.
		// Example: "a/b.JPG" gives "jpg" after lowercasing.
		String ext = filePath.substring((filePath.lastIndexOf(".") + 1),
				filePath.length());

		if (AppConstant.FILE_EXTN.contains(ext.toLowerCase(Locale.getDefault())))
			return true;
		else
			return false;

	}


	public int getScreenWidth() {
		int columnWidth;
		WindowManager wm = (WindowManager) _context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final Point point = new Point();
		try {
			// Devices without getSize throw NoSuchMethodError, and then the older width and height
			// getters are used.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		// Only the width in pixels is returned; the height is read but not used.
		columnWidth = point.x;
		return columnWidth;
	}
}
