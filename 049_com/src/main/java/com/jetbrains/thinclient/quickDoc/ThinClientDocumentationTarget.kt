/*
 * Serves quick documentation in a thin-client editor by asking a remote host model about the
 * element at a given editor and offset. The first time documentation or a link is needed, the
 * target starts a quick-doc session over the protocol model and reads its initial element info. It
 * turns that info's description HTML into highlighted documentation. A link is resolved by having
 * the same session fetch the info for the URL and wrapping it in a new target that already holds
 * the lifetime, session and info. The companion object turns indexed entries into cached strings,
 * one of which is used for the presentation title.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Targets made by resolveLink pass in the lifetime, session and element info, so they never start
 * a session of their own; a target built from just the editor and offset starts one lazily.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Because this is lazy, provider.nextLifetime is read at most once per target, and only when no
   * initialLifetime was passed in.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  /**
   * With CoroutineStart.LAZY the request is not sent until the first await, and every later await
   * gets the same session. The request is bound to the lifetime getter, so the session lives under
   * this target's lifetime.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request, EdtScheduler)
  }

  /**
   * The target is its own pointer, since it has no state that has to be found again later.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  /**
   * A target made for a link shares its parent's lifetime, so both end together.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Once the lifetime has ended this returns null without starting a session. Otherwise a session
   * passed in by resolveLink wins over starting a new one.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * A target made for a link already has its fetched info, so that info is used without touching
   * the session.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * The title text is a bundle message whose key comes from decryptString.
   */
  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(
      CodeWithMeGuestBundle.message(decryptString(-399108150 - 14499, 399108150 + 27872, 27075872966643L.toInt()))
    ).presentation()
  }

  /**
   * If there is no info, no description HTML, or no result from highlightAttributedParts, the
   * async documentation is null rather than an empty page.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = info.descriptionHtml ?: return@asyncDocumentation null
      val extracted = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(extracted)
    }
  }

  /**
   * The new target keeps this target's provider, editor, offset and lifetime, so links inside it
   * go through the same session again.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    // Per-position XOR key applied to each packed segment of the string pool
    private val POOL_KEY = intArrayOf(48, 45, 68, 27, 45, 28, 125)

    // Selects the initial key shift from the first character of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      157, 215, 169, 212, 89, 205, 194, 126, 129, 153,
      49, 162, 96, 118, 160, 117, 125, 122, 24, 112,
      174, 33, 3, 91, 200, 211, 40, 208, 128, 234,
      107, 242, 116, 36, 6, 120, 171, 137, 158, 193,
      195, 140, 98, 93, 148, 74, 150, 20, 236, 253,
      159, 27, 4, 5, 119, 76, 224, 19, 186, 237,
      31, 54, 232, 83, 176, 130, 108, 66, 189, 241,
      240, 64, 127, 132, 8, 252, 133, 165, 149, 104,
      90, 227, 181, 173, 138, 35, 206, 209, 196, 15,
      167, 111, 178, 109, 135, 81, 59, 172, 139, 204,
      220, 114, 11, 55, 191, 142, 250, 161, 22, 0,
      9, 18, 34, 113, 170, 249, 21, 1, 245, 198,
      65, 214, 67, 201, 85, 77, 179, 246, 244, 221,
      30, 146, 53, 46, 68, 71, 29, 183, 226, 80,
      44, 231, 154, 229, 168, 16, 39, 47, 222, 163,
      123, 187, 121, 131, 203, 60, 94, 48, 79, 32,
      228, 78, 13, 87, 110, 115, 25, 155, 230, 233,
      238, 177, 243, 102, 145, 175, 124, 61, 14, 100,
      45, 239, 2, 99, 185, 56, 184, 219, 144, 166,
      12, 69, 28, 225, 202, 164, 199, 38, 43, 152,
      92, 134, 247, 151, 255, 218, 82, 70, 58, 210,
      248, 192, 180, 136, 7, 63, 75, 23, 50, 223,
      97, 251, 141, 86, 95, 216, 190, 73, 62, 103,
      156, 42, 51, 105, 84, 88, 17, 182, 52, 41,
      37, 197, 143, 235, 147, 207, 10, 101, 254, 26,
      106, 188, 213, 57, 217, 72
    )

    private val encryptedStrings: Array<String> = decodePool()
    /**
     * There is one cache slot per pool entry; a slot stays null until decryptString fills it.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    private fun decodePool(): Array<String> {
      val pool = ArrayList<String>(6)
      decodeSegments("", 8, 32, pool)
      decodeSegments("", 17, 96, pool)
      return pool.toTypedArray()
    }

    // Each segment is preceded by its length character, except the first one
    private fun decodeSegments(packed: String, firstLength: Int, mask: Int, out: MutableList<String>) {
      var segmentLength = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + segmentLength).toCharArray()
        for (pos in chars.indices) {
          chars[pos] = (chars[pos].code xor (mask xor POOL_KEY[pos % 7])).toChar()
        }
        out.add(String(chars).intern())
        start += segmentLength
        if (start >= packed.length) break
        segmentLength = packed[start].code
        start++
      }
    }

    /**
     * The slot is the low 16 bits of index xor seed xor a constant, and a filled slot is returned
     * as is. Otherwise SHIFT_TABLE, indexed by the low byte of the first character, gives a shift.
     * Even positions start from the low byte of key xor seed and odd positions from its second
     * byte, each minus the shift and wrapped into 0..255. For example, a byte of 10 with a shift
     * of 20 gives -10, which becomes 246.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0xffff98d7.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot].toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // This is an 8-bit rotate right by 3 followed by xor with the decoded character. For
          // example, 0x01 rotates to 0x20, so each key depends on every character before it at the
          // same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        } else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // The result is interned and stored, so later calls for the same slot return that same
      // instance without decoding again.
      val decoded = String(chars).intern()
      decryptedStrings[slot] = decoded
      return decoded
    }
  }
}
