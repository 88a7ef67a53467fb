/*
 * Shows a modal dialog that asks for the Drush executable and checks the entered path on every
 * edit. The init block builds the path field, the warning label and the panel, then initialize()
 * sets the title, attaches the browse and document listeners, pre-fills the OS default location
 * and finally calls DialogWrapper.init(). The path getter holds all validation, and the document
 * listener maps its three outcomes onto the warning label and the OK button.
 */
package com.intellij.drupal.commandLineTool

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.drupal.DrupalBundle
import com.jetbrains.php.util.PhpOsUtil
import com.jetbrains.php.util.PhpPathUtils
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.event.DocumentEvent

/**
 * A dialog to retrieve a Drush executable path from the user.
 *
 * @param project A project, may be `null`.
 */
class DrushPathDialog private constructor(private val myProject: Project?) : DialogWrapper(myProject == null) {
    /**
     * Expected executable file name from DrushUtils; an entered path is accepted only when its
     * last segment equals this exactly, e.g. with "drush", "/usr/bin/drush" passes and
     * "/usr/bin/drush.php" fails.
     */
    private val myDrushExecutable: String

    private val myPathField: TextFieldWithBrowseButton
    private val myErrorLabel: JLabel
    private val myMainPanel: JComponent

    init {
            val drush = DrushUtils.getDrushExecutable(myProject)
        myDrushExecutable = drush
            myPathField = TextFieldWithBrowseButton()
            myErrorLabel = JLabel()
            myMainPanel=panel {
                row(DrupalBundle.message("drush.path.to.drush.semicolon")) {
                    cell(myPathField).align(AlignX.FILL)
                }
                row {
                    cell(myErrorLabel)
                }
            }

        // Runs only after every field is assigned, because it calls init(), which pulls
        // myMainPanel through createCenterPanel.
        initialize()
    }

    private fun initialize() {
        title = DrupalBundle.message("drush.title")

        myErrorLabel.icon = UIUtil.getBalloonWarningIcon()
        // The dialog starts in the "no path" state with OK disabled until the text is validated.
        notifyNoPathProvided()

        val descriptor: FileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
        descriptor.setTitle(DrupalBundle.message("drush.path.to.drush"))
        descriptor.setDescription(DrupalBundle.message("drush.specify.drush.executable.0", myDrushExecutable))
        // The chooser opens at the OS default Drush file when it exists, otherwise at whatever the
        // base listener picks.
        myPathField.addBrowseFolderListener(object : TextBrowseFolderListener(descriptor) {
            protected override fun getInitialFile(): VirtualFile? {
                var file: VirtualFile? = this@DrushPathDialog.initialFile
                if (file == null) {
                    file = super.getInitialFile()
                }
                return file
            }
        })
        // Maps the path getter's result: null means an unusable path, empty means nothing typed,
        // anything else enables OK.
        myPathField.getTextField().getDocument().addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                val path: String? = this@DrushPathDialog.path
                if (path == null) {
                    myErrorLabel.text = DrupalBundle.message("drush.executable.0.is.not.chosen", myDrushExecutable)
                    myErrorLabel.setVisible(true)
                    isOKActionEnabled = false
                } else if (path.isEmpty()) {
                    notifyNoPathProvided()
                } else {
                    myErrorLabel.setVisible(false)
                    isOKActionEnabled = true
                }
            }
        })

        // Pre-filling fires the document listener, so OK becomes enabled right away if the default
        // file passes validation.
        val initialFile = initialFile
        if (initialFile != null) {
            myPathField.setText(FileUtil.toSystemDependentName(initialFile.getPath()))
        }

        setModal(true)
        // DialogWrapper.init() must follow all setup above; pack() then sizes the window to the
        // panel.
        init()
        pack()
    }

    protected val initialFile: VirtualFile?
        /**
         * Returns the initial file to be selected in a file chooser, it's defined by OS.
         *
         * @return the initial file to be selected in a file chooser, may be `null`
         */
        get() {
            // The default location depends on the OS that PhpOsUtil reports for the project, not
            // on the IDE's host alone.
            val path = if (PhpOsUtil.isWindows(myProject)) WINDOWS_DRUSH_PATH else LINUX_DRUSH_PATH
            val nioPath: Path? = PhpPathUtils.tryParsePath(path)
            // Null when the default path cannot be parsed or no file exists there.
            return if (nioPath != null) VirtualFileManager.getInstance().findFileByNioPath(nioPath) else null
        }

   val path: String?
        /**
         * Returns path to Drush executable entered by user.
         *
         * @return path to Drush executable entered by user, an empty string if nothing is entered,
         * or `null` if the entered path is not a valid Drush executable.
         */
        get() {
            val providedPath = myPathField.getText()
            // Blank input returns "" rather than null so the listener can show "not provided"
            // instead of the invalid-executable message.
            if (StringUtil.isEmpty(providedPath)) {
                return ""
            }
            val providedNioPath: Path? = PhpPathUtils.tryParsePath(providedPath)
            // Directories fail the regular-file check, and the name comparison is an exact,
            // case-sensitive String match; a valid result is returned in Path form rather than as
            // typed.
            if (providedNioPath != null && Files.exists(providedNioPath) && Files.isRegularFile(providedNioPath) && myDrushExecutable == providedNioPath.getFileName().toString()) {
                return providedNioPath.toString()
            }
            return null
        }

    private fun notifyNoPathProvided() {
        myErrorLabel.text = FrameworkBundle.message("framework.path.dialog.path.not.provided")
        myErrorLabel.setVisible(true)
        isOKActionEnabled = false
    }

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    override fun getPreferredFocusedComponent(): JComponent {
        return myPathField.getTextField()
    }

    /**
     * Key under which DialogWrapper remembers this dialog's size and position between openings.
     */
    protected override fun getDimensionServiceKey(): String {
        return "DrushPathDialog"
    }

    protected override fun getHelpId(): String {
        return "reference.settings.drush"
    }

    companion object {
        private const val WINDOWS_DRUSH_PATH = "C:/ProgramData/Drush/drush.bat"
        private const val LINUX_DRUSH_PATH = "/usr/bin/drush"

        /**
         * Creates new Drush path dialog instance.
         *
         * @param project A project, may be `null`.
         */
        @JvmStatic
        fun getInstance(project: Project?): DrushPathDialog {
            // The constructor is private, so this factory is the only way shown to create the
            // dialog.
            return DrushPathDialog(project)
        }
    }
}
