/*
 * Models decoded session event bodies as a sealed hierarchy grouped by category, and turns an
 * event type plus raw payload into one of them. decode picks a branch from the type's group, then
 * the codec whose TYPES set contains the type. Untyped and Malformed keep the original type and
 * payload, so an event no codec reads is still kept rather than dropped.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionEventBody {
  val type: SessionEventType

  sealed interface Message : SessionEventBody {
    sealed interface Transcript : Message

    sealed interface Raw : Message
  }

  /**
   * These marker subtypes have no members; they only let callers match a body by category in an
   * exhaustive when.
   */
  sealed interface Tool : SessionEventBody {
    sealed interface Entry : Tool

    sealed interface Update : Tool

    sealed interface TurnFileChanges : Tool

    sealed interface Plan : Tool

    sealed interface Call : Tool

    sealed interface Interaction : Tool
  }

  sealed interface Lifecycle : SessionEventBody

  sealed interface Metadata : SessionEventBody {
    sealed interface Binding : Metadata

    sealed interface RuntimeOption : Metadata

    sealed interface Chain : Metadata
  }

  sealed interface Failure : SessionEventBody

  sealed interface FollowUp : SessionEventBody {
    /**
     * Both revisions are nullable, so a follow-up body may carry either, both or neither.
     */
    val outboxRevision: Long?

    val expectedRevision: Long?
  }

  sealed interface AsyncTask : SessionEventBody

  sealed interface Subagent : SessionEventBody {
    val subagentId: String
  }

  /**
   * Holds a type that falls inside a known group but in none of that group's codec TYPES sets.
   */
  data class Untyped(override val type: SessionEventType, val payload: SessionEventPayload) : SessionEventBody

  /**
   * Holds a type a codec claimed but whose decode returned null, keeping the payload intact.
   */
  data class Malformed(override val type: SessionEventType, val payload: SessionEventPayload) : SessionEventBody

  companion object {
    // Dispatches on the event group; a codec returning null yields Malformed, a type no codec claims yields Untyped.
    fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody {
      return when (type.group) {
        SessionEventGroup.MESSAGE -> when (type) {
          in SessionMessageEventCodec.TYPES -> SessionMessageEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionRawMessageEventCodec.TYPES -> SessionRawMessageEventCodec.decode(type, payload)
          else -> Untyped(type, payload)
        }
        // The first set containing the type wins, so a type listed in two sets goes to the earlier
        // codec; the tool-call update codec gets the payload alone.
        SessionEventGroup.TOOL -> when (type) {
          in SessionInteractionEventCodec.TYPES -> SessionInteractionEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionToolCallEventCodec.TYPES -> SessionToolCallEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionToolEntryEventCodec.TYPES -> SessionToolEntryEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionTurnFileChangesEventCodec.TYPES -> SessionTurnFileChangesEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionPlanEventCodec.TYPES -> SessionPlanEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionToolCallUpdateCodec.TYPES -> SessionToolCallUpdateCodec.decode(payload) ?: Malformed(type, payload)
          else -> Untyped(type, payload)
        }
        // Lifecycle, failure, async-task and subagent groups each have a single codec and no
        // Untyped branch, so any type there that the codec rejects becomes Malformed.
        SessionEventGroup.LIFECYCLE -> SessionLifecycleEventCodec.decode(type, payload) ?: Malformed(type, payload)
        SessionEventGroup.METADATA -> when (type) {
          in SessionRuntimeOptionEventCodec.TYPES -> SessionRuntimeOptionEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionBindingEventCodec.TYPES -> SessionBindingEventCodec.decode(type, payload) ?: Malformed(type, payload)
          in SessionChainEventCodec.TYPES -> SessionChainEventCodec.decode(type, payload) ?: Malformed(type, payload)
          else -> Untyped(type, payload)
        }
        SessionEventGroup.FAILURE -> SessionFailureEventCodec.decode(type, payload) ?: Malformed(type, payload)
        // Like the raw message branch, this returns the codec's result as is, with no Malformed
        // fallback.
        SessionEventGroup.FOLLOW_UP -> SessionFollowUpEventCodec.decode(type, payload)
        SessionEventGroup.ASYNC_TASK -> SessionAsyncTaskEventCodec.decode(type, payload) ?: Malformed(type, payload)
        SessionEventGroup.SUBAGENT -> SessionSubagentEventCodec.decode(type, payload) ?: Malformed(type, payload)
      }
    }
  }
}
