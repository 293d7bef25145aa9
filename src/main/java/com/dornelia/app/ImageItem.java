/*
 * Pairs a bitmap with its resource id and a search id, which defaults to the resource id.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

public class ImageItem {
	private int mID = -1;
	private int mSearchID = -1;
	private Bitmap mBitmap = null;
	
	public ImageItem(int imgID, int searchID, Bitmap bmp) {
		mID = imgID;
		mSearchID = searchID;
		mBitmap = bmp;
	}
	
	public ImageItem(int id, Bitmap bmp) {
		mID = id;
		mSearchID = mID;
		mBitmap = bmp;
	}

	public Bitmap getSurface() {
		return mBitmap;
	}
	
	public int getID() {
		return mID;
	}
	
	public boolean isIDValid(int id) {
		return id == mSearchID;
	}
	
	/**
	 * After this, getSurface returns null and only an id of -1 matches.
	 */
	public void clear() {
		mBitmap.recycle();
		mBitmap = null;
		mID = -1;
		mSearchID = -1;
	}
}
