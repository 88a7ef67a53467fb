/*
 * Models a prepared session's lease as one of three states: Starting, Ready with a thread
 * reference and live preferences source, or Failed with the launch error.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface PreparedSessionLease {
    data object Starting : PreparedSessionLease {
        override fun toString(): String = "Starting"
    }

    data class Ready(val ref: ThreadGuiRef, val source: LiveThreadPreferencesSource) : PreparedSessionLease
    data class Failed(val error: AgentPromptLaunchError) : PreparedSessionLease
}
