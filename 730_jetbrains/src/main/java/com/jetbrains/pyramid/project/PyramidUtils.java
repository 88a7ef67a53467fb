/*
 * Static helpers for Pyramid projects: one recognizes the directory layout pcreate produces, and
 * one creates run configurations for a newly generated project.
 */
package com.jetbrains.pyramid.project;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.jetbrains.pyramid.run.PyramidRunConfiguration;
import com.jetbrains.pyramid.run.PyramidRunConfigurationType;
import com.jetbrains.python.run.PyRunConfigurationFactory;
import com.jetbrains.python.sdk.PythonSdkType;
import com.jetbrains.python.testing.AbstractPythonTestRunConfiguration;
import com.jetbrains.python.testing.PythonTestConfigurationType;
import com.jetbrains.python.testing.unittest.PythonUnitTestRunConfiguration;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class PyramidUtils {
  private PyramidUtils() {

  }

  /**
   * Returns true only when a Python SDK and a base directory exist and baseDir holds setup.py,
   * development.ini and a package named after the base directory in lower case. That package must
   * contain static, templates and views.py; for a base directory "MyApp", myapp/views.py must
   * exist.
   */
  public static boolean isPyramidProject(@NotNull final PsiElement element) {
    final Sdk pythonSdk = PythonSdkType.getSdk(element);

    if (pythonSdk == null) {
      return false;
    }

    final VirtualFile baseDir = element.getProject().getBaseDir();
    if (baseDir == null) {
      return false;
    }

    VirtualFile package_ = baseDir.findChild(baseDir.getName().toLowerCase());
    VirtualFile setup = baseDir.findChild("setup.py");
    VirtualFile development = baseDir.findChild("development.ini");

    if (package_ != null && setup != null && development != null) {
      VirtualFile static_ = package_.findChild("static");
      VirtualFile templates = package_.findChild("templates");
      VirtualFile views = package_.findChild("views.py");

      if (static_ != null && templates != null && views != null) {
        return true;
      }
    }

    return false;
  }

  public static void createRunConfigurations(Module module, VirtualFile baseDir) {
    PythonTestConfigurationType.PythonUnitTestConfigurationFactory pythonUnitTestFactory = PythonTestConfigurationType.getInstance().PY_UNITTEST_FACTORY;
    RunManager manager = RunManager.getInstance(module.getProject());
    // The unit test configuration is created with the module name and renamed just below.
    RunnerAndConfigurationSettings settings = manager.createRunConfiguration(module.getName(), pythonUnitTestFactory);
    final PythonUnitTestRunConfiguration configuration = (PythonUnitTestRunConfiguration) settings.getConfiguration();
    configuration.setName("Tests in setup.py");
    // The test type is a script, with setup.py in baseDir as the script and baseDir as the working
    // directory; the module's SDK is used.
    configuration.setTestType(AbstractPythonTestRunConfiguration.TestType.TEST_SCRIPT);
    configuration.setScriptName(FileUtil.toSystemDependentName(baseDir.getPath()) + File.separator + "setup.py");
    configuration.setWorkingDirectory(baseDir.getPath());
    configuration.setUseModuleSdk(true);
    configuration.setModule(module);
    manager.addConfiguration(settings, false);

    PyramidRunConfigurationType.PyramidRunConfigurationFactory pyramidRunConfigurationFactory = PyramidRunConfigurationType.getInstance().PYRAMID_FACTORY;
    // This configuration is made through the Python run-configuration factory, not through
    // RunManager. It is then pointed at development.ini in baseDir and run from baseDir.
    PyramidRunConfiguration runConfiguration = (PyramidRunConfiguration) PyRunConfigurationFactory.getInstance()
        .createRunConfiguration(module, pyramidRunConfigurationFactory).getConfiguration();
    runConfiguration.setConfFile(FileUtil.toSystemDependentName(baseDir.getPath()) + File.separator + "development.ini");
    runConfiguration.setWorkingDirectory(baseDir.getPath());
  }
}
