/*
 * Shows the PHP debugger that a PhpInfo reports, using a read-only label when there is none or one
 * and a combo box when there are several. reset decides which of the two widgets is visible.
 * getSelectedDebuggerId reads from whichever one is visible and stores the result in
 * myPreviousSelectedDebugger. A later reset with several debuggers passes that stored id to the
 * combo box.
 */
package com.jetbrains.php.ui

import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.config.phpInfo.PhpInfo
import org.jetbrains.annotations.ApiStatus
import java.awt.Dimension
import java.awt.FontMetrics
import javax.swing.JComponent
import javax.swing.JPanel

@ApiStatus.Internal
class PhpCompositeDebuggerComponent : JComponent() {

  private val mySingleDebuggerLabel = PhpDebuggerLabel()
  private val myMultipleDebuggersComboBox = PhpMutableDebuggerComboBox()
  private val myMainPanel: JPanel

  private var myPreviousSelectedDebugger: String? = null

  init {
    mySingleDebuggerLabel.setDebugger(null, null)
    // Keep the combo box wide enough for about 18 characters
    myMultipleDebuggersComboBox.font?.let { font ->
      val fontMetrics: FontMetrics = myMultipleDebuggersComboBox.getFontMetrics(font)
      // Width is the width of 'a' times 18, so 7 pixels per character gives 126 pixels; the height
      // reuses the box's current height.
      val width = fontMetrics.charWidth('a') * 18
      myMultipleDebuggersComboBox.minimumSize = Dimension(width, myMultipleDebuggersComboBox.height)
    }

    // Hidden at start, so only the label shows until reset finds several debuggers.
    myMultipleDebuggersComboBox.isVisible = false
    myMainPanel = panel {
      row {
        cell(mySingleDebuggerLabel)
      }
      row {
        cell(myMultipleDebuggersComboBox)
      }
    } as JPanel
  }

  fun getMainPanel(): JPanel {
    return myMainPanel
  }

  fun reset(info: PhpInfo?) {
    if (info == null || info.debuggers.isEmpty()) {
      setSingleDebugger(null, null)
    }
    else if (info.debuggers.size == 1) {
      val debugger = info.debuggers[0]
      setSingleDebugger(debugger.debugger, debugger.debuggerVersion)
      // Only fills an empty memory, so a later reset with a different single debugger keeps the
      // first id unless getSelectedDebuggerId or setPreviouslySelectedDebugger replaces it.
      if (myPreviousSelectedDebugger == null) {
        myPreviousSelectedDebugger = mySingleDebuggerLabel.debuggerId
      }
    }

    else {
      // The remembered id is passed so the box can restore the earlier choice.
      myMultipleDebuggersComboBox.updateAvailableItems(info, myPreviousSelectedDebugger)
      myMultipleDebuggersComboBox.isVisible = true
      mySingleDebuggerLabel.isVisible = false
    }
  }

  private fun setSingleDebugger(debuggerName: String?, version: String?) {
    mySingleDebuggerLabel.setDebugger(debuggerName, version)
    mySingleDebuggerLabel.isVisible = true
    myMultipleDebuggersComboBox.isVisible = false
  }

  fun getSelectedDebuggerId(): String? {
    myPreviousSelectedDebugger = findSelectedDebuggerId()
    return myPreviousSelectedDebugger
  }

  private fun findSelectedDebuggerId(): String? {
    // Visibility picks the source, so the answer depends on which branch the last reset took.
    if (myMultipleDebuggersComboBox.isVisible) {
      return myMultipleDebuggersComboBox.getSelectedDebuggerId()
    }
    return mySingleDebuggerLabel.debuggerId
  }

  fun setPreviouslySelectedDebugger(debuggerId: String?) {
    myPreviousSelectedDebugger = debuggerId
  }
}
