/*
 * Runs each report on its own coroutine in the given scope, so callers return at once and never
 * see a handler failure. Each public method launches one coroutine that calls the matching
 * handler. A handler failure is logged rather than thrown, and cancellation is passed on.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class AgentThreadViewTerminalRuntimeReportQueue(
  private val coroutineScope: CoroutineScope,
  private val terminalClosedHandler: suspend (AgentThreadViewClosedTerminalSession) -> Unit,
  private val runtimeTerminatedHandler: suspend (AgentThreadViewSurfaceRuntimeTerminatedRequest) -> Unit
) {
  public fun terminalClosed(session: AgentThreadViewClosedTerminalSession) {
    coroutineScope.launch(CoroutineName("Report closed Agent Thread View terminal")) {
      try {
        terminalClosedHandler(session)
      }
      catch (e: CancellationException) {
        // Rethrow cancellation so the coroutine ends as cancelled. Otherwise the Throwable catch
        // below would swallow it and log it as a failure.
        throw e
      }
      catch (t: Throwable) {
        // A failed closed-session report is logged at warn level, keyed by thread id.
        LOG.warn("Failed to record closed terminal session ${session.thread.threadId}", t)
      }
    }
  }

  public fun runtimeTerminated(request: AgentThreadViewSurfaceRuntimeTerminatedRequest) {
    coroutineScope.launch(CoroutineName("Report terminated Agent Thread View runtime")) {
      try {
        runtimeTerminatedHandler(request)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        // Unlike closed-session reports, a failed runtime-termination report is logged only at
        // debug level.
        LOG.debug("Failed to report terminated Agent Thread View runtime ${request.surfaceKey.tabKey}", t)
      }
    }
  }
}
