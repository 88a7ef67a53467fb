/*
 * Full-refresh commands for the session loop: AwaitQuiescent carries a CompletableDeferred barrier
 * for a waiter, while Drain is a stateless singleton.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionLoopCommand
import kotlinx.coroutines.CompletableDeferred

private sealed interface FullRefreshCommand : SessionLoopCommand {
    class AwaitQuiescent(
        @JvmField val barrier: CompletableDeferred<Unit>,
    ) : FullRefreshCommand

    data object Drain : FullRefreshCommand
}
