/*
 * Builds the dialog for creating a new PHP file, where the user types a name and picks an
 * extension from the registered PHP file extensions. The constructor fills the extension combo,
 * preselects the last extension used in the project, and then calls init(). init() sets up speed
 * search and binds the Up and Down keys in the name field to move the combo selection. The dialog
 * also serves as the data provider for creating the file: getFilePath joins the typed name with
 * the chosen extension. On OK, the chosen extension is saved for next time and a usage event is
 * logged.
 */
package com.jetbrains.php.actions

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.PsiDirectory
import com.intellij.ui.ComboboxSpeedSearch
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ArrayUtil
import com.intellij.util.PlatformIcons
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.actions.statistics.PhpNewClassUsageLogger
import com.jetbrains.php.refactoring.PhpNameUtil
import com.jetbrains.php.templates.PhpCreateFileFromTemplateDataProvider
import com.jetbrains.php.templates.PhpFileTemplateUtil
import com.jetbrains.php.templates.PhpTemplatesSettings
import java.awt.event.KeyEvent
import java.util.Properties
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.KeyStroke
import org.jetbrains.annotations.ApiStatus

open class PhpNewFileDialog @ApiStatus.Internal constructor(
  private val myProject: Project,
  @get:ApiStatus.Internal protected val myDirectory: PsiDirectory,
) : 
  DialogWrapper(myProject), PhpCreateFileFromTemplateDataProvider {

  @JvmField
  @ApiStatus.Internal
  protected val myExtensionComboBox = JComboBox<String>()

  private val myExtensionUpDownHint = JBLabel("")
  private val myFileNameField = EditorTextField()
  
  /**
   * Built as a property initializer, so it exists before the init block below runs.
   */
  private val myMainPanel = panel {
    row(PhpBundle.message("actions.new.php.base.dialog.label.file.name")) {
      cell(myFileNameField).align(AlignX.FILL).resizableColumn()
      cell(myExtensionUpDownHint)
    }
    
    row(PhpBundle.message("actions.new.php.base.dialog.label.extension")) {
      cell(myExtensionComboBox).align(AlignX.FILL)
    }
  }

  companion object {
    @JvmStatic
    fun getCbArrowAction(extensionComboBox: JComboBox<*>): AnAction = object : AnAction() {
      override fun actionPerformed(e: AnActionEvent) {
        val inputEvent = e.inputEvent
        if (inputEvent is KeyEvent) {
          // Keys other than Up and Down give a delta of 0, which reselects the current index.
          val delta = when (inputEvent.keyCode) {
            KeyEvent.VK_UP -> -1
            KeyEvent.VK_DOWN -> 1
            else -> 0
          }

          val size = extensionComboBox.model.size
          var next = extensionComboBox.selectedIndex + delta
          // Moving past either end stops there unless cycle scrolling is on in the UI settings.
          if (next < 0 || next >= size) {
            if (!UISettings.getInstance().cycleScrolling) {
              return
            }
            // Wraps around, e.g. size 3: Up from index 0 gives -1, and (-1+3)%3 = 2; Down from
            // index 2 gives 3, and 3%3 = 0.
            next = (next + size) % size
          }
          extensionComboBox.selectedIndex = next
        }
      }
    }
    
    private const val INIT_FILE_NAME_LENGTH = 30
  }

  init {
    val allExt = PhpFileTemplateUtil.getRegisteredPhpFileExtensions()
    myExtensionComboBox.model = DefaultComboBoxModel(allExt)
    val idx = ArrayUtil.indexOf(allExt, PhpTemplatesSettings.getInstance(myProject).NEW_PHP_FILE_LAST_EXTENSION)
    // If the saved extension is not registered (indexOf gives -1), the first extension is
    // selected.
    myExtensionComboBox.selectedIndex = if (idx > -1) idx else 0

    myExtensionUpDownHint.icon = PlatformIcons.UP_DOWN_ARROWS
    myExtensionUpDownHint.toolTipText = PhpBundle.message("actions.new.php.base.arrows.extension.tooltip")

    // Runs only after the combo model and selection are set, because the overridden init() wires
    // speed search to that model.
    init()
  }

  @ApiStatus.Internal
  override fun init() {
    title = PhpBundle.message("actions.new.php.file.dialog.title")

    // Items are plain extension strings, so the speed search matches on them directly.
    val search = object : ComboboxSpeedSearch(myExtensionComboBox, null) {
      override fun getElementText(element: Any?): String = element as String
    }
    search.setupListeners()
    val upKS = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null)
    val downKS = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null)
    // The shortcuts are registered on the name field, so the extension changes while focus stays
    // in the text field.
    getCbArrowAction(myExtensionComboBox).registerCustomShortcutSet(CustomShortcutSet(upKS, downKS), myFileNameField)

    // The base init runs last and builds the UI through createCenterPanel.
    super.init()
  }

  @ApiStatus.Internal
  override fun getDimensionServiceKey(): String {
    return "NewPhpFileDialog"
  }

  @ApiStatus.Internal
  override fun doValidate(): ValidationInfo? {
    // A non-null message from PhpNewBaseAction marks the input invalid and is shown next to the
    // name field.
    val message = PhpNewBaseAction.isValidFilePath(filePath, myDirectory)
    return if (message != null) ValidationInfo(message, myFileNameField) else null
  }

  @ApiStatus.Internal
  override fun doOKAction() {
    val ext = getExtension()
    // Saved before the dialog closes, so the next dialog preselects this extension.
    PhpTemplatesSettings.getInstance(myProject).NEW_PHP_FILE_LAST_EXTENSION = ext
    super.doOKAction()

    // Logged only after super.doOKAction has run.
    PhpNewClassUsageLogger.logNewFile(myProject, ext)
  }

  @ApiStatus.Internal
  override fun createCenterPanel(): JComponent {
    val font = myFileNameField.font
    if (font != null) {
      val fontMetrics = myFileNameField.getFontMetrics(font)
      // Sizes the name field to about 30 characters, measured as 30 widths of the letter 'a' in
      // the field's font.
      val width = fontMetrics.charWidth('a') * INIT_FILE_NAME_LENGTH
      myFileNameField.setPreferredWidth(width)
    }
    return myMainPanel
  }

  @ApiStatus.Internal
  override fun getPreferredFocusedComponent(): JComponent = myFileNameField

  @ApiStatus.Internal
  override fun getFilePath(): String {
    val chosenExt = getExtension()
    val fileName = getFileName()
    val ext = PhpNameUtil.getExtension(fileName)
    // The name is returned as typed when PhpNameUtil reports the same extension as the one chosen;
    // otherwise getFullFileName combines the name with the chosen extension.
    return if (chosenExt == ext) fileName else PhpNameUtil.getFullFileName(fileName, chosenExt)
  }

  @ApiStatus.Internal
  override fun getBaseDirectory(): PsiDirectory = myDirectory

  @ApiStatus.Internal
  override fun getTemplateName(): String = "PHP File"

  @ApiStatus.Internal
  override fun getProperties(directory: PsiDirectory): Properties = FileTemplateManager.getInstance(myProject).defaultProperties

  /**
   * Surrounding whitespace is dropped before validation and path building.
   */
  private fun getFileName(): String = myFileNameField.text.trim()

  /**
   * The cast holds because the model holds only extension strings.
   */
  private fun getExtension(): String = myExtensionComboBox.selectedItem as String
}
