package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import org.jetbrains.annotations.ApiStatus

/**
 * The bridge's mutations of one opened AIR session.
 */
@ApiStatus.Internal
interface AirAhpSessionControls {
  /** Stop the turn in flight. */
  suspend fun cancelPrompt(ref: SessionRef): Boolean?

  /** True while the session has a turn in flight. */
  fun hasActiveTurn(ref: SessionRef): Boolean

  /** Answer the session's pending approval gate ([requestId] pins the gate the client saw) with [optionId]. */
  suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean?

  /** Answer the session's pending form ask ([requestId] pins it, as [respondApproval]'s gate is). */
  suspend fun respondElicitation(ref: SessionRef, requestId: String, response: SessionElicitationResponse): Boolean?

  /** Mark the session's transcript read (or unread); by default refused with [NO_READ_MARKS]. */
  suspend fun setRead(ref: SessionRef, isRead: Boolean): AirAhpPendingWrite = NO_READ_MARKS

  /** Reopen the session; by default refused with [NO_REOPENS]. */
  suspend fun reopen(ref: SessionRef): AirAhpPendingWrite = NO_REOPENS

  /** Mark the session done; by default refused with [NO_DONE_MARKS]. */
  suspend fun markDone(ref: SessionRef): AirAhpPendingWrite = NO_DONE_MARKS

  /** Rename the session's title; by default refused with [NO_RENAMES]. */
  suspend fun rename(ref: SessionRef, title: String): AirAhpPendingWrite = NO_RENAMES

  /** Apply a prompt-panel preference change to the session. */
  suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean?

  /** Write the session's draft plan flag; by default nothing is written and the answer is false. */
  fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean = false

  /** Stop one live asynchronous task of the session. */
  suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean?
}
