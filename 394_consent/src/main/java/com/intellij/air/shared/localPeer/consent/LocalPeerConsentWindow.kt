/*
 * Shows ConsentWindow on the UI thread from a suspending call and resumes the caller with the
 * chosen answer. Cancelling the call closes the window if it is still showing.
 */
package com.intellij.air.shared.localPeer.consent

import com.intellij.air.shared.localPeer.LocalPeerConsentAnswer
import com.intellij.air.shared.localPeer.LocalPeerConsentDialog
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DialogWrapper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.jetbrains.annotations.ApiStatus

/**
 * Presents the consent question in its own window.
 * The layout lives in [ConsentWindow]; the words come from [texts].
 */
@ApiStatus.Internal
class LocalPeerConsentWindow(private val texts: LocalPeerConsentTexts) : LocalPeerConsentDialog {
  override val isAvailable: Boolean
    get() = ApplicationManager.getApplication()?.isHeadlessEnvironment == false

  override suspend fun ask(peer: PeerIdentity, storable: Boolean): LocalPeerConsentAnswer = suspendCancellableCoroutine { continuation ->
    val application = ApplicationManager.getApplication()
    var window: ConsentWindow? = null
    // window is set and read only inside invokeLater blocks; it is null if cancelled before the
    // window opened.
    continuation.invokeOnCancellation {
      application.invokeLater({ window?.takeIf { it.isShowing }?.close(DialogWrapper.CANCEL_EXIT_CODE) }, localPeerConsentModality())
    }
    application.invokeLater({
      requestAttention()
      // Allow is offered only when the answer can be stored and the texts have an allow button.
      val opened = ConsentWindow(peer, storable && texts.allowButton != null, texts)
      window = opened
      opened.show()
      // show() returns once the modal window closes; the isActive check avoids resuming an already
      // cancelled call.
      if (continuation.isActive) continuation.resume(opened.answer())
    }, localPeerConsentModality())
  }
}
