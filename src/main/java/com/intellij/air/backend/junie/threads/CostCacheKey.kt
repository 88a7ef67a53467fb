/*
 * Identifies a thread by id and update time, with value-based equality and hashing.
 */
package com.intellij.air.backend.junie.threads

private data class CostCacheKey(
  @JvmField val threadId: String,
  @JvmField val updatedAt: Long,
)
