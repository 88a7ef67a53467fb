/*
 * Wraps a quick documentation request at one editor offset as a documentation target whose content
 * comes from a host through the protocol model. A host session is started lazily the first time it
 * is needed, unless one was passed in. The session's element info feeds both the HTML
 * documentation and the location text and icon of the presentation. Following a link asks the
 * session for new element info and wraps it in a fresh target that reuses the same session and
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
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The optional lifetime, session and element info are supplied together when a target is built
 * from a resolved link; when they are null, the target obtains them on its own.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so the provider is consulted at most once and only when no initial lifetime exists;
   * every later read returns the same lifetime.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  // Only asks the provider for a new lifetime when none was passed in
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  // Started on the first await, so the host is only asked when a session is actually needed
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val sessionRequest = SessionRequest(editorId, offset)
    val thinClientProtocolModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    val session = thinClientProtocolModel.startQuickDocSession.startSuspending(lifetime, sessionRequest)

    // Kept so the presentation can show location data after the session has been awaited; until
    // then, with no initial info, the location text and icon are null.
    computedQuickDocInfo = session?.initialInfo

    session
  }
  private val presentationKey: String = ""

  private var computedQuickDocInfo: QuickDocElementInfo? = null

  /**
   * The target serves as its own pointer, so dereferencing returns this same instance together
   * with its cached session and info.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    return when {
      // A lifetime that is no longer alive yields null before any host request, even when an
      // initial session was supplied.
      lifetime.isNotAlive -> null
      initialSession != null -> initialSession
      else -> quickDocSessionAsync.await()
    }
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return when {
      // Initial info wins over the session's own initial info, so a target built from a link shows
      // the resolved element rather than the element at the offset.
      initialElementInfo != null -> initialElementInfo
      else -> tryGetOrCreateQuickDocSession()?.initialInfo
    }
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getBackgroundColor(): Color? {
        return null
      }

      override fun getIcon(): Icon? {
        return null
      }

      override fun getPresentableText(): String {
        return PlatformFrontendSplitBundle.message(this@ThinClientDocumentationTarget.presentationKey)
      }

      override fun getPresentableTextAttributes(): TextAttributes? {
        return null
      }

      override fun getContainerText(): String? {
        return null
      }

      override fun getContainerTextAttributes(): TextAttributes? {
        return null
      }

      override fun getLocationText(): String? {
        return (initialElementInfo ?: computedQuickDocInfo)?.locationText
      }

      override fun getLocationIcon(): Icon? {
        return (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.let { icon -> icon.fromModel() }
      }

    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Any step that yields null ends the block with null, so a missing session, description or
      // highlighted HTML all produce no documentation.
      val quickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = quickDocElementInfo.descriptionHtml ?: return@asyncDocumentation null
      val html = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(html)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    val resolvedInfo = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target keeps this target's editor, offset, lifetime and session, and only the
    // element info changes, so it never opens a second host session.
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, resolvedInfo)
    return LinkResolveResult.resolvedTarget(target)
  }
}
