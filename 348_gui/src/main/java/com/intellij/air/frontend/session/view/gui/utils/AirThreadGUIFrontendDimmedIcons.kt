/*
 * Holds dimmed copies of a few platform icons, each made once by the inherited createDimmedIcon
 * when the object is first used. @JvmField lets Java callers read them as plain static fields.
 */
package com.intellij.air.frontend.session.view.gui.utils

import com.intellij.air.frontend.core.utils.AirFrontendDimmedIcons
import com.intellij.icons.AllIcons
import javax.swing.Icon
import kotlin.jvm.JvmField

object AirThreadGUIFrontendDimmedIcons : AirFrontendDimmedIcons() {
  @JvmField
  val Split: Icon = createDimmedIcon(AllIcons.Modules.Split)

  @JvmField
  val Copy: Icon = createDimmedIcon(AllIcons.General.Copy)

  @JvmField
  val Edit: Icon = createDimmedIcon(AllIcons.Actions.Edit)

  @JvmField
  val Checked: Icon = createDimmedIcon(AllIcons.Actions.Checked)

  @JvmField
  val Add: Icon = createDimmedIcon(AllIcons.General.Add)
}
