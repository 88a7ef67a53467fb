/*
 * Lets the user see and change the SQL resolve mode of the PSI file in the current action context,
 * either through checkbox actions or through a popup. The group holds one checkbox per
 * SqlFileResolveMode entry. In update it shows the file's current mode as its text, or hides
 * itself when there is no file. Both the checkboxes and the popup selector read the mode with
 * DbSqlUtilCore.getFileResolveMode and write it with setFileResolveMode, so they always agree on
 * the file's stored mode.
 */
package com.intellij.database.run.actions

import com.intellij.database.run.ui.DescriptionPopup
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.CheckboxAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.psi.PsiFile
import com.intellij.sql.psi.SqlFileResolveMode

internal class SetFileResolveModeActionGroup : CustomActionGroupWithPopup<PsiFile>() {
  override fun getActionUpdateThread(): ActionUpdateThread =
    ActionUpdateThread.BGT

  init {
    // Adds one checkbox per enum entry, in declaration order.
    SqlFileResolveMode.entries.forEach { add(SetResolveModeAction(it)) }
  }

  override fun update(e: AnActionEvent) {
    val file = getOwner(e)
    // With no PSI file in the context the group is both hidden and disabled.
    if (file == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.text = DbSqlUtilCore.getFileResolveMode(file).displayName
  }

  override fun getOwner(e: AnActionEvent) = e.getData(CommonDataKeys.PSI_FILE)

  override fun getPopup(owner: PsiFile, context: DataContext): JBPopup {
    // the selector needs the popup it belongs to, so it is captured before being built
    lateinit var popup: JBPopup
    popup = createResolveModePopup(object : DescriptionPopup.ItemSelector<SqlFileResolveMode> {
      override fun isSelected(item: SqlFileResolveMode): Boolean = DbSqlUtilCore.getFileResolveMode(owner) == item

      override fun select(item: SqlFileResolveMode) {
        DbSqlUtilCore.setFileResolveMode(owner, item)
        // Selection only happens after build has returned, so popup is assigned by then and the
        // stored choice closes it.
        popup.cancel()
      }
    }).build(context)
    return popup
  }


  private class SetResolveModeAction(private val mode: SqlFileResolveMode) :
    CheckboxAction(mode.displayName, mode.description, null), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread =
      ActionUpdateThread.BGT

    /**
     * Without a file the left side is null, which never equals a mode, so no checkbox shows as
     * checked.
     */
    override fun isSelected(e: AnActionEvent) = e.getData(CommonDataKeys.PSI_FILE)?.let { DbSqlUtilCore.getFileResolveMode(it) } == mode

    override fun setSelected(e: AnActionEvent, state: Boolean) {
      // Unchecking is ignored, so a mode is only ever replaced by checking another one, never
      // cleared.
      if (!state) return
      val file = e.getData(CommonDataKeys.PSI_FILE) ?: return
      DbSqlUtilCore.setFileResolveMode(file, mode)
    }
  }
}
