/*
 * Retries replacing the transport of a thin-client connection until one attempt succeeds, a
 * non-retryable failure is thrown, or the coroutine is cancelled. Each attempt reads the current
 * connection info from the StateFlow, so a URL published during the retries is used by the next
 * attempt. Alongside the loop, `awaitReconnectionTimeout` runs in the caller's scope and is
 * cancelled once an attempt succeeds. Every attempt owns a nested lifetime under one session
 * lifetime and that lifetime is terminated when the attempt fails. Log texts come from an encoded
 * table in the companion object that is decoded on first use and cached.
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
 * Keeps no mutable state of its own: the flow supplies the target of each attempt, and transport
 * replacement, logging and statistics all go through `helper`.
 */
internal class ReconnectSeamlesslyCoroutine(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {
  /**
   * Returns normally only after `replaceTransportForReconnection` returns. It rethrows
   * cancellation and the two non-retryable exception types, and waits and retries on any other
   * failure.
   */
  suspend fun run(scope: CoroutineScope) {
    // This snapshot feeds only the first log line and the timeout job, so the timeout is bound to
    // the provider seen on entry even if the flow changes later.
    val initialConnectionInfoProvider = connectionInfoFlow.value
    helper.infoWithCurrentId(
      ThinClientSeamlessReconnectionHelper.logger,
      decrypt(-1262859450 - -30296, 1262859450 - 31513, STRING_KEY.toInt()) + initialConnectionInfoProvider.url,
    )

    // Launched before the loop so that it runs concurrently with the attempts, as a child of
    // `scope` on the default dispatcher.
    val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
      awaitReconnectionTimeout(initialConnectionInfoProvider, scope)
    }

    // lifetime of this reconnection session; every attempt gets a nested one
    val seamlessReconnectionSessionLifetime = helper.transportLifetimes.next()

    // Declared outside the loop so that the success log after the loop reports the provider used
    // by the last, successful attempt.
    var connectionInfoProvider = connectionInfoFlow.value
    // A monotonic mark is unaffected by wall-clock changes. The measured time covers every failed
    // attempt and every retry delay, not just the final one.
    val reconnectionTimeMark = TimeSource.Monotonic.markNow()
    while (true) {
      // Checks for cancellation before each attempt, including after the URL-change `continue`,
      // which does not suspend.
      scope.ensureActive()
      connectionInfoProvider = connectionInfoFlow.value
      ClientConnectionStateService.setState(
        ConnectionStateKind.Connecting
      )

      // Terminated on every failure path so that an attempt's resources are released before the
      // next one starts; on success it is not terminated here.
      val attemptLifetime = seamlessReconnectionSessionLifetime.createNested()
      try {
        helper.replaceTransportForReconnection(attemptLifetime.lifetime, connectionInfoProvider)
      }
      catch (e: CancellationException) {
        attemptLifetime.terminate()
        throw e
      }
      catch (e: Throwable) {
        attemptLifetime.terminate()
        // Recorded for every failed attempt that is not a cancellation, whether it is later
        // retried or rethrown.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev,
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value,
          helper.connection.pingTracker.pingUiThread.value,
        )
        // These two types end the loop with an exception instead of a retry.
        if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
          // such failures are rethrown, unless the target URL has changed meanwhile
          val newUrl = connectionInfoFlow.value.url
          // Example: the attempt targeted URL A and the flow now holds B, so the loop restarts at
          // once and the next iteration reads B.
          if (connectionInfoProvider.url != newUrl) {
            helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decrypt(-1262859450 - -30297, 1262859450 - (-20742).toChar().code, STRING_KEY.toInt()) + newUrl +
              decrypt(-1262859450 - -30294, -1262859450 - -22857, STRING_KEY.toInt()) + connectionInfoProvider.url +
              decrypt(-1262859450 - -30295, 1262859450 - 21074, STRING_KEY.toInt()),
            )
            continue
          }

          // The two branches differ only in the message they log.
          if (e is TerminalConnectionException) {
            helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decrypt(-1262859450 - -30292, 1262859450 - 25790, STRING_KEY.toInt()) + e.message +
              decrypt(-1262859450 - -30293, 1262859450 - 32206, STRING_KEY.toInt()),
              e,
            )
          }
          else {
            helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decrypt(-1262859450 - -30290, 1262859450 - (-30551).toChar().code, STRING_KEY.toInt()) + e.message +
              decrypt(-1262859450 - -30291, -1262859450 - -20201, STRING_KEY.toInt()),
              e,
            )
          }
          // Leaves `run` without cancelling the timeout job and without sending reconnection
          // statistics.
          throw e
        }

        // Read on each failure, so a configuration change affects the next wait.
        val delayTime = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decrypt(-1262859450 - -30288, -1262859450 - -(-21196).toChar().code, STRING_KEY.toInt()) + e.message +
          decrypt(-1262859450 - -30289, -1262859450 - -28194, STRING_KEY.toInt()) + delayTime,
          e,
        )
        // `delay` is cancellable, so cancellation during the wait ends `run` with a
        // CancellationException.
        delay(delayTime)
        continue
      }
      // Reached only when the transport replacement returned without throwing.
      break
    }

    // Measured before the timeout job is cancelled. Two failed attempts with their delays plus the
    // successful attempt all count toward this time.
    val totalReconnectionTime = reconnectionTimeMark.elapsedNow()
    reconnectionTimeoutJob.cancel()
    // If the scope was cancelled while the last attempt was finishing, the statistics and the
    // success log are skipped.
    scope.ensureActive()
    helper.sendReconnectionStatistic(totalReconnectionTime)
    helper.infoWithCurrentId(
      ThinClientSeamlessReconnectionHelper.logger,
      decrypt(-1262859450 - -30286, 1262859450 - 18142, STRING_KEY.toInt()) + connectionInfoProvider.url +
      decrypt(-1262859450 - -30287, 1262859450 - (-25295).toChar().code, STRING_KEY.toInt()) +
      totalReconnectionTime.inWholeMilliseconds +
      decrypt(-1262859450 - -30284, -1262859450 - -(-28077).toChar().code, STRING_KEY.toInt()),
    )
  }

  companion object {
    /**
     * Passed around as `toInt()`, which keeps only the low 32 bits of this Long.
     */
    private const val STRING_KEY = 97219616889919L

    /**
     * Filled once in `init` and read by index in `decrypt`.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size as the encoded table; an entry stays null until `decrypt` first asks for its slot.
     */
    private val decryptedStrings: Array<String?>

    // unpacks the encoded string table
    init {
      // One slot per encoded entry; `count` must stay below this size.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Only the first chunk's length is fixed here. Each later length is read from the character
      // that follows the previous chunk.
      var chunkLength = 43
      // Starts at -1 because it is incremented before each chunk is read, so the first chunk
      // begins at 0 and every later increment skips the length character.
      var offset = -1
      var xorBase = 78
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The per-character key cycles through seven values and is combined with the segment's
          // `xorBase`.
          val chunkKey = when (index % 7) {
            0 -> 73
            1 -> 9
            2 -> 124
            3 -> 87
            4 -> 111
            5 -> 17
            else -> 67
          }
          chars[index] = (chars[index].code xor (xorBase xor chunkKey)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // The data has two segments; the second is processed with its own base and starting
        // length, and the loop ends after it.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 3
        offset = -1
        xorBase = 15
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(14)
    }

    // decodes an entry of the string table on first use and caches it
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot comes from XOR-ing the index argument with the key and a constant, masked to 16
      // bits. The result must fall inside the 14-entry table, otherwise the array access throws.
      val slot = (index xor key xor 0x1da1) and 0xffff
      // Decodes a slot only once; later calls return the cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is looked up from the low byte of the first encoded character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 110
          1 -> 106
          2 -> 192
          3 -> 246
          4 -> 41
          5 -> 206
          6 -> 101
          7 -> 130
          8 -> 96
          9 -> 253
          10 -> 29
          11 -> 198
          12 -> 194
          13 -> 212
          14 -> 118
          15 -> 203
          16 -> 121
          17 -> 116
          18 -> 182
          19 -> 12
          20 -> 190
          21 -> 241
          22 -> 178
          23 -> 108
          24 -> 229
          25 -> 3
          26 -> 188
          27 -> 234
          28 -> 160
          29 -> 165
          30 -> 164
          31 -> 255
          32 -> 83
          33 -> 91
          34 -> 145
          35 -> 147
          36 -> 232
          37 -> 247
          38 -> 79
          39 -> 18
          40 -> 199
          41 -> 120
          42 -> 237
          43 -> 17
          44 -> 216
          45 -> 75
          46 -> 56
          47 -> 103
          48 -> 42
          49 -> 171
          50 -> 81
          51 -> 2
          52 -> 53
          53 -> 39
          54 -> 209
          55 -> 9
          56 -> 74
          57 -> 27
          58 -> 142
          59 -> 251
          60 -> 176
          61 -> 139
          62 -> 88
          63 -> 114
          64 -> 80
          65 -> 223
          66 -> 180
          67 -> 104
          68 -> 225
          69 -> 112
          70 -> 187
          71 -> 151
          72 -> 131
          73 -> 181
          74 -> 153
          75 -> 254
          76 -> 140
          77 -> 38
          78 -> 170
          79 -> 55
          80 -> 132
          81 -> 133
          82 -> 172
          83 -> 51
          84 -> 162
          85 -> 161
          86 -> 25
          87 -> 238
          88 -> 213
          89 -> 195
          90 -> 218
          91 -> 95
          92 -> 60
          93 -> 202
          94 -> 72
          95 -> 239
          96 -> 89
          97 -> 179
          98 -> 200
          99 -> 15
          100 -> 219
          101 -> 69
          102 -> 168
          103 -> 4
          104 -> 136
          105 -> 82
          106 -> 21
          107 -> 167
          108 -> 129
          109 -> 8
          110 -> 87
          111 -> 230
          112 -> 123
          113 -> 224
          114 -> 22
          115 -> 227
          116 -> 54
          117 -> 148
          118 -> 16
          119 -> 128
          120 -> 32
          121 -> 93
          122 -> 243
          123 -> 150
          124 -> 58
          125 -> 197
          126 -> 217
          127 -> 226
          128 -> 5
          129 -> 62
          130 -> 90
          131 -> 67
          132 -> 250
          133 -> 186
          134 -> 156
          135 -> 189
          136 -> 155
          137 -> 102
          138 -> 59
          139 -> 117
          140 -> 28
          141 -> 78
          142 -> 228
          143 -> 166
          144 -> 84
          145 -> 1
          146 -> 45
          147 -> 97
          148 -> 143
          149 -> 240
          150 -> 126
          151 -> 63
          152 -> 34
          153 -> 215
          154 -> 33
          155 -> 66
          156 -> 119
          157 -> 85
          158 -> 173
          159 -> 242
          160 -> 191
          161 -> 68
          162 -> 99
          163 -> 196
          164 -> 64
          165 -> 205
          166 -> 149
          167 -> 207
          168 -> 86
          169 -> 210
          170 -> 235
          171 -> 211
          172 -> 7
          173 -> 204
          174 -> 158
          175 -> 30
          176 -> 177
          177 -> 13
          178 -> 24
          179 -> 26
          180 -> 77
          181 -> 248
          182 -> 73
          183 -> 221
          184 -> 222
          185 -> 100
          186 -> 40
          187 -> 157
          188 -> 43
          189 -> 231
          190 -> 6
          191 -> 23
          192 -> 31
          193 -> 122
          194 -> 111
          195 -> 92
          196 -> 36
          197 -> 44
          198 -> 71
          199 -> 245
          200 -> 20
          201 -> 127
          202 -> 175
          203 -> 138
          204 -> 48
          205 -> 14
          206 -> 214
          207 -> 115
          208 -> 46
          209 -> 10
          210 -> 137
          211 -> 163
          212 -> 252
          213 -> 113
          214 -> 185
          215 -> 47
          216 -> 201
          217 -> 50
          218 -> 37
          219 -> 35
          220 -> 169
          221 -> 134
          222 -> 152
          223 -> 135
          224 -> 236
          225 -> 184
          226 -> 244
          227 -> 125
          228 -> 183
          229 -> 146
          230 -> 109
          231 -> 144
          232 -> 57
          233 -> 220
          234 -> 208
          235 -> 141
          236 -> 193
          237 -> 105
          238 -> 98
          239 -> 154
          240 -> 0
          241 -> 49
          242 -> 19
          243 -> 76
          244 -> 159
          245 -> 70
          246 -> 65
          247 -> 94
          248 -> 52
          249 -> 107
          250 -> 124
          251 -> 11
          252 -> 249
          253 -> 61
          254 -> 174
          else -> 233
        }
        // The low byte of `seed xor key` seeds the even-position key and the next byte seeds the
        // odd-position key. Each is reduced by `shift` modulo 256; for example, a byte of 10 with
        // a shift of 30 gives -20, which is corrected to 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character, its key is rotated right by 3 within 8 bits and XOR-ed with the
        // decoded character. Each character therefore depends on the earlier characters at the
        // same parity, and decoding must run front to back.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // Non-null here because the slot was filled either above or on an earlier call.
      return decryptedStrings[slot]!!
    }
  }
}
