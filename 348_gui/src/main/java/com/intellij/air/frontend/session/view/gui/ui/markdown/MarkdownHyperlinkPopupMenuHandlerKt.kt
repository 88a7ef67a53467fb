/*
 * Maps a clicked Markdown link to a popup target and then to the action group for that target.
 */
@file:JvmName("MarkdownHyperlinkPopupMenuHandlerKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.frontend.session.view.gui.references.fileReferenceChatLinkTarget
import com.intellij.openapi.actionSystem.ActionGroup
import javax.swing.JComponent

/**
 * The checks run in a fixed order: diff href prefix, then file reference, commit, symbol, and
 * finally a generic link. The first match wins.
 */
internal fun chatLinkTargetFor(link: MarkdownHyperlink, component: JComponent): ChatLinkPopupTarget {
  if (link.href.startsWith("air-changes://diff/")) return MarkdownReportDiffTarget(link.href)
  FileReferenceLinkDetector.detectHref(link.href)?.let { reference ->
    return fileReferenceChatLinkTarget(component, reference)
  }
  detectCommitHref(link.href)?.let { hash ->
    return MarkdownCommitChatTarget(component, hash)
  }
  detectSymbolHref(link.href)?.let { symbol ->
    return MarkdownSymbolChatLinkTarget(component, symbol)
  }
  return MarkdownHyperlinkTarget(link)
}

/**
 * The branches are tested in order, so a target matching several types gets the first group.
 * ChatLinkTarget comes last.
 */
internal fun chatLinkActionGroupFor(target: ChatLinkPopupTarget): ActionGroup = when (target) {
  is ChatReportDiffTarget -> chatReportDiffActionGroup(target)
  is ChatDirectoryTarget -> chatDirectoryActionGroup(target)
  is ChatCommitTarget -> chatCommitActionGroup(target)
  is ChatHyperlinkTarget -> chatLinkActionGroup(target)
  is ChatLinkTarget -> chatFileActionGroup(target)
}

/**
 * Shortcut that resolves the target and its action group in one call.
 */
internal fun chatLinkActionGroupFor(link: MarkdownHyperlink, component: JComponent): ActionGroup =
  chatLinkActionGroupFor(chatLinkTargetFor(link, component))
