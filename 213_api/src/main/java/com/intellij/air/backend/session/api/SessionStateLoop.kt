/*
 * Runs suspend actions for a session one request at a time through a command loop, and hands each
 * action's result back to its caller. Each call wraps its action in a request, enqueues it and
 * then awaits the request's result. If the loop refuses the request, the call throws a fresh error
 * from the shutDown factory.
 */
package com.intellij.air.backend.session.api

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionStateLoop(
  scope: CoroutineScope,
  debugName: String,
  private val shutDown: () -> Throwable,
) {
  private val loop =
    SessionCommandLoop(
      scope = scope,
      debugName = debugName,
      owner =
        object : SessionCommandLoopOwner<SessionLoopRequest<*>> {
          override suspend fun handle(command: SessionLoopRequest<*>) {
            command.run()
          }

          // A redelivered request is abandoned instead of retried, the same as a request the loop
          // drops.
          override fun redeliver(command: SessionLoopRequest<*>) {
            command.abandon()
          }

          override fun abandon(command: SessionLoopRequest<*>) {
            command.abandon()
          }
        },
    )

  // Runs the action on the loop; throws the shutdown error if the loop no longer accepts requests.
  suspend fun <T> state(action: suspend () -> T): T {
    val request = SessionLoopRequest(shutDown, action)
    if (!loop.tryEnqueue(request)) {
      throw shutDown()
    }
    return request.result.await()
  }
}
