/*
 * Both constructors apply the same non-opaque, empty-border setup; the second passes its layout
 * manager, which may be null, to JPanel.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.util.ui.JBUI
import java.awt.LayoutManager
import javax.swing.JPanel

/** Transparent panel with an empty border. */
internal open class OpaquePanel : JPanel {
  constructor() {
    isOpaque = false
    border = JBUI.Borders.empty()
  }

  constructor(layout: LayoutManager?) : super(layout) {
    isOpaque = false
    border = JBUI.Borders.empty()
  }
}
