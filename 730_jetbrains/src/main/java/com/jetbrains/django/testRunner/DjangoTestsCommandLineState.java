/*
 * Builds the command line that runs Django tests through a helper script. Parameters go into the
 * "Script" group: "test" and any user options, and separately the directory holding manage.py. The
 * target string is split on spaces into test specs. The Python path, working directory and
 * environment are each extended from the run configuration's module, falling back to the Django
 * project root where the configuration gives no value.
 */
package com.jetbrains.django.testRunner;

import com.google.common.collect.Sets;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.python.testing.PythonTRunnerConsoleProperties;
import com.jetbrains.python.testing.PythonTestCommandLineStateBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DjangoTestsCommandLineState extends PythonTestCommandLineStateBase {

  /**
   * Kept with its concrete type so Django-specific options can be read without casts.
   */
  private final DjangoTestsRunConfiguration configuration;

  public DjangoTestsCommandLineState(DjangoTestsRunConfiguration configuration, ExecutionEnvironment environment) {
    super(configuration, environment);
    this.configuration = configuration;
  }

  @Override
  protected Collection<String> collectPythonPath() {
    Collection<String> pythonPath = super.collectPythonPath();
    Module module = configuration.getModule();
    if (module != null) {
      String root = DjangoUtil.getProjectRoot(module);
      if (root != null) {
        pythonPath = addDjangoRoot(pythonPath, root);
      }
    }
    return pythonPath;
  }

  /**
   * Returns a new list and leaves the input unchanged. Membership is tested on the converted path,
   * so ["/a"] with root "/proj" gives ["/proj", "/a"], while a root already present adds nothing.
   */
  private static Collection<String> addDjangoRoot(@NotNull Collection<String> pythonPath, @NotNull String root) {
    List<String> newPaths = new ArrayList<String>(pythonPath);
    // Ensure that our root is in the Python path
    Set<String> pathSet = Sets.newHashSet(pythonPath);
    String systemIndependentRoot = FileUtil.toSystemDependentName(root);
    if (!pathSet.contains(systemIndependentRoot)) {
      newPaths.add(0, systemIndependentRoot);
    }
    return newPaths;
  }

  @Override
  protected void addBeforeParameters(GeneralCommandLine cmd) throws ExecutionException {
    // Fails at once when the base command line has no Script group.
    ParamsGroup params = ObjectUtils.assertNotNull(cmd.getParametersList().getParamsGroup("Script"));
    params.addParameter("test");

    final String options = configuration.getOptions();
    // Options are added only when the box is ticked and the text is not blank, and the string is
    // split into separate arguments.
    if (configuration.isUseOptions() && !StringUtil.isEmptyOrSpaces(options)) {
      params.addParametersString(options);
    }
  }

  @Override
  protected void addAfterParameters(GeneralCommandLine cmd) {
    ParamsGroup params = ObjectUtils.assertNotNull(cmd.getParametersList().getParamsGroup("Script"));

    Module module = configuration.getModule();
    Project project = configuration.getProject();
    // A configuration without a module falls back to the project's Django module.
    if (module == null && project != null) {
      module = DjangoUtil.getDjangoModule(project);
    }
    if (module != null) {
      VirtualFile manageFile = DjangoUtil.getManageFile(module);
      String current = null;
      if (manageFile != null) {
        current = manageFile.getParent().getPath();
      }
      // Without a manage file, the project base path is passed instead.
      if (current == null) {
        current = project.getBasePath();
      }
      params.addParameters(FileUtil.toSystemDependentName(current));
    }
  }

  @Override
  protected String getRunner() {
    return "pycharm/django_test_manage.py";
  }

  protected List<String> getTestSpecs() {
    List<String> testSpec = new ArrayList<String>();

    String target = configuration.getTarget();
    if (!StringUtil.isEmptyOrSpaces(target)) {
      // A target of "polls.tests other" becomes two specs, polls.tests and other.
      for (String s : StringUtil.split(target, " ")) {
        testSpec.add(s);
      }
    }
    return testSpec;
  }

  @Override
  public void addPredefinedEnvironmentVariables(Map<String, String> envs, boolean passParentEnvironment) {
    // Base variables are set first, then the module's custom test settings and manage module are
    // added on top.
    super.addPredefinedEnvironmentVariables(envs, passParentEnvironment);
    Module module = configuration.getModule();
    if (module != null) {
      DjangoUtil.addCustomTestSettingsModule(module, envs, configuration);
      DjangoUtil.addPyCharmManageModule(module, envs);
    }
  }

  protected PythonTRunnerConsoleProperties createConsoleProperties(Executor executor) {
    return new PythonTRunnerConsoleProperties(configuration, executor, true);
  }

  @Override
  protected void setWorkingDirectory(@NotNull GeneralCommandLine cmd) {
    // Priority is the explicit working directory, then the Django project root. If both are blank,
    // the command line's directory is left as it was.
    final String workingDirectory = configuration.getWorkingDirectory();
    if (!StringUtil.isEmptyOrSpaces(workingDirectory)) {
      cmd.setWorkDirectory(workingDirectory);
    }
    else {
      Module module = configuration.getModule();
      if (module != null) {
        final String djangoRoot = DjangoUtil.getProjectRoot(module);
        if (!StringUtil.isEmptyOrSpaces(djangoRoot)) {
          cmd.setWorkDirectory(djangoRoot);
        }
      }
    }
  }
}
