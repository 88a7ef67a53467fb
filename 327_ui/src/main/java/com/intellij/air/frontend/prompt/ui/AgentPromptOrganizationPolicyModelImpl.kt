/*
 * Maps a governance snapshot to the prompt's organization policy. An identity that needs a JCP
 * workspace yields WorkspaceRequired with its organization id. For every other identity, only a
 * non-retryable registry failure yields Unavailable with its message, and all other registry
 * states leave the prompt Open.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceValue

internal fun AirAiGovernanceSnapshot.organizationPolicy(): AgentPromptOrganizationPolicy =
  when (val owner = identity) {
    is AirAiGovernanceIdentity.JcpWorkspaceRequired -> AgentPromptOrganizationPolicy.WorkspaceRequired(owner.organizationId)
    AirAiGovernanceIdentity.Unmanaged,
    is AirAiGovernanceIdentity.Jcp,
    is AirAiGovernanceIdentity.IdeServices,
      -> when (val policy = registry) {
        is AirAiGovernanceValue.Failure -> {
          if (policy.retryable) {
            // A retryable failure keeps the prompt open.
            AgentPromptOrganizationPolicy.Open
          }
          else {
            AgentPromptOrganizationPolicy.Unavailable(policy.message)
          }
        }
        AirAiGovernanceValue.NotApplicable,
        AirAiGovernanceValue.NotConfigured,
        AirAiGovernanceValue.Loading,
        AirAiGovernanceValue.WorkspaceRequired,
        is AirAiGovernanceValue.Ready,
          -> AgentPromptOrganizationPolicy.Open
      }
  }
