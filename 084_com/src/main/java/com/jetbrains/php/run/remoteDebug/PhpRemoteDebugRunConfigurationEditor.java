/*
 * Binds the remote debug configuration's settings to the panel's server combo box, session id
 * field and filter checkbox. Reset copies settings into the controls, and apply copies them back.
 * Apply also stores whether the instructions row is expanded in the project-level debug
 * configuration, and the constructor restores that state from it.
 */
package com.jetbrains.php.run.remoteDebug;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogPanel;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpRemoteDebugRunConfigurationEditor extends SettingsEditor<PhpRemoteDebugRunConfiguration> {
  private final Project myProject;
  private final PhpRemoteDebugRunConfigurationPanel content;

  public PhpRemoteDebugRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
    content = new PhpRemoteDebugRunConfigurationPanel(this);
    // The expanded state lives in project-level debug state, not in the configuration, so it is
    // shared by every remote debug configuration of the project.
    content.instructionsRow.setExpanded(PhpProjectDebugConfiguration.getInstance(project).getState().isShowPreConfigInRemoteDebug());
    // Makes the combo box a child disposable of this editor, so it is disposed together with it.
    Disposer.register(this, content.myServerComboBox);
    // Lets the user choose no server, which can yield a configuration without a server name.
    content.myServerComboBox.setAllowNoServer(true);
  }

  @Override
  protected void resetEditorFrom(@NotNull PhpRemoteDebugRunConfiguration s) {
    PhpRemoteDebugRunConfiguration.Settings settings = s.getSettings();
    content.myServerComboBox.reset(myProject, settings.getServerName());
    content.mySessionIdTextField.setText(settings.getSessionId());
    // Shows the derived value, so a NOT_INITIALIZED state appears checked only when a server name
    // is set.
    content.myFilterConnectionCheckBox.setSelected(settings.isFilterEnabled());
  }

  @Override
  protected void applyEditorTo(@NotNull PhpRemoteDebugRunConfiguration s) {
    PhpRemoteDebugRunConfiguration.Settings settings = s.getSettings();
    settings.setServerName(content.myServerComboBox.getSelectedServerName());
    // Trimmed, so a whitespace-only id becomes empty and is rejected by validation while
    // filtering.
    settings.setSessionId(content.mySessionIdTextField.getText().trim());
    // Always writes FILTER or NOT_FILTER, so after the first apply the server name no longer
    // decides filtering.
    settings.setFilterState(content.myFilterConnectionCheckBox.isSelected()
                            ? PhpRemoteDebugRunConfiguration.FilterConnections.FILTER
                            : PhpRemoteDebugRunConfiguration.FilterConnections.NOT_FILTER);
    PhpProjectDebugConfiguration.getInstance(myProject).getState().setShowPreConfigInRemoteDebug(content.instructionsRow.getExpanded());
  }

  @Override
  protected @NotNull JComponent createEditor() {
    DialogPanel panel = content.panel;
    return panel;
  }
}
