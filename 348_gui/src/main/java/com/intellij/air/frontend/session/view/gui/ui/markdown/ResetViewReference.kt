/*
 * Callable object: ResetViewReference(panel) resets the given SVG panel's view.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgPanel

object ResetViewReference {
    operator fun invoke(panel: SvgPanel) {
        panel.resetView()
    }
}
