/*
 * Coordinates several candidate wires for one session: it picks one and turns a single answer from
 * the host into a per-wire result. attachWire records each incoming wire, selects the first
 * acceptable one and asks the host once, handing it stateFuture. When the host completes that
 * future, handleState settles the shared completion future with a chosen wire and a state. Each
 * attachWire caller gets a future derived from completion that maps the outcome to an N value for
 * its own wire. Once completion is set, init watches the chosen wire and ends the lifetime, which
 * reports back to the host through onHandlerTerminated.
 */
package com.jetbrains.rdserver.wire

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.intellij.platform.split.connection.V.G
import com.intellij.platform.split.connection.V.H
import com.intellij.platform.split.connection.V.N
import com.intellij.platform.split.connection.V.O
import com.intellij.platform.split.connection.V.n
import com.intellij.platform.split.connection.V.V.T
import com.intellij.platform.split.connection.V.V.V.c
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.documents.DocumentSaver
import com.jetbrains.rdserver.documents.Session
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the selected wire, all attached wires and two futures: stateFuture carries the host's
 * answer in, and completion carries the (wire, state) outcome out. Because
 * CompletableFuture.complete only takes effect the first time, completion settles once.
 */
class WireHandler(private val host: DocumentSaver, private val session: Session, private val isServer: Boolean) {
  private val key: String = session.key
  private val token: String = session.token

  private val lifetime = LifetimeDefinition()
  /**
   * The host completes this after askForConfirmationIfNeeded receives it, and its completion
   * triggers handleState.
   */
  private val stateFuture = CompletableFuture<ConnectionState>()
  /**
   * The first element is the chosen wire, or null when the state alone decides the outcome
   * (REJECTED or LIMIT); the second element is the state.
   */
  private val completion = CompletableFuture<Pair<O?, ConnectionState?>>()
  private val wires = mutableListOf<O>()
  /**
   * Guards askForConfirmation so the host is asked only once, however many wires attach.
   */
  private val confirmationAsked = AtomicBoolean()
  /**
   * The first wire that passes canAcceptWire; later acceptable wires are kept in wires but never
   * replace it.
   */
  private var selectedWire: O? = null

  init {
    stateFuture.thenAccept { state -> handleState(state) }
    lifetime.onTermination { onLifetimeTerminated() }

    // Once the outcome is known, the lifetime stays alive only while the chosen wire exposes this
    // property view. It ends at the first value other than H.Z and G.Z, or at once when there is
    // no chosen wire or no such view, as after REJECTED.
    completion.handle { pair, _ ->
      val wire = pair.first
      val flow = wire?.V<IPropertyViewWithFlow<n>>()
      if (flow != null) {
        flow.advise(lifetime.lifetime) { value: n ->
          if (value == H.Z) return@advise
          if (value == G.Z) return@advise
          lifetime.terminate()
        }
      } else {
        lifetime.terminate()
      }
    }
  }

  fun getHost(): DocumentSaver = host

  fun getSession(): Session = session

  fun getKey(): String = key

  fun getToken(): String = token

  fun terminate() {
    lifetime.terminate()
  }

  /**
   * Runs when the lifetime ends by any path, and lets the host drop this handler.
   */
  private fun onLifetimeTerminated() {
    // Together with the id and mask arguments, seed selects which stored text decodeString
    // returns.
    val seed = 49413061494491L.toInt()
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(537255930 + 5971, -537255930 - -20462, seed) + key +
                decodeString(537255930 + 5970, -537255930 - -772, seed))
    }
    host.onHandlerTerminated(this)
  }

  private fun askForConfirmation(session: Session, wire: O) {
    // compareAndSet lets exactly one caller through, even when wires attach concurrently.
    if (!confirmationAsked.compareAndSet(false, true)) return
    host.askForConfirmationIfNeeded(key, session, wire, stateFuture)
  }

  /**
   * Returns false if the wire has no c component or that component has no T; otherwise T.c()
   * decides.
   */
  private fun canAcceptWire(wire: O): Boolean {
    val rdWireProtocol = wire.V<c>() ?: return false
    val state = rdWireProtocol.V<T>() ?: return false
    return state.c()
  }

  /**
   * Every wire is added to wires, even an unacceptable one, so it can still serve as the fallback
   * in completeWithState. Every caller receives an answer once completion is set.
   */
  fun attachWire(wire: O, session: Session): CompletableFuture<N> {
    val seed = 15884214988043L.toInt()
    if (canAcceptWire(wire) && selectedWire == null) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(-1425910530 - -1943, -1425910530 - 224, seed) + wire.V<String>() +
                  decodeString(-1425910530 - -1942, 1425910530 - 4197, seed))
      }
      selectedWire = wire

      // If the host answered before any wire was selected, completing here avoids waiting out
      // handleState's 2-second delay. completeWithState ignores whichever of the two calls comes
      // second.
      if (stateFuture.isDone) {
        if (LOG.isDebugEnabled) {
          val future = stateFuture.get()
          LOG.debug(decodeString(-1425910530 - -1949, -1425910530 - 14637, seed) + future)
        }
        completeWithState(stateFuture.get())
      }
    }

    // wires is shared across callers, so additions are locked on the list itself.
    synchronized(wires) {
      wires.add(wire)
    }

    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-1425910530 - -1947, -1425910530 - 5139, seed) + wire.V<String>() +
                decodeString(-1425910530 - -1946, -1425910530 - -4714, seed) + key)
    }

    askForConfirmation(session, wire)

    return completion.handle { p, _ ->
      val handleSeed = 4422149450993L.toInt()
      val chosen = p.first
      val state = p.second
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(1666817190 + (-32558).toChar().code, -1666817190 + -(-30444).toChar().code, handleSeed) +
                  wire.V<String>() +
                  decodeString(1666817190 + (-32555).toChar().code, 1666817190 + (-28012).toChar().code, handleSeed) +
                  chosen?.V<String>() +
                  decodeString(1666817190 + (-32556).toChar().code, 1666817190 + (-17540).toChar().code, handleSeed) +
                  state)
      }
      // A null chosen wire means handleState finished with REJECTED or LIMIT, so every attached
      // wire gets that state. Otherwise only the chosen wire proceeds and the rest get DECLINED.
      val selected = chosen === wire || chosen == null
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(1666817190 + (-32553).toChar().code, -1666817190 + -(-24415).toChar().code, handleSeed) + selected)
      }
      if (!selected) return@handle N.DECLINED

      // state is non-null here because both completion paths pair a state. For example, LIMIT
      // yields (null, LIMIT), selected is true, and each caller receives GUEST_LIMIT_REACHED.
      when (state!!) {
        ConnectionState.REJECTED -> N.USER_DECLINED
        ConnectionState.LIMIT -> N.GUEST_LIMIT_REACHED
        ConnectionState.READY -> N.ACCEPTED
        ConnectionState.PASSWORD -> N.PASSWORD_REQUIRED
      }
    }
  }

  /**
   * REJECTED and LIMIT finish at once without a wire; any other state needs a chosen wire first.
   */
  private fun handleState(state: ConnectionState?) {
    val idx = when (state) {
      ConnectionState.REJECTED -> 1
      ConnectionState.LIMIT -> 2
      else -> -1
    }

    if (idx == 1 || idx == 2) {
      completion.complete(Pair(null, state))
      return
    }

    if (selectedWire != null) {
      completeWithState(state!!)
    } else {
      // No wire has been selected yet: give one a moment to arrive before choosing.
      val delayed = delayFuture(Duration.ofSeconds(2))
      delayed.thenAccept { completeWithState(state!!) }
    }
  }

  /**
   * Returns immediately once completion is done, so the direct call in attachWire and the delayed
   * call from handleState cannot both take effect.
   */
  private fun completeWithState(state: ConnectionState) {
    if (completion.isDone) return

    val seed = 24144866350017L.toInt()
    // Falls back to the earliest attached wire when none passed canAcceptWire; this expects wires
    // to be non-empty.
    val chosen = selectedWire ?: wires.first()
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(1439803950 - (-30765).toChar().code, 1439803950 - 13289, seed) + chosen.V<String>() +
                decodeString(1439803950 - (-30764).toChar().code, -1439803950 - -(-32431).toChar().code, seed) + key)
    }
    val result = Pair(chosen, state)
    completion.complete(result)
  }

  companion object {
    /**
     * Seven values, cycled by character position (j % 7) and combined with the current xorKey to
     * decode each character of encodedStrings.
     */
    private val STRING_KEYS = intArrayOf(88, 42, 102, 58, 44, 63, 43)

    // Strings are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?> = run {
      // Reads segments from blob. After each segment, the character at the next position gives the
      // next segment's length. When a blob runs out, a second blob with its own first length and
      // xorKey is read once before stopping.
      val strings = arrayOfNulls<String>(22)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 17
      var xorKey = 40
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorKey xor STRING_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 36
        xorKey = 26
        position = -1
        lastBlob = true
      }
      strings
    }

    /**
     * Filled lazily by decodeString and indexed the same way as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(22)

    private val LOG = Logger.getInstance(WireHandler::class.java)

    /**
     * Indexed by the low byte of a stored string's first character, giving the shift subtracted
     * from both running keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      46, 168, 56, 77, 7, 14, 105, 143, 115, 204,
      227, 62, 112, 136, 34, 76, 101, 194, 108, 198,
      186, 170, 21, 134, 39, 48, 63, 192, 25, 125,
      220, 118, 151, 117, 229, 196, 121, 177, 203, 9,
      189, 111, 165, 238, 251, 231, 207, 146, 103, 164,
      184, 94, 17, 5, 51, 4, 223, 150, 201, 91,
      28, 31, 152, 183, 182, 87, 245, 59, 10, 176,
      166, 109, 106, 27, 49, 53, 36, 42, 82, 138,
      88, 130, 230, 81, 84, 208, 236, 89, 67, 71,
      226, 72, 26, 0, 44, 248, 174, 132, 96, 221,
      212, 79, 58, 243, 225, 85, 20, 90, 169, 52,
      11, 206, 114, 218, 158, 12, 102, 18, 23, 104,
      66, 156, 15, 242, 239, 116, 55, 57, 172, 64,
      191, 215, 99, 193, 246, 60, 54, 244, 41, 45,
      16, 93, 161, 2, 205, 214, 127, 1, 209, 33,
      195, 224, 126, 22, 98, 30, 29, 113, 190, 74,
      139, 97, 249, 175, 253, 129, 123, 219, 8, 153,
      148, 24, 202, 68, 73, 250, 80, 167, 213, 237,
      235, 222, 120, 40, 144, 95, 228, 13, 75, 234,
      241, 107, 155, 178, 199, 100, 149, 135, 37, 160,
      124, 6, 142, 145, 154, 200, 147, 69, 83, 216,
      110, 171, 119, 86, 180, 32, 61, 185, 210, 128,
      70, 247, 255, 141, 65, 131, 3, 137, 92, 163,
      140, 47, 252, 162, 50, 217, 197, 211, 19, 157,
      179, 173, 187, 133, 233, 159, 43, 38, 181, 188,
      254, 35, 122, 78, 232, 240
    )

    private fun decodeString(id: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor the constant are used as the array index.
      val index = (id xor seed xor 0xffffb198.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = mask xor seed
        // The low byte of mask xor seed starts the key for even positions, and the next byte
        // starts the key for odd positions. Subtracting the shift wraps into 0..255, so 10 - 46
        // becomes 220.
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Each key then becomes its 8-bit rotation right by 3, xor the decoded character, so
            // each output character depends on the earlier ones at the same parity.
            even = ((even ushr 3 or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = ((odd ushr 3 or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index return the same instance without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
