package com.intellij.air.backend.session.terminal

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchError

/**
 * What the host hands back to the terminal restore: the launch specification to run, a refusal,
 * or no answer at all.
 */
internal sealed interface TerminalHostOutcome {
    /** The launch data to run. */
    data class Launch(val launchSpec: AgentThreadLaunchSpec) : TerminalHostOutcome

    /** No launch could be resolved. */
    data object Unresolved : TerminalHostOutcome

    /** The request was refused with the given error and an optional message. */
    data class Refused(val error: AgentPromptLaunchError, val message: String?) : TerminalHostOutcome
}
