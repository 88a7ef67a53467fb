/*
 * Immutable wrapper whose toString returns the wrapped string unchanged, or null if null was
 * given.
 */
package app.overview;

final class LabelText
{

  private final String str;

  LabelText(final String str) {
    this.str = str;
  }

  public String toString() {
    return this.str;
  }
}
