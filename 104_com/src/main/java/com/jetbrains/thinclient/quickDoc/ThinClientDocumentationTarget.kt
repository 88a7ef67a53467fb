/*
 * Shows quick documentation on a thin client by asking the host, through the protocol model, to
 * start a quick-doc session for an editor offset and rendering the element info the session
 * returns. A target either starts its own session lazily when first needed, or is built from a
 * resolved link with a session and info already supplied, which it then reuses. Resolving a link
 * fetches new info through the same session and wraps it in a fresh target that shares this
 * lifetime.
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
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,

  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so provider.nextLifetime is read at most once and only when no initial lifetime was
   * given; every later call sees the same lifetime.
   */
  private val newLifetime by lazy { provider.nextLifetime }

  fun getLifetime() = initialLifetime ?: newLifetime

  /**
   * Started lazily on the first await; shared so the session is requested only once.
   * Also caches the session's initial info for the presentation.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val session = getProtocolModel(getFrontendProjectSession(provider.project)).quickDocHostModel
      .startQuickDocSession
      .startSuspending(getLifetime(), SessionRequest(editorId, offset))

    // Cached so the non-suspending presentation getters can show location data; until the session
    // has been awaited they see null.
    session?.initialInfo.also { computedQuickDocInfo = it }

    session
  }

  /**
   * The target is its own pointer, so dereferencing keeps the same instance and its already
   * started session.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  private var computedQuickDocInfo: QuickDocElementInfo? = null

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // An ended lifetime returns null before the lazy request is ever started.
    if (getLifetime().isNotAlive) return null

    // a session is associated with info obtained from a link

    return when (val session = initialSession) {
      null -> quickDocSessionAsync.await()
      else -> session
    }
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // For a link-built target the info fetched for that link wins over the session's initial info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation() = object : TargetPresentation {
    override fun getBackgroundColor(): Color? = null

    override fun getIcon(): Icon? = null

    override fun getPresentableText(): String = PlatformFrontendSplitBundle.message("")

    override fun getPresentableTextAttributes(): TextAttributes? = null

    override fun getContainerText(): String? = null

    override fun getContainerTextAttributes(): TextAttributes? = null

    override fun getLocationText(): String? {
      // Uses the link's info if present, otherwise the cached session info, which stays null until
      // the session request has completed.
      return (initialElementInfo ?: computedQuickDocInfo)?.locationText
    }

    override fun getLocationIcon(): Icon? {
      val info = initialElementInfo ?: computedQuickDocInfo ?: return null
      return info
        .locationIcon
        ?.let { fromModel(it) }
    }

  }

  override fun computeDocumentation() = DocumentationResult.asyncDocumentation {
    // If the info, its HTML or the highlighting result is missing, the documentation result is
    // null.
    val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
    val doc = info.descriptionHtml ?: return@asyncDocumentation null
    val highlighted = RichTextHtmlUtils.highlightAttributedParts(doc) ?: return@asyncDocumentation null

    DocumentationResult.documentation(highlighted)
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val elementInfo = session.fetchInfoByLink.startSuspending(getLifetime(), url)

    // The new target keeps the same provider, editor and offset and receives this lifetime and
    // session, so it neither takes a new lifetime nor starts another session.
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, getLifetime(), session, elementInfo))
  }
}
