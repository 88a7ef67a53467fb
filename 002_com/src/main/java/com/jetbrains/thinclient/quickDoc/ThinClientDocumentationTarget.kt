/*
 * Shows quick documentation on the thin client by asking a backend quick-doc session about one
 * editor and offset. Unless a session and element info are handed in, the session is requested on
 * an IO coroutine scope the first time documentation or a link is needed. Its initial info feeds
 * both the documentation HTML and the location text and icon of the presentation. Following a link
 * asks the same session for the linked element and wraps the reply in a new target that reuses
 * this lifetime and session.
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
   * Evaluated only when no initial lifetime was given, so targets built from links take no new
   * lifetime from the provider.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  // Started on first await; also remembers the session's initial info for the presentation.
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocSession = provider.project.getFrontendProjectSession().getProtocolModel().quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request)
    // Stored as a side effect so the non-suspending presentation can read it; until the first
    // await finishes, location text and icon stay null.
    computedQuickDocInfo = quickDocSession?.initialInfo
    quickDocSession
  }
  private var computedQuickDocInfo: QuickDocElementInfo? = null
  /**
   * The target is its own pointer, and dereference returns the same instance, so its cached
   * session and info are kept.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  /**
   * A lifetime inherited from the linking target wins; otherwise the provider's lifetime is used
   * for the session request and every link fetch.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Once the lifetime has ended, no session is requested or awaited, so documentation and link
    // resolution both yield null.
    if (lifetime.isNotAlive) {
      return null
    }
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Element info handed in by a link takes priority; otherwise the session's initial info is
    // used.
    return initialElementInfo?.let { return it } ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation =
    object : TargetPresentation {
      override val backgroundColor: Color? = null
      override val icon: Icon? = null
      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message("")
      override val presentableTextAttributes: TextAttributes? = null
      override val containerText: String? = null
      override val containerTextAttributes: TextAttributes? = null
      override val locationText: String?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationText
      override val locationIcon: Icon?
        get() {
          // Missing info or a missing icon model both give a null icon.
          val iconModel = (initialElementInfo ?: computedQuickDocInfo ?: return null).locationIcon ?: return null
          return fromModel(iconModel)
        }
    }

  /**
   * The async block yields null when there is no element info, no description HTML, or the
   * highlighting returns null.
   */
  override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
    DocumentationResult.documentation(
      RichTextHtmlUtils.highlightAttributedParts((tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null).descriptionHtml ?: return@asyncDocumentation null) ?: return@asyncDocumentation null)
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The reply becomes the new target's initial info, so its documentation comes straight from it
    // instead of the session's initial info.
    val quickDocElementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(
        provider,
        editorId,
        offset,
        initialLifetime = lifetime,
        initialSession = session,
        initialElementInfo = quickDocElementInfo
      )
    )
  }
}
