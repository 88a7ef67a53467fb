/*
 * Wraps a rendered Swing component with the disposable that owns it and an optional update
 * callback. Copy and soft-wrap operations walk the whole component tree, merging the copy content
 * of every McpCopyContentProvider and setting every McpSoftWrapSupport.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

import java.awt.Component
import java.awt.Container

import javax.swing.JComponent

internal class McpRenderedContent(
  val component: JComponent,
  private val disposable: Disposable,
  private val updater: ((StructuredContentRenderModel, Boolean) -> Boolean)? = null,
) : Disposable {
  private var disposed = false

  fun copyContent(): McpCopyContent? = McpCopyContent.merge(component.copyContents())

  fun hasSoftWrapSupport(): Boolean = component.softWrapSupport().isNotEmpty()

  fun setUseSoftWraps(value: Boolean) {
    component.softWrapSupport().forEach { it.useSoftWraps = value }
  }

  fun update(content: StructuredContentRenderModel, isError: Boolean): Boolean {
    // With no updater this returns false; otherwise it returns the updater's result.
    return updater?.invoke(content, isError) == true
  }

  override fun dispose() {
    // Repeated calls return early, so the wrapped disposable is disposed at most once.
    if (disposed) return
    disposed = true
    Disposer.dispose(disposable)
  }
}

// Collects copy contents of this component and, recursively, of all its children.
private fun Component.copyContents(): List<McpCopyContent> {
  val own = (this as? McpCopyContentProvider)?.copyContent()?.let { listOf(it) } ?: emptyList()
  val children = (this as? Container)?.components?.flatMap { it.copyContents() } ?: emptyList()
  // The parent comes before its children, depth-first; this sets the order of texts and which
  // image wins in merge.
  return own + children
}

// Collects soft wrap support of this component and, recursively, of all its children.
private fun Component.softWrapSupport(): List<McpSoftWrapSupport> {
  val own = (this as? McpSoftWrapSupport)?.let { listOf(it) } ?: emptyList()
  val children = (this as? Container)?.components?.flatMap { it.softWrapSupport() } ?: emptyList()
  return own + children
}
