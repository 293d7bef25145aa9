package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Base for drawable objects: position, size, optional frame strip and a move mode that moveObject
 * applies on each call.
 */
public abstract class Renderable {
  public enum enMoveMode {
    mmDefault, //just render, without any moving
    mmFly,        //Flying object
    mmFall,        //Falling object
    mmSensor, //Use sensor for moving
    mmSlideOut,
    mmSlideIn,
    mmRandomMove,   //Move object randomly in any direction

    // ==== Managed Canvas Objects Types ====
    mmStartWindow,
    mmGameOverWindow,
    mmGamePanelWindow
  };

  /**
   * Number of full sine waves across the view width, used by the fly and sensor paths.
   */
  private float nPeriod  = 4;        //sine wave period
  private float nAmplitude = 16;
  private float fStep = 0;

  //you may want to implement FrameList drawing, then implement several init method like InitAsFrameList
  protected int mFramesCount = 0; //Frames count in the image
  public int FrameWidth = 0;      //Width of each frame
  public int CurrentFrame = 0;    //Last showble frame (clipped frame ident)

  public float x = 0; //coordinate x of the object
  public float y = 0; //coordinate y of the object
  public float z = 0; //coordinate z of the object

  private float mStartX = 0; // start x pos
  private float mStartY = 0; // start y pos

  public float velocityX = 0; //x - velocity of the object
  public float velocityY = 0; //y - velocity of the object
  public float velocityZ = 0; //z - velocity of the object

  public boolean HorizontalMove = true;
  public boolean VerticalMove   = true;

  public float SlideVerticalStep = 5;
  public float SlideHorizontalStep = 5;

  public float width  = 0; //Image width
  public float height = 0; //Image height

  public enMoveMode MoveMode = enMoveMode.mmDefault; //Objects mobility

  protected boolean visible = true; // Visiblel manager. Use Show and hide to change Visible property

  protected float  rotateAngle  = 0; // Not used in current version
  protected float  weight = 0.1f; // object weight for moving!

  protected GameView mView = null;

  // ==== Assets default sets ===
  public enum enImageType {
    itNone,        //Base unknown object
    itBackground, //Background image
    itMisc,      //Misc image
    itAndroid,   //Android image
    itBlueApple,    //Blue Apple sprites
    itRainbowApple, //Rainbow Apple
    itSilverApple,  //Silver Apple
    itSlow,         //Slow others timer sprites
    itMistake,      //Plus wrong tap bonus sprites
    itFast,         //Accelerate game timer bonus sprites
    itDoubleScore,  //Double hit score bonus
    itResetBonus,   //Reset game timer bonus sprites
    itAddTime,      //Add time to game timer bonus sprites
    itSubmarine,    //Submarine sprites
    itSlideAndroid, //Moving android
    itFont,          // Sprite font
    itComponent
  };

  // === Visible manager ====
  public boolean isVisible()
  {
    return visible;
  }

  public void Hide()
  {
    visible = false;
  }

  public void Show()
  {
    visible = true;
  }

  public void setFlyAmplitudeHeight(float value)
  { nAmplitude = value;
  }

  // === Basic Surface Object ===
  public void basicInit(Bitmap bmp, GameView inView)
  {
    mView = inView;

    // A null bitmap makes the object as large as the whole view.
    if(bmp == null) { //set full surface size
      width  = mView.getWidth();
      height = mView.getHeight();
    } else { //set bmp size
      width  = bmp.getWidth();
      height = bmp.getHeight();
    }

    // Sine phase per pixel of x, so nPeriod waves fit the view width. For example, width 800 and
    // period 4 give about 0.0314 rad per pixel, or one wave every 200 px. mView must be set before
    // this line.
    fStep = (float) (2 * Math.PI * nPeriod / mView.getWidth());
    calcWeight();
  }

  public void calcWeight() // calculate objet weight
  {
    weight = (float) (3 * Math.random()) / 3;
  }

  /**
   * Call after basicInit, because the frame width comes from the image width and is cut to an int.
   * For example, width 250 with 4 frames gives 62.
   */
  public void initAsFrameList(int frmCount)
  { mFramesCount = frmCount;
    FrameWidth = (int) (width / frmCount);
    CurrentFrame = 0;
  }

  /**
   * Both counts must be positive; otherwise callers treat the image as a single frame.
   */
  public boolean isFrameList() //Can the object draw as FrameList
  { return (mFramesCount > 0) && (FrameWidth > 0);
  }

  /**
   * The start point is kept because the fly and sensor modes compute y as an offset from mStartY.
   */
  public void setStartPos(float startX, float startY) //set start pos
  { x = startX;
    mStartX = x;
    y = startY;
    mStartY = y;
  }

  /**
   * Frames at or past the frame count return the whole image. With no frame list, every frame
   * does. Frame 2 at width 62 covers x 124..186.
   */
  public Rect getFrameRect(int frame)
  { Rect rect;
    if(frame >= mFramesCount)
      rect = new Rect(0, 0, (int) width, (int) height);
    else
    { int xOff = frame * FrameWidth;
      rect = new Rect(xOff, 0, FrameWidth + xOff, (int) height);
    }
    return rect;
  }

  public float getCalcWidth() //Get object widht. Depend on FrameList or BMP base
  { return !isFrameList() ? width : FrameWidth;
  }

  /**
   * While hidden, or in mmDefault, nothing moves. AxelX is used only by mmSensor. Fly, fall and
   * sensor scale by time; the slide and random modes move a fixed step per call.
   */
  public void moveObject(float timeDeltaSeconds, float AxelX)
  { if(visible) { //If hide, it's can't be in move!
  // moving mode
  switch (MoveMode)
    {
      case mmFly:
        // A positive velocityX moves the object left.
        incHorizontalCoord(-(velocityX * timeDeltaSeconds));
        if (VerticalMove)
          y = mStartY + (float) Math.ceil(Math.sin(fStep * x) * nAmplitude);
        else
          y = mStartY;
        break;

      case mmFall:
        incVerticalCoord(velocityY * timeDeltaSeconds);
        break;

      case mmSensor:
        incHorizontalCoord(velocityX * timeDeltaSeconds + AxelX);
        y = mStartY + (float) Math.ceil(Math.sin(fStep * x) * nAmplitude);
        break;

      case mmSlideOut:
        incHorizontalCoord(SlideHorizontalStep);
        incVerticalCoord(SlideVerticalStep);
        break;

      case mmSlideIn:
        incHorizontalCoord(-SlideHorizontalStep);
        incVerticalCoord(-SlideVerticalStep);
        break;

      case mmRandomMove:
        incHorizontalCoord(velocityX);
        incVerticalCoord(velocityY);

        int objWidth = (int) getCalcWidth();

        // check bounds
        boolean isReset = false;
        if ((x > 0) && HorizontalMove) { x = 0; velocityX = -(float) (Math.random() * 2); }
        if ((y > 0) && VerticalMove) { y = 0; velocityY = -(float) (Math.random() * 2); }

        if ((x < mView.getWidth() - objWidth) && HorizontalMove) { x = mView.getWidth() - objWidth; velocityX = (float) (Math.random() * 2); }
        if ((y < mView.getHeight() - height) && VerticalMove) { y = mView.getHeight() - height; velocityY = (float) (Math.random() * 2); }

        if (isReset) resetRandomPos();
        break;
    }
  }
  }

  /**
   * Uses frame 0, so for a frame list the hit box is one frame wide.
   */
  public Rect getObjectRect() // Get current object rect
  { Rect src = getFrameRect(0);
    src.left   += x;
    src.top    += y;
    src.right  += x;
    src.bottom += y;
    return src;
  }

  public boolean isIntersectObject(Renderable obj) // calc intersect between objects
  { return Rect.intersects(getObjectRect(), obj.getObjectRect());
  }

  public void resetYPos()
  { if ((MoveMode == enMoveMode.mmFall))
      {
        // Puts the object at the bottom edge of the view, with x clamped so it never goes below 0.
        y = mView.getHeight();
        x = (float) (Math.random() * mView.getWidth()) - getCalcWidth();
        if (x < 0) x = 0;
      }
  }

  /**
   * Values 0 and 2 give -1, and 1 and 3 give 1, so each sign is equally likely.
   */
  private int GetRndNegative()
  { int value;
    value = (int) (4 * Math.random() );
    return ( value % 2 == 0 ? -1 : 1);
  }

  public void resetRandomPos()
  { if (MoveMode == enMoveMode.mmRandomMove)
      {
        int neg = GetRndNegative();
        // Both axes share one sign, and each speed is in 0..3 per call.
        velocityX = (float) (3 * Math.random()) * neg;
        velocityY = (float) (3 * Math.random()) * neg;
      }
  }

  /**
   * Changes are dropped while HorizontalMove is off; the same holds for VerticalMove below.
   */
  private void incHorizontalCoord(float value)
  { if (HorizontalMove) x += value;
  }

  private void incVerticalCoord(float value)
  { if (VerticalMove) y += value;
  }
}
