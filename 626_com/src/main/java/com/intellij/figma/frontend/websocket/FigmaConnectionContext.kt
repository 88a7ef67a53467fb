package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaSession
import com.intellij.openapi.diagnostic.Logger
import io.ktor.websocket.CloseReason
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Per-WebSocket state for one connection.
 *
 * Owns:
 *  - the underlying Ktor [webSocketSession] and the [transport] built on it,
 *  - the connection's [port] and the accepted [FigmaSession], if any, and
 *  - a "malformed messages logged" counter used to limit warn-log spam.
 *
 * The session is set once via [acceptSession]; the connection is shut down via [close].
 */
class FigmaConnectionContext(
    val webSocketSession: WebSocketSession,
    val port: Int,
    val transport: FigmaSessionTransport,
) {
    /**
     * Held in an AtomicReference so that, if two callers race in acceptSession, compareAndSet lets
     * only one of them set the session.
     */
    private val _session = AtomicReference<FigmaSession?>(null)

    /** The live [FigmaSession]; null until [acceptSession] has been called. */
    val session: FigmaSession? get() = _session.get()

    private val closed = AtomicBoolean(false)
    /**
     * Never reset, so the log limit applies for the whole life of the connection, not per burst.
     */
    private val malformedMessages = AtomicInteger(0)

    /** Returns `true` for the first [MALFORMED_MESSAGES_LOGGED] calls; `false` thereafter. Used to gate warn-log spam. */
    fun shouldLogMalformedMessage(): Boolean = malformedMessages.incrementAndGet() <= MALFORMED_MESSAGES_LOGGED

    // At most one page re-read runs at a time; a request arriving while one runs makes it run
    // again afterwards. Both flags are guarded by one lock so the check and the flag flip are atomic.
    private val pageRereadLock = java.lang.Object()

    /**
     * These are plain vars because every read and write happens inside
     * synchronized(pageRereadLock).
     */
    private var pageRereadRunning = false
    private var pageRereadPending = false

    /**
     * Reserves the right to start a page re-read. Returns `true` if the caller must start one now;
     * `false` if one is already running, in which case it will re-run once the in-flight one ends.
     */
    fun requestPageReread(): Boolean = synchronized(pageRereadLock) {
        if (pageRereadRunning) {
            // A flag, not a count: any number of requests during one pass collapse into a single
            // extra pass.
            pageRereadPending = true
            false
        }
        else {
            pageRereadRunning = true
            true
        }
    }

    /**
     * Ends the current pass. Returns `true` if another re-read was requested meanwhile and the
     * page must be re-read again, `false` once the loop may stop.
     */
    fun continueOrEndPageReread(): Boolean = synchronized(pageRereadLock) {
        if (pageRereadPending) {
            // pageRereadRunning stays true, so requestPageReread keeps returning false while the
            // loop runs the extra pass.
            pageRereadPending = false
            true
        }
        else {
            pageRereadRunning = false
            false
        }
    }

    /** Clears both flags, dropping the running re-read and any queued one. */
    fun abandonPageReread() {
        synchronized(pageRereadLock) {
            pageRereadRunning = false
            pageRereadPending = false
        }
    }

    /**
     * Marks a running re-read as stale, so that the page is re-read again once it ends.
     * Has no effect if no re-read is running.
     */
    fun invalidateInFlightPageReread() {
        synchronized(pageRereadLock) {
            if (pageRereadRunning) pageRereadPending = true
        }
    }

    /** Records the live [FigmaSession]; throws if a session was already accepted. */
    fun acceptSession(session: FigmaSession) {
        check(_session.compareAndSet(null, session)) { "Session already accepted" }
    }

    /** Closes the transport and sends a WebSocket close frame with [reason] (best effort). Only the first call has an effect. */
    suspend fun close(reason: CloseReason) {
        // Checked before any work, so concurrent or repeated calls cannot close the transport
        // twice.
        if (!closed.compareAndSet(false, true)) return
        // The transport is closed first, so it is shut even if sending the close frame times out
        // or throws.
        transport.close()
        try {
            // Capped at two seconds so an unresponsive peer cannot stall close; a null result
            // means the timeout hit.
            withTimeoutOrNull(CLOSE_FRAME_TIMEOUT) {
                webSocketSession.close(reason)
            } ?: LOG.warn("Timed out sending WebSocket close frame (code=${reason.code}) within $CLOSE_FRAME_TIMEOUT")
        }
        catch (e: CancellationException) {
            // Rethrown so the caller's cancellation is not swallowed by the catch-all below.
            throw e
        }
        catch (e: Exception) {
            LOG.warn("Failed to close session", e)
        }
    }

    companion object {
        private val LOG = Logger.getInstance(FigmaConnectionContext::class.java)
        private val CLOSE_FRAME_TIMEOUT = 2.toDuration(DurationUnit.SECONDS)

        /** First N malformed messages on this connection are warn-logged. */
        private const val MALFORMED_MESSAGES_LOGGED = 5
    }
}
