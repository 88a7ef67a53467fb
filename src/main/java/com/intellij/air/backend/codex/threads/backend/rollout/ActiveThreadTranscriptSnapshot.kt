/*
 * Pairs a thread id with an update timestamp for a transcript.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private data class ActiveThreadTranscriptSnapshot(
  @JvmField val threadId: String,
  @JvmField val updatedAt: Long,
)
