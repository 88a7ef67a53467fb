/*
 * Drives a client session's connection. observeConnectionInfo moves to the IO dispatcher and
 * collects a StateFlow of endpoints, and connect runs for each endpoint under a fresh lifetime
 * from a SequentialLifetimes chain, so a newer endpoint cancels the running attempt. connect
 * obtains a wire, checks its state, installs it into the session connection and suspends until
 * that connection leaves state U. onWireStateChanged handles wire state values separately: it
 * throws on D, reports failures for k and y, and emits into a replayed shared flow. Log text comes
 * from a string table the companion object decodes and caches.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.P.D
import com.intellij.platform.split.connection.P.E
import com.intellij.platform.split.connection.P.F
import com.intellij.platform.split.connection.P.U
import com.intellij.platform.split.connection.P.c
import com.intellij.platform.split.connection.P.P.B
import com.intellij.platform.split.connection.P.P.T
import com.intellij.platform.split.connection.P.Y.Q.X
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionFailure
import com.jetbrains.thinclient.connection.errors.RetryableError
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Connects a client session over the split-mode wire and reacts to changes of its wire state.
 */
internal class ConnectionManager(val session: ClientSession) {

    // The receiver is not used: messages always go to the class logger.
    private fun Logger.logInfo(message: String, cause: Throwable? = null) {
        // Prefixes each message with the client name between two decoded fragments and passes any
        // cause on to the logger.
        logger.info(decrypt(1, 0x0984) + clientName + decrypt(2, 0x2D3C) + message, cause)
    }

    /**
     * Each next() call ends the lifetime handed out before it, and every lifetime is a child of
     * the session lifetime, so ending the session ends them all.
     */
    private val lifetimes = SequentialLifetimes(session.lifetime)
    private val connectionState: c = session.connection

    private val clientName: String = session.connection.m()
    private val clientId: ClientId = session.connection.m()
    private val sessionType: String = session.connectionDescriptor.K()

    /**
     * Collecting a StateFlow never completes, so this returns only by cancellation or by an
     * exception thrown from connect; awaitCancellation supplies the Nothing return type.
     */
    suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionEndpoint>): Nothing =
        withContext(Dispatchers.IO) {
            runWithConnectionScope(connectionInfoFlow)
            awaitCancellation()
        }

    /**
     * Replay of one with DROP_OLDEST means tryEmit always succeeds and a new collector sees only
     * the most recent event.
     */
    private val wireEvents = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * U returns before anything is emitted, D throws a ConnectionFailure built from the state, E
     * only emits, and k or y log, report a failed connection with the current direct and UI-thread
     * pings, then emit.
     */
    fun onWireStateChanged(wireState: F) {
        logger.info(decrypt(14, 0x9932) + wireState)

        when (wireState) {
            U -> {
                return
            }

            is D -> {
                throw ConnectionFailure(wireState.m())
            }

            E -> {}

            is com.intellij.platform.split.connection.P.k, com.intellij.platform.split.connection.P.y -> {
                logger.logInfo(decrypt(15, 0x7211) + wireState + decrypt(16, 0x8B41))

                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
                    sessionType,
                    session.pingTracker.pingDirect.value.toInt(),
                    session.pingTracker.pingUiThread.value.toInt()
                )
            }
        }

        // Only E, k and y get here, because U has returned and D has thrown.
        wireEvents.tryEmit(Unit)
    }

    /**
     * Binds a handler to the transport lifetime, feeds it the candidates from ConnectionStarter
     * and waits for a wire. The wire's state decides the outcome: B and null end the attempt with
     * RetryableError, so the caller can try again, while T logs and continues.
     */
    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionEndpoint) {
        val connectionHandler = X(transportLifetime)

        val startRequest = ConnectionStarter.connect(transportLifetime, connectionSettings, null)
        val candidates = startRequest.m()

        connectionHandler.m(candidates)
        logger.logInfo(decrypt(3, 0x87E3))

        val wire = connectionHandler.m(transportLifetime)

        logger.info(decrypt(4, 0xC106) + clientName + decrypt(5, 0x0BE4) + wire.name)

        val wireState = com.intellij.platform.split.connection.P.P.y.m(
            clientId,
            ClientSessionHolder.getSession().connectionContext,
            wire
        )
        when (wireState) {
            is B -> {
                throw RetryableError(connectionState.name + decrypt(6, 0x816B))
            }

            is T -> {
                logger.info(connectionState.m() + decrypt(7, 0xF497) + clientId.value)
            }

            null -> {
                // Before throwing on a null state, calls o() on the wire's m().
                wire.m().o()
                throw RetryableError(connectionState.name + decrypt(8, 0x7967))
            }
        }

        logger.logInfo(decrypt(9, 0x7034) + wire.name)
        // Reached only after the state check passed, so a wire rejected above is never installed.
        connectionState.m(wire)
        logger.logInfo(decrypt(10, 0x644D))

        // Suspend until the wire leaves the idle state.
        connectionState.m().nextValue { it != U }

        // Runs once the connection has left U.
        connectionState.P()
    }

    /**
     * collectLatest cancels a running connect when a newer endpoint arrives. connectedBefore
     * becomes true only after a connect returns, so a cancelled or failed attempt leaves it
     * unchanged. Only later successful connects are reported as reconnections.
     */
    private suspend fun runWithConnectionScope(connectionInfoFlow: StateFlow<ConnectionEndpoint>) {
        coroutineScope {
            var connectedBefore = false
            connectionInfoFlow.collectLatest { connectionSettings ->
                val reconnection = connectedBefore
                // The mark is taken before connect. A second connect that returns after 1.5 s
                // therefore reports 1500 ms.
                val start = TimeSource.Monotonic.markNow()
                connect(lifetimes.next(), connectionSettings)
                connectedBefore = true
                if (reconnection) {
                    logReconnectionSucceeded(start.elapsedNow())
                }
            }
        }
    }

    /**
     * inWholeMilliseconds truncates toward zero, so 1999.9 ms is reported as 1999. The pings are
     * converted with toInt before reporting.
     */
    private fun logReconnectionSucceeded(reconnectionDuration: Duration) {
        val pingTracker = session.pingTracker
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            session.connectionDescriptor.P(),
            true,
            sessionType,
            pingTracker.pingDirect.value.toInt(),
            pingTracker.pingUiThread.value.toInt(),
            reconnectionDuration.inWholeMilliseconds,
            com.intellij.platform.split.connection.m.E.m(session.connectionDescriptor),
            getRemDevLinkFlowType(),
        )
    }

    companion object {
        private const val STRING_COUNT = 19

        private val SEGMENT_KEYS = intArrayOf(116, 18, 7, 67, 50, 100, 32)

        private val SHIFTS = intArrayOf(
            200, 233, 117, 34, 190, 114, 237, 130, 205, 104,
            158, 192, 236, 214, 18, 191, 255, 103, 8, 209,
            90, 251, 123, 242, 49, 118, 211, 62, 55, 216,
            97, 82, 199, 61, 247, 179, 173, 152, 212, 77,
            10, 151, 186, 141, 210, 224, 229, 69, 241, 94,
            168, 139, 42, 45, 119, 227, 185, 78, 46, 219,
            218, 27, 96, 89, 231, 21, 232, 85, 91, 60,
            102, 74, 182, 26, 164, 150, 59, 9, 181, 160,
            95, 225, 171, 79, 92, 58, 217, 53, 120, 243,
            105, 154, 196, 50, 43, 125, 3, 72, 0, 207,
            165, 178, 146, 84, 17, 248, 208, 16, 201, 194,
            193, 107, 23, 71, 63, 4, 235, 98, 66, 176,
            88, 220, 187, 136, 195, 109, 67, 22, 1, 2,
            36, 246, 31, 54, 149, 75, 29, 198, 57, 249,
            52, 132, 131, 188, 122, 161, 108, 140, 86, 68,
            177, 32, 13, 40, 197, 166, 206, 33, 113, 134,
            38, 19, 238, 20, 230, 215, 44, 25, 222, 159,
            144, 41, 162, 101, 223, 254, 167, 163, 244, 15,
            70, 204, 169, 93, 142, 121, 153, 24, 228, 80,
            157, 124, 30, 175, 252, 99, 64, 147, 73, 28,
            39, 5, 100, 65, 48, 112, 184, 213, 126, 129,
            47, 172, 7, 143, 180, 148, 174, 221, 240, 87,
            234, 35, 203, 156, 116, 83, 110, 106, 239, 11,
            51, 127, 183, 133, 56, 145, 81, 245, 137, 202,
            170, 155, 250, 12, 128, 111, 135, 138, 253, 37,
            226, 115, 6, 189, 76, 14,
        )

        /**
         * Filled once, when the companion is initialised. The first call fills slots from index 0
         * and returns the next free index, and the second call continues from that index.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(STRING_COUNT).also { table ->
            val count = unpackStrings("", 10, 59, table, 0)
            unpackStrings("", 5, 123, table, count)
        }

        /**
         * One cache slot per table entry, set by decrypt on first use.
         */
        private val decryptedStrings = arrayOfNulls<String>(STRING_COUNT)

        private val logger = Logger.getInstance(Companion::class.java)

        /**
         * Splits [data] into length-prefixed segments (the first length is given), unmasks each one
         * and stores it into [table] starting at [start]. Returns the next free index.
         */
        private fun unpackStrings(data: String, firstLength: Int, base: Int, table: Array<String?>, start: Int): Int {
            // After the first segment, each segment is preceded by one char whose code is its
            // length. Each char is XORed with base xor SEGMENT_KEYS[j % 7], where j restarts at 0
            // in every segment; for example, with base 10 and j = 0 the mask is 10 xor 116 = 126.
            var count = start
            var pos = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (base xor SEGMENT_KEYS[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                pos += length
                // Stops once the segments cover data, so the last segment has no length char after
                // it.
                if (pos >= data.length) {
                    return count
                }
                length = data[pos].code
                pos++
            }
        }

        /**
         * Decodes entry [index] of the string table with the 16-bit [key] and caches the result.
         */
        private fun decrypt(index: Int, key: Int): String {
            // A cached entry is returned as is, whatever key is passed.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encrypted char picks a shift from SHIFTS. That shift is
            // subtracted, modulo 256, from the key's low byte for even positions and from its high
            // byte for odd positions. For key 0x0984 and shift 200, evenKey = 132 − 200 + 256 =
            // 188 and oddKey = 9 − 200 + 256 = 65.
            val shift = SHIFTS[chars[0].code and 0xff]
            var evenKey = (key and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((key and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each keep their own running key. After each char, that key is
            // rotated right by 3 within 8 bits and XORed with the char just decoded, so every
            // output depends on all earlier chars of the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned and stored, so later calls for this index skip decoding.
            return String(chars).intern().also { decryptedStrings[index] = it }
        }
    }
}
