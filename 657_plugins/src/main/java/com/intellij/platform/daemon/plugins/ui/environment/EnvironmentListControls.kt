/*
 * Bundles the environment list's Swing controls and swaps the placeholder content when the
 * connected environment changes. showContent keeps the existing component and returns false when
 * the id is unchanged and content exists. Otherwise it records the id, builds a new component and
 * returns true.
 */
package com.intellij.platform.daemon.plugins.ui.environment

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Placeholder
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

internal class EnvironmentListControls(
  val contentPanel: JPanel,
  val content: Placeholder,
  val selectorPanel: JComponent,
  val environmentSelector: ComboBox<EnvironmentItem>,
  val connectButton: JButton,
  val connectingStatus: JComponent,
  val connectionStatusLabel: JBLabel,
  val environmentItems: List<EnvironmentItem>,
) {
  var connectedEnvironmentId: String? = null

  fun showContent(connectedEnvironmentId: String?, createComponent: () -> JComponent): Boolean {
    // The component check forces a first build even when both ids are null.
    if (this.connectedEnvironmentId == connectedEnvironmentId && content.component != null) {
      return false
    }

    this.connectedEnvironmentId = connectedEnvironmentId
    content.component = createComponent()
    return true
  }
}
