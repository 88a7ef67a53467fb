/*
 * Marker object whose text form says sloppy rect painting is off.
 */
package app.graph.realizer;

final class SloppyRectSetting {
  public String toString() {
    return "sloppy rect painting off";
  }
}
