/*
 * Creates a Django project on disk by running django-admin.py startproject and manage.py startapp
 * with the SDK's interpreter, then edits the generated settings.py and urls.py. createProject
 * drives the order: generate, optionally move the generated folder's contents up, create the app,
 * add a TEMPLATE_DIRS entry, then rewrite INSTALLED_APPS and the admin URL lines. The installed
 * Django version, compared with 1.6, decides whether admin is added or removed and which
 * template-path expression style is written. The stderr of each external command is checked with
 * isErrorOutput to decide whether to stop or to drop the app.
 */
package com.jetbrains.django.model;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Output;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.packaging.PackageVersionComparator;
import com.jetbrains.django.ui.DjangoBundle;
import com.jetbrains.django.util.DjangoFileUtil;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.django.util.VirtualFileUtil;
import com.jetbrains.python.packaging.PyExternalProcessException;
import com.jetbrains.python.packaging.PyPackage;
import com.jetbrains.python.packaging.PyPackageManager;
import com.jetbrains.python.packaging.PyPackageManagerImpl;
import com.jetbrains.python.run.ProcessRunner;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DjangoAdmin {
    private final static String DJANGO_ADMIN_SCRIPT = "django-admin.py";
    private final static String START_PROJECT_COMMAND = "startproject";
    private final static String START_APP_COMMAND = "startapp";
    /**
     * Text searched for in settings.py to tell whether a TEMPLATE_DIRS tuple already exists, and
     * used as the anchor when editing it.
     */
    private final static String TEMPLATE_DIRS_MARKER = "TEMPLATE_DIRS = (";

    private DjangoAdmin() {
    }

    /**
     * A null djangoPath shows an error and returns before any process runs. A startproject whose
     * stderr counts as an error ends the method silently. A failed process launch or version
     * lookup surfaces as ExecutionException.
     */
    public static void createProject(@Nullable Project project, @NotNull Sdk sdk,
                                     @NotNull VirtualFile projectDir, @NotNull String projectName, @Nullable String appName,
                                     @NotNull String templateDirPath, @Nullable String djangoPath,
                                     boolean enableAdmin, boolean projectInSubfolder) throws ExecutionException {
        if (djangoPath == null) {
            Messages.showErrorDialog(DjangoBundle.message("no-django"), DjangoBundle.message("project-create-error"));
            return;
        }
        // Built once for startapp; generateProject builds its own copy from the same path.
        Map<String, String> env = createDjangoEnv(djangoPath);
        if (isErrorOutput(generateProject(project, sdk, projectDir.getPath(), djangoPath, projectName).getStderr())) {
            return;
        }
        // Synchronous recursive refresh so that findChild can see files the external process just
        // wrote.
        projectDir.refresh(false, true);
        if (!projectInSubfolder) {
            // The generated projectName folder's contents are moved up into projectDir, so
            // projectDir needs another refresh before lookups.
            renameProjectFolder(projectDir.getPath(), projectName);
            projectDir.refresh(false, true);
        }

        // startapp needs manage.py and settings.py is looked up from the same folder; both stay
        // inside the generated subfolder when that folder is kept.
        if (projectInSubfolder) {
            final VirtualFile projectSubfolder = projectDir.findChild(projectName);
            if (projectSubfolder == null) {
                Messages.showErrorDialog(DjangoBundle.message("no-project-folder"), DjangoBundle.message("project-create-error"));
                return;
            }
            projectDir = projectSubfolder;
        }

        if (!StringUtil.isEmpty(appName)) {
            // startapp runs manage.py from projectDir, which is why projectDir must already point
            // at the folder holding manage.py.
            final Output output = createApp(project, sdk, projectDir.getPath(), appName, env);
            if (isErrorOutput(output.getStderr())) {
                // Clearing the name keeps configureSettings from listing an app that was never
                // created.
                appName = null;
            }
        }

        boolean isAtLeast16Django;
        try {
            isAtLeast16Django = isDjangoVersionAtLeast(sdk, "1.6");
        }
        catch (PyExternalProcessException e) {
            throw new ExecutionException(e.getMessage());
        }
        try {
            // The template folder is created, with parents, only for a non-blank path. A null
            // result stops before settings are touched. An IOException only shows the dialog and
            // still lets configureSettings run.
            if (!StringUtil.isEmptyOrSpaces(templateDirPath)) {
                final VirtualFile templateDir = VfsUtil.createDirectoryIfMissing(templateDirPath);
                if (templateDir == null) {
                    showCreateFolderError(templateDirPath);
                    return;
                }
                configureTemplateDirs(isAtLeast16Django, projectDir.getPath(), projectName, templateDir);
            }
        }
        catch (IOException e) {
            showCreateFolderError(templateDirPath);
        }
        projectDir.refresh(false, true);
        // When projectDir has no child folder named after the project, the app is registered with
        // a dotted name, e.g. project "site" and app "blog" give "site.blog".
        if (!StringUtil.isEmpty(appName) && projectDir.findChild(projectName) == null) {
            appName = projectName + "." + appName;
        }
        configureSettings(project, isAtLeast16Django, projectName, projectDir, enableAdmin, appName);
    }

    // Any stderr output counts as an error unless it is only a warning
    private static boolean isErrorOutput(String stderr) {
        // Examples: "" gives false; "UserWarning: x" gives false because it mentions a warning and
        // no error; "Warning ... Error" gives true; "Traceback ..." gives true because it has
        // neither word.
        return stderr.length() > 0 && (stderr.toLowerCase().contains("error") || !stderr.toLowerCase().contains("warning"));
    }

    /**
     * The folder is first renamed to an unused sibling name derived from folderName + ".bk", so
     * that moving its contents into dir cannot collide with the folder itself or with a same-named
     * child inside it (dir/site/site).
     */
    private static void renameProjectFolder(final String dir, final String folderName) {
        final File file = new File(dir);
        final File folder = new File(file, folderName);
        final File backup = FileUtil.findSequentNonexistentFile(file, folderName + ".bk", "");
        try {
            FileUtil.rename(folder, backup);
        }
        catch (Exception e) {
            Messages.showErrorDialog("Cant move project folder", DjangoBundle.message("project-create-error"));
        }
        FileUtil.moveDirWithContent(backup, file);
    }

    /**
     * All document edits run inside a WriteCommandAction, which the platform requires for
     * modifying documents, and each document is saved so the files on disk reflect the edits.
     */
    private static void configureSettings(@Nullable Project project, final boolean isAtLeast16Django, final String projectName,
                                          @NotNull final VirtualFile projectRoot,
                                          final boolean enableAdmin, @Nullable final String appName) {
        new WriteCommandAction(project) {
            @Override
            protected void run(@NotNull Result result) throws Throwable {
                FileDocumentManager manager = FileDocumentManager.getInstance();
                // Admin is added only for Django below 1.6 when enabled, and removed only for 1.6
                // or later when disabled. In the other two cases urls.py is left alone.
                final boolean removeAdmin = !enableAdmin && isAtLeast16Django;
                final boolean addAdmin = enableAdmin && !isAtLeast16Django;
                // findSettings returns settings.py itself, so its parent is the package folder
                // where urls.py is searched for.
                VirtualFile django14rootFolder = findSettings(projectRoot, projectName);
                if (django14rootFolder != null) {
                    django14rootFolder.refresh(false, false);
                    Document document = manager.getDocument(django14rootFolder);
                    if (document != null) {
                        // The sets may hold null entries; modifyInstalledApps skips null and empty
                        // names, so an absent appName or an unneeded admin name has no effect.
                        modifyInstalledApps(document, Sets.newHashSet(
                                addAdmin ? "django.contrib.admin" : null, appName),
                                Sets.newHashSet(removeAdmin ? "django.contrib.admin" : null));
                        manager.saveDocument(document);
                    }
                }
                if (addAdmin || removeAdmin) {
                    // Without settings.py, urls.py is searched for directly in projectRoot.
                    VirtualFile projectFolder = django14rootFolder != null ? django14rootFolder.getParent() : projectRoot;
                    VirtualFile urlsRss = projectFolder.findChild("urls.py");
                    if (urlsRss != null) {
                        urlsRss.refresh(false, false);
                        Document document = manager.getDocument(urlsRss);
                        if (document != null) {
                            if (addAdmin) {
                                uncommentAdminUrls(document);
                            }
                            if (removeAdmin) {
                                commentAdminUrls(document);
                            }
                            manager.saveDocument(document);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Reads the django package version known to the SDK's package manager and compares it with the
     * given version. Equal versions count as at least, e.g. "1.6" against "1.6" is true, "1.5.4"
     * against "1.6" is false.
     */
    public static boolean isDjangoVersionAtLeast(@NotNull final Sdk sdk, @NotNull String version)
            throws PyExternalProcessException {
        final PyPackageManagerImpl packageManager = (PyPackageManagerImpl)PyPackageManager.getInstance(sdk);
        final PyPackage module = packageManager.findPackage("django");
        String versionString = module != null ? module.getVersion() : "";
        return PackageVersionComparator.VERSION_COMPARATOR.compare(versionString, version) >= 0;
    }

    @Nullable
    public static VirtualFile findSettings(@Nullable VirtualFile projectRoot, @NotNull String name) {
        if (projectRoot == null) {
            return null;
        }
        VirtualFile module = findSettingsFile(projectRoot);
        if (module == null) {
            VirtualFile moduleDir = projectRoot.findChild(name);
            module = findSettingsFile(moduleDir);
        }
        return module;
    }

    @Nullable
    private static VirtualFile findSettingsFile(@Nullable VirtualFile root) {
        if (root == null) {
            return null;
        }
        return root.findChild("settings.py");
    }

    /**
     * Edits the document in one line-by-line pass. Any line containing a name to remove is deleted
     * along with its line break, wherever it sits before the tuple ends. Inside the INSTALLED_APPS
     * tuple, a commented-out entry for a name to add is uncommented and that name is taken out of
     * addApps, so addApps must be mutable. At the closing ")" the remaining names are inserted
     * above it and the pass stops.
     */
    static void modifyInstalledApps(@NotNull Document document, Set<String> addApps, Set<String> removeApps) {
        boolean installedAppsFound = false;
        lines:
        for (int i = 0; i < document.getLineCount(); i++) {
            int lineStartOffset = document.getLineStartOffset(i);
            int lineEndOffset = document.getLineEndOffset(i);
            String line = document.getCharsSequence().subSequence(lineStartOffset, lineEndOffset).toString();
            for (String appName : removeApps) {
                if (!StringUtil.isEmpty(appName) && line.contains(appName)) {
                    // Deleting through the line break pulls the next line up to index i.
                    document.deleteString(lineStartOffset, lineEndOffset + 1);
                    // The following line now has index i and is read on the next pass.
                    i--;
                    continue lines;
                }
            }
            if (line.startsWith("INSTALLED_APPS =")) {
                installedAppsFound = true;
            }
            else if (installedAppsFound && line.startsWith(")")) {
                for (String appName : addApps) {
                    if (!StringUtil.isEmpty(appName)) {
                        // Names are inserted in the set's iteration order, each as its own
                        // indented, quoted, comma-terminated line.
                        document.insertString(lineStartOffset, "    '" + appName + "',\n");
                    }
                }
                break;
            }
            else if (installedAppsFound) {
                Iterator<String> it = addApps.iterator();
                while (it.hasNext()) {
                    String appName = it.next();
                    if (!StringUtil.isEmpty(appName)) {
                        if (line.startsWith("    # \'" + appName)) {
                            // Removes the "# " at columns 4 and 5, e.g. "    #
                            // 'django.contrib.admin'," becomes "    'django.contrib.admin',".
                            document.replaceString(lineStartOffset + 4, lineStartOffset + 6, "");
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes "# " at column 0 for the import and autodiscover lines and at column 4 for indented
     * admin URL patterns. No lines are added or removed, so the index loop stays aligned.
     */
    private static void uncommentAdminUrls(@NotNull Document document) {
        for (int i = 0; i < document.getLineCount(); i++) {
            int lineStartOffset = document.getLineStartOffset(i);
            String line = document.getCharsSequence().subSequence(lineStartOffset, document.getLineEndOffset(i)).toString();
            if (line.startsWith("# from django.contrib import admin") || line.startsWith("# admin.autodiscover")) {
                document.deleteString(lineStartOffset, lineStartOffset + 2);
            }
            else if (line.startsWith("    # (r'^admin/\'") || line.startsWith("    # url(r'^admin/")) {
                document.deleteString(lineStartOffset + 4, lineStartOffset + 6);
            }
        }
    }

    /**
     * Mirror of uncommentAdminUrls: inserts "# " at the same columns, e.g. "    url(r'^admin/',
     * ..." becomes "    # url(r'^admin/', ...".
     */
    private static void commentAdminUrls(@NotNull Document document) {
        for (int i = 0; i < document.getLineCount(); i++) {
            int lineStartOffset = document.getLineStartOffset(i);
            String line = document.getCharsSequence().subSequence(lineStartOffset, document.getLineEndOffset(i)).toString();
            if (line.startsWith("from django.contrib import admin") || line.startsWith("admin.autodiscover")) {
                document.insertString(lineStartOffset,  "# ");
            }
            else if (line.startsWith("    (r'^admin/\'") || line.startsWith("    url(r'^admin/")) {
                document.insertString(lineStartOffset + 4,  "# ");
            }
        }
    }


    private static void showCreateFolderError(String path) {
        Messages.showErrorDialog(DjangoBundle.message("create-folder-error", path), DjangoBundle.message("project-create-error"));
    }
    
    /**
     * For Django 1.6 or later with no TEMPLATE_DIRS in settings, appends a new tuple that uses a
     * BASE_DIR-relative path when one exists and otherwise an absolute quoted path. In every other
     * case it builds an expression and hands it, with the marker and ")", to
     * DjangoFileUtil.replace, so that it is added to the existing tuple.
     */
    private static void configureTemplateDirs(boolean isAtLeast16Django, final String projectDir, String projectName, VirtualFile templateProjectFolder) throws IOException {
        VirtualFile root = VirtualFileUtil.findFile(projectDir);
        final VirtualFile settings = findSettings(root, projectName);
        if (settings == null) {
            return;
        }
        boolean isAppendTemplateDirs = !StringUtil.join(DjangoFileUtil.readFileLines(settings.getPath()), "").contains(TEMPLATE_DIRS_MARKER);

        if (isAtLeast16Django && isAppendTemplateDirs) {
            // getRelativePathUp begins at the parent of the folder passed, so for
            // /p/site/site/settings.py and templates at /p/templates the search starts at /p/site
            // and yields "../templates".
            String path = getRelativePathUp(settings.getParent(), templateProjectFolder);
            final String dirExp = path != null ? "os.path.join(BASE_DIR,  \'" + path + "\')" : "\'" + templateProjectFolder.getPath() + "\'";
            DjangoFileUtil.add(settings.getPath(), "TEMPLATE_DIRS = (\n" + "    " + dirExp + ",\n" + ")");
        }
        else {
            final String dirExp = getTemplateDirExpression(settings, templateProjectFolder);
            if (dirExp.length() > 0) {
                DjangoFileUtil.replace(settings.getPath(), TEMPLATE_DIRS_MARKER, ")", dirExp + ",", true);
                if (dirExp.startsWith("os.path.join")) {
                    // An os.path.join expression needs the os module, so "import os" is put in
                    // front of the TEMPLATE_DIRS line.
                    DjangoFileUtil.replace(settings.getPath(), TEMPLATE_DIRS_MARKER, "os.path.join", "import os\nTEMPLATE_DIRS = (", false);
                }
            }
        }
    }

    /**
     * Receives the settings file, so the upward search starts at the folder holding settings.py,
     * matching os.path.dirname(__file__). Example: settings /p/site/settings.py with templates
     * /p/templates gives "../templates", which becomes os.path.join(os.path.dirname(__file__),
     * '..', 'templates').replace('\\','/'). With no common ancestor it falls back to the quoted
     * absolute path.
     */
    private static String getTemplateDirExpression(VirtualFile projectFolder, VirtualFile templateDir) {
        final String path = getRelativePathUp(projectFolder, templateDir);
        if (path != null) {
            StringBuilder expression = new StringBuilder("os.path.join(os.path.dirname(__file__)");
            for (String s : path.split("/")) {
                expression.append(", '").append(s).append("'");
            }
            expression.append(").replace('\\\\','/')");
            return expression.toString();
        }
        return "\'" + templateDir.getPath() + "\'";
    }

    /**
     * Climbs from the parent of projectFolder and adds one "../" per step until getRelativePath
     * finds templateDir under the current ancestor. If no ancestor does, the result is null.
     */
    private static String getRelativePathUp(VirtualFile projectFolder, VirtualFile templateDir) {
        VirtualFile lastRoot = projectFolder.getParent();
        StringBuilder expr = new StringBuilder();
        while (lastRoot != null && VirtualFileUtil.getRelativePath(lastRoot, templateDir) == null) {
            lastRoot = lastRoot.getParent();
            expr.append("../");
        }
        if (lastRoot == null) {
            return null;
        }
        String relativePath = VirtualFileUtil.getRelativePath(lastRoot, templateDir);
        if (relativePath != null) {
            return expr.append(relativePath).toString();
        }
        return null;
    }

    private static Output generateProject(@Nullable Project project, @NotNull Sdk sdk, final @Nullable String directory, @NotNull final String djangoPath,
                                          @NotNull String projectName) throws ExecutionException {
        final String command = VirtualFileUtil.buildSystemIndependentPath(djangoPath, DJANGO_ADMIN_SCRIPT);
        // Runs "<interpreter> <djangoPath>/django-admin.py startproject <name>" in the target
        // directory, with the Django path added to the environment.
        return ProcessRunner.runInPath(project, directory, true, createDjangoEnv(djangoPath), sdk.getHomePath(), command, START_PROJECT_COMMAND, projectName);
    }

    private static Map<String, String> createDjangoEnv(String djangoPath) {
        Map<String, String> envs = Maps.newHashMap();
        DjangoUtil.addDjangoPathToEnv(djangoPath, envs);
        return envs;
    }

    private static Output createApp(Project project, Sdk sdk, String projectDir, String appName, Map<String, String> envs)
            throws ExecutionException {
        return runManage(project, sdk, projectDir, envs, START_APP_COMMAND, appName);
    }


    /**
     * Builds the argument list as interpreter, "manage.py", then params. For example, startapp
     * blog gives [python, manage.py, startapp, blog]. manage.py is a relative path, so workingDir
     * must contain it.
     */
    public static Output runManage(Project project, Sdk sdk, String workingDir, Map<String, String> envs, String... params)
            throws ExecutionException {
        String[] args = new String[params.length + 2];
        args[0] = sdk.getHomePath();
        args[1] = "manage.py";
        System.arraycopy(params, 0, args, 2, params.length);
        return ProcessRunner.runInPath(project, workingDir, true, envs, args);
    }

    /**
     * Runs "python -c command" with no extra environment. A non-zero exit code throws, with stdout
     * and stderr joined as the message.
     */
    public static void runPython(Project project, Sdk sdk, String workingDir, String command) throws ExecutionException {
        final Output output = ProcessRunner.runInPath(project, workingDir, false, null, sdk.getHomePath(), "-c", command);
        if (output.getExitCode() != 0) {
            throw new ExecutionException(output.getStdout() + output.getStderr());
        }
    }
}
