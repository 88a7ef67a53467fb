/*
 * Keeps a client session open for the latest connection settings. awaitConnectionInfo collects a
 * StateFlow of ConnectionSettings on the IO dispatcher. Each new value cancels the previous
 * attempt, takes the next sequential lifetime and calls runConnection. When runConnection returns,
 * the collector waits for a disconnect signal, which onWireStateChanged emits through a one-slot
 * replaying flow. It then marks the time, so the next settings value can report how long
 * reconnection took. Log texts come from the companion's decrypt routine, which decodes each
 * indexed entry once and caches it.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.q.M.I
import com.intellij.platform.split.connection.q.d
import com.intellij.platform.split.connection.q.q.q.D
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.WireConnectionException
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Opens the client session over a wire connection for each connection settings value
 * and reacts to the wire state changes of that connection.
 */
internal class ThinClientConnector(
    val services: ConnectionServices,
) {
    /**
     * Each next() call ends the lifetime handed out before it, so whatever was bound to an older
     * settings value is released when a newer one starts.
     */
    private val connectionLifetimes = SequentialLifetimes(services.lifetime())
    private val connection = services.connection()
    /**
     * sessionName and clientId are read once at construction and reused in every log line and
     * session request.
     */
    private val sessionName: String = services.connection().q()
    private val clientId: ClientId = services.connection().q()
    private val flowType = services.sessionInfo().flowType()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails and only the latest signal is kept, so a
     * disconnect signalled before the collector reaches first() is still seen.
     */
    private val disconnectEvents = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Returns Nothing because it ends only by cancellation or by an exception thrown out of the
     * collection, such as the ConnectionException from runConnection.
     */
    suspend fun awaitConnectionInfo(
        connectionInfoFlow: StateFlow<ConnectionSettings>
    ): Nothing {
        return withContext(Dispatchers.IO) {
            observeConnectionInfo(connectionInfoFlow)
            // Satisfies the Nothing return type, since collecting a StateFlow does not complete
            // normally.
            awaitCancellation()
        }
    }

    private suspend fun observeConnectionInfo(
        connectionInfoFlow: StateFlow<ConnectionSettings>
    ) {
        coroutineScope {
            var disconnectedAt: TimeMark? = null
            // collectLatest cancels the running block when a new value arrives: if settings A are
            // connected and B comes in, A's block is cancelled, next() ends A's lifetime, and B
            // starts.
            connectionInfoFlow.collectLatest { connectionSettings ->
                val transportLifetime = connectionLifetimes.next()
                // disconnectedAt is set only after a disconnect, so the first connection reports
                // nothing; a disconnect mark followed by new settings 1.5 s later reports 1500 ms.
                disconnectedAt?.let { reportReconnectionSucceeded(it.elapsedNow()) }
                runConnection(transportLifetime, connectionSettings)
                // Suspends until onWireStateChanged emits, then records the moment used by the
                // next reconnection report.
                disconnectEvents.first()
                disconnectedAt = TimeSource.Monotonic.markNow()
            }
        }
    }

    /**
     * Sets up the wire for [connectionSettings], opens the session over it and suspends
     * until the wire state of [connection] moves away from the connected one.
     *
     * @throws ConnectionException if the server rejects the session or returns none.
     */
    private suspend fun runConnection(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionSettings,
    ) {
        val d = D(transportLifetime)

        val settings = TransportResolver.resolve(transportLifetime, connectionSettings, null)
            .q()
        d.q(settings)

        logger.logInfo(decrypt(-2041284180 - -(-8150).toChar().code, -2041284180 - -(-12971).toChar().code, 99031314662376L.toInt()))
        val wireConnection = d.q(transportLifetime)

        logger.info(
            decrypt(-2041284180 - -(-8155).toChar().code, -2041284180 - -(-18659).toChar().code, 99031314662376L.toInt()) + sessionName +
                decrypt(-2041284180 - -(-8156).toChar().code, 2041284180 - (-19966).toChar().code, 99031314662376L.toInt()) + wireConnection.name
        )

        val ideSession = I
            .q(clientId, SessionParametersProvider.parameters().sessionOptions(), wireConnection)

        // There are three outcomes: a P result and a null result both throw ConnectionException
        // naming the connection, and only an A result goes on to use the wire.
        when (ideSession) {
            is com.intellij.platform.split.connection.q.M.P -> {
                // The exception leaves runConnection and ends the collection in
                // observeConnectionInfo, and from there awaitConnectionInfo.
                throw ConnectionException(
                    connection.name + decrypt(-2041284180 - -(-8153).toChar().code, -2041284180 - -(-24057).toChar().code, 99031314662376L.toInt())
                )
            }

            is com.intellij.platform.split.connection.q.M.A -> {
                logger.info(
                    connection.q() + decrypt(-2041284180 - -(-8154).toChar().code, 2041284180 - (-15006).toChar().code, 99031314662376L.toInt()) +
                        clientId.value
                )
                logger.logInfo(
                    decrypt(-2041284180 - -(-8144).toChar().code, -2041284180 - -(-21306).toChar().code, 99031314662376L.toInt()) + wireConnection.name
                )
                // The wire connection is passed to connection before the wait below, which then
                // watches connection's state.
                connection.q(wireConnection)
                logger.logInfo(decrypt(-2041284180 - -(-8141).toChar().code, 2041284180 - (-9020).toChar().code, 99031314662376L.toInt()))
                // Suspends until the wire leaves the connected state
                (connection.q() as ISource<d>).nextValue { isConnectedState(it) }
            }

            null -> {
                wireConnection.q()
                    .I()
                // The call on wireConnection above runs before this throw, while transportLifetime
                // is still alive.
                throw ConnectionException(
                    connection.name + decrypt(-2041284180 - -(-8143).toChar().code, -2041284180 - -(-23417).toChar().code, 99031314662376L.toInt())
                )
            }
        }

        // Reached only from the A branch, after the wait there has seen a value other than y.
        connection.s()
    }

    /**
     * Outcome by value: y returns early with no signal, and P throws WireConnectionException. A
     * signals only. E and D also log and record a failed connection with the current ping values
     * before signalling.
     */
    fun onWireStateChanged(wireState: d) {
        logger.info(decrypt(953009970 - 4872, -953009970 - 5103, 52451093638681L.toInt()) + wireState)
        when (wireState) {
            com.intellij.platform.split.connection.q.y -> {
                return
            }

            is com.intellij.platform.split.connection.q.P -> {
                // Throwing here skips the tryEmit at the end, so no disconnect is signalled for
                // this value.
                throw WireConnectionException(wireState.q())
            }

            // No extra work is done here; control continues to the emit at the end of the method.
            com.intellij.platform.split.connection.q.A -> {
            }

            is com.intellij.platform.split.connection.q.E,
            com.intellij.platform.split.connection.q.D -> {
                logger.logInfo(
                    decrypt(953009970 - 4871, 953009970 - 1726, 52451093638681L.toInt()) + wireState +
                        decrypt(953009970 - 4862, 953009970 - 1819, 52451093638681L.toInt())
                )
                // Both ping values are narrowed with toInt() before they are passed to the failure
                // report.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
                    flowType,
                    services.pingTracker().pingDirect.value.toInt(),
                    services.pingTracker().pingUiThread.value.toInt(),
                )
            }
        }
        // Wakes the first() call in observeConnectionInfo; with DROP_OLDEST this never suspends,
        // so it can be called from any thread.
        disconnectEvents.tryEmit(Unit)
    }

    /**
     * Returns true for every value except y; runConnection waits for the first such value, and
     * onWireStateChanged returns early on y.
     */
    private fun isConnectedState(d1: d): Boolean {
        return d1 != com.intellij.platform.split.connection.q.y
    }

    /**
     * Reports the time from the last disconnect mark to the arrival of new settings in whole
     * milliseconds; 1.9999 s becomes 1999.
     */
    private fun reportReconnectionSucceeded(reconnectionDuration: Duration) {
        val instanceId = services.sessionInfo()
            .instanceId()
        val pings = services.pingTracker()
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            instanceId,
            true,
            flowType,
            pings.pingDirect.value.toInt(),
            pings.pingUiThread.value.toInt(),
            reconnectionDuration.inWholeMilliseconds,
            com.intellij.platform.split.connection.s.t.q(services.sessionInfo()),
            remDevLinkFlowType,
        )
    }

    /**
     * Wraps each message as two decoded fragments around sessionName, followed by the message, and
     * writes through the companion logger rather than the receiver.
     */
    private fun Logger.logInfo(message: String, cause: Throwable? = null) {
        logger.info(
            decrypt(397535310 - (-29678).toChar().code, -397535310 - -(-23980).toChar().code, 58313168455168L.toInt()) + sessionName +
                decrypt(397535310 - (-29681).toChar().code, 397535310 - (-23335).toChar().code, 58313168455168L.toInt()) + message,
            cause
        )
    }

    companion object {
        /**
         * Indexed by position % 7 in unpackBlock, so the mask repeats every seven chars of a
         * segment.
         */
        private val segmentMasks = intArrayOf(1, 13, 5, 2, 102, 55, 61)

        /**
         * Holds 256 values, indexed in decrypt by the low byte of an entry's first char, so any
         * char maps to a valid index.
         */
        private val keyOffsets = intArrayOf(
            145, 10, 187, 181, 47, 165, 204, 80, 44, 134,
            3, 230, 87, 108, 170, 221, 17, 68, 223, 195,
            233, 23, 73, 84, 119, 151, 152, 22, 14, 135,
            70, 176, 103, 76, 219, 188, 32, 157, 207, 53,
            36, 129, 105, 97, 35, 24, 77, 164, 6, 228,
            91, 202, 201, 107, 132, 2, 240, 146, 37, 12,
            155, 243, 217, 150, 252, 64, 45, 139, 106, 38,
            63, 78, 60, 7, 241, 131, 62, 173, 56, 244,
            186, 81, 121, 104, 250, 211, 140, 125, 153, 174,
            5, 27, 239, 115, 215, 46, 199, 189, 169, 74,
            127, 194, 55, 171, 159, 160, 18, 39, 50, 65,
            66, 124, 69, 225, 79, 193, 200, 100, 182, 75,
            1, 67, 192, 88, 52, 54, 102, 136, 148, 111,
            28, 101, 13, 167, 19, 11, 234, 208, 210, 185,
            255, 123, 40, 49, 96, 172, 82, 142, 4, 21,
            163, 158, 16, 128, 98, 209, 30, 110, 232, 246,
            147, 175, 144, 113, 161, 231, 197, 156, 206, 116,
            220, 166, 51, 177, 251, 238, 33, 196, 178, 31,
            254, 99, 214, 218, 190, 15, 61, 130, 141, 71,
            72, 41, 109, 8, 95, 138, 26, 245, 122, 205,
            58, 213, 253, 34, 247, 85, 229, 90, 143, 114,
            242, 198, 179, 235, 20, 216, 89, 59, 222, 168,
            83, 180, 149, 236, 249, 9, 57, 227, 162, 93,
            43, 226, 224, 29, 86, 48, 183, 203, 42, 92,
            154, 120, 248, 184, 112, 126, 0, 94, 25, 212,
            118, 191, 137, 133, 117, 237,
        )

        /**
         * Built once when the companion initialises; decryptedStrings has the same 19 slots and is
         * filled lazily by decrypt.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings: Array<String?> = arrayOfNulls(19)

        private val logger = Logger.getInstance(Companion::class.java)

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(19)
            var count = 0
            // The first block's count is passed to the second call, so its entries continue in the
            // next free slots.
            count = unpackBlock("", 10, 58, strings, count)
            unpackBlock("", 5, 89, strings, count)
            return strings
        }

        // A block holds segments, each followed by the length of the next one; every char is masked with the block key
        private fun unpackBlock(data: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
            var count = start
            var segmentLength = firstLength
            var index = -1
            while (true) {
                index++
                val chars = data.substring(index, index + segmentLength).toCharArray()
                var position = 0
                do {
                    // Each char is xored with key xor the mask for its position; key 58 and mask 1
                    // give 59.
                    chars[position] = (chars[position].code xor (key xor segmentMasks[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                // Interned so equal decoded texts share one instance.
                strings[count++] = String(chars).intern()
                index += segmentLength
                if (index >= data.length) {
                    return count
                }
                // The char after a segment is read as the length of the next segment, not as text.
                segmentLength = data[index].code
            }
        }

        private fun decrypt(id: Int, seed: Int, salt: Int): String {
            // The slot comes from id and salt only; seed affects just the key bytes below.
            val slot = (id xor salt xor 0x5a3d) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val offset = keyOffsets[chars[0].code and 0xff]
                val mixed = seed xor salt
                // Both keys come from seed xor salt, the low byte for even positions and the next
                // byte for odd ones, each minus offset and wrapped into 0..255; byte 10 with
                // offset 30 gives 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte and mixes in the
                        // decoded char, so each char depends on the earlier ones at the same
                        // parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached, so later calls for the same slot return at once without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
