/*
 * Parameter table for the make-static dialog: signature updates and cancel do nothing, while Enter
 * presses the dialog's default button, so confirming in the table confirms the dialog.
 */
package com.jetbrains.php.refactoring.makeStatic

import com.intellij.refactoring.util.AbstractParameterTablePanel
import com.intellij.util.ui.ColumnInfo

class PhpMakeStaticParameterTablePanel(
  private val dialog: PhpMakeStaticDialog,
  variableData: Array<PhpMakeStaticParameterInfo>,
  columnInfos: Array<ColumnInfo<*, *>>
) : AbstractParameterTablePanel<PhpMakeStaticParameterInfo>(variableData, columnInfos) {

  override fun updateSignature() {
    //do nothing
  }

  override fun doEnterAction() {
    dialog.clickDefaultButton()
  }

  override fun doCancelAction() {
    //do nothing
  }
}
