package com.intellij.air.backend.aia

import com.intellij.air.shared.session.FirstOnboardingAgentCandidateDto

/** A candidate together with its session time and table rank. */
private data class Row(
  val candidate: FirstOnboardingAgentCandidateDto,
  val sessionAt: Long?,
  val tableRank: Int,
)
