/*
 * Paints each popup row by reusing one of two long-lived components, choosing the separator
 * variant when the list's ListPopupModel reports a separator above the value.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.ui.popup.list.ListPopupModel
import java.awt.Component
import javax.swing.JList
import javax.swing.ListCellRenderer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPopupRowRenderer : ListCellRenderer<AgentPopupRow> {
  private val rowComponent = AgentPopupRowComponent()
  private val rowWithSeparatorComponent = AgentPopupRowWithSeparatorComponent()

  override fun getListCellRendererComponent(
    list: JList<out AgentPopupRow>,
    value: AgentPopupRow,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): Component {
    val model = list.model as? ListPopupModel
    // Lists whose model is not a ListPopupModel never get separators; the index check lets the
    // separator component know it heads the list.
    if (model != null && model.isSeparatorAboveOf(value)) {
      rowWithSeparatorComponent.updateSeparator(model.getCaptionAboveOf(value), index == 0)
      rowWithSeparatorComponent.update(value, isSelected)
      return rowWithSeparatorComponent.getComponent()
    }

    rowComponent.update(value, isSelected)
    return rowComponent.getComponent()
  }
}
