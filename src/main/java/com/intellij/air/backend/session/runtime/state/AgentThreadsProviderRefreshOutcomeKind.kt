/*
 * Lists the kinds of outcome a provider refresh can report.
 */
package com.intellij.air.backend.session.runtime.state

enum class AgentThreadsProviderRefreshOutcomeKind {
  LOADING,
  COMPLETE_SNAPSHOT,
  PARTIAL_SESSION_ADD_OR_UPDATE,
  TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE,
  FAILURE,
}
