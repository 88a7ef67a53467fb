/*
 * Keeps a client session connected. Each new connection-settings value from a state flow gets a
 * fresh transport lifetime from SequentialLifetimes and is passed to connectSession.
 * connectSession starts the connection and fetches session info. It then either throws
 * RetryDelayException or hands the session to the endpoint and waits for the endpoint to leave its
 * initial state. Log text is assembled from strings that StringHolder decodes at runtime and
 * caches per slot. reportReconnection sends ping and duration figures to the Code With Me
 * lifecycle usage collector.
 */
package com.jetbrains.thinclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.C.Q
import com.intellij.platform.split.connection.V.V.V
import com.intellij.platform.split.connection.V.k
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.client.errors.RetryDelayException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

// <editor-fold desc="Masked Strings">
private object StringHolder {
    // Encoded string table (char-based compact storage)
    private val encodedStrings = arrayOfNulls<String>(14)
    /**
     * Stays null per slot until the first decode, then holds the interned result, so later calls
     * for that slot skip the XOR loop.
     */
    private val decodedStrings = arrayOfNulls<String>(14)
    /**
     * Looked up with the low byte of the first encoded character; the entry found is the shift
     * subtracted from both starting keys.
     */
    private val decodeTable = intArrayOf(
        232, 215, 222, 242, 236, 250, 211, 225, 187, 110, 74, 174, 25, 60, 103, 193,
        220, 135, 114, 73, 205, 82, 93, 132, 42, 83, 136, 31, 18, 81, 119, 92,
        49, 143, 124, 248, 227, 122, 131, 221, 207, 176, 162, 156, 106, 137, 241, 16,
        39, 77, 91, 129, 126, 160, 152, 140, 243, 58, 184, 169, 118, 120, 121, 100,
        194, 46, 185, 7, 165, 192, 76, 237, 63, 195, 21, 213, 231, 53, 233, 153,
        191, 229, 75, 252, 134, 139, 255, 47, 235, 101, 224, 149, 79, 230, 212, 11,
        164, 197, 5, 161, 94, 9, 99, 178, 127, 133, 84, 146, 128, 40, 17, 27,
        148, 239, 2, 245, 37, 43, 3, 98, 251, 78, 34, 179, 44, 147, 123, 158,
        59, 173, 157, 33, 144, 226, 61, 50, 168, 254, 209, 175, 66, 218, 97, 19,
        90, 151, 4, 223, 22, 69, 190, 116, 202, 214, 196, 14, 159, 35, 30, 208,
        150, 12, 200, 183, 203, 216, 112, 189, 154, 170, 104, 45, 111, 54, 219, 204,
        109, 102, 142, 23, 56, 24, 199, 32, 51, 87, 171, 117, 249, 253, 113, 145,
        72, 52, 186, 15, 105, 247, 62, 6, 115, 244, 38, 29, 36, 65, 57, 88,
        64, 181, 55, 80, 217, 71, 86, 67, 198, 163, 210, 172, 246, 201, 108, 107,
        85, 8, 155, 13, 125, 70, 166, 41, 10, 167, 130, 234, 141, 206, 240, 28,
        138, 89, 1, 182, 68, 20, 26, 48, 0, 238, 188, 228, 95, 180, 177, 96
    )

    // Decodes the string in the slot derived from the arguments with a rolling XOR
    // on alternating characters; the result is interned and cached on first access.
    @JvmStatic
    internal fun decodeString(id: Int, seed: Int, key: Int): String {
        // The XOR of id, key and the constant is kept to 16 bits, so callers must pass values that
        // land within 0..13 or the array access throws.
        val slot = (id xor key xor 0xffffc0e3.toInt()) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encodedStrings[slot]!!.toCharArray()
            // Only the first encoded character picks the shift, so it also changes the keys used
            // on that same character.
            val shift = decodeTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of seed xor key seeds even positions and the second byte seeds odd
            // ones; a negative difference wraps, e.g. 10 minus a shift of 30 gives -20 + 256 =
            // 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // After each character, its key is rotated right by 3 within 8 bits (1 becomes 32) and
            // XORed with the decoded character, so each output depends on every earlier one of the
            // same parity.
            for (i in chars.indices) {
                val c = chars[i]
                if (i % 2 == 0) {
                    chars[i] = (c.code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (c.code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}
// </editor-fold>

internal class ClientConnectionManager private constructor(
    val context: ClientConnection,
) {
    /**
     * Parented to the connection's lifetime; each next() ends the lifetime handed out before it,
     * which tears down the previous transport.
     */
    private val sequentialLifetimes = SequentialLifetimes(context.getLifetime())
    private val endpoint = context.getEndpoint()
    private val sessionName: String = context.getEndpoint().C()
    private val clientId: ClientId = context.getEndpoint().C()
    private val projectName = context.getProjectInfo().getProjectName()

    /**
     * Ignores the receiver and always writes through the companion LOGGER, wrapping the session
     * name in two decoded fragments before the message.
     */
    private fun Logger.logConnectionMessage(message: String, cause: Throwable? = null) {
        val key = 106959935136704L.toInt()
        LOGGER.info(
            StringHolder.decodeString(1930398960 + 5683, -1930398960 - 16626, key) + sessionName +
                StringHolder.decodeString(1930398960 + 5682, -1930398960 - 5273, key) + message,
            cause
        )
    }

    private suspend fun connectSession(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
        val key = 110533261678524L.toInt()
        // The proxy and the starter share the transport lifetime, so both end when the next
        // settings value arrives.
        val proxy = com.intellij.platform.split.connection.V.p.p.t(transportLifetime)
        val connectionStarter = ConnectionStarter.start(transportLifetime, connectionSettings, null)
        val builder = connectionStarter.C()
        // The builder must reach the proxy before session info is requested below.
        proxy.C(builder)

        LOGGER.logConnectionMessage(StringHolder.decodeString(2016643020 + 3985, -2016643020 - 17145, key))

        val sessionInfo = proxy.C(transportLifetime)

        val properties = sessionInfo.getName()
        LOGGER.info(
            StringHolder.decodeString(2016643020 + 3984, 2016643020 + 15011, key) + this.sessionName +
                StringHolder.decodeString(2016643020 + 3983, -2016643020 - 16926, key) + properties
        )

        // Three outcomes are handled: the X case and null throw RetryDelayException, and only the
        // k case continues to endpoint.V().
        val sourceStatus = V.C(this.clientId, ConnectionServices.getConnector().getHandler(), sessionInfo)
        when (sourceStatus) {
            is com.intellij.platform.split.connection.V.V.X -> {
                val message = this.endpoint.getName() +
                    StringHolder.decodeString(2016643020 + 3982, 2016643020 + 13593, key)
                // The exception leaves the collect in observeConnectionInfo, which ends that
                // collection and its scope.
                throw RetryDelayException(message)
            }
            is com.intellij.platform.split.connection.V.V.k -> {
                LOGGER.info(
                    this.endpoint.C() + StringHolder.decodeString(2016643020 + 3981, -2016643020 - 29148, key) +
                        this.clientId.value
                )

                LOGGER.logConnectionMessage(
                    StringHolder.decodeString(2016643020 + 3979, 2016643020 + 6168, key) + sessionInfo.getName()
                )
                // The endpoint receives session info only after both log lines, and only on this
                // branch.
                this.endpoint.C(sessionInfo)

                LOGGER.logConnectionMessage(StringHolder.decodeString(2016643020 + 3978, 2016643020 + 15835, key))

                // Suspend until the endpoint leaves the initial state
                this.endpoint.C().nextValue { it != k.q }
            }
            null -> {
                // This call is made before throwing, so it runs even though the attempt is
                // abandoned.
                sessionInfo.C().z()
                val message2 = this.endpoint.getName() +
                    StringHolder.decodeString(2016643020 + 3980, -2016643020 - 1928, key)
                throw RetryDelayException(message2)
            }
        }

        this.endpoint.V()
    }

    /**
     * Collecting a StateFlow never completes normally, hence Nothing. Values are handled one at a
     * time, so settings emitted while connectSession runs are conflated and only the latest is
     * seen.
     */
    private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        coroutineScope {
            connectionInfoFlow.collect { connectionSettings ->
                connectSession(sequentialLifetimes.next(), connectionSettings)
            }
        }
    }

    /**
     * Wraps observeConnectionInfo in its own scope and likewise returns only through an exception
     * or cancellation.
     */
    private suspend fun monitorPings(connectionInfoFlow: StateFlow<ConnectionSettings>, pingTracker: ProtocolPingTracker): Nothing {
        coroutineScope {
            observeConnectionInfo(connectionInfoFlow)
        }
    }

    companion object {
        /**
         * Keyed by the Companion class, so every instance logs under the same category.
         */
        private val LOGGER: Logger = Logger.getInstance(Companion::class.java)
    }

    /**
     * Ping readings are converted to Int, and the duration is truncated to whole milliseconds
     * before being reported as a successful reconnection.
     */
    private fun reportReconnection(reconnectionDuration: Duration) {
        val overallStats = this.context.getPingTracker()

        val packageName = this.context.getProjectInfo().getStatisticsId()
        val pingDirect = overallStats.pingDirect.value.toInt()
        val pai = overallStats.pingUiThread.value.toInt()
        val durationMs = reconnectionDuration.inWholeMilliseconds

        val gatewayUrl = this.context.getProjectInfo()
        val gatewayUrlHash = Q.C(gatewayUrl)

        val logger = CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
        logger.onReconnectionSucceeded(
            packageName,
            true,
            this.projectName,
            pingDirect,
            pai,
            durationMs,
            gatewayUrlHash,
            getRemDevLinkFlowType()
        )
    }
}
