/*
 * Closes a retired terminal tab at most once and lets any number of concurrent callers await the
 * same outcome. The first caller flushes the final working directory, claims the physical close
 * with the retirement token on the close dispatcher, closes the tab, reports the closed session if
 * asked, and releases the launch owner. Later callers only await the shared deferred result.
 */
package com.intellij.air.frontend.session.view.tui

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentThreadViewRetiredTerminalRuntime(
    private val entry: AgentThreadViewLiveTerminalEntry,
    private val retirementToken: Long,
    private val recordClosed: Boolean,
    private val finalWorkingDirectoryFlush: AgentThreadViewFinalWorkingDirectoryFlush?,
    private val closedSession: AgentThreadViewClosedTerminalSession?,
    private val closedTerminalSessionHandler: (AgentThreadViewClosedTerminalSession) -> Unit,
    private val physicalCloseDispatcher: CoroutineContext,
) {
    private val closeStarted = AtomicBoolean(false)
    private val closeResult = CompletableDeferred<Boolean>()

    suspend fun close(): Boolean {
        // Only the first caller runs the close; any exception is stored in closeResult, so waiting
        // callers rethrow it instead of hanging.
        if (closeStarted.compareAndSet(false, true)) {
            try {
                val closed = withContext(NonCancellable) {
                    try {
                        finalWorkingDirectoryFlush?.flush()
                        withContext(physicalCloseDispatcher) {
                            // A false claim means another path owns the close, so the tab stays
                            // open and the result is false.
                            val shouldClose = entry.claimPhysicalClose(retirementToken)
                            if (!shouldClose) {
                                return@withContext false
                            }
                            try {
                                entry.terminalTabs.closeTab(entry.project, entry.tab)
                                true
                            } finally {
                                // Runs in finally, so the closed session is still reported when
                                // closeTab throws.
                                if (recordClosed && closedSession != null) {
                                    closedTerminalSessionHandler(closedSession)
                                }
                            }
                        }
                    } finally {
                        entry.releaseRuntimeLaunchOwner()
                    }
                }
                closeResult.complete(closed)
            } catch (cause: Throwable) {
                closeResult.completeExceptionally(cause)
            }
        }
        return withContext(NonCancellable) {
            closeResult.await()
        }
    }
}
