/*
 * Drives a seamless reconnection: it starts a timeout coroutine, then keeps replacing the
 * transport against the latest connection info until one attempt succeeds or a non-recoverable
 * error stops it. Every attempt runs under its own lifetime, nested in one lifetime shared by all
 * attempts of the call, and that nested lifetime is terminated when the attempt fails or is
 * cancelled. Recoverable failures are reported to usage statistics, logged and followed by a
 * configured delay. Terminal failures are rethrown, unless the URL changed in the meantime, in
 * which case the loop retries at once. On success the timeout job is cancelled and the measured
 * duration is sent as a statistic and logged, with log texts taken from a string table that is
 * decoded lazily and cached by index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The flow is read again on every attempt, so a URL published between retries is picked up; the
 * helper supplies transports, logging and the connection data used for statistics.
 */
private class ReconnectSeamlesslyTask(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  /**
   * Returns once a reconnection succeeds, rethrows the last error for a non-recoverable failure,
   * and lets a CancellationException out when the scope is cancelled; the timeout job is launched
   * in the same scope, so cancelling the scope cancels it too.
   */
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    // Every decodeString call below passes this value, truncated to Int, as its key, together with
    // an id and a seed built from fixed constants.
    val stringKey = 52855681580487L
    // This snapshot is used only for the first log line and the timeout job; the loop reads the
    // flow itself.
    val connectionInfo = connectionInfoFlow.value
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             decodeString(-1814008800 - 3825, -1814008800 - 9724, stringKey.toInt()) + connectionInfo.url)

    // Runs on Dispatchers.Default alongside the retry loop and is cancelled only after the loop
    // returns with a success.
    val reconnectionTimeoutJob = coroutineScope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(connectionInfo, coroutineScope)
    }

    // Parent for the per-attempt lifetimes created inside the loop.
    val lifetimeOfRetries = helper.transportLifetimes.next()
    var lastUrl = connectionInfoFlow.value
    // The measured time covers all attempts and delays, because a success leaves the loop through
    // return@measureTime; for example, two failures with a 1 s delay each, followed by a success,
    // yield a duration of at least 2 s.
    val duration = measureTime {
      while (true) {
        // Checked before every attempt, including after a delay or a continue, so a cancelled
        // scope never starts a new transport.
        coroutineScope.ensureActive()
        val currentUrl = connectionInfoFlow.value
        lastUrl = currentUrl

        ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

        // A fresh nested lifetime per attempt lets a failed attempt be torn down without touching
        // the others.
        val transportLifetime = lifetimeOfRetries.createNested()
        // Null means the transport was replaced, and the elvis operator then ends measureTime;
        // otherwise this holds the thrown error.
        val lastError = try {
          helper.replaceTransportForReconnection(transportLifetime.lifetime, currentUrl)
          null
        }
        catch (e: CancellationException) {
          transportLifetime.terminate()
          throw e
        }
        catch (e: Throwable) {
          e
        } ?: return@measureTime

        // The failed attempt's lifetime is ended before statistics and the delay, so it does not
        // stay alive while the next attempt starts.
        transportLifetime.terminate()
        // Reported for every failed attempt, whether or not it will be retried.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev,
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value,
          helper.connection.pingTracker.pingUiThread.value,
        )
        // Only these two exception types stop the retrying; every other error leads to another
        // attempt after the delay.
        val isConnectionRecoverable = lastError !is TerminalConnectionException &&
                                      lastError !is UnableToRecoverConnectionSeamlesslyException
        if (isConnectionRecoverable) {
          // Read again on each failure, so a changed setting applies to the next wait.
          val delayDuration = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
          helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decodeString(-1814008800 - 3833, 1814008800 + 12289, stringKey.toInt()) + lastError.message +
            decodeString(-1814008800 - 3834, 1814008800 + 4131, stringKey.toInt()) + delayDuration,
            lastError)
          delay(delayDuration)
        }
        else {
          // Even a terminal failure is retried if the connection info moved to another URL while
          // the attempt ran; continue skips the delay, so the next iteration uses the new URL at
          // once.
          val newUrl = connectionInfoFlow.value
          if (lastUrl.url != newUrl.url) {
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                     decodeString(-1814008800 - 3826, -1814008800 - 15742, stringKey.toInt()) + newUrl.url +
                                     decodeString(-1814008800 - 3827, -1814008800 - 13041, stringKey.toInt()) + lastUrl.url +
                                     decodeString(-1814008800 - 3828, -1814008800 - 13803, stringKey.toInt()))
            continue
          }

          if (lastError is TerminalConnectionException) {
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                     decodeString(-1814008800 - 3829, -1814008800 - 13386, stringKey.toInt()) + lastError.message +
                                     decodeString(-1814008800 - 3830, -1814008800 - 17528, stringKey.toInt()), lastError)
          }
          else {
            // Reached only when lastError is an UnableToRecoverConnectionSeamlesslyException; the
            // cast lets the branch use it as a ConnectionException.
            lastError as ConnectionException
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                     decodeString(-1814008800 - 3831, -1814008800 - 21222, stringKey.toInt()) + lastError.message +
                                     decodeString(-1814008800 - 3832, -1814008800 - -3871, stringKey.toInt()), lastError)
          }
          // Leaves measureTime and invoke, so nothing after the loop runs and no reconnection
          // statistic is sent.
          throw lastError
        }
      }
    }
    // The reconnection succeeded, so the timeout job is no longer needed.
    reconnectionTimeoutJob.cancel()
    // If the scope was cancelled while the last attempt finished, this throws instead of reporting
    // success.
    coroutineScope.ensureActive()

    helper.sendReconnectionStatistic(duration)
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                             decodeString(-1814008800 - 3835, 1814008800 + 27286, stringKey.toInt()) + lastUrl.url +
                             decodeString(-1814008800 - 3836, 1814008800 + 6183, stringKey.toInt()) + duration.inWholeMilliseconds +
                             decodeString(-1814008800 - 3837, -1814008800 - -52, stringKey.toInt()))
  }

  private companion object {
    /**
     * Filled once in init with one entry per table index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; each entry stays null until decodeString first asks for
     * its index.
     */
    private val decodedStrings: Array<String?>

    // The string table is stored encoded in two parts; each chunk is prefixed by its length.
    init {
      // Fourteen slots, so every index computed in decodeString has to fall in 0..13.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '+'.code
      var position = -1
      var secondPart = false
      var mask = 54
      // Each pass decodes chunkLength characters after position using the current part's mask,
      // then reads the character after the chunk as the next length; when the first part is used
      // up, the loop switches once to the second part with its own start length and mask.
      while (true) {
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), mask)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 3
        position = -1
        mask = 109
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(14)
    }

    /**
     * Each character is XORed with mask xor a salt that repeats every 7 positions; for example,
     * index 8 uses the salt of 8 % 7 = 1, which is 118, so with mask 54 that character is XORed
     * with 54 xor 118 = 64.
     */
    private fun decodeChunk(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 43
          1 -> 118
          2 -> 57
          3 -> 20
          4 -> 63
          5 -> 37
          else -> 44
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning makes equal decoded texts share one instance.
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor the constant are kept, so the result is never
      // negative.
      val index = (id xor key xor 0xffffa0e8.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks the shift from this fixed table; a
        // value of 255 falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 104
          1 -> 184
          2 -> 15
          3 -> 90
          4 -> 24
          5 -> 158
          6 -> 162
          7 -> 218
          8 -> 135
          9 -> 249
          10 -> 146
          11 -> 51
          12 -> 171
          13 -> 232
          14 -> 84
          15 -> 159
          16 -> 237
          17 -> 236
          18 -> 29
          19 -> 151
          20 -> 71
          21 -> 107
          22 -> 235
          23 -> 211
          24 -> 45
          25 -> 98
          26 -> 208
          27 -> 155
          28 -> 147
          29 -> 227
          30 -> 63
          31 -> 194
          32 -> 81
          33 -> 178
          34 -> 193
          35 -> 85
          36 -> 111
          37 -> 219
          38 -> 61
          39 -> 199
          40 -> 53
          41 -> 31
          42 -> 83
          43 -> 54
          44 -> 209
          45 -> 139
          46 -> 86
          47 -> 248
          48 -> 145
          49 -> 169
          50 -> 55
          51 -> 130
          52 -> 238
          53 -> 229
          54 -> 125
          55 -> 142
          56 -> 121
          57 -> 221
          58 -> 75
          59 -> 164
          60 -> 70
          61 -> 129
          62 -> 0
          63 -> 7
          64 -> 14
          65 -> 103
          66 -> 88
          67 -> 91
          68 -> 11
          69 -> 134
          70 -> 156
          71 -> 87
          72 -> 132
          73 -> 30
          74 -> 92
          75 -> 189
          76 -> 128
          77 -> 109
          78 -> 192
          79 -> 35
          80 -> 57
          81 -> 42
          82 -> 225
          83 -> 234
          84 -> 26
          85 -> 101
          86 -> 188
          87 -> 22
          88 -> 166
          89 -> 223
          90 -> 110
          91 -> 202
          92 -> 172
          93 -> 23
          94 -> 185
          95 -> 36
          96 -> 12
          97 -> 241
          98 -> 251
          99 -> 176
          100 -> 174
          101 -> 97
          102 -> 108
          103 -> 200
          104 -> 72
          105 -> 243
          106 -> 10
          107 -> 33
          108 -> 16
          109 -> 205
          110 -> 3
          111 -> 210
          112 -> 153
          113 -> 206
          114 -> 65
          115 -> 37
          116 -> 212
          117 -> 52
          118 -> 120
          119 -> 250
          120 -> 239
          121 -> 112
          122 -> 222
          123 -> 8
          124 -> 1
          125 -> 93
          126 -> 136
          127 -> 69
          128 -> 154
          129 -> 165
          130 -> 247
          131 -> 214
          132 -> 152
          133 -> 173
          134 -> 58
          135 -> 44
          136 -> 213
          137 -> 40
          138 -> 181
          139 -> 182
          140 -> 64
          141 -> 113
          142 -> 99
          143 -> 127
          144 -> 20
          145 -> 105
          146 -> 5
          147 -> 175
          148 -> 226
          149 -> 148
          150 -> 170
          151 -> 82
          152 -> 96
          153 -> 74
          154 -> 79
          155 -> 4
          156 -> 186
          157 -> 117
          158 -> 254
          159 -> 144
          160 -> 2
          161 -> 196
          162 -> 195
          163 -> 17
          164 -> 157
          165 -> 190
          166 -> 231
          167 -> 38
          168 -> 102
          169 -> 177
          170 -> 73
          171 -> 56
          172 -> 230
          173 -> 168
          174 -> 138
          175 -> 228
          176 -> 59
          177 -> 77
          178 -> 95
          179 -> 122
          180 -> 143
          181 -> 167
          182 -> 216
          183 -> 131
          184 -> 118
          185 -> 50
          186 -> 179
          187 -> 89
          188 -> 9
          189 -> 140
          190 -> 49
          191 -> 150
          192 -> 126
          193 -> 198
          194 -> 245
          195 -> 34
          196 -> 43
          197 -> 141
          198 -> 220
          199 -> 66
          200 -> 183
          201 -> 32
          202 -> 94
          203 -> 62
          204 -> 28
          205 -> 197
          206 -> 6
          207 -> 78
          208 -> 224
          209 -> 207
          210 -> 149
          211 -> 240
          212 -> 163
          213 -> 21
          214 -> 233
          215 -> 100
          216 -> 187
          217 -> 217
          218 -> 137
          219 -> 119
          220 -> 255
          221 -> 76
          222 -> 41
          223 -> 252
          224 -> 123
          225 -> 19
          226 -> 27
          227 -> 246
          228 -> 124
          229 -> 242
          230 -> 68
          231 -> 67
          232 -> 60
          233 -> 48
          234 -> 133
          235 -> 203
          236 -> 18
          237 -> 244
          238 -> 46
          239 -> 253
          240 -> 114
          241 -> 25
          242 -> 80
          243 -> 160
          244 -> 47
          245 -> 13
          246 -> 39
          247 -> 201
          248 -> 204
          249 -> 191
          250 -> 116
          251 -> 115
          252 -> 215
          253 -> 161
          254 -> 106
          else -> 180
        }
        // The low byte of seed xor key starts the even-position mask and the next byte starts the
        // odd-position mask, each reduced by shift and wrapped into 0..255; for example, a low
        // byte of 10 with shift 104 gives 10 - 104 = -94, which becomes 162.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // After each character is decoded, its position's mask is rotated right by 3 within a byte
        // and XORed with the decoded code, so every character depends on the earlier ones of the
        // same parity; for example, a mask of 1 rotates to 32 before the XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
