package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionId

/**
 * cwd is nullable, so a candidate may have no working directory.
 */
data class RelatedSessionCandidate(
  val id: SessionId,
  val title: String,
  val cwd: String?,
  val createdAt: Long,
  val updatedAt: Long,
)
