/*
 * A dialog for creating a test class for a PHP class. The user chooses a test library template,
 * the class to test (its FQN, plus a file when several files declare it), the test name, directory
 * and namespace, and the public methods to cover. Any edit to the target FQN field starts an index
 * lookup, which fills the file combo, refreshes the directory, namespace and name suggestions, and
 * rebuilds the method table. Focus-gated listeners record which fields the user changed by hand.
 * Once the directory or namespace is edited, automatic suggestions stop overwriting them. On OK,
 * the chosen library name is stored per project as the next default, and `getProperties` passes
 * the tested class name and namespace to the file template.
 */
package com.jetbrains.php.phpunit.codeGeneration

import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentEntry
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.roots.SourceFolder
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.EditorTextField
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.PlatformIcons
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.actions.PhpBaseNewClassDialog
import com.jetbrains.php.actions.PhpNewFileDialog
import com.jetbrains.php.completion.PhpCompletionUtil
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpClassMember
import com.jetbrains.php.lang.psi.elements.PhpNamedElement
import com.jetbrains.php.refactoring.PhpMemberInfo
import com.jetbrains.php.refactoring.ui.PhpMemberSelectionPanel
import com.jetbrains.php.roots.PhpDirectoryByPsrProvider
import com.jetbrains.php.roots.PhpNamespaceCompositeProvider
import com.jetbrains.php.roots.PhpNamespaceProvider
import com.jetbrains.php.roots.ui.PhpPsrDirectoryComboBox
import com.jetbrains.php.testFramework.PhpTestCreateInfo
import com.jetbrains.php.testFramework.PhpTestFrameworkType
import com.jetbrains.php.ui.PhpUiUtil
import one.util.streamex.StreamEx
import org.jetbrains.annotations.ApiStatus
import java.awt.CardLayout
import java.awt.FlowLayout
import java.util.Properties
import java.util.concurrent.Callable
import java.util.function.Function
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.KeyStroke

/**
 * `selectedElement`, when non-null, hides the "class to test" group and names the dialog title.
 * `file` is used once to preselect the target file. `defaultTestCreateInfo` takes precedence over
 * the stored default library.
 */
open class PhpNewTestDialog(
  project: Project,
  directory: PsiDirectory?,
  file: PsiFile?,
  defaultTestCreateInfo: PhpTestCreateInfo?,
  selectedElement: PhpNamedElement?,
) : PhpBaseNewClassDialog(project, directory) {
  /**
   * Test class name field. `updateTestName` overwrites it from the selected library's default test
   * name, and it is also where the up/down library-switching shortcut is registered.
   */
  private val myNameTextField = EditorTextField()

  /**
   * Namespace of the new test; `getNamespace` reads it through `PhpLangUtil.toName`, and
   * `updateNamespacesSuggestions` overwrites it with the first suggestion.
   */
  private val myNamespaceTextField = EditorTextField("", getProject(), FileTypes.PLAIN_TEXT)

  private val myNamespaceCompletionHintLabel: JBLabel

  private val myTestTargetCompletionHintLabel: JBLabel

  /**
   * FQN of the class under test. Its document listener in `init` drives the index lookup, the file
   * combo, the suggestions and the method table.
   */
  private val myTestTargetTextField: EditorTextField

  /**
   * Created through the overridable `createDirectoryCombobox`, so subclasses can replace the
   * directory chooser.
   */
  @ApiStatus.Internal
  @JvmField
  protected val myDirectoryCombobox: PhpPsrDirectoryComboBox

  private val myEditDirectoryHintLabel: JBLabel

  private val myLibrariesComboWrapper: JPanel = JPanel(FlowLayout(FlowLayout.LEFT, 5, 5))

  private val myLibrariesLabel: JBLabel = JBLabel(PhpBundle.message("php.unit.label.test.file.template"))

  private val myLibrariesUpDownHint: JBLabel

  private val myMethodsTableWrapper: JPanel

  /**
   * Holds the presentable URLs of every file declaring the typed FQN. `getSelectedTargetClass`
   * uses the selected URL to pick between same-named classes.
   */
  private val myTestTargetFileCombo: ComboBox<String>

  private val myShowInheritedMembersCheckBox: JBCheckBox

  private val myMethodsPanel: PhpMemberSelectionPanel

  /**
   * Filled with every test create info of every framework type; `selectedTestCreateInfo` casts its
   * selection.
   */
  private val myLibrariesCombo: ComboBox<PhpTestCreateInfo>

  /**
   * Stays false until the first lookup result is applied. Only that first time is the file combo
   * preselected to the file the dialog was opened from.
   */
  private var myTestTargetTextChanged: Boolean = false

  /**
   * Assigned near the end of `init`, before the `init()` override that builds the title from it.
   */
  private val mySelectedElementName: String?

  private var myLibraryChanged = false

  /**
   * Ensures the method passed as `selectedElement` is checked only on the first reload that finds
   * it, so later reloads keep the user's own choices.
   */
  private var myTestMethodSelectedOnInit = false

  /**
   * Set when the user edits the directory editor or the namespace field while it has focus. From
   * then on `updateSuggestions` and `chooseFile` stop regenerating the name and namespace.
   */
  @JvmField
  var mySuggestionFieldsWasChangedUnderFocus: Boolean = false

  /**
   * Like the flags below, set only by a change made while the matching component has focus, so
   * programmatic `setText` calls are not counted.
   */
  @JvmField
  var myTestTargetTextChangedUnderFocus: Boolean = false

  @JvmField
  var myMethodsTableWasChangedUnderFocus: Boolean = false

  @JvmField
  var myShowInheritedMembersChangedUnderFocus: Boolean = false

  /**
   * Built once in `init` with the Kotlin UI DSL and handed to the base dialog's `init`.
   */
  @Suppress("LeakingThis")
  private val myMainPanel: DialogPanel

  /**
   * Order matters here. The library combo is filled before the base `init` and the listeners,
   * because `updateTestName` and the completion filter read `selectedTestCreateInfo`.
   * `mySelectedElementName` must be set before the final `init()` call, which builds the title.
   */
  init {
    myTestTargetTextField = EditorTextField("", getProject(), FileTypes.PLAIN_TEXT).apply {
      toolTipText = PhpBundle.message("php.unit.optional")
    }
    myNamespaceCompletionHintLabel = JBLabel().apply {
      setComponentStyle(UIUtil.ComponentStyle.MINI)
    }
    myTestTargetCompletionHintLabel = JBLabel().apply {
      setComponentStyle(UIUtil.ComponentStyle.MINI)
      setFontColor(UIUtil.FontColor.NORMAL)
      text = ""
    }
    myDirectoryCombobox = createDirectoryCombobox()
    myEditDirectoryHintLabel = JBLabel().apply {
      setComponentStyle(UIUtil.ComponentStyle.MINI)
    }
    myLibrariesUpDownHint = JBLabel()
    myMethodsTableWrapper = JPanel(CardLayout())
    myTestTargetFileCombo = ComboBox()

    myShowInheritedMembersCheckBox = JBCheckBox(
      PhpBundle.message("actions.new.test.class.dialog.select.methods.show.inherited.methods"))
    myMethodsPanel = PhpMemberSelectionPanel(null, emptyList(), null)
    myLibrariesCombo = ComboBox(DefaultComboBoxModel())

    // Three sections: the library row, the "class to test" group, and the test class group with
    // the methods table.
    myMainPanel = panel {
      row {
        cell(myLibrariesComboWrapper)
      }
      // Shown only when no element was preselected, because the target class then comes from that
      // element.
      groupRowsRange(PhpBundle.message("actions.new.test.class.dialog.border.title.class.to.test")) {
        row(PhpBundle.message("actions.new.test.class.dialog.label.fqn")) {
          cell(myTestTargetTextField).align(AlignX.FILL).resizableColumn()
        }
        row("") {
          cell(myTestTargetCompletionHintLabel)
        }
        row(PhpBundle.message("actions.new.test.class.dialog.border.title.target.class.file.path")) {
          cell(myTestTargetFileCombo).align(AlignX.FILL)
        }
      }.visible(selectedElement == null)
      groupRowsRange(PhpBundle.message("actions.new.test.class.dialog.border.title.test.class")) {
        row(PhpBundle.message("actions.new.test.class.dialog.label.name")) {
          cell(myNameTextField).align(AlignX.FILL).resizableColumn()
          cell(myLibrariesUpDownHint)
        }
        row(PhpBundle.message("actions.new.test.class.dialog.label.directory")) {
          cell(myDirectoryCombobox).align(AlignX.FILL)
        }
        row("") {
          cell(myEditDirectoryHintLabel)
        }
        row(PhpBundle.message("actions.new.test.class.dialog.label.namespace")) {
          cell(myNamespaceTextField).align(AlignX.FILL)
        }
        row("") {
          cell(myNamespaceCompletionHintLabel)
        }
        // The only resizable row, so extra vertical space goes to the methods table.
        row {
          cell(myMethodsTableWrapper).align(Align.FILL)
        }.resizableRow()
        row {
          cell(myShowInheritedMembersCheckBox)
        }
      }
    }

    myLibrariesComboWrapper.add(myLibrariesLabel)
    // Selects the stored or passed default library before anything reads `selectedTestCreateInfo`.
    initTestLibraryCombo(defaultTestCreateInfo)

    init(myMainPanel, myNameTextField, null, myNamespaceCompletionHintLabel, null, myDirectoryCombobox, myEditDirectoryHintLabel)

    // Namespace completion starts from the current namespace and is released with the dialog's
    // disposable.
    PhpCompletionUtil.installNamespaceCompletion(myNamespaceTextField, namespace, disposable)

    // The directory listeners are installed only when the combo's editor is a plain `JTextField`.
    val editorComponent = myDirectoryCombobox.comboBox.editor.editorComponent
    if (editorComponent is JTextField) {
      // Reacts only to selection changes made while the directory editor has focus. If the user
      // has not overridden suggestions and the target FQN resolves, the test name and namespace
      // are regenerated for the new directory.
      myDirectoryCombobox.comboBox.addItemListener {
        if (!editorComponent.isFocusOwner) {
          return@addItemListener
        }
        addUpdateRequest {
          if (!mySuggestionFieldsWasChangedUnderFocus && getSelectedTargetClass(project) != null) {
            updateTestNameAndNamespaces(project, myTestTargetTextField.text)
          }
        }
      }

      // Typing a directory by hand marks the suggestion fields as user-edited, which turns off
      // later automatic suggestions.
      editorComponent.document.addDocumentListener(object : DocumentAdapter() {
        override fun textChanged(e: javax.swing.event.DocumentEvent) {
          if (!editorComponent.isFocusOwner) {
            return
          }
          addUpdateRequest { mySuggestionFieldsWasChangedUnderFocus = true }
        }
      })
    }

    // Main pipeline. Each FQN edit schedules a lookup of classes by FQN and applies the result in
    // `updateUi`.
    myTestTargetTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(e: DocumentEvent) {
        addUpdateRequest {
          val targetClassName = myTestTargetTextField.text
          // Empty text, or text ending in a backslash (for example `App\` while a namespace is
          // still being typed), triggers no lookup.
          if (!StringUtil.isEmpty(targetClassName) && !StringUtil.endsWith(targetClassName, "\\")) {
            // In unit test mode the lookup runs inline. Otherwise it runs as a non-blocking read
            // action whose result is applied on the UI thread. Coalescing by this listener object
            // cancels a still-pending lookup when a newer edit arrives.
            if (ApplicationManager.getApplication().isUnitTestMode) {
              updateUi(PhpIndex.getInstance(getProject()).getAnyByFQN(targetClassName))
            }
            else {
              val action = ReadAction
                .nonBlocking(Callable { PhpIndex.getInstance(getProject()).getAnyByFQN(targetClassName) })
                .finishOnUiThread(ModalityState.current()) { classes -> updateUi(classes) }
              action.coalesceBy(this).submit(AppExecutorUtil.getAppExecutorService())
            }
          }
        }
      }

      // Refreshes suggestions only when at least one class was found. It then rebuilds the file
      // list, and the combo is editable only when the FQN is ambiguous (more than one file).
      // Finally it reloads the methods for the resolved class and marks the first lookup as done.
      private fun updateUi(classes: Collection<PhpClass>) {
        if (!classes.isEmpty()) {
          updateSuggestions(getTargetClassNamespace())
        }
        myTestTargetFileCombo.removeAllItems()
        for (aClass in classes) {
          val containingFile = aClass.containingFile
          myTestTargetFileCombo.addItem(getFilePath(containingFile))
        }
        if (!myTestTargetTextChanged && file != null) {
          myTestTargetFileCombo.setSelectedItem(getFilePath(file))
        }
        myTestTargetFileCombo.setEnabled(classes.size > 1)
        reloadMemberSelectionPanel(project, selectedElement)
        myTestTargetTextChanged = true
      }
    })

    // Class completion offers only classes for which the selected library can create a test.
    PhpCompletionUtil.installClassCompletion(myTestTargetTextField, null, disposable) { clazz -> selectedTestCreateInfo.canCreateTestFor(clazz) }
    myTestTargetCompletionHintLabel.text =
      PhpBundle.message("0.completion.shortcut", "class reference", PhpUiUtil.getShortcutTextByActionName("CodeCompletion"))

    // Deferred initial fill. The target comes from the preselected class, the preselected method's
    // class, or the class found in `file`. Setting the FQN text also fires the lookup listener.
    // With no target, the name is reset and the caret moved to the start.
    addUpdateRequest {
      val targetElement = getTargetClass(file, selectedElement)
      if (targetElement != null) {
        myTestTargetTextField.setText(PhpLangUtil.toName(targetElement.fqn))
        updateTestName(targetElement.name)
      }
      else {
        updateTestName("")
        val editor = myNameTextField.getEditor()
        if (editor != null) {
          editor.getCaretModel().moveToOffset(0)
        }
      }
    }
    // Changing the file changes which same-named class `getSelectedTargetClass` returns, so the
    // methods are reloaded.
    myTestTargetFileCombo.addItemListener { reloadMemberSelectionPanel(project, selectedElement) }

    myMethodsTableWrapper.add(myMethodsPanel)
    // Toggling the inherited-members option rebuilds the table with `getMethods` instead of
    // `getOwnMethods`.
    myShowInheritedMembersCheckBox.addActionListener { reloadMemberSelectionPanel(project, selectedElement) }
    mySelectedElementName = getElementName(selectedElement)

    // Installed after the programmatic setup. Every detector checks focus, so values filled in by
    // code do not count as user edits.
    initChangeDetectors()
    // The override below also sets the title, which is why it runs last.
    init()
  }

  /**
   * Subclasses may supply a different combo. This one uses `testDirectoryProvider`, so suggested
   * directories follow the selected library and target class.
   */
  @ApiStatus.Internal
  protected open fun createDirectoryCombobox(): PhpPsrDirectoryComboBox {
    return object : PhpPsrDirectoryComboBox(project, testDirectoryProvider) {
      /**
       * When the base directory lies in source content, only test source directories or the
       * project base path are offered. The suggestions are then refreshed for the current
       * namespace.
       */
      override fun init(baseDir: VirtualFile, namespace: String) {
        super.init(baseDir, namespace)
        val index = ProjectRootManager.getInstance(this@PhpNewTestDialog.myProject).fileIndex
        if (index.isInSourceContent(baseDir)) {
          setDirectoriesFilter { dir ->
            index.isInTestSourceContent(dir) || FileUtil.pathsEqual(dir.path, this@PhpNewTestDialog.myProject.getBasePath())
          }
        }
        updateSuggestions(this@PhpNewTestDialog.namespace)
      }

      /**
       * A directory picked through the chooser counts as a user change to the directory. Name and
       * namespace are still regenerated unless the user has already edited those suggestion
       * fields.
       */
      override fun chooseFile(file: VirtualFile) {
        super.chooseFile(file)
        myDirectoryTextChangedUnderFocus = true
        if (mySuggestionFieldsWasChangedUnderFocus) {
          return
        }
        updateTestNameAndNamespaces(this@PhpNewTestDialog.myProject, myTestTargetTextField.getText())
      }

      /**
       * Prefers the nearest existing parent of the typed path, and falls back to the default base
       * directory when there is none.
       */
      override fun getBaseDirectory(): VirtualFile {
        val existingParent = myDirectoryCombobox.existingParent
        return if (existingParent == null) super.baseDirectory else existingParent
      }
    }
  }

  /**
   * Each detector sets its flag only while its own component has focus. The methods table counts
   * when focus is anywhere inside the panel.
   */
  override fun initChangeDetectors() {
    super.initChangeDetectors()
    myTestTargetTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (!myTestTargetTextField.isFocusOwner) {
          return
        }
        myTestTargetTextChangedUnderFocus = true
      }
    })
    myNamespaceTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (!myNamespaceTextField.isFocusOwner) {
          return
        }
        myNamespaceTextChangedUnderFocus = true
        mySuggestionFieldsWasChangedUnderFocus = true
        // A hand-typed namespace disables automatic suggestions and schedules a directory update
        // that follows the typed namespace.
        addUpdateRequest({ myDirectoryCombobox.updateDirectories(namespace) }, 10)
      }
    })

    myMethodsPanel.table.addMemberInfoChangeListener {
      if (!UIUtil.isFocusAncestor(myMethodsPanel)) {
        return@addMemberInfoChangeListener
      }
      myMethodsTableWasChangedUnderFocus = true
    }

    myShowInheritedMembersCheckBox.addItemListener {
      if (!myShowInheritedMembersCheckBox.isFocusOwner) {
        return@addItemListener
      }
      myShowInheritedMembersChangedUnderFocus = true
    }
  }

  /**
   * True when the last library choice differs by name from the effective default at dialog open
   * (the passed create info or the stored name).
   */
  fun isLibraryChanged(): Boolean {
    return myLibraryChanged
  }

  /**
   * Members checked before the reload stay checked if they are still listed; matching uses each
   * member's own equality. An unresolved target class leaves the table empty.
   */
  fun reloadMemberSelectionPanel(project: Project, selectedMethod: PhpNamedElement?) {
    val selectedMembers = selectedClassMembers
    val classMembersInfos = getClassMembersInfo(project, isInheritedMembersOptionSelected)

    for (info in classMembersInfos) {
      info.setChecked(selectedMembers.contains(info.getMember()))
    }

    checkMethodSelectedOnInit(selectedMethod, classMembersInfos)

    myMethodsPanel.table.setMemberInfos(classMembersInfos)
  }

  /**
   * Only a preselected `Method` is auto-checked, matched by reference identity, and only once per
   * dialog.
   */
  private fun checkMethodSelectedOnInit(methodSelectedOnInit: PhpNamedElement?, classMembersInfos: List<PhpMemberInfo>) {
    if (!myTestMethodSelectedOnInit && methodSelectedOnInit is Method) {
      val memberInfoForInit = ContainerUtil.find<PhpMemberInfo>(classMembersInfos,
                                                                { info -> info.getMember() === methodSelectedOnInit })
      if (memberInfoForInit != null) {
        memberInfoForInit.setChecked(true)
        myTestMethodSelectedOnInit = true
      }
    }
  }

  val isInheritedMembersOptionSelected: Boolean
    get() = myShowInheritedMembersCheckBox.isSelected()

  /**
   * Per-project stored library name, written by `saveDefaultLibraryName` on OK.
   */
  private val defaultLibraryName: String?
    get() = PropertiesComponent.getInstance(myProject).getValue(DEFAULT_LIBRARY_NAME_PROPERTY)

  /**
   * Every create info is added; the last one whose name equals the default is selected. If none
   * matches, `DefaultComboBoxModel` keeps its first added item selected.
   */
  private fun initTestLibraryCombo(defaultTestCreateInfo: PhpTestCreateInfo?) {
    val defaultLibraryName = defaultTestCreateInfo?.name ?: this.defaultLibraryName
    val testFrameworkTypes = PhpTestFrameworkType.getTestFrameworkTypes()
    for (type in testFrameworkTypes) {
      for (createInfo in type.descriptor.testCreateInfos) {
        myLibrariesCombo.addItem(createInfo)
        if (StringUtil.equals(createInfo.name, defaultLibraryName)) {
          myLibrariesCombo.setSelectedItem(createInfo)
        }
      }
    }

    myLibrariesCombo.setRenderer(object : SimpleListCellRenderer<PhpTestCreateInfo>() {
      override fun customize(list: JList<out PhpTestCreateInfo>, value: PhpTestCreateInfo?, index: Int, selected: Boolean, hasFocus: Boolean) {
        if (value != null) {
          setText(value.name)
          setIcon(value.icon)
        }
      }
    })
    // On a library switch, the directory is reset to the dialog's starting directory and
    // suggestions are recomputed. The captured local default (not the stored property) is used for
    // the comparison: switching away sets the flag, switching back clears it.
    myLibrariesCombo.addItemListener {
      if (myDirectory != null) {
        myDirectoryCombobox.selectDirectory(myDirectory.virtualFile.path)
      }
      updateSuggestions(getTargetClassNamespace())
      myLibraryChanged = !StringUtil.equals(selectedTestCreateInfo.name, defaultLibraryName)
    }

    registerLibrariesUpDownShortcut()
    myLibrariesComboWrapper.add(myLibrariesCombo)
    myLibrariesLabel.setLabelFor(myLibrariesCombo)
  }

  /**
   * Up/Down pressed in the name field cycle through libraries; the arrow icon beside the name
   * field hints at this.
   */
  private fun registerLibrariesUpDownShortcut() {
    myLibrariesUpDownHint.setIcon(PlatformIcons.UP_DOWN_ARROWS)
    myLibrariesUpDownHint.setToolTipText(PhpBundle.message("actions.new.test.class.dialog.arrows.libraries.hint"))

    val up = KeyboardShortcut(KeyStroke.getKeyStroke("UP"), null)
    val down = KeyboardShortcut(KeyStroke.getKeyStroke("DOWN"), null)
    PhpNewFileDialog.getCbArrowAction(myLibrariesCombo).registerCustomShortcutSet(CustomShortcutSet(up, down), myNameTextField)
  }

  /**
   * Does nothing once the user has edited the suggestion fields. Directories are suggested under
   * the target class's folder, or under the combo's base directory when the class does not
   * resolve.
   */
  protected open fun updateSuggestions(namespace: String) {
    if (mySuggestionFieldsWasChangedUnderFocus) {
      return
    }

    var selectedTargetDirectory = getSelectedTargetDirectory(myProject)
    if (selectedTargetDirectory == null) {
      selectedTargetDirectory = myDirectoryCombobox.getBaseDirectory()
    }
    myDirectoryCombobox.updateDirectories(namespace, selectedTargetDirectory)

    updateTestNameAndNamespaces(myProject, myTestTargetTextField.text)
  }

  /**
   * Only the first suggestion is used; an empty list clears the field.
   */
  override fun updateNamespacesSuggestions(namespaces: List<String>) {
    val namespace = if (namespaces.isEmpty()) "" else ContainerUtil.getFirstItem(namespaces)
    myNamespaceTextField.setText(namespace)
  }

  /**
   * `testName` is the full target FQN text; `updateTestName` reduces it to its short name.
   */
  protected open fun updateTestNameAndNamespaces(project: Project, testName: String) {
    updateNamespacesSuggestions(getTestNamespaces(project))
    updateTestName(testName)
  }

  /**
   * For example, `App\Service\Mailer` passes `Mailer` to the library's `getDefaultTestName`.
   */
  private fun updateTestName(testName: String) {
    myNameTextField.setText(selectedTestCreateInfo.getDefaultTestName(PhpLangUtil.toShortName(testName)))
  }

  /**
   * Starts from the namespaces suggested for the dialog's directory, or the global namespace when
   * there is none. These are returned unchanged when the selected path is the project base, or
   * when the path does not lie in a test source folder of a source root. Otherwise each is mapped
   * through the test prefix and the library's `getTestNamespace`; nulls are dropped and duplicates
   * removed in order.
   */
  private fun getTestNamespaces(project: Project): List<String> {
    val selectedTestCreateInfo = this.selectedTestCreateInfo
    val suggestedNamespaces = if (myDirectory != null) PhpNamespaceCompositeProvider.INSTANCE.suggestNamespaces(myDirectory) else PhpNamespaceProvider.GLOBAL_NAMESPACE
    val testDirectoryPath = myDirectoryCombobox.getSelectedPath()
    if (FileUtil.pathsEqual(testDirectoryPath, project.getBasePath())) {
      return suggestedNamespaces
    }

    // A path that does not exist yet falls back to its existing parent, then to the project base
    // dir.
    val testDirectory = StandardFileSystems.local().findFileByPath(testDirectoryPath)
    var existingFile = if (testDirectory == null) myDirectoryCombobox.getExistingParent() else testDirectory
    if (existingFile == null) {
      val baseDir = project.getBaseDir()
      existingFile = baseDir ?: return suggestedNamespaces
    }

    val testSourceFolder = getSourceFolder(project, existingFile)
    val selectedRoot = ProjectFileIndex.getInstance(project).getSourceRootForFile(existingFile)
    if (selectedRoot == null || testSourceFolder == null || !testSourceFolder.isTestSource) {
      return suggestedNamespaces
    }

    return suggestedNamespaces.asSequence().mapNotNull { namespace ->
      val folderPrefix = PhpDirectoryByPsrProvider.getFolderPrefix(testSourceFolder)
      selectedTestCreateInfo.getTestNamespace(project, selectedRoot,
                                              getNamespaceWithTestPrefix(project, folderPrefix, myDirectory, namespace),
                                              namespace, testDirectoryPath)
    }.distinct().toList()
  }

  override fun isFileNameAutoUpdate(): Boolean {
    return false
  }

  /**
   * With a preselected element, the title names its class (for a method, the containing class).
   */
  override fun init() {
    super.init()
    val s = if (mySelectedElementName != null) PhpBundle.message("actions.new.test.class.dialog.title.named",
                                                                 mySelectedElementName) else PhpBundle.message("actions.new.test.class.dialog.title")
    title = s
  }

  /**
   * Key under which the dialog's size and position are remembered.
   */
  override fun getDimensionServiceKey(): String {
    return "com.jetbrains.php.test.PhpNewTestDialog"
  }

  /**
   * With a preselected element the target group is hidden, so focus starts in the name field.
   */
  override fun getPreferredFocusedComponent(): JComponent? {
    return if (mySelectedElementName != null) myNameTextField else myTestTargetTextField
  }

  /**
   * Reads the combo selection. The assertion fails if nothing is selected, which can happen only
   * when no framework supplies a create info.
   */
  val selectedTestCreateInfo: PhpTestCreateInfo
    get() {
      val result = myLibrariesCombo.getSelectedItem()
      assert(result is PhpTestCreateInfo)
      return result as PhpTestCreateInfo
    }

  override fun getTemplateName(): String {
    val templateName = selectedTestCreateInfo.templateName
    return templateName
  }

  override fun getNamespace(): String {
    val s = PhpLangUtil.toName(myNamespaceTextField.text)
    return s
  }

  override fun getFileName(): String {
    val name = this.name
    return name
  }

  /**
   * Adds template variables taken from the target FQN. For `App\Service\Mailer`, `TESTED_NAME` is
   * `Mailer` and `TESTED_NAMESPACE` is its parent namespace. A class in the global namespace gets
   * no `TESTED_NAMESPACE`.
   */
  override fun getProperties(directory: PsiDirectory): Properties {
    val properties = super.getProperties(directory)
    val fqn = PhpLangUtil.toName(myTestTargetTextField.text)
    val testedName = PhpLangUtil.toShortName(fqn)
    if (StringUtil.isNotEmpty(testedName)) {
      properties.setProperty("TESTED_NAME", testedName)
    }

    val namespace = PhpLangUtil.getParentQualifiedName(fqn)
    if (!PhpLangUtil.isGlobalNamespaceName(namespace)) {
      properties.setProperty("TESTED_NAMESPACE", namespace)
    }

    return properties
  }

  override fun getHelpId(): String {
    return "reference.php.reference.testing.create.new.phpunit.test"
  }

  /**
   * The library is saved before the base OK handling, so the next dialog preselects it.
   */
  override fun doOKAction() {
    saveDefaultLibraryName()
    super.doOKAction()
  }

  private fun saveDefaultLibraryName() {
    PropertiesComponent.getInstance(myProject).setValue(DEFAULT_LIBRARY_NAME_PROPERTY, selectedTestCreateInfo.name)
  }

  /**
   * No match returns null; one match is returned directly. With several, it returns the class
   * whose file URL equals the combo selection, or null when none does.
   */
  fun getSelectedTargetClass(project: Project): PhpClass? {
    val classes = PhpIndex.getInstance(project).getAnyByFQN(PhpLangUtil.toFQN(myTestTargetTextField.text))
    if (classes.isEmpty()) {
      return null
    }

    return if (classes.size == 1) {
      ContainerUtil.getFirstItem(classes)
    }
    else ContainerUtil.find<PhpClass>(classes, { clazz ->
      val containingFile = clazz.containingFile
      StringUtil.equals(getFilePath(containingFile), myTestTargetFileCombo.getSelectedItem() as String?)
    })
  }

  /**
   * Null when the target class or its file does not resolve.
   */
  fun getSelectedTargetDirectory(project: Project): VirtualFile? {
    return PsiUtilCore.getVirtualFile(getSelectedTargetClass(project))?.getParent()
  }

  fun getTargetClassNamespace(): String {
    return PhpLangUtil.toName(PhpLangUtil.getParentQualifiedName(myTestTargetTextField.text))
  }

  fun getTargetClassFqn(): String {
    return PhpLangUtil.toFQN(myTestTargetTextField.text)
  }

  /**
   * Public methods of the target class. Methods declared in the target's own file come first; ties
   * are broken by `PhpMemberInfo`'s natural order.
   */
  private fun getClassMembersInfo(project: Project, includeInherited: Boolean): List<PhpMemberInfo> {
    val targetClass = getSelectedTargetClass(project) ?: return emptyList()
    return getPublicMethods(targetClass, includeInherited)
      .map { method -> PhpMemberInfo(method) }
      .sorted(ownMethodsFirst(targetClass.containingFile).thenComparing(Function.identity()))
      .toList()
  }

  open val selectedClassMembers: Set<PhpClassMember>
    get() = StreamEx.of(myMethodsPanel.getTable().getSelectedMemberInfos())
      .map { info -> info.getMember() as PhpClassMember }
      .toSet()

  /**
   * A new provider on each access, bound to the dialog's current library, target directory and
   * target namespace.
   */
  protected open val testDirectoryProvider: PhpDirectoryByPsrProvider
    get() = object : PhpTestDirectoryByPsrProvider(myDirectory) {
      override fun getTestCreateInfo(): PhpTestCreateInfo {
        return this@PhpNewTestDialog.selectedTestCreateInfo
      }

      override fun getTargetDirectory(project: Project): VirtualFile? {
        return getSelectedTargetDirectory(project)
      }

      override fun getClassNamespace(): String {
        return this@PhpNewTestDialog.getTargetClassNamespace()
      }
    }

  companion object {
    /**
     * Key of the per-project default library in `PropertiesComponent`.
     */
    private val DEFAULT_LIBRARY_NAME_PROPERTY: String = PhpNewTestDialog::class.java.getName() + ".defaultLibrary"

    /**
     * A method yields its containing class's name, or null when it has no class.
     */
    private fun getElementName(selectedElement: PhpNamedElement?): String? {
      if (selectedElement == null) {
        return null
      }
      if (selectedElement is Method) {
        val containingClass = (selectedElement as Method).getContainingClass()
        return if (containingClass == null) null else containingClass.name
      }

      return selectedElement.name
    }

    /**
     * Falls back to `PhpTestCreator.findClass(file)` when the selected element is neither a class
     * nor a method.
     */
    private fun getTargetClass(file: PsiFile?, selectedElement: PsiElement?): PhpClass? {
      if (selectedElement is PhpClass) {
        return selectedElement
      }
      if (selectedElement is Method) {
        return (selectedElement as Method).getContainingClass()
      }
      return PhpTestCreator.findClass(file)
    }

    fun getFilePath(file: PsiFile): String {
      return file.virtualFile.presentableUrl
    }

    /**
     * Compares containing files by identity. A member from the target's file sorts before one from
     * another file (-1). Two members from the same file, or two from files other than the
     * target's, compare equal and are left to the tie-breaker.
     */
    private fun ownMethodsFirst(targetContainingFile: PsiFile): Comparator<PhpMemberInfo> {
      return Comparator { o1, o2 ->
        val containingFile1 = (o1.getMember() as PhpClassMember).containingFile
        val containingFile2 = (o2.getMember() as PhpClassMember).containingFile
        if (containingFile1 === containingFile2) {
          return@Comparator 0
        }
        if (containingFile1 === targetContainingFile) {
          -1
        }
        else if (containingFile2 === targetContainingFile) {
          1
        }
        else {
          0
        }
      }
    }

    /**
     * `includeInherited` picks `getMethods` over `getOwnMethods`; both are then limited to public
     * methods.
     */
    private fun getPublicMethods(targetClass: PhpClass, includeInherited: Boolean): StreamEx<Method> {
      val ex: StreamEx<Method> = if (includeInherited) StreamEx.of<Method>(
        targetClass.getMethods()) else StreamEx.of<Method>(*targetClass.getOwnMethods())
      return ex.filter { it.getAccess().isPublic() }
    }

    @JvmStatic
    fun getSourceFolders(project: Project): StreamEx<SourceFolder> {
      return StreamEx.of<Module>(*ModuleManager.getInstance(project).getModules())
        .map<ModuleRootManager> { module -> ModuleRootManager.getInstance(module) }
        .flatArray<ContentEntry> { obj: ModuleRootManager -> obj.getContentEntries() }
        .flatArray<SourceFolder> { obj: ContentEntry -> obj.getSourceFolders() }
    }

    @JvmStatic
    fun getExistedSourceRootPaths(project: Project): Set<String> {
      return getSourceFolders(project)
        .map { obj: SourceFolder -> obj.getFile() }
        .nonNull()
        .map { obj: VirtualFile? -> obj!!.getPath() }
        .toSet()
    }

    @JvmStatic
    fun getNamespaceWithTestPrefix(project: Project, toPrefix: String, fromDirectory: PsiDirectory?, namespace: String): String {
      val fromFile = if (fromDirectory == null) null else fromDirectory.virtualFile
      if (toPrefix.isNotEmpty() && PhpDirectoryByPsrProvider.containsPrefix(toPrefix, namespace) || fromFile == null) {
        return namespace
      }
      if (namespace.isEmpty()) {
        return toPrefix
      }

      val fromSourceFolder = getSourceFolder(project, fromFile) ?: return PhpLangUtil.toName(PhpLangUtil.concat(toPrefix, namespace))
      val namespaceWithoutPrefix = PhpDirectoryByPsrProvider.cutPrefix(namespace,
                                                                       PhpDirectoryByPsrProvider.getFolderPrefix(fromSourceFolder))
      return PhpLangUtil.toName(PhpLangUtil.concat(toPrefix, namespaceWithoutPrefix))
    }

    @JvmStatic
    fun getSourceFolder(project: Project, file: VirtualFile): SourceFolder? {
      val fromSourceRoot = ProjectFileIndex.getInstance(project).getSourceRootForFile(file) ?: return null
      return ProjectRootsUtil.getModuleSourceRoot(fromSourceRoot, project)
    }
  }
}
