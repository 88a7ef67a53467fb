package com.intellij.air.backend.session.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmField

/**
 * Authority for persisted activity fields produced by an adapter.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionActivityEvidence(
  /** Authority order used to resolve repeated records. */
  @JvmField
  val authority: AgentSessionActivityAuthority = AgentSessionActivityAuthority.DERIVED,
  /**
   * Whether this record may dismiss an active attention-needed banner.
   */
  @JvmField
  val canClearAttention: Boolean = true,
  /**
   * Whether the recorded activity represents an observed agent occurrence.
   */
  @JvmField
  val statesOccurrence: Boolean = false,
) {
  /**
   * Preset evidence values. DERIVED equals the constructor defaults. PROVISIONAL is the only
   * preset that cannot clear attention. OCCURRENCE has the same SEMANTIC authority as SEMANTIC and
   * differs only in statesOccurrence = true, so authority alone does not tell an observed
   * occurrence apart from other semantic evidence.
   */
  companion object {
    /** Provisional activity that may not clear attention. */
    @JvmField
    val PROVISIONAL: AgentSessionActivityEvidence = AgentSessionActivityEvidence(
      authority = AgentSessionActivityAuthority.PROVISIONAL,
      canClearAttention = false,
      statesOccurrence = false,
    )

    /** Activity derived from provider traffic. */
    @JvmField
    val DERIVED: AgentSessionActivityEvidence = AgentSessionActivityEvidence(
      authority = AgentSessionActivityAuthority.DERIVED,
      canClearAttention = true,
      statesOccurrence = false,
    )

    /** Semantic adapter evidence that does not observe one discrete agent occurrence. */
    @JvmField
    val SEMANTIC: AgentSessionActivityEvidence = AgentSessionActivityEvidence(
      authority = AgentSessionActivityAuthority.SEMANTIC,
      canClearAttention = true,
      statesOccurrence = false,
    )

    /** Activity derived from a provider snapshot. */
    @JvmField
    val SNAPSHOT: AgentSessionActivityEvidence = AgentSessionActivityEvidence(
      authority = AgentSessionActivityAuthority.SNAPSHOT,
      canClearAttention = true,
      statesOccurrence = false,
    )

    /** Semantic evidence that observes a discrete agent activity occurrence. */
    @JvmField
    val OCCURRENCE: AgentSessionActivityEvidence = AgentSessionActivityEvidence(
      authority = AgentSessionActivityAuthority.SEMANTIC,
      canClearAttention = true,
      statesOccurrence = true,
    )
  }
}
