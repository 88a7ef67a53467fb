/*
 * Publishes issue states as a state flow and accepts requests to load states for a token and a
 * list of URLs.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionIssueStatesSource {
  val issueStates: StateFlow<SessionIssueStates>

  fun requestIssueStates(token: String, urls: List<String>)
}
