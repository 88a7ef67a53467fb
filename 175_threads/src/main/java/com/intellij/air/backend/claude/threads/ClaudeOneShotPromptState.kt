package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClaudeOneShotPromptState(
  val sessionId: String,
  val prompt: String,
) {
  data class Snapshot(
    val promptId: String? = null,
    val response: String? = null,
    val finished: Boolean = false,
    val stopReceived: Boolean = false,
    val failed: Boolean = false,
    val revoked: Boolean = false,
    val sessionStarted: Boolean = false,
    val startExpired: Boolean = false,
  ) {
    // The run looks finished but its Stop hook has not arrived yet.
    val awaitingStop: Boolean get() = finished && !stopReceived && !failed && !revoked

    // The run counts as started once SessionStart or a matching prompt id has arrived.
    val started: Boolean get() = sessionStarted || promptId != null
    val awaitingStart: Boolean get() = startExpired && !started && !failed
  }

  private val lock = Any()
  private val mutable = MutableStateFlow(Snapshot())
  val snapshots: StateFlow<Snapshot> = mutable.asStateFlow()
  private var lastActiveSession: ClaudeLiveSessionRecord? = null
  private val normalizedPrompt = normalizePrompt(prompt)

  fun accept(hook: ClaudeOneShotHook): Boolean = synchronized(lock) {
    // Sub-agent hooks are ignored before the session check, so a sub-agent's session id never
    // revokes the run.
    if (hook.subAgent) return@synchronized true
    val old = mutable.value
    // Any hook from another session fails and revokes the run, and nothing here clears revoked
    // again.
    if (hook.sessionId != sessionId) {
      mutable.value = old.copy(failed = true, revoked = true)
      return@synchronized true
    }

    val next = when (hook.kind) {
      ClaudeOneShotHookKind.SESSION_START -> old.copy(sessionStarted = true)
      ClaudeOneShotHookKind.USER_PROMPT -> {
        // Prompts are compared after normalization. Once a prompt id is recorded, a
        // UserPromptSubmit with a different id fails the run.
        val matches = hook.prompt?.let(::normalizePrompt) == normalizedPrompt &&
                      hook.promptId != null && (old.promptId == null || old.promptId == hook.promptId)
        if (!matches) old.copy(failed = true, revoked = true)
        else {
          // A matching prompt is refused once the state has been revoked.
          if (old.revoked) return@synchronized false
          old.copy(promptId = hook.promptId)
        }
      }
      // Stops that arrive before the prompt is matched, or carry another prompt id, are ignored.
      // Background work leaves the run unfinished and failed.
      ClaudeOneShotHookKind.STOP -> if (old.promptId == null || old.promptId != hook.promptId) return@synchronized true
      else old.copy(
        response = hook.lastAssistantMessage,
        finished = !hook.backgroundWork,
        stopReceived = true,
        failed = old.failed || hook.backgroundWork,
      )
      ClaudeOneShotHookKind.OTHER -> return@synchronized true
    }
    mutable.value = next
    true
  }

  fun observeNativeSession(current: ClaudeLiveSessionRecord?) {
    synchronized(lock) {
      val old = mutable.value
      // Session records are ignored until the prompt is matched, and again once the run is
      // finished.
      if (old.promptId == null || old.finished || current == null || current.sessionId != sessionId) return
      when (current.status) {
        ClaudeLiveSessionStatus.BUSY, ClaudeLiveSessionStatus.SHELL, ClaudeLiveSessionStatus.WAITING ->
          lastActiveSession = current
        ClaudeLiveSessionStatus.IDLE -> {
          val previous = lastActiveSession ?: return
          val previousUpdatedAt = previous.statusUpdatedAt ?: return
          val currentUpdatedAt = current.statusUpdatedAt ?: return
          // IDLE finishes the run only for the same process (same pid and start time) seen active
          // earlier, and only with a newer status timestamp.
          if (current.pid == previous.pid && current.startedAt == previous.startedAt &&
              currentUpdatedAt > previousUpdatedAt) {
            mutable.value = old.copy(finished = true)
          }
        }
        null -> {}
      }
    }
  }

  // Marks the run as failed when it is still waiting for its Stop hook.
  fun expireStopWait() = synchronized(lock) {
    val old = mutable.value
    if (old.awaitingStop) mutable.value = old.copy(failed = true)
  }

  // Marks the start wait as expired when the run has not started yet.
  fun expireStartWait() = synchronized(lock) {
    val old = mutable.value
    if (!old.started) mutable.value = old.copy(startExpired = true)
  }

  // Marks the state as revoked and returns the snapshot from before the change.
  fun revoke(): Snapshot = synchronized(lock) {
    val old = mutable.value
    mutable.value = old.copy(revoked = true)
    old
  }
}
