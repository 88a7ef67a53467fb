/*
 * Chat link target for a code symbol in markdown: copying gives the symbol text, and opening finds
 * the thread GUI reference in the host component's data context, then navigates to the symbol in
 * that session's workspace.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.ui.util.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import java.awt.Component

class MarkdownSymbolChatLinkTarget(
  private val component: Component,
  private val symbol: MarkdownSymbolReference,
) : ChatLinkTarget {
  override val copyActionText: String = ThreadGuiInterfaceBundle.message("thread.gui.symbol.copy.reference")

  override val textToCopy: String
    get() = symbol.text

  override fun openIn(placement: LinkOpenTarget, project: Project, view: ChatTargetView?) {
    val dataContext = DataManager.getInstance().getDataContext(component)
    // Without a thread GUI reference in the component's context there is no workspace to navigate
    // in, so the request is dropped.
    val guiRef = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return
    navigateToMarkdownSymbol(project, symbol, placement, ChatLinkAnchor.forComponent(component), guiRef.sessionWorkspaceId)
  }
}
