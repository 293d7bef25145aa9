/*
 * SurfaceView that draws on its own thread: the view forwards surface, focus, pause and resize
 * callbacks to CanvasThread, which sleeps until drawing is possible, then on each pass runs the
 * current event, reports size changes and hands a locked canvas to the Renderer. Touch presses and
 * releases go to the mover set through setEvent. setRenderer must be called before the surface
 * callbacks arrive, since each of them uses the thread it creates.
 */
package com.dornelia.app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CanvasSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback
{
	private SurfaceHolder mHolder;
	private CanvasThread mCanvasThread;
	/**
	 * Starts true, so the first pass after the thread wakes reports the size to the renderer; the
	 * inner thread reads and clears this outer field under its own lock.
	 */
	private boolean mSizeChanged = true;
	private BaseMover mMover = null;
	
    public CanvasSurfaceView(Context context)
    {
        super(context);
        init();
    }

    public CanvasSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return mHolder;
    }
    /**
     * Touches are ignored until setEvent supplies a mover; the first OnScreenTouch argument is
     * false on press and true on release, and other actions such as moves are not consumed.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event)  
    {  
    	if(mMover == null) return false;
		// Only the first finger down and the last finger up match; extra pointers report different
		// action codes.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mMover.OnScreenTouch(false, event.getX(), event.getY());
			return true;
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			mMover.OnScreenTouch(true, event.getX(), event.getY());
			return true;
		}
		return false;
	}
    public void setRenderer(Renderer renderer)
    {
        mCanvasThread = new CanvasThread(mHolder, renderer);
        mCanvasThread.start();
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        mCanvasThread.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        mCanvasThread.surfaceDestroyed();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        mCanvasThread.onWindowResize(w, h);
    }

    public interface Renderer
    {
        void sizeChanged(int w, int h);
        void drawFrame(Canvas canvas);
    }

    /**
     * The flags are changed under the thread's own monitor, and setters that can end a wait call
     * notify to wake the loop.
     */
    class CanvasThread extends Thread
    {
        private boolean mDone;
        private boolean mPaused;
        private boolean mHasFocus;
        private boolean mHasSurface;
        private boolean mContextLost;
        private Runnable mEvent;
        private int mWidth;
        private int mHeight;
        private Renderer mRenderer;
        private SurfaceHolder mSurfaceHolder;

        CanvasThread(SurfaceHolder holder, Renderer renderer)
        {
            super();
            mDone = false;
            mWidth = 0;
            mHeight = 0;
            mRenderer = renderer;
            mSurfaceHolder = holder;
            setName("CanvasThread");
        }
        
        @Override
        public void run()
        {
            while (!mDone) 
            {
            	// An exception in a pass is caught and dropped, so the loop carries on with the
            	// next pass.
            	try
            	{
                boolean tellRendererSurfaceChanged = false;
                int w = 0;
                int h = 0;
                synchronized (this) 
                {
                	// The event runs on this thread under the lock at the start of every pass,
                	// before any waiting, so setEvent and clearEvent block while it runs.
                	if(mEvent != null) mEvent.run();
                    if (needToWait()) 
                    {
                        // Interrupts are swallowed and the condition is rechecked, so only a state
                        // change lets the thread go on.
                        while (needToWait()) 
                        {
                            try 
                            {
                                wait();
                            } 
                            catch (InterruptedException e) 
                            {
                            }
                        }
                    }
                    if (mDone) 
                    {
                        return;
                    }

                    // The size is copied inside the lock so sizeChanged and drawing use one
                    // consistent pair even if a resize arrives meanwhile.
                    tellRendererSurfaceChanged = mSizeChanged;
                    w = mWidth;
                    h = mHeight;
                    mSizeChanged = false;
                }
                

                if (tellRendererSurfaceChanged) 
                {
                    mRenderer.sizeChanged(w, h);
                }

                // Nothing is drawn until a positive size is known; lockCanvas can return null when
                // the surface is not available, and then the frame is skipped.
                if (w > 0 && h > 0) 
                {
                    Canvas canvas = mSurfaceHolder.lockCanvas();
                	if (canvas != null)
                	{
                		mRenderer.drawFrame(canvas);
                		mSurfaceHolder.unlockCanvasAndPost(canvas);
                	}
                }
            	}
            	catch(Exception e)
            	{
            		
            	}
            }
        }

        private boolean needToWait() 
        {
            // mDone overrides the other flags so a waiting thread can exit; mHasFocus starts
            // false, so nothing is drawn before the first focus gain.
            return (mPaused || !mHasFocus || !mHasSurface || mContextLost) && !mDone; 
        }

        public void surfaceCreated() 
        {
            synchronized(this) 
            {
                mHasSurface = true;
                mContextLost = false;
                notify();
            }
        }

        public void surfaceDestroyed() 
        {
            synchronized(this) 
            {
                mHasSurface = false;
                notify();
            }
        }

        /**
         * No notify is needed: pausing cannot end a wait, and the loop sees the flag on its next
         * pass.
         */
        public void onPause()
        {
            synchronized (this) 
            {
                mPaused = true;
            }
        }

        public void onResume() 
        {
            synchronized (this) 
            {
                mPaused = false;
                notify();
            }
        }

        public void onWindowFocusChanged(boolean hasFocus) 
        {
            synchronized (this) 
            {
                mHasFocus = hasFocus; 
                // Losing focus needs no wake-up; only gaining it can end a wait.
                if (mHasFocus == true) 
                {
                    notify();
                }
            }
        }

        /**
         * Does not notify, so a waiting thread picks up the new size only after something else
         * wakes it.
         */
        public void onWindowResize(int w, int h) 
        {
            synchronized (this) 
            {
                mWidth = w;
                mHeight = h;
                mSizeChanged = true;
            }
        }
        
        /**
         * Blocks the caller until the thread ends; calling it from the drawing thread itself would
         * wait forever. If interrupted, the interrupt flag is restored rather than lost.
         */
        public void requestExitAndWait() 
        {
            synchronized(this) 
            {
                mDone = true;
                notify();
            }
            try 
            {
                join();
            } 
            catch (InterruptedException ex) 
            {
                Thread.currentThread().interrupt();
            }
        }
        
        public void setEvent(Runnable r)
        {
            synchronized(this) 
            {
            	mEvent = r;
            }
        }
        
        public void clearEvent()
        {
            synchronized(this) 
            {
            	mEvent = null;
            }
        }
    }
    
    /**
     * Ends the drawing thread; drawing starts again only through a new setRenderer call.
     */
    protected void onDetachedFromWindow() 
    {
        super.onDetachedFromWindow();
        mCanvasThread.requestExitAndWait();
    }
    
    protected void stopDrawing()
    {
        mCanvasThread.requestExitAndWait();
    }
    
    public void onPause()
    {
        mCanvasThread.onPause();
    }

    public void onResume()
    {
        mCanvasThread.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {    	
        super.onWindowFocusChanged(hasFocus);
        mCanvasThread.onWindowFocusChanged(hasFocus);
    }
    
    /**
     * The runnable must be a BaseMover, or the cast throws ClassCastException; it serves both as
     * the per-pass event and as the touch receiver.
     */
    public void setEvent(Runnable r)
    {
    	mMover = (BaseMover)r;
    	mCanvasThread.setEvent(r);
    }
    
    /**
     * Only the per-pass event is dropped; the mover keeps receiving touches.
     */
    public void clearEvent()
    {
    	mCanvasThread.clearEvent();
    }
}
