package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.ActiveTurn
import com.microsoft.agenthostprotocol.generated.BackgroundWork
import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.ChatInteractivity
import com.microsoft.agenthostprotocol.generated.ChatOrigin
import com.microsoft.agenthostprotocol.generated.ChatState
import com.microsoft.agenthostprotocol.generated.ChatSummary
import com.microsoft.agenthostprotocol.generated.ChatTurnsLoadedAction
import com.microsoft.agenthostprotocol.generated.Turn
import kotlin.math.min

// Session.transcript -> an AHP ChatState: the transcript mapped to Turns, the pending steering +
// queued-message previews from AirAhpPendingMessages, the changesets and background work, and a
// turn-bounded tail of the turns that fits the wire frame cap. terminalClaims stay absent. Older
// turns load on demand via chat/turnsLoaded, paged by the turn cursor AirAhpChatTail assigns. The
// transcript mapping itself lives in AirAhpTranscriptMapping.
class AirAhpChatMapping(
    private val frameBudgetBytes: Int = 16_711_680 - FRAME_OVERHEAD_RESERVE,
    private val tailBudgetBytes: Int = DEFAULT_TAIL_BUDGET,
    private val outputReader: AirAhpOutputReader = AirAhpOutputReader.NONE,
    private val terminalUriOf: (String) -> String = AirAhpTerminals.NO_TERMINAL,
    private val links: AirAhpFileLinks? = null,
) {
    /**
     * One transcript mapping per instance; forSession builds a new instance so another session's
     * reader, terminals and links are never shared.
     */
    private val transcript = AirAhpTranscriptMapping(outputReader, terminalUriOf, links)

    // The same budgets, mapping transcripts with one session's output reader, terminal URIs and
    // file links.
    fun forSession(
        outputReader: AirAhpOutputReader,
        terminalUriOf: (String) -> String,
        links: AirAhpFileLinks,
    ): AirAhpChatMapping =
        AirAhpChatMapping(frameBudgetBytes, tailBudgetBytes, outputReader, terminalUriOf, links)

    // The chat state to deliver, or why its turns cannot fit a frame.
    sealed interface Result {
        data class Delivered(val state: ChatState) : Result

        data class TurnTooLarge(val reason: String) : Result
    }

    // Older-turn paging for chat/turnsLoaded: the loaded action and the cursor of the turn right
    // after the page, a cursor no turn carries, or a turn that alone does not fit a frame.
    sealed interface Page {
        data class Loaded(
            val action: ChatTurnsLoadedAction,
            val above: String?,
        ) : Page

        data class UnknownCursor(val cursor: String) : Page

        data class TurnTooLarge(val reason: String) : Page
    }

    // The caller's record of the last older-turn anchor; a null cursor means nothing is left above.
    data class Held(val cursor: String?)

    // How many newest turns to deliver; null leaves the count unbounded and the whole frame budget
    // to the tail.
    data class Window(val turns: Int? = null)

    private class Source(
        val projection: SessionProjection,
        val resource: String,
        val origin: ChatOrigin?,
        val interactivity: ChatInteractivity?,
        val workerChatOf: (String) -> String,
        val asyncTasks: AirAhpAsyncTasks.Names,
        val pending: AirAhpPendingMessages.State = AirAhpPendingMessages.State.NONE,
        // A resource's own changeset catalogue: the root chat advertises its turn-bound entry; a
        // worker chat advertises none.
        val changesets: List<Changeset>? = null,
        // Lazy: the background work is only built once a chat state actually needs it.
        backgroundWorkOf: () -> List<BackgroundWork>,
    ) {
        /**
         * NONE means no locking, so a Source stays on the thread that made it. chatState runs
         * twice per emission, once for the overhead and once for the shipped state, and the work
         * is built once; summary never builds it.
         */
        val backgroundWork: List<BackgroundWork> by lazy(LazyThreadSafetyMode.NONE, backgroundWorkOf)

        companion object {
            // The root chat maps the root view of the projection, not the full projection, and
            // advertises one turn-bound changeset.
            fun root(
                projection: SessionProjection,
                resource: String,
                workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
                asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
            ): Source =
                Source(
                    AirAhpSubagentChats.rootView(projection),
                    resource,
                    origin = null, // a root session chat has no parent chat
                    interactivity = null,
                    workerChatOf,
                    asyncTasks,
                    AirAhpPendingMessages.of(projection),
                    changesets = listOf(AirAhpTurnChangesets.catalogueEntry(resource)),
                    backgroundWorkOf = {
                        AirAhpAsyncTasks.backgroundWorkOfRootChat(projection, resource, workerChatOf, asyncTasks)
                    },
                )

            // A worker chat keeps the default pending state (NONE) and null changesets, and is
            // always read-only.
            fun worker(
                worker: AirAhpSubagentChats.WorkerChat,
                workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
                asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
            ): Source =
                Source(
                    worker.view,
                    worker.uri,
                    worker.origin,
                    interactivity = ChatInteractivity.READ_ONLY,
                    workerChatOf,
                    asyncTasks,
                    // A worker's background work comes from its own runs.
                    backgroundWorkOf = { AirAhpAsyncTasks.backgroundWorkOfWorkerChat(worker.runs, worker.uri, asyncTasks) },
                )
        }
    }

    // A root session chat without async task names.
    fun of(
        projection: SessionProjection,
        resource: String,
        window: Window = Window(),
        workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
    ): Result = of(projection, resource, window, workerChatOf, AirAhpAsyncTasks.Names.NONE)

    /**
     * The explicit-argument root overload; the shorter one passes Names.NONE into it.
     */
    fun of(
        projection: SessionProjection,
        resource: String,
        window: Window,
        workerChatOf: (String) -> String,
        asyncTasks: AirAhpAsyncTasks.Names,
    ): Result = of(Source.root(projection, resource, workerChatOf, asyncTasks), window)

    fun of(
        worker: AirAhpSubagentChats.WorkerChat,
        workerChatOf: (String) -> String,
    ): Result =
        of(worker, Window(), workerChatOf, AirAhpAsyncTasks.Names.NONE)

    fun of(
        worker: AirAhpSubagentChats.WorkerChat,
        window: Window,
        workerChatOf: (String) -> String,
    ): Result =
        of(worker, window, workerChatOf, AirAhpAsyncTasks.Names.NONE)

    fun of(
        worker: AirAhpSubagentChats.WorkerChat,
        window: Window,
        workerChatOf: (String) -> String,
        asyncTasks: AirAhpAsyncTasks.Names,
    ): Result =
        of(Source.worker(worker, workerChatOf, asyncTasks), window)

    private fun of(
        source: Source,
        window: Window,
    ): Result {
        val resource = source.resource
        val mapped = mappedTurns(source)
        // The caller's window decides how many turns ship, while olderTurns always recomputes with
        // an unbounded Window().
        val (tail, overhead) = tailOf(source, mapped, window)
        // The envelope is checked first. When it alone overflows, no tail can help, whatever the
        // turns hold.
        if (overhead > frameBudgetBytes) {
            // The fields outside the turns, the active turn among them, alone overflow a frame.
            val oversized = Result.TurnTooLarge("the active turn of $resource does not fit the 16711680 byte frame cap")
            return oversized
        }
        // The cursor cannot name the one oversized turn AirAhpChatTail keeps.
        if (tail.singleTurnTooLarge && mapped.turns.isNotEmpty()) {
            return Result.TurnTooLarge("the newest turn of $resource does not fit the 16711680 byte frame cap")
        }
        // The shipped state takes the tail's own nextCursor, which is never longer than the cursor
        // the overhead was measured with.
        val state = chatState(source, tail.turns, tail.nextCursor, mapped.activeTurn)
        // Log outputs fill the shipped turns within what is left of this frame.
        return Result.Delivered(withOutputs(source, state))
    }

    // The log occurrences fill their tools' outputs in the shipped turns, the active turn
    // included, within what is left of the frame after the state serializes.
    private fun withOutputs(
        source: Source,
        state: ChatState,
    ): ChatState {
        // Occurrences come from the whole transcript, but they only land in the turns this frame
        // ships.
        val logOutputs = transcript.logOutputsOf(source.projection.transcript)
        // With no log occurrence there is nothing to fill, and no frame to measure.
        if (logOutputs.isEmpty()) return state
        // The state is measured before any output is filled, so outputs only spend what remains of
        // the frame and cannot push a state that already fit over the cap.
        val frame =
            AirAhpChatTail.serializedSize(AirAhpWire.JSON.encodeToJsonElement(ChatState.serializer(), state))
        val budget = outputBudget(frameBudgetBytes, tailBudgetBytes, frame)
        // Kotlin evaluates named arguments in the order written, so activeTurn is listed before
        // turns to spend the shared budget first; swapping the two lets the older turns drain it
        // ahead of the live turn.
        return state.copy(
            // The active turn fills first from the shared budget, then the newest turns.
            activeTurn =
                state.activeTurn?.let { active ->
                    active.copy(
                        responseParts =
                            transcript.withOutputs(active.responseParts, logOutputs, budget),
                    )
                },
            turns = withOutputs(state.turns, logOutputs, budget),
        )
    }

    // Backward so the newest turns fill first, newest-last ordering preserved in the result. Each
    // turn spends what it takes from the shared budget, so older turns get only the remainder.
    private fun withOutputs(
        turns: List<Turn>,
        logOutputs: Map<String, AirAhpTranscriptMapping.ToolCall>,
        budget: AirAhpTranscriptMapping.OutputBudget,
    ): List<Turn> {
        // The copy keeps every index aligned with turns while entries are replaced from the back.
        val result = turns.toMutableList()
        for (index in turns.indices.reversed()) {
            val turn = turns[index]
            val widened = transcript.withOutputs(turn.responseParts, logOutputs, budget)
            result[index] = turn.copy(responseParts = widened)
        }
        return result
    }

    fun olderTurns(
        projection: SessionProjection,
        resource: String,
        cursor: String?,
        workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
        held: Held? = null,
        asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    ): Page = olderTurns(Source.root(projection, resource, workerChatOf, asyncTasks), cursor, held)

    // Paging for a worker chat, mapped from the worker's own view.
    fun olderTurns(
        worker: AirAhpSubagentChats.WorkerChat,
        cursor: String?,
        workerChatOf: (String) -> String,
        held: Held? = null,
        asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    ): Page = olderTurns(Source.worker(worker, workerChatOf, asyncTasks), cursor, held)

    // The page ends right before the turn the cursor names. With no cursor it ends at the held
    // cursor while that turn still exists, at nothing when held says nothing is left, and right
    // before the current tail otherwise.
    private fun olderTurns(
        source: Source,
        cursor: String?,
        held: Held?,
    ): Page {
        val resource = source.resource
        val mapped = mappedTurns(source)
        val turns = mapped.turns
        val before =
            if (cursor == null) {
                // A held record with a null cursor means the client already reached the top, so
                // the page is empty rather than recomputed from the tail.
                if (held != null && held.cursor == null) {
                    0
                } else {
                    // A held cursor whose turn is gone, or no held record, falls back to the start
                    // of the tail an unbounded Window() would ship. For example, 10 turns with a
                    // 3-turn tail give before = 7, paging turns 0..6.
                    held?.cursor?.let { turnsLoadedIndexOf(turns, it) } ?: (turns.size - tailOf(source, mapped, Window()).first.turns.size)
                }
            } else {
                // A cursor no current turn carries is reported back rather than paged from a
                // guessed position. When several turns carry the same cursor, the first one wins.
                turnsLoadedIndexOf(turns, cursor)
                    ?: return Page.UnknownCursor(cursor)
            }
        // The bound is exclusive, so the turn at before (the cursor's turn or the first tail turn)
        // never repeats in the page.
        val older = turns.subList(0, before)
        // This is null when nothing lies above, which keeps the measured envelope cursorless to
        // match.
        val firstCursor = older.firstOrNull()?.let(AirAhpChatTail::cursorOf)
        // The action's envelope without turns, measured with the cursor it may carry.
        val envelope =
            AirAhpChatTail.serializedSize(
                AirAhpWire.JSON.encodeToJsonElement(
                    ChatTurnsLoadedAction.serializer(),
                    turnsLoaded(emptyList(), firstCursor),
                ),
            )
        // The page uses the same budget rule as a bounded tail: the tail budget, capped by what
        // the envelope leaves of the frame.
        val page =
            AirAhpChatTail.of(
                older,
                Math.min(tailBudgetBytes, frameBudgetBytes - envelope),
                frameCap = frameBudgetBytes - envelope,
            )
        // An empty older range yields an empty Loaded page rather than an error.
        if (page.singleTurnTooLarge && older.isNotEmpty()) {
            return Page.TurnTooLarge("the next older turn of $resource does not fit the 16711680 byte frame cap")
        }
        val loaded = turnsLoaded(page.turns, page.nextCursor)
        // Log outputs fill the page's turns within what is left of the frame after the action
        // serializes.
        val logOutputs = transcript.logOutputsOf(source.projection.transcript)
        // The action is sized with its final turns and cursor before outputs fill it, and that
        // size sets the fill budget.
        val pageSize =
            AirAhpChatTail.serializedSize(
                AirAhpWire.JSON.encodeToJsonElement(ChatTurnsLoadedAction.serializer(), loaded),
            )
        val budget = outputBudget(frameBudgetBytes, tailBudgetBytes, pageSize)
        val filled =
            if (logOutputs.isEmpty()) {
                loaded
            } else {
                loaded.copy(turns = withOutputs(loaded.turns, logOutputs, budget))
            }
        // This is null when before equals the turn count, that is, when nothing sits between the
        // page and the end of the turns.
        val above = turns.getOrNull(before)?.let(AirAhpChatTail::cursorOf)
        return Page.Loaded(filled, above)
    }

    // Maps the source's transcript to AHP turns and the active turn.
    private fun mappedTurns(source: Source): AirAhpTranscriptMapping.Chat =
        transcript.of(
            source.projection.transcript,
            isActive = !latestChatTurnEnded(source.projection),
            turnEndState = AirAhpSessionStatus.turnEndOf(source.projection.thread.status),
            source.projection.workingGroups,
            source.projection.recoveredSessionFailureRevisions,
            source.asyncTasks,
            transcript.growingMessageIdOf(source.projection),
            source.workerChatOf,
        )

    // The tail for the shipped frame, and the frame's overhead: the chat state with no turns and
    // the longest turn cursor any tail could carry.
    private fun tailOf(
        source: Source,
        mapped: AirAhpTranscriptMapping.Chat,
        window: Window,
    ): Pair<AirAhpChatTail.Result, Int> {
        // Measuring the empty state with the longest cursor makes overhead an upper bound for
        // whichever nextCursor the tail ends up carrying. This is null when there are no turns.
        val longestCursor = mapped.turns.map(AirAhpChatTail::cursorOf).maxByOrNull { it.length }
        val overhead =
            AirAhpChatTail.serializedSize(
                AirAhpWire.JSON.encodeToJsonElement(ChatState.serializer(), chatState(source, emptyList(), longestCursor, mapped.activeTurn)),
            )
        // Only a bounded window is held to the tail budget. An unbounded one may spend all of the
        // frame left after overhead, and frameCap is that same remainder either way.
        val budget = if (window.turns == null) frameBudgetBytes - overhead else minOf(tailBudgetBytes, frameBudgetBytes - overhead)
        return AirAhpChatTail.of(
            mapped.turns,
            budget,
            frameCap = frameBudgetBytes - overhead,
            maxTurns = window.turns ?: Int.MAX_VALUE,
        ) to overhead
    }

    /**
     * This same builder also sizes the turnless envelope, so a field added here is counted by that
     * measurement too.
     */
    private fun turnsLoaded(
        turns: List<Turn>,
        nextCursor: String?,
    ): ChatTurnsLoadedAction =
        ChatTurnsLoadedAction(type = ActionType.CHAT_TURNS_LOADED, turns = turns, nextCursor = nextCursor)

    fun summary(
        projection: SessionProjection,
        resource: String,
    ): ChatSummary = summary(Source.root(projection, resource))

    fun summary(worker: AirAhpSubagentChats.WorkerChat): ChatSummary = summary(Source.worker(worker))

    /**
     * A summary carries no turns, and its status is taken without an active turn.
     */
    private fun summary(source: Source): ChatSummary =
        ChatSummary(
            resource = source.resource,
            title = source.projection.thread.title,
            status = AirAhpSessionStatus.chatStatus(source.projection),
            summary = source.projection.thread.summary,
            modifiedAt = modifiedAtOf(source.projection),
            origin = source.origin,
            interactivity = source.interactivity,
        )

    // One ChatState shape for every emission -- paged turns, the live turn, or none at all
    // (tail empty) -- so the envelope the frame cap budgets for is the envelope any frame ships.
    private fun chatState(
        source: Source,
        turns: List<Turn>,
        turnsNextCursor: String?,
        activeTurn: ActiveTurn?,
    ): ChatState =
        ChatState(
            resource = source.resource,
            title = source.projection.thread.title,
            status = AirAhpSessionStatus.chatStatus(source.projection, activeTurn),
            summary = source.projection.thread.summary,
            modifiedAt = modifiedAtOf(source.projection),
            origin = source.origin,
            interactivity = source.interactivity,
            terminalClaims = null,
            steeringMessage = source.pending.steeringMessage,
            queuedMessages = source.pending.queuedMessages,
            changesets = source.changesets,
            backgroundWork = source.backgroundWork,
            turns = turns,
            turnsNextCursor = turnsNextCursor,
            activeTurn = activeTurn,
        )

    // Index of the turn the cursor names, or null when no turn carries it.
    private fun turnsLoadedIndexOf(
        turns: List<Turn>,
        cursor: String,
    ): Int? = turns.indexOfFirst { turn -> AirAhpChatTail.cursorOf(turn) == cursor }.takeIf { it >= 0 }

    /**
     * With the defaults, frameBudgetBytes is 16711680 - 65536 = 16646144 and the tail budget is
     * 65536. outputBudget then gives min(65536, 16646144 - 16600000) = 46144 for a 16600000-byte
     * frame, and 0 once measured bytes pass the frame budget.
     */
    companion object {
        // Room kept under the 16711680-byte frame cap for the frame's envelope.
        const val FRAME_OVERHEAD_RESERVE = 64 * 1024

        // The serialized budget of the recent-turn tail; every older turn loads on demand via
        // chat/turnsLoaded.
        const val DEFAULT_TAIL_BUDGET = 64 * 1024

        // The budget the output fill may spend: at most the tail budget and what is left of the
        // frame after measuredBytes, never below zero.
        fun outputBudget(
            frameBudgetBytes: Int,
            tailBudgetBytes: Int,
            measuredBytes: Int,
        ): AirAhpTranscriptMapping.OutputBudget =
            AirAhpTranscriptMapping.OutputBudget(min(tailBudgetBytes, frameBudgetBytes - measuredBytes).coerceAtLeast(0))

        fun modifiedAtOf(projection: SessionProjection): String {
            // The latest turn-starting message drives the start timestamp.
            val transcript = projection.transcript
            // An empty transcript has no entry to read, so the thread's own update time stands in.
            if (transcript.isEmpty()) return AirAhpWire.isoTimestamp(projection.thread.updatedAt)
            // indexOfLast gives -1 when no turn-starting message exists; coercing to 0 starts from
            // the first entry instead.
            val start = transcript.indexOfLast { it is SessionMessage && it.startsTurn }.coerceAtLeast(0)
            val startedAt = transcript[start].updatedAt
            // While the turn works, modifiedAt stays at its start; an ended turn reports the latest
            // update from its start on.
            if (!latestChatTurnEnded(projection)) return AirAhpWire.isoTimestamp(startedAt)
            // The range from start to the end is never empty, since start is always a valid index.
            val endedAt = maxOf(startedAt, (start until transcript.size).maxOf { index -> transcript[index].updatedAt })
            return AirAhpWire.isoTimestamp(endedAt)
        }
    }
}
