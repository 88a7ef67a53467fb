/*
 * Asks the user for an SSH target in a modal dialog and turns it into the label, deploying
 * strategy and descriptor that the base verification action expects. The dialog runs on the UI
 * dispatcher, and either cancelling or leaving the field blank returns null. The strategy does no
 * work until createIjentSession is called, and then it opens an unmanaged session under
 * ijentProcessScope.
 */
package com.intellij.platform.ijent.ssh.impl

import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.ijent.IjentSession
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.community.impl.actions.AbstractIjentVerificationAction
import com.intellij.platform.ijent.spi.IjentDeployingStrategy
import com.intellij.platform.ijent.spi.IjentSessionProvider
import com.intellij.platform.ijent.ssh.IjentSshManager
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import com.intellij.platform.ijent.ssh.UserHostPort
import com.intellij.ui.components.panels.VerticalLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

internal class IjentSshVerificationAction : AbstractIjentVerificationAction() {
  override suspend fun deployingStrategy(ijentProcessScope: ParentOfIjentScopes): Triple<String, IjentDeployingStrategy, EelDescriptor>? {
    // The Swing dialog is built and shown on the UI dispatcher, and the trimmed text is handed
    // back to the calling coroutine.
    val newHost = withContext(Dispatchers.UiWithModelAccess) {
      val textField = JTextField()
      val dialog = object : DialogWrapper(null, false) {
        init {
          setSize(400, 150)
          setTitle("Test IJent + SSH")
          // DialogWrapper's init() builds the content through createCenterPanel, so textField must
          // already exist, which holds because it is captured from the enclosing block.
          init()
        }

        override fun createCenterPanel() = JPanel(VerticalLayout(16)).also { panel ->
          textField.let { field ->
            panel.add(JLabel("host, user@host, user@host:port"), VerticalLayout.TOP)
            panel.add(field, VerticalLayout.CENTER)
          }
          textField.requestFocus()
        }

        override fun getPreferredFocusedComponent(): JComponent = textField
      }

      // A cancelled dialog gives "", just like input made only of whitespace, and the check below
      // returns null for both.
      if (dialog.showAndGet()) {
        textField.text.trim()
      }
      else {
        ""
      }
    }
    if (newHost.isEmpty()) {
      return null
    }
    // Every target is treated as Posix, and the text, such as "user@host:port", is handed to
    // UserHostPort.parse.
    val descriptor = SshEelDescriptor(EelOsFamily.Posix, UserHostPort.parse(newHost))
    return Triple(
      "SSH $newHost",
      object : IjentDeployingStrategy {
        // Goes straight to the default SshJ backend and skips the initialized-backend lookup that
        // getOrCreateSession does.
        override suspend fun createIjentSession(provider: IjentSessionProvider): IjentSession =
          IjentSshManager.Default.createUnmanagedSession(ijentProcessScope, descriptor)
      },
      descriptor
    )
  }
}
