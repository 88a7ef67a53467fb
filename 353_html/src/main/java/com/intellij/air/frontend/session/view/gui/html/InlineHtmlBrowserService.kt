/*
 * Attaches a view's HTML content to a host component and returns an output handle.
 */
package com.intellij.air.frontend.session.view.gui.html

import javax.swing.JComponent

internal fun interface InlineHtmlBrowserService {
  fun attach(view: InlineHtmlView, host: JComponent, content: InlineHtmlContent): InlineHtmlOutputHandle
}
