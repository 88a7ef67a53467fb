/*
 * Handles connection events in the order the flow delivers them. A stop event cancels the running
 * connection, waits for it to end and clears it. A URL event either points a still running
 * connection at the new address, or asks the frontend connection flow manager to connect and acts
 * on the result. The current connection and the last URI live in two Ref cells that the caller
 * passes in and shares. Every log text and coroutine name comes from decrypt, which unmasks
 * entries of a static table once and caches them.
 */
package com.intellij.platform.frontend.split.connection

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
import java.net.URI
import kotlin.jvm.internal.Ref

/**
 * Keeps no state of its own beyond the constructor arguments, so any change it makes to the two
 * refs is visible to whoever created them.
 */
internal class LinkFlowCollector(
    private val holderRef: Ref.ObjectRef<ConnectionHolder?>,
    private val uriRef: Ref.ObjectRef<URI?>,
    private val connectionFlow: FrontendConnectionFlow,
    private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {
    /**
     * A flow waits for emit to return before delivering the next event, so a stop can't overlap
     * the handling of a URL.
     */
    override suspend fun emit(value: ConnectionEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ConnectionEvent) {
        when (event) {
            is StopConnection -> {
                LOG.info(decrypt(-912116130 - 17620, 912116130 + (-29222).toChar().code, STRING_KEY))
                // cancelAndJoin suspends until the job has fully finished, so the holder is
                // cleared only after the old connection coroutine is gone; with no holder this is
                // a no-op.
                holderRef.element?.job?.cancelAndJoin()
                holderRef.element = null
            }

            is UrlSource -> {
                val uri = event.uri
                // Only a changed URI resets the expired-link flag, and a null ref counts as
                // changed; sending the same URI again leaves the flag as it was.
                if (uriRef.element != uri) {
                    ConnectionFlowService.getInstance().setLinkExpired(false)
                    uriRef.element = uri
                }

                // A still running connection only gets the new address
                val holder = holderRef.element
                // A holder whose job has completed or been cancelled fails this check, so the
                // event falls through to a fresh connect.
                if (holder != null && holder.job.isActive) {
                    val stateFlow = holder.flow
                    LOG.info(
                        decrypt(-912116130 - 17619, -912116130 - 31278, STRING_KEY) + stateFlow.value.url +
                            decrypt(-912116130 - 17622, -912116130 - 15757, STRING_KEY) + uri
                    )
                    // This flow is the one handed to runConnection, so the running coroutine sees
                    // the new provider; a StateFlow ignores a value equal to the current one.
                    stateFlow.value = ThinClientConnectionInfoProvider(uri)
                    return
                }

                val arguments = ConnectionFlowArguments(connectionFlow.getFlowId(), uri)
                // The cast throws ClassCastException if the registered manager is not the frontend
                // implementation.
                val result = (ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager).connect(arguments)
                // Connected, failed and version-mismatch results all end link handling, and only
                // ConnectingState starts a coroutine and stores a holder.
                when (result) {
                    is ConnectedState -> {
                        val state = ClientConnectionStateService.getInstance().getState().get()
                        LOG.info(decrypt(-912116130 - 17616, -912116130 - 26416, STRING_KEY) + state)
                        connectionFlow.getLinkConnectionHandling().terminate()
                    }

                    is LinkFailed -> {
                        LOG.error(decrypt(-912116130 - 17615, -912116130 - 29501, STRING_KEY) + uri)
                        connectionFlow.getLinkConnectionHandling().terminate()
                    }

                    is VersionCheck -> {
                        val current = result.currentBuildNumber
                        val remote = result.remoteBuildNumber
                        LOG.error(
                            decrypt(-912116130 - 17618, 912116130 + 31577, STRING_KEY) + current +
                                decrypt(-912116130 - 17617, 912116130 + (-27165).toChar().code, STRING_KEY) + remote
                        )
                        connectionFlow.getLinkConnectionHandling().terminate()
                    }

                    is ConnectingState -> {
                        LOG.info(decrypt(-912116130 - 17628, -912116130 + -(-20406).toChar().code, STRING_KEY))
                        // The flow is created before the launch so that the coroutine and the
                        // stored holder share one object, which later URL events update.
                        val stateFlow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
                        val job = scope.launch(
                            CoroutineName(decrypt(-912116130 - 17627, -912116130 + -(-26894).toChar().code, STRING_KEY))
                        ) {
                            connectionFlow.runConnection(stateFlow, result)
                        }
                        holderRef.element = ConnectionHolder(stateFlow, job)
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Folded into every decrypt call, both in the index and in the seed of each rolling key.
         */
        private val STRING_KEY = (51022475254743L xor 0x5398aedd6906L).toInt()

        /**
         * Seven masks, picked by character position modulo 7 in decodeSegments.
         */
        private val SEGMENT_KEYS = intArrayOf(34, 66, 106, 50, 97, 18, 16)

        /**
         * Holds 256 entries, so an index masked with 0xff always stays in bounds.
         */
        private val SHIFTS = intArrayOf(
            63, 115, 54, 189, 106, 133, 191, 28, 87, 198,
            107, 31, 131, 62, 6, 88, 111, 64, 171, 152,
            0, 243, 252, 116, 36, 145, 184, 196, 230, 25,
            29, 128, 224, 68, 21, 225, 44, 51, 5, 58,
            200, 122, 75, 4, 14, 210, 146, 154, 12, 234,
            245, 186, 141, 57, 130, 240, 214, 103, 167, 235,
            216, 197, 108, 201, 213, 114, 156, 121, 206, 70,
            60, 219, 190, 158, 80, 159, 23, 212, 117, 127,
            19, 42, 118, 72, 102, 169, 183, 35, 170, 134,
            229, 168, 202, 174, 187, 94, 85, 7, 188, 11,
            82, 150, 151, 220, 248, 76, 239, 143, 232, 77,
            100, 209, 41, 249, 17, 99, 32, 176, 50, 112,
            104, 223, 96, 124, 182, 89, 79, 179, 126, 52,
            95, 231, 157, 47, 123, 109, 113, 211, 78, 166,
            175, 119, 254, 110, 48, 22, 161, 138, 155, 39,
            255, 233, 172, 140, 215, 199, 221, 65, 165, 90,
            27, 24, 98, 9, 226, 173, 153, 105, 73, 92,
            2, 185, 222, 218, 3, 238, 1, 139, 242, 74,
            204, 247, 148, 207, 236, 67, 10, 129, 56, 192,
            33, 18, 178, 45, 43, 46, 93, 203, 228, 86,
            34, 205, 125, 217, 142, 149, 49, 101, 13, 160,
            147, 135, 227, 91, 97, 30, 193, 55, 250, 20,
            237, 83, 40, 66, 26, 162, 53, 81, 38, 132,
            120, 194, 71, 84, 69, 164, 61, 16, 208, 163,
            246, 180, 8, 136, 241, 59, 253, 251, 37, 144,
            15, 195, 177, 244, 137, 181,
        )

        private val encrypted: Array<String?>
        /**
         * A per-index cache of results, filled lazily by decrypt and parallel to encrypted.
         */
        private val decrypted = arrayOfNulls<String>(11)

        init {
            val table = arrayOfNulls<String>(11)
            var count = 0
            count = decodeSegments(table, count, "", '6'.code, 78)
            // Starts at the slot count returned by the first call, so the two batches fill the
            // table one after the other.
            decodeSegments(table, count, "", '\u000f'.code, 31)
            encrypted = table
        }

        // Splits the data into length-prefixed segments and unmasks each of them
        private fun decodeSegments(table: Array<String?>, start: Int, data: String, firstLength: Int, seed: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = data.substring(offset, offset + length).toCharArray()
                for (k in chars.indices) {
                    chars[k] = (chars[k].code xor (seed xor SEGMENT_KEYS[k % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                offset += length
                if (offset >= data.length) {
                    return count
                }
                length = data[offset].code
                offset++
            }
        }

        // Resolves an entry of the encoded string table, caching the result
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            // The result must fall in 0..10, the size of both tables, or the lookup below throws.
            val index = (id xor key xor 0xffffc35b.toInt()) and 0xffff
            decrypted[index]?.let { return it }
            val chars = encrypted[index]!!.toCharArray()
            val shift = SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            var low = (mixed and 0xff) - shift
            if (low < 0) {
                low += 256
            }
            // Both bytes of the mixed value are lowered by the same shift and wrapped into 0..255.
            // For example, a byte of 10 with a shift of 20 becomes −10 + 256 = 246.
            var high = ((mixed and 0xffff) ushr 8) - shift
            if (high < 0) {
                high += 256
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within 8 bits and mixed with the unmasked char, so for example 1 becomes 32
            // before the xor. Entries must therefore be processed strictly from the start.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor low).toChar()
                    low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor high).toChar()
                    high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decrypted[index] = result
            return result
        }
    }
}
