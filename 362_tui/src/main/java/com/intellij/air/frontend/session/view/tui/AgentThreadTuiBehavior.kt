/*
 * Defines the per-agent hooks a terminal thread view consults: whether a pending tab may be
 * refreshed by retry and after what delay, whether the terminal title carries a thread id to
 * rebind to, whether pasted text is bracketed, and how the initial message send is gated, checked
 * and judged afterwards. Every method has a default, so an implementation overrides only what its
 * agent needs. pendingThreadRefreshRetryDelayMs builds on supportsPendingThreadRefreshRetry, and
 * matchesExpectedTerminalTitleThreadId builds on extractTerminalTitleThreadRebindSignal, so
 * overriding the base method also changes the derived one.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadRebindPolicy
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadTuiBehavior {
    /**
     * Controls whether a pending tab may be refreshed by retry. By default only pending threads that are not sub-agents qualify.
     */
    fun supportsPendingThreadRefreshRetry(file: AgentThreadTuiBehaviorFile): Boolean {
        return file.isPendingThread && file.subAgentId == null
    }

    /**
     * Returns null when the file does not qualify for retry or has no recorded first input time.
     * Otherwise it hands the first input time, current time and interval to
     * AgentThreadRebindPolicy for the delay.
     */
    fun pendingThreadRefreshRetryDelayMs(
        file: AgentThreadTuiBehaviorFile,
        currentTimeMs: Long,
        retryIntervalMs: Long,
    ): Long? {
        if (!supportsPendingThreadRefreshRetry(file)) {
            return null
        }

        return file.pendingFirstInputAtMs?.let { firstInputAtMs ->
            AgentThreadRebindPolicy.pendingThreadRefreshRetryDelayMs(
                firstInputAtMs,
                currentTimeMs,
                retryIntervalMs,
            )
        }
    }

    /**
     * Off by default, matching extractTerminalTitleThreadRebindSignal, which yields no signal
     * unless overridden.
     */
    fun supportsTerminalTitleThreadRebind(): Boolean = false

    fun extractTerminalTitleThreadRebindSignal(applicationTitle: String?): AgentThreadViewTerminalTitleThreadRebindSignal? = null

    fun matchesExpectedTerminalTitleThreadId(applicationTitle: String?, expectedThreadId: String): Boolean {
        // Compares ignoring case. A null title or no extracted signal gives null, which fails the
        // == true check, so the result is false.
        return extractTerminalTitleThreadRebindSignal(applicationTitle)?.threadId?.equals(expectedThreadId, ignoreCase = true) == true
    }

    /**
     * Whether [text] is delivered to the terminal in bracketed paste mode.
     */
    fun shouldUseBracketedPasteMode(text: String): Boolean {
        return true
    }

    /**
     * Hook run before the initial message is sent; the default proceeds.
     */
    suspend fun beforeInitialMessageSend(
        file: AgentThreadTuiBehaviorFile,
        tab: AgentThreadTuiBehaviorTerminalTab,
        dispatch: AgentThreadTuiInitialMessageDispatchContext,
        retryAttempt: Int,
    ): AgentThreadViewInitialMessageRetryDecision {
        return AgentThreadViewInitialMessageRetryDecision.PROCEED
    }

    /**
     * Default false: the dispatch is not treated as already done.
     */
    suspend fun isInitialMessageDispatchAlreadySatisfied(
        tab: AgentThreadTuiBehaviorTerminalTab,
        dispatch: AgentThreadTuiInitialMessageDispatchContext,
    ): Boolean {
        return false
    }

    /**
     * Default false, and afterInitialMessageSendObservation defaults to PROCEED whatever the
     * observation holds.
     */
    fun requiresPostSendObservation(dispatch: AgentThreadTuiInitialMessageDispatchContext): Boolean {
        return false
    }

    fun afterInitialMessageSendObservation(
        file: AgentThreadTuiBehaviorFile,
        dispatch: AgentThreadTuiInitialMessageDispatchContext,
        observation: AgentThreadTuiInitialMessageSendObservation,
        retryAttempt: Int,
    ): AgentThreadViewInitialMessageRetryDecision {
        return AgentThreadViewInitialMessageRetryDecision.PROCEED
    }
}
