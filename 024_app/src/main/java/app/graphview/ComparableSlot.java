/*
 * Orders slots by their numeric value and carries two ports that are read through the static
 * accessors. createSegment builds an arrow segment at the slot's value.
 */
package app.graphview;

import app.util.Comparators;

final class ComparableSlot
  implements Comparable
{
  final double value;
  private final Port firstPort;
  private final Port secondPort;
  
  public int compareTo(Object slot)
  {
    // Comparing with anything other than a ComparableSlot throws ClassCastException.
    return Comparators.compare(this.value, ((ComparableSlot)slot).value);
  }
  
  protected ComparableSlot(double value, Port firstPort, Port secondPort)
  {
    this.value = value;
    this.firstPort = firstPort;
    this.secondPort = secondPort;
  }
  
  public PortResult getEmptyResult()
  {
    return null;
  }
  
  public Arrow createSegment(boolean forward)
  {
    return new ArrowSegment(this, 0.5D, null, forward, this.value, null);
  }
  
  static Port getSecondPort(ComparableSlot slot)
  {
    return slot.secondPort;
  }
  
  static Port getFirstPort(ComparableSlot slot)
  {
    return slot.firstPort;
  }
}
