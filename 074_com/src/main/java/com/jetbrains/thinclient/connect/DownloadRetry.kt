/*
 * Repeatedly opens a thin client connection and runs a caller-supplied action on each successful
 * result, looping back to connect again afterwards. Each attempt gets its own nested lifetime.
 * Some failures are turned into typed exceptions that end the loop, while other failures count
 * down a retry budget, are logged and retried after a delay. The companion object builds a small
 * string table at class load, and `decrypt` decodes its entries on first use for the log messages.
 */
package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.session.SessionException
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connect.exceptions.DownloadException
import com.jetbrains.thinclient.connect.exceptions.HttpStatusException
import com.jetbrains.thinclient.connect.exceptions.LaunchException
import com.jetbrains.thinclient.connect.exceptions.LaunchFailedException
import com.jetbrains.thinclient.connect.exceptions.NotFoundException
import com.jetbrains.thinclient.connect.exceptions.RetryableException
import com.jetbrains.thinclient.connect.exceptions.ServerErrorException
import com.jetbrains.thinclient.connect.exceptions.SessionFailedException
import com.jetbrains.thinclient.connect.options.RetrySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import java.io.FileNotFoundException
import java.io.IOException

internal class DownloadRetry(private val settings: ConnectionSettings, private val config: ClientSettings, private val handler: ClientHost, private val action: suspend ClientConnection.() -> Unit) {

    // Connects, runs the session, and reconnects once it ends; failed attempts are retried until the budget is spent.
    suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
        // Read once: `savedRetryCount` keeps the starting budget for the final exception, while
        // `remainingRetries` counts down.
        val savedRetryCount = settings.retryCount()
        var remainingRetries = savedRetryCount
        while (true) {
            // Checked before every attempt, so a cancelled scope stops the loop instead of
            // reconnecting.
            scope.ensureActive()
            // A fresh child lifetime for each attempt lets a failed attempt be torn down on its
            // own, without ending the parent `lifetime`.
            val lifetimeDefinition = lifetime.createNested()
            // The connection object is discarded, and only the result of `connectStatic` is kept
            // for the action.
            val (_, result) = try {
                val attempt = ThinClientConnection(lifetimeDefinition, config, handler, null)
                attempt to attempt.connectStatic(settings)
            } catch (e: RetryableException) {
                throw e
            } catch (e: LaunchException) {
                throw LaunchFailedException(e)
            } catch (e: SessionException) {
                throw SessionFailedException(e)
            } catch (e: ErrorHttpResponseException) {
                throw ServerErrorException(e.presentableMessage)
            } catch (e: Throwable) {
                // If the scope was cancelled while connecting, this throws now, so cancellation is
                // not logged or counted as a retry.
                scope.ensureActive()
                // A missing resource, reported as an `IOException` caused by
                // `FileNotFoundException`, ends the loop with no retry.
                if (e is IOException && e.cause is FileNotFoundException) {
                    throw NotFoundException()
                }
                // For example, with a budget of 3 the failures leave 2, then 1, then 0, and the
                // third failure throws. A budget of 0 or less throws on the first failure.
                remainingRetries--
                if (remainingRetries <= 0) throw HttpStatusException(settings.target(), savedRetryCount)
                // A `DownloadException` is logged by its message only, and any other failure is
                // logged with its stack trace.
                when (e) {
                    is DownloadException -> {
                        ThinClientConnection.logger.warn(decrypt(925747410 - 22102, -925747410 - -40843, STRING_KEY.toInt()) + e.message + decrypt(925747410 - 22101, -925747410 - -51237, STRING_KEY.toInt()))
                    }

                    else -> {
                        ThinClientConnection.logger.warn(decrypt(925747410 - 22100, 925747410 - 44430, STRING_KEY.toInt()), e)
                    }
                }
                // The failed attempt's lifetime is terminated before waiting, so its resources are
                // not held through the delay.
                lifetimeDefinition.terminate()
                delay(RetrySettings.retryDelay().get())
                continue
            }
            // `coroutineScope` waits for every child the action launches before the loop
            // reconnects. An exception from the action is outside the `try`, so it ends `invoke`.
            coroutineScope {
                result.action()
            }
        }
    }

    companion object {
        /**
         * Passed to `decrypt` through `toInt()`, so only its low 32 bits are used.
         */
        private const val STRING_KEY = 125375316060192L

        // per-position masks applied to the packed string segments
        private val SEGMENT_MASKS = intArrayOf(100, 41, 28, 21, 118, 14, 96)

        // seed table indexed by the first character of an encoded string
        private val SEEDS = intArrayOf(
            119, 52, 72, 116, 253, 137, 238, 82, 185, 48,
            203, 113, 79, 2, 84, 251, 244, 166, 236, 189,
            240, 69, 141, 63, 255, 61, 164, 161, 81, 59,
            254, 14, 248, 247, 165, 4, 246, 205, 208, 206,
            180, 123, 178, 6, 57, 77, 250, 109, 223, 160,
            20, 32, 221, 220, 252, 110, 58, 9, 23, 70,
            13, 0, 96, 3, 176, 224, 56, 62, 187, 150,
            104, 215, 212, 214, 22, 112, 92, 46, 128, 230,
            146, 179, 177, 7, 78, 195, 235, 19, 210, 217,
            99, 36, 83, 98, 50, 91, 194, 76, 213, 101,
            67, 94, 111, 11, 192, 130, 125, 207, 225, 42,
            201, 237, 158, 45, 173, 139, 87, 145, 117, 31,
            105, 64, 243, 134, 140, 33, 167, 169, 103, 242,
            53, 47, 107, 232, 126, 170, 54, 39, 209, 227,
            1, 90, 143, 188, 216, 71, 127, 218, 115, 73,
            155, 118, 184, 66, 51, 49, 35, 24, 193, 114,
            204, 124, 100, 26, 234, 80, 86, 17, 142, 171,
            106, 233, 85, 60, 75, 74, 186, 132, 5, 138,
            102, 183, 154, 181, 226, 174, 148, 15, 241, 28,
            18, 172, 120, 12, 68, 38, 159, 136, 89, 197,
            162, 222, 97, 149, 93, 131, 163, 182, 156, 25,
            135, 168, 157, 129, 151, 190, 239, 30, 199, 8,
            21, 29, 122, 65, 34, 40, 144, 249, 228, 211,
            198, 43, 27, 41, 200, 202, 108, 175, 147, 10,
            153, 152, 88, 37, 229, 196, 44, 231, 219, 245,
            133, 191, 16, 121, 95, 55
        )

        /**
         * Indexed the same way as `decodedStrings`. This array holds the masked segments, and the
         * other caches each decoded result.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Four slots must hold every segment from both blobs. A fifth segment would overflow
            // the array.
            val strings = arrayOfNulls<String>(4)
            var count = 0
            // two packed blobs of length-prefixed segments, each with its own first length and key
            count = unpack("", 47, 10, strings, count)
            unpack("", 55, 45, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(4)
        }

        private fun unpack(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                out[count++] = unmask(blob.substring(position, position + length), key)
                position += length
                if (position >= blob.length) return count
                length = blob[position].code
            }
        }

        private fun unmask(segment: String, key: Int): String {
            val chars = segment.toCharArray()
            var j = 0
            do {
                // Each char is XORed with the key and a mask that repeats every 7 positions.
                chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
                j++
            } while (j < chars.size)
            return String(chars).intern()
        }

        private fun decrypt(id: Int, mixKey: Int, key: Int): String {
            // Only the low 16 bits are kept, and the result must fall in 0..3 to index the tables.
            val index = (id xor key xor 0x1a5c) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val seed = SEEDS[chars[0].code and 0xff]
                val mix = mixKey xor key
                // The running key is wrapped into 0..255. For example, a low byte of 10 with a
                // seed of 30 gives -20, which becomes 236.
                var code = (mix and 0xff) - seed
                if (code < 0) code += 256
                var hcode = ((mix and 0xffff) ushr 8) - seed
                if (hcode < 0) hcode += 256
                // Even and odd positions use separate running keys. After each char, its key is
                // rotated right by 3 within 8 bits and XORed with the decoded char. For example,
                // key 0x01 becomes 0x20 before the XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor code).toChar()
                        code = (((code ushr 3) or (code shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor hcode).toChar()
                        hcode = (((hcode ushr 3) or (hcode shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached, so each index is decoded only on its first request.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
