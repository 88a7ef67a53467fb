/*
 * Reacts to a stream of connection events by tracking one session job at a time, held in reference
 * cells passed in by the caller. An Active event cancels the current session job, waits for it to
 * finish, then clears it. A Url event records the URL and resets the expired-link flag when the
 * URL changes. If a session job is still running, the event only swaps that session's connection
 * info; otherwise it runs the connection flow and, on success, launches a new session job in the
 * given scope. Log texts are built at call time from packed tables in the companion.
 */
package com.intellij.platform.frontend.split.connection.session

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.net.URI

/**
 * The session and URL come in as Ref cells, so every read and write here goes through the caller's
 * holders rather than local copies.
 */
internal class ConnectionStateCollector(
    private val session: Ref.ObjectRef<ActiveSession?>,
    private val originalUrl: Ref.ObjectRef<URI?>,
    private val featureFlags: FeatureFlags,
    private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {
    override suspend fun emit(value: ConnectionEvent) {
        val uri = when (value) {
            is ConnectionEvent.Active -> {
                LOG.info(decrypt(-1828295430 + 38862, -1828295430 + 47289, STRING_KEY))
                // cancelAndJoin suspends until the old job has finished, so the cell is cleared
                // only after that session has stopped; a null session goes straight to clearing.
                session.element?.job?.cancelAndJoin()
                session.element = null
                return
            }
            is ConnectionEvent.Url -> value.uri
        }

        // The comparison uses URI equality, and while the cell is still null the first URL always
        // counts as a change.
        if (originalUrl.element != uri) {
            ConnectionFlowService.getInstance().setLinkExpired(false)
            originalUrl.element = uri
        }

        // A running session only needs to be pointed at the new URL
        val current = session.element
        // A session whose job has completed or been cancelled is treated as absent, and a fresh
        // connect follows.
        if (current != null && current.job.isActive) {
            val connectionInfo = current.connectionInfo
            LOG.info(
                decrypt(-1828295430 + 38863, 1828295430 - 45956, STRING_KEY) + connectionInfo.value.url +
                    decrypt(-1828295430 + 38864, 1828295430 - 60483, STRING_KEY) + uri
            )
            // runConnection was given this same MutableStateFlow when its job started, so the new
            // provider is published to it without relaunching, and the return skips the connect
            // path.
            connectionInfo.value = ThinClientConnectionInfoProvider(uri)
            return
        }

        val args = ConnectionFlowArguments(featureFlags.connectionId(), uri)
        // The cast means connect only works when the registered manager is
        // ConnectionFlowManagerImpl; any other type throws ClassCastException here.
        when (val result = (ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl).connect(args)) {
            is ConnectionFailure -> {
                // Each failure branch logs and then terminates link handling without storing a
                // session, so the cell keeps its earlier null or inactive value.
                LOG.info(
                    decrypt(-1828295430 + 38866, 1828295430 - 47435, STRING_KEY) +
                        ClientConnectionStateService.getInstance().state.get()
                )
                featureFlags.linkHandling().terminate()
            }
            is LinkRejected -> {
                LOG.error(decrypt(-1828295430 + 38867, 1828295430 - 62333, STRING_KEY) + uri)
                featureFlags.linkHandling().terminate()
            }
            is BuildMismatch -> {
                LOG.error(
                    decrypt(-1828295430 + 38868, 1828295430 - 42492, STRING_KEY) + result.clientBuild +
                        decrypt(-1828295430 + 38869, 1828295430 - 50416, STRING_KEY) + result.hostBuild
                )
                featureFlags.linkHandling().terminate()
            }
            is ConnectionEstablished -> {
                LOG.info(decrypt(-1828295430 + 38854, 1828295430 - 39906, STRING_KEY))
                // The flow is created before launch so that the stored ActiveSession and the
                // running job share the instance that later Url events update.
                val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
                session.element = ActiveSession(
                    connectionInfo,
                    scope.launch(CoroutineName(decrypt(-1828295430 + 38855, -1828164360 - 61222, STRING_KEY))) {
                        featureFlags.runConnection(connectionInfo, result)
                    }
                )
            }
        }
    }

    private companion object {
        // Key under which this collector's strings are decoded
        private val STRING_KEY = (62993431086996L xor 0x2bac5e1249d1L).toInt()

        /**
         * unpackStrings cycles through these seven masks by character position, combining each one
         * with 114.
         */
        private val SEGMENT_MASKS = intArrayOf(106, 125, 93, 62, 48, 74, 26)

        /**
         * The table has 256 entries and is indexed by the low byte of a packed string's first
         * char; the entry is the offset subtracted from both decrypt keys.
         */
        private val SEED_TABLE = intArrayOf(
            45, 104, 160, 52, 229, 166, 127, 210, 86, 98,
            159, 4, 130, 175, 39, 91, 122, 150, 80, 240,
            176, 23, 85, 9, 109, 16, 154, 151, 200, 108,
            43, 173, 241, 251, 141, 56, 137, 71, 6, 26,
            92, 195, 243, 99, 116, 94, 37, 209, 135, 82,
            188, 207, 105, 103, 74, 31, 242, 115, 153, 62,
            66, 58, 158, 14, 169, 27, 22, 79, 192, 53,
            78, 178, 81, 24, 250, 46, 235, 198, 1, 29,
            252, 236, 216, 156, 106, 40, 231, 132, 50, 234,
            204, 193, 228, 174, 129, 172, 7, 194, 212, 126,
            233, 199, 111, 190, 18, 144, 67, 213, 253, 75,
            3, 35, 245, 69, 77, 113, 8, 224, 196, 19,
            41, 140, 51, 182, 165, 191, 177, 84, 171, 17,
            61, 161, 120, 238, 147, 2, 47, 102, 181, 162,
            93, 255, 170, 15, 143, 117, 28, 128, 186, 88,
            33, 10, 155, 134, 44, 38, 63, 54, 57, 70,
            249, 125, 219, 123, 230, 30, 11, 97, 239, 145,
            223, 21, 101, 168, 83, 76, 112, 197, 183, 180,
            220, 226, 72, 201, 149, 64, 237, 89, 131, 244,
            114, 138, 34, 164, 163, 96, 206, 248, 202, 95,
            215, 205, 49, 0, 42, 214, 5, 232, 100, 139,
            152, 189, 211, 185, 136, 124, 121, 227, 254, 55,
            20, 133, 184, 73, 217, 25, 118, 32, 247, 225,
            221, 110, 87, 36, 157, 208, 60, 218, 142, 90,
            107, 187, 246, 179, 148, 13, 119, 167, 65, 12,
            203, 146, 48, 68, 59, 222,
        )

        /**
         * Built once when the companion is initialized, before the first decrypt call.
         */
        private val encrypted: Array<String?> = unpackStrings()

        /**
         * This cache uses the same indices as encrypted, and decrypt fills each slot on first use.
         */
        private val decrypted = arrayOfNulls<String>(11)

        // Splits the length-prefixed blobs into segments and unmasks each one
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            // Each blob is a chain of segments: the pair gives the first length, and the char
            // after each segment gives the next length. For example, length 3 at position 0 takes
            // chars 0 to 2, char 3 holds the next length, and reading resumes at 4.
            for ((blob, firstLength) in listOf("" to '6'.code, "" to '\u000f'.code)) {
                var position = 0
                var length = firstLength
                while (true) {
                    val chars = blob.substring(position, position + length).toCharArray()
                    for (j in chars.indices) {
                        // The mask is 114 xor SEGMENT_MASKS[j % 7], so position 7 reuses the mask
                        // of position 0.
                        chars[j] = (chars[j].code xor (114 xor SEGMENT_MASKS[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    position += length
                    if (position >= blob.length) {
                        break
                    }
                    length = blob[position].code
                    position++
                }
            }
            return strings
        }

        private fun decrypt(selector: Int, seed: Int, key: Int): String {
            // The selector, key and constant are XORed and cut to 16 bits, and the result must
            // fall in 0..10 for both arrays.
            val index = (selector xor key xor 0xa8d) and 0xffff
            decrypted[index]?.let { return it }
            val chars = encrypted[index]!!.toCharArray()
            val offset = SEED_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of mixed feeds even positions and the next byte feeds odd ones. A
            // negative result wraps into 0..255: a low byte of 10 with offset 45 gives -35, which
            // becomes 221.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each char is decoded, its key rotates right by 3 within 8 bits and is
                    // XORed with that decoded char, so each output depends on earlier chars of the
                    // same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The string is interned and cached, so later calls with the same index return it
            // without decoding again.
            val result = String(chars).intern()
            decrypted[index] = result
            return result
        }
    }
}
