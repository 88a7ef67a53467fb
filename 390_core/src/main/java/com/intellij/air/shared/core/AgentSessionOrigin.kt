package com.intellij.air.shared.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * Why a session exists, which decides what a UI treats it as.
 */
@Serializable
@Internal
sealed interface AgentSessionOrigin {
  /** Whether Air launched this session. */
  val launchedByAir: Boolean get() = this != External

  /** Whether a completed turn should create an unread completion for this session. */
  val tracksUnreadCompletions: Boolean get() = this == User

  /** The service kind, or `null` unless this is a [Service] session. */
  val serviceKind: AgentServiceSessionKind? get() = (this as? Service)?.kind

  /** Combines two observations of the same session: a service origin wins, then a user origin. */
  fun mergedWith(other: AgentSessionOrigin): AgentSessionOrigin = when {
    // When both are services, the receiver's kind is kept, so the merge is not symmetric in that
    // case.
    this is Service -> this
    other is Service -> other
    // User outranks External, so one user observation is enough.
    this == User || other == User -> User
    else -> External
  }

  /** A session Air did not launch. */
  @Serializable
  @SerialName("external")
  data object External : AgentSessionOrigin

  /** A session Air launched on the user's behalf. */
  @Serializable
  @SerialName("user")
  data object User : AgentSessionOrigin

  /** An auxiliary session Air launched for itself, identified by its kind. */
  @Serializable
  @SerialName("service")
  data class Service(val kind: AgentServiceSessionKind) : AgentSessionOrigin

  companion object {
    /**
     * Builds an origin from a launched-by-Air flag and an optional service kind. serviceKind wins, then launchedByAir.
     */
    fun of(launchedByAir: Boolean, serviceKind: AgentServiceSessionKind?): AgentSessionOrigin = when {
      // A service kind wins even when launchedByAir is false, and the resulting Service still
      // reports launchedByAir as true.
      serviceKind != null -> Service(serviceKind)
      launchedByAir -> User
      else -> External
    }
  }
}
