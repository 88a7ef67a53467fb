package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.microsoft.agenthostprotocol.generated.ChatTurnStartedAction
import com.microsoft.agenthostprotocol.generated.MessageAttachment
import com.microsoft.agenthostprotocol.generated.MessageAttachmentResource
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnStarted

/**
 * Applies AHP commands that ask the host to change a session.
 */
class AirAhpActionRouter internal constructor(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  internal val writes: AirAhpSessionWrites,
  private val turnIds: AirAhpTurnIds,
  private val uploads: AirAhpUploads,
) {
  /**
   * `chatTurnStarted`.
   */
  private suspend fun prompt(ref: SessionRef, action: ChatTurnStartedAction, device: AirAhpServer.Device): Outcome {
    // Only the host sets a queued message id, when it starts a turn from its queue.
    if (action.queuedMessageId != null) {
      return Outcome.Refused("queuedMessageId is set by the host when it starts a turn from its queue")
    }
    // Checked before anything is decoded or uploaded.
    if (isDone(ref)) return Outcome.Refused("this session is done, and a done session takes no new message")

    // The whole encoded action is held to the size cap of one prompt.
    val size = AirAhpWire.JSON.encodeToString(ChatTurnStartedAction.serializer(), action).toByteArray().size
    // The cap is on the UTF-8 bytes of the JSON encoding, not on the character count. An encoding
    // of 16580609 bytes is refused, and one of exactly 16580608 passes.
    if (size > 16580608) {
      return Outcome.Refused("this prompt is larger than the 16580608 bytes this host accepts in one prompt")
    }

    // Repeated uploads are dropped before any byte is read.
    val carried = withoutRepeatedUploads(action.message.attachments.orEmpty())
    // Decodes the deduplicated list, so an upload named twice is read and counted once.
    val decoded = when (val taken = decodeWithUploads(device, carried, AirAhpPromptAttachments.Carrier.PROMPT)) {
      is Carried.Refused -> return taken.outcome
      is Carried.Taken -> taken.attachments
    }
    // Checked after the attachments are decoded, so it knows whether the prompt carries any.
    val prompt = when (val checked = requestOf(ref, action.message, "prompt", hasAttachments = decoded.isNotEmpty())) {
      is Checked.Invalid -> return Outcome.Refused(checked.reason)
      is Checked.Valid -> checked.request
    }
    val admission = try {
      send(ref, action, prompt, decoded)
    } catch (refusal: AirAhpRefusal) {
      // A refusal from the session rejects the prompt with its reason.
      return Outcome.Refused(refusal.message)
    }
    val accepted = when (admission) {
      AirAhpPromptAdmission.Refused -> return Outcome.Refused("this session did not accept the prompt")
      is AirAhpPromptAdmission.Accepted -> admission
    }
    // With nothing carried, the action is broadcast as received and no upload is consumed.
    if (carried.isEmpty()) return Outcome.Applied(StateActionChatTurnStarted(action))
    // The uploads the prompt carried are consumed once the session has accepted it.
    uploads.consume(device, uploadedIn(carried))
    // The broadcast action names the stored copies in place of the uploads.
    val broadcast = action.copy(
      message = action.message.copy(attachments = accepted.copies.map(AirAhpPromptAttachments::resourceOf).ifEmpty { null }),
    )
    return Outcome.Applied(StateActionChatTurnStarted(broadcast))
  }

  /**
   * Sends [request] to the session and records with [turnIds] whether the action's turn id was admitted.
   */
  private suspend fun send(
    ref: SessionRef,
    action: ChatTurnStartedAction,
    request: SessionPromptRequest,
    attachments: List<AirAhpPromptAttachment>,
  ): AirAhpPromptAdmission {
    val projection = sessions.projection(ref)
    // Every path after this records exactly one admitted call for the turn id: false on a thrown
    // send or a refusal, true on either kind of acceptance.
    turnIds.expect(ref, action.turnId, projection)
    // The goal turn is read once, before sending, so the same value is applied and later recorded.
    val goalTurnOn = goalTurnOnOf(ref, request)
    val warning = try {
      writes.sendPrompt(ref, withGoal(request, projection, goalTurnOn), attachments)
    } catch (failure: Throwable) {
      // A failed send leaves the turn id unadmitted.
      turnIds.admitted(ref, action.turnId, false, null)
      // Rethrown after the turn id is marked unadmitted, so an AirAhpRefusal still reaches the
      // caller's catch as a refused prompt.
      throw failure
    }
    when (warning) {
      AirAhpPromptAdmission.Refused -> turnIds.admitted(ref, action.turnId, false, null)
      is AirAhpPromptAdmission.Recorded -> turnIds.admitted(ref, action.turnId, true, warning.userMessageId)
      // Accepted, with the user message id not known yet.
      is AirAhpPromptAdmission.RecordedLater -> turnIds.admitted(ref, action.turnId, true, null)
    }
    // The goal is marked applied only after the session accepted the prompt and the turn id was
    // recorded; a refused or failed send leaves it untouched.
    if (warning is AirAhpPromptAdmission.Accepted && goalTurnOn != null) catalog.goals.applied(ref, goalTurnOn)
    return warning
  }

  /**
   * The goal turn for [request], or null when the request does not take the session's goal.
   */
  private fun goalTurnOnOf(ref: SessionRef, request: SessionPromptRequest): Long? =
    if (AirAhpGoal.takes(request)) catalog.goals.turnOnOf(ref) else null

  /**
   * [request] with the session's goal applied, or [request] itself when there is no goal turn.
   */
  private fun withGoal(request: SessionPromptRequest, projection: SessionProjection, goalTurnOn: Long?): SessionPromptRequest =
    if (goalTurnOn == null) request else AirAhpGoal.applied(request, projection)

  /** Reads the uploads that [attachments] name and decodes the attachments with their bytes. */
  private suspend fun decodeWithUploads(
    device: AirAhpServer.Device, attachments: List<MessageAttachment>, carrier: AirAhpPromptAttachments.Carrier,
  ): Carried {
    // The count is refused before the first byte is read.
    if (attachments.size > 10) {
      // Eleven attachments are refused, and exactly ten pass this check.
      return Carried.Refused(Outcome.Refused(AirAhpPromptAttachments.tooMany(attachments.size, carrier).reason))
    }
    // Only resource attachments whose uri is an upload are read here; every other attachment is
    // left for decode without bytes.
    val uploaded = attachments.filterIsInstance<MessageAttachmentResource>().map { it.value }.filter { AirAhpUploads.isUpload(it.uri) }
    return when (val resolved = uploads.bytesOf(device, uploaded)) {
      is AirAhpUploads.Named.Missing -> missingUnlessRefused(attachments, carrier, resolved)
      is AirAhpUploads.Named.Invalid -> Carried.Refused(Outcome.Refused(resolved.reason))
      is AirAhpUploads.Named.Complete -> when (val decoded = AirAhpPromptAttachments.decode(attachments, carrier, resolved.bytes)) {
        is AirAhpPromptAttachments.Decoded.Refused -> Carried.Refused(Outcome.Refused(decoded.reason))
        is AirAhpPromptAttachments.Decoded.Accepted -> Carried.Taken(decoded.attachments)
      }
    }
  }

  /** What rode in on a prompt, or the outcome that refused it. */
  private sealed interface Carried {
    class Taken(val attachments: List<AirAhpPromptAttachment>) : Carried
    class Refused(val outcome: Outcome.Rejected) : Carried
  }
}
