/*
 * Holds a Label and a BendCalculator together as one immutable value, returned by the two getters.
 */
package app.settings;

final class Pair {

  private final Label first;
  private final BendCalculator second;
  
  public Pair(final Label first, final BendCalculator second) {
    this.first = first;
    this.second = second;
  }

  public Label getFirst() {
    return this.first;
  }

  public BendCalculator getSecond() {
    return this.second;
  }
}
