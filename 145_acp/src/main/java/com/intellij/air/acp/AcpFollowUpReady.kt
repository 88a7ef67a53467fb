package com.intellij.air.acp

/**
 * Suspends until the follow-up turn's projection reader is ready.
 */
internal suspend fun awaitFollowUpReady(next: AcpOneShotPromptRunImpl.Turn): Boolean {
  next.reader.awaitReady()
  // Always true once awaitReady returns; this never yields false.
  return true
}
