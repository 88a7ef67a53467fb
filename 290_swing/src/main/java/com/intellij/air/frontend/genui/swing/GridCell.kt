package com.intellij.air.frontend.genui.swing

/** Grid cell: a vertical stack with no gap between children. */
internal class GridCell : StackPanel(gap = 0, vertical = true)
