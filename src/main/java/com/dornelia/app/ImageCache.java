/*
 * Loads drawable resources as RGB_565 bitmaps and keeps them in a list searched by an id. Images
 * are added by resource id, optionally under a separate search id, and fetched by linear search
 * with getImage or getSurface; clear recycles every bitmap and empties the list. mListSize is kept
 * equal to the number of stored items.
 */
package com.dornelia.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ImageCache {
	/**
	 * Shared by all instances; every constructor sets the same RGB_565 config on it.
	 */
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	private Context mContext = null;
	private Vector<ImageItem> mImages = new Vector<ImageItem>();
	
	private int mListSize = 0;
	
    public ImageCache(Context context) {
    	mContext = context;
    	sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}
    
    protected Bitmap loadBitmap(int resourceId) {
    	if(mContext == null) return null;
    	
		Bitmap result = null;
		
    	// The stream is closed in finally even if decoding throws, and a failure on close is
    	// ignored so the decoded bitmap is still returned; a null from decodeStream is stored by
    	// addImage as is.
    	InputStream inStream = mContext.getResources().openRawResource(resourceId);
		try
        {
			result = BitmapFactory.decodeStream(inStream, null, sBitmapOptions);
        }
        finally
        {
            // close the stream
            try
            {
            	inStream.close();
            }
            catch (IOException e)
            {
            }
        }
        
        return result;
    }
    
    private ImageItem getItem(int index) {
    	if(index >= mListSize) return null;
    	
        return mImages.get(index);
    }
    
    private void addItem(ImageItem item) {
    	mImages.add(item);
    	mListSize++;
    }
    
    public void clear() {
    	for(int x = 0; x < mListSize; x++) {
    		ImageItem item = getItem(x);
    		item.clear();
    	}
    	mImages.clear();
    	mListSize = 0;
    }
    
    public void addImage(int resourceId) {
    	Bitmap bitmap = loadBitmap(resourceId);
    	addItem(new ImageItem(resourceId, bitmap));
    }
    
    public void addImage(int resourceId, int searchID) {
    	Bitmap bitmap = loadBitmap(resourceId);
    	addItem(new ImageItem(resourceId, searchID, bitmap));
    }
    
    /**
     * The first item whose search id matches wins, so with duplicate ids the later images are
     * never returned.
     */
    public ImageItem getImage(int resourceId) {
    	for(int i = 0; i < mListSize; i++) {
    		if(getItem(i).isIDValid(resourceId))
    			return getItem(i);
    	}
    	return null;
    }
    
    public Bitmap getSurface(int resourceId) {
    	ImageItem item = getImage(resourceId);
        return item == null ? null
                            : item.getSurface();
    }
    
    public int length() {
    	return mListSize;
    }
}
