package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.FileReferenceCodeBlockRenderer
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkScheme
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionLinkHostResolver
import com.intellij.codeInsight.navigation.ItemWithPresentation
import com.intellij.codeInsight.navigation.createItem
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.list.TargetPopup
import com.intellij.util.PsiNavigateUtil
import java.lang.invoke.MethodHandles
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.function.Function
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal const val SYMBOL_LINK_SCHEME: String = "idea://symbol/"
internal const val CODE_REFERENCE_LINK_CLASS: String = "sym"

private val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())

/**
 * Turns `<code>` spans that hold a file reference, a code symbol or a commit hash into links.
 */
internal fun linkifyCodeSpanReferences(html: String): String {
  if (html.isEmpty() || !html.contains("<code")) return html
  val markdownCodeClass = CODE_REFERENCE_LINK_CLASS

  val result = StringBuilder(html.length)
  var position = 0
  var preDepth = 0
  while (position < html.length) {
    val tagStart = html.indexOf('<', position)
    if (tagStart < 0) {
      result.append(html, position, html.length)
      break
    }
    result.append(html, position, tagStart)
    val tagEnd = htmlTagEnd(html, tagStart)
    val tag = html.substring(tagStart, tagEnd)
    val isClosing = tag.startsWith("</")
    val tagName = htmlTagName(tag)

    if (tagName == "pre" && !tag.endsWith("/>")) {
      // Nested `<pre>` tags are counted, and a stray `</pre>` is clamped at zero so it cannot push
      // later code spans out of block mode.
      preDepth = if (isClosing) (preDepth - 1).coerceAtLeast(0) else preDepth + 1
      result.append(tag)
    }
    else if (tagName == "code" && !isClosing && !tag.endsWith("/>")) {
      val close = "</code>"
      // The content is everything up to the first literal `</code>`, inner markup included, and it
      // is handed to the detectors unchanged.
      val contentEnd = html.indexOf(close, tagEnd)
      if (contentEnd < 0) {
        // Malformed markup: leave the tag verbatim and keep scanning after it.
        result.append(tag)
        position = tagEnd
        continue
      }
      val content = html.substring(tagEnd, contentEnd)
      result.append(tag)
      // Precedence outside blocks: a file reference wins over a code symbol, which wins over a
      // commit hash.
      val fileRef = FileReferenceLinkDetector.detectCode(content)
      if (preDepth > 0) {
        // Inside fenced code blocks (<pre><code>) the code block renderer links the references.
        result.append(FileReferenceCodeBlockRenderer.linkify(content, markdownCodeClass))
      }
      else if (fileRef != null) {
        result.append(codeReferenceLinkHtml(content, FileReferenceLinkScheme.href(fileRef)))
      }
      else if (isCodeSymbolContent(content)) {
        result.append(symbolLinkHtml(content))
      }
      else if (isCommitHashContent(content)) {
        result.append(commitLinkHtml(content))
      }
      else {
        result.append(content)
      }
      result.append(close)
      // Jump past the closing tag so the span content is never rescanned as markup.
      position = contentEnd + close.length
      continue
    }
    else {
      result.append(tag)
    }
    position = tagEnd
  }
  return result.toString()
}

private fun symbolLinkHtml(content: String): String =
  codeReferenceLinkHtml(content, SYMBOL_LINK_SCHEME + URLEncoder.encode(content, StandardCharsets.UTF_8))

/**
 * Builds an inline code reference as an `<a class="sym" href="...">` element.
 */
internal fun codeReferenceLinkHtml(content: String, href: String): String =
  "<a class=\"$CODE_REFERENCE_LINK_CLASS\" href=\"$href\">$content</a>"

/** True when the file reference detector recognizes the code span. */
internal fun isFileReferenceContent(content: String): Boolean =
  FileReferenceLinkDetector.detectCode(content) != null

/**
 * Conservative check for backticked spans that look like a code symbol: PascalCase
 * (`ClassName`), mixedCase (`javaScriptIdentifier`), or snake_case (`my_function`),
 * optionally followed by `()` (`method()`) or dot/hash-qualified (`Foo.bar`).
 */
internal fun isCodeSymbolContent(content: String): Boolean {
  val name = symbolNameOf(content)
  if (name.isEmpty()) return false

  var hasUpper = false
  var hasLower = false
  // Any character other than ASCII letters, digits, `.`, `_` or `#` rejects the span, so spaces,
  // hyphens and brackets never match. For example `HTTP` fails (no lowercase), `foo.bar` fails (no
  // underscore) and `Foo.bar` passes.
  for (c in name) {
    when (c) {
      in 'A'..'Z' -> hasUpper = true
      in 'a'..'z' -> hasLower = true
      '.', '_', '#' -> Unit
      else -> if (!c.isDigit()) return false
    }
  }

  // Two cases:
  // 1. uppercase + lowercase = PascalCase (ClassName) or mixedCase (javaScriptIdentifier)
  //    — always a code symbol, no underscore required.
  // 2. lowercase + underscore = snake_case (my_function).
  //    Lowercase-only words without an underscore are not matched (e.g. plain English words are never code symbols).
  return (hasUpper && hasLower) || (hasLower && '_' in name)
}

/** Strips a trailing call-form suffix: `method()` -> `method`. */
private fun symbolNameOf(content: String): String {
  // Only a trailing `)` triggers stripping. `foo(a, b)` gives `foo` and `foo ()` gives `foo`. With
  // `(` at index 0 the text is kept, and the later character check then rejects it.
  if (!content.endsWith(')')) return content
  val openParen = content.indexOf('(')
  return if (openParen > 0) content.substring(0, openParen).trimEnd() else content
}

/**
 * Recovers the symbol a `idea://symbol/` href refers to, or null when the href has another
 * shape. `Class#member` splits at the first `#` (JavaDoc convention): the member is the rest
 * of the string, so `outer#inner#method` is class `outer`, member `inner#method`.
 */
internal fun detectSymbolHref(href: String): MarkdownSymbolReference? {
  if (!href.startsWith(SYMBOL_LINK_SCHEME)) return null
  val encoded = href.removePrefix(SYMBOL_LINK_SCHEME)
  if (encoded.isEmpty()) return null
  val text = try {
    // Malformed percent escapes make the decoder throw; such hrefs are treated as not being symbol
    // links.
    URLDecoder.decode(encoded, StandardCharsets.UTF_8)
  }
  catch (exception: Exception) {
    return null
  }

  // `text` keeps the decoded form with any `()`, while qualifier and member come from the stripped
  // name. `Foo#` yields member null, and `#bar` yields null because the qualifier is blank.
  val name = symbolNameOf(text)
  val hash = name.indexOf('#')
  val qualifierPart = if (hash >= 0) name.substring(0, hash) else name
  val qualifier = qualifierPart.trim()
  if (qualifier.isBlank()) return null
  val member = if (hash >= 0) name.substring(hash + 1).trim().ifEmpty { null } else null
  return MarkdownSymbolReference(text = text, qualifier = qualifier, member = member)
}

/**
 * Opens the declaration behind a `idea://symbol/` href in its session's project; null when
 * the href is not a symbol link.
 */
internal fun navigateToMarkdownSymbol(
  project: Project,
  href: String,
  placement: LinkOpenTarget,
  anchor: RelativePoint,
  workspaceId: SessionWorkspaceId,
): Job? {
  val reference = detectSymbolHref(href) ?: return null
  return navigateToMarkdownSymbol(project, reference, placement, anchor, workspaceId)
}

internal fun navigateToMarkdownSymbol(
  project: Project,
  symbol: MarkdownSymbolReference,
  placement: LinkOpenTarget,
  anchor: RelativePoint,
  workspaceId: SessionWorkspaceId,
): Job {
  // Runs on the project's navigation scope; the returned Job lets the caller cancel a pending
  // lookup.
  return project.service<AirNavigationScope>().launch {
    val sessionProject = AgentSessionLinkHostResolver.getInstance().resolve(
      project,
      workspaceId,
      AgentEntryPoint.SESSION_LINK,
    )
    if (sessionProject == null) {
      // No open project hosts the session.
      LOG.info("Air chat symbol has no project to open in: ${symbol.text}")
      showBalloon(anchor, ThreadGuiBundle.message("popup.content.session.project.unavailable", workspaceId.toLegacyBackendPathString()))
      return@launch
    }
    if (sessionProject.sessionWorkspaceIdOrNull() != workspaceId) {
      // The resolved project presents another session workspace.
      LOG.info("Air chat symbol needs the project of $workspaceId, which ${sessionProject.name} does not present: ${symbol.text}")
      showBalloon(anchor, ThreadGuiBundle.message("popup.content.symbol.needs.project", symbol.text))
      return@launch
    }

    // Checked up front so the user gets a balloon right away, rather than smartReadAction waiting
    // until indexing finishes.
    if (DumbService.isDumb(sessionProject)) {
      showBalloon(anchor, ThreadGuiBundle.message("popup.content.indexing.in.progress.symbol.navigation.not.available.yet"))
      return@launch
    }

    // In another project's frame the placement is taken from that frame, computed on the EDT.
    val sessionPlacement = if (sessionProject === project) placement else withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      LinkOpenTarget.inFrameOf(sessionProject)
    }
    navigateToSymbolByName(
      host = project,
      target = sessionProject,
      qualifier = symbol.qualifier,
      memberName = symbol.member,
      placement = sessionPlacement,
      anchor = anchor,
    )
  }
}

/**
 * Looks the qualifier up in the target project. When nothing matches and no member was given,
 * a dotted name such as `Outer.inner` is retried as declaration `Outer` with member `inner`.
 * One match opens directly, several show a chooser popup, none shows a balloon.
 */
private suspend fun navigateToSymbolByName(
  host: Project,
  target: Project,
  qualifier: String,
  memberName: String?,
  placement: LinkOpenTarget,
  anchor: RelativePoint,
) {
  var pendingName = qualifier
  var pendingMember = memberName
  while (true) {
    val candidates = smartReadAction(target) {
      AgentPromptContextChipNavigation.findAllDeclarations(target, pendingName).map(::markdownSymbolNavigationItem)
    }
    // The retry happens at most once, because after it pendingMember is non-null. For `a.b.C.d`
    // the first lookup is `a.b.C.d` and the second is `a.b.C` with member `d`.
    if (candidates.isEmpty() && pendingMember == null && pendingName.contains('.')) {
      pendingMember = pendingName.substringAfterLast('.')
      pendingName = pendingName.substringBeforeLast('.')
      continue
    }

    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      when {
        candidates.isEmpty() -> {
          showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.symbol.not.found", pendingName))
        }
        candidates.size == 1 -> navigateToSymbolElement(candidates[0], pendingMember, target, placement)
        else -> createMarkdownSymbolNavigationPopup(candidates) { candidate ->
          host.service<AirNavigationScope>().launch {
            navigateToSymbolElement(candidate, pendingMember, target, placement)
          }
        }.show(anchor)
      }
    }
    return
  }
}

/** Popup for choosing among ambiguous symbol candidates. */
internal fun createMarkdownSymbolNavigationPopup(
  candidates: List<ItemWithPresentation>,
  navigate: (ItemWithPresentation) -> Unit,
): JBPopup =
  TargetPopup.buildTargetPopup(candidates, { it.presentation }, { candidate -> navigate(candidate) })
    .setTitle(ThreadGuiBundle.message("popup.title.navigate.to.symbol"))
    .createPopup()

/** Declaration-shaped item for the shared ambiguous-symbol menu. */
internal fun markdownSymbolNavigationItem(declaration: NavigationItem): ItemWithPresentation {
  val presentation = declaration.presentation
  // Falls back to an empty label when there is neither a presentation nor a name.
  val target = TargetPresentation.builder(presentation?.presentableText ?: declaration.name ?: "")
    .icon(presentation?.getIcon(false))
    .containerText(presentation?.locationString)
    .presentation()
  // PSI elements go through createItem, and navigateToSymbolElement reads them back with
  // dereference(). Other items are wrapped directly and read back from `item`.
  return if (declaration is PsiElement) createItem(declaration, Function { target }) else ItemWithPresentation(declaration, target)
}

private suspend fun showBalloon(anchor: RelativePoint, @NlsContexts.PopupContent message: String) {
  withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) { showCodeSpanBalloon(anchor, message) }
}

/**
 * Resolves the candidate on a read action, descends to the named member when one was asked
 * for, and opens the result.
 */
private suspend fun navigateToSymbolElement(
  candidate: ItemWithPresentation,
  memberName: String?,
  project: Project,
  placement: LinkOpenTarget,
) {
  val declaration = readAction { candidate.dereference() as? NavigationItem ?: candidate.item as? NavigationItem } ?: return
  // If the member is not found, navigation falls back to the declaration itself.
  val target: Any = if (memberName != null) readAction { AgentPromptContextChipNavigation.findMemberIn(declaration, memberName) } ?: declaration else declaration
  withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    if (target is PsiElement) openSymbolIn(project, target, placement) else {
      // A non-PSI target cannot honor the placement; this is logged only when the user chose
      // something other than the platform default.
      if (!placement.isPlatformDefault) LOG.info("Air chat symbol has no PSI to place, navigating where the platform puts it: ${declaration.javaClass.name}")
      declaration.navigate(true)
    }
  }
}

/** Opens a chat-linked declaration on the EDT under the user's placement. */
private fun openSymbolIn(project: Project, element: PsiElement, placement: LinkOpenTarget) {
  // The element may have become invalid between the read action and this EDT call.
  if (!element.isValid) return
  val navigationElement = element.navigationElement ?: element
  // Directories and invalid files cannot be opened in an editor, so they go to plain PSI
  // navigation.
  val virtualFile = PsiUtilCore.getVirtualFile(navigationElement)?.takeIf { it.isValid && !it.isDirectory }
  if (virtualFile == null) {
    if (!placement.isPlatformDefault) LOG.info("Air chat symbol has no file to place, navigating where the platform puts it: ${navigationElement.javaClass.name}")
    PsiNavigateUtil.navigate(navigationElement)
    return
  }

  // A file-level PSI has no offset to open at: open the file itself.
  val descriptor = if (navigationElement is PsiFile) null else OpenFileDescriptor(project, virtualFile, navigationElement.textOffset)
  openFileIn(placement, project, virtualFile, descriptor, ChatTargetView.SOURCE)
}

internal fun showCodeSpanBalloon(anchor: RelativePoint, @NlsContexts.PopupContent message: String) {
  JBPopupFactory.getInstance()
    .createHtmlTextBalloonBuilder(message, MessageType.WARNING, null)
    .setFadeoutTime(1_500)
    .createBalloon()
    .show(anchor, Balloon.Position.atRight)
}

private fun htmlTagEnd(html: String, tagStart: Int): Int {
  // Comments may contain `>`, so they end at `-->`. An unterminated comment consumes the rest of
  // the input and is copied verbatim.
  if (html.startsWith("<!--", tagStart)) {
    val commentEnd = html.indexOf("-->", tagStart)
    return if (commentEnd < 0) html.length else commentEnd + 3
  }
  val end = html.indexOf('>', tagStart)
  // An unterminated tag likewise runs to the end of the input.
  return if (end < 0) html.length else end + 1
}

private fun htmlTagName(tag: String): String {
  // `<!--` and `<!DOCTYPE` yield an empty name because `!` is not a letter. Names are lowercased
  // so `<PRE>` and `<Code>` match.
  val nameStart = if (tag.startsWith("</")) 2 else 1
  var i = nameStart
  while (i < tag.length && tag[i].isLetterOrDigit()) i++
  return tag.substring(nameStart, i).lowercase()
}
