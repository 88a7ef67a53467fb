package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.SessionLoopCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * Per-surface loop commands: one-shot results and wake-up.
 */
private sealed interface SurfaceLoopCommand : SessionLoopCommand {
  /** Fails pending waits without running bodies. */
  fun abandon()

  /**
   * A wake-up that carries no event.
   */
  object ParkNudge : SurfaceLoopCommand {
    // No reply exists, so there is nothing to fail.
    override fun abandon() {}
  }

  /** One-shot body run on the loop, its result delivered to the enqueuing caller. */
  class Execute<T>(
    private val body: suspend () -> T,
    private val reply: CompletableDeferred<T>,
  ) : SurfaceLoopCommand {
    suspend fun run() {
      try {
        reply.complete(body())
      } catch (cause: CancellationException) {
        // Fail the reply so the caller never waits forever.
        reply.completeExceptionally(cause)
        // Rethrow so cancellation still stops the loop; other failures reach only the caller.
        throw cause
      } catch (cause: Throwable) {
        reply.completeExceptionally(cause)
      }
    }

    override fun abandon() {
      reply.completeExceptionally(CancellationException("Surface loop was shut down"))
    }
  }
}
