/*
 * Connects a client to whichever endpoint the StateFlow currently holds and retries until an
 * attempt succeeds. run starts a progress reporter, takes one server lifetime, and runs each
 * attempt in a nested lifetime that is terminated when the attempt fails. Cancellation propagates
 * at once; other failures are recorded to statistics and then either retried after a delay or
 * handled as fatal. On success the total elapsed time is logged. Log texts come from companion
 * tables filled once in init and turned into strings on first use by decrypt, which caches each
 * result.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.m.Y.Y
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.FatalConnectionException
import com.jetbrains.thinclient.connection.settings.ReconnectionSettings
import com.jetbrains.thinclient.connection.state.ConnectionStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * Re-establishes the connection to the endpoint held by [connectionState].
 *
 * Each attempt runs in a nested lifetime of the next server lifetime. A failed attempt is
 * reported to the Code With Me statistics; for ordinary failures the watcher waits for the
 * configured retry delay and tries again. Fatal failures are rethrown unless the endpoint
 * has changed meanwhile, in which case the new endpoint is tried.
 */
class ReconnectWatcher(
  private val connectionState: StateFlow<ConnectionEndpoint>,
  private val connectionManager: ConnectionManager,
) {
  /**
   * Returns normally only after a successful connect; otherwise it throws, either cancellation or
   * a fatal error. scope.ensureActive checks the passed scope, not the caller's own job.
   */
  suspend fun run(scope: CoroutineScope) {
    // Captured once for the first log line and the progress reporter; the loop rereads the flow on
    // every attempt.
    val initialConnection = connectionState.value
    connectionManager.logAccessor(
      ConnectionManager.logger,
      decrypt(-414511093, 414488265, STRING_KEY.toInt()) + initialConnection.uri
    )

    // Runs concurrently on Default within the given scope; this method cancels it only after the
    // loop has succeeded.
    val progressJob = scope.launch(Dispatchers.Default) {
      reportReconnectionProgress(initialConnection, scope)
    }

    val serverLifetimes = connectionManager.getLifetimes()
    // One lifetime spans the whole run; attempts nest under it, so ending an attempt leaves this
    // lifetime alive.
    val watcherLifetime = serverLifetimes.next()

    // Holds the endpoint of the latest attempt, for the endpoint-change check and the final
    // success log.
    var lastConnection = connectionState.value
    // Monotonic time is unaffected by wall-clock changes, and the measured span covers every
    // attempt and wait.
    val reconnectionStart = TimeSource.Monotonic.markNow()

    // Reconnection loop: keep trying until a connection succeeds or a fatal error is rethrown
    while (true) {
      // Throws CancellationException if the scope was cancelled, for example during a retry wait
      // or before a continue.
      scope.ensureActive()
      // Rereading here picks up any endpoint published while the previous attempt or delay was
      // running.
      lastConnection = connectionState.value

      // Reported before every attempt, retries included.
      ConnectionStates.reporter.report(ConnectionStateKind.Connecting)

      // A fresh child per attempt; on success it stays alive with the connection.
      val nestedLifetime = watcherLifetime.createNested()
      try {
        // Returning normally is treated as success; any exception is a failed attempt.
        connectionManager.connectAccessor(nestedLifetime.lifetime, lastConnection)

        // If we get here, connection succeeded
        break
      }
      catch (e: CancellationException) {
        // Caught before the Throwable branch, so cancellation skips statistics, logging and retry;
        // on the JVM the coroutine cancellation type is this same class.
        nestedLifetime.terminate()
        throw e
      }
      catch (e: Throwable) {
        nestedLifetime.terminate()

        // Every non-cancellation failure is recorded, fatal or not, with the session's current
        // ping values; the second argument is always true.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          connectionManager.session.connectionInfo.connectionType,
          true,
          connectionManager.session.connectionInfo.protocol,
          connectionManager.session.pingStatistics.pingDirect.value,
          connectionManager.session.pingStatistics.pingUiThread.value
        )

        // These two types count as fatal; every other failure falls through to the delayed retry.
        if (e is Y || e is FatalConnectionException) {
          // A fatal failure is only retried when the endpoint has changed in the meantime
          val newUri = connectionState.value.uri
          // Only uri is compared. If an attempt on A fails fatally and the flow now holds B, the
          // loop retries B at once; if it still holds A, the error is logged and rethrown.
          if (lastConnection.uri != newUri) {
            connectionManager.logAccessor(
              ConnectionManager.logger,
              decrypt(-414511094, 414498917, STRING_KEY.toInt()) + newUri +
                decrypt(-414511095, 414498764, STRING_KEY.toInt()) + lastConnection.uri +
                decrypt(-414511096, -414486047, STRING_KEY.toInt())
            )
            // Skips the retry delay; the check at the top of the loop still honours cancellation.
            continue
          }

          // Both branches pass e along to the log and differ only in the message text.
          if (e is Y) {
            connectionManager.logAccessor(
              ConnectionManager.logger,
              decrypt(-414511089, -414486874, STRING_KEY.toInt()) + e.message +
                decrypt(-414511090, 414486167, STRING_KEY.toInt()),
              e
            )
          }
          else {
            connectionManager.logAccessor(
              ConnectionManager.logger,
              decrypt(-414511091, -414498535, STRING_KEY.toInt()) + e.message +
                decrypt(-414511092, -414483437, STRING_KEY.toInt()),
              e
            )
          }
          // Ends run; the attempt's lifetime is already terminated.
          throw e
        }

        // Read afresh on each failure, so a changed setting applies to the very next wait.
        val retryDelay = ReconnectionSettings.instance.options().retryDelay()
        connectionManager.logAccessor(
          ConnectionManager.logger,
          decrypt(-414511101, 414493227, STRING_KEY.toInt()) + e.message +
            decrypt(-414511102, 414512035, STRING_KEY.toInt()) + retryDelay.toString(),
          e
        )

        // Wait before next retry
        delay(retryDelay)
      }
    }

    // Measured before the progress job is cancelled, so the figure includes all failed attempts
    // and waits.
    val reconnectionEnd = reconnectionStart.elapsedNow()
    progressJob.cancel()

    // If the scope was cancelled just as the connect succeeded, this throws and no metric is
    // logged.
    scope.ensureActive()

    // Log reconnection metric
    connectionManager.logReconnectionAccessor(reconnectionEnd)
    // The success line combines lastConnection's uri with the elapsed whole milliseconds.
    connectionManager.logAccessor(
      ConnectionManager.logger,
      decrypt(-414511103, 414490492, STRING_KEY.toInt()) + lastConnection.uri +
        decrypt(-414511104, -414487429, STRING_KEY.toInt()) + reconnectionEnd.inWholeMilliseconds +
        decrypt(-414511097, 414490070, STRING_KEY.toInt())
    )
  }

  private companion object {
    /**
     * decrypt uses only the low 32 bits that toInt keeps.
     */
    private const val STRING_KEY = 85100067488238L

    /**
     * Filled once in init and only read after that; decodedStrings caches decrypt results at the
     * same index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(14)
      // The second pass starts at the count returned by the first, so its entries follow the first
      // pass's entries in the same array.
      val count = readSegments("", '+'.code, 5, strings, 0)
      readSegments("", 3, 73, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(14)
    }

    // Each segment is preceded by a char holding its length; the first length is given
    private fun readSegments(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Returns the index just past the last entry written; target must have room for every
      // segment.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // The first segment takes firstLength chars starting at position 0.
        target[count++] = unmask(data.substring(position, position + length), mask)
        position += length
        if (position >= data.length) {
          return count
        }
        // The char after each segment gives the next segment's length. With firstLength 3, chars
        // 0..2 form a segment, char 3 holds the next length, and that segment starts at 4.
        length = data[position].code
        position++
      }
    }

    private fun unmask(segment: String, mask: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        // The salt cycles by index modulo 7, so index 8 uses the same salt as index 1.
        val salt = when (index % 7) {
          0 -> 20
          1 -> 91
          2 -> 10
          3 -> 87
          4 -> 108
          5 -> 88
          else -> 36
        }
        // XOR undoes itself, so applying the same mask and salt sequence twice restores the input.
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The result must fall within 0..13, the size of both tables.
      val index = (id xor key xor 0x11e5) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char selects the shift; a byte that no branch lists
        // falls to else.
        val shift = when (chars[0].code and 0xff) {
          0 -> 114; 1 -> 1; 2 -> 46; 3 -> 122; 4 -> 82; 5 -> 21; 6 -> 113; 7 -> 142; 8 -> 123; 9 -> 116
          10 -> 109; 11 -> 101; 12 -> 53; 13 -> 239; 14 -> 244; 15 -> 156; 16 -> 120; 17 -> 255; 18 -> 136; 19 -> 66
          20 -> 198; 21 -> 50; 22 -> 242; 23 -> 134; 24 -> 72; 25 -> 220; 26 -> 144; 27 -> 153; 28 -> 11; 29 -> 158
          30 -> 186; 31 -> 170; 32 -> 24; 33 -> 3; 34 -> 216; 35 -> 115; 36 -> 245; 37 -> 18; 38 -> 223; 39 -> 166
          40 -> 229; 41 -> 182; 42 -> 78; 43 -> 209; 44 -> 102; 45 -> 236; 46 -> 184; 47 -> 106; 48 -> 254; 49 -> 92
          50 -> 6; 51 -> 61; 52 -> 103; 53 -> 214; 54 -> 20; 55 -> 230; 56 -> 27; 57 -> 29; 58 -> 201; 59 -> 200
          60 -> 45; 61 -> 135; 62 -> 96; 63 -> 75; 64 -> 69; 65 -> 235; 66 -> 13; 67 -> 154; 68 -> 212; 69 -> 65
          70 -> 97; 71 -> 16; 72 -> 208; 73 -> 85; 74 -> 205; 75 -> 14; 76 -> 228; 77 -> 70; 78 -> 251; 79 -> 124
          80 -> 73; 81 -> 60; 82 -> 128; 83 -> 58; 84 -> 249; 85 -> 33; 86 -> 185; 87 -> 132; 88 -> 183; 89 -> 44
          90 -> 55; 91 -> 79; 92 -> 180; 93 -> 146; 94 -> 38; 95 -> 152; 96 -> 203; 97 -> 169; 98 -> 5; 99 -> 151
          100 -> 36; 101 -> 15; 102 -> 233; 103 -> 30; 104 -> 188; 105 -> 43; 106 -> 81; 107 -> 8; 108 -> 141; 109 -> 179
          110 -> 68; 111 -> 7; 112 -> 155; 113 -> 164; 114 -> 177; 115 -> 213; 116 -> 34; 117 -> 32; 118 -> 52; 119 -> 62
          120 -> 137; 121 -> 26; 122 -> 94; 123 -> 74; 124 -> 192; 125 -> 110; 126 -> 162; 127 -> 195; 128 -> 218; 129 -> 121
          130 -> 54; 131 -> 165; 132 -> 10; 133 -> 126; 134 -> 4; 135 -> 76; 136 -> 175; 137 -> 48; 138 -> 147; 139 -> 215
          140 -> 206; 141 -> 42; 142 -> 145; 143 -> 28; 144 -> 174; 145 -> 176; 146 -> 25; 147 -> 178; 148 -> 129; 149 -> 253
          150 -> 99; 151 -> 9; 152 -> 232; 153 -> 40; 154 -> 93; 155 -> 98; 156 -> 238; 157 -> 0; 158 -> 41; 159 -> 83
          160 -> 88; 161 -> 80; 162 -> 237; 163 -> 95; 164 -> 172; 165 -> 100; 166 -> 167; 167 -> 23; 168 -> 159; 169 -> 49
          170 -> 148; 171 -> 90; 172 -> 56; 173 -> 243; 174 -> 63; 175 -> 160; 176 -> 248; 177 -> 202; 178 -> 31; 179 -> 219
          180 -> 193; 181 -> 157; 182 -> 64; 183 -> 71; 184 -> 240; 185 -> 197; 186 -> 86; 187 -> 125; 188 -> 224; 189 -> 234
          190 -> 39; 191 -> 19; 192 -> 133; 193 -> 247; 194 -> 211; 195 -> 168; 196 -> 47; 197 -> 163; 198 -> 119; 199 -> 171
          200 -> 104; 201 -> 138; 202 -> 187; 203 -> 194; 204 -> 67; 205 -> 190; 206 -> 226; 207 -> 127; 208 -> 2; 209 -> 191
          210 -> 225; 211 -> 117; 212 -> 131; 213 -> 199; 214 -> 246; 215 -> 12; 216 -> 140; 217 -> 130; 218 -> 227; 219 -> 37
          220 -> 17; 221 -> 112; 222 -> 207; 223 -> 181; 224 -> 210; 225 -> 143; 226 -> 77; 227 -> 89; 228 -> 196; 229 -> 150
          230 -> 107; 231 -> 91; 232 -> 111; 233 -> 118; 234 -> 173; 235 -> 204; 236 -> 189; 237 -> 217; 238 -> 108; 239 -> 87
          240 -> 51; 241 -> 221; 242 -> 59; 243 -> 161; 244 -> 35; 245 -> 250; 246 -> 84; 247 -> 139; 248 -> 231; 249 -> 252
          250 -> 105; 251 -> 149; 252 -> 222; 253 -> 241; 254 -> 57
          else -> 22
        }
        val mixed = seed xor key
        // Each mask is a byte of seed xor key minus shift, wrapped into 0..255: a byte of 10 with
        // shift 50 gives -40 + 256 = 216.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions keep separate running masks, so each output char depends on all
        // earlier chars of the same parity and the order matters.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Rotates the 8-bit mask right by 3 and mixes in the decoded char; a mask of 1 rotates
            // to 32 before the XOR.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so each index is computed only on its first use.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
