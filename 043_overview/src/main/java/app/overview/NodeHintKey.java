/*
 * Rendering-hints key that accepts only NodeHintValue instances as values.
 */
package app.overview;

import java.awt.RenderingHints;

final class NodeHintKey extends RenderingHints.Key {

  NodeHintKey() {
    super(443556);
  }

  public final boolean isCompatibleValue(final Object val) {
    return val instanceof NodeHintValue;
  }
}
