/*
 * Models each user action from the session GUI as a command tied to a SessionRef, and turns it
 * into the matching SessionCommandDto case through toCommandDto. Most variants copy request fields
 * one to one. The three follow-up variants that carry content trim the text and convert context
 * items with toDto. PerformPromptAction flattens a family of action types into a kind string, an
 * id, an optional option id and a values map. The operationId carried by follow-up commands is
 * never written into any DTO, so it is only available on the command object itself.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionCommandDto
import com.intellij.air.backend.session.api.SessionPromptPreferenceUpdateDto
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest

import org.jetbrains.annotations.ApiStatus

/**
 * Because the interface is sealed, a when over SessionUserCommand without an else branch must be
 * updated whenever a variant is added here.
 */
@ApiStatus.Internal
internal sealed interface SessionUserCommand {
  /**
   * Identifies the session the command targets. No variant copies it into its DTO, so whoever
   * sends the DTO has to route it by this value separately.
   */
  val session: SessionRef

  /**
   * Each implementation only maps fields and keeps no state, so calling it again on the same
   * command builds an equal DTO.
   */
  fun toCommandDto(): SessionCommandDto

  @ApiStatus.Internal
  data class SendPrompt(
    override val session: SessionRef,
    val request: ThreadGuiSendPromptRequest,
    val preferenceUpdates: List<SessionPromptPreferenceUpdate>,
  ) : SessionUserCommand {
    /**
     * Unlike the follow-up variants, the prompt text is passed through untrimmed, and displayText
     * is kept as a separate field. Each preference update becomes a DTO made of its target's
     * traceId and the requested value, in the original order. An empty preferenceUpdates list
     * yields an empty list, not null.
     */
    override fun toCommandDto(): SessionCommandDto {
      return SessionCommandDto.SendPrompt(
        text = request.text,
        displayText = request.displayText,
        contextItems = request.contextItems.map { it.toDto() },
        explicitContextItems = request.explicitContextItems.map { it.toDto() },
        inlineImagePlacements = request.inlineImagePlacements,
        commandActionSourceKey = request.commandActionSourceKey,
        preferenceUpdates = preferenceUpdates.map { update ->
          SessionPromptPreferenceUpdateDto(
            update.target.traceId(),
            update.requestedValue,
          )
        },
      )
    }
  }

  @ApiStatus.Internal
  data class CancelPrompt(
    override val session: SessionRef,
  ) : SessionUserCommand {
    /**
     * Returns the shared CancelPrompt object, so the DTO holds nothing and the session alone
     * decides which prompt is cancelled.
     */
    override fun toCommandDto(): SessionCommandDto = SessionCommandDto.CancelPrompt
  }

  @ApiStatus.Internal
  data class StopAsyncTask(
    override val session: SessionRef,
    val asyncTaskId: String,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // The task id is forwarded unchecked, so an unknown or empty id reaches the DTO as is.
      return SessionCommandDto.StopAsyncTask(asyncTaskId = asyncTaskId)
    }
  }

  @ApiStatus.Internal
  data class EnqueueFollowUp(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiEnqueueFollowUpRequest,
  ) : SessionUserCommand {
    /**
     * The queue item id comes from the outer request, while the content comes from the nested
     * request. The text is trimmed, so "  fix tests\n" is sent as "fix tests", and text made only
     * of whitespace becomes an empty string.
     */
    override fun toCommandDto(): SessionCommandDto {
      return SessionCommandDto.EnqueueFollowUp(
        queueItemId = request.queueItemId,
        text = request.request.text.trim(),
        contextItems = request.request.contextItems.map { it.toDto() },
        explicitContextItems = request.request.explicitContextItems.map { it.toDto() },
        inlineImagePlacements = request.request.inlineImagePlacements,
      )
    }
  }

  @ApiStatus.Internal
  data class UpdateFollowUp(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiUpdateFollowUpRequest,
  ) : SessionUserCommand {
    /**
     * Builds the same content fields as EnqueueFollowUp, including the trim, but wraps them in the
     * UpdateFollowUp case keyed by the existing queueItemId.
     */
    override fun toCommandDto(): SessionCommandDto {
      return SessionCommandDto.UpdateFollowUp(
        queueItemId = request.queueItemId,
        text = request.request.text.trim(),
        contextItems = request.request.contextItems.map { it.toDto() },
        explicitContextItems = request.request.explicitContextItems.map { it.toDto() },
        inlineImagePlacements = request.request.inlineImagePlacements,
      )
    }
  }

  @ApiStatus.Internal
  data class RemoveFollowUp(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiRemoveFollowUpRequest,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // Only the queue item id is sent. The item's content and the operationId are dropped.
      return SessionCommandDto.RemoveFollowUp(
        queueItemId = request.queueItemId,
      )
    }
  }

  @ApiStatus.Internal
  data class ReorderFollowUps(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiReorderFollowUpsRequest,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // The id list is forwarded in its given order, without checks for duplicates, missing ids or
      // ids not in the queue.
      return SessionCommandDto.ReorderFollowUps(
        orderedIds = request.orderedIds,
      )
    }
  }

  @ApiStatus.Internal
  data class SetFollowUpQueuePaused(
    override val session: SessionRef,
    val operationId: String,
    val paused: Boolean,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // One boolean carries both directions: true pauses the follow-up queue and false resumes it.
      return SessionCommandDto.SetFollowUpQueuePaused(paused = paused)
    }
  }

  @ApiStatus.Internal
  data class SendFollowUpNow(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiSendFollowUpNowRequest,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // Refers to a follow-up already in the queue by its id, so, unlike
      // EnqueueAndSendFollowUpNow, no content is sent.
      return SessionCommandDto.SendFollowUpNow(
        queueItemId = request.queueItemId,
      )
    }
  }

  @ApiStatus.Internal
  data class EnqueueAndSendFollowUpNow(
    override val session: SessionRef,
    val operationId: String,
    val request: ThreadGuiEnqueueAndSendFollowUpNowRequest,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // Builds the same trimmed content as EnqueueFollowUp, but in the DTO case that both adds the
      // item and sends it at once.
      return SessionCommandDto.EnqueueAndSendFollowUpNow(
        queueItemId = request.queueItemId,
        text = request.request.text.trim(),
        contextItems = request.request.contextItems.map { it.toDto() },
        explicitContextItems = request.request.explicitContextItems.map { it.toDto() },
        inlineImagePlacements = request.request.inlineImagePlacements,
      )
    }
  }

  @ApiStatus.Internal
  data class SetPromptPreference(
    override val session: SessionRef,
    val target: String,
    val requestedValue: String?,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // A null requestedValue stays null in the DTO. The target here is a plain string, whereas
      // SendPrompt sends the traceId of its update targets.
      return SessionCommandDto.SetPromptPreference(target = target, requestedValue = requestedValue)
    }
  }

  @ApiStatus.Internal
  data class ControlGoal(
    override val session: SessionRef,
    val action: String,
  ) : SessionUserCommand {
    override fun toCommandDto(): SessionCommandDto {
      // The action string is forwarded as given, with no check against known values.
      return SessionCommandDto.ControlGoal(
        action = action,
      )
    }
  }

  @ApiStatus.Internal
  data class PerformPromptAction(
    override val session: SessionRef,
    val action: ThreadGuiRequestAction,
  ) : SessionUserCommand {
    /**
     * Three when expressions inspect the same action. The kind and id branches have no else, so
     * they must cover every ThreadGuiRequestAction subtype, and a new subtype will not compile
     * until both get a branch. The optionId branch falls back to null, so a new subtype silently
     * gets no option id. For example, ResolveApproval with requestId "r1" and optionId "allow"
     * becomes kind "resolve-approval", id "r1", optionId "allow" and an empty values map.
     */
    override fun toCommandDto(): SessionCommandDto {
      // The id comes from a different field for each subtype: failureId, promptId, requestId,
      // queueItemId, reportId or branchName. Only four subtypes supply optionId, and the follow-up
      // ones fill it from unconfirmedAttemptId. Only SubmitElicitation supplies values; every
      // other action sends an empty map.
      return SessionCommandDto.PerformPromptAction(
        kind = when (action) {
          is ThreadGuiRequestAction.ResolveSessionFailure -> "resolve-session-failure"
          is ThreadGuiRequestAction.SelectAuthenticationMethod -> "select-authentication-method"
          is ThreadGuiRequestAction.CancelAuthentication -> "cancel-authentication"
          is ThreadGuiRequestAction.ResolveApproval -> "resolve-approval"
          is ThreadGuiRequestAction.CancelTurn -> "cancel-turn"
          is ThreadGuiRequestAction.InvokeAction -> "invoke-action"
          is ThreadGuiRequestAction.SubmitElicitation -> "submit-elicitation"
          is ThreadGuiRequestAction.DeclineElicitation -> "decline-elicitation"
          is ThreadGuiRequestAction.CancelElicitation -> "cancel-elicitation"
          is ThreadGuiRequestAction.RetryFollowUp -> "retry-follow-up"
          is ThreadGuiRequestAction.RemoveFollowUp -> "remove-follow-up"
          is ThreadGuiRequestAction.RollbackTurnFileChanges -> "rollback-turn-file-changes"
          is ThreadGuiRequestAction.OpenResultsBranchLog -> "open-results-branch-log"
          is ThreadGuiRequestAction.IntegrateResultsBranch -> "integrate-results-branch"
        },
        id = when (action) {
          is ThreadGuiRequestAction.ResolveSessionFailure -> action.failureId
          is ThreadGuiRequestAction.SelectAuthenticationMethod -> action.promptId
          is ThreadGuiRequestAction.CancelAuthentication -> action.promptId
          is ThreadGuiRequestAction.ResolveApproval -> action.requestId
          is ThreadGuiRequestAction.CancelTurn -> action.requestId
          is ThreadGuiRequestAction.InvokeAction -> action.requestId
          is ThreadGuiRequestAction.SubmitElicitation -> action.requestId
          is ThreadGuiRequestAction.DeclineElicitation -> action.requestId
          is ThreadGuiRequestAction.CancelElicitation -> action.requestId
          is ThreadGuiRequestAction.RetryFollowUp -> action.queueItemId
          is ThreadGuiRequestAction.RemoveFollowUp -> action.queueItemId
          is ThreadGuiRequestAction.RollbackTurnFileChanges -> action.reportId
          is ThreadGuiRequestAction.OpenResultsBranchLog -> action.branchName
          is ThreadGuiRequestAction.IntegrateResultsBranch -> action.branchName
        },
        optionId = when (action) {
          is ThreadGuiRequestAction.SelectAuthenticationMethod -> action.methodId
          is ThreadGuiRequestAction.ResolveApproval -> action.optionId
          is ThreadGuiRequestAction.RetryFollowUp -> action.unconfirmedAttemptId
          is ThreadGuiRequestAction.RemoveFollowUp -> action.unconfirmedAttemptId
          else -> null
        },
        values = if (action is ThreadGuiRequestAction.SubmitElicitation) action.values else emptyMap(),
      )
    }
  }
}
