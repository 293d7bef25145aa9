/*
 * Forwards each frame draw to the mover set by setMover; until one is set, frames draw nothing and
 * size changes are ignored.
 */
package com.dornelia.app;

import android.graphics.Canvas;

public class SimpleCanvasRenderer implements CanvasSurfaceView.Renderer
{
	private BaseMover mMover = null;
	
	public void setMover(BaseMover curMover)
	{ mMover = curMover;
	}
	
	public void sizeChanged(int width, int height)
	{
	}

	public void drawFrame(Canvas canvas)
	{ if(mMover != null)
		mMover.drawFrame(canvas);
	}

}
