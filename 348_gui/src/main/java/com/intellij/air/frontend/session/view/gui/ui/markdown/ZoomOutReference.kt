/*
 * Callable object: ZoomOutReference(panel) zooms the given SVG panel out.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgPanel

object ZoomOutReference {
    operator fun invoke(panel: SvgPanel) {
        panel.zoomOut()
    }
}
