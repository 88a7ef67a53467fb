/*
 * Runs agent authentication inside a frontend terminal tab for one project. handle starts at most
 * one coroutine per invitation request id in the service's scope and drops it from the map when it
 * finishes. runAuthentication opens a terminal tab running the request's command, submits the
 * initial input and then waits in awaitAuthenticationCompletion. Any error other than cancellation
 * becomes a FAILED outcome, and the outcome is wrapped in a result carrying the request, claim and
 * project identity. launchTerminal routes the working directory against the project's Eel
 * descriptor before it builds the tab on the EDT.
 */
package com.intellij.air.acp.frontend

import com.intellij.air.shared.prompt.AgentTerminalAuthenticationBackendApi
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationClaim
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationInvitation
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationOutcome
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationRequest
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationResult
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.getRemoteProjectBaseNioPath
import com.intellij.platform.project.projectIdOrNull
import com.intellij.terminal.frontend.toolwindow.TerminalToolWindowTab
import com.intellij.terminal.frontend.toolwindow.TerminalToolWindowTabsManager
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.terminal.startup.TerminalProcessType

@Service(Service.Level.PROJECT)
internal class AgentTerminalAuthenticationFrontendService(
  private val project: Project,
  private val cs: CoroutineScope,
) {
  /**
   * Maps each request id to the job handling it, so there is one live job per id.
   */
  private val requests = ConcurrentHashMap<String, Job>()

  fun handle(invitation: AgentTerminalAuthenticationInvitation) {
    // computeIfAbsent makes a repeated invitation with the same id a no-op while the first job is
    // still in the map.
    requests.computeIfAbsent(invitation.requestId) {
      cs.launch {
        handleInvitation(invitation)
      }.also { job ->
        job.invokeOnCompletion {
          // The two-argument remove deletes the entry only if it still maps to this job.
          requests.remove(invitation.requestId, job)
        }
      }
    }
  }

  suspend fun runAuthentication(
    request: AgentTerminalAuthenticationRequest,
    claim: AgentTerminalAuthenticationClaim,
    backend: AgentTerminalAuthenticationBackendApi,
  ): AgentTerminalAuthenticationResult? {
    // If awaitAuthenticationCompletion returns null, the elvis below makes the method return null
    // without building a result.
    val completion = try {
      val terminalTab = launchTerminal(request)
      val terminalView = terminalTab.view
      submitInitialInput(request = request, terminalView = terminalView)
      awaitAuthenticationCompletion(
        project = project,
        request = request,
        terminalTab = terminalTab,
        claim = claim,
        backendApi = backend,
      )
    }
    catch (exception: CancellationException) {
      // Rethrowing keeps coroutine cancellation propagating instead of reporting it as a FAILED
      // outcome.
      throw exception
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to run terminal authentication", throwable)
      // When the exception has no message, its fully qualified class name becomes the error
      // message.
      AuthenticationCompletion(
        outcome = AgentTerminalAuthenticationOutcome.FAILED,
        errorMessage = throwable.message ?: throwable.javaClass.name,
      )
    } ?: return null
    // The project id lookup is wrapped in runCatching, so a failure there yields a null projectId
    // rather than failing the result.
    return AgentTerminalAuthenticationResult(
      requestId = request.requestId,
      claimId = claim.claimId,
      projectId = runCatching { project.projectIdOrNull() }.getOrNull(),
      projectPath = request.projectPath,
      outcome = completion.outcome,
      errorMessage = completion.errorMessage,
    )
  }

  private suspend fun launchTerminal(request: AgentTerminalAuthenticationRequest): TerminalToolWindowTab {
    val eelDescriptor = project.getEelDescriptor()
    // The request's working directory is mapped against the project's Eel descriptor, and the
    // mapped path is what the tab builder receives.
    val routedWorkingDirectory = routeAgentTerminalAuthenticationWorkingDirectory(
      workingDirectory = request.workingDirectory,
      projectEelDescriptor = eelDescriptor,
    )
    LOG.info(
      "Launching ACP terminal authentication: " +
      "requestId=${request.requestId}, " +
      "workingDirectory=${request.workingDirectory}, " +
      "routedWorkingDirectory=$routedWorkingDirectory, " +
      "projectEelDescriptor=$eelDescriptor, " +
      "remoteProjectPath=${project.getRemoteProjectBaseNioPath()}"
    )
    // The tab is built on the EDT as a non-shell process. Session start waits until the UI is
    // shown, the tab stays open after the process ends, and it is not restored when the project
    // reopens.
    return withContext(Dispatchers.EDT) {
      TerminalToolWindowTabsManager.getInstance(project)
        .createTabBuilder()
        .workingDirectory(routedWorkingDirectory)
        .shellCommand(request.command)
        .envVariables(request.environment)
        .processType(TerminalProcessType.NON_SHELL)
        .tabName(request.tabName)
        .requestFocus(true)
        .deferSessionStartUntilUiShown(true)
        .closeOnProcessTermination(false)
        .restoreOnProjectReopen(false)
        .createTab()
    }
  }
}
