/*
 * Tracks MCP launch owners by id, each either Active (holding a runtime owner that may be
 * committed) or a Released tombstone. Every read and change runs as one action on a single
 * SessionStateLoop. Each register, commit, heartbeat or release stamps the entry with a fresh
 * token and starts a timer. When the timer fires, the entry is removed only if its token still
 * matches. Owners that leave the map are closed outside the loop action, and calls made after
 * shutdown return fallback answers.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionStateLoop
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tracks the runtime owners of session MCP launches until they are released or expire.
 */
internal class AirSessionMcpLaunchOwners(
  private val coroutineScope: CoroutineScope,
  private val startExpirationTimer: (suspend () -> Unit) -> Unit = { expire ->
    coroutineScope.launch {
      delay(LAUNCH_OWNER_EXPIRATION)
      expire()
    }
  },
) {
  // One actor serializes both state changes and expirations. Timer completion
  // re-enters a state action and rechecks its token, so a timer that was
  // superseded by a later refresh removes nothing.
  private val loop = SessionStateLoop(coroutineScope, "Session MCP launch owners") {
    McpLaunchOwnersShutDownException()
  }
  private val states = HashMap<String, OwnerState>()
  private var nextExpirationToken = 0L

  suspend fun register(ownerId: String, owner: AirSessionMcpRuntimeOwner): Boolean {
    val registered = state(shutDownAnswer = false) {
      if (states.containsKey(ownerId)) return@state false
      val state = OwnerState.Active(owner)
      states[ownerId] = state
      refreshExpiration(ownerId, state)
      true
    }
    // A duplicate id or a shut-down loop leaves the new owner unregistered, so it is closed here
    // instead of being kept.
    if (!registered) owner.close()
    return registered
  }

  suspend fun commit(ownerId: String): Boolean = state(shutDownAnswer = false) {
    val state = states[ownerId] as? OwnerState.Active ?: return@state false
    if (!state.committed) {
      // A failed commit leaves the owner uncommitted and its timer unrefreshed, so it still
      // expires on the earlier deadline.
      if (!state.owner.commit()) return@state false
      state.committed = true
    }
    refreshExpiration(ownerId, state)
    true
  }

  suspend fun heartbeat(ownerId: String): Boolean = state(shutDownAnswer = false) {
    val state = states[ownerId] as? OwnerState.Active ?: return@state false
    // Only committed owners are extended; an uncommitted one keeps its register deadline.
    if (!state.committed) return@state false
    refreshExpiration(ownerId, state)
    true
  }

  suspend fun release(ownerId: String): Boolean {
    val owner = state(shutDownAnswer = null) {
      val previous = states[ownerId]
      // The Released tombstone makes a later register with this id return false until the
      // tombstone expires.
      val state = previous as? OwnerState.Released ?: OwnerState.Released().also {
        states[ownerId] = it
      }
      refreshExpiration(ownerId, state)
      (previous as? OwnerState.Active)?.owner
    }
    owner?.close()
    return true
  }

  private fun refreshExpiration(ownerId: String, state: OwnerState) {
    // Tokens only grow: if two refreshes give tokens 3 then 4, the timer for 3 sees 4 and does
    // nothing.
    val token = ++nextExpirationToken
    state.expirationToken = token
    startExpirationTimer { expire(ownerId, token) }
  }

  private suspend fun expire(ownerId: String, token: Long) {
    val owner = state(shutDownAnswer = null) {
      val state = states[ownerId]
      if (state == null || state.expirationToken != token) return@state null
      states.remove(ownerId)
      (state as? OwnerState.Active)?.owner
    }
    owner?.close()
  }

  private suspend fun <T> state(shutDownAnswer: T, action: suspend () -> T): T =
    try {
      loop.state(action)
    }
    catch (_: McpLaunchOwnersShutDownException) {
      // The state loop has shut down; answer with the fallback value instead.
      shutDownAnswer
    }

  private sealed class OwnerState {
    var expirationToken = 0L

    class Active(val owner: AirSessionMcpRuntimeOwner) : OwnerState() {
      var committed = false
    }

    class Released : OwnerState()
  }
}
