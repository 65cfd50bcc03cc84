/*
 * Turns a touch gesture into one of four swipe callbacks: ACTION_DOWN stores the start point, and
 * ACTION_UP measures the distance back to it and calls the matching on...Swipe method, whose
 * result onTouch returns. The four callbacks return false here, so a subclass overrides the ones
 * it needs and returns true to mark the event as handled.
 */
package education.myanmar.tayar.abhidhamma.exam.question.utility;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchMyListener implements View.OnTouchListener {

  static final String logTag = "ActivitySwipeDetector";

  public float downX, downY, upX, upY, deltaX, deltaY;

  static final int MIN_DISTANCE_LEFT_RIGHT = 300;
  static final int MIN_DISTANCE_TOP_DOWN = 300;

  public boolean onRightToLeftSwipe() {
    return false;
  }

  public boolean onLeftToRightSwipe() {
    return false;
  }

  public boolean onTopToBottomSwipe() {
    return false;
  }

  public boolean onBottomToTopSwipe() {
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    boolean haveResult = false;

    switch (event.getAction()) {
      // when user first touches the screen we get x and y coordinate
      case MotionEvent.ACTION_DOWN: {
        downX = event.getX();
        downY = event.getY();
        break;
      }
      case MotionEvent.ACTION_UP: {
        upX = event.getX();
        upY = event.getY();

        //find swipe direction
        deltaX = downX - upX;
        // Deltas are start minus end, so a negative deltaX means the finger moved right; for
        // example down at x=500 and up at x=100 gives 400, which passes the 300 threshold and
        // calls onRightToLeftSwipe. The vertical test runs only when the horizontal distance is
        // 300 or less.
        deltaY = downY - upY;

        // swipe horizontal?
        if (Math.abs(deltaX) > MIN_DISTANCE_LEFT_RIGHT) {
          // left or right
          if (deltaX < 0) { haveResult = this.onLeftToRightSwipe(); }
          if (deltaX > 0) {  haveResult = this.onRightToLeftSwipe(); }
        } else {

          // swipe vertical?
          if (Math.abs(deltaY) > MIN_DISTANCE_TOP_DOWN) {
            // top or down
            if (deltaY < 0) { haveResult = this.onTopToBottomSwipe(); }
            if (deltaY > 0) { haveResult =  this.onBottomToTopSwipe(); }
          }
        }

        break;
      }
    }

    return haveResult;
  }
}
