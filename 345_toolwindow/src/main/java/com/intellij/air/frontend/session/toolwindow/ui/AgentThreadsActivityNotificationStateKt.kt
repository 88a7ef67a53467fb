/*
 * Shared logger plus helpers that build a notification from a bucketed row and format a log
 * correlation string for an occurrence.
 */
@file:JvmName("AgentThreadsActivityNotificationStateKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(AgentThreadsActivityNotificationState::class.java)

internal fun AgentThreadActivityBucketedRow.toActivityNotification(
  kind: AgentThreadsActivityNotificationKind,
  occurrence: AgentSessionActivityOccurrence,
): AgentThreadsActivityNotification {
  val displayTitle = threadDisplayTitle(row.sessionId.providerSessionId, row.session.title)
  // Title, text and sound all come from the kind; the sound also depends on whether the session
  // stopped with an error.
  return AgentThreadsActivityNotification(
    bucket = bucket,
    title = kind.systemTitle(),
    text = kind.systemText(displayTitle, row.locationLabel),
    target = row.address,
    sessionId = row.sessionId,
    occurrence = occurrence,
    sound = kind.sound(row.session.stoppedWithError),
  )
}

/**
 * Logs hashes instead of raw values, each printed as unsigned hex, so a hashCode of -1 appears as
 * ffffffff rather than a signed number.
 */
fun activityNotificationCorrelation(
  address: AgentSessionAddress,
  occurrence: AgentSessionActivityOccurrence,
): String =
  "session=${address.sessionId.hashCode().toUInt().toString(16)} " +
    "address=${address.hashCode().toUInt().toString(16)} " +
    "kind=${occurrence.kind} " +
    "revision=${occurrence.sourceRevision.hashCode().toUInt().toString(16)}"
