package com.intellij.air.frontend.loopback.proxy

import com.intellij.openapi.components.service
import com.intellij.platform.eel.EelDescriptor
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Eel descriptors of the Air agent environment.
 *
 * Kept current by observing project lifecycle events.
 */
@ApiStatus.Internal
interface AirLoopbackProxyBackendDescriptorState {
  /** The Eel descriptor of the current Air agent environment, or null when none is known. */
  val descriptor: StateFlow<EelDescriptor?>

  /** The Eel descriptor of the host Air agent environment, or null when none is known. */
  val hostDescriptor: StateFlow<EelDescriptor?>

  /**
   * Resolved through service() with no project, so one application-wide instance serves every open
   * project.
   */
  companion object {
    fun getInstance(): AirLoopbackProxyBackendDescriptorState = service()
  }
}
