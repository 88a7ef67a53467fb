/*
 * Copies one agent session to the clipboard. The helpers decide whether the copy action is shown
 * and enabled, write session bundle bytes to a temp file with a cleaned-up, timestamped name, and
 * put that file on the clipboard. launchSessionClipboardCopy drives the flow: it loads the value
 * off the UI thread, optionally under background progress, then switches to the EDT to copy. Any
 * failure other than cancellation is logged and shown as an error notification built from the
 * deepest non-blank cause message.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.dnd.LinuxDragAndDropSupport
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import java.awt.datatransfer.DataFlavor
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Flavors offered when a session file is put on the clipboard, including the Linux file-manager formats.
internal val SESSION_FILE_TRANSFER_FLAVORS: Array<DataFlavor> = arrayOf(
  DataFlavor.stringFlavor,
  DataFlavor.javaFileListFlavor,
  LinuxDragAndDropSupport.uriListFlavor,
  LinuxDragAndDropSupport.gnomeFileListFlavor,
)

private val LOG = Logger.getInstance(AgentThreadsTreePopupCopySessionAction::class.java)
private val FILE_NAME_TIMESTAMP_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")
private val MULTIPLE_UNDERSCORES = Regex("_+")
private val INVALID_FILE_NAME_CHARACTERS = setOf('<', '>', ':', '"', '/', '\\', '|', '?', '*')
private const val MAX_FILE_NAME_TITLE_CODE_POINTS = 20
private const val DEFAULT_FILE_NAME_TITLE = "AIR_Session"
private const val MAX_FAILURE_DETAILS_LENGTH = 500

/**
 * Returns null both when there is no session target and when the context addresses more than one
 * session.
 */
internal fun AgentThreadsTreePopupActionContext.singleSessionCopyTarget(): SessionId? {
  val target = sessionIdTarget ?: return null
  return target.takeIf { addressesOneSession() }
}

/**
 * Visible for any session target but enabled only when exactly one session is addressed, so a
 * multi-selection shows the action greyed out.
 */
internal fun updateSingleSessionCopyPresentation(e: AnActionEvent, context: AgentThreadsTreePopupActionContext?) {
  e.presentation.isVisible = context?.sessionIdTarget != null
  e.presentation.isEnabled = context?.singleSessionCopyTarget() != null
}

internal fun createTemporarySessionBundleFile(
  content: ByteArray,
  title: String,
  now: LocalDateTime = LocalDateTime.now(),
): Path {
  // Each call gets a fresh directory, so two bundles with the same title and second-resolution
  // timestamp never collide.
  val directory = Files.createTempDirectory("air-session-")
  directory.toFile().deleteOnExit()
  val file = directory.resolve(sessionBundleFileName(title, now))
  Files.write(file, content)
  // The file is registered after its directory, and deleteOnExit deletes in reverse order of
  // registration, so the file goes first and the emptied directory can then be removed.
  file.toFile().deleteOnExit()
  return file
}

internal fun sessionBundleFileName(title: String, now: LocalDateTime): String {
  // Example: "  My: Plan  " trims to "My: Plan", the colon and space each become '_' giving
  // "My__Plan", and collapsing yields "My_Plan". The end is trimmed again after truncation because
  // the cut can land on '.' or '_'; a blank result falls back to the default title.
  val sanitizedTitle = title
    .trim()
    .map { character -> if (character.isWhitespace() || character.isISOControl() || character in INVALID_FILE_NAME_CHARACTERS) '_' else character }
    .joinToString("")
    .replace(MULTIPLE_UNDERSCORES, "_")
    .trim('.', '_')
    .takeCodePoints(MAX_FILE_NAME_TITLE_CODE_POINTS)
    .trimEnd('.', '_')
    .ifBlank { DEFAULT_FILE_NAME_TITLE }
  return "${sanitizedTitle}_${FILE_NAME_TIMESTAMP_FORMAT.format(now)}.airsession"
}

/**
 * Counts code points rather than chars, so a surrogate pair is never split; shorter strings are
 * returned whole.
 */
private fun String.takeCodePoints(maxCodePoints: Int): String = substring(0, offsetByCodePoints(0, codePointCount(0, length).coerceAtMost(maxCodePoints)))

internal fun copySessionFileToClipboard(file: Path) {
  CopyPasteManager.getInstance().setContents(SessionFileTransferable(file.toFile()))
}

internal fun notifyCopySessionFailure(project: Project, error: Throwable) {
  NotificationGroupManager.getInstance()
    .getNotificationGroup("Air Session Activity")
    .createNotification(
      AgentThreadsBundle.message("notification.copy.session.failed.title"),
      AgentThreadsBundle.message("notification.copy.session.failed", sessionClipboardFailureDetails(error)),
      NotificationType.ERROR,
    )
    .notify(project)
}

internal fun sessionClipboardFailureDetails(error: Throwable): String {
  // Walks the cause chain and keeps the last non-blank message, which comes from the deepest cause
  // that has one. It is capped at 500 chars and falls back to the outer exception's simple class
  // name.
  return generateSequence(error) { it.cause }
    .mapNotNull { it.message?.trim()?.takeIf(String::isNotEmpty) }
    .lastOrNull()
    ?.take(MAX_FAILURE_DETAILS_LENGTH)
    ?: error.javaClass.simpleName
}

internal fun <T> launchSessionClipboardCopy(
  event: AnActionEvent,
  context: AgentThreadsTreePopupActionContext,
  sessionId: SessionId,
  loadClipboardValue: suspend (SessionId) -> T?,
  copyToClipboard: (T) -> Unit,
  notifyFailure: (Project, Throwable) -> Unit,
  failureLogMessage: String,
  progressTitle: String? = null,
) {
  event.coroutineScope.launch(Dispatchers.Default) {
    suspend fun copyValueToClipboard() {
      // A null load becomes an IllegalStateException with a localized message, which the catch
      // below reports like any other failure.
      val clipboardValue = checkNotNull(loadClipboardValue(sessionId)) {
        AgentThreadsBundle.message("error.copy.session.data.unavailable", sessionId.providerSessionId)
      }
      withContext(Dispatchers.EDT) {
        WriteIntentReadAction.run { copyToClipboard(clipboardValue) }
      }
    }
    try {
      if (progressTitle == null) {
        copyValueToClipboard()
      }
      else {
        withBackgroundProgress(context.project, progressTitle, cancellable = false) { copyValueToClipboard() }
      }
    }
    catch (error: CancellationException) {
      // Rethrown so coroutine cancellation propagates instead of being reported as a copy failure.
      throw error
    }
    catch (error: Throwable) {
      LOG.warn(failureLogMessage, error)
      withContext(Dispatchers.EDT) {
        notifyFailure(context.project, error)
      }
    }
  }
}
