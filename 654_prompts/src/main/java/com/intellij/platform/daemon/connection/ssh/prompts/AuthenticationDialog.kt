/*
 * Shows a modal dialog that asks for the secret an SSH prompt requests: a password, a key
 * passphrase or an answer to a generic prompt. The constructor builds the save-option combo box
 * before calling init(), which builds the center panel from the connection info and the request
 * type. On OK, doOKAction may write a non-empty secret into sshUiData and the password safe, then
 * closes the dialog. The caller reads password afterwards.
 */
package com.intellij.platform.daemon.connection.ssh.prompts

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.intellij.platform.daemon.statistics.SshAuthType
import com.intellij.remote.AuthType
import com.intellij.ssh.ui.unified.SshUiData
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.app.daemon.endpoints.ssh.shared.ws.PromptRequest

import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JLabel

class AuthenticationDialog(
  private val connectionInfo: DaemonSshPromptConnectionInfo,
  private val request: PromptRequest,
  private val sshUiData: SshUiData?,
) : DialogWrapper(null) {

  /**
   * Gets focus first through getPreferredFocusedComponent and is the only source of password.
   */
  private var passwordField: JBPasswordField = JBPasswordField()
  private lateinit var saveOptionComboBox: ComboBox<SaveOption>

  init {
    saveOptionComboBox = ComboBox(SaveOption.entries.toTypedArray())
    saveOptionComboBox.setRenderer { _, value, _, _, _ -> JLabel(value.message) }
    // Saving permanently is preselected, so a user who never touches the combo box keeps the
    // secret across restarts.
    saveOptionComboBox.selectedIndex = SaveOption.entries.indexOf(SaveOption.SAVE_PERMANENTLY)
    title = DaemonSshPromptBundle.message("ssh.authentication")
    setOKButtonText(DaemonSshPromptBundle.message("ssh.authenticate"))
    // Must run after the combo box is assigned, because init() builds the center panel, which
    // reads the lateinit combo box.
    init()
  }

  /**
   * Generic prompts, and requests with no matching configuration, never offer saving, so the combo
   * box stays hidden for them.
   */
  private val canPersistSecret: Boolean
    get() = sshUiData != null && (request is PromptRequest.PasswordPrompt || request is PromptRequest.PassphrasePrompt)

  val password: CharArray get() = passwordField.password

  private val saveOption: SaveOption
    get() = saveOptionComboBox.model.selectedItem as SaveOption

  override fun getPreferredFocusedComponent(): JComponent {
    return passwordField
  }

  /**
   * An empty secret, or a missing sshUiData, skips storage, but the dialog still closes through
   * super.doOKAction().
   */
  override fun doOKAction() {
    if (sshUiData != null) {
      val savePermanently = saveOption == SaveOption.SAVE_PERMANENTLY
      val enteredSecret = String(password)
      if (enteredSecret.isNotEmpty()) {
        if (request is PromptRequest.PasswordPrompt) {
          sshUiData.storePassword = savePermanently
          sshUiData.password = enteredSecret
          sshUiData.authType = AuthType.PASSWORD
          sshUiData.saveAuthDataToPasswordSafe()
          RdFlowCollector.sshAuthStored(SshAuthType.PASSWORD, savePermanently)
        } else if (request is PromptRequest.PassphrasePrompt) {
          sshUiData.storePassphrase = savePermanently
          sshUiData.passphrase = enteredSecret
          sshUiData.authType = AuthType.KEY_PAIR
          // A passphrase is only useful with its key, so the key path from the request is stored
          // with it and the auth type becomes KEY_PAIR.
          sshUiData.privateKeyFile = request.privateKeyPath
          sshUiData.saveAuthDataToPasswordSafe()
          RdFlowCollector.sshAuthStored(SshAuthType.PASSPHRASE, savePermanently)
        }
      }
    }
    super.doOKAction()
  }

  override fun createCenterPanel(): JComponent = panel {
    row {
      // With user "dev", host "box" and port 2222 this gives "dev@box:2222"; with no user and no
      // port it gives just "box".
      val userPart = connectionInfo.userName?.let { "$it@" } ?: ""
      val portPart = connectionInfo.port?.let { ":$it" } ?: ""
      val connectionString = "$userPart${connectionInfo.host}$portPart"
      // Escaping keeps characters in the connection string from being read as HTML by the label.
      label("<html>${DaemonSshPromptBundle.message("ssh.authenticate.to")}<br/>${StringUtil.escapeXmlEntities(connectionString)}<html/>")
        .align(AlignX.LEFT)
    }.layout(RowLayout.PARENT_GRID)
    row {
      // Any other request type throws while the panel is built, so the dialog cannot open for it.
      val label = when (request) {
        is PromptRequest.PasswordPrompt -> DaemonSshPromptBundle.message("ssh.prompt.password")
        is PromptRequest.PassphrasePrompt -> request.originalPrompt
        is PromptRequest.GenericPrompt -> request.originalPrompt
        else -> throw IllegalStateException("Unsupported prompt type: ${request.javaClass.name}")
      }
      cell(passwordField).align(AlignX.FILL).resizableColumn().label(label, LabelPosition.TOP)
      if (canPersistSecret) {
        cell(saveOptionComboBox)
      }
    }.layout(RowLayout.INDEPENDENT)
  }.withMinimumWidth(JBUI.scale(564)).apply {
    border = BorderFactory.createEmptyBorder(0, 5, 0, 5)
  }

  enum class SaveOption(val message: String) {
    SAVE_PERMANENTLY(DaemonSshPromptBundle.message("save.permanently")),
    SAVE_UNTIL_NEXT_RESTART(DaemonSshPromptBundle.message("save.until.next.restart"));
  }
}
