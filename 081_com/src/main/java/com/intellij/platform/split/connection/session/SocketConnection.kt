/*
 * Wraps an already opened socket channel as a Connection and reports its life through an
 * observable state property. On construction it checks that the channel is open, logs every state
 * change and launches a monitoring coroutine tied to the given lifetime. The monitor finishes the
 * connect, waits for the socket to connect or close, publishes the connected state, then polls
 * until the socket disconnects and publishes the disconnected or failed state. When the lifetime
 * ends, the monitoring job is cancelled and the channel is closed. Name and log texts come from a
 * packed table unpacked once in the companion and decoded lazily per slot.
 */
package com.intellij.platform.split.connection.session

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.config.client.timeouts.ConnectionSettings
import com.intellij.platform.split.connection.transport.ConfigState
import com.intellij.platform.split.connection.transport.ConnectedState
import com.intellij.platform.split.connection.transport.DisconnectedState
import com.intellij.platform.split.connection.transport.FailedState
import com.intellij.platform.split.connection.transport.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

class SocketConnection(lifetime: Lifetime, label: String, private val channel: SocketChannel) : Connection {

  /**
   * Used as the prefix of every log line; the label is appended after a decoded text.
   */
  override val name: String = decodeString(699258450 - 26420, -699258450 + 54309, 29030383165253L.toInt()) + label + ""

  /**
   * Written only by monitorConnection in this class; observers also get each change logged through
   * logConnectionState.
   */
  override val connected: ObservableProperty = ObservableProperty()

  /**
   * Same object as channel, so reads and writes by users go straight to the socket being
   * monitored.
   */
  override val byteChannel: ByteChannel = channel

  init {
    // A closed channel is rejected with IllegalArgumentException before any monitoring starts; the
    // message is built only when the check fails.
    require(channel.isOpen) {
      name + decodeString(699258450 - 26425, 699258450 - 48001, 29030383165253L.toInt()) + javaClass.simpleName +
      decodeString(699258450 - 26426, 699258450 - 38130, 29030383165253L.toInt())
    }
    // Logs each transition while lifetime is alive; on the first value previous is empty, which
    // logConnectionState passes on as null.
    connected.adviseWithPrev(lifetime) { previous, next -> logConnectionState(previous, next) }
    // Runs the monitor on Dispatchers.IO for the span of lifetime; on termination closeOnCancel
    // receives the job, and the configured shutdown timeout is handed to the helper.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(699258450 - 26423, 699258450 - 42032, 29030383165253L.toInt()),
      ConnectionSettings.getInstance().shutdownTimeout,
      { closeOnCancel(it) },
      Dispatchers.IO
    ) {
      monitorConnection()
    }
  }

  private suspend fun monitorConnection() {
    // Short interval while waiting for the connect to complete, a longer one while only watching
    // for a disconnect.
    val timeout = 10.milliseconds
    val finishCheckTimeout = 50.milliseconds
    try {
      ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65016, -1577558520 - 61368, 117310019399599L.toInt()) }
      try {
        ConnectionLog.getLogger().trace { name + decodeString(1577558520 + 65031, 1577689590 - 45287, 117310019399599L.toInt()) }
        // runInterruptible lets coroutine cancellation interrupt finishConnect if it blocks, as it
        // does on a channel in blocking mode; any error here ends monitoring with a FailedState
        // and no later state.
        runInterruptible {
          finishConnect()
        }
      }
      catch (e: Throwable) {
        ConnectionLog.getLogger().warn(name + decodeString(1577558520 + 65030, -1577689590 + 48701, 117310019399599L.toInt()), e)
        connected.setFailure(FailedState(e))
        return
      }
      ConnectionLog.getLogger().trace { name + decodeString(1577558520 + 65029, 1577558520 + 64207, 117310019399599L.toInt()) }

      // wait until the channel is connected or closed
      while (!channel.isConnected && channel.isOpen) {
        delay(timeout)
      }

      // Leaving the wait loop with the channel closed means it never connected, so this is
      // reported as a failure rather than a disconnect.
      if (!channel.isOpen) {
        ConnectionLog.getLogger().trace { name + decodeString(1577558520 + 65028, -1577689590 + 61168, 117310019399599L.toInt()) }
        connected.setFailure(FailedState(IOException(decodeString(1577558520 + 65027, -1577689590 + 58931, 117310019399599L.toInt()))))
        return
      }

      ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65026, 1577689590 - 61911, 117310019399599L.toInt()) }
      // Set only after isConnected was seen true, so observers never see ConnectedState for a
      // socket that failed to connect.
      connected.set(ConnectedState)
      ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65025, -1577689590 + 46206, 117310019399599L.toInt()) }

      // poll until the channel gets disconnected
      try {
        while (channel.isConnected) {
          delay(finishCheckTimeout)
        }
      }
      finally {
        // Runs on normal exit, cancellation and errors alike, so a connection that reached
        // ConnectedState is always marked disconnected; if the poll throws, the outer catch then
        // replaces this with a FailedState.
        ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65024, -1577689590 + 49569, 117310019399599L.toInt()) }
        connected.set(DisconnectedState)
      }
      ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65006, 1577689590 - 49159, 117310019399599L.toInt()) }
    }
    catch (e: CancellationException) {
      ConnectionLog.getLogger().debug { name + decodeString(1577558520 + 65005, -1577689590 + 65176, 117310019399599L.toInt()) }
      // Rethrown so cancellation of the coroutine is not turned into a FailedState by the catch
      // below.
      throw e
    }
    catch (e: Throwable) {
      ConnectionLog.getLogger().warn(name + decodeString(1577558520 + 65004, 1577689590 - 59269, 117310019399599L.toInt()) + e.message, e)
      connected.setFailure(FailedState(e))
    }
  }

  /**
   * In non-blocking mode this returns false while the connect is still pending, which is why
   * monitorConnection polls isConnected afterwards.
   */
  private fun finishConnect(): Boolean {
    return channel.finishConnect()
  }

  private fun logConnectionState(previous: Maybe<ConfigState>, next: ConfigState) {
    ConnectionLog.getLogger().info(monitorConnectionLog(previous.asNullable, next))
  }

  private fun closeOnCancel(job: Job) {
    // cancel the job, then close the channel if it is still open
    job.cancel()
    if (channel.isOpen) {
      val logger = ConnectionLog.getLogger()
      // Cancellation exceptions from close reach the caller; any other close error is only logged
      // so shutdown carries on.
      try {
        channel.close()
      }
      catch (e: ProcessCanceledException) {
        throw e
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        logger.warn(null, e)
      }
    }
  }

  companion object {
    /**
     * Raw chunks, one per slot, filled once by the init block below.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache parallel to encodedStrings; a slot is decoded on its first request and reused
     * afterwards.
     */
    private val decodedStrings: Array<String?>

    // unpacks the length-prefixed string table
    init {
      val strings = arrayOfNulls<String>(24)
      var count = 0
      var packed = ""
      var length = packed.length
      var chunkLength = 8
      var position = -1
      var salt = 74
      var secondPass = false
      // Each chunk is XORed position by position with salt xor one of seven masks chosen by j % 7
      // and stored, and the char right after it gives the next chunk's length. When a pass runs
      // out of data, a second pass starts over a new source with chunk length 7 and salt 101, and
      // the loop ends after that pass.
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 127
            1 -> 45
            2 -> 98
            3 -> 19
            4 -> 118
            5 -> 14
            else -> 62
          }
          chars[j] = (chars[j].code xor (salt xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = packed[position].code
          continue
        }
        if (secondPass) {
          break
        }
        packed = ""
        length = packed.length
        chunkLength = 7
        position = -1
        salt = 101
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(24)
    }

    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // The slot is index xor key xor 0x7058 kept to 16 bits, so callers pass offset expressions
      // rather than plain slot numbers.
      val slot = (index xor key xor 0x7058) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char's low byte picks a seed that is subtracted from both starting keys.
        val seed = seedFor(chars[0].code and 0xff)
        val mixed = salt xor key
        // The low byte of salt xor key starts the key for even positions and the next byte the key
        // for odd ones, each wrapped into 0..255; for a low byte of 10 and a seed of 20, the key
        // becomes 246.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each char the key is rotated right by 3 within 8 bits, then mixed with the
            // decoded char, so each output depends on all earlier chars of the same parity; a key
            // of 1 rotates to 32 before that mix.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this slot return the same instance without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte to a byte offset through a fixed table; as callers mask the input to 0..255, 255
     * is the only value that reaches the else branch.
     */
    private fun seedFor(code: Int): Int = when (code) {
      0 -> 188; 1 -> 116; 2 -> 153; 3 -> 96; 4 -> 250; 5 -> 225; 6 -> 125; 7 -> 53; 8 -> 255; 9 -> 239
      10 -> 23; 11 -> 19; 12 -> 58; 13 -> 204; 14 -> 214; 15 -> 39; 16 -> 223; 17 -> 15; 18 -> 8; 19 -> 244
      20 -> 179; 21 -> 24; 22 -> 243; 23 -> 189; 24 -> 122; 25 -> 157; 26 -> 246; 27 -> 44; 28 -> 100; 29 -> 202
      30 -> 131; 31 -> 141; 32 -> 45; 33 -> 212; 34 -> 85; 35 -> 55; 36 -> 43; 37 -> 51; 38 -> 89; 39 -> 166
      40 -> 9; 41 -> 118; 42 -> 93; 43 -> 107; 44 -> 174; 45 -> 25; 46 -> 62; 47 -> 10; 48 -> 137; 49 -> 28
      50 -> 76; 51 -> 5; 52 -> 2; 53 -> 97; 54 -> 216; 55 -> 229; 56 -> 144; 57 -> 171; 58 -> 56; 59 -> 26
      60 -> 130; 61 -> 14; 62 -> 197; 63 -> 245; 64 -> 186; 65 -> 63; 66 -> 135; 67 -> 173; 68 -> 92; 69 -> 248
      70 -> 172; 71 -> 215; 72 -> 108; 73 -> 134; 74 -> 154; 75 -> 190; 76 -> 119; 77 -> 38; 78 -> 68; 79 -> 142
      80 -> 169; 81 -> 181; 82 -> 234; 83 -> 184; 84 -> 221; 85 -> 37; 86 -> 147; 87 -> 152; 88 -> 124; 89 -> 219
      90 -> 192; 91 -> 241; 92 -> 32; 93 -> 224; 94 -> 34; 95 -> 162; 96 -> 148; 97 -> 251; 98 -> 98; 99 -> 178
      100 -> 198; 101 -> 145; 102 -> 54; 103 -> 205; 104 -> 158; 105 -> 165; 106 -> 230; 107 -> 228; 108 -> 36; 109 -> 129
      110 -> 227; 111 -> 48; 112 -> 226; 113 -> 7; 114 -> 78; 115 -> 160; 116 -> 47; 117 -> 75; 118 -> 249; 119 -> 222
      120 -> 187; 121 -> 42; 122 -> 163; 123 -> 57; 124 -> 201; 125 -> 50; 126 -> 113; 127 -> 200; 128 -> 167; 129 -> 74
      130 -> 29; 131 -> 33; 132 -> 84; 133 -> 143; 134 -> 11; 135 -> 140; 136 -> 52; 137 -> 101; 138 -> 247; 139 -> 61
      140 -> 87; 141 -> 20; 142 -> 149; 143 -> 102; 144 -> 164; 145 -> 199; 146 -> 237; 147 -> 208; 148 -> 207; 149 -> 240
      150 -> 71; 151 -> 27; 152 -> 233; 153 -> 109; 154 -> 210; 155 -> 133; 156 -> 12; 157 -> 175; 158 -> 185; 159 -> 176
      160 -> 104; 161 -> 31; 162 -> 69; 163 -> 236; 164 -> 220; 165 -> 139; 166 -> 64; 167 -> 72; 168 -> 161; 169 -> 16
      170 -> 156; 171 -> 217; 172 -> 70; 173 -> 35; 174 -> 80; 175 -> 40; 176 -> 88; 177 -> 182; 178 -> 81; 179 -> 213
      180 -> 82; 181 -> 112; 182 -> 168; 183 -> 49; 184 -> 65; 185 -> 120; 186 -> 121; 187 -> 3; 188 -> 66; 189 -> 242
      190 -> 128; 191 -> 254; 192 -> 195; 193 -> 194; 194 -> 209; 195 -> 103; 196 -> 115; 197 -> 106; 198 -> 252; 199 -> 203
      200 -> 73; 201 -> 22; 202 -> 126; 203 -> 90; 204 -> 17; 205 -> 136; 206 -> 6; 207 -> 99; 208 -> 83; 209 -> 127
      210 -> 170; 211 -> 86; 212 -> 4; 213 -> 196; 214 -> 155; 215 -> 94; 216 -> 1; 217 -> 232; 218 -> 21; 219 -> 41
      220 -> 79; 221 -> 59; 222 -> 105; 223 -> 117; 224 -> 206; 225 -> 159; 226 -> 0; 227 -> 238; 228 -> 111; 229 -> 180
      230 -> 67; 231 -> 235; 232 -> 123; 233 -> 30; 234 -> 46; 235 -> 253; 236 -> 95; 237 -> 191; 238 -> 193; 239 -> 211
      240 -> 132; 241 -> 60; 242 -> 146; 243 -> 110; 244 -> 18; 245 -> 151; 246 -> 231; 247 -> 183; 248 -> 13; 249 -> 177
      250 -> 218; 251 -> 150; 252 -> 138; 253 -> 114; 254 -> 91
      else -> 77
    }
  }
}
