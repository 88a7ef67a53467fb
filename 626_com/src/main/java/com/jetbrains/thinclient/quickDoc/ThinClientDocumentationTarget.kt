/*
 * Serves quick documentation for one editor offset by asking a remote quick-doc session on the
 * project's protocol model. A target built for the caret passes no session and starts one lazily,
 * on an IO coroutine, the first time documentation or a link is needed. A target built from a link
 * reuses the session and lifetime of the target it came from and carries the link's element info,
 * so it starts no session of its own. Presentation reads the passed-in info first, then the info
 * cached once the session starts. The target serves as its own pointer.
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
   * Lazy, so the provider hands out a lifetime only when no initial lifetime was given and the
   * lifetime is actually read.
   */
  private val newLifetime by lazy { provider.getNextLifetime() }

  /**
   * Written by the session coroutine; until the session has started it is null, so a caret target
   * shows no location.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  // Started on first await; also remembers the session's initial element info
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    // The session is bound to this target's lifetime, and the call may yield null, which later
    // steps treat as no documentation.
    val session = provider.project.getFrontendProjectSession().getProtocolModel().quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
    computedQuickDocInfo = session?.initialInfo
    session
  }

  override fun createPointer(): Pointer<out DocumentationTarget> {
    // The target keeps no state that needs rebuilding, so the pointer and its dereference are this
    // same instance.
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override val backgroundColor: Color?
        get() = null

      override val icon: Icon?
        get() = null

      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message("")

      override val presentableTextAttributes: TextAttributes?
        get() = null

      override val containerText: String?
        get() = null

      override val containerTextAttributes: TextAttributes?
        get() = null

      override val locationText: String?
        get() {
          val info = initialElementInfo ?: computedQuickDocInfo

          return info?.locationText
        }

      override val locationIcon: Icon?
        get() {
          val info = initialElementInfo ?: computedQuickDocInfo
          val model = info?.locationIcon ?: return null

          return fromModel(model)
        }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    // Every null step makes the whole result null, meaning no documentation is shown.
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo()
      if (info == null) {
        return@asyncDocumentation null
      }

      val description = info.descriptionHtml
      if (description == null) {
        return@asyncDocumentation null
      }

      // Turns the attributed description into highlighted HTML, and this may also come out null.
      val documentationHtml = RichTextHtmlUtils.highlightAttributedParts(description)
      if (documentationHtml == null) {
        return@asyncDocumentation null
      }

      return@asyncDocumentation DocumentationResult.documentation(documentationHtml)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The fetched info goes into a new target sharing this session and lifetime, so the linked
    // page ends with the same lifetime.
    val elementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)

    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(
        provider = provider,
        editorId = editorId,
        offset = offset,
        initialLifetime = lifetime,
        initialSession = session,
        initialElementInfo = elementInfo,
      )
    )
  }

  /**
   * The provider's lifetime is used only when no initial lifetime was passed in.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked before awaiting, so a dead lifetime never starts a session and also hides a
    // passed-in session.
    if (lifetime.isNotAlive) {
      return null
    }

    // The first await starts the lazy session once, and every later caller gets the same result.
    return initialSession ?: quickDocSessionAsync.await()
  }


  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info from a link takes precedence over the session's initial info.
    if (initialElementInfo != null) {
      return initialElementInfo
    }

    val session = tryGetOrCreateQuickDocSession()

    if (session == null) {
      return null
    }

    return session.initialInfo
  }

}
