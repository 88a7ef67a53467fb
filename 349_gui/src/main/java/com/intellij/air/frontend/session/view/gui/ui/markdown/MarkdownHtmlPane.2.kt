/*
 * Builds the configuration for the HTML pane that renders markdown, wiring in a web-aware image
 * resolver, two style sheet providers and an ordered set of view extensions. Also provides a
 * helper that makes a component tree non-opaque, and a pattern for spotting collapsible-section
 * tags in HTML.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptWebImageService
import com.intellij.air.frontend.session.view.gui.ui.markdown.embeds.MarkdownEmbedViewExtension
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.MarkdownDiagramKind
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.MarkdownDiagramLayout
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.MarkdownGraphicsViewExtension
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChipLinkIconViewExtension
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownFileLinkViewExtension
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownImageViewExtension
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownWebImageResolver
import com.intellij.air.frontend.session.view.gui.ui.markdown.math.MarkdownMathViewExtension
import com.intellij.air.thread.view.AgentTranscriptChipExtension
import com.intellij.openapi.components.service
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneConfiguration
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent

private const val WIDTH_MEASUREMENT_CHUNK_SIZE = 1024

private const val BODY_START = "<body>"

private const val BODY_END = "</body>"

private const val WORD_BREAK = "<wbr>"

private const val ZERO_WIDTH_SPACE = "\u200b"

internal fun markdownPaneConfiguration(diagramLayout: MarkdownDiagramLayout): JBHtmlPaneConfiguration {
  return JBHtmlPaneConfiguration.builder().apply {
    // The pane is cast to MarkdownHtmlPane, so this configuration only works with that pane type;
    // the platform's default resolver is wrapped and passed in alongside the web image service.
    imageResolverFactory = { pane ->
      MarkdownWebImageResolver(
        pane = pane as MarkdownHtmlPane,
        defaultResolver = service<JBHtmlPane.ImplService>().createDefaultImageResolver(pane),
        webImageService = TranscriptWebImageService.instance
      )
    }
    customStyleSheetProvider { _ ->
      codeBlockStyleSheet
    }
    // Unlike the fixed code block sheet above, this sheet is rebuilt from the style of the pane it
    // is given.
    customStyleSheetProvider { pane ->
      MarkdownPaneStyle.of(pane).styleSheet()
    }
    extensions(
      MarkdownMathViewExtension,
      CharacterWrappingParagraphViewExtension,
      MarkdownTableViewExtension,
      MarkdownGraphicsViewExtension(kind = MarkdownDiagramKind.MERMAID, layoutProvider = diagramLayout),
      MarkdownGraphicsViewExtension(kind = MarkdownDiagramKind.SVG, layoutProvider = diagramLayout),
      MarkdownEmbedViewExtension(),
      MarkdownFileLinkViewExtension(),
      MarkdownImageViewExtension(),
    )
    // Whatever implementations are registered at this extension point are added between the two
    // fixed groups; if none are registered, nothing is added.
    extensions(AgentTranscriptChipExtension.EP_NAME.extensionList)
    extensions(
      ChipLinkIconViewExtension(),
      ContractionAwareInlineViewExtension,
      MarkdownRootViewExtension
    )
  }.build()
}

/**
 * Walks the tree depth-first, clearing opacity on every JComponent; plain AWT containers are still
 * descended into even though their own flag is untouched.
 */
internal fun Component.clearOpaqueBackground() {
  (this as? JComponent)?.let { it.isOpaque = false }
  if (this is Container) {
    for (child in components) {
      child.clearOpaqueBackground()
    }
  }
}

/**
 * Case-insensitive; "<details>" and "<SUMMARY " match, while "<detailsx" and closing tags do not.
 */
internal val PANE_READER_TAG: Regex = Regex("<(details|summary)[\\s/>]", RegexOption.IGNORE_CASE)
