package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Enqueue capability for a [SessionCommandLoop].
 *
 * Registry entries expose this handle rather than the loop itself.
 */
@ApiStatus.Internal
internal interface SessionCommandLoopHandle<C : SessionLoopCommand> {
  /**
   * False when the channel is closed, or full at bounded capacity; the command is then not queued.
   */
  fun tryEnqueue(command: C): Boolean
}
