/*
 * Runs thread GUI request actions and sign-in commands for one session as fire-and-forget
 * coroutines in the given scope, each calling the thread GUI API. Failures other than control-flow
 * exceptions are logged with the session id and the command, then swallowed. Only perform reports
 * completion, calling its callback on the UI dispatcher whether the action succeeded or failed;
 * signIn gives callers no signal.
 */
package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.frontend.launch.withBrowserCallbackRedirectsIfNeeded
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThreadGuiRequestActionServiceImpl(
  private val scope: CoroutineScope,
  private val ref: ThreadGuiRef,
) : ThreadGuiRequestActionService {
  override fun perform(action: ThreadGuiRequestAction, onCompleted: () -> Unit) {
    scope.launch {
      try {
        runCatching {
          ThreadGuiApi.getInstance().performAction(ref, action)
        }.onFailure { e ->
          rethrowControlFlowException(e)
          LOG.warn("[${ref.localSessionId}] Thread GUI action failed: action=$action", e)
        }
      }
      finally {
        // The finally block ensures the callback fires after a logged failure as well as after
        // success, switched to the UI dispatcher.
        withContext(Dispatchers.UI) {
          onCompleted()
        }
      }
    }
  }

  override fun signIn(command: ThreadGuiSignInCommand) {
    scope.launch {
      runCatching {
        // The sign-in call is wrapped in browser callback redirect handling tied to the session's
        // frame project.
        withBrowserCallbackRedirectsIfNeeded(ref.frameProject) {
          ThreadGuiApi.getInstance().signIn(ref, command)
        }
      }.onFailure { e ->
        rethrowControlFlowException(e)
        LOG.warn("[${ref.localSessionId}] Thread GUI sign-in command failed: command=$command", e)
      }
    }
  }
}

private val LOG = Logger.getInstance(ThreadGuiRequestActionServiceImpl::class.java)
