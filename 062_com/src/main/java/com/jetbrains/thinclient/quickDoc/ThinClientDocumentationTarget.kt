/*
 * Provides quick documentation on a thin client by asking the backend, through the protocol model,
 * for a quick-doc session at an editor offset. A target either receives a ready session and
 * element info, which is how resolveLink builds it, or starts a session lazily the first time
 * documentation or a link is needed. A lazy async job ensures the session request is sent at most
 * once per instance. Documentation is rendered from the element info's rich-text description, and
 * links are resolved through the same session into new targets that share its lifetime. Each
 * target also serves as its own pointer.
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
 * The three initial values stay null for a target opened at an editor offset; resolveLink passes
 * all three, so the new target reuses the parent's lifetime and session.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Uses initialLifetime when it was given; otherwise it falls back to newLifetime, which asks the
   * provider for a lifetime once on first access and reuses it afterwards.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime
  private val scope = CoroutineScope(Dispatchers.IO)
  private val newLifetime: Lifetime by lazy { provider.getNextLifetime() }
  /**
   * With LAZY start, the request is sent only on the first await, and later awaits get the same
   * result, so one target never opens two sessions.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(
      lifetime,
      request,
      EdtScheduler
    )
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Once the lifetime has ended, this returns null without starting the request.
    if (lifetime.isNotAlive) {
      return null
    }
    // A session given at construction takes priority, so targets built by resolveLink never start
    // a session of their own.
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * Returns the info given at construction if there is one; otherwise it returns the session's
   * initial info, or null when no session is available.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    if (initialElementInfo != null) {
      return initialElementInfo
    }
    val quickDocSession = tryGetOrCreateQuickDocSession()
    return quickDocSession?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(
      CodeWithMeGuestBundle.message(decodeString(-1520805210 - 20496, 1520805210 + 16985, 6693079850337L.toInt()))
    ).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // Suspends until the info is known; a null at any step (no info, no description, or
    // highlighting returns null) yields a null result instead of documentation.
    return DocumentationResult.asyncDocumentation {
      tryGetOrCreateQuickDocElementInfo()?.let { info ->
        info.descriptionHtml?.let { richText ->
          RichTextHtmlUtils.highlightAttributedParts(richText)?.let { result ->
            DocumentationResult.documentation(result)
          }
        }
      }
    }
  }

  /**
   * Returns null when no session is available; otherwise it fetches info for the URL under the
   * same lifetime and builds a target for the same editor and offset around it.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    val info = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, info))
  }

  /**
   * The pointer is the instance itself, so dereferencing keeps the same session job and lifetime
   * instead of rebuilding the target.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  companion object {
    /**
     * A cycle of seven values indexed by character position modulo 7 and combined with the current
     * source key in init.
     */
    private val SEGMENT_KEYS = intArrayOf(23, 108, 20, 40, 65, 92, 35)

    /**
     * A 256-entry table indexed by the low byte of an encoded string's first character; it gives a
     * base that is subtracted from both starting keys in decodeString.
     */
    private val CHAR_KEYS = intArrayOf(
      21, 37, 246, 140, 25, 231, 7, 91, 183, 78, 247, 138, 88, 89, 194, 62,
      169, 29, 166, 132, 130, 114, 226, 41, 26, 237, 228, 174, 242, 117, 125, 129,
      176, 202, 48, 103, 142, 213, 75, 51, 251, 211, 216, 76, 115, 192, 170, 168,
      20, 14, 214, 1, 225, 171, 42, 249, 233, 165, 133, 153, 121, 19, 139, 195,
      86, 111, 187, 44, 70, 245, 17, 148, 220, 164, 18, 106, 122, 60, 224, 13,
      207, 201, 99, 59, 63, 177, 160, 151, 95, 0, 227, 8, 40, 221, 218, 4,
      188, 234, 39, 93, 149, 3, 167, 11, 110, 105, 24, 155, 215, 146, 109, 229,
      71, 250, 27, 83, 236, 173, 212, 159, 230, 49, 232, 36, 2, 172, 124, 205,
      181, 119, 178, 198, 185, 43, 120, 112, 10, 199, 180, 204, 38, 254, 94, 34,
      158, 217, 240, 152, 58, 154, 53, 52, 50, 147, 131, 210, 241, 77, 145, 107,
      100, 255, 82, 102, 162, 31, 156, 5, 57, 235, 30, 84, 243, 136, 47, 97,
      73, 101, 23, 143, 81, 118, 197, 28, 219, 65, 64, 239, 189, 15, 54, 144,
      33, 134, 203, 108, 206, 16, 67, 45, 193, 35, 200, 32, 79, 128, 98, 196,
      56, 208, 163, 186, 150, 55, 238, 61, 104, 9, 96, 126, 6, 157, 244, 135,
      90, 175, 182, 12, 137, 74, 184, 46, 190, 123, 113, 116, 252, 223, 66, 248,
      161, 68, 127, 92, 87, 72, 209, 141, 85, 253, 222, 80, 22, 179, 191, 69
    )

    private val encodedStrings: Array<String?>
    /**
     * Filled by decodeString on first use of each index, so each string is worked out only once.
     */
    private val decodedStrings = arrayOfNulls<String>(6)

    // Splits the packed sources into length-prefixed segments and unmasks each one.
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var source = ""
      var segmentLength = 8
      var key = 4
      var position = -1
      var lastSource = false
      while (true) {
        position++
        val chars = source.substring(position, position + segmentLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor SEGMENT_KEYS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The character right after a segment gives the next segment's length; when the source is
        // exhausted, the loop either switches to the second source or stops.
        if (position < source.length) {
          segmentLength = source[position].code
          continue
        }
        if (lastSource) {
          break
        }
        source = ""
        segmentLength = 17
        key = 18
        position = -1
        lastSource = true
      }
      encodedStrings = strings
    }

    // Decodes an obfuscated string constant; results are cached per index.
    private fun decodeString(selector: Int, mask: Int, seed: Int): String {
      // Keeps the low 16 bits of the combined value; the result must fall within 0..5 because both
      // arrays hold six entries.
      val index = (selector xor seed xor 0xffff97f4.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val base = CHAR_KEYS[chars[0].code and 0xff]
      val combined = mask xor seed
      // Starts from the low byte of mask xor seed minus the base; the wrap-around keeps it in
      // 0..255. oddKey uses the next byte in the same way.
      var evenKey = (combined and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((combined and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys; after each character, its key is rotated
      // right by 3 within 8 bits and xored with the decoded character, for example 0x01 rotates to
      // 0x20.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so repeat calls return the same instance without repeating the loop.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
