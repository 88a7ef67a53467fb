package com.intellij.air.frontend.session.state.impl

/**
 * The lifecycle flags of one projection's cache.
 */
private data class ProjectionLifecycle(
  /** Whether the projection's cache has been initialized. */
  val initialized: Boolean,
  /** Whether a refresh of this projection's cache is currently running. */
  val refreshInProgress: Boolean,
)
