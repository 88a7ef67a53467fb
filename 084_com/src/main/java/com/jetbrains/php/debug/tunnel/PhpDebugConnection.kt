package com.jetbrains.php.debug.tunnel

import com.intellij.openapi.Disposable
import kotlinx.coroutines.Job

/**
 * The debug connection of a single launch.
 *
 * A direct connection has no [job]; a tunnelled one holds the tunnel's coroutine as [job].
 * The [endpoint] is the address the debugger connects back to. On [dispose] the tunnel's
 * coroutine, if any, is cancelled.
 */
class PhpDebugConnection private constructor(
  val endpoint: PhpDebugEndpoint,
  private val job: Job?,
) : Disposable {

  /** Whether this launch routes the debug traffic through a tunnel. */
  internal val runsATunnel: Boolean get() = job != null

  /**
   * A direct connection has nothing to cancel. Cancelling a job that has already finished has no
   * effect, so a repeated dispose does no harm.
   */
  override fun dispose() {
    job?.cancel()
  }

  /**
   * The constructor is private, so a connection comes only from these two factories.
   */
  companion object {
    /**
     * A connection that needs no tunnel.
     */
    fun direct(endpoint: PhpDebugEndpoint): PhpDebugConnection = PhpDebugConnection(endpoint, job = null)

    /**
     * A connection backed by a tunnel whose coroutine is [job]; disposing the connection
     * cancels [job].
     */
    fun tunnelled(endpoint: PhpDebugEndpoint, job: Job): PhpDebugConnection =
      PhpDebugConnection(endpoint, job)
  }
}
