/*
 * Supplies quick documentation for an editor offset by asking the host, through the project's
 * protocol model, for a quick-doc session and rendering that session's element description as
 * HTML. The class is both the documentation target and its own pointer, so the one instance keeps
 * its lazily started session, its lifetime and the element info that the presentation reads.
 * `computeDocumentation` starts the session on first need and returns the description after
 * highlighting. `resolveLink` asks the same session about a link and wraps the answer in a new
 * target that reuses the parent's lifetime, session and element info.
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
  // set when the target is created for a resolved link
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * The lazy session request below runs on this IO-dispatched scope.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Read from the provider only on first use, and only when no initial lifetime was passed; the
   * value is then cached for this target.
   */
  private val newLifetime by lazy { provider.nextLifetime }

  /**
   * The request is sent only on the first `await`; later awaits share the same deferred, so a
   * target opens at most one session. As a side effect it fills `computedQuickDocInfo`, which the
   * presentation reads.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val session = provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
    computedQuickDocInfo = session?.initialInfo
    session
  }

  /**
   * Returning `this` keeps the started session and cached info when the platform dereferences the
   * pointer.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Yields null once the lifetime has ended, without touching the session. A target made for a
   * link returns its parent's session instead of starting a new one.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    return if (lifetime.isNotAlive) {
      null
    } else {
      initialSession ?: quickDocSessionAsync.await()
    }
  }

  /**
   * Info passed in for a resolved link wins over the session's initial info.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    if (initialElementInfo != null) {
      return initialElementInfo
    }
    val quickDocSession = tryGetOrCreateQuickDocSession()
    return quickDocSession?.initialInfo
  }

  /**
   * Stays null until the session request completes, so location text and icon are null before
   * then; presentation never starts the request itself.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getBackgroundColor(): Color? {
        return null
      }

      override fun getIcon(): Icon? {
        return null
      }

      override fun getPresentableText(): String {
        return PlatformFrontendSplitBundle.message("")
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
        val quickDocElementInfo = initialElementInfo ?: computedQuickDocInfo ?: return null
        return quickDocElementInfo.locationIcon?.fromModel()
      }
    }
  }


  /**
   * The result is null when there is no element info, no description HTML, or highlighting yields
   * null.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val quickDocInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null

      val documentationText = quickDocInfo.descriptionHtml ?: return@asyncDocumentation null
      val contentHtml = RichTextHtmlUtils.highlightAttributedParts(documentationText)
      if (contentHtml != null) {
        DocumentationResult.documentation(contentHtml)
      }
      else {
        // if we are here then no documentation found
        null
      }
    }
  }

  /**
   * For example, clicking a link in the popup fetches that element through the current session
   * under the same lifetime. The new target then starts no session of its own and ends when the
   * parent's lifetime ends.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val fetchInfoByLink = session.fetchInfoByLink
    val newElement = fetchInfoByLink.startSuspending(lifetime, url)
    val newDocumentation = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, newElement)
    return LinkResolveResult.resolvedTarget(newDocumentation)
  }
}
