/*
 * Holds a merged session title with an optional authority and update time.
 */
package com.intellij.air.backend.session

private data class MergedAgentSessionTitle(
  @JvmField val title: String,
  @JvmField val authority: CanonicalAgentThreadTitleAuthority?,
  @JvmField val updatedAt: Long?,
)
