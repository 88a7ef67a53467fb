/*
 * Holds dimmed copies of a few platform icons for the thread GUI, each built once, when the object
 * initializes, through the inherited createDimmedIcon.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.core.utils.AirFrontendDimmedIcons
import com.intellij.icons.AllIcons

object AirThreadGUIFrontendDimmedIcons : AirFrontendDimmedIcons() {
  @JvmField
  val Split = AirThreadGUIFrontendDimmedIcons.createDimmedIcon(AllIcons.Modules.Split)
  @JvmField
  val Copy = AirThreadGUIFrontendDimmedIcons.createDimmedIcon(AllIcons.General.Copy)
  @JvmField
  val Edit = AirThreadGUIFrontendDimmedIcons.createDimmedIcon(AllIcons.Actions.Edit)

  @Suppress("UnusedDeclaration")
  @JvmField
  val Checked = AirThreadGUIFrontendDimmedIcons.createDimmedIcon(AllIcons.Actions.Checked)
}
