/*
 * Supplies quick documentation for an editor position by asking the host side through the frontend
 * protocol model. A target either starts its own quick-doc session, lazily and at most once, or
 * reuses a session and element info handed in when a link was resolved. Documentation text comes
 * from the element info's description HTML, run through rich-text highlighting. Link resolution
 * fetches new element info within the same session and wraps it in a fresh target that shares the
 * lifetime and session. The companion decodes the presentation title's bundle key on first use and
 * caches it.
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
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The three optional arguments are filled only by resolveLink; a target built without them opens
 * its own session at editorId and offset.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so provider.nextLifetime is read at most once, and only when no initialLifetime was
   * given; every later read returns that same lifetime.
   */
  private val newLifetime: Lifetime by lazy {
    provider.nextLifetime
  }

  /**
   * The target is its own pointer, so dereferencing keeps its session state instead of rebuilding
   * it.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * With LAZY start the host request is sent on the first await, and later awaits share its
   * result; when initialSession is set this job is never started.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)

    provider.project.getFrontendProjectSession().getProtocolModel().quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request, EdtScheduler)
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // An ended lifetime yields null even when an initial session exists.
    if (lifetime.isNotAlive) {
      return null
    }
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * Passed-in element info wins; otherwise the session's initial info is used, which may start the
   * session.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? =
    initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo

  /**
   * The title text is a bundle message whose key comes from decryptString.
   */
  override fun computePresentation(): TargetPresentation =
    TargetPresentation.builder(CodeWithMeGuestBundle.message(
      decryptString(1427876580 + (-18888).toChar().code, -1427876580 - (-16432).toChar().code, 55596923731182L.toInt())))
      .presentation()

  override fun computeDocumentation(): DocumentationResult =
    DocumentationResult.asyncDocumentation {
      // The result is null when there is no info, no description, or highlighting returns null.
      tryGetOrCreateQuickDocElementInfo()?.descriptionHtml?.let {
        val description = RichTextHtmlUtils.highlightAttributedParts(it) ?: return@asyncDocumentation null
        DocumentationResult.documentation(description)
      }
    }

  // Fetches the element info behind the link within the current session and wraps it into a new target.
  suspend fun resolveLink(url: String): LinkResolveResult? {
    // Reusing the session keeps the link lookup in the same host-side context.
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val linkedTarget = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    // The new target receives the session and fetched info, so it never starts a session of its
    // own.
    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(
        provider,
        editorId,
        offset,
        lifetime,
        session,
        linkedTarget,
      )
    )
  }

  private companion object {
    /** Per-position masks applied to the packed string table. */
    private val TABLE_MASKS = intArrayOf(55, 60, 42, 116, 35, 88, 51)

    /** Base key chosen by the first character of an encrypted string. */
    private val FIRST_CHAR_KEYS = intArrayOf(
      70, 104, 56, 166, 240, 199, 176, 128, 23, 191, 142, 54, 18, 0, 255, 106,
      117, 6, 10, 40, 252, 217, 211, 235, 218, 19, 15, 178, 205, 7, 37, 13,
      230, 198, 169, 234, 100, 226, 165, 22, 183, 223, 212, 64, 147, 179, 157, 85,
      36, 98, 99, 101, 14, 241, 26, 31, 33, 77, 168, 17, 5, 248, 153, 110,
      118, 114, 16, 65, 130, 182, 172, 94, 1, 200, 67, 45, 185, 186, 189, 52,
      208, 83, 136, 150, 109, 210, 137, 232, 215, 225, 188, 92, 34, 63, 30, 122,
      29, 78, 39, 127, 174, 57, 20, 44, 250, 140, 75, 192, 66, 81, 62, 24,
      249, 203, 86, 181, 48, 224, 129, 144, 50, 47, 246, 233, 76, 227, 158, 202,
      125, 46, 244, 61, 72, 159, 111, 221, 162, 93, 251, 236, 8, 161, 155, 32,
      53, 219, 213, 27, 195, 239, 154, 42, 190, 228, 4, 167, 180, 197, 134, 102,
      35, 121, 73, 163, 171, 28, 89, 95, 88, 133, 120, 151, 116, 74, 96, 105,
      247, 60, 170, 216, 79, 193, 131, 9, 55, 220, 80, 115, 148, 108, 187, 207,
      71, 21, 149, 214, 119, 194, 113, 69, 253, 38, 141, 82, 201, 43, 229, 206,
      132, 156, 90, 2, 177, 112, 25, 97, 68, 135, 146, 59, 209, 254, 126, 123,
      91, 242, 87, 139, 145, 245, 238, 41, 175, 138, 103, 164, 143, 84, 49, 204,
      222, 51, 11, 58, 243, 160, 173, 107, 231, 184, 12, 237, 196, 124, 152, 3,
    )

    /**
     * Strings are appended in call order, so indices follow the order of the two tables.
     */
    private val encryptedStrings: Array<String> = ArrayList<String>(6).also {
      unpackTable("", 8, 14, it)
      unpackTable("", 17, 125, it)
    }.toTypedArray()

    /**
     * Cache slots share their indices with encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    // Each chunk is followed by a character holding the length of the next chunk.
    private fun unpackTable(packed: String, firstLength: Int, key: Int, out: MutableList<String>) {
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles every 7 characters; position 8 uses TABLE_MASKS[1] = 60, giving key
          // xor 60.
          chars[i] = (chars[i].code xor (key xor TABLE_MASKS[i % 7])).toChar()
        }
        out += String(chars).intern()
        position += length
        if (position >= packed.length) {
          break
        }
        // The length character is consumed before the next chunk is read.
        length = packed[position].code
        position++
      }
    }

    private fun decryptString(indexKey: Int, charKey: Int, classKey: Int): String {
      // Only the low 16 bits are kept, and they must land within the six table entries.
      val index = (indexKey xor classKey xor 0xffffddf1.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index].toCharArray()
      // The first character's low byte selects the base subtracted from both keys.
      val base = FIRST_CHAR_KEYS[chars[0].code and 0xff]
      val mixed = charKey xor classKey
      // Wrapped into 0..255; for example, low byte 10 with base 70 gives -60, then 196.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys; each key is rotated right by 3 within 8
      // bits, then XORed with the character just produced, so 196 rotates to 152.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching make later calls return the same instance without repeating the
      // loop.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
