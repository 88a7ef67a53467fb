/*
 * Builds a right-click popup of four copy actions for a tree component. installFigmaNodeTreePopup
 * attaches a PopupHandler mouse listener. On each popup trigger it shows the shared action group
 * at the click point, using the tree's data context, so the actions can read values such as the
 * copy controller from it.
 */
package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.PopupHandler
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent
import javax.swing.SwingConstants

/**
 * Key under which a data context supplies the FigmaNodeCopyController.
 */
val FIGMA_NODE_COPY_CONTROLLER: DataKey<FigmaNodeCopyController> = DataKey.create("figma.node.copy.controller")

private const val FIGMA_NODE_TREE_POPUP_PLACE = "FigmaNodeTreePopup"

private fun createFigmaNodeTreePopupGroup(): ActionGroup = DefaultActionGroup(
  CopyNodeIdAction(),
  CopyNodeUrlAction(),
  CopyNodePngAction(),
  CopyNodeSvgAction()
)

fun installFigmaNodeTreePopup(tree: JComponent) {
  // Created once per install and reused by every popup this listener shows; the false argument
  // below hides disabled actions.
  val actionGroup = createFigmaNodeTreePopupGroup()
  tree.addMouseListener(object : PopupHandler() {
    override fun invokePopup(comp: Component, x: Int, y: Int) {
      val dataContext = DataManager.getInstance().getDataContext(tree)
      val popup = JBPopupFactory.getInstance().createActionGroupPopup(
        null,
        actionGroup,
        dataContext,
        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
        false,
        FIGMA_NODE_TREE_POPUP_PLACE
      )
      popup.setAdText(FigmaBundle.message("figma.node.copy.popup.hint"), SwingConstants.LEFT)
      popup.show(RelativePoint(comp, Point(x, y)))
    }
  })
}
