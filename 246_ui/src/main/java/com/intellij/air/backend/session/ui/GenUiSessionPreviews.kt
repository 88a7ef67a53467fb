package com.intellij.air.backend.session.ui

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<BackendAgentSessionGenUiIdeDataApi>()

/** Longest preview, in characters, before it is truncated. */
internal const val GENUI_SESSION_PREVIEW_MAX = 160

/**
 * A one-line preview of each session, keyed by local session id.
 *
 * Picks the newest transcript item that still wants an answer: a pending question outranks a requested
 * approval, which outranks the agent's last message. A session without a preview, or whose projection
 * fails, gets no entry.
 */
internal fun genUiSessionPreviews(
  sessions: List<LocalSessionIdentity>,
  projection: (LocalSessionIdentity) -> SessionProjection? = ::projectionOf,
): Map<String, String> =
  sessions.mapNotNull { identity ->
    val preview = try {
      projection(identity)?.let(::genUiSessionPreview)
    }
    catch (e: Exception) {
      // Control-flow exceptions such as cancellation are rethrown before logging, so only real
      // failures are swallowed and leave the session out.
      rethrowControlFlowException(e)
      LOG.debug("no Agent UI preview for $identity", e)
      null
    }
    // If two identities share a local session id, toMap keeps the later one's preview.
    preview?.let { identity.localSessionId.value to it }
  }.toMap()

/**
 * Each kind is searched across the whole transcript, so an older pending question still wins over
 * a newer approval request or message.
 */
internal fun genUiSessionPreview(projection: SessionProjection): String? =
  projection.transcript.lastOrNull { it is SessionElicitationRequest && it.isPending }
    ?.let { it as SessionElicitationRequest }
    ?.let { shorten(listOfNotNull(it.title, it.message).joinToString(": "), "Asks: ") }
  ?: projection.transcript.lastOrNull { it is SessionApprovalCarrier && it.approval?.status == SessionApprovalStatus.Requested }
    ?.let { carrier ->
      val approval = (carrier as SessionApprovalCarrier).approval!!
      // Blank approval titles are skipped in favour of the command, the tool's command or title,
      // or the generic label.
      val what = approval.title?.takeIf(String::isNotBlank)
                 ?: (carrier as? SessionCommand)?.command
                 ?: (carrier as? SessionToolCall)?.let { it.command ?: it.title }
                 ?: "a tool call"
      val why = approval.intention?.takeIf(String::isNotBlank)
      shorten(if (why != null) "$what. $why" else what, "Approve: ")
    }
  // Otherwise the last non-blank agent message, cut to its first line.
  ?: projection.transcript.lastOrNull { it is SessionMessage && it.role == MessageRole.Agent && it.text.isNotBlank() }
    ?.let { shorten(firstLine((it as SessionMessage).text), "") }

/**
 * The first non-blank line, with leading heading, quote and list markers removed.
 */
private fun firstLine(text: String): String =
  text.lineSequence()
    .map { it.trim().trimStart('#', '>', '-', '*', ' ') }
    .firstOrNull { it.isNotBlank() }
  ?: ""

private fun shorten(text: String, prefix: String): String? {
  // inline markup would otherwise read as literal backticks and asterisks in plain text
  val plain = text.replace("`", "").replace("**", "").replace(Regex("\\s+"), " ").trim()
  // A null here also lets genUiSessionPreview fall through to the next, lower-ranked candidate.
  if (plain.isEmpty()) return null
  val line = "$prefix$plain"
  // The prefix counts toward the limit: a 200-character line keeps 159 characters, drops trailing
  // spaces, then adds "…", so the result never exceeds 160.
  return if (line.length <= GENUI_SESSION_PREVIEW_MAX) line else line.take(GENUI_SESSION_PREVIEW_MAX - 1).trimEnd() + "…"
}

/**
 * The session's projection, or null when the projections service or the projection is unavailable.
 */
private fun projectionOf(identity: LocalSessionIdentity): SessionProjection? =
  GenUiSessionProjections.instanceOrNull?.projectionOf(identity)
