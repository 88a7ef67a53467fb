package com.intellij.air.backend.session.runtime.service

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Failure of archiving a single [target] thread, with its error [message].
 */
@ApiStatus.Internal
internal data class AgentThreadArchiveFailure(
  @JvmField val target: ArchiveThreadTarget,
  @JvmField val message: String,
)
