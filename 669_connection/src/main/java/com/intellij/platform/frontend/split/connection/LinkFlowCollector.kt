/*
 * Reacts to a stream of link events by starting, retargeting or stopping one connection session.
 * The session and the last seen address live in two Ref holders passed in by the caller, so the
 * collector and whoever owns those refs see the same state. A close event cancels the running job,
 * waits for it, then clears the session. A new link either swaps the address in a live session's
 * state flow or asks the flow manager to connect and, on success, launches runConnection in the
 * given scope. Log texts come from the companion's decrypt, which reads a string table built once
 * in init and caches each entry it decodes.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * sessionRef holds at most one session at a time; uriRef remembers the last address so that a
 * repeated link leaves the expired flag untouched.
 */
internal class LinkFlowCollector(
  private val sessionRef: Ref.ObjectRef<ConnectionHolder?>,
  private val uriRef: Ref.ObjectRef<URI?>,
  private val registry: ConnectionRegistry,
  private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {
  override suspend fun emit(value: LinkEvent) {
    when (value) {
      is LinkClosedEvent -> {
        LOG.info(decrypt(1381215660 - (-20013).toChar().code, 1381084590 + (-3650).toChar().code, KEY))
        // cancelAndJoin suspends until the job has finished, so the session is cleared only after
        // runConnection has stopped; with no session the ?. chain does nothing.
        sessionRef.element?.job?.cancelAndJoin()
        sessionRef.element = null
      }
      is NewLinkEvent -> {
        val uri = value.uri
        // Only an address that differs from the stored one marks the link as not expired; the same
        // URI sent twice changes nothing here.
        if (uriRef.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          uriRef.element = uri
        }

        // A still running session only needs to be pointed at the new address
        val session = sessionRef.element
        // A holder whose job has completed or been cancelled falls through to a fresh connect, and
        // is replaced only if that connect succeeds.
        if (session != null && session.job.isActive) {
          val connectionInfo = session.connectionInfo
          LOG.info(decrypt(1381215660 - (-20012).toChar().code, -1381084590 + -(-7682).toChar().code, KEY) +
                   connectionInfo.value.url +
                   decrypt(1381215660 - (-20015).toChar().code, -1381215660 - -(-20347).toChar().code, KEY) +
                   uri)
          // Writing the flow value hands the new address to the state flow given to runConnection
          // without restarting the job.
          connectionInfo.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(registry.connectionName, uri)
        val manager = ConnectionFlowManager.getInstance() as LinkFlowManager
        // Every result other than success ends link handling through the registry; only success
        // stores a new session.
        when (val result = manager.connect(arguments)) {
          is InterruptedResult -> {
            LOG.info(decrypt(1381215660 - (-20017).toChar().code, 1381215660 - (-1373).toChar().code, KEY) +
                     ClientConnectionStateService.getInstance().state.get())
            registry.linkHandling.terminate()
          }
          is FailedResult -> {
            LOG.error(decrypt(1381215660 - (-20016).toChar().code, 1381084590 + (-4071).toChar().code, KEY) + uri)
            registry.linkHandling.terminate()
          }
          is VersionMismatchResult -> {
            LOG.error(decrypt(1381215660 - (-20019).toChar().code, -1381215660 - -(-20504).toChar().code, KEY) +
                      result.clientBuild +
                      decrypt(1381215660 - (-20018).toChar().code, 1381215660 - (-4159).toChar().code, KEY) +
                      result.serverBuild)
            registry.linkHandling.terminate()
          }
          is SuccessResult -> {
            LOG.info(decrypt(1381215660 - (-20005).toChar().code, 1381084590 + (-9950).toChar().code, KEY))
            // The flow is created before launch so the holder and the running job share one
            // instance, which a later retarget writes to.
            val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            sessionRef.element = ConnectionHolder(
              connectionInfo,
              scope.launch(CoroutineName(decrypt(1381215660 - (-20004).toChar().code, 1381084590 + (-8457).toChar().code, KEY))) {
                registry.runConnection(connectionInfo, result)
              },
            )
          }
        }
      }
    }
  }

  companion object {
    /**
     * Fixed key passed to every decrypt call together with that call's id and seed.
     */
    private val KEY = (63713605927997L xor 0x3ca7d7743404L).toInt()

    /**
     * Seven masks cycled by character position while unpacking each table segment in init.
     */
    private val TABLE_MASKS = intArrayOf(34, 103, 67, 91, 48, 28, 103)

    /**
     * Indexed by the low byte of an entry's first character to pick the starting shift in decrypt.
     */
    private val SHIFTS = intArrayOf(
      2, 168, 20, 108, 44, 89, 154, 59, 231, 136,
      169, 226, 143, 214, 119, 234, 213, 255, 175, 178,
      28, 197, 135, 195, 125, 212, 100, 215, 4, 19,
      39, 245, 190, 144, 51, 117, 128, 34, 29, 82,
      121, 65, 109, 134, 251, 76, 201, 253, 183, 179,
      74, 254, 153, 21, 236, 45, 200, 204, 104, 171,
      36, 158, 30, 54, 91, 126, 249, 99, 196, 27,
      53, 235, 222, 8, 218, 78, 129, 247, 70, 72,
      37, 38, 55, 12, 62, 198, 152, 238, 244, 189,
      187, 15, 101, 162, 6, 3, 225, 43, 114, 112,
      50, 47, 192, 67, 92, 208, 64, 199, 56, 106,
      246, 93, 13, 252, 182, 124, 219, 32, 80, 181,
      75, 205, 131, 10, 185, 116, 217, 14, 159, 156,
      148, 209, 87, 61, 130, 216, 176, 52, 102, 221,
      172, 48, 186, 71, 22, 96, 239, 241, 95, 150,
      240, 49, 90, 243, 26, 138, 16, 166, 177, 163,
      42, 161, 242, 120, 0, 165, 230, 57, 203, 202,
      69, 228, 149, 170, 105, 188, 33, 18, 237, 207,
      68, 167, 31, 137, 184, 160, 123, 9, 164, 94,
      122, 223, 79, 41, 127, 146, 23, 155, 232, 24,
      86, 191, 5, 248, 145, 142, 40, 174, 85, 233,
      35, 113, 193, 88, 147, 206, 25, 97, 220, 157,
      133, 103, 194, 227, 141, 115, 118, 11, 17, 140,
      210, 58, 81, 77, 7, 60, 211, 224, 98, 66,
      173, 110, 111, 132, 46, 151, 63, 84, 73, 107,
      180, 1, 83, 139, 250, 229,
    )

    private val encrypted: Array<String?>
    /**
     * One slot per table entry, filled lazily by decrypt; its size matches the strings array built
     * in init.
     */
    private val cache = arrayOfNulls<String>(11)

    // Splits the two packed string tables into length-prefixed segments and unmasks each one
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var segmentLength = '6'.code
      var seed = 90
      var position = -1
      var secondPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var i = 0
        do {
          // Each character is xored with the current seed combined with the mask at position i
          // modulo 7.
          chars[i] = (chars[i].code xor (seed xor TABLE_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < data.length) {
          // The character right after a segment gives the length of the next segment.
          segmentLength = data[position].code
          continue
        }
        // After the second table the loop stops; otherwise data, length, seed and position are
        // reset for the second table.
        if (secondPass) break
        secondPass = true
        data = ""
        segmentLength = 15
        seed = 33
        position = -1
      }
      encrypted = strings
    }

    // Decodes an obfuscated string constant and caches the result
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id xor key xor a constant select the table and cache slot.
      val index = (id xor key xor 0xffff8be0.toInt()) and 0xffff
      if (cache[index] == null) {
        val chars = encrypted[index]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Two running keys, one for even and one for odd positions, start from the low and high
        // byte of seed xor key minus the shift, wrapped into 0..255; a byte of 10 with shift 30
        // gives 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // The key is rotated right by 3 within one byte and mixed with the decoded character,
            // so each character depends on all earlier ones of the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }
}
