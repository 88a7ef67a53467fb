/*
 * Serializable outcome of launching an agent prompt, holding a launched flag, an optional error
 * and an optional thread id; the companion factories make successes carry no error and failures
 * always carry one.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class AgentPromptLaunchResult(
    @JvmField val launched: Boolean,
    @JvmField val error: AgentPromptLaunchError? = null,
    @JvmField val threadId: String? = null,
) {
    companion object {
        /**
         * Shared success value with a null thread id; call success(threadId) when an id is known.
         */
        @JvmField
        val SUCCESS: AgentPromptLaunchResult = AgentPromptLaunchResult(launched = true)

        fun success(threadId: String?): AgentPromptLaunchResult {
            return AgentPromptLaunchResult(
                launched = true,
                threadId = threadId,
            )
        }

        fun failure(error: AgentPromptLaunchError, threadId: String? = null): AgentPromptLaunchResult {
            return AgentPromptLaunchResult(
                launched = false,
                error = error,
                threadId = threadId,
            )
        }
    }
}
