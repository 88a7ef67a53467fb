/*
 * A dialog for choosing a Composer package and then installing it, updating it when it is already
 * installed, or removing it, with each command run against the given composer.json. The companion
 * builds one anonymous executor per action. When a dialog is attached, each executor writes its
 * result back into the dialog's feedback label, default button and form package list. Each
 * executor can also produce a generator that rebuilds the same executor from a path and a project
 * with no dialog, which is used for reruns from the log. Changes in the form call onChange, which
 * switches the OK button between install and update and enables Remove, so createDefaultActions
 * must have created the Remove action before onChange first runs.
 */
package com.jetbrains.php.composer.addDependency

import com.intellij.execution.ExecutionException
import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.ThrowableNotNullFunction
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.HoverHyperlinkLabel
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.ComposerPackagedVersionedCommandExecutor
import com.jetbrains.php.composer.InstalledPackageData
import com.jetbrains.php.composer.ComposerUtils
import com.jetbrains.php.composer.actions.ComposerCommandExecutor
import com.jetbrains.php.composer.actions.ComposerOptionsManager
import com.jetbrains.php.composer.actions.log.ComposerLogMessageBuilder
import com.jetbrains.php.composer.actions.update.ComposerAvailablePackageVersionsService
import com.jetbrains.php.composer.execution.ComposerExecution
import com.jetbrains.php.composer.statistics.ComposerActionStatistics

import java.awt.event.ActionEvent

import javax.swing.Action
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.event.HyperlinkListener

import org.jetbrains.annotations.ApiStatus

/**
 * Modal wrapper around AddDependencyForm. OK runs install or update for the selected package, and
 * the extra Remove button runs removal; the dialog stays open afterwards to show the result.
 */
@ApiStatus.Internal
class AddDependencyDialog(
    private val myProject: Project,
    private val myComposerJson: VirtualFile,
    installedPackages: List<InstalledPackageData>,
) :
    DialogWrapper(myProject) {
    /**
     * The executor factories live here and take a nullable dialog, so the generators can rebuild
     * executors with no dialog instance.
     */
    companion object {
        private val LOG = Logger.getInstance(AddDependencyDialog::class.java)
        private const val PLACE = "AddDependencyDialog"
        /**
         * Mnemonic characters for the OK button; they are passed as int codes through Char.code
         * when the button text changes.
         */
        const val I = 'I' // install
        const val U = 'U' // update

        /**
         * Chooses the icon for the feedback label: the information balloon on success and the
         * error balloon otherwise.
         */
        private fun getLabelIcon(successful: Boolean): Icon {
            return if (successful) AllIcons.General.BalloonInformation else AllIcons.General.BalloonError
        }

        /**
         * Used only for removal feedback. On failure it builds the failure text from the remove
         * action name and the package name.
         */
        private fun getMessage(successful: Boolean, packageName: String?): @NlsContexts.Label String {
            if (successful) {
                return PhpBundle.message("framework.composer.add.dependency.successfully.removed.0", packageName)
            }
            return PhpBundle.message("framework.composer.failed.to.0.1.script.was.cancelled", PhpBundle.message("framework.composer.remove.action.name"), packageName)
        }

        /**
         * The dialog is null when called from createInstallingGenerator, so a rerun only logs and
         * never touches UI. Statistics are recorded as a REQUIRE action tagged with
         * placeForStatistics.
         */
        private fun createInstallingExecutor(packageName: String, version: String, commandLineOptions: String?, execution: ComposerExecution, dialog: AddDependencyDialog?,
                                             project: Project, composerJson: VirtualFile, placeForStatistics: String): ComposerCommandExecutor {
            val statistics = ComposerActionStatistics.create(ComposerActionStatistics.Action.REQUIRE, placeForStatistics)
            return object : AddDependencyCommandExecutor(dialog, project, composerJson, packageName, version, commandLineOptions, execution, statistics) {
                // Captures only the composer.json path string and plain values, not the
                // VirtualFile or the dialog, so a later rerun looks the file up again and runs
                // without UI.
                override fun getExecutorGenerator(): ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
                    val composerJsonPath = myComposerJson.path
                    val execution = myExecution
                    val packageName = myPackageName
                    return createInstallingGenerator(execution, composerJsonPath, myCommandLineOptions, packageName, myVersion)
                }

                // Unlike the update and remove executors, the install command includes the chosen
                // version.
                override fun getBasicCommand(): List<String> {
                    return ComposerUtils.getInstallationCommand(myPackageName, myVersion)
                }

                override fun getProgressTitle(): String {
                    return PhpBundle.message("framework.composer.add.dependency.task.title")
                }

                override fun getActionName(): String {
                    return PhpBundle.message("framework.composer.install.action.name")
                }

                // Feeds createSuccessfulSummary, giving for example "Successfully installed
                // dependency vendor/pkg for " followed by a link to composer.json.
                override val commandDescriptionInPast: String
                    get() = "installed"

                // After the base logging, an attached dialog shows the outcome and makes Close the
                // default button, so Enter closes the dialog instead of starting the OK action
                // again. onChange then recomputes the buttons, because the selected package may
                // now count as installed.
                override fun reportFeedback(builder: ComposerLogMessageBuilder, command: List<String>, success: Boolean, output: List<Pair<String, Key<*>?>>,
                                            exception: ExecutionException?, cancelledByUser: Boolean) {
                    super.reportFeedback(builder, command, success, output, exception, cancelledByUser)
                    if (myDialog != null) {
                        val outputText = createText(output)
                        val packageName = myPackageName
                        myDialog!!.provideInstallationFeedback(success, outputText, packageName, myVersion)
                        myDialog!!.rootPane.defaultButton = myDialog!!.closeButton
                        myDialog!!.onChange()
                    }
                }

                // On success with a dialog, records the package as installed and refreshes the
                // list. The success flag is returned unchanged.
                override fun handleAfterCommandExecution(success: Boolean): Boolean {
                    if (success) {
                        if (myDialog != null) {
                            myDialog!!.myForm.addInstalledPackage(myPackageName, version)
                            myDialog!!.myForm.refreshPackagesList(true)
                        }
                    }
                    return success
                }
            }
        }

        /**
         * Returns a function from project to executor for log reruns. Each call resolves the path
         * in the local file system and passes the result to checkFileExists before the !!
         * dereference, so a missing file is handled there rather than by the dereference.
         */
        internal fun createInstallingGenerator(execution: ComposerExecution, composerJsonPath: String, commandLineOptions: String?, packageName: String, version: String):
                ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
            return ThrowableNotNullFunction { generationProject: Project ->
                val composerJson = StandardFileSystems.local().findFileByPath(composerJsonPath)
                ComposerCommandExecutor.checkFileExists(composerJsonPath, composerJson)
                createInstallingExecutor(packageName, version, commandLineOptions, execution, null, generationProject, composerJson!!, "ComposerLogRerun")
            }
        }

        /**
         * The version may be null. It is only used afterwards to record the installed version in
         * the form and does not go into the update command.
         */
        private fun createUpdatingExecutor(packageName: String, commandLineOptions: String?, execution: ComposerExecution, dialog: AddDependencyDialog?, project : Project,
                                           composerJson: VirtualFile, placeForStatistics: String, version: String?): ComposerCommandExecutor {
            val statistics = ComposerActionStatistics.create(ComposerActionStatistics.Action.UPDATE_PACKAGE, placeForStatistics)
            // Reuses the shared base with an UPDATE_PACKAGE statistics action, and reports through
            // provideUpdateFeedback instead of the install path.
            return object : AddDependencyCommandExecutor(dialog, project, composerJson, packageName, version, commandLineOptions, execution, statistics) {
                override fun getExecutorGenerator(): ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
                    val composerJsonPath = myComposerJson.path
                    val execution = myExecution
                    val packageName = myPackageName
                    return createUpdatingGenerator(execution, composerJsonPath, packageName, myCommandLineOptions, myVersion)
                }

                override fun getBasicCommand(): List<String> {
                    return ComposerUtils.getUpdatePackageCommand(myPackageName)
                }

                override fun getProgressTitle(): String {
                    return PhpBundle.message("framework.composer.updating.package.task.title")
                }

                override fun getActionName(): String {
                    return PhpBundle.message("framework.composer.update.action.name")
                }

                // Supplies the verb for the success summary, for example "Successfully updated
                // dependency vendor/pkg for ".
                override val commandDescriptionInPast: String
                    get() = "updated"

                // The success text is built here and passed in, together with actionName for the
                // failure text. Unlike the install executor, this one does not call onChange.
                override fun reportFeedback(builder: ComposerLogMessageBuilder, command: List<String>, success: Boolean, output: List<Pair<String, Key<*>?>>,
                                            exception: ExecutionException?, cancelledByUser: Boolean) {
                    super.reportFeedback(builder, command, success, output, exception, cancelledByUser)
                    if (myDialog != null) {
                        val outputText = createText(output)
                        val packageName = myPackageName
                        val successMessage = PhpBundle.message("framework.composer.add.dependency.successfully.updated.0", myPackageName)
                        myDialog!!.provideUpdateFeedback(success, outputText, packageName, successMessage, actionName)
                        myDialog!!.rootPane.defaultButton = myDialog!!.closeButton
                    }
                }

                // On success, clears the pending update both in the project-level versions service
                // (skipped when getInstance returns null) and in the form. It records the new
                // version only when one was known, then refreshes the list.
                override fun handleAfterCommandExecution(success: Boolean): Boolean {
                    if (success) {
                        if (myDialog != null) {
                            val availablePackageVersionsService = ComposerAvailablePackageVersionsService.getInstance(project, myComposerJson)
                            availablePackageVersionsService?.removeUpdateAvailableVersion(myPackageName)
                            myDialog!!.myForm.removeUpdateAvailableVersion(myPackageName)
                            if (version != null) {
                                myDialog!!.myForm.addInstalledPackage(myPackageName, version)
                            }
                            myDialog!!.myForm.refreshPackagesList(true)
                        }
                    }
                    return success
                }
            }
        }

        /**
         * Same rerun pattern as createInstallingGenerator: the path is resolved and checked on
         * each call, and the dialog stays null.
         */
        internal fun createUpdatingGenerator(execution: ComposerExecution, composerJsonPath: String, packageName: String, commandLineOptions: String?, version: String?):
                ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
            return ThrowableNotNullFunction { generatorProject: Project ->
                val composerJson = StandardFileSystems.local().findFileByPath(composerJsonPath)
                ComposerCommandExecutor.checkFileExists(composerJsonPath, composerJson)
                createUpdatingExecutor(packageName, commandLineOptions, execution, null, generatorProject, composerJson!!, "ComposerLogRerun", version)
            }
        }

        /**
         * Removal passes a null version to the base executor, because no version applies.
         */
        private fun createRemovingExecutor(packageName: String, commandLineOptions: String?, execution: ComposerExecution, dialog: AddDependencyDialog?, project: Project,
                                           composerJson: VirtualFile, placeForStatistics: String): ComposerCommandExecutor {
            val statistics = ComposerActionStatistics.create(ComposerActionStatistics.Action.REMOVE, placeForStatistics)
            return object : AddDependencyCommandExecutor(dialog, project, composerJson, packageName, null, commandLineOptions, execution, statistics) {
                override fun getExecutorGenerator(): ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
                    val composerJsonPath = myComposerJson.path
                    val execution = myExecution
                    val packageName = myPackageName
                    return createRemovingGenerator(execution, composerJsonPath, packageName, myCommandLineOptions)
                }

                override fun getBasicCommand(): List<String> {
                    return ComposerUtils.getRemovePackageCommand(myPackageName)
                }

                override fun getProgressTitle(): String {
                    return PhpBundle.message("framework.composer.removing.package.task.title")
                }

                override fun getActionName(): String {
                    return PhpBundle.message("framework.composer.remove.action.name")
                }

                // Verb for the summary, for example "Successfully removed dependency vendor/pkg
                // for ".
                override val commandDescriptionInPast: String
                    get() = "removed"

                // Shows removal feedback through getMessage and moves the default button to Close.
                // It does not call onChange itself.
                override fun reportFeedback(builder: ComposerLogMessageBuilder, command: List<String>, success: Boolean, output: List<Pair<String, Key<*>?>>,
                                            exception: ExecutionException?, cancelledByUser: Boolean) {
                    super.reportFeedback(builder, command, success, output, exception, cancelledByUser)
                    if (myDialog != null) {
                        val outputText = createText(output)
                        val packageName = myPackageName
                        myDialog!!.provideRemoveFeedback(success, outputText, packageName)
                        myDialog!!.rootPane.defaultButton = myDialog!!.closeButton
                    }
                }

                // On success, drops the package from the form's installed set before refreshing,
                // so that the package no longer counts as installed.
                override fun handleAfterCommandExecution(success: Boolean): Boolean {
                    if (success) {
                        if (myDialog != null) {
                            myDialog!!.myForm.removeInstalledPackage(myPackageName)
                            myDialog!!.myForm.refreshPackagesList(false)
                        }
                    }
                    return success
                }
            }
        }

        /**
         * Rerun generator for removal. The path is looked up and checked at each call, and no
         * dialog is attached.
         */
        internal fun createRemovingGenerator(execution: ComposerExecution, composerJsonPath: String, packageName: String, commandLineOptions: String?): ThrowableNotNullFunction<Project, ComposerCommandExecutor, ExecutionException> {
            return ThrowableNotNullFunction { generatorProject: Project ->
                val composerJson = StandardFileSystems.local().findFileByPath(composerJsonPath)
                ComposerCommandExecutor.checkFileExists(composerJsonPath, composerJson)
                createRemovingExecutor(packageName, commandLineOptions, execution, null, generatorProject, composerJson!!, "ComposerLogRerun")
            }
        }
    }

    /**
     * Link under the result that opens the command output. It is hidden until the first feedback
     * arrives.
     */
    private val myInstallationFeedbackLinkLabel: HoverHyperlinkLabel = HoverHyperlinkLabel("")
    private val myInstallationFeedbackLabel: JBLabel = JBLabel()
    /**
     * Holds extra Composer options. It is filled from the stored per-directory options at startup.
     */
    private val myCommandLineParametersEditor: RawCommandLineEditor = RawCommandLineEditor()
    /**
     * The form calls back into onChange whenever its selection changes, which keeps the buttons in
     * sync.
     */
    internal val myForm: AddDependencyForm = AddDependencyForm(false, false, { onChange() }, false, myProject, myComposerJson)
    /**
     * Keeps the current output listener so provideFeedback can detach it before adding the next
     * one.
     */
    private var myHyperlinkListener: HyperlinkListener? = null
    /**
     * Set in createJButtonForAction when the Cancel/Close button is built. It stays null until
     * then.
     */
    private var myCloseButton: JButton? = null
    /**
     * Assigned only in createDefaultActions. onChange reads it, so onChange must not run before
     * that.
     */
    private lateinit var myRemoveAction: RemoveAction

    /**
     * Three rows: the form fills the space and takes extra height, the options editor stretches
     * horizontally, and the feedback label and link share the last row.
     */
    private val myMainPanel: DialogPanel = panel {
        row {
            cell(myForm.mainPanel)
                .align(Align.FILL)
        }.resizableRow()
        row(PhpBundle.message("framework.composer.add.dependency.settings.cl.label")) {
            cell(myCommandLineParametersEditor)
                .align(AlignX.FILL)
                .resizableColumn()
        }
        row {
            cell(myInstallationFeedbackLabel)
            cell(myInstallationFeedbackLinkLabel)
        }
    }

    /**
     * Starts with OK disabled until a selection validates. It seeds the form with the packages
     * already installed and loads the saved ADD_DEPENDENCY options for composer.json's directory.
     * Only then does it call init() to build the UI, followed by pack and initValidation.
     */
    init {
        setOKActionEnabled(false)
        setOKButtonText(PhpBundle.message("framework.composer.add.dependency.install.button"))
        setOKButtonMnemonic(I.code)
        setCancelButtonText(PhpBundle.message("framework.composer.add.dependency.close.button"))
        title = PhpBundle.message("framework.composer.add.composer.dependency.title")
        myInstallationFeedbackLabel.isVisible = false
        myInstallationFeedbackLinkLabel.isVisible = false
        for (installedPackage in installedPackages) {
            myForm.addInstalledPackage(installedPackage.name, installedPackage.version)
        }
        val commandLineOptions = ComposerOptionsManager.getCommandLineOptions(myProject, ComposerOptionsManager.Command.ADD_DEPENDENCY, myComposerJson.parent)
        myCommandLineParametersEditor.text = commandLineOptions
        init()
        pack()
        initValidation()
    }

    /**
     * Example: with an installed package and no update available, OK reads Update with mnemonic U
     * but is forced disabled even if the form validates, and Remove is enabled. With a package
     * that is not installed, OK reads Install with mnemonic I, its state follows validation, and
     * Remove is disabled.
     */
    internal fun onChange() {
        setOKActionEnabled(myForm.validate() == null)
        val packageInstalled = myForm.isSelectedPackageInstalled
        if (packageInstalled) {
            setOKButtonText(PhpBundle.message("framework.composer.add.dependency.update.button"))
            setOKButtonMnemonic(U.code)
            if (!myForm.isSelectedPackageUpdateAvailable) {
                myOKAction.isEnabled = false
            }
            myRemoveAction.isEnabled = true
        }
        else {
            setOKButtonText(PhpBundle.message("framework.composer.add.dependency.install.button"))
            setOKButtonMnemonic(I.code)
            myRemoveAction.isEnabled = false
        }
    }

    /**
     * Returning false makes validation run right away after changes instead of being deferred.
     */
    override fun postponeValidation(): Boolean {
        return false
    }

    /**
     * The Remove action starts disabled and is turned on only by onChange once an installed
     * package is selected.
     */
    override fun createDefaultActions() {
        super.createDefaultActions()
        myRemoveAction = RemoveAction()
        myRemoveAction.isEnabled = false
    }

    /**
     * Button order: OK (Install/Update), Remove, Close, Help.
     */
    override fun createActions(): Array<Action> {
        return arrayOf(okAction, myRemoveAction, cancelAction, helpAction)
    }

    /**
     * The form's error message is wrapped with no component, so it is shown for the dialog as a
     * whole rather than next to one field.
     */
    override fun doValidate(): ValidationInfo? {
        val validate = myForm.validate()
        if (validate != null) {
            return ValidationInfo(validate.message, null)
        }
        return null
    }

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    /**
     * Key under which the platform remembers this dialog's size and position.
     */
    override fun getDimensionServiceKey(): String {
        return "PHPComposerAddDependencyDialogDimensionKey"
    }

    /**
     * super.doOKAction is not called, so the dialog stays open to show feedback. An installed
     * package is updated with the raw, untrimmed options, and those options are not saved.
     * Otherwise the package is installed, and the trimmed options are stored for this directory
     * first. When the selected item is not a String, the first combo entry is used, or "" if the
     * combo is empty; for example, entries ["^2.0", "1.5"] with nothing selected give "^2.0".
     */
    override fun doOKAction() {
        val packageName = myForm.selectedPackageName
        LOG.assertTrue(packageName != null)
        var commandLineOptions: String? = myCommandLineParametersEditor.text
        if (myForm.isSelectedPackageInstalled) {
            val version = myForm.selectedPackageAvailableVersion
            val composerExecution = ComposerDataService.getInstance(myProject).composerExecution
            createUpdatingExecutor(packageName!!, commandLineOptions, composerExecution, this, myProject, myComposerJson, PLACE, version).execute()
        }
        else {
            val versionObject = myForm.versionComboBox.selectedItem
            var version = if (versionObject is String) versionObject else null
            if (version == null) {
                version = myForm.versionComboBox.getItemAt(0) ?: ""
            }
            commandLineOptions = commandLineOptions?.trim()
            ComposerOptionsManager.setCommandLineOptions(myProject, ComposerOptionsManager.Command.ADD_DEPENDENCY, myComposerJson.parent, commandLineOptions)
            val composerExecution = ComposerDataService.getInstance(myProject).composerExecution
            createInstallingExecutor(packageName!!, version, commandLineOptions, composerExecution, this, myProject, myComposerJson, PLACE).execute()
        }
    }

    /**
     * Executors read this to make Close the default button. It is null before the buttons are
     * created.
     */
    internal val closeButton: JButton?
        get() = myCloseButton

    /**
     * Only the Cancel action's button is captured. The Cancel button is labelled Close in init.
     */
    override fun createJButtonForAction(action: Action): JButton {
        val button = super.createJButtonForAction(action)
        if (action == cancelAction) {
            myCloseButton = button
        }
        return button
    }

    /**
     * On success it shows the package and version. On failure it builds the install command text,
     * such as the action name, package and version, inside a "failed to" message.
     */
    internal fun provideInstallationFeedback(successful: Boolean, output: String?,
                                             packageName: String?, version: String?) {
        val text: String
        text = if (successful) {
            PhpBundle.message("framework.composer.add.dependency.successfully.installed.0.version.1", packageName, version)
        }
        else {
            val presentableCommand = PhpBundle.message("framework.composer.0.1.version.2", PhpBundle.message("framework.composer.install.action.name"), packageName, version)
            PhpBundle.message("framework.composer.failed.to.0", presentableCommand)
        }
        provideFeedback(text, output, getLabelIcon(successful))
    }

    /**
     * On failure the message uses commandName, which the update executor passes as its actionName.
     */
    internal fun provideUpdateFeedback(successful: Boolean, output: String?, packageName: String?,
                                       successMessage: @NlsContexts.Label String, commandName: String?) {
        var text: String
        if (successful) {
            // a successful run may still have changed nothing
            text = if (output != null && output.contains("Nothing to install or update")) {
                PhpBundle.message("framework.composer.add.dependency.no.new.version.found.for.0", packageName)
            }
            else {
                successMessage
            }
        }
        else {
            text = PhpBundle.message("framework.composer.failed.to.0.1.script.was.cancelled", commandName, packageName)
        }
        provideFeedback(text, output, getLabelIcon(successful))
    }

    /**
     * Removal feedback comes entirely from getMessage, with the icon matching the outcome.
     */
    internal fun provideRemoveFeedback(successful: Boolean, output: String?, packageName: String?) {
        provideFeedback(getMessage(successful, packageName), output, getLabelIcon(successful))
    }

    /**
     * Replaces the previous output listener so that the link always opens the latest run's output,
     * labelled with this message. It also shows the label and link, which stay hidden until the
     * first call.
     */
    private fun provideFeedback(message: @NlsContexts.Label String, output: String?, icon: Icon) {
        myInstallationFeedbackLabel.icon = icon
        myInstallationFeedbackLabel.text = message
        myInstallationFeedbackLinkLabel.setText(PhpBundle.message("framework.composer.add.dependency.show.output"))
        if (myHyperlinkListener != null) {
            myInstallationFeedbackLinkLabel.removeHyperlinkListener(myHyperlinkListener)
        }
        myHyperlinkListener = HyperlinkListener { myForm.showOutput(output, message, myProject) }
        myInstallationFeedbackLinkLabel.addHyperlinkListener(myHyperlinkListener)
        myInstallationFeedbackLabel.isVisible = true
        myInstallationFeedbackLinkLabel.isVisible = true
    }

    /**
     * Button action for removal. It asserts that a package is selected and installed, which
     * onChange guarantees by enabling the action only then. It passes the untrimmed options and
     * does not store them.
     */
    private inner class RemoveAction : DialogWrapperAction(PhpBundle.message("composer.remove.action.name")) {
        override fun doAction(e: ActionEvent) {
            val packageName = myForm.selectedPackageName
            LOG.assertTrue(packageName != null)
            val commandLineOptions = myCommandLineParametersEditor.text
            LOG.assertTrue(myForm.isSelectedPackageInstalled)
            val composerExecution = ComposerDataService.getInstance(myProject).composerExecution
            createRemovingExecutor(packageName!!, commandLineOptions, composerExecution, this@AddDependencyDialog, myProject, myComposerJson, PLACE).execute()
        }
    }

    /**
     * Help topic id opened by the Help button.
     */
    override fun getHelpId(): String {
        return "composer.add.dependency"
    }

    /**
     * The form is disposed after the dialog's own disposal.
     */
    override fun dispose() {
        super.dispose()
        myForm.dispose()
    }

    /**
     * Base for the three anonymous executors. It keeps the optional dialog and the composer.json,
     * and gives the superclass the path of composer.json's parent directory.
     */
    internal abstract class AddDependencyCommandExecutor(
        protected val myDialog: AddDependencyDialog?,
        project: Project,
        protected val myComposerJson: VirtualFile,
        packageName: String,
        version: String?,
        commandLineOptions: String?,
        execution: ComposerExecution,
        actionStatistics: ComposerActionStatistics,
    ) : ComposerPackagedVersionedCommandExecutor(project, packageName, version, myComposerJson.parent.path, commandLineOptions, execution, actionStatistics, false) {
        /**
         * Builds text like "Successfully installed dependency vendor/pkg for " followed by a
         * clickable link to composer.json.
         */
        override fun createSuccessfulSummary(): ComposerLogMessageBuilder.SummaryMessage {
            val summaryMessage = ComposerLogMessageBuilder.SummaryMessage()
                .appendText("Successfully " + this.commandDescriptionInPast + " dependency " + myPackageName + " for ")
                .appendFileLink(myComposerJson, myProject)
            return summaryMessage
        }

        /**
         * Verb each action supplies for the success summary: installed, updated or removed.
         */
        protected abstract val commandDescriptionInPast: String
        /**
         * The failure summary uses the base class's presentable command description and ends with
         * the same composer.json link as the success summary.
         */
        override fun createFailureSummary(): ComposerLogMessageBuilder.SummaryMessage {
            val summaryMessage = ComposerLogMessageBuilder.SummaryMessage()
                .appendText("Failed to " + getPresentableCommandDescription() + " for ")
                .appendFileLink(myComposerJson, myProject)
            return summaryMessage
        }
    }
}
