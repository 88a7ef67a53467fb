/*
 * Builds a non-modal sandbox dialog that shows the same three selector states twice, side by side:
 * once through universal selectors and once through scrollable selectors. Both selectors for an id
 * share that id's state object. Coroutines on the dialog's scope re-render both selectors whenever
 * the state's flow emits. The two toolbars are built from the selectors' models, and the center
 * panel places them in two labeled columns.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptScrollableSelector
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelector
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridLayout
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AirUniversalSelectorSandboxDialog(
  project: Project?,
) : DialogWrapper(project, false) {
  /**
   * Dispatching on the EDT keeps renders on the Swing thread. The scope is cancelled when the
   * dialog's disposable is disposed, which stops every collector launched below.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.EDT).also { scope ->
    Disposer.register(disposable) {
      scope.cancel()
    }
  }
  /**
   * For index i, mockState gets i + 1 and the i-th entry of each list, so Model gets (1, 16, 16),
   * Effort gets (2, 4, 4) and Access gets (3, 6, 8).
   */
  private val states = listOf(AirPromptSelectorId.Model, AirPromptSelectorId.Effort, AirPromptSelectorId.Access).mapIndexed { index, id ->
    id to AirUniversalSelectorSandboxState(mockState(index + 1, listOf(16, 4, 6)[index], listOf(16, 4, 8)[index]))
  }
  private val selectors = states.map { (id, state) ->
    AirPromptUniversalSelector(project, id, state).also { selector ->
      selector.render(state.value.value)
      scope.launch {
        state.value.collect { selector.render(it) }
      }
    }
  }
  private val scrollableSelectors = states.map { (id, state) ->
    AirPromptScrollableSelector(project, id, state).also { selector ->
      selector.render(state.value.value)
      scope.launch {
        state.value.collect { selector.render(it) }
      }
    }
  }
  /**
   * Declared after both selector lists because property initializers run in order, and
   * createCenterPanel, which init() calls, reads both toolbars.
   */
  private val toolbar = toolbar("Air.UniversalSelector.Sandbox", selectors.map(AirPromptUniversalSelector::model))
  private val scrollableToolbar = toolbar("Air.ScrollableSelector.Sandbox", scrollableSelectors.map(AirPromptScrollableSelector::model))

  init {
    title = ThreadGuiBundle.message("universal.selector.sandbox.title")
    isModal = false
    // Runs after title and modality are set, since it builds the dialog and calls
    // createCenterPanel.
    init()
  }

  private fun toolbar(place: String, models: List<AirPromptSelectorPopupManager>): AirPromptSelectorToolbar {
    val group = DefaultActionGroup().apply {
      // checkNotNull throws IllegalStateException if no action is registered under a model's
      // action id.
      models.forEach { model -> add(checkNotNull(ActionManager.getInstance().getAction(model.id.actionId))) }
    }
    return AirPromptSelectorToolbar(place, group, models)
  }

  override fun createCenterPanel(): JComponent {
    val panel = JPanel(GridLayout(1, 2, JBUI.scale(24), 0))
      .apply { border = JBUI.Borders.empty(12) }
    panel.add(JPanel(BorderLayout()).apply {
      add(JLabel(ThreadGuiBundle.message("universal.selector.sandbox.original")), BorderLayout.NORTH)
      add(toolbar.component, BorderLayout.CENTER)
    })
    panel.add(JPanel(BorderLayout()).apply {
      add(JLabel(ThreadGuiBundle.message("universal.selector.sandbox.scrollable")), BorderLayout.NORTH)
      add(scrollableToolbar.component, BorderLayout.CENTER)
    })
    panel.preferredSize = Dimension(JBUI.scale(1100), JBUI.scale(96))
    return panel
  }

  override fun createActions(): Array<Action> = arrayOf(cancelAction, okAction)
}
