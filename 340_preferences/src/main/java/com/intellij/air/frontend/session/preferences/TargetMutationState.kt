package com.intellij.air.frontend.session.preferences

/**
 * Holds at most one in-flight and one queued intent.
 */
private data class TargetMutationState(
  val inFlight: PreferenceIntent? = null,
  val queued: PreferenceIntent? = null,
  // The current in-flight batch has reached the agent transport.
  val transportDelivered: Boolean = false,
)
