/*
 * Builds the first step of an SSH connection dialog: a description label, a combo of SSH configs
 * and a connect button, all added to a caller-supplied panel. createUI must run before the combo
 * is used, because it initializes the combo with the given disposable. Queries about the selected
 * config and parsing errors are passed through to the combo. showProgress and resetState switch
 * between a locked, busy state and an editable state.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.JBUI
import javax.swing.JLabel
import javax.swing.JPanel

class SshConfigChooserPanel {
  private val mainButtonPanel: MainButtonPanel = MainButtonPanel()
  private val hostCombo: SshConfigCombo = SshConfigCombo()

  fun createUI(panel: JPanel, parentDisposable: Disposable, checkingConnection: () -> Unit, cancelConnectionCheck: () -> Unit) {
    val label = JLabel(DaemonConnectionBundle.message("ssh.connect.first.step.description"))
    label.border = JBUI.Borders.empty(8, 0, 12, 0)
    panel.add(label)

    // The combo is initialized with the parent disposable before it is wrapped and added.
    hostCombo.init(parentDisposable)

    val hostPanel = Wrapper(hostCombo.combo)
    hostPanel.border = JBUI.Borders.empty(6, 0)
    panel.add(hostPanel)

    // The connect button only calls checkingConnection. The caller runs the check and later calls
    // showProgress and resetState itself.
    mainButtonPanel.addButton(DaemonConnectionBundle.message("ssh.connect.button"), true) {
      checkingConnection()
    }
    
    mainButtonPanel.setCancellationListener(cancelConnectionCheck)
    panel.add(mainButtonPanel)
  }

  fun getConfigOrNull(): SshConfig? {
    return hostCombo.getConfigOrNull()
  }

  fun getTotalSshConfigs(): Int {
    return hostCombo.totalSshConfigs
  }

  fun getParsingErrorOrNull(): @NlsContexts.ListItem String? {
    return hostCombo.getParsingErrorOrNull()
  }

  fun showProgress() {
    // The combo is disabled so the host cannot change while the connection check runs.
    hostCombo.combo.isEnabled = false
    mainButtonPanel.showProgress(DaemonConnectionBundle.message("ssh.deploy.checkingConnection"))
  }

  /**
   * Reverses showProgress by re-enabling the combo and hiding the progress indicator.
   */
  fun resetState() {
    hostCombo.combo.isEnabled = true
    mainButtonPanel.hideProgress()
  }
}
