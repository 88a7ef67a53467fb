package com.intellij.air.acp

import com.intellij.air.acp.models.AcpProjectFileChangeEvidence

/**
 * Description: Describes which runtime projections changed.
 */
internal data class AcpDurableFactEffects(
  @JvmField val sessionUpdated: Boolean = false,
  @JvmField val configChanged: Boolean = false,
  @JvmField val projectFileChangeEvidence: AcpProjectFileChangeEvidence? = null,
  @JvmField val sessionAnalysisChanged: Boolean = false,
  @JvmField val sessionAnalysisInvalidationScopeId: String? = null,
  @JvmField val sessionAnalysisInvalidationPhysicalSessionId: String? = null,
)
