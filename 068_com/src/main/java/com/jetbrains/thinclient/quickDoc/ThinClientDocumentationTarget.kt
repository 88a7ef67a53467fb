/*
 * Serves quick documentation for one editor offset by asking the backend, through the project's
 * protocol model, for a quick-doc session and turning that session's element info into
 * documentation results. The session request is started lazily on an IO coroutine scope and tied
 * to either a supplied lifetime or one taken from the provider. Documentation HTML, the
 * presentation's location text and icon, and link resolution all read from that one session.
 * Resolving a link builds a new target that shares the session and lifetime but carries the info
 * fetched for the link. Each target is its own pointer.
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
   * Taken from the provider only on first read, and only when no initial lifetime was given,
   * because the getter below prefers initialLifetime.
   */
  private val newLifetime: Lifetime by lazy { provider.getNextLifetime() }
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  /**
   * LAZY start means nothing is sent until the first await, and every later await reuses the same
   * result.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val model = provider.project.frontendProjectSession.protocolModel.quickDocHostModel

    model.startQuickDocSession
      .startSuspending(lifetime, request)
      .also {
        // Caches the session's initial info so the presentation can read location data without
        // suspending; it stays null until the session completes.
        computedQuickDocInfo = it?.initialInfo
      }
  }

  private var computedQuickDocInfo: QuickDocElementInfo? = null

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A terminated lifetime returns null before the request is started or awaited.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // A target built by resolveLink already holds its element info, so no session is awaited for
    // it.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.let {
      it.initialInfo
    }
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override fun getBackgroundColor(): Color? = null

      override fun getIcon(): Icon? = null

      override fun getPresentableText(): String = PlatformFrontendSplitBundle.message("")

      override fun getPresentableTextAttributes(): TextAttributes? = null

      override fun getContainerText(): String? = null

      override fun getContainerTextAttributes(): TextAttributes? = null

      override fun getLocationText(): String? =
        (initialElementInfo ?: computedQuickDocInfo)?.locationText

      override fun getLocationIcon(): Icon? =
        (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.run { fromModel() }
    }
  }

  /**
   * Produces no documentation when there is no session, element info or description HTML;
   * otherwise the HTML is passed through attributed-part highlighting first.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      tryGetOrCreateQuickDocElementInfo()
        ?.descriptionHtml
        ?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
        ?.let {
          DocumentationResult.documentation(it)
        }
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    return tryGetOrCreateQuickDocSession()?.let { quickDocSession ->
      quickDocSession.fetchInfoByLink
        .startSuspending(this.lifetime, url)
        .let {
          // The new target reuses this session and lifetime, so its own lookups never start a
          // second session.
          ThinClientDocumentationTarget(provider, editorId, offset, this.lifetime, quickDocSession, it)
        }
        .let { LinkResolveResult.resolvedTarget(it) }
    }
  }
}
