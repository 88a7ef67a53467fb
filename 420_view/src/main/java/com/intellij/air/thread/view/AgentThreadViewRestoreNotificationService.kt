package com.intellij.air.thread.view

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * Surfaces Agent Thread View failures through notification balloons.
 * This service owns restore warnings and terminal initialization failure handling.
 * Callers trigger these reports when session restore or terminal startup cannot complete safely.
 */
@ApiStatus.Internal
internal object AgentThreadViewRestoreNotificationService {
  /**
   * Shows a restore failure warning balloon at most once per (project, source URL, reason).
   */
  fun reportRestoreFailure(project: Project, file: AgentThreadViewVirtualFile, reason: String) {
    // The reason is part of the key, so different reasons for the same file each get a warning.
    val dedupeKey = "${project.locationHash}|${file.url}|restore|$reason"
    reportWarning(
      project = project,
      dedupeKey = dedupeKey,
      title = AgentThreadViewBundle.message("thread.view.restore.failed.title"),
      body = AgentThreadViewBundle.message("thread.view.restore.failed.body", file.threadTitle, reason),
      warningLogMessage = "Failed to show Agent Thread View restore warning notification",
    )
  }

  /**
   * Shows a warning when client-side plan-mode activation could not be completed for a newly created thread.
   */
  fun reportInitialPromptPlanModeFailure(project: Project, file: AgentThreadViewVirtualFile) {
    // No reason component: one key per project and file.
    val dedupeKey = "${project.locationHash}|${file.url}|initial-prompt-plan-mode"
    reportWarning(
      project = project,
      dedupeKey = dedupeKey,
      title = AgentThreadViewBundle.message("thread.view.initial.prompt.plan.mode.failed.title"),
      body = AgentThreadViewBundle.message("thread.view.initial.prompt.plan.mode.failed.body", file.threadTitle),
      warningLogMessage = "Failed to show Agent Thread View initial prompt warning notification",
    )
  }

  /**
   * Shows a warning balloon when a newly created Agent Thread View launch terminates early,
   * offering to copy the captured output tail when there is one.
   */
  fun reportRuntimeTerminatedEarly(project: Project, file: AgentThreadViewVirtualFile, outputTail: String?) {
    // A blank or whitespace-only tail counts as no output, so the no-output body is used and no
    // copy action is offered.
    val copyableOutputTail = outputTail?.trim()?.takeIf { it.isNotEmpty() }
    // A whitespace-only tail yields the same key as no tail, while each distinct tail text gets
    // its own key and can show its own warning.
    val dedupeKey = "${project.locationHash}|${file.url}|runtime-terminated-early|${copyableOutputTail.orEmpty()}"
    val body = if (copyableOutputTail == null) {
      AgentThreadViewBundle.message("thread.view.runtime.terminated.early.body.no.output", file.threadTitle)
    }
    else {
      AgentThreadViewBundle.message("thread.view.runtime.terminated.early.body", file.threadTitle, copyableOutputTail)
    }
    reportWarning(
      project = project,
      dedupeKey = dedupeKey,
      title = AgentThreadViewBundle.message("thread.view.runtime.terminated.early.title"),
      body = body,
      warningLogMessage = "Failed to show Agent Thread View early-termination warning notification",
      action = copyableOutputTail?.let { outputToCopy ->
        CopyableNotificationAction(AgentThreadViewBundle.message("thread.view.runtime.terminated.early.action.copy"), outputToCopy)
      },
    )
  }

  /**
   * Shows a warning when the initial prompt could not be delivered after thread creation.
   */
  fun reportInitialPromptNotDelivered(project: Project, file: AgentThreadViewVirtualFile) {
    val dedupeKey = "${project.locationHash}|${file.url}|initial-prompt-not-delivered"
    reportWarning(
      project = project,
      dedupeKey = dedupeKey,
      title = AgentThreadViewBundle.message("thread.view.initial.prompt.not.delivered.title"),
      body = AgentThreadViewBundle.message("thread.view.initial.prompt.not.delivered.body", file.threadTitle),
      warningLogMessage = "Failed to show Agent Thread View initial prompt warning notification",
    )
  }

  /**
   * Logs terminal initialization failures, reports the restore failure notification, and marks CLI unavailability when applicable.
   */
  suspend fun reportTerminalInitializationFailure(
    project: Project,
    file: AgentThreadViewVirtualFile,
    throwable: Throwable,
  ) {
    val logger = Logger.getInstance(AgentThreadViewRestoreNotificationService::class.java)
    logger.warn("Failed to initialize Agent Thread View terminal tab for ${file.url}", throwable)
    // Classified once up front; recording CLI unavailability applies only to command-missing
    // failures.
    val shouldRecordAgentUnavailable = isCommandMissingTerminalInitializationFailure(throwable)
    val terminalInitializationReason = buildTerminalInitializationReason(throwable)
    // The restore warning is requested before the disposed check; the EDT notification and
    // unavailability recording are skipped for a disposed project.
    reportRestoreFailure(project, file, terminalInitializationReason)
    if (project.isDisposed) return
    // terminalInitializationFailureNotification is always run on the EDT.
    withContext(Dispatchers.EDT) {
      terminalInitializationFailureNotification(project, file)
    }
    if (!shouldRecordAgentUnavailable) return
    recordAgentUnavailable(project, file)
  }

  /**
   * Builds restore-failure notification text from terminal startup diagnostics.
   * This returns command-not-found guidance when startup diagnostics identified the failing command.
   * Other terminal initialization failures still use the generic restore-failure message.
   */
  internal fun buildTerminalInitializationReason(throwable: Throwable): String {
    val diagnostic = extractTerminalStartDiagnostic(throwable)
    val command = diagnostic?.command
    // Command-specific guidance needs a diagnostic with a command and a command-missing
    // classification; anything else gets the generic message.
    return if (diagnostic != null && command != null && isCommandMissingTerminalInitializationFailure(throwable)) {
      // A missing path falls back to the localized unknown-path text rather than failing.
      val path = diagnostic.path ?: AgentThreadViewBundle.message("thread.view.restore.validation.editor.init.path.unknown")
      AgentThreadViewBundle.message("thread.view.restore.validation.editor.init.command.missing", command, path)
    }
    else AgentThreadViewBundle.message("thread.view.restore.validation.editor.init")
  }

  private suspend fun recordAgentUnavailable(project: Project, file: AgentThreadViewVirtualFile) {
    // Without a project id or agent id there is nothing to record, so this returns silently.
    val projectId = project.projectIdOrNull() ?: return
    val agentId = file.agentId ?: return
    try {
      withContext(Dispatchers.IO) {
        recordAgentUnavailableInBackground(projectId, agentId)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      Logger.getInstance(AgentThreadViewRestoreNotificationService::class.java)
        .warn("Failed to record CLI unavailability for $agentId after terminal initialization failure", t)
    }
  }
}
