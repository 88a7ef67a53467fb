package com.intellij.air.frontend.session.ui

import com.intellij.air.shared.core.AgentSessionAddress
import org.jetbrains.annotations.ApiStatus

/** Selects sessions in the Agent Session Tree by address. */
@ApiStatus.Internal
interface AgentSessionTreeSelectionService {
  /**
   * Callers must handle a null result as well as true and false.
   */
  suspend fun selectSession(address: AgentSessionAddress): Boolean?
}
