/*
 * Wraps a toolbar built from the view model's action group in a component that supplies data to
 * it, and keeps a list of per-option checkbox actions in step with the view model's state flow.
 * Through data keys, the wrapper publishes the view model and the current actions: the options
 * plus the pin action when there is one. A state change or a reparenting of the component asks the
 * toolbar to refresh, but only while the component has a parent.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.UI
import com.intellij.util.ui.JBUI
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class AgentPromptSurfaceToolsView(
  private val viewModel: AgentPromptSurfaceToolsViewModel,
) : UiDataProvider {
  private val pinAction: AnAction? = viewModel.pinAction
  /**
   * Built from the current state so that data snapshots have actions before any collection runs.
   * Each state emission replaces the whole list.
   */
  private var optionActions: List<AgentPromptToolCheckBoxAction> =
    viewModel.state.value.options.map { option ->
      AgentPromptToolCheckBoxAction(optionId = option.id)
    }

  private val toolbar: AirPromptActionToolbar = AirPromptActionToolbar(
    place = "AgentPromptPalette.SurfaceTools",
    actionGroup = viewModel.actionGroup,
    foregroundColor = JBUI.CurrentTheme.StatusBar.Widget.FOREGROUND,
  ).apply {
    skipWindowAdjustments = true
    isFocusable = false
    actionButtonBorder = JBUI.Borders.empty()
    border = JBUI.Borders.empty()
  }
  /**
   * Wrapping with this class as the provider lets actions on the toolbar read MODEL and ACTIONS
   * from their data context.
   */
  val component: JComponent = UiDataProvider.wrapComponent(toolbar.component, this).apply {
    isFocusable = false
  }

  @TestOnly
  fun getToolbarForTest(): ActionToolbar = toolbar

  @TestOnly
  fun getToolbarComponent(): JComponent = component

  @TestOnly
  fun getPinActionForTest(): AnAction? = pinAction

  @TestOnly
  fun getActionsForTest(): List<AnAction> = optionActions + listOfNotNull(pinAction)

  init {
    // Pointing the toolbar at the wrapper makes action updates take their data from
    // uiDataSnapshot.
    toolbar.targetComponent = component
    // Refresh the toolbar actions whenever the component's parent changes.
    component.addHierarchyListener { event ->
      if (event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L) {
        updateActions()
      }
    }
    // Starting UNDISPATCHED handles the state flow's current value synchronously, before the
    // constructor returns.
    viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect { state ->
        optionActions = state.options.map { option ->
          AgentPromptToolCheckBoxAction(
            optionId = option.id,
          )
        }
        updateActions()
      }
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[AgentPromptSurfaceToolKeys.MODEL] = viewModel
    sink[AgentPromptSurfaceToolKeys.ACTIONS] = optionActions + listOfNotNull(pinAction)
  }

  private fun updateActions() {
    // Update requests are dropped while the component is detached. The hierarchy listener issues
    // one once a parent is set.
    if (component.parent != null) {
      toolbar.requestActionsUpdate()
    }
  }
}
