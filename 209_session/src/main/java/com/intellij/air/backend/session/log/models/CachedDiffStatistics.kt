/*
 * Serializable pairing of a digest string with the diff statistics recorded for it.
 */
package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.session.diff.DiffStatistics

import kotlinx.serialization.Serializable

@Serializable
internal data class CachedDiffStatistics(
  val digest: String,
  val statistics: DiffStatistics,
)
