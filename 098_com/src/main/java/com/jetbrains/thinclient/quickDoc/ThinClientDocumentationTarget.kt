/*
 * Provides quick documentation in the frontend editor by asking the host, through the project's
 * protocol model, for a documentation session at an editor offset. The session request runs lazily
 * on an IO coroutine scope the first time documentation or a link is needed. It is tied to a
 * lifetime that comes from the constructor or is read once from the provider. computeDocumentation
 * awaits the session's initial element info and turns its HTML description into the result.
 * resolveLink asks the same session for the info behind a link and wraps it in a new target that
 * reuses this lifetime and session.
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
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * A target built by resolveLink arrives with its lifetime, session and element info already set,
 * so it needs no new host request; a target built without them starts its own session on demand.
 */
internal class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null,
): DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Each target gets its own scope on the IO dispatcher, used here only for the lazy session
   * request below.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Read from the provider only when lifetime is first accessed without an initialLifetime, then
   * cached, so later reads see the same lifetime.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }
  /**
   * LAZY start means no host request is sent until the first await; each later await returns the
   * same session or rethrows the same failure.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(
    start = CoroutineStart.LAZY,
  ) {
    val request = SessionRequest(editorId, offset)
    val protocolModel = provider.project.getFrontendProjectSession().getProtocolModel()
    return@async protocolModel.getQuickDocHostModel().startQuickDocSession.startSuspending(
      lifetime,
      request,
    )
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Returns null once the lifetime has ended, even when an initialSession was supplied; otherwise
   * a supplied session is used instead of starting a new one.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * Supplied element info is returned without touching the session or checking the lifetime;
   * otherwise the session's initial info is used, and a null session gives null.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * Returning this keeps the pointer valid for as long as the target object exists, with no
   * separate state captured.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    // The target is its own pointer.
    return this
  }

  /**
   * The title text comes from the message bundle, with its key produced by decryptString.
   */
  override fun computePresentation(): TargetPresentation {
    return TargetPresentation
      .builder(PlatformFrontendSplitBundle.message(decryptString(1044234690 - 29360, -1044234690 - -26869, 129803545818486L.toInt())))
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // The documentation text is fetched from the host session when it is requested.
    @Suppress("DEPRECATION_ERROR")
    return DocumentationResult.asyncDocumentation {
      // A null info or a missing HTML description both end the async block with null instead of a
      // documentation result.
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val htmlContent = info.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
                        ?: return@asyncDocumentation null
      DocumentationResult.documentation(htmlContent)
    }
  }

  /**
   * Returns null when the lifetime is over; otherwise the new target shares this lifetime and
   * session, so it opens no second session.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session
      .fetchInfoByLink
      .startSuspending(lifetime, url)
    val newTarget = ThinClientDocumentationTarget(
      provider = provider,
      editorId = editorId,
      offset = offset,
      initialLifetime = lifetime,
      initialSession = session,
      initialElementInfo = info,
    )
    return LinkResolveResult.resolvedTarget(newTarget)
  }

  // Strings are stored XOR-encoded and decoded on first use.
  private companion object {
    /**
     * Indexed by character position modulo 7 while the stored chunks are decoded in init.
     */
    private val CHUNK_KEYS = intArrayOf(125, 111, 114, 36, 46, 127, 44)

    /**
     * 256 entries, looked up by the low byte of a stored string's first character to get that
     * string's key offset.
     */
    private val KEY_OFFSETS = intArrayOf(
      197, 135, 232, 61, 225, 243, 56, 248, 25, 179, 253, 154, 133, 220, 246, 34,
      206, 86, 120, 16, 134, 230, 191, 112, 36, 178, 238, 209, 109, 106, 189, 242,
      198, 67, 0, 117, 15, 184, 14, 40, 166, 202, 140, 19, 74, 164, 162, 169,
      151, 128, 142, 72, 95, 165, 47, 37, 240, 196, 30, 94, 71, 252, 57, 150,
      218, 8, 4, 18, 46, 155, 176, 66, 35, 171, 181, 10, 160, 156, 62, 219,
      20, 138, 158, 52, 9, 237, 161, 119, 212, 136, 144, 203, 183, 99, 124, 250,
      29, 145, 172, 105, 210, 130, 223, 152, 63, 85, 180, 188, 73, 21, 81, 39,
      87, 90, 148, 159, 23, 153, 80, 12, 149, 93, 199, 26, 58, 97, 114, 33,
      54, 255, 91, 129, 101, 131, 224, 245, 147, 234, 50, 59, 83, 204, 13, 17,
      77, 44, 229, 231, 42, 110, 235, 228, 78, 108, 173, 215, 43, 96, 3, 207,
      192, 123, 48, 244, 7, 132, 137, 213, 167, 126, 226, 41, 53, 45, 2, 143,
      251, 104, 177, 84, 70, 121, 127, 185, 68, 247, 217, 194, 200, 89, 32, 118,
      24, 163, 221, 102, 116, 214, 205, 107, 1, 65, 208, 186, 141, 38, 236, 76,
      79, 233, 82, 27, 146, 174, 193, 75, 5, 11, 170, 100, 190, 125, 22, 28,
      187, 222, 254, 103, 241, 31, 115, 55, 249, 182, 168, 195, 157, 201, 227, 51,
      111, 239, 139, 49, 69, 98, 175, 92, 211, 88, 64, 113, 60, 216, 122, 6,
    )

    /**
     * decryptedStrings caches results at the same index, so each slot is decoded at most once.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Walks a blob in chunks: each chunk is XORed with key xor CHUNK_KEYS[j % 7] and stored, and
     * the character right after it gives the next chunk's length. When a blob is used up, the loop
     * switches once to a second blob with a new length and key, then stops.
     */
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var key = 29
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        chunkLength = 17
        key = 63
        position = -1
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(6)
    }

    fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The index is selector xor salt xor 0x7a67, masked to 16 bits; it has to land in 0..5 to
      // fit the arrays.
      val index = (selector xor salt xor 0x7a67) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The low byte of seed xor salt keys even positions and the next byte keys odd positions,
      // each reduced by the key offset and wrapped back into 0..255.
      var evenKey = (mixed and 0xff) - keyOffset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character the key is rotated right by 3 within a byte and mixed with the
          // decoded character, so each output depends on all earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached so repeated calls with the same index return the same String instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
