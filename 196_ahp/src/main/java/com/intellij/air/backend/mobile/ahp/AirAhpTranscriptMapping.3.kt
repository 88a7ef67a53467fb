package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnStop
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.microsoft.agenthostprotocol.generated.ErrorInfo
import com.microsoft.agenthostprotocol.generated.ErrorResponsePart
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.MessageAttachmentResource
import com.microsoft.agenthostprotocol.generated.MessageKind
import com.microsoft.agenthostprotocol.generated.MessageOrigin
import com.microsoft.agenthostprotocol.generated.ResourceResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartContentRef
import com.microsoft.agenthostprotocol.generated.ResponsePartKind
import com.microsoft.agenthostprotocol.generated.ResponsePartSystemNotification
import com.microsoft.agenthostprotocol.generated.StringOrMarkdown
import com.microsoft.agenthostprotocol.generated.SystemNotificationResponsePart
import com.microsoft.agenthostprotocol.generated.TurnState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.put

class AirAhpTranscriptMapping {
  companion object {
    /** The opener for a turn whose entries precede any turn start. */
    private val EMPTY_AGENT_MESSAGE = Message(text = "", origin = MessageOrigin(kind = MessageKind.AGENT))
  }

  /** A failure row of the open turn, and whether another entry followed it. */
  private class TurnFailure(val row: SessionFailureState, var followed: Boolean = false)

  /** How a turn settled: its state, the stop that ended it, and the error to report. */
  private class Verdict(val state: TurnState, val stop: TurnEnd? = null, val errorPart: ErrorResponsePart? = null)

  /** Splits the transcript into turns, each opened by a message that starts a turn. */
  private fun groupIntoTurns(
    transcript: List<SessionTranscriptEntry>,
    workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
    asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    withParts: Boolean = false,
    growing: String? = null,
  ): List<Group> {
    val groups = ArrayList<Group>()
    var openId: String? = null
    var openStartedAt = 0L
    /**
     * close() reads this only when openId is set, and openId is never set without assigning it, so
     * the lateinit read cannot fail.
     */
    lateinit var openMessage: Message
    var openStart: TurnStart = TurnStart.Prompt
    var openParts = ArrayList<ResponsePart>()
    var openEndedAt = 0L
    var openFailures = ArrayList<TurnFailure>()
    var openReason: SessionFailureState? = null
    var openStopRow: SessionTurnStop? = null
    var openWorkingGroupIds = ArrayList<String>()
    var openCancelledCall = false

    // Adds the open turn, if any, to the groups and starts collecting afresh.
    fun close() {
      val id = openId ?: return
      groups += Group(id, openStartedAt, openMessage, openStart, openParts, openEndedAt, openFailures, openReason, openStopRow,
                      openWorkingGroupIds, openCancelledCall)
      openId = null
      // close() hands the current lists to the Group, so it starts fresh lists instead of clearing
      // them; clearing would empty the Group just added.
      openParts = ArrayList()
      openFailures = ArrayList()
      openReason = null
      openStopRow = null
      openWorkingGroupIds = ArrayList()
      openCancelledCall = false
    }

    for (entry in transcript) {
      // Only a SessionMessage with startsTurn opens a turn; every other entry, failure and stop
      // rows included, joins the open turn.
      val start = (entry as? SessionMessage)?.takeIf { it.startsTurn }
      if (start != null) {
        // The previous turn must be closed before its fields are overwritten, or its entries would
        // be attributed to the new turn.
        close()
        openId = start.id
        openStartedAt = start.updatedAt
        openMessage = turnMessage(start)
        openStart = turnStartOf(start)
        // End time starts at the opener and only grows: an opener at 100 followed by entries at 90
        // and 150 ends at 150.
        openEndedAt = start.updatedAt
        continue
      }
      // Entries before any turn start form one imported turn.
      if (openId == null) {
        // All entries ahead of the first turn start share this single id; a transcript with no
        // turn starts becomes one such turn.
        openId = "turn-imported"
        openStartedAt = entry.updatedAt
        openMessage = EMPTY_AGENT_MESSAGE
        openStart = TurnStart.Prompt
        openEndedAt = entry.updatedAt
      }
      // Parts are built only on request; settledOf leaves this off, so its groups carry no parts.
      if (withParts) {
        openParts.addAll(partsFor(entry, workerChatOf, asyncTasks, entry.id == growing, transcript))
      }
      // Warnings neither set the reason nor mark earlier failures as followed; among other
      // failures, the last one becomes the reason.
      if (entry is SessionFailureState) {
        if (entry.severity != "warning") {
          openReason = entry
          if (entry.failsTurn) {
            openFailures.add(TurnFailure(entry))
          }
        }
      }
      else {
        // Only a non-failure entry marks the collected failures as followed, so a run of failure
        // rows stays unfollowed.
        openFailures.forEach { it.followed = true }
      }
      if (entry is SessionTurnStop) {
        openStopRow = entry
      }
      (entry as? SessionMessage)?.workingGroupId?.takeIf { it !in openWorkingGroupIds }?.let { openWorkingGroupIds.add(it) }
      if (entry.isCancelledCall) {
        openCancelledCall = true
      }
      if (entry.updatedAt > openEndedAt) {
        openEndedAt = entry.updatedAt
      }
    }
    /**
     * Flushes the last turn; an empty transcript yields no groups.
     */
    close()
    return groups
  }

  /**
   * A steering message as a system notification, followed by a content reference per attachment.
   * When the text is blank, the attachments stand in for it; with neither, there are no parts.
   */
  private fun steeringPartsOf(entry: SessionMessage): List<ResponsePart> {
    // No attachments counts as an empty list; each attachment is cast to a resource, so any other
    // kind throws.
    val attachments = (AirAhpPromptAttachments.attachmentsOf(entry) ?: emptyList()).map { (it as MessageAttachmentResource).value }
    // Blank text falls back to the attachment URIs joined by ", "; if that is blank too, the
    // function returns no parts.
    val rows = entry.text.ifBlank { attachments.joinToString(", ") { it.uri } }.ifBlank { return emptyList() }
    return listOf(ResponsePartSystemNotification(SystemNotificationResponsePart(
      kind = ResponsePartKind.SYSTEM_NOTIFICATION,
      content = StringOrMarkdown.Plain(rows),
      meta = ijMeta { put("role", "user") },
    ))) +
           attachments.map { attachment ->
             ResponsePartContentRef(
               ResourceResponsePart(
                 uri = attachment.uri,
                 byteSizeEstimate = attachment.sizeHint,
                 mimeType = attachment.contentType,
                 kind = ResponsePartKind.CONTENT_REF,
               ))
           }
  }

  /** The notice that the session needs the user to sign in. */
  private fun signInNoticeParts(prompt: SessionAuthenticationPrompt): List<ResponsePart> =
    listOf(ResponsePartSystemNotification(SystemNotificationResponsePart(
      kind = ResponsePartKind.SYSTEM_NOTIFICATION,
      content = StringOrMarkdown.Plain(AirAhpBundle.message("sign.in.required")),
      meta = ijMeta { put("signIn.promptId", prompt.id) },
    )))

  /** The marker that reports a context compaction. */
  private fun compactionMarkerOf(compaction: SessionContextCompaction): ResponsePart =
    ResponsePartSystemNotification(SystemNotificationResponsePart(
      kind = ResponsePartKind.SYSTEM_NOTIFICATION,
      content = StringOrMarkdown.Plain(compactionText(compaction)),
    ))

  private fun compactionText(compaction: SessionContextCompaction): String {
    val status = compaction.status
    // Older rows carry no trigger and keep their own title.
    val legacyTitle = compaction.title
    // Order matters: cancelled is tested before success, so a cancelled compaction does not read
    // as failed.
    return when {
      AirAhpToolOutcome.running(status) -> AirAhpBundle.message("context.compaction.in.progress")
      AirAhpToolOutcome.cancelled(status) -> AirAhpBundle.message("context.compaction.operation")
      !AirAhpToolOutcome.succeeded(status) -> AirAhpBundle.message("context.compaction.failed")
      compaction.trigger == "automatic" -> AirAhpBundle.message("context.compaction.completed.automatic")
      // The stored title is used only when no trigger is recorded and the title is not blank.
      compaction.trigger == null && !legacyTitle.isNullOrBlank() -> legacyTitle
      else -> AirAhpBundle.message("context.compaction.completed")
    }
  }

  /** The marker that ends a stopped turn, telling the user why the turn ended. */
  fun stopMarkerOf(stop: TurnEnd): ResponsePart =
    ResponsePartSystemNotification(SystemNotificationResponsePart(
      kind = ResponsePartKind.SYSTEM_NOTIFICATION,
      content = StringOrMarkdown.Plain(turnEndText(stop)),
      meta = turnEndMetaOf(stop),
    ))

  /** The error part for a lost turn: a connection error for a disconnect, an unknown one otherwise. */
  private fun lossPartOf(loss: TurnEnd): ErrorResponsePart =
    ErrorResponsePart(ResponsePartKind.ERROR, ErrorInfo(
      errorType = if (loss.outcome == TurnEnd.Outcome.DISCONNECTED) "connection" else "unknown",
      message = turnEndText(loss),
      meta = turnEndMetaOf(loss),
    ))

  private fun turnEndMetaOf(end: TurnEnd): Map<String, JsonElement> = ijMeta { put("turnEnd", end.outcome.name) }

  fun settledOf(
    transcript: List<SessionTranscriptEntry>,
    turnId: String,
    endedAs: TurnState,
    workingGroups: Map<String, SessionWorkingGroup>,
    recoveredFailures: Map<String, Long>,
  ): Settled {
    val groups = groupIntoTurns(transcript)
    // A turn id absent from the transcript falls back to endedAs, with the generic error part only
    // when endedAs is ERROR.
    return groups.indexOfFirst { it.id == turnId }.takeIf { it >= 0 }?.let { index ->
      val v = verdictOf(groups[index], newest = index == groups.lastIndex, endedAs, workingGroups, recoveredFailures)
      Settled(v.state, v.stop?.let { stopMarkerOf(it) }, v.errorPart)
    } ?: Settled(endedAs, null, if (endedAs == TurnState.ERROR) errorPartOf(null) else null)
  }

  /** Whether the newest turn has ended and settled as an error. */
  fun newestSettledTurnFailed(projection: SessionProjection): Boolean =
    latestChatTurnEnded(projection) && newestVerdictOf(projection)?.second?.state == TurnState.ERROR

  /**
   * The error for the newest turn: its verdict's error, else one built from its failure reason,
   * else the generic diagnosis when there is no turn at all.
   */
  fun failedTurnErrorPart(projection: SessionProjection): ErrorResponsePart {
    // With no turn at all, the generic no-reason error is returned.
    val (newest, verdict) = newestVerdictOf(projection) ?: return errorPartOf(null)
    return verdict.errorPart ?: errorPartOf(newest.reason)
  }

  /** The newest turn's group and its settled verdict, or null when there is no turn. */
  private fun newestVerdictOf(projection: SessionProjection): Pair<Group, Verdict>? {
    // Grouping only the newest turn's entries keeps older turns out; the last group is the newest
    // turn.
    val newest = groupIntoTurns(newestTurnEntriesOf(projection.transcript)).lastOrNull() ?: return null
    return newest to verdictOf(newest, newest = true,
                                          endedAs = AirAhpSessionStatus.turnEndOf(projection.thread.status),
                                          workingGroups = projection.workingGroups,
                                          recoveredFailures = projection.recoveredSessionFailureRevisions)
  }

  private fun errorPartOf(failure: SessionFailureState?): ErrorResponsePart =
    ErrorResponsePart(ResponsePartKind.ERROR, if (failure == null) {
      ErrorInfo(errorType = "unknown", message = "The turn failed and the log recorded no reason")
    }
    else {
      ErrorInfo(errorType = failure.category, message = deviceFailureText(failure))
    })

  /** The failure's title with its details, or a pointer to the IDE when the details are long. */
  private fun deviceFailureText(failure: SessionFailureState): String {
    // Without details the message is just the title.
    val details = failure.details ?: return failure.title
    // Details of up to 200 characters are included; at 201 they are replaced by a pointer to the
    // IDE.
    return if (details.length > 200) failure.title + "\n\nSee the IDE for details."
    else failure.title + "\n\n" + details
  }

}
