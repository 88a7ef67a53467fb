/*
 * Fetches quick documentation for one offset in a frontend editor from the backend over the
 * project's protocol model. A target either reuses a lifetime, session and element info handed to
 * it, or starts a session keyed by editor id and offset the first time documentation or a link is
 * needed. Presentation reads the location from whichever element info is known, and documentation
 * is built asynchronously as highlighted HTML. Resolving a link asks the same session and wraps
 * the answer in a new target that shares its session and lifetime.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.ide.P.c
import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Runs the session-start coroutine below.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so the provider hands out a lifetime only when no initial lifetime was given and the
   * lifetime is actually read.
   */
  private val newLifetime by lazy { this@ThinClientDocumentationTarget.provider.getNextLifetime() }
  /**
   * Started lazily, so no request is sent until the first await, and every later await gets that
   * same session. Because the body runs after construction, its write to the info field cannot be
   * undone by that field's null initializer.
   */
  private val quickDocSessionAsync = this.scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(this@ThinClientDocumentationTarget.editorId, this@ThinClientDocumentationTarget.offset)
    val model = this@ThinClientDocumentationTarget.provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    // Bound to this target's lifetime; a null session leaves the computed info null.
    val session = model.startQuickDocSession.startSuspending(this@ThinClientDocumentationTarget.lifetime, request)
    computedQuickDocInfo = session?.initialInfo
    if (c.o()) setDecryptKey("")
    session
  }
  /**
   * Stays null until a session has been started, so a fresh target shows no location until
   * documentation has been requested.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  init {
    val decryptKey = getDecryptKey()
    if (decryptKey != null) {
      c.P(!c.J())
    }
  }

  /**
   * The target is its own pointer: dereferencing always yields this same instance, without any
   * validity check.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this
  override fun dereference(): ThinClientDocumentationTarget = this

  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  /**
   * The lifetime check comes first, so even a session passed in is withheld once the lifetime has
   * ended.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) {
      return null
    }
    if (initialSession != null) {
      return initialSession
    }
    return quickDocSessionAsync.await()
  }

  /**
   * Info passed in wins without touching the lifetime or the session; otherwise it is the
   * session's initial info.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    if (initialElementInfo != null) {
      return initialElementInfo
    }
    return tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * Only the location and the presentable text vary; colors, container and main icon are always
   * null.
   */
  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      // Bundle key of the presentable text, kept XOR-encoded
      private val presentableTextKey = decodeString("", 24, intArrayOf(115, 24, 33, 8, 82, 69, 94))

      override fun getBackgroundColor(): Color? {
        return null
      }

      override fun getContainerText(): String? {
        return null
      }

      override fun getContainerTextAttributes(): TextAttributes? {
        return null
      }

      override fun getIcon(): Icon? {
        return null
      }

      override fun getLocationIcon(): Icon? {
        return (this@ThinClientDocumentationTarget.initialElementInfo ?: this@ThinClientDocumentationTarget.computedQuickDocInfo)?.locationIcon?.let { fromModel(it) }
      }

      override fun getLocationText(): String? {
        return (this@ThinClientDocumentationTarget.initialElementInfo ?: this@ThinClientDocumentationTarget.computedQuickDocInfo)?.locationText
      }

      override fun getPresentableText(): String {
        return PlatformFrontendSplitBundle.message(this.presentableTextKey)
      }

      override fun getPresentableTextAttributes(): TextAttributes? {
        return null
      }
    }
  }

  /**
   * Yields null when there is no info, no description, or highlighting returns nothing.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val quickDocInfo = tryGetOrCreateQuickDocElementInfo()
      val descriptionHtml = quickDocInfo?.descriptionHtml ?: return@asyncDocumentation null
      val htmlString = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml)
                       ?: return@asyncDocumentation null
      DocumentationResult.documentation(htmlString)
    }
  }

  /**
   * The new target reuses this editor, offset, lifetime and session, so it needs no session of its
   * own.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    /**
     * XORs each character with the seed XOR the table entry at its index modulo the table size,
     * then interns the result. A non-empty input needs a non-empty table.
     */
    private fun decodeString(encoded: String, seed: Int, table: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (seed xor table[index % table.size])).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Held in the companion, so it is shared by every instance.
     */
    private var decryptKey: String? = null

    @JvmStatic
    fun getDecryptKey(): String? {
      return decryptKey
    }

    @JvmStatic
    fun setDecryptKey(key: String?) {
      decryptKey = key
    }
  }

}
