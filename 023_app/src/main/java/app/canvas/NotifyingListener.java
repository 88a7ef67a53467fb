/*
 * Forwards advance and rewind to a MotionRelay around the owner's motionHandler, read once at
 * construction, then refreshes the owner's observer when it is set.
 */
package app.canvas;

class NotifyingListener implements H.motion.MotionHandler {
  private final H.motion.MotionHandler delegate;
  private final AnimatedView owner;

  NotifyingListener(AnimatedView host) {
    owner = host;
    delegate = new MotionRelay(owner.motionHandler);
  }

  public void advance(double d) {
    delegate.advance(d);
    if (owner.observer != null) {
      owner.observer.refresh();
    }
  }

  public void rewind(double d) {
    delegate.rewind(d);
    if (owner.observer != null) {
      owner.observer.refresh();
    }
  }
}
