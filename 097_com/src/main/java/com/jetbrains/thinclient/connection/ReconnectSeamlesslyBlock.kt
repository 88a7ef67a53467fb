/*
 * Drives a seamless reconnection by repeatedly asking the helper to replace the transport, using
 * the latest connection info from a state flow, while a separate timeout job runs alongside in the
 * same scope. Each attempt gets its own nested lifetime, which is terminated when that attempt
 * fails. Ordinary failures are logged, counted and retried after a configured delay. Terminal
 * failures end the loop by rethrowing, unless the URL in the flow changed meanwhile, in which case
 * the next attempt starts at once. Log texts come from a companion table that is unmasked at class
 * load and decoded lazily per entry.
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
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * The flow supplies the connection info current at each step, so reads at different points may see
 * different URLs; the helper supplies the transport replacement, its lifetimes, the connection
 * data, statistics and logging.
 */
class ReconnectSeamlesslyBlock(private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>, private val helper: ThinClientSeamlessReconnectionHelper) {
  /**
   * Keeps replacing the transport until it succeeds or a terminal failure occurs,
   * then reports the reconnection duration.
   */
  suspend fun reconnect(coroutineScope: CoroutineScope) {
    // toInt keeps only the low 32 bits of the long constant; the result is the seed passed to
    // every decodeString call in this method.
    val stringKey = 123512239901279L.toInt()
    val connectionInfo = connectionInfoFlow.value
    helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(1865388240 - 28140, -1865388240 - -26691, stringKey) + connectionInfo.url)

    // The timeout job starts before the first attempt on Dispatchers.Default as a child of the
    // caller's scope, and is cancelled below only after a successful replacement.
    val cancelableReconnection = coroutineScope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(connectionInfo, coroutineScope)
    }

    // attempts is a lifetime taken from the helper's sequence, and each attempt below nests its
    // own lifetime inside it.
    var attempts = helper.transportLifetimes.next()
    var reconnectionInfo = connectionInfoFlow.value
    // Marked before the first attempt, so the reported duration covers all failed attempts and
    // retry delays, not just the last one.
    val reconnectionStart = TimeSource.Monotonic.markNow()

    while (true) {
      // Throws CancellationException once the scope is cancelled, which stops the loop between
      // attempts, including right after a retry delay.
      coroutineScope.ensureActive()
      // Re-read on every pass so that an updated URL is used by the next attempt.
      reconnectionInfo = connectionInfoFlow.value
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
      val attempt = attempts.createNested()
      try {
        helper.replaceTransportForReconnection(attempt.lifetime, reconnectionInfo)
        break
      }
      catch (e: CancellationException) {
        attempt.terminate()
        throw e
      }
      catch (e: Throwable) {
        attempt.terminate()

        // Every non-cancellation failure is recorded, with the connection's current direct and
        // UI-thread ping values converted to Int.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev,
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value.toInt(),
          helper.connection.pingTracker.pingUiThread.value.toInt(),
        )

        // Only these two exception types can end the loop; any other Throwable falls through to
        // the delayed retry.
        if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
          val newReconnectionInfo = connectionInfoFlow.value
          // The flow may have been updated while the attempt ran, so comparing the URL the attempt
          // used with the current one decides whether a terminal failure is final.
          val urlChanged = reconnectionInfo.url != newReconnectionInfo.url
          if (urlChanged) {
            helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decodeString(1865388240 - 28139, 1865388240 - 25084, stringKey) + newReconnectionInfo.url +
              decodeString(1865388240 - 28138, -1865388240 - -5676, stringKey) + reconnectionInfo.url +
              decodeString(1865388240 - 28137, 1865388240 - 33923, stringKey),
            )
            // Retries at once with the new URL, skipping the retry delay.
            continue
          }

          when (e) {
            is TerminalConnectionException -> helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decodeString(1865388240 - 28144, 1865388240 - 13965, stringKey) + e.message +
              decodeString(1865388240 - 28143, -1865388240 - -15734, stringKey),
              e,
            )
            else -> helper.infoWithCurrentId(
              ThinClientSeamlessReconnectionHelper.logger,
              decodeString(1865388240 - 28142, 1865388240 - 25429, stringKey) + (e as ConnectionException).message +
              decodeString(1865388240 - 28141, -1865388240 - -4886, stringKey),
              e,
            )
          }
          // Rethrown after logging so the caller receives the original exception.
          throw e
        }

        // Read on each failure, so a changed configuration value affects the next wait; if three
        // attempts fail with ordinary errors and the fourth succeeds, the loop waits this delay
        // three times.
        val delay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
        helper.infoWithCurrentId(
          ThinClientSeamlessReconnectionHelper.logger,
          decodeString(1865388240 - 28132, -1865388240 - -10050, stringKey) + e.message +
          decodeString(1865388240 - 28131, 1865388240 - 25386, stringKey) + delay,
          e,
        )
        delay(delay)
      }
    }
    // Taken right after the successful attempt and before the timeout job is cancelled.
    val reconnectionEnd = reconnectionStart.elapsedNow()
    cancelableReconnection.cancel()

    // A cancellation that arrived during the last attempt stops here, before statistics are sent
    // or success is logged.
    coroutineScope.ensureActive()
    helper.sendReconnectionStatistic(reconnectionEnd)
    // reconnectionInfo holds the info used by the successful attempt, which may differ from the
    // info logged at the start.
    helper.infoWithCurrentId(
      ThinClientSeamlessReconnectionHelper.logger,
      decodeString(1865388240 - 28130, -1865388240 - -26414, stringKey) + reconnectionInfo.url +
      decodeString(1865388240 - 28129, -1865388240 - -24869, stringKey) + reconnectionEnd.inWholeMilliseconds +
      decodeString(1865388240 - 28136, -1865388240 - -32702, stringKey),
    )
  }

  private companion object {
    /**
     * Filled once in init by unpack; decodeString reads entries by slot.
     */
    private val stringTable = arrayOfNulls<String>(14)
    /**
     * Holds decoded strings per slot, so each entry is decoded only on its first use.
     */
    private val stringCache = arrayOfNulls<String>(14)

    init {
      // The second call starts at the count returned by the first, so its entries follow the first
      // group's in the table.
      val count = unpack("", 43, 62, stringTable, 0)
      unpack("", 3, 17, stringTable, count)
    }

    // Splits a length-prefixed blob into chunks and unmasks each one into the table.
    private fun unpack(blob: String, firstLength: Int, salt: Int, into: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by j % 7 and is combined with the salt; for a
          // salt of 17 and j = 8, j % 7 is 1, the mask is 7, and the char is XORed with 17 xor 7 =
          // 22.
          val mask = when (j % 7) {
            0 -> 45
            1 -> 7
            2 -> 66
            3 -> 92
            4 -> 105
            5 -> 68
            else -> 71
          }
          chars[j] = (chars[j].code xor (salt xor mask)).toChar()
          j++
        } while (j < chars.size)
        into[index++] = String(chars).intern()
        position += length
        // Returns the index after the last filled entry, so a later call can append to the same
        // table.
        if (position >= blob.length) return index
        // After the first chunk, whose length is passed in, each chunk is preceded by one char
        // whose code gives its length.
        length = blob[position].code
        position++
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot is derived from id and seed, masked to 16 bits, and must name an entry already
      // filled by unpack.
      val slot = (id xor seed xor 0x68bb) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The first char's low byte selects a shift from a fixed 256-entry permutation, and that
        // shift is subtracted from both key bytes below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 121; 1 -> 252; 2 -> 143; 3 -> 135; 4 -> 145; 5 -> 104; 6 -> 220; 7 -> 122
          8 -> 103; 9 -> 82; 10 -> 138; 11 -> 129; 12 -> 76; 13 -> 152; 14 -> 253; 15 -> 67
          16 -> 48; 17 -> 41; 18 -> 137; 19 -> 22; 20 -> 89; 21 -> 2; 22 -> 241; 23 -> 96
          24 -> 62; 25 -> 78; 26 -> 227; 27 -> 53; 28 -> 115; 29 -> 173; 30 -> 160; 31 -> 239
          32 -> 181; 33 -> 247; 34 -> 174; 35 -> 7; 36 -> 211; 37 -> 63; 38 -> 55; 39 -> 9
          40 -> 44; 41 -> 167; 42 -> 182; 43 -> 229; 44 -> 24; 45 -> 124; 46 -> 163; 47 -> 165
          48 -> 107; 49 -> 199; 50 -> 81; 51 -> 195; 52 -> 186; 53 -> 149; 54 -> 111; 55 -> 35
          56 -> 216; 57 -> 84; 58 -> 248; 59 -> 95; 60 -> 46; 61 -> 123; 62 -> 176; 63 -> 32
          64 -> 83; 65 -> 158; 66 -> 21; 67 -> 110; 68 -> 177; 69 -> 60; 70 -> 125; 71 -> 20
          72 -> 245; 73 -> 240; 74 -> 3; 75 -> 175; 76 -> 230; 77 -> 226; 78 -> 13; 79 -> 94
          80 -> 0; 81 -> 237; 82 -> 188; 83 -> 206; 84 -> 255; 85 -> 190; 86 -> 131; 87 -> 154
          88 -> 151; 89 -> 15; 90 -> 50; 91 -> 210; 92 -> 14; 93 -> 209; 94 -> 75; 95 -> 59
          96 -> 73; 97 -> 114; 98 -> 164; 99 -> 65; 100 -> 90; 101 -> 11; 102 -> 54; 103 -> 155
          104 -> 203; 105 -> 33; 106 -> 126; 107 -> 192; 108 -> 225; 109 -> 159; 110 -> 26; 111 -> 10
          112 -> 217; 113 -> 70; 114 -> 97; 115 -> 136; 116 -> 72; 117 -> 101; 118 -> 119; 119 -> 169
          120 -> 194; 121 -> 235; 122 -> 246; 123 -> 128; 124 -> 134; 125 -> 120; 126 -> 179; 127 -> 113
          128 -> 69; 129 -> 25; 130 -> 187; 131 -> 205; 132 -> 234; 133 -> 219; 134 -> 133; 135 -> 162
          136 -> 19; 137 -> 71; 138 -> 116; 139 -> 178; 140 -> 148; 141 -> 142; 142 -> 250; 143 -> 171
          144 -> 51; 145 -> 140; 146 -> 4; 147 -> 68; 148 -> 130; 149 -> 12; 150 -> 108; 151 -> 232
          152 -> 228; 153 -> 98; 154 -> 92; 155 -> 141; 156 -> 172; 157 -> 166; 158 -> 249; 159 -> 200
          160 -> 193; 161 -> 16; 162 -> 29; 163 -> 57; 164 -> 1; 165 -> 27; 166 -> 243; 167 -> 221
          168 -> 139; 169 -> 189; 170 -> 117; 171 -> 52; 172 -> 204; 173 -> 207; 174 -> 42; 175 -> 6
          176 -> 80; 177 -> 191; 178 -> 105; 179 -> 224; 180 -> 244; 181 -> 106; 182 -> 144; 183 -> 196
          184 -> 23; 185 -> 91; 186 -> 100; 187 -> 201; 188 -> 47; 189 -> 40; 190 -> 197; 191 -> 30
          192 -> 34; 193 -> 242; 194 -> 58; 195 -> 86; 196 -> 85; 197 -> 38; 198 -> 161; 199 -> 127
          200 -> 102; 201 -> 74; 202 -> 213; 203 -> 146; 204 -> 236; 205 -> 214; 206 -> 231; 207 -> 202
          208 -> 39; 209 -> 49; 210 -> 208; 211 -> 37; 212 -> 18; 213 -> 147; 214 -> 183; 215 -> 8
          216 -> 79; 217 -> 36; 218 -> 157; 219 -> 45; 220 -> 251; 221 -> 28; 222 -> 168; 223 -> 254
          224 -> 43; 225 -> 87; 226 -> 150; 227 -> 215; 228 -> 5; 229 -> 212; 230 -> 109; 231 -> 218
          232 -> 185; 233 -> 184; 234 -> 238; 235 -> 64; 236 -> 31; 237 -> 223; 238 -> 56; 239 -> 93
          240 -> 112; 241 -> 61; 242 -> 132; 243 -> 153; 244 -> 222; 245 -> 233; 246 -> 170; 247 -> 17
          248 -> 88; 249 -> 66; 250 -> 156; 251 -> 77; 252 -> 99; 253 -> 118; 254 -> 198
          else -> 180
        }
        val mixed = key xor seed
        // The subtraction is wrapped into 0..255, so a low byte of 10 with a shift of 20 gives
        // -10, corrected to 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of key xor seed starts the key for odd positions and is wrapped in the
        // same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
        // every char depends on all earlier chars of its parity and a string can only be decoded
        // from its start.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached so later calls for the same slot return the same instance without
        // decoding again.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
