package com.intellij.air.frontend.session.view.gui.image.layout

/**
 * Warns once per class that preferredHeightAt can give no width below it.
 */
private class UnknownLayoutReport : ClassValue<Unit>() {
  /**
   * ClassValue caches the Unit per class, so a class is normally reported only on its first
   * lookup.
   */
  override fun computeValue(type: Class<*>) {
    LOG.warn(
      "preferredHeightAt gives no width below ${type.name}: " +
      "it does not implement WidthBasedLayout, and its layout manager is not known")
  }
}
