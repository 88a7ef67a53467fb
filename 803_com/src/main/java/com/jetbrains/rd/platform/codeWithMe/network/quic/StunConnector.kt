/*
 * Finds the external address and port that STUN servers see for a local datagram socket.
 * getStunnedAddress starts maintainStunServerConnection for each server, which runs a daemon
 * thread resending a Binding Request every pingDelay. For each server, addStunPacketsHandler
 * decodes the replies and completes that server's future. The first mapped address to arrive
 * completes a shared future that getStunnedAddress awaits with a timeout; a nested lifetime is
 * then terminated to stop every thread and subscription. Log text comes from a string table built
 * in init and decoded lazily by decrypt.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive

import de.javawi.jstun.attribute.ChangeRequest
import de.javawi.jstun.attribute.MappedAddress
import de.javawi.jstun.attribute.MessageAttributeInterface
import de.javawi.jstun.header.MessageHeader
import de.javawi.jstun.header.MessageHeaderInterface

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture

import kotlin.concurrent.thread

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout

/**
 * Holds no per-call state; its only shared state is the two string arrays, filled once in init and
 * lazily in decrypt, used by every public call.
 */
object StunConnector {
  // String table: each blob holds length-prefixed chunks, every character masked
  private val encryptedStrings = arrayOfNulls<String>(36)
  /**
   * Cache parallel to encryptedStrings: slot i stays null until decrypt first decodes entry i,
   * then holds the interned result returned on later calls.
   */
  private val decryptedStrings = arrayOfNulls<String>(36)

  /**
   * Fills encryptedStrings in order. Each chunk's characters are XORed with blobMask xor a mask
   * chosen by position modulo 7, and the character right after a chunk gives the length of the
   * next one. When the first blob runs out, a second blob with its own mask and first length is
   * read, and the loop ends once that one is exhausted too.
   */
  init {
    var count = 0
    var blob = ""
    var blobMask = 85
    var chunkLength = 8
    var position = -1
    var lastBlob = false
    while (true) {
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        // The mask cycles over seven values, so characters j and j+7 of a chunk get the same mask.
        val charMask = when (j % 7) {
          0 -> 32
          1 -> 115
          2 -> 60
          3 -> 17
          4 -> 99
          5 -> 90
          else -> 76
        }
        chars[j] = (chars[j].code xor (blobMask xor charMask)).toChar()
      }
      encryptedStrings[count++] = String(chars).intern()
      position += chunkLength
      // position now points at the length character of the next chunk; the position++ at the loop
      // head then steps past it to the chunk's first character.
      if (position < blob.length) {
        chunkLength = blob[position].code
        continue
      }
      // Second blob exhausted, so the table is complete.
      if (lastBlob) {
        break
      }
      blob = ""
      blobMask = 64
      chunkLength = 9
      // -1 so that the increment at the loop head starts the second blob at index 0.
      position = -1
      lastBlob = true
    }
  }

  private val logger = logger<StunConnector>()

  /**
   * Starts a daemon thread that sends a STUN Binding Request with a ChangeRequest attribute to the
   * server every pingDelay, until the lifetime ends or the thread is interrupted. Returns a future
   * completed with the first mapped address the server reports back. Send failures are logged and
   * retried on the next tick. Any other failure ends the thread and leaves the future incomplete
   * unless a reply already completed it, and an already-terminated lifetime leaves it incomplete
   * as well.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1)
  ): CompletableFuture<InetSocketAddress> {
    val future = CompletableFuture<InetSocketAddress>()

    val threadName = decrypt(1166169597, 1166152926, 668848738896L) + socket.localAddress
    val thread = thread(isDaemon = true, name = threadName) {
      val key = 6243568018018L
      try {
        logger.info(decrypt(1314448833, 1314437809, key) + stunTurnUrl)

        // Host resolution happens on the worker thread; an unknown host lands in the Throwable
        // catch below and is logged as an error.
        val serverAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        when {
          lifetime.isNotAlive -> {
            logger.debug(threadName + decrypt(1314448832, 1314425548, key))
          }
          else -> {
            // The reply handler is registered before the first send so no reply is missed; later
            // replies call complete again, which has no effect after the first.
            addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
              future.complete(it)
            }
            val req = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest).apply {
              addMessageAttribute(ChangeRequest())
            }
            // The request is encoded once and the same bytes are resent on every tick.
            val bytes = req.bytes
            // Thread.interrupted() clears the flag; an interrupt during sleep instead throws
            // InterruptedException, caught below, which also ends the loop.
            while (lifetime.isAlive && !Thread.interrupted()) {
              logger.trace {
                decrypt(1314448839, 1314450984, key) + stunTurnUrl.protocol.name +
                decrypt(1314448838, -1314452394, key) + socket.localAddress +
                decrypt(1314448837, 1314422841, key) + serverAddress
              }
              try {
                socket.send(bytes!!, serverAddress)
              }
              catch (e: Throwable) {
                logger.debug(decrypt(1314448836, -1314443411, key) + stunTurnUrl.protocol.name +
                             decrypt(1314448859, 1314447117, key) + socket.localAddress +
                             decrypt(1314448858, 1314435738, key) + serverAddress +
                             decrypt(1314448857, -1314436156, key) + e.message, e)
              }

              // Fixed pacing: the next request goes out pingDelay after this one, 1000 ms with the
              // default, whether or not a reply arrived.
              Thread.sleep(pingDelay.toMillis())
            }
          }
        }
      }
      catch (ie: InterruptedException) {
        // Interruption ends the worker quietly; it is only traced, never reported as an error.
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decrypt(1314448856, -1314442735, key))
        }
        // We're signaled to stop
      }
      catch (e: Throwable) {
        logger.error(threadName + decrypt(1314448863, 1314427707, key) + e.message, e)
      }
    }

    // Termination both stops the loop, because isAlive turns false, and hands the thread to
    // ThreadUtil.gracefullyJoinThread, tying the thread's life to the caller's lifetime.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }
    return future
  }

  /**
   * Queries every server at once and returns the first mapped address any of them reports, or null
   * if none answers within timeout. Each server gets its own maintainStunServerConnection on a
   * nested lifetime, and the finally block terminates that lifetime once a result, a timeout or an
   * exception ends this call.
   */
  suspend fun getStunnedAddress(lifetime: Lifetime, servers: List<StunTurnUrl>,
                                socket: IDatagramSocketWrapper, timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    val key = 81567700317487L
    // Shared by all servers' callbacks: the first complete wins and later ones are ignored.
    val future = CompletableFuture<InetSocketAddress?>()
    // The start timestamp is obtained from a method resolved by id
    val arguments = ReflectionBridge.arguments()
    val method = ReflectionBridge.lookupMethod(8423529230061245777L, key)
    val startTimeStamp = try {
      // A static method, invoked with a null receiver and arguments from ReflectionBridge; its
      // Long result is the base for the elapsed time logged per server.
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so the caller sees the invoked method's own exception.
      throw e.targetException
    }
    val scope = lifetime.createNested()
    try {
      val nestedLifetime = scope.lifetime
      servers.map { url ->
        logger.debug { decrypt(-1976372605, 1976397008, key) + url }
        maintainStunServerConnection(nestedLifetime, socket, url).whenComplete { stunnedAddress, throwable ->
          val callbackKey = 43992435300542L
          logger.trace { decrypt(914693890, 914692303, callbackKey) + stunnedAddress }
          if (throwable != null) {
            // A failing server is only logged; other servers can still complete the shared future.
            logger.error(decrypt(914693889, -914693340, callbackKey) + url, throwable)
          }
          else {
            val callArguments = ReflectionBridge.arguments()
            val currentTimeMethod = ReflectionBridge.lookupMethod(-7388435453497804608L, callbackKey)
            val currentTime = try {
              currentTimeMethod.invoke(null, *callArguments) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            // The logged duration is currentTime - startTimeStamp in whatever unit the looked-up
            // methods return; for example, 1200 and 1450 log 250.
            logger.info(decrypt(914693888, 914700948, callbackKey) + stunnedAddress +
                        decrypt(914693903, -914718192, callbackKey) + url +
                        decrypt(914693902, 914713181, callbackKey) + (currentTime - startTimeStamp) +
                        decrypt(914693901, 914691641, callbackKey))
            future.complete(stunnedAddress)
          }
        }
      }.also { futures ->
        CompletableFuture.allOf(*futures.toTypedArray()).whenComplete { _, throwable ->
          if (throwable != null) {
            // Ends the wait early with null, rather than after the full timeout, once all
            // per-server futures have completed and at least one of them did so exceptionally.
            future.complete(null)
          }
        }
      }

      val stunnedAddress = try {
        // withTimeout cancels the await after timeout (4 s by default) and throws
        // TimeoutCancellationException, which becomes null here.
        withTimeout(timeout) {
          future.await()
        }
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decrypt(-1976372608, -1976391050, key) + Formats.formatDuration(timeout))
        null
      }

      // null covers both the timeout and the all-failed path above.
      if (stunnedAddress == null) {
        logger.info(decrypt(-1976372607, -1976387925, key) + servers)
      }
      return stunnedAddress
    }
    finally {
      // Terminating the nested scope stops the ping threads and packet handlers of all servers,
      // the winning one included.
      scope.terminate()
    }
  }

  /**
   * Subscribes to packets coming from the server's resolved address for as long as lifetime lives.
   * Each packet is decoded as a Binding Response, and its MAPPED-ADDRESS attribute goes to handler
   * as an InetSocketAddress.
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit
  ) {
    // Captured by the callback and kept across packets, so only the first mapped address is logged
    // at info level and later ones at trace level.
    var loggedMappedAddress = false
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime,
      InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes ->
      val key = 130285015152939L
      val response = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingResponse)
      try {
        response.parseAttributes(packetBytes)
      }
      catch (e: Throwable) {
        logger.warn(decrypt(-1477198178, -1477210268, key) + stunTurnUrl.protocol.name +
                    decrypt(-1477198177, -1477183138, key) + stunTurnUrl.host +
                    decrypt(-1477198186, -1477195662, key) + e.message, e)
        // Malformed packets are dropped after a warning; handler is not called and the
        // subscription stays active.
        return@adviseOnSpecificAddressPackets
      }
      val mappedAddress = response.getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress) as MappedAddress

      val mappedAddressNative = InetSocketAddress(mappedAddress.address.inetAddress, mappedAddress.port)
      if (loggedMappedAddress) {
        logger.trace {
          decrypt(-1477198179, 1477188888, key) + stunTurnUrl.protocol.name +
          decrypt(-1477198174, -1477190259, key) + mappedAddressNative
        }
      }
      else {
        logger.info(decrypt(-1477198173, 1477185432, key) + stunTurnUrl.protocol.name +
                    decrypt(-1477198176, -1477188655, key) + mappedAddressNative)
        loggedMappedAddress = true
      }
      handler(mappedAddressNative)
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private fun decrypt(selector: Int, seed: Int, key: Long): String {
    // Only the low 32 bits of key take part in both the index and the masks.
    val intKey = key.toInt()
    // The slot index is the low 16 bits of selector xor key xor a fixed constant; it must fall
    // within the 36 table entries.
    val index = (selector xor intKey xor 0xffff87a9.toInt()) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first stored character picks a substitution value from this table; the
    // else branch covers 255, so every byte value maps to something.
    val shift = when (chars[0].code and 0xff) {
      0 -> 122
      1 -> 59
      2 -> 255
      3 -> 139
      4 -> 123
      5 -> 101
      6 -> 156
      7 -> 202
      8 -> 172
      9 -> 86
      10 -> 72
      11 -> 220
      12 -> 23
      13 -> 188
      14 -> 81
      15 -> 205
      16 -> 84
      17 -> 246
      18 -> 37
      19 -> 1
      20 -> 125
      21 -> 129
      22 -> 151
      23 -> 218
      24 -> 55
      25 -> 232
      26 -> 108
      27 -> 120
      28 -> 50
      29 -> 134
      30 -> 12
      31 -> 228
      32 -> 247
      33 -> 67
      34 -> 137
      35 -> 61
      36 -> 124
      37 -> 149
      38 -> 21
      39 -> 242
      40 -> 41
      41 -> 121
      42 -> 212
      43 -> 88
      44 -> 181
      45 -> 80
      46 -> 95
      47 -> 92
      48 -> 166
      49 -> 94
      50 -> 56
      51 -> 160
      52 -> 204
      53 -> 115
      54 -> 240
      55 -> 35
      56 -> 70
      57 -> 91
      58 -> 26
      59 -> 209
      60 -> 45
      61 -> 179
      62 -> 142
      63 -> 159
      64 -> 203
      65 -> 176
      66 -> 231
      67 -> 175
      68 -> 227
      69 -> 57
      70 -> 109
      71 -> 53
      72 -> 69
      73 -> 112
      74 -> 226
      75 -> 116
      76 -> 199
      77 -> 128
      78 -> 140
      79 -> 29
      80 -> 102
      81 -> 96
      82 -> 74
      83 -> 216
      84 -> 93
      85 -> 237
      86 -> 135
      87 -> 141
      88 -> 225
      89 -> 163
      90 -> 6
      91 -> 187
      92 -> 2
      93 -> 9
      94 -> 27
      95 -> 107
      96 -> 73
      97 -> 83
      98 -> 76
      99 -> 144
      100 -> 39
      101 -> 207
      102 -> 243
      103 -> 82
      104 -> 191
      105 -> 145
      106 -> 68
      107 -> 10
      108 -> 62
      109 -> 103
      110 -> 245
      111 -> 229
      112 -> 77
      113 -> 233
      114 -> 146
      115 -> 90
      116 -> 24
      117 -> 173
      118 -> 143
      119 -> 239
      120 -> 178
      121 -> 11
      122 -> 197
      123 -> 200
      124 -> 194
      125 -> 238
      126 -> 111
      127 -> 42
      128 -> 190
      129 -> 158
      130 -> 251
      131 -> 19
      132 -> 49
      133 -> 38
      134 -> 221
      135 -> 117
      136 -> 44
      137 -> 66
      138 -> 113
      139 -> 250
      140 -> 58
      141 -> 60
      142 -> 110
      143 -> 138
      144 -> 164
      145 -> 13
      146 -> 46
      147 -> 33
      148 -> 224
      149 -> 210
      150 -> 34
      151 -> 65
      152 -> 217
      153 -> 3
      154 -> 154
      155 -> 100
      156 -> 130
      157 -> 222
      158 -> 25
      159 -> 51
      160 -> 254
      161 -> 180
      162 -> 148
      163 -> 219
      164 -> 98
      165 -> 79
      166 -> 177
      167 -> 43
      168 -> 105
      169 -> 119
      170 -> 48
      171 -> 161
      172 -> 22
      173 -> 28
      174 -> 235
      175 -> 52
      176 -> 186
      177 -> 193
      178 -> 54
      179 -> 4
      180 -> 213
      181 -> 0
      182 -> 236
      183 -> 196
      184 -> 211
      185 -> 127
      186 -> 97
      187 -> 131
      188 -> 182
      189 -> 85
      190 -> 215
      191 -> 223
      192 -> 162
      193 -> 252
      194 -> 165
      195 -> 36
      196 -> 14
      197 -> 185
      198 -> 168
      199 -> 118
      200 -> 170
      201 -> 87
      202 -> 230
      203 -> 15
      204 -> 201
      205 -> 106
      206 -> 198
      207 -> 75
      208 -> 150
      209 -> 114
      210 -> 208
      211 -> 184
      212 -> 183
      213 -> 253
      214 -> 40
      215 -> 214
      216 -> 20
      217 -> 157
      218 -> 7
      219 -> 126
      220 -> 71
      221 -> 63
      222 -> 189
      223 -> 152
      224 -> 99
      225 -> 192
      226 -> 206
      227 -> 17
      228 -> 89
      229 -> 147
      230 -> 8
      231 -> 171
      232 -> 167
      233 -> 136
      234 -> 78
      235 -> 174
      236 -> 18
      237 -> 244
      238 -> 31
      239 -> 248
      240 -> 241
      241 -> 30
      242 -> 104
      243 -> 32
      244 -> 234
      245 -> 132
      246 -> 195
      247 -> 47
      248 -> 155
      249 -> 5
      250 -> 64
      251 -> 169
      252 -> 249
      253 -> 16
      254 -> 133
      else -> 153
    }
    // seed xor key supplies two starting masks, the low byte for even positions and the next byte
    // for odd ones, each reduced by shift modulo 256.
    val mixed = seed xor intKey
    var evenMask = (mixed and 0xff) - shift
    // Wraps into 0..255; for example, low byte 10 with shift 30 gives -20 + 256 = 236.
    if (evenMask < 0) {
      evenMask += 256
    }
    var oddMask = ((mixed and 0xffff) ushr 8) - shift
    if (oddMask < 0) {
      oddMask += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenMask).toChar()
        // Rotates the mask right by 3 bits within a byte (8 becomes 1) and mixes in the character
        // just decoded, so each even position depends on all earlier even ones. The odd chain
        // below works the same way.
        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddMask).toChar()
        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interned and cached so that later calls with the same index return this same instance
    // without decoding again.
    val decoded = String(chars).intern()
    decryptedStrings[index] = decoded
    return decoded
  }
}
