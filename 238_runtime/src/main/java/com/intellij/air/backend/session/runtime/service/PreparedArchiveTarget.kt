/*
 * Bundles what archiving one thread needs: its target, agent descriptor, mutation plan, optimistic
 * archive entry and an optional condition.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionArchiveOperation

/**
 * Only runtimeStop and archiveOperation are mutable and nullable, so they can be set or cleared
 * after construction while the other fields stay fixed.
 */
private data class PreparedArchiveTarget(
  val target: ArchiveThreadTarget,
  val descriptor: AgentDescriptor,
  val mutationPlan: ThreadArchiveMutationPlan,
  var runtimeStop: AgentSessionRuntimeStopOperation?,
  var archiveOperation: AgentSessionArchiveOperation?,
  val optimisticArchive: OptimisticArchiveTarget,
  val condition: AgentThreadArchiveCondition?,
)
