/*
 * Helpers that turn GUI-side session data into backend forms and wrap a user command in trace
 * recording. recordSessionCommand must record the incoming command before it runs the action, and
 * then records one result for the same commandId.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionPromptContextItemDto
import com.intellij.air.backend.session.api.SessionStimulus
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem

internal fun ThreadGuiPromptContextItem.toDto(): SessionPromptContextItemDto =
  SessionPromptContextItemDto(
    rendererId = rendererId,
    title = title,
    body = body,
    payload = payload,
    itemId = itemId,
    parentItemId = parentItemId,
    source = source,
    phase = phase,
    truncationOriginalChars = truncationOriginalChars,
    truncationIncludedChars = truncationIncludedChars,
    truncationReason = truncationReason,
  )

/**
 * Kind name alone when optionId is null, otherwise kind name and option joined by a colon, e.g.
 * option "a" gives "<kind>:a".
 */
internal fun SessionPromptPreferenceTarget.traceId(): String =
  optionId?.let { "${kind.name}:$it" } ?: kind.name

/**
 * The recorded result carries accepted(result) and result.toString() as its detail; failures are
 * recorded as not accepted and then rethrown, so callers still see the original exception.
 */
internal suspend fun <T> recordSessionCommand(
  recording: SessionTraceRecordingService,
  command: SessionUserCommand,
  commandId: String,
  accepted: (T) -> Boolean,
  action: suspend () -> T,
): T {
  recording.record(
    command.session,
    SessionStimulus.ExternalCommand(commandId = commandId, knownCommand = command.toCommandDto()),
  )
  // An exception from the action is recorded with its message as the detail before it propagates,
  // and no result value is returned.
  val result = try {
    action()
  }
  catch (throwable: Throwable) {
    recording.record(
      command.session,
      SessionStimulus.CommandResult(
        commandId = commandId,
        accepted = false,
        detail = throwable.message,
      ),
    )
    throw throwable
  }
  // A throw from accepted, from toString or from recording the success leads to a second,
  // not-accepted result record, followed by the rethrow.
  try {
    recording.record(
      command.session,
      SessionStimulus.CommandResult(
        commandId = commandId,
        accepted = accepted(result),
        detail = result.toString(),
      ),
    )
  }
  catch (throwable: Throwable) {
    recording.record(
      command.session,
      SessionStimulus.CommandResult(
        commandId = commandId,
        accepted = false,
        detail = throwable.message,
      ),
    )
    throw throwable
  }
  return result
}
