/*
 * Drives the list popup for agent rows: each step wraps a row list, uses the first selected row as
 * the default option, and on choice either runs the row's action, opens a provided child step, or
 * builds a nested step from the row's sub-rows. Nested steps keep a link to the step that created
 * them, so finishing inside a sub-step also reaches doFinalStep on every ancestor.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.util.ui.StatusText
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPopupStep(
  rows: List<AgentPopupRow>,
  title: String? = null,
  private val speedSearchEnabled: Boolean = true,
) : BaseListPopupStep<AgentPopupRow>(title, rows), ListPopupStepEx<AgentPopupRow> {
  private var parentStep: AgentPopupStep? = null

  init {
    // indexOfFirst yields -1 when no row is selected.
    defaultOptionIndex = rows.indexOfFirst { it.selected }
  }

  override fun doFinalStep(runnable: Runnable?): PopupStep<*>? {
    // Passes the runnable up the chain before finishing here, so each ancestor step receives it
    // too.
    parentStep?.doFinalStep(runnable)
    return super.doFinalStep(runnable)
  }

  override fun getTextFor(value: AgentPopupRow): String = value.text

  /**
   * Icons are left to the row renderer, which reads them from the row itself.
   */
  override fun getIconFor(value: AgentPopupRow): Icon? = null

  override fun getSelectedIconFor(value: AgentPopupRow): Icon? = null

  override fun getSecondaryIconFor(t: AgentPopupRow): Icon? = null

  override fun getTooltipTextFor(value: AgentPopupRow): String? = value.tooltipText

  override fun getSeparatorAbove(value: AgentPopupRow): ListSeparator? =
    value.separatorText?.let(::ListSeparator)

  override fun isSelectable(value: AgentPopupRow): Boolean = value.selectable

  override fun hasSubstep(selectedValue: AgentPopupRow?): Boolean =
    selectedValue?.childStepProvider != null || selectedValue?.resolvedSubRows().orEmpty().isNotEmpty()

  /**
   * A row chosen together with its sub-rows is final even though it also opens a substep.
   */
  override fun isFinal(value: AgentPopupRow): Boolean = value.isChosenWithSubRows || !hasSubstep(value)

  override fun isClosableOnExecute(value: AgentPopupRow): Boolean = isFinal(value)

  /**
   * Order matters: a final choice on a row chosen with sub-rows runs its action first; otherwise a
   * child provider, then sub-rows, are opened before a non-selectable row closes without any
   * action.
   */
  override fun onChosen(selectedValue: AgentPopupRow, finalChoice: Boolean): PopupStep<*>? {
    selectedValue.onChosen?.takeIf { finalChoice && selectedValue.isChosenWithSubRows }?.let { onChosen ->
      return doFinalStep { onChosen() }
    }

    selectedValue.childStepProvider?.let { childStepProvider ->
      return childStepProvider() ?: BaseListPopupStep.FINAL_CHOICE
    }

    val rows = selectedValue.resolvedSubRows()
    if (rows.isNotEmpty()) {
      return AgentPopupStep(rows, selectedValue.text).also {
        it.parentStep = this
      }
    }

    if (!selectedValue.selectable) {
      return BaseListPopupStep.FINAL_CHOICE
    }

    selectedValue.onChosen?.let { onChosen ->
      return doFinalStep { onChosen() }
    }

    return BaseListPopupStep.FINAL_CHOICE
  }

  override fun isSpeedSearchEnabled(): Boolean = speedSearchEnabled

  override fun getIndexedString(value: AgentPopupRow): String {
    val secondaryText = value.secondaryText
    // Speed search matches on both texts, e.g. "Agent" with secondary "beta" indexes as "Agent
    // beta".
    return if (secondaryText.isNullOrBlank()) value.text else "${value.text} $secondaryText"
  }

  override fun setEmptyText(emptyText: StatusText) {
  }

  internal fun replaceRows(rows: List<AgentPopupRow>) {
    values.clear()
    values.addAll(rows)
    // The default option is recomputed because the old index may no longer point at a selected
    // row.
    defaultOptionIndex = rows.indexOfFirst { it.selected }
  }
}
