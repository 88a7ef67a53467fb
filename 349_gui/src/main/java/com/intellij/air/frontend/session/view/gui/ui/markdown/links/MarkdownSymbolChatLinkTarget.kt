/*
 * Chat link target for a symbol mentioned in markdown. Copying yields the symbol's text. Opening
 * reads the thread reference from the component's data context, then navigates to the symbol in
 * that session's workspace, anchored above the link element or the component.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project

import java.awt.Component

import javax.swing.text.Element

class MarkdownSymbolChatLinkTarget(
  private val component: Component,
  private val symbol: MarkdownSymbolReference,
  private val linkElement: Element? = null,
) : ChatLinkTarget {
  override val copyActionText: String = ThreadGuiBundle.message("thread.gui.symbol.copy.reference")

  override val textToCopy: String
    get() = symbol.text

  override fun openIn(gesture: AirOpenGesture, project: Project, view: ChatTargetView?) {
    // Without a thread reference in the component's context, opening silently does nothing.
    val ref =
      FileReferenceDataKeys.threadGuiRef.getData(DataManager.getInstance().getDataContext(component))
      ?: return
    navigateToMarkdownSymbol(
      project = project,
      symbol = symbol,
      gesture = gesture,
      anchor = ChatLinkAnchor.aboveLink(component, linkElement),
      sessionWorkspaceId = ref.sessionWorkspaceId,
    )
  }
}
