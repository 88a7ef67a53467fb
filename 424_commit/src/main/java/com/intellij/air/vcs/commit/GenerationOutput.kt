/*
 * Defines where a commit-message generation sends its output: progress, text updates, capture and
 * restore of prior text, failures and input requests.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.openapi.Disposable

interface GenerationOutput {
  suspend fun progress(waiting: Boolean)

  suspend fun capture(): String?

  suspend fun update(text: String, complete: Boolean = false)

  suspend fun restore()

  /**
   * The default implementation does nothing.
   */
  suspend fun needsAgent() = Unit

  suspend fun finish()

  suspend fun isMessageBlank(): Boolean

  suspend fun showFailure(failure: AgentCommitMessageFailure)

  suspend fun showInputRequest(session: AgentOneShotSession, lifetime: Disposable, cancel: () -> Unit)

  val userEdited: Boolean
}
