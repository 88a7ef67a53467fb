/*
 * Base Swing panel for a quality tool's settings. It gives no-op defaults for reset, apply,
 * isModified, updateStandards and validatePath, which subclasses can override. Its helpers find
 * the PHP interpreter behind the configuration selected in a combo box: they look up the
 * configuration in the tool type's project configuration, then look up the interpreter by its id.
 * The browse helpers open a remote path browser for remote interpreters and a local file chooser
 * otherwise. Each bind method runs its update once right away and again on every combo box change.
 */
package com.jetbrains.php.tools.quality;

import com.google.common.util.concurrent.Runnables;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.PhpTextFieldWithSdkBasedBrowse;
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;
import com.jetbrains.php.util.PhpPathUtils;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPanel;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QualityToolsOptionsPanel extends JPanel {
  private static final Logger LOG = Logger.getInstance(QualityToolsOptionsPanel.class);

  protected Project myProject;
  protected Runnable myValidate;
  private final @NotNull QualityToolType myQualityToolType;

  protected boolean updated;

  public QualityToolsOptionsPanel(@Nullable Project project, Runnable validate, @NotNull QualityToolType qualityToolType) {
    myProject = project;
    myValidate = validate;
    myQualityToolType = qualityToolType;
  }

  public QualityToolsOptionsPanel(@Nullable Project project, @NotNull QualityToolType qualityToolType) {
    myProject = project;
    // A do-nothing callback keeps myValidate non-null, so callers can run it without a null check.
    myValidate = Runnables.doNothing();
    myQualityToolType = qualityToolType;
  }

  public JPanel getOptionsPanel() {
    return new JPanel();
  }

  public void reset() {

  }

  public boolean isModified() {
    return false;
  }

  public void apply() {

  }

  public void updateStandards() {

  }

  protected @Nullable String validatePath() {
    return null;
  }

  protected @Nullable PhpSdkAdditionalData getSdkAdditionalData(@NotNull Project project, QualityToolConfigurationComboBox comboBox) {
    PhpInterpreter interpreter = getSelectedInterpreter(project, comboBox);
    return interpreter != null ? interpreter.getPhpSdkAdditionalData() : null;
  }

  protected @NotNull QualityToolProjectConfiguration getProjectConfiguration(Project project) {
    return myQualityToolType.getProjectConfiguration(project);
  }

  protected PhpInterpreter getSelectedInterpreter(@NotNull Project project, String selectedConfigurationItem) {
    try {
      QualityToolConfiguration configuration =
        getProjectConfiguration(myProject).findConfiguration(project, selectedConfigurationItem);

      // A missing configuration, or one whose interpreter id is null or empty, yields null;
      // createBrowserAction then falls back to the local file chooser.
      return (configuration == null || StringUtil.isEmpty(configuration.getInterpreterId())) ? null
                                                                                             : PhpInterpretersManagerImpl.getInstance(
                                                                                               project).findInterpreterById(
                                                                                               configuration.getInterpreterId());
    }
    catch (QualityToolValidationException e) {
      // A validation failure during lookup is swallowed and reported as "no interpreter", the same
      // as an empty selection.
      return null;
    }
  }

  protected PhpInterpreter getSelectedInterpreter(@NotNull Project project, QualityToolConfigurationComboBox comboBox) {
    return getSelectedInterpreter(project, comboBox.getSelectedItemId());
  }

  protected ActionListener createBrowserAction(@Nullable Project project,
                                               @NotNull Component parent,
                                               @NotNull TextFieldWithBrowseButton pathField,
                                               QualityToolConfigurationComboBox comboBox,
                                               String rulesetPath) throws PhpInvalidSdkTypeException {
    // The interpreter is resolved once, when the listener is created; a later change of the combo
    // box selection does not change the listener returned here.
    PhpInterpreter interpreter = getSelectedInterpreter(project, comboBox);

    if (interpreter != null && interpreter.isRemote()) {
      PhpRemoteInterpreterManager instance = PhpRemoteInterpreterManager.getInstance();
      // With no remote interpreter manager available, a warning is logged and a listener that does
      // nothing is returned, so pressing browse has no effect instead of failing.
      if (instance == null) {
        LOG.warn(PhpRemoteInterpreterManager.getRemoteInterpreterPluginIsDisabledErrorMessage());
        return e -> {};
      }
      return instance.createRemoteBrowserAction(
        project,
        interpreter.getPhpSdkAdditionalData(),
        PhpBundle.message("quality.tool.set.path.title"),
        pathField.getTextField(),
        false);
    }
    // For no interpreter or a local one, the chooser opens at rulesetPath and writes the chosen
    // path into pathField.
    return e -> chooseFile(parent, rulesetPath, pathField);
  }

  /**
   * Bind {@code pathField} button browse availability to {@link PhpRemoteInterpreterManager#canBrowsePaths}
   */
  @ApiStatus.Internal
  protected void bindBrowseButtonVisibility(@Nullable Project project,
                                            @NotNull TextFieldWithBrowseButton pathField,
                                            @NotNull QualityToolConfigurationComboBox<?> comboBox) {
    Runnable update = () -> pathField.setButtonVisible(canBrowseSelectedInterpreter(project, comboBox));
    comboBox.addChangeListener(e -> update.run());
    // The first run makes the button state match the current selection before any change event
    // arrives.
    update.run();
  }

  /**
   * Call {@link PhpTextFieldWithSdkBasedBrowse#init} when the selected configuration changes.
   */
  @ApiStatus.Internal
  protected void bindSdkBasedBrowse(@Nullable Project project,
                                    @NotNull PhpTextFieldWithSdkBasedBrowse pathField,
                                    @NotNull QualityToolConfigurationComboBox<?> comboBox,
                                    @NotNull String title,
                                    boolean withFiles,
                                    boolean withFolders) {
    // Without a project, no SDK data is looked up and null is passed to init.
    Runnable update = () -> pathField.init(project, project == null ? null : getSdkAdditionalData(project, comboBox), title, withFiles, withFolders);
    comboBox.addChangeListener(e -> update.run());
    update.run();
  }

  private boolean canBrowseSelectedInterpreter(@Nullable Project project, @NotNull QualityToolConfigurationComboBox<?> comboBox) {
    // A null project always allows browsing; otherwise the answer comes from canBrowsePaths on the
    // selected interpreter's SDK data, which is null when nothing is resolved.
    return project == null || PhpRemoteInterpreterManager.canBrowsePaths(getSdkAdditionalData(project, comboBox));
  }

  private void chooseFile(final Component parent, String rulesetPath, @NotNull TextFieldWithBrowseButton pathField) {
    final FileChooserDescriptor fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor();

    VirtualFile currFile = null;
    // If the path cannot be parsed or does not exist, currFile stays null and the chooser opens
    // with no preselected file.
    Path physicalPath = PhpPathUtils.tryParsePath(rulesetPath);
    if (physicalPath != null && Files.exists(physicalPath)) {
      // Refreshing lets the virtual file system find a file created outside the IDE since the last
      // scan.
      currFile = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(physicalPath);
    }
    // Every entry goes through containsRulesetXml, which accepts everything here, so subclasses
    // can narrow what is selectable.
    fileChooserDescriptor.withFileFilter(folder -> containsRulesetXml(folder));

    final VirtualFile file = FileChooser.chooseFile(fileChooserDescriptor, parent, null, currFile);

    // A null result means the dialog was cancelled, and the field keeps its old text.
    if (file != null) {
      pathField.setText(file.getPath());
    }
  }

  protected boolean containsRulesetXml(@Nullable VirtualFile folder) {
    return true;
  }

  protected @NotNull Project getCurrentProject(@NotNull DataContext context) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    // Without a project in the data context, the default project is used, so the result is never
    // null.
    if (project == null) {
      project = ProjectManager.getInstance().getDefaultProject();
    }
    return project;
  }
}
