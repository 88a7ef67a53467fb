/*
 * Derives editor-tab values from an agent thread view's action context. The first function gives a
 * surface key when the tab's thread matches this session target. The second gives a compact title
 * label for archive notifications. Each returns null when the context lacks what it needs.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext

internal fun EditorTabSessionTarget.resolveSurfaceKey(
  context: AgentThreadViewEditorTabActionContext,
): AgentThreadViewSurfaceKey? {
  if (context.tabKey.isBlank() || context.threadIdentity.isBlank()) {
    return null
  }
  // A key is made only for a non-pending thread whose agent, launch target and thread id all equal
  // this session's ids; any mismatch gives null.
  val coordinates = context.threadCoordinates ?: return null
  return if (
    coordinates.isPending ||
    coordinates.agentId != sessionId.agentId ||
    coordinates.launchTargetId != sessionId.launchTargetId ||
    coordinates.threadId != sessionId.providerSessionId
  ) {
    null
  } else {
    AgentThreadViewSurfaceKey(context.tabKey)
  }
}

internal fun resolvePreferredArchiveNotificationLabelFromEditorTabContext(
  context: AgentThreadViewEditorTabActionContext,
): String? {
  val target = resolveEditorTabSessionTarget(context) ?: return null
  val title = target.title.trim()
  // A blank title gives no label. Session targets also pass the provider session id and a
  // bundle-message fallback built from an id prefix, while SubAgent targets format the title
  // alone.
  return if (title.isEmpty()) {
    null
  } else {
    when (target) {
      is EditorTabSessionTarget.Session ->
        formatCompactAgentThreadTitle(
          rawThreadId = target.sessionId.providerSessionId,
          rawTitle = title,
          missingTitleFallback = { idPrefix ->
            AgentThreadsBundle.message("toolwindow.thread.fallback.title", idPrefix)
          },
        )

      is EditorTabSessionTarget.SubAgent -> formatCompactAgentThreadTitle(title)
    }
  }
}
