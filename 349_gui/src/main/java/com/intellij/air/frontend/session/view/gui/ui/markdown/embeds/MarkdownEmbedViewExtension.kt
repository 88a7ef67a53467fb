/*
 * Supplies Swing views for HTML elements that carry embed markers, so the markdown pane shows
 * embed components instead of the default view. invoke checks for a gallery marker first, then for
 * a single-embed marker, and returns null for anything else. Each component factory builds its
 * view model with embed states from statesOf. statesOf creates those states lazily and then shares
 * them across every view this extension instance builds.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptCloudImageService
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedBlockView
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlaybackState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayers
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedService
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedSessionImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedStates
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedStatesImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedViewModelImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptGalleryBlockView
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptGalleryViewModelImpl
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptWebImageService
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownComponentView
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View

internal class MarkdownEmbedViewExtension : ExtendableHTMLViewFactory.Extension {
  // Created on first use and reused for every embed view this extension builds.
  private var states: TranscriptEmbedStates? = null

  override fun invoke(element: Element, defaultView: View): View? {
    // Gallery markers are checked before single embeds, so an element recognized as a gallery
    // never reaches markdownEmbedOf.
    markdownGalleryOf(element)?.let { embeds ->
      return MarkdownComponentView(
        element = element,
        freezeOnEdit = null,
        factory = { target, scope, _ ->
          TranscriptGalleryBlockView(
            TranscriptGalleryViewModelImpl(embeds, statesOf(target), TranscriptEmbedPlaybackState.getInstance(), scope)
          )
        },
      )
    }
    val embed = markdownEmbedOf(element) ?: return null
    return MarkdownComponentView(
      element = element,
      freezeOnEdit = null,
      factory = { target, scope, _ ->
        TranscriptEmbedBlockView(
          TranscriptEmbedViewModelImpl(embed, statesOf(target), TranscriptEmbedPlayers.getInstanceOrNull(),
                                       TranscriptEmbedPlaybackState.getInstance(), scope)
        )
      }
    )
  }

  private fun statesOf(pane: MarkdownHtmlPane?): TranscriptEmbedStates? {
    // Without a pane or its diagramScope no states are created, and the view model receives null.
    val scope = pane?.diagramScope ?: return null
    // Once created, the cached states are returned for later calls whatever pane those calls pass.
    // They stay tied to the first pane's session and scope.
    return states ?: TranscriptEmbedStatesImpl(TranscriptEmbedSessionImpl(pane), TranscriptEmbedService.getInstance(),
                                               TranscriptWebImageService.getInstance(), TranscriptCloudImageService.getInstance(),
                                               AirThreadGuiSettings.getInstance(), scope
    ).also { states = it }
  }
}
