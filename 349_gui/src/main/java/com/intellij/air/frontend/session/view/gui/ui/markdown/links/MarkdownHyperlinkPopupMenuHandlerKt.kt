@file:JvmName("MarkdownHyperlinkPopupMenuHandlerKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.references.detectCloudFileHref
import com.intellij.air.frontend.session.view.gui.references.fileReferenceChatLinkTarget
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import javax.swing.JComponent

/** Builds the clicked link's target before the popup is displayed. */
fun chatLinkTargetFor(link: MarkdownHyperlink, component: JComponent): ChatLinkPopupTarget {
  // Session change links are handled before the file-reference detection below.
  if (link.href.startsWith("air-changes://")) return ChatReportDiffTarget(link.href)
  // Each detector returns at once, so an href matched by several gets the earliest target: cloud
  // files, then file references, commits and symbols.
  detectCloudFileHref(link.href)?.let {
    val dataContext = DataManager.getInstance().getDataContext(component)
    // The session diff comes from the component's data context and may be null when that context
    // does not supply it.
    return ChatCloudFileTarget(it, FileReferenceDataKeys.sessionDiff.getData(dataContext))
  }
  clickedFileReference(link.href, link.element)?.let {
    return fileReferenceChatLinkTarget(component, it, link.element)
  }
  detectCommitHref(link.href)?.let { return MarkdownCommitChatTarget(component, it, link.element) }
  detectSymbolHref(link.href)?.let { return MarkdownSymbolChatLinkTarget(component, it, link.element) }
  // An href matched by no detector gets a plain hyperlink target.
  return MarkdownHyperlinkTarget(link)
}

/** Builds the popup menu actions for a chat link target. */
fun chatLinkActionGroupFor(target: ChatLinkPopupTarget): ActionGroup = when (target) {
  is ChatReportDiffTarget -> chatReportDiffActionGroup(target)
  is ChatCloudFileTarget -> chatCloudFileActionGroup(target)
  is ChatDirectoryTarget -> chatDirectoryActionGroup(target)
  is ChatCommitTarget -> chatCommitActionGroup(target)
  is ChatHyperlinkTarget -> chatLinkActionGroup(target)
  is ChatLinkTarget -> chatFileActionGroup(target)
}

/** Convenience: builds the target from a link, then its actions. */
fun chatLinkActionGroupFor(link: MarkdownHyperlink, component: JComponent): ActionGroup =
  chatLinkActionGroupFor(chatLinkTargetFor(link, component))
