/*
 * Supplies an AirAhpSessionWrites that acts on no session. Being an object, one shared instance
 * serves every caller, keeps no state and ignores all arguments.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.events.SessionPromptRequest
import org.jetbrains.annotations.ApiStatus

/** Refuses every write: prompts are refused and every other call returns false. */
@ApiStatus.Internal
object AirAhpRefusingSessionWrites : AirAhpSessionWrites {
  /**
   * Refused comes back without reading the request or attachments, so no prompt ever starts a
   * turn.
   */
  override suspend fun sendPrompt(ref: SessionRef, request: SessionPromptRequest, attachments: List<AirAhpPromptAttachment>): AirAhpPromptAdmission = AirAhpPromptAdmission.Refused

  override suspend fun cancelPrompt(ref: SessionRef): Boolean = false

  /**
   * Reports no active turn for any ref, matching sendPrompt never admitting one.
   */
  override fun hasActiveTurn(ref: SessionRef): Boolean = false

  /**
   * False for any requestId and optionId, so callers cannot tell known requests from unknown ones.
   */
  override suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean = false

  override suspend fun respondElicitation(ref: SessionRef, requestId: String, response: SessionElicitationResponse): Boolean = false

  override suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean = false

  /**
   * Same false result for every asyncTaskId.
   */
  override suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean = false
}
