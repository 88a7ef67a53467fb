/*
 * Lets the user pick a WebBrowser from a list popup that shows each browser's icon and name. When
 * the user chooses, it resumes a suspended coroutine with the browser and the current state of a
 * "save in run configuration" checkbox. The checkbox is a public field, so the popup that shows
 * this step can place it in its UI.
 */
package com.intellij.javascript.debugger.frontend.browser

import com.intellij.ide.browsers.WebBrowser
import com.intellij.javascript.debugger.frontend.messages.JavascriptDebuggerFrontendBundle
import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.components.JBCheckBox
import com.intellij.util.ui.StatusText

import javax.swing.Icon

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BrowserSelectionPopupStep(
  browsers: List<WebBrowser>,
  private val cont: CancellableContinuation<BrowserSelectionResult>,
  title: @NlsContexts.PopupTitle String?,
) : BaseListPopupStep<WebBrowser>(title, browsers), ListPopupStepEx<WebBrowser> {
  /**
   * Starts checked, and its state is read only when a choice is made. Non-opaque so it does not
   * paint its own background over the popup's.
   */
  val saveInRunConfiguration: JBCheckBox = JBCheckBox(JavascriptDebuggerFrontendBundle.message("checkbox.save.browser.in.run.configuration"), true).apply {
    isOpaque = false
  }

  override fun getTooltipTextFor(value: WebBrowser?): String? {
    return null
  }

  override fun getIconFor(value: WebBrowser): Icon {
    return value.icon
  }

  override fun getTextFor(value: WebBrowser): String {
    return value.name
  }

  /**
   * doFinalStep defers the resume until the popup has closed, rather than resuming while the list
   * is still on screen.
   */
  override fun onChosen(selectedValue: WebBrowser, finalChoice: Boolean): PopupStep<*>? {
    return doFinalStep {
      cont.resume(BrowserSelectionResult.Selected(selectedValue, saveInRunConfiguration.isSelected))
    }
  }

  /**
   * Shown in place of the list when no browsers were passed in.
   */
  override fun setEmptyText(emptyText: StatusText) {
    emptyText.setText(JavascriptDebuggerFrontendBundle.message("popup.empty.text.no.browsers.found"))
  }

}
