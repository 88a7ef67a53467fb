/*
 * Tracks, for each open session-list window token, which thread rows it renders under which view
 * mode and which rows it holds, and publishes the merged results as two state flows. Every
 * mutation runs under one lock and ends by recomputing the affected flow from the maps, so the
 * flows always reflect the whole registry. A token should be released when its list goes away, or
 * its rows stay in the published sets.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.TestOnly

/**
 * App-level ownership of thread keys currently rendered by any open session list.
 */
@Service(Service.Level.APP)
class AgentThreadRenderedRowsService {
  /**
   * Guards both registries and every write to the two flows, so a published set is never built
   * from a half-updated map.
   */
  private val lock = Any()

  /**
   * One insertion-ordered map per view mode, created up front for every enum entry, so keysByToken
   * can use getValue without a missing-key case.
   */
  private val keysByTokenByMode =
    AgentThreadViewMode.entries.associateWith { LinkedHashMap<AgentSessionListWindowToken, Set<SessionRowId>>() }

  /**
   * Held rows are tracked apart from view modes: a token's held set survives mode switches and
   * only changes through updateHeldThreads or release.
   */
  private val heldKeysByToken = LinkedHashMap<AgentSessionListWindowToken, Set<SessionRowId>>()

  /**
   * Null means no token is registered in any mode, while an empty set means some list exists but
   * contributes no active rows.
   */
  private val mutableActiveRenderedThreadKeys = MutableStateFlow<Set<SessionRowId>?>(null)
  val activeRenderedThreadKeysFlow: StateFlow<Set<SessionRowId>?> = mutableActiveRenderedThreadKeys.asStateFlow()

  private val mutableHeldThreadKeys = MutableStateFlow<Set<SessionRowId>>(emptySet())
  val heldThreadKeysFlow: StateFlow<Set<SessionRowId>> = mutableHeldThreadKeys.asStateFlow()

  fun updateRenderedThreads(
    token: AgentSessionListWindowToken,
    mode: AgentThreadViewMode,
    rowIds: Set<SessionRowId>,
  ) {
    synchronized(lock) {
      // Keep the token in exactly one mode.
      for (otherMode in AgentThreadViewMode.entries) {
        if (otherMode != mode) {
          keysByToken(otherMode).remove(token)
        }
      }
      // The set is copied so that later changes to the caller's collection cannot alter the
      // registry.
      keysByToken(mode)[token] = rowIds.toCollection(LinkedHashSet())
      publishAllLocked()
    }
  }

  fun updateHeldThreads(
    token: AgentSessionListWindowToken,
    rowIds: Set<SessionRowId>,
  ) {
    synchronized(lock) {
      // Replaces the token's previous held set outright, and an empty set still counts as a
      // registered holder until release.
      heldKeysByToken[token] = rowIds.toCollection(LinkedHashSet())
      publishHeldLocked()
    }
  }

  fun release(token: AgentSessionListWindowToken) {
    synchronized(lock) {
      var changed = false
      for (mode in AgentThreadViewMode.entries) {
        // The remove call sits left of || so it runs for every mode even after changed is already
        // true.
        changed = keysByToken(mode).remove(token) != null || changed
      }
      if (changed) {
        publishAllLocked()
      }
      if (heldKeysByToken.remove(token) != null) {
        publishHeldLocked()
      }
    }
  }

  @TestOnly
  fun clearForTests() {
    synchronized(lock) {
      for (keysByToken in keysByTokenByMode.values) {
        keysByToken.clear()
      }
      mutableActiveRenderedThreadKeys.value = null
      heldKeysByToken.clear()
      mutableHeldThreadKeys.value = emptySet()
    }
  }

  private fun keysByToken(mode: AgentThreadViewMode): LinkedHashMap<AgentSessionListWindowToken, Set<SessionRowId>> {
    return keysByTokenByMode.getValue(mode)
  }

  /**
   * Rows held by several tokens appear once, in first-seen order.
   */
  private fun publishHeldLocked() {
    mutableHeldThreadKeys.value = heldKeysByToken.values.flattenTo(LinkedHashSet())
  }

  private fun publishAllLocked() {
    mutableActiveRenderedThreadKeys.value = publishedKeysLocked(AgentThreadViewMode.ACTIVE)
  }

  /**
   * Merges ACTIVE and ALL contributions: token A in ACTIVE with {r1, r2} plus token B in ALL with
   * {r2, r3} gives {r1, r2, r3}.
   */
  private fun publishedKeysLocked(mode: AgentThreadViewMode): Set<SessionRowId>? {
    val contributions = listOf(keysByToken(mode), keysByToken(AgentThreadViewMode.ALL))
    if (contributions.any { it.isNotEmpty() }) {
      return contributions.flatMap { it.values }.flattenTo(LinkedHashSet())
    }
    // For example, only a token registered under another mode yields an empty set, and no tokens
    // at all yields null.
    return if (hasAnyTokenLocked()) emptySet() else null
  }

  private fun hasAnyTokenLocked(): Boolean {
    return keysByTokenByMode.values.any { it.isNotEmpty() }
  }
}
