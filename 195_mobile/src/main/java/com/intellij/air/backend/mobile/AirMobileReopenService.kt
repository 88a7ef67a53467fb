package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import kotlinx.coroutines.Deferred

/**
 * Reopens an archived session in the desktop catalogue. The production impl
 * delegates to `AgentThreadArchiveService`.
 */
internal interface AirMobileReopenService {
  /**
   * The result arrives through the Deferred; the call itself returns without waiting.
   */
  fun reopen(target: ArchiveThreadTarget, projectDirectory: String): Deferred<Boolean>
}
