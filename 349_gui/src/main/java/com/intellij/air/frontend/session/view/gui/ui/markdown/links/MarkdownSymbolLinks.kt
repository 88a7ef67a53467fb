/*
 * Turns code-looking spans in chat Markdown into symbol links and follows those links to
 * declarations. isCodeSymbolContent decides which spans qualify, symbolLinkHtml URL-encodes the
 * whole span after the scheme, and detectSymbolHref reverses that into a qualifier and an optional
 * member split at '#'. navigateToMarkdownSymbol launches a coroutine that resolves the workspace's
 * source project and stops with a balloon when there is none or while it is indexing. It then
 * searches declarations, retrying a dotted name once with its last segment as the member. One
 * match opens directly, several open a chooser popup, and none shows a balloon.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirDeclarationTarget
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirPlacementChoice
import com.intellij.air.frontend.core.navigation.AirViewChoice
import com.intellij.air.frontend.prompt.api.AgentPromptContextNavigation
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.codeInsight.navigation.ItemWithPresentation
import com.intellij.codeInsight.navigation.createItem
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiElement
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.list.TargetPopup
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** URL scheme of symbol links; the reference after it is URL-encoded. */
internal const val SYMBOL_LINK_SCHEME: String = "idea://symbol/"

/**
 * Used only for informational notes when navigation cannot proceed or falls back.
 */
private val LOG: Logger = fileLogger()

/** True if [content] is a single code symbol the chat renders as code rather than prose. */
internal fun isCodeSymbolContent(content: String): Boolean {
  // A trailing call signature is dropped first, so "fooBar(x: Int)" is judged by "fooBar" alone.
  val name: String = symbolNameOf(content)
  if (name.isEmpty()) return false
  // Examples: "java.util.HashMap" and "snake_case" pass, while "readme" and "CONSTANT_NAME" fail
  // because they have no mixed case and no lower-case underscore.
  var hasUpper: Boolean = false
  var hasLower: Boolean = false
  // Any other character, such as a space or a hyphen, rejects the whole content at once.
  for (ch in name) {
    when (ch) {
      in 'A'..'Z' -> hasUpper = true
      in 'a'..'z' -> hasLower = true
      // digits, package dots, underscores and a `#Member` separator are allowed verbatim
      else -> if (!ch.isDigit() && ch != '.' && ch != '_' && ch != '#') return false
    }
  }
  // mixed case (camelCase / PascalCase) or lower case with an underscore (snake_case)
  return hasUpper && hasLower || hasLower && name.contains('_')
}

/** The name part of [content], without a trailing call signature. */
private fun symbolNameOf(content: String): String {
  // Only text ending in ')' counts as having a signature, so "foo(bar" is kept whole.
  if (!content.endsWith(')')) return content
  val paren: Int = content.indexOf('(')
  // Requiring paren > 0 keeps text such as "(x)" unchanged. "map (x)" becomes "map" after trimEnd.
  return if (paren > 0) content.substring(0, paren).trimEnd() else content
}

/** Renders a symbol name the chat can turn into a link that resolves it for navigation. */
internal fun symbolLinkHtml(content: String): String =
  codeReferenceLinkHtml(
    text = content,
    href = SYMBOL_LINK_SCHEME + URLEncoder.encode(content, StandardCharsets.UTF_8),
  )

/**
 * Parses a symbol link [href] into the reference it names, or returns null when it is not a
 * symbol link or names nothing.
 */
internal fun detectSymbolHref(href: String): MarkdownSymbolReference? {
  // Hrefs without the scheme and hrefs with nothing after it are not symbol references.
  if (!href.startsWith(SYMBOL_LINK_SCHEME)) return null
  val encoded: String = href.removePrefix(SYMBOL_LINK_SCHEME).takeIf { it.isNotEmpty() } ?: return null
  val text: String = try {
    // Malformed escapes such as "%zz" make decoding throw, and that is treated as no reference
    // rather than an error.
    URLDecoder.decode(encoded, StandardCharsets.UTF_8)
  }
  catch (e: Exception) {
    return null
  }
  // The signature is dropped for lookup, but the full decoded text is kept for user-facing
  // messages.
  val name: String = symbolNameOf(text)
  val separator: Int = name.indexOf('#')
  // Example: "com.Foo#bar()" gives qualifier "com.Foo" and member "bar". "#bar" has a blank
  // qualifier and returns null, and "Foo#" gives a null member.
  val qualifier: String = (if (separator >= 0) name.substring(0, separator) else name).trim().ifBlank { return null }
  val member: String? = if (separator >= 0) name.substring(separator + 1).trim().ifEmpty { null } else null
  return MarkdownSymbolReference(text = text, qualifier = qualifier, member = member)
}

/**
 * Returns null when href does not parse as a symbol link, otherwise the launched navigation job.
 */
internal fun navigateToMarkdownSymbol(
  project: Project,
  href: String,
  gesture: AirOpenGesture,
  anchor: RelativePoint,
  workspaceId: SessionWorkspaceId,
): Job? {
  val symbol: MarkdownSymbolReference = detectSymbolHref(href) ?: return null
  return navigateToMarkdownSymbol(project, symbol, gesture, anchor, workspaceId)
}

/**
 * Runs in the project's navigation scope, and the returned Job lets callers follow or cancel the
 * navigation.
 */
internal fun navigateToMarkdownSymbol(
  project: Project,
  symbol: MarkdownSymbolReference,
  gesture: AirOpenGesture,
  anchor: RelativePoint,
  workspaceId: SessionWorkspaceId,
): Job =
  project.service<AirNavigationScope>().launch {
    // Carries the modality of the gesture's origin into the coroutine, so later switches to the
    // EDT run under that modality.
    withContext(gesture.origin.modality.asContextElement()) {
      followSymbol(project, symbol, gesture, anchor, workspaceId)
    }
  }

/**
 * Resolves the project that presents [workspaceId] and navigates to [symbol] in it, or tells
 * the user why that is not possible.
 */
private suspend fun followSymbol(
  project: Project,
  symbol: MarkdownSymbolReference,
  gesture: AirOpenGesture,
  anchor: RelativePoint,
  workspaceId: SessionWorkspaceId,
) {
  // Declarations are searched in the project that presents the workspace, while opening happens in
  // the host project.
  val sourceProject: Project? = AgentSessionSourceProjectService.getInstance().resolveSymbolSourceProject(workspaceId)
  if (sourceProject == null) {
    LOG.info(
      "Air chat symbol needs the project of $workspaceId, which no open project presents: " +
      symbol.text
    )
    showBalloon(anchor, ThreadGuiBundle.message(
      "popup.content.symbol.needs.project",
      symbol.text
    ))
    return
  }
  // Declaration search needs indexes, so dumb mode is checked once before any lookup.
  if (DumbService.isDumb(sourceProject)) {
    showBalloon(anchor, ThreadGuiBundle.message(
      "popup.content.indexing.in.progress.symbol.navigation.not.available.yet"
    ))
    return
  }
  navigateToSymbolByName(
    host = project,
    sourceProject = sourceProject,
    qualifier = symbol.qualifier,
    memberName = symbol.member,
    placement = SymbolPlacement(gesture, gesture.placement),
    anchor = anchor,
  )
}

/**
 * Searches declarations by name and acts on the number of matches: one is opened, several are
 * offered in a popup, and none is reported.
 */
private suspend fun navigateToSymbolByName(
  host: Project,
  sourceProject: Project,
  qualifier: String,
  memberName: String?,
  placement: SymbolPlacement,
  anchor: RelativePoint,
) {
  // When a dotted name matches nothing and no member is named yet, retry with its last
  // segment as the member.
  var name: String = qualifier
  // Once a member is set, the split condition below fails, so a dotted name is retried at most
  // once. Example: unmatched "com.Foo.bar" is retried as name "com.Foo" with member "bar".
  var member: String? = memberName
  while (true) {
    val candidates: List<ItemWithPresentation> = AgentPromptContextNavigation.getInstance()
      .findDeclarations(sourceProject, name) { markdownSymbolNavigationItem(it) }
    if (candidates.isEmpty() && member == null && '.' in name) {
      member = name.substringAfterLast('.')
      name = name.substringBeforeLast('.')
      continue
    }
    // A single match skips the popup and navigates on the current dispatcher.
    if (candidates.size == 1) {
      navigateToSymbolElement(candidates[0], member, host, placement)
      return
    }
    // Both the balloon and the popup are Swing UI, so they are created on the EDT.
    withContext(Dispatchers.EDT) {
      when {
        // The message shows the name after any split, not the original qualifier.
        candidates.isEmpty() -> showCodeSpanBalloon(anchor, ThreadGuiBundle.message(
          "popup.content.symbol.not.found",
          name
        ))
        else -> createMarkdownSymbolNavigationPopup(candidates) { targetChoice ->
          host.service<AirNavigationScope>().launch {
            // The popup callback is not suspending, so navigation starts a new coroutine, which
            // does not inherit this context and needs the modality reapplied.
            withContext(
              placement.gesture.origin.modality.asContextElement()
            ) { navigateToSymbolElement(targetChoice, member, host, placement) }
          }
        }.show(anchor)
      }
    }
    return
  }
}

/**
 * Lists candidates by their presentation under a fixed title and passes the chosen item to
 * navigate.
 */
internal fun createMarkdownSymbolNavigationPopup(
  candidates: List<ItemWithPresentation>,
  navigate: (ItemWithPresentation) -> Unit,
): JBPopup =
  TargetPopup.buildTargetPopup(candidates, { it.presentation }) { navigate(it) }
    .setTitle(ThreadGuiBundle.message("popup.title.navigate.to.symbol"))
    .createPopup()

internal fun markdownSymbolNavigationItem(declaration: NavigationItem): ItemWithPresentation {
  val itemPresentation: ItemPresentation? = declaration.presentation
  // The label falls back from the presentable text to the item's name to an empty string, and the
  // location string becomes the container text.
  val presentation: TargetPresentation = TargetPresentation.builder(itemPresentation?.presentableText ?: declaration.name ?: "")
    .icon(itemPresentation?.getIcon(false))
    .containerText(itemPresentation?.locationString)
    .presentation()
  // PSI elements go through createItem, while other navigation items are wrapped directly with the
  // same presentation.
  return (declaration as? PsiElement)?.let { element -> createItem(element) { presentation } }
         ?: ItemWithPresentation(declaration, presentation)
}

/**
 * Callers may run off the EDT, so the balloon is shown after switching to it.
 */
private suspend fun showBalloon(anchor: RelativePoint, message: @NlsContexts.PopupContent String) {
  withContext(Dispatchers.EDT) {
    showCodeSpanBalloon(anchor, message)
  }
}

private suspend fun navigateToSymbolElement(
  candidate: ItemWithPresentation,
  memberName: String?,
  host: Project,
  placement: SymbolPlacement,
) {
  val declaration: NavigationItem = readAction {
    // Prefers the dereferenced element and falls back to the stored item; if neither is a
    // NavigationItem, nothing happens.
    candidate.dereference() as? NavigationItem ?: candidate.item as? NavigationItem
  } ?: return
  val target: AirDeclarationTarget = readAction {
    // Descend to the named member, keeping the declaration itself when the member is not found.
    val memberTarget: Any = memberName?.let { AgentPromptContextNavigation.getInstance().findMemberIn(declaration, it) } ?: declaration
    AirDeclarationTarget.of(memberTarget, declaration)
  } ?: return

  // InFile targets open through the file service with the placement choice; ByPlatform targets let
  // the platform decide where to go.
  when (target) {
    is AirDeclarationTarget.InFile -> openSymbolIn(host, target, placement)
    is AirDeclarationTarget.ByPlatform -> {
      // A platform target cannot honour a specific placement, so only non-preferred choices are
      // logged as overridden.
      if (placement.choice != AirPlacementChoice.Preferred) {
        LOG.info(
          "Air chat symbol has no ${target.missing} to place, navigating where the platform puts it: " +
          target.targetClass
        )
      }
      target.navigate(host, placement.gesture.origin)
    }
  }
}

private suspend fun openSymbolIn(
  project: Project,
  navigation: AirDeclarationTarget.InFile,
  placement: SymbolPlacement,
) {
  // A file that became invalid after resolution is silently not opened.
  if (!navigation.file.isValid) return
  // The request uses the gesture's defaults with the source view, and then the placement's choice
  // replaces the default choice.
  val request: AirOpenRequest = placement.gesture.request(navigation.target, AirViewChoice.SOURCE)
    .copy(choice = placement.choice)
  AirFileOpenService.getInstance(project).open(request)
}
