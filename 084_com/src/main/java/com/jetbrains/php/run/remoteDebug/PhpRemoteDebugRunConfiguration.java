/*
 * Defines the PHP remote debug run configuration and its persisted settings: a server name, a
 * session id and a three-state connection filter. getState returns an empty state, so running does
 * nothing by itself and the debug runner reads the settings instead. Validation checks the server
 * and requires a non-empty session id only when filtering is in effect, so a configuration without
 * a server passes and takes the zero-configuration path.
 */
package com.jetbrains.php.run.remoteDebug;

import com.intellij.execution.Executor;
import com.intellij.execution.configuration.EmptyRunProfileState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.run.PhpRunConfiguration;
import com.jetbrains.php.run.PhpRunUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpRemoteDebugRunConfiguration extends PhpRunConfiguration<PhpRemoteDebugRunConfiguration.Settings> implements
                                                                                  RunConfigurationWithSuppressedDefaultRunAction {

  /**
   * NOT_INITIALIZED means no choice has been stored yet; isFilterEnabled then decides from the
   * server name.
   */
  public enum FilterConnections {
    @ApiStatus.Internal
    NOT_INITIALIZED, FILTER, @ApiStatus.Internal NOT_FILTER
  }

  public static class Settings {
    /**
     * Null means no server is chosen, which sends the runner down the zero-configuration branch.
     */
    private String myServerName = null;
    /**
     * Empty by default; checkConfiguration rejects it while filtering is enabled.
     */
    private String mySessionId = "";
    private FilterConnections myFilterState = FilterConnections.NOT_INITIALIZED;

    public Settings() {
    }

    @Attribute(value = "server_name")
    @ApiStatus.Internal
    public String getServerName() {
      return myServerName;
    }

    public void setServerName(String serverName) {
      myServerName = serverName;
    }

    @Attribute(value = "session_id")
    @ApiStatus.Internal
    public String getSessionId() {
      return mySessionId;
    }

    public void setSessionId(String sessionId) {
      mySessionId = sessionId;
    }

    @Attribute(value = "filter_connections")
    @ApiStatus.Internal
    public FilterConnections getFilterState() {
      return myFilterState;
    }

    public void setFilterState(FilterConnections value) {
      myFilterState = value;
    }

    @ApiStatus.Internal
    public boolean isFilterEnabled() {
      return myFilterState == FilterConnections.FILTER
             || (myFilterState == FilterConnections.NOT_INITIALIZED && StringUtil.isNotEmpty(getServerName()));
    }
  }

  @ApiStatus.Internal
  public PhpRemoteDebugRunConfiguration(Project project, ConfigurationFactory configurationFactory, String name) {
    super(project, configurationFactory, name);
  }

  @Override
  @ApiStatus.Internal
  protected @NotNull Settings createSettings() {
    return new Settings();
  }

  @Override
  @ApiStatus.Internal
  public @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new PhpRemoteDebugRunConfigurationEditor(getProject());
  }

  @Override
  @ApiStatus.Internal
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) {
    return EmptyRunProfileState.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public void checkConfiguration() throws RuntimeConfigurationException {
    Settings settings = getSettings();
    if (settings.isFilterEnabled()) {
      PhpRunUtil.checkServerConfigurationByServerName(getProject(), settings.getServerName());
      String sessionId = settings.getSessionId();
      if (StringUtil.isEmpty(sessionId)) {
        throw new RuntimeConfigurationError(PhpBundle.message(
          "PhpRemoteDebugRunConfigurationEditor.session.id.cannot.be.empty"));
      }
    }
  }
}
