/*
 * Keeps sprites in insertion order with its own count; getItem returns null for indexes at or past
 * that count, and toArray copies the items in that order.
 */
package com.dornelia.app;

import java.util.Vector;

public class SpriteCache {

	private Vector<CanvasSprite> mSprites
		= new Vector<CanvasSprite>();

	private int mListSize = 0;

	public CanvasSprite getItem(int index)
	{
		return index >= mListSize ? null : mSprites.get(index);
	}

	public void addItem(CanvasSprite item)
	{ mSprites.add(item);
		mListSize++;
	}

	public void clear()
	{ mSprites.clear();
		mListSize = 0;
	}

	public int length()
	{ return mListSize;
	}
	
	public CanvasSprite[] toArray()
	{ CanvasSprite[] result = new CanvasSprite[mListSize];
		
		for(int i = 0; i < mListSize; i++)
			result[i] = getItem(i);
		
		return result;
	}
}
