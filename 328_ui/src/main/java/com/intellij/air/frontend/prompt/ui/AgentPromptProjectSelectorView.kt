/*
 * Drives the project chip of the inline prompt. It keeps the latest selector state and two flags,
 * and every change to them goes through the private render, which rebuilds the chip from the
 * available candidates and then refreshes the popup. Popup rows come from provider lambdas
 * installed on the composer selector, so they are rebuilt from the current state each time they
 * are requested. Row clicks read the handler fields at click time, so handlers registered after
 * the rows were built still receive selections and add-project requests.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupContent
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle.message
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil

import org.jetbrains.annotations.TestOnly

internal class AgentPromptProjectSelectorView(hostMode: AgentPromptPaletteHostMode) {
  /**
   * Replaced as a whole by render(state); candidates and the selected workspace id are read only
   * from here.
   */
  private var state = AgentPromptProjectSelectorState()
  /**
   * While true the chip is hidden, whatever candidates exist.
   */
  private var pickedInEnvironmentChip = false
  /**
   * Decides whether addProjectRow returns a row; it starts true, so the add entry appears until it
   * is switched off.
   */
  private var addProjectOffered = true
  private var projectSelected: ((AgentPromptProjectPathCandidate) -> Unit)? = null
  private var addProjectRequested: (() -> Unit)? = null

  /**
   * Fixed at construction; render ANDs it into visibility, so false keeps the chip hidden for
   * good.
   */
  private val visible = hostMode.isInlinePrompt
  private val selector = AirPromptComposerSettingsSelector(
    null,
    selectorId = AirPromptSelectorId.Project,
    placement = AgentPopupPlacement.BELOW,
    presentation = AirPromptSelectorPresentation(
      text = message("popup.project.selector.placeholder"),
      tooltip = message("popup.project.selector.tooltip"),
      visible = visible,
    ),
    startManagerOnInitialization = hostMode.isInlinePrompt,
    actionPriority = AirPromptActionPriority.HIGH,
  ).apply {
    model.name = "air-launch-project-selector"
    // Lambdas rather than values, so each request rebuilds rows from whatever state and flags are
    // current.
    rowsProvider = { projectRows() }
    popupProvider = {
      AirPromptPopupContent.Rows(
        rows = projectRows(),
        title = projectSelectorTitle(),
        addProjectRow = addProjectRow(),
      )
    }
  }

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  init {
    // Kotlin runs initializers and init blocks in declaration order, so selector already exists
    // here; render replaces the constructor's placeholder presentation.
    render()
  }

  fun render(state: AgentPromptProjectSelectorState) {
    this.state = state
    render()
  }

  fun setPickedInEnvironmentChip(pickedThere: Boolean) {
    // Skipping unchanged values avoids a needless rebuild and popup refresh.
    if (pickedInEnvironmentChip == pickedThere) return
    pickedInEnvironmentChip = pickedThere
    render()
  }

  fun setAddProjectOffered(offered: Boolean) {
    if (addProjectOffered == offered) return
    addProjectOffered = offered
    render()
  }

  fun onProjectSelected(handler: (AgentPromptProjectPathCandidate) -> Unit) {
    projectSelected = handler
  }

  fun onAddProjectRequested(handler: () -> Unit) {
    addProjectRequested = handler
  }

  fun onProjectPopupOpening(handler: () -> Unit) {
    // Stored on the selector itself, unlike the other two handlers, which stay in fields here.
    selector.beforePopupShown = handler
  }

  fun refreshPopup() {
    selector.refreshPopup()
  }

  @TestOnly
  fun getSelectorForTest(): AirPromptSelectorPopupManager = selector.model

  /**
   * Returns the same object as getSelectorForTest.
   */
  @TestOnly
  fun getLinkForTest(): AirPromptSelectorPopupManager = selector.model

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = rows()

  @TestOnly
  fun projectRowsForTest(): List<AgentPopupRow> = projectRows()

  private fun render() {
    // A selected id that matches only an unavailable candidate yields null, so the chip shows the
    // placeholder text, tooltip and no icon.
    val selectedCandidate = selectedCandidate()
    val text = selectedCandidate?.displayName ?: message("popup.project.selector.placeholder")
    // Labels longer than the limit are shortened with an ellipsis. The chip shows only when the
    // host is inline, the choice was not made in the environment chip, and at least one candidate
    // is available.
    selector.presentation = AirPromptSelectorPresentation(
      text = StringUtil.shortenTextWithEllipsis(text, MAX_PROJECT_CHIP_TEXT_LENGTH, 0, true),
      tooltip = selectedCandidate?.description ?: message("popup.project.selector.tooltip"),
      icon = selectedCandidate?.let { candidate -> projectIcon(candidate) },
      visible = visible && !pickedInEnvironmentChip && availableProjectCandidates().isNotEmpty(),
      accessibleName = message("popup.project.selector.accessible.name", text),
    )
    // Refreshing here lets an already open popup show the new rows.
    selector.refreshPopup()
  }

  /**
   * Puts the project rows first, then the add row. isNotEmpty checks the list being built: with
   * two project rows the add row gets sectionTitle "", and with none it gets null.
   */
  internal fun rows(): List<AgentPopupRow> {
    return buildList {
      addAll(projectRows())
      addProjectRow()?.let { addRow ->
        add(
          addRow.copy(
            sectionTitle = if (isNotEmpty()) "" else null,
          ),
        )
      }
    }
  }

  private fun projectRows(): List<AgentPopupRow> =
    projectSelectorRows(
      candidates = state.candidates,
      selectedWorkspaceId = selectedWorkspaceId(),
    ) { candidate -> projectSelected?.invoke(candidate) }

  private fun addProjectRow(): AgentPopupRow? {
    if (!addProjectOffered) return null
    return AgentPopupRow(
      text = message("popup.project.selector.add.project"),
      groupId = "add-project",
      icon = AllIcons.General.Add,
      onAction = { addProjectRequested?.invoke() },
    )
  }

  /**
   * Searches only available candidates and returns null when no id is selected or no candidate
   * matches.
   */
  private fun selectedCandidate(): AgentPromptProjectPathCandidate? =
    availableProjectCandidates().firstOrNull { candidate -> candidate.workspaceId == selectedWorkspaceId() }

  private fun selectedWorkspaceId(): SessionWorkspaceId? = state.selectedWorkspaceId

  private fun availableProjectCandidates(
  ): List<AgentPromptProjectPathCandidate> = state.candidates.filter { candidate -> candidate.available }

  private fun projectSelectorTitle(): String = message("popup.project.selector.title")
}
