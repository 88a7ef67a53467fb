/*
 * Connects the thin client once for each connection-settings value and records each success.
 * observeConnectionInfo collects a StateFlow and hands each value to runConnectionScope. That
 * method takes a new lifetime from connectionLifetimes, times connect, and reports the duration.
 * connect fetches session info, feeds its protocols to a ProtocolSelector, selects one and runs
 * the Handshake. An accepted handshake attaches the protocol and waits until the session state
 * leaves PendingSessionState. A rejected or missing result throws ConnectionFailedException. Log
 * texts are built from a string table in the companion object, decoded on first use and cached.
 */
package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.connection.PendingSessionState
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.Handshake
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeAccepted
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeRejected
import com.jetbrains.rd.platform.codeWithMe.connection.transport.protocols.ProtocolSelector
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connect.errors.ConnectionFailedException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration
import kotlin.time.measureTime

/**
 * Drives the connection of the thin client to a session: fetches the session info, selects a transport
 * protocol, performs the handshake and attaches the accepted protocol to the session model.
 */
class ClientConnectionManager private constructor(private val context: ClientConnection) {

    companion object {
        /**
         * The table has 256 entries, each from 0 to 255, so decryptString can index it with any
         * value masked by 0xff.
         */
        private val KEY_PERMUTATION = intArrayOf(
            235, 99, 183, 174, 128, 251, 8, 162, 64, 71,
            92, 222, 44, 127, 83, 208, 120, 78, 242, 238,
            74, 179, 167, 85, 24, 146, 20, 31, 164, 144,
            3, 68, 30, 157, 114, 38, 67, 236, 69, 249,
            188, 125, 91, 170, 180, 203, 231, 18, 23, 61,
            220, 94, 151, 84, 131, 250, 212, 171, 163, 87,
            194, 123, 73, 104, 75, 0, 5, 248, 124, 27,
            77, 225, 168, 134, 245, 122, 156, 189, 181, 7,
            158, 149, 193, 19, 175, 226, 1, 107, 48, 205,
            35, 28, 254, 101, 176, 110, 60, 210, 70, 17,
            45, 37, 148, 80, 191, 213, 224, 51, 172, 153,
            184, 252, 49, 182, 93, 229, 59, 237, 105, 197,
            133, 159, 223, 253, 221, 121, 82, 95, 143, 108,
            26, 98, 79, 130, 138, 9, 89, 29, 81, 12,
            39, 111, 190, 232, 214, 218, 25, 55, 116, 22,
            173, 137, 53, 199, 102, 161, 132, 206, 41, 113,
            63, 185, 215, 186, 216, 219, 118, 209, 228, 211,
            112, 117, 154, 200, 16, 103, 86, 142, 129, 54,
            136, 46, 21, 43, 14, 198, 96, 56, 196, 33,
            241, 62, 243, 76, 147, 15, 115, 40, 240, 246,
            126, 88, 119, 202, 72, 34, 36, 42, 139, 109,
            177, 4, 141, 230, 13, 97, 65, 155, 106, 10,
            66, 11, 140, 2, 52, 152, 192, 178, 169, 187,
            247, 204, 6, 244, 58, 150, 32, 255, 166, 90,
            227, 57, 201, 100, 195, 165, 160, 47, 50, 207,
            233, 145, 234, 217, 135, 239
        )

        /**
         * Built once when the companion object is initialised; decryptString reads entries from it
         * by index.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()

        /**
         * This cache has the same size as the table from unpackStrings, so one index addresses
         * both arrays.
         */
        private val decryptedStrings = arrayOfNulls<String>(14)

        private val logger = Logger.getInstance(this::class.java)

        // Splits the two packed blocks into length-prefixed segments and removes their XOR mask
        private fun unpackStrings(): Array<String?> {
            // The mask applied to a char is chosen by its position modulo 7, so chars 0 and 7 of a
            // segment get the same mask.
            val masks = intArrayOf(18, 11, 65, 27, 6, 34, 56)
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var segmentLength = 39
            var offset = -1
            var key = 73
            var lastBlock = false
            while (true) {
                // Steps past the length char, or past the imaginary one at -1 for the first
                // segment, whose length is fixed at 39.
                offset++
                val chars = packed.substring(offset, offset + segmentLength).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with the block key combined with the cycling mask. For
                    // example, key 73 and mask 18 give 91, which is applied to char 0.
                    chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += segmentLength
                // A char after the segment gives the next segment's length, so the segments are
                // stored back to back as length char plus body.
                if (offset < packedLength) {
                    segmentLength = packed[offset].code
                    continue
                }
                if (lastBlock) {
                    return strings
                }
                // The second block is read with its own key and a first length of 5. Once it is
                // used up, the lastBlock flag returns the table. At most 14 segments fit the
                // array.
                packed = ""
                packedLength = packed.length
                segmentLength = 5
                offset = -1
                key = 96
                lastBlock = true
            }
        }

        // Decrypts an entry of the string table once and caches the result
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, and callers must pick arguments whose result falls
            // within 0..13.
            val index = (selector xor key xor 0xffff819d.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first stored char selects a shift value that is subtracted from both
                // starting keys.
                val shift = KEY_PERMUTATION[chars[0].code and 0xff]
                val mixed = seed xor key
                // Adding 256 wraps a negative difference back into a byte. For example, a low byte
                // of 10 with shift 200 gives -190, which becomes 66.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 bits and mixed with the decoded char, so
                        // each even char depends on the even char before it. For example, 66
                        // rotates to 72 before the XOR. Odd positions follow their own chain.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and stored, so later calls with the same index skip decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    fun getContext() = context

    /**
     * Each call to next() yields a fresh lifetime for one connection attempt, and that lifetime
     * ends when the next attempt starts.
     */
    private val connectionLifetimes = SequentialLifetimes(context.getLifetime())
    private val session = context.getSessionModel()
    /**
     * Captured once at construction, and logInfo always uses this copy. The handshake log instead
     * reads the name from the session again.
     */
    private val clientName = context.getSessionModel().getClientName()
    private val clientId = context.getSessionModel().getClientId()
    private val clientSessionId = context.getConnectionRequest().sessionInfo


    private fun logInfo(logger: Logger, message: String, throwable: Throwable? = null) {
        val stringKey = 52380459314651L
        // toInt() keeps the low 32 bits of the long key. The message is wrapped after two table
        // entries, with the client name between them.
        logger.info(decryptString(961791660 + 26010, -961791660 - 30993, stringKey.toInt()) + clientName +
                decryptString(961791660 + 26011, -961791660 - 27993, stringKey.toInt()) + message, throwable)
    }

    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings2) {
        val stringKey = 47884985169255L
        val protocolSelector = ProtocolSelector(transportLifetime)
        val sessionInfo = SessionInfoProvider.fetchSessionInfo(transportLifetime, connectionSettings, DefaultSessionInfoPolicy)

        // Protocols must be set before select is called, because the selector chooses only among
        // them.
        protocolSelector.setProtocols(sessionInfo.getProtocols())

        logInfo(logger, decryptString(-394782840 - -23920, 394782840 + 816, stringKey.toInt()))

        val protocol = protocolSelector.select(transportLifetime)
        logger.info(decryptString(-394782840 - -23921, 394782840 - 3514, stringKey.toInt()) + clientName +
                decryptString(-394782840 - -23926, -394782840 - -7394, stringKey.toInt()) + protocol.name + "")

        // The three-way when below also handles a null result, which means neither acceptance nor
        // rejection.
        val handshakeResult = Handshake.perform(clientId, ClientEnvironment.getCurrent().getHandshakeParameters(), protocol)
        when (handshakeResult) {
            is HandshakeRejected -> throw ConnectionFailedException(
                session.name + decryptString(-394782840 - -23927, 394782840 - 25458, stringKey.toInt())
            )
            is HandshakeAccepted -> {
                logger.info(session.getClientName() +
                        decryptString(-394782840 - -23924, 394782840 - 11922, stringKey.toInt()) + clientId.value)
                logInfo(logger, decryptString(-394782840 - -23914, -394782840 - 5515, stringKey.toInt()) + protocol.name + "")
                session.attachProtocol(protocol)
                logInfo(logger, decryptString(-394782840 - -23915, 394782840 - 5692, stringKey.toInt()))
                // Suspends until the session state first holds a value other than
                // PendingSessionState, so onConnected runs only after the attached protocol has
                // moved the session on.
                session.getState().nextValue { it != PendingSessionState }
            }
            null -> {
                // The transport is closed before throwing, so the failed protocol does not stay
                // open.
                protocol.getTransport().close()
                throw ConnectionFailedException(
                    session.name + decryptString(-394782840 - -23925, 394782840 + 5474, stringKey.toInt())
                )
            }
        }
        // Reached only through the accepted branch, because both other branches throw.
        session.onConnected()
    }

    /**
     * Runs a connection for every connection settings value emitted by [connectionInfoFlow]; never returns.
     */
    private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings2>): Nothing = coroutineScope {
        // Values are handled one at a time. A StateFlow conflates, so values emitted during a
        // running connection may be skipped, and only the latest is seen next. An exception from
        // connect ends the collection.
        connectionInfoFlow.collect { connectionSettings ->
            runConnectionScope(connectionSettings)
        }
    }

    private suspend fun runConnectionScope(currentConnectionSettings: ConnectionSettings2) {
        coroutineScope {
            // Taking the next lifetime ends the one from the previous value, which closes that
            // attempt's transport-scoped work.
            val transportLifetime = connectionLifetimes.next()
            val connectionDuration = measureTime {
                connect(transportLifetime, currentConnectionSettings)
            }
            // Runs only when connect returns normally, so failures are neither timed nor reported.
            reportReconnection(connectionDuration)
        }
    }

    private fun reportReconnection(reconnectionDuration: Duration) {
        val protocolPingTracker: ProtocolPingTracker = context.getProtocolPingTracker()
        // Each ping value is converted with toInt(), and the duration is sent in whole
        // milliseconds. The call reports the first connection as well as later ones.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            context.getConnectionRequest().connectionType,
            true,
            clientSessionId,
            protocolPingTracker.pingDirect.value.toInt(),
            protocolPingTracker.pingUiThread.value.toInt(),
            reconnectionDuration.inWholeMilliseconds
        )
    }

}
