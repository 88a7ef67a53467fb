package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface SessionCommandLoopOwner<C : SessionLoopCommand> {
  /**
   * Handles one command on the loop.
   *
   * Cancellation must be rethrown. The owner must install any terminal owner
   * resources before the next suspension point: after the loop is cancelled the command-loop
   * wrapper completes the command and rethrows without `handle` resuming.
   */
  suspend fun handle(command: C)

  /**
   * With the default false, the loop never parks and runs until its scope completes.
   */
  fun isParkable(): Boolean = false

  /**
   * Synchronous and lock-free. Called once the loop has parked and closed its command channel.
   */
  fun onParked() = Unit

  /**
   * Synchronous, non-suspending, and nonblocking. Hands a command received during the park window
   * back to the owner.
   */
  fun redeliver(command: C)

  /**
   * Synchronous cleanup for a command dropped during teardown. Must propagate exceptions only for
   * cancellation and must not suspend or block indefinitely.
   */
  fun abandon(command: C) {
    // Default completion is successful, so callers awaiting done resume instead of hanging on a
    // dropped command.
    command.done?.complete(Unit)
  }

  /**
   * Synchronous teardown hook for retained actor state after all pending commands were abandoned.
   * Must not suspend or block indefinitely.
   */
  fun abandonRetained() = Unit
}
