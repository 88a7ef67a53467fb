/*
 * Holds the Pyramid-specific run settings (config file, extra options, browser URL) on top of the
 * inherited Python server settings. getState validates the module and the config file, then
 * creates a PyramidRunCommandLineState, which reads the settings back through the getters.
 * readExternal and writeExternal store the three fields under fixed XML keys after the superclass
 * handles its own fields. The editor from createConfigurationEditor works on this same object.
 */
package com.jetbrains.pyramid.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.python.run.AbstractServerPythonRunConfiguration;
import com.jetbrains.python.run.PythonTracebackFilter;

import java.util.Collections;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyramidRunConfiguration extends AbstractServerPythonRunConfiguration<PyramidRunConfiguration> {
  /**
   * These keys name the stored XML fields; renaming one means values saved earlier are no longer
   * found under it.
   */
  @NonNls private static final String CONFIGURATION_FILE_KEY = "CONFIGURATION_FILE";
  @NonNls private static final String ADDITIONAL_OPTIONS_KEY = "additionalOptions";
  @NonNls private static final String BROWSER_URL_KEY = "browserUrl";

  private String additionalOptions = "";
  private String configFile = "";
  /**
   * null means no browser is opened; readExternal also turns a stored empty string into null.
   */
  private String browserUrl = null;

  public PyramidRunConfiguration(Project project, ConfigurationFactory factory) {
    super(project, factory);
    setUnbufferedEnv();
  }

  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    // Failing here aborts the launch with the message. checkConfiguration checks only the module,
    // so a blank config file is reported only at this point.
    if (getConfigurationModule().getModule() == null) {
      throw new ExecutionException("Please select Pyramid module");
    }
    if (StringUtil.isEmptyOrSpaces(configFile)) {
      throw new ExecutionException("Please specify configuration file");
    }
    // The only output filter attached is the Python traceback filter for this project.
    return new PyramidRunCommandLineState(this, env, Collections.singletonList((Filter)new PythonTracebackFilter(getProject())));
  }

  @Override
  protected SettingsEditor<PyramidRunConfiguration> createConfigurationEditor() {
    return new PyramidRunConfigurationEditor(this);

  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    // The superclass reads its own fields first; the three Pyramid fields are read from the same
    // element.
    super.readExternal(element);
    additionalOptions = JDOMExternalizerUtil.readField(element, ADDITIONAL_OPTIONS_KEY);
    configFile = JDOMExternalizerUtil.readField(element, CONFIGURATION_FILE_KEY);
    String url = JDOMExternalizerUtil.readField(element, BROWSER_URL_KEY);
    // Example: a stored value of "" gives browserUrl null, so addRunBrowserListener skips the
    // listener.
    browserUrl = url != null && url.length() > 0 ? url : null;
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    JDOMExternalizerUtil.writeField(element, ADDITIONAL_OPTIONS_KEY, additionalOptions);
    JDOMExternalizerUtil.writeField(element, BROWSER_URL_KEY, browserUrl);
    JDOMExternalizerUtil.writeField(element, CONFIGURATION_FILE_KEY, configFile);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Only the module is validated here; the config file is checked when the run starts, in
    // getState.
    if (getConfigurationModule().getModule() == null) {
      throw new RuntimeConfigurationError("Please select Pyramid module");
    }
  }

  public String getAdditionalOptions() {
    return additionalOptions;
  }

  public void setAdditionalOptions(String additionalOptions) {
    this.additionalOptions = additionalOptions;
  }

  public String getBrowserUrl() {
    return browserUrl;
  }

  public void setBrowserUrl(@Nullable String browserUrl) {
    this.browserUrl = browserUrl;
  }

  public String getConfigFile() {
    return configFile;
  }

  public void setConfFile(@NotNull String configFile) {
    this.configFile = configFile;
  }
}
