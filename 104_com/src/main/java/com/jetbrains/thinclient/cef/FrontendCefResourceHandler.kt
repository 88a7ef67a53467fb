/*
 * Serves a browser resource load by relaying it over an rd model instead of loading it locally.
 * processRequest starts a remote task, and on success it stores the response model before letting
 * CEF continue. getResponseHeaders and readResponse then read that stored state. Body bytes arrive
 * in chunks that are staged in one reusable buffer, with an eof flag marking the last chunk.
 * cancel ends the lifetime that every remote call here was started under, and the companion object
 * lazily unmasks and caches the text used in debug messages.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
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

/**
 * Logger keyed to the handler class; it is used only through log, so messages are built only when
 * debug output is enabled.
 */
private val LOG = logger<FrontendCefResourceHandler>()

/**
 * One instance serves one request: browserId and requestId only label debug output, while frame is
 * sent along with the request.
 */
class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {
    // Both the request task and every chunk task are started under this lifetime, so cancel can
    // end them together.
    private val lifetime = LifetimeDefinition()

    // Set only in the success branch of processRequest; getResponseHeaders and readResponse read
    // it, so they rely on CEF calling them after callback.Continue().
    private lateinit var responseModel: RdCefResponse
    // Reads a kibibyte count from the registry with default 16 and bounds 1 and 1024, then
    // multiplies by 1024, so the default gives 16384 bytes.
    private val packetSize = Registry.intValue(decodeString(-36437460 - 2863, -36437460 - 28413, 121865438506923L.toInt()), 16, 1, 1024).times(1024)
    // Flipping an empty buffer leaves position and limit at zero, so remaining() is 0 and the
    // first readResponse call fetches a chunk.
    private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
    // Set when a chunk leaves the buffer less than full, which marks it as the last one.
    private var eof = false

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { decodeString(163968570 + (-2175).toChar().code, -163968570 - (-9008).toChar().code, 45243021473020L.toInt()) + request }
        val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
        // The result arrives later on callbackScheduler, so this method returns before the
        // response is known.
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) {
            when (it) {
                is RdTaskResult.Success -> {
                    responseModel = it.value
                    log { decodeString(1732745400 - (-20622).toChar().code, 1732745400 - (-18995).toChar().code, 78132312354818L.toInt()) + responseModel.printToString() }
                    // A negative status from the remote side aborts the load instead of sending
                    // headers.
                    if (responseModel.status < 0) {
                        callback.cancel()
                    }
                    else {
                        callback.Continue()
                    }
                }

                is RdTaskResult.Cancelled -> {
                    log { decodeString(-278130540 - (-3205).toChar().code, 278130540 + (-16915).toChar().code, 100227635004508L.toInt()) }
                    callback.cancel()
                }

                is RdTaskResult.Fault -> {
                    log { decodeString(-1589092680 + (-6434).toChar().code, 1588961610 + (-3507).toChar().code, 139802774510800L.toInt()) }
                    callback.cancel()
                }
            }
        }
        // Returning true tells CEF the request is handled, and it waits for one of the callback
        // calls below.
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
        log { decodeString(-293596800 + 14182, -293596800 + 23285, 138354075079079L.toInt()) }
        with (responseModel) {
            // findByCode maps the numeric error code from the model to CEF's error enum.
            response.setError(CefLoadHandler.ErrorCode.findByCode(errorCode))
            response.setStatus(status)
            response.setStatusText(statusText)
            response.setMimeType(mimeType)
            // Headers are folded into a map, so if a name occurs twice, the later value wins.
            response.setHeaderMap(headers.associate { it.name to it.value })

            responseLengthRef.set(length)
            redirectUrlRef.set(redirectUrl)
        }
    }

    // Serves bytes from the staged buffer when any remain; otherwise it either ends the body or
    // asks the remote side for the next chunk.
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val available = buffer.remaining()
        if (available > 0) {
            // The copy is capped by both the size CEF asked for and what is left; for example,
            // asking for 4096 with 1000 left copies 1000.
            val bytesToCopyInThisCall = bytesToRead.coerceAtMost(available)
            buffer.get(dataOut, 0, bytesToCopyInThisCall)
            bytesRead.set(bytesToCopyInThisCall)
            log {
                decodeString(1251325290 + (-4329).toChar().code, -1251325290 - (-12330).toChar().code, 127829860253132L.toInt()) + bytesToCopyInThisCall +
                    decodeString(1251325290 + (-4328).toChar().code, 1251325290 + (-12457).toChar().code, 127829860253132L.toInt())
            }
            return true
        }
        else {
            bytesRead.set(0)
            if (eof) {
                log { decodeString(85719780 + 29226, -85719780 - 22097, 54348430423105L.toInt()) }
                // Returning false with zero bytes read tells CEF the body is complete.
                return false
            }
            else {
                // clear() resets position to 0 and limit to capacity so the next chunk can be
                // written from the start.
                buffer.clear()
                log { decodeString(-2083357650 - (-4399).toChar().code, 2083357650 + (-20409).toChar().code, 114127954400277L.toInt()) }
                // The chunk request asks for at most the buffer's capacity, so a full reply fills
                // it exactly.
                responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
                    when (it) {
                        is RdTaskResult.Success -> {
                            // Writes the received bytes, then hasRemaining tests for a short
                            // chunk: with capacity 16384, a 5000-byte reply leaves room and sets
                            // eof, while a 16384-byte reply leaves none and another fetch follows.
                            buffer.put(it.value)
                            eof = buffer.hasRemaining()
                            // flip() sets the limit to the bytes just written and rewinds to 0, so
                            // the next readResponse copies them out.
                            buffer.flip()
                            log { decodeString(311553390 + (-31015).toChar().code, 311553390 + (-30870).toChar().code, 90095217388805L.toInt()) + eof }
                            // Continue makes CEF call readResponse again, which now finds data in
                            // the buffer.
                            callback.Continue()
                        }

                        is RdTaskResult.Cancelled -> {
                            log { decodeString(-884067150 - 3657, 884067150 + 9803, 26539487002410L.toInt()) }
                            callback.cancel()
                        }

                        is RdTaskResult.Fault -> {
                            log { decodeString(-1526703360 - (-27202).toChar().code, -1526703360 - (-12770).toChar().code, 40103636376590L.toInt()) }
                            callback.cancel()
                        }
                    }
                }
                // Returning true with zero bytes read means the data will arrive later, signalled
                // through the callback.
                return true
            }
        }
    }

    override fun cancel() {
        log { decodeString(-26476140 - (-17053).toChar().code, -26476140 - (-24404).toChar().code, 32989670317435L.toInt()) }
        // Terminating the lifetime ends the tasks started under it, so their results no longer
        // reach this handler.
        lifetime.terminate()
    }

    private fun log(messageProvider: () -> String) {
        // The message lambda runs only in this branch, so strings are neither decoded nor
        // concatenated when debug output is off.
        if (LOG.isDebugEnabled) {
            LOG.debug(
                decodeString(993772740 + (-12693).toChar().code, -993903810 + (-3558).toChar().code, 78841720818294L.toInt()) + browserId +
                    decodeString(993772740 + (-12696).toChar().code, 993772740 + (-13125).toChar().code, 78841720818294L.toInt()) + requestId +
                    decodeString(993772740 + (-12695).toChar().code, 993903810 - (-4559).toChar().code, 78841720818294L.toInt()) + messageProvider()
            )
        }
    }

    // Holds masked string data and a cache of decoded text, both shared by all handler instances.
    companion object {
        // Start values for the per-string key stream, selected by the first encoded char
        private val decodeOffsets = intArrayOf(
            18, 108, 67, 246, 40, 115, 114, 19, 26, 11, 207, 57, 92, 206, 203, 156,
            135, 36, 25, 101, 51, 120, 77, 208, 243, 28, 102, 159, 71, 174, 165, 35,
            240, 100, 218, 223, 245, 185, 27, 1, 78, 237, 136, 241, 99, 215, 10, 143,
            217, 132, 94, 230, 79, 172, 8, 124, 48, 66, 144, 61, 42, 182, 204, 196,
            82, 183, 239, 161, 164, 177, 190, 153, 87, 242, 117, 157, 81, 83, 7, 89,
            232, 74, 131, 178, 3, 202, 142, 112, 59, 250, 95, 116, 122, 85, 212, 200,
            2, 0, 249, 145, 93, 155, 146, 222, 148, 228, 38, 21, 98, 128, 140, 244,
            113, 176, 107, 91, 219, 104, 88, 167, 252, 227, 216, 49, 105, 184, 226, 187,
            123, 195, 134, 54, 45, 69, 205, 32, 151, 181, 238, 150, 75, 173, 65, 53,
            201, 13, 147, 180, 5, 255, 43, 209, 191, 14, 9, 63, 39, 29, 133, 33,
            188, 163, 141, 41, 231, 20, 179, 30, 44, 236, 90, 169, 220, 34, 186, 213,
            127, 12, 168, 225, 121, 210, 253, 247, 70, 111, 103, 64, 22, 138, 214, 118,
            171, 192, 235, 130, 248, 193, 52, 73, 211, 24, 149, 68, 106, 62, 251, 6,
            50, 47, 76, 31, 170, 139, 229, 84, 175, 224, 119, 160, 37, 72, 4, 221,
            234, 194, 198, 86, 162, 166, 17, 109, 158, 23, 110, 96, 80, 154, 233, 97,
            189, 60, 16, 58, 55, 126, 197, 152, 15, 129, 125, 199, 56, 46, 254, 137
        )

        /**
         * Holds unmasked but still keyed strings, indexed by the slot that decodeString computes.
         */
        private val encodedStrings: Array<String?>
        /**
         * Starts all null, and each slot is filled on first use.
         */
        private val decodedStrings: Array<String?>

        // Splits the two packed chunks into length-prefixed segments and unmasks each one
        init {
            val strings = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 5
            var position = -1
            var segmentKey = 87
            var lastChunk = false
            while (true) {
                position++
                strings[count++] = unmask(data.substring(position, position + segmentLength), segmentKey)
                position += segmentLength
                if (position < dataLength) {
                    // After a segment, the char at position gives the next segment's length; the
                    // increment at the top of the loop then skips that length char.
                    segmentLength = data[position].code
                }
                else if (lastChunk) {
                    break
                }
                else {
                    data = ""
                    dataLength = data.length
                    segmentLength = 2
                    position = -1
                    segmentKey = 118
                    lastChunk = true
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(31)
        }

        /**
         * XOR with the same key is its own inverse, so this removes a mask that was applied the
         * same way.
         */
        private fun unmask(segment: String, segmentKey: Int): String {
            val chars = segment.toCharArray()
            var index = 0
            do {
                // The mask repeats every seven chars and is combined with segmentKey before the
                // XOR.
                val mask = when (index % 7) {
                    0 -> 56
                    1 -> 101
                    2 -> 36
                    3 -> 35
                    4 -> 110
                    5 -> 97
                    else -> 110
                }
                chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        // Decodes a string lazily and caches the result
        private fun decodeString(id: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits of id xor salt xor the constant choose the slot, so different
            // argument triples can name the same string.
            val slot = (id xor salt xor 0xffffd954.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded char picks a starting offset from decodeOffsets, which lowers
                // both keys.
                val offset = decodeOffsets[chars[0].code and 0xff]
                val mixed = seed xor salt
                // Both keys come from seed xor salt: the low byte seeds the even positions and the
                // next byte seeds the odd ones. For example, a low byte of 52 with an offset of
                // 100 gives -48, which wraps to 208.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within eight bits and mixed with the char
                        // just decoded, so every output char depends on all earlier ones in its
                        // half.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    }
                    else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interning and caching mean each slot is decoded once, and later calls return the
                // same instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
