/*
 * Runs one seamless reconnection for the thin client and keeps a small masked string table for its
 * log messages. run starts a timeout watchdog coroutine, then loops: each pass rereads the
 * connection info from the StateFlow and asks the owner to replace the transport under a fresh
 * nested lifetime. A recoverable error waits and retries, while a terminal error is rethrown
 * unless the url has changed meanwhile. On success the watchdog is cancelled and the elapsed time
 * is reported as a statistic and logged. Log texts come from decodeString, which unpacks one slot
 * of the companion's table on first use and caches it.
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * owner supplies logging, transport replacement, the timeout abort and the statistics sink.
 * connectionInfoFlow is read afresh at each step, so a url change made elsewhere is seen by the
 * next attempt.
 */
private class ReconnectSeamlesslyLambda(val owner: ThinClientSeamlessReconnectionHelper,
                                        private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>) {

  /**
   * Returns normally only after a transport replacement has succeeded. Otherwise it throws the
   * CancellationException of a cancelled scope, or the terminal error of the last attempt when the
   * url did not change.
   */
  suspend fun run(scope: CoroutineScope) {
    // Only the low 32 bits survive toInt(), and that value is the mask passed to every
    // decodeString call here.
    val stringKey = 127581199513772L
    val connectionInfo = connectionInfoFlow.value
    owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                            decodeString(803983380 + 25207, -803983380 - 28343, stringKey.toInt()) + connectionInfo.url)

    // The watchdog runs on Dispatchers.Default alongside the retry loop and is cancelled only on
    // the path that leaves the loop by break, so it stays alive while attempts keep failing.
    val timeoutAborter = scope.launch(Dispatchers.Default) {
      owner.abortReconnectionOnTimeout(scope, connectionInfo)
    }

    // Every attempt's nested lifetime hangs off this one lifetime, so a successful transport stays
    // bound to it after the loop.
    val transportLifetime = owner.transportLifetimes.next()

    // Declared outside the loop because it is read after the loop. Each pass overwrites it with
    // the info that attempt actually used, which is later compared against a fresh read and logged
    // on success.
    var newConnectionInfo: ThinClientConnectionInfoProvider = connectionInfoFlow.value

    // A monotonic mark keeps the duration free of wall-clock changes; it covers all attempts and
    // retry delays, not just the last attempt.
    val startTimestamp = TimeSource.Monotonic.markNow()

    while (true) {
      // Checked at the top of every pass, so a cancelled scope stops the loop before another state
      // change or attempt, including right after a retry delay or a url-change continue.
      scope.ensureActive()
      newConnectionInfo = connectionInfoFlow.value
      // The state is set back to Connecting on every pass, so a retry after a failed attempt shows
      // Connecting again.
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      // A fresh child per attempt lets a failed attempt be torn down alone without ending
      // transportLifetime.
      var nestedLifetime = transportLifetime.createNested()
      try {
        owner.replaceTransportForReconnection(nestedLifetime.lifetime, newConnectionInfo)
        // The nested lifetime is not terminated on this path; it keeps the new transport alive.
        break // Reconnection successful
      }
      catch (e: CancellationException) {
        nestedLifetime.terminate()
        throw e // CancellationException should never be swallowed
      }
      catch (e: Throwable) {
        nestedLifetime.terminate() // make sure this lifetime is closed in any outcome
        // Every failed attempt, recoverable or not, is reported with the session id and the two
        // current ping values before the error is classified.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(owner.connection.connectionData.isRemoteDev, true,
                                                                                          owner.connection.connectionData.sessionId,
                                                                                          owner.connection.pingTracker.pingDirect.value,
                                                                                          owner.connection.pingTracker.pingUiThread.value)

        // Both exception types count as not retryable against the same endpoint.
        if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
          // The error is not retried as is; only a changed url starts a new attempt
          val freshConnectionInfo = connectionInfoFlow.value
          val currentUrl = freshConnectionInfo.url

          // newConnectionInfo is what this attempt used. If the flow now holds a different url,
          // the loop restarts at once against the new endpoint, without the retry delay. Example:
          // an attempt against url A fails terminally and the flow now says B, so the next pass
          // reads B and tries again.
          if (newConnectionInfo.url != currentUrl) {
            owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                    decodeString(803983380 + 25206, 803983380 + 38477, stringKey.toInt()) + currentUrl +
                                    decodeString(803983380 + 25205, 803983380 + 21636, stringKey.toInt()) + newConnectionInfo.url +
                                    decodeString(803983380 + 25204, -803983380 - 33176, stringKey.toInt()))
            continue
          }
          // Only the log text differs between the two types; both end in the rethrow below.
          if (e is TerminalConnectionException) {
            owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                    decodeString(803983380 + 25211, -803983380 - 30851, stringKey.toInt()) + e.message +
                                    decodeString(803983380 + 25210, 803983380 + 23490, stringKey.toInt()), e)
          }
          else {
            owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                    decodeString(803983380 + 25209, 803983380 + 15448, stringKey.toInt()) + e.message +
                                    decodeString(803983380 + 25208, -803983380 - 40452, stringKey.toInt()), e)
          }
          // Leaves run with the watchdog still running and without sending a duration statistic.
          throw e
        }
        else {
          // The error is considered recoverable, we can retry reconnection
          val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value

          owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                                  decodeString(803983380 + 25199, -803983380 - 22966, stringKey.toInt()) + e.message +
                                  decodeString(803983380 + 25198, 803983380 + 32049, stringKey.toInt()) + retryDelay, e)

          // delay suspends cancellably, so cancelling scope during the wait ends run with a
          // CancellationException instead of starting another attempt.
          delay(retryDelay)
          continue
        }
      }
    }

    // Read before the watchdog is cancelled, so the value spans from the mark to the end of the
    // successful attempt.
    val duration = startTimestamp.elapsedNow()
    timeoutAborter.cancel() // seamless reconnection started successfully!
    // A cancellation that arrived during the successful attempt still stops run here, before the
    // statistic and the success log.
    scope.ensureActive()
    owner.sendReconnectionStatistic(duration)
    // This is the url of the attempt that succeeded, not a fresh read of the flow.
    val currentUrl = newConnectionInfo.url
    owner.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                            decodeString(803983380 + 25197, -803983380 - 40693, stringKey.toInt()) + currentUrl +
                            decodeString(803983380 + 25196, 803983380 + 21356, stringKey.toInt()) + duration.inWholeMilliseconds +
                            decodeString(803983380 + 25203, 803983380 + 17776, stringKey.toInt()))
  }

  /**
   * The table is built once when the companion initializes. After that encodedStrings never
   * changes, and decodedStrings fills in slot by slot.
   */
  companion object {
    /**
     * Unpacked segments that are still masked by the per-string key which decodeSegment removes.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache of decodeSegment results, with the same size and slot numbering as
     * encodedStrings.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the masked string table: two sources, each a run of segments, every segment after the first prefixed by its length
    init {
      // Fourteen slots; count must stay below this across both sources, or the store below throws.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var encodedVal = ""
      var encodedLength = encodedVal.length
      // The first segment's length is fixed here; later lengths are read from the data itself.
      var segmentLength = 43
      var index1 = -1
      var keySeed = 94
      var lastSource = false
      while (true) {
        // Steps past the length char just read, or from -1 to 0 at the start of a source, so the
        // substring begins at the segment's first data char.
        index1++
        val chars = encodedVal.substring(index1, index1 + segmentLength).toCharArray()
        var i = 0
        do {
          // A seven-entry cycle combined with keySeed. Char i is xored with keySeed xor the entry
          // for i mod 7, so the cycle restarts at position 0 of each segment.
          val mix = when (i % 7) {
            0 -> 22
            1 -> 75
            2 -> 122
            3 -> 85
            4 -> 104
            5 -> 89
            else -> 101
          }
          // Xor is its own inverse, so this reverses the same masking; the result is still masked
          // for decodeSegment.
          chars[i] = (chars[i].code xor (keySeed xor mix)).toChar()
          i++
        } while (i < chars.size)
        // intern makes equal segments share one instance. count keeps running across the second
        // source, so its strings follow those of the first.
        strings[count++] = String(chars).intern()
        index1 += segmentLength
        // If data remains, the char at index1 is the next segment's length and the loop takes
        // another segment; otherwise this source is exhausted.
        if (index1 < encodedLength) {
          segmentLength = encodedVal[index1].code
          continue
        }
        // Stops after the second source. The first time a source runs out, the state is reset for
        // the second source with its own first length and keySeed.
        if (lastSource) break
        encodedVal = ""
        encodedLength = encodedVal.length
        segmentLength = 3
        index1 = -1
        keySeed = 7
        lastSource = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(14)
    }

    /**
     * Picks a seed from the segment's first char and derives two 8-bit running keys from the low
     * 16 bits of key, one for even positions and one for odd. It xors each char with its key, then
     * feeds the decoded char back into that key.
     */
    private fun decodeSegment(segment: String, key: Int): String {
      var seed: Int = 150
      // Only the low byte of the first char selects the seed; a low byte of 255 matches no branch
      // and keeps the initial 150.
      when (segment[0].code and 0xFF) {
        0 -> seed = 50
        1 -> seed = 113
        2 -> seed = 1
        3 -> seed = 49
        4 -> seed = 237
        5 -> seed = 217
        6 -> seed = 14
        7 -> seed = 203
        8 -> seed = 225
        9 -> seed = 222
        10 -> seed = 173
        11 -> seed = 108
        12 -> seed = 179
        13 -> seed = 80
        14 -> seed = 32
        15 -> seed = 116
        16 -> seed = 178
        17 -> seed = 200
        18 -> seed = 175
        19 -> seed = 234
        20 -> seed = 104
        21 -> seed = 243
        22 -> seed = 161
        23 -> seed = 97
        24 -> seed = 93
        25 -> seed = 36
        26 -> seed = 131
        27 -> seed = 107
        28 -> seed = 17
        29 -> seed = 167
        30 -> seed = 8
        31 -> seed = 62
        32 -> seed = 152
        33 -> seed = 106
        34 -> seed = 212
        35 -> seed = 207
        36 -> seed = 246
        37 -> seed = 57
        38 -> seed = 223
        39 -> seed = 241
        40 -> seed = 232
        41 -> seed = 71
        42 -> seed = 43
        43 -> seed = 174
        44 -> seed = 229
        45 -> seed = 82
        46 -> seed = 34
        47 -> seed = 83
        48 -> seed = 84
        49 -> seed = 46
        50 -> seed = 130
        51 -> seed = 91
        52 -> seed = 238
        53 -> seed = 199
        54 -> seed = 100
        55 -> seed = 147
        56 -> seed = 35
        57 -> seed = 216
        58 -> seed = 73
        59 -> seed = 118
        60 -> seed = 95
        61 -> seed = 204
        62 -> seed = 23
        63 -> seed = 129
        64 -> seed = 15
        65 -> seed = 156
        66 -> seed = 214
        67 -> seed = 186
        68 -> seed = 132
        69 -> seed = 58
        70 -> seed = 48
        71 -> seed = 2
        72 -> seed = 94
        73 -> seed = 19
        74 -> seed = 206
        75 -> seed = 249
        76 -> seed = 181
        77 -> seed = 69
        78 -> seed = 253
        79 -> seed = 120
        80 -> seed = 180
        81 -> seed = 209
        82 -> seed = 53
        83 -> seed = 75
        84 -> seed = 184
        85 -> seed = 33
        86 -> seed = 169
        87 -> seed = 143
        88 -> seed = 123
        89 -> seed = 28
        90 -> seed = 128
        91 -> seed = 139
        92 -> seed = 26
        93 -> seed = 98
        94 -> seed = 226
        95 -> seed = 245
        96 -> seed = 126
        97 -> seed = 210
        98 -> seed = 42
        99 -> seed = 251
        100 -> seed = 227
        101 -> seed = 188
        102 -> seed = 177
        103 -> seed = 187
        104 -> seed = 44
        105 -> seed = 164
        106 -> seed = 99
        107 -> seed = 65
        108 -> seed = 122
        109 -> seed = 121
        110 -> seed = 163
        111 -> seed = 144
        112 -> seed = 112
        113 -> seed = 47
        114 -> seed = 138
        115 -> seed = 213
        116 -> seed = 11
        117 -> seed = 166
        118 -> seed = 154
        119 -> seed = 140
        120 -> seed = 27
        121 -> seed = 67
        122 -> seed = 220
        123 -> seed = 41
        124 -> seed = 190
        125 -> seed = 133
        126 -> seed = 228
        127 -> seed = 60
        128 -> seed = 76
        129 -> seed = 192
        130 -> seed = 168
        131 -> seed = 119
        132 -> seed = 157
        133 -> seed = 30
        134 -> seed = 198
        135 -> seed = 61
        136 -> seed = 105
        137 -> seed = 96
        138 -> seed = 6
        139 -> seed = 221
        140 -> seed = 72
        141 -> seed = 66
        142 -> seed = 191
        143 -> seed = 153
        144 -> seed = 230
        145 -> seed = 9
        146 -> seed = 25
        147 -> seed = 81
        148 -> seed = 151
        149 -> seed = 7
        150 -> seed = 239
        151 -> seed = 77
        152 -> seed = 165
        153 -> seed = 248
        154 -> seed = 255
        155 -> seed = 38
        156 -> seed = 211
        157 -> seed = 31
        158 -> seed = 89
        159 -> seed = 4
        160 -> seed = 235
        161 -> seed = 155
        162 -> seed = 74
        163 -> seed = 160
        164 -> seed = 170
        165 -> seed = 92
        166 -> seed = 141
        167 -> seed = 114
        168 -> seed = 55
        169 -> seed = 240
        170 -> seed = 171
        171 -> seed = 87
        172 -> seed = 103
        173 -> seed = 24
        174 -> seed = 247
        175 -> seed = 252
        176 -> seed = 250
        177 -> seed = 183
        178 -> seed = 102
        179 -> seed = 124
        180 -> seed = 39
        181 -> seed = 64
        182 -> seed = 215
        183 -> seed = 176
        184 -> seed = 63
        185 -> seed = 197
        186 -> seed = 54
        187 -> seed = 146
        188 -> seed = 110
        189 -> seed = 45
        190 -> seed = 52
        191 -> seed = 149
        192 -> seed = 208
        193 -> seed = 29
        194 -> seed = 201
        195 -> seed = 109
        196 -> seed = 205
        197 -> seed = 21
        198 -> seed = 193
        199 -> seed = 51
        200 -> seed = 158
        201 -> seed = 185
        202 -> seed = 56
        203 -> seed = 148
        204 -> seed = 86
        205 -> seed = 159
        206 -> seed = 111
        207 -> seed = 0
        208 -> seed = 136
        209 -> seed = 18
        210 -> seed = 145
        211 -> seed = 194
        212 -> seed = 117
        213 -> seed = 127
        214 -> seed = 85
        215 -> seed = 224
        216 -> seed = 244
        217 -> seed = 13
        218 -> seed = 20
        219 -> seed = 115
        220 -> seed = 70
        221 -> seed = 182
        222 -> seed = 195
        223 -> seed = 233
        224 -> seed = 242
        225 -> seed = 10
        226 -> seed = 88
        227 -> seed = 135
        228 -> seed = 3
        229 -> seed = 101
        230 -> seed = 79
        231 -> seed = 68
        232 -> seed = 196
        233 -> seed = 16
        234 -> seed = 5
        235 -> seed = 189
        236 -> seed = 218
        237 -> seed = 142
        238 -> seed = 90
        239 -> seed = 254
        240 -> seed = 37
        241 -> seed = 59
        242 -> seed = 134
        243 -> seed = 40
        244 -> seed = 172
        245 -> seed = 78
        246 -> seed = 12
        247 -> seed = 162
        248 -> seed = 22
        249 -> seed = 231
        250 -> seed = 236
        251 -> seed = 219
        252 -> seed = 125
        253 -> seed = 137
        254 -> seed = 202
      }
      val keyMix = key

      // The subtraction wraps into 0..255. Example: a key low byte of 16 with seed 32 gives 16 -
      // 32 = -16, plus 256 is 240.
      var low = (keyMix and 0xFF) - seed
      if (low < 0) low += 256
      // Bits 8 to 15 of key, wrapped the same way, start the odd-position key.
      var high = ((keyMix and 0xFFFF) ushr 8) - seed
      if (high < 0) high += 256

      var chars = segment.toCharArray()
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor low).toChar()
          // Rotates left by 5 within 8 bits, then mixes in the decoded char, so each even output
          // depends on all earlier even chars. Example: 0x81 shl 5 is 0x1020 and 0x81 ushr 3 is
          // 0x10; or'ed and masked, that gives 0x30.
          low = ((low shl 5) or (low ushr 3)) and 0xFF
          low = (low xor chars[i].code) and 0xFF
        }
        else {
          // Same steps as the even branch, but on the separate high key.
          chars[i] = (chars[i].code xor high).toChar()
          high = ((high shl 5) or (high ushr 3)) and 0xFF
          high = (high xor chars[i].code) and 0xFF
        }
      }
      return String(chars).intern()
    }

    /**
     * Callers pass an index scrambled with mask, not the raw slot number. Each slot is decoded on
     * first request and afterwards read from the cache.
     */
    private fun decodeString(index: Int, keySeed: Int, mask: Int): String {
      // Only the low 16 bits of the three-way xor are kept, and the result must fall in 0..13 or
      // the array access throws.
      val slotIndex = (index xor mask xor 0xffff8a27.toInt()) and 0xFFFF
      if (decodedStrings[slotIndex] == null) {
        // keySeed xor mask becomes the key, of which decodeSegment uses only the low 16 bits.
        decodedStrings[slotIndex] = decodeSegment(encodedStrings[slotIndex]!!, keySeed xor mask)
      }
      return decodedStrings[slotIndex]!!
    }
  }
}
