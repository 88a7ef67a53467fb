/*
 * Runs Django's "test" command through an IDE test run configuration rather than as a plain
 * process. The test target string comes from the caller or from the user. An existing Django tests
 * configuration with exactly that target is reused; otherwise a new one is created, and the result
 * is executed with the default Run executor.
 */
package com.jetbrains.django.actions.manage;

import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.django.manage.AppCommand;
import com.jetbrains.django.testRunner.DjangoTestsConfigurationProducer;
import com.jetbrains.django.testRunner.DjangoTestsConfigurationType;
import com.jetbrains.django.testRunner.DjangoTestsRunConfiguration;
import com.jetbrains.django.ui.DjangoBundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoTestTask extends AppCommand {
  public DjangoTestTask() {
    super("test", false);
  }

  @Override
  public void execute(@NotNull final Module contextModule, final List<String> params, final boolean ask) {
    final Project project = contextModule.getProject();

    try {
      final List<String> useParams;
      // With no params from the caller, they are gathered here: the argument prompt when ask is
      // true, otherwise the command's default parameters.
      if (params == null) {
        try {
          useParams = ask ? askForParameters(contextModule) : getAdditionalParameters(contextModule);
        }
        catch (Exception ex) {
          Messages.showErrorDialog(ex.getMessage(), "Run manage.py");
          return;
        }
        // A null list means the user cancelled, so nothing is run.
        if (useParams == null) return;
      }
      else {
        useParams = params;
      }

      // The parameters become one space-separated target, e.g. ["polls", "blog.tests"] gives
      // "polls blog.tests".
      final RunnerAndConfigurationSettings configuration = getConfiguration(contextModule, StringUtil.join(useParams, " "));
      ProgramRunnerUtil.executeConfiguration(project, configuration, DefaultRunExecutor.getRunExecutorInstance());
    }
    catch (Exception e) {
      Messages.showErrorDialog(DjangoBundle.message("manage.run.error") + e.getMessage(),
                               DjangoBundle.message("django"));
    }
  }
  
  private static RunnerAndConfigurationSettings getConfiguration(@NotNull final Module contextModule, @NotNull final String target) {
    Project project = contextModule.getProject();
    final RunManager runManager = RunManager.getInstance(project);
    final List<RunnerAndConfigurationSettings> list = runManager.getConfigurationSettingsList(DjangoTestsConfigurationType.getInstance());
    // Returns the first Django tests configuration whose target matches the string exactly, so
    // repeated runs of the same target reuse one configuration.
    for (RunnerAndConfigurationSettings settings : list) {
      if ((settings.getConfiguration() instanceof DjangoTestsRunConfiguration) &&
                Comparing.equal(target,((DjangoTestsRunConfiguration) settings.getConfiguration()).getTarget())) {
        return settings;
      }
    }
    return DjangoTestsConfigurationProducer.createConfiguration(contextModule, target, project);
    
  }
}
