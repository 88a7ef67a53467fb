/*
 * Keeps the AI providers settings view in step with its view model: three coroutines on the given
 * scope collect the JCP, BYOK and governance state flows and render each value on the EDT.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AirAiProvidersSettingsComponent(
  scope: CoroutineScope,
  private val viewModel: AirAiProvidersSettingsViewModel,
) {
  /**
   * Captured at construction so that updates render under the caller's modality, for example
   * inside a modal settings dialog.
   */
  private val uiModality: ModalityState = ModalityState.current()
  private val view: AirAiProvidersSettingsView = AirAiProvidersSettingsView(viewModel)

  val component: JComponent = view.component

  init {
    // UNDISPATCHED runs each collector inside the constructor until its first suspension, so an
    // initial value can render before init returns.
    scope.launch(Dispatchers.EDT + uiModality.asContextElement(), CoroutineStart.UNDISPATCHED) {
      viewModel.jcpState.collect { view.renderJcp(it) }
    }
    scope.launch(Dispatchers.EDT + uiModality.asContextElement(), CoroutineStart.UNDISPATCHED) {
      viewModel.byokState.collect { view.renderByok(it) }
    }
    scope.launch(Dispatchers.EDT + uiModality.asContextElement(), CoroutineStart.UNDISPATCHED) {
      viewModel.governanceState.collect { view.renderGovernance(it) }
    }
  }

  fun signIn() {
    viewModel.signInAuto()
  }
}
