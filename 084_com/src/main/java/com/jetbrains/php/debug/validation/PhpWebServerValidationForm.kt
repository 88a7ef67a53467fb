/*
 * Builds a Swing form for checking a PHP web server's debugger setup in one of four modes: pasted
 * phpinfo output, a local web server, a remote deployment server, or a downloaded validation
 * script. Radio clicks go through radioSelected, which shows only the inputs that mode needs and
 * puts a placeholder label for that mode in the scrollable information area. doValidateAction
 * first saves the inputs into the project's PhpWebServerValidationCache state through apply. It
 * then runs a validator chosen by mode, sorts the returned messages by type weight, rebuilds the
 * labels and logs the mode with its error count. reset restores the saved state during
 * construction, and disposeUI, registered on the parent Disposable, detaches the listeners and
 * makes queued panel updates do nothing.
 */
package com.jetbrains.php.debug.validation

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextComponentAccessors
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.TextFieldWithHistory
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.fields.ExtendableTextComponent
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.execution.ParametersListUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpBundle.message
import com.jetbrains.php.config.PhpInfoValidationMessage
import com.jetbrains.php.debug.statistics.PhpDebugValidationLogger
import com.jetbrains.php.deployment.PhpDeploymentIntegration
import com.jetbrains.php.deployment.RemoteValidationForm
import com.jetbrains.php.run.PhpRunUtil
import com.jetbrains.php.ui.PhpInfoLabelPanel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.awt.event.ActionListener
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants

/**
 * The parent Disposable owns this form's lifetime: disposeUI, the path field and its file
 * completion are all registered on it.
 */
class PhpWebServerValidationForm(private val myProject: Project, parent: Disposable) : JPanel(BorderLayout()) {
    /**
     * Holds the shell command shown in validation-script mode; the inline copy extension added in
     * init copies its whole text to the system clipboard.
     */
    private val myCopyCommandEditor = RawCommandLineEditor(ParametersListUtil.COLON_LINE_PARSER, ParametersListUtil.COLON_LINE_JOINER)
    /**
     * URL field whose button opens the typed URL in a browser (see the listener in init) instead
     * of a file chooser; both the normal and hovered icons are replaced by the web icon.
     */
    private val myValidationScriptUrl = object : TextFieldWithBrowseButton.NoPathCompletion() {
        override fun getDefaultIcon(): Icon {
            return AllIcons.Toolwindows.WebToolWindow
        }

        override fun getHoveredIcon(): Icon? {
            return AllIcons.Toolwindows.WebToolWindow
        }
    }
    /**
     * The four radios sit in one buttonsGroup in myInputPanel, so selecting one clears the others.
     */
    private val myLocalWebServerRadio = JRadioButton(message("php.web.server.validation.local.web.server.radio"))
    private val myRemoteWebServerRadio = JRadioButton(message("php.web.server.validation.remote.web.server.radio"))
    private val myPhpInfoWebServerRadio = JBRadioButton(message("output.phpinfo.title"))
    private val myValidationScriptRadio = JRadioButton(message("php.web/server.validation.validation.script"))

    private val myPathToValidationScriptDir = TextFieldWithHistoryWithBrowseButton()
    private val myPathToScriptLabel = JLabel(message("php.web.server.validation.local.path.to.script"))
    private val myWebPathLabel = JLabel(message("php.web.server.validation.url.to.validation.script"))
    private val myDeploymentLabel = JLabel(message("php.web.server.validation.deployment.server"))
    private val myPhpInfoOutputLabel = JLabel(message("output.phpinfo"))

    /**
     * Null when no deployment integration is available or it returns no form; in that case the
     * remote radio is hidden and the validator falls back to the local one.
     */
    private val myRemoteWebServerForm = PhpDeploymentIntegration.getInstance()?.createRemoteValidationForm(myProject, myDeploymentLabel)
    /**
     * Holds only the remote form's component when it exists, otherwise stays empty.
     */
    private val myWebServerPanel: DialogPanel = panel {
        myRemoteWebServerForm?.let { remoteWebServerForm ->
            row {
                cell(remoteWebServerForm.component)
                    .align(AlignX.FILL)
                    .resizableColumn()
            }
        }
    }

    /**
     * Receives the pasted phpinfo output that PhpInfoValidator parses in phpinfo mode.
     */
    private val myPhpInfoTextArea: JTextArea = JTextArea().apply { rows = 10 }
    private val myPhpIniPane = JBScrollPane(myPhpInfoTextArea).apply {
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
    }
    private val myDownloadScriptPanel: DialogPanel = panel {
        row {
            label(message("xdebug.validation.download.script.label"))
            cell(myCopyCommandEditor).align(AlignX.FILL).resizableColumn()
        }
    }
    /**
     * radioSelected shows or hides each row; PARENT_GRID puts the label cells of the three
     * labelled rows in a shared column so the fields line up.
     */
    private val myInputPanel = panel {
        buttonsGroup {
            row {
                cell(myPhpInfoWebServerRadio)
                cell(myLocalWebServerRadio)
                cell(myRemoteWebServerRadio)
                cell(myValidationScriptRadio)
            }
        }
        row {
            cell(myPathToScriptLabel)
            cell(myPathToValidationScriptDir).align(AlignX.FILL).resizableColumn()
        }.layout(RowLayout.PARENT_GRID)
        row {
            cell(myDownloadScriptPanel).align(AlignX.FILL)
        }

        row {
            cell(myWebPathLabel)
            cell(myValidationScriptUrl).align(AlignX.FILL).resizableColumn()
        }.layout(RowLayout.PARENT_GRID)
        row {
            cell(myDeploymentLabel)
            cell(myWebServerPanel).align(AlignX.FILL).resizableColumn()
        }.layout(RowLayout.PARENT_GRID)
        row {
            cell(myPhpInfoOutputLabel)
        }
        row {
            cell(myPhpIniPane).align(Align.FILL)
        }.resizableRow()
    }
    private val myWarningContainer = JPanel(BorderLayout())
    /**
     * Inputs sit at the top and the information area fills the rest.
     */
    private val myMainPanel = JPanel(BorderLayout()).apply {
        add(myInputPanel, BorderLayout.NORTH)
        add(myWarningContainer, BorderLayout.CENTER)
    }
    /**
     * Shows one PhpInfoLabelPanel per entry of myWarningLabels, stacked vertically with no gap;
     * only updateWarningPanel refills it.
     */
    private var myWarningPanel = JPanel(VerticalFlowLayout(0))
    /**
     * Model for the information area: callers clear and refill it, then call updateWarningPanel to
     * render it.
     */
    private val myWarningLabels = ArrayList<PhpInfoLabelPanel>()

    private var myRadioButtonListener: ActionListener? = null
    /**
     * Set by disposeUI so that an update already queued on the event thread returns without
     * touching the emptied panel.
     */
    private var myDisposed = false

    /**
     * Order matters: createWarningPanel must build the information area before any call to
     * updateWarningPanel, and reset must run before radioSelected so the restored mode decides
     * what is visible and which placeholder appears.
     */
    init {
        Disposer.register(parent, Disposable { disposeUI() })
        // Fixes the preferred width at 150 while keeping the field's natural height, so a long URL
        // does not widen the row.
        myValidationScriptUrl.preferredSize = Dimension(150, myValidationScriptUrl.preferredSize.height)
        // Three shell steps separated by semicolons: download an archive with curl, unzip it into
        // the current directory, then delete the archive.
        myCopyCommandEditor.text = "curl -f -L  -o ./phpstorm_xdebug.zip \"https://downloads.example/files/p/ij/xdebug-validation-script/script/phpstorm_xdebug_validator.zip\";unzip ./phpstorm_xdebug.zip -d .;rm -f ./phpstorm_xdebug.zip"
        myCopyCommandEditor.alignmentX = Component.LEFT_ALIGNMENT
        setupLabelTooltips()
        add(myMainPanel, BorderLayout.CENTER)
        createWarningPanel()
        myRadioButtonListener = ActionListener { radioSelected() }
        myLocalWebServerRadio.addActionListener(myRadioButtonListener)
        myRemoteWebServerRadio.addActionListener(myRadioButtonListener)
        myPhpInfoWebServerRadio.addActionListener(myRadioButtonListener)
        myValidationScriptRadio.addActionListener(myRadioButtonListener)

        // The same single-folder descriptor drives both the browse dialog and the typed-path
        // completion below.
        val descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor().withTitle(message("php.web.server.validation.chose.path.to.script")).withDescription(message("php.web.server.validation.chose.path.to.script.description"))
        val textFieldComponent = myPathToValidationScriptDir.childComponent
        val accessor = TextComponentAccessors.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT
        // After a folder is chosen, it is added to the history so it appears in the field's
        // drop-down list.
        myPathToValidationScriptDir.addActionListener(object :
            ComponentWithBrowseButton.BrowseFolderActionListener<TextFieldWithHistory>(myPathToValidationScriptDir, myProject, descriptor, accessor) {
            override fun onFileChosen(chosenFile: VirtualFile) {
                super.onFileChosen(chosenFile)
                textFieldComponent.addCurrentTextToHistory()
            }
        })
        FileChooserFactory.getInstance().installFileCompletion(textFieldComponent.textEditor, descriptor, true, parent)
        // Starts from the project's base directory when there is one; reset later overwrites this
        // when a path was cached.
        val baseDir = myProject.baseDir
        if (baseDir != null) {
            textFieldComponent.text = FileUtil.toSystemDependentName(baseDir.path)
        }
        textFieldComponent.addCurrentTextToHistory()
        // Ties disposal of the path field to the parent.
        Disposer.register(parent, myPathToValidationScriptDir)

        val deploymentIntegration = PhpDeploymentIntegration.getInstance()
        if (myRemoteWebServerForm == null) {
            myRemoteWebServerRadio.isVisible = false
        }
        myPathToScriptLabel.labelFor = myPathToValidationScriptDir
        myWebPathLabel.labelFor = myValidationScriptUrl
        // Default URL, replaced by reset when a cached URL exists, or by setLocalUrl.
        myValidationScriptUrl.text = DEFAULT_HOST
        // A URL counts as valid when validateUrl returns null, and also when there is no
        // deployment integration at all, since null == null. In validation-script mode the
        // script's index page is appended before the URL is opened.
        myValidationScriptUrl.addActionListener {
            val text = myValidationScriptUrl.text
            val urlValid = deploymentIntegration?.validateUrl(text) == null
            if (urlValid) {
                BrowserUtil.browse(text + if (myValidationScriptRadio.isSelected) "/phpstorm_index.php" else "")
            }
        }
        if (deploymentIntegration != null) {
            setBrowseButtonText(deploymentIntegration.browseButtonText)
        }
        // Phpinfo is the default mode; reset may switch it to remote.
        myPhpInfoWebServerRadio.isSelected = true
        myCopyCommandEditor.editorField.addExtension(
            ExtendableTextComponent.Extension.create(
                AllIcons.General.InlineCopy,
                AllIcons.General.InlineCopyHover,
                message("action.copy.to.clipboard.text")
            ) {
                Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(myCopyCommandEditor.text), null)
            })
        // reset restores the cached inputs and mode; radioSelected then applies that mode to
        // visibility and to the placeholder label.
        reset()
        radioSelected()
    }

    private fun setBrowseButtonText(text: String) {
        myValidationScriptUrl.button.text = text
    }

    private fun setupLabelTooltips() {
        myPathToScriptLabel.toolTipText = message("php.web.server.validation.local.path.to.script.tooltip")
        myWebPathLabel.toolTipText = message("php.web.server.validation.url.to.validation.script.tooltip")

        myDeploymentLabel.toolTipText = PhpBundle.message("php.web.server.validation.deployment.server.tooltip")
    }

    /**
     * setSelected does not fire the radio's ActionListener, so radioSelected is called explicitly
     * to update the visible rows and the placeholder.
     */
    fun setLocalUrl(url: String) {
        myValidationScriptUrl.text = url
        myLocalWebServerRadio.isSelected = true
        radioSelected()
    }

    /**
     * Visibility by mode: local shows the path and URL rows; remote shows the path and deployment
     * rows; phpinfo shows only the output area; script shows the download command and URL rows and
     * hides the path row. Any earlier results are replaced by the mode's placeholder.
     */
    private fun radioSelected() {
        val localSelected = myLocalWebServerRadio.isSelected
        val phpInfoSelected = myPhpInfoWebServerRadio.isSelected
        myWebPathLabel.isVisible = localSelected
        myValidationScriptUrl.isVisible = localSelected

        myPhpInfoOutputLabel.isVisible = phpInfoSelected
        myPhpIniPane.isVisible = phpInfoSelected

        myPathToScriptLabel.isVisible = !phpInfoSelected
        myPathToValidationScriptDir.isVisible = !phpInfoSelected

        // Hidden by default and shown again only by the script branch below, which overrides the
        // settings made above.
        myDownloadScriptPanel.isVisible = false
        val validationScriptSelected = myValidationScriptRadio.isSelected
        if (validationScriptSelected) {
            myPhpInfoOutputLabel.isVisible = false
            myPhpIniPane.isVisible = false
            myPathToScriptLabel.isVisible = false
            myPathToValidationScriptDir.isVisible = false

            myDownloadScriptPanel.isVisible = true
            myValidationScriptUrl.isVisible = true
            myWebPathLabel.isVisible = true
        }

        // Remote mode counts only when the remote form exists, so a hidden radio can never reveal
        // an empty deployment row.
        val remoteWebServerSelected = myRemoteWebServerForm != null && myRemoteWebServerRadio.isSelected

        myDeploymentLabel.isVisible = remoteWebServerSelected
        myRemoteWebServerForm?.setVisible(remoteWebServerSelected)

        resetWarnings()
    }

    /**
     * Wraps the warning panel in a titled border with extra inner padding and gives the container
     * a preferred size of 530 by 170, scaled by JBUI. Placeholders are filled here only when there
     * is no remote form or its isValid is false; otherwise the list stays empty until
     * radioSelected runs at the end of init.
     */
    private fun createWarningPanel() {
        val titledBorder = IdeBorderFactory.createTitledBorder(message("information"), false)
        val insideBorder = JBUI.Borders.empty(0, 5, 10, 10)
        val compoundBorder = BorderFactory.createCompoundBorder(titledBorder, insideBorder)
        if (myRemoteWebServerForm == null || !myRemoteWebServerForm.isValid) {
            resetWarnings()
        }
        val comp = JBScrollPane(myWarningPanel)
        comp.border = compoundBorder
        myWarningContainer.add(comp, BorderLayout.CENTER)
        myWarningContainer.preferredSize = JBUI.size(530, 170)
    }

    /**
     * Every path first saves the inputs through apply. The non-phpinfo modes need an existing
     * directory from the path field: when findDirectory returns null, a single failed message is
     * shown and the method returns before logging. A ProcessCanceledException restores the
     * placeholder, and the method still logs the mode with zero errors because validationMessages
     * is still the empty list.
     */
    fun doValidateAction() {
        apply()
        var validationMessages: MutableList<PhpInfoValidationMessage> = ArrayList()
        if (!myPhpInfoWebServerRadio.isSelected) {
            val directory = PhpRunUtil.findDirectory((myPathToValidationScriptDir.childComponent).text)
            if (directory == null) {
                myWarningLabels.clear()
                myWarningLabels.add(PhpInfoLabelPanel.create(PhpInfoValidationMessage.failed(message("php.web.server.validation.invalid.path.to.script"), null)))
                updateWarningPanel()
                return
            }
            val validator = createWebServerValidator()
            try {
                val validate = validator.validate(directory, myWarningContainer)
                // sortBy sorts the mutable list in place and is stable, so messages of equal
                // weight keep the order the validator gave them.
                validate.sortBy { it.type.weight }
                validationMessages = validate
                myWarningLabels.clear()
                for (validationMessage in validationMessages) {
                    myWarningLabels.add(PhpInfoLabelPanel.create(validationMessage))
                }
                updateWarningPanel()
            }
            catch (e: ProcessCanceledException) {
                resetWarnings()
            }
        }
        else {
            val phpInfoValidator = PhpInfoValidator(myProject)
            validationMessages = phpInfoValidator.validate(myPhpInfoTextArea.text)
            validationMessages.sortBy { it.type.weight }
            myWarningLabels.clear()
            for (validationMessage in validationMessages) {
                myWarningLabels.add(PhpInfoLabelPanel.create(validationMessage))
            }
            updateWarningPanel()
        }

        // The script radio is checked first; when none of the three listed radios is selected, the
        // event is logged as phpinfo.
        PhpDebugValidationLogger.logValidationEvent(
            when {
                myValidationScriptRadio.isSelected -> PhpDebugValidationLogger.ValidationType.SCRIPT
                myLocalWebServerRadio.isSelected -> PhpDebugValidationLogger.ValidationType.LOCAL
                myRemoteWebServerRadio.isSelected -> PhpDebugValidationLogger.ValidationType.REMOTE
                else -> PhpDebugValidationLogger.ValidationType.PHPINFO
            },
            validationMessages.count { it.type == PhpInfoValidationMessage.MessageType.ERROR }
        )
    }

    /**
     * Local mode, or any mode when there is no remote form, gets the local validator. Otherwise
     * script mode gets the script validator and remote mode gets the remote form's validator,
     * where !! throws if that form returns null. Example: script mode with no remote form uses
     * PhpLocalWebServerValidator.
     */
    private fun createWebServerValidator(): PhpWebServerValidator = when {
        myLocalWebServerRadio.isSelected || myRemoteWebServerForm == null -> PhpLocalWebServerValidator(myProject, myValidationScriptUrl.text)
        else -> if (myValidationScriptRadio.isSelected) PhpValidationScriptValidator(myProject, myValidationScriptUrl.text)
        else myRemoteWebServerForm.createWebServerValidator(myProject, myMainPanel)!!
    }

    /**
     * Replaces the contents with exactly one placeholder for the current mode, taken from the
     * shared companion instances, then renders it.
     */
    private fun resetWarnings() {
        myWarningLabels.clear()
        when {
            myLocalWebServerRadio.isSelected -> myWarningLabels.add(LOCAL_INITIAL_LABEL)
            myRemoteWebServerRadio.isSelected -> myWarningLabels.add(REMOTE_INITIAL_LABEL)
            myValidationScriptRadio.isSelected -> myWarningLabels.add(VALIDATION_SCRIPT_INITIAL_LABEL)
            else -> myWarningLabels.add(PHP_INFO_INITIAL_LABEL)
        }
        updateWarningPanel()
    }

    /**
     * Runs at once on the event thread, otherwise later; the list is read when the block runs, so
     * it shows whatever myWarningLabels holds at that moment.
     */
    private fun updateWarningPanel() {
        UIUtil.invokeLaterIfNeeded {
            if (myDisposed) return@invokeLaterIfNeeded
            myWarningPanel.removeAll()
            for (warningLabel in myWarningLabels) {
                myWarningPanel.add(warningLabel)
            }
            // updateUI refreshes the panel's look and layout after its children are swapped.
            myWarningPanel.updateUI()
        }
    }


    /**
     * Called through the parent Disposable. The flag is set first so a pending updateWarningPanel
     * block does nothing; then the listeners are detached and the remote form is disposed as well.
     */
    fun disposeUI() {
        myDisposed = true
        myLocalWebServerRadio.removeActionListener(myRadioButtonListener)
        myRemoteWebServerRadio.removeActionListener(myRadioButtonListener)
        myPhpInfoWebServerRadio.removeActionListener(myRadioButtonListener)
        myValidationScriptRadio.removeActionListener(myRadioButtonListener)
        myRadioButtonListener = null
        myWarningLabels.clear()
        myWarningPanel.removeAll()
        myRemoteWebServerForm?.disposeUI()
    }

    /**
     * Writes only when the cache has a state. Only remote is stored as REMOTE; phpinfo, local and
     * script modes are all stored as LOCAL, which reset restores as phpinfo mode. The remote form
     * then adds its own settings to the same state.
     */
    private fun apply() {
        val validationCache = PhpWebServerValidationCache.getInstance(myProject)
        val state = validationCache.state
        if (state != null) {
            state.type = if (myRemoteWebServerRadio.isSelected) PhpWebServerValidationCache.PhpWebServerValidationType.REMOTE else PhpWebServerValidationCache.PhpWebServerValidationType.LOCAL
            state.pathToValidationScript = myPathToValidationScriptDir.text ?: ""
            state.webPathToValidationScript = myValidationScriptUrl.text
            myRemoteWebServerForm?.apply(state)
        }
    }

    /**
     * Null cached values are skipped, so the defaults set in init remain. The remote radio is
     * restored only when a deployment integration exists, and the remote form reloads its settings
     * from the same state.
     */
    private fun reset() {
        val cache = PhpWebServerValidationCache.getInstance(myProject)
        val state = cache.state
        if (state != null) {
            state.pathToValidationScript?.let { (myPathToValidationScriptDir.childComponent).text = it }
            state.webPathToValidationScript?.let { myValidationScriptUrl.text = it }
            val integration = PhpDeploymentIntegration.getInstance()
            val integrationEnabled = integration != null
            if (integrationEnabled && state.type == PhpWebServerValidationCache.PhpWebServerValidationType.REMOTE) {
                assert(myRemoteWebServerForm != null)
                myRemoteWebServerRadio.isSelected = true
            }
            else {
                myPhpInfoWebServerRadio.isSelected = true
            }
            if (integrationEnabled && myRemoteWebServerForm != null) {
                myRemoteWebServerForm.reset(myProject, state)
            }
        }
    }

    /**
     * Placeholder labels are built once, when the companion object is initialised, and
     * resetWarnings reuses them across every form instance.
     */
    companion object {
        private const val DEFAULT_HOST = "http://127.0.0.1/"

        private val LOCAL_INITIAL_LABEL: PhpInfoLabelPanel = run {
            val desc = message("validation.script.will.be.created.locally.and.the.result.will.be.fetched.by.http.request")
            PhpInfoLabelPanel.create(
                PhpInfoValidationMessage.error(message("php.web.server.validation.configure.local"), desc)
            )
        }

        /**
         * HtmlBuilder joins the two sentences with line breaks, so the description renders as two
         * lines.
         */
        private val REMOTE_INITIAL_LABEL: PhpInfoLabelPanel = run {
            val description = HtmlBuilder().apply {
                append(message("validation.script.will.be.created.locally.and.deployed.to.the.remote.server")).br()
                    .append(message("the.result.of.validation.will.be.fetched.by.http.request")).br()
            }.toString()
            PhpInfoLabelPanel.create(
                PhpInfoValidationMessage.error(message("php.web.server.validation.configure.remote"), description)
            )
        }

        private val PHP_INFO_INITIAL_LABEL = PhpInfoLabelPanel.create(
            PhpInfoValidationMessage.error(
                message("php.web.server.validation.configure.phpinfo"),
                message("php.web.server.validation.configure.phpinfo.desc")
            )
        )

        /**
         * The script placeholder has a title but no description.
         */
        private val VALIDATION_SCRIPT_INITIAL_LABEL = PhpInfoLabelPanel.create(
            PhpInfoValidationMessage.error(message("php.web.server.validation.configure.validation.script"), null)
        )
    }
}
