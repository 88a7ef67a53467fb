/*
 * Turns each emitted lobby server configuration into a panel from the configurable and shows it in
 * the wrapper, so the wrapper's content follows the latest state of the flow.
 */
package com.intellij.cwm.plugin.options

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.components.panels.Wrapper

import javax.swing.JComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class HostPanelCollector(
  private val configurable: CodeWithMeHostConfigurable,
  private val panelWrapper: Wrapper,
) : FlowCollector<LobbyServerConfiguration> {
  override suspend fun emit(value: LobbyServerConfiguration) {
    // The panel is picked on the collector's current dispatcher; only the Public case passes the
    // emitted value on.
    val component: JComponent = when (value) {
      LobbyServerConfiguration.Loading -> configurable.loadingComponent
      LobbyServerConfiguration.Disabled -> configurable.codeWithMeDisabledPanel
      is LobbyServerConfiguration.Enterprise -> configurable.codeWithMeEnterprisePanel
      is LobbyServerConfiguration.Public -> configurable.getCodeWithMePublicPanel(value)
    }
    // Swing needs the EDT, and any modality lets the swap run even while a modal dialog is
    // showing.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      panelWrapper.setContent(component)
    }
  }
}
