/*
 * Builds the title, body, error flag and undo availability for the notification shown after
 * archiving agent threads, along with the undo action's label. Failure text from buildFailureBody
 * either replaces the success message, when nothing was archived, or is appended to it. Message
 * text comes from AgentThreadsBundle keys.
 */
package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus.Internal

@Internal
fun buildAgentThreadsArchiveNotificationPresentation(
  requestedCount: Int,
  archivedCount: Int,
  singleArchivedLabel: String? = null,
  failureReasons: List<String> = emptyList(),
  failedCount: Int = 0,
  canUndo: Boolean = false,
): AgentThreadsArchiveNotificationPresentation {
  val failureBody = buildFailureBody(failedCount = failedCount, failureReasons = failureReasons)
  // Only a run with nothing archived and some failure text becomes an error, and undo is then off.
  // With no failures it falls through: 0 archived of 3 requested gives the partial message with 0
  // and 3.
  if (archivedCount <= 0 && failureBody != null) {
    val title = if (requestedCount == 1) {
      AgentThreadsBundle.message("toolwindow.archive.notification.failed.title.single")
    } else {
      AgentThreadsBundle.message("toolwindow.archive.notification.failed.title.multiple")
    }
    return AgentThreadsArchiveNotificationPresentation(
      title = title,
      body = failureBody,
      isError = true,
      canUndo = false,
    )
  }

  // Both counts must be 1: requested 1 and archived 0 with no failures gives the partial message,
  // not a single one.
  val isSingleOperation = requestedCount == 1 && archivedCount == 1
  val successBody = when {
    isSingleOperation && !singleArchivedLabel.isNullOrBlank() ->
      AgentThreadsBundle.message("toolwindow.archive.notification.single.named", singleArchivedLabel)
    isSingleOperation -> AgentThreadsBundle.message("toolwindow.archive.notification.single")
    archivedCount == requestedCount -> {
      AgentThreadsBundle.message("toolwindow.archive.notification.multiple", archivedCount)
    }
    else -> AgentThreadsBundle.message("toolwindow.archive.notification.partial", archivedCount, requestedCount)
  }

  val title = if (isSingleOperation) {
    AgentThreadsBundle.message("toolwindow.archive.notification.title.single")
  }
  else {
    AgentThreadsBundle.message("toolwindow.archive.notification.title.multiple")
  }

  return AgentThreadsArchiveNotificationPresentation(
    title = title,
    body = if (failureBody == null) {
      successBody
    }
    else {
      // Partial failures are combined with the success text, and isError stays false.
      AgentThreadsBundle.message(
        "toolwindow.archive.notification.with.failures",
        successBody,
        failureBody,
      )
    },
    isError = false,
    canUndo = canUndo,
  )
}

@Internal
fun buildAgentThreadsArchiveUndoActionLabel(undoShortcutText: String?): String {
  // Blank shortcut text is treated as absent, so the plain label is used.
  val shortcutText = undoShortcutText?.takeIf { it.isNotBlank() }
  if (shortcutText != null) {
    return AgentThreadsBundle.message(
      "toolwindow.archive.notification.undo.with.shortcut",
      shortcutText,
    )
  }
  return AgentThreadsBundle.message("toolwindow.archive.notification.undo")
}

private fun buildFailureBody(
  failedCount: Int,
  failureReasons: List<String>,
): String? {
  val normalizedReasons = failureReasons.filter { it.isNotBlank() }
  if (failedCount <= 0 && normalizedReasons.isEmpty()) {
    return null
  }

  // A lone non-blank reason is returned as it is and failedCount is ignored: failedCount 3 with
  // reasons ["x"] gives just "x".
  if (normalizedReasons.size == 1) {
    return normalizedReasons.single()
  }

  // The count is never below the number of reasons: failedCount 1 with reasons ["a", "b"] gives 2.
  val count = maxOf(failedCount, normalizedReasons.size, 1)
  if (normalizedReasons.isEmpty()) {
    return AgentThreadsBundle.message("toolwindow.archive.notification.failed.count", count)
  }

  return AgentThreadsBundle.message(
    "toolwindow.archive.notification.failed.count.with.reasons",
    count,
    normalizedReasons.joinToString(REASON_SEPARATOR),
  )
}

private const val REASON_SEPARATOR = "; "
