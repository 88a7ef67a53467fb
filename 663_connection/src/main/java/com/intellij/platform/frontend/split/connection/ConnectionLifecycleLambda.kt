/*
 * Runs one frontend connection attempt as a suspending lambda and turns its outcome into a client
 * connection state. It gets a URI and a connect argument from static methods looked up by id
 * through MemberLookup, wraps the URI in a connection info provider held by a state flow, then
 * calls the outer flow's suspending connect method with this coroutine's continuation. Terminal
 * connection errors, cancellation and any other throwable each lead to a different state update.
 * Log texts and bundle keys come from a four-entry string table that the companion builds once and
 * that decodeString decodes on demand and caches.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflect.MemberLookup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

internal class ConnectionLifecycleLambda(
    private val outer: FrontendConnectionFlow
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key = 34193245839939L
        // The connect call receives three values unpacked from the mixed key.
        val mixedKey = key xor 0x51b933facfccL
        // keyHigh is the top 16 bits of the mixed key, keyMiddle is bits 16 to 47 as an Int, and
        // keyLow is the lowest 16 bits; the two 16-bit parts are passed as chars.
        val keyHigh = (mixedKey ushr 48).toInt()
        val keyMiddle = (mixedKey shl 16 ushr 32).toInt()
        val keyLow = (mixedKey shl 48 ushr 48).toInt()
        try {
            val uriArgs = MemberLookup.args(outer)
            // Each lookup pairs a method id with the same key, and the method found is called with
            // a null receiver, so it is static.
            val uriAccessor = MemberLookup.method(-6400853854181716793L, key)
            val uri = try {
                uriAccessor.invoke(null, *uriArgs) as URI
            } catch (invocationError: InvocationTargetException) {
                // Rethrowing the target exception lets the catch clauses below see the method's
                // own exception rather than the reflection wrapper; every reflective call here
                // repeats this pattern.
                throw invocationError.targetException
            }
            val provider = ThinClientConnectionInfoProvider(uri)
            // The provider is passed as a read-only StateFlow view of a MutableStateFlow that
            // holds it.
            val providerFlow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
            val connectArgumentArgs = MemberLookup.args(outer)
            val connectArgumentAccessor = MemberLookup.method(-6400778407028886351L, key)
            val connectArgument = try {
                connectArgumentAccessor.invoke(null, *connectArgumentArgs)
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.targetException
            }
            // The connect call is a suspending method of the outer class that never returns normally.
            suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
                val connectArgs = MemberLookup.args(
                    keyHigh.toChar(), providerFlow, connectArgument, continuation, keyMiddle, keyLow.toChar()
                )
                val connect = MemberLookup.method(-6402529562441559273L, key)
                try {
                    // The continuation is passed by hand, so a suspending connect returns the
                    // suspension marker, which suspendCoroutineUninterceptedOrReturn hands up; a
                    // later resume with an exception reaches the catch clauses below.
                    connect.invoke(outer, *connectArgs)
                } catch (invocationError: InvocationTargetException) {
                    throw invocationError.targetException
                }
            }
        } catch (e: TerminalConnectionException) {
            // Only these two subclasses are matched, so any other TerminalConnectionException is
            // caught with no state change.
            when (e) {
                is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
                is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
            }
        } catch (e: CancellationException) {
            // Cancellation is caught before Throwable so it is recorded as a user cancel rather
            // than an unexpected error.
            val loggerArgs = MemberLookup.noArgs()
            val loggerAccessor = MemberLookup.method(-6401136746089737321L, key)
            val logger = try {
                loggerAccessor.invoke(null, *loggerArgs) as Logger
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.targetException
            }
            // assertTrue reports when the scope is still active, that is, when the cancellation
            // did not come from this scope being cancelled.
            logger.assertTrue(
                !scope.coroutineContext.isActive,
                decodeString(1011205050 - 7205, -1011205050 - -16031, key.toInt())
            )
            // The USER_CANCELED state carries a localized message whose bundle key comes from the
            // string table.
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decodeString(1011205050 - 7206, -1011205050 - -3603, key.toInt()))
            )
        } catch (e: Throwable) {
            val loggerArgs = MemberLookup.noArgs()
            val loggerAccessor = MemberLookup.method(-6401136746089737321L, key)
            val logger = try {
                loggerAccessor.invoke(null, *loggerArgs) as Logger
            } catch (invocationError: InvocationTargetException) {
                throw invocationError.targetException
            }
            // Any other failure is logged with its throwable and recorded as UNEXPECTED_ERROR with
            // the throwable's localized message.
            logger.error(decodeString(1011205050 - 7203, 1011205050 + 9327, key.toInt()), e)
            ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
        }
    }

    // Decodes and caches an encoded string; even and odd characters use separate rolling keys.
    private fun decodeString(sigA: Int, sigB: Int, callSite: Int): String {
        // Both tables hold four entries, so the combined and masked value must fall in 0 to 3.
        val index = (sigA xor callSite xor 0x5d6) and 0xffff
        val cached = decodedStrings[index]
        // A cache hit returns the stored string without decoding it again.
        if (cached != null) return cached
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from DECODE_TABLE, which is
        // subtracted from both starting keys.
        val offset = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = sigB xor callSite
        var evenKey = (mixed and 0xff) - offset
        // The keys wrap into 0 to 255; for example, a low byte of 10 with an offset of 200 gives
        // -190, which becomes 66.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
            val current = chars[position]
            if (position % 2 == 0) {
                chars[position] = (current.code xor evenKey).toChar()
                // Each key is rotated right by 3 within 8 bits and mixed with the decoded char, so
                // every char depends on the earlier chars of the same parity, and decoding must
                // run in order from position 0.
                evenKey = (evenKey ushr 3 or (evenKey shl 5) xor chars[position].code) and 0xff
            } else {
                chars[position] = (current.code xor oddKey).toChar()
                oddKey = (oddKey ushr 3 or (oddKey shl 5) xor chars[position].code) and 0xff
            }
        }
        // The decoded string is interned and cached, so repeat calls return the same instance.
        val str = String(chars).intern()
        decodedStrings[index] = str
        return str
    }

    companion object {
        /**
         * Masks repeat by position modulo 7; for example, position 8 with segment key 18 uses 18
         * xor 99, which is 113.
         */
        private val SEGMENT_MASKS: IntArray = intArrayOf(86, 99, 125, 7, 51, 26, 42)

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Companion initializers run in textual order; this block does not use DECODE_TABLE, which
         * is assigned later and is read only by decodeString.
         */
        init {
            val unpacked = arrayOfNulls<String>(4)
            var count = 0
            // Each packed source holds length-prefixed segments; the first segment's length is given here.
            for ((packed, firstLength, segmentKey) in arrayOf(Triple("", 23, 18), Triple("", 20, 7))) {
                var length = firstLength
                var pos = 0
                while (true) {
                    // Each segment is followed by one char whose code gives the length of the next
                    // segment, and the loop stops once the position reaches the end of the packed
                    // string.
                    val chars = packed.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (segmentKey xor SEGMENT_MASKS[j % 7])).toChar()
                    }
                    unpacked[count++] = String(chars).intern()
                    pos += length
                    if (pos >= packed.length) break
                    length = packed[pos].code
                    pos++
                }
            }
            encodedStrings = unpacked
            // decodedStrings starts empty at the same size and is filled by decodeString on first
            // use.
            decodedStrings = arrayOfNulls(4)
        }

        private val DECODE_TABLE: IntArray = intArrayOf(
193, 132, 91, 227, 105, 154, 108, 87, 179, 229, 163, 180, 252, 156, 106, 48, 10, 207, 240, 73,
                243, 112, 224, 40, 82, 173, 23, 41, 143, 131, 61, 139, 77, 169, 232, 5,
                201, 231, 20, 164, 78, 249, 49, 213, 215, 43, 100, 118, 222, 45, 218, 170,
                 95, 204, 122, 90, 184, 186, 151, 98, 8, 119, 245, 194, 44, 141, 211, 190,
                 83, 161, 159, 81, 1, 65, 120, 39, 219, 54, 253, 69, 129, 24, 223, 88,
                 99, 171, 242, 145, 59, 19, 167, 146, 210, 46, 246, 130, 237, 14, 50, 198,
                 92, 174, 135, 60, 35, 17, 4, 182, 188, 124, 200, 103, 136, 116, 86, 202,
                 162, 228, 155, 236, 115, 208, 196, 181, 121, 209, 28, 230, 239, 52, 38, 55,
                 9, 177, 195, 37, 30, 144, 203, 140, 42, 150, 22, 217, 7, 226, 71, 220,
                 80, 85, 104, 107, 2, 63, 183, 31, 148, 134, 97, 13, 241, 166, 254, 233,
                 185, 212, 187, 234, 47, 57, 27, 251, 62, 158, 51, 16, 76, 12, 137, 168,
                 149, 250, 214, 238, 216, 29, 153, 110, 72, 160, 21, 66, 126, 123, 15, 75,
                 172, 3, 64, 6, 244, 192, 176, 175, 138, 248, 101, 79, 25, 114, 0, 11,
                 255, 32, 165, 189, 18, 152, 84, 34, 235, 125, 58, 94, 93, 96, 142, 113,
                 205, 225, 26, 191, 33, 133, 111, 36, 197, 157, 74, 89, 199, 128, 56, 247,
                 70, 53, 147, 127, 68, 109, 117, 178, 102, 67, 221, 206,
        )
    }
}
