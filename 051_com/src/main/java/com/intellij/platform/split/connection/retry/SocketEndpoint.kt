/*
 * SocketEndpoint wraps a SocketChannel as an Endpoint and reports its connection state through the
 * connected property. Construction checks that the channel is open, logs every state change, and
 * hands connectLoop and closeChannel to launchAndJoinOnTerminationWithSoftCancellation on
 * Dispatchers.IO, bound to the given lifetime. connectLoop finishes the connect, polls until the
 * socket is connected, sets ConnectedState, then polls until it drops and sets ClosedState;
 * failures end in ConnectionErrorState. When the lifetime terminates, closeChannel cancels that
 * job and closes the channel. The companion object builds a table of encoded texts once, and
 * decodeString turns entries into log and error text on first use.
 */
package com.intellij.platform.split.connection.retry

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.property.ClosedState
import com.intellij.platform.split.connection.property.ConnectedState
import com.intellij.platform.split.connection.property.ConnectionErrorState
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.property.LockedProperty
import com.intellij.platform.split.connection.settings.timeout.TimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

class SocketEndpoint(
  lifetime: Lifetime,
  name: String,
  private val channel: SocketChannel,
) : Endpoint {

  /**
   * The decoded prefix comes first, so every log line and the require message start with it.
   */
  override val name = decodeString(-844221870 - -1045, -844221870 - 750, 80916339644908L.toInt()) + name

  override val connected = LockedProperty()
  /**
   * This is the same channel object, so the close in closeChannel also ends any reads or writes
   * made through byteChannel.
   */
  override val byteChannel: ByteChannel = channel

  init {
    val key = 80916339644908L.toInt()
    // If the channel is already closed, require throws IllegalArgumentException, no subscription
    // is made and connectLoop is never started.
    require (channel.isOpen) {
      this.name + decodeString(-844221870 - -1038, -844221870 - 7447, key) + javaClass.simpleName +
      decodeString(-844221870 - -1039, -844221870 - 11169, key)
    }

    // The subscription lasts as long as lifetime; each change is logged with the previous value,
    // which is null when there was none.
    connected.adviseWithPrev(lifetime, ::onConnectedChanged)

    // The launch helper receives the termination timeout and closeChannel; closeChannel is called
    // with the Job that runs connectLoop.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(-844221870 - -1040, -844221870 - -18411, key),
      TimeoutSettings.terminationTimeout().value(),
      ::closeChannel,
      Dispatchers.IO,
    ) {
      connectLoop()
    }
  }

  private fun onConnectedChanged(prev: Maybe<ConnectionState>, current: ConnectionState) {
    logger().info(describeChange(prev.asNullable, current))
  }

  /**
   * The states follow a fixed order: an error straight from the connect phase, or ConnectedState
   * followed by ClosedState (and, after a failure, possibly an error).
   */
  private suspend fun connectLoop() {
    val key = 92161442423882L.toInt()
    val connectPollDelay = 10.milliseconds
    val connectedPollDelay = 50.milliseconds

    try {
      logger().debug { name + decodeString(34209270 - 12849, -34209270 - -27907, key) }
      try {
        logger().trace { name + decodeString(34209270 - 12844, -34209270 - -19548, key) }
        // runInterruptible runs finishConnect so that cancelling the coroutine can interrupt the
        // call. Because Throwable is caught just below, a cancellation here is also recorded as
        // ConnectionErrorState, and the method returns without rethrowing.
        runInterruptible { channel.finishConnect() }
      }
      catch (t: Throwable) {
        logger().warn(name + decodeString(34209270 - 12843, -34209270 - -4575, key), t)
        connected.update(ConnectionErrorState(t))
        return
      }
      logger().trace { name + decodeString(34209270 - 12846, 34209270 - 31391, key) }

      // Wait until the non-blocking connect completes or the channel gets closed
      while (!channel.isConnected && channel.isOpen) {
        // This delay is a suspension point, so cancellation shows up here as a
        // CancellationException and reaches the outer handler.
        delay(connectPollDelay)
      }

      // The wait loop ends either when the socket connects or when the channel closes; a closed
      // channel is reported as an error wrapping a new IOException.
      if (!channel.isOpen) {
        logger().trace { name + decodeString(34209270 - 12845, -34209270 - -28754, key) }
        connected.update(ConnectionErrorState(IOException(decodeString(34209270 - 12840, 34209270 - 26410, key))))
        return
      }

      logger().debug { name + decodeString(34209270 - 12839, -34209270 - -25406, key) }
      connected.set(ConnectedState)
      logger().debug { name + decodeString(34209270 - 12842, -34209270 - -7225, key) }

      // Watch the connection until it drops; it is reported as closed either way
      try {
        // The loop checks every 50 ms and ends once isConnected turns false.
        while (channel.isConnected) {
          delay(connectedPollDelay)
        }
      }
      catch (t: Throwable) {
        logger().debug { name + decodeString(34209270 - 12836, -34209270 - -17617, key) }
        connected.set(ClosedState)
        throw t
      }
      logger().debug { name + decodeString(34209270 - 12841, -34209270 - -8205, key) }
      connected.set(ClosedState)
      logger().debug { name + decodeString(34209270 - 12835, 34209270 - 31341, key) }
    }
    catch (e: CancellationException) {
      logger().debug { name + decodeString(34209270 - 12838, 34209270 - 1367, key) }
      throw e
    }
    catch (t: Throwable) {
      logger().warn(name + decodeString(34209270 - 12837, 34209270 - 18220, key) + t.message, t)
      connected.update(ConnectionErrorState(t))
    }
  }

  private fun closeChannel(job: Job) {
    // Cancellation is cooperative, so the job may still be running while the channel closes;
    // closing also makes both polling loops in connectLoop exit.
    job.cancel()
    if (!channel.isOpen) return

    val logger = logger()
    try {
      channel.close()
    }
    catch (t: ProcessCanceledException) {
      throw t
    }
    catch (t: CancellationException) {
      throw t
    }
    catch (t: Throwable) {
      logger.warn(null, t)
    }
  }

  companion object {
    /**
     * strings holds 24 encoded entries, and cache holds the decoded text for each index once
     * decodeString has produced it.
     */
    private val strings: Array<String?>
    private val cache: Array<String?>

    /**
     * The data is read in two passes with different initial lengths and keys. In each pass, the
     * first segment's length is given, and every later segment is preceded by one char whose code
     * is its length. Each loop step moves offset past that prefix char, cuts the segment, and
     * checks whether another prefix follows.
     */
    init {
      val decoded = arrayOfNulls<String>(24)
      var count = 0
      var data = ""
      var segmentLength = 8
      var segmentKey = 28
      var offset = -1
      var lastPart = false
      // Each segment is prefixed by its length; the table is stored in two parts with different keys
      while (true) {
        offset++
        decoded[count++] = unmaskSegment(data.substring(offset, offset + segmentLength), segmentKey)
        offset += segmentLength
        if (offset < data.length) {
          segmentLength = data[offset].code
          continue
        }
        // After the first pass, the state is reset and the loop runs once more; the second pass
        // ends the loop.
        if (lastPart) break
        data = ""
        segmentLength = 7
        segmentKey = 110
        offset = -1
        lastPart = true
      }
      strings = decoded
      cache = arrayOfNulls(24)
    }

    /**
     * Each char is XORed with segmentKey XOR a mask that repeats every 7 positions, so index 7
     * uses the same mask as index 0. The do-while loop handles the first char before it checks the
     * length.
     */
    private fun unmaskSegment(segment: String, segmentKey: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 127
          1 -> 7
          2 -> 50
          3 -> 39
          4 -> 60
          5 -> 67
          else -> 48
        }
        chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning makes equal decoded texts share one String instance.
      return String(chars).intern()
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot comes from id XOR key XOR 0x6f88, cut to 16 bits; it must fall within 0..23, or
      // the array access throws.
      val index = (id xor key xor 0x6f88) and 0xffff
      if (cache[index] == null) {
        val chars = strings[index]!!.toCharArray()
        // The low byte of the entry's first encoded char selects a shift from 0 to 255 in this
        // table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 73
          1 -> 25
          2 -> 194
          3 -> 133
          4 -> 239
          5 -> 176
          6 -> 203
          7 -> 193
          8 -> 13
          9 -> 3
          10 -> 184
          11 -> 189
          12 -> 158
          13 -> 237
          14 -> 190
          15 -> 214
          16 -> 170
          17 -> 91
          18 -> 123
          19 -> 40
          20 -> 102
          21 -> 142
          22 -> 149
          23 -> 163
          24 -> 19
          25 -> 110
          26 -> 32
          27 -> 60
          28 -> 34
          29 -> 98
          30 -> 125
          31 -> 152
          32 -> 215
          33 -> 224
          34 -> 220
          35 -> 209
          36 -> 18
          37 -> 64
          38 -> 177
          39 -> 22
          40 -> 252
          41 -> 248
          42 -> 124
          43 -> 180
          44 -> 85
          45 -> 211
          46 -> 29
          47 -> 1
          48 -> 229
          49 -> 113
          50 -> 99
          51 -> 126
          52 -> 205
          53 -> 219
          54 -> 236
          55 -> 146
          56 -> 118
          57 -> 87
          58 -> 201
          59 -> 164
          60 -> 162
          61 -> 45
          62 -> 58
          63 -> 150
          64 -> 114
          65 -> 212
          66 -> 196
          67 -> 230
          68 -> 204
          69 -> 39
          70 -> 255
          71 -> 68
          72 -> 109
          73 -> 8
          74 -> 221
          75 -> 253
          76 -> 55
          77 -> 160
          78 -> 234
          79 -> 232
          80 -> 181
          81 -> 97
          82 -> 172
          83 -> 245
          84 -> 70
          85 -> 143
          86 -> 155
          87 -> 119
          88 -> 182
          89 -> 88
          90 -> 227
          91 -> 254
          92 -> 178
          93 -> 235
          94 -> 154
          95 -> 115
          96 -> 144
          97 -> 198
          98 -> 187
          99 -> 183
          100 -> 42
          101 -> 50
          102 -> 132
          103 -> 84
          104 -> 135
          105 -> 24
          106 -> 242
          107 -> 243
          108 -> 200
          109 -> 233
          110 -> 74
          111 -> 69
          112 -> 6
          113 -> 207
          114 -> 222
          115 -> 7
          116 -> 216
          117 -> 171
          118 -> 241
          119 -> 27
          120 -> 11
          121 -> 226
          122 -> 168
          123 -> 101
          124 -> 83
          125 -> 159
          126 -> 206
          127 -> 12
          128 -> 195
          129 -> 82
          130 -> 57
          131 -> 14
          132 -> 41
          133 -> 202
          134 -> 151
          135 -> 161
          136 -> 244
          137 -> 169
          138 -> 10
          139 -> 213
          140 -> 31
          141 -> 44
          142 -> 130
          143 -> 94
          144 -> 75
          145 -> 179
          146 -> 136
          147 -> 141
          148 -> 140
          149 -> 249
          150 -> 61
          151 -> 95
          152 -> 100
          153 -> 117
          154 -> 147
          155 -> 20
          156 -> 81
          157 -> 223
          158 -> 192
          159 -> 51
          160 -> 120
          161 -> 112
          162 -> 66
          163 -> 77
          164 -> 63
          165 -> 107
          166 -> 188
          167 -> 5
          168 -> 106
          169 -> 93
          170 -> 92
          171 -> 131
          172 -> 251
          173 -> 108
          174 -> 47
          175 -> 138
          176 -> 153
          177 -> 46
          178 -> 197
          179 -> 167
          180 -> 28
          181 -> 186
          182 -> 129
          183 -> 121
          184 -> 43
          185 -> 225
          186 -> 33
          187 -> 228
          188 -> 56
          189 -> 4
          190 -> 246
          191 -> 65
          192 -> 148
          193 -> 127
          194 -> 67
          195 -> 191
          196 -> 90
          197 -> 137
          198 -> 48
          199 -> 218
          200 -> 157
          201 -> 80
          202 -> 208
          203 -> 86
          204 -> 231
          205 -> 62
          206 -> 37
          207 -> 54
          208 -> 111
          209 -> 89
          210 -> 103
          211 -> 36
          212 -> 0
          213 -> 250
          214 -> 116
          215 -> 78
          216 -> 52
          217 -> 23
          218 -> 15
          219 -> 174
          220 -> 76
          221 -> 240
          222 -> 71
          223 -> 38
          224 -> 105
          225 -> 134
          226 -> 59
          227 -> 128
          228 -> 79
          229 -> 21
          230 -> 217
          231 -> 247
          232 -> 122
          233 -> 139
          234 -> 9
          235 -> 165
          236 -> 238
          237 -> 166
          238 -> 16
          239 -> 30
          240 -> 145
          241 -> 49
          242 -> 53
          243 -> 173
          244 -> 26
          245 -> 35
          246 -> 72
          247 -> 2
          248 -> 104
          249 -> 17
          250 -> 156
          251 -> 210
          252 -> 199
          253 -> 175
          254 -> 96
          else -> 185
        }
        // The low byte and the second byte of seed XOR key, each minus the shift and wrapped into
        // 0..255, give the two starting keys. For example, 200 minus a shift of 210 gives -10,
        // which becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Chars at even and odd positions are XORed with separate running keys. After each char,
        // its key is rotated right by 3 within 8 bits and XORed with the decoded char; a key of 1,
        // for instance, rotates to 32 before that XOR.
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
        // The decoded text is cached, so later calls with the same slot skip the whole
        // computation.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }
}
