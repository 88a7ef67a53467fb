/*
 * Builds HTML button text that shows a label followed by a shortcut hint, each escaped and wrapped
 * in its own theme font color.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI

fun airShortcutButtonText(label: String, shortcut: String, isDefaultButton: Boolean = false): String {
  // A default button uses its default foreground for both parts; otherwise the shortcut takes the
  // context-help color so it reads as secondary.
  val labelColor = ColorUtil.toHtmlColor(if (isDefaultButton) JBUI.CurrentTheme.Button.defaultButtonForeground()
                                         else JBUI.CurrentTheme.Button.buttonForeground())
  val shortcutColor = ColorUtil.toHtmlColor(if (isDefaultButton) JBUI.CurrentTheme.Button.defaultButtonForeground()
                                            else JBUI.CurrentTheme.ContextHelp.FOREGROUND)

  return "<html><font color=\"$labelColor\">${StringUtil.escapeXmlEntities(label)}</font> " +
         "<font color=\"$shortcutColor\">${StringUtil.escapeXmlEntities(shortcut)}</font></html>"
}
