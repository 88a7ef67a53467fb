/*
 * Resets the events list's model whenever the selected component holder changes. With breakpoint
 * types available and a non-null holder, the list shows that holder's events from the dialog,
 * narrowed by the stored filters. Otherwise it gets a fresh empty model.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.components.JBList
import com.intellij.ui.speedSearch.FilteringListModel
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import javax.swing.DefaultListModel

internal class LuxInspectorDialogEventsListFilter(
  private val thisApply: JBList<LxEvent>,
  private val luxInspector: LuxInspectorDialog,
  private val filters: List<(LxEvent) -> Boolean>,
) : (LuxFrontendComponentHolder?) -> Unit {

  override fun invoke(it: LuxFrontendComponentHolder?) {
    if (PropertyTableModel.breakpointTypes() != null && it != null) {
      val filteringListModel = FilteringListModel<LxEvent>(luxInspector.eventModels[it])
      filteringListModel.setFilter(LuxInspectorEventFilter(this.filters))
      // Computes the filtered contents from the stored filters before the model is handed to the
      // list.
      filteringListModel.refilter()
      thisApply.setModel(filteringListModel)
    } else {
      thisApply.setModel(DefaultListModel<LxEvent>())
    }
  }
}
