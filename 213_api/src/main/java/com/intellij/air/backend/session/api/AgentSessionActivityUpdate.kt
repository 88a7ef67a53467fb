package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmField

/**
 * Adapter activity state that travels together with its source timestamp.
 *
 * @property outlivesIdeExit Whether this activity may be kept across an IDE restart; null when unknown.
 * @property evidence Source authority used to resolve conflicts between repeated records.
 */
@ApiStatus.Internal
data class AgentSessionActivityUpdate(
  @JvmField
  val activity: AgentSessionActivity,
  @JvmField
  val updatedAt: Long? = null,
  @JvmField
  val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  @JvmField
  val outlivesIdeExit: Boolean? = null,
  /**
   * The occurrence represented by this activity observation, or null when it is not identified.
   */
  @JvmField
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
)
