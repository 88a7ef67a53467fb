/*
 * Retries setting up a ThinClientConnector and its session context from the given settings, then
 * runs a DownloadJob with them inside a child coroutine scope. Each attempt gets its own nested
 * lifetime, which is terminated when that attempt fails. Known failure types are rethrown at once,
 * often wrapped. Any other failure uses up one attempt, is logged, and is followed by a delay
 * before the next attempt. The log texts come from masked strings in the companion object, which
 * are decoded on first use and then cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.x.O
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.errors.ConnectionFailure
import com.jetbrains.thinclient.connection.errors.CorruptedDownloadException
import com.jetbrains.thinclient.connection.errors.DownloadException
import com.jetbrains.thinclient.connection.errors.FailureWrapper
import com.jetbrains.thinclient.connection.errors.MissingFileException
import com.jetbrains.thinclient.connection.errors.NetworkFailure
import com.jetbrains.thinclient.connection.errors.PresentableException
import com.jetbrains.thinclient.connection.errors.RetryExhaustedException
import com.jetbrains.thinclient.limits.GuestResourceLimits

import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private class DownloadRetryLambda(
    private val source: ConnectionSettings,
    private val config: ConnectionSettings2,
    private val options: DownloadOptions,
    private val action: suspend ClientSessionContext.() -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
        // Only the low 32 bits of this value, taken with toInt, are passed to decodeString.
        val key = 103340356045220L
        // The budget counts failed setups. With 3, failures leave 2, then 1, then 0, so the third
        // failure throws. With 0 or less, the first failure throws.
        val attemptCount = source.attemptCount()
        var remaining = attemptCount
        while (true) {
            // Stops before a new attempt once the scope is cancelled, so cancellation during the
            // retry delay or loop is not swallowed.
            scope.ensureActive()

            // Scopes whatever the connector registers to this attempt, so a failed attempt can be
            // torn down without ending the caller's lifetime.
            val definition = lifetime.createNested()
            // Only the connector's construction and connectSettingsOf sit inside the try. Failures
            // of the job itself propagate and are never retried.
            val (connector, context) = try {
                val created = ThinClientConnector(definition, config, options)
                created to created.connectSettingsOf(source)
            } catch (e: DownloadException) {
                throw e
            } catch (e: NetworkFailure) {
                throw ConnectionFailure(e)
            } catch (e: O) {
                throw FailureWrapper(e)
            } catch (e: ErrorHttpResponseException) {
                throw PresentableException(e.presentableMessage)
            } catch (e: Throwable) {
                // If the failure came from cancellation, this rethrows it instead of spending an
                // attempt on it.
                scope.ensureActive()

                // A missing file is treated as permanent, so it throws before the attempt counter
                // is touched.
                if (e is IOException && e.cause is FileNotFoundException) {
                    throw MissingFileException()
                }

                remaining--

                if (remaining <= 0) {
                    throw RetryExhaustedException(source.target(), attemptCount)
                }

                // Corrupted downloads log only the exception's message between two decoded
                // fragments. Other failures pass the exception itself, so the logger gets its
                // stack trace.
                if (e is CorruptedDownloadException) {
                    val message = e.message
                    ThinClientConnector.logger().warn(
                        decodeString(-852086070 - -30022, 852086070 - 27296, key.toInt()) + message +
                            decodeString(-852086070 - -30023, -852086070 - -25819, key.toInt())
                    )
                } else {
                    // General failures
                    ThinClientConnector.logger().warn(
                        decodeString(-852086070 - -30024, 852086070 - 27737, key.toInt()),
                        e
                    )
                }

                // Releases this attempt's connector before waiting, so resources from failed
                // attempts do not pile up.
                definition.terminate()
                delay(GuestResourceLimits.retryDelay().value())
                continue
            }

            // coroutineScope returns only after every child started by the job has completed. A
            // child's failure rethrows here, outside the retry handling.
            coroutineScope {
                val job = DownloadJob(connector, context, action)
                job(this)
            }
        }
    }

    private companion object {
        /**
         * Seven entries, matching the position % 7 used by decodeChunks.
         */
        private val CHAR_KEYS = intArrayOf(105, 118, 28, 54, 59, 68, 57)

        /**
         * This table has 256 entries, so the low byte of any char is always a valid index.
         */
        private val BYTE_KEYS = intArrayOf(
            2, 84, 175, 96, 244, 37, 69, 91, 190, 32,
            232, 241, 179, 180, 202, 235, 200, 45, 184, 142,
            0, 7, 8, 113, 154, 165, 143, 116, 38, 150,
            42, 78, 33, 15, 102, 30, 99, 211, 128, 204,
            231, 62, 115, 28, 125, 123, 4, 198, 61, 153,
            11, 35, 98, 239, 223, 63, 141, 12, 161, 138,
            158, 243, 227, 160, 194, 252, 89, 80, 254, 119,
            14, 240, 130, 71, 251, 114, 146, 122, 210, 224,
            196, 27, 201, 215, 67, 170, 39, 249, 74, 17,
            117, 64, 132, 36, 51, 250, 127, 135, 159, 104,
            187, 136, 59, 186, 236, 144, 214, 172, 9, 139,
            218, 29, 20, 103, 164, 82, 75, 106, 255, 203,
            86, 213, 41, 40, 169, 3, 87, 49, 191, 248,
            100, 205, 25, 253, 237, 246, 133, 217, 176, 207,
            178, 134, 66, 245, 81, 65, 220, 121, 31, 24,
            171, 233, 185, 247, 212, 110, 225, 109, 108, 101,
            206, 70, 23, 97, 73, 181, 192, 56, 177, 120,
            60, 112, 43, 48, 118, 22, 173, 85, 54, 126,
            230, 234, 208, 79, 222, 5, 226, 1, 107, 88,
            52, 77, 216, 26, 157, 92, 68, 57, 16, 149,
            199, 189, 242, 50, 93, 129, 228, 183, 155, 76,
            55, 58, 94, 95, 166, 18, 6, 168, 197, 238,
            221, 229, 105, 193, 111, 209, 147, 21, 13, 34,
            140, 162, 137, 53, 148, 174, 19, 145, 46, 10,
            182, 83, 156, 167, 90, 195, 72, 131, 188, 163,
            44, 151, 47, 152, 124, 219,
        )

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(4)
            // The returned count becomes the start of the second call, so the second group of
            // strings follows the first in the same array.
            val count = decodeChunks("", '/'.code, 8, strings, 0)
            decodeChunks("", '7'.code, 67, strings, count)
            encodedStrings = strings
            // A cache that runs parallel to encodedStrings. A slot stays null until decodeString
            // first fills it.
            decodedStrings = arrayOfNulls(4)
        }

        // Splits a blob of length-prefixed chunks (the first length given separately) and unmasks each chunk.
        private fun decodeChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var index = -1
            do {
                index++
                val chars = blob.substring(index, index + length).toCharArray()
                var position = 0
                do {
                    // Each char is masked with the call's key combined with a repeating
                    // seven-entry pattern.
                    chars[position] = (chars[position].code xor (key xor CHAR_KEYS[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                target[count++] = String(chars).intern()
                index += length
                if (index < blob.length) {
                    // The char right after a chunk gives the length of the next chunk.
                    length = blob[index].code
                }
            } while (index < blob.length)
            return count
        }

        // Decodes a masked string once and caches the result.
        fun decodeString(id: Int, seed: Int, key: Int): String {
            // The id and key are folded into a slot index. That index must land inside the
            // four-entry arrays.
            val slot = (id xor key xor 0x21b4) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = BYTE_KEYS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Each starting key is a byte of seed xor key minus the table shift, wrapped into
                // 0..255. For example, a low byte of 5 with a shift of 9 gives -4, which becomes
                // 252.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // The key rotates right by 3 within eight bits and is mixed with the
                        // just-decoded char. Each char therefore depends on all earlier chars of
                        // the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interning and caching mean later calls for the same slot return the same
                // instance without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
