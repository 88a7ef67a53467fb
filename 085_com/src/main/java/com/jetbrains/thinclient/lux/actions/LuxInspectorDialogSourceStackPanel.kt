/*
 * Adds a ten-row, read-only text area to a UI DSL row that shows the selected component's creation
 * stack.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.openapi.observable.util.transform
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.rows

internal class LuxInspectorDialogSourceStackPanel(
  private val luxInspector: LuxInspectorDialog,
) : (Row) -> Unit {

  override fun invoke(row: Row) {
    // The two-way binding uses the getter for holder-to-text and the resolver for text-to-holder;
    // editing is switched off on the text area.
    row.textArea().bindText(luxInspector.selectedComponent.transform(LuxInspectorDialogCreationStackGetter, LuxInspectorDialogHolderResolver)).align(Align.FILL).rows(10).also({ cell -> cell.component.setEditable(false) })
    row.resizableRow()
  }
}
