package com.intellij.platform.frontend.split.connection.unattendedHost

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.platform.frontend.split.connection.PlatformFrontendSplitConnectionBundle
import com.intellij.platform.remoteController.UnattendedHostPasswordUtil
import com.intellij.platform.split.connection.protocol.IPasswordAuthHandler
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.UiInterceptors
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.application
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.concurrent.CompletableFuture

class ThinClientPasswordAuthHandler(val host: String) : IPasswordAuthHandler {
  override fun askForPassword(lifetime: Lifetime, challenge: ByteArray): CompletableFuture<ByteArray?> {
    /**
     * The password dialog is wrapped so that the result becomes null upon lifetime termination,
     * and an open dialog is cancelled when the lifetime terminates.
     */
    val future = CompletableFuture<String?>()

    // When this variable is set, the dialog and the lifetime are both bypassed and the value is
    // hashed directly.
    val testModePassword = System.getenv("CWM_CLIENT_PASSWORD")
    if (testModePassword != null) {
      future.complete(testModePassword)
    } else {
      // Runs immediately if the lifetime is already over. A CompletableFuture completes only once,
      // so a later dialog result is ignored.
      lifetime.onTerminationOrNow {
        future.complete(null)
      }

      application.invokeLater {
        // Termination happened before than the dialog is called
        if (lifetime.isNotAlive) return@invokeLater

        // Ties the interceptor registration to the lifetime, so it is removed when the lifetime
        // ends.
        val disposable = lifetime.createNestedDisposable()
        UiInterceptors.registerPersistent(disposable,
          object : UiInterceptors.PersistentUiInterceptor<Messages.InputDialog>(Messages.InputDialog::class.java) {

            // Used only as a hook on every InputDialog shown while registered. It arranges to
            // cancel the dialog when the lifetime ends, and returns false so the dialog still
            // appears normally.
            override fun shouldIntercept(component: Messages.InputDialog): Boolean {
              lifetime.onTerminationIfAlive {
                if (component.isVisible) component.doCancelAction()
              }
              return false
            }

            // Not reached, because shouldIntercept always returns false.
            override fun doIntercept(component: Messages.InputDialog, owner: RelativePoint?) = error("Intercepted a component that should not have been intercepted!")
          })

        val passwordNullable = Messages.showPasswordDialog(
          PlatformFrontendSplitConnectionBundle.message("dialog.message.password.required.to.connect.to", host),
          PlatformFrontendSplitConnectionBundle.message("remote.dev.name")
        )
        // Has no effect if termination already completed the future with null.
        future.complete(passwordNullable)
      }
    }

    // Hash the password with salts derived from the challenge
    return future.thenApply { password ->
      hashPasswordResponse(challenge, password)
    }
  }

  /**
   * A null password, from cancel or termination, gives a null response. With an odd-length
   * challenge the second salt gets the extra byte, e.g. 33 bytes split into 16 and 17.
   */
  private fun hashPasswordResponse(challenge: ByteArray, password: String?): ByteArray? {
    if (password == null) return null

    // Generates a pair of salts from the challenge bytes.
    // The first half of the array is used as the base salt.
    // The second half is used as the salt for this exchange specifically.
    val baseSalt = challenge.copyOfRange(0, challenge.size / 2)
    val thisSalt = challenge.copyOfRange(challenge.size / 2, challenge.size)

    // Hash once against the base salt
    val baseHash = UnattendedHostPasswordUtil.hashPassword(password, baseSalt)

    // Then, we use the intermediate hash against a salt for use with only this exchange
    return UnattendedHostPasswordUtil.hashPassword(baseHash, thisSalt)
  }
}
