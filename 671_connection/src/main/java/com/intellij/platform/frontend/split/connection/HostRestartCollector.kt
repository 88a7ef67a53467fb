/*
 * Holds a coroutine body that listens to the connection service's host-restart flow and reports a
 * fatal error each time it emits.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.ConnectionFlowService
import kotlinx.coroutines.CoroutineScope

// Collecting the shared restart flow never returns normally
private val hostRestartCollector: suspend CoroutineScope.() -> Unit = {
  ConnectionFlowService.getInstance().hostWillRestart.collect {
    ConnectionFlowService.getInstance().reportFatalError("The host process completed its work.")
  }
}
