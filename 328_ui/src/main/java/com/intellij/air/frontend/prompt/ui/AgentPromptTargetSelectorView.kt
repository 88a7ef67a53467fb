/*
 * Holds the prompt palette's target choice (a new thread, an existing thread, or an extension
 * target registered at runtime) and shows it as a popup selector chip. The current choice lives in
 * a state flow. Every change goes through the private `selection` setter, which re-renders the
 * chip and then calls the single registered handler. The selector builds its popup rows on demand
 * from `rows()`, and each row's action writes back through the same setter. Popup clicks and calls
 * to `selectMode` or `selectExtensionTarget` therefore follow one path.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.util.text.StringUtil

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.TestOnly

internal class AgentPromptTargetSelectorView(hostMode: AgentPromptPaletteHostMode) {
  /**
   * A `LinkedHashMap` keeps insertion order, so extension rows appear in the popup in the order
   * they were added.
   */
  private val extensionTargets = LinkedHashMap<String, String>() // id -> display label
  private val selectionState = MutableStateFlow<AgentPromptTargetSelection>(
    AgentPromptTargetSelection.Mode(PromptTargetMode.NEW_THREAD)
  )
  /**
   * Only one handler is kept; a later `onSelectionChanged` call replaces the earlier one.
   */
  private var selectionChanged: ((AgentPromptTargetSelection) -> Unit)? = null
  private var existingSessionStepProvider: (() -> PopupStep<*>?)? = null
  private var selectedExistingSessionTitle: String? = null
  private val isInlinePrompt = hostMode.isInlinePrompt()
  private val visible = hostMode.offersTargetSelection

  private val selector = AirPromptComposerSettingsSelector(
    null,
    AirPromptSelectorId.Target,
    AgentPopupPlacement.BELOW,
    presentation = AirPromptSelectorPresentation(
      text = modeText(PromptTargetMode.NEW_THREAD),
      tooltipText = AgentPromptBundle.message("popup.target.tooltip"),
      visible = visible,
    ),
    inlinePrompt = isInlinePrompt,
  )

  init {
    // Rows are rebuilt each time the selector asks, so their selected flags always reflect the
    // selection at that moment.
    selector.rowsProvider = { rows() }
    // Replaces the constructor's presentation with one that also carries accessibility text.
    render()
  }

  private var selection: AgentPromptTargetSelection
    get() = selectionState.value
    set(value) {
      // Assigning the current value again does nothing: no render and no handler call.
      if (selectionState.value == value) {
        return
      }
      selectionState.value = value
      // Rendering comes before notification, so the handler runs after the chip already shows the
      // new target.
      render()
      selectionChanged?.invoke(value)
    }

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  val selections: StateFlow<AgentPromptTargetSelection>
    get() = selectionState

  fun onSelectionChanged(handler: (AgentPromptTargetSelection) -> Unit) {
    selectionChanged = handler
  }

  fun setExistingSessionStepProvider(provider: () -> PopupStep<*>?) {
    existingSessionStepProvider = provider
  }

  fun onTargetPopupOpening(handler: () -> Unit) {
    selector.beforePopupShown = handler
  }

  fun setSelectedExistingSessionTitle(title: String?) {
    if (selectedExistingSessionTitle == title) {
      return
    }
    selectedExistingSessionTitle = title
    render()
  }

  fun refreshTargetPopup() {
    selector.refreshPopup()
  }

  fun currentSelection(): AgentPromptTargetSelection {
    return selection
  }

  fun selectedMode(): PromptTargetMode {
    // An extension selection has no mode and is reported here as `NEW_THREAD`.
    return (selection as? AgentPromptTargetSelection.Mode)?.mode ?: PromptTargetMode.NEW_THREAD
  }

  fun selectMode(mode: PromptTargetMode) {
    selection = AgentPromptTargetSelection.Mode(mode)
  }

  fun addExtensionTarget(id: String, title: String) {
    // A duplicate id keeps its first title and skips rendering.
    if (extensionTargets.putIfAbsent(id, title) != null) {
      return
    }
    render()
  }

  fun removeExtensionTarget(id: String) {
    if (extensionTargets.remove(id) == null) {
      return
    }
    // Removing the selected extension falls back to `NEW_THREAD`, and the setter renders. The
    // `else` branch renders only when the selection itself is unchanged, so the removed row
    // disappears.
    if (selection == AgentPromptTargetSelection.Extension(id)) {
      selection = AgentPromptTargetSelection.Mode(PromptTargetMode.NEW_THREAD)
    }
    else {
      render()
    }
  }

  fun selectExtensionTarget(id: String) {
    // Unknown ids are ignored, so the selection can only name a registered extension.
    if (id !in extensionTargets) {
      return
    }
    selection = AgentPromptTargetSelection.Extension(id)
  }

  @get:TestOnly
  val selectorForTest: AirPromptSelectorPopupManager
    get() = selector.model

  @get:TestOnly
  val linkForTest: AirPromptSelectorPopupManager
    get() = selector.model

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> {
    return rows()
  }

  private fun rows(): List<AgentPopupRow> {
    val rows = mutableListOf<AgentPopupRow>()
    for (mode in PromptTargetMode.entries) {
      val targetSelection = AgentPromptTargetSelection.Mode(mode)
      // `EXISTING_THREAD` gets no selecting action. Its `defaultAction` returns the popup step
      // from the provider, or null if none was set.
      if (mode == PromptTargetMode.EXISTING_THREAD) {
        rows.add(
          modeRow(
            targetSelection,
          ),
        )
      }
      else {
        rows.add(row(targetSelection, modeText(mode)))
      }
    }
    // the first extension target starts a separated group
    extensionTargets.entries.forEachIndexed { index, (id, label) ->
      rows.add(
        row(
          selection = AgentPromptTargetSelection.Extension(id),
          label = label,
          separator = if (index == 0) "" else null,
        ),
      )
    }
    return rows
  }

  /**
   * `isSelected` is fixed when the row is built, and the captured `selection` is written through
   * the setter when the row is chosen.
   */
  private fun row(
    selection: AgentPromptTargetSelection,
    label: String,
    separator: String? = null,
  ): AgentPopupRow =
    AgentPopupRow(label = label,
                  id = selection.rowId(),
                  separatorText = separator,
                  isSelected = selection == this.selection,
                  action = {
      this.selection = selection
    })

  private fun modeRow(targetSelection: AgentPromptTargetSelection): AgentPopupRow {
    return AgentPopupRow(
      label = modeText(PromptTargetMode.EXISTING_THREAD),
      id = targetSelection.rowId(),
      isSelected = selection == targetSelection,
      defaultAction = { existingSessionStepProvider?.invoke() })
  }

  private fun render() {
    val fullText = selectionText()
    // Cuts the label to at most 32 characters with an ellipsis at the end; for example, a
    // 50-character session title shows as 31 characters plus the ellipsis. The accessible name
    // still gets the full text.
    val chipText = StringUtil.shortenTextWithEllipsis(fullText,
                                                      MAX_TARGET_CHIP_TEXT_LENGTH,
                                                      0,
                                                      true)
    // The full session title appears in the tooltip only when existing-thread mode is selected and
    // a title is set; otherwise the generic tooltip is used.
    val tooltipText = selectedSessionTitle() ?: AgentPromptBundle.message("popup.target.tooltip")
    selector.presentation = AirPromptSelectorPresentation(
        text = chipText,
        tooltipText = tooltipText,
        accessibilityText = AgentPromptBundle.message("popup.target.accessible.name", fullText),
        visible = visible,
      )
    selector.refreshPopup()
  }

  private fun selectedSessionTitle(): String? {
    // Only existing-thread mode shows the stored title, so a stale title stays hidden after
    // switching to another target.
    return if (selection == AgentPromptTargetSelection.Mode(PromptTargetMode.EXISTING_THREAD)) {
      selectedExistingSessionTitle
    }
    else {
      null
    }
  }

  /**
   * A selected session title replaces the existing-thread label. An extension id missing from the
   * map falls back to the new-thread label.
   */
  private fun selectionText(): String {
    return when (val selection = selection) {
      is AgentPromptTargetSelection.Mode -> selectedSessionTitle() ?: modeText(selection.mode)
      is AgentPromptTargetSelection.Extension -> extensionTargets[selection.id] ?: modeText(PromptTargetMode.NEW_THREAD)
    }
  }
}

/**
 * The prefixes keep the two kinds of ids apart: an extension with id `NEW_THREAD` becomes
 * `extension:NEW_THREAD`, which cannot clash with `mode:NEW_THREAD`.
 */
private fun AgentPromptTargetSelection.rowId(): String =
  when (this) {
    is AgentPromptTargetSelection.Mode -> "mode:${mode.name}"
    is AgentPromptTargetSelection.Extension -> "extension:$id"
  }

private fun modeText(mode: PromptTargetMode): String {
  return when (mode) {
    PromptTargetMode.NEW_THREAD -> AgentPromptBundle.message("popup.target.new")
    PromptTargetMode.EXISTING_THREAD -> AgentPromptBundle.message("popup.target.existing")
  }
}

/**
 * The chip text length limit used by `render`.
 */
private const val MAX_TARGET_CHIP_TEXT_LENGTH: Int = 32
