/*
 * Turns prompt-delivery failures carried in surface states into IDE warnings, shown once per
 * distinct failure per tab, with optional retry and copy buttons that call a recovery backend. The
 * caller feeds each state to accept, which deduplicates through a concurrent map keyed by tab and
 * builds the notification. Buttons are attached only when both a backend authority and a surface
 * reference can be formed. Each button starts a coroutine in the supplied scope through
 * launchRecovery, which turns any non-cancellation failure into a negative result, and the outcome
 * is then reported with a plain notification.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryAction
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryRequest
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recover and copyToClipboard lambdas can be passed in place of the defaults, which call the
 * backend API and copy on the EDT.
 */
internal class AgentThreadViewPromptDeliveryFailureNotifier(
  private val project: Project,
  private val cs: CoroutineScope,
  private val recover: suspend (AgentThreadViewPromptDeliveryRecoveryRequest) -> AgentThreadViewPromptDeliveryRecoveryResult =
    { request -> AgentThreadViewBackendApi.getInstance().recoverPromptDelivery(request) },
  private val copyToClipboard: suspend (String) -> Unit = { text ->
    withContext(Dispatchers.EDT) { CopyPasteManager.copyTextToClipboard(text) }
  },
) {
  // Last reported failure signature per tab, so the same failure is not notified twice.
  private val reportedFailures = ConcurrentHashMap<String, String>()

  fun accept(state: AgentThreadViewSurfaceState, backendEpoch: String?) {
    val tabKey = state.surfaceKey.tabKey
    val failure = state.promptDeliveryFailure
    // Clearing the entry while a failure is absent or still retrying means the same failure, if it
    // comes back later, is reported again.
    if (failure == null || failure.retrying) {
      reportedFailures.remove(tabKey)
      return
    }
    // For example, incarnation 3, attempt 2 and reason "timeout" give "3|2|timeout", so a new
    // attempt or incarnation counts as a new failure.
    val signature = "${state.incarnation}|${failure.attempt}|${failure.reason}"
    // put returns the previous value atomically, so an equal previous signature means this failure
    // was already shown, and concurrent calls with one signature notify only once.
    if (reportedFailures.put(tabKey, signature) == signature) {
      return
    }

    val threadTitle = state.descriptor.threadTitle
    val notification = NotificationGroupManager.getInstance()
      .getNotificationGroup(NOTIFICATION_GROUP_ID)
      .createNotification(
        AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.title"),
        if (failure.reason.isBlank()) {
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.body.no.reason", threadTitle)
        }
        else {
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.body", threadTitle, failure.reason)
        },
        NotificationType.WARNING,
      )

    // Without a backend epoch no authority can be built, and the warning is shown without buttons.
    val authority = backendEpoch?.let { epoch ->
      AgentThreadViewSurfaceAuthority(epoch, state.incarnation)
    }
    val surface = state.toSurfaceRef(project)
    if (authority != null && surface != null) {
      // Expiring actions close the notification once clicked, so each button can start a recovery
      // only once.
      notification.addAction(NotificationAction.createSimpleExpiring(
        AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.action.retry"),
      ) {
        retryDelivery(surface, authority)
      })
      notification.addAction(NotificationAction.createSimpleExpiring(
        AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.action.copy"),
      ) {
        copyPrompt(surface, authority)
      })
    }
    notification.notify(project)
  }

  private fun retryDelivery(surface: AgentThreadViewSurfaceRef, authority: AgentThreadViewSurfaceAuthority) {
    launchRecovery("retry", surface, authority, AgentThreadViewPromptDeliveryRecoveryAction.RETRY) { result ->
      if (!result.retryStarted) {
        notifyPlainWarning(
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.retry.rejected.title"),
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.retry.rejected.body"),
        )
      }
    }
  }

  private fun copyPrompt(surface: AgentThreadViewSurfaceRef, authority: AgentThreadViewSurfaceAuthority) {
    launchRecovery("copy", surface, authority, AgentThreadViewPromptDeliveryRecoveryAction.REVEAL_TEXT) { result ->
      val promptText = result.promptText
      // A null or empty prompt text is reported with the same rejected message the retry path
      // uses.
      if (promptText.isNullOrEmpty()) {
        notifyPlainWarning(
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.retry.rejected.title"),
          AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.retry.rejected.body"),
        )
        return@launchRecovery
      }
      // The default copier switches to the EDT itself, because this runs in whatever context cs
      // provides.
      copyToClipboard(promptText)
      notifyPlainWarning(
        AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.copied.title"),
        AgentThreadViewBundle.message("thread.view.initial.prompt.delivery.failed.copied.body"),
        NotificationType.INFORMATION,
      )
    }
  }

  private fun launchRecovery(
    operation: String,
    surface: AgentThreadViewSurfaceRef,
    authority: AgentThreadViewSurfaceAuthority,
    action: AgentThreadViewPromptDeliveryRecoveryAction,
    onResult: suspend (AgentThreadViewPromptDeliveryRecoveryResult) -> Unit,
  ) {
    cs.launch(CoroutineName("Recover Agent Thread View prompt delivery ($operation)")) {
      val result = try {
        recover(AgentThreadViewPromptDeliveryRecoveryRequest(surface, authority, action))
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        LOG.warn("Failed to $operation the undelivered Agent Thread View prompt for ${surface.surfaceKey.tabKey}", t)
        // A fallback result lets onResult still run, so the user gets a follow-up notification
        // instead of silence.
        AgentThreadViewPromptDeliveryRecoveryResult(false)
      }
      onResult(result)
    }
  }

  // Defaults to a warning; the successful copy path passes INFORMATION instead.
  private fun notifyPlainWarning(title: String, content: String, type: NotificationType = NotificationType.WARNING) {
    NotificationGroupManager.getInstance()
      .getNotificationGroup(NOTIFICATION_GROUP_ID)
      .createNotification(title, content, type)
      .notify(project)
  }
}

/**
 * Used to look up the notification group for both the failure warning and every follow-up
 * notification.
 */
internal const val NOTIFICATION_GROUP_ID = "Air Thread View"
private val LOG = logger<AgentThreadViewPromptDeliveryFailureNotifier>()
