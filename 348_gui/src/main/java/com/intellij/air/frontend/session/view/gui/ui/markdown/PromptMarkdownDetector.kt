/*
 * Decides whether prompt text should be rendered as Markdown by parsing it with the
 * GitHub-flavoured grammar and checking each top-level block of the tree. Parsing, link-definition
 * lookup and block checks run in sequence on the same source string, since node offsets are
 * resolved against it. Any parse failure is logged and treated as plain text.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.diagnostic.Logger
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.parser.CancellationToken
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser

/**
 * Detects Markdown in prompt text: a paragraph counts only when it contains a common semantic inline construct,
 * while link definitions and any other non-blank block always count.
 */
fun promptShouldRenderAsMarkdown(text: String): Boolean {
  // Blank input is rejected before parsing, so whitespace-only prompts never count as Markdown.
  if (text.isBlank()) {
    return false
  }
  // A throwing parser yields null here, which makes the whole check return false instead of
  // propagating the error.
  val tree = runCatching { parse(text) }
    .onFailure { exception -> LOG.warn("Prompt Markdown detection failed; rendering as plain text", exception) }
    .getOrNull() ?: return false
  // The link map covers the whole text, so a reference link in one paragraph can resolve against a
  // definition anywhere in the prompt.
  val linkMap = LinkMap.Builder.buildLinkMap(tree, text)
  return tree.children.any { child -> child.isMarkdownBlock(text, linkMap) }
}

private fun ASTNode.isMarkdownBlock(text: String, linkMap: LinkMap): Boolean =
  when (type) {
    // Only the paragraph's direct children are inspected, so plain prose with no qualifying inline
    // node stays plain text.
    MarkdownElementTypes.PARAGRAPH -> children.any { child -> child.isMarkdownInline(text, linkMap) }
    MarkdownElementTypes.LINK_DEFINITION -> true
    else -> getTextInNode(text).isNotBlank()
  }

private fun ASTNode.isMarkdownInline(text: String, linkMap: LinkMap): Boolean =
  when (type) {
    // A reference link counts only when its label resolves; for example "[foo]" with no "[foo]:
    // url" definition is rejected.
    MarkdownElementTypes.SHORT_REFERENCE_LINK,
    MarkdownElementTypes.FULL_REFERENCE_LINK ->
      children.firstOrNull { child -> child.type == MarkdownElementTypes.LINK_LABEL }
        ?.let { label -> linkMap.getLinkInfo(label.getTextInNode(text)) != null }
        ?: false

    else -> type in MARKDOWN_INLINE_TYPES
  }

/**
 * The parse is non-cancellable, so it always runs to completion for the given text.
 */
private fun parse(text: String): ASTNode =
  MarkdownParser(GFMFlavourDescriptor(), cancellationToken = CancellationToken.NonCancellable).buildMarkdownTreeFromString(text)

private val LOG = Logger.getInstance("#com.intellij.air.frontend.session.view.gui.ui.markdown.PromptMarkdownDetector")

private val MARKDOWN_INLINE_TYPES = setOf(
  MarkdownElementTypes.EMPH,
  MarkdownElementTypes.STRONG,
  MarkdownElementTypes.CODE_SPAN,
  MarkdownElementTypes.INLINE_LINK,
  MarkdownElementTypes.FULL_REFERENCE_LINK,
  MarkdownElementTypes.SHORT_REFERENCE_LINK,
  MarkdownElementTypes.IMAGE,
  GFMElementTypes.STRIKETHROUGH,
)
