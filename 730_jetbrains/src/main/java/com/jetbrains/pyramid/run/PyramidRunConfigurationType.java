/*
 * Registers the "Pyramid server" run configuration type with the IDE and provides its single
 * factory, which creates PyramidRunConfiguration templates. getInstance returns the instance the
 * platform registered instead of building a new one, so callers share that instance's factory.
 */
package com.jetbrains.pyramid.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.python.run.PythonConfigurationFactoryBase;

import icons.PythonUltimateIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PyramidRunConfigurationType implements ConfigurationType {
  public static PyramidRunConfigurationType getInstance() {
    // Looks the type up among the registered configuration types, so the returned object is the
    // one whose PYRAMID_FACTORY the IDE uses.
    return ConfigurationTypeUtil.findConfigurationType(PyramidRunConfigurationType.class);
  }

  public static class PyramidRunConfigurationFactory extends PythonConfigurationFactoryBase {
    public PyramidRunConfigurationFactory(@NotNull ConfigurationType configurationType) {
      super(configurationType);
    }

    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new PyramidRunConfiguration(project, this);
    }

    @Override
    public String getName() {
      return "Pyramid server";
    }
  }

  /**
   * One factory per type instance, bound to this type. getConfigurationFactories wraps it in a new
   * one-element array on each call.
   */
  public final PyramidRunConfigurationFactory PYRAMID_FACTORY = new PyramidRunConfigurationFactory(this);

  @Override
  public String getDisplayName() {
    return "Pyramid server";
  }

  @Override
  public String getConfigurationTypeDescription() {
    return "Pyramid server";
  }

  @Override
  public Icon getIcon() {
    return PythonUltimateIcons.Pyramid.Pyramid;
  }

  @NotNull
  @Override
  public String getId() {
    // The id identifies this configuration type, so it must stay stable and unique among
    // registered types.
    return "Python.PyramidServer";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{PYRAMID_FACTORY};
  }
}
