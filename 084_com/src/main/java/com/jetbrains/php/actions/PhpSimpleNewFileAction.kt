/*
 * Adds a simple "New PHP File" action that uses the platform's create-from-template dialog with a
 * single template kind. buildDialog sets the title and registers the "PHP File" template as the
 * only kind. getActionName supplies the command name with the new file's name. update hides the
 * action unless the registry flag is on and otherwise defers to the base class.
 */
package com.jetbrains.php.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiDirectory
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIcons
import org.jetbrains.annotations.ApiStatus

/**
 * Creates a PHP file from the "PHP File" template.
 * Works only when registry option "php.simple.new.file.action" is on.
 */
@ApiStatus.Internal
class PhpSimpleNewFileAction : CreateFileFromTemplateAction(), DumbAware {

  override fun buildDialog(
    project: Project,
    directory: PsiDirectory,
    builder: CreateFileFromTemplateDialog.Builder,
  ) {
    // The third argument to addKind is the template name used to create the file, not the display
    // label.
    builder
      .setTitle(PhpBundle.message("dialog.title.new.php.file"))
      .addKind(PhpBundle.message("list.item.php.file"), PhpIcons.PHP_FILE, "PHP File")
  }

  override fun getActionName(
    directory: PsiDirectory?,
    newName: String,
    templateName: String?,
  ): String {
    // The directory and template name are ignored, so every file created this way uses the same
    // command text with the entered name.
    return PhpBundle.message("command.name.create.php.file", newName)
  }

  override fun update(e: AnActionEvent) {
    // When the flag is off the action is hidden and disabled, and the base update is never
    // reached.
    if (!Registry.`is`("php.simple.new.file.action")) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    super.update(e)
  }
}
