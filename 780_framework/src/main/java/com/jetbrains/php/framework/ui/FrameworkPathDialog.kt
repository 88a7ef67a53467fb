/*
 * A modal dialog for picking a framework executable file and, when PHP is needed, a PHP
 * interpreter. Subclasses supply the title, the label text, the file chooser descriptor and
 * optionally a starting file. Property initializers build the panels first, then `init` resets the
 * interpreter combo, ties it to the dialog's disposable and runs `initialize`, which wires the
 * browse button, shows or hides the PHP section and starts validation. Validation checks the
 * interpreter and then the chosen path. The results are read through `path` and `data`, and `Data`
 * turns them into command arrays or parses them back from invoke text.
 */
package com.jetbrains.php.framework.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.util.PhpPathUtils
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.nio.file.Files
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * The executable names are the only file names `path` accepts, tried in the order given. The
 * dialog's second superclass argument is true only when there is no project.
 */
abstract class FrameworkPathDialog protected constructor(
    @JvmField protected val myProject: Project?,
    private val myNeedsPhp: Boolean,
    private vararg val myExecutableNames: String
) : DialogWrapper(myProject, myProject == null) {
    private val myPathField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
    private val myPathLabel = JLabel()
    @JvmField
    protected val myAdditionalPanel: JPanel = JPanel(BorderLayout(0, 0))

    internal val myPhpInterpreterComboBox1: CommandLineToolsInterpreterCombo = CommandLineToolsInterpreterCombo(myProject)
    /**
     * The PHP section holds the interpreter combo and the subclass's `myAdditionalPanel`, so
     * hiding it when PHP is not needed also hides anything subclasses put there.
     */
    private val myPhpSettingsPanel: DialogPanel = panel() {
        row(FrameworkBundle.message("php.interpreter")) {
            cell(myPhpInterpreterComboBox1).align(AlignX.FILL)
        }
        row() {
            cell(myAdditionalPanel).align(Align.FILL)
        }
    }
    private val myMainPanel: DialogPanel = panel {
        row() {
            cell(myPathLabel)
            cell(myPathField).align(AlignX.FILL)
        }.layout(RowLayout.PARENT_GRID)
        row() { cell(myPhpSettingsPanel).align(Align.FILL) }.resizableRow()
    }


    /**
     * This runs after the property initializers above, so the combo and panels already exist. The
     * combo is reset before `initialize` so that validation sees its selection.
     */
    init {
        myPhpInterpreterComboBox1.reset()
        Disposer.register(disposable, myPhpInterpreterComboBox1)
        initialize(myProject)
    }

    private fun initialize(project: Project?) {
        title = this.dialogTitle
        myPathLabel.setText(pathLabelText)

        val accessor = TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT
        myPathField.addActionListener(object : ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(
            myPathField,
            null,
            this.fileChooserDescriptor,
            accessor
        ) {
            override fun getInitialFile(): VirtualFile? {
                return this@FrameworkPathDialog.getInitialFile(project)
            }

            // The chooser opens when no interpreter name is selected, or when the named
            // interpreter is found and is local. A remote or unknown interpreter makes the browse
            // button do nothing, because local file paths do not apply to it.
            override fun actionPerformed(e: ActionEvent) {
                val interpreterName = myPhpInterpreterComboBox1.selectedItemName
                if (interpreterName == null) {
                    super.actionPerformed(e)
                    return
                }

                val manager = PhpInterpretersManagerImpl.getInstance(myProject)
                val interpreter = manager.findInterpreter(interpreterName)
                if (interpreter != null && !interpreter.isRemote) {
                    super.actionPerformed(e)
                }
            }
        })
        myPhpSettingsPanel.isVisible = myNeedsPhp
        setModal(true)
        // This comes after the title, label and listener are set, because `init` builds the
        // content through `createCenterPanel`.
        this.init()
        pack()
        initValidation()
    }

    protected open fun getInitialFile(component: Project?): VirtualFile? {
        return null
    }

    protected abstract val dialogTitle: String

    protected abstract val pathLabelText: String

    /**
     * Returning false lets validation results show at once instead of being postponed.
     */
    override fun postponeValidation(): Boolean {
        return false
    }

    /**
     * When PHP is needed, the interpreter is validated first and then the chosen path is checked.
     */
    override fun doValidate(): ValidationInfo? {
        if (myNeedsPhp) {
            // The interpreter id is passed only when it is not the project-default marker, or when
            // there is no project. Otherwise null is passed, so the project's configured PHP
            // executable is what gets checked.
            val phpValidationInfo = FrameworkCompositePathDialog.createStandardValidationInfo(
                myPhpInterpreterComboBox1,
                phpExecutablePath.takeIf { it != PROJECT_INTERPRETER || myProject == null },
                PhpProjectConfigurationFacade.getPhpExecutable(myProject),
                FrameworkBundle.message("framework.php.executable"),
                myProject
            )
            if (phpValidationInfo != null) {
                return phpValidationInfo
            }
        }

        // The chosen path is only validated for local interpreters
        val interpreterName = myPhpInterpreterComboBox1.selectedItemName
        val manager = PhpInterpretersManagerImpl.getInstance(myProject)
        val interpreter = manager.findInterpreter(interpreterName)
        if (interpreter != null && !interpreter.isRemote) {
            // A null path means the text is not an existing file with an accepted name. The
            // message depends on how many names there are: with names a, b and c, the else branch
            // gives the general message, a newline, then "a, b, ".
            val path = this.path ?: return when (myExecutableNames.size) {
                1 -> ValidationInfo(
                    FrameworkBundle.message("framework.path.dialog.0.not.chosen", myExecutableNames[0]),
                    myPathField
                )
                2 -> ValidationInfo(
                    FrameworkBundle.message(
                        "framework.path.dialog.neither.file.0.nor.1.is.chosen",
                        myExecutableNames[0], myExecutableNames[1]
                    ), myPathField
                )
                else -> {
                    val messageBuilder = StringBuilder()
                    messageBuilder.append(
                        FrameworkBundle.message(
                            "framework.path.dialog.none.of.expected.files.is.chosen",
                            myPathField.text
                        )
                    )
                    messageBuilder.append('\n')
                    for (name in myExecutableNames) {
                        messageBuilder.append(name).append(", ")
                    }
                    // This drops the trailing ", " left by the loop, so the list ends as "a, b,
                    // c".
                    val substring = messageBuilder.substring(0, messageBuilder.length - 2)
                    ValidationInfo(substring, myPathField)
                }
            }
            // An empty string comes only from a blank field, so this reports a missing path rather
            // than a wrong file.
            if (path.isEmpty()) {
                return ValidationInfo(FrameworkBundle.message("framework.path.dialog.path.not.provided"), myPathField)
            }
        }
        return null
    }

    // Empty text yields "", an existing file named like one of the executables yields its path, anything else null
    val path: String?
        get() {
            val text = myPathField.text
            // Each name is tried in turn. With names ("composer.phar", "composer") and the text
            // "/x/composer", the first pass finds no match and the second returns "/x/composer". A
            // blank field returns "" on the first pass, but with no names at all the getter
            // returns null.
            for (name in myExecutableNames) {
                var path: String? = null
                if (StringUtil.isEmpty(text)) {
                    path = ""
                } else {
                    val providedPath = PhpPathUtils.tryParsePath(text)
                    if (providedPath != null && Files.exists(providedPath) && Files.isRegularFile(providedPath)) {
                        val fileName = providedPath.fileName.toString()
                        if (fileName == name) {
                            path = providedPath.toString()
                        }
                    }
                }
                if (path != null) {
                    return path
                }
            }
            return null
        }

    /**
     * Returns the selected interpreter's id, or the same marker string as `PROJECT_INTERPRETER`
     * when nothing is selected or the name is not found.
     */
    private val phpExecutablePath: String
        get() {
            assert(myNeedsPhp)
            val interpreterName = myPhpInterpreterComboBox1.selectedItemName
            if (interpreterName != null) {
                val interpreter = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreter(
                    interpreterName
                )
                if (interpreter != null) {
                    return interpreter.id
                }
            }
            return "PROJECT_DEFAULT_INTERPRETER"
        }

    /**
     * Pairs the raw field text with the interpreter id or marker. The text is not checked against
     * the executable names here.
     */
    open val data: Data
        get() {
            val text = myPathField.text
            return Data(text, this.phpExecutablePath)
        }

    final override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    final override fun getPreferredFocusedComponent(): JComponent {
        return myPathField.textField
    }

    protected val pathFieldText: String
        get() = myPathField.text

    protected abstract val fileChooserDescriptor: FileChooserDescriptor

    /**
     * Holds a framework path and a PHP path as plain strings. Quoting is applied only when asked
     * for.
     */
    class Data(private val myPath: String, private val myPhpPath: String) {
        fun getPath(quoteIfNeeded: Boolean): String {
            // Only values containing a space are wrapped: C:/My Tools/x becomes "C:/My Tools/x" in
            // double quotes.
            if (quoteIfNeeded && myPath.contains(" ")) {
                return "\"$myPath\""
            }
            return myPath
        }

        fun getPhpPath(quoteIfNeeded: Boolean): String {
            if (quoteIfNeeded && myPhpPath.contains(" ")) {
                return "\"$myPhpPath\""
            }
            return myPhpPath
        }

        /**
         * Gives [phpPath, path, args...] with both paths unquoted. For example, args ("install")
         * yields three elements, and null args are copied as null.
         */
        fun createCommand(vararg args: String?): Array<String?> {
            val result = arrayOfNulls<String>(2 + args.size)
            result[0] = getPhpPath(false)
            result[1] = getPath(false)
            args.copyInto(result, 2)
            return result
        }

        companion object {
            @JvmField
            val EMPTY: Data = Data("", "")

            @JvmStatic
            fun parseInvokeText(invokeText: String?): Data {
                if (invokeText == null) {
                    return EMPTY
                }
                val elements: List<String?> = StringUtil.splitHonorQuotes(invokeText, ' ')
                if (elements.isEmpty()) {
                    return EMPTY
                } else if (elements.size == 1) {
                    return Data(StringUtil.unquoteString(elements[0]!!), "")
                }
                return Data(StringUtil.unquoteString(elements[1]!!), StringUtil.unquoteString(elements[0]!!))
            }
        }
    }

    companion object {
        /**
         * `phpExecutablePath` returns this same literal, so `doValidate` can tell when no specific
         * interpreter was resolved.
         */
        const val PROJECT_INTERPRETER: String = "PROJECT_DEFAULT_INTERPRETER"
    }
}
