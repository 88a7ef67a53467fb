/*
 * Runs every registered transport creator at once for a single connection attempt and returns the
 * channel that completes the future each creator is given. awaitTransport copies the creator list
 * and launches one coroutine per creator, each with a lifetime nested under the registry's
 * lifetime. It also passes three callbacks: completeCreator counts finished creators and fails the
 * shared future once all of them have finished, bindTransport starts a handshake, and checkReady
 * waits for the handshake reply. The caller waits up to a configured creation timeout. A counter
 * in the companion object numbers attempts across all instances, and a string table there is
 * unpacked once and decoded lazily into a cache.
 */
package com.intellij.platform.split.connection.creators

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.services.options.timeouts.SplitServices
import com.intellij.platform.split.connection.services.scopes.ConnectionScopes
import com.intellij.platform.split.connection.transport.connect.socket.TransportException
import com.intellij.platform.split.connection.transport.handshake.channel.ReadyTransport
import com.intellij.platform.split.connection.transport.handshake.channel.TransportFactory
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

internal class TransportCreatorRegistry(
  private val lifetime: Lifetime
) : TransportCreators {

  /**
   * A concurrent list, so creators can be added while an attempt is reading it; awaitTransport
   * works on its own copy.
   */
  private val creators: ConcurrentList<PeerSerializer> = ContainerUtil.createConcurrentList<PeerSerializer>()

  /**
   * Reads the companion-level counter, which every registry instance shares, so the value counts
   * attempts from all instances.
   */
  fun getSequenceCount(): Int = sequence.get()

  /**
   * Returns a copy, so callers never see later additions.
   */
  override fun getCreators(): List<PeerSerializer> = creators.toList()

  override fun addCreator(creator: PeerSerializer) {
    creators.add(creator)
  }

  override fun addCreators(creators: List<PeerSerializer>) {
    // Here creators is the parameter and not the field; each element goes through addCreator.
    creators.forEach { addCreator(it) }
  }

  override fun getCreatorsOfType(transportType: TransportType): List<PeerSerializer> {
    // Keeps only creators whose story() equals the requested type.
    return creators.filter { it.story() == transportType }
  }

  /**
   * Throws TransportException when no creator is registered, rethrows whatever failure completes
   * the future, and throws IllegalStateException through error() when the timeout passes first.
   */
  override suspend fun awaitTransport(lifetime: Lifetime): SplitChannel {
    val seed = 75688805903005L.toInt()
    Logs.call().info(decodeString(-1402711140 - 45393, -1402711140 - 27249, seed) + creators.size)
    if (creators.isEmpty()) throw TransportException(decodeString(-1402711140 - 45396, -1402711140 - 52245, seed))
    val connectFuture = CompletableFuture<SplitChannel>()
    // Nested under the constructor's lifetime rather than the parameter, so creator lifetimes
    // follow the registry and not the caller.
    val registryLifetime = this.lifetime.createNested()
    // getAndIncrement gives the first attempt id 0 and the next one id 1.
    val sequenceId = sequence.getAndIncrement()
    val tag = decodeString(-1402711140 - 45395, 1402711140 + 33753, seed) + sequenceId
    // The lifetime parameter is used only to log its own termination.
    lifetime.onTermination {
      Logs.call().debug { tag + decodeString(-1579786710 + 52511, 1579786710 - 54307, 47887305614220L.toInt()) }
    }
    // Shared by all creator coroutines of this attempt and read by completeCreator.
    val creatorsCount = AtomicInteger(0)

    // This local copy hides the field, so creators added later do not join this attempt.
    val creators = creators.toList()
    creators.forEach { d ->
      val creatorTag = decodeString(-1402711140 - 45398, -1402711140 - 25138, seed) + d.story().stringId +
                       decodeString(-1402711140 - 45397, 1402711140 + 22596, seed) + sequenceId
      Logs.call().debug { creatorTag + decodeString(-1402711140 - 45400, 1402711140 + 23527, seed) + d.name }
      // Launched on the connection service scope rather than the caller's coroutine, so creators
      // keep running after awaitTransport returns or times out.
      ConnectionScopes.service().coroutineScope().launch(ConnectionScopes.launchContext()) {
        val creatorLifetime = registryLifetime.createNested()
        d.handle(
          creatorLifetime,
          creatorTag,
          connectFuture,
          { completeCreator(creatorsCount, this@TransportCreatorRegistry, connectFuture, tag, sequenceId, creatorTag, d, creatorLifetime) },
          { bindTransport(creatorTag, it) },
          { checkReady(creatorTag, it) }
        )
      }
    }

    val timeout = SplitServices.creationTimeout().get()
    val logger = Logs.call()
    logger.info(tag + decodeString(-1402711140 - 45399, 1402711140 + 23771, seed) + timeout.toString() +
                decodeString(-1402711140 - 45402, 1402711140 + 27548, seed))

    // withTimeoutOrNull yields null only on timeout; a future completed exceptionally makes await
    // rethrow, for example the TransportException from completeCreator.
    val creator = withTimeoutOrNull(timeout) {
      connectFuture.await()
    } ?: error(decodeString(-1402711140 - 45401, 1402711140 + 39896, seed) + timeout.toString())

    Logs.call().info(tag + decodeString(-1402711140 - 45404, -1402711140 - 34697, seed) + creator.name)
    return creator
  }

  /**
   * Builds a payload from the channel's parameters and starts the handshake without waiting for a
   * reply.
   */
  private fun bindTransport(creatorTag: String, transportInfo: SplitChannel) {
    Logs.call().info(creatorTag + decodeString(335014920 - 9515, -335014920 + 9871, 100171857251870L.toInt()) + transportInfo.name)
    val payload = TransportFactory.create(transportInfo.parameters())
    transportInfo.handshake().start(payload)
  }

  /**
   * Returns false when the reply does not arrive within the ready timeout or is not a
   * ReadyTransport; otherwise it returns the reply's own isReady().
   */
  private suspend fun checkReady(creatorTag: String, transportInfo: SplitChannel): Boolean {
    val seed = 128277257838555L.toInt()
    val timeout = SplitServices.readyTimeout().get()
    Logs.call().info(creatorTag + decodeString(-530440290 + 46971, 530440290 - 42293, seed) + transportInfo.name +
                     decodeString(-530440290 + 46972, 530440290 - 40934, seed) + timeout.toString())
    val either = withTimeoutOrNull(timeout) {
      val payload = transportInfo.handshake().receive()
      return@withTimeoutOrNull payload.result
    }

    if (either == null) {
      Logs.call().debug { creatorTag + decodeString(-530440290 + 46973, 530440290 - 36043, seed) + timeout.toString() }
      return false
    }
    else if (either !is ReadyTransport) {
      Logs.call().warn(creatorTag + decodeString(-530440290 + 46974, -530440290 + 42395, seed) + either.toString())
      return false
    }
    return either.isReady()
  }

  companion object {

    // Per-position masks used to unpack the encrypted string table.
    private val CHUNK_MASK = intArrayOf(23, 20, 86, 38, 126, 122, 3)

    // Initial key for each encrypted string, selected by its first character.
    private val KEY_TABLE = intArrayOf(
      183, 244, 75, 203, 241, 7, 19, 212, 151, 219,
      218, 29, 246, 220, 149, 168, 161, 27, 165, 87,
      217, 157, 39, 224, 35, 197, 206, 158, 61, 182,
      215, 83, 80, 18, 209, 26, 97, 210, 43, 138,
      85, 21, 236, 91, 40, 192, 136, 24, 81, 71,
      233, 185, 237, 191, 77, 252, 118, 202, 62, 199,
      143, 188, 139, 122, 22, 243, 108, 42, 159, 227,
      64, 175, 245, 10, 38, 176, 133, 105, 90, 208,
      240, 153, 9, 135, 78, 44, 65, 72, 205, 1,
      102, 247, 12, 86, 154, 226, 41, 107, 162, 56,
      113, 36, 144, 164, 195, 53, 100, 45, 235, 3,
      69, 147, 111, 211, 214, 23, 5, 163, 99, 189,
      167, 51, 184, 222, 193, 216, 109, 48, 186, 103,
      31, 232, 145, 116, 234, 46, 223, 249, 221, 34,
      126, 213, 119, 67, 242, 169, 127, 16, 14, 11,
      180, 132, 52, 230, 196, 255, 88, 150, 238, 152,
      110, 47, 177, 57, 174, 172, 146, 231, 134, 171,
      76, 123, 30, 13, 92, 73, 25, 179, 115, 17,
      141, 112, 229, 204, 66, 194, 200, 251, 58, 160,
      156, 79, 131, 68, 166, 207, 120, 239, 59, 32,
      253, 178, 50, 125, 37, 106, 128, 96, 6, 148,
      82, 74, 140, 228, 55, 101, 15, 0, 250, 124,
      117, 54, 142, 181, 93, 190, 4, 173, 155, 121,
      33, 94, 198, 89, 129, 104, 201, 84, 187, 20,
      8, 248, 98, 130, 95, 254, 2, 225, 49, 60,
      114, 137, 28, 63, 70, 170
    )

    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Indexed the same way as encodedStrings; a null slot means that entry has not been decoded
     * yet.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Lives in the companion object, so all registry instances share one sequence.
     */
    private val sequence = AtomicInteger(0)

    // Splits the packed tables into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      // The first chunk is 21 characters long, and each later chunk's length is read from the
      // character just before it. Every character is XORed with key xor CHUNK_MASK[index % 7].
      val strings = arrayOfNulls<String>(27)
      var count = 0
      for ((packed, key) in arrayOf("" to 107, "" to 38)) {
        var position = 0
        var length = 21
        while (true) {
          val chars = packed.substring(position, position + length).toCharArray()
          var index = 0
          do {
            // The mask cycles every seven characters, so index 7 uses the same mask entry as index
            // 0.
            chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
            index++
          }
          while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) break
          // The length character is skipped by the position++ that follows.
          length = packed[position].code
          position++
        }
      }
      return strings
    }

    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // The low 16 bits of id xor seed xor 0x8d3 choose the slot, and the cache is checked before
      // any decoding.
      val index = (id xor seed xor 0x8d3) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character selects the shift that both running keys start from.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = salt xor seed
      // The low byte and the second byte of salt xor seed become two keys after subtracting shift,
      // wrapped into 0..255; for example 10 - 183 = -173, which becomes 83.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and then absorbs the decoded character, so
          // each even position depends on the earlier even ones; a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Stored in the cache so later calls for the same index return at once.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    private fun completeCreator(
      creatorCount: AtomicInteger,
      registry: TransportCreatorRegistry,
      connectFuture: CompletableFuture<SplitChannel>,
      tag: String,
      sequenceId: Int,
      creatorTag: String,
      d: PeerSerializer,
      creatorLifetime: LifetimeDefinition,
    ) {
      val seed = 21918871594361L.toInt()
      Logs.call().debug { creatorTag + decodeString(1653448050 + 36939, 1653448050 + 41258, seed) + d.name }

      // The creator's lifetime is ended whether or not this creator produced a channel.
      val count = creatorCount.incrementAndGet()
      creatorLifetime.terminate(true)
      // Compares against the registry's current list size. If a channel has already completed the
      // future, completeExceptionally leaves that result unchanged.
      if (count == registry.creators.size) {
        connectFuture.completeExceptionally(
          TransportException(
            tag +
            decodeString(1653448050 + 36928, 1653448050 + 43995, seed) +
            registry.creators.size + decodeString(1653448050 + 36929, -1653448050 - 39614, seed) + sequenceId +
            decodeString(1653448050 + 36926, -1653448050 - 28824, seed)
          )
        )
      }
    }
  }
}
