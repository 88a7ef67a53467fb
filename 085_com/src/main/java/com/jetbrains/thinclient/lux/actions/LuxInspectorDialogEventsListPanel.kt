/*
 * Lays the events list out in a scrollable cell of a UI DSL row that fills the available space.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.components.JBList
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Row
import com.jetbrains.rd.ide.model.LxEvent

internal class LuxInspectorDialogEventsListPanel(
  private val eventsList: JBList<LxEvent>,
) : (Row) -> Unit {

  override fun invoke(row: Row) {
    row.scrollCell(eventsList).align(Align.FILL).resizableColumn()
    // Lets the row take up extra vertical space.
    row.resizableRow()
  }
}
