/*
 * Keeps the accumulated metadata of each message so that patches arriving on later updates for the
 * same message build on earlier ones. Only full user, agent and thought messages carry metadata.
 * Every other update returns `Undefined` and leaves the state untouched. Merging is delegated to
 * `patchMetadata`, and `clear` forgets all messages.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.v2.MaybeUndefined
import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.shared.session.events.MessageRole
import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class AcpV2MessageMetadataState {
  /**
   * Stores the merged result, which can be `Null` after a clearing patch, not the raw patch.
   */
  private val messages = LinkedHashMap<MessageKey, MaybeUndefined<JsonElement>>()

  public fun merge(update: SessionUpdate): MaybeUndefined<JsonElement> = when (update) {
    is SessionUpdate.UserMessage -> merge(MessageRole.User, update.message.messageId.value, update.message._meta)
    is SessionUpdate.AgentMessage -> merge(MessageRole.Agent, update.message.messageId.value, update.message._meta)
    is SessionUpdate.AgentThought -> merge(MessageRole.Runtime, update.thought.messageId.value, update.thought._meta)
    is SessionUpdate.UserMessageChunk,
    is SessionUpdate.AgentMessageChunk,
    is SessionUpdate.AgentThoughtChunk,
    is SessionUpdate.ToolCallUpdate,
    is SessionUpdate.ToolCallContentChunk,
    is SessionUpdate.PlanUpdate,
    is SessionUpdate.PlanRemoved,
    is SessionUpdate.ConfigOptionUpdate,
    is SessionUpdate.AvailableCommandsUpdate,
    is SessionUpdate.SessionInfoUpdate,
    is SessionUpdate.UsageUpdate,
    is SessionUpdate.StateUpdate,
    is SessionUpdate.Unknown -> MaybeUndefined.Undefined
  }

  /**
   * The role is part of the key, so the same message id used by a user message and by an agent
   * message keeps separate metadata.
   */
  private fun merge(
    role: MessageRole,
    id: String,
    patch: MaybeUndefined<out JsonElement>,
  ): MaybeUndefined<JsonElement> {
    val key = MessageKey(role, id)
    // With stored {a:1} and patch {b:2}, the result is {a:1,b:2}; an `Undefined` patch returns the
    // stored value unchanged.
    val current = patch.patchMetadata(messages[key] ?: MaybeUndefined.Undefined)
    messages[key] = current
    return current
  }

  public fun clear() {
    messages.clear()
  }

  private data class MessageKey(val role: MessageRole, val id: String)
}
