/*
 * Wraps a possibly null diff manifest result, exposing the loaded manifest and the message to show
 * for each result case.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto

import org.jetbrains.annotations.Nls

private class ManifestAnswer(val result: AgentSessionDiffManifestResultDto?) {
  /**
   * Non-null only for a Loaded result.
   */
  val manifest = (result as? AgentSessionDiffManifestResultDto.Loaded)?.manifest
  /**
   * Without a loaded manifest this yields the raw result instead of the items.
   */
  val shownFiles get() = manifest?.items ?: result
  fun message(): @Nls String =
    when (result) {
      is AgentSessionDiffManifestResultDto.Loaded -> AgentThreadsBundle.message("session.diff.empty")
      is AgentSessionDiffManifestResultDto.ScopeUnavailable -> AgentSessionDiffUnavailableReason.ScopeUnavailable(result.reason).message()
      // A null result is reported as a failed load.
      null -> AgentSessionDiffUnavailableReason.LoadFailed.message()
      AgentSessionDiffManifestResultDto.SessionUnavailable -> AgentSessionDiffUnavailableReason.SessionUnavailable.message()
    }
}
