/*
 * Builds and drives the project settings page for one PHP quality tool, combining a configuration
 * combo box, a tool options panel and an on/off toggle for the tool's inspection. Subclasses
 * supply the tool type, and they may also replace the combo box and the options panel. Combo box
 * selection changes, workspace configuration events and each showing of the panel all feed into
 * `updateWarningLabel`, which revalidates the current selection. `apply`, `isModified` and `reset`
 * work through the same three sources in the same order: the selected configuration id, the
 * options panel, and the tool's enabled state in the current inspection profile.
 */
package com.jetbrains.php.tools.quality

import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.ex.ConfigurableExtensionPointUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profile.codeInspection.InspectionProfileManager
import com.intellij.profile.codeInspection.ui.ErrorsConfigurable
import com.intellij.profile.codeInspection.ui.ErrorsConfigurableProvider
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.OnOffButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpProjectWorkspaceConfiguration
import com.jetbrains.php.config.PhpProjectWorkspaceConfigurationListener
import com.jetbrains.php.lang.inspections.PhpInspectionsUtil
import org.jetbrains.annotations.Nls

import java.awt.event.ActionListener

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

abstract class QualityToolProjectConfigurableForm(@JvmField protected val myProject: Project) : SearchableConfigurable {
  private val myConfigurationBox: QualityToolConfigurationComboBox<*>
  private val myQualityToolsOptionsPanel: QualityToolsOptionsPanel

  private val myOptionsPanel: JComponent
  private val myShowIgnoredFilesActionLink: ActionLink
  private val myLinkPanel: JComponent
  private val myInspectionOnOffButton: OnOffButton = OnOffButton()
  private val myWarningLabel: JLabel = JLabel(PhpBundle.message("quality.tool.label.label"))
  private val myStatusLabel: JBLabel = JBLabel()
  private val myMainPanel: DialogPanel
  private var myValidateConfigurationListener: ActionListener? = null

  private val myAncestorListener: AncestorListener

  /**
   * The combo box must exist first, because both the options panel and the message bus connection
   * below depend on it.
   */
  init {
    myConfigurationBox = createConfigurationComboBox()
    // The callback lets the options panel trigger a fresh validation after its own edits, so the
    // warning row stays current.
    myQualityToolsOptionsPanel = getQualityToolOptionPanel(myConfigurationBox) { this.updateWarningLabel() }
    myOptionsPanel = myQualityToolsOptionsPanel.optionsPanel
    myShowIgnoredFilesActionLink = ActionLink(PhpBundle.message("guality.tool.configuration.show.ignored.files"))
    myShowIgnoredFilesActionLink.setRolloverEnabled(false)

    // The link opens the inspections settings with this tool's inspection preselected, found by
    // the inspection's short name.
    myLinkPanel = PhpInspectionsUtil.createPanelWithSettingsLink(
      PhpBundle.message("quality.tool.settings.link.inspection", this.getDisplayName()),
      ErrorsConfigurable::class.java,
      { project -> ConfigurableExtensionPointUtil.createProjectConfigurableForProvider(project, ErrorsConfigurableProvider::class.java) as ErrorsConfigurable },
      { errorsConfigurable -> errorsConfigurable.selectInspectionTool(this.qualityToolType.getInspection().getShortName()) }
    )

    myMainPanel = panel {
      row {
        cell(myLinkPanel)
        cell(myInspectionOnOffButton)
        label(PhpBundle.message("quality.tool.label.configuration"))
        cell(myConfigurationBox)
        cell(myShowIgnoredFilesActionLink)
      }
      group(PhpBundle.message("border.title.options")) {
        row {
          cell(myOptionsPanel).align(Align.FILL)
        }.resizableRow()
      }
      row {
        cell(myStatusLabel)
        cell(myWarningLabel)
      }
    }

    // Clicks on a disabled link are ignored; otherwise the ignored-files settings for this tool
    // open as a separate dialog.
    myShowIgnoredFilesActionLink.addActionListener({
                                                     if (myShowIgnoredFilesActionLink.isEnabled()) {
                                                       ShowSettingsUtil.getInstance().editConfigurable(
                                                         myProject,
                                                         QualityToolsIgnoreFilesConfigurable(this.qualityToolType, myProject)
                                                       )
                                                     }
                                                   })
    myInspectionOnOffButton.setToolTipText(PhpBundle.message("quality.inspection.button.tooltip"))
    // The connection is tied to the combo box as its disposable, so
    // `Disposer.dispose(myConfigurationBox)` in `disposeUIResources` also ends this subscription.
    myProject.getMessageBus().connect(myConfigurationBox)
      .subscribe(PhpProjectWorkspaceConfiguration.TOPIC, PhpProjectWorkspaceConfigurationListener { this.updateWarningLabel() })

    // Kept in a field so that `disposeUIResources` can detach exactly this listener from the combo
    // box.
    myValidateConfigurationListener = ActionListener { e -> this.updateWarningLabel() }
    myConfigurationBox.getComboBox().addActionListener(myValidateConfigurationListener)
    // Hidden until the first validation finds a problem.
    myWarningLabel.setVisible(false)

    // `ancestorAdded` fires each time the panel is attached to a visible hierarchy. It revalidates
    // on every showing, but it loads the standards list only while the options panel still reports
    // `updated` as false.
    myAncestorListener = object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent) {
        updateWarningLabel()
        if (!myQualityToolsOptionsPanel.updated) {
          myQualityToolsOptionsPanel.updateStandards()
        }

      }

      override fun ancestorRemoved(event: AncestorEvent) {
      }

      override fun ancestorMoved(event: AncestorEvent) {
      }
    }

    myInspectionOnOffButton.setToolTipText(PhpBundle.message("the.button.shows.whether.inspection.is.on.or.off"))
    this.component.addAncestorListener(myAncestorListener)
  }

  protected abstract val qualityToolType: QualityToolType<*>

  /**
   * The project configuration is written only for a non-null id that differs from the stored one.
   * A null id keeps the saved choice.
   */
  protected fun updateSelectedConfiguration(newConfigurationId: String?) {
    val projectConfiguration: QualityToolProjectConfiguration<*> = qualityToolType
      .getProjectConfiguration(myProject)
    if (newConfigurationId != null && !StringUtil.equals(newConfigurationId, projectConfiguration.getSelectedConfigurationId())) {
      projectConfiguration.setSelectedConfigurationId(newConfigurationId)
    }
  }

  override fun getDisplayName(): String {
    return this.qualityToolType.getDisplayName()
  }

  /**
   * Appending the class string keeps ids apart for forms that share a display name.
   */
  override fun getId(): String {
    return this.displayName + this.javaClass.toString()
  }

  protected val savedSelectedConfigurationId: String?
    get() {
      val projectConfiguration: QualityToolProjectConfiguration<*> = qualityToolType
        .getProjectConfiguration(myProject)

      return projectConfiguration.getSelectedConfigurationId()
    }

  override fun getHelpTopic(): String? {
    return this.qualityToolType.getHelpTopic()
  }

  /**
   * Returns null when the configuration is valid, or otherwise a message to show.
   * `findConfiguration` is called only for its `QualityToolValidationException`, whose message is
   * returned. If it passes, the result of the options panel's path check decides.
   */
  private fun validate(configurationId: String?): @Nls String? {
    try {
      val projectConfiguration: QualityToolProjectConfiguration<*> = qualityToolType
        .getProjectConfiguration(myProject)

      projectConfiguration.findConfiguration(myProject, configurationId)
      return myQualityToolsOptionsPanel.validatePath()
    }
    catch (ex: QualityToolValidationException) {
      return ex.message
    }
  }

  /**
   * The status icon and the warning text are always shown or hidden together.
   */
  protected fun updateWarningLabel() {
    val warningMessage = this.validate(myConfigurationBox.getSelectedItemId())
    if (warningMessage != null) {
      myWarningLabel.setVisible(true)
      myWarningLabel.setText(warningMessage)
      myStatusLabel.setVisible(true)
      myStatusLabel.setIcon(UIUtil.getBalloonErrorIcon())
    }
    else {
      myStatusLabel.setVisible(false)
      myWarningLabel.setVisible(false)
    }
  }


  val component: JComponent
    get() = myMainPanel


  override fun createComponent(): JComponent {
    return this.component
  }

  @Throws(ConfigurationException::class)
  override fun apply() {
    updateSelectedConfiguration(myConfigurationBox.getSelectedItemId())
    myQualityToolsOptionsPanel.apply()
    val inspectionProfile = InspectionProfileManager.getInstance(myProject).getCurrentProfile()
    inspectionProfile.setToolEnabled(qualityToolType.getInspectionShortName(myProject), myInspectionOnOffButton.isSelected)
  }

  override fun isModified(): Boolean {
    val selectedItemId = myConfigurationBox.getSelectedItemId()
    // A null selection is compared as an empty string against the saved id.
    var configurationId = if (selectedItemId == null) "" else selectedItemId
    if (configurationId != this.savedSelectedConfigurationId) {
      return true
    }
    if (myQualityToolsOptionsPanel.isModified()) {
      return true
    }

    // The last check compares the toggle with the profile's stored enabled state for the tool's
    // inspection key.
    val inspectionProfile = InspectionProfileManager.getInstance(myProject).getCurrentProfile()
    return myInspectionOnOffButton.isSelected() != inspectionProfile.isToolEnabled(
      HighlightDisplayKey.find(this.qualityToolType.getInspectionShortName(myProject))
    )
  }

  override fun reset() {
    // Reloads the combo box from the saved id, then the options, then sets the toggle from the
    // current inspection profile.
    myConfigurationBox.reset(myProject, this.savedSelectedConfigurationId)
    myQualityToolsOptionsPanel.reset()
    val inspectionProfile = InspectionProfileManager.getInstance(myProject).getCurrentProfile()
    myInspectionOnOffButton.setSelected(
      inspectionProfile
        .isToolEnabled(HighlightDisplayKey.find(this.qualityToolType.getInspectionShortName(myProject)))
    )
  }


  /**
   * Undoes what `init` attached. It removes the combo box listener, disposes the combo box
   * (closing the message bus connection as well), and removes the ancestor listener.
   */
  override fun disposeUIResources() {
    if (myValidateConfigurationListener != null) {
      myConfigurationBox.getComboBox().removeActionListener(myValidateConfigurationListener)
      myValidateConfigurationListener = null
    }
    Disposer.dispose(myConfigurationBox)
    this.component.removeAncestorListener(myAncestorListener)
  }

  /**
   * This is an override hook for a custom options panel; the default ignores `configurationBox`.
   */
  protected open fun getQualityToolOptionPanel(
    configurationBox: QualityToolConfigurationComboBox<*>,
    validate: Runnable,
  ): QualityToolsOptionsPanel {
    return QualityToolsOptionsPanel(myProject, validate, qualityToolType)
  }

  /**
   * This is an override hook for a custom configuration combo box, called once from `init`.
   */
  protected open fun createConfigurationComboBox(): QualityToolConfigurationComboBox<*> {
    return QualityToolConfigurationComboBox(myProject, qualityToolType)
  }

}
