/*
 * Creates a new Web2Py project in the IDE. A modal dialog gathers the settings, then
 * generateProject fills a "web2py" folder under the base directory, either by copying an existing
 * installation or by downloading and unzipping the source archive. It then optionally clones the
 * "welcome" application under a new name and registers source roots on the first module. Once the
 * project is initialized, it sets the template language, adds a run configuration for web2py.py
 * and opens the application's index view and default controller. Errors are shown as dialogs
 * queued on the Swing event thread, and only a failed folder creation stops the remaining steps.
 */
package com.jetbrains.web2py.project;

import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.lang.javascript.boilerplate.GithubDownloadUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.templates.github.GeneratorException;
import com.intellij.platform.templates.github.ZipUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.newProject.PyFrameworkProjectGenerator;
import com.jetbrains.python.run.PyRunConfigurationFactory;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Web2PyProjectGenerator implements PyFrameworkProjectGenerator<Web2PyNewProjectSettings> {
    private static final String WEB2PY_NAME = "Web2Py";
    private static final String DOWNLOAD_URL = "https://www.web2py.com/examples/static/web2py_src.zip";

    @Override
    public String getFrameworkTitle() {
        return WEB2PY_NAME;
    }

    @Override
    public boolean isFrameworkInstalled(Project project, Sdk sdk) {
        // Reports the framework as present for every project and SDK; generateProject supplies the
        // web2py files itself by copying or downloading them.
        return true;
    }

    @Override
    public boolean acceptsRemoteSdk() {
        return false;
    }

    @Override
    public boolean supportsPython3() {
        return false;
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        return "Web2Py Project";
    }

    @Nullable
    @Override
    public Web2PyNewProjectSettings showGenerationSettings(VirtualFile baseDir) throws ProcessCanceledException {
        final Web2PyNewProjectSettings settings = new Web2PyNewProjectSettings();

        // The dialog receives the base path so its validation can check the project location while
        // the user edits the fields.
        final Web2PySettingsDialog dialog = new Web2PySettingsDialog(baseDir.getPath());
        dialog.projectCreateDialog.setProjectName(baseDir.getName());
        dialog.show();
        // Any exit other than OK, such as Cancel or closing the window, aborts generation by
        // throwing instead of returning null settings.
        if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
            throw new ProcessCanceledException();
        }
        dialog.projectCreateDialog.saveSettings(settings);

        return settings;
    }

    @Override
    public void generateProject(@NotNull final Project project, @NotNull final VirtualFile baseDir,
                                @Nullable final Web2PyNewProjectSettings settings, @NotNull final Module module) {
        // With assertions disabled, a null here fails at the next line with a
        // NullPointerException.
        assert settings != null;

        final String path = settings.getWeb2PyFolder();
        // The path is built with a forward slash, e.g. base "/tmp/proj" gives "/tmp/proj/web2py";
        // every later path is derived from this folder.
        final File web2pyDir = new File(baseDir.getPath() + "/web2py");
        boolean success = FileUtil.createDirectory(web2pyDir);
        if (!success) {
            // The error dialog is queued on the Swing event thread instead of being shown
            // directly, and the method returns before anything is copied or downloaded.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog("Error creating project", "Project Creation Failed");
                }
            });
            return;
        }

        // A null, empty or whitespace-only folder setting selects the download path; any other
        // value is treated as an existing web2py directory to copy.
        if (!StringUtil.isEmptyOrSpaces(path)) {
            copyExistingWeb2Py(web2pyDir, path);
        }
        else {
            downloadWeb2Py(project, web2pyDir);
        }

        final String applicationName = settings.getApplicationName();
        // A blank application name makes createApplication do nothing, so the stock "welcome"
        // application is the one opened later.
        createApplication(web2pyDir, applicationName);

        // Refreshing makes files just written through java.io visible to the virtual file system;
        // the result may be null, which addWeb2PySourceRoots tolerates.
        final VirtualFile web2py =
                LocalFileSystem.getInstance().refreshAndFindFileByPath(web2pyDir.getPath());

        addWeb2PySourceRoots(project, baseDir, web2py);

        final StartupManager startupManager = StartupManager.getInstance(project);
        // Template and run-configuration setup is deferred until the project has finished
        // initializing, so it runs after generateProject has returned.
        startupManager.runWhenProjectIsInitialized(new Runnable() {
            @Override
            public void run() {
                final TemplatesService templatesService = TemplatesService.getInstance(module);
                templatesService.setTemplateLanguage(WEB2PY_NAME);

                final PyRunConfigurationFactory configurationFactory = PyRunConfigurationFactory.getInstance();
                // The run configuration starts web2py.py from inside the web2py folder, so
                // relative paths in that script resolve against it.
                configurationFactory.createPythonScriptRunConfiguration(module, web2pyDir.getPath() + "/web2py.py", true)
                        .getBaseParams().setWorkingDirectory(web2pyDir.getPath());

                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors createApplication: a blank name means no copy was made, so the
                        // editors open files from "welcome".
                        final String applicationDirName =
                                StringUtil.isEmptyOrSpaces(applicationName) ? "welcome" : applicationName;
                        VirtualFile indexHtml = LocalFileSystem.getInstance().refreshAndFindFileByPath(
                                web2pyDir.getPath() + "/applications/" + applicationDirName + "/views/default/index.html");
                        if (indexHtml != null) {
                            PsiFile psiFile = PsiManager.getInstance(project).findFile(indexHtml);
                            if (psiFile != null) {
                                // Opens the view without taking focus; the controller below is
                                // opened with focus, so default.py ends up as the active editor.
                                psiFile.navigate(false);
                            }
                        }
                        VirtualFile defaultPy = LocalFileSystem.getInstance().refreshAndFindFileByPath(
                                web2pyDir.getPath() + "/applications/" + applicationDirName + "/controllers/default.py");
                        if (defaultPy != null) {
                            PsiFile psiFile = PsiManager.getInstance(project).findFile(defaultPy);
                            if (psiFile != null) {
                                psiFile.navigate(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers "site-packages" first, when that child exists, and then the web2py folder itself;
     * a null folder adds nothing, because addSourceRoot ignores null.
     */
    public static void addWeb2PySourceRoots(@NotNull final Project project,
                                            @NotNull final VirtualFile baseDir,
                                            @Nullable final VirtualFile web2PyPath) {
        if (web2PyPath != null) {
            final VirtualFile linksDir = web2PyPath.findChild("site-packages");
            if (linksDir != null) {
                addSourceRoot(project, baseDir, linksDir);
            }
        }
        addSourceRoot(project, baseDir, web2PyPath);
    }

    /**
     * Clones the "welcome" application's contents into applications/<name>, e.g. "shop" becomes
     * web2py/applications/shop. A directory-creation failure and a copy failure each produce their
     * own error dialog.
     */
    private static void createApplication(@NotNull final File web2pyDir, @NotNull final String applicationName) {
        if (!StringUtil.isEmptyOrSpaces(applicationName)) {
            final File applicationsDir = new File(web2pyDir.getPath() + "/applications/" + applicationName);
            final boolean success = FileUtil.createDirectory(applicationsDir);
            if (success) {
                try {
                    FileUtil.copyDirContent(new File(web2pyDir.getPath() + "/applications/welcome"), applicationsDir);
                }
                catch (IOException e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Messages.showErrorDialog("Failed to create application " + applicationName, "Project Creation Failed");
                        }
                    });
                }
            }
            else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Messages.showErrorDialog(applicationName + " application could not be created.", "Application Generation Error");
                    }
                });
            }
        }
    }

    /**
     * Downloads the archive into a temporary file, unzips it into the target folder and then
     * removes the temporary file.
     */
    private static void downloadWeb2Py(@NotNull final Project project, @NotNull final File path) {
        File zipFile;
        try {
            // If no temporary file can be created, nothing is downloaded and the error names the
            // download URL.
            zipFile = FileUtil.createTempFile("web2py-generator", null);
        }
        catch (IOException e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog("Can't download " + DOWNLOAD_URL, "Project Creation Failed");
                }
            });
            return;
        }

        try {
            downloadAndUnzip(project, DOWNLOAD_URL, zipFile, path);
        }
        catch (GeneratorException e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog("Can't download " + DOWNLOAD_URL + ". Error during unzipping.", "Project Creation Failed");
                }
            });
        }
        finally {
            // The temporary archive is deleted whether the download and unzip succeeded or threw.
            FileUtil.delete(zipFile);
        }
    }

    /**
     * Copies the contents of the existing installation, not the folder itself, so its files land
     * directly inside the new web2py folder; the exception's own message is shown on failure.
     */
    private static void copyExistingWeb2Py(@NotNull final File path, @NotNull final String existingPath) {
        final File existingWeb2Py = new File(existingPath);
        try {
            FileUtil.copyDirContent(existingWeb2Py, path);
        }
        catch (final IOException e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog(e.getMessage(), "Project Creation Failed");
                }
            });
        }
    }

    private static void downloadAndUnzip(@Nullable Project project, @NotNull final String url,
                                         @NotNull final File zipFile, @NotNull final File unzipDir) throws GeneratorException {
        // Both steps run synchronously with a progress indicator, and an exception from either
        // step propagates to downloadWeb2Py.
        GithubDownloadUtil.downloadContentToFileWithProgressSynchronously(project, url, "Downloading Web2Py", zipFile, "web2py", "web2py", false);
        ZipUtil.unzipWithProgressSynchronously(project, "Web2Py archive unzip", zipFile, unzipDir, true);
    }

    @NotNull
    @Override
    public ValidationResult validate(@NotNull String s) {
        // Only the last path segment is checked: "/tmp/my_app" yields "my_app" and passes, while
        // "/tmp/my-app" fails on the hyphen and "/tmp/1app" fails on the leading digit.
        final String moduleName =
                PythonStringUtil.getLastSuffix(s, String.valueOf(File.separatorChar));
        if (!StringUtil.isJavaIdentifier(moduleName)) {
            String message = "Project name should only contain letters, numbers and underscores";
            return new ValidationResult(message);
        }
        return ValidationResult.OK;
    }

    /**
     * Modal settings dialog wrapping Web2PyProjectCreateDialog; the OK button is enabled only
     * while the panel's validation passes.
     */
    private static class Web2PySettingsDialog extends DialogWrapper {
        private Web2PyProjectCreateDialog projectCreateDialog;
        private final String basePath;

        protected Web2PySettingsDialog(@NotNull final String path) {
            super(true);
            basePath = path;
            // init() calls createCenterPanel, so projectCreateDialog is assigned before the
            // constructor returns, which showGenerationSettings relies on when it sets the project
            // name.
            init();
            setTitle("Web2Py Project Settings");
        }

        @Override
        protected JComponent createCenterPanel() {
            projectCreateDialog = new Web2PyProjectCreateDialog();
            // The panel drives validation through this manager: registerValidator is not
            // supported, and each validate() call re-checks the panel and updates the OK button
            // and error text.
            projectCreateDialog.registerValidators(new FacetValidatorsManager() {
                public void registerValidator(FacetEditorValidator validator, JComponent... components) {
                    throw new UnsupportedOperationException();
                }

                public void validate() {
                    updateOkState();
                }
            });
            return projectCreateDialog;
        }

        private void updateOkState() {
            // The result is computed against the base path passed to the constructor, and a
            // failure message is shown as the dialog's error text.
            final ValidationResult result = projectCreateDialog.getValidationResult(basePath);
            if (!result.isOk()) {
                setOKActionEnabled(false);
                setErrorText(result.getErrorMessage());
            }
            else {
                setOKActionEnabled(true);
                // Clearing the error text removes any earlier message once the input becomes valid
                // again.
                setErrorText(null);
            }
        }

        @Override
        public JComponent getPreferredFocusedComponent() {
            return projectCreateDialog.getPreferredFocusComponent();
        }

        @Override
        protected String getHelpId() {
            return "Web2Py_Project_Settings";
        }
    }

    /**
     * Adds the folder as a non-test source root to every content entry of the first module whose
     * root equals baseDir. The change is made inside a write action and committed even when no
     * entry matched. A project with no modules or a null folder is left unchanged.
     */
    public static void addSourceRoot(final Project project, final VirtualFile baseDir, final VirtualFile folder) {
        final Module[] modules = ModuleManager.getInstance(project).getModules();
        if (modules.length > 0 && folder != null) {
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                    final ModifiableRootModel model = ModuleRootManager.getInstance(modules[0]).getModifiableModel();
                    for (ContentEntry entry : model.getContentEntries()) {
                        if (Comparing.equal(entry.getFile(), baseDir)) {
                            entry.addSourceFolder(folder, false);
                        }
                    }
                    model.commit();
                }
            });
        }
    }
}
