/*
 * Provides a toolbar combo button that shows which diff scope an agent session's diff editor
 * displays and lets the user switch scopes through a popup list. Update reads the shared editor
 * state on a background thread to set the button text. Clicking the button refreshes scope
 * availability, builds rows and opens the popup. While the popup is open, it collects the state
 * flow in the viewer scope and swaps its rows in place, stopping on dispose. Choosing a row that
 * is not already selected passes its scope to selectScope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.wm.impl.DefaultToolbarComboButtonModel
import com.intellij.openapi.wm.impl.ToolbarComboButton
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Point
import javax.swing.JComponent
import javax.swing.ListCellRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AgentSessionDiffScopeAction(
  private val state: AgentSessionDiffEditorState,
  private val viewerScope: CoroutineScope,
) : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(event: AnActionEvent) {
    val currentState = state.state.value
    event.presentation.text = scopeText(displayedScope(currentState))
    event.presentation.isVisible = true
  }

  /**
   * Does nothing; clicks reach showScopePopup through the listener on the custom button model.
   */
  override fun actionPerformed(event: AnActionEvent) = Unit

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val model = DefaultToolbarComboButtonModel()
    val button = ToolbarComboButton(model)
    button.font = UIUtil.getLabelFont()
    button.margin = JBUI.insets(5, 8, 5, 6)
    model.addActionListener {
      showScopePopup(button)
    }
    return button
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    val button = component as? ToolbarComboButton ?: return
    button.text = presentation.text
    button.iconTextGap = JBUI.scale(8)
    button.betweenIconsGap = JBUI.scale(8)
    button.isEnabled = presentation.isEnabled
    button.isVisible = presentation.isVisible
    button.setToolTipText(presentation.description?.let(HtmlChunk::text))
  }

  /**
   * Keeps UI_SCOPES order. If the manifest is null or lacks a scope, that scope is dropped unless
   * it is the displayed one, so the list can shrink to the single current row.
   */
  internal fun scopeRows(): List<ScopeRow> {
    val currentState = state.state.value
    val manifest = manifestOrNull(currentState)
    val displayedScope = displayedScope(currentState)
    return UI_SCOPES.mapNotNull { scope ->
      val descriptor = manifest?.scopes?.firstOrNull { it.scope == scope }
      val selected = scope == displayedScope
      // Unavailable scopes are hidden unless they are the one currently shown
      if (descriptor !is AgentSessionDiffScopeDescriptorDto.Available && !selected) {
        return@mapNotNull null
      }
      ScopeRow(
        scope = scope,
        title = scopeText(scope),
        selected = selected,
      )
    }
  }

  private fun showScopePopup(button: ToolbarComboButton) {
    // If the refresh changes the state after the rows are read here, the open popup's flow
    // collector picks up the new rows.
    state.refreshScopeAvailability()
    val rows = scopeRows()
    val popup = ScopeListPopup(rows)
    // Fixes only a minimum width of 288 scaled pixels; a height of 1 leaves the height to the list
    // content.
    popup.minimumSize = Dimension(JBUI.scale(288), 1)
    popup.list.border = JBUI.Borders.empty(4, 0)
    popup.show(RelativePoint(button, Point(JBUI.scale(8), button.height + JBUI.scale(4))))
  }

  private inner class ScopePopupStep(
    rows: List<ScopeRow>,
  ) : BaseListPopupStep<ScopeRow>(null, rows), ListPopupStepEx<ScopeRow> {

    init {
      // indexOfFirst yields -1 when no row is selected, so the first row is highlighted instead.
      defaultOptionIndex = rows.indexOfFirst { it.selected }.coerceAtLeast(0)
    }

    fun replaceRows(rows: List<ScopeRow>) {
      // Swaps the step's values in place; the popup must still sync its list model, as showRows
      // does.
      init(null, rows, null)
    }

    override fun getTextFor(value: ScopeRow): String = value.title

    override fun getTooltipTextFor(value: ScopeRow): String? = null

    override fun setEmptyText(emptyText: StatusText) = Unit

    /**
     * Choosing the already shown scope leaves the state alone and only closes the popup.
     */
    override fun onChosen(selectedValue: ScopeRow, finalChoice: Boolean): PopupStep<*>? {
      if (!selectedValue.selected) {
        state.selectScope(selectedValue.scope)
      }
      return FINAL_CHOICE
    }
  }

  internal inner class ScopeListPopup(
    rows: List<ScopeRow>,
  ) : ListPopupImpl(null, ScopePopupStep(rows)) {

    /**
     * The cast holds because the constructor always passes a ScopePopupStep.
     */
    private val scopeStep = listStep as ScopePopupStep

    private var shownRows = rows
    private var rowUpdates: Job? = null

    override fun getListElementRenderer(): ListCellRenderer<*> = ScopePopupRenderer()

    override fun beforeShow(): Boolean {
      // Started before the popup appears so every state emission rebuilds rows while it is open;
      // dispose cancels this job.
      rowUpdates = viewerScope.launch {
        state.state.collect {
          showRows(scopeRows())
        }
      }
      return super.beforeShow()
    }

    override fun dispose() {
      rowUpdates?.cancel()
      super.dispose()
    }

    fun showRows(rows: List<ScopeRow>) {
      // Emissions that produce an equal list skip the model sync and repack.
      if (rows == shownRows) {
        return
      }
      shownRows = rows
      scopeStep.replaceRows(rows)
      listModel.syncModel()
      // Restores the highlight to the selected scope after the model is rebuilt, or row 0 if none
      // is selected.
      list.selectedIndex = rows.indexOfFirst { it.selected }.coerceAtLeast(0)
      // Repacks because the number of rows can change when availability changes.
      pack(true, true)
    }
  }

  /**
   * Empty, ItemLoading and Ready carry a displayed scope that may be null; in that case, and for
   * all other states, the requested scope is shown.
   */
  private fun displayedScope(state: AgentSessionDiffEditorViewState): AgentSessionDiffScope = when (state) {
    is AgentSessionDiffEditorViewState.Empty -> state.displayedScope
    is AgentSessionDiffEditorViewState.ItemLoading -> state.displayedScope
    is AgentSessionDiffEditorViewState.Ready -> state.displayedScope
    else -> null
  } ?: state.requestedScope

  /**
   * Because the when has no else branch, a new AgentSessionDiffScope value will not compile until
   * it gets a label here.
   */
  private fun scopeText(scope: AgentSessionDiffScope): String = when (scope) {
    AgentSessionDiffScope.LastTurn -> AgentThreadsBundle.message("session.diff.scope.last.turn")
    AgentSessionDiffScope.SessionChanges -> AgentThreadsBundle.message("session.diff.scope.session.changes")
    AgentSessionDiffScope.AllUncommitted -> AgentThreadsBundle.message("session.diff.scope.all.changes")
    AgentSessionDiffScope.WorktreeChanges -> AgentThreadsBundle.message("session.diff.scope.worktree.changes")
  }
}
