/*
 * Models whether the prompt is open or blocked, either by a required workspace or by an
 * unavailable policy; opensAccounts is true for both blocked states.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface AgentPromptOrganizationPolicy {
  data object Open : AgentPromptOrganizationPolicy

  data class WorkspaceRequired(val organizationId: String) : AgentPromptOrganizationPolicy

  data class Unavailable(val message: String) : AgentPromptOrganizationPolicy

  val opensAccounts
    get() = when (this) {
      is WorkspaceRequired, is Unavailable -> true
      Open -> false
    }
}
