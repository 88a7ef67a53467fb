/*
 * Queues accepted user prompts and detects issue links in each prompt's text on a background
 * coroutine. Any links it finds are stored in the session facts store. promptAccepted only
 * enqueues, and the loop started in init drains the queue.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.SessionIssueLinkDetectionService
import com.intellij.air.backend.session.runtime.service.AgentSourceProjectRouting
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionIssueLinkFeature
import com.intellij.air.shared.session.vcs.SessionIssueLinkDetector
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Both factories are called for every request, so the facts store and the project are looked up
 * fresh each time.
 */
internal class SessionIssueLinkDetectionServiceImpl(
  cs: CoroutineScope,
  private val facts: () -> AgentSessionFactsStore,
  private val openProject: (String) -> Project,
) : SessionIssueLinkDetectionService {
  /**
   * Production wiring maps the session's project directory to an open source project through
   * project routing.
   */
  constructor(cs: CoroutineScope) : this(cs, { AgentSessionFactsStore.getInstance() }, { projectDirectory ->
    service<AgentSourceProjectRouting>().findOpenSourceProjectForPath(projectDirectory)
  })

  // Unbounded, so accepting a prompt never blocks the caller; prompts are handled one at a time
  // in the order they were accepted.
  private val requests = Channel<Request>(capacity = Channel.UNLIMITED)

  init {
    cs.launch(Dispatchers.Default + CoroutineName("Air session issue link detection")) {
      for (request in requests) {
        try {
          record(request)
        }
        catch (e: Throwable) {
          // Cancellation and other control-flow exceptions are rethrown so they end the loop. Any
          // other failure is logged, and the next prompt is still processed.
          rethrowControlFlowException(e)
          LOG.warn("[${request.session}] cannot record the issue links of a prompt", e)
        }
      }
    }
  }

  override fun promptAccepted(session: LocalSessionIdentity, userText: String) {
    requests.trySend(Request(session, userText))
  }

  private suspend fun record(request: Request) {
    // The feature flag is checked when a request is processed, not when it is accepted.
    if (!SessionIssueLinkFeature.isEnabled()) {
      return
    }
    val detected = SessionIssueLinkDetector.detect(request.userText, openProject(request.session.projectDirectory))
    if (detected.isEmpty()) {
      return
    }
    // A refusal is only logged, never retried.
    if (!facts().addIssueLinks(request.session, detected)) {
      LOG.warn("[${request.session}] the session facts store refused the issue links of a prompt")
    }
  }

  private data class Request(val session: LocalSessionIdentity, val userText: String)
}
