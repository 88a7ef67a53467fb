/*
 * Models the one prompt that can sit in place of or above the composer as a closed set of three
 * cases. Each case derives an AirPromptKey from its payload and states whether the composer is
 * hidden: security approvals and elicitations hide it, authentication keeps it visible.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel

/** One and only currently active prompt that may replace the composer. */
internal sealed interface ActiveAirPrompt {
    val key: AirPromptKey
    /** Whether this prompt should hide the composer. */
    val replacesComposer: Boolean

    data class SecurityApproval(val candidate: AirConfirmation) : ActiveAirPrompt {
        override val key = AirPromptKey.SecurityApproval(candidate.visualKey)
        override val replacesComposer = true
    }

    data class Elicitation(
        val viewModel: ElicitationViewModel,
        val subagentName: String?,
    ) : ActiveAirPrompt {
        /**
         * The key depends only on the request id, so subagentName never changes it; because key is
         * declared in the body, it is also outside the data-class equals and hashCode.
         */
        override val key: AirPromptKey = AirPromptKey.Elicitation(viewModel.requestId)
        override val replacesComposer = true
    }

    data class Authentication(val candidate: AuthenticationCandidate) : ActiveAirPrompt {
        override val key = AirPromptKey.Authentication(
            requestId = candidate.eventId,
            methods = candidate.methods.map { AuthenticationMethodKey(it.id, it.name, it.description) },
            subscriptionBlocked = candidate.subscriptionBlocked,
        )
        override val replacesComposer = false
    }
}
