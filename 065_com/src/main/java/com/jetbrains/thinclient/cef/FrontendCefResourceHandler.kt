/*
 * Serves one browser resource request by forwarding it over the rd protocol model and streaming
 * the reply back to CEF. processRequest starts a remote request task and, when it completes,
 * stores the response and lets CEF continue; CEF then reads headers from that stored response and
 * pulls the body through readResponse. readResponse refills a single shared ByteBuffer one remote
 * chunk at a time. Both remote tasks are started under one lifetime, which cancel ends. Debug text
 * comes from a companion table of stored strings that is rebuilt at class load and decoded lazily
 * per slot.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

class FrontendCefResourceHandler(private val browserId: Int,
                                 private val model: RdCefBrowser,
                                 private val frame: RdCefFrame?,
                                 private val requestId: Long,
                                 private val callbackScheduler: IScheduler) : CefResourceHandler {
    private val lifetime: LifetimeDefinition = LifetimeDefinition()

    private lateinit var responseModel: RdCefResponse

    /**
     * The registry value counts KiB; the default 16 gives a buffer of 16 * 1024 = 16384 bytes, and
     * 1 and 1024 are passed as the bounds.
     */
    private val packetSize = Registry.intValue(decodeString(1168592615, 1168576180, 126148653027932L.toInt()), 16, 1, 1024) * 1024
    /**
     * Flipping the empty buffer sets its limit to 0, so remaining() is 0 and the first
     * readResponse call goes straight to fetching a chunk.
     */
    private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
    /**
     * Set once a received chunk leaves the buffer not full; after that, an emptied buffer ends the
     * body instead of asking for more.
     */
    private var eof = false

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { "${decodeString(2045418904, 2045416397, 123800182767922L.toInt())}$request" }
        val callbackModel = RdCefResourceRequest(request.toModel(), frame)
        // The result arrives on callbackScheduler, not in this call, so returning true tells CEF
        // to wait for callback.Continue or callback.cancel.
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, callbackModel) { result ->
            when (result) {
                is RdTaskResult.Success -> {
                    // Must be assigned before Continue, because getResponseHeaders and
                    // readResponse read this lateinit field and would throw if it were unset.
                    responseModel = result.value
                    log { "${decodeString(306754617, -306742055, 120160606808208L.toInt())}${responseModel.printToString()}" }
                    // A negative status from the remote side aborts the request instead of
                    // producing headers.
                    if (responseModel.status < 0) {
                        callback.cancel()
                    }
                    else {
                        callback.Continue()
                    }
                }
                is RdTaskResult.Cancelled -> {
                    log { decodeString(2044460957, -2044454519, 22447543526197L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(-686859457, 686879407, 55279837185940L.toInt()) }
                    callback.cancel()
                }
            }
        }
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
        log { decodeString(-423341415, 423345348, 20572469988917L.toInt()) }
        // Copies the stored remote response field by field into CEF's objects; the header list
        // becomes a map, so a later duplicate header name replaces an earlier one.
        responseModel.apply {
            response.error = CefLoadHandler.ErrorCode.findByCode(errorCode)
            response.status = status
            response.statusText = statusText
            response.mimeType = mimeType
            response.setHeaderMap(headers.associate { it.name to it.value })
            responseLengthRef.set(length)
            redirectUrlRef.set(redirectUrl)
        }
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        // Bytes left from the last chunk, between the buffer's position and its limit.
        val bufSize = buffer.remaining()
        if (bufSize > 0) {
            // Never copies more than CEF asked for; for example, 16384 buffered bytes with
            // bytesToRead 4096 gives a read of 4096, and 12288 bytes are left for later calls.
            val read = bytesToRead.coerceAtMost(bufSize)
            buffer[dataOut, 0, read]
            bytesRead.set(read)
            log {
                val key = 58710857748279L.toInt()
                "${decodeString(-1345170537, 1345165723, key)}$read${decodeString(-1345170540, -1345168399, key)}"
            }
            return true
        }
        bytesRead.set(0)
        if (eof) {
            log { decodeString(-1527097671, -1527089065, 103331091057179L.toInt()) }
            // Returning false with bytesRead 0 tells CEF the body is complete.
            return false
        }
        // Resets position to 0 and limit to capacity so the next chunk is written from the start
        // of the buffer.
        buffer.clear()
        log { decodeString(-1601339030, -1601320400, 17457440742863L.toInt()) }
        // Asks for at most capacity bytes. Returning true with bytesRead 0 makes CEF wait for
        // Continue and then call readResponse again to drain the refilled buffer.
        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
            when (result) {
                is RdTaskResult.Success -> {
                    buffer.put(result.value)
                    // A chunk that does not fill the buffer is the last one
                    eof = buffer.hasRemaining()
                    // Switches the buffer from writing to reading: a chunk of 1000 bytes gives
                    // position 0 and limit 1000.
                    buffer.flip()
                    log { "${decodeString(1582069593, -1582062113, 110244802604022L.toInt())}$eof" }
                    callback.Continue()
                }
                is RdTaskResult.Cancelled -> {
                    log { decodeString(-1290560773, -1290536418, 63297937458773L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(1590709895, 1590705174, 31427866399270L.toInt()) }
                    callback.cancel()
                }
            }
        }
        return true
    }

    override fun cancel() {
        log { decodeString(-944979586, -944982320, 117436345785817L.toInt()) }
        // Ends the lifetime that both remote tasks were started under, so their pending results
        // are tied to this handler's cancellation.
        lifetime.terminate()
    }

    /**
     * The lambda runs only when debug logging is on, so message text is never built otherwise;
     * each line is prefixed with browserId and requestId.
     */
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            val key = 32227938415729L.toInt()
            val message = messageProvider()
            LOG.debug("${decodeString(-1496160059, 1496161774, key)}$browserId" +
                      "${decodeString(-1496160058, 1496175802, key)}$requestId" +
                      "${decodeString(-1496160057, -1496175050, key)}$message")
        }
    }

    companion object {
        private val TABLE_KEY_MASKS = intArrayOf(87, 53, 97, 17, 76, 83, 65)

        private val KEY_OFFSETS = intArrayOf(
                21, 253, 7, 248, 152, 50, 109, 63, 101, 76, 172, 173, 64, 13, 39, 163,
                73, 112, 156, 36, 59, 24, 160, 88, 144, 157, 204, 243, 164, 42, 218, 78,
                74, 211, 227, 80, 242, 18, 179, 122, 191, 203, 174, 192, 8, 54, 180, 143,
                233, 40, 4, 108, 162, 43, 128, 56, 104, 195, 140, 15, 142, 126, 93, 190,
                209, 224, 168, 150, 99, 186, 60, 166, 32, 89, 23, 244, 58, 217, 111, 249,
                135, 165, 232, 30, 161, 61, 71, 199, 34, 146, 210, 202, 170, 10, 29, 113,
                20, 124, 117, 205, 106, 9, 90, 206, 3, 72, 100, 148, 252, 95, 141, 212,
                67, 197, 215, 44, 115, 136, 219, 125, 22, 245, 130, 70, 188, 176, 171, 47,
                183, 86, 84, 118, 94, 240, 85, 139, 198, 149, 55, 35, 225, 69, 97, 237,
                167, 105, 228, 175, 138, 178, 239, 81, 83, 220, 238, 48, 200, 11, 155, 77,
                17, 201, 214, 184, 158, 223, 187, 38, 37, 230, 194, 120, 26, 254, 16, 127,
                82, 251, 236, 119, 19, 116, 92, 131, 102, 45, 169, 75, 137, 185, 129, 41,
                79, 231, 68, 52, 114, 33, 51, 49, 57, 255, 31, 159, 65, 103, 53, 133,
                247, 25, 66, 151, 110, 5, 208, 229, 62, 207, 213, 193, 189, 177, 222, 46,
                121, 14, 27, 216, 28, 2, 107, 96, 87, 1, 98, 123, 145, 226, 181, 91,
                234, 250, 0, 147, 241, 153, 12, 196, 235, 134, 6, 246, 132, 154, 182, 221
        )

        // Encrypted strings and their lazily decoded counterparts
        private val encryptedStrings = arrayOfNulls<String>(31)
        private val decodedStrings = arrayOfNulls<String>(31)

        /**
         * Fills encryptedStrings from two packed tables; count keeps rising across both, so the
         * second table's entries follow the first's.
         */
        init {
            var count = 0
            // Two packed tables of length-prefixed chunks, each unmasked with its own key;
            // the length of the first chunk of each table is fixed
            for ((data, firstLength, key) in listOf(Triple("", 5, 12), Triple("", 2, 120))) {
                var length = firstLength
                var pos = 0
                while (true) {
                    // Each chunk is unmasked character by character with the table key XORed with
                    // TABLE_KEY_MASKS at index % 7, so the mask repeats every 7 characters.
                    val chars = data.substring(pos, pos + length).toCharArray()
                    var index = 0
                    do {
                        chars[index] = (chars[index].code xor (key xor TABLE_KEY_MASKS[index % 7])).toChar()
                        index++
                    } while (index < chars.size)
                    encryptedStrings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) break
                    // After a chunk, the character at pos holds the next chunk's length, and pos++
                    // skips past that length character.
                    length = data[pos].code
                    pos++
                }
            }
        }

        private fun decodeString(slotSeed: Int, keySeed: Int, salt: Int): String {
            // The slot is masked to 16 bits and then indexes the 31-entry arrays.
            val slot = (slotSeed xor salt xor 0x5cb9) and 0xffff
            // Each slot is decoded once and cached; later calls return the cached interned string.
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first stored character, masked to its low byte, selects the offset that is
                // subtracted from both starting keys.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = keySeed xor salt
                var evenKey = (mixed and 0xff) - offset
                // Wraps into 0..255: a low byte of 10 with offset 20 gives -10, which becomes 246.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character, its key
                // is rotated right by 3 within a byte and XORed with the decoded character; for
                // example, key 0x01 rotates to 0x20 before the XOR.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    }
                    else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
