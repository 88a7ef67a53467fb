/*
 * Runs the frontend connection in a coroutine and turns each way it can end into a state in
 * ClientConnectionStateService. Unable-to-connect errors become terminal states, forcible
 * termination runs its own action, cancellation is recorded as a user cancel, and any other
 * throwable is logged and reported as an unexpected error. The log and message texts come from
 * EncodedStrings, which fills its table once at initialization and decodes each entry on request,
 * caching the result.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Only the low 32 bits reach EncodedStrings, because every call passes it through toInt().
 */
private const val STRING_KEY = 56611768971737L

/**
 * Runs the frontend connection and reports to [ClientConnectionStateService] how it ended.
 */
internal fun FrontendConnection.connectionStateCoroutine(): suspend CoroutineScope.() -> Unit = {
    try {
        val connectionInfoProvider = ThinClientConnectionInfoProvider(connectionUri)
        // The provider built from connectionUri becomes the initial value of the state flow handed
        // to runConnection.
        runConnection(MutableStateFlow(connectionInfoProvider), connectionOptions)
    }
    catch (e: TerminalConnectionException) {
        // The when has no else branch, so any other TerminalConnectionException subtype ends the
        // coroutine without a state change.
        when (e) {
            is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
            is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
        }
    }
    catch (e: CancellationException) {
        // Checks that the cancellation arrived with the coroutine already inactive; the exception
        // is then absorbed and recorded as a user cancel.
        LOG.assertTrue(!this.coroutineContext.isActive, EncodedStrings.get(194968679, 194961097, STRING_KEY.toInt()))
        ClientConnectionStateService.setTerminalState(
            ConnectionCode.USER_CANCELED.value,
            PlatformFrontendSplitBundle.message(EncodedStrings.get(194968678, -194957136, STRING_KEY.toInt())),
        )
    }
    catch (e: Throwable) {
        // Reached only for throwables not caught by the two earlier clauses.
        LOG.error(EncodedStrings.get(194968677, -194941823, STRING_KEY.toInt()), e)
        ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
    }
}

// Strings are kept encoded and decoded on first use.
private object EncodedStrings {
    /**
     * Cycled by character position modulo 7 when chunks are unpacked.
     */
    private val CHUNK_KEYS = intArrayOf(125, 6, 11, 44, 95, 81, 100)

    /**
     * Holds 256 entries, so any low byte of a first character selects a valid seed.
     */
    private val SEED_KEYS = intArrayOf(
        111, 156, 238, 148, 8, 10, 110, 185, 101, 69,
        100, 109, 76, 208, 193, 240, 11, 58, 60, 4,
        133, 142, 180, 29, 99, 96, 241, 236, 249, 186,
        121, 5, 137, 126, 213, 245, 92, 150, 255, 82,
        159, 53, 192, 204, 84, 0, 128, 103, 173, 168,
        212, 177, 155, 124, 115, 81, 73, 135, 95, 49,
        136, 23, 209, 207, 62, 145, 146, 253, 197, 86,
        43, 91, 59, 56, 166, 178, 160, 203, 244, 21,
        17, 40, 188, 66, 153, 163, 30, 210, 27, 47,
        223, 13, 247, 46, 54, 102, 191, 225, 152, 15,
        119, 198, 77, 114, 93, 250, 31, 164, 201, 220,
        38, 118, 217, 25, 71, 3, 78, 149, 224, 176,
        140, 132, 138, 170, 36, 41, 122, 116, 218, 45,
        107, 75, 106, 85, 214, 90, 48, 205, 89, 231,
        175, 215, 162, 221, 147, 52, 167, 79, 251, 141,
        254, 68, 161, 154, 219, 181, 127, 172, 129, 235,
        131, 187, 120, 211, 7, 130, 18, 24, 19, 194,
        55, 9, 144, 252, 216, 206, 44, 202, 234, 227,
        67, 14, 50, 151, 113, 243, 196, 171, 222, 189,
        97, 63, 32, 39, 123, 34, 233, 2, 195, 174,
        125, 70, 12, 37, 72, 182, 1, 158, 242, 16,
        98, 105, 22, 64, 237, 88, 184, 183, 80, 190,
        87, 228, 179, 169, 65, 200, 35, 61, 139, 248,
        28, 112, 134, 42, 232, 229, 143, 33, 239, 157,
        26, 94, 117, 104, 6, 226, 108, 83, 57, 230,
        51, 246, 74, 165, 199, 20,
    )

    /**
     * Both tables have four slots, so get only works for indexes 0 to 3; decoded caches results by
     * the same index.
     */
    private val encoded = arrayOfNulls<String>(4)
    private val decoded = arrayOfNulls<String>(4)

    init {
        val count = unpack("", 23, 110, 0)
        // Starts at the count returned by the first call, so the second set of chunks is appended
        // after the first.
        unpack("", 20, 106, count)
    }

    // Splits length-prefixed chunks out of the data and removes their first layer of encoding.
    private fun unpack(data: String, firstLength: Int, seed: Int, start: Int): Int {
        var count = start
        var length = firstLength
        var offset = 0
        while (true) {
            // The first chunk's length comes from firstLength; each later chunk is preceded by one
            // character whose code gives its length.
            val chars = data.substring(offset, offset + length).toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (seed xor CHUNK_KEYS[i % 7])).toChar()
            }
            encoded[count++] = String(chars).intern()
            offset += length
            // Stops as soon as the offset reaches the end, so no length character follows the last
            // chunk.
            if (offset >= data.length) {
                return count
            }
            length = data[offset].code
            offset++
        }
    }

    fun get(selector: Int, salt: Int, key: Int): String {
        // XORs selector, key and the constant, then keeps the low 16 bits as the slot index.
        val index = (selector xor key xor 0xffffcdbe.toInt()) and 0xffff
        decoded[index]?.let { return it }
        val chars = encoded[index]!!.toCharArray()
        // The seed is looked up from the low byte of the entry's first still-encoded character.
        val seed = SEED_KEYS[chars[0].code and 0xff]
        val mixed = salt xor key
        // Subtracts the seed modulo 256 from the low byte of salt xor key; oddKey does the same
        // with the next byte.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so
                // even and odd positions each carry their own rolling key.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            }
            else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        val result = String(chars).intern()
        // Caching makes later calls return the same interned instance without decoding again.
        decoded[index] = result
        return result
    }
}
