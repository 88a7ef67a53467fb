/*
 * Edits the template-debug cache path held by PhpTemplateDebugStateService, using one text field
 * with a folder browser. The owner calls reset to load the stored path, isModified to compare it
 * with the field and apply to write it back. It embeds contentPane in its UI.
 */
package com.jetbrains.php.debug.template

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpTemplateDebugForm(project: Project, private val myService: PhpTemplateDebugStateService) {
  private val myCachePathTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()

  private val myMainPanel: JPanel

  init {
    val descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
      .withTitle(PhpBundle.message("template.debug.path.to.output.folder"))
      .withDescription(PhpBundle.message("template.debug.path.to.output.folder.descr"))
    myCachePathTextField.addBrowseFolderListener(project, descriptor)
    myMainPanel = panel {
      row(PhpBundle.message("template.debug.cache.path")) {
        cell(myCachePathTextField).align(AlignX.FILL)
      }
    }
  }

  fun apply() {
    // The raw field text is stored as it is, so an empty field saves an empty string.
    myService.setCachePath(myCachePathTextField.getText())
  }

  fun reset() {
    // A null or empty stored path shows as an empty field.
    myCachePathTextField.setText(StringUtil.nullize(myService.cachePath) ?: "")
  }

  val isModified: Boolean
    get() = StringUtil.nullize(myService.cachePath) != StringUtil.nullize(myCachePathTextField.getText())

  val contentPane: JComponent
    get() = myMainPanel
}
