/*
 * Provides quick documentation in the thin client by asking the host, through the project's
 * protocol model, for a quick-doc session at an editor offset and turning the returned element
 * info into HTML. A target built from just an editor and an offset starts that session lazily on
 * first need. The documentation, presentation and link calls then share it. A target made by link
 * resolution arrives with lifetime, session and element info already set, so it never sends its
 * own session request. Info obtained when the session starts is cached so the presentation's
 * location text and icon can show it afterwards.
 */
package com.jetbrains.thinclient.quickDoc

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
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * The lazy session request below runs on this IO-dispatched scope rather than on the caller's
   * thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Requested from the provider only if no initial lifetime was given, and then at most once
   * because of lazy.
   */
  private val newLifetime by lazy { provider.getNextLifetime() }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * With a lazy start, the host request is sent only on the first await. Every later await reuses
   * the same session, or the same null, without sending another request.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocSession = provider.project
      .frontendProjectSession
      .protocolModel
      .quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request)
    // Side effect read by the presentation: until this runs, a target without initial element info
    // shows no location text or icon.
    computedQuickDocInfo = quickDocSession?.initialInfo
    quickDocSession
  }

  private var computedQuickDocInfo: QuickDocElementInfo? = null

  override fun createPointer(): Pointer<out DocumentationTarget> {
    // The target serves as its own pointer.
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget = this

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getBackgroundColor(): Color? = null

      override fun getIcon(): Icon? = null

      override fun getPresentableText(): String = PlatformFrontendSplitBundle.message(presentableTextKey)

      override fun getPresentableTextAttributes(): TextAttributes? = null

      override fun getContainerText(): String? = null

      override fun getContainerTextAttributes(): TextAttributes? = null

      override fun getLocationText(): String? {
        // Info passed to the constructor wins over info cached from the session; if both are
        // absent the location text is null.
        val currentQuickDocInfo = initialElementInfo ?: computedQuickDocInfo
        return currentQuickDocInfo?.locationText
      }

      override fun getLocationIcon(): Icon? {
        val currentQuickDoc = initialElementInfo ?: computedQuickDocInfo ?: return null
        @Suppress("USELESS_ELVIS") val currentIconModel = currentQuickDoc.locationIcon ?: return null
        return currentIconModel.fromModel()
      }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Yields no documentation when no element info can be obtained or the element has no
      // description HTML.
      val quickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val htmlText = quickDocElementInfo.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
                     ?: return@asyncDocumentation null
      DocumentationResult.documentation(htmlText)
    }
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked before awaiting, so an ended lifetime gives null even when an initial session was
    // supplied.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info handed in by link resolution bypasses the session and the lifetime check entirely.
    return initialElementInfo ?: run {
      val session = tryGetOrCreateQuickDocSession() ?: return null
      session.initialInfo
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The link is resolved inside the existing session rather than by starting a new one.
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target reuses this lifetime and session and carries the fetched info, so rendering
    // it needs no further host request and no new lifetime from the provider.
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info))
  }

  companion object {
    // Bundle key of the presentable text, kept in encoded form.
    private val presentableTextKey = decode("", 19, intArrayOf(59, 87, 69, 59, 74, 42, 39))

    /**
     * Each character is XORed with the seed combined with the key at its index, cycling through
     * the keys, and the result is interned.
     */
    private fun decode(encoded: String, seed: Int, keys: IntArray): String {
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (seed xor keys[i % keys.size])).toChar()
      }
      return String(chars).intern()
    }
  }
}
