/*
 * Runs one connection attempt through a session handle and either completes the shared future with
 * the transport it yields or hands the attempt to CreatorRegistry.notifyCreatorFinished. In
 * connect, data moves in a fixed order: a child lifetime, handler.connect, entry.connectTo,
 * bindTransport, bindCreator and finally future.complete. Every log message is assembled from a
 * per-class string table through decodeString. The companion's init fills encodedStrings before
 * any decodeString call, and decodeString caches each decoded entry in decodedStrings so that
 * later calls do no work.
 */
package com.jetbrains.rd.platform.codeWithMe.creators

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs a single connection attempt through [handler] and completes [future]
 * with the transport the handler provides.
 */
internal class ConnectJob(
    private val lifetimeDef: LifetimeDefinition,
    private val handler: SessionHandle,
    private val sessionName: String,
    private val retryCount: Int,
    private val creators: CreatorRegistry,
    private val future: CompletableFuture<TransportInfo>,
    private val counter: AtomicInteger,
    private val tag: String
) {
    /**
     * Four exits go through notifyCreatorFinished with the same arguments, including the child
     * lifetime: a null entry, a refused bindCreator, a future that is already complete, and any
     * Throwable. Each then ends the attempt. Only the fully successful route skips
     * notifyCreatorFinished.
     */
    suspend fun connect() {
        // Only the low 32 bits of this value survive toInt(). That truncated Int is the key
        // argument of every decodeString call in this method, so changing it changes which table
        // slot each call resolves to.
        val stringKey = 19345543886592L
        CodeWithMeLog.logger.debug {
            sessionName + decodeString(
                -1011205050 - -21399,
                -1011205050 - -(-18698).toChar().code,
                stringKey.toInt()
            )
        }
        // The handler connects under a child of lifetimeDef, so terminating lifetimeDef also
        // terminates this attempt. The same child lifetime is handed to notifyCreatorFinished on
        // every failure route.
        val nestedLifetime = lifetimeDef.createNested()
        // an attempt whose handler returns no transport ends with its own closing message
        var finishedWithoutEntry = false
        try {
            CodeWithMeLog.logger.debug {
                sessionName + decodeString(
                    -1011205050 - -21398,
                    -1011205050 - -(-16007).toChar().code,
                    stringKey.toInt()
                ) + handler.name
            }
            // A null result is the "no transport" route handled just below. Any exception thrown
            // here goes to the catch block.
            val entry = handler.connect(nestedLifetime)
            CodeWithMeLog.logger.info(
                sessionName + decodeString(-1011205050 - -21401, -1011205050 - -31320, stringKey.toInt()) +
                    entry?.name
            )
            // The flag is set after notifyCreatorFinished and before return. The finally block
            // still runs after this return, and it reads the flag to choose the alternate closing
            // message.
            if (entry == null) {
                CodeWithMeLog.logger.debug {
                    sessionName + decodeString(
                        -1011205050 - -21400,
                        1011205050 - (-28988).toChar().code,
                        stringKey.toInt()
                    )
                }
                CreatorRegistry.notifyCreatorFinished(
                    counter,
                    creators,
                    future,
                    tag,
                    retryCount,
                    sessionName,
                    handler,
                    nestedLifetime
                )
                finishedWithoutEntry = true
                return
            }
            // The entry is connected with the retry count before it is registered, so
            // bindTransport and bindCreator only ever see an entry on which connectTo has already
            // returned.
            entry.connectTo(retryCount)
            creators.bindTransport(sessionName, entry)
            // A false result means the registry refused this entry for the session. The attempt is
            // then reported as finished instead of completing the future.
            val bindSuccessful = creators.bindCreator(
                sessionName,
                entry
            )
            if (!bindSuccessful) {
                CodeWithMeLog.logger.info(
                    sessionName + decodeString(-1011205050 - -21394, -1011205050 - -25323, stringKey.toInt()) +
                        entry.name +
                        decodeString(-1011205050 - -21397, 1011205050 - (-25470).toChar().code, stringKey.toInt())
                )
                CreatorRegistry.notifyCreatorFinished(
                    counter,
                    creators,
                    future,
                    tag,
                    retryCount,
                    sessionName,
                    handler,
                    nestedLifetime
                )
                return
            }
            CodeWithMeLog.logger.info(
                sessionName + decodeString(-1011205050 - -21391, -1011205050 - -27485, stringKey.toInt()) +
                    entry.name +
                    decodeString(-1011205050 - -21390, -1011205050 - -28694, stringKey.toInt())
            )
            // CompletableFuture.complete returns false when the future already holds a result, for
            // example one set by another job sharing this future and counter. In that case this
            // entry is not the one the caller receives.
            val success = future.complete(entry)
            CodeWithMeLog.logger.debug {
                sessionName + decodeString(
                    -1011205050 - -21393,
                    -1011205050 - -(-22336).toChar().code,
                    stringKey.toInt()
                ) + entry.name +
                    decodeString(-1011205050 - -21392, 1011205050 - 21433, stringKey.toInt()) + success
            }
            if (!success) {
                CodeWithMeLog.logger.warn(
                    sessionName + decodeString(
                        -1011205050 - -21387,
                        1011205050 - (-17971).toChar().code,
                        stringKey.toInt()
                    ) + entry.name +
                        decodeString(-1011205050 - -21386, -1011205050 - -27866, stringKey.toInt())
                )
                // The entry that lost the race has its connection state disposed before the
                // attempt is reported. Without this step it would stay open while nothing holds
                // it.
                entry.connectionState.dispose()
                CreatorRegistry.notifyCreatorFinished(
                    counter,
                    creators,
                    future,
                    tag,
                    retryCount,
                    sessionName,
                    handler,
                    nestedLifetime
                )
                return
            }
            CodeWithMeLog.logger.info(
                sessionName + decodeString(
                    -1011205050 - -21389,
                    -1011205050 - -(-32293).toChar().code,
                    stringKey.toInt()
                ) + entry.name
            )
        } catch (t: Throwable) {
            // Every Throwable is caught here, including coroutine cancellation. It is logged at
            // debug level with its stack trace and reported through notifyCreatorFinished rather
            // than rethrown, so connect itself completes normally.
            CodeWithMeLog.logger.debug(
                sessionName + decodeString(
                    -1011205050 - -21388,
                    1011205050 - (-16191).toChar().code,
                    stringKey.toInt()
                ) + handler.name +
                    decodeString(-1011205050 - -21383, 1011205050 - 23697, stringKey.toInt()) + t.message,
                t
            )
            CreatorRegistry.notifyCreatorFinished(
                counter,
                creators,
                future,
                tag,
                retryCount,
                sessionName,
                handler,
                nestedLifetime
            )
        } finally {
            // The flag is true only on the null-entry route. Every other exit, including a thrown
            // Throwable, logs the other closing message.
            if (finishedWithoutEntry) {
                CodeWithMeLog.logger.debug {
                    sessionName + decodeString(
                        -1011205050 - -21395,
                        -1011205050 - -(-23019).toChar().code,
                        stringKey.toInt()
                    )
                }
            } else {
                CodeWithMeLog.logger.debug {
                    sessionName + decodeString(
                        -1011205050 - -21396,
                        -1011205050 - -(-24493).toChar().code,
                        stringKey.toInt()
                    )
                }
            }
        }
    }

    /**
     * Holds the string table shared by all ConnectJob instances. It is filled once when the class
     * is initialized.
     */
    private companion object {
        /**
         * Both arrays have 18 slots. decodedStrings stays null at each slot until decodeString
         * first resolves that index.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Splits the source strings into segments. The first segment's length comes from the
            // initial segmentLength, and each later segment is preceded by one character whose
            // code gives that segment's length. The loop handles two sources, each with its own
            // starting length and key. Together they must yield at most 18 segments, or
            // table[count++] throws.
            val table = arrayOfNulls<String>(18)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 21
            var position = -1
            var blobKey = 41
            var secondBlob = false
            while (true) {
                // Starting position at -1 lets this increment serve both cases: it moves to 0 for
                // the first segment, and later it skips past the length character.
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The mask repeats every seven characters, so index 8 uses the same mask as
                    // index 1. Each mask is combined with blobKey before the xor.
                    val mask = when (j % 7) {
                        0 -> 84
                        1 -> 26
                        2 -> 41
                        3 -> 20
                        4 -> 36
                        5 -> 77
                        else -> 46
                    }
                    chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // Interning makes equal entries share one String instance.
                table[count++] = String(chars).intern()
                position += segmentLength
                // If characters remain, the character at position is the next segment's length.
                // The continue then lets position++ step over it.
                if (position < blobLength) {
                    segmentLength = blob[position].code
                    continue
                }
                // Reaching the end of the second source stops the loop. Reaching the end of the
                // first switches to the second with a new starting length of 25 and key of 44.
                if (secondBlob) {
                    break
                }
                secondBlob = true
                blob = ""
                blobLength = blob.length
                segmentLength = 25
                position = -1
                blobKey = 44
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(18)
        }

        /**
         * The slot, key and a fixed constant are xored and cut to 16 bits, and the result must
         * fall within 0..17. Seed and key matter only on the first call for an index. Every later
         * call returns the cached string whatever seed it passes.
         */
        private fun decodeString(slot: Int, seed: Int, key: Int): String {
            val index = (slot xor key xor 0xfffff8dd.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first, still-encoded character picks a shift through a fixed
                // one-to-one byte lookup.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 78; 1 -> 240; 2 -> 159; 3 -> 26; 4 -> 38; 5 -> 24; 6 -> 178; 7 -> 3
                    8 -> 0; 9 -> 11; 10 -> 123; 11 -> 9; 12 -> 67; 13 -> 10; 14 -> 124; 15 -> 185
                    16 -> 200; 17 -> 187; 18 -> 137; 19 -> 81; 20 -> 172; 21 -> 232; 22 -> 210; 23 -> 8
                    24 -> 112; 25 -> 168; 26 -> 76; 27 -> 249; 28 -> 93; 29 -> 12; 30 -> 45; 31 -> 228
                    32 -> 216; 33 -> 184; 34 -> 234; 35 -> 215; 36 -> 86; 37 -> 158; 38 -> 115; 39 -> 104
                    40 -> 42; 41 -> 64; 42 -> 247; 43 -> 95; 44 -> 146; 45 -> 204; 46 -> 111; 47 -> 87
                    48 -> 44; 49 -> 149; 50 -> 169; 51 -> 235; 52 -> 117; 53 -> 152; 54 -> 59; 55 -> 242
                    56 -> 110; 57 -> 13; 58 -> 28; 59 -> 254; 60 -> 154; 61 -> 217; 62 -> 25; 63 -> 70
                    64 -> 179; 65 -> 140; 66 -> 63; 67 -> 7; 68 -> 15; 69 -> 36; 70 -> 166; 71 -> 134
                    72 -> 66; 73 -> 236; 74 -> 183; 75 -> 20; 76 -> 197; 77 -> 162; 78 -> 239; 79 -> 48
                    80 -> 195; 81 -> 21; 82 -> 71; 83 -> 65; 84 -> 23; 85 -> 18; 86 -> 29; 87 -> 116
                    88 -> 223; 89 -> 237; 90 -> 225; 91 -> 214; 92 -> 153; 93 -> 189; 94 -> 88; 95 -> 102
                    96 -> 174; 97 -> 126; 98 -> 118; 99 -> 250; 100 -> 165; 101 -> 33; 102 -> 121; 103 -> 144
                    104 -> 77; 105 -> 14; 106 -> 109; 107 -> 119; 108 -> 27; 109 -> 99; 110 -> 60; 111 -> 130
                    112 -> 161; 113 -> 61; 114 -> 62; 115 -> 91; 116 -> 54; 117 -> 108; 118 -> 141; 119 -> 135
                    120 -> 80; 121 -> 82; 122 -> 177; 123 -> 255; 124 -> 143; 125 -> 157; 126 -> 222; 127 -> 16
                    128 -> 196; 129 -> 129; 130 -> 50; 131 -> 202; 132 -> 68; 133 -> 56; 134 -> 39; 135 -> 114
                    136 -> 150; 137 -> 192; 138 -> 212; 139 -> 55; 140 -> 160; 141 -> 89; 142 -> 142; 143 -> 98
                    144 -> 186; 145 -> 128; 146 -> 209; 147 -> 245; 148 -> 213; 149 -> 218; 150 -> 207; 151 -> 220
                    152 -> 73; 153 -> 180; 154 -> 125; 155 -> 72; 156 -> 51; 157 -> 190; 158 -> 206; 159 -> 148
                    160 -> 224; 161 -> 145; 162 -> 37; 163 -> 131; 164 -> 100; 165 -> 103; 166 -> 171; 167 -> 251
                    168 -> 30; 169 -> 49; 170 -> 47; 171 -> 113; 172 -> 120; 173 -> 253; 174 -> 194; 175 -> 107
                    176 -> 248; 177 -> 105; 178 -> 43; 179 -> 34; 180 -> 75; 181 -> 229; 182 -> 201; 183 -> 97
                    184 -> 151; 185 -> 101; 186 -> 139; 187 -> 5; 188 -> 205; 189 -> 170; 190 -> 79; 191 -> 167
                    192 -> 155; 193 -> 22; 194 -> 191; 195 -> 233; 196 -> 238; 197 -> 96; 198 -> 57; 199 -> 32
                    200 -> 198; 201 -> 94; 202 -> 19; 203 -> 31; 204 -> 252; 205 -> 243; 206 -> 176; 207 -> 227
                    208 -> 2; 209 -> 246; 210 -> 46; 211 -> 6; 212 -> 188; 213 -> 175; 214 -> 208; 215 -> 163
                    216 -> 132; 217 -> 230; 218 -> 4; 219 -> 35; 220 -> 231; 221 -> 193; 222 -> 17; 223 -> 181
                    224 -> 106; 225 -> 244; 226 -> 74; 227 -> 90; 228 -> 40; 229 -> 136; 230 -> 69; 231 -> 203
                    232 -> 226; 233 -> 156; 234 -> 211; 235 -> 53; 236 -> 173; 237 -> 41; 238 -> 221; 239 -> 122
                    240 -> 58; 241 -> 147; 242 -> 164; 243 -> 1; 244 -> 92; 245 -> 133; 246 -> 241; 247 -> 138
                    248 -> 84; 249 -> 127; 250 -> 199; 251 -> 52; 252 -> 219; 253 -> 85; 254 -> 83
                    else -> 182
                }
                // The even-position key is the low byte of seed xor key minus the shift, wrapped
                // into 0..255. For example, a low byte of 10 with a shift of 30 gives -20 + 256 =
                // 236. The odd-position key comes from the second byte in the same way.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions form two separate streams. After each character is
                // decoded, that stream's key is rotated right by 3 within 8 bits and xored with
                // the decoded character. For example, a key of 1 rotates to 32 before the xor.
                // Each character therefore depends on every earlier one in its stream, so decoding
                // must run in order from index 0.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The interned result is cached, so each index is decoded at most once per class
                // load.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
