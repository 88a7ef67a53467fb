/*
 * Base class for the extensions that supply task kinds: each one reports whether it applies to a
 * PSI file and provides a template TaskOptions. The default methods build messages from that
 * template, copy a program from earlier options when none is set, validate the program, and find
 * an executable on the PATH.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BackgroundTaskConsumer {
  /**
   * Implementations registered under this extension point id are looked up through EP_NAME.
   */
  public static ExtensionPointName<BackgroundTaskConsumer> EP_NAME = ExtensionPointName.create("com.intellij.plugins.watcher.consumer");

  public abstract boolean isAvailable(PsiFile file);
  
  @NotNull
  public abstract TaskOptions getOptionsTemplate();

  /**
   * Hook for adjusting the template for a project and an optional file; the default does nothing.
   */
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions templateOptions) {}

  public String getConsumeMessage() {
    TaskOptions options = getOptionsTemplate();
    // A null or empty description selects the shorter message carrying only the task name.
    return StringUtil.isEmpty(options.getDescription())
           ? BackgroundTaskBundle.message("available.for.file", options.getName())
           : BackgroundTaskBundle.message("available.for.file.with.description", options.getName(), options.getDescription());
  }

  public String getAddMessage() {
    return BackgroundTaskBundle.message("inspections.add.task");
  }

  public void configureWithLastOptions(TaskOptions options, @Nullable TaskOptions defaultOptions) {
    // Only the program is copied, and only when it is empty and defaults exist; a program that is
    // already set is kept.
    boolean noProgram = StringUtil.isEmpty(options.getProgram());
    if (noProgram && defaultOptions != null) {
      options.setProgram(defaultOptions.getProgram());
    }
  }
  
  @Nullable
  public ValidationInfo validate(@NotNull TaskOptions taskOptions) {
    // A null result means the options passed validation.
    return TaskUtils.validateProgram(taskOptions);
  }

  @Nullable
  public static String findExecutableInPath(String executableName) {
    File executableFile = PathEnvironmentVariableUtil.findInPath(executableName);
    // Null when no executable of that name is found on the PATH, otherwise its absolute path.
    return executableFile != null ? executableFile.getAbsolutePath() : null;
  }
}
