/*
 * A modeless dialog for checking SSH prompt, confirmation and error dialogs against fixed sample
 * data. Each button launches a coroutine in the dialog's own scope on the EDT, carrying the
 * modality current at click time, and calls the matching show function. The error buttons use
 * whatever is selected in the validation-error combo box. Disposing the dialog cancels the scope,
 * which ends any show coroutines still running.
 */
package com.intellij.platform.daemon.connection.internal

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.daemon.connection.ssh.SshValidationError
import com.intellij.platform.daemon.connection.ssh.prompts.DaemonSshPromptConnectionInfo
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.ui.unified.SshUiData
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.app.daemon.endpoints.ssh.shared.ws.PromptRequest
import javax.swing.Action
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A null project and a modeless type mean this dialog does not block the IDE while the dialogs it
 * opens are shown.
 */
private class SshPromptDialogsDialog : DialogWrapper(null, true, IdeModalityType.MODELESS) {
  /**
   * SupervisorJob keeps one failed show coroutine from cancelling the scope, so the other buttons
   * keep working.
   */
  private val cs = CoroutineScope(SupervisorJob())

  /**
   * The first argument is the label in the button text, for example "Show Password dialog".
   */
  private val secretPromptSamples: List<AuthPromptSample> = listOf(
    AuthPromptSample("Password", PromptRequest.PasswordPrompt(
      id = "testId",
      promptMessage = "userTest@203.0.113.10's Password",
      connectionName = "remote.example.com",
    )),
    AuthPromptSample("Passphrase", PromptRequest.PassphrasePrompt(
      id = "testId",
      privateKey = "~/.ssh/test_123",
      promptMessage = "Unlock the key stored at ~/.ssh/test_123",
    )),
    AuthPromptSample("One-Time Password", PromptRequest.GenericPrompt(
      id = "testId",
      promptMessage = "Complete keyboard-interactive authentication to continue the SSH connection",
    )),
  )

  /**
   * Items for the combo box, one per error variant listed, with fixed sample arguments.
   */
  private val validationErrorSamples: List<ValidationErrorSample> = listOf(
    ValidationErrorSample(SshValidationError.UnknownError),
    ValidationErrorSample(SshValidationError.NonZeroExitCode(255)),
    ValidationErrorSample(SshValidationError.HostUnreachable),
    ValidationErrorSample(SshValidationError.UnresolvedHostname("remote.example.com", "Name or service not known")),
    ValidationErrorSample(SshValidationError.ConnectionTimeout),
    ValidationErrorSample(SshValidationError.ConnectionRefused),
    ValidationErrorSample(SshValidationError.AuthenticationError),
    ValidationErrorSample(SshValidationError.TooWidePermissions("~/.ssh/id_ed25519")),
    ValidationErrorSample(SshValidationError.InaccessibleFile("private key", "~/.ssh/id_ed25519", "Permission denied")),
    ValidationErrorSample(SshValidationError.HostKeyVerificationFailed("remote.example.com")),
    ValidationErrorSample(SshValidationError.SshAgentConflict("/tmp/ssh-agent.sock", "/run/user/1000/keyring/ssh")),
    ValidationErrorSample(SshValidationError.ForwardingProhibited),
  )

  /**
   * Items stay in list order, so the first sample starts out selected.
   */
  private val validationErrorComboBox = ComboBox(validationErrorSamples.toTypedArray())

  /**
   * Passed to every secret prompt sample together with sampleSshUiData.
   */
  private val sampleSshConnectionInfo: DaemonSshPromptConnectionInfo = DaemonSshPromptConnectionInfo(
    host = "203.0.113.10",
    port = 1234,
    username = "testUser"
  )

  private val sampleSshUiData: SshUiData = SshUiData(
    SshConfig(true),
    SshConfig.AuthData(),
  )

  /**
   * init() builds the panel through createCenterPanel, which reads the sample lists and combo box,
   * so this block has to stay below those property initializers.
   */
  init {
    title = "SSH Prompt Dialogs"
    init()
  }

  override fun dispose() {
    // Cancelling before super.dispose stops running show coroutines before the dialog's resources
    // are released.
    cs.cancel()
    super.dispose()
  }

  /**
   * Only the OK action is offered.
   */
  override fun createActions(): Array<Action?> = arrayOf(
    okAction,
  )

  override fun createCenterPanel(): JComponent = panel {
    row {
      label("Open the SSH dialogs below with sample data (might differ from real SSH connection prompts).")
    }
    row {
      for (sample in secretPromptSamples) {
        button("Show ${sample.authType} dialog") {
          // ModalityState.current() is read at click time, so the launched work runs on the EDT
          // under the modality that is active while this dialog is shown.
          cs.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) {
            sample.show(sampleSshConnectionInfo, sampleSshUiData)
          }
        }
      }
    }
    row {
      button("Show SSH Agent Confirmation") {
        cs.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) {
          showAgentConfirmation()
        }
      }
    }
    row {
      button("Show SSH Fingerprint Confirmation") {
        cs.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) {
          showFingerprintConfirmation()
        }
      }
    }
    row("Validation error") {
      cell(validationErrorComboBox)
        .align(AlignX.FILL)
        .resizableColumn()

      button("Show SSH Error") {
        // With no selection, or a sample without an error, the click does nothing.
        val sample = validationErrorComboBox.selectedItem as? ValidationErrorSample ?: return@button
        val selectedError = sample.error ?: return@button
        cs.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) {
          showSshError(selectedError)
        }
      }
      // Same selection handling as above; the single selected error is passed to
      // showMultipleSshErrors.
      button("Show Multiple SSH Errors") {
        val sample = validationErrorComboBox.selectedItem as? ValidationErrorSample ?: return@button
        val selectedError = sample.error ?: return@button
        cs.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) {
          showMultipleSshErrors(selectedError)
        }
      }
    }
  }
}
