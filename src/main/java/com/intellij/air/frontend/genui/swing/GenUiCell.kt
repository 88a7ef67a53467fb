package com.intellij.air.frontend.genui.swing

/** How a component is placed: on its own, in a row or in a grid. */
internal enum class GenUiCell {
  /**
   * NONE places the component on its own, outside a row or grid.
   */
  NONE, ROW, GRID
}
