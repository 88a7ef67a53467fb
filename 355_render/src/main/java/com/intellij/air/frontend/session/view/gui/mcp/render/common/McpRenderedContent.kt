/*
 * Wraps a rendered Swing component and exposes what its subtree offers: copyable content, extra
 * actions and soft-wrap toggling. Each of these is found by walking the component and its
 * descendants depth-first on every call, so nothing is cached. Updates go to an optional updater
 * lambda. Disposal does nothing here.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContentProvider
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentActionsProvider
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpCopyTextProvider
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.McpEditorView
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction

import java.awt.Component
import java.awt.Container

import javax.swing.JComponent

internal class McpRenderedContent(
  val component: JComponent,
  private val updater: ((StructuredContentRenderModel, Boolean) -> Boolean)? = null,
) : Disposable {
  /**
   * Parts are gathered from the whole tree in depth-first order and passed to CopyContent.merge.
   */
  fun copyContent(): CopyContent? = CopyContent.merge(component.copyContents())

  fun actions(): List<AnAction> = component.contentActions()

  fun hasSoftWrapSupport(): Boolean = component.softWrapSupport().isNotEmpty()

  fun setUseSoftWraps(value: Boolean) {
    // Reaches every editor view in the tree, not just the top component.
    component.softWrapSupport().forEach { it.setUseSoftWraps(value) }
  }

  fun update(content: StructuredContentRenderModel, isError: Boolean): Boolean {
    // A missing updater and an updater that returns false both give false.
    return updater?.invoke(content, isError) == true
  }

  override fun dispose() = Unit
}

// The helpers below collect from this component and, recursively, from all of its children.

private fun Component.contentActions(): List<AnAction> {
  val own = (this as? McpContentActionsProvider)?.actions ?: emptyList()
  val children = (this as? Container)?.components?.flatMap { it.contentActions() } ?: emptyList()
  // A parent's entries come before its children's, and children follow their index order.
  return own + children
}

private fun Component.copyContents(): List<CopyContent> {
  // One component yields two entries if it implements both provider interfaces. A provider that
  // returns null adds nothing.
  val own = listOfNotNull(
    (this as? CopyContentProvider)?.copyContent(),
    (this as? McpCopyTextProvider)?.copyText?.let { CopyContent(it) },
  )
  val children = (this as? Container)?.components?.flatMap { it.copyContents() } ?: emptyList()
  return own + children
}

private fun Component.softWrapSupport(): List<McpEditorView> {
  val own = listOfNotNull(this as? McpEditorView)
  val children = (this as? Container)?.components?.flatMap { it.softWrapSupport() } ?: emptyList()
  return own + children
}
