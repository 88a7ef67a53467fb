/*
 * Shows quick documentation for an editor position by asking a remote host for a quick-doc session
 * and turning its element info into documentation HTML. The session request is held in one lazily
 * started coroutine. It runs only when documentation or a link is first needed, and it stores the
 * session's initial info for the presentation to read. Links resolve into new targets that reuse
 * the same lifetime and session, so they never open a session of their own.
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
 * When built from resolveLink, the three optional arguments are all set, so this target skips the
 * session request entirely.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  /**
   * The session request runs on the IO dispatcher.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so a lifetime is taken from the provider only when the lifetime getter runs and no
   * initial lifetime was given.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  /**
   * Null until the session coroutine finishes, so the presentation's location fields stay null
   * before the first session request.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  /**
   * LAZY start plus a single Deferred means the request is sent on the first await, and later
   * awaits share that one result.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val session = provider.project.getFrontendProjectSession().protocolModel.quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request)
    // Kept here because the presentation getters are not suspending and cannot await the session.
    computedQuickDocInfo = session?.initialInfo
    session
  }

  /**
   * The target acts as its own pointer, so dereferencing always yields this same instance and its
   * cached session.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = this

  override fun dereference(): ThinClientDocumentationTarget = this

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A dead lifetime returns null before the lazy request is ever started.
    if (lifetime.isNotAlive) return null

    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info passed in from a resolved link takes priority over the session's initial info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override val backgroundColor: Color?
        get() = null
      override val icon: Icon?
        get() = null
      override val presentableText: String
        get() {
          return PlatformFrontendSplitBundle.message("")
        }
      override val presentableTextAttributes: TextAttributes?
        get() = null
      override val containerText: String?
        get() = null
      override val containerTextAttributes: TextAttributes?
        get() = null
      override val locationText: String?
        get() {
          val initialElementInfo = initialElementInfo ?: computedQuickDocInfo
          return initialElementInfo?.locationText
        }
      override val locationIcon: Icon?
        get() {
          val initialElementInfo = initialElementInfo ?: computedQuickDocInfo
          return initialElementInfo?.locationIcon?.fromModel()
        }
    }
  }

  /**
   * Each step can yield null (no session, no description, or rendering failure), and any of them
   * ends the async result with null.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val html = info.descriptionHtml ?: return@asyncDocumentation null
      val renderedHtml = RichTextHtmlUtils.highlightAttributedParts(html) ?: return@asyncDocumentation null
      DocumentationResult.documentation(renderedHtml)
    }
  }

  /**
   * Asks the current session for the linked element's info.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val elementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target shares this target's lifetime and session and carries the fetched info.
    val target = ThinClientDocumentationTarget(
      provider,
      editorId,
      offset,
      lifetime,
      session,
      elementInfo
    )
    return LinkResolveResult.resolvedTarget(target)
  }

}
