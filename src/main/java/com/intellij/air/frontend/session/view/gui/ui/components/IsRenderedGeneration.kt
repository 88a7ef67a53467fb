package com.intellij.air.frontend.session.view.gui.ui.components

/**
 * True once current has reached generation; for example, generation 5 with current 5 gives true,
 * and with current 4 gives false.
 */
internal fun isRenderedGeneration(generation: Long, current: Long): Boolean {
  return current >= generation
}
