package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpBundle
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.core.models.SessionBlockingInput

/**
 * Why nothing is happening on this host, as one plain sentence the phone can show.
 */
internal sealed interface AirMobileHostBlocker {
  /** One plain sentence describing the blocker. */
  val sentence: String

  /** The agent needs the user to sign in. */
  data object AgentSignInRequired : AirMobileHostBlocker {
    override val sentence: String
      get() = AirAhpBundle.message("sign.in.required")
  }

  /** The LLM proxy is unavailable; carries its reason. */
  data class AiUnavailable(val reason: String) : AirMobileHostBlocker {
    /**
     * Built from the bundle on each read rather than stored, so only the reason is kept in the
     * data.
     */
    override val sentence: String
      get() = AirMobileHostBundle.message("host.blocker.ai.unavailable", reason)
  }

  /** The project is not trusted on the desktop. */
  data class UntrustedProject(val projectName: String) : AirMobileHostBlocker {
    override val sentence: String
      get() = AirMobileHostBundle.message("host.blocker.untrusted.project", projectName)
  }

  companion object {
    /**
     * One blocker for a session, or `null` when there is none.
     *
     * A pending sign-in prompt takes precedence over the derived proxy access state.
     */
    fun ofSession(blockingInput: SessionBlockingInput, access: AirLlmProxyAccessState): AirMobileHostBlocker? =
      when {
        // Checked first, so a pending sign-in prompt wins even when the proxy is also Unavailable;
        // one or many prompt ids give the same single blocker.
        blockingInput.authenticationPromptIds.isNotEmpty() -> AgentSignInRequired
        // Only Unavailable blocks here; its message becomes the reason, and every other state
        // gives null.
        access is AirLlmProxyAccessState.Unavailable -> AiUnavailable(access.message)
        else -> null
      }
  }
}
