package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionId

/**
 * Default session-id allocator for new-thread launches: mints a new local id.
 */
internal object AgentThreadCreatePipelineSessionIdAllocator : () -> LocalSessionId {
  /**
   * Each call delegates to allocateLocalSessionId; the object keeps no state of its own.
   */
  override fun invoke(): LocalSessionId = allocateLocalSessionId()
}
