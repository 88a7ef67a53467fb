/*
 * Adds Pyramid to the new-project flow. showGenerationSettings runs the creation dialog and either
 * returns filled settings or throws a cancellation. generateProject can first install Pyramid
 * inside a modal task, then runs pcreate through a helper script with the chosen scaffold. Once
 * the project is initialized, it sets Chameleon as the template language, creates run
 * configurations and opens views.py. validate requires the last path segment to be an identifier.
 */
package com.jetbrains.pyramid.project;

import com.intellij.execution.process.ProcessOutput;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.newProject.PyFrameworkProjectGenerator;
import com.jetbrains.python.packaging.PyExternalProcessException;
import com.jetbrains.python.packaging.PyPackageManager;
import com.jetbrains.python.packaging.PyPackageManagerImpl;
import com.jetbrains.python.sdk.PySdkUtil;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.io.File;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PyramidProjectGenerator implements PyFrameworkProjectGenerator<PyramidNewProjectSettings> {
  @Override
  public String getFrameworkTitle() {
    return "Pyramid";
  }

  @Override
  public boolean isFrameworkInstalled(Project currentProject, Sdk sdk) {
    try {
      // If the package manager throws while looking up the package, the framework is reported as
      // not installed.
      final PyPackageManagerImpl packageManager = (PyPackageManagerImpl) PyPackageManager.getInstance(sdk);
      return packageManager.findPackage("pyramid") != null;
    } catch (PyExternalProcessException e) {
      return false;
    }
  }

  @Override
  public boolean acceptsRemoteSdk() {
    return false;
  }

  @Override
  public boolean supportsPython3() {
    return true;
  }

  @NotNull
  @Override
  @Nls
  public String getName() {
    return "Pyramid Project";
  }

  @Nullable
  @Override
  public PyramidNewProjectSettings showGenerationSettings(VirtualFile baseDir) throws ProcessCanceledException {
    PyramidNewProjectSettings settings = new PyramidNewProjectSettings();
    PyramidProjectCreateDialog dialog = new PyramidProjectCreateDialog();
    // The base directory name becomes the project name; the dialog's field is disabled, so this is
    // the value that is saved.
    dialog.setProjectName(baseDir.getName());
    dialog.show();
    // Any exit other than OK, such as Cancel or closing the window, becomes a
    // ProcessCanceledException, so the wizard stops and never receives null settings.
    if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
      throw new ProcessCanceledException();
    }
    dialog.saveSettings(settings);
    return settings;
  }

  @Override
  public void generateProject(@NotNull final Project project, @NotNull final VirtualFile baseDir,
                              @Nullable final PyramidNewProjectSettings settings, @NotNull final Module module) {
    assert settings != null;
    // A one-element array lets the anonymous task write the flag. It starts as true, so when no
    // install is requested generation goes ahead.
    final boolean[] hasPyramid = {true};
    final Sdk sdk = settings.getSdk();
    if (settings.installFramework()) {
      // ProgressManager.run on a modal task waits until the task ends, so hasPyramid is final
      // before the check below. The false argument makes the task impossible to cancel.
      ProgressManager.getInstance().run(new Task.Modal(project, "Installing Pyramid", false) {
        @Override
        public void run(@NotNull final ProgressIndicator indicator) {
          final PyPackageManager packageManager = PyPackageManager.getInstance(sdk);

          try {
            indicator.setText("Installing Pyramid...");
            packageManager.install("Pyramid");
          } catch (final PyExternalProcessException e) {
            hasPyramid[0] = false;

            // The task runs off the event thread, so the error dialog is posted to the Swing
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                packageManager.showInstallationError(project, "Install Pyramid failed", e.toString());
              }
            });
          }
        }
      });
    }

    if (!hasPyramid[0]) {
      return;
    }

    final String scaffold = settings.getScaffold();
    final String pcreatePath = PythonHelpersLocator.getHelperPath("pycharm/pycharm_load_entry_point.py");

    if (pcreatePath == null) {
      showErrorDialog("could not find Pyramid installation under " + sdk.getHomePath(), project);
      return;
    }

    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      @Override
      public void run() {
        final String python = sdk.getHomePath();
        if (python != null) {
          // Runs in the parent of baseDir with a 5000 ms timeout. With scaffold "starter" and name
          // "myapp", the command is python helper -s starter myapp. The environment variables name
          // the distribution and the entry point that the helper loads.
          final ProcessOutput output =
            PySdkUtil.getProcessOutput(baseDir.getParent().getPath(), new String[]{python,
                                                                                   pcreatePath,
                                                                                   "-s", scaffold,
                                                                                   settings.getProjectName()
                                       },
                                       new String[]{"PYCHARM_EP_DIST=pyramid",
                                                    "PYCHARM_EP_NAME=pcreate"
                                       }, 5000);
          if (output.isTimeout()) {
            showErrorDialog("pcreate did not finish in time", project);
            return;
          }
          // Any stderr output counts as failure, even with a zero exit code; it is checked before
          // the exit code, so the user sees the stderr text.
          if (output.getStderr().length() > 0) {
            showErrorDialog(output.getStderr(), project);
            return;
          }
          if (output.getExitCode() != 0) {
            showErrorDialog("pcreate exited with code " + output.getExitCode(), project);
            return;
          }
        }

        // Deferred until the project is initialized, because the module's template service and run
        // manager are used below.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
          @Override
          public void run() {
            TemplatesService templatesService = TemplatesService.getInstance(module);
            templatesService.setTemplateLanguage("Chameleon");
            // A templates folder is set only when none is configured yet. A name of "MyApp" gives
            // baseDir/myapp/templates; the refresh lets the virtual file system see the folder
            // pcreate just wrote.
            if (templatesService.getTemplateFolders().size() == 0) {
              File templatesFolder = new File(baseDir.getPath(), settings.getProjectName().toLowerCase() + "/templates");
              VirtualFile templatesDir = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(templatesFolder);
              if (templatesDir != null) {
                templatesService.setTemplateFolderPaths(templatesDir.getPath());
              }
            }

            PyramidUtils.createRunConfigurations(module, baseDir);

            // Opening views.py is queued on the event thread so that it runs after the current
            // setup work.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
              @Override
              public void run() {
                final VirtualFile package_ = baseDir.findChild(settings.getProjectName().toLowerCase());
                if (package_ != null) {
                  final PsiDirectory packageDir = PsiManager.getInstance(project).findDirectory(package_);
                  if (packageDir != null) {
                    final PsiFile views = packageDir.findFile("views.py");
                    if (views != null) {
                      views.navigate(true);
                    }
                  }
                }
              }
            });
          }
        });
      }
    });
  }

  /**
   * Every error shares the prefix "Error creating Pyramid project: " and the title "Create Pyramid
   * Project".
   */
  private static void showErrorDialog(String error, final Project project) {
    Messages.showErrorDialog(project,
                             "Error creating Pyramid project: " + error,
                             "Create Pyramid Project");
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String path) {
    // Only the text after the last separator is checked: "/home/u/my_app" passes, while "my-app"
    // or "1app" fails the Java identifier rule.
    if (!StringUtil.isJavaIdentifier(PythonStringUtil.getLastSuffix(path, File.separator))) {
      return new ValidationResult("Project name should only contain letters, numbers and underscores");
    }
    return ValidationResult.OK;
  }
}
