/*
 * Draws each severity in the combo with the icon of its matching display level and the label the
 * inspection profile panel uses for it; a null entry shows no icon and empty text.
 */
package com.jetbrains.php.tools.quality.phpcs

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.profile.codeInspection.ui.SingleInspectionProfilePanel
import com.intellij.ui.SimpleListCellRenderer
import javax.swing.JList

class PhpCSSeverityCellRenderer : SimpleListCellRenderer<HighlightSeverity>() {
  override fun customize(list: JList<out HighlightSeverity?>, value: HighlightSeverity?, index: Int, selected: Boolean, hasFocus: Boolean) {
    val icon = if (value != null) HighlightDisplayLevel.find(value)!!.getIcon() else null
    setIcon(icon)
    setText(if (value != null) SingleInspectionProfilePanel.renderSeverity(value) else "")
  }
}
