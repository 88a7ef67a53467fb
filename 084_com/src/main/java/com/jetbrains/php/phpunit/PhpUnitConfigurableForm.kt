/*
 * Builds the PHPUnit settings form. Its library section chooses between a custom loader script and
 * a phpunit.phar path and shows version and warning rows. Its test runner section holds the
 * configuration file, bootstrap file and ParaTest binary. The widgets follow a configurable
 * lifecycle: reset copies a PhpUnitSettings into them, isModified compares them with it, apply
 * checks checkbox/path consistency and writes them back, and disposeUIResources detaches
 * listeners. Radio buttons, checkboxes and document listeners drive updateState and
 * validateConfiguration, which toggle panels and warnings. The inner PhpUnitVersionLabel detects
 * the PHPUnit version after a short delay and caches it per settings object.
 */
package com.jetbrains.php.phpunit

import com.intellij.execution.ExecutionException
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.Alarm
import com.intellij.util.PathUtil
import com.intellij.util.SmartList
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.statistics.ComposerPackageVersion
import com.jetbrains.php.composer.statistics.ComposerPackageVersionParser
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.config.interpreters.PhpSdkDependentConfiguration
import com.jetbrains.php.testFramework.PhpTestFrameworkVersionCache
import com.jetbrains.php.testFramework.ui.PhpTestFrameworkBaseConfigurableForm.PhpFilePathUpdateListener
import com.jetbrains.php.testFramework.ui.PhpTestFrameworkConfigurableForm
import com.jetbrains.php.testFramework.ui.PhpTestFrameworkConfigurationInfoComponent
import com.jetbrains.php.testFramework.ui.PhpTestFrameworkVersionComponent
import com.jetbrains.php.testFramework.ui.PhpTestFrameworkVersionLabel
import com.jetbrains.php.ui.PhpUiUtil
import com.jetbrains.php.ui.ResultMessage
import com.jetbrains.php.util.PhpConfigurationUtil
import java.awt.BorderLayout
import java.awt.event.ActionListener
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

/**
 * S lets subclasses bind a narrower settings type. mySettings fills the widgets in init and is
 * what getConfiguration hands to reset, apply and isModified. validateConfiguration also writes to
 * it through setImmediateExecutablePath, so the selected path reaches the settings as soon as it
 * is typed, before apply.
 */
@ApiStatus.Internal
open class PhpUnitConfigurableForm<S : PhpUnitSettings>(
    @JvmField
    protected val myProject: Project,
    @JvmField
    protected var mySettings: S
) : PhpTestFrameworkConfigurableForm<S>, Iconable {
  /**
   * Each checkbox enables its matching text field through updateState. apply throws if a box is
   * checked while its field is empty.
   */
  private val myUseConfigurationFileJBCheckBox = JBCheckBox(PhpBundle.message("PhpUnitConfigurableForm.use.configuration.file"))
  private val myUseBootstrapFileJBCheckBox = JBCheckBox(PhpBundle.message("PhpUnitConfigurableForm.use.bootstrap.file"))

  private val myConfigurationFileTextField = TextFieldWithBrowseButton()
  private val myBootstrapFileTextField = TextFieldWithBrowseButton()

  /**
   * Both radio buttons sit in one buttonsGroup in myMainPanel, so at most one is selected. With
   * neither selected, getExecutablePath returns null and validateConfiguration clears the warning.
   */
  private val myCustomLoaderRadioButton = JBRadioButton(PhpBundle.message("PhpUnitConfigurableForm.use.custom.loader"))
  private val myCustomLoaderPathTextField = TextFieldWithBrowseButton()
  private val myPhpUnitPharPathTextField = TextFieldWithBrowseButton()
  private val myPhpUnitPharRadioButton = JBRadioButton(PhpBundle.message("PhpUnitConfigurableForm.path.to.phpunit.phar"))
  /**
   * Clicking this link runs the handler from setUpDownloadLink, which downloads the file and puts
   * its path into the phar field.
   */
  @JvmField
  protected val myDownloadPharHyperlinkLabel = HyperlinkLabel()
  /**
   * Filled and shown only by setPhpUnitWarning. Empty visual paddings keep the DSL layout from
   * adding padding compensation around the label.
   */
  @JvmField
  protected val myWarningLabel: HyperlinkLabel = HyperlinkLabel().apply {
    putClientProperty(DslComponentProperty.VISUAL_PADDINGS, UnscaledGaps.EMPTY)
  }

  private val myParaTestPathTextField = TextFieldWithBrowseButton()

  /**
   * Holds the info component for local settings and is hidden otherwise
   * (setAdditionalInfoComponent).
   */
  private val myInfoPanel = JPanel(BorderLayout())
  /**
   * Receives the PhpUnitVersionLabel in init. It stays empty when isVersionDetectSupported is
   * false.
   */
  private val myVersionPanel = JPanel(BorderLayout())
  /**
   * Holds the ParaTest validation label. validateConfiguration shows it only when the ParaTest
   * path fails validation.
   */
  private val myParaTestValidationPanel = JPanel(BorderLayout())
  /**
   * The path field sits in CENTER. PhpUnitVersionLabel's init later adds a reload toolbar to EAST,
   * which is why this row is a BorderLayout panel.
   */
  private val myCustomLoaderPanel = JPanel(BorderLayout()).apply {
    add(panel {
      row(PhpBundle.message("PhpUnitConfigurableForm.path.to.script")) {
        cell(myCustomLoaderPathTextField).align(AlignX.FILL)
      }
    }, BorderLayout.CENTER)
  }
  /**
   * Same layout as the loader panel: field in CENTER, reload toolbar added to EAST by the version
   * label.
   */
  private val myPhpUnitPharPathPanel = JPanel(BorderLayout()).apply {
    add(panel {
      row(PhpBundle.message("PhpUnitConfigurableForm.path.to.phpunit.phar")) { cell(myPhpUnitPharPathTextField).align(AlignX.FILL) }
    }, BorderLayout.CENTER)
  }
  /**
   * Groups the phar path row with the download link, so updateState can show or hide both
   * together.
   */
  private val myPhpUnitPharPanel = panel {
    row {
      cell(myPhpUnitPharPathPanel).align(Align.FILL)
    }
    row {
      cell(myDownloadPharHyperlinkLabel)
    }
  }

  /**
   * Null when the settings are not local, so every use is a safe call and such settings skip the
   * info checks in isModified, apply and reset.
   */
  private var myInfoComponent: PhpTestFrameworkConfigurationInfoComponent<*>? = null
  /**
   * Null when isVersionDetectSupported returns false. Every caller uses a safe call, so version
   * handling then simply does not happen.
   */
  @JvmField
  protected var myVersionLabel: PhpUnitVersionLabel? = null

  /**
   * Called with the chosen file path when a file is picked through the browse button of the loader
   * or phar field. PhpUnitVersionLabel adds one entry that re-runs detection, and clears the list
   * on dispose.
   */
  private val myExecutionPathChangeListeners = SmartList<PhpFilePathUpdateListener>()

  /**
   * One instance is shared by three documents and kept as a field, so disposeUIResources can
   * remove exactly this listener from each of them.
   */
  private val myConfigurationChangeListener = object : DocumentAdapter() {
    override fun textChanged(e: DocumentEvent) {
      validateConfiguration()
    }
  }

  /**
   * Declared without an initializer. It is assigned in init after the version label is set up.
   */
  private val myPhpParaTestValidationLabel: PhpParaTestValidationLabel

  /**
   * Property initializers run in declaration order, so the child panels above exist before this
   * panel is built. createComponent returns this same instance each time.
   */
  private val myMainPanel: JPanel = panel {
    group(PhpBundle.message("PhpUnitConfigurableForm.phpunit.library")) {
      buttonsGroup {
        row {
          cell(myCustomLoaderRadioButton)
          cell(myPhpUnitPharRadioButton)
        }
      }

      row {
        cell(myCustomLoaderPanel).align(Align.FILL)
      }

      row {
        cell(myPhpUnitPharPanel).align(Align.FILL)
      }

      row {
        cell(myVersionPanel).align(Align.FILL)
      }

      row {
        cell(myWarningLabel)
      }
    }
    group(PhpBundle.message("PhpUnitConfigurableForm.test.runner")) {
      row {
        cell(myUseConfigurationFileJBCheckBox)
        cell(myConfigurationFileTextField).align(AlignX.FILL).resizableColumn()
      }.layout(RowLayout.PARENT_GRID)

      row {
        cell(myUseBootstrapFileJBCheckBox)
        cell(myBootstrapFileTextField).align(AlignX.FILL).resizableColumn()
      }.layout(RowLayout.PARENT_GRID)

      row {
        label(PhpBundle.message("PhpUnitConfigurableForm.default.paratest.binary"))
        cell(myParaTestPathTextField).align(AlignX.FILL).resizableColumn()
      }.layout(RowLayout.PARENT_GRID)

      row {
        cell(myParaTestValidationPanel).align(Align.FILL)
      }

      row {
        cell(myInfoPanel).align(Align.FILL)
      }
    }
  }.apply {
    border = JBUI.Borders.empty(0, 5, 5, 5)
  }

  /**
   * init fills only the load method and the two library paths. The checkboxes, configuration,
   * bootstrap and ParaTest fields stay empty until reset(state), which also runs updateState and
   * validateConfiguration.
   */
  init {
    val loadMethod = mySettings.loadMethod
    when (loadMethod) {
      PhpUnitSettings.LoadMethod.CUSTOM_LOADER -> {
        myCustomLoaderRadioButton.isSelected = true
      }
      PhpUnitSettings.LoadMethod.PHPUNIT_PHAR -> {
        myPhpUnitPharRadioButton.isSelected = true
      }
    }

    myCustomLoaderPathTextField.text = mySettings.customLoaderPath ?: ""
    myPhpUnitPharPathTextField.text = mySettings.phpUnitPharPath ?: ""

    // One listener serves all four toggles. It refreshes visibility, revalidates paths and
    // restarts version detection, because the executable that detection uses depends on the
    // selected load method.
    val updateStateActionListener = ActionListener {
      updateState()
      validateConfiguration()
      myVersionLabel?.scheduleInfoComputation()
    }
    myCustomLoaderRadioButton.addActionListener(updateStateActionListener)
    myPhpUnitPharRadioButton.addActionListener(updateStateActionListener)
    myUseConfigurationFileJBCheckBox.addActionListener(updateStateActionListener)
    myUseBootstrapFileJBCheckBox.addActionListener(updateStateActionListener)

    myDownloadPharHyperlinkLabel.setHyperlinkText(PhpBundle.message("PhpUnitConfigurableForm.download.phpunit.phar.link.text", "https://phar.phpunit.de/phpunit.phar"))
    setUpDownloadLink(myProject, "https://phar.phpunit.de/phpunit.phar", "phpunit.phar")

    myCustomLoaderPathTextField.textField.document.addDocumentListener(myConfigurationChangeListener)
    myPhpUnitPharPathTextField.textField.document.addDocumentListener(myConfigurationChangeListener)
    myParaTestPathTextField.textField.document.addDocumentListener(myConfigurationChangeListener)
    // The configuration file field only refreshes the info component's configuration list and does
    // not run validateConfiguration. It passes the text even while the checkbox is unchecked,
    // whereas updateState passes "" in that case.
    myConfigurationFileTextField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        myInfoComponent?.updateConfigurations(myConfigurationFileTextField.text)
      }
    })

    // Creating the label also adds reload toolbars to the loader and phar panels and registers a
    // path listener. Passing autoUpdate=false shows the cached version without scheduling a
    // detection run.
    if (isVersionDetectSupported()) {
      myVersionLabel = PhpUnitVersionLabel().also {
        myVersionPanel.add(it)
        it.reset(mySettings, false)
      }
    }
    // The ParaTest field is still empty here, because init does not fill it.
    myPhpParaTestValidationLabel = PhpParaTestValidationLabel(myProject, myParaTestPathTextField.text)
    myParaTestValidationPanel.add(myPhpParaTestValidationLabel)
    setAdditionalInfoComponent(PhpUnitInfoComponent(myProject, null))
  }

  /**
   * Each call adds another hyperlink listener, so repeated calls stack download handlers. A null
   * download result leaves the field untouched. Otherwise, setting the phar text also fires
   * myConfigurationChangeListener, so validation runs before detection is rescheduled.
   */
  fun setUpDownloadLink(project: Project?, downloadUrl: String, fileName: String) {
    myDownloadPharHyperlinkLabel.addHyperlinkListener {
      val file = PhpConfigurationUtil.downloadFile(project, myMainPanel, null, downloadUrl, fileName) ?: return@addHyperlinkListener
      myPhpUnitPharPathTextField.text = file.presentableUrl
      myVersionLabel?.scheduleInfoComputation()
    }
  }

  /**
   * Subclasses returning false get no version label. getLastDetectedVersion then returns null, and
   * isModified and apply leave the version cache alone.
   */
  protected open fun isVersionDetectSupported() = true

  /**
   * Only local settings keep the component. For other settings the info panel is hidden and
   * myInfoComponent stays null.
   */
  protected open fun setAdditionalInfoComponent(infoComponent: PhpTestFrameworkConfigurationInfoComponent<*>) {
    if (mySettings.isLocal) {
      myInfoComponent = infoComponent
      myInfoPanel.add(infoComponent.component, BorderLayout.CENTER)
    }
    else {
      myInfoPanel.isVisible = false
    }
  }

  /**
   * Runs on every edit of the loader, phar or ParaTest path. For example, with the loader
   * selected: an empty field gives the empty-loader warning, a path to a directory gives the
   * directory warning, and an existing file hides the warning. The selected path is pushed into
   * the settings before it is checked.
   */
  protected open fun validateConfiguration() {
    if (myCustomLoaderRadioButton.isSelected) {
      val path = myCustomLoaderPathTextField.text
      mySettings.setImmediateExecutablePath(path)
      if (StringUtil.isNotEmpty(path)) {
        setPhpUnitWarning(validateAutoloader(path))
      }
      else {
        setPhpUnitWarning(PhpBundle.message("PhpUnitConfigurableForm.custom.loader.is.empty"))
      }
    }
    else if (myPhpUnitPharRadioButton.isSelected) {
      val path = myPhpUnitPharPathTextField.text
      mySettings.setImmediateExecutablePath(path)
      setPhpUnitWarning(when {
                          StringUtil.isEmpty(path) -> PhpBundle.message("PhpUnitConfigurableForm.phpunit.phar.is.empty")
                          else -> validatePhpUnitPhar(path)
                        })
    }
    else {
      setPhpUnitWarning(null)
    }
    // The ParaTest warning row is visible exactly when validatePath reports the current text as
    // invalid.
    myParaTestValidationPanel.isVisible = !myPhpParaTestValidationLabel.validatePath(myParaTestPathTextField.text)
  }

  /**
   * Returns the raw field text, which may be an empty string. Null comes only when no radio button
   * is selected.
   */
  override fun getExecutablePath(): String? =
    when {
      myCustomLoaderRadioButton.isSelected -> myCustomLoaderPathTextField.text
      myPhpUnitPharRadioButton.isSelected -> myPhpUnitPharPathTextField.text
      else -> null
    }

  override fun getProject(): Project = myProject

  /**
   * Null when detection is unsupported or no version has been shown yet.
   */
  override fun getLastDetectedVersion(): String? = myVersionLabel?.version

  /**
   * Looks up the path in the local file system. An existing regular file yields null (no warning).
   * A missing path or a directory yields a message.
   */
  protected open fun validateAutoloader(path: String): @Nls String? {
    val dir = StandardFileSystems.local().findFileByPath(path)
    return if (dir == null) {
      PhpBundle.message("PhpUnitConfigurableForm.can.not.find.custom.loader", path)
    }
    else if (dir.isDirectory) {
      PhpBundle.message("PhpUnitConfigurableForm.custom.loader.is.directory")
    }
    else {
      null
    }
  }

  /**
   * Checks only that something exists at the path. A directory passes here, unlike the loader
   * check.
   */
  protected open fun validatePhpUnitPhar(path: String): @Nls String? {
    val dir = StandardFileSystems.local().findFileByPath(path)
    return if (dir == null) {
      PhpBundle.message("PhpUnitConfigurableForm.can.not.find.phpunit.phar", path)
    }
    else {
      null
    }
  }

  /**
   * Null or empty hides the label. Any other text is shown as HTML with the balloon error icon and
   * no hyperlink target.
   */
  protected open fun setPhpUnitWarning(warning: @Nls String?) {
    if (StringUtil.isNotEmpty(warning)) {
      myWarningLabel.isVisible = true

      myWarningLabel.setHtmlText(warning)
      myWarningLabel.setIcon(UIUtil.getBalloonErrorIcon())
      myWarningLabel.setHyperlinkTarget(null)
    }
    else {
      myWarningLabel.isVisible = false
    }
  }

  override fun getConfiguration() = mySettings

  /**
   * Uses the default descriptor from the private overload below.
   */
  protected open fun addBrowseFolderListener(
    project: Project,
    textField: TextFieldWithBrowseButton,
    listeners: List<PhpFilePathUpdateListener>
  ) {
    addBrowseFolderListener(project, textField, listeners, null)
  }

  private fun addBrowseFolderListener(
    project: Project,
    textField: TextFieldWithBrowseButton,
    listeners: List<PhpFilePathUpdateListener>,
    descriptor: FileChooserDescriptor?
  ) {
    // Without a descriptor, the chooser allows a single file and excludes jars.
    val d = descriptor ?: FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
    textField.addBrowseFolderListener(object : TextBrowseFolderListener(d, project) {
      override fun onFileChosen(chosenFile: VirtualFile) {
        // super puts the chosen path into the field first. Then each listener receives the
        // VirtualFile path.
        super.onFileChosen(chosenFile)
        for (listener1 in listeners) {
          listener1.onFileChosen(chosenFile.path)
        }
      }
    })
  }

  /**
   * Browse listeners are attached here rather than in init, so each call adds another set. Only
   * the loader and phar fields notify myExecutionPathChangeListeners. ParaTest uses its own
   * chooser descriptor.
   */
  override fun createComponent(): JComponent {
    addBrowseFolderListener(myProject, myCustomLoaderPathTextField, myExecutionPathChangeListeners)
    addBrowseFolderListener(myProject, myPhpUnitPharPathTextField, myExecutionPathChangeListeners)
    addBrowseFolderListener(myProject, myConfigurationFileTextField, emptyList())
    addBrowseFolderListener(myProject, myBootstrapFileTextField, emptyList())
    addBrowseFolderListener(myProject, myParaTestPathTextField, emptyList(), PhpParaTestFileChooserDescriptor())
    return myMainPanel
  }

  override fun isModified(): Boolean {
    return isModified(getConfiguration())
  }

  /**
   * ORs the field-by-field comparisons. The load method counts only when a radio button is
   * selected. Version and info comparisons use "== true", so a null component counts as
   * unmodified.
   */
  protected open fun isModified(state: PhpUnitSettings): Boolean {
    val loadMethod = state.loadMethod
    return myCustomLoaderRadioButton.isSelected && loadMethod != PhpUnitSettings.LoadMethod.CUSTOM_LOADER
           || myPhpUnitPharRadioButton.isSelected && loadMethod != PhpUnitSettings.LoadMethod.PHPUNIT_PHAR
           || PhpConfigurationUtil.isModified(myCustomLoaderPathTextField, state.customLoaderPath)
           || PhpConfigurationUtil.isModified(myPhpUnitPharPathTextField, state.phpUnitPharPath)
           || myUseConfigurationFileJBCheckBox.isSelected != state.isUseConfigurationFile
           || PhpConfigurationUtil.isModified(myConfigurationFileTextField, state.configurationFilePath)
           || myUseBootstrapFileJBCheckBox.isSelected != state.isUseBootstrapFile
           || PhpConfigurationUtil.isModified(myBootstrapFileTextField, state.bootstrapFilePath)
           || PhpConfigurationUtil.isModified(myParaTestPathTextField, state.paraTestPath)
           || myVersionLabel?.isModified(state) == true
           || myInfoComponent?.isModified(state) == true
  }

  /**
   * Both checks run before anything is written, so a thrown ConfigurationException leaves the
   * settings unchanged. The messages include the settings' presentable name.
   */
  @Throws(ConfigurationException::class)
  override fun apply() {
    if (myUseConfigurationFileJBCheckBox.isSelected && StringUtil.isEmpty(myConfigurationFileTextField.text)) {
      throw ConfigurationException(PhpBundle.message("PhpUnitConfigurableForm.use.configuration.file.validation.warning",
                                                     getConfiguration().getPresentableName(myProject)))
    }

    if (myUseBootstrapFileJBCheckBox.isSelected && StringUtil.isEmpty(myBootstrapFileTextField.text)) {
      throw ConfigurationException(PhpBundle.message("PhpUnitConfigurableForm.use.bootstrap.file.validation.warning", getConfiguration()
        .getPresentableName(myProject)))
    }

    apply(getConfiguration())
  }

  /**
   * With no radio selected, the stored load method is kept. The loader and phar paths are stored
   * as typed, "" included. The configuration, bootstrap and ParaTest paths go through nullize, so
   * an empty field becomes null, which reset turns back into "".
   */
  protected open fun apply(state: PhpUnitSettings) {
    when {
      myCustomLoaderRadioButton.isSelected -> state.setLoadMethod(PhpUnitSettings.LoadMethod.CUSTOM_LOADER)
      myPhpUnitPharRadioButton.isSelected -> state.setLoadMethod(PhpUnitSettings.LoadMethod.PHPUNIT_PHAR)
    }

    state.setCustomLoaderPath(myCustomLoaderPathTextField.text)
    state.setPhpUnitPharPath(myPhpUnitPharPathTextField.text)

    state.setUseConfigurationFile(myUseConfigurationFileJBCheckBox.isSelected)
    state.setConfigurationFilePath(StringUtil.nullize(myConfigurationFileTextField.text))

    state.setUseBootstrapFile(myUseBootstrapFileJBCheckBox.isSelected)
    state.setBootstrapFilePath(StringUtil.nullize(myBootstrapFileTextField.text))

    state.setParaTestPath(StringUtil.nullize(myParaTestPathTextField.text))

    myVersionLabel?.apply(state)
    myInfoComponent?.apply(state)
  }

  override fun reset() {
    reset(getConfiguration())
  }

  /**
   * Disposing the version label cancels its alarm and clears the path listener list.
   */
  override fun disposeUIResources() {
    myCustomLoaderPathTextField.textField.document.removeDocumentListener(myConfigurationChangeListener)
    myPhpUnitPharPathTextField.textField.document.removeDocumentListener(myConfigurationChangeListener)
    myParaTestPathTextField.textField.document.removeDocumentListener(myConfigurationChangeListener)
    myVersionLabel?.let { Disposer.dispose(it) }
    myInfoComponent?.disposeUIResources()
  }

  /**
   * Setting each field fires its document listeners, so validation may run several times with
   * partly filled fields. The explicit updateState and validateConfiguration calls at the end act
   * on the complete state.
   */
  protected open fun reset(state: PhpUnitSettings) {
    val loadMethod = state.loadMethod
    when (loadMethod) {
      PhpUnitSettings.LoadMethod.CUSTOM_LOADER -> {
        myCustomLoaderRadioButton.isSelected = true
      }
      PhpUnitSettings.LoadMethod.PHPUNIT_PHAR -> {
        myPhpUnitPharRadioButton.isSelected = true
      }
    }

    myCustomLoaderPathTextField.text = state.customLoaderPath ?: ""
    myPhpUnitPharPathTextField.text = state.phpUnitPharPath ?: ""

    myUseConfigurationFileJBCheckBox.isSelected = state.isUseConfigurationFile
    myConfigurationFileTextField.text = state.configurationFilePath ?: ""

    myUseBootstrapFileJBCheckBox.isSelected = state.isUseBootstrapFile
    myBootstrapFileTextField.text = state.bootstrapFilePath ?: ""

    // A null stored ParaTest path shows a detected ParaTest path in the field instead of an empty
    // one.
    if (state.paraTestPath == null) {
      myParaTestPathTextField.text = PhpUnitRuntimeConfigurationProducer.findParaTestExePath(myProject, null)
    }
    else {
      myParaTestPathTextField.text = state.paraTestPath ?: ""
    }

    // autoUpdate=true schedules detection when nothing is cached for this state.
    myVersionLabel?.reset(state, true)
    myInfoComponent?.reset(state)

    updateState()
    validateConfiguration()
  }

  /**
   * Syncs panel visibility and field enablement with the toggles. The info component gets the
   * configuration path only while its checkbox is checked, and "" otherwise.
   */
  private fun updateState() {
    myCustomLoaderPanel.isVisible = myCustomLoaderRadioButton.isSelected
    myPhpUnitPharPanel.isVisible = myPhpUnitPharRadioButton.isSelected
    myConfigurationFileTextField.isEnabled = myUseConfigurationFileJBCheckBox.isSelected
    myBootstrapFileTextField.isEnabled = myUseBootstrapFileJBCheckBox.isSelected
    myVersionLabel?.isVisible = true

    myInfoComponent?.let { infoComponent ->
      val configurationPath = if (myUseConfigurationFileJBCheckBox.isSelected) myConfigurationFileTextField.text else ""
      infoComponent.updateConfigurations(configurationPath)
    }
  }

  /**
   * flags is ignored. The icon always comes from the configuration's framework type.
   */
  override fun getIcon(flags: Int): Icon {
    return getConfiguration().frameworkType.icon
  }

  /**
   * Inner class, so it can use the form's panels, fields and listener list. It exists only when
   * isVersionDetectSupported is true. As a Disposable, it stops its alarm and drops its listeners
   * on dispose.
   */
  @Suppress("HardCodedStringLiteral")
  inner class PhpUnitVersionLabel : JPanel(), Disposable {

    private val myVersionLabel = PhpTestFrameworkVersionLabel("PHPUnit")
    private val myReloadAlarm: Alarm = Alarm()
    /**
     * Set by dispose. scheduleInfoComputation checks it so no new request is queued afterwards.
     */
    private var myDisposed = false

    init {
      layout = BorderLayout()
      add(myVersionLabel)

      val reloadAction = PhpUiUtil.createReloadAction({ reloadVersion() }, { myReloadAlarm.isEmpty })
      // One reload action appears in two toolbars, one per load-method panel. updateState shows
      // only the panel for the selected method.
      myCustomLoaderPanel.add(PhpUiUtil.createHorizontalActionsToolbar("PhpUnitToolbar", reloadAction), BorderLayout.EAST)
      myPhpUnitPharPathPanel.add(PhpUiUtil.createHorizontalActionsToolbar("PhpUnitToolbar", reloadAction), BorderLayout.EAST)

      myExecutionPathChangeListeners.add(object : PhpFilePathUpdateListener {
        override fun onFileChosen(path: String) {
          scheduleInfoComputation()
        }

        override fun onFileUpdated(path: String) {
          // do nothing
        }
      })
    }

    var version: String?
      get() = myVersionLabel.version
      set(value) {
        myVersionLabel.version = value
      }

    /**
     * Cancels any pending request and queues a new one 200 ms out. A burst of edits therefore
     * leads to a single reloadVersion run after the last edit.
     */
    fun scheduleInfoComputation() {
      if (myDisposed) return
      myReloadAlarm.cancelAllRequests()
      myReloadAlarm.addRequest({ reloadVersion() }, 200)
    }

    /**
     * An untrusted project returns a warning without running anything. Settings tied to an
     * interpreter use that interpreter's id. Other settings try the project interpreter, and if it
     * is missing or remote, fall back to the first local one and set tryAnotherLocal. The returned
     * message goes to the reload action; scheduled runs discard it.
     */
    private fun reloadVersion(): ResultMessage? {
      if (!TrustedProjects.isProjectTrusted(myProject)) {
        return ResultMessage(PhpBundle.message("php.test.framework.untrusted.reload", "PHPUnit"), MessageType.WARNING)
      }
      val settings = getConfiguration()
      var interpreter: PhpInterpreter?
      var tryAnotherLocal = false
      if (settings is PhpSdkDependentConfiguration) {
        val id = settings.interpreterId
        interpreter = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreterById(id)
      }
      else {
        interpreter = PhpProjectConfigurationFacade.getInstance(myProject).interpreter
        if (interpreter == null || interpreter.isRemote) {
          interpreter = PhpInterpretersManagerImpl.getInstance(myProject).interpreters.find { !it.isRemote }
          tryAnotherLocal = true
        }
      }
      if (interpreter == null) {
        return ResultMessage(PhpBundle.message("php.test.framework.configuration.ui.select.interpreter", "PHPUnit"), MessageType.ERROR)
      }

      var result: ResultMessage? = null
      var version: String? = null
      val toolName = PhpUnitFrameworkType.getInstance().displayName
      try {
        version = PhpUnitVersionDetector.getInstance().getVersion(myProject, interpreter, executable).version
        result = ResultMessage(PhpBundle.message("php.test.framework.configuration.updated.version", toolName), MessageType.INFO)
      }
      catch (e: ExecutionException) {
        result = ResultMessage(StringUtil.notNullize(e.message,
                                                     PhpBundle.message("php.test.framework.configuration.can.not.update", toolName)),
                               MessageType.ERROR)
        LOG.warn(e)
      }

      // Example: the project interpreter is remote, the local fallback's detection throws, and
      // version is null. The label then shows the not-local notice in place of a version.
      if (version == null && tryAnotherLocal) {
        version = PhpBundle.message("php.test.framework.default.interpreter.is.not.local", toolName)
      }

      resetVersion(version)

      return result
    }

    /**
     * Writes the label on the UI thread, waiting if called from another thread, so reloadVersion
     * can use it from either.
     */
    private fun resetVersion(version: String?) {
      UIUtil.invokeAndWaitIfNeeded { myVersionLabel.version = version }
    }

    /**
     * The phar method returns the phar field. Otherwise an empty loader is returned as is, and a
     * non-empty one maps to its parent directory plus phpunit/phpunit/phpunit. Example:
     * /p/vendor/autoload.php gives /p/vendor/phpunit/phpunit/phpunit. If the parent is a Windows
     * absolute path, backslashes join the parts.
     */
    private val executable: String
      get() {
        if (myPhpUnitPharRadioButton.isSelected) {
          return myPhpUnitPharPathTextField.text
        }
        else {
          val autoloader = myCustomLoaderPathTextField.text
          if (StringUtil.isEmpty(autoloader)) {
            return autoloader
          }
          val vendor = PathUtil.getParentPath(autoloader)
          val separator = if (FileUtil.isWindowsAbsolutePath(vendor)) "\\" else "/"
          return StringUtil.join(arrayOf(vendor, "phpunit", "phpunit", "phpunit"), separator)
        }
      }

    /**
     * Compares the cached version for this state with the displayed one. StringUtil.equals treats
     * two nulls as equal, so an empty cache and an empty label count as unmodified.
     */
    fun isModified(state: PhpUnitSettings): Boolean {
      return !StringUtil.equals(PhpTestFrameworkVersionCache.getCache(myProject, state), myVersionLabel.version)
    }

    /**
     * A hidden label stores null in the cache instead of its text.
     */
    fun apply(state: PhpUnitSettings) {
      PhpTestFrameworkVersionCache.setCache(myProject, state, if (myVersionLabel.isVisible) myVersionLabel.version else null)
    }

    @Suppress("UnresolvedPluginConfigReference")
    fun reset(state: PhpUnitSettings, autoUpdate: Boolean) {
      val version = PhpTestFrameworkVersionCache.getCache(myProject, state)
      if (version == null && autoUpdate && !ApplicationManager.getApplication().isUnitTestMode) {
        UIUtil.invokeLaterIfNeeded { scheduleInfoComputation() }
      }
      else {
        resetVersion(version)
      }
    }

    override fun dispose() {
      myDisposed = true
      Disposer.dispose(myReloadAlarm)
      // Clearing the form's shared list also drops any other listeners registered in it.
      myExecutionPathChangeListeners.clear()
    }
  }

  /**
   * PARATEST_SUPPORTED_VERSION is parsed once when the companion initializes. The !! turns a null
   * parse result into an exception at that moment.
   */
  companion object {
    private val LOG = Logger.getInstance(PhpTestFrameworkVersionComponent::class.java)
    @JvmField
    @ApiStatus.Internal
    val PARATEST_SUPPORTED_VERSION: ComposerPackageVersion = ComposerPackageVersionParser.parseVersion(">=6.5.0")!!
  }
}
