/*
 * Pairs an archive target with an optional thread to restore on rollback and an optional
 * created-session token; archiveFinalized is the only field that can change.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import kotlin.jvm.JvmField

internal data class OptimisticArchiveTarget(
  @JvmField val target: ArchiveThreadTarget,
  @JvmField val rollbackThread: AgentThread?,
  @JvmField val createdSessionArchiveToken: CreatedSessionArchiveToken?,
  @JvmField var archiveFinalized: Boolean = false,
)
