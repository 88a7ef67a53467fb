/*
 * Holds the settings for running Django tests: a test target, a settings file with a flag for
 * whether to use it, and extra options with a flag for whether to pass them. The IDE saves and
 * restores these through readExternal and writeExternal under fixed keys, and edits them through
 * DjangoTestsConfigurationEditor. At launch it hands the whole configuration to
 * DjangoTestsCommandLineState. checkConfiguration returns without error only when the module has
 * the Django facet and Django imports under the chosen interpreter.
 */
package com.jetbrains.django.testRunner;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.PlatformUtils;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.run.EditDjangoSettingsFix;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.python.run.AbstractPythonRunConfiguration;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DjangoTestsRunConfiguration extends AbstractPythonRunConfiguration<DjangoTestsRunConfiguration> {
  private String target;
  private String settingsFile;
  /**
   * Read through the no-argument useCustomSettings() and set through its boolean overload, not
   * through get/set names.
   */
  private boolean customSettings;
  /**
   * Pairs with options; it is stored separately, so options text is kept even while this flag is
   * false.
   */
  private boolean useOptions;
  private String options;

  public String getOptions() {
    return options;
  }

  public void setOptions(String options) {
    this.options = options;
  }

  @NonNls private static final String TARGET_KEY = "TARGET";
  @NonNls private static final String SETTINGS_FILE_KEY = "SETTINGS_FILE";
  @NonNls private static final String CUSTOM_SETTINGS_KEY = "CUSTOM_SETTINGS";
  @NonNls private static final String OPTIONS_KEY = "OPTIONS";
  @NonNls private static final String USE_OPTIONS_KEY = "USE_OPTIONS";

  public DjangoTestsRunConfiguration(final Project project, final ConfigurationFactory configurationFactory) {
    super(project, configurationFactory);
    // Runs in the constructor, so every new configuration starts with this environment setting
    // before any stored state is read over it.
    setUnbufferedEnv();
  }


  protected SettingsEditor<DjangoTestsRunConfiguration> createConfigurationEditor() {
    return new DjangoTestsConfigurationEditor(this);
  }

  /**
   * A new state object is built per launch from this configuration, so edits made between runs
   * take effect on the next run.
   */
  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment environment) throws ExecutionException {
    return new DjangoTestsCommandLineState(this, environment);
  }

  public boolean isUseOptions() {
    return useOptions;
  }

  public void setUseOptions(boolean useOptions) {
    this.useOptions = useOptions;
  }

  /**
   * The first branch throws only when Django cannot be imported. With no module, or a module
   * without the facet, it always throws: PyCharm gets an error with a quick fix that opens the
   * Django settings, and other platforms get a plain request to pick a module.
   */
  public void checkConfiguration() throws RuntimeConfigurationException {
    final Module module = getConfigurationModule().getModule();
    if (module != null && DjangoFacet.isPresent(module)) {
      if (!DjangoUtil.isDjangoAvailable(module, getInterpreterPath())) {
        throw new RuntimeConfigurationError("Django is not importable in this environment");
      }
    }
    else if (PlatformUtils.isPyCharm()) {
      RuntimeConfigurationError e = new RuntimeConfigurationError("Please enable Django support for the project");
      e.setQuickFix(new EditDjangoSettingsFix(getProject()));
      throw e;
    }
    else {
      throw new RuntimeConfigurationError("Please select Django module");
    }
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    target = JDOMExternalizerUtil.readField(element, TARGET_KEY);
    settingsFile = JDOMExternalizerUtil.readField(element, SETTINGS_FILE_KEY);
    // Boolean.parseBoolean gives false for null or any text other than "true", so a missing field
    // turns the flag off.
    customSettings = Boolean.parseBoolean(JDOMExternalizerUtil.readField(element, CUSTOM_SETTINGS_KEY));
    options = JDOMExternalizerUtil.readField(element, OPTIONS_KEY);
    // Same rule: a missing USE_OPTIONS field reads as false.
    useOptions = Boolean.parseBoolean(JDOMExternalizerUtil.readField(element, USE_OPTIONS_KEY));
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    JDOMExternalizerUtil.writeField(element, TARGET_KEY, target);
    JDOMExternalizerUtil.writeField(element, SETTINGS_FILE_KEY, settingsFile);
    JDOMExternalizerUtil.writeField(element, CUSTOM_SETTINGS_KEY, String.valueOf(customSettings));
    // Fields are written by key name, and readExternal also reads them by key name, so this order
    // need not match the order used there.
    JDOMExternalizerUtil.writeField(element, USE_OPTIONS_KEY, String.valueOf(useOptions));
    JDOMExternalizerUtil.writeField(element, OPTIONS_KEY, options);
  }

  public boolean useCustomSettings() {
    return customSettings;
  }

  public void useCustomSettings(boolean customSettings) {
    this.customSettings = customSettings;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public String getSettingsFile() {
    return settingsFile;
  }

  public void setSettingsFile(String settingsFile) {
    this.settingsFile = settingsFile;
  }

  /**
   * Finds the app name for the location's PSI element within its module, then builds the target
   * string from the module, that app name and the same element. The result is returned only and is
   * not stored in target.
   */
  public String getTestSpec(final Location location) {
    final Module module = location.getModule();
    final String appName = DjangoTestUtil.getAppNameForLocation(module, location.getPsiElement());
    return DjangoTestUtil.buildTargetFromLocation(module, appName, location.getPsiElement());
  }
}
