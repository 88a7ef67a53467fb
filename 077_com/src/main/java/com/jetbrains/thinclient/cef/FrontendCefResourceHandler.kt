/*
 * Serves one CEF resource request by forwarding it through the RdCefBrowser model and streaming
 * the answer back to CEF in chunks. processRequest starts the remote resourceRequest task and
 * stores the returned RdCefResponse. It then resumes or cancels CEF through its callback.
 * getResponseHeaders copies that stored response into CEF's response, and readResponse drains a
 * local ByteBuffer, asking nextDataChunk for more whenever the buffer is empty. Both remote tasks
 * run on callbackScheduler under one lifetime, which cancel() terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

internal class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {

    // Shared by every handler instance, so the string table is built once and each entry is
    // decoded at most once.
    private companion object {
        // Substitution values picked by the first character of an encrypted entry
        private val KEY_SHIFTS = intArrayOf(
            104, 122, 205, 7, 113, 54, 111, 94, 65, 55,
            44, 37, 248, 40, 115, 35, 68, 78, 185, 47,
            242, 75, 218, 146, 241, 195, 86, 252, 46, 128,
            3, 144, 39, 231, 73, 67, 33, 151, 5, 163,
            222, 135, 127, 251, 191, 190, 85, 129, 250, 0,
            215, 81, 225, 87, 169, 53, 98, 77, 49, 208,
            133, 221, 17, 159, 12, 181, 102, 139, 108, 29,
            21, 172, 16, 134, 150, 239, 72, 59, 45, 199,
            124, 204, 196, 83, 246, 177, 74, 158, 19, 112,
            167, 165, 202, 206, 143, 119, 173, 11, 247, 132,
            91, 31, 168, 101, 4, 103, 224, 179, 236, 70,
            82, 125, 123, 229, 93, 245, 60, 18, 164, 170,
            38, 120, 155, 160, 62, 193, 232, 157, 145, 89,
            216, 97, 176, 6, 209, 230, 201, 24, 220, 198,
            63, 189, 84, 175, 121, 64, 27, 34, 147, 136,
            9, 149, 43, 1, 23, 243, 48, 56, 20, 194,
            109, 92, 100, 237, 197, 192, 219, 106, 2, 114,
            184, 228, 142, 71, 180, 226, 186, 22, 76, 137,
            188, 50, 95, 183, 166, 79, 26, 15, 212, 255,
            116, 10, 105, 161, 227, 69, 66, 118, 130, 51,
            174, 61, 32, 126, 14, 117, 171, 138, 253, 42,
            234, 203, 182, 28, 238, 154, 99, 153, 235, 88,
            156, 110, 30, 8, 244, 13, 107, 80, 148, 249,
            178, 90, 52, 36, 214, 41, 131, 254, 58, 162,
            140, 210, 141, 217, 240, 200, 25, 233, 211, 57,
            187, 152, 207, 223, 213, 96
        )

        // Per-position masks applied when unpacking the string table
        private val ENTRY_MASKS = intArrayOf(33, 45, 16, 47, 22, 83, 81)

        /**
         * Raw entries as unpacked by init; decodedStrings caches results at the same index, and
         * both hold 31 slots.
         */
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * The second call starts at the slot count returned by the first, so both blocks fill one
         * contiguous table.
         */
        init {
            val strings = arrayOfNulls<String>(31)
            var count = 0
            count = unpackStrings("", 5, 36, strings, count)
            unpackStrings("", 2, 63, strings, count)
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(31)
        }

        // Splits a packed block of length-prefixed entries into the table, starting at the given slot
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            // Each entry's characters are XORed with key xor ENTRY_MASKS[j % 7], so character 8
            // uses mask index 1. The character after an entry gives the next entry's length. The
            // return value is the next free slot.
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor ENTRY_MASKS[j % 7])).toChar()
                }
                into[count++] = String(chars).intern()
                pos += length
                if (pos >= packed.length) return count
                length = packed[pos].code
                pos++
            }
        }

        // Decrypts an entry of the string table and caches the result
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits are kept: a combined value of 0x12340005 selects slot 5. The
            // result must fall within the 31 slots or the array access throws.
            val index = (id xor seed xor 0xffff8d1a.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored character selects the shift, so each entry
                // carries its own shift.
                val shift = KEY_SHIFTS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Both running keys start from a byte of key xor seed minus the shift, wrapped
                // into 0..255; a low byte of 10 with shift 30 gives 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character the key
                // is rotated right by 3 within a byte and mixed with the decoded character, so
                // decoding must go left to right.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same index skip decoding.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    // Both remote tasks are started with this lifetime, so cancel() ends them together.
    private val lifetime = LifetimeDefinition()

    // Set only when resourceRequest succeeds; getResponseHeaders and readResponse read it and
    // throw if called before that.
    private lateinit var responseModel: RdCefResponse

    // The registry value is read in kilobytes, with default 16 and bounds 1 and 1024 passed along;
    // 16 gives a 16384-byte buffer.
    private val packetSize =
        Registry.intValue(decodeString(-1096461439, 1096474178, 15127971290777L.toInt()), 16, 1, 1024) * 1024

    // Flipping a fresh buffer sets its limit to 0, so the first readResponse finds nothing
    // remaining and fetches a chunk.
    private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).apply { flip() }
    // Becomes true once a fetched chunk fails to fill the buffer.
    private var eof = false

    // Always returns true: CEF waits for callback.Continue() or cancel(), which the task result
    // below delivers later on callbackScheduler.
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { "${decodeString(496050778, -496045037, 130837092675408L.toInt())}$request" }

        model.resourceRequest.startAndAdviseOn(
            lifetime = lifetime,
            scheduler = callbackScheduler,
            request = RdCefResourceRequest(request.toModel(), frame)
        ) {
            when (it) {
                is RdTaskResult.Success -> {
                    responseModel = it.value
                    log { "${decodeString(-1202887842, -1202889880, 24985027669589L.toInt())}${it.value.printToString()}" }
                    // A negative status from the model is treated as a failed request, and CEF is
                    // told to cancel.
                    if (it.value.status < 0)
                        callback.cancel()
                    else
                        callback.Continue()
                }
                is RdTaskResult.Cancelled -> {
                    log { decodeString(-2087192915, -2087197463, 91141293243301L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(-957138704, 957135156, 57244281255417L.toInt()) }
                    callback.cancel()
                }
            }
        }

        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
        log { decodeString(847148773, 847135494, 139495395687402L.toInt()) }

        // Every field comes from responseModel, so this relies on processRequest having succeeded
        // first.
        response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
        response.setStatus(responseModel.status)
        response.setStatusText(responseModel.statusText)
        response.setMimeType(responseModel.mimeType)
        response.setHeaderMap(responseModel.headers.associate { it.name to it.value })

        responseLengthRef.set(responseModel.length)
        redirectUrlRef.set(responseModel.redirectUrl)
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        // Either serves buffered bytes synchronously or, when the buffer is empty, starts an
        // asynchronous fetch.
        val remaining = buffer.remaining()

        if (remaining > 0) {
            // If CEF asks for 4096 bytes and 10000 remain, 4096 are copied and 5904 stay for the
            // next call.
            val responseSize = minOf(bytesToRead, remaining)
            buffer.get(dataOut, 0, responseSize)
            bytesRead.set(responseSize)
            log { "${decodeString(862560556, 862580046, 84846216358944L.toInt())}$responseSize${decodeString(862560557, -862574484, 84846216358944L.toInt())}" }
            return true
        } else {
            // Reporting 0 bytes while returning true tells CEF that data will follow via the
            // callback.
            bytesRead.set(0)

            // Returning false ends the response, but only after the final short chunk has been
            // fully drained.
            if (eof) {
                log { decodeString(-1163810866, 1163820422, 59988972022476L.toInt()) }
                return false
            }

            // Clears the buffer into write mode and requests at most its full capacity.
            buffer.clear()
            log { decodeString(-1885425772, -1885435229, 137866040648343L.toInt()) }
            responseModel.nextDataChunk.startAndAdviseOn(
                lifetime = lifetime,
                scheduler = callbackScheduler,
                request = buffer.capacity(),
            ) {
                when (it) {
                    is RdTaskResult.Success -> {
                        buffer.put(it.value)
                        // With capacity 16384, a 3000-byte chunk leaves space, so eof becomes
                        // true. An exactly full chunk keeps eof false and triggers one more fetch.
                        eof = buffer.hasRemaining()
                        // Switches back to read mode so the next readResponse call serves the new
                        // bytes.
                        buffer.flip()
                        log { "${decodeString(149501135, -149517454, 99205005097423L.toInt())}$eof" }
                        callback.Continue()
                    }
                    is RdTaskResult.Cancelled -> {
                        log { decodeString(-559052593, 559053183, 23648648955342L.toInt()) }
                        callback.cancel()
                    }
                    is RdTaskResult.Fault -> {
                        log { decodeString(-1707007502, 1707008812, 87962637217012L.toInt()) }
                        callback.cancel()
                    }
                }
            }

            return true
        }
    }

    override fun cancel() {
        log { decodeString(1508409659, -1508430972, 114382060588095L.toInt()) }
        // Terminating the lifetime ends any pending resourceRequest or nextDataChunk task started
        // with it.
        lifetime.terminate()
    }

    // The message lambda runs only when debug logging is on. Each line is prefixed with browserId
    // and requestId so that concurrent requests can be told apart.
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            LOG.debug("${decodeString(-511518458, -511539089, 92222049309713L.toInt())}$browserId${decodeString(-511518459, 511534553, 92222049309713L.toInt())}$requestId${decodeString(-511518460, 511524004, 92222049309713L.toInt())}${messageProvider()}")
        }
    }
}
