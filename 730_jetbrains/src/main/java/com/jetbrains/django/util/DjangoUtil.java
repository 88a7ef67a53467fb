/*
 * Static helpers that tie a Django project to the IDE's model of modules, files and interpreters.
 * They find the project root, either as the nearest directory holding manage.py or as the root set
 * in the Django facet, and resolve dotted names to files or folders, first in the project and then
 * in the interpreter's libraries. They fill run environments with DJANGO_SETTINGS_MODULE,
 * PYCHARM_DJANGO_MANAGE_MODULE and the Python path, trying several fallbacks in a fixed order.
 * They detect an installed Django through a django/bin directory holding django-admin.py, read its
 * VERSION tuple and list INSTALLED_APPS. The class keeps no state of its own, so the facet
 * configuration of a module is the shared source most lookups read.
 */
package com.jetbrains.django.util;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.JdkOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.RootPolicy;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.StringPattern;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.Processor;
import com.jetbrains.django.codeInsight.DjangoSettingsPy;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.facet.DjangoFacetConfiguration;
import com.jetbrains.django.lang.template.DjangoTemplateLanguage;
import com.jetbrains.django.testRunner.DjangoTestsRunConfiguration;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.buildout.BuildoutFacet;
import com.jetbrains.python.buildout.BuildoutFacetConfiguration;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyTupleExpression;
import com.jetbrains.python.psi.impl.PyPsiUtils;
import com.jetbrains.python.psi.resolve.QualifiedNameFinder;
import com.jetbrains.python.psi.resolve.QualifiedNameResolver;
import com.jetbrains.python.psi.resolve.QualifiedNameResolverImpl;
import com.jetbrains.python.sdk.PythonEnvUtil;
import com.jetbrains.python.sdk.PythonSdkType;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoUtil {
    private DjangoUtil() {
    }

    /**
     * Names treated as typical Django project files; only used to build the string pattern
     * returned below.
     */
    private static final Set<String> PROJECT_FILE_NAMES = ImmutableSet.of("urls.py", "manage.py", "settings.py", "views.py");

    /**
     * A directory counts as a project directory when it directly contains manage.py; the
     * instanceof test also rejects null and plain files.
     */
    private static boolean isProjectDirectory(@Nullable PsiFileSystemItem file) {
        return file != null && file instanceof PsiDirectory && ((PsiDirectory)file).findFile("manage.py") != null;
    }

    /**
     * Visitor for a recursive file walk that remembers the first regular file named manage.py and
     * then stops the walk by returning false.
     */
    private static class ManageFileFinder implements Processor<VirtualFile> {
        private VirtualFile manageFile;

        public boolean process(VirtualFile virtualFile) {
            if (!virtualFile.isDirectory() && "manage.py".equals(virtualFile.getName())) {
                manageFile = virtualFile;
                return false;
            }
            return true;
        }
    }

    public static StringPattern createDjangoStandardProjectFileNamePattern() {
        return StandardPatterns.string().oneOf(PROJECT_FILE_NAMES);
    }

    /**
     * Walks upward from the element itself, so a directory holding manage.py is its own root.
     * Returns null when no ancestor up to the file system root has manage.py.
     */
    @Nullable
    public static PsiDirectory getProjectRoot(@NotNull PsiFileSystemItem element) {
        PsiFileSystemItem parent = element;
        while (parent != null && !isProjectDirectory(parent)) {
            parent = parent.getParent();
        }
        return (PsiDirectory) parent;
    }

    /**
     * Returns the first module, in the module manager's order, that carries a Django facet; a
     * project with several Django modules only ever yields the first.
     */
    @Nullable
    public static Module getDjangoModule(@NotNull Project project) {
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            if (DjangoFacet.isPresent(module))
                return module;
        }
        return null;
    }

    /**
     * Returns the root path stored in the module's Django facet configuration, or null when the
     * module has no Django facet.
     */
    @Nullable
    public static String getProjectRoot(@NotNull Module module) {
        final DjangoFacet facet = DjangoFacet.getInstance(module);
        return facet != null ? facet.getConfiguration().getProjectRootPath() : null;
    }

    /**
     * Scans content roots in order and walks each one fully until a manage.py turns up. The result
     * is the presentable path of the directory holding that file, e.g. /work/site for
     * /work/site/manage.py.
     */
    @Nullable
    public static String findRoot(Module module) {
        for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
            // A fresh finder per root, so a hit in one root never carries over to the next.
            ManageFileFinder fileFinder = new ManageFileFinder();
            VfsUtilCore.processFilesRecursively(root, fileFinder);
            VirtualFile manageFile = fileFinder.manageFile;
            if (manageFile != null) {
                VirtualFile parent = manageFile.getParent();
                return parent.getPresentableUrl();
            }
        }
        return null;
    }

    /**
     * File lookup wins over folder lookup, so a name that resolves to both a module file and a
     * package directory yields the file.
     */
    @Nullable
    public static PsiFileSystemItem searchFileOrFolder(String name, PsiElement context) {
        PsiFileSystemItem result = null;
        result = searchFile(name, context);
        if (result != null)
            return result;

        result = searchFolder(name, context);
        return result;
    }

    /**
     * Project sources are searched before the SDK's library roots.
     */
    @Nullable
    public static PsiFile searchFile(String name, PsiElement context) {
        PsiFile result = null;
        result = searchProjectFile(name, context);
        if (result != null)
            return result;

        result = getLibraryFile(name, context);
        return result;
    }

    @Nullable
    public static PsiDirectory searchFolder(@NotNull String name, @NotNull PsiElement context) {
        PsiDirectory result = searchProjectFolder(name, context, null);
        if (result != null)
            return result;

        result = getLibraryFolder(name, context);
        return result;
    }

    /**
     * A dotted name whose first component equals the facet's project name has that component
     * dropped before the project search. With project name mysite, mysite.urls is looked up as
     * urls under the project root. Otherwise the full name is used, and if neither hits, the
     * element's roots are searched with the original name.
     */
    @Nullable
    public static PsiFile searchProjectFile(String name, @NotNull PsiElement context) {
        PsiDirectory root = getProjectRoot(context);
        final String firstPrefix = PythonStringUtil.getFirstPrefix(name, ".");
        // getProjectName may return null; equals then yields false and the full name is used.
        if (firstPrefix.equals(getProjectName(context))) {
            final PsiFile fileObject = searchInProject(root, PythonStringUtil.removeFirstPrefix(name, "."));
            if (fileObject != null) return fileObject;
        }
        else {
            final PsiFile fileObject = searchInProject(root, name);
            if (fileObject != null) return fileObject;
        }
        return DjangoPsiUtil.findFileInRoots(name, context);
    }

    /**
     * Same prefix handling as searchProjectFile, but for packages: the dotted name becomes a
     * folder path and is looked up under the project root first.
     */
    @Nullable
    public static PsiDirectory searchProjectFolder(@NotNull String name, @NotNull PsiElement context, @Nullable Module module) {
        PsiDirectory root = getProjectRoot(context);

        String folderName;
        final String firstPrefix = PythonStringUtil.getFirstPrefix(name, ".");
        if (firstPrefix.equals(getProjectName(context))) {
            folderName = PythonUtil.toFolderPath(PythonStringUtil.removeFirstPrefix(name, "."));
        } else {
            folderName = PythonUtil.toFolderPath(name);
        }
        PsiDirectory folder = DjangoPsiUtil.findFolder(root, folderName);
        if (folder != null) {
            return folder;
        }

        // Fallback: resolve the full dotted name as a qualified name from the context element. The
        // given module is only used when the context does not supply one.
        final QualifiedName qName = QualifiedName.fromDottedString(name);
        QualifiedNameResolver resolver = new QualifiedNameResolverImpl(qName).fromElement(context);
        if (resolver.getModule() == null && module != null) {
            resolver.fromModule(module);
        }
        return resolver.firstResultOfType(PsiDirectory.class);
    }

    /**
     * Converts the dotted name to a relative file path and looks it up under the given root.
     */
    @Nullable
    public static PsiFile searchInProject(PsiDirectory root, String name) {
        return DjangoPsiUtil.findChild(root, PythonUtil.toFilePath(name));
    }

    /**
     * Looks the converted file path up in the interpreter of the context. The isValid check drops
     * stale virtual files before a PSI file is requested.
     */
    @Nullable
    public static PsiFile getLibraryFile(String name, PsiElement context) {
        final VirtualFile file = PythonUtil.findLibraryFile(PythonUtil.toFilePath(name), PythonSdkType.getSdk(context));

        return file != null && file.isValid() ? context.getManager().findFile(file) : null;
    }

    @Nullable
    public static PsiDirectory getLibraryFolder(String name, PsiElement context) {
        final VirtualFile file = PythonUtil.findLibraryFile(PythonUtil.toFolderPath(name), PythonSdkType.getSdk(context));

        return file != null ? context.getManager().findDirectory(file) : null;
    }

    /**
     * Derives a buildout Django runner from the buildout facet's script. The script must sit in a
     * directory named bin, and a sibling named django.py on Windows or OS/2, or django elsewhere,
     * must exist. Any missing step returns null. The returned path uses the platform's separator.
     */
    @Nullable
    public static String getBuildoutRunnerScript(Module module) {
        if (module != null) {
            BuildoutFacet buildoutFacet = BuildoutFacet.getInstance(module);
            if (buildoutFacet != null) {
                BuildoutFacetConfiguration buildoutConfiguration = buildoutFacet.getConfiguration();
                String path = buildoutConfiguration.getScriptName();
                if (path != null) {
                    VirtualFile scriptFile = LocalFileSystem.getInstance().findFileByPath(path);
                    if (scriptFile != null) {
                        VirtualFile binFolder = scriptFile.getParent();
                        if (binFolder != null && "bin".equals(binFolder.getName())) {
                            String djangoScriptName;
                            if (SystemInfo.isWindows || SystemInfo.isOS2) {
                                djangoScriptName = "django.py";
                            }
                            else {
                                djangoScriptName = "django";
                            }
                            VirtualFile djangoScript = binFolder.findChild(djangoScriptName);
                            if (djangoScript != null)
                                return djangoScript.getPath().replace('/', File.separatorChar);
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * The path is expected to end in django/bin. That suffix is cut off and the remaining
     * directory, in system-dependent form, is added to the Python path entry of the given
     * environment map.
     */
    public static void addDjangoPathToEnv(@NotNull final String path, final Map<String, String> environment) {
        PythonEnvUtil.addToPythonPath(environment, FileUtil.toSystemDependentName(removeDjangoBin(path)));
    }

    /**
     * Returns an empty string, never null, when there is no module, no Django facet or no
     * resolvable manage file.
     */
    public static String getManageScript(@Nullable Module module) {
        if (module == null)
            return "";
        final DjangoFacet djangoFacet = DjangoFacet.getInstance(module);
        if (djangoFacet != null) {
            final VirtualFile manageFile = DjangoUtil.getManageFile(module);
            if (manageFile != null) {
                return manageFile.getPath();
            }
        }
        return "";
    }

    /**
     * Locates django-admin.py as an executable next to the interpreter given by the scripts path.
     */
    @Nullable
    public static String getDjangoAdmin(String scriptsName) {
        return PythonSdkType.getExecutablePath(scriptsName, "django-admin.py");
    }

    /**
     * The settings path in the facet is relative to the facet's project root folder; null when the
     * facet, the root folder or the file is missing.
     */
    @Nullable
    public static VirtualFile getSettingsFile(@NotNull Module module) {
        final DjangoFacet facet = DjangoFacet.getInstance(module);
        if (facet != null) {
            final VirtualFile rootFolder = facet.getConfiguration().getProjectRootFolderFile();
            return rootFolder != null ? rootFolder.findFileByRelativePath(facet.getConfiguration().getSettingsFilePath()) : null;
        }
        return null;
    }

    /**
     * An empty manage.py path in the facet means no manage file. Otherwise it is resolved relative
     * to the project root folder, like the settings file.
     */
    @Nullable
    public static VirtualFile getManageFile(@NotNull Module module) {
        final DjangoFacet facet = DjangoFacet.getInstance(module);
        if (facet != null) {
            if (facet.getConfiguration().getManageFilePath().isEmpty())
                return null;
            VirtualFile rootFolder = facet.getConfiguration().getProjectRootFolderFile();
            return rootFolder != null ? rootFolder.findFileByRelativePath(facet.getConfiguration().getManageFilePath()) : null;
        }
        return null;
    }


    /**
     * Uses the facet's configured settings file.
     */
    public static Map<String, String> addPyCharmSettingsModule(@NotNull Module module, @NotNull Map<String, String> environment) {
        return addSettingsModule(module, getSettingsFile(module), environment);
    }

    /**
     * An existing DJANGO_SETTINGS_MODULE in the map is never overwritten, and a null settings file
     * leaves the map unchanged. Otherwise the module name is derived by four fallbacks in order.
     * The last one always yields a name, so the key is always set once this point is passed.
     */
    public static Map<String, String> addSettingsModule(@NotNull Module module, @Nullable VirtualFile settings, @NotNull Map<String, String> environment) {
        final String envKey = "DJANGO_SETTINGS_MODULE";
        if (environment.containsKey(envKey))
            return environment;

        if (settings == null)
            return environment;

        // First choice: a dotted name based on INSTALLED_APPS.
        String settingsModule = getSettingsModuleFromInstalledApps(module);
        if (settingsModule == null) {
            // Second choice: the settings path relative to the facet's project root, e.g.
            // mysite/settings.py becomes mysite.settings.
            settingsModule = getModuleRelatedToRoot(module, settings);
        }
        if (settingsModule == null) {
            final VirtualFile manageFile = getManageFile(module);
            if (manageFile != null) {
                // Third choice: the path relative to the directory of manage.py. With manage.py in
                // /p and settings in /p/conf/settings.py this gives conf/settings.py, then
                // conf.settings.
                final String relativePath = VirtualFileUtil.getRelativePath(manageFile.getParent(), settings);
                if (relativePath != null) {
                    settingsModule = FileUtil.getNameWithoutExtension(relativePath).replace('/', '.');
                }
            }
        }
        if (settingsModule == null) {
            // Last choice: the shortest importable name, or the bare file name.
            settingsModule = getImportableModule(module, settings);
        }
        environment.put(envKey, settingsModule);
        return environment;

    }

    /**
     * Searches the facet's settings path, without extension and with forward slashes, for an
     * installed app written as a path. Given proj/mysite/conf/settings and app mysite.conf, the
     * pattern /mysite/conf/ is found at index 4, and the text after the leading slash yields
     * mysite.conf.settings.
     */
    @Nullable
    private static String getSettingsModuleFromInstalledApps(Module module) {
        String settingsModule = null;
        final List<String> apps = DjangoSettingsPy.getInstalledApps(module);
        final DjangoFacet facet = DjangoFacet.getInstance(module);
        String settingsFileName = null;
        if (facet != null) {
            settingsFileName = facet.getConfiguration().getSettingsFilePath();
        }
        if (settingsFileName != null) {
            final String fullPath = FileUtil.toSystemIndependentName(FileUtil.getNameWithoutExtension(settingsFileName));
            int found = -1;
            // The first app in INSTALLED_APPS order that matches wins. The pattern starts with a
            // slash, so the app directory must sit below at least one other directory in the
            // configured path.
            for (String app : apps) {
                app = "/" + StringUtil.replace(app, ".", "/") + "/";
                found = fullPath.lastIndexOf(app);
                if (found > -1) { break; }
            }
            if (found > -1) {
                settingsModule = fullPath.substring(found + 1).replace("/", ".");
            }
        }
        return settingsModule;
    }

    /**
     * An existing PYCHARM_DJANGO_MANAGE_MODULE is kept. Otherwise the manage file's dotted name
     * relative to the project root is stored, or its bare name, e.g. manage, when that fails.
     * Nothing is stored without a manage file.
     */
    public static Map<String, String> addPyCharmManageModule(@NotNull Module module, @NotNull Map<String, String> environment) {
        final String envKey = "PYCHARM_DJANGO_MANAGE_MODULE";
        if (environment.containsKey(envKey))
            return environment;

        VirtualFile manageFile = getManageFile(module);
        if (manageFile != null) {
            String moduleName = getModuleRelatedToRoot(module, manageFile);
            if (moduleName == null) {
                moduleName = manageFile.getNameWithoutExtension();
            }
            environment.put(envKey, moduleName);
        }
        return environment;
    }

    /**
     * Turns a file's path relative to the facet's project root into a dotted module name. The last
     * segment loses its extension, so mysite/app/settings.py becomes mysite.app.settings. Null
     * when the module has no project root, the root is not found, or no relative path is produced.
     */
    @Nullable
    private static String getModuleRelatedToRoot(@NotNull final Module module, @NotNull final VirtualFile file) {
        final String projectRootPath = DjangoUtil.getProjectRoot(module);
        if (projectRootPath == null)
            return null;

        final VirtualFile projectRoot = VirtualFileUtil.findFile(projectRootPath);
        if (projectRoot == null)
            return null;

        final String relativePath = VirtualFileUtil.getRelativePath(projectRoot, file);
        if (relativePath != null) {
            final List<String> package_names = StringUtil.split(relativePath, "/");
            if (package_names.size() > 0) {
                package_names.set(package_names.size() - 1, FileUtil.getNameWithoutExtension(package_names.get(package_names.size() - 1)));
                return StringUtil.join(package_names, ".");
            }
        }
        return null;
    }

    /**
     * Only applies when the run configuration asks for custom settings and names a non-empty file.
     * The path is tried relative to the project root folder first and then as an absolute path.
     * Without a facet or root folder the result is null, even for an absolute path.
     */
    @Nullable
    public static VirtualFile getCustomTestSettingsFile(@NotNull Module module, @NotNull final DjangoTestsRunConfiguration configuration) {
        if (!configuration.useCustomSettings()) {
            return null;
        }
        final String filePath = configuration.getSettingsFile();
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        DjangoFacet facet = DjangoFacet.getInstance(module);
        if (facet != null) {
            VirtualFile rootFolder = facet.getConfiguration().getProjectRootFolderFile();
            if (rootFolder != null) {
                VirtualFile settings = rootFolder.findFileByRelativePath(filePath);
                if (settings == null) {
                    settings = LocalFileSystem.getInstance().findFileByPath(filePath);
                }
                return settings;
            }
        }
        return null;
    }

    /**
     * Falls back to the facet's settings when no custom file resolves. addSettingsModule still
     * keeps any DJANGO_SETTINGS_MODULE already present in the map.
     */
    public static void addCustomTestSettingsModule(@NotNull Module module,
                                                   @NotNull Map<String, String> environment,
                                                   @NotNull DjangoTestsRunConfiguration configuration) {
        VirtualFile f = getCustomTestSettingsFile(module, configuration);
        if (f == null) f = getSettingsFile(module);
        addSettingsModule(module, f, environment);
    }

    /**
     * Unlike addSettingsModule, this overwrites an existing value under envKey; a null file leaves
     * the map untouched.
     */
    public static Map<String, String> addModuleToEnv(@NotNull Module module,
                                                     @NotNull Map<String, String> environment,
                                                     @Nullable VirtualFile file,
                                                     @NotNull String envKey) {
        if (file != null) {
            final String settings = getImportableModule(module, file);
            environment.put(envKey, settings);
        }
        return environment;
    }

    /**
     * Without a settings file the plain name settings is returned.
     */
    public static String getSettingsModule(@NotNull Module module) {
        VirtualFile settings = getSettingsFile(module);
        if (settings != null) {
            return getImportableModule(module, settings);
        }
        return "settings";
    }

    /**
     * Prefers the shortest import path under the module's roots. Otherwise it uses the file name
     * without its extension, so the result is never null.
     */
    public static String getImportableModule(@NotNull Module module, @NotNull VirtualFile file) {
        String name = QualifiedNameFinder.findShortestImportableName(module, file);
        if (name == null)
            name = FileUtil.getNameWithoutExtension(file.getName());
        return name;
    }

    /**
     * Finds the SDK whose interpreter path matches scriptsName, then checks whether the name
     * django resolves from the module with that SDK; an unknown path gives false.
     */
    public static boolean isDjangoAvailable(@NotNull Module module, String scriptsName) {
        Sdk sdk = PythonSdkType.findSdkByPath(scriptsName);
        if (sdk == null)
            return false;
        final QualifiedNameResolverImpl resolver = new QualifiedNameResolverImpl("django");
        return resolver.fromModule(module).withSdk(sdk).resultsAsList().size() > 0 ? true : false;
    }

    /**
     * Searches the SDK's class roots for a Django bin directory.
     */
    @Nullable
    public static String getDjangoPath(Sdk sdk) {
        return findDjangoBinInFiles(sdk.getRootProvider().getFiles(OrderRootType.CLASSES));
    }

    /**
     * Returns the first hit over the roots in order. On Linux a root named python-django with a
     * bin child counts directly. Any root with a django/bin subdirectory also counts, looked up
     * with a file system refresh so directories created outside the IDE are seen.
     */
    @Nullable
    private static String findDjangoBinInFiles(final VirtualFile[] virtualFiles) {
        for (VirtualFile rootFile : virtualFiles) {
            if (SystemInfo.isLinux && "python-django".equals(rootFile.getName())) {
                final VirtualFile childBin = rootFile.findChild("bin");
                if (childBin != null) {
                    return childBin.getPath();
                }
            }

            final File file = new File(rootFile.getPath(), "django/bin");
            VirtualFile djangoBin = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
            if (djangoBin != null) {
                return djangoBin.getPath();
            }
        }
        return null;
    }

    /**
     * Searches at most three levels below the given directory.
     */
    @Nullable
    public static VirtualFile findDjango(VirtualFile rootFile) {
       return findDjangoWithinDepth(rootFile, 3);
    }

    /**
     * Two layouts are accepted. One is a site-packages directory with a django child that holds
     * bin/django-admin.py. The other is a bin directory holding django-admin.py whose parent has
     * such a django package. Returning false from the visitor stops descent below the matched
     * directory.
     */
    @Nullable
    private static VirtualFile findDjangoWithinDepth(VirtualFile rootFile, final int depth) {
        final Ref<VirtualFile> result = Ref.create();
        VfsUtilCore.visitChildrenRecursively(rootFile, new VirtualFileVisitor(VirtualFileVisitor.limit(depth)) {
            @Override
            public boolean visitFile(@NotNull VirtualFile file) {
                if (file.isDirectory()) {
                    if ("site-packages".equals(file.getName())) {
                        VirtualFile django = file.findChild("django");
                        if (django != null && findDjangoBin(django) != null) {
                            result.set(django);
                            return false;
                        }
                    } else if ("bin".equals(file.getName())) {
                        VirtualFile binFile = findDjangoBin(file);
                        if (binFile != null) {
                            VirtualFile djangoRoot = findDjangoRootPackage(file.getParent());
                            if (djangoRoot != null) {
                                result.set(djangoRoot);
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        });
        return result.get();
    }

    /**
     * Only direct children are checked: a directory named django that itself holds
     * bin/django-admin.py.
     */
    @Nullable
    public static VirtualFile findDjangoRootPackage(@NotNull final VirtualFile parent) {
        for (VirtualFile file : parent.getChildren()) {
            if (file.isDirectory()) {
                if (file.getName().equals("django")) {
                    if (findDjangoBin(file) != null) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks one level down for a bin directory and returns the django-admin.py regular file inside
     * it, or null.
     */
    @Nullable
    public static VirtualFile findDjangoBin(@NotNull final VirtualFile parent) {
        for (VirtualFile file : parent.getChildren()) {
            if (file.isDirectory()) {
                if (file.getName().equals("bin")) {
                    for (VirtualFile script : file.getChildren()) {
                        if (!script.isDirectory()) {
                            if (script.getName().equals("django-admin.py")) {
                                return script;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks upward from the file. At each ancestor it checks whether that directory has a django
     * package child with bin/django-admin.py, e.g. site-packages for
     * site-packages/django/db/models.py. Reaching root ends the walk with false before root itself
     * is checked; a null root lets the walk reach the top of the file system.
     */
    public static boolean isInsideDjango(VirtualFile virtualFile, @Nullable final VirtualFile root) {
        while (virtualFile != null) {
            if (Comparing.equal(virtualFile, root)) {
                return false; // virtualFile is root
            }
            VirtualFile djangoRootPackage = findDjangoRootPackage(virtualFile);
            if (djangoRootPackage != null) {
                return true;
            }
            virtualFile = virtualFile.getParent();
        }
        return false;
    }

    /**
     * Returns only the simple name of the file found, not the relative path. When the exact path
     * is absent, it returns the alphabetically first candidate from getFilesInRoot; null when
     * there is none.
     */
    @Nullable
    public static String getExistingFileForName(@NotNull VirtualFile rootFile, String name) {
        // The name may use platform separators; lookup in the virtual file system needs forward
        // slashes.
        VirtualFile settings = rootFile.findFileByRelativePath(FileUtil.toSystemIndependentName(name));
        if (settings != null)
            return settings.getName();

        final List<String> settingsAlternatives = DjangoUtil.getFilesInRoot(rootFile.getPath(), FileUtil.getNameWithoutExtension(name));
        if (settingsAlternatives.size() > 0)
            return settingsAlternatives.get(0);

        return null;
    }

    /**
     * Lists the names of matching files directly in the given directory, sorted alphabetically. A
     * null path or a directory that does not exist gives an empty list.
     */
    public static List<String> getFilesInRoot(@Nullable final String path, @NotNull String name) {
        List<String> filesToDisplay = Lists.newArrayList();
        if (path != null) {
            File projectRoot = new File(path);
            if (projectRoot.exists()) {
                // Get all files matching spec from project root
                File[] newFiles = projectRoot.listFiles(new NameFileFilter(name));
                for (File file : newFiles) {
                    filesToDisplay.add(file.getName());
                }
            }
        }
        Collections.sort(filesToDisplay);
        return filesToDisplay;
    }

    /**
     * The filter accepts regular files whose name ends in .py and contains settings, such as
     * settings.py or test_settings.py.
     */
    private static class NameFileFilter implements FileFilter {
        private final String namePart;

        public NameFileFilter(String namePart) {
            this.namePart = namePart;
        }

        public boolean accept(File file) {
            String name = file.getName();
            return file.isFile() && name.endsWith(".py") && name.contains("settings");
        }
    }

    /**
     * Reads the project name from the Django facet of the module owning the element; null without
     * module or facet.
     */
    @Nullable
    public static String getProjectName(PsiElement element) {
        Module module = ModuleUtilCore.findModuleForPsiElement(element);
        if (module == null)
            return null;
        final DjangoFacet djangoFacet = DjangoFacet.getInstance(module);
        if (djangoFacet == null)
            return null;
        return djangoFacet.getConfiguration().getProjectName();
    }

    /**
     * True when the document's PSI has a Django template view, which also covers files mixing
     * template syntax with other languages.
     */
    public static boolean isDjangoTemplateDocument(@NotNull final Document document, @NotNull final Project project) {
        final PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
        return (psiFile != null) && psiFile.getViewProvider().getPsi(DjangoTemplateLanguage.INSTANCE) != null;
    }

    public static boolean isDjangoTemplateByExtension(@NotNull final VirtualFile file) {
        return hasDjangoTemplateExtension(file.getName());
    }

    /**
     * File types whose extensions count as possible Django templates.
     */
    private static FileType[] TEMPLATE_FILE_TYPES = new FileType[] {
            StdFileTypes.HTML,
            StdFileTypes.XHTML,
            StdFileTypes.XML,
            StdFileTypes.JS
    };

    /**
     * Maps the text after the last dot to a registered file type; index.html gives HTML and so
     * true, while views.py gives Python and false. Empty names or empty suffixes are rejected
     * first.
     */
    public static boolean hasDjangoTemplateExtension(final String fileName) {
        if (StringUtil.isEmpty(fileName))
            return false;
        final String suffix = PythonStringUtil.getLastSuffix(fileName, ".");
        if (StringUtil.isEmpty(suffix))
            return false;
        final FileTypeManager m = FileTypeManager.getInstance();
        final FileType type = m.getFileTypeByExtension(suffix);
        for (FileType tt : TEMPLATE_FILE_TYPES) {
            if (tt.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The action starts hidden and disabled. It is shown when the project has any module with a
     * Django facet, or when the module in context contains Django. The same Presentation object is
     * returned for chaining.
     */
    public static Presentation updateDjangoRequiredAction(AnActionEvent e) {
        final Presentation presentation = e.getPresentation();
        presentation.setVisible(false);
        presentation.setEnabled(false);
        Project project = e.getData(CommonDataKeys.PROJECT);
        if (project != null && DjangoUtil.getDjangoModule(project) != null) {
            presentation.setVisible(true);
            presentation.setEnabled(true);
            return presentation;
        }
        Module module = e.getData(LangDataKeys.MODULE);
        if (module != null && DjangoUtil.containsDjango(module)) {
            presentation.setVisible(true);
            presentation.setEnabled(true);
        }
        return presentation;
    }

    /**
     * Three checks in order: the module's SDK and library class roots, then its content roots,
     * then a django package directly under the facet's project root folder.
     */
    public static boolean containsDjango(Module module) {
        String path = ModuleRootManager.getInstance(module).processOrder(new DjangoBinSearchingPolicy(), null);
        if (path != null)
            return true;
        path = findDjangoBinInFiles(ModuleRootManager.getInstance(module).getContentRoots());
        if (path != null)
            return true;

        DjangoFacet facet = DjangoFacet.getInstance(module);
        if (facet != null) {
            VirtualFile rootPackage = facet.getConfiguration().getProjectRootFolderFile();
            if (rootPackage != null) {
                return findDjangoRootPackage(rootPackage) != null;
            }
        }
        return false;
    }

    /**
     * Uses the first Django module's configured root when it resolves to a directory. Otherwise it
     * climbs from the element's containing directory looking for manage.py. The call on the parent
     * takes a PsiDirectory, so Java picks the more specific PsiFileSystemItem overload rather than
     * recursing into this method.
     */
    @Nullable
    public static PsiDirectory getProjectRoot(@NotNull PsiElement element) {
        final Project project = element.getProject();
        final Module djangoModule = getDjangoModule(project);
        if (djangoModule == null)
            return null;

        VirtualFile rootFile = VirtualFileUtil.findFile(getProjectRoot(djangoModule));
        if (rootFile != null) {
            return PsiManager.getInstance(project).findDirectory(rootFile);
        }

        PsiFile psiFile = DjangoPsiUtil.getFile(element);
        if (psiFile == null)
            return null;
        final PsiDirectory parent = psiFile.getParent();
        return parent != null ? getProjectRoot(parent) : null;
    }

    /**
     * Same search as containsDjango minus the facet check. A found path has its django/bin tail
     * removed, so /env/lib/site-packages/django/bin gives /env/lib/site-packages/ in
     * system-dependent form.
     */
    @Nullable
    public static String getDjangoPath(@NotNull Module module) {
        final RootPolicy<String> processor = new DjangoBinSearchingPolicy();
        String path = ModuleRootManager.getInstance(module).processOrder(processor, null);
        if (path == null) {
            path = findDjangoBinInFiles(ModuleRootManager.getInstance(module).getContentRoots());
        }
        return path != null ? FileUtil.toSystemDependentName(removeDjangoBin(path)) : null;
    }

    /**
     * Assumes the path ends with django/bin and drops exactly that many characters from the end.
     */
    private static String removeDjangoBin(@NotNull String path) {
        return path.substring(0, path.length() - "django/bin".length());
    }

    /**
     * processOrder threads the value through every order entry starting from null. Each visitor
     * searches only while the value is still null, so the first entry, SDK or library, that yields
     * a bin path wins and later entries pass it along unchanged.
     */
    public static class DjangoBinSearchingPolicy extends RootPolicy<String> {
        @Override
        @Nullable
        public String visitJdkOrderEntry(JdkOrderEntry jdkOrderEntry, String value) {
            if (value == null) {
                value = findDjangoBinInFiles(jdkOrderEntry.getRootFiles(OrderRootType.CLASSES));
            }
            return value;
        }

        @Override
        @Nullable
        public String visitLibraryOrderEntry(LibraryOrderEntry libraryOrderEntry, String value) {
            if (value == null) {
                value = findDjangoBinInFiles(libraryOrderEntry.getRootFiles(OrderRootType.CLASSES));
            }
            return value;
        }

    }

    /**
     * Compares only the second element of the Django VERSION tuple, the minor number, with
     * targetVersion. For VERSION = (1, 4, 0, 'final', 0) and target 3 the result is true. A
     * missing module, a short tuple or a non-numeric element gives false.
     */
    public static boolean isDjangoVersionAtLeast(@Nullable final Module module, final int targetVersion) {
        if (module == null)
            return false;
        String[] version = getDjangoVersion(module);
        if (version != null && version.length > 1) {
            try {
                return Integer.parseInt(version[1]) >= targetVersion;
            }
            catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Resolves Django from the module's settings file and converts each VERSION element to its
     * string value. Null when the settings file or the tuple cannot be found.
     */
    @Nullable
    public static String[] getDjangoVersion(@NotNull Module module) {
        final PyFile settingsFile = DjangoSettingsPy.getSettingsFile(module);
        if (settingsFile != null) {
            final PyExpression[] elements = getDjangoVersionElements(settingsFile);
            if (elements == null)
                return null;
            String version[] = new String[elements.length];
            for (int i = 0; i < elements.length; i++) {
                version[i] = DjangoStringUtil.getStringValue(elements[i]);
            }
            return version;
        }
        return null;
    }

    /**
     * The tuple is guaranteed to have at least four elements by getDjangoVersionTuple, so index 3
     * is in range. A release such as (1, 2, 2, 'final', 0) yields 1.2; anything else, or no tuple,
     * yields dev.
     */
    public static String getDjangoVersion(@NotNull final PsiElement anchor) {
        // normal django VERSION is of style (1, 2, 2, 'final', 0)
        final PyExpression[] version = getDjangoVersionElements(anchor);
        if (version != null && "final".equals(PyPsiUtils.strValue(version[3]))) {
            return version[0].getText() + "." + version[1].getText();
        }
        return "dev";
    }

    /**
     * Resolves the top-level name django as seen from the given element.
     */
    @Nullable
    private static PyExpression[] getDjangoVersionElements(PsiElement element) {
        return getDjangoVersionTuple(new QualifiedNameResolverImpl(QualifiedName.fromComponents(new String[]{"django"}))
          .fromElement(element));
    }

    /**
     * A package directory is replaced by its __init__.py before its top-level VERSION is read.
     * Only a tuple assignment, possibly wrapped in parentheses, with four or more elements is
     * returned; anything else gives null.
     */
    @Nullable
    public static PyExpression[] getDjangoVersionTuple(QualifiedNameResolver resolver) {
        PsiElement elt = resolver.firstResult();
        if (elt instanceof PsiDirectory) elt = ((PsiDirectory)elt).findFile("__init__.py");
        if (elt instanceof PyFile) {
            PyTargetExpression attr = ((PyFile) elt).findTopLevelAttribute("VERSION");
            if (attr != null) {
                final PyExpression value = PyPsiUtils.flattenParens(attr.findAssignedValue());
                if (value instanceof PyTupleExpression) {
                    final PyExpression[] elements = ((PyTupleExpression)value).getElements();
                    if (elements.length >= 4) {
                        return elements;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Keeps the last component of each installed app, so django.contrib.admin gives admin.
     * Duplicate labels are kept as they appear.
     */
    public static List<String> getInstalledAppLabels(Module module) {
        List<String> result = new ArrayList<String>();
        List<String> apps = DjangoSettingsPy.getInstalledApps(module);
        for (String app : apps) {
            result.add(QualifiedName.fromDottedString(app).getLastComponent());
        }
        return result;
    }

    /**
     * Returns the first installed app, in settings order, whose qualified name ends with the
     * label, or null when none does.
     */
    public static QualifiedName appLabelToQName(Module module, String label) {
        List<String> apps = DjangoSettingsPy.getInstalledApps(module);
        for (String app : apps) {
            final QualifiedName qName = QualifiedName.fromDottedString(app);
            if (qName.endsWith(label)) {
                return qName;
            }
        }
        return null;
    }

    /**
     * Each installed app is resolved from the module, directories without __init__.py included.
     * Only directories in the project's content are kept, so apps that resolve only outside the
     * content roots do not appear. One app can add several directories.
     */
    @NotNull
    public static List<PsiDirectory> getApplications(@NotNull Module module) {
        List<PsiDirectory> result = new ArrayList<PsiDirectory>();
        List<String> apps = DjangoSettingsPy.getInstalledApps(module);
        for (String app : apps) {
            final QualifiedNameResolverImpl resolver = new QualifiedNameResolverImpl(QualifiedName.fromDottedString(app));
            List<PsiDirectory> directories = resolver.withPlainDirectories().fromModule(module).resultsOfType(PsiDirectory.class);
            for (PsiDirectory directory : directories) {
                VirtualFile virtualFile = directory.getVirtualFile();
                if (ProjectRootManager.getInstance(module.getProject()).getFileIndex().isInContent(virtualFile)) {
                    result.add(directory);
                }
            }
        }
        return result;
    }
}
