/*
 * Supplies test console properties for PHPUnit runs, keeping console settings under the
 * "PhpUnitSupport." key prefix in the application-wide PropertiesComponent. It also hands the test
 * framework a RuntimeConfiguration view of the PHP run configuration. That view is built once, in
 * the constructor, by wrapping the configuration in DelegatingRuntimeConfiguration. The wrapper
 * forwards editing, execution, validation, naming and XML serialization to the wrapped peer, so
 * the test console drives the PHP configuration without knowing its concrete type.
 */
package com.jetbrains.php.phpunit;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.config.Storage;
import com.jetbrains.php.run.PhpRunConfiguration;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class PhpUnitConsoleProperties<T extends PhpRunConfiguration & LocatableConfiguration>
    extends TestConsoleProperties {
  /**
   * Created once per properties object, so every getConfiguration call returns this same wrapper
   * instance.
   */
  private final DelegatingRuntimeConfiguration<T> myConfig;

  public PhpUnitConsoleProperties(T config, Executor executor) {
    super(
        new Storage.PropertiesComponentStorage("PhpUnitSupport.", PropertiesComponent.getInstance()),
        config.getProject(),
        executor
    );
    myConfig = new DelegatingRuntimeConfiguration<T>(config);
  }

  /**
   * Returns the wrapper, not the PHP configuration itself; callers that need the original must
   * cast and call getPeer.
   */
  public RuntimeConfiguration getConfiguration() {
    return myConfig;
  }

  public static class DelegatingRuntimeConfiguration<T extends RunConfigurationBase & LocatableConfiguration> extends RuntimeConfiguration {
    private final T myConfig;

    public DelegatingRuntimeConfiguration(T config) {
      // Name, project and factory are read from the peer only here, when they are handed to the
      // superclass constructor.
      super(config.getName(), config.getProject(), config.getFactory());
      myConfig = config;
    }

    @Override
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
      return myConfig.getConfigurationEditor();
    }

    @Override
    public RuntimeConfiguration clone() {
      // Builds a fresh wrapper around the result of the peer's clone() rather than copying this
      // wrapper's own fields.
      return new DelegatingRuntimeConfiguration((RunConfigurationBase)myConfig.clone());
    }

    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
      // The run state comes entirely from the peer, so launching through the wrapper runs the PHP
      // configuration.
      return ((RunProfile)myConfig).getState(executor, environment);
    }

    @Override
    public void checkConfiguration() throws RuntimeConfigurationException {
      ((RunProfile)myConfig).checkConfiguration();
    }

    @Override
    public boolean isGeneratedName() {
      return ((LocatableConfiguration)myConfig).isGeneratedName();
    }

    @Override
    public String suggestedName() {
      return ((LocatableConfiguration)myConfig).suggestedName();
    }

    @Override
    public void readExternal(Element element) throws InvalidDataException {
      // Reading and writing are delegated, so the persisted settings are the peer's own and
      // nothing is stored for the wrapper.
      myConfig.readExternal(element);
    }

    @Override
    public void writeExternal(Element element) throws WriteExternalException {
      myConfig.writeExternal(element);
    }

    /**
     * Gives access to the wrapped configuration with its full type T.
     */
    public T getPeer() {
      return myConfig;
    }
  }
}
