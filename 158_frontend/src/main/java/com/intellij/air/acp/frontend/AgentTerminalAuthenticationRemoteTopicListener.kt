/*
 * Gives the frontend side of agent terminal authentication: the backend hands over a request and a
 * claim, and this code runs the terminal tab until one of three sources completes a shared
 * CompletableDeferred. Those sources are a periodic heartbeat to the backend, a watcher for the
 * terminal ending, and an optional listener that scans the output for a marker. The first of them
 * to complete wins, and later completions are ignored. After that the tab may be closed, and every
 * helper job and listener is torn down whatever the result.
 */
package com.intellij.air.acp.frontend

import com.intellij.air.frontend.terminal.api.readRecentAgentTerminalOutputTail
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationBackendApi
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationClaim
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationControlCommand
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationHeartbeat
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationOutcome
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationRequest
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.terminal.frontend.toolwindow.TerminalToolWindowTab
import com.intellij.terminal.frontend.toolwindow.TerminalToolWindowTabsManager
import com.intellij.terminal.frontend.view.TerminalView
import com.intellij.terminal.frontend.view.TerminalViewSessionState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.terminal.TerminalTabCloseListener
import org.jetbrains.plugins.terminal.view.TerminalContentChangeEvent
import org.jetbrains.plugins.terminal.view.TerminalOutputModelListener
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Size of the rolling output buffer that is searched for the completion marker, counted in
 * characters.
 */
private const val AUTH_OUTPUT_TAIL_LIMIT = 256

/**
 * Pause between heartbeat calls; each heartbeat also renews the claim with the backend.
 */
internal val AUTH_CLAIM_HEARTBEAT = 500.milliseconds

internal val AUTH_RESULT_REPORT_TIMEOUT = 5.seconds

internal val LOG: Logger = logger<AgentTerminalAuthenticationFrontendService>()

fun routeAgentTerminalAuthenticationWorkingDirectory(
  workingDirectory: String?,
  eelDescriptor: EelDescriptor,
): String? {
  // A null or blank directory returns null without logging; only parse failures are logged as
  // errors.
  val directory = workingDirectory?.takeIf { it.isNotBlank() } ?: return null
  return try {
    // Parses the path against the descriptor's environment and returns it in its local NIO form;
    // either exception below turns into a logged null.
    EelPath.parse(directory, eelDescriptor).asNioPath().toString()
  }
  catch (e: EelPathException) {
    LOG.error("Terminal authentication working directory '$directory' is inconsistent with EEL descriptor $eelDescriptor", e)
    null
  }
  catch (e: IllegalArgumentException) {
    LOG.error("Terminal authentication working directory '$directory' cannot be routed through EEL descriptor $eelDescriptor", e)
    null
  }
}

internal suspend fun submitInitialInput(request: AgentTerminalAuthenticationRequest, view: TerminalView) {
  // Input that is empty after trimming, or absent, sends nothing and skips waiting for the
  // session.
  val input = request.initialInput?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: return
  // Suspends until the session reaches Running or Terminated; any earlier state is skipped.
  val state = view.sessionState.first {
    it == TerminalViewSessionState.Running || it == TerminalViewSessionState.Terminated
  }
  if (state != TerminalViewSessionState.Running) {
    // Throws IllegalStateException, so the caller sees the failure instead of the input being
    // lost.
    error("Authentication terminal terminated before accepting input")
  }
  withContext(Dispatchers.UI) {
    view.createSendTextBuilder()
      .shouldExecute()
      .send(input)
  }
}

internal suspend fun awaitAuthenticationCompletion(
  project: Project,
  request: AgentTerminalAuthenticationRequest,
  tab: TerminalToolWindowTab,
  claim: AgentTerminalAuthenticationClaim,
  backend: AgentTerminalAuthenticationBackendApi,
): AuthenticationCompletion? = coroutineScope {
  val view = tab.view
  // Controller whose close action closes this tab; the heartbeat handler calls it.
  val terminal = AgentTerminalAuthenticationTabController { closeAuthenticationTab(project, tab) }
  val completion = CompletableDeferred<AuthenticationCompletion?>()

  val heartbeatJob = launch {
    // The loop stops after the delay that follows any completion, including completions from the
    // marker or the termination watcher.
    while (!completion.isCompleted) {
      val heartbeat = backend.heartbeat(claim)
      when (val decision = handleAgentTerminalAuthenticationHeartbeat(heartbeat, terminal)) {
        AgentTerminalAuthenticationHeartbeatDecision.Continue -> Unit
        // Abandon completes with null; the handler has already closed the tab in that case.
        AgentTerminalAuthenticationHeartbeatDecision.Abandon -> completion.complete(null)
        is AgentTerminalAuthenticationHeartbeatDecision.Finish -> completion.complete(decision.completion)
      }
      delay(AUTH_CLAIM_HEARTBEAT)
    }
  }
  // Runs in the view's scope, not this coroutineScope, so it is not a child here and has to be
  // cancelled in finally.
  val terminationJob = view.coroutineScope.launch {
    awaitTermination(view, request, completion)
  }
  val markerDisposable = installCompletionMarkerListener(request.completionMarker, view, completion)
  try {
    val result = completion.await()
    // Only this branch closes the tab on success. CANCELLED and abandoned claims are closed by the
    // heartbeat handler, while FAILED leaves the tab open.
    if (result?.outcome == AgentTerminalAuthenticationOutcome.COMPLETED && request.closeOnSuccess) {
      terminal.close()
    }
    result
  }
  finally {
    // Cancels the heartbeat promptly, so the loop does not run another round and the enclosing
    // coroutineScope does not wait on it.
    heartbeatJob.cancelAndJoin()
    terminationJob.cancelAndJoin()
    markerDisposable?.let { disposable ->
      withContext(NonCancellable + Dispatchers.UI) {
        Disposer.dispose(disposable)
      }
    }
  }
}

internal suspend fun closeAuthenticationTab(project: Project, tab: TerminalToolWindowTab) {
  // NonCancellable keeps the close running even when the caller is cancelled.
  withContext(NonCancellable + Dispatchers.EDT) {
    TerminalTabCloseListener.executeContentOperationSilently(tab.content) {
      TerminalToolWindowTabsManager.getInstance(project).closeTab(tab)
    }
    // Hides the Terminal tool window only when closing this tab left it with no content.
    ToolWindowManager.getInstance(project).getToolWindow("Terminal")
      ?.takeIf { it.contentManager.isEmpty }
      ?.hide()
  }
}

suspend fun handleAgentTerminalAuthenticationHeartbeat(
  heartbeat: AgentTerminalAuthenticationHeartbeat,
  terminal: AgentTerminalAuthenticationTabController,
): AgentTerminalAuthenticationHeartbeatDecision {
  // A rejected heartbeat means the claim no longer holds, so the tab is closed and the wait ends
  // with null.
  if (!heartbeat.accepted) {
    terminal.close()
    return AgentTerminalAuthenticationHeartbeatDecision.Abandon
  }
  return when (heartbeat.command) {
    AgentTerminalAuthenticationControlCommand.CONTINUE ->
      AgentTerminalAuthenticationHeartbeatDecision.Continue
    // The tab is not closed here; closing on success is left to the caller's closeOnSuccess check.
    AgentTerminalAuthenticationControlCommand.CLOSE_COMPLETED ->
      AgentTerminalAuthenticationHeartbeatDecision.Finish(
        AuthenticationCompletion(AgentTerminalAuthenticationOutcome.COMPLETED),
      )
    AgentTerminalAuthenticationControlCommand.CLOSE_CANCELLED -> {
      terminal.close()
      AgentTerminalAuthenticationHeartbeatDecision.Finish(
        AuthenticationCompletion(AgentTerminalAuthenticationOutcome.CANCELLED),
      )
    }
    AgentTerminalAuthenticationControlCommand.CLOSE_FAILED ->
      AgentTerminalAuthenticationHeartbeatDecision.Finish(
        AuthenticationCompletion(AgentTerminalAuthenticationOutcome.FAILED, heartbeat.errorMessage),
      )
  }
}

private suspend fun installCompletionMarkerListener(
  marker: String?,
  view: TerminalView,
  completion: CompletableDeferred<AuthenticationCompletion?>,
): Disposable? {
  // A null or empty marker installs nothing and returns null, so completion then depends only on
  // the heartbeat and termination.
  val expected = marker?.takeIf { it.isNotEmpty() } ?: return null
  val outputTail = StringBuilder()
  val listenerDisposable = Disposer.newDisposable("terminal authentication output listener")
  val listener = object : TerminalOutputModelListener {
    override fun afterContentChanged(event: TerminalContentChangeEvent) {
      // Both output models share one buffer, so a chunk from either one can finish a marker begun
      // in the other.
      if (event.newText.isEmpty()) return
      synchronized(outputTail) {
        outputTail.append(event.newText)
        // The marker is searched for before trimming. A marker split across chunks is still found
        // while its first part is among the 256 kept characters.
        if (outputTail.contains(expected)) {
          completion.complete(AuthenticationCompletion(AgentTerminalAuthenticationOutcome.COMPLETED))
        }
        // Appending an empty string only trims the buffer to the last 256 characters.
        outputTail.appendBounded("")
      }
    }
  }
  withContext(Dispatchers.UI) {
    // Both listeners hang off one disposable, so a single dispose removes them.
    view.outputModels.regular.addListener(listenerDisposable, listener)
    view.outputModels.alternative.addListener(listenerDisposable, listener)
    // The marker may already have been printed before the listener was attached
    val existingOutput = readRecentAgentTerminalOutputTail(
      view.outputModels.regular,
      view.outputModels.alternative,
    )
    // The listener is attached before the existing tail is read, so no output is lost in between.
    // Text already appended by the listener may be appended again here, which only repeats
    // characters in the searched buffer.
    synchronized(outputTail) {
      outputTail.append(existingOutput)
      if (outputTail.contains(expected)) {
        completion.complete(AuthenticationCompletion(AgentTerminalAuthenticationOutcome.COMPLETED))
      }
      outputTail.appendBounded("")
    }
  }
  return listenerDisposable
}

// Keeps only the last AUTH_OUTPUT_TAIL_LIMIT characters
private fun StringBuilder.appendBounded(text: CharSequence) {
  append(text)
  // Example: at 300 characters, delete(0, 44) removes the oldest 44, leaving exactly 256.
  if (length > AUTH_OUTPUT_TAIL_LIMIT) {
    delete(0, length - AUTH_OUTPUT_TAIL_LIMIT)
  }
}
