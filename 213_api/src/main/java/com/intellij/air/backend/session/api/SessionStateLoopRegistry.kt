/*
 * Runs suspend actions through one command loop per key, so actions for the same key pass through
 * a single loop. state wraps the action in a SessionLoopRequest, enqueues it through
 * SessionCommandLoopRegistry, and suspends until the request's result is available. Each StateLoop
 * owns a SessionCommandLoop and also serves as that loop's owner.
 */
package com.intellij.air.backend.session.api

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Per-key command loops for state actions.
 *
 * [state] enqueues the action on the loop for its key and suspends until the action's result is available.
 */
@ApiStatus.Internal
class SessionStateLoopRegistry<K : Any>(
  private val scope: CoroutineScope,
  private val debugName: (K) -> String,
  private val shutDown: () -> Throwable,
) {
  /**
   * Requests that the registry rejects go to SessionLoopRequest.abandon, the same path
   * StateLoop.abandon takes.
   */
  private val loops = SessionCommandLoopRegistry<K, SessionLoopRequest<*>, StateLoop>(
    createLoop = ::StateLoop,
    onReject = SessionLoopRequest<*>::abandon,
  )

  suspend fun <T : Any> state(key: K, action: suspend () -> T): T {
    val request = SessionLoopRequest(shutDown, action)
    loops.enqueue(key, request)
    return request.result.await()
  }

  private inner class StateLoop(private val key: K) : SessionCommandLoopOwner<SessionLoopRequest<*>>, SessionCommandLoopHandle<SessionLoopRequest<*>> {
    private val loop = SessionCommandLoop(
      scope = scope,
      debugName = debugName(key),
      owner = this,
    )

    override fun tryEnqueue(command: SessionLoopRequest<*>): Boolean {
      return loop.tryEnqueue(command)
    }

    override suspend fun handle(command: SessionLoopRequest<*>) {
      command.run()
    }

    override fun isParkable(): Boolean {
      return true
    }

    /**
     * A parked loop removes itself from the registry under its key. redeliver sends commands back
     * through the registry rather than into this loop.
     */
    override fun onParked() {
      loops.unpublish(key, this)
    }

    override fun redeliver(command: SessionLoopRequest<*>) {
      loops.enqueue(key, command)
    }

    override fun abandon(command: SessionLoopRequest<*>) {
      command.abandon()
    }
  }
}
