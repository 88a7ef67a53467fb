/*
 * Renders a table column for one framework file entry. A valid entry shows the cell text, greyed
 * out when FrameworkCommandsForm reports it disabled, while an entry with no framework gets a new
 * panel with a warning label and a link.
 */
package com.jetbrains.php.framework.ui

import com.intellij.ui.HyperlinkLabel
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.framework.data.FrameworkDataService
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class InvocationColumnRenderer(private val frameworkFileData: FrameworkDataService.FrameworkFileData) : DefaultTableCellRenderer() {
  override fun getTableCellRendererComponent(
    table: JTable,
    value: Any?,
    isSelected: Boolean,
    hasFocus: Boolean,
    row: Int,
    column: Int,
  ): Component {
    val str = value as String?
    if (frameworkFileData.framework != null) {
      setText(str)
    }
    else {
      val result = JPanel(FlowLayout())
      val mainLabel = JLabel(FrameworkBundle.message("framework.commands.form.invalid.description"))
      val linkLabel = HyperlinkLabel(FrameworkBundle.message("framework.commands.form.more"))
      result.add(mainLabel)
      result.add(linkLabel)

      return result
    }
    // Set on every call because the renderer component is reused across cells, and the super call
    // then applies the value text and selection colours.
    setEnabled(FrameworkCommandsForm.isEnabled(frameworkFileData))
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
  }
}
