/*
 * Fetches quick documentation for an editor offset from a remote host through the protocol model
 * and exposes it as a platform documentation target. A target either reuses a lifetime, session
 * and element info passed in, or lazily starts a host session on an IO coroutine scope the first
 * time documentation or a link needs it. Presentation reads whichever info exists at that moment,
 * so location text and icon stay null until a started session has completed. Following a link
 * fetches new info within the same session and wraps it in a new target that shares this lifetime
 * and session.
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
import com.jetbrains.rd.ide.model.getQuickDocHostModel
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

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so the provider is asked for a lifetime only when no initial lifetime was passed in and
   * the getter below falls through to this value.
   */
  private val newLifetime by lazy { provider.getNextLifetime() }
  private var computedQuickDocInfo: QuickDocElementInfo? = null
  /**
   * Started lazily, so no request reaches the host until the first await; later awaits return the
   * same completed result instead of sending again.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(
      editorId = editorId,
      offset = offset
    )
    provider.project.getFrontendProjectSession().protocolModel.getQuickDocHostModel().startQuickDocSession
      .startSuspending(lifetime, request)
      .also { resultSession -> computedQuickDocInfo = resultSession?.initialInfo }
  }

  /**
   * The target serves as its own pointer, and dereferencing hands back this same instance with its
   * cached state.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A terminated lifetime returns null before any session is awaited or started.
    if (lifetime.isNotAlive()) return null

    // A passed-in session takes precedence, so targets built by resolveLink never start a session
    // of their own.
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Passed-in info wins over the session's initial info, which lets a link target show the info
    // fetched for that link.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getBackgroundColor(): Color? = null
      override fun getIcon(): Icon? = null
      override fun getContainerText(): String? = null
      override fun getContainerTextAttributes(): TextAttributes? = null
      override fun getPresentableTextAttributes(): TextAttributes? = null
      override fun getPresentableText(): String = PlatformFrontendSplitBundle.message("")
      override fun getLocationText(): String? = (initialElementInfo ?: computedQuickDocInfo)?.locationText
      override fun getLocationIcon(): Icon? {
        return (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.fromModel()
      }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // With no description available, the chain yields null instead of a documentation result.
      tryGetOrCreateQuickDocElementInfo()?.descriptionHtml
        ?.let(RichTextHtmlUtils::highlightAttributedParts)
        ?.let { description -> DocumentationResult.documentation(description) }
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession()
    if (session == null) return null

    // The fetch is bound to this target's lifetime; the new target receives that lifetime, the
    // session and the fetched info, so it requests neither a lifetime nor a session.
    val newElementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    return ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, newElementInfo)
      .let(LinkResolveResult::resolvedTarget)
  }
}
