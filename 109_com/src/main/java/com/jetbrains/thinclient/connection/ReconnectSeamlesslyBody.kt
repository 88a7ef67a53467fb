/*
 * Runs one seamless reconnection of the thin client: it keeps replacing the transport until one
 * attempt succeeds, then records how long that took. Each pass of the loop reads the latest
 * connection info from the state flow, marks the state as connecting and gives the attempt its own
 * nested lifetime under a shared parent lifetime. Failures are reported to lifecycle statistics
 * and then either retried after a delay, retried at once when the target URL has changed, or
 * rethrown. The companion object supplies the decoded text for the log messages through a per-slot
 * cache.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.thinclient.connection.ThinClientSeamlessReconnectionHelper.Companion.logger
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the connection info as a flow rather than a fixed value, so every retry can pick up a
 * newer target URL.
 */
private class ReconnectSeamlesslyBody(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  /**
   * Returns normally only after a transport replacement succeeds. Otherwise it ends by throwing a
   * terminal failure or by cancellation of the caller's coroutine.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    with(helper) {
      val connectionInfo = connectionInfoFlow.value
      logger.infoWithCurrentId(decryptString(1711731856, -1711734068, STRING_KEY.toInt()) + connectionInfo.url)
      // The timeout job starts before the loop in the caller's scope on the Default dispatcher,
      // and is cancelled only on the success path further down.
      val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) { reconnectionTimeoutJob(connectionInfo, scope) }
      // All attempts share this one parent lifetime, and each attempt gets its own nested child
      // below it.
      val lifetimeDefinition = helper.transportLifetimes.next()
      var connectionInfoToReconnectTo = connectionInfoFlow.value
      val reconnectionStart = TimeSource.Monotonic.markNow()
      do {
        // Checked at the top of every pass, so a cancelled scope stops the loop even when the
        // previous pass ended with `continue` and no suspending delay.
        scope.ensureActive()
        connectionInfoToReconnectTo = connectionInfoFlow.value
        ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
        // A fresh child lifetime per attempt lets a failed transport be torn down alone, while the
        // successful one stays alive after `break`.
        val transportLifetimeDefinition = lifetimeDefinition.createNested()
        try {
          helper.replaceTransportForReconnection(transportLifetimeDefinition.lifetime, connectionInfoToReconnectTo)
          break
        }
        catch (e: CancellationException) {
          // The failed attempt's lifetime is terminated before rethrowing, so cancellation still
          // propagates. This catch must stay ahead of the `Throwable` branch, which would
          // otherwise swallow cancellation and retry.
          transportLifetimeDefinition.terminate()
          throw e
        }
        catch (t: Throwable) {
          transportLifetimeDefinition.terminate()
          // Every failed attempt is counted, including those that are retried. The current direct
          // and UI-thread ping values are sent with each one.
          CodeWithMeLifecycleLogger.onReconnectionFailed(
            helper.connection.connectionData.isRemoteDev,
            true,
            helper.connection.connectionData.sessionId,
            helper.connection.pingTracker.pingDirect.value,
            helper.connection.pingTracker.pingUiThread.value
          )
          // These two exception types are not retried against the same target. They are rethrown
          // unless the flow now points at a different URL.
          if (t is TerminalConnectionException || t is UnableToRecoverConnectionSeamlesslyException) {
            val connectionInfoFlowValue = connectionInfoFlow.value
            // The URL is compared with a fresh read of the flow. If it changed while the attempt
            // ran, the loop restarts at once with no delay and tries the new target.
            if (connectionInfoToReconnectTo.url != connectionInfoFlowValue.url) {
              logger.infoWithCurrentId(
                decryptString(1711731857, -1711703756, STRING_KEY.toInt()) + connectionInfoFlowValue.url +
                decryptString(1711731858, 1711704807, STRING_KEY.toInt()) + connectionInfoToReconnectTo.url +
                decryptString(1711731859, -1711731015, STRING_KEY.toInt())
              )
              continue
            }
            if (t is TerminalConnectionException) {
              logger.infoWithCurrentId(
                decryptString(1711731860, -1711713668, STRING_KEY.toInt()) + t.message +
                decryptString(1711731861, -1711706700, STRING_KEY.toInt()),
                t
              )
            }
            else {
              logger.infoWithCurrentId(
                decryptString(1711731862, -1711731516, STRING_KEY.toInt()) + t.message +
                decryptString(1711731863, -1711708445, STRING_KEY.toInt()),
                t
              )
            }
            // Rethrows after logging, so the caller sees the original exception and the timeout
            // job is never cancelled here.
            throw t
          }
          // The delay is read from configuration on every retry, so a changed setting applies to
          // the next wait.
          val delayTime: Duration = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
          logger.infoWithCurrentId(
            decryptString(1711731864, -1711713775, STRING_KEY.toInt()) + t.message +
            decryptString(1711731865, 1711708569, STRING_KEY.toInt()) + delayTime,
            t
          )
          delay(delayTime)
        }
      }
      // There is no attempt limit. The loop ends only through `break`, a thrown exception or
      // cancellation.
      while (true)
      // Elapsed time is measured from the monotonic mark taken before the first attempt. For
      // example, a 1.9 s reconnection is later logged as 1900 ms, because `inWholeMilliseconds`
      // truncates.
      val reconnectionTime = reconnectionStart.elapsedNow()
      reconnectionTimeoutJob.cancel()
      // If the scope was cancelled while the last attempt was finishing, this throws before any
      // reconnection statistic is sent.
      scope.ensureActive()
      helper.sendReconnectionStatistic(reconnectionTime)
      logger.infoWithCurrentId(
        decryptString(1711731866, -1711705839, STRING_KEY.toInt()) + connectionInfoToReconnectTo.url +
        decryptString(1711731867, 1711713281, STRING_KEY.toInt()) + reconnectionTime.inWholeMilliseconds +
        decryptString(1711731868, -1711723350, STRING_KEY.toInt())
      )
    }
  }

  companion object {
    /**
     * Only `STRING_KEY.toInt()` is ever used, which keeps the low 32 bits of this Long.
     */
    private const val STRING_KEY = 53225817993951L

    /**
     * Fourteen slots of still-encoded text, filled once by the initializer.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded text, indexed by the same slot as the encoded array. A slot stays null
     * until its first lookup.
     */
    private val decryptedStrings: Array<String?>

    // Splits the encoded blobs into length-prefixed chunks and applies the first decoding stage
    init {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk has a fixed length. After that, the character right after each chunk gives
      // the length of the next one.
      var chunkLength = 43
      var position = -1
      var xorBase = 118
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the stage's base value combined with a key that cycles
          // every 7 positions.
          chars[index] = (chars[index].code xor (xorBase xor blobKey(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The second blob is handled by the same loop with a new base and a new starting length.
        // The loop stops after that blob is used up.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 3
        position = -1
        xorBase = 123
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(14)
    }

    /**
     * The index is always reduced modulo 7 first, so only 0 through 6 reach here, and `else`
     * covers 6.
     */
    private fun blobKey(position: Int): Int = when (position) {
      0 -> 87
      1 -> 111
      2 -> 78
      3 -> 116
      4 -> 48
      5 -> 106
      else -> 96
    }

    // Decodes an obfuscated string literal on first use and caches it
    private fun decryptString(slotSeed: Int, keySeed: Int, key: Int): String {
      // Only the low 16 bits of the combined seeds are used as the array index.
      val slot = (slotSeed xor key xor 0xffff864f.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte picks a shift value from the substitution table, and that
        // shift is taken off both key bytes.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = keySeed xor key
        // Subtraction can go below zero, so 256 is added to keep each key in the range 0 to 255.
        // For example, a byte of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys, and each key changes after every character it
        // touches.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the character just
            // produced. For example, a key of 1 rotates to 32. Each output therefore depends on
            // all earlier outputs at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Stored by slot, so later calls with the same seeds skip decoding and return the cached
        // string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * Inputs are masked to a single byte before lookup, so the `else` branch serves only 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 168
      1 -> 21
      2 -> 36
      3 -> 48
      4 -> 63
      5 -> 238
      6 -> 240
      7 -> 31
      8 -> 115
      9 -> 44
      10 -> 244
      11 -> 118
      12 -> 198
      13 -> 208
      14 -> 213
      15 -> 62
      16 -> 18
      17 -> 170
      18 -> 193
      19 -> 154
      20 -> 255
      21 -> 245
      22 -> 54
      23 -> 246
      24 -> 232
      25 -> 206
      26 -> 34
      27 -> 7
      28 -> 224
      29 -> 87
      30 -> 41
      31 -> 194
      32 -> 109
      33 -> 199
      34 -> 102
      35 -> 65
      36 -> 167
      37 -> 143
      38 -> 180
      39 -> 6
      40 -> 110
      41 -> 80
      42 -> 40
      43 -> 152
      44 -> 125
      45 -> 107
      46 -> 103
      47 -> 230
      48 -> 164
      49 -> 85
      50 -> 186
      51 -> 72
      52 -> 50
      53 -> 108
      54 -> 217
      55 -> 82
      56 -> 59
      57 -> 70
      58 -> 228
      59 -> 247
      60 -> 132
      61 -> 93
      62 -> 113
      63 -> 35
      64 -> 99
      65 -> 250
      66 -> 138
      67 -> 137
      68 -> 122
      69 -> 177
      70 -> 236
      71 -> 119
      72 -> 90
      73 -> 155
      74 -> 176
      75 -> 157
      76 -> 144
      77 -> 100
      78 -> 74
      79 -> 0
      80 -> 216
      81 -> 124
      82 -> 158
      83 -> 200
      84 -> 61
      85 -> 182
      86 -> 185
      87 -> 227
      88 -> 46
      89 -> 3
      90 -> 4
      91 -> 64
      92 -> 42
      93 -> 13
      94 -> 135
      95 -> 233
      96 -> 127
      97 -> 1
      98 -> 219
      99 -> 114
      100 -> 97
      101 -> 130
      102 -> 52
      103 -> 22
      104 -> 253
      105 -> 181
      106 -> 148
      107 -> 12
      108 -> 184
      109 -> 81
      110 -> 23
      111 -> 165
      112 -> 84
      113 -> 205
      114 -> 10
      115 -> 131
      116 -> 195
      117 -> 226
      118 -> 163
      119 -> 189
      120 -> 175
      121 -> 76
      122 -> 166
      123 -> 37
      124 -> 237
      125 -> 251
      126 -> 28
      127 -> 68
      128 -> 162
      129 -> 60
      130 -> 221
      131 -> 55
      132 -> 173
      133 -> 91
      134 -> 197
      135 -> 210
      136 -> 204
      137 -> 192
      138 -> 161
      139 -> 223
      140 -> 209
      141 -> 214
      142 -> 24
      143 -> 67
      144 -> 231
      145 -> 47
      146 -> 190
      147 -> 27
      148 -> 57
      149 -> 139
      150 -> 252
      151 -> 69
      152 -> 156
      153 -> 75
      154 -> 16
      155 -> 229
      156 -> 39
      157 -> 129
      158 -> 25
      159 -> 120
      160 -> 96
      161 -> 14
      162 -> 104
      163 -> 141
      164 -> 79
      165 -> 142
      166 -> 86
      167 -> 15
      168 -> 169
      169 -> 220
      170 -> 45
      171 -> 212
      172 -> 78
      173 -> 172
      174 -> 178
      175 -> 222
      176 -> 225
      177 -> 136
      178 -> 66
      179 -> 53
      180 -> 215
      181 -> 207
      182 -> 249
      183 -> 191
      184 -> 140
      185 -> 160
      186 -> 9
      187 -> 101
      188 -> 187
      189 -> 88
      190 -> 121
      191 -> 218
      192 -> 248
      193 -> 171
      194 -> 133
      195 -> 112
      196 -> 242
      197 -> 51
      198 -> 174
      199 -> 71
      200 -> 188
      201 -> 38
      202 -> 98
      203 -> 235
      204 -> 116
      205 -> 20
      206 -> 126
      207 -> 146
      208 -> 241
      209 -> 11
      210 -> 106
      211 -> 159
      212 -> 149
      213 -> 2
      214 -> 150
      215 -> 77
      216 -> 26
      217 -> 111
      218 -> 8
      219 -> 211
      220 -> 254
      221 -> 117
      222 -> 29
      223 -> 49
      224 -> 43
      225 -> 83
      226 -> 92
      227 -> 123
      228 -> 196
      229 -> 56
      230 -> 32
      231 -> 89
      232 -> 94
      233 -> 19
      234 -> 243
      235 -> 201
      236 -> 128
      237 -> 202
      238 -> 134
      239 -> 30
      240 -> 145
      241 -> 5
      242 -> 151
      243 -> 95
      244 -> 58
      245 -> 147
      246 -> 33
      247 -> 73
      248 -> 203
      249 -> 234
      250 -> 105
      251 -> 179
      252 -> 153
      253 -> 239
      254 -> 17
      else -> 183
    }
  }
}
