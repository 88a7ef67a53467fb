/*
 * Drives the prompt turns of one cloud-backed session. sendPrompt needs an attached session and a
 * free turn slot from tryActivatePromptTurn. It writes the prompt-start fact, the user message and
 * the thread start under a lock, then runs the turn on the given scope. cancelPrompt sets a shared
 * cancellation flag and launches the cloud-side cancel. The attached session, the atomic turn
 * state and the counters are the state these calls share.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.TurnId
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionUserPromptKind
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AirCloudSessionRuntime(
    internal val threadId: SessionId,
    private val scope: CoroutineScope,
    private val backend: AirThreadBackend,
    writerForTurnLock: AcpSessionEventWriter,
    private val onAttached: (AirCloudSessionRuntime) -> Unit,
) {
    /**
     * Holds the prompt-start fact, the user message and the thread-start event together, so other
     * writes under this lock cannot fall between them.
     */
    private val ingressLock = Any()
    private val connectionGeneration = AtomicLong()
    /**
     * Incremented before each use, so the first prompt gets runtime turn 1.
     */
    private val turnIds = AtomicLong()
    private val writer = SynchronizedAcpSessionEventWriter(writerForTurnLock)

    /**
     * Read without a lock by both public methods; null means sendPrompt refuses the prompt at
     * once.
     */
    @Volatile
    internal var attached: AttachedSession? = null
    internal val userCancellationRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The turn bookkeeping is swapped as a whole immutable value, and it starts with no turns and
     * nothing pending.
     */
    private val activeTurnState = AtomicReference(
        ActiveTurnState(
            promptTurns = emptyMap(),
            turnOrder = emptyList(),
            expectedFinishedTurn = null,
            pendingRuntimeUpdate = null,
        ),
    )

    fun sendPrompt(request: SessionPromptRequest): Boolean {
        // The session is read once, so the launched turn uses this snapshot even if the field
        // changes later.
        val session = attached ?: return false
        val promptTurn = ActivePromptTurn(
            runtimeTurnId = TurnId(turnIds.incrementAndGet()),
            logicalTurnId = "user-${UUID.randomUUID()}",
        )
        if (!tryActivatePromptTurn(promptTurn, request)) {
            AirCloudRuntime.LOG.info("[$threadId] refusing a cloud prompt: a turn is already running")
            return false
        }
        // The flag is cleared only after the turn is accepted, so a refused prompt leaves an
        // earlier cancel request in place.
        userCancellationRequested.value = false
        val context = operationContext(
            generation = ConnectionGeneration(connectionGeneration.get()),
            turnId = promptTurn.runtimeTurnId,
        )
        // This cannot throw, because logicalTurnId was set to the "user-…" value just above.
        val userMessageId = checkNotNull(promptTurn.logicalTurnId)
        synchronized(ingressLock) {
            processFact(context, AcpSessionRuntimeFact.PromptStarted)
            recordUserPrompt(context, request, userMessageId)
            writer.threadStarted(context, buildJsonObject { put("messageId", userMessageId) })
        }

        // The turn runs asynchronously, so true means the prompt was accepted, not that it has
        // finished.
        scope.launch {
            runPromptTurn(session, request, promptTurn)
        }
        return true
    }

    private fun recordUserPrompt(
        context: AcpOperationContext,
        request: SessionPromptRequest,
        userMessageId: String,
    ) {
        // A prompt with no visible user message still starts a turn but writes no message event.
        if (!request.hasVisibleUserMessage) return

        writer.message(
            operationContext = context,
            eventSource = EventSource.User,
            eventEntityId = userMessageId,
            payloadProperties = buildJsonObject {
                put("messageId", userMessageId)
                put("role", "User")
                // With a null displayText, the raw text is shown.
                put("contentDelta", request.displayText ?: request.text)
                request.userPromptKind?.let { put("userPromptKind", it.name) }
                SessionPromptTranscriptCodec.run {
                    writeAttachments(request.explicitContextItems)
                    writeContextItems(request.explicitContextItems)
                    writePromptText(
                        rawText = request.text,
                        displayText = request.displayText ?: request.text,
                    )
                    writeSkills(request.skills)
                }
            },
        )
    }

    fun cancelPrompt(): Boolean {
        val session = attached
        // Returns false only when there is no session and no active turn. In every other case the
        // request is recorded.
        if (session == null && activeTurnState.get().promptTurns.isEmpty()) return false
        userCancellationRequested.value = true
        // Without a session, only the flag is set and no cloud cancel is launched.
        if (session == null) {
            return true
        }
        scope.launch {
            cancelPromptTurn(session, this@AirCloudSessionRuntime)
        }
        // This runs right away and does not wait for the launched cancel to complete.
        settleInitialPromptIfUncontested(WorkingGroupOutcome.UserStopped, session.generation)
        return true
    }

    /**
     * An immutable record of one turn, where a null logicalTurnId is the default.
     */
    data class ActivePromptTurn(
        internal val runtimeTurnId: TurnId,
        internal val logicalTurnId: String? = null,
        internal val eventProcessingStarted: Boolean = false,
    )

    /**
     * Pairs a cloud attachment with the connection generation it belongs to, and passes operations
     * and sessionId straight through.
     */
    data class AttachedSession(
        internal val attachment: CloudSessionAttachment,
        internal val generation: ConnectionGeneration,
    ) {
        internal val operations: AcpSessionOperations get() = attachment.operations

        internal val sessionId: String get() = attachment.sessionId
    }

}
