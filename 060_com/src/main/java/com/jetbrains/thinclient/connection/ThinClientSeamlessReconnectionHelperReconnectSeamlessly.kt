/*
 * Drives one seamless reconnection of a thin client: it retries replacing the transport until an
 * attempt succeeds, fails for good, or the coroutine is cancelled. The connection target is read
 * from a StateFlow at the start of each attempt, so an updated URL is used on the next attempt.
 * Each attempt runs under its own nested lifetime, and a failed attempt's lifetime is terminated
 * before the failure is handled. A timeout watcher runs in parallel from the start and is
 * cancelled once an attempt succeeds. Log text comes from a small table of encoded strings in the
 * companion, decoded on first use and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.ThinClientSeamlessReconnectionHelper.Companion.logger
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
 * Holds the URL source and the helper whose transport lifetimes, connection data and transport
 * replacement every attempt uses.
 */
internal class ThinClientSeamlessReconnectionHelperReconnectSeamlessly(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {

  /**
   * Returns only after a successful transport replacement and rethrows terminal, unrecoverable and
   * cancellation failures; other failures are retried with no cap on attempts.
   */
  suspend fun reconnect(scope: CoroutineScope): Unit = with(helper) {
    // Its Int truncation is the key shared by every decryptString call in this method.
    val stringKey = 135102065032508L
    val initialUrl = connectionInfoFlow.value
    logger.infoWithCurrentId(decryptString(426239640 - 7349, 426239640 + 4791, stringKey.toInt()) + initialUrl.url)
    // The watcher gets the URL seen at the start and runs on Dispatchers.Default alongside the
    // loop; only the success path below cancels it.
    val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) { awaitReconnectionTimeout(initialUrl, scope) }
    // One transport lifetime per reconnect call; each attempt nests a child lifetime under it, and
    // a successful attempt's child stays alive.
    val transportLifetime = helper.transportLifetimes.next()
    var currentUrl: ThinClientConnectionInfoProvider = connectionInfoFlow.value

    val timeMark = TimeSource.Monotonic.markNow()
    while (true) {
      // Lets a cancelled scope stop the loop before another attempt, including right after a retry
      // delay.
      scope.ensureActive()
      // Re-read each attempt so a URL published while the previous attempt was failing is the one
      // tried next.
      currentUrl = connectionInfoFlow.value
      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

      val reconnectionLifetime = transportLifetime.createNested()
      try {
        helper.replaceTransportForReconnection(reconnectionLifetime.lifetime, currentUrl)
        break

      }
      catch (e: CancellationException) {
        // This catch must come before the Throwable one so that cancellation ends the loop instead
        // of being counted and retried.
        reconnectionLifetime.terminate()
        throw e
      }
      catch (e: Throwable) {
        reconnectionLifetime.terminate()

        // Every non-cancellation failure is reported, including the terminal ones that are
        // rethrown below.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          helper.connection.connectionData.isRemoteDev,
          true,
          helper.connection.connectionData.sessionId,
          helper.connection.pingTracker.pingDirect.value,
          helper.connection.pingTracker.pingUiThread.value,
        )

        when (e) {
          is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
            // Compares the flow's current URL with the one this attempt used; for example, an
            // attempt on A that fails after the flow switched to B is retried at once with B and
            // no delay.
            val newConnectionUrl = connectionInfoFlow.value.url
            val oldConnectionUrl = currentUrl.url
            if (oldConnectionUrl != newConnectionUrl) {
              logger.infoWithCurrentId(decryptString(426239640 - 7350, -426239640 - -7607, stringKey.toInt()) + newConnectionUrl +
                                       decryptString(426239640 - 7351, -426239640 - 1679, stringKey.toInt()) + oldConnectionUrl +
                                       decryptString(426239640 - 7352, -426239640 - -25671, stringKey.toInt()))
              continue
            }

            // Same URL: a terminal failure is rethrown unchanged, ending the reconnection.
            if (e is TerminalConnectionException) {
              logger.infoWithCurrentId(decryptString(426239640 - 7345, 426239640 - 17249, stringKey.toInt()) + e.message +
                                       decryptString(426239640 - 7346, 426239640 - 13117, stringKey.toInt()), e)
              throw e
            }

            // The remaining case here is UnableToRecoverConnectionSeamlesslyException, also
            // rethrown after logging.
            logger.infoWithCurrentId(decryptString(426239640 - 7347, 426239640 - 26247, stringKey.toInt()) + e.message +
                                     decryptString(426239640 - 7348, 426239640 - 24875, stringKey.toInt()), e)
            throw e
          }
          else -> {
            // Any other failure is treated as transient: the configured delay is read fresh each
            // time, so a changed setting applies to the next wait.
            val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            logger.infoWithCurrentId(decryptString(426239640 - 7341, -426239640 - -12256, stringKey.toInt()) + e.message +
                                     decryptString(426239640 - 7342, 426239640 + 4278, stringKey.toInt()) + retryDelay, e)
            delay(retryDelay)
          }
        }
      }
    }

    // Measured from before the first attempt, so the duration includes failed attempts and retry
    // delays.
    val connectionDuration = timeMark.elapsedNow()
    reconnectionTimeoutJob.cancel()

    // Checked after cancelling the watcher so that a cancelled scope neither records statistics
    // nor logs success.
    scope.ensureActive()
    helper.sendReconnectionStatistic(connectionDuration)
    // Logs the URL that actually succeeded, which may differ from the initial one.
    logger.infoWithCurrentId(decryptString(426239640 - 7343, -426239640 - -16533, stringKey.toInt()) + currentUrl.url +
                             decryptString(426239640 - 7344, -426239640 - -13738, stringKey.toInt()) + connectionDuration.inWholeMilliseconds +
                             decryptString(426239640 - 7337, -426239640 - 5513, stringKey.toInt()))
  }

  /**
   * Holds a 14-entry table of encoded strings, filled once at class initialisation, and a
   * same-sized cache of decoded entries.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the two length-prefixed string blobs; every character is masked with the blob key and a seven-step pattern
    init {
      // Each decoded chunk fills the next of the 14 slots in order.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '+'.code
      var position = -1
      var blobKey = 79
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val step = when (index % 7) {
            0 -> 57
            1 -> 43
            2 -> 62
            3 -> 26
            4 -> 114
            5 -> 98
            else -> 75
          }
          // The mask combines the blob key with the step for the character's position modulo 7.
          chars[index] = (chars[index].code xor (blobKey xor step)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // Within a blob, the character after each chunk gives the next chunk's length.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the second blob is exhausted the table is complete.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 3
        position = -1
        blobKey = 93
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(14)
    }

    // Decodes a table entry lazily and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot keeps the low 16 bits of index, key and a constant combined by xor; it must fall
      // within 0 to 13 to index the two arrays.
      val slot = (index xor key xor 0xfffff4df.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects a fixed offset; byte 255 falls to
        // the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 81; 1 -> 142; 2 -> 183; 3 -> 214; 4 -> 33; 5 -> 226; 6 -> 91; 7 -> 64
          8 -> 78; 9 -> 217; 10 -> 69; 11 -> 105; 12 -> 219; 13 -> 68; 14 -> 231; 15 -> 249
          16 -> 80; 17 -> 135; 18 -> 144; 19 -> 151; 20 -> 77; 21 -> 32; 22 -> 126; 23 -> 3
          24 -> 86; 25 -> 50; 26 -> 140; 27 -> 63; 28 -> 25; 29 -> 24; 30 -> 71; 31 -> 143
          32 -> 210; 33 -> 70; 34 -> 27; 35 -> 228; 36 -> 58; 37 -> 190; 38 -> 200; 39 -> 239
          40 -> 55; 41 -> 225; 42 -> 184; 43 -> 147; 44 -> 188; 45 -> 87; 46 -> 250; 47 -> 106
          48 -> 30; 49 -> 163; 50 -> 238; 51 -> 102; 52 -> 88; 53 -> 172; 54 -> 177; 55 -> 229
          56 -> 26; 57 -> 20; 58 -> 241; 59 -> 65; 60 -> 242; 61 -> 13; 62 -> 92; 63 -> 171
          64 -> 223; 65 -> 66; 66 -> 166; 67 -> 122; 68 -> 218; 69 -> 234; 70 -> 169; 71 -> 124
          72 -> 136; 73 -> 107; 74 -> 206; 75 -> 57; 76 -> 133; 77 -> 100; 78 -> 197; 79 -> 109
          80 -> 34; 81 -> 103; 82 -> 85; 83 -> 180; 84 -> 251; 85 -> 59; 86 -> 75; 87 -> 76
          88 -> 8; 89 -> 17; 90 -> 36; 91 -> 137; 92 -> 145; 93 -> 167; 94 -> 38; 95 -> 222
          96 -> 198; 97 -> 165; 98 -> 95; 99 -> 191; 100 -> 156; 101 -> 233; 102 -> 49; 103 -> 41
          104 -> 5; 105 -> 181; 106 -> 44; 107 -> 89; 108 -> 232; 109 -> 83; 110 -> 149; 111 -> 47
          112 -> 252; 113 -> 220; 114 -> 29; 115 -> 31; 116 -> 119; 117 -> 40; 118 -> 108; 119 -> 215
          120 -> 170; 121 -> 127; 122 -> 9; 123 -> 245; 124 -> 35; 125 -> 207; 126 -> 212; 127 -> 161
          128 -> 129; 129 -> 84; 130 -> 74; 131 -> 173; 132 -> 247; 133 -> 37; 134 -> 15; 135 -> 79
          136 -> 62; 137 -> 73; 138 -> 185; 139 -> 42; 140 -> 244; 141 -> 193; 142 -> 162; 143 -> 192
          144 -> 164; 145 -> 243; 146 -> 187; 147 -> 227; 148 -> 174; 149 -> 18; 150 -> 152; 151 -> 138
          152 -> 248; 153 -> 7; 154 -> 99; 155 -> 203; 156 -> 235; 157 -> 158; 158 -> 121; 159 -> 101
          160 -> 195; 161 -> 189; 162 -> 153; 163 -> 125; 164 -> 186; 165 -> 54; 166 -> 168; 167 -> 199
          168 -> 208; 169 -> 110; 170 -> 112; 171 -> 132; 172 -> 97; 173 -> 21; 174 -> 139; 175 -> 43
          176 -> 253; 177 -> 90; 178 -> 60; 179 -> 175; 180 -> 154; 181 -> 96; 182 -> 204; 183 -> 128
          184 -> 117; 185 -> 123; 186 -> 11; 187 -> 141; 188 -> 113; 189 -> 236; 190 -> 1; 191 -> 94
          192 -> 130; 193 -> 52; 194 -> 115; 195 -> 202; 196 -> 159; 197 -> 221; 198 -> 224; 199 -> 23
          200 -> 14; 201 -> 46; 202 -> 176; 203 -> 118; 204 -> 230; 205 -> 237; 206 -> 51; 207 -> 39
          208 -> 213; 209 -> 205; 210 -> 56; 211 -> 194; 212 -> 182; 213 -> 178; 214 -> 104; 215 -> 116
          216 -> 72; 217 -> 93; 218 -> 19; 219 -> 114; 220 -> 67; 221 -> 179; 222 -> 12; 223 -> 111
          224 -> 16; 225 -> 148; 226 -> 216; 227 -> 131; 228 -> 48; 229 -> 61; 230 -> 22; 231 -> 146
          232 -> 4; 233 -> 211; 234 -> 240; 235 -> 254; 236 -> 2; 237 -> 82; 238 -> 255; 239 -> 160
          240 -> 246; 241 -> 28; 242 -> 10; 243 -> 201; 244 -> 157; 245 -> 155; 246 -> 150; 247 -> 209
          248 -> 6; 249 -> 53; 250 -> 196; 251 -> 98; 252 -> 120; 253 -> 0; 254 -> 45
          else -> 134
        }
        // The low byte of seed xor key starts the mask for even positions and the next byte starts
        // the one for odd positions.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        // Keeps the mask in 0 to 255; for example, a low byte of 10 with offset 30 gives -20,
        // which becomes 236.
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Rotates the 8-bit mask right by 3 and mixes in the character just decoded, so each
            // even position depends on the earlier even ones; 1 rotates to 32.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            // Odd positions keep their own independent chain in the same way.
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached so that each slot is decoded at most once, and later calls return the stored
        // string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
