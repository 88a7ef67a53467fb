/*
 * Wraps a lifecycle command with its context, journal id and owner-creation flag so the session
 * loop can queue it.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionLoopCommand

import kotlinx.coroutines.CompletableDeferred

internal data class AcpSessionCommandEnvelope(
    @JvmField val context: AcpOperationContext,
    @JvmField val command: AcpSessionLifecycleCommand,
    @JvmField val journalCommandId: Long,
    @JvmField val createsOwner: Boolean,
) : SessionLoopCommand {

    /**
     * Returns the wrapped command's deferred itself, so completing either is the same signal.
     */
    override val done: CompletableDeferred<Unit>?
        get() = command.done
}
