package com.intellij.air.backend.airControl

import com.intellij.air.shared.airControl.AirControlChannel
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the control channel for commands pushed to the IDE and runs the
 * received `open_diff` commands with [AirControlOpenDiffHandler].
 */
@Service(Service.Level.APP)
internal class AirControlIdeChannel(scope: CoroutineScope) {

  /**
   * The handler is created once here; the bound reference reuses that one instance for every
   * command.
   */
  private val channel = commandChannel(scope, AirControlOpenDiffHandler()::run)

  /** Makes sure the channel is started. */
  fun ensureStarted() = channel.ensureStarted()
}
