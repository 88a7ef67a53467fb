/*
 * Reconnects a thin client to its host by replacing the transport in a retry loop, with an overall
 * timeout that cancels the caller's scope. Log text comes from a table of scrambled strings:
 * unpackStrings fills encodedStrings once, when the top-level values are first initialized, and
 * decodeString turns one entry into text on first use and caches it in decodedStrings. The
 * reconnection routine rereads the StateFlow on every attempt, so a changed target is picked up
 * between tries. Each try runs in its own nested lifetime under a single transport lifetime.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Encrypted string table, unpacked once and decoded on demand
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * One slot per entry of encodedStrings. A slot stays null until decodeString fills it, and is then
 * reused on every later call.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(14)

// Splits the packed data into length-prefixed chunks and removes the first XOR layer
private fun unpackStrings(): Array<String?> {
   // Entries are filled in order through count. A third segment would overrun the 14 slots, so the
   // loop stops after the second.
   val table = arrayOfNulls<String>(14)
   var count = 0
   var data = ""
   var dataLength = "".length
   // The first chunk length is the code of '+'. Each later length is read from the character just
   // after the previous chunk.
   var chunkLength = '+'.code
   var position = -1
   var chunkKey = 40
   var lastSegment = false
   // position starts at -1 and is advanced before each read, so it always skips the single length
   // character that comes before a chunk.
   while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
         // The mask cycles with period 7 over the chunk. For example, index 7 gives 7 % 7 = 0, so
         // mask 30, and with chunkKey 40 the character is XORed with 40 xor 30 = 54.
         val mask = when (index % 7) {
            0 -> 30
            1 -> 69
            2 -> 103
            3 -> 48
            4 -> 78
            5 -> 124
            else -> 79
         }
         chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
         index++
      } while (index < chars.size)
      // Interning makes repeated entries share one String instance.
      table[count++] = String(chars).intern()
      position += chunkLength
      // While characters remain in the current segment, the next one gives the following chunk's
      // length and the loop reads again.
      if (position < dataLength) {
         chunkLength = data[position].code
         continue
      }
      // The second segment is the last one, so reaching its end returns the filled table.
      if (lastSegment) {
         return table
      }
      // Switches to the second segment, which uses a fixed chunk length of 3 and key 101 in place
      // of the first segment's values.
      data = ""
      dataLength = "".length
      chunkLength = 3
      position = -1
      chunkKey = 101
      lastSegment = true
   }
}

private fun decodeString(slot: Int, salt: Int, key: Int): String {
   // The slot is found from slot, key and a constant, masked to 16 bits. Callers must pass values
   // that land in 0..13, or the array access throws.
   val index = (slot xor key xor 0x169) and 0xffff
   if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // A 256-entry lookup, keyed by the low byte of the entry's first character, picks an offset
      // subtracted from both starting keys.
      val offset = when (chars[0].code and 0xff) {
         0 -> 223
         1 -> 163
         2 -> 178
         3 -> 14
         4 -> 254
         5 -> 81
         6 -> 153
         7 -> 97
         8 -> 233
         9 -> 28
         10 -> 95
         11 -> 77
         12 -> 94
         13 -> 0
         14 -> 224
         15 -> 165
         16 -> 143
         17 -> 10
         18 -> 247
         19 -> 200
         20 -> 45
         21 -> 74
         22 -> 193
         23 -> 148
         24 -> 251
         25 -> 150
         26 -> 48
         27 -> 93
         28 -> 180
         29 -> 59
         30 -> 232
         31 -> 24
         32 -> 152
         33 -> 220
         34 -> 242
         35 -> 135
         36 -> 161
         37 -> 37
         38 -> 113
         39 -> 188
         40 -> 158
         41 -> 86
         42 -> 33
         43 -> 185
         44 -> 147
         45 -> 229
         46 -> 187
         47 -> 108
         48 -> 41
         49 -> 85
         50 -> 16
         51 -> 132
         52 -> 183
         53 -> 204
         54 -> 155
         55 -> 182
         56 -> 80
         57 -> 140
         58 -> 52
         59 -> 168
         60 -> 88
         61 -> 171
         62 -> 13
         63 -> 46
         64 -> 87
         65 -> 123
         66 -> 119
         67 -> 96
         68 -> 83
         69 -> 12
         70 -> 103
         71 -> 216
         72 -> 47
         73 -> 109
         74 -> 191
         75 -> 142
         76 -> 139
         77 -> 68
         78 -> 136
         79 -> 243
         80 -> 212
         81 -> 157
         82 -> 99
         83 -> 23
         84 -> 209
         85 -> 195
         86 -> 121
         87 -> 89
         88 -> 11
         89 -> 117
         90 -> 84
         91 -> 115
         92 -> 231
         93 -> 192
         94 -> 215
         95 -> 160
         96 -> 237
         97 -> 55
         98 -> 1
         99 -> 128
         100 -> 91
         101 -> 101
         102 -> 57
         103 -> 44
         104 -> 138
         105 -> 194
         106 -> 127
         107 -> 184
         108 -> 71
         109 -> 31
         110 -> 26
         111 -> 20
         112 -> 90
         113 -> 27
         114 -> 222
         115 -> 112
         116 -> 170
         117 -> 6
         118 -> 246
         119 -> 34
         120 -> 221
         121 -> 134
         122 -> 21
         123 -> 125
         124 -> 62
         125 -> 217
         126 -> 210
         127 -> 190
         128 -> 22
         129 -> 35
         130 -> 176
         131 -> 197
         132 -> 100
         133 -> 67
         134 -> 79
         135 -> 39
         136 -> 181
         137 -> 164
         138 -> 174
         139 -> 146
         140 -> 214
         141 -> 18
         142 -> 106
         143 -> 43
         144 -> 78
         145 -> 104
         146 -> 17
         147 -> 58
         148 -> 118
         149 -> 186
         150 -> 8
         151 -> 130
         152 -> 245
         153 -> 151
         154 -> 144
         155 -> 122
         156 -> 162
         157 -> 201
         158 -> 60
         159 -> 105
         160 -> 42
         161 -> 126
         162 -> 116
         163 -> 5
         164 -> 25
         165 -> 102
         166 -> 218
         167 -> 156
         168 -> 54
         169 -> 32
         170 -> 65
         171 -> 63
         172 -> 111
         173 -> 120
         174 -> 76
         175 -> 92
         176 -> 238
         177 -> 250
         178 -> 240
         179 -> 173
         180 -> 129
         181 -> 172
         182 -> 228
         183 -> 3
         184 -> 69
         185 -> 239
         186 -> 179
         187 -> 177
         188 -> 75
         189 -> 61
         190 -> 236
         191 -> 189
         192 -> 110
         193 -> 141
         194 -> 255
         195 -> 211
         196 -> 29
         197 -> 169
         198 -> 244
         199 -> 15
         200 -> 40
         201 -> 30
         202 -> 66
         203 -> 213
         204 -> 82
         205 -> 72
         206 -> 166
         207 -> 253
         208 -> 248
         209 -> 64
         210 -> 145
         211 -> 133
         212 -> 107
         213 -> 7
         214 -> 198
         215 -> 208
         216 -> 249
         217 -> 38
         218 -> 203
         219 -> 4
         220 -> 154
         221 -> 235
         222 -> 49
         223 -> 196
         224 -> 53
         225 -> 73
         226 -> 124
         227 -> 167
         228 -> 207
         229 -> 70
         230 -> 98
         231 -> 205
         232 -> 206
         233 -> 159
         234 -> 2
         235 -> 9
         236 -> 51
         237 -> 199
         238 -> 56
         239 -> 202
         240 -> 175
         241 -> 241
         242 -> 252
         243 -> 137
         244 -> 225
         245 -> 36
         246 -> 19
         247 -> 149
         248 -> 230
         249 -> 131
         250 -> 227
         251 -> 219
         252 -> 114
         253 -> 50
         254 -> 226
         else -> 234
      }
      // Even positions use the low byte of salt xor key, and odd positions use the next byte.
      val mixed = salt xor key
      // Subtraction wraps into 0..255. For example, a low byte of 10 with offset 20 gives -10,
      // then 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
         evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
         oddKey += 256
      }
      // Each position is XORed with its lane's key. The key then becomes the old key rotated right
      // by 3 within 8 bits, XORed with the character just produced. Each key depends on earlier
      // output, so characters must be processed front to back.
      for (position in chars.indices) {
         if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
         } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
         }
      }
      // The decoded text is stored, so later calls with the same slot skip all of the work above.
      decodedStrings[index] = String(chars).intern()
   }
   return decodedStrings[index]!!
}

/**
 * Returns normally once a transport replacement succeeds. It throws CancellationException when the
 * timeout or the caller cancels scope, and rethrows terminal failures. Any other failure is
 * retried after a configured delay.
 */
internal suspend fun ThinClientSeamlessReconnectionHelper.reconnectSeamlesslyLambda(scope: CoroutineScope, connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>) {
   val seed = 16890884048975L
   // The initial value supplies the URL logged at the start and the timeout. Later attempts reread
   // the flow.
   val initialConnectionInfo = connectionInfoFlow.value
   val logger = ThinClientSeamlessReconnectionHelper.logger
   val url = initialConnectionInfo.url
   logger.infoWithCurrentId(decodeString(-1222358820 - -(-32694).toChar().code, 1222358820 - 29944, seed.toInt()) + url)
   // Stops the reconnection when it takes too long
   val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
      // When the delay ends first, the whole scope is cancelled. The loop then sees this at its
      // next ensureActive or suspension point.
      delay(initialConnectionInfo.reconnectionTimeout)
      scope.cancel()
   }
   // Every attempt lifetime is nested under this one. Terminating an attempt therefore tears down
   // only that try's resources.
   val transportLifetime = transportLifetimes.next()
   var connectionInfo = connectionInfoFlow.value
   val reconnectionStart = TimeSource.Monotonic.markNow()
   while (true) {
      // Checks for cancellation before each try, so a timeout stops the retries instead of
      // starting another attempt.
      scope.ensureActive()
      // Rereads the flow so each attempt uses the latest target. The value read here is later
      // compared against the flow to detect a change.
      connectionInfo = connectionInfoFlow.value
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      val attemptLifetime = transportLifetime.createNested()
      try {
         replaceTransportForReconnection(attemptLifetime.lifetime, connectionInfo)
         break
      } catch (e: CancellationException) {
         attemptLifetime.terminate()
         throw e
      } catch (e: Throwable) {
         attemptLifetime.terminate()
         // Each non-cancellation failure is reported, including ones that are retried or rethrown
         // below.
         CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
            connection.connectionData.isRemoteDev,
            true,
            connection.connectionData.sessionId,
            connection.pingTracker.pingDirect.value,
            connection.pingTracker.pingUiThread.value)
         // Only these two exception types end the loop with an error. All other failures fall
         // through to the delayed retry.
         if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
            val currentUrl = connectionInfoFlow.value.url
            // The target changed while connecting, so try again with the new one
            if (connectionInfo.url != currentUrl) {
               logger.infoWithCurrentId(
                  decodeString(-1222358820 - -(-32693).toChar().code, -1222358820 - -24924, seed.toInt()) + currentUrl +
                  decodeString(-1222358820 - -(-32696).toChar().code, 1222358820 - (-30882).toChar().code, seed.toInt()) + connectionInfo.url +
                  decodeString(-1222358820 - -(-32695).toChar().code, -1222358820 - -(-27107).toChar().code, seed.toInt()))
               continue
            }
            if (e is TerminalConnectionException) {
               logger.infoWithCurrentId(
                  decodeString(-1222358820 - -(-32698).toChar().code, 1222358820 - (-31390).toChar().code, seed.toInt()) + e.message +
                  decodeString(-1222358820 - -(-32697).toChar().code, -1222358820 - -(-29897).toChar().code, seed.toInt()), e)
            } else {
               logger.infoWithCurrentId(
                  decodeString(-1222358820 - -(-32700).toChar().code, -1222358820 - -(-27416).toChar().code, seed.toInt()) + e.message +
                  decodeString(-1222358820 - -(-32699).toChar().code, -1222358820 - -(-31788).toChar().code, seed.toInt()), e)
            }
            // The same target failed in a way this code treats as unrecoverable, so the error goes
            // to the caller.
            throw e
         }
         // The delay is read from configuration on each failure, so a change to the setting
         // applies to the next retry.
         val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
         logger.infoWithCurrentId(
            decodeString(-1222358820 - -(-32686).toChar().code, 1222358820 - (-24693).toChar().code, seed.toInt()) + e.message +
            decodeString(-1222358820 - -(-32685).toChar().code, 1222358820 - (-28833).toChar().code, seed.toInt()) + retryDelay.toString(), e)
         delay(retryDelay)
      }
   }
   // Elapsed time is taken before the timeout job is cancelled. It covers all attempts and retry
   // delays.
   val elapsed = reconnectionStart.elapsedNow()
   reconnectionTimeoutJob.cancel()
   // Catches a timeout that fired after the successful attempt but before the job was cancelled.
   // In that case the statistic and the success log are skipped.
   scope.ensureActive()
   // Statistics and the final log are sent only after a successful, uncancelled reconnection.
   // connectionInfo then holds the info used by the attempt that succeeded.
   sendReconnectionStatistic(elapsed)
   logger.infoWithCurrentId(
      decodeString(-1222358820 - -(-32688).toChar().code, 1222358820 - 16524, seed.toInt()) + connectionInfo.url +
      decodeString(-1222358820 - -(-32687).toChar().code, 1222358820 - (-25528).toChar().code, seed.toInt()) + elapsed.inWholeMilliseconds +
      decodeString(-1222358820 - -(-32690).toChar().code, -1222358820 - -24411, seed.toInt()))
}
