/*
 * Animates a route's bends passing from one temporary connector to another on three handle nodes
 * made in a private ShapeFactory. The constructor builds the handles and two connector edges that
 * meet at a pivot handle. adjustHandles styles the connectors from copies of the legs, places the
 * handles at the path's ends, loads every interior point as a bend on the end connector, and
 * attaches the factory to the source's context. onProgress then moves bends to the start
 * connector, and finish restores selection, notifies the listener, detaches and clears. The calls
 * must come in the order adjustHandles, onProgress, finish.
 */
package app.canvas;

import java.awt.geom.GeneralPath;

final class ConnectionRouter extends PathAnimation {
  private final SegmentGeometry source;
  private final SegmentGeometry startLeg;
  private final SegmentGeometry endLeg;
  private final RouteListener listener;
  private final ShapeFactory factory;
  private final boolean forward;
  private final int startIndex;
  private final int endIndex;
  private final Settings[] handles;
  private SegmentGeometry[] connectors;
  private RenderContext cursor;
  private int stepCount;
  private boolean savedState;

  /**
   * Index of the pivot handle; indices 0 and 1 are the end handles, assigned through startIndex
   * and endIndex.
   */
  private static final int pivotIndex = 2;

  ConnectionRouter(SegmentGeometry source, SegmentGeometry start, SegmentGeometry end, boolean forward, CanvasView parent, long limit, RouteListener listenerParam) {
    super(null, !forward, new HandleGroup(null), ImageUtils.defaultFactory, parent, limit);
    this.source = source;
    // The legs are copied, so the arrow swaps in adjustHandles never change the caller's objects.
    startLeg = start.copy();
    endLeg = end.copy();
    listener = listenerParam;
    factory = new ShapeFactory();

    this.forward = forward;
    // With forward true the start is index 0 and the end is index 1; with forward false,
    // startIndex is 1 and endIndex is 0.
    startIndex = this.forward ? 0 : 1;
    endIndex = this.forward ? 1 : 0;

    handles = new Settings[3];
    for (int i = 0; i < handles.length; i++) {
      handles[i] = factory.getSettings(factory.createNode());
      handles[i].setSize(1.0, 1.0);
      if (Settings.abortFlag) return;
      if (Settings.abortFlag) break;
    }
    ((HandleGroup)handleGroup).add(handles[pivotIndex]);

    connectors = new SegmentGeometry[2];
    // The start connector runs from the start handle to the pivot, and the end connector runs from
    // the pivot to the end handle.
    connectors[startIndex] = factory.getGeometry(factory.createEdge(
        handles[startIndex].getNode(), handles[pivotIndex].getNode()));
    connectors[endIndex] = factory.getGeometry(factory.createEdge(
        handles[pivotIndex].getNode(), handles[endIndex].getNode()));
  }

  protected GeneralPath createPath() {
    // The path is built without arrows; the arrows are restored afterwards.
    if (source.getSourceArrow() != ArrowStyle.NONE || source.getTargetArrow() != ArrowStyle.NONE) {
      // The old arrow styles are put back before returning, and cachedPath holds the built path on
      // both branches.
      ArrowStyle prevA = source.getSourceArrow();
      ArrowStyle prevB = source.getTargetArrow();
      source.setSourceArrow(ArrowStyle.NONE);
      source.setTargetArrow(ArrowStyle.NONE);
      GeneralPath path = source.buildPath();
      cachedPath = path;
      source.setSourceArrow(prevA);
      source.setTargetArrow(prevB);
      return path;
    }
    cachedPath = source.buildPath();
    return cachedPath;
  }

  public void adjustHandles() {
    // A path with no current point makes this return before the selection, the connectors or the
    // cursor are touched.
    if (createPath().getCurrentPoint() == null) {
      return;
    }
    // The selection is saved for finish to restore and is cleared for the animation.
    savedState = source.isSelected();
    if (savedState) {
      source.setSelected(false);
    }
    // When backward, the arrow ends of both leg copies are swapped before their style is copied to
    // the connectors.
    if (!forward) {
      ArrowStyle tmpCondB = startLeg.getSourceArrow();
      startLeg.setSourceArrow(startLeg.getTargetArrow());
      startLeg.setTargetArrow(tmpCondB);
      tmpCondB = endLeg.getSourceArrow();
      endLeg.setSourceArrow(endLeg.getTargetArrow());
      endLeg.setTargetArrow(tmpCondB);
    }
    copyState(startLeg, connectors[startIndex]);
    copyState(endLeg, connectors[endIndex]);
    super.adjustHandles();
    handles[startIndex].setCenter(points[0].getX(), points[0].getY());
    handles[endIndex].setCenter(points[points.length - 1].getX(), points[points.length - 1].getY());
    handles[pivotIndex].setCenter(handles[startIndex].getCenterX(),
        handles[startIndex].getCenterY());
    routing: {
      // Only interior points become bends; for example, 5 points put 3 bends on the end connector,
      // with the first and last points used as handle centers.
      for (int i = 1, n = points.length - 1; i < n; i++) {
        connectors[endIndex].appendBend(points[i].getX(), points[i].getY());
        if (Settings.abortFlag) break routing;
      }
      stepCount = 0;
      cursor = source.getContext();
      cursor.attach(factory);
    }
    if (listener != null) {
      listener.routeStarted(factory);
    }
  }

  public void onProgress(double d) {
    if (points == null) {
      return;
    }
    super.onProgress(d);
    if (d < 1) {
      do {
        // stepCount is reset only in adjustHandles, so stepLimit caps the total number of bends
        // moved across all calls with d below 1, not per call.
        if (stepCount >= stepLimit || connectors[endIndex].bendCount() == 0) {
          return;
        }
        // Takes the end connector's first bend and places it relative to the start connector's
        // last bend, moving bends over one at a time in route order.
        Bend b = connectors[endIndex].removeBend(
            connectors[endIndex].getBend(0));
        connectors[startIndex].insertBend(b,
            connectors[startIndex].getLastBend(), 0);
        stepCount++;
      } while (!Settings.abortFlag);
    }
    // Reached when d is at least 1, and moves every remaining bend so the start connector ends up
    // with the whole route.
    while (connectors[endIndex].bendCount() > 0) {
      Bend b = connectors[endIndex].removeBend(
          connectors[endIndex].getBend(0));
      connectors[startIndex].insertBend(b,
          connectors[startIndex].getLastBend(), 0);
      if (Settings.abortFlag) break;
    }
  }

  public void finish() {
    if (points == null) {
      super.finish();
      return;
    }
    // Restores the selection that adjustHandles saved and cleared.
    source.setSelected(savedState);
    if (listener != null) {
      listener.routeFinished(factory);
    }
    // Detaches the factory that adjustHandles attached; the cursor is then dropped.
    cursor.detach(factory);
    cursor = null;
    for (int i = 0; i < connectors.length; i++) {
      // Removes the temporary bends from both connectors before the superclass finishes.
      connectors[i].clearBends();
      if (Settings.abortFlag) return;
      if (Settings.abortFlag) break;
    }
    super.finish();
  }

  /**
   * Copies line color, line type, both arrows, selection and appearance.
   */
  private static void copyState(SegmentGeometry from, SegmentGeometry to) {
    to.setLineColor(from.getLineColor());
    to.setLineType(from.getLineType());
    to.setSourceArrow(from.getSourceArrow());
    to.setTargetArrow(from.getTargetArrow());
    to.setSelected(from.isSelected());
    to.setAppearance(from.getAppearance());
  }
}
