/*
 * Pairs a model name with a release string as plain text.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private data class CodexAutoReviewFallback(
  @JvmField val releasedOn: String,
  @JvmField val model: String,
)
