/*
 * Lets header parts such as ToolHeaderHoverSupport react to hover changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

internal interface ToolHeaderHoverable {
  fun setHovered(value: Boolean)
}
