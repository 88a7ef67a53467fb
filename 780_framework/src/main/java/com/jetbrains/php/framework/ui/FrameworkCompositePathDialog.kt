/*
 * Builds a modal dialog in which the user chooses how to run a framework's command-line tool: as a
 * PHP script run by a selected interpreter, or as a standalone executable. Subclasses supply the
 * texts through TextsBuilder, plus the initial paths, path conversion and per-path validation. The
 * base class lays out the panels, enables one half according to the selected radio button and
 * revalidates on every change. After the dialog closes, userData gives a two-element array: either
 * EXECUTABLE and the executable path, or the interpreter id (or PROJECT_DEFAULT_INTERPRETER) and
 * the script path.
 */
package com.jetbrains.php.framework.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.util.PhpPathUtils
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.nio.file.Files
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import org.jetbrains.annotations.Nls

/**
 * The whole UI is built and initialized in the constructor, so the abstract members read there
 * (initialExecutablePath, initialScriptPath) are called before subclass properties are assigned.
 * Implementations must not depend on subclass state. withAlias decides whether the alias row is
 * shown and validated.
 */
abstract class FrameworkCompositePathDialog protected constructor(
    @JvmField protected val myProject: Project?,
    private val myTextsBuilder: TextsBuilder,
    withAlias: Boolean
) : DialogWrapper(true) {
    /**
     * Both radio buttons sit in one buttonsGroup and share one listener, which switches the
     * enabled half of the dialog.
     */
    private val myScriptRadioButton = JBRadioButton()
    private val myExecutableRadioButton = JBRadioButton()

    private val myScriptPathField = TextFieldWithBrowseButton()
    private val myScriptPathLabel = JLabel()

    private val myExecutablePathField = TextFieldWithBrowseButton()
    private val myExecutablePathLabel = JLabel()
    @JvmField
    protected val myAliasField: JTextField = JTextField()
    @JvmField
    protected val myAdditionalPanel: JComponent = JPanel(BorderLayout())
    /**
     * The interpreter combo lives inside myScriptPanel, so it is enabled only in script mode. It
     * is disposed together with the dialog.
     */
    private val myPhpInterpreterComboBox1: PhpInterpreterComboBox

    private val myScriptPanel: DialogPanel
    private val myExecutablePanel: DialogPanel
    private val myAliasPanel: DialogPanel
    private val myMainPanel: DialogPanel

    init {
        // reset() is called before the combo is placed in the layout and before any validation
        // reads its selection.
        myPhpInterpreterComboBox1 = CommandLineToolsInterpreterCombo(myProject).apply { reset() }
        myScriptPanel = panel {
            row {
                label(FrameworkBundle.message("php.interpreter"))
                cell(myPhpInterpreterComboBox1)
            }.layout(RowLayout.PARENT_GRID)
            row {
                cell(myScriptPathLabel)
                cell(myScriptPathField).align(AlignX.FILL).resizableColumn()
            }.layout(RowLayout.PARENT_GRID)
        }
        myExecutablePanel = panel {
            row {
                cell(myExecutablePathLabel)
                cell(myExecutablePathField).align(AlignX.FILL).resizableColumn()
            }.layout(RowLayout.PARENT_GRID)
        }
        myAliasPanel = panel {
            row {
                label(FrameworkBundle.message("label.alias"))
                cell(myAliasField).align(AlignX.FILL).resizableColumn()
            }.layout(RowLayout.PARENT_GRID)
        }
        // Rows top to bottom: the optional alias, a free subclass area (myAdditionalPanel), the
        // script option with its panel, then the executable option with its panel.
        myMainPanel = panel {
            row {
                cell(myAliasPanel).align(AlignX.FILL)
            }
            row {
                cell(myAdditionalPanel).align(AlignX.FILL)
            }
            buttonsGroup {
                row {
                    cell(myScriptRadioButton)
                }
                row {
                    cell(myScriptPanel).align(AlignX.FILL)
                }
                row {
                    cell(myExecutableRadioButton)
                }
                row {
                    cell(myExecutablePanel).align(AlignX.FILL)
                }
            }
        }
        // Ties the combo's lifetime to the dialog's disposable, so it is released when the dialog
        // closes.
        Disposer.register(disposable, myPhpInterpreterComboBox1)
        myScriptPathLabel.labelFor = myScriptPathField
        myExecutablePathLabel.labelFor = myExecutablePathField
        // Runs last because it fills labels and fields that the panels above already contain, then
        // calls init().
        initialize(withAlias)
    }

    private fun initialize(withAlias: Boolean) {
        title = myTextsBuilder.myTitle
        myAliasPanel.isVisible = withAlias

        myScriptRadioButton.text = myTextsBuilder.myScriptRadioButtonText
        // Reads the selection after the click and enables one panel while disabling the other. The
        // third argument makes UIUtil apply this to every nested child.
        val radioButtonListener = ActionListener {
            val executableSelected = isExecutableSelected
            UIUtil.setEnabled(myExecutablePanel, executableSelected, true)
            UIUtil.setEnabled(myScriptPanel, !executableSelected, true)

        }
        myScriptRadioButton.addActionListener(radioButtonListener)
        myScriptPathLabel.text = myTextsBuilder.myScriptPathLabelText
        initPathField(myScriptPathField,
                      myTextsBuilder.myScriptFileDescriptorTitle, myTextsBuilder.myScriptFileDescriptorDescription,
                      initialScriptPath)
        myExecutableRadioButton.text = myTextsBuilder.myExecutableRadioButtonText
        myExecutableRadioButton.addActionListener(radioButtonListener)
        myExecutablePathLabel.text = myTextsBuilder.myExecutablePathLabelText
        initPathField(myExecutablePathField,
                      myTextsBuilder.myExecutableFileDescriptorTitle, myTextsBuilder.myExecutableFileDescriptorDescription,
                      initialExecutablePath)
        // Executable mode is preselected only when the subclass gives an initial executable path.
        // For example, a null initialExecutablePath opens the dialog in script mode.
        val selectExecutable = initialExecutablePath != null
        if (selectExecutable) {
            myExecutableRadioButton.setSelected(true)
        } else {
            myScriptRadioButton.setSelected(true)
        }
        // setSelected does not fire ActionListeners, so the enabled state is set here directly
        // instead of through radioButtonListener.
        UIUtil.setEnabled(myExecutablePanel, selectExecutable, true)
        UIUtil.setEnabled(myScriptPanel, !selectExecutable, true)
        isModal = true
        // init() must come after the title and modality are set. It builds the content from
        // createCenterPanel, and pack() then sizes the window to it.
        init()
        pack()

        // With postponeValidation returning false, doValidate results are shown while the user
        // edits, not only after OK is pressed.
        initValidation()
    }

    /**
     * Returning false shows validation errors right away instead of waiting until the first OK
     * press.
     */
    override fun postponeValidation(): Boolean {
        return false
    }

    private fun initPathField(
        pathField: TextFieldWithBrowseButton,
        @NlsContexts.DialogTitle fileDescriptorTitle: String?,
        @NlsContexts.Label fileDescriptorDescription: String?,
        initialPath: String?
    ) {
        val fileDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
                .withTitle(fileDescriptorTitle)
                .withDescription(fileDescriptorDescription)
        val listener = object : TextBrowseFolderListener(fileDescriptor) {
            // Prefers the given initial path when it exists on the local file system. Otherwise
            // the default chooser start is used.
            override fun getInitialFile(): VirtualFile? {
                if (initialPath != null) {
                    val localFile = StandardFileSystems.local().findFileByPath(initialPath)
                    if (localFile != null) {
                        return localFile
                    }
                }
                return super.getInitialFile()
            }

            // The file chooser is only opened when the selected interpreter is local
            public override fun actionPerformed(e: ActionEvent) {
                // With no interpreter selected, the chooser opens as normal. When a name is
                // selected but does not resolve to a local interpreter, the click does nothing.
                val selectedInterpreterName = myPhpInterpreterComboBox1.selectedItemName
                if (selectedInterpreterName == null) {
                    super.actionPerformed(e)
                    return
                }
                val manager = PhpInterpretersManagerImpl.getInstance(myProject)
                val interpreter = manager.findInterpreter(selectedInterpreterName)
                if (interpreter != null && !interpreter.isRemote) {
                    super.actionPerformed(e)
                    return
                }
            }
        }
        pathField.addBrowseFolderListener(listener)
        // Shown with the platform's separators; for example, on Windows "C:/tools/app" becomes
        // "C:\tools\app".
        if (initialPath != null) {
            pathField.text = FileUtil.toSystemDependentName(initialPath)
        }
    }

    /**
     * Checks run in order and stop at the first failure: the alias if it is shown, then either the
     * executable path or the interpreter and script path.
     */
    override fun doValidate(): ValidationInfo? {
        if (myAliasPanel.isVisible && StringUtil.isEmpty(myAliasField.text)) {
            return ValidationInfo(FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.alias.header")), myAliasField)
        }
        return if (myExecutableRadioButton.isSelected) {
            createExecutableValidationInfo(myExecutablePathField)
        } else {
            // When no interpreter resolves and a project exists, the PROJECT_DEFAULT_INTERPRETER
            // marker becomes null. The project-aware check then passes only if the project has an
            // interpreter configured. Without a project the marker string is non-empty and passes.
            val phpInfo = createStandardValidationInfo(myPhpInterpreterComboBox1,
                                                       phpExecutablePath.takeIf { it != "PROJECT_DEFAULT_INTERPRETER" || myProject == null },
                                                       PhpProjectConfigurationFacade.getPhpExecutable(myProject),
                                                       myTextsBuilder.myPhpExecutablePresentableName,
                                                       myProject)
            if (phpInfo != null) {
                return phpInfo
            }
            // The script path is checked only for a resolved local interpreter. Remote or
            // unresolved interpreters skip the script check and the dialog counts as valid.
            val selectedInterpreterName = myPhpInterpreterComboBox1.selectedItemName
            val manager = PhpInterpretersManagerImpl.getInstance(myProject)
            val interpreter = manager.findInterpreter(selectedInterpreterName)
            if (interpreter != null && !interpreter.isRemote) {
                return createScriptValidationInfo(myScriptPathField)
            }
            null
        }
    }

    /**
     * Subclass hooks: the two validators get the path fields, and the initial paths are read once
     * during construction.
     */
    protected abstract fun createExecutableValidationInfo(executablePathField: TextFieldWithBrowseButton): ValidationInfo?

    protected abstract fun createScriptValidationInfo(phpCodePathField: TextFieldWithBrowseButton): ValidationInfo?

    protected abstract val initialExecutablePath: String?

    protected abstract val initialScriptPath: String?

    private val phpExecutablePath: String
        get() {
            // Returns the selected interpreter's id, not a file path. It falls back to the
            // PROJECT_DEFAULT_INTERPRETER marker when nothing is selected or the name no longer
            // resolves.
            val selectedInterpreterName = myPhpInterpreterComboBox1.selectedItemName
            if (selectedInterpreterName != null) {
                val interpreter = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreter(selectedInterpreterName)
                if (interpreter != null) {
                    return interpreter.id
                }
            }
            return "PROJECT_DEFAULT_INTERPRETER"
        }

    private val isExecutableSelected: Boolean
        get() = myExecutableRadioButton.isSelected

    /**
     * Text run through getScriptPath. It becomes the second element of userData in script mode.
     */
    protected val scriptPath: String?
        get() = getScriptPath(myScriptPathField.text)

    /**
     * Default returns the field text unchanged. Overrides can convert it, for example with
     * getPath, where "" means empty and null means invalid.
     */
    protected open fun getScriptPath(input: String?): String? {
        return input
    }

    protected val executablePath: String?
        get() = getExecutablePath(myExecutablePathField.text)

    /**
     * Converts the executable field text. The result becomes the second element of userData in
     * executable mode.
     */
    protected abstract fun getExecutablePath(input: String?): String?

    val userData: Array<String?>
        get() = if (isExecutableSelected) arrayOf(EXECUTABLE, executablePath) else arrayOf(phpExecutablePath, scriptPath)

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    /**
     * Focuses the path field in executable mode, otherwise the interpreter combo.
     */
    override fun getPreferredFocusedComponent(): JComponent {
        return if (isExecutableSelected) myExecutablePathField.getTextField() else myPhpInterpreterComboBox1.childComponent
    }

    /**
     * Key under which the dialog's size and position are remembered, so each subclass needs its
     * own.
     */
    abstract override fun getDimensionServiceKey(): String

    abstract override fun getHelpId(): String?

    open class TextsBuilder {
        // Every text is read once in initialize, so all fields must be set before the dialog is
        // constructed. Texts left null simply stay empty or unset.
        @JvmField
        var myTitle: String? = null

        @JvmField
        var myScriptRadioButtonText: String? = null
        // Only this text has a default. It names the PHP executable in validation messages.
        @JvmField
        var myPhpExecutablePresentableName: String = FrameworkBundle.message("framework.php.executable")
        @JvmField
        var myScriptPathLabelText: String? = null
        @JvmField
        var myScriptFileDescriptorTitle: String? = null
        @JvmField
        var myScriptFileDescriptorDescription: String? = null

        @JvmField
        var myExecutableRadioButtonText: String? = null
        @JvmField
        var myExecutablePathLabelText: String? = null
        @JvmField
        var myExecutableFileDescriptorTitle: String? = null
        @JvmField
        var myExecutableFileDescriptorDescription: String? = null
    }

    companion object {
        /**
         * First element of userData when the executable option is chosen, in place of an
         * interpreter id.
         */
        const val EXECUTABLE: String = "EXECUTABLE"

        /**
         * Builds the "not provided" and "not chosen" messages from fileName and fileDescription,
         * then uses the project-aware check. A null path therefore needs a non-null project.
         */
        @JvmStatic
        fun createStandardValidationInfo(
            pathField: JComponent,
            path: String?,
            fileName: String,
            fileDescription: String,
            project: Project?
        ): ValidationInfo? {
            val noPath = FrameworkBundle.message("framework.path.to.0.is.not.provided", fileName)
            val wrongPath = FrameworkBundle.message("framework.0.1.is.not.chosen", fileDescription, fileName)
            return createValidationInfo(pathField, path, noPath, wrongPath, project)
        }

        /**
         * Null means the input did not resolve to an acceptable file, and gives the wrong-path
         * message. Empty means nothing was entered, and gives the no-path message. Any other
         * string is valid.
         */
        @JvmStatic
        fun createValidationInfo(
            pathField: JComponent,
            path: String?,
            @Nls noPathMessage: String,
            @Nls wrongPathMessage: String
        ): ValidationInfo? {
            if (path == null) {
                return ValidationInfo(wrongPathMessage, pathField)
            }
            if (path.isEmpty()) {
                return ValidationInfo(noPathMessage, pathField)
            }
            return null
        }

        @JvmStatic
        fun createValidationInfo(
            pathField: JComponent,
            path: String?,
            @Nls noPathMessage: String,
            @Nls wrongPathMessage: String,
            project: Project?
        ): ValidationInfo? {
            if (path == null) {
                // A null path is accepted when the project has its own interpreter. project must
                // be non-null here; doValidate only passes null while myProject is set.
                val projectInterpreter = PhpProjectConfigurationFacade.getInstance(project!!).interpreter
                if (projectInterpreter != null) {
                    return null
                }
                return ValidationInfo(wrongPathMessage, pathField)
            }
            if (path.isEmpty()) {
                return ValidationInfo(noPathMessage, pathField)
            }
            return null
        }

        @JvmStatic
        fun getPath(fieldText: String?, fileName: String?): String? {
            if (StringUtil.isEmpty(fieldText)) {
                return ""
            }
            val providedPath = PhpPathUtils.tryParsePath(fieldText)
            if (providedPath != null && Files.exists(providedPath) && Files.isRegularFile(providedPath) &&
                (fileName == null || fileName == providedPath.fileName.toString())
            ) {
                return providedPath.toString()
            }
            return null
        }

        @JvmStatic
        fun getExistingFile(providedPath: String?): String? {
            if (StringUtil.isEmpty(providedPath)) {
                return ""
            }
            val providedNioPath = PhpPathUtils.tryParsePath(providedPath)
            if (providedNioPath != null && Files.exists(providedNioPath) && !Files.isDirectory(providedNioPath)) {
                return providedNioPath.toString()
            }
            return null
        }
    }
}
