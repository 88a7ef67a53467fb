/*
 * Serves the backend side of thread GUI RPCs: cancelling a prompt, stopping an async task,
 * retrying runtime restore and retrying LLM proxy access. Every entry point returns false for a
 * read-only projection or a ref without a session. Next, each one looks up the session's runtime
 * adapter and passes the request to it. Prompt cancellation and async task stops go through
 * executeRecorded with a SessionUserCommand, and the accepted lambda turns the call's Boolean into
 * whether the command counts as accepted.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import kotlin.coroutines.cancellation.CancellationException

class BackendThreadGuiApi : ThreadGuiApi {
    override suspend fun cancelPrompt(ref: ThreadGuiRef): Boolean {
        if (ref.isReadOnlyProjection()) {
            return false
        }
        val session = ref.sessionRefOrNull() ?: return false
        // The accepted lambda passes the Boolean from cancelPromptInternal straight through, so
        // the recorded outcome matches the RPC result.
        return executeRecorded(SessionUserCommand.CancelPrompt(session), accepted = { it }) {
            cancelPromptInternal(session, ref.threadId())
        }
    }

    override suspend fun stopAsyncTask(ref: ThreadGuiRef, asyncTaskId: String): Boolean {
        if (ref.isReadOnlyProjection()) {
            return false
        }
        val session = ref.sessionRefOrNull() ?: return false
        val threadId = ref.threadId()
        // The task must exist in this thread's projection and carry a stopTaskId. If not, false is
        // returned before any adapter is resolved or any command is recorded.
        val task = session.sessionLog.projection(threadId).asyncTasks[asyncTaskId] ?: return false
        if (task.stopTaskId == null) {
            return false
        }
        // The adapter is resolved outside executeRecorded, so a missing adapter returns false
        // without recording a StopAsyncTask command.
        val adapter = resolveRuntimeAdapter(session, "async task stop") ?: return false
        return executeRecorded(
            SessionUserCommand.StopAsyncTask(session, asyncTaskId),
            accepted = { sent -> sent },
        ) {
            adapter.stopAsyncTask(session, asyncTaskId)
        }
    }

    private suspend fun cancelPromptInternal(
        session: SessionRef,
        threadId: SessionId,
    ): Boolean {
        val projection = session.sessionLog.projection(threadId)
        val adapter = resolveRuntimeAdapter(session, "cancel", projection)
        // With no adapter there is nothing to cancel, so the result depends only on whether the
        // prompt turn has already finished.
        if (adapter == null) {
            return promptTurnFinished(session)
        }
        if (!adapter.handles(session)) {
            if (promptTurnFinished(session)) {
                return true
            }
            LOG.warn("[$threadId] Thread GUI RPC cannot cancel prompt: runtime adapter has no live session")
            return false
        }
        // promptTurnFinished is checked after this call, so it reflects the state once the runtime
        // has handled the cancel.
        val cancelled = adapter.cancelPrompt(session)
        // A cancel is accepted when the runtime cancelled or the prompt turn has already ended.
        val accepted = cancelSucceededOrPromptFinished(cancelled, !promptTurnFinished(session))
        if (!accepted) {
            LOG.warn("[$threadId] Thread GUI RPC cannot cancel prompt: runtime has no active prompt")
        }
        return accepted
    }

    override suspend fun retryRuntimeRestore(ref: ThreadGuiRef): Boolean {
        if (ref.isReadOnlyProjection()) {
            return false
        }
        val threadId = ref.threadId()
        val session = ref.sessionRefOrNull() ?: return false
        // This runs before the adapter lookup and reconnect check, so it happens even when the
        // retry is rejected.
        bindMcpContext(ref, session)
        val projection = session.sessionLog.projection(threadId)
        val adapter = resolveRuntimeAdapter(session, "restore retry", projection, quiet = true) ?: return false
        if (!adapter.canReconnect(session)) {
            LOG.warn(
                "[$threadId] session runtime restore retry rejected: runtime is not reconnectable",
            )
            return false
        }
        return try {
            adapter.connectOnRestore(session)
            true
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            LOG.warn(
                "[$threadId] session runtime restore retry failed: ${adapter.javaClass.name}",
                ex,
            )
            false
        }
    }

    override suspend fun retryLlmProxyAccess(ref: ThreadGuiRef): Boolean {
        if (ref.isReadOnlyProjection()) {
            return false
        }
        val session = ref.sessionRefOrNull() ?: return false
        // This projection is keyed by the session's own id, not by ref.threadId().
        val projection = session.sessionLog.projection(session.sessionId)
        val adapter = resolveRuntimeAdapter(session, "LLM proxy retry", projection, quiet = true) ?: return false
        return adapter.retryLlmProxyAccess(session)
    }
}
