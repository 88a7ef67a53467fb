/*
 * Holds private sealed result types for the router, plus companion helpers that rewrite a chat
 * turn-start or pending-message action whose uploads were refused. refusedEcho picks the action
 * kind and rebuilds it with a new message. refusedMessage clears that message's attachments. It
 * first calls withoutMissingUploads, which strips any earlier missingUploads record from the
 * x-air-ij metadata so that only the new list remains.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.events.SessionPromptRequest
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChatPendingMessageSet
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnStarted
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class AirAhpActionRouter {
  private sealed interface Carried {
    class Taken(
      val attachments: List<AirAhpPromptAttachment>,
    ) : Carried

    class Refused(
      val outcome: Outcome.Rejected,
    ) : Carried
  }

  /** Result of checking a prompt request before it is sent. */
  private sealed interface Checked {
    data class Valid(
      val request: SessionPromptRequest,
    ) : Checked

    data class Invalid(
      val reason: String,
    ) : Checked
  }

  companion object {
    val RENAME_DEADLINE: Duration = 30.seconds

    /** Rewrites a turn-start or pending-message action so its message reports the refused uploads. */
    private fun refusedEcho(
      action: StateAction,
      missingUploads: List<String>,
    ): StateAction = when (action) {
      is StateActionChatTurnStarted -> StateActionChatTurnStarted(
        action.value.copy(message = refusedMessage(action.value.message, missingUploads)),
      )
      is StateActionChatPendingMessageSet -> StateActionChatPendingMessageSet(
        action.value.copy(message = refusedMessage(action.value.message, missingUploads)),
      )
      else -> action
    }

    /** Drops the message's attachments and records which uploads were missing in its IJ metadata. */
    private fun refusedMessage(
      message: Message,
      missingUploads: List<String>,
    ): Message {
      // The old record is stripped before anything is written, so a repeat refusal replaces it
      // rather than leaving it stale. For example, a message carrying missingUploads ["a"] that is
      // refused again with an empty list ends with no missingUploads entry.
      val sent = withoutMissingUploads(message)
      // With nothing missing, only the attachments are cleared and the metadata stays as the
      // cleaned copy.
      if (missingUploads.isEmpty()) {
        return sent.copy(attachments = null)
      }
      return sent.copy(
        attachments = null,
        meta = ijMeta(sent.meta) {
          put("missingUploads", JsonArray(missingUploads.map { JsonPrimitive(it) }))
        },
      )
    }

    /** Removes a previously recorded `missingUploads` entry; metadata left empty becomes null. */
    private fun withoutMissingUploads(message: Message): Message {
      val meta = message.meta ?: return message
      // Without a recorded entry, the same message object is returned untouched.
      if (ijMember(meta, "missingUploads") == null) return message
      // The remaining members of the x-air-ij object are copied back through ijMeta onto the
      // metadata minus that key.
      val rest = (meta["x-air-ij"] as JsonObject) - "missingUploads"
      val cleaned = ijMeta(meta - "x-air-ij") {
        rest.forEach { (key, value) -> put(key, value) }
      }
      // Metadata that ends up empty is stored as null rather than as an empty object.
      return message.copy(meta = cleaned.takeIf { it.isNotEmpty() })
    }
  }

  private sealed interface FormAnswers {
    class Readable(
      val values: Map<String, String>,
    ) : FormAnswers

    class Unreadable(
      val reason: String,
    ) : FormAnswers
  }
}
