package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Authoritative lifecycle values for shell sessions.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionStatus")
enum class SessionStatus {
  /** Persist row created; backend initialization has not been scheduled yet. */
  Draft,

  /** Resolving execution context, credentials, and other pre-launch prerequisites. */
  Preparing,

  /** Schedule backend initialization and wait for the first usable backend status. */
  Starting,

  /** An active prompt turn is currently in progress. */
  Running,

  WaitingForUser,

  /** Connectivity or liveness is temporarily interrupted; recoverable sessions may return to [Starting]. */
  Paused,

  /** Cancellation has been requested and the backend is shutting down. */
  Stopping,

  /** The most recent prompt turn completed normally. */
  Completed,

  /** Launch failed or backend shutdown reported an abnormal failure. */
  Failed,

  /** The session was stopped intentionally and result collection is skipped. */
  Cancelled,

  /** The environment terminated unexpectedly without entering the normal shutdown-failure path. */
  Disconnected,
  ;

  /**
   * Stopping still counts because the cancelled turn has not finished shutting down.
   */
  @ApiStatus.Internal
  fun hasActivePromptTurn(): Boolean = this == Running || this == Stopping

  /**
   * A predecessor counts as satisfied unless it is preparing, starting, running or stopping; Draft
   * qualifies even though it has not launched.
   */
  @ApiStatus.Internal
  fun isChainedSessionPredecessorSatisfied(): Boolean = when (this) {
    Draft,
    WaitingForUser,
    Paused,
    Completed,
    Failed,
    Cancelled,
    Disconnected,
      -> true

    // With no else branch, a new constant fails compilation until it is classified here.
    Preparing,
    Starting,
    Running,
    Stopping,
      -> false
  }
}
