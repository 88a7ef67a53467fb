/*
 * Runs one seamless reconnection of the thin client's transport. It retries
 * `helper.replaceTransportForReconnection` against the latest connection info until an attempt
 * succeeds. Failures whose URL has not changed end the run by rethrowing; other failures are
 * retried after a configured delay. A parallel timeout job watches the run, and success is logged
 * and reported with the total elapsed time. The companion unpacks a 14-entry message table once
 * and turns entries into strings lazily.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.time.measureTime

internal class ReconnectSeamlesslyBlock(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper
) {
  /**
   * Suspends until a transport replacement succeeds, and returns normally only then. Each failed
   * attempt is counted, and either ends the run by rethrowing or loops again. The `scope` is
   * checked between attempts and also hosts the timeout job.
   */
  suspend fun runReconnection(scope: CoroutineScope) {
    val logger = ThinClientSeamlessReconnectionHelper.logger
    // Captured once, so the timeout job and the opening log refer to the info current at the
    // start, even if the flow later changes.
    val initialConnectionInfo = connectionInfoFlow.value
    helper.infoWithCurrentId(logger, decodeString(-381282630 - 32269, 381282630 + 14574, MOD_ID.toInt()) + initialConnectionInfo.url)
    // Runs on `Dispatchers.Default` alongside the retry loop and is cancelled only after a
    // successful attempt.
    val timeoutJob = scope.launch(Dispatchers.Default) { reconnectionTimeoutJob(initialConnectionInfo, scope) }
    // One parent lifetime for the whole run. Each attempt nests under it, so a failed attempt can
    // be torn down without ending the run.
    var reconnectLifetime = helper.transportLifetimes.next()
    var connectionInfo = connectionInfoFlow.value
    val elapsedTime = measureTime {
      while (true) {
        // Stops the loop with a cancellation exception if the scope was cancelled during the
        // previous attempt or delay.
        scope.ensureActive()
        // Re-read on every attempt, so a URL published while retrying is used by the next attempt.
        connectionInfo = connectionInfoFlow.value
        try {
          ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
        } catch (e: CancellationException) {
          throw e
        }
        // A per-attempt child lifetime. Terminating it on failure releases only that attempt's
        // transport before the next one is created.
        val transportLifetime = reconnectLifetime.createNested()
        try {
          helper.replaceTransportForReconnection(transportLifetime.lifetime, connectionInfo)
          // Leaves only the `measureTime` lambda, so `elapsedTime` spans every attempt and delay,
          // not just the successful one.
          return@measureTime
        } catch (e: CancellationException) {
          transportLifetime.terminate()
          throw e
        } catch (e: Throwable) {
          transportLifetime.terminate()
          // Reports every failed attempt, including ones that are retried, with the session id and
          // the current direct and UI-thread ping values.
          CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
            helper.connection.connectionData.isRemoteDev,
            true,
            helper.connection.connectionData.sessionId,
            helper.connection.pingTracker.pingDirect.value,
            helper.connection.pingTracker.pingUiThread.value,
          )
          when (e) {
            is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
              // Compares against the flow's value now, not at the attempt's start. A terminal
              // failure on URL A while the flow already holds B logs and loops straight back to
              // try B, with no delay.
              val latestConnectionInfo = connectionInfoFlow.value
              if (connectionInfo.url != latestConnectionInfo.url) {
                helper.infoWithCurrentId(
                  logger,
                  decodeString(-381282630 - 32270, 381282630 + 16016, MOD_ID.toInt()) + latestConnectionInfo.url +
                  decodeString(-381282630 - 32267, -381282630 - 27652, MOD_ID.toInt()) + connectionInfo.url +
                  decodeString(-381282630 - 32268, 381282630 + 31365, MOD_ID.toInt())
                )
              } else {
                if (e is TerminalConnectionException) {
                  helper.infoWithCurrentId(
                    logger,
                    decodeString(-381282630 - 32273, 381282630 + 16043, MOD_ID.toInt()) + e.message +
                    decodeString(-381282630 - 32274, 381282630 + 17054, MOD_ID.toInt()),
                    e
                  )
                } else {
                  helper.infoWithCurrentId(
                    logger,
                    decodeString(-381282630 - 32271, -381282630 - 15305, MOD_ID.toInt()) + e.message +
                    decodeString(-381282630 - 32272, -381282630 - 37370, MOD_ID.toInt()),
                    e
                  )
                }
                // Same URL and a terminal failure: the error propagates out of `runReconnection`,
                // skipping the statistics and success log below.
                throw e
              }
            }
            else -> {
              // Read on each failure, so a change to the configured delay applies from the next
              // retry on.
              val rerunDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
              helper.infoWithCurrentId(
                logger,
                decodeString(-381282630 - 32277, -381282630 - 17750, MOD_ID.toInt()) + e.message +
                decodeString(-381282630 - 32278, 381282630 + 37007, MOD_ID.toInt()) + rerunDelay.toString(),
                e
              )
              // Suspending and cancellable, so cancelling the scope during the wait aborts the run
              // here.
              delay(rerunDelay)
            }
          }
        }
      }
    }
    timeoutJob.cancel()
    // If the scope was cancelled around the time the attempt succeeded, this throws before any
    // success statistics or log are emitted.
    scope.ensureActive()
    helper.sendReconnectionStatistic(elapsedTime)
    // Holds the info of the attempt that succeeded, which may differ from `initialConnectionInfo`.
    val url = connectionInfo.url
    helper.infoWithCurrentId(
      logger,
      decodeString(-381282630 - 32275, -381282630 - 29596, MOD_ID.toInt()) + url +
      decodeString(-381282630 - 32276, 381282630 + 26989, MOD_ID.toInt()) + elapsedTime.inWholeMilliseconds +
      decodeString(-381282630 - 32281, 381282630 + 8330, MOD_ID.toInt())
    )
  }

  companion object {
      /**
       * Passed to `decodeString` as `magic2` through `toInt()`, which keeps only the low 32 bits.
       */
      private const val MOD_ID = 135978283278094L

      /**
       * Paired by index with `decodedStrings`. Both hold 14 slots, and every index computed in
       * `decodeString` must fall in 0..13.
       */
      private val encodedStrings: Array<String?>
      /**
       * A lazily filled cache: a null slot means that entry has not been turned into a string yet.
       */
      private val decodedStrings: Array<String?>

      // Decrypts one of the encrypted strings on first use and caches it.
      private fun decodeString(idx: Int, magic1: Int, magic2: Int): String {
          // Combines the call's `idx`, `magic2` and a fixed constant, then keeps 16 bits. A result
          // of 14 or more throws `ArrayIndexOutOfBoundsException`.
          val index = (idx xor magic2 xor 0x7a3) and 0xFFFF
          if (decodedStrings[index] == null) {
              val chars = encodedStrings[index]!!.toCharArray()
              // The low byte of the entry's first char selects a shift from a 256-case table. Code
              // 255 falls to `else`.
              val shift = when (chars[0].code and 0xFF) {
                      0 -> 26; 1 -> 169; 2 -> 186; 3 -> 114; 4 -> 71; 5 -> 228; 6 -> 68; 7 -> 25; 8 -> 181
                      9 -> 148; 10 -> 99; 11 -> 236; 12 -> 18; 13 -> 177; 14 -> 233; 15 -> 159; 16 -> 218
                      17 -> 56; 18 -> 32; 19 -> 205; 20 -> 24; 21 -> 173; 22 -> 37; 23 -> 193; 24 -> 219
                      25 -> 224; 26 -> 140; 27 -> 17; 28 -> 134; 29 -> 241; 30 -> 94; 31 -> 7; 32 -> 27
                      33 -> 150; 34 -> 147; 35 -> 96; 36 -> 231; 37 -> 243; 38 -> 221; 39 -> 208; 40 -> 16
                      41 -> 100; 42 -> 175; 43 -> 200; 44 -> 242; 45 -> 15; 46 -> 110; 47 -> 198; 48 -> 33
                      49 -> 160; 50 -> 104; 51 -> 161; 52 -> 83; 53 -> 223; 54 -> 5; 55 -> 82; 56 -> 131
                      57 -> 162; 58 -> 245; 59 -> 167; 60 -> 111; 61 -> 91; 62 -> 238; 63 -> 183; 64 -> 192
                      65 -> 237; 66 -> 250; 67 -> 14; 68 -> 121; 69 -> 44; 70 -> 130; 71 -> 174; 72 -> 204
                      73 -> 19; 74 -> 123; 75 -> 75; 76 -> 213; 77 -> 62; 78 -> 151; 79 -> 195; 80 -> 63
                      81 -> 211; 82 -> 252; 83 -> 182; 84 -> 9; 85 -> 199; 86 -> 88; 87 -> 12; 88 -> 61
                      89 -> 164; 90 -> 202; 91 -> 103; 92 -> 165; 93 -> 239; 94 -> 67; 95 -> 28; 96 -> 158
                      97 -> 84; 98 -> 119; 99 -> 133; 100 -> 168; 101 -> 116; 102 -> 57; 103 -> 127; 104 -> 215
                      105 -> 66; 106 -> 51; 107 -> 136; 108 -> 254; 109 -> 253; 110 -> 80; 111 -> 196; 112 -> 248
                      113 -> 85; 114 -> 78; 115 -> 142; 116 -> 58; 117 -> 72; 118 -> 60; 119 -> 79; 120 -> 31
                      121 -> 55; 122 -> 113; 123 -> 112; 124 -> 146; 125 -> 23; 126 -> 86; 127 -> 77; 128 -> 45
                      129 -> 38; 130 -> 92; 131 -> 152; 132 -> 246; 133 -> 13; 134 -> 171; 135 -> 120; 136 -> 22
                      137 -> 1; 138 -> 74; 139 -> 95; 140 -> 178; 141 -> 50; 142 -> 166; 143 -> 125; 144 -> 4
                      145 -> 179; 146 -> 144; 147 -> 49; 148 -> 3; 149 -> 153; 150 -> 135; 151 -> 98; 152 -> 226
                      153 -> 216; 154 -> 101; 155 -> 47; 156 -> 65; 157 -> 41; 158 -> 35; 159 -> 122; 160 -> 172
                      161 -> 251; 162 -> 187; 163 -> 20; 164 -> 73; 165 -> 249; 166 -> 156; 167 -> 188; 168 -> 10
                      169 -> 222; 170 -> 89; 171 -> 212; 172 -> 145; 173 -> 102; 174 -> 118; 175 -> 90; 176 -> 191
                      177 -> 54; 178 -> 36; 179 -> 46; 180 -> 235; 181 -> 229; 182 -> 149; 183 -> 201; 184 -> 143
                      185 -> 129; 186 -> 206; 187 -> 70; 188 -> 155; 189 -> 59; 190 -> 42; 191 -> 141; 192 -> 30
                      193 -> 217; 194 -> 255; 195 -> 210; 196 -> 109; 197 -> 8; 198 -> 214; 199 -> 0; 200 -> 230
                      201 -> 170; 202 -> 234; 203 -> 48; 204 -> 6; 205 -> 139; 206 -> 64; 207 -> 194; 208 -> 138
                      209 -> 124; 210 -> 203; 211 -> 105; 212 -> 240; 213 -> 180; 214 -> 184; 215 -> 11
                      216 -> 190; 217 -> 137; 218 -> 154; 219 -> 29; 220 -> 227; 221 -> 176; 222 -> 39
                      223 -> 232; 224 -> 107; 225 -> 247; 226 -> 43; 227 -> 220; 228 -> 189; 229 -> 76
                      230 -> 34; 231 -> 108; 232 -> 40; 233 -> 52; 234 -> 53; 235 -> 132; 236 -> 69
                      237 -> 225; 238 -> 197; 239 -> 207; 240 -> 126; 241 -> 115; 242 -> 21; 243 -> 97
                      244 -> 163; 245 -> 2; 246 -> 244; 247 -> 209; 248 -> 106; 249 -> 87; 250 -> 185
                      251 -> 157; 252 -> 81; 253 -> 128; 254 -> 117; else -> 93
              }
              val seed = magic1 xor magic2
              // Each key is one byte of `seed` minus `shift`, wrapped into 0..255. For example, a
              // byte of 10 with a shift of 26 gives -16, then 240.
              var k1 = (seed and 0xFF) - shift
              if (k1 < 0) k1 += 256
              var k2 = ((seed and 0xFFFF) ushr 8) - shift
              if (k2 < 0) k2 += 256
              // Even positions use `k1` and odd ones use `k2`. After each char, its key is rotated
              // right by 3 within 8 bits and XORed with the char just produced, so each output
              // depends on every earlier one at the same parity. For example, a key of 0x01
              // rotates to 0x20.
              for (i in chars.indices) {
                  if (i % 2 == 0) {
                      chars[i] = (chars[i].code xor k1).toChar()
                      k1 = (((k1 ushr 3) or (k1 shl 5)) xor chars[i].code) and 0xFF
                  } else {
                      chars[i] = (chars[i].code xor k2).toChar()
                      k2 = (((k2 ushr 3) or (k2 shl 5)) xor chars[i].code) and 0xFF
                  }
              }
              // Interned and cached, so later calls with the same index return the same instance
              // without recomputing.
              decodedStrings[index] = String(chars).intern()
          }
          return decodedStrings[index]!!
      }

      // Unpacks the length-prefixed encrypted string table in two blocks.
      init {
          // Must have as many slots as the chunks the two blocks yield. `si` overruns it
          // otherwise.
          val strings = arrayOfNulls<String>(14)
          var si = 0
          var s = ""
          var len = "".length
          // The first chunk's length is a fixed char code. Every later chunk's length is read from
          // the char just before it.
          var chunkLength = '+'.code
          var i = -1
          var key = 6
          var secondBlock = false
          while (true) {
              // Skips the length-prefix char, so the chunk starts right after it.
              i++
              val arr = s.substring(i, i + chunkLength).toCharArray()
              var idx = 0
              do {
                  // The per-position mask cycles through seven values and is combined with the
                  // current block's `key`.
                  val mask = when (idx % 7) {
                      0 -> 27; 1 -> 80; 2 -> 117; 3 -> 59; 4 -> 108; 5 -> 31; else -> 109
                  }
                  arr[idx] = (arr[idx].code xor (key xor mask)).toChar()
                  idx++
              } while (idx < arr.size)
              strings[si++] = String(arr).intern()
              // Moves past the chunk. If input remains, the char there is the next chunk's length
              // prefix.
              i += chunkLength
              if (i < len) {
                  chunkLength = s[i].code
                  continue
              }
              // After the first block runs out, the state is reset for a second block with its own
              // key and starting length. After the second block, unpacking stops.
              if (secondBlock) break
              s = ""
              len = "".length
              chunkLength = 3
              i = -1
              key = 25
              secondBlock = true
          }
          // The table is final once both blocks are unpacked. The cache starts empty and is filled
          // per index by `decodeString`.
          encodedStrings = strings
          decodedStrings = arrayOfNulls(14)
      }
  }
}
