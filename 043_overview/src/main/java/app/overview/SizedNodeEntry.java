/*
 * Groups nodes under a single size value. compareTo orders entries by that size alone, through
 * Comparators.compare, and ignores the node lists; toString shows both.
 */
package app.overview;

import Z.util.Comparators;

import java.util.ArrayList;

final class SizedNodeEntry implements Comparable {

  final ArrayList nodes;
  final double size;

  SizedNodeEntry(final double size) {
    this.nodes = new ArrayList();
    this.size = size;
  }

  public int compareTo(final Object o) {
    // Comparing with anything other than a SizedNodeEntry throws ClassCastException.
    final SizedNodeEntry e = (SizedNodeEntry)o;
    return Comparators.compare(this.size, e.size);
  }

  public String toString() {
    final StringBuffer s = new StringBuffer();
    s.append("Entry{nodes=").append(this.nodes).append(", size=").append(this.size).append('}');
    return s.toString();
  }
}
