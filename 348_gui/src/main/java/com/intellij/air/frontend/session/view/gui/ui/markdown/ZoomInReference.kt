/*
 * Callable object: ZoomInReference(panel) zooms the given SVG panel in.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgPanel

object ZoomInReference {
    operator fun invoke(panel: SvgPanel) {
        panel.zoomIn()
    }
}
