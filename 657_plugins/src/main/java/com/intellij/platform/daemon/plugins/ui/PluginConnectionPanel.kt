/*
 * Builds the Swing panel for connecting through one remote provider plugin: a title with the
 * provider name, an optional account dropdown as title controls, and a body chosen from the render
 * state. When the state carries an override page, that page is rendered as step 1. Otherwise a
 * scrollable environments list is shown as step 2, and the panel moves to step 3 once a specific
 * plugin is selected. The list's callbacks drive both the step title and the error banner.
 */
package com.intellij.platform.daemon.plugins.ui

import com.intellij.openapi.Disposable
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.api.DaemonConnectionPanel
import com.intellij.platform.daemon.plugins.ui.environment.EnvironmentsListRenderer
import com.intellij.platform.daemon.plugins.ui.fields.toSwing
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.jetbrains.toolbox.api.remoteDev.RemoteProvider
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

class PluginConnectionPanel(
  private val provider: RemoteProvider,
  private val state: RemoteProviderRenderState,
  private val scope: CoroutineScope,
  private val disposable: Disposable,
) : DaemonConnectionPanel() {

  /**
   * Last message shown in the banner, compared in updateConnectionError so a repeated message is
   * not shown again.
   */
  private var connectionError: String? = null

  init {
    title = DaemonConnectionBundle.message("plugin.connector.title", provider.name)
    titleControls = createAccountControls()

    val overridePage = state.overridePage
    if (overridePage != null) {
      setStepTitle(1, STEPS_COUNT)
      add(UiPageRenderer(scope).render(overridePage, disposable))
    }
    else {
      // After the list's plugin callback changes the step title, revalidate and repaint make Swing
      // lay out and redraw the panel.
      setStepTitle(2, STEPS_COUNT)
      add(ScrollPaneFactory.createScrollPane(
        EnvironmentsListRenderer(
          scope = scope,
          parentDisposable = disposable,
          onEnvironmentSelected = ::updateConnectionError,
          onPluginSelected = { isSpecificSelected ->
            setStepTitle(if (isSpecificSelected) 3 else 2, STEPS_COUNT)
            revalidate()
            repaint()
          },
        ).render(provider), true))
    }
  }

  private fun updateConnectionError(message: String?) {
    if (connectionError == message) return
    connectionError = message
    if (message != null) {
      showErrorBanner(message, true)
    }
    else {
      hideMessageBanner()
    }
  }

  private fun createAccountControls(): JComponent =
    panel {
      // Without an accountDropdown the returned panel is empty.
      state.accountDropdown?.let {
        row {
          cell(it.toSwing(scope))
            .align(AlignX.RIGHT)
            .resizableColumn()
            .customize(UnscaledGaps(left = 5, right = 5))
        }.customize(UnscaledGapsY.EMPTY)
      }
    }
}
