/*
 * Turns connection state changes of a client session into user-facing outcomes. A Declined state
 * is rewritten into a Terminated state, carrying a connection code and a message, and stored
 * through the base class's set. A Terminated state has its exit code decoded into a ConnectionCode
 * on the EDT. processConnectionCode then picks a dialog or a direct close for that code. The close
 * callback exits the application with the original exit code.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ConnectionCode.*
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.IdeConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {

  /**
   * Built once, at construction, from the current session's client id; used only to prefix the
   * error raised for unknown connection codes.
   */
  val name: String = "CwmConnectionState for session ${getApplication().currentSession.clientId.value}"

  /**
   * A [ConnectionStateKind.Declined] state is turned into a terminal one carrying the matching connection code,
   * so the corresponding dialog is shown by [processConnectionCode] once the exit code is decoded.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }

      is ConnectionStateKind.Terminated -> {
        handleTerminalState(state.exitCode, state.message)
      }

      else -> {}
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialogs appear even while a modal dialog is open; the EDT
    // dispatcher satisfies the thread assertion in processConnectionCode.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = exitCode.toConnectionCode()
      // The close callback passes the raw exitCode to exitApplication, not the decoded
      // ConnectionCode, so the process exit status matches what the state reported.
      processConnectionCode(connectionCode, message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * Must run on the EDT. onClose is passed on to the dialog helpers as their close callback, or
   * invoked directly for cancel and disconnect; when it is null, those codes leave the application
   * running.
   */
  internal fun processConnectionCode(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // No need to handle here
      OK, LAUNCHED_IN_OTHER_PROCESS -> return


      // No dialog is shown for a user cancel or disconnect; the callback runs at once.
      USER_CANCELED, CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }

      GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message("codewithme.another.client.connected.not.supported.error.header"),
          PlatformFrontendSplitBundle.message("codewithme.another.client.connected.not.supported.error.reason")
        )
      }

      NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      SESSION_NOT_FOUND -> {
        // A null message throws IllegalArgumentException instead of showing a dialog without text.
        val messageString = requireNotNull(message) {
          "Non-string value received with SESSION_NOT_FOUND code from OverallState."
        }
        GuestNotifications.showSessionNotFoundDialog(messageString, onClose)
      }

      CONNECTION_DECLINED ->  {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }

      KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }

      HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      
      HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      UNEXPECTED_ERROR, CONNECTION_PROBLEM -> {
        // A null message falls back to the generic error body from the common bundle.
        val messageToShow = message ?: CodeWithMeCommonBundle.message("cwm.error.body")
        GuestNotifications.showCwmErrorDialog(messageToShow, onClose = onClose)
      }
      else -> {
        // Any code without a branch above throws IllegalStateException, prefixed with this
        // instance's name.
        error("$name: unknown connection code $connectionCode")
      }
    }
  }

  /**
   * Each supported decline reason maps to a connection code and the userVisibleMessage of a
   * Declined exception built for that same reason; any other reason throws IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (connectionCode, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionCode.CONNECTION_DECLINED to
          UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionCode.GUEST_LIMIT_REACHED to
          UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
          UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      }
      ConnectionDeclineReason.HostExit -> {
        ConnectionCode.HOST_EXIT to
          UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      }
      else -> {
        throw IllegalStateException("Unexpected decline reason: $reason")
      }
    }
    // The code is stored as its integer value, the same form that handleTerminalState later
    // receives as exitCode and decodes again.
    return ConnectionStateKind.Terminated(connectionCode.value, message)
  }
}
