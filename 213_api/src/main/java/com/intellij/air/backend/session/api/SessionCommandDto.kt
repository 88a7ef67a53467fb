/*
 * Defines the commands a client can send to act on a session, as one sealed interface of
 * serializable payloads. Each subtype carries a SerialName, and kotlinx serialization uses that
 * name to tell the subtypes apart when a SessionCommandDto is encoded or decoded polymorphically.
 * Renaming a serial name changes the wire form of that command. Every defaulted field decodes to
 * its default when it is absent from the input.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Command contract for session actions.
 */
@ApiStatus.Internal
@Serializable
public sealed interface SessionCommandDto {
  /**
   * Only text is required. The context lists default to empty, displayText, userPromptKind and
   * commandActionSourceKey default to null, and mode is a plain string that defaults to
   * "STANDARD".
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("send-prompt")
  public data class SendPrompt(
    val text: String,
    val displayText: String? = null,
    val contextItems: List<SessionPromptContextItemDto> = emptyList(),
    val explicitContextItems: List<SessionPromptContextItemDto> = emptyList(),
    val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
    val userPromptKind: String? = null,
    val mode: String = "STANDARD",
    val commandActionSourceKey: String? = null,
    val preferenceUpdates: List<SessionPromptPreferenceUpdateDto> = emptyList(),
  ) : SessionCommandDto

  /**
   * A data object carries no payload, so it has one instance and compares equal by type alone.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("cancel-prompt")
  public data object CancelPrompt : SessionCommandDto

  /**
   * Names the async task to stop by its string id.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("stop-async-task")
  public data class StopAsyncTask(
    val asyncTaskId: String,
  ) : SessionCommandDto

  /**
   * Wraps a complete SendPrompt, so its fields and their defaults match those of a direct prompt.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("inject-follow-up")
  public data class InjectFollowUp(
    val request: SendPrompt,
  ) : SessionCommandDto

  /**
   * Shares its five fields with UpdateFollowUp and EnqueueAndSendFollowUpNow; only the serial name
   * separates the three on the wire.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("enqueue-follow-up")
  public data class EnqueueFollowUp(
    val queueItemId: String,
    val text: String,
    val contextItems: List<SessionPromptContextItemDto> = emptyList(),
    val explicitContextItems: List<SessionPromptContextItemDto> = emptyList(),
    val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  ) : SessionCommandDto

  @ApiStatus.Internal
  @Serializable
  @SerialName("update-follow-up")
  public data class UpdateFollowUp(
    val queueItemId: String,
    val text: String,
    val contextItems: List<SessionPromptContextItemDto> = emptyList(),
    val explicitContextItems: List<SessionPromptContextItemDto> = emptyList(),
    val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  ) : SessionCommandDto

  /**
   * The queueItemId is the same key given when the item was enqueued.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("remove-follow-up")
  public data class RemoveFollowUp(
    val queueItemId: String,
  ) : SessionCommandDto

  /**
   * Carries queue item ids in the order they should take.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("reorder-follow-ups")
  public data class ReorderFollowUps(
    val orderedIds: List<String>,
  ) : SessionCommandDto

  /**
   * Sending true pauses the queue and false resumes it.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("set-follow-up-queue-paused")
  public data class SetFollowUpQueuePaused(
    val paused: Boolean,
  ) : SessionCommandDto

  @ApiStatus.Internal
  @Serializable
  @SerialName("send-follow-up-now")
  public data class SendFollowUpNow(
    val queueItemId: String,
  ) : SessionCommandDto

  @ApiStatus.Internal
  @Serializable
  @SerialName("enqueue-and-send-follow-up-now")
  public data class EnqueueAndSendFollowUpNow(
    val queueItemId: String,
    val text: String,
    val contextItems: List<SessionPromptContextItemDto> = emptyList(),
    val explicitContextItems: List<SessionPromptContextItemDto> = emptyList(),
    val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  ) : SessionCommandDto

  /**
   * Leaving requestedValue out decodes it as null.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("set-prompt-preference")
  public data class SetPromptPreference(
    val target: String,
    val requestedValue: String? = null,
  ) : SessionCommandDto

  /**
   * Carries the action as a free-form string, so the type does not restrict its values.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("control-goal")
  public data class ControlGoal(
    val action: String,
  ) : SessionCommandDto

  /**
   * Only actionType and requestId are required. The values map defaults to empty, and each option
   * and button field defaults to null.
   */
  @ApiStatus.Internal
  @Serializable
  @SerialName("perform-prompt-action")
  public data class PerformPromptAction(
    val actionType: String,
    val requestId: String,
    val optionId: String? = null,
    val values: Map<String, String> = emptyMap(),
    val buttonActionId: String? = null,
    val buttonActionKind: String? = null,
    val buttonAuthMethodId: String? = null,
  ) : SessionCommandDto
}
