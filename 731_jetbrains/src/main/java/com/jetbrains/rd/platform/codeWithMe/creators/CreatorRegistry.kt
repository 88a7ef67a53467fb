/*
 * Keeps a concurrent list of Creator objects and races them to produce one TransportInfo.
 * createTransport starts each registered creator in its own coroutine under one shared nested
 * lifetime. The first creator whose connection passes bindTransport and then bindCreator completes
 * a shared future; once every creator has failed, the future fails instead. The caller waits on
 * that future for the transport timeout, so that timeout bounds the whole race. Log and error
 * texts come from the companion's string table through the decrypt cache, and a companion counter
 * numbers each call.
 */
package com.jetbrains.rd.platform.codeWithMe.creators

import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.platform.codeWithMe.client.coroutines.ClientCoroutines
import com.jetbrains.rd.platform.codeWithMe.client.settings.timeouts.TimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.connection.ParticipantSerializer
import com.jetbrains.rd.platform.codeWithMe.connection.frames.control.ControlFrame
import com.jetbrains.rd.platform.codeWithMe.connection.frames.control.factory.FrameFactory
import com.jetbrains.rd.platform.codeWithMe.socket.SocketFlags
import com.jetbrains.rd.platform.codeWithMe.connection.transport.errors.CreatorException
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration

/**
 * The constructor lifetime parents the nested lifetime that creators connect under, while the
 * lifetime passed to createTransport only triggers unregister.
 */
class CreatorRegistry(private val lifetime: Lifetime) : Registry {
  companion object {
    /**
     * Filled once when the companion initializes; decrypt reads entries from here by index and
     * never writes to it.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache with the same 27 slots as the table: a slot stays null until decrypt first fills it,
     * and an index of 27 or more throws an array bounds exception.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)
    /**
     * Lives in the companion, so call ids and creatorCount are shared by every CreatorRegistry,
     * not kept per instance.
     */
    private val creatorCounter = AtomicInteger(0)

    // Builds the table of encoded strings from the two chunked blobs
    private fun decodeStringTable(): Array<String?> {
      // Both blobs write into this one table; the second starts at the index the first call
      // returned.
      val table = arrayOfNulls<String>(27)
      val count = decodeBlob("", 62, table, 0)
      decodeBlob("", 4, table, count)
      return table
    }

    // Each chunk is followed by a char holding the length of the next chunk
    private fun decodeBlob(blob: String, blobKey: Int, table: Array<String?>, start: Int): Int {
      var count = start
      // The first chunk has a fixed length; each later length is read from the char that follows
      // the previous chunk.
      var chunkLength = 21
      var position = -1
      while (true) {
        // Steps past the length char; on the first pass this moves position from -1 to 0.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles with period 7 over chunk positions and is combined with blobKey before
          // the XOR, so positions 0 and 7 get the same mask.
          val mask = when (j % 7) {
            0 -> 118
            1 -> 65
            2 -> 53
            3 -> 64
            4 -> 16
            5 -> 85
            else -> 119
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        // Interned so equal decoded strings share one instance.
        table[count++] = String(chars).intern()
        // Position now points at the next length char; the loop stops only when that position
        // reaches the blob end.
        position += chunkLength
        if (position >= blob.length) {
          break
        }
        chunkLength = blob[position].code
      }
      // The next free table index, which the caller uses as the start for the next blob.
      return count
    }

    // Decodes the table entry selected by id and seed, caching the result
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // Only id, seed and the constant pick the slot; key plays no part in the index but sets the
      // char keys below. Masking keeps the low 16 bits, so the index is never negative.
      val index = (id xor seed xor 0xffffcc94.toInt()) and 0xffff
      // The first call for a slot decodes it; later calls return the stored string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored char picks a shift from the table below; a byte of 255
        // falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 178
          1 -> 51
          2 -> 156
          3 -> 136
          4 -> 236
          5 -> 93
          6 -> 200
          7 -> 243
          8 -> 199
          9 -> 130
          10 -> 71
          11 -> 66
          12 -> 239
          13 -> 112
          14 -> 231
          15 -> 22
          16 -> 87
          17 -> 142
          18 -> 176
          19 -> 54
          20 -> 49
          21 -> 144
          22 -> 29
          23 -> 216
          24 -> 90
          25 -> 160
          26 -> 73
          27 -> 162
          28 -> 44
          29 -> 140
          30 -> 1
          31 -> 197
          32 -> 208
          33 -> 65
          34 -> 78
          35 -> 146
          36 -> 97
          37 -> 47
          38 -> 230
          39 -> 242
          40 -> 147
          41 -> 85
          42 -> 222
          43 -> 41
          44 -> 113
          45 -> 75
          46 -> 62
          47 -> 133
          48 -> 82
          49 -> 219
          50 -> 224
          51 -> 18
          52 -> 184
          53 -> 213
          54 -> 19
          55 -> 138
          56 -> 237
          57 -> 167
          58 -> 28
          59 -> 53
          60 -> 102
          61 -> 210
          62 -> 188
          63 -> 190
          64 -> 198
          65 -> 193
          66 -> 228
          67 -> 128
          68 -> 39
          69 -> 240
          70 -> 131
          71 -> 253
          72 -> 46
          73 -> 55
          74 -> 115
          75 -> 120
          76 -> 81
          77 -> 12
          78 -> 157
          79 -> 31
          80 -> 109
          81 -> 6
          82 -> 95
          83 -> 98
          84 -> 111
          85 -> 9
          86 -> 0
          87 -> 103
          88 -> 67
          89 -> 63
          90 -> 174
          91 -> 21
          92 -> 57
          93 -> 246
          94 -> 30
          95 -> 161
          96 -> 23
          97 -> 203
          98 -> 80
          99 -> 123
          100 -> 206
          101 -> 175
          102 -> 58
          103 -> 35
          104 -> 192
          105 -> 108
          106 -> 207
          107 -> 215
          108 -> 252
          109 -> 218
          110 -> 155
          111 -> 118
          112 -> 148
          113 -> 235
          114 -> 159
          115 -> 227
          116 -> 121
          117 -> 141
          118 -> 101
          119 -> 220
          120 -> 214
          121 -> 163
          122 -> 32
          123 -> 126
          124 -> 154
          125 -> 183
          126 -> 16
          127 -> 225
          128 -> 52
          129 -> 179
          130 -> 238
          131 -> 229
          132 -> 158
          133 -> 48
          134 -> 164
          135 -> 182
          136 -> 79
          137 -> 100
          138 -> 152
          139 -> 143
          140 -> 60
          141 -> 129
          142 -> 3
          143 -> 45
          144 -> 195
          145 -> 202
          146 -> 172
          147 -> 56
          148 -> 150
          149 -> 10
          150 -> 250
          151 -> 37
          152 -> 149
          153 -> 165
          154 -> 119
          155 -> 134
          156 -> 194
          157 -> 211
          158 -> 125
          159 -> 245
          160 -> 226
          161 -> 106
          162 -> 40
          163 -> 7
          164 -> 166
          165 -> 201
          166 -> 255
          167 -> 13
          168 -> 209
          169 -> 34
          170 -> 169
          171 -> 127
          172 -> 153
          173 -> 185
          174 -> 217
          175 -> 116
          176 -> 177
          177 -> 168
          178 -> 72
          179 -> 50
          180 -> 251
          181 -> 8
          182 -> 94
          183 -> 221
          184 -> 92
          185 -> 171
          186 -> 244
          187 -> 43
          188 -> 36
          189 -> 105
          190 -> 24
          191 -> 14
          192 -> 68
          193 -> 139
          194 -> 233
          195 -> 234
          196 -> 248
          197 -> 254
          198 -> 99
          199 -> 249
          200 -> 25
          201 -> 137
          202 -> 132
          203 -> 205
          204 -> 247
          205 -> 26
          206 -> 33
          207 -> 69
          208 -> 91
          209 -> 15
          210 -> 96
          211 -> 88
          212 -> 117
          213 -> 241
          214 -> 20
          215 -> 180
          216 -> 104
          217 -> 17
          218 -> 212
          219 -> 42
          220 -> 151
          221 -> 38
          222 -> 2
          223 -> 173
          224 -> 83
          225 -> 5
          226 -> 110
          227 -> 74
          228 -> 27
          229 -> 187
          230 -> 191
          231 -> 61
          232 -> 59
          233 -> 145
          234 -> 186
          235 -> 170
          236 -> 86
          237 -> 77
          238 -> 107
          239 -> 124
          240 -> 122
          241 -> 89
          242 -> 76
          243 -> 70
          244 -> 232
          245 -> 64
          246 -> 223
          247 -> 196
          248 -> 204
          249 -> 11
          250 -> 135
          251 -> 181
          252 -> 4
          253 -> 84
          254 -> 189
          else -> 114
        }
        // key and seed give two byte keys: the low byte for even positions and the next byte for
        // odd ones, each reduced by the shift modulo 256. For example, a low byte of 10 with shift
        // 178 gives -168, which the wrap below turns into 88.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The next even key is the current key rotated right by 3 within a byte, XORed with
            // the char just decoded, so chars must be decoded in order. For example, 88 rotates to
            // 11 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            // Odd positions run their own key chain, independent of the even one.
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      // Non-null because the branch above filled the slot if it was empty.
      return decryptedStrings[index]!!
    }
  }

  /**
   * Number of createTransport calls that got past the empty-list check, across all registries,
   * including calls that later failed.
   */
  val creatorCount: Int get() = creatorCounter.get()

  /**
   * A concurrent list lets register run while createTransport iterates; duplicates are kept, so a
   * creator registered twice races twice.
   */
  private val creators: ConcurrentList<Creator> = ContainerUtil.createConcurrentList()

  /**
   * Returns a copy, so callers can't change the registry through it.
   */
  override fun getCreators(): List<Creator> = creators.toList()

  override fun register(creator: Creator) {
    creators.add(creator)
  }

  override fun registerAll(creators: List<Creator>) {
    creators.forEach { register(it) }
  }

  override fun getCreatorsByTransport(transportType: SocketFlags): List<Creator> {
    // filter builds a new list, matching creators by equality of transport type.
    return creators.filter { it.transportType == transportType }
  }

  override suspend fun createTransport(lifetime: Lifetime): TransportInfo {
    val stringKey = 107150012433357L.toInt()
    val logger = CodeWithMeLog.logger()
    // The count is logged before the empty check, so an empty registry is logged and then rejected
    // with CreatorException.
    logger.info(decrypt(831639150 + 16622, 831639150 + 20469, stringKey) + creators.size)
    if (creators.isEmpty()) {
      throw CreatorException(decrypt(831639150 + 16625, 831639150 + 17560, stringKey))
    }

    val result: CompletableFuture<TransportInfo> = CompletableFuture<TransportInfo>()
    // One nested lifetime shared by every creator started in this call.
    val lifetimeDefinition = this.lifetime.createNested()
    // getAndIncrement gives each call a distinct id starting at 0, used in the log prefix and
    // connection names.
    val creatorId = creatorCounter.getAndIncrement()
    val logPrefix = decrypt(831639150 + 16624, -831639150 - 25258, stringKey) + creatorId
    // Tied to the caller's lifetime, not the registry's; unregister only writes a debug log.
    lifetime.onTermination {
      unregister(logPrefix)
    }

    // Failure count shared by this call's coroutines; atomic because they run concurrently.
    val count = AtomicInteger(0)
    // Iterates a snapshot, so creators registered during the race are not started.
    for (creator in creators.toList()) {
      val protocolName = creator.transportType.protocolName
      val connectName = decrypt(831639150 + 16611, 831639150 + 36907, stringKey) + protocolName +
        decrypt(831639150 + 16610, -831639150 - 13322, stringKey) + creatorId
      if (logger.isDebugEnabled) {
        logger.debug(connectName + decrypt(831639150 + 16613, 831639150 + 24459, stringKey) + creator.getName())
      }
      ClientCoroutines.getInstance().scope().launch(ClientCoroutines.dispatcher()) {
        // Runs for a creator whose connect returned null or whose bind step failed.
        fun creatorFailed() {
          val failureStringKey = 126144167492108L.toInt()
          val failureLogger = CodeWithMeLog.logger()
          if (failureLogger.isDebugEnabled) {
            failureLogger.debug(connectName + decrypt(-978044340 + 48195, 978044340 - 22399, failureStringKey) +
              creator.getName())
          }
          val total = count.incrementAndGet()
          lifetimeDefinition.terminate(true)
          // Only the failure that brings the count up to creators.size fails the future. With 3
          // creators, failures 1 and 2 only log, and failure 3 completes it exceptionally. If a
          // creator already succeeded, that completion has no effect, because a CompletableFuture
          // completes only once.
          if (total == creators.size) {
            result.completeExceptionally(
              CreatorException(
                logPrefix + decrypt(-978044340 + 48180, -978044340 + 32358, failureStringKey) + creators.size +
                  decrypt(-978044340 + 48181, 978044340 - 21143, failureStringKey) + creatorId +
                  decrypt(-978044340 + 48182, -978044340 + 49356, failureStringKey)
              )
            )
          }
        }

        val transportInfo = creator.connect(lifetimeDefinition, logPrefix)
        // A null transport counts as a failure; a non-null one must pass both bind steps before it
        // can win.
        transportInfo?.let {
          // Must run first: it sets the frame on the control frame whose response bindCreator then
          // awaits.
          bindTransport(logPrefix, it)
          if (!bindCreator(logPrefix, it)) {
            creatorFailed()
            return@launch
          }
          // The first completion wins; later complete calls leave the result unchanged.
          result.complete(it)
        } ?: creatorFailed()
      }
    }

    // Bounds the whole wait for a winner, separately from the per-transport control-frame timeout.
    val duration: Duration = TimeoutSettings.transportTimeout().value()
    logger.info(logPrefix + decrypt(831639150 + 16612, 831639150 + 37007, stringKey) + duration +
      decrypt(831639150 + 16615, -831639150 - 30574, stringKey))
    // On timeout this yields null and error() throws IllegalStateException; if every creator
    // failed, await throws the CreatorException instead.
    val ti = withTimeoutOrNull(duration) {
      result.await()
    } ?: error(decrypt(831639150 + 16614, 831639150 + 45252, stringKey) + duration)
    logger.info(logPrefix + decrypt(831639150 + 16617, 831639150 + 16632, stringKey) + ti.getName())
    // The reset runs only when ParticipantSerializer reports a count of zero.
    if (ParticipantSerializer.count() == 0) {
      TransportInfo.reset("")
    }
    return ti
  }

  private fun unregister(logPrefix: String) {
    val logger = CodeWithMeLog.logger()
    if (logger.isDebugEnabled) {
      logger.debug(logPrefix + decrypt(-1093648080 - 23459, -1093648080 - 39277, 9303992838415L.toInt()))
    }
  }

  private fun bindTransport(logPrefix: String, transportInfo: TransportInfo) {
    val stringKey = 28901095637734L.toInt()
    val logger = CodeWithMeLog.logger()
    logger.info(logPrefix + decrypt(-260698230 - 16680, -260698230 - 19390, stringKey) + transportInfo.getName())
    // The frame is built by FrameFactory for the connected transport's type.
    val frame = FrameFactory.create(transportInfo.transportType)
    transportInfo.getControlFrame().setFrame(frame)
  }

  private suspend fun bindCreator(logPrefix: String, transportInfo: TransportInfo): Boolean {
    val stringKey = 104936360746522L.toInt()
    val duration: Duration = TimeoutSettings.controlFrameTimeout().value()
    CodeWithMeLog.logger().info(logPrefix + decrypt(-1719769470 - 5091, 1719769470 + 17648, stringKey) +
      transportInfo.getName() + decrypt(-1719769470 - 5094, 1719769470 - 1005, stringKey) + duration)
    // Null means no response came within the control-frame timeout.
    val ti = withTimeoutOrNull(duration) { transportInfo.getControlFrame().awaitResponse() }
    if (ti == null) {
      val logger = CodeWithMeLog.logger()
      if (logger.isDebugEnabled) {
        logger.debug(logPrefix + decrypt(-1719769470 - 5093, -1719769470 - 2225, stringKey) + duration)
      }
      return false
    }
    // Any response that is not a ControlFrame is logged as a warning and rejects the transport.
    if (ti !is ControlFrame) {
      CodeWithMeLog.logger().warn(logPrefix + decrypt(-1719769470 - 5096, 1719769470 + 24430, stringKey) + ti)
      return false
    }
    // A ControlFrame that is not ready also rejects the transport, which the caller counts as a
    // failure.
    return ti.isReady()
  }
}
