/*
 * Declares a hook that maps markdown HTML generating providers to a replacement map.
 */
package com.intellij.air.frontend.session.view.gui.references

import org.intellij.markdown.IElementType
import org.intellij.markdown.html.GeneratingProvider

interface SourceHtmlFlavour {
  fun sourceHtmlProviders(providers: Map<IElementType, GeneratingProvider>): Map<IElementType, GeneratingProvider>
}
