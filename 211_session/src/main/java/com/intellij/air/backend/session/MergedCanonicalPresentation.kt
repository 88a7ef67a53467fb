/*
 * Pairs a canonical thread presentation with its read state, which may be absent.
 */
package com.intellij.air.backend.session

private data class MergedCanonicalPresentation(
  @JvmField val canonical: CanonicalAgentThreadPresentation,
  @JvmField val readState: AgentSessionReadState?,
)
