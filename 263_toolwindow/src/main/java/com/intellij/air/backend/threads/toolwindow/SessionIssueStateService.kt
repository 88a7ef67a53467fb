package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.flow.StateFlow

/**
 * Requests are keyed by token, so each caller releases only its own URLs.
 */
internal interface SessionIssueStateService {
  /**
   * Every issue status known for the project.
   */
  val states: StateFlow<SessionIssueStates>

  /** Asks for the states of [urls] on behalf of [token]. */
  fun request(token: String, urls: List<String>)

  /** Drops the request held by [token]. */
  fun release(token: String)
}
