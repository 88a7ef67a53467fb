/*
 * Shows the prompt's surface tools as an action toolbar built from the registered group, and feeds
 * that toolbar's actions through its data context. Callers push agent options in with
 * setAgentOptions and toggle their visibility with setAgentOptionsVisible. Both paths end in an
 * asynchronous toolbar update. During that update the toolbar reads the current options,
 * per-option presentations, actions and pin state from this view's fields.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.JBUI
import java.util.concurrent.Future
import javax.swing.JComponent
import org.jetbrains.annotations.TestOnly

internal class AgentPromptSurfaceToolsView @JvmOverloads constructor(
  private val pinState: AgentPromptPinState? = null,
) {
  /**
   * The pin action is looked up only when a pin state was given; otherwise it stays null and is
   * left out of the ACTIONS list.
   */
  private val pinAction: AnAction? = pinState?.let {
    ActionManager.getInstance().getAction("Air.Prompt.Pin")
  }
  private var options: List<AgentPromptToolOption> = emptyList()
  private val rootGroup: ActionGroup = ActionManager.getInstance()
    .getAction(destinationActionId) as ActionGroup
  private val toolbar = SurfaceToolsToolbar(rootGroup)

  /**
   * Starts true; the setter applies it to newly assigned actions, so replaced actions inherit the
   * current visibility.
   */
  private var agentOptionsVisible = true

  var agentOptionActions: List<AnAction> = emptyList()
    set(actions) {
      field = actions

      actions.forEach { action ->
        if (action is AgentPromptToolVisibleAction) {
          action.isVisible = agentOptionsVisible
        }
      }

      rebuildActions()
    }

  init {
    // Targeting the toolbar itself makes actions resolve their data context from uiDataSnapshot
    // below.
    toolbar.setTargetComponent(toolbar)
    toolbar.setSkipWindowAdjustments(true)
    toolbar.isFocusable = false
    toolbar.border = JBUI.Borders.empty()
    rebuildActions()
  }

  private inner class SurfaceToolsToolbar(group: ActionGroup) :
    AirPromptActionToolbar(SURFACE_TOOLS_TOOLBAR_PLACE, group), UiDataProvider {
    override fun uiDataSnapshot(sink: DataSink) {
      sink[AgentPromptSurfaceToolKeys.OPTIONS] = options.associateBy { it.id }
      sink[AgentPromptSurfaceToolKeys.PRESENTATIONS] = options.associate {
        // Every option's presentation carries the same shared visibility flag, not a per-option
        // one.
        it.id to AgentPromptToolOptionPresentation(it.text, it.selected, agentOptionsVisible)
      }
      sink[AgentPromptSurfaceToolKeys.ACTIONS] = agentOptionActions + listOfNotNull(pinAction)
      sink[AgentPromptPinState.KEY] = pinState
      sink[AgentPromptPinState.SELECTED] = pinState?.isSelected
    }
  }

  fun getComponent(): JComponent = toolbar.component

  @TestOnly
  fun getToolbarComponent(): JComponent = getComponent()

  fun setAgentOptions(options: List<AgentPromptToolOption>) {
    this.options = options
    // Reuse existing checkbox actions for options whose id is already known
    val actionsById = agentOptionActions.filterIsInstance<AgentPromptToolCheckBoxAction>()
      .associateBy { it.id }
    // Example: existing actions for ids b and c with new options a and b keep b's action, create
    // one for a and drop c.
    agentOptionActions = options.map { actionsById[it.id] ?: AgentPromptToolCheckBoxAction(it.id) }
  }

  fun setAgentOptionsVisible(visible: Boolean) {
    agentOptionsVisible = visible
    agentOptionActions.forEach { action ->
      if (action is AgentPromptToolVisibleAction) {
        action.isVisible = visible
      }
    }
    updateActions()
  }

  /**
   * The update runs asynchronously; the returned future may be null.
   */
  fun updateActions(): Future<*>? = toolbar.requestActionsUpdate()

  @TestOnly
  fun getToolbarForTest(): ActionToolbar = toolbar

  @TestOnly
  fun getPinActionForTest(): AnAction? = pinAction

  @TestOnly
  fun getActionsForTest(): List<AnAction> = agentOptionActions + listOfNotNull(pinAction)

  private fun rebuildActions() {
    updateActions()
  }

  private companion object {
    const val destinationActionId: String = "Air.Prompt.SurfaceTools"
    const val SURFACE_TOOLS_TOOLBAR_PLACE: String = "AgentPromptPalette.SurfaceTools"
  }
}
