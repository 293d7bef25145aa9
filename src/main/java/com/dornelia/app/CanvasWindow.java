/*
 * Holds up to 20 child components in a fixed array, draws them over its own image and routes
 * touches to them. A touch picks the first visible, pushable child that contains the point. The
 * first touch on that child marks it pushed. A second touch releases it and, if it is a
 * CanvasButton, reports a click to the parent activity. Hiding the window releases pushed children
 * without clicks, and moving it to the center calls setParent on every child again.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CanvasWindow extends CanvasComponent {
	/**
	 * Capacity of the child array; addComponent drops anything past this count.
	 */
	private static final int COMPONENTS_COUNT = 20;
	private CanvasComponent[] mComponents = new CanvasComponent[COMPONENTS_COUNT];
	private int mListSize = 0;
	protected GameActivity mParentActivity = null;
	
	public CanvasWindow(GameView inView, Bitmap bitmap, int Left, int Top)
	{
		super(inView, bitmap, Left, Top);
	}
	
	public void addComponent(CanvasComponent component)
	{
		// When the array is full the component is not added and its parent is not set.
		if( mListSize<COMPONENTS_COUNT)
		{
			component.setParent(this);
			mComponents[mListSize] = component;
			mListSize++;
		}
	}
	
	/**
	 * Flips an offset into the window's y axis: height 200, an object 30 high and offset 5 give
	 * 200 - 30 - 5 = 165.
	 */
	protected float getTop( float objHeight, float objTop)
	{
		return height - objHeight - objTop;
	}
	
	
	/**
	 * Used after toCenter so each child gets setParent again with the window at its new position.
	 */
	protected void resetParent()
	{
		for( int i=0; i< mListSize; i++)
		{
			mComponents[i].setParent(this);
		}
	}
	
	public void moveToCenter()
	{
		toCenter();
		resetParent();
	}
	
	/**
	 * Scans in insertion order, so where children overlap the one added first wins; returns null
	 * when no visible, pushable child contains the point.
	 */
	public CanvasComponent getPushedObject( float left, float top)
	{
		for( int i=0; i< mListSize; i++)
		{
			if( mComponents[i].isIntersect(left, top)&&
				mComponents[i].visible&&
				mComponents[i].isCanPush)
			{
				return mComponents[i];
			}
		}
		
		return null;
	}
	
	public void setParentActivity( GameActivity parent )
	{
		mParentActivity = parent;
	}
	
	/**
	 * Only CanvasButton clicks reach the activity; other components, or a window with no activity
	 * set, are ignored.
	 */
	public void OnButtonClick( CanvasComponent btnObject )
	{
		if( mParentActivity!=null&&
			btnObject!=null&&
			btnObject instanceof CanvasButton)
		{
			mParentActivity.OnButtonClick(this, (CanvasButton) btnObject);
		}
	}
	
	private void pushObject( CanvasComponent obj )
	{
		if( !this.visible||obj==null||!obj.isCanPush||!obj.visible ) {
			return;
		}
		
		// Push toggles: an unpushed child becomes pushed, and releasing a pushed one counts as the
		// click.
		if( !obj.isPushed)
		{
			obj.Push( true );
		}
		else
		{
			obj.Push( false );
			OnButtonClick(obj);
		}
	}
	
	/**
	 * Returns the child that was toggled, or null when the window is hidden or nothing was hit.
	 */
	public CanvasComponent pushObject( float left, float top )
	{
		if( !this.visible) {
			return null;
		}
		
		CanvasComponent obj = getPushedObject(left, top);

		pushObject( obj );
		
		return obj;
	}
	
	/**
	 * Releasing goes through pushObject, so while the window is visible each pushed, visible,
	 * pushable child also fires OnButtonClick. A hidden window's children are only released.
	 */
	public void UnPushAll()
	{
		for( int i = 0; i < mListSize; i++) {
			if (mComponents[i].isPushed) {
				if( this.visible )
					pushObject(mComponents[i]);
				else
					mComponents[i].Push(false);
			}
		}
	}
	
	@Override
	public void Hide()
	{
		// visible is cleared first, so UnPushAll only releases children and fires no clicks.
		this.visible = false;
		this.UnPushAll();
	}
	
	public CanvasComponent getObject( String name)
	{
		for( int i=0; i< mListSize; i++)
		{
			// Matching ignores case; the first child with that name wins, and the result is null
			// if none matches.
			if( mComponents[i].Name.compareToIgnoreCase(name)==0)
			{
				return mComponents[i];
			}
		}
		return null;
	}
	
	
	@Override
	public void draw(Canvas canvas) 
	{
		if( this.visible )
		{
			// The canvas is stored before drawComponent runs; children are drawn afterwards, in
			// the order they were added.
			mCanvas = canvas;
			drawComponent();
			for( int i=0; i< mListSize; i++)
			{
				mComponents[i].draw(canvas);
			}
		}
	}
}
