/*
 * Keeps a client connected to a target: it opens a connection session, serves it until it ends,
 * then reconnects, all inside the calling coroutine and a parent lifetime. A failed attempt is
 * counted against the target's attempt limit unless that limit is unlimited, then logged and
 * retried after a configured delay. A successful connection resets the count. Aborts, HTTP error
 * responses and IO failures caused by a missing file end the loop with an exception instead of a
 * retry. Log texts come from a companion table that is filled once when the class loads and
 * decoded by index on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.client.state.ClientState
import com.jetbrains.rd.platform.codeWithMe.client.state.ClientStates
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.exceptions.ConnectionAbortedException
import com.jetbrains.thinclient.connection.exceptions.ConnectionException2
import com.jetbrains.thinclient.connection.exceptions.ConnectionFailedException
import com.jetbrains.thinclient.connection.exceptions.ConnectionUnavailableException
import com.jetbrains.thinclient.connection.exceptions.RetryLimitExceededException
import com.jetbrains.thinclient.guest.session.ServiceLocator
import com.jetbrains.thinclient.connection.settings.options.RetryOptions
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Holds the connection settings, the factory passed to every session, the client context, and the
 * callback run against each live connection.
 */
internal class RetryingConnector(
    private val config: ConnectionConfig,
    private val handler: ConnectionFactory,
    private val clientContext: ClientContext,
    private val block: suspend (ClientConnection) -> Unit
) {
    /**
     * Runs as an operator on a coroutine scope and has no break, so it returns only by throwing,
     * either a connection exception or cancellation.
     */
    suspend operator fun CoroutineScope.invoke(lifetime: Lifetime) {
        // Only its low 32 bits are used, through toInt, as the key for every decryptString call
        // below.
        val stringKey = 23512383089630L
        with(config.target) {
            // Counts down the failures still allowed in a row and starts from the target's attempt
            // budget.
            var retryNumber = attempts
            // Runs until cancelled or a fatal error: a finished session is followed by a new connection.
            while (true) {
                // Stops before opening a new session if the scope was cancelled while the previous
                // session was served or the delay ran.
                coroutineContext.ensureActive()

                // Waits for the READY client state before every connection, including reconnects
                // after a served session ends.
                ServiceLocator.instance.await(ClientStates.READY as ClientState)
                // Each attempt gets its own child lifetime, so a failed attempt can be torn down
                // without ending the parent lifetime.
                val connectionLifetime = lifetime.createNested()

                val (con, conn) = try {
                    val session = ConnectionSession(connectionLifetime, handler, clientContext)
                    session to session.connect(config)
                } catch (e: ConnectionAbortedException) {
                    // Aborts are rethrown unchanged and are not counted as retries.
                    throw e
                } catch (e: ErrorHttpResponseException) {
                    // An HTTP error response is fatal and is reported with its presentable
                    // message.
                    throw ConnectionFailedException(e.presentableMessage)
                } catch (e: Throwable) {
                    // Throwable also covers coroutine cancellation, so this rethrows it when the
                    // scope was cancelled instead of treating it as a retryable failure.
                    coroutineContext.ensureActive()

                    // A missing file behind an IO error means the target is unavailable, and the
                    // loop ends without retrying.
                    if (e is IOException && e.cause is FileNotFoundException)
                        throw ConnectionUnavailableException()

                    // With attempts = 3, three failures in a row give 2, then 1, then 0, and the
                    // third failure throws. If attempts is 0 or less, the first failure throws.
                    if (!isUnlimited) {
                        retryNumber -= 1
                        ConnectionSession.logger.info(
                            decryptString(1732090050 + 11528, 1732090050 + 17456, stringKey.toInt()) + retryNumber
                        )
                        if (retryNumber <= 0)
                            throw RetryLimitExceededException(config.presentableName, attempts)
                    }

                    // ConnectionException2 is logged with its message only, and other failures are
                    // logged with the throwable.
                    if (e is ConnectionException2) {
                        ConnectionSession.logger.warn(
                            decryptString(1732090050 + 11529, -1732090050 - 14774, stringKey.toInt()) + e.message +
                                decryptString(1732090050 + 11526, -1732090050 - 17002, stringKey.toInt())
                        )
                    } else ConnectionSession.logger.warn(
                        decryptString(1732090050 + 11527, -1732090050 - 14047, stringKey.toInt()), e
                    )

                    // The attempt's lifetime is terminated before the wait, so its resources do
                    // not stay alive during the delay.
                    connectionLifetime.terminate()
                    // This suspension point is cancellable, so cancellation during the wait ends
                    // the loop.
                    delay(RetryOptions.retryDelay().get())
                    continue
                }
                // Resetting after a successful connect gives the next reconnect the full budget
                // again.
                retryNumber = attempts
                // coroutineScope waits for every child launched by serve, and the loop reconnects
                // once it returns.
                coroutineScope { con.serve(conn, block) }
            }
        }
    }

    private companion object {
        /**
         * Filled in the initializer and read by index in decryptString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A decode cache with the same size as the table, where null means not decoded yet.
         */
        private val decryptedStrings: Array<String?>

        init {
            // The encoded table is stored as length-prefixed chunks in two segments with different xor keys.
            val strings = arrayOfNulls<String>(5)
            // Indexes the next slot of the table to fill.
            var count = 0
            var data = ""
            var dataLength = "".length
            // Sets the length of the first chunk in the current segment. Each later chunk's length
            // is read from the character just before it.
            var chunkLength = '2'.code
            // Starts at -1 so that the increment at the top of the loop places the first chunk at
            // index 0.
            var pos = -1
            var xorKey = 8
            var lastSegment = false
            while (true) {
                pos++
                strings[count++] = unmask(data.substring(pos, pos + chunkLength), xorKey)
                // After a chunk, the next character, if any, holds the next chunk's length.
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                // The loop ends only after the second segment is used up.
                if (lastSegment) break
                data = ""
                dataLength = "".length
                // Switches to the second segment with its own first-chunk length and xor key.
                chunkLength = '6'.code
                pos = -1
                xorKey = 74
                lastSegment = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(5)
        }

        /**
         * XORs each character with xorKey combined with one of seven masks, chosen by the position
         * modulo 7. The do-while reads index 0 before it checks the size, so the chunk must not be
         * empty.
         */
        private fun unmask(chunk: String, xorKey: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 69
                    1 -> 62
                    2 -> 114
                    3 -> 118
                    4 -> 62
                    5 -> 58
                    else -> 22
                }
                chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        // Decodes an entry of the table once and caches the result.
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Turns the caller's id and key into a table slot, masked to 16 bits, and the slot
            // must fall inside the table.
            val index = (id xor key xor 0x2e14) and 0xffff
            // Decoding happens at most once per slot, and later calls return the cached string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character picks a shift from a 256-entry
                // table, where the else branch covers the last value.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 117; 1 -> 86; 2 -> 246; 3 -> 195; 4 -> 50; 5 -> 74; 6 -> 41; 7 -> 13
                    8 -> 144; 9 -> 72; 10 -> 63; 11 -> 200; 12 -> 218; 13 -> 162; 14 -> 199; 15 -> 107
                    16 -> 230; 17 -> 7; 18 -> 61; 19 -> 193; 20 -> 111; 21 -> 182; 22 -> 48; 23 -> 83
                    24 -> 36; 25 -> 0; 26 -> 78; 27 -> 38; 28 -> 88; 29 -> 254; 30 -> 176; 31 -> 127
                    32 -> 84; 33 -> 108; 34 -> 12; 35 -> 4; 36 -> 222; 37 -> 92; 38 -> 210; 39 -> 104
                    40 -> 184; 41 -> 158; 42 -> 242; 43 -> 146; 44 -> 208; 45 -> 16; 46 -> 198; 47 -> 209
                    48 -> 8; 49 -> 69; 50 -> 207; 51 -> 18; 52 -> 102; 53 -> 236; 54 -> 179; 55 -> 165
                    56 -> 22; 57 -> 143; 58 -> 204; 59 -> 60; 60 -> 234; 61 -> 6; 62 -> 76; 63 -> 153
                    64 -> 71; 65 -> 213; 66 -> 37; 67 -> 122; 68 -> 64; 69 -> 90; 70 -> 220; 71 -> 191
                    72 -> 57; 73 -> 114; 74 -> 229; 75 -> 206; 76 -> 217; 77 -> 248; 78 -> 221; 79 -> 121
                    80 -> 197; 81 -> 44; 82 -> 82; 83 -> 194; 84 -> 95; 85 -> 232; 86 -> 137; 87 -> 123
                    88 -> 216; 89 -> 43; 90 -> 240; 91 -> 19; 92 -> 70; 93 -> 3; 94 -> 45; 95 -> 233
                    96 -> 247; 97 -> 34; 98 -> 183; 99 -> 30; 100 -> 186; 101 -> 124; 102 -> 46; 103 -> 189
                    104 -> 253; 105 -> 94; 106 -> 164; 107 -> 138; 108 -> 192; 109 -> 149; 110 -> 28; 111 -> 128
                    112 -> 73; 113 -> 47; 114 -> 33; 115 -> 130; 116 -> 39; 117 -> 227; 118 -> 11; 119 -> 116
                    120 -> 21; 121 -> 205; 122 -> 228; 123 -> 190; 124 -> 215; 125 -> 101; 126 -> 79; 127 -> 161
                    128 -> 32; 129 -> 188; 130 -> 106; 131 -> 67; 132 -> 180; 133 -> 118; 134 -> 154; 135 -> 66
                    136 -> 224; 137 -> 5; 138 -> 10; 139 -> 238; 140 -> 168; 141 -> 235; 142 -> 226; 143 -> 35
                    144 -> 14; 145 -> 62; 146 -> 187; 147 -> 25; 148 -> 169; 149 -> 255; 150 -> 155; 151 -> 185
                    152 -> 147; 153 -> 85; 154 -> 89; 155 -> 166; 156 -> 129; 157 -> 132; 158 -> 231; 159 -> 105
                    160 -> 181; 161 -> 15; 162 -> 203; 163 -> 55; 164 -> 211; 165 -> 31; 166 -> 245; 167 -> 42
                    168 -> 96; 169 -> 244; 170 -> 120; 171 -> 239; 172 -> 98; 173 -> 252; 174 -> 139; 175 -> 251
                    176 -> 125; 177 -> 119; 178 -> 196; 179 -> 134; 180 -> 23; 181 -> 54; 182 -> 151; 183 -> 225
                    184 -> 126; 185 -> 237; 186 -> 243; 187 -> 91; 188 -> 100; 189 -> 140; 190 -> 20; 191 -> 160
                    192 -> 201; 193 -> 219; 194 -> 159; 195 -> 99; 196 -> 68; 197 -> 135; 198 -> 112; 199 -> 2
                    200 -> 175; 201 -> 81; 202 -> 142; 203 -> 170; 204 -> 103; 205 -> 250; 206 -> 177; 207 -> 148
                    208 -> 80; 209 -> 202; 210 -> 173; 211 -> 52; 212 -> 141; 213 -> 152; 214 -> 77; 215 -> 56
                    216 -> 87; 217 -> 145; 218 -> 150; 219 -> 157; 220 -> 214; 221 -> 109; 222 -> 93; 223 -> 26
                    224 -> 249; 225 -> 174; 226 -> 172; 227 -> 241; 228 -> 1; 229 -> 163; 230 -> 212; 231 -> 136
                    232 -> 75; 233 -> 49; 234 -> 113; 235 -> 131; 236 -> 9; 237 -> 51; 238 -> 171; 239 -> 27
                    240 -> 65; 241 -> 59; 242 -> 29; 243 -> 24; 244 -> 156; 245 -> 17; 246 -> 58; 247 -> 133
                    248 -> 223; 249 -> 115; 250 -> 97; 251 -> 53; 252 -> 167; 253 -> 40; 254 -> 110
                    else -> 178
                }
                // The low byte and the second byte of seed xor key seed the even and odd position
                // keys. Each is reduced by the shift modulo 256, so low byte 10 with shift 20
                // gives 246.
                val mixed = seed xor key
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                // Even and odd positions use separate running keys. After each character, its key
                // is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // characters must be decoded in order.
                for (pos in chars.indices) {
                    val c = chars[pos]
                    if (pos % 2 == 0) {
                        chars[pos] = (c.code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (c.code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                // The interned result is cached, so repeated log calls reuse one instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
