/*
 * Reports launch preferences that the agent did not apply. It writes them to the thread's session
 * log as a warning-level SessionFailureUpdated event under one fixed topic. Before the session is
 * published, preferences that are only unsupported are logged and kept out of the event. Each new
 * report takes the next revision after the record already stored for that topic.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.session.boundedFailureDetails
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureSeverity
import com.intellij.air.shared.session.events.SessionFailureUpdated
import com.intellij.openapi.diagnostic.logger

/** The topic a prepared session's launch preferences fail under. */
private const val LAUNCH_PREFERENCE_FAILURE_ID = "air:launch-preference"

private val LOG = logger<AcpUnappliedLaunchPreference>()

/**
 * Tells the user which of the launch preferences the agent did not apply, as a SessionFailure record on the
 * thread. Until the session is published, preferences the agent does not support are only logged.
 */
internal fun recordLaunchPreferencesNotApplied(
  ref: SessionRef,
  unapplied: List<AcpUnappliedLaunchPreference>,
) {
  // With nothing unapplied, the session log is not touched and nothing is logged.
  if (unapplied.isEmpty()) return
  val threadId = ref.sessionId
  // Before publication only Unsupported refusals are dropped; Rejected and ConnectionFailed still
  // reach the user. Example: an unpublished session with [model Unsupported, mode Rejected] shows
  // only the mode line, and the model entry goes to the info log.
  val shown = if (ref.sessionProjection.projection(threadId).published) unapplied
  else unapplied.filterNot { it.refusal == AcpLaunchPreferenceRefusal.Unsupported }
  // The info line lists each dropped preference as target=requestedValue, joined by commas.
  if (shown.size < unapplied.size) {
    LOG.info(
      "[$threadId] the prepared session got launch preferences that the agent does not offer: " +
        unapplied.minus(shown.toSet()).joinToString { "${it.preference.target}=${it.preference.requestedValue}" }
    )
  }
  // When every refusal was filtered out, the info log is the only trace and no failure event is
  // written.
  if (shown.isEmpty()) return

  // The existing entry for this topic is looked up only to find its revision.
  val current = ref.sessionProjection.runtimeState(threadId).sessionFailures[LAUNCH_PREFERENCE_FAILURE_ID]

  // The revision counts up from the stored entry. With no entry it is 1; with a stored revision 3
  // the new record gets 4.
  val statusRevision = (current?.revision ?: 0L) + 1L
  // Each shown preference becomes one localized line, and the lines are joined by newlines. The
  // same text goes to the warn log and, through boundedFailureDetails, into the record's details.
  val statusDetails = shown.joinToString(separator = "\n") { it.describe() }
  LOG.warn("[$threadId] launch preferences were not applied: revision=$statusRevision, $statusDetails")
  val statusRecord = SessionFailureUpdated(
    topicId = LAUNCH_PREFERENCE_FAILURE_ID,
    revision = statusRevision,
    origin = "request",
    summary = AcpBundle.message("acp.launch.preferences.not.applied"),
    severity = SessionFailureSeverity.Warning,
    details = boundedFailureDetails(statusDetails),
    actions = emptyList(),
  )
  // The record is encoded with SessionFailureEventCodec and stored under its own event type, with
  // Runtime as the event source, even though the record's origin field says "request".
  ref.sessionLog.recordEvent(
    sessionId = threadId,
    origin = EventSource.Runtime,
    eventType = statusRecord.type,
    payload = SessionFailureEventCodec.encode(statusRecord),
  )
}

/**
 * Fills the line template with the target's display name, the requested value and the localized
 * refusal reason.
 */
private fun AcpUnappliedLaunchPreference.describe(): String =
  AcpBundle.message("acp.launch.preference.line", preference.target.displayName(), preference.requestedValue, AcpBundle.message(refusal.reasonKey()))

private fun SessionPromptPreferenceTarget.displayName(): String = when (kind) {
  // For a config option, the option id itself is the display name; a missing id throws
  // IllegalStateException and stops the whole report.
  SessionPromptPreferenceKind.ConfigOption -> checkNotNull(optionId) { "A config option preference has an option id" }
  SessionPromptPreferenceKind.SessionMode -> AcpBundle.message("acp.launch.preference.kind.mode")
  SessionPromptPreferenceKind.Model -> AcpBundle.message("acp.launch.preference.kind.model")
  SessionPromptPreferenceKind.ReasoningEffort -> AcpBundle.message("acp.launch.preference.kind.reasoning")
  SessionPromptPreferenceKind.EnvironmentConfig -> AcpBundle.message("acp.launch.preference.kind.environment")
}

/**
 * Only the bundle key is returned, and describe resolves it. Because the when is exhaustive, any
 * new refusal kind needs a key here before the code compiles.
 */
private fun AcpLaunchPreferenceRefusal.reasonKey(): String = when (this) {
  AcpLaunchPreferenceRefusal.Unsupported -> "acp.launch.preference.reason.unsupported"
  AcpLaunchPreferenceRefusal.Rejected -> "acp.launch.preference.reason.rejected"
  AcpLaunchPreferenceRefusal.ConnectionFailed -> "acp.launch.preference.reason.connection"
}
