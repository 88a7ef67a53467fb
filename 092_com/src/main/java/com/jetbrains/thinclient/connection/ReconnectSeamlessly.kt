/*
 * Reconnects a thin client over a fresh transport, retrying until an attempt succeeds, the
 * coroutine is cancelled, or an error is judged unrecoverable. Each attempt reads the latest
 * connection info from a StateFlow, creates a nested lifetime for its transport and terminates
 * that lifetime if the attempt fails. A watcher coroutine runs alongside the loop and is cancelled
 * once a transport is in place. Log text comes from decodeString, which decodes entries of a
 * string table built by unpackStrings and caches them.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.measureTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object ReconnectSeamlessly {
  /**
   * Returns only after a transport is replaced; otherwise it throws the cancellation or the
   * terminal error.
   */
  suspend fun ThinClientSeamlessReconnectionHelper.reconnectSeamlessly(
    connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>
  ) {
    coroutineScope {
      val initialConnectionInfo = connectionInfoFlow.value
      infoWithCurrentId(
        logger,
        decodeString(-1253815620 + -(-15005).toChar().code, 1253815620 + 27542, STRING_KEY.toInt()) + initialConnectionInfo.url
      )
      // Runs on Dispatchers.Default alongside the retry loop and receives the enclosing scope; it
      // is cancelled after the loop, so it only affects a reconnection that is still running.
      val reconnectionTimeoutJob = launch(Dispatchers.Default) { awaitReconnectionTimeout(initialConnectionInfo, this@coroutineScope) }

      // Every attempt nests its own lifetime under this one, so a failed attempt's transport can
      // be ended without ending this parent.
      val transportLifetime = transportLifetimes.next()
      // Holds the info used by the latest attempt; the success log and the check for a changed URL
      // both read it.
      var lastUrl = connectionInfoFlow.value
      val reconnectionDuration = measureTime {
        while (true) {
          // Stops retrying as soon as the scope is cancelled, even between attempts that fail at
          // once.
          ensureActive()
          // Read again on every pass, so a URL pushed into the flow during a backoff is used by
          // the next attempt.
          val currentUrl = connectionInfoFlow.value
          lastUrl = currentUrl
          ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
          val currentTransport = transportLifetime.createNested()
          try {
            replaceTransportForReconnection(currentTransport.lifetime, lastUrl)
            break
          }
          catch (e: CancellationException) {
            // Cancellation ends this attempt's transport and is rethrown, so it is never counted
            // as a retryable failure.
            currentTransport.terminate()
            throw e
          }
          catch (e: Throwable) {
            currentTransport.terminate()
            // Reported for every non-cancellation failure, including ones that are later retried.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
              isRemoteDev = connection.connectionData.isRemoteDev,
              connectionOk = true,
              sessionId = connection.connectionData.sessionId,
              pingDirect = connection.pingTracker.pingDirect.value,
              pingUi = connection.pingTracker.pingUiThread.value
            )
            // These two types would normally end the reconnection, unless the target URL has since
            // changed.
            if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
              val lastFlowUrl = connectionInfoFlow.value.url
              // Only the url field is compared, so a change to other fields of the info does not
              // trigger this retry.
              if (lastUrl.url != lastFlowUrl) {
                infoWithCurrentId(
                  logger,
                  decodeString(-1253815620 + -(-15004).toChar().code, 1253815620 + (-14828).toChar().code, STRING_KEY.toInt()) + lastFlowUrl +
                  decodeString(-1253815620 + -(-15007).toChar().code, 1253815620 + (-26346).toChar().code, STRING_KEY.toInt()) + lastUrl.url +
                  decodeString(-1253815620 + -(-15006).toChar().code, 1253815620 + 21130, STRING_KEY.toInt()))
                // Retries at once with the new URL and skips the backoff delay.
                continue
              }
              if (e is TerminalConnectionException) {
                infoWithCurrentId(
                  logger,
                  decodeString(-1253815620 + -(-15009).toChar().code, 1253815620 + 20500, STRING_KEY.toInt()) + e.message +
                  decodeString(-1253815620 + -(-15008).toChar().code, -1253815620 - 21823, STRING_KEY.toInt()),
                  e)
              }
              else {
                infoWithCurrentId(
                  logger,
                  decodeString(-1253815620 + -(-15011).toChar().code, 1253815620 + 26507, STRING_KEY.toInt()) + e.message +
                  decodeString(-1253815620 + -(-15010).toChar().code, -1253815620 + -(-22332).toChar().code, STRING_KEY.toInt()),
                  e)
              }
              // No further attempt is made for either terminal type when the URL is unchanged.
              throw e
            }
            // Read on each failure, so a change to the configured delay applies to the next wait.
            val retryBackoffDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            infoWithCurrentId(
              logger,
              decodeString(-1253815620 + -(-14997).toChar().code, 1253815620 + 21061, STRING_KEY.toInt()) + e.message +
              decodeString(-1253815620 + -(-14996).toChar().code, 1253815620 + 28549, STRING_KEY.toInt()) + retryBackoffDelay,
              e)
            // Suspends and can be cancelled, which ends the loop with a CancellationException.
            delay(retryBackoffDelay)
          }
        }
      }

      // A transport is now in place, so the watcher is no longer needed.
      reconnectionTimeoutJob.cancel()
      // Throws if the scope was cancelled while the last attempt was running, so no success
      // statistic or log is emitted in that case.
      ensureActive()

      // The duration covers every attempt and backoff, not just the final attempt.
      sendReconnectionStatistic(reconnectionDuration)
      infoWithCurrentId(
        logger,
        decodeString(-1253815620 + -(-14999).toChar().code, 1253815620 + (-24634).toChar().code, STRING_KEY.toInt()) + lastUrl.url +
        decodeString(-1253815620 + -(-14998).toChar().code, -1253815620 + -(-27437).toChar().code, STRING_KEY.toInt()) +
        reconnectionDuration.inWholeMilliseconds +
        decodeString(-1253815620 + -(-15001).toChar().code, -1253815620 - 21738, STRING_KEY.toInt()))
    }
  }
}

private const val STRING_KEY = 52532998850594L

/**
 * Built once when the file's class is initialised; decodeString indexes into it.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Cache of decoded entries, filled one index at a time on first use.
 */
private val decodedStrings = arrayOfNulls<String>(14)

// Splits the packed blocks into length-prefixed chunks and removes the per-block XOR mask from each chunk.
private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(14)
  var count = 0
  // Each block has its own first chunk length and XOR key; count runs across both blocks, so the
  // second block's entries follow the first's.
  for ((packed, firstLength, blockKey) in listOf(Triple("", 43, 20), Triple("", 3, 49))) {
    // Starts at -1 because every pass advances by one before reading, which also skips the length
    // character after each earlier chunk.
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = packed.substring(position, position + length).toCharArray()
      var j = 0
      do {
        // The mask cycles with period 7 over the position within the chunk, restarting at 0 for
        // each chunk.
        val mask = when (j % 7) { 0 -> 84; 1 -> 115; 2 -> 89; 3 -> 47; 4 -> 100; 5 -> 32; else -> 114 }
        chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
        j++
      }
      while (j < chars.size)
      // Interned so equal decoded text shares one instance.
      strings[count++] = String(chars).intern()
      position += length
      if (position >= packed.length) break
      // The character right after a chunk encodes the next chunk's length as its char code.
      length = packed[position].code
    }
  }
  return strings
}

// Lazily decodes one entry of the string table with a rolling XOR keyed by the call-site arguments.
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits are kept; the result must fall within 0..13 or the array access throws.
  val index = (id xor key xor 0xffffcd7b.toInt()) and 0xffff
  // Each entry is decoded at most once per cache fill; later calls with the same index return the
  // stored string.
  if (decodedStrings[index] == null) {
    val chars = encodedStrings[index]!!.toCharArray()
    // The low byte of the first encoded character selects the starting shift from a fixed table;
    // 255, the only value not listed, falls to the else branch.
    val shift = when (chars[0].code and 0xff) {
      0 -> 72; 1 -> 241; 2 -> 239; 3 -> 127; 4 -> 82; 5 -> 108; 6 -> 49; 7 -> 11
      8 -> 109; 9 -> 143; 10 -> 220; 11 -> 38; 12 -> 115; 13 -> 130; 14 -> 188; 15 -> 95
      16 -> 2; 17 -> 111; 18 -> 229; 19 -> 41; 20 -> 32; 21 -> 18; 22 -> 14; 23 -> 243
      24 -> 194; 25 -> 69; 26 -> 84; 27 -> 248; 28 -> 12; 29 -> 203; 30 -> 24; 31 -> 29
      32 -> 224; 33 -> 85; 34 -> 114; 35 -> 222; 36 -> 246; 37 -> 100; 38 -> 3; 39 -> 104
      40 -> 225; 41 -> 51; 42 -> 138; 43 -> 124; 44 -> 250; 45 -> 233; 46 -> 54; 47 -> 251
      48 -> 117; 49 -> 145; 50 -> 199; 51 -> 149; 52 -> 136; 53 -> 209; 54 -> 1; 55 -> 102
      56 -> 189; 57 -> 105; 58 -> 116; 59 -> 210; 60 -> 236; 61 -> 19; 62 -> 180; 63 -> 68
      64 -> 154; 65 -> 207; 66 -> 75; 67 -> 26; 68 -> 148; 69 -> 53; 70 -> 247; 71 -> 101
      72 -> 86; 73 -> 193; 74 -> 39; 75 -> 185; 76 -> 196; 77 -> 254; 78 -> 217; 79 -> 255
      80 -> 90; 81 -> 58; 82 -> 6; 83 -> 122; 84 -> 162; 85 -> 238; 86 -> 147; 87 -> 112
      88 -> 106; 89 -> 110; 90 -> 183; 91 -> 128; 92 -> 232; 93 -> 76; 94 -> 37; 95 -> 103
      96 -> 197; 97 -> 187; 98 -> 59; 99 -> 113; 100 -> 205; 101 -> 134; 102 -> 158; 103 -> 161
      104 -> 33; 105 -> 13; 106 -> 195; 107 -> 81; 108 -> 36; 109 -> 213; 110 -> 16; 111 -> 17
      112 -> 47; 113 -> 88; 114 -> 218; 115 -> 62; 116 -> 200; 117 -> 160; 118 -> 80; 119 -> 98
      120 -> 235; 121 -> 10; 122 -> 156; 123 -> 234; 124 -> 139; 125 -> 221; 126 -> 175; 127 -> 186
      128 -> 5; 129 -> 121; 130 -> 182; 131 -> 55; 132 -> 43; 133 -> 201; 134 -> 74; 135 -> 96
      136 -> 31; 137 -> 77; 138 -> 170; 139 -> 35; 140 -> 56; 141 -> 244; 142 -> 191; 143 -> 150
      144 -> 226; 145 -> 173; 146 -> 23; 147 -> 178; 148 -> 198; 149 -> 171; 150 -> 184; 151 -> 99
      152 -> 157; 153 -> 48; 154 -> 214; 155 -> 179; 156 -> 137; 157 -> 146; 158 -> 91; 159 -> 0
      160 -> 245; 161 -> 135; 162 -> 242; 163 -> 61; 164 -> 165; 165 -> 237; 166 -> 44; 167 -> 60
      168 -> 120; 169 -> 208; 170 -> 67; 171 -> 142; 172 -> 97; 173 -> 21; 174 -> 169; 175 -> 27
      176 -> 228; 177 -> 174; 178 -> 15; 179 -> 144; 180 -> 167; 181 -> 141; 182 -> 50; 183 -> 216
      184 -> 206; 185 -> 253; 186 -> 125; 187 -> 83; 188 -> 63; 189 -> 129; 190 -> 151; 191 -> 71
      192 -> 25; 193 -> 240; 194 -> 40; 195 -> 172; 196 -> 126; 197 -> 57; 198 -> 163; 199 -> 118
      200 -> 4; 201 -> 223; 202 -> 190; 203 -> 133; 204 -> 176; 205 -> 79; 206 -> 123; 207 -> 45
      208 -> 202; 209 -> 166; 210 -> 192; 211 -> 164; 212 -> 132; 213 -> 231; 214 -> 34; 215 -> 131
      216 -> 212; 217 -> 249; 218 -> 140; 219 -> 181; 220 -> 64; 221 -> 52; 222 -> 204; 223 -> 87
      224 -> 219; 225 -> 28; 226 -> 89; 227 -> 168; 228 -> 215; 229 -> 252; 230 -> 152; 231 -> 92
      232 -> 93; 233 -> 20; 234 -> 230; 235 -> 153; 236 -> 42; 237 -> 94; 238 -> 73; 239 -> 78
      240 -> 177; 241 -> 159; 242 -> 9; 243 -> 8; 244 -> 22; 245 -> 70; 246 -> 7; 247 -> 155
      248 -> 211; 249 -> 119; 250 -> 30; 251 -> 66; 252 -> 107; 253 -> 227; 254 -> 46
      else -> 65
    }
    // Even positions start from the low byte of this value and odd positions from the next byte.
    val mixed = seed xor key
    // Subtraction is wrapped into 0..255, e.g. a low byte of 10 with shift 72 gives -62, then 194.
    var evenMask = (mixed and 0xff) - shift
    if (evenMask < 0) {
      evenMask += 256
    }
    var oddMask = ((mixed and 0xffff) ushr 8) - shift
    if (oddMask < 0) {
      oddMask += 256
    }
    // Must run from index 0 upward, because each mask depends on the character decoded just before
    // it at the same parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenMask).toChar()
        // Rotates the 8-bit mask right by three and mixes in the decoded character; e.g. 194
        // rotates to 88 before the XOR.
        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddMask).toChar()
        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
      }
    }
    decodedStrings[index] = String(chars).intern()
  }
  // The cache always holds this index here, since the branch above fills it when empty.
  return decodedStrings[index]!!
}
