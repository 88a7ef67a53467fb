/*
 * Wraps an already-open SocketChannel as a Connection and publishes its state through `connected`.
 * The constructor subscribes a logger to every state change for the given lifetime. It then
 * launches runConnection on the IO dispatcher, which finishes the connect, sets Connected, polls
 * until the socket stops reporting connected and then sets Disconnected, or records a
 * ConnectionError. On lifetime termination the job is cancelled and the socket closed, bounded by
 * the socket termination timeout. Names and log texts come from a companion string table that
 * decode() fills lazily and caches.
 */
package com.intellij.platform.split.connection.relay.transport

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.intellij.platform.split.connection.common.settings.timeouts.ConnectionTimeouts
import com.intellij.platform.split.connection.relay.Connected
import com.intellij.platform.split.connection.relay.ConnectionError
import com.intellij.platform.split.connection.relay.Disconnected
import com.intellij.platform.split.connection.crypto.ThreadSafeProperty
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

internal class SocketConnection(
  lifetime: Lifetime,
  id: String,
  private val socket: SocketChannel,
) : Connection {
  /**
   * The decoded prefix plus the caller's id forms the name that starts every log message of this
   * connection.
   */
  override val name: String = "${decode(-1171331481, -1171328382, CONSTRUCTOR_KEY)}$id"
  override val connected: ThreadSafeProperty = ThreadSafeProperty()
  /**
   * Reads and writes go straight through the same channel whose connect state runConnection polls,
   * so closing it ends both I/O and the polling loop.
   */
  override val byteChannel: ByteChannel = socket

  init {
    // Construction fails with IllegalArgumentException when the channel is already closed; the
    // message is built from the name and the runtime class's simple name.
    require(socket.isOpen) {
      "$name${decode(-1171331488, -1171332572, CONSTRUCTOR_KEY)}${javaClass.simpleName}${decode(-1171331487, 1171350871, CONSTRUCTOR_KEY)}"
    }

    // log every connection state change while the lifetime is alive
    connected.adviseWithPrev(lifetime) { prev, message ->
      LoggerHolder.logger().info(stateChangeMessage(prev.asNullable, message))
    }

    // The termination block cancels the running job before closing the socket, so runConnection
    // sees cancellation rather than only an I/O error from a closed channel.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decode(-1171331486, 1171330894, CONSTRUCTOR_KEY),
      ConnectionTimeouts.socketTermination().value,
      { job ->
        job.cancel()
        // Only a socket that is still open is closed here; one already closed by runConnection's
        // own failure path is left alone.
        if (socket.isOpen) {
          val logger = LoggerHolder.logger()
          try {
            socket.close()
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
      },
      Dispatchers.IO
    ) {
      runConnection()
    }
  }

  /**
   * Drives the state machine: ConnectionError if finishing the connect throws or the socket closes
   * first, otherwise Connected and later Disconnected; cancellation is rethrown after logging.
   */
  private suspend fun runConnection() {
    val connectPollInterval = 10.milliseconds
    val closePollInterval = 50.milliseconds
    try {
      LoggerHolder.logger().debug { "$name${decode(-1861387630, 1861399679, RUN_KEY)}" }

      // wait until finishConnect
      try {
        LoggerHolder.logger().trace { "$name${decode(-1861387619, -1861405633, RUN_KEY)}" }
        // runInterruptible lets cancellation interrupt the blocking finishConnect on the IO
        // dispatcher instead of waiting for it to return.
        runInterruptible { socket.finishConnect() }
      }
      catch (e: Throwable) {
        LoggerHolder.logger().warn("$name${decode(-1861387620, 1861406488, RUN_KEY)}", e)
        // A failed connect ends the run here, so Connected is never published for this socket.
        connected.trySet(ConnectionError(e))
        return
      }
      LoggerHolder.logger().trace { "$name${decode(-1861387617, 1861399723, RUN_KEY)}" }

      // finishConnect can return before the channel reports connected, so this polls every 10 ms;
      // a connect that completes 25 ms later is seen at the third check, about 30 ms in.
      while (!socket.isConnected && socket.isOpen) {
        delay(connectPollInterval)
      }
      // A socket closed while waiting is reported as an error with a fresh IOException, not as
      // Disconnected, since it never reached Connected.
      if (!socket.isOpen) {
        LoggerHolder.logger().trace { "$name${decode(-1861387618, -1861416933, RUN_KEY)}" }
        connected.trySet(ConnectionError(IOException(decode(-1861387623, 1861396229, RUN_KEY))))
        return
      }

      // connected
      LoggerHolder.logger().debug { "$name${decode(-1861387624, -1861397001, RUN_KEY)}" }
      connected.set(Connected)
      LoggerHolder.logger().debug { "$name${decode(-1861387621, 1861389565, RUN_KEY)}" }

      // poll until the socket is no longer connected
      try {
        // Liveness is detected only by polling every 50 ms, so a socket that stops reporting
        // connected may be noticed up to about 50 ms late.
        while (socket.isConnected) {
          delay(closePollInterval)
        }
      }
      catch (e: Throwable) {
        // Cancellation or any failure during polling still publishes Disconnected before
        // rethrowing, so observers never stay on Connected after the loop ends.
        LoggerHolder.logger().debug { "$name${decode(-1861387643, -1861400434, RUN_KEY)}" }
        connected.set(Disconnected)
        throw e
      }
      LoggerHolder.logger().debug { "$name${decode(-1861387622, 1861414425, RUN_KEY)}" }
      connected.set(Disconnected)
      LoggerHolder.logger().debug { "$name${decode(-1861387644, 1861389764, RUN_KEY)}" }

    } catch (e: CancellationException) {
      LoggerHolder.logger().debug { "$name${decode(-1861387641, 1861414888, RUN_KEY)}" }
      throw e
    } catch (e: Throwable) {
      LoggerHolder.logger().warn("$name${decode(-1861387642, 1861395507, RUN_KEY)}${e.message}", e)
      connected.trySet(ConnectionError(e))
    }
  }

  companion object {
    private const val CONSTRUCTOR_KEY = 1171347786
    private const val RUN_KEY = 1861404091

    // encoded string table, filled once and decoded lazily by decode()
    private val encoded: Array<String?>
    /**
     * Cache indexed like `encoded`; a slot stays null until decode() first asks for it.
     */
    private val decoded = arrayOfNulls<String>(24)

    init {
      val strings = arrayOfNulls<String>(24)
      // The inner call fills slots from 0 and returns the next free index, which the outer call
      // uses as its start, so both passes write consecutive slots of one table.
      unpack(strings, unpack(strings, 0, "", 8, 61), "", 7, 115)
      encoded = strings
    }

    // splits a length-prefixed blob into chunks and unmasks every chunk
    private fun unpack(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each character is XORed with key XOR a mask that repeats every 7 positions; at index 9
          // the mask is chunkMask(2), which is 56.
          chars[index] = (chars[index].code xor (key xor chunkMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Returns the slot count when the read position reaches the blob's end, which is what lets
        // the second call in init continue after the first.
        if (position >= blob.length) return count
        length = blob[position].code
      }
    }

    /**
     * Positions 0 to 5 have explicit masks and position 6, the only other value index % 7 can
     * take, falls to the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 59
      1 -> 108
      2 -> 56
      3 -> 45
      4 -> 74
      5 -> 38
      else -> 42
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id XOR key XOR the constant are used as the slot index, shared by
      // `encoded` and `decoded`.
      val index = (id xor key xor 0xffffbf2e.toInt()) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        val shift = charOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        // Two key bytes, taken from the low and second bytes of seed XOR key, are each reduced by
        // the shift from charOffset and wrapped into 0..255; a low byte of 10 with a shift of 20
        // gives 246.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // After each use the key byte is rotated right by 3 within 8 bits (1 becomes 32) and
            // mixed with the just-decoded character, so every character depends on the earlier
            // ones of the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same index return the stored instance
        // without decoding again.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }

    /**
     * Maps the low byte of a string's first character to its shift; 255 is the only input that
     * reaches the else branch, giving 224.
     */
    private fun charOffset(value: Int): Int = when (value) {
      0 -> 107; 1 -> 91; 2 -> 214; 3 -> 217; 4 -> 3; 5 -> 176; 6 -> 50; 7 -> 147
      8 -> 74; 9 -> 103; 10 -> 165; 11 -> 21; 12 -> 29; 13 -> 219; 14 -> 11; 15 -> 244
      16 -> 40; 17 -> 15; 18 -> 255; 19 -> 76; 20 -> 206; 21 -> 212; 22 -> 247; 23 -> 89
      24 -> 251; 25 -> 13; 26 -> 144; 27 -> 240; 28 -> 201; 29 -> 185; 30 -> 241; 31 -> 95
      32 -> 23; 33 -> 66; 34 -> 148; 35 -> 150; 36 -> 94; 37 -> 98; 38 -> 151; 39 -> 140
      40 -> 192; 41 -> 24; 42 -> 186; 43 -> 118; 44 -> 215; 45 -> 55; 46 -> 71; 47 -> 210
      48 -> 121; 49 -> 113; 50 -> 127; 51 -> 19; 52 -> 128; 53 -> 34; 54 -> 242; 55 -> 139
      56 -> 238; 57 -> 108; 58 -> 249; 59 -> 82; 60 -> 195; 61 -> 134; 62 -> 170; 63 -> 79
      64 -> 42; 65 -> 88; 66 -> 183; 67 -> 22; 68 -> 146; 69 -> 26; 70 -> 225; 71 -> 177
      72 -> 157; 73 -> 63; 74 -> 129; 75 -> 232; 76 -> 202; 77 -> 25; 78 -> 4; 79 -> 43
      80 -> 61; 81 -> 7; 82 -> 56; 83 -> 153; 84 -> 218; 85 -> 216; 86 -> 93; 87 -> 187
      88 -> 167; 89 -> 87; 90 -> 223; 91 -> 18; 92 -> 99; 93 -> 191; 94 -> 27; 95 -> 200
      96 -> 9; 97 -> 67; 98 -> 178; 99 -> 84; 100 -> 8; 101 -> 133; 102 -> 106; 103 -> 231
      104 -> 28; 105 -> 236; 106 -> 48; 107 -> 143; 108 -> 80; 109 -> 179; 110 -> 160; 111 -> 162
      112 -> 125; 113 -> 182; 114 -> 75; 115 -> 239; 116 -> 131; 117 -> 168; 118 -> 60; 119 -> 205
      120 -> 235; 121 -> 181; 122 -> 184; 123 -> 254; 124 -> 180; 125 -> 20; 126 -> 132; 127 -> 245
      128 -> 37; 129 -> 141; 130 -> 120; 131 -> 119; 132 -> 49; 133 -> 188; 134 -> 208; 135 -> 243
      136 -> 138; 137 -> 44; 138 -> 246; 139 -> 17; 140 -> 72; 141 -> 233; 142 -> 213; 143 -> 114
      144 -> 117; 145 -> 228; 146 -> 156; 147 -> 111; 148 -> 248; 149 -> 51; 150 -> 62; 151 -> 110
      152 -> 101; 153 -> 73; 154 -> 204; 155 -> 70; 156 -> 83; 157 -> 199; 158 -> 149; 159 -> 96
      160 -> 0; 161 -> 193; 162 -> 6; 163 -> 65; 164 -> 33; 165 -> 230; 166 -> 104; 167 -> 226
      168 -> 2; 169 -> 175; 170 -> 1; 171 -> 161; 172 -> 158; 173 -> 69; 174 -> 10; 175 -> 196
      176 -> 39; 177 -> 112; 178 -> 30; 179 -> 152; 180 -> 142; 181 -> 38; 182 -> 35; 183 -> 126
      184 -> 189; 185 -> 122; 186 -> 115; 187 -> 97; 188 -> 116; 189 -> 52; 190 -> 5; 191 -> 53
      192 -> 85; 193 -> 172; 194 -> 252; 195 -> 92; 196 -> 105; 197 -> 124; 198 -> 57; 199 -> 197
      200 -> 58; 201 -> 145; 202 -> 135; 203 -> 229; 204 -> 237; 205 -> 169; 206 -> 211; 207 -> 41
      208 -> 64; 209 -> 190; 210 -> 36; 211 -> 77; 212 -> 203; 213 -> 250; 214 -> 154; 215 -> 78
      216 -> 12; 217 -> 109; 218 -> 123; 219 -> 166; 220 -> 163; 221 -> 194; 222 -> 227; 223 -> 207
      224 -> 220; 225 -> 16; 226 -> 171; 227 -> 222; 228 -> 136; 229 -> 45; 230 -> 86; 231 -> 159
      232 -> 209; 233 -> 102; 234 -> 59; 235 -> 130; 236 -> 81; 237 -> 90; 238 -> 234; 239 -> 174
      240 -> 164; 241 -> 100; 242 -> 68; 243 -> 46; 244 -> 155; 245 -> 253; 246 -> 221; 247 -> 32
      248 -> 173; 249 -> 198; 250 -> 54; 251 -> 137; 252 -> 14; 253 -> 31; 254 -> 47
      else -> 224
    }
  }

}
