/*
 * Reacts to link events for the split frontend connection and keeps its current link session in a
 * shared reference. A stop event cancels that session, waits for it to finish and clears it. A URL
 * change records the new URL and passes it to a live session's connection-info flow. With no live
 * session, it asks the frontend connection flow manager to connect, then either ends link handling
 * or launches a new session coroutine. Log text comes from a companion that unmasks packed strings
 * once and decodes each message on first use, caching the result.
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
 * sessionRef and urlRef are Ref holders, so whoever creates this collector sees every session and
 * URL it stores.
 */
internal class LinkStateCollector(
  private val sessionRef: Ref.ObjectRef<LinkSession?>,
  private val urlRef: Ref.ObjectRef<URI>,
  private val controller: LinkConnectionController,
  private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {
  /**
   * emit suspends until handling finishes, including any cancelAndJoin wait, so events delivered
   * one at a time are each fully handled before the next.
   */
  override suspend fun emit(value: LinkEvent) {
    handleLinkState(value)
  }

  private suspend fun handleLinkState(event: LinkEvent) {
    when (event) {
      is LinkStoppedEvent -> {
        LOG.info(decryptMessage(508337222, -508344424, MESSAGE_KEY))
        // Stop the running session, if any, and forget it
        sessionRef.element?.job?.cancelAndJoin()
        // Clearing only after the join means a later URL change starts a fresh connect instead of
        // updating a finished session.
        sessionRef.element = null
      }
      is UrlChangedEvent -> {
        val url = event.uri
        // Only a URL that differs from the stored one resets the expired flag; repeating the same
        // URL leaves the flag alone.
        if (urlRef.element != url) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          urlRef.element = url
        }

        // A live session only needs the new URL
        val session = sessionRef.element
        // A completed or cancelled job counts as no session, so control falls through to a new
        // connect that replaces the stale reference.
        if (session != null && session.job.isActive) {
          val connectionInfo = session.connectionInfo
          LOG.info(decryptMessage(508337223, 508340083, MESSAGE_KEY)
                   + connectionInfo.value.url
                   + decryptMessage(508337220, -508341508, MESSAGE_KEY)
                   + url)
          // Assigning a new value to the state flow lets the running session pick up the URL
          // without being restarted.
          connectionInfo.value = ThinClientConnectionInfoProvider(url)
          return
        }

        val arguments = ConnectionFlowArguments(controller.connectionId, url)
        // The cast throws ClassCastException if the registered manager is of another type.
        val manager = ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager
        when (val result = manager.connect(arguments)) {
          is DisconnectedLinkState -> {
            LOG.info(decryptMessage(508337218, -508355265, MESSAGE_KEY)
                     + ClientConnectionStateService.getInstance().state.get())
            controller.linkHandling.terminate()
          }
          is FailedLinkState -> {
            LOG.error(decryptMessage(508337219, 508348896, MESSAGE_KEY) + url)
            controller.linkHandling.terminate()
          }
          is VersionedLinkState -> {
            val currentBuild = result.buildNumber
            val targetBuild = result.targetBuildNumber
            LOG.error(decryptMessage(508337216, 508336139, MESSAGE_KEY)
                      + currentBuild
                      + decryptMessage(508337217, 508338043, MESSAGE_KEY)
                      + targetBuild)
            controller.linkHandling.terminate()
          }
          is UnavailableLinkState -> {
            LOG.info(decryptMessage(508337230, -508337820, MESSAGE_KEY))
            // The same flow is stored in the session and passed to runSession, which is how later
            // URL changes reach the running session.
            val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(url))
            sessionRef.element = LinkSession(
              connectionInfo,
              scope.launch(CoroutineName(decryptMessage(508337231, 508331100, MESSAGE_KEY))) {
                controller.runSession(connectionInfo, result)
              }
            )
          }
        }
      }
    }
  }

  private companion object {
    private const val MESSAGE_KEY = 508335748

    private val SEGMENT_MASKS = intArrayOf(44, 25, 65, 8, 84, 64, 63)

    // Per-message starting offset, chosen by the first encrypted character
    private val CHAR_OFFSETS = intArrayOf(
      130, 61, 189, 168, 110, 43, 38, 116, 248, 105,
      40, 216, 154, 62, 123, 69, 84, 250, 76, 85,
      78, 3, 198, 222, 134, 177, 140, 65, 2, 98,
      141, 4, 182, 96, 91, 187, 144, 20, 90, 19,
      58, 124, 14, 100, 196, 223, 203, 6, 180, 129,
      238, 31, 99, 13, 101, 226, 66, 92, 220, 24,
      183, 128, 95, 21, 93, 175, 142, 50, 251, 94,
      165, 37, 42, 47, 221, 179, 176, 164, 243, 161,
      197, 8, 219, 22, 5, 108, 217, 72, 184, 109,
      166, 227, 192, 30, 127, 178, 118, 246, 194, 185,
      170, 79, 86, 234, 82, 17, 150, 204, 106, 39,
      160, 228, 48, 173, 77, 135, 68, 146, 208, 174,
      195, 205, 56, 111, 188, 151, 190, 28, 235, 83,
      157, 25, 213, 131, 156, 112, 71, 191, 57, 136,
      26, 229, 145, 201, 209, 215, 10, 245, 239, 230,
      120, 117, 49, 88, 73, 212, 200, 45, 126, 210,
      149, 12, 113, 240, 158, 137, 64, 152, 7, 236,
      125, 75, 153, 74, 148, 211, 115, 155, 162, 253,
      1, 33, 171, 107, 41, 231, 18, 9, 169, 225,
      147, 102, 70, 104, 139, 23, 15, 16, 132, 80,
      232, 143, 202, 255, 53, 54, 159, 237, 207, 36,
      252, 244, 89, 35, 11, 167, 186, 114, 218, 32,
      249, 67, 224, 59, 199, 163, 172, 44, 81, 193,
      121, 241, 63, 122, 242, 60, 46, 214, 51, 0,
      206, 138, 247, 181, 52, 34, 103, 27, 97, 254,
      133, 29, 233, 55, 87, 119,
    )

    private val encryptedMessages: Array<String?> = readEncryptedMessages()
    private val decryptedMessages = arrayOfNulls<String>(11)

    // Splits the packed segments into length-prefixed messages and unmasks them
    private fun readEncryptedMessages(): Array<String?> {
      val messages = arrayOfNulls<String>(11)
      var count = 0
      // Each pair gives packed data and the length of its first message. Offset starts at -1 and
      // is then incremented, so the first message begins at 0. After each message, the character
      // at the new offset holds the next message's length and is skipped. The loop ends when the
      // offset reaches the end of the data.
      for ((data, firstLength) in arrayOf("" to 54, "" to 15)) {
        var length = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          var i = 0
          do {
            // The mask for each character is 100 xor SEGMENT_MASKS[i % 7], so the pattern repeats
            // every seven characters.
            chars[i] = (chars[i].code xor (100 xor SEGMENT_MASKS[i % 7])).toChar()
            i++
          }
          while (i < chars.size)
          messages[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      return messages
    }

    // Decrypts a message once and caches the result
    private fun decryptMessage(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of selector xor key xor 0xac2 form the slot index shared by both
      // message arrays.
      val index = (selector xor key xor 0xac2) and 0xffff
      decryptedMessages[index]?.let { return it }
      val chars = encryptedMessages[index]!!.toCharArray()
      val offset = CHAR_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction can go negative and is wrapped into 0..255; for example, a low byte of 10 with
      // offset 20 gives -10 + 256 = 246.
      var evenMask = (mixed and 0xff) - offset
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
          // The mask is rotated right by 3 within 8 bits (1 becomes 32) and then mixed with the
          // decoded character, so each decoded character affects the next one at the same parity.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val message = String(chars).intern()
      decryptedMessages[index] = message
      return message
    }
  }
}
