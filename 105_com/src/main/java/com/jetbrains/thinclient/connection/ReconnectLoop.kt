/*
 * Drives repeated connection attempts for one attach. It logs the starting target and launches a
 * background watcher, then loops: each pass creates a lifetime nested in one parent and calls
 * runConnection with the target currently held by stateFlow. A normal return ends the loop,
 * cancels the watcher and reports the elapsed time. Cancellation is rethrown, two exception kinds
 * are rethrown unless the target URI changed meanwhile, and any other failure is retried after a
 * RetryPolicy delay. Log texts come from a companion table of encoded strings that are decoded on
 * first use and cached per slot.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.s.q.M
import com.intellij.platform.split.connection.s.q.q
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.TerminalConnectionException
import com.jetbrains.thinclient.connection.retry.policy.RetryPolicy
import com.jetbrains.thinclient.connection.state.ConnectionStatus
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Reconnect loop for a single attach attempt.
 *
 * Runs each attempt under a lifetime nested in the connector's next connection lifetime and
 * retries failed attempts until one succeeds or a failure is rethrown.
 */
internal class ReconnectLoop(
  private val stateFlow: StateFlow<ConnectionTarget>,
  private val connector: ThinClientConnector,
) {

  /** Runs the reconnect loop in [scope] until an attempt succeeds or a failure is rethrown. */
  suspend fun run(scope: CoroutineScope) {
    // Snapshot used only for the opening log line and for the watcher; every attempt re-reads
    // stateFlow instead.
    val initialUri = stateFlow.value
    ThinClientConnector.logInfo(
      connector,
      ThinClientConnector.LOG,
      decode(1595777250 - (-705).toChar().code, 1595777250 - (-22781).toChar().code, STRING_KEY.toInt()) +
        initialUri.uri
    )

    // The watcher runs on the Default dispatcher inside scope and is cancelled explicitly only
    // after a successful attempt; otherwise its life follows scope.
    val stateMonitorJob = scope.launch(Dispatchers.Default) {
      ThinClientConnector.watchReconnection(initialUri, scope)
    }

    // One parent lifetime is taken from the connector's lifetime sequence per run call; each
    // attempt nests under it, so terminating this parent also ends whichever attempt is running.
    val attemptLifetimeDef = ThinClientConnector.getConnectionLifetimes(connector).next()
    // Holds the target of the attempt in progress, so the catch block's URI comparison and the
    // final success log refer to the same target the attempt used.
    val currentServicesHolder = Ref.ObjectRef<ConnectionTarget>()
      .apply { element = stateFlow.value }
    // The mark is taken before the loop, so the reported time covers every failed attempt and
    // retry delay, not only the successful one.
    val startMark = TimeSource.Monotonic.markNow()
    while (true) {
      // Checked at the top of every pass, including after a continue or a delay, so a cancelled
      // scope stops before another attempt starts.
      scope.ensureActive()
      // Re-reading here lets a target published during a failed attempt or a delay be used by the
      // next attempt.
      currentServicesHolder.element = stateFlow.value
      ConnectionStatus.publisher.publish(ConnectionStateKind.Connecting)
      val attemptDef = attemptLifetimeDef.createNested()
      try {
        ThinClientConnector.runConnection(
          connector,
          attemptDef.lifetime,
          currentServicesHolder.element
        )
        // Only a normal return from runConnection leaves the loop; every exit other than this
        // break is a throw.
        break
      } catch (e: CancellationException) {
        // This catch must stay before the Throwable catch, because CancellationException is itself
        // a Throwable; cancellation ends the attempt and propagates without recording a failure or
        // retrying.
        attemptDef.terminate()
        throw e
      } catch (e: Throwable) {
        // Every non-cancellation failure ends the attempt's lifetime first, then records the
        // failure with the current direct and UI-thread ping values truncated to Int.
        attemptDef.terminate()
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          connector.services.lifecycleInfo.connectionType,
          true,
          connector.services.lifecycleInfo.sessionId,
          connector.services.pingMonitor
            .pingDirect
            .value.toInt(),
          connector.services.pingMonitor
            .pingUiThread
            .value.toInt()
        )
        // These failures are retried only when the target has changed meanwhile;
        // any other failure is retried after the configured delay.
        when (e) {
          is M, is TerminalConnectionException -> {
            // Compares the URI the failed attempt used with the latest one; for example, if the
            // attempt used URI A and stateFlow now holds B, the loop continues and the next
            // attempt connects to B.
            val newUri = stateFlow.value.uri
            if (currentServicesHolder.element.uri != newUri) {
              ThinClientConnector.logInfo(
                connector,
                ThinClientConnector.LOG,
                decode(1595777250 - (-704).toChar().code, -1595777250 - -(-5154).toChar().code, STRING_KEY.toInt()) +
                  newUri +
                  decode(1595777250 - (-703).toChar().code, 1595646180 + (-3107).toChar().code, STRING_KEY.toInt()) +
                  currentServicesHolder.element.uri +
                  decode(1595777250 - (-702).toChar().code, 1595777250 - (-11164).toChar().code, STRING_KEY.toInt())
              )
              // This retry skips the RetryPolicy delay, so a changed target is tried immediately.
              continue
            }
            // With an unchanged target the failure is final: it is logged with its cause, using a
            // message chosen by exception kind, and then rethrown.
            if (e is M) {
              ThinClientConnector.logWithCause(
                connector,
                ThinClientConnector.LOG,
                decode(1595777250 - (-709).toChar().code, 1595777250 - (-19196).toChar().code, STRING_KEY.toInt()) +
                  e.message +
                  decode(1595777250 - (-708).toChar().code, -1595777250 - -(-20890).toChar().code, STRING_KEY.toInt()),
                e
              )
            } else {
              ThinClientConnector.logWithCause(
                connector,
                ThinClientConnector.LOG,
                decode(1595777250 - (-707).toChar().code, -1595646180 + -(-3509).toChar().code, STRING_KEY.toInt()) +
                  (e as q).message +
                  decode(1595777250 - (-706).toChar().code, -1595646180 + -(-5698).toChar().code, STRING_KEY.toInt()),
                e
              )
            }
            // Rethrowing leaves run without cancelling stateMonitorJob and without reporting
            // success.
            throw e
          }
          else -> {
            // A new delay is requested from the RetryPolicy instance after every such failure; how
            // it changes between calls depends on RetryPolicy.
            val retryDelay = RetryPolicy.getInstance().nextDelay()
            ThinClientConnector.logWithCause(
              connector,
              ThinClientConnector.LOG,
              decode(1595777250 - (-713).toChar().code, -1595777250 - -(-3335).toChar().code, STRING_KEY.toInt()) +
                e.message +
                decode(1595777250 - (-712).toChar().code, -1595777250 - -(-1926).toChar().code, STRING_KEY.toInt()) +
                retryDelay.toString(),
              e
            )
            // delay is cancellable, so cancelling scope during the wait ends run with a
            // CancellationException from here.
            delay(retryDelay)
          }
        }
      }
    }
    // Measured before the watcher is cancelled, so the reported duration runs from the first
    // attempt to the successful return.
    val elapsed = startMark.elapsedNow()
    stateMonitorJob.cancel()
    // Rechecked after cancelling the watcher so that success is not reported or logged when the
    // scope was cancelled in the meantime.
    scope.ensureActive()
    ThinClientConnector.reportReconnectionSucceeded(connector, elapsed)
    ThinClientConnector.logInfo(
      connector,
      ThinClientConnector.LOG,
      decode(1595777250 - (-711).toChar().code, 1595777250 - (-17427).toChar().code, STRING_KEY.toInt()) +
        currentServicesHolder.element.uri +
        decode(1595777250 - (-710).toChar().code, 1595777250 - (-9336).toChar().code, STRING_KEY.toInt()) +
        elapsed.inWholeMilliseconds +
        decode(1595777250 - (-717).toChar().code, -1595777250 - -(-10457).toChar().code, STRING_KEY.toInt())
    )
  }

  private companion object {
    /**
     * Passed as the salt to every decode call after toInt(), which keeps only its low 32 bits.
     */
    private const val STRING_KEY = 71148832503238L

    /**
     * Both arrays have 14 slots indexed by the same slot number; the decoded array starts empty
     * and fills lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Each segment is XORed character by character with salt xor blockKey(k % 7), interned and
     * stored in the next table slot; the character right after a segment gives the next segment's
     * length, and when a block's data runs out the loop moves once to a second block with its own
     * salt and initial length before stopping.
     */
    init {
      // Unpacks two blocks of length-prefixed segments into the encrypted string table.
      val table = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var segmentLength = '+'.code
      var salt = 11
      var lastBlock = false
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        var k = 0
        do {
          // The key depends only on the character's index within its segment, so every segment
          // restarts the seven-step key cycle at index 0.
          chars[k] = (chars[k].code xor (salt xor blockKey(k % 7))).toChar()
          k++
        } while (k < chars.size)
        table[count++] = String(chars).intern()
        pos += segmentLength
        // pos now points at the length character of the next segment, or past the end of the
        // block.
        if (pos < data.length) {
          segmentLength = data[pos].code
          continue
        }
        // The second block is the last one, so running out of its data ends the unpacking.
        if (lastBlock) break
        data = ""
        segmentLength = 3
        pos = -1
        salt = 21
        lastBlock = true
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(14)
    }

    /**
     * Supplies one key byte per index modulo 7, combined with the block's salt in the init loop.
     */
    private fun blockKey(position: Int): Int = when (position) {
      0 -> 27
      1 -> 89
      2 -> 70
      3 -> 103
      4 -> 4
      5 -> 109
      else -> 118
    }

    /** Decodes an entry of the encrypted string table and caches the result. */
    private fun decode(slotCode: Int, keyCode: Int, salt: Int): String {
      // The slot is derived from slotCode XORed with the salt and a fixed constant, then masked to
      // 16 bits; the result must fall within the 14 table slots.
      val slot = (slotCode xor salt xor 0xffff9665.toInt()) and 0xffff
      // Each slot is decoded at most once through this branch; later calls return the cached,
      // interned string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character, passed through substitution, gives a shift
        // subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = keyCode xor salt
        var evenKey = (mixed and 0xff) - shift
        // Adding 256 wraps a negative difference back into the byte range 0..255.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, and each key is rotated right by three
        // bits within a byte and XORed with the character just decoded, so characters must be
        // decoded in order from the start.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * Maps a byte value to another byte value; callers mask the input with 0xff, so the else
     * branch is reached only for 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 94
      1 -> 184
      2 -> 216
      3 -> 119
      4 -> 125
      5 -> 168
      6 -> 211
      7 -> 194
      8 -> 177
      9 -> 118
      10 -> 104
      11 -> 163
      12 -> 249
      13 -> 109
      14 -> 5
      15 -> 227
      16 -> 121
      17 -> 191
      18 -> 195
      19 -> 198
      20 -> 7
      21 -> 68
      22 -> 101
      23 -> 219
      24 -> 145
      25 -> 9
      26 -> 34
      27 -> 89
      28 -> 120
      29 -> 74
      30 -> 29
      31 -> 203
      32 -> 102
      33 -> 171
      34 -> 179
      35 -> 25
      36 -> 97
      37 -> 157
      38 -> 44
      39 -> 78
      40 -> 129
      41 -> 185
      42 -> 73
      43 -> 27
      44 -> 187
      45 -> 62
      46 -> 10
      47 -> 232
      48 -> 123
      49 -> 88
      50 -> 172
      51 -> 139
      52 -> 66
      53 -> 166
      54 -> 176
      55 -> 111
      56 -> 2
      57 -> 106
      58 -> 173
      59 -> 213
      60 -> 105
      61 -> 26
      62 -> 41
      63 -> 180
      64 -> 56
      65 -> 137
      66 -> 91
      67 -> 244
      68 -> 31
      69 -> 158
      70 -> 218
      71 -> 210
      72 -> 65
      73 -> 30
      74 -> 233
      75 -> 164
      76 -> 99
      77 -> 225
      78 -> 93
      79 -> 178
      80 -> 92
      81 -> 23
      82 -> 182
      83 -> 239
      84 -> 124
      85 -> 136
      86 -> 103
      87 -> 11
      88 -> 238
      89 -> 223
      90 -> 117
      91 -> 200
      92 -> 14
      93 -> 53
      94 -> 37
      95 -> 174
      96 -> 63
      97 -> 43
      98 -> 162
      99 -> 40
      100 -> 135
      101 -> 22
      102 -> 71
      103 -> 64
      104 -> 148
      105 -> 151
      106 -> 13
      107 -> 134
      108 -> 254
      109 -> 21
      110 -> 49
      111 -> 152
      112 -> 243
      113 -> 159
      114 -> 188
      115 -> 246
      116 -> 24
      117 -> 208
      118 -> 252
      119 -> 32
      120 -> 61
      121 -> 235
      122 -> 205
      123 -> 169
      124 -> 207
      125 -> 8
      126 -> 133
      127 -> 47
      128 -> 131
      129 -> 147
      130 -> 222
      131 -> 237
      132 -> 77
      133 -> 1
      134 -> 229
      135 -> 57
      136 -> 160
      137 -> 199
      138 -> 42
      139 -> 231
      140 -> 245
      141 -> 46
      142 -> 165
      143 -> 189
      144 -> 209
      145 -> 154
      146 -> 234
      147 -> 113
      148 -> 39
      149 -> 149
      150 -> 95
      151 -> 186
      152 -> 17
      153 -> 100
      154 -> 132
      155 -> 141
      156 -> 236
      157 -> 138
      158 -> 54
      159 -> 255
      160 -> 16
      161 -> 86
      162 -> 197
      163 -> 122
      164 -> 230
      165 -> 242
      166 -> 67
      167 -> 206
      168 -> 80
      169 -> 75
      170 -> 140
      171 -> 170
      172 -> 142
      173 -> 110
      174 -> 33
      175 -> 143
      176 -> 82
      177 -> 55
      178 -> 69
      179 -> 87
      180 -> 115
      181 -> 90
      182 -> 217
      183 -> 35
      184 -> 241
      185 -> 228
      186 -> 253
      187 -> 240
      188 -> 98
      189 -> 224
      190 -> 70
      191 -> 193
      192 -> 196
      193 -> 220
      194 -> 19
      195 -> 150
      196 -> 18
      197 -> 36
      198 -> 161
      199 -> 79
      200 -> 0
      201 -> 248
      202 -> 130
      203 -> 226
      204 -> 96
      205 -> 126
      206 -> 48
      207 -> 72
      208 -> 156
      209 -> 250
      210 -> 85
      211 -> 112
      212 -> 202
      213 -> 52
      214 -> 6
      215 -> 114
      216 -> 60
      217 -> 167
      218 -> 153
      219 -> 81
      220 -> 247
      221 -> 107
      222 -> 83
      223 -> 28
      224 -> 214
      225 -> 201
      226 -> 116
      227 -> 251
      228 -> 175
      229 -> 183
      230 -> 128
      231 -> 108
      232 -> 181
      233 -> 51
      234 -> 204
      235 -> 155
      236 -> 215
      237 -> 146
      238 -> 212
      239 -> 190
      240 -> 192
      241 -> 15
      242 -> 38
      243 -> 84
      244 -> 50
      245 -> 144
      246 -> 76
      247 -> 12
      248 -> 3
      249 -> 221
      250 -> 59
      251 -> 127
      252 -> 45
      253 -> 20
      254 -> 4
      else -> 58
    }
  }
}
