/*
 * Routes browser queries from the remote model to locally registered CEF message-router handlers
 * and tracks each query a handler has accepted until it finishes. handleQuery offers a query to
 * the handlers in list order; the first one whose onQuery returns true owns it. The query is
 * stored in pendingQueries while the coroutine suspends on its callback. removeHandler and
 * cancelPending reach into that shared map to cancel waiting callbacks, and handleQuery then turns
 * the cancellation into a failure response. Log and message texts come from a companion-object
 * table that is decoded once per slot and cached.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

private val LOG = Logger.getInstance(BackendCefMessageRouter::class.java)

class BackendCefMessageRouter(
    config: CefMessageRouter.CefMessageRouterConfig?
) : CefMessageRouter(config) {
    // Order is priority: handleQuery walks this list front to back. The copy-on-write list lets
    // that walk run on a snapshot while handlers are added or removed from other threads.
    private val handlers: CopyOnWriteArrayList<CefMessageRouterHandler> = CopyOnWriteArrayList()
    // MultiMap is not thread-safe, so every access below synchronizes on it. An entry lives only
    // while handleQuery awaits the callback.
    private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

    override fun dispose() {
    }

    // With first = true the handler goes to index 0 and is asked before all others. Duplicates are
    // kept, and the result is always true.
    override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
        if (first) {
            handlers.add(0, handler)
        } else {
            handlers.add(handler)
        }

        return true
    }

    override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
        val removed = handlers.remove(handler)

        if (removed) {
            synchronized(pendingQueries) {
                // Runs only if the handler was in the list. If a handler was added twice, remove
                // drops one occurrence but still cancels all of its pending queries.
                for (query in pendingQueries[handler]) {
                    query.cancel(decryptString(-19201524, -19187229, 19172109))
                }
            }
        }

        return removed
    }

    // A null argument matches everything. For example, browser = null with handler = h cancels h's
    // queries in every browser, and both null cancels every pending query.
    override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
        synchronized(pendingQueries) {
            for ((queryHandler, queries) in pendingQueries.entrySet()) {
                val handlerMatches = handler == null || handler == queryHandler

                if (handlerMatches) {
                    for (query in queries) {
                        val browserMatches = browser == null || browser == query.browser

                        if (browserMatches) {
                            query.cancel(decryptString(-235205938, -235178397, 235176906))
                        }
                    }
                }
            }
        }
    }

    // Suspends until the owning handler completes the callback. Returns RdCefQueryFailure with
    // code -1 when no handler accepts the query or when the callback is cancelled.
    suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse? {
        log(browser, query) {
            decryptString(1261963821, -1261989034, -1261993180) + query.persistent +
                decryptString(1261963818, -1261977221, -1261993180) + query.request
        }

        val frame = fromModel(query.frame)
        for (handler in handlers) {
            // Each handler gets a fresh callback, so a callback offered to a handler that declined
            // is never registered or awaited.
            val callback = CompletableCefQueryCallback(browser)
            if (!handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
                continue
            }

            log(browser, query) {
                decryptString(212000414, -212006986, -211986543) + handler
            }

            // Registered only after onQuery accepts, so that removeHandler and cancelPending can
            // cancel it while the await below is suspended.
            synchronized(pendingQueries) {
                pendingQueries.putValue(handler, callback)
            }

            val response = try {
                callback.await()
            } catch (e: CancellationException) {
                handler.onQueryCanceled(browser, frame, query.queryId)
                log(browser, query) {
                    decryptString(-397255401, -397254495, 397267995)
                }
                throw e
            } catch (e: OurCancellationException) {
                handler.onQueryCanceled(browser, frame, query.queryId)
                log(browser, query) {
                    decryptString(1673360569, 1673353280, -1673331276) + e.message
                }
                return RdCefQueryFailure(-1, e.message)
            } finally {
                // Runs on success, failure and cancellation alike. The two-argument remove drops
                // only this callback, leaving other queries of the same handler in place.
                synchronized(pendingQueries) {
                    pendingQueries.remove(handler, callback)
                }
            }

            log(browser, query) {
                decryptString(1747002180, -1747014489, -1747015082) + response
            }
            return response
        }
        // Reached only when every handler's onQuery returned false.
        log(browser, query) {
            decryptString(-1061981255, 1061983384, 1062009514)
        }

        return RdCefQueryFailure(-1, null)
    }

    // The message lambda is invoked only when debug logging is on, so callers' string building
    // costs nothing otherwise. Each line is prefixed with the browser identifier and the query id.
    private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
        if (!LOG.isDebugEnabled) return
        val identifier = browser.identifier
        val queryId = query.queryId
        val message = messageProvider()
        LOG.debug(
            decryptString(-890454931, 890466232, 890451303) + identifier +
                decryptString(-890454932, 890442470, 890451303) + queryId +
                decryptString(-890454929, 890452437, 890451303) + message
        )
    }

    companion object {
        // Substitution table for the first key byte, indexed by the first char of an encoded string
        private val DECODE_SHIFTS = intArrayOf(
            216, 230, 24, 118, 227, 190, 57, 198, 39, 32,
            250, 185, 119, 210, 78, 72, 17, 110, 9, 173,
            34, 109, 98, 93, 92, 219, 164, 143, 191, 102,
            144, 183, 188, 246, 242, 61, 83, 12, 45, 229,
            179, 26, 131, 37, 73, 171, 28, 121, 54, 167,
            42, 71, 23, 220, 140, 165, 4, 74, 142, 85,
            64, 59, 47, 127, 200, 46, 155, 69, 174, 194,
            55, 38, 247, 63, 67, 7, 79, 159, 106, 147,
            62, 209, 82, 138, 232, 150, 115, 149, 134, 156,
            95, 86, 163, 96, 5, 208, 218, 105, 154, 172,
            228, 100, 234, 66, 135, 70, 177, 117, 49, 25,
            160, 65, 222, 77, 111, 241, 40, 30, 215, 8,
            125, 221, 51, 197, 139, 211, 161, 253, 214, 22,
            20, 99, 50, 195, 236, 213, 245, 137, 13, 146,
            238, 43, 223, 112, 75, 90, 52, 56, 122, 16,
            113, 231, 41, 176, 192, 157, 212, 158, 88, 10,
            116, 6, 81, 206, 202, 153, 48, 162, 187, 148,
            68, 128, 233, 3, 207, 0, 152, 184, 103, 203,
            124, 18, 87, 204, 166, 248, 252, 120, 15, 201,
            80, 254, 36, 224, 31, 180, 175, 89, 181, 94,
            29, 107, 104, 244, 169, 235, 114, 189, 126, 60,
            226, 14, 27, 239, 84, 91, 255, 217, 145, 151,
            243, 97, 133, 44, 136, 240, 193, 225, 170, 205,
            35, 76, 251, 196, 1, 249, 19, 182, 141, 21,
            33, 168, 123, 199, 2, 11, 58, 132, 108, 186,
            129, 130, 53, 178, 101, 237
        )

        /**
         * Filled once by init. decodedStrings is a lazily filled cache using the same slot
         * indices.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // count carries on across both blocks, so the second block's chunks follow the first
            // block's in slot order.
            val strings = arrayOfNulls<String>(18)
            var count = 0
            // Two packed blocks of length-prefixed chunks, each with its own mask and first chunk length
            val blocks = arrayOf("", "")
            val firstChunkLengths = intArrayOf(7, 17)
            val blockMasks = intArrayOf(45, 127)
            val charKeys = intArrayOf(24, 103, 36, 39, 5, 95, 123)
            for (block in blocks.indices) {
                val data = blocks[block]
                var chunkLength = firstChunkLengths[block]
                // Starting at -1 lets the increment at the top of the loop skip the length char
                // before each chunk. Example: the first chunk has length 7, so offset becomes 0
                // and chars 0..6 are read. The char at 7 gives the next length n, and the next
                // pass reads chars 8 up to 8+n-1.
                var offset = -1
                do {
                    offset++
                    val chars = data.substring(offset, offset + chunkLength).toCharArray()
                    for (j in chars.indices) {
                        // The per-char key cycles every 7 positions. Position 8, for example, uses
                        // charKeys[1] combined with the block's mask.
                        chars[j] = (chars[j].code xor (blockMasks[block] xor charKeys[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    offset += chunkLength
                    val hasMore = offset < data.length
                    if (hasMore) {
                        chunkLength = data[offset].code
                    }
                } while (hasMore)
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(18)
        }

        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of the three-way xor select the slot, so each call site's
            // argument triple names one fixed entry.
            val slot = (index xor seed xor 0xffff8902.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }

            val chars = encodedStrings[slot]!!.toCharArray()
            // The shift depends on the low byte of the first still-encoded char.
            val shift = DECODE_SHIFTS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Even and odd positions use separate keys, taken from the low and second bytes of key
            // xor seed, minus shift and wrapped into 0..255. For example, a byte of 10 with a
            // shift of 20 gives -10, which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the key right by 3 bits within a byte, for example 1 becomes 32,
                    // then mixes in the char just decoded. Each output char therefore depends on
                    // all earlier chars of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Caching means each slot is decoded at most once in the normal path, and later calls
            // return the stored interned string.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
