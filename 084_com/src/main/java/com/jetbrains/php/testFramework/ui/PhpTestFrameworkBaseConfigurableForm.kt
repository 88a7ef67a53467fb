/*
 * Provides a settings form for one PHP test framework, editing the executable path, an optional
 * configuration file path and, when set, a version panel and an extra info panel against a
 * configuration of type C. Text edits in the two path fields are passed to their own listener
 * lists as they happen, and edits to the executable path are also written straight into the
 * configuration. isModified, apply and reset compare, copy and load values between the fields and
 * a configuration, then pass the same configuration to the version and info components if they
 * exist. The browse choosers are attached in createComponent, so the browse buttons open nothing
 * before that call.
 */
package com.jetbrains.php.testFramework.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpTestFrameworkVersionDetector
import com.jetbrains.php.testFramework.PhpTestFrameworkConfiguration
import com.jetbrains.php.testFramework.PhpTestFrameworkType
import com.jetbrains.php.ui.PhpUiUtil
import com.jetbrains.php.util.PhpConfigurationUtil

import java.awt.BorderLayout

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent

import org.jetbrains.annotations.ApiStatus

/**
 * myFrameworkType supplies the display name used in the group titles and the download text, and it
 * also supplies the icon; myConfiguration is the object that apply writes to and reset reads from.
 */
open class PhpTestFrameworkBaseConfigurableForm<C : PhpTestFrameworkConfiguration>(
  @JvmField protected val myProject: Project,
  private val myFrameworkType: PhpTestFrameworkType, @JvmField protected var myConfiguration: C) : PhpTestFrameworkConfigurableForm<C>, Iconable {
  @JvmField
  protected val myUseConfigurationFileJBCheckBox: JBCheckBox = JBCheckBox(PhpBundle.message("php.test.framework.configuration.ui.use.configuration.file"))
  @JvmField
  protected val myConfigurationFileTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  @JvmField
  protected val myExecutablePathTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  /**
   * The path field sits in CENTER so that setActionsToolbar can place a toolbar in EAST, next to
   * it.
   */
  @JvmField
  protected val myExecutablePathPanel: JPanel = JPanel(BorderLayout()).apply {
    add(myExecutablePathTextField, BorderLayout.CENTER)
  }
  @JvmField
  protected val myInfoPanel: JPanel = JPanel(BorderLayout())
  private val myDownloadHyperlinkLabel = HyperlinkLabel()
  /**
   * Stays hidden until setVersionDetector installs a version component.
   */
  private val myVersionPanel: JPanel = JPanel(BorderLayout()).apply {
    isVisible = false
  }
  /**
   * These are copy-on-write lists, so a listener added during a notification loop does not disturb
   * the loop that is already running.
   */
  private val myExecutionPathListeners: MutableList<PhpFilePathUpdateListener> = ContainerUtil.createLockFreeCopyOnWriteList<PhpFilePathUpdateListener>()
  private val myConfigurationPathListeners: MutableList<PhpFilePathUpdateListener> = ContainerUtil.createLockFreeCopyOnWriteList<PhpFilePathUpdateListener>()
  /**
   * Both stay null until their setters run; isModified, apply, reset and disposeUIResources skip
   * any component that is null.
   */
  private var myVersionComponent: PhpTestFrameworkVersionComponent? = null
  private var myInfoComponent: PhpTestAdditionalInfoComponent? = null

  /**
   * The configuration-file checkbox and its path field share one row, and the field's column takes
   * the remaining width.
   */
  private val myMainPanel = panel {
    group(PhpBundle.message("php.test.framework.configuration.ui.library", myFrameworkType.displayName)) {
      row {
        label(PhpBundle.message("php.test.framework.configuration.ui.path.to.exe", myFrameworkType.displayName))
      }
      row {
        cell(myExecutablePathPanel).align(AlignX.FILL)
      }
      row {
        cell(myDownloadHyperlinkLabel)
      }
      row {
        cell(myVersionPanel).align(AlignX.FILL)
      }
    }
    group(PhpBundle.message("php.test.framework.configuration.ui.test.runner")) {
      row {
        cell(myUseConfigurationFileJBCheckBox)
        cell(myConfigurationFileTextField).align(AlignX.FILL).resizableColumn()
      }
      row {
        cell(myInfoPanel).align(AlignX.FILL)
      }
    }
  }.apply {
    // The arguments are top, left, bottom, right, so the panel has no top inset and 5 on the other
    // sides.
    border = JBUI.Borders.empty(0, 5, 5, 5)
  }

  init {
    // A null path from the configuration is shown as an empty field.
    myExecutablePathTextField.text = myConfiguration.executablePath ?: ""
    myUseConfigurationFileJBCheckBox.addActionListener { updateConfigurationFile() }
    // This fires for typing and for programmatic text changes such as setPathToExecutable or
    // reset, so the configuration's immediate path and the listeners follow both.
    myExecutablePathTextField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        val executable = getPathToExecutable()
        myConfiguration.setImmediateExecutablePath(executable)
        for (listener in myExecutionPathListeners) {
          listener.onFileUpdated(executable)
        }
      }
    })
    // Listeners get the raw field text even while the checkbox is unchecked; only
    // updateConfigurationFile sends an empty path in that case.
    myConfigurationFileTextField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        for (listener in myConfigurationPathListeners) {
          val text = myConfigurationFileTextField.text
          listener.onFileUpdated(text)
        }
      }
    })
    // No info component is set yet, so this hides the info panel at start.
    setAdditionalInfoComponent(null)
  }

  fun setActionsToolbar(vararg actions: AnAction) {
    myExecutablePathPanel.add(PhpUiUtil.createHorizontalActionsToolbar("PhpTestFrameworksToolbar", *actions), BorderLayout.EAST)
  }

  fun addExecutionPathListener(listener: PhpFilePathUpdateListener) {
    myExecutionPathListeners.add(listener)
  }

  fun addConfigurationPathListener(listener: PhpFilePathUpdateListener) {
    myConfigurationPathListeners.add(listener)
  }

  fun getPathToExecutable(): String {
    return myExecutablePathTextField.text
  }

  fun setPathToExecutable(@NlsSafe path: String) {
    myExecutablePathTextField.text = path
  }

  /**
   * Replacing a detector first disposes the old component and empties the panel, so only one
   * version component is ever shown; the form itself is passed to the component.
   */
  fun setVersionDetector(versionDetector: PhpTestFrameworkVersionDetector<*>) {
    if (myVersionComponent != null) {
      myVersionComponent!!.disposeUIResources()
      myVersionPanel.removeAll()
    }
    myVersionPanel.setVisible(true)
    val component = PhpTestFrameworkVersionComponent(myProject, myFrameworkType, versionDetector, this)
    myVersionPanel.add(component.component, BorderLayout.CENTER)
    myVersionComponent = component
  }

  override fun getExecutablePath(): @com.intellij.openapi.util.NlsSafe String? {
    return myExecutablePathTextField.text
  }

  override fun getLastDetectedVersion(): @NlsSafe String? {
    // Returns null while no version detector has been set.
    return if (myVersionComponent == null) null else myVersionComponent!!.version
  }

  @ApiStatus.Internal
  fun setAdditionalInfoComponent(info: PhpTestAdditionalInfoComponent?) {
    if (myInfoComponent != null) {
      myInfoPanel.removeAll()
    }
    myInfoComponent = info
    myInfoPanel.setVisible(myInfoComponent != null)
    if (myInfoComponent != null) {
      myInfoPanel.add(myInfoComponent!!.component, BorderLayout.CENTER)
    }
  }

  /**
   * A null or empty link hides the label; otherwise the label text names the framework and the
   * link, and the link is also set as the click target.
   */
  fun setDownloadLink(@NlsSafe downloadLink: String?) {
    if (StringUtil.isNotEmpty(downloadLink)) {
      myDownloadHyperlinkLabel.setHtmlText(PhpBundle.message("php.test.framework.download.hyperlink", myFrameworkType.displayName, downloadLink))
      myDownloadHyperlinkLabel.setHyperlinkTarget(downloadLink)
    }
    else {
      myDownloadHyperlinkLabel.setVisible(false)
    }
  }

  override fun getConfiguration(): C {
    return myConfiguration
  }

  /**
   * The executable field accepts a file or a folder (folderAllowed true), while the configuration
   * field accepts a single file and no jars.
   */
  protected open fun addBrowseFolderListener(project: Project,
                                             textField: TextFieldWithBrowseButton,
                                             listeners: MutableList<PhpFilePathUpdateListener>,
                                             folderAllowed: Boolean) {
    val descriptor = if (folderAllowed) FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor() else FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()

    textField.addBrowseFolderListener(object : TextBrowseFolderListener(descriptor, project) {
      override fun onFileChosen(chosenFile: VirtualFile) {
        // The superclass call writes the chosen path into the field, so the document listener
        // sends onFileUpdated before onFileChosen is sent below.
        super.onFileChosen(chosenFile)

        onExecutablePathChosen(chosenFile.path, listeners)
      }
    })
  }

  /**
   * This is used for both path fields, not only the executable, depending on which list is passed
   * in.
   */
  protected fun onExecutablePathChosen(path: String, listeners: List<PhpFilePathUpdateListener>) {
    for (listener in listeners) {
      listener.onFileChosen(path)
    }
  }

  override fun getProject(): Project {
    return myProject
  }

  override fun createComponent(): JComponent {
    addBrowseFolderListener(myProject, myExecutablePathTextField, myExecutionPathListeners, true)
    addBrowseFolderListener(myProject, myConfigurationFileTextField, myConfigurationPathListeners, false)
    return myMainPanel
  }

  override fun isModified(): Boolean {
    return isModified(getConfiguration())
  }

  /**
   * Returns at the first difference found. For example, toggling only the checkbox while both
   * paths are unchanged returns true at the second check.
   */
  protected open fun isModified(state: C): Boolean {
    if (PhpConfigurationUtil.isModified(myExecutablePathTextField, state.executablePath)) {
      return true
    }
    if (myUseConfigurationFileJBCheckBox.isSelected() != state.isUseConfigurationFile) {
      return true
    }
    if (PhpConfigurationUtil.isModified(myConfigurationFileTextField, state.configurationFilePath)) {
      return true
    }
    if (myVersionComponent != null && myVersionComponent!!.isModified(state)) {
      return true
    }
    if (myInfoComponent != null && myInfoComponent!!.isModified(state)) {
      return true
    }
    return false
  }

  override fun apply() {
    this.apply(getConfiguration())
  }

  protected open fun apply(state: C) {
    // The executable text is stored as is, so an empty field stays an empty string.
    state.executablePath = myExecutablePathTextField.text
    state.isUseConfigurationFile = myUseConfigurationFileJBCheckBox.isSelected()
    // An empty field is stored as null; reset turns null back into an empty field, so the value
    // round-trips.
    state.configurationFilePath = StringUtil.nullize(myConfigurationFileTextField.text)
    if (myVersionComponent != null) {
      myVersionComponent!!.apply(state)
    }
    if (myInfoComponent != null) {
      myInfoComponent!!.apply(state)
    }
  }

  override fun reset() {
    this.reset(getConfiguration())
  }

  protected open fun reset(state: C) {
    myExecutablePathTextField.text = state.executablePath ?: ""
    myUseConfigurationFileJBCheckBox.isSelected = state.isUseConfigurationFile
    myConfigurationFileTextField.text = state.configurationFilePath ?: ""
    // Setting isSelected in code fires no ActionEvent, so this call is needed to update the
    // field's enabled state and notify listeners after loading.
    updateConfigurationFile()
    if (myVersionComponent != null) {
      myVersionComponent!!.reset(state)
    }
    if (myInfoComponent != null) {
      myInfoComponent!!.reset(state)
    }
  }

  /**
   * Example: checkbox off and field holding phpunit.xml, so the field is disabled and listeners
   * receive an empty path.
   */
  private fun updateConfigurationFile() {
    myConfigurationFileTextField.setEnabled(myUseConfigurationFileJBCheckBox.isSelected)
    val newPath: String
    if (myUseConfigurationFileJBCheckBox.isSelected) {
      newPath = myConfigurationFileTextField.text
    }
    else {
      newPath = ""
    }
    for (listener in myConfigurationPathListeners) {
      listener.onFileUpdated(newPath)
    }
  }

  override fun disposeUIResources() {
    if (myVersionComponent != null) {
      myVersionComponent!!.disposeUIResources()
    }
    if (myInfoComponent != null) {
      myInfoComponent!!.disposeUIResources()
    }
  }

  /**
   * The flags are ignored; the framework type's icon is always returned.
   */
  override fun getIcon(flags: Int): Icon? {
    return myFrameworkType.icon
  }

  /**
   * onFileUpdated fires on every text change in a path field, while onFileChosen fires only after
   * a browse dialog selection and does nothing by default.
   */
  interface PhpFilePathUpdateListener {
    fun onFileChosen(path: String) {}

    fun onFileUpdated(path: String)
  }
}
