/*
 * Gives toolbar components the shortcut foreground colour, or the context-help colour when the
 * theme lacks that key, and a hand cursor except on pinned components.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import java.awt.Cursor
import javax.swing.JComponent

internal object AirPromptActionButtonStyle {
  private val foreground = JBColor.namedColor("Shortcut.foreground", UIUtil.getContextHelpForeground())

  fun apply(component: JComponent) {
    component.foreground = foreground
    component.cursor = Cursor.getPredefinedCursor(if (component is AirPromptToolbarPinnedComponent) {
      Cursor.DEFAULT_CURSOR
    }
    else {
      Cursor.HAND_CURSOR
    })
  }
}
