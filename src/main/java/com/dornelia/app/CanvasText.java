/*
 * Draws text, numbers and times from a bitmap font: the font image is a 20 by 13 grid of equal
 * glyph cells, and each character is looked up in a fixed table giving its column and row. draw
 * resets the pen to the component position every frame, then each glyph is copied into a
 * vertically flipped destination and the pen advances by glyph width plus the x offset. setNumber
 * pads with leading zeros, and getTextWidth supplies the width that centring uses.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class CanvasText extends CanvasComponent
{
	/**
	 * Col and Row are cell indices, multiplied by the glyph size to get the pixel offset in the
	 * font image.
	 */
	private class SymbolData
	{
		public String Symbol = "";
		public int Col = 0;
		public int Row = 0;
		public SymbolData(String Sym, int sCol, int sRow)
		{ Symbol = Sym; Col = sCol; Row = sRow; }
	}
	
	/**
	 * Searched linearly and case-insensitively; characters missing from it draw nothing but still
	 * take up a cell.
	 */
	private SymbolData[] mSymbList = { 	new SymbolData("!", 13, 1),
			                            new SymbolData("`", 14, 1),
			                            new SymbolData("#", 15, 1),
			                            new SymbolData("$", 16, 1),
			                            new SymbolData("%", 17, 1),
			                            new SymbolData("&", 18, 1),
			                            new SymbolData("'", 19, 1), // single quote
			                            new SymbolData("(", 0, 2),
			                            new SymbolData(")", 1, 2),
			                            new SymbolData("*", 2, 2),
			                            new SymbolData("+", 3, 2),
			                            new SymbolData(",", 4, 2),
			                            new SymbolData("-", 5, 2),
			                            new SymbolData(".", 6, 2),
			                            new SymbolData("/", 7, 2),
			                            new SymbolData("0", 8, 2),
			                            new SymbolData("1", 9, 2),
			                            new SymbolData("2", 10, 2),
			                            new SymbolData("3", 11, 2),
			                            new SymbolData("4", 12, 2),
			                            new SymbolData("5", 13, 2),
			                            new SymbolData("6", 14, 2),
			                            new SymbolData("7", 15, 2),
			                            new SymbolData("8", 16, 2),
			                            new SymbolData("9", 17, 2),
			                            new SymbolData(":", 18, 2),
			                            new SymbolData(";", 19, 2),
			                            new SymbolData("<", 0, 3),
			                            new SymbolData("=", 1, 3),
			                            new SymbolData(">", 2, 3),
			                            new SymbolData("?", 3, 3),
			                            new SymbolData("@", 4, 3),
			                            new SymbolData("A", 5, 3),
			                            new SymbolData("B", 6, 3),
			                            new SymbolData("C", 7, 3),
			                            new SymbolData("D", 8, 3),
			                            new SymbolData("E", 9, 3),
			                            new SymbolData("F", 10, 3),
			                            new SymbolData("G", 11, 3),
			                            new SymbolData("H", 12, 3),
			                            new SymbolData("I", 13, 3),
			                            new SymbolData("J", 14, 3),
			                            new SymbolData("K", 15, 3),
			                            new SymbolData("L", 16, 3),
			                            new SymbolData("M", 17, 3),
			                            new SymbolData("N", 18, 3),
			                            new SymbolData("O", 19, 3),
			                            new SymbolData("P", 0, 4),
			                            new SymbolData("Q", 1, 4),
			                            new SymbolData("R", 2, 4),
			                            new SymbolData("S", 3, 4),
			                            new SymbolData("T", 4, 4),
			                            new SymbolData("U", 5, 4),
			                            new SymbolData("V", 6, 4),
			                            new SymbolData("W", 7, 4),
			                            new SymbolData("X", 8, 4),
			                            new SymbolData("Y", 9, 4),
			                            new SymbolData("Z", 10, 4),
			                            new SymbolData("[", 11, 4),
			                            new SymbolData("]", 13, 4),
			                            new SymbolData("^", 14, 4),
			                            new SymbolData("_", 15, 4)};
	private	int mNumericValue = 0;
	private	String mText = "";
	private int mFontWidth = 8;
	private int mFontHeight = 12;
	/**
	 * Width that addZero pads to; strings already this long or longer are left unchanged.
	 */
	private	int mMaxSize = 3;
	private int mColCount = 20;
	private int mRowCount = 13;
	private Point mDrawOffset = new Point(0, 0);
	/**
	 * Pen position; replaced with the component position at the start of every draw.
	 */
	private Point mDrawPos =  new Point(8, 0);
	public boolean DisplayAsTime = false;
	public boolean DisplayHours = false;
	public boolean DisplayMinutesSymbol = false;
	public boolean DisplayAsCurrency = false;
	
	/**
	 * Glyph size is the bitmap size divided by the grid: a 160 by 156 image gives 8 by 12 glyphs.
	 * x and y are set again as floats after the super call took them as ints, so fractional
	 * positions are kept.
	 */
	public CanvasText(GameView inView, Bitmap bitmap, float xPos, float yPos)
	{
		super(inView, bitmap, (int)xPos, (int)yPos); 
		SpriteType = enImageType.itFont;
		mFontWidth = (int)(width/mColCount);
		mFontHeight = (int)(height/mRowCount);
		x = xPos;
		y = yPos;
		visible = true;
	}
	
	/**
	 * Changes only the drawn text; getNumber still returns the last value passed to setNumber.
	 */
	public void setText(String text)
	{
		mText = text;
	}
	
	public void setMaxSize(int value)
	{
		 mMaxSize = value; 
	}
	
	/**
	 * Example: with a max size of 3, "7" becomes "007" and "1234" stays as it is.
	 */
	private String addZero(String value)
	{
		int size = mMaxSize - value.length();
		for(int i=0; i < size; i++)
			value = "0"+value;
		return value;
	}
	
	public void setNumber(int value)
	{
		mNumericValue = value;
		mText = String.valueOf(mNumericValue);
		mText = addZero(mText);
	}
	public int getNumber()
	{
		return mNumericValue;
	}
	public String getText()
	{
		return mText;
	}
	private int getDrawFontWidth()
	{
		return mFontWidth;
	}
	
	/**
	 * Example: view height 800, yPos 100 and glyph height 12 give a top edge of 688, so yPos
	 * counts up from the bottom of the view to the glyph's lower edge.
	 */
	private Rect getDestRect(int xPos, int yPos)
	{
		yPos = flipVertical(mFontHeight + yPos);
		return new Rect(xPos, yPos, mFontWidth+xPos, mFontHeight + yPos);
	}
	private Rect getSymbRect(int xSym, int ySym)
	{
		return new Rect(xSym, ySym, mFontWidth+xSym, mFontHeight + ySym);
	}
	public void drawSymbol(Canvas canvas, String symbol)
	{
		// Spaces skip the lookup, but drawText still advances the pen past them.
		if(symbol.equalsIgnoreCase(" ")) return; // no need to draw the space symbol
		for(int i=0; i < mSymbList.length; i++)
		{
			// Lowercase letters match their uppercase entries through equalsIgnoreCase.
			if(symbol.equalsIgnoreCase(mSymbList[i].Symbol))
			{
				int xSym = mSymbList[i].Col * mFontWidth;
				int ySym = mSymbList[i].Row * mFontHeight;
				Rect srcRect = getSymbRect(xSym, ySym);
				Rect dstRect = getDestRect(mDrawPos.x, mDrawPos.y);
				canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
				break;
			}
		}
	}
	
	/**
	 * Draws on the stored canvas, so it works only inside draw after mCanvas is set; the pen keeps
	 * moving across calls, which lets drawTime chain its parts.
	 */
	public void drawText(String value)
	{
		for(int i=0; i<value.length(); i++)
		{
			String symbol = String.valueOf(value.charAt(i));
			drawSymbol(mCanvas, symbol);
			mDrawPos.x += getWidthWithOffset();
		}
	}
	
	private void drawTime()
	{
		int oldValue = mNumericValue;
		try
		{
			// Example: 3725 seconds give 1 hour, 2 minutes and 5 seconds, drawn with a max size of
			// 2 as "02:05", or "01:02:05" with DisplayHours.
			int hours = mNumericValue / 3600;
			int minutes = (mNumericValue - hours*3600) / 60;
			int seconds = (mNumericValue - hours*3600) - minutes*60;
			
			String hourStr = addZero(String.valueOf(hours));
			String minStr = addZero(String.valueOf(minutes));
			String secStr = addZero(String.valueOf(seconds));
			// Without DisplayHours, whole hours are left out of the display rather than added to
			// the minutes.
			if(DisplayHours)
			{
				drawText(hourStr);
				drawText(":");
			}
			drawText(minStr);
			drawText(":");
			drawText(secStr);
			if(DisplayMinutesSymbol)
				drawText("`");
		}
		finally
		{
			mNumericValue = oldValue;
		}
	}

	@Override 
	public void draw(Canvas canvas)
	{
		if(!visible) return;
		mCanvas = canvas;
		mDrawPos = new Point((int)x, (int)y);
		// Time mode ignores mText and DisplayAsCurrency and draws from the numeric value instead.
		if(DisplayAsTime)
			drawTime();
		else
		{
			if(DisplayAsCurrency)
				drawText("$");
			drawText(mText);
		}
	}
	
	private int getWidthWithOffset()
	{
		return getDrawFontWidth() + mDrawOffset.x;
	}
	
	/**
	 * One cell per character of mText, plus a bare glyph width for the currency or minutes symbol;
	 * example: "123" with 8-pixel glyphs and offset 2 gives 30, or 38 with a symbol.
	 */
	public int getTextWidth()
	{
		int result = mText.length() * getWidthWithOffset();
		if(DisplayAsCurrency || DisplayMinutesSymbol)
			result += mFontWidth;
		return result;
	}
	
	public int getTextWidth(String value)
	{
		return value.length() * getWidthWithOffset();
	}
	public int getTextHeight()
	{
		return mFontHeight;
	}
	@Override 
	public float getObjectWidth() { return getTextWidth(); }
	@Override
	public float getObjectHeight() { return getTextHeight(); }
	/**
	 * Only the x part is used, as extra spacing between glyphs; the Point is stored as given, not
	 * copied.
	 */
	public void setDrawOffset(Point newOffset)
	{
		mDrawOffset = newOffset;
	}
}
