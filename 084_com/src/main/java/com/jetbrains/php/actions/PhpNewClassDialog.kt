/*
 * Builds the dialog that creates a new PHP class, interface, trait, enum or custom-template file
 * from a name, namespace, file name, directory, template, extension, superclass and interfaces.
 * The constructor lays out the form and hands the key fields to the base class's init overload,
 * then calls init(). That method fills the combos, wires shortcuts, completion and the interface
 * table, and installs change detectors before super.init(). The selected ClassCreationType decides
 * which superclass and interface inputs are enabled and which checks doValidate runs. On OK,
 * doOKAction may first collect extra template attributes, which getProperties later merges in, and
 * it stores the last extension and custom template for next time.
 */
package com.jetbrains.php.actions

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.actions.AttributesDefaults
import com.intellij.ide.fileTemplates.ui.CreateFromTemplateDialog
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.ui.ComboboxSpeedSearch
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.TitledSeparator
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.table.TableView
import com.intellij.util.ArrayUtil
import com.intellij.util.PlatformIcons
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIcons
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.actions.newClassDataProvider.ClassCreationType
import com.jetbrains.php.actions.statistics.PhpNewClassUsageLogger
import com.jetbrains.php.completion.PhpCompletionUtil
import com.jetbrains.php.config.PhpLanguageFeature
import com.jetbrains.php.config.PhpProjectConfigurableForm
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.roots.PhpDirectoryByPsrProvider
import com.jetbrains.php.roots.ui.PhpNamespaceComboBox
import com.jetbrains.php.roots.ui.PhpPsrDirectoryComboBox
import com.jetbrains.php.templates.PhpFileTemplateUtil
import com.jetbrains.php.templates.PhpTemplatesSettings
import com.jetbrains.php.ui.PhpUiUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import java.awt.event.KeyEvent
import java.util.Properties

import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.JTextField
import javax.swing.KeyStroke
import javax.swing.event.TableModelListener

import kotlin.math.max
import kotlin.math.min

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.NonNls

/**
 * Works as its own PhpNewClassDataProvider: the getters below read the current widget state, so
 * callers see whatever is on screen at the moment they ask.
 */
class PhpNewClassDialog(project: Project, directory: PsiDirectory?) : PhpBaseNewClassDialog(project, directory),
                                                                      PhpNewClassDataProvider {
  /**
   * Holds the class name; every edit is mirrored into the file-name field and may switch the
   * template by suffix.
   */
  @JvmField
  @ApiStatus.Internal
  internal val myNameTextField: EditorTextField = EditorTextField()

  @JvmField
  val myNamespaceCombobox: PhpNamespaceComboBox = PhpNamespaceComboBox(project, "", getDisposable())

  @JvmField
  @ApiStatus.Internal
  internal val myFileNameTextField: EditorTextField = EditorTextField()

  /**
   * Holds ClassCreationType entries plus, when custom PHP templates exist, one JSeparator item
   * before them, so its element type is Any.
   */
  @JvmField
  @ApiStatus.Internal
  internal val myTemplateComboBox: JComboBox<Any> = JComboBox()

  /**
   * Lists the registered PHP file extensions; getExtension casts the selection straight to String.
   */
  @JvmField
  @ApiStatus.Internal
  protected val myExtensionComboBox: JComboBox<String> = JComboBox()

  /**
   * Shows an up/down icon telling the user that the arrow keys in the name field switch the
   * template.
   */
  private val myTemplateUpDownHint: JBLabel = JBLabel("")
  /**
   * Shows the same up/down icon for the extension combo, which the arrow keys in the file-name
   * field drive.
   */
  private val myExtensionUpDownHint: JBLabel = JBLabel("")
  private val myNamespaceCompletionHintLabel = JBLabel().apply {
    componentStyle = UIUtil.ComponentStyle.MINI
  }

  @JvmField
  @ApiStatus.Internal
  protected val myDirectoryCombobox = object : PhpPsrDirectoryComboBox(
    project, PhpDirectoryByPsrProvider.getSourceRootProvide()
  ) {
    override fun chooseFile(file: VirtualFile) {
      super.chooseFile(file)
      myDirectoryTextChangedUnderFocus = true
    }
  }

  private val myEditDirectoryHintLabel: JBLabel = JBLabel().apply {
    componentStyle = UIUtil.ComponentStyle.MINI
  }

  /**
   * Lets the user keep a selected custom template as the default; it is only visible while a
   * non-bundled template is selected or one is already remembered.
   */
  private val myUseTemplateNextTimeCheckBox: JBCheckBox = JBCheckBox(PhpBundle.message("checkbox.use.as.a.default.template"))
  /**
   * Holds the superclass name; it is only read when the selected type is CLASS.
   */
  private val mySuperFqnTextField: EditorTextField = EditorTextField("", project, FileTypes.PLAIN_TEXT)
  private val mySuperFqnCompletionHintLabel = JBLabel().apply {
    componentStyle = UIUtil.ComponentStyle.MINI
  }

  private val myInterfaceFqnsToImplementPanel: JPanel = JPanel(BorderLayout(0, 0))
  /**
   * Each row is a Ref to one interface name, kept in the order the rows appear.
   */
  private val myInterfaceFqnsToImplementTable: TableView<Ref<String>> = TableView<Ref<String>>()

  /**
   * Raised only when the template combo changes while it owns focus, so programmatic selections do
   * not count.
   */
  @JvmField
  @ApiStatus.Internal
  var myTemplateTypeChangedUnderFocus: Boolean = false

  @JvmField
  @ApiStatus.Internal
  var myExtensionTypeChangedUnderFocus: Boolean = false

  /**
   * Raised only by edits made while the superclass field owns focus.
   */
  @JvmField
  @ApiStatus.Internal
  var mySuperFqnTextChangedUnderFocus: Boolean = false

  /**
   * Set on every row change of the table model, with no focus test.
   */
  @JvmField
  @ApiStatus.Internal
  var myInterfaceFqnsToImplementTableChangedUnderFocus: Boolean = false

  /**
   * Extra template attributes entered in the follow-up dialog at OK time; they stay empty when the
   * template asks for nothing more.
   */
  private var myCustomProperties = Properties()

  /**
   * Builds the form in two groups, then passes the class-related fields to the base init overload
   * before the override of init() fills in content and listeners.
   */
  init {
    val mainPanel: DialogPanel = panel {
      group(PhpBundle.message("actions.new.php.class.dialog.border.title.class")) {
        row(PhpBundle.message("actions.new.php.class.dialog.label.class.name")) {
          cell(myNameTextField).align(AlignX.FILL).resizableColumn()
          cell(myTemplateUpDownHint)
        }
        row(PhpBundle.message("actions.new.php.class.dialog.label.namespace")) {
          cell(myNamespaceCombobox).align(AlignX.FILL)
        }
        row("") {
          cell(myNamespaceCompletionHintLabel)
        }
        row(PhpBundle.message("actions.new.php.base.dialog.label.file.name")) {
          cell(myFileNameTextField).align(AlignX.FILL).resizableColumn()
          cell(myExtensionUpDownHint)
        }
        row(PhpBundle.message("actions.new.php.class.dialog.label.directory")) {
          cell(myDirectoryCombobox).align(AlignX.FILL)
        }
        row("") {
          cell(myEditDirectoryHintLabel)
        }
        row(PhpBundle.message("actions.new.php.class.dialog.label.template")) {
          cell(myTemplateComboBox).align(AlignX.FILL)
        }
        row("") {
          cell(myUseTemplateNextTimeCheckBox)
        }
        row(PhpBundle.message("actions.new.php.base.dialog.label.extension")) {
          cell(myExtensionComboBox).align(AlignX.FILL)
        }
      }
      group(PhpBundle.message("actions.new.php.class.dialog.label.superclasses.container")) {
        row(PhpBundle.message("actions.new.php.class.dialog.label.superclasses.super.fqn")) {
          cell(mySuperFqnTextField).align(AlignX.FILL)
        }
        row("") {
          cell(mySuperFqnCompletionHintLabel)
        }
        row {
          label(PhpBundle.message("actions.new.php.class.dialog.label.superinterfaces.to.implement")).align(AlignY.TOP)
          // The interface panel and its row take the leftover space, so the table grows when the
          // dialog is resized.
          cell(myInterfaceFqnsToImplementPanel).align(Align.FILL)
        }.resizableRow().layout(RowLayout.PARENT_GRID)
      }
    }
    init(mainPanel, myNameTextField, myNamespaceCombobox, myNamespaceCompletionHintLabel,
         myFileNameTextField, myDirectoryCombobox, myEditDirectoryHintLabel)
    // Must run after the layout exists, because it adds the table decorator into
    // myInterfaceFqnsToImplementPanel and attaches listeners to the fields built above.
    init()
  }

  @ApiStatus.Internal
  override fun getClassName(): String {
    return myNameTextField.getText()
  }

  @ApiStatus.Internal
  override fun getNamespaceName(): String {
    return getNamespace()
  }

  override fun getExtension(): String {
    return myExtensionComboBox.getSelectedItem() as String
  }

  /**
   * Yields null unless the type is CLASS and the field is non-empty; otherwise the text goes
   * through PhpLangUtil.toFQN.
   */
  @ApiStatus.Internal
  override fun getSuperFqn(): @NlsSafe String? {
    if (!canOverrideSuperClass(getSelectedClassCreationType())) {
      return null
    }
    val superFqn = mySuperFqnTextField.getText()
    return if (StringUtil.isNotEmpty(superFqn)) PhpLangUtil.toFQN(superFqn) else null
  }

  /**
   * Empty for trait and any custom template; otherwise the table's names in row order.
   */
  @ApiStatus.Internal
  override fun getInterfaceFqnsToImplement(): Collection<@NlsSafe String> {
    return if (canImplementInterface(getSelectedClassCreationType()))
      getOrderedClassFqns(myInterfaceFqnsToImplementTable)
    else
      emptyList()
  }

  @ApiStatus.Internal
  override fun init() {
    title = PhpBundle.message("actions.new.php.class.dialog.title")
    val registeredPhpFileExtensions = PhpFileTemplateUtil.getRegisteredPhpFileExtensions()
    myExtensionComboBox.setModel(DefaultComboBoxModel<String?>(registeredPhpFileExtensions))
    // Restores the extension used last time; when that extension is no longer registered (index
    // -1), the first one is chosen instead.
    val index = ArrayUtil.indexOf(registeredPhpFileExtensions, PhpTemplatesSettings.getInstance(getProject()).NEW_PHP_CLASS_LAST_EXTENSION)
    if (index > -1) {
      myExtensionComboBox.setSelectedIndex(index)
    }
    else {
      myExtensionComboBox.setSelectedIndex(0)
    }

    myTemplateUpDownHint.setIcon(PlatformIcons.UP_DOWN_ARROWS)
    myTemplateUpDownHint.setToolTipText(PhpBundle.message("actions.new.php.base.arrows.template.tooltip"))

    myExtensionUpDownHint.setIcon(PlatformIcons.UP_DOWN_ARROWS)
    myExtensionUpDownHint.setToolTipText(PhpBundle.message("actions.new.php.base.arrows.extension.tooltip"))

    // The renderer shows a TitledSeparator for anything that is not a ClassCreationType, which
    // covers the JSeparator item added for custom templates.
    myTemplateComboBox.setRenderer(object : SimpleListCellRenderer<Any?>() {
      private val mySeparator: Component = TitledSeparator()

      override fun getListCellRendererComponent(list: JList<out Any?>, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component? {
        return if (value is ClassCreationType)
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
        else
          mySeparator
      }

      override fun customize(list: JList<out Any?>, value: Any?, index: Int, selected: Boolean, hasFocus: Boolean) {
        val creationType = value as ClassCreationType
        super.setText(creationType.name)
        super.setIcon(creationType.icon)
      }
    })
    // Speed search matches on the type's name; its element cast assumes ClassCreationType entries.
    val speedSearch: ComboboxSpeedSearch = object : ComboboxSpeedSearch(myTemplateComboBox, null) {
      override fun getElementText(element: Any): String? {
        return (element as ClassCreationType).name
      }
    }
    speedSearch.setupListeners()
    val upShortcut = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null)
    val downShortcut = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null)
    val arrowAction = PhpNewFileDialog.getCbArrowAction(myTemplateComboBox)
    // Up and Down typed in the class-name field move through the template combo without leaving
    // the field.
    arrowAction.registerCustomShortcutSet(CustomShortcutSet(upShortcut, downShortcut), myNameTextField)

    // Trait and enum templates are offered only when the project's PHP language level supports
    // those features; all other bundled types are always added.
    for (creationType in ClassCreationType.BUNDLED) {
      if (creationType.templateName.equals("PHP Trait")) {
        if (PhpLanguageFeature.TRAITS.isSupported(myProject)) {
          myTemplateComboBox.addItem(creationType)
        }
      }
      else if (creationType.templateName.equals("PHP Enum")) {
        if (PhpLanguageFeature.ENUM_CLASSES.isSupported(myProject)) {
          myTemplateComboBox.addItem(creationType)
        }
      }
      else {
        myTemplateComboBox.addItem(creationType)
      }
    }
    // Custom templates go after the bundled ones, behind a separator, and may replace the
    // selection with the remembered default.
    addCustomPhpTemplatesToCombo()
    // Added after the combo is filled, so loading the items does not trigger this listener.
    myTemplateComboBox.addItemListener(ItemListener { updateSuperClassesPanel() })

    // The checkbox starts visible and ticked only when a custom template was remembered earlier.
    val isVisible = getDefaultCustomTemplateName() != null
    myUseTemplateNextTimeCheckBox.setVisible(isVisible)
    myUseTemplateNextTimeCheckBox.setSelected(isVisible)

    val extensionArrowAction = PhpNewFileDialog.getCbArrowAction(myExtensionComboBox)
    extensionArrowAction.registerCustomShortcutSet(CustomShortcutSet(upShortcut, downShortcut), myFileNameTextField)

    // Superclass completion skips final classes and classes under the namespace named here, since
    // neither can be extended.
    PhpCompletionUtil.installClassCompletion(mySuperFqnTextField, "", getDisposable(), label@ { clazz: PhpClass? ->
      if (clazz!!.isFinal) {
        return@label false
      }
      !PhpCompletionUtil.hasNamespace(clazz, "\\___PHPSTORM_HELPERS")
    })
    mySuperFqnCompletionHintLabel.setText(PhpBundle.message("0.completion.shortcut",
                                                            "class",
                                                            PhpUiUtil.getShortcutTextByActionName("CodeCompletion")))

    val interfacesToImplement = myInterfaceFqnsToImplementTable
    // The interface table's add action only accepts interfaces.
    val interfacesDecorator = PhpProjectConfigurableForm.initClassesTable(myProject, interfacesToImplement, label@ { clazz: PhpClass? ->
      clazz!!.isInterface
    })
    interfacesDecorator.setAddActionName(PhpBundle.message("actions.new.php.class.dialog.label.superinterfaces.add.interface"))
    myInterfaceFqnsToImplementPanel.add(interfacesDecorator.createPanel(), BorderLayout.CENTER)
    // Sets the initial enabled state for the selection that init just made.
    updateSuperClassesPanel()

    initChangeDetectors()

    super.init()
  }

  @ApiStatus.Internal
  override fun initChangeDetectors() {
    super.initChangeDetectors()

    myTemplateComboBox.addItemListener {
      if (!myTemplateComboBox.isFocusOwner()) {
        return@addItemListener
      }
      myTemplateTypeChangedUnderFocus = true
    }
    myExtensionComboBox.addItemListener {
      if (!myExtensionComboBox.isFocusOwner()) {
        return@addItemListener
      }
      myExtensionTypeChangedUnderFocus = true
    }
    mySuperFqnTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (!mySuperFqnTextField.isFocusOwner()) {
          return
        }
        mySuperFqnTextChangedUnderFocus = true
      }
    })
    myInterfaceFqnsToImplementTable.getListTableModel()
      .addTableModelListener(TableModelListener { myInterfaceFqnsToImplementTableChangedUnderFocus = true })
    myNameTextField.getDocument().addDocumentListener(object : DocumentListener {
      override fun documentChanged(e: DocumentEvent) {
        // Mirror the class name into the file name and guess the template from the name suffix
        addUpdateRequest(Runnable {
          myFileNameTextField.setText(getName())
          // Suffixes are tested in order, so "UserInterface" selects INTERFACE and "FooEnum"
          // selects ENUM, while a name with none of the four suffixes keeps the current template.
          if (myTemplateComboBox.isEnabled()) {
            val name: String = getName()
            if (name.endsWith("Interface")) {
              myTemplateComboBox.setSelectedItem(ClassCreationType.INTERFACE)
            }
            else if (name.endsWith("Class")) {
              myTemplateComboBox.setSelectedItem(ClassCreationType.CLASS)
            }
            else if (name.endsWith("Trait")) {
              myTemplateComboBox.setSelectedItem(ClassCreationType.TRAIT)
            }
            else if (name.endsWith("Enum")) {
              myTemplateComboBox.setSelectedItem(ClassCreationType.ENUM)
            }
          }
        }, 10)
      }
    })
  }

  /**
   * Enables the superclass field only for CLASS and the interface table for CLASS, INTERFACE and
   * ENUM, and both only outside dumb mode; it returns early while the separator is selected.
   */
  private fun updateSuperClassesPanel() {
    if (myTemplateComboBox.getSelectedItem() !is ClassCreationType) {
      return
    }
    val inheritSuperClasses = canInheritSuperClasses()
    mySuperFqnTextField.setEnabled(inheritSuperClasses && canOverrideSuperClass(getSelectedClassCreationType()))
    myInterfaceFqnsToImplementTable.setEnabled(inheritSuperClasses && canImplementInterface(getSelectedClassCreationType()))
    updateInterfacesFqnsToImplementTableTitles()
  }

  /**
   * An interface extends its parents, so the empty-table hint changes wording for INTERFACE; all
   * other types show the implement wording.
   */
  private fun updateInterfacesFqnsToImplementTableTitles() {
    val tableEmptyText = if (canExtendInterface(getSelectedClassCreationType()))
      PhpBundle.message("actions.new.php.class.dialog.label.superinterfaces.to.extend.empty")
    else
      PhpBundle.message("actions.new.php.class.dialog.label.superinterfaces.to.implement.empty")
    myInterfaceFqnsToImplementTable.getEmptyText().setText(tableEmptyText)
  }

  /**
   * Adds every template whose extension is "php" as a ClassCreationType using the template name
   * for both name and template, and does nothing when there are none.
   */
  private fun addCustomPhpTemplatesToCombo() {
    val allTemplates = FileTemplateManager.getInstance(getProject()).getAllTemplates()
    val phpTemplates = allTemplates.filter { StringUtil.equals(it.getExtension(), "php") }
    if (phpTemplates.isEmpty()) {
      return
    }
    myTemplateComboBox.addItem(JSeparator())

    for (template in phpTemplates) {
      val customTemplateItem = ClassCreationType(template.getName(), PhpIcons.PHP_FILE, template.getName())
      myTemplateComboBox.addItem(customTemplateItem)
      // The remembered custom template is selected while items are being added, before the
      // listener below exists, so that selection is not filtered.
      if (StringUtil.equals(customTemplateItem.getTemplateName(), getDefaultCustomTemplateName())) {
        myTemplateComboBox.setSelectedItem(customTemplateItem)
      }
    }

    // The separator item can't be selected: move past it in the direction of navigation
    myTemplateComboBox.addItemListener(object : ItemListener {
      // Starts from the index selected after loading, which may already be the remembered custom
      // template.
      private var myLastSelectedIndex = myTemplateComboBox.getSelectedIndex()


      override fun itemStateChanged(e: ItemEvent) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          val selectedIndex = myTemplateComboBox.getSelectedIndex()
          // If bundled types fill indices 0 to 3, the separator sits at 4: going down from 3
          // selects min(5, last) = 5, and going up from 5 selects max(3, 0) = 3.
          if (myTemplateComboBox.getSelectedItem() !is ClassCreationType) {
            myTemplateComboBox.setSelectedIndex(
              if (myLastSelectedIndex < selectedIndex) min((selectedIndex + 1), myTemplateComboBox.getItemCount() - 1) else max(
                (selectedIndex - 1), 0))
          }
          else {
            myLastSelectedIndex = selectedIndex
            // Shows the checkbox only for custom templates, since only their names are remembered.
            myUseTemplateNextTimeCheckBox.setVisible(!ClassCreationType.BUNDLED.contains(getSelectedClassCreationType()))
          }
        }
      }
    })
  }

  /**
   * Dumb mode disables superclass and interface handling, because both lookups go through
   * PhpIndex.
   */
  override fun canInheritSuperClasses(): Boolean {
    if (DumbService.isDumb(myProject)) {
      return false
    }
    return canOverrideSuperClass(getSelectedClassCreationType()) || canImplementInterface(getSelectedClassCreationType())
  }

  @ApiStatus.Internal
  override fun shouldImplementAbstractMethods(): Boolean {
    return canOverrideSuperClass(getSelectedClassCreationType()) || ClassCreationType.ENUM == getSelectedClassCreationType()
  }

  private fun getDefaultCustomTemplateName(): String? {
    return PropertiesComponent.getInstance(getProject()).getValue(LAST_SELECTED_CUSTOM_TEMPLATE_NAME_PROPERTY)
  }

  @ApiStatus.Internal
  override fun getDimensionServiceKey(): @NonNls String {
    return "NewPhpClassDialog"
  }

  /**
   * Builds the template-attribute dialog and shows it only if it contains a text field, meaning
   * the template needs values beyond those already known; cancelling it keeps this dialog open.
   */
  override fun doOKAction() {
    val createFillCustomPropertiesDialog = createFillCustomPropertiesDialog()
    if (UIUtil.findComponentOfType(createFillCustomPropertiesDialog.contentPanel, JTextField::class.java) != null) {
      if (!createFillCustomPropertiesDialog.showAndGet()) {
        return
      }
      myCustomProperties = createFillCustomPropertiesDialog.enteredProperties
    }
    else {
      // Closed with CANCEL when it is not shown, so the unused dialog is released.
      createFillCustomPropertiesDialog.close(DialogWrapper.CANCEL_EXIT_CODE)
    }
    // Stores the extension and the custom-template default before super.doOKAction, then logs
    // usage once the base OK handling has run.
    PhpTemplatesSettings.getInstance(getProject()).NEW_PHP_CLASS_LAST_EXTENSION = getExtension()
    saveDefaultLibraryName()
    super.doOKAction()
    PhpNewClassUsageLogger.logNewClass(myProject, this)
  }

  @ApiStatus.Internal
  override fun doValidate(): ValidationInfo? {
    var validateState = super.doValidate()
    if (validateState == null && canInheritSuperClasses()) {
      validateState = validateSuperFqn()
      if (validateState == null) {
        validateState = validateInterfaceFqnsToImplement()
      }
    }
    return validateState
  }

  /**
   * A null superclass, meaning a non-CLASS type or an empty field, counts as valid.
   */
  private fun validateSuperFqn(): ValidationInfo? {
    val superFqn: @NlsSafe String? = getSuperFqn()
    if (superFqn == null) {
      return null
    }
    var validateState: ValidationInfo? = validateClassFqn(superFqn, mySuperFqnTextField)
    if (validateState == null) {
      // Rejected when the index has no non-final class under that name, so an unknown class fails
      // as well as a final one.
      if (!isOverridableClass(getProject(), superFqn)) {
        validateState = ValidationInfo(PhpBundle.message("validation.class.cannot.be.overridden",
                                                         PhpLangUtil.toPresentableFQN(superFqn)),
                                       mySuperFqnTextField)
      }
    }
    return validateState
  }

  /**
   * Checks each interface in row order and reports the first bad one against the whole table
   * panel.
   */
  private fun validateInterfaceFqnsToImplement(): ValidationInfo? {
    for (interfaceFqn in getInterfaceFqnsToImplement()) {
      var validateState = validateClassFqn(interfaceFqn, myInterfaceFqnsToImplementPanel)
      if (validateState != null) {
        return validateState
      }
      if (!isImplementableInterface(getProject(), interfaceFqn)) {
        validateState = ValidationInfo(
          PhpBundle.message("validation.interface.cannot.be.overridden", PhpLangUtil.toPresentableFQN(interfaceFqn)),
          myInterfaceFqnsToImplementPanel)
        return validateState
      }
    }
    return null
  }

  /**
   * Remembers the template name only for a custom template with the checkbox ticked; any other
   * case stores null, so no custom default stays selected.
   */
  private fun saveDefaultLibraryName() {
    val selectedCustomTemplateName = if (!ClassCreationType.BUNDLED.contains(getSelectedClassCreationType()) && myUseTemplateNextTimeCheckBox.isSelected())
      getSelectedClassCreationType().getTemplateName()
    else
      null
    PropertiesComponent.getInstance(getProject()).setValue(LAST_SELECTED_CUSTOM_TEMPLATE_NAME_PROPERTY, selectedCustomTemplateName)
  }

  /**
   * The attributes in getIgnoredProperties are handed over as known values and the name is fixed
   * to the class name; the overridden doOKAction only closes with OK_EXIT_CODE, after which
   * doOKAction reads enteredProperties.
   */
  private fun createFillCustomPropertiesDialog(): CreateFromTemplateDialog {
    val fileTemplate = FileTemplateManager.getInstance(getProject()).getInternalTemplate(this.getTemplateName())
    val defaults = AttributesDefaults(this.getClassName()).withFixedName(true)
    val properties = this.getIgnoredProperties()
    return object : CreateFromTemplateDialog(myProject, baseDirectory, fileTemplate, defaults, properties) {
      override fun doOKAction() {
        close(DialogWrapper.OK_EXIT_CODE)
      }
    }
  }

  /**
   * Fixes NAME, NAMESPACE and FILE_NAME from the form and sets CARET and BACKED_TYPE to empty,
   * then adds the default template properties for the base directory.
   */
  private fun getIgnoredProperties(): Properties {
    val properties = Properties()
    properties.setProperty("NAME", this.getClassName())
    properties.setProperty("NAMESPACE", this.getNamespaceName())
    properties.setProperty("FILE_NAME", getFileName())
    properties.setProperty("CARET", "")
    properties.setProperty("BACKED_TYPE", "")
    PhpFileTemplateUtil.fillDefaultProperties(FileTemplateManager.getInstance(getProject()), properties, this.getBaseDirectory())
    return properties
  }

  override fun getTemplateName(): @NonNls String {
    return getSelectedClassCreationType().getTemplateName()
  }

  /**
   * Assumes a ClassCreationType is selected; the separator-skipping listener moves the selection
   * off the separator item.
   */
  fun getSelectedClassCreationType(): ClassCreationType {
    val selectedItem = myTemplateComboBox.getSelectedItem() as ClassCreationType?
    assert(selectedItem != null)
    return selectedItem!!
  }

  @ApiStatus.Internal
  fun hasCustomProperties(): Boolean {
    return !myCustomProperties.isEmpty()
  }

  @ApiStatus.Internal
  override fun setData(className: String, classType: ClassCreationType, fileName: String, namespaceName: String) {
    myNameTextField.setText(className)
    myFileNameTextField.setText(fileName)
    myNamespaceCombobox.getEditorTextField().setText(namespaceName)
    myTemplateComboBox.setSelectedItem(classType)
    updateSuperClassesPanel()
  }

  @ApiStatus.Internal
  fun setData(className: String, classType: ClassCreationType, fileName: String, namespaceName: String, implementsFqn: String) {
    setData(className, classType, fileName, namespaceName)
    myInterfaceFqnsToImplementTable.getListTableModel().addRow(Ref.create(implementsFqn))
  }

  /**
   * Custom attributes are copied over the base properties, so a custom value wins over a base one
   * with the same name.
   */
  override fun getProperties(directory: PsiDirectory): Properties {
    val properties = super.getProperties(directory)

    val names = myCustomProperties.stringPropertyNames()
    for (name in names) {
      properties.setProperty(name, myCustomProperties.getProperty(name))
    }

    return properties
  }

  /**
   * Splits a qualified name, for example "\App\Models\User" into short name "User" and namespace
   * "App\Models", then hands both to validateClass with one component for error display.
   */
  private fun validateClassFqn(classFqn: String, validationComponent: JComponent): ValidationInfo? {
    val className = PhpLangUtil.toShortName(classFqn)
    val namespaceName = PhpLangUtil.toName(PhpLangUtil.getParentQualifiedName(classFqn))
    return validateClass(myProject, className, namespaceName, validationComponent, validationComponent)
  }

  companion object {
    /**
     * Key under which PropertiesComponent keeps the remembered custom template name, prefixed with
     * this class's name.
     */
    private val LAST_SELECTED_CUSTOM_TEMPLATE_NAME_PROPERTY = PhpNewClassDialog::class.java.getName() + ".lastSelectedCustomTemplate"

    @JvmStatic
    @ApiStatus.Internal
    fun canOverrideSuperClass(classCreationType: ClassCreationType): Boolean {
      return ClassCreationType.CLASS == classCreationType
    }

    @JvmStatic
    @ApiStatus.Internal
    fun canImplementInterface(classCreationType: ClassCreationType): Boolean {
      // Classes and enums implement interfaces and interfaces extend them, so all three share one
      // table.
      return ClassCreationType.CLASS == classCreationType || ClassCreationType.INTERFACE == classCreationType || ClassCreationType.ENUM == classCreationType
    }

    private fun canExtendInterface(classCreationType: ClassCreationType): Boolean {
      return ClassCreationType.INTERFACE == classCreationType
    }

    @JvmStatic
    @ApiStatus.Internal
    fun isOverridableClass(project: Project, fqn: String?): Boolean {
      val phpClasses = PhpIndex.getInstance(project).getClassesByFQN(fqn)
      return phpClasses.any { clazz: PhpClass -> !clazz.isFinal }
    }

    @JvmStatic
    @ApiStatus.Internal
    fun isImplementableInterface(project: Project, fqn: String?): Boolean {
      return !PhpIndex.getInstance(project).getInterfacesByFQN(fqn).isEmpty()
    }

    /**
     * Unwraps each row's Ref in table order.
     */
    private fun getOrderedClassFqns(table: TableView<Ref<String>>): Collection<@NlsSafe String> {
      val modelItems = table.getListTableModel().getItems()
      return modelItems.map { item: Ref<String> -> item.get() }
    }
  }
}
