/*
 * Decides when the "open in browser" bar is shown in the editor for PHP-related files. update()
 * gets the editor and PSI file from the event. It then picks which hover setting applies to the
 * file and shows the group only when that setting is on, a browser is available, and the editor is
 * not a diff editor.
 */
package com.jetbrains.php.actions

import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.ide.browsers.WebBrowserXmlService
import com.intellij.ide.browsers.actions.OpenInBrowserBaseGroupAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diff.impl.DiffUtil
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.jetbrains.php.refactoring.move.dnd.PhpMoveClassesDragAndDropHandlerDelegate
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpOpenInBrowserEditorContextBarGroupAction : OpenInBrowserBaseGroupAction.OpenInBrowserEditorContextBarGroupAction() {

  override fun update(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR)
    val webBrowserManager = WebBrowserManager.getInstance()
    val file = e.getData(CommonDataKeys.PSI_FILE)
    val shouldHover = needShowOnHover(file, webBrowserManager)
    val enabled = isEnabled(shouldHover, webBrowserManager, editor)
    e.presentation.setEnabledAndVisible(enabled)
  }

  /**
   * XML-language files follow the XML hover setting. A file that holds a valid single class never
   * shows the bar. All other files, including a null file, follow the general hover setting.
   */
  private fun needShowOnHover(file: PsiFile?, webBrowserManager: WebBrowserManager): Boolean {
    if (file != null && WebBrowserXmlService.getInstance().isXmlLanguage(file.viewProvider.baseLanguage)) {
      return webBrowserManager.isShowBrowserHoverXml
    }
    return if (file != null && PhpMoveClassesDragAndDropHandlerDelegate.isValidSingleClassFile(file))
      false
    else webBrowserManager.isShowBrowserHover
  }

  /**
   * All four conditions must hold. A null editor or a diff editor hides the group even when a
   * browser is configured.
   */
  private fun isEnabled(needShowOnHover: Boolean, webBrowserManager: WebBrowserManager, editor: Editor?): Boolean {
    return needShowOnHover
           && (webBrowserManager.activeBrowsers.isNotEmpty() || hasLocalBrowser())
           && editor != null
           && !DiffUtil.isDiffEditor(editor)
  }
}
