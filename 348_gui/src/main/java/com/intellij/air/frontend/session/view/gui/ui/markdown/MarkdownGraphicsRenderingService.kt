/*
 * Fetches the registered renderers, throwing IllegalStateException when none are available.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

private fun registeredRenderers(): MarkdownGraphicsRenderers =
  checkNotNull(MarkdownGraphicsRenderers.instanceOrNull) { "The diagrams module of the chat did not load" }
