/*
 * Redirects go-to-declaration from SQL in database element source files to the matching database
 * object when the composite editor is enabled. It resolves the element at the caret and skips
 * targets that are already a DbElement or lie outside such files. SqlDefinition targets are mapped
 * to their first related database element. When the caret is inside the definition itself, it only
 * navigates for data table kinds.
 */
package com.intellij.database.editor

import com.intellij.codeInsight.TargetElementUtil
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.database.psi.DbElement
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.vfs.DatabaseElementSourceVirtualFileImpl
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlPsiFacade

class DdlCompositeGotoDeclarationHandler : GotoDeclarationHandler {

  override fun getGotoDeclarationTargets(sourceElement: PsiElement?, offset: Int, editor: Editor?): Array<PsiElement>? {
    if (sourceElement == null || !sourceElement.isDdlElement() || editor == null || !isCompositeEditorEnabled()) {
      return null
    }
    val project = editor.project ?: return null
    val targetUtil = TargetElementUtil.getInstance()
    // Clearing ELEMENT_NAME_ACCEPTED from the flags keeps every other acceptance mode but drops
    // the one for an element's own name.
    val target = targetUtil.findTargetElement(editor, targetUtil.allAccepted and TargetElementUtil.ELEMENT_NAME_ACCEPTED.inv(), offset) ?: return null
    if (target is DbElement || !target.isDdlElement()) {
      return null
    }
    val targetDbElement = (target as? SqlDefinition)?.let {
      // firstOrNull() yields null when no related database element is found.
      SqlPsiFacade.getInstance(project).findRelatedDbElements(it, false).firstOrNull()
    } ?: return null
    // Inside the definition itself, only data tables navigate to their database element
    if (PsiTreeUtil.isAncestor(target, sourceElement, false) && !DbImplUtilCore.isDataTable(targetDbElement.kind)) return null
    return arrayOf<PsiElement>(targetDbElement)
  }

  private fun PsiElement.isDdlElement(): Boolean {
    return containingFile?.virtualFile is DatabaseElementSourceVirtualFileImpl
  }
}
