/*
 * Backs the existing-session chooser popup with a list step whose rows come from
 * buildExistingSessionChooserRows. update rebuilds the rows in place, recomputes the default
 * option from the selected row, and then notifies the registered model listeners. The popup's
 * empty text shows the presentation's status text, or a no-matches message while a speed-search
 * filter is active. Picking a selectable row ends the popup and runs that row's callback.
 * Cancelling runs onCanceled before the base cancel.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupChildPopupStep
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupOptions
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupOptionsProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.list.FilterableListPopupStep
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.ui.StatusText

import java.util.concurrent.CopyOnWriteArrayList

internal class AgentPromptExistingSessionStep(
  presentation: AgentPromptExistingSessionsPresentation,
  private val sessionsMessageResolver: AgentPromptThreadsMessageResolver,
  private val onChosen: (threadId: String) -> Unit,
  private val onCanceled: () -> Unit = {},
) : BaseListPopupStep<AgentPopupRow>(
  null,
  buildExistingSessionChooserRows(
    presentation = presentation,
    sessionsMessageResolver = sessionsMessageResolver,
    onChosen = onChosen,
  ),
),
    ListPopupStepEx<AgentPopupRow>,
    FilterableListPopupStep<AgentPopupRow>,
    AgentPopupChildPopupStep,
    AirPromptPopupOptionsProvider {

  // Copy-on-write, so a listener can add or remove listeners while replaceRows is iterating over
  // them.
  private val listeners = CopyOnWriteArrayList<ListPopupStep.ListPopupModelListener>()
  // Stays null until the popup passes in its StatusText; status changes made before that are only
  // stored and get applied on hand-over.
  private var emptyText: StatusText? = null
  private var statusText: String = presentation.statusText
  // True only for a non-null, non-empty filter string; it decides which message applyStatusText
  // shows.
  private var isFiltered = false

  // Runs after the base constructor has filled values, so the initially selected row becomes the
  // default option.
  init {
    syncDefaultOption()
  }

  // Rebuilt on every read, so emptyText always reflects the latest status text set by update.
  override val popupOptions: AirPromptPopupOptions
    get() = AirPromptPopupOptions(
      width = 420,
      searchPlaceholder = AgentPromptBundle.message("popup.existing.search.placeholder"),
      emptyText = statusText,
      noMatchesText = AgentPromptBundle.message("popup.existing.no.matches"),
    )

  override fun createChildPopup(project: Project?, parent: WizardPopup, parentValue: Any?): ListPopupImpl {
    return AgentPromptExistingSessionChooser(project = project, aStep = this, parentPopup = parent, parentValue = parentValue)
  }

  // The status text is set before the rows are swapped, and listeners hear onModelChanged only
  // after the default option has been re-synced.
  fun update(presentation: AgentPromptExistingSessionsPresentation) {
    setStatusText(presentation.statusText)
    replaceRows(
      buildExistingSessionChooserRows(
        presentation = presentation,
        sessionsMessageResolver = sessionsMessageResolver,
        onChosen = onChosen,
      )
    )
  }

  override fun canceled() {
    onCanceled()
    super.canceled()
  }

  override fun getTextFor(value: AgentPopupRow): String = value.text

  override fun getTooltipTextFor(value: AgentPopupRow): String? = value.tooltipText

  override fun getSeparatorAbove(value: AgentPopupRow): ListSeparator? {
    return value.separatorText?.let(::ListSeparator)
  }

  override fun isSelectable(value: AgentPopupRow): Boolean = value.selectable

  override fun isSpeedSearchEnabled(): Boolean = true

  // Speed search matches the tooltip, which holds the full title and any status, and falls back to
  // the shortened text.
  override fun getIndexedString(value: AgentPopupRow): String {
    return value.tooltipText ?: value.text
  }

  // An unselectable row ends the step without running any callback; a selectable row hands its
  // callback to doFinalStep.
  override fun onChosen(selectedValue: AgentPopupRow, finalChoice: Boolean): PopupStep<*>? {
    if (!selectedValue.selectable) {
      return FINAL_CHOICE
    }
    return doFinalStep { selectedValue.onChosen?.invoke() }
  }

  override fun setEmptyText(emptyText: StatusText) {
    this.emptyText = emptyText
    applyStatusText()
  }

  override fun updateFilter(f: String?) {
    isFiltered = !f.isNullOrEmpty()
    applyStatusText()
  }

  override fun addListener(listener: ListPopupStep.ListPopupModelListener) {
    listeners.add(listener)
  }

  override fun removeListener(listener: ListPopupStep.ListPopupModelListener) {
    listeners.remove(listener)
  }

  private fun setStatusText(statusText: String) {
    this.statusText = statusText
    applyStatusText()
  }

  // Mutates the base step's values list in place rather than creating a new step, which keeps the
  // open popup and its listeners attached.
  private fun replaceRows(rows: List<AgentPopupRow>) {
    values.clear()
    values.addAll(rows)
    syncDefaultOption()
    listeners.forEach(ListPopupStep.ListPopupModelListener::onModelChanged)
  }

  private fun syncDefaultOption() {
    // indexOfFirst gives -1 when no row is selected, for example when target mode is off, and that
    // value is passed on unchanged.
    setDefaultOptionIndex(values.indexOfFirst(AgentPopupRow::selected))
  }

  private fun applyStatusText() {
    emptyText?.text = if (isFiltered) {
      AgentPromptBundle.message("popup.existing.no.matches")
    }
    else {
      statusText
    }
  }
}
