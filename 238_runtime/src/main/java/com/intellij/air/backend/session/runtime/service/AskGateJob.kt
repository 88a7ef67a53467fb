/*
 * Reads whether the queue's gate is active and enqueues the command the caller builds from that
 * answer.
 */
package com.intellij.air.backend.session.runtime.service

internal suspend fun askGateJob(
  queue: AgentThreadRefreshScheduler.SourceRefreshQueue,
  answer: (active: Boolean) -> SourceRefreshCommand,
) {
  val active = queue.isGateActive()
  queue.loop.tryEnqueue(answer(active))
}
