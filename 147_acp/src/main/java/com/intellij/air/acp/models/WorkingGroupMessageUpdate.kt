/*
 * Pairs a message classification, with all fields null by default, with an optional draft of a
 * group finished before the message.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.SessionEventDraft

internal data class WorkingGroupMessageUpdate(
  val classification: WorkingMessageClassification = WorkingMessageClassification(),
  val finishedGroupBeforeMessage: SessionEventDraft? = null,
)
