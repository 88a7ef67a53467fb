/*
 * Creates a new Django project from the IDE's new-project wizard. The settings dialog collects
 * names and folders into a settings holder. generateProject then uses that holder to install
 * Django into the chosen SDK under a modal progress task when asked, locate the Django install,
 * and create the project inside a write action. Facet setup and the server run configuration wait
 * until the project is initialized, and opening settings.py and urls.py is posted to a later UI
 * event after that. validate and the dialog's validators both check the project name; validate
 * uses the last segment of the path.
 */
package com.jetbrains.django;

import com.intellij.execution.ExecutionException;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.FacetValidatorsManager;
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
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.facet.DjangoFacetConfiguration;
import com.jetbrains.django.facet.DjangoFacetType;
import com.jetbrains.django.facet.DjangoProjectCreateWizardPanel;
import com.jetbrains.django.facet.DjangoWizardSettingsHolder;
import com.jetbrains.django.model.DjangoAdmin;
import com.jetbrains.django.run.DjangoServerRunConfigurationType;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.django.util.VirtualFileUtil;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.newProject.PyFrameworkProjectGenerator;
import com.jetbrains.python.packaging.PyExternalProcessException;
import com.jetbrains.python.packaging.PyPackageManager;
import com.jetbrains.python.packaging.PyPackageManagerImpl;
import com.jetbrains.python.run.PyRunConfigurationFactory;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoProjectGenerator implements PyFrameworkProjectGenerator<DjangoWizardSettingsHolder> {
  @NotNull
  @Nls
  @Override
  public String getName() {
    return "Django project";
  }

  @Override
  public String getFrameworkTitle() {
    return "Django";
  }

  @Override
  public boolean isFrameworkInstalled(Project project, Sdk sdk) {
    try {
      // Any failure of the package query, such as the interpreter process erroring, counts as
      // Django not being installed instead of propagating.
      return ((PyPackageManagerImpl)PyPackageManager.getInstance(sdk)).findPackage("django") != null;
    }
    catch (PyExternalProcessException e) {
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

  @Override
  public DjangoWizardSettingsHolder showGenerationSettings(VirtualFile baseDir) throws ProcessCanceledException {
    final DjangoWizardSettingsHolder settings = new DjangoWizardSettingsHolder();

    DjangoGenerationSettingsDialog dialog = new DjangoGenerationSettingsDialog();
    // wizardPanel already exists here because DialogWrapper.init() in the constructor builds the
    // center panel.
    dialog.wizardPanel.setProjectName(baseDir.getName());
    dialog.wizardPanel.setTemplatesRoot(FileUtil.toSystemDependentName(baseDir.getPath()));
    dialog.show();
    // Cancel or closing the dialog aborts generation by throwing, so callers never receive a
    // partially filled holder.
    if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
      throw new ProcessCanceledException();
    }
    dialog.wizardPanel.saveSettings(settings);

    return settings;
  }

  @Override
  public void generateProject(@Nullable final Project project, @NotNull final VirtualFile baseDir,
                              @NotNull final DjangoWizardSettingsHolder settings, @NotNull final Module module) {
    // One-element array so the anonymous task can clear the flag; it stays true when no install is
    // requested, so generation goes straight to locating Django.
    final boolean hasDjango[] = {true};
    if (settings.installFramework()) {
      ProgressManager.getInstance().run(new Task.Modal(project, "Installing Django", false) {
        public void run(@NotNull final ProgressIndicator indicator) {
          final PyPackageManager packageManager = PyPackageManager.getInstance(settings.getSdk());
          try {
            indicator.setText("Installing Django...");
            packageManager.install("Django");
          }
          catch (final PyExternalProcessException e) {
            hasDjango[0] = false;
            // The task body runs under a progress indicator, so the error dialog is posted to the
            // Swing event queue instead of shown directly.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                packageManager.showInstallationError(project, "Install Django failed", e.toString());
              }
            });
          }
        }
      });
    }
    // A failed install stops generation here; the error itself is reported asynchronously.
    if (!hasDjango[0]) return;

    final String djangoPath = DjangoUtil.getDjangoPath(settings.getSdk());
    // Installation can succeed or be skipped yet still leave no Django path under the SDK, which
    // is reported and ends generation.
    if (djangoPath == null) {
      Messages.showErrorDialog(project, "Error creating Django application: could not find Django installation under " +
                                        settings.getSdk().getHomePath(), "Create Django Application");
      return;
    }

    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      @Override
      public void run() {
        try {
          // File creation runs inside a write action because it changes the project's files; an
          // ExecutionException here is shown as an error dialog and skips the follow-up setup.
          DjangoAdmin.createProject(project, settings.getSdk(), baseDir, settings.getProjectName(), settings.getApplicationName(),
                                    settings.getTemplatesFolder(), djangoPath, settings.isEnableAdmin(), false);
          // Facet and run configuration wait for the project to finish initializing instead of
          // running inside the write action.
          StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
            public void run() {
              configureDjangoFacet(module, settings.getTemplatesFolder(), baseDir, settings.getProjectName());
              PyRunConfigurationFactory.getInstance()
                .createRunConfiguration(module, DjangoServerRunConfigurationType.getInstance().getDjangoFactory());

              // Posted once more so the editors open on a later UI event, after the facet and run
              // configuration are in place.
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                  openFilesInEditor(project, baseDir.findChild(settings.getProjectName()),
                                    DjangoNames.SETTINGS_FILE, DjangoNames.URLS_FILE);
                }
              });
            }
          });
        }
        catch (final ExecutionException e) {
          Messages.showErrorDialog(project, "Error creating Django application: " + e.getMessage(), "Create Django Application");
        }
      }
    });
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String projectPath) {
    // Only the final path segment is checked, e.g. a path ending in /work/mysite validates the
    // name "mysite".
    return DjangoProjectCreateWizardPanel.validateProjectName(PythonStringUtil.getLastSuffix(projectPath, String.valueOf(File.separatorChar)));
  }

  /**
   * Opens each named file found directly in projectFile; names with no matching file are skipped,
   * and a null directory does nothing.
   */
  public static void openFilesInEditor(Project project, VirtualFile projectFile, String... fileNames) {
    if (projectFile == null) return;
    PsiDirectory projectPsiDir = PsiManager.getInstance(project).findDirectory(projectFile);
    if (projectPsiDir != null) {
      for (String fileName : fileNames) {
        PsiFile file = projectPsiDir.findFile(fileName);
        if (file != null) {
          // Focus is requested only when the name is the same String object as the last argument,
          // so for (SETTINGS_FILE, URLS_FILE) both open and urls.py gets focus.
          file.navigate(fileName == fileNames [fileNames.length-1]);
        }
      }
    }
  }

  /**
   * Modal dialog wrapping the wizard panel, whose OK button and error text follow the panel's
   * validation result.
   */
  private static class DjangoGenerationSettingsDialog extends DialogWrapper {
    private JPanel centerPanel;
    private DjangoProjectCreateWizardPanel wizardPanel;

    protected DjangoGenerationSettingsDialog() {
      super(true);
      init();
      setTitle("Django Project Settings");
    }
    @Override
    protected JComponent createCenterPanel() {
      centerPanel = new JPanel(new BorderLayout());
      wizardPanel = new DjangoProjectCreateWizardPanel();
      // The panel gets a minimal manager: registerValidator throws UnsupportedOperationException,
      // and validate() just refreshes the dialog state.
      wizardPanel.registerValidators(new FacetValidatorsManager() {
        public void registerValidator(FacetEditorValidator validator, JComponent... componentsToWatch) {
          throw new UnsupportedOperationException();
        }

        public void validate() {
          updateValidationState();
        }
      });

      centerPanel.add(wizardPanel, BorderLayout.CENTER);
      return centerPanel;
    }

    /**
     * A failing result disables OK and shows its message; a passing one re-enables OK and clears
     * the error.
     */
    private void updateValidationState() {
      final ValidationResult validationResult = wizardPanel.getValidationResult();
      if (!validationResult.isOk()) {
        setOKActionEnabled(false);
        setErrorText(validationResult.getErrorMessage());
      }
      else {
        setOKActionEnabled(true);
        setErrorText(null);
      }
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return wizardPanel.getPreferredFocusComponent();
    }

    @Override
    protected String getHelpId() {
      return "Django_Project_Settings";
    }
  }

  /**
   * Ensures the module has a Django facet, assigns Django template folders if none exist yet, and
   * records the settings file path relative to baseDir.
   */
  public static void configureDjangoFacet(@NotNull final Module module, @NotNull final String folder, final VirtualFile baseDir, String projectName) {
    DjangoFacet djangoFacet = DjangoFacet.getInstance(module);

    if (djangoFacet == null) {
      //create the facet with the default configuration
      DjangoFacetType.createDjangoFacet(module, DjangoFacetType.createDefaultConfiguration(module.getProject()));
    }

    final TemplatesService ts = TemplatesService.getInstance(module);
    // Existing template folders are left untouched; only an empty list is replaced with the given
    // folder and the Django template language.
    if (ts.getTemplateFolders().size() == 0) {//no template folders yet: use Django templates from the given folder
      ts.setTemplateLanguage("Django");
      ts.setTemplateFolderPaths(folder);
    }

    // Looked up again because the local variable is still null when the facet was just created
    // above.
    djangoFacet = DjangoFacet.getInstance(module);

    if (djangoFacet != null) {
      VirtualFile settingsFile = DjangoAdmin.findSettings(baseDir, projectName);
      // When no settings file is found, the facet keeps its default settings path.
      if (settingsFile != null) {
        DjangoFacetConfiguration facetConfiguration = djangoFacet.getConfiguration();
        facetConfiguration.setSettingsFilePath(VirtualFileUtil.getRelativePath(baseDir, settingsFile));
      }
    }
  }
}
