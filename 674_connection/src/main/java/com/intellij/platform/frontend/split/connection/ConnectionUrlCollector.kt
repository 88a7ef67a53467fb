/*
 * Turns each incoming ConnectionInfo into connection work: an empty value cancels the current
 * connection, and a URL either retargets a running connection or starts a new connection flow. The
 * handle and last-URI holders are Ref objects, so their state lasts across emissions and is shared
 * with whoever built the collector. A successful flow starts a coroutine in the given scope that
 * runs the connection against a MutableStateFlow, and later URLs are pushed into that flow instead
 * of reconnecting. Log messages come from a companion that unmasks stored strings once and caches
 * them.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import java.net.URI

internal class ConnectionUrlCollector(private val connectionHandle: Ref.ObjectRef<ConnectionHandle?>, private val lastStableConnection: Ref.ObjectRef<URI?>, private val connectionRegistry: ConnectionRegistry, private val scope: CoroutineScope) : FlowCollector<ConnectionInfo> {
  /**
   * emit suspends until updateConnection finishes, so the upstream flow is handled one value at a
   * time and a cancel or flow start is never interleaved with the next value.
   */
  override suspend fun emit(value: ConnectionInfo): Unit = updateConnection(value)

  private suspend fun updateConnection(info: ConnectionInfo) {
    val uri = when (info) {
      is EmptyConnectionInfo -> {
        logger.info(decryptString(694146720 + (-12363 and 0xFFFF), 694146720 + (-17928 and 0xFFFF)))
        // cancelAndJoin waits for the running connection to end before the handle is cleared;
        // lastStableConnection is kept, so a later return to the same URI does not reset the
        // expired flag.
        connectionHandle.element?.job?.cancelAndJoin()
        connectionHandle.element = null
        return
      }
      is UrlConnectionInfo -> info.uri
    }

    // The link-expired flag is cleared only when the URI differs from the last one seen, so
    // repeats of the same URI leave it unchanged.
    if (lastStableConnection.element != uri) {
      ConnectionFlowService.getInstance().setLinkExpired(false)
      lastStableConnection.element = uri
    }

    // A still running connection only needs its target URL updated
    val handle = connectionHandle.element
    // A handle whose job has finished or was cancelled falls through and starts a fresh flow.
    if (handle != null && handle.job.isActive) {
      val infoFlow = handle.connectionInfo
      logger.info(decryptString(694146720 + (-12364 and 0xFFFF), 694146720 + (-1959 and 0xFFFF)) + infoFlow.value.url +
                  decryptString(694146720 + (-12361 and 0xFFFF), -694277790 - -(-9690 and 0xFFFF)) + uri)
      // Replacing the state flow value hands the new target to runConnection, which reads from the
      // same infoFlow.
      infoFlow.value = ThinClientConnectionInfoProvider(uri)
      return
    }

    val arguments = ConnectionFlowArguments(connectionRegistry.getConnectionName(), uri)
    // The cast throws ClassCastException if the registered manager is another implementation.
    val flowManager = ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager
    when (val result = flowManager.startConnectionFlow(arguments)) {
      is FlowResultInterrupted -> {
        val state = ClientConnectionStateService.getInstance().state.get()
        logger.info(decryptString(694146720 + (-12367 and 0xFFFF), 694277790 - (-5172 and 0xFFFF)) + state)
        // Interrupted, failed and incompatible-build results all end link handling and leave
        // connectionHandle unchanged.
        connectionRegistry.getLinkHandling().terminate()
      }
      is FlowResultFailed -> {
        logger.error(decryptString(694146720 + (-12368 and 0xFFFF), 694146720 + (-7617 and 0xFFFF)) + uri)
        connectionRegistry.getLinkHandling().terminate()
      }
      is FlowResultIncompatibleBuild -> {
        logger.error(decryptString(694146720 + (-12365 and 0xFFFF), -694277790 - -(-9194 and 0xFFFF)) + result.localBuild +
                     decryptString(694146720 + (-12366 and 0xFFFF), -694146720 + -(-3663 and 0xFFFF)) + result.remoteBuild)
        connectionRegistry.getLinkHandling().terminate()
      }
      is FlowResultSuccess -> {
        logger.info(decryptString(694146720 + (-12355 and 0xFFFF), -694146720 + -(-14767 and 0xFFFF)))
        // The flow is created before the job, so both the handle and runConnection share one
        // instance.
        val infoFlow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
        connectionHandle.element = ConnectionHandle(
          infoFlow,
          scope.launch(CoroutineName(decryptString(694146720 + (-12356 and 0xFFFF), 694146720 + (-17128 and 0xFFFF)))) {
            connectionRegistry.runConnection(infoFlow, result)
          })
      }
    }
  }

  companion object {
    private const val STRING_KEY: Int = -0x2960ED5B

    private val XOR_PATTERN = intArrayOf(122, 51, 99, 48, 127, 65, 7)

    private val SUBSTITUTION = intArrayOf(
      103, 131, 170, 81, 14, 238, 128, 74, 231, 243,
      198, 224, 211, 255, 142, 201, 219, 114, 204, 227,
      182, 22, 167, 27, 122, 82, 155, 32, 218, 76,
      152, 31, 166, 244, 124, 3, 199, 129, 158, 163,
      46, 149, 212, 140, 168, 249, 110, 213, 246, 59,
      226, 97, 73, 54, 90, 172, 10, 0, 21, 156,
      75, 178, 148, 95, 120, 177, 191, 98, 169, 230,
      192, 190, 239, 217, 173, 35, 205, 136, 133, 33,
      43, 70, 206, 250, 174, 63, 78, 189, 247, 13,
      185, 113, 92, 69, 254, 47, 87, 101, 19, 228,
      61, 89, 86, 134, 8, 125, 184, 77, 117, 39,
      146, 187, 181, 72, 221, 56, 94, 93, 64, 68,
      157, 96, 38, 159, 233, 100, 6, 186, 220, 194,
      241, 216, 65, 193, 57, 209, 11, 79, 223, 17,
      55, 102, 235, 12, 36, 62, 188, 37, 29, 237,
      4, 154, 175, 197, 118, 171, 108, 234, 26, 48,
      121, 111, 112, 165, 145, 44, 1, 116, 164, 15,
      104, 202, 151, 207, 137, 160, 67, 240, 153, 196,
      88, 132, 179, 2, 147, 150, 200, 107, 25, 80,
      222, 123, 203, 9, 28, 236, 144, 50, 248, 23,
      115, 195, 105, 85, 176, 51, 71, 162, 49, 24,
      210, 141, 34, 215, 18, 139, 232, 183, 60, 214,
      106, 83, 208, 252, 91, 180, 16, 66, 229, 245,
      42, 253, 119, 53, 5, 7, 41, 225, 58, 127,
      161, 52, 40, 109, 84, 99, 130, 251, 135, 30,
      45, 143, 20, 126, 138, 242)

    /**
     * Both arrays have 11 slots, so every index produced by decryptString must fall in 0 to 10.
     */
    private val encryptedStrings = arrayOfNulls<String>(11)
    private val decryptedStrings = arrayOfNulls<String>(11)

    init {
      // Each block holds length-prefixed strings, masked with the block key and a repeating pattern
      var count = 0
      for ((block, firstLength, blockKey) in listOf(Triple("", 54, 57), Triple("", 15, 100))) {
        var length = firstLength
        var index = -1
        while (true) {
          index++
          val chars = block.substring(index, index + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (blockKey xor XOR_PATTERN[i % 7])).toChar()
          }
          encryptedStrings[count++] = String(chars).intern()
          index += length
          if (index >= block.length) break
          // The char right after each string gives the length of the next one, and the loop stops
          // once the index reaches the block end.
          length = block[index].code
        }
      }
    }

    private fun decryptString(id: Int, seed: Int): String {
      // The id is mixed with two constants and cut to 16 bits to pick a slot.
      val index = (id xor STRING_KEY xor 0xffffb4f0.toInt()) and 0xffff
      // A slot that has been unmasked once is returned from the cache without repeating the work.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first stored char, through the substitution table, gives an offset taken off both
      // starting keys.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor STRING_KEY
      var evenKey = (mixed and 0xff) - offset
      // The subtraction wraps within a byte: a low byte of 10 with offset 30 gives -20, then 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate rolling keys; after each char its key is rotated right
      // by 3 within 8 bits and XORed with the unmasked char, so 0x81 becomes 0x30 before that XOR.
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
      // Interning lets repeated lookups share one String instance, which is also cached for the
      // slot.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
