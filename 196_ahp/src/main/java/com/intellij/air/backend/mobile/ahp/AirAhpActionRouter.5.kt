package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.SessionUserPromptKind
import com.microsoft.agenthostprotocol.generated.ChatPendingMessageSetAction
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.MessageAttachment
import com.microsoft.agenthostprotocol.generated.MessageAttachmentResource
import com.microsoft.agenthostprotocol.generated.MessageKind
import com.microsoft.agenthostprotocol.generated.PendingMessageKind
import com.microsoft.agenthostprotocol.generated.StateActionChatPendingMessageSet

class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  internal val writes: AirAhpSessionWrites,
  private val uploads: AirAhpUploads,
) {

  /** The attachments a message carries on: taken as prompt attachments, or refused with an outcome. */
  private sealed interface Carried {
    class Taken(val attachments: List<AirAhpPromptAttachment>) : Carried
    class Refused(val outcome: Outcome.Rejected) : Carried
  }

  /**
   * Stores or replaces the pending message [action] names on [ref], and echoes the action back
   * with the durable attachments it now carries.
   *
   * The [action] is checked like any message a device sends, so a pending item obeys the same
   * rules, and the error is the reason this host gives.
   */
  private suspend fun setPending(
    ref: SessionRef,
    action: ChatPendingMessageSetAction,
    device: AirAhpServer.Device,
  ): Outcome {
    if (action.id.isBlank()) return Outcome.Refused("a pending message needs an id")

    // A done session takes no new message: refused before anything is written.
    if (isDone(ref)) return Outcome.Refused("this session is done, and a done session takes no new message")

    val sent = AirAhpWire.JSON.encodeToString(ChatPendingMessageSetAction.serializer(), action)
    // The limit applies to the UTF-8 bytes of the whole encoded action, text and attachment
    // references included, not to the character count of the message text.
    val tooLarge = sent.toByteArray().size > 16580608
    if (tooLarge) {
      return Outcome.Refused("this pending message is larger than the 16580608 bytes this host accepts in one message")
    }
    val attachments = action.message.attachments ?: emptyList()
    val pending = pendingAttachmentsOf(ref, attachments, device)
    val resolved = when (pending) {
      is PendingAttachments.Refused -> return pending.outcome
      is PendingAttachments.Resolved -> pending
    }

    val checked = pendingRequestOf(ref, action, resolved)
    val promptRequest = (checked as? Checked.Invalid)?.reason
    if (promptRequest != null) return Outcome.Refused(promptRequest)
    val request = (checked as Checked.Valid).request
    val projection = sessions.projection(ref)

    // An already held message keeps its goal state; only a new one may turn a goal on.
    val held = AirAhpPendingMessages.heldRequestOf(projection, action.kind, action.id)
    // Goal state is worked out only for a new message, and is recorded in the catalog only after
    // the write succeeds, so a refused write turns no goal on.
    val goalTurnOn = if (held == null) goalTurnOnOf(ref, request) else null
    // A held goal message is re-applied as a goal; any other held message is stored as checked.
    val stored = when {
      held != null -> if (held.userPromptKind == SessionUserPromptKind.Goal) AirAhpGoal.applied(request, projection) else request
      else -> withGoal(request, projection, goalTurnOn)
    }
    val written = try {
      writes.setPendingMessage(ref, action.kind, action.id, stored, resolved.toStore)
    } catch (refusal: AirAhpRefusal) {
      return Outcome.Refused(refusal.message)
    }
    // A write can refuse without throwing; both kinds of refusal reach the device as the same
    // outcome.
    val copies = (written as? AirAhpPendingWrite.Applied)?.copies ?: return Outcome.Refused((written as AirAhpPendingWrite.Refused).reason)
    if (goalTurnOn != null) catalog.goals.applied(ref, goalTurnOn)

    // A message with no attachments is echoed back as it was sent.
    if (attachments.isEmpty()) return Outcome.Applied(StateActionChatPendingMessageSet(action))

    // The uploads the message named leave this device's tally.
    uploads.consume(device, uploadedIn(attachments))
    val echoed = action.message.copy(attachments = pendingEchoAttachments(resolved, copies))
    return Outcome.Applied(StateActionChatPendingMessageSet(action.copy(message = echoed)))
  }

  /**
   * The durable attachments a pending message's echo carries: the held attachments it keeps,
   * then the copies it stored; null when there are none.
   */
  private fun pendingEchoAttachments(
    resolved: PendingAttachments.Resolved,
    copies: List<AirAhpStoredCopy>,
  ): List<MessageAttachment>? {
    val held = resolved.held.map { AirAhpPromptAttachments.resourceOf(it.attachment) }
    val registered = copies.map { AirAhpPromptAttachments.resourceOf(it) }
    // An empty list becomes null, so the echo carries no attachment list at all rather than an
    // empty one.
    return (held + registered).ifEmpty { null }
  }

  /**
   * Checks a pending message and builds its prompt request with the attachments it keeps.
   * A steering message may not change the model, and carries no prompt preferences.
   */
  private fun pendingRequestOf(
    ref: SessionRef,
    action: ChatPendingMessageSetAction,
    attachments: PendingAttachments.Resolved,
  ): Checked {
    // Both stored and kept attachments count, so a message with attachments and blank text still
    // passes the emptiness check.
    val hasAttachments = attachments.toStore.isNotEmpty() || attachments.kept.isNotEmpty()
    return when (val checked = requestOf(ref, action.message, "pending message", hasAttachments)) {
      is Checked.Invalid -> checked
      is Checked.Valid -> {
        // The request carries only the kept attachments; the ones still to store are written
        // alongside it.
        val request = checked.request.copy(attachments = attachments.kept)
        if (action.kind != PendingMessageKind.STEERING) return Checked.Valid(request)
        // The model check runs before preferences are cleared, so a steering message naming a
        // different model is refused rather than silently dropping the model.
        if (changesModel(ref, request)) {
          return Checked.Invalid("a steering message enters the running turn, so it cannot change the model")
        }
        Checked.Valid(request.copy(promptPreferences = emptyList()))
      }
    }
  }

  /**
   * Decodes the attachments other than the missing uploads at [carrier]. A refusal of those is
   * reported; otherwise the missing uploads are.
   */
  private fun missingUnlessRefused(
    attachments: List<MessageAttachment>,
    carrier: AirAhpPromptAttachments.Carrier,
    missing: AirAhpUploads.Named.Missing,
  ): Carried {
    // The rest of the message is decoded first, so a refusal wins over reporting missing uploads.
    val others = attachments.filterNot { it is MessageAttachmentResource && it.value.uri in missing.uris }
    // Only the attachments that are not missing are decoded, so a refusal among them is reported
    // instead of the missing uploads.
    return when (val decoded = AirAhpPromptAttachments.decode(others, carrier, missing.complete)) {
      is AirAhpPromptAttachments.Decoded.Refused -> Carried.Refused(Outcome.Refused(decoded.reason))
      is AirAhpPromptAttachments.Decoded.Accepted -> Carried.Refused(Outcome.UploadsMissing(missing.uris))
    }
  }

  /** Keeps only the first use of each upload; every other attachment stays. */
  private fun withoutRepeatedUploads(attachments: List<MessageAttachment>): List<MessageAttachment> {
    val named = hashSetOf<String>()
    // A repeated upload is dropped because the set refuses a second add, while other attachments
    // stay even when repeated. For example, [u1, f, u1, f] becomes [u1, f, f].
    return attachments.filter { it !is MessageAttachmentResource || !AirAhpUploads.isUpload(it.value.uri) || named.add(it.value.uri) }
  }

  /** Names the uploads this message references, in order. */
  private fun uploadedIn(attachments: List<MessageAttachment>): List<String> =
    attachments.asSequence()
      .filterIsInstance<MessageAttachmentResource>()
      .map { it.value.uri }
      .filter(AirAhpUploads.Companion::isUpload)
      .toList()

  /**
   * Checks a device's [message] and turns it into a prompt request: it must be a user message with
   * text or attachments, select no agent, and name only a model the session's model control accepts.
   */
  private fun requestOf(ref: SessionRef, message: Message, what: String, hasAttachments: Boolean): Checked {
    // The reason is set before each check, so each early return carries the message for that
    // check.
    var invalid = "a device may send only a user message"
    if (message.origin.kind != MessageKind.USER) return Checked.Invalid(invalid)

    invalid = "an empty $what has nothing to run"
    val blank = message.text.isBlank() && !hasAttachments
    if (blank) return Checked.Invalid(invalid)

    invalid = "this host does not accept a per-message agent selection"
    val selects = message.agent != null
    if (selects) return Checked.Invalid(invalid)

    val model = message.model?.id

    // A requested model is checked only against a session that has a model control.
    val modelControl = if (model == null) null else AirAhpSessionMapping.agentModelControl(sessions.projection(ref))

    invalid = "$model is not an offered model for this session"
    val unoffered = model != null && modelControl != null && !modelControl.acceptsOnPrompt(model)
    if (unoffered) return Checked.Invalid(invalid)

    // A named model reaches the prompt only as a model preference; with no model the list is
    // empty.
    val preferences = if (model != null) listOf(SessionPromptPreference(target = SessionPromptPreferenceTarget.MODEL, value = model)) else listOf()
    return Checked.Valid(
      request = SessionPromptRequest(
        text = message.text,
        promptPreferences = preferences,
        author = AgentPromptAuthor.USER,
      ),
    )
  }
}
