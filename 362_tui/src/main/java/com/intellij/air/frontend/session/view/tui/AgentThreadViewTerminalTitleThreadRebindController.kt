/*
 * Watches a terminal's application title and, when the provider behavior finds a thread id in it
 * that differs from the file's own thread and session ids, sends a rebind request through a
 * suspend callback. By default that callback reports through the backend. attach registers a title
 * listener and also checks the current title once. bindFromApplicationTitle claims the thread id
 * under the lock, builds the request and runs it in a lazily started job. The disposed,
 * reportingThreadId, reboundThreadId and rebindJob fields are shared under synchronized(this), so
 * at most one report runs at a time. dispose cancels that job and removes the listener.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewTerminalTitleThreadRebindRequest
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.air.thread.view.reportTerminalTitleThreadRebindThroughBackend
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.platform.project.ProjectId
import com.intellij.terminal.TerminalTitle
import com.intellij.terminal.TerminalTitleListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentThreadViewTerminalTitleThreadRebindController(
  private val file: AgentThreadViewVirtualFile,
  private val providerBehavior: AgentThreadTuiBehavior,
  private val projectId: ProjectId? = null,
  private var runtimeAuthority: AgentThreadViewLiveTerminalRuntimeAuthority,
  private val reportTerminalTitleThreadRebind: suspend (AgentThreadViewTerminalTitleThreadRebindRequest) -> Boolean =
    ::reportTerminalTitleThreadRebindThroughBackend,
) : AgentThreadViewDisposableController {
  /**
   * A non-null value means attach already ran; dispose clears it.
   */
  private var listenerDisposable: Disposable? = null
  private var rebindJob: Job? = null
  /**
   * Last thread id the callback accepted, so the same title does not report it again.
   */
  private var reboundThreadId: String? = null
  /**
   * Thread id of the report in flight; while it is non-null every new title is ignored.
   */
  private var reportingThreadId: String? = null
  private var disposed = false

  fun attach(terminalTitle: TerminalTitle, parentScope: CoroutineScope) {
    if (listenerDisposable != null) {
      return
    }
    val disposable = Disposer.newDisposable("Agent Thread View terminal title thread rebind")
    listenerDisposable = disposable
    terminalTitle.addTitleListener(object : TerminalTitleListener {
      override fun onTitleChanged(terminalTitle: TerminalTitle) {
        bindFromApplicationTitle(terminalTitle.applicationTitle, parentScope)
      }
    }, disposable)
    // The title may already be set before the listener exists, so the current value is checked
    // once here.
    bindFromApplicationTitle(terminalTitle.applicationTitle, parentScope)
  }

  @ApiStatus.Internal
  fun bindFromApplicationTitle(applicationTitle: String?, parentScope: CoroutineScope): Boolean {
    val agentId = file.agentId ?: return false
    val launchProfile = file.launchProfile
    val launchTargetId = launchProfile?.let(::agentLaunchRouteOrNull)?.targetId ?: return false
    if (file.subAgentId != null || file.projectPath.isBlank()) {
      return false
    }
    val signal = providerBehavior.extractTerminalTitleThreadRebindSignal(applicationTitle) ?: return false
    val threadId = signal.threadId
    // A title that names the thread this file already shows is not a rebind.
    if (threadId == file.threadId || threadId == file.sessionId) {
      return false
    }
    val projectPath = file.projectPath
    // Checking and claiming under one lock keeps two concurrent title changes from starting two
    // reports.
    val request = synchronized(this) {
      if (disposed ||
          reboundThreadId == threadId ||
          reportingThreadId != null) {
        return false
      }
      reportingThreadId = threadId
      AgentThreadViewTerminalTitleThreadRebindRequest(
        tabKey = AgentThreadViewSurfaceKey(file.tabKey),
        authority = runtimeAuthority.authority,
        runtimeGeneration = runtimeAuthority.runtimeGeneration,
        runtimeClaimId = runtimeAuthority.runtimeClaimId,
        projectId = projectId,
        projectPath = projectPath,
        agentId = agentId,
        targetId = launchTargetId,
        threadIdentity = file.threadIdentity,
        predecessorThreadId = threadId,
        observedThreadTitle = signal.threadTitle,
        agentAttributedOutputPreview = null,
      )
    }
    // The lazy start keeps the request unsent until the job is installed below. If dispose ran in
    // between, the job is cancelled before anything is sent.
    val job = parentScope.launch(start = CoroutineStart.LAZY) {
      val accepted = reportTerminalTitleThreadRebind(request)
      if (accepted) {
        synchronized(this@AgentThreadViewTerminalTitleThreadRebindController) {
          // An acceptance counts only if the controller is still live and this thread is still the
          // one being reported.
          if (!disposed && reportingThreadId == threadId) {
            reboundThreadId = threadId
          }
        }
      }
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Agent Thread View terminal title observation reported for agentId=$agentId path=$projectPath threadId=$threadId accepted=$accepted"
        )
      }
    }
    val installed = synchronized(this) {
      // dispose may have run since the claim and cleared reportingThreadId.
      if (disposed || reportingThreadId != threadId) {
        false
      }
      else {
        rebindJob = job
        true
      }
    }
    if (!installed) {
      job.cancel()
      return false
    }
    // This runs on success, failure or cancel. The identity check keeps a stale job from clearing
    // state that belongs to a newer one. Clearing reportingThreadId lets the next title be
    // reported.
    job.invokeOnCompletion {
      synchronized(this) {
        if (rebindJob === job) {
          rebindJob = null
          reportingThreadId = null
        }
      }
    }
    job.start()
    return true
  }

  fun updateRuntimeAuthority(runtimeAuthority: AgentThreadViewLiveTerminalRuntimeAuthority) {
    synchronized(this) {
      if (disposed) {
        return
      }
      // Only requests built after this carry the new authority; a request already in flight keeps
      // the old one.
      this.runtimeAuthority = runtimeAuthority
    }
  }

  override fun dispose() {
    val currentRebindJob: Job?
    val disposable: Disposable?
    synchronized(this) {
      if (disposed) {
        return
      }
      disposed = true
      reportingThreadId = null
      currentRebindJob = rebindJob
      disposable = listenerDisposable
      rebindJob = null
      listenerDisposable = null
    }
    currentRebindJob?.cancel()
    if (disposable != null) {
      Disposer.dispose(disposable)
    }
  }
}
