/*
 * Supplies the sandbox's coverage data: the launch errors worth showing and a short label for each
 * composer state.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.prompt.ui.AgentPromptComposerState
import com.intellij.air.frontend.prompt.ui.agentPromptLaunchErrorMessage
import com.intellij.air.shared.prompt.AgentPromptLaunchError

internal object SessionSandboxCoverage {
  /**
   * Drops the two target-thread errors, then any error with no message, then keeps only the first
   * error for each distinct message, in enum order. For example, if two remaining entries give the
   * same message, only the one declared earlier is returned.
   */
  fun launchErrors(): List<AgentPromptLaunchError> {
    return AgentPromptLaunchError.entries
      .filterNot {
        it == AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND ||
          it == AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE
      }
      .filter { error ->
        agentPromptLaunchErrorMessage(error) != null
      }
      .distinctBy { error ->
        agentPromptLaunchErrorMessage(error)
      }
  }
}

/**
 * The when has no else branch yet returns a value, so a new state subtype will not compile until
 * it is given a label here.
 */
internal fun AgentPromptComposerState.coverageName(): String = when (this) {
  is AgentPromptComposerState.Ready.Available -> "available"
  is AgentPromptComposerState.Ready.Preparing -> "preparing"
  is AgentPromptComposerState.Ready.ConnectionFailed -> "connection-failed"
  is AgentPromptComposerState.LoadingAuthentication -> "loading-authentication"
  is AgentPromptComposerState.AuthenticationRequired -> "authentication-required"
  is AgentPromptComposerState.Authenticating.AgentSignIn -> "agent-sign-in"
  is AgentPromptComposerState.Authenticating.AccountSignIn -> "account-sign-in"
  is AgentPromptComposerState.Authenticating.ApplyingAccess -> "applying-access"
  is AgentPromptComposerState.Blocked -> "blocked"
  is AgentPromptComposerState.Submitting -> "submitting"
}
