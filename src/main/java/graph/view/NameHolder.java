/*
 * Wraps a name string so that toString returns it unchanged.
 */
package graph.view;

final class NameHolder {
  NameHolder(String name) {
    this.value = name;
  }


  public String toString() {
    return value;
  }

  private final String value;
}
