/*
 * Implements AgentTurnFileTexts by sending both before- and after-turn text lookups to top-level
 * helper functions, passing them the diff loader owned by this instance.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.runtime.service.AgentTurnAfterText
import com.intellij.air.backend.session.runtime.service.AgentTurnFileText
import com.intellij.air.backend.session.runtime.service.AgentTurnFileTexts
import com.intellij.air.shared.core.identity.LocalSessionIdentity

internal class AgentTurnFileTextsImpl : AgentTurnFileTexts {
  /**
   * Created once per instance and shared by both lookups for the instance's lifetime.
   */
  private val loader = AgentSessionTurnDiffLoader()
  override suspend fun textBeforeTurn(session: LocalSessionIdentity, reportId: String, reportPath: String): AgentTurnFileText? = textBeforeTurn(loader, session, reportId, reportPath)
  override suspend fun textAfterTurn(session: LocalSessionIdentity, reportId: String, reportPath: String): AgentTurnAfterText? = textAfterTurn(loader, session, reportId, reportPath)
}
