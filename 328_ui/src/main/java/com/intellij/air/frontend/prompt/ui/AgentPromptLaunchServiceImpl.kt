/*
 * Watches a prompt submission state and launches each submitted request, either as a new thread or
 * into an existing session, then reports the outcome back to that state. observe starts one
 * collector on the service scope that handles snapshots one at a time. For each snapshot it saves
 * the agent options, calls the client, records history on success and then completes the state
 * with a result. New-thread launches may first create a session tool window to use as their
 * destination, and remove it if the launch fails or throws.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.takeWhile

@Service(Service.Level.PROJECT)
internal class AgentPromptLaunchServiceImpl(
  private val project: Project,
  private val cs: CoroutineScope,
  private val client: AgentPromptLaunchClient,
  private val sessionToolWindows: suspend () -> AgentSessionToolWindowService = {
    project.serviceAsync<AgentSessionToolWindowService>()
  },
) : AgentPromptLaunchService {
  @Suppress("unused")
  constructor(project: Project, cs: CoroutineScope) : this(project, cs, AgentPromptBackendLaunchClient)

  override fun observe(
    state: AgentPromptSubmissionState,
    composerScope: CoroutineScope,
    history: AgentPromptHistory,
    preferences: AgentPromptSubmissionPreferencesService,
  ) {
    // Ending the composer scope detaches the state; the returned handle is disposed in the outer
    // finally so the callback does not outlive the collector.
    val lifetime = composerScope.coroutineContext.job.invokeOnCompletion { state.detach() }
    cs.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        // Collection stops once the state is detached and no launch is running, so a launch
        // already under way still completes the state first.
        state.snapshot
          .takeWhile { !it.detached || it.launchInProgress }
          .collect { snapshot ->
            val request = snapshot.request ?: return@collect
            // A snapshot that already has a result was handled before; skipping it keeps one
            // request from launching twice.
            if (snapshot.result != null) return@collect
            supervisorScope {
              val job = launch(start = CoroutineStart.UNDISPATCHED) {
                // Starts as CANCELLED so that, if cancellation interrupts the launch, the finally
                // block still reports a cancellation.
                var result = AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
                try {
                  // Persist the options that produced this prompt, even if the backend rejects the launch; the
                  // controls should preserve what the user had selected.
                  val initialMessage = when (request) {
                    is AgentPromptSubmittedRequest.NewThread -> request.request.initialMessageRequest
                    is AgentPromptSubmittedRequest.ExistingThread -> request.request.initialMessageRequest
                  }
                  val agentId = request.historyEntry.agentId
                  if (agentId != null) {
                    withContext(Dispatchers.UI) {
                      preferences.updateAgentOptions(agentId, initialMessage)
                    }
                  }

                  result = when (request) {
                    is AgentPromptSubmittedRequest.NewThread -> launchNewThread(request = request)
                    is AgentPromptSubmittedRequest.ExistingThread -> {
                      client.promptExistingSession(request.request)
                    }
                  }
                  if (result.launched) {
                    history.record(request.historyEntry)
                  }
                }
                catch (e: Throwable) {
                  // Cancellation and other control-flow exceptions propagate, after finally has
                  // run; only other errors are logged.
                  rethrowControlFlowException(e)
                  logger<AgentPromptLaunchServiceImpl>().warn("Cannot launch the submitted prompt", e)
                  // If the launch succeeded but a later step such as history recording threw, the
                  // successful result is kept instead of INTERNAL_ERROR.
                  if (!result.launched) {
                    result = AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
                  }
                }
                finally {
                  // Runs on success, failure and cancellation, so each handled request is
                  // completed exactly once.
                  state.complete(request, result)
                }
              }
              // Collection is sequential: the launch finishes before the next snapshot is handled.
              job.join()
            }
          }
      }
      finally {
        lifetime.dispose()
      }
    }
  }

  private suspend fun launchNewThread(request: AgentPromptSubmittedRequest.NewThread): AgentPromptLaunchResult {
    // Without a tool window title, the request is launched unchanged with its own destination.
    val title = request.sessionToolWindowTitle ?: return launchNewThread(request, request.request)
    val toolWindows = sessionToolWindows()
    val windowId = toolWindows.createToolWindow(title)
    val destination = AgentSessionViewDestination.ToolWindow(project.projectId(), windowId)
    val result: AgentPromptLaunchResult
    try {
      // The copied request points the new session at the window just created.
      result = launchNewThread(request, request.request.copy(destination = destination))
    }
    catch (e: Throwable) {
      // NonCancellable lets the removal suspend even when the failure is a cancellation; the
      // original exception is then rethrown.
      withContext(NonCancellable) {
        // A cancelled submission leaves no user-visible empty session tab.
        toolWindows.remove(windowId)
      }
      throw e
    }
    if (!result.launched) {
      // Failed launches must not leave an unbound session tab behind.
      toolWindows.remove(windowId)
    }
    return result
  }

  private suspend fun launchNewThread(
    request: AgentPromptSubmittedRequest.NewThread,
    launchRequest: AgentPromptLaunchRequest,
  ): AgentPromptLaunchResult {
    // A non-null result from the workspace contribution is returned as is; otherwise the request
    // goes straight to the client.
    request.workspaceContribution?.launch(launchRequest, client::launch)?.let { return it }
    return client.launch(launchRequest)
  }
}
