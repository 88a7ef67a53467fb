/*
 * An application-level service that connects the report queue to two backend APIs and closes
 * retired runtimes in the background. terminalClosed passes the session straight to the queue.
 * close launches a coroutine that first closes the runtime and then passes the optional
 * termination request to the queue, which launches its own coroutine. The termination report is
 * therefore queued only after close returns or throws.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
public class AgentThreadViewTerminalRuntimeReporter(
  private val coroutineScope: CoroutineScope,
) {
  /**
   * The handlers look up each backend API instance through getInstance on every call, not once at
   * construction.
   */
  private val reportQueue: AgentThreadViewTerminalRuntimeReportQueue = AgentThreadViewTerminalRuntimeReportQueue(
    coroutineScope = coroutineScope,
    terminalClosedHandler = { entry ->
      AgentThreadTuiBackendApi.getInstance().recordTerminalSessionClosed(entry.thread)
    },
    runtimeTerminatedHandler = { entry ->
      AgentThreadViewBackendApi.getInstance().surfaceRuntimeTerminated(entry)
    },
  )

  public fun terminalClosed(session: AgentThreadViewClosedTerminalSession) {
    reportQueue.terminalClosed(session)
  }

  internal fun close(
    retiredRuntime: AgentThreadViewRetiredTerminalRuntime,
    terminationRequest: AgentThreadViewSurfaceRuntimeTerminatedRequest? = null,
  ) {
    coroutineScope.launch(CoroutineName("Close retired Agent Thread View runtime")) {
      try {
        retiredRuntime.close()
      }
      catch (t: Throwable) {
        // A close failure is logged and not rethrown, so the finally block still reports
        // termination.
        LOG.warn("Failed to close retired Agent Thread View runtime", t)
      }
      finally {
        // The finally block reports termination even after a failed close. A null request means
        // nothing is reported.
        terminationRequest?.let(reportQueue::runtimeTerminated)
      }
    }
  }
}
