/*
 * Defines two suspend steps that prepare a session's initial prompt and a later user prompt; each
 * step returns null when it yields no preparation.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef

internal interface AcpSessionPromptPreparationService {
  /**
   * startRecordedAtLaunch defaults to true, so callers pass it only to override that default.
   */
  suspend fun prepareInitialPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    userMessageId: String,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    startRecordedAtLaunch: Boolean = true,
  ): AcpInitialPromptPreparation?

  suspend fun prepareUserPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    launchResolution: AcpSessionLaunchResolution?,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): AcpUserPromptPreparation?
}
