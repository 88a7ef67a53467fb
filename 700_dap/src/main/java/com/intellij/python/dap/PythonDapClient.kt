/*
 * Handles the adapter's request to start a child debug session. It launches a coroutine in the
 * project's scope that asks the subprocess service to run the request's configuration on the EDT.
 * It returns a future that tracks that work.
 */
package com.intellij.python.dap

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DapClient
import com.intellij.platform.dap.DapEventConsumer
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.python.dap.subprocess.PythonDapDebugSubprocessService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.eclipse.lsp4j.debug.StartDebuggingRequestArguments
import java.util.concurrent.CompletableFuture

class PythonDapClient(private val project: Project, eventConsumer: DapEventConsumer, val adapter: DebugAdapterDescriptor<PythonDapAdapter>) : DapClient(eventConsumer) {
  override fun startDebugging(args: StartDebuggingRequestArguments?): CompletableFuture<Void>? {
    // If the arguments or their configuration are null, the returned future is already complete,
    // so no subprocess starts and the caller sees success.
    if (args == null) {
      return CompletableFuture.completedFuture(null)
    }

    val config = args.configuration ?: return CompletableFuture.completedFuture(null)

    val future = CompletableFuture<Void>()

    // Returns right away; the future completes after runSubprocess has returned on the EDT, or
    // exceptionally if it fails or the coroutine is cancelled.
    PythonDapCoroutineScopeHolder.scope(project).launch {
      withContext(Dispatchers.EDT) {
        project.service<PythonDapDebugSubprocessService>().runSubprocess(project, config)
      }
      // This runs only after the EDT block returns, so success means runSubprocess has finished.
      future.complete(null)
    }.invokeOnCompletion { cause ->
      if (cause != null) future.completeExceptionally(cause)
    }

    return future
  }
}
