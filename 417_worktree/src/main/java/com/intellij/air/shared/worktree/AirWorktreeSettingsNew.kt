package com.intellij.air.shared.worktree

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.util.io.NioPathUtil
import kotlinx.serialization.Serializable
import java.nio.file.Path

/**
 * Application-level settings for AIR-managed temporary worktree policy.
 */
@Service(Service.Level.APP)
@State(name = "WorktreeSettings", storages = [Storage("WorktreeSettings.xml")])
class AirWorktreeSettingsNew :
    ObservablePersistentStateComponent<AirWorktreeSettingsNew.State>(State()) {

  /** Immutable snapshot of persisted AIR worktree policy values. */
  @Serializable
  data class State(
    /** Parent directory where AIR-managed temporary worktrees are placed. */
    val worktreeParentLocation: String = NioPathUtil.toCanonicalPath(
      Path.of(System.getProperty("user.home"), ".air", "worktrees", "temporary")
    ),
    /** Enables the cap on the number of temporary worktrees. */
    val maxTemporaryWorktreeLimitEnabled: Boolean = false,
    /** Maximum number of temporary worktrees, applied when [maxTemporaryWorktreeLimitEnabled] is set. */
    val maxTemporaryWorktreeLimit: Int = DEFAULT_MATERIALIZED_LIMIT,
    /** Enables cleanup of temporary worktrees that have been inactive for [autoDeleteDaysOfInactivity] days. */
    val autoDeleteDaysOfInactivityEnabled: Boolean = false,
    /** Inactivity threshold in days used by [autoDeleteDaysOfInactivityEnabled] cleanup policy. */
    val autoDeleteDaysOfInactivity: Int = DEFAULT_INACTIVITY_DAYS,

  ) {
    /**
     * Defaults live here so the constructor parameters and any outside code share one source.
     * Being const, they are inlined where used, so other modules keep an old value until they are
     * recompiled.
     */
    companion object {
      /**
       * The cap is inert by default, because maxTemporaryWorktreeLimitEnabled defaults to false.
       * Enabling it without setting a limit applies 15 worktrees.
       */
      const val DEFAULT_MATERIALIZED_LIMIT: Int = 15
      /**
       * Used only once autoDeleteDaysOfInactivityEnabled is true, which is off by default. The
       * setters copy any Int as given, so 0 or negative days reach the cleanup policy unchanged.
       */
      const val DEFAULT_INACTIVITY_DAYS: Int = 30
    }
  }

  /** Root directory used for AIR-managed temporary worktrees. */
  var worktreeParentLocation: String
    get() = state.worktreeParentLocation
    set(value) { updateStateAndEmit { it.copy(worktreeParentLocation = value) } }

  /** Whether automatic cleanup deletes managed worktrees after inactivity. */
  var autoDeleteDaysOfInactivityEnabled: Boolean
    get() = state.autoDeleteDaysOfInactivityEnabled
    set(value) { updateStateAndEmit { it.copy(autoDeleteDaysOfInactivityEnabled = value) } }

  /** Upper bound on the number of AIR-managed temporary worktrees. */
  var maxTemporaryWorktreeLimit: Int
    get() = state.maxTemporaryWorktreeLimit
    set(value) { updateStateAndEmit { it.copy(maxTemporaryWorktreeLimit = value) } }

  /** Whether the temporary worktree cap is enforced. */
  var maxTemporaryWorktreeLimitEnabled: Boolean
    get() = state.maxTemporaryWorktreeLimitEnabled
    set(value) { updateStateAndEmit { it.copy(maxTemporaryWorktreeLimitEnabled = value) } }

  /** Inactivity window controlling eligibility for automatic cleanup. */
  var autoDeleteDaysOfInactivity: Int
    get() = state.autoDeleteDaysOfInactivity
    set(value) { updateStateAndEmit { it.copy(autoDeleteDaysOfInactivity = value) } }

  /** Converts [worktreeParentLocation] to a [Path]. */
  fun resolvedAirWorktreesRoot(): Path = Path.of(state.worktreeParentLocation)
}
