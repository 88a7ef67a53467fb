/*
 * Immutable flags for a session's runtime presentation; only prompt readiness is required, and
 * every other flag defaults to false.
 */
package com.intellij.air.backend.session.api

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionRuntimePresentationState(
  @JvmField val isReadyForPrompt: Boolean,
  @JvmField val isAgentDisabled: Boolean = false,
  @JvmField val isAgentNotFound: Boolean = false,
  @JvmField val isReconnecting: Boolean = false,
  @JvmField val canSteer: Boolean = false,
  @JvmField val hasConnectionFailure: Boolean = false,
  @JvmField val canFork: Boolean = false,
)
