/*
 * Shows SSH prompt dialogs from suspending code and returns the user's answer to the caller. There
 * are four: an authentication dialog that yields entered text, yes/no confirmations for adding a
 * key to the SSH agent and for a host fingerprint, and an error notice when adding a key fails.
 * Each function switches to the EDT with ModalityState.any(), so its dialog can appear even while
 * another modal dialog is open. Each call then waits there until the user closes the dialog.
 */
package com.intellij.platform.daemon.connection.ssh.prompts

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ssh.ui.unified.SshUiData
import com.intellij.util.application
import com.jetbrains.app.daemon.endpoints.ssh.shared.ws.PromptRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal suspend fun showAuthDialog(
  sshConnectionInfo: DaemonSshPromptConnectionInfo,
  prompt: PromptRequest,
  sshConfig: SshUiData?,
): String? {
  return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // show() is modal and returns only once the dialog closes, so the continuation is resumed
    // inside this block. Using a cancellable continuation lets cancellation of the caller reach
    // the still-open dialog.
    suspendCancellableCoroutine<String?> { continuation ->
      val dialog = AuthenticationDialog(sshConnectionInfo, prompt, sshConfig)
      // Close the dialog if the waiting coroutine gets cancelled
      continuation.invokeOnCancellation {
        // Closing is posted through invokeLater because the cancellation handler is not guaranteed
        // to run on the EDT.
        application.invokeLater(Runnable { dialog.close(DialogWrapper.CANCEL_EXIT_CODE) }, ModalityState.any())
      }
      dialog.show()
      // Any exit other than OK yields null. OK yields the entered characters as a String.
      val result = if (dialog.isOK) String(dialog.getPassword()) else null
      continuation.resume(result)
    }
  }
}

internal suspend fun showSshAgentAdditionConfirmationDialog(keyPath: String): Boolean {
  return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // The result is true only when Yes is chosen; any other way of closing the dialog counts as
    // false.
    Messages.showYesNoDialog(
      null,
      DaemonSshPromptBundle.message("ssh.agent.add.confirmation.message", keyPath),
      DaemonSshPromptBundle.message("ssh.agent.add.confirmation.title"),
      Messages.getQuestionIcon()
    ) == Messages.YES
  }
}

internal suspend fun showSshFingerprintConfirmationDialog(prompt: String, fingerprint: String?, host: String?): Boolean {
  return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // With both values present, the message is the prompt, a blank line, the fingerprint label,
    // then the host label on the next line. With a null fingerprint, the host label follows the
    // prompt on the next line with no blank line.
    val message = buildString {
      append(prompt)
      if (fingerprint != null) {
        appendLine()
        appendLine()
        append(DaemonSshPromptBundle.message("ssh.fingerprint.label", fingerprint))
      }

      if (host != null) {
        appendLine()
        append(DaemonSshPromptBundle.message("ssh.host.label", host))
      }
    }

    Messages.showYesNoDialog(
      null,
      message,
      DaemonSshPromptBundle.message("ssh.fingerprint.confirmation.title"),
      Messages.getQuestionIcon()
    ) == Messages.YES
  }
}

internal suspend fun showSshAddFailureDialog(keyPath: String, reason: String) {
  withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    Messages.showErrorDialog(
      null,
      DaemonSshPromptBundle.message("ssh.add.failure.message", keyPath, reason),
      DaemonSshPromptBundle.message("ssh.add.failure.title")
    )
  }
}
