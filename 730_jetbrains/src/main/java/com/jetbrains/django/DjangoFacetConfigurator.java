/*
 * Sets up Django support when a directory is opened as a project, acting only on the project's
 * first module. It does two independent things. First, if the module has no Django facet, it
 * creates one, configured either from a Django section of the buildout configuration or from a
 * urls.py/settings.py pair found at or just below the base directory. Second, whatever the facet
 * state, it adds the parent of a located Django directory as a class root of a module library.
 * Facet setup also fills in the templates service and adds run configurations.
 */
package com.jetbrains.django;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.OrderEntryUtil;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.jetbrains.django.codeInsight.DjangoSettingsPy;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.facet.DjangoFacetConfiguration;
import com.jetbrains.django.facet.DjangoFacetType;
import com.jetbrains.django.model.DjangoAdmin;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.django.run.DjangoServerRunConfigurationType;
import com.jetbrains.django.testRunner.DjangoTestsConfigurationProducer;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.django.util.PythonUtil;
import com.jetbrains.django.util.VirtualFileUtil;
import com.jetbrains.python.PythonLanguage;
import com.jetbrains.python.buildout.BuildoutFacet;
import com.jetbrains.python.buildout.BuildoutFacetConfiguration;
import com.jetbrains.python.buildout.config.psi.BuildoutPsiUtil;
import com.jetbrains.python.buildout.config.psi.impl.BuildoutCfgFile;
import com.jetbrains.python.buildout.config.psi.impl.BuildoutCfgSection;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyBlockEvaluator;
import com.jetbrains.python.run.PyRunConfigurationFactory;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoFacetConfigurator implements DirectoryProjectConfigurator {

  private static final String DJANGO_LIB_NAME = "Django Lib";

  @Override
  public void configureProject(Project project, @NotNull VirtualFile baseDir, Ref<Module> moduleRef) {
    // Only modules[0] is configured; a project with no modules is left untouched.
    final Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length > 0) {
      Module module = modules[0];
      if (DjangoFacet.getInstance(module) == null) {
        detectDjangoFacet(module, baseDir);
      }
      detectDjango(module, baseDir);
    }
  }

  private static void detectDjango(final Module module, @NotNull final VirtualFile baseDir) {
    final VirtualFile django = DjangoUtil.findDjango(baseDir);
    // The library is changed only when a Django directory is found and it is not a direct child of
    // the base directory.
    if (django != null && !baseDir.equals(django.getParent())) {
      // django found
      ApplicationManager.getApplication().runWriteAction(new Runnable() {
        public void run() {
          // Module roots may only be changed inside a write action. An existing "Django Lib" entry
          // is reused, so running this again does not create a second library.
          final ModifiableRootModel rootModel = ModuleRootManager.getInstance(module).getModifiableModel();
          final LibraryOrderEntry entry = findDjangoLibraryEntry(rootModel);
          Library library = entry != null ? entry.getLibrary() : null;
          if (library == null) {
            library = rootModel.getModuleLibraryTable().createLibrary(DJANGO_LIB_NAME);
          }
          fillLib(django, library);
          rootModel.commit();
        }
      });
    }
  }

  private static void fillLib(@NotNull VirtualFile rootVirtualFile, @NotNull Library library) {
    Library.ModifiableModel libraryModifiableModel = library.getModifiableModel();
    // The root added is the parent of the Django directory. It is added and committed only if the
    // library's class roots do not already contain that URL, so repeated runs do not duplicate it.
    String rootUrl = rootVirtualFile.getParent().getUrl();
    boolean inclusive = false;
    for (String url : libraryModifiableModel.getUrls(OrderRootType.CLASSES)) {
      if (rootUrl.equals(url)) {
        inclusive = true;
        break;
      }
    }
    if (!inclusive) {
      libraryModifiableModel.addRoot(rootUrl, OrderRootType.CLASSES);
      libraryModifiableModel.commit();
    }
  }

  @Nullable
  private static LibraryOrderEntry findDjangoLibraryEntry(ModuleRootModel rootModel) {
    return OrderEntryUtil.findLibraryOrderEntry(rootModel, DJANGO_LIB_NAME);
  }

  private static void detectDjangoFacet(@NotNull Module module, @NotNull VirtualFile baseDir) {
    // A synchronous, recursive refresh of the base directory, so that the file lookups below see
    // the current disk contents.
    baseDir.refresh(false, true);
    final BuildoutFacet facet = BuildoutFacet.getInstance(module);
    // Buildout takes precedence: a Django section in the buildout facet's config file configures
    // everything, and the directory scan is skipped. If there is no buildout facet, config file or
    // Django section, the scan runs instead.
    if (facet != null) {
      final BuildoutCfgFile psi = facet.getConfigPsiFile();
      if (psi != null) {
        final BuildoutCfgSection djangoSection = BuildoutPsiUtil.getDjangoSection(psi);
        if (djangoSection != null) {
          configureFromBuildout(module, facet, djangoSection);
          return;
        }
      }
    }
    if (findDjangoRoot(baseDir) != null) {
      final DjangoFacetConfiguration config = DjangoFacetType.createDefaultConfiguration(module.getProject());
      // The project root is the base directory even when the urls.py/settings.py pair was found in
      // a subdirectory. A settings file is looked up only if the configuration has a project name,
      // and it is stored relative to the base directory. Templates are configured even when no
      // settings file is found.
      config.setProjectRootPath(baseDir.getPath());
      final String projectName = config.getProjectName();
      VirtualFile settingsFile = null;
      if (projectName != null) {
        settingsFile = DjangoAdmin.findSettings(baseDir, projectName);
        if (settingsFile != null) {
          config.setSettingsFilePath(VirtualFileUtil.getRelativePath(baseDir, settingsFile));
        }
      }
      configureTemplates(module, baseDir, settingsFile);
      DjangoFacetType.createDjangoFacet(module, config);
      // create run configuration
      PyRunConfigurationFactory.getInstance().createRunConfiguration(module, DjangoServerRunConfigurationType.getInstance().getDjangoFactory());
    }
  }

  private static void configureTemplates(Module module, VirtualFile baseDir, @Nullable VirtualFile settings) {
    final TemplatesService service = TemplatesService.getInstance(module);
    final PyFile psi = getSettingsPyFile(module, settings);
    final List<VirtualFile> files = new ArrayList<VirtualFile>();
    if (psi != null) {
      final PyBlockEvaluator evaluator = new PyBlockEvaluator();
      evaluator.evaluate(psi);
      // TEMPLATE_DIRS is read by evaluating the parsed settings code. Each string is resolved by
      // the template manager against the settings file that DjangoSettingsPy finds for the module,
      // which need not be the file parsed here. Entries that do not resolve are dropped.
      for (String s : evaluator.getValueAsStringList("TEMPLATE_DIRS")) {
        VirtualFile directory = DjangoTemplateManager.getInstance(module).resolveVirtualFile(s, DjangoSettingsPy.findSettingsFile(module));
        if (directory != null)
          files.add(directory);
      }
    } else {
      final VirtualFile virtualFile = baseDir.findChild("templates");
      if (virtualFile != null)
        files.add(virtualFile);
    }
    // An empty list leaves the service's existing template folders unchanged, but the template
    // language is set to Django in every case.
    if (!files.isEmpty())
      service.setTemplateFolders(files.toArray(new VirtualFile[files.size()]));
    service.setTemplateLanguage("Django");
  }

  @Nullable
  public static PyFile getSettingsPyFile(Module module, @Nullable VirtualFile file) {
    if (file != null && file.exists()) {
      try {
        final String settingsFileText = VfsUtilCore.loadText(file);
        final PsiFile psiFile =  PsiFileFactory.getInstance(module.getProject()).createFileFromText("settings.py", PythonLanguage.getInstance(), settingsFileText);
        if (psiFile != null && psiFile instanceof PyFile) return (PyFile) psiFile;
      }
      catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * Reads the project, settings and test options of the buildout Django section. The project
   * folder is looked up in the module roots. Only if it is found does it become the project root
   * and the base for templates, with no settings file passed, so the "templates" child is used.
   * The settings option is stored as the path that PythonUtil.toFilePath produces from it.
   */
  private static void configureFromBuildout(Module module, BuildoutFacet buildoutFacet, BuildoutCfgSection djangoSection) {
    final DjangoFacetConfiguration config = DjangoFacetType.createDefaultConfiguration(module.getProject());
    final String projectFolder = djangoSection.getOptionValue("project");
    if (projectFolder != null) {
      final VirtualFile baseDir = PyUtil.findInRoots(module, projectFolder);
      if (baseDir != null) {
        config.setProjectRootPath(baseDir.getPath());
        configureTemplates(module, baseDir, null);
      }
    }
    final String settingsModule = djangoSection.getOptionValue("settings");
    if (settingsModule != null) {
      config.setSettingsFilePath(PythonUtil.toFilePath(settingsModule));
    }
    DjangoFacetType.createDjangoFacet(module, config);
    // The server run configuration depends only on the project option being present, not on its
    // folder having been found.
    if (projectFolder != null) {
      PyRunConfigurationFactory.getInstance().createRunConfiguration(module, DjangoServerRunConfigurationType.getInstance().getDjangoFactory());
    }
    final String testToRun = djangoSection.getOptionValue("test");
    // A test option adds a Django test run configuration for that target to the project's run
    // manager.
    if (testToRun != null) {
      RunnerAndConfigurationSettings settings = DjangoTestsConfigurationProducer.createConfiguration(module, testToRun, module.getProject());
      RunManager.getInstance(module.getProject()).addConfiguration(settings, false);
    }
    // If a script for this section is found from the project base directory, the buildout facet is
    // pointed at its path, its paths are recomputed, and its library is attached to the module.
    final File scriptsFolder = BuildoutFacet.findScript(buildoutFacet, djangoSection.getHeaderName(), module.getProject().getBaseDir());
    if (scriptsFolder != null) {
      ((BuildoutFacetConfiguration)buildoutFacet.getConfiguration()).setScriptName(scriptsFolder.getPath());
      buildoutFacet.updatePaths();
      BuildoutFacet.attachLibrary(module);
    }
  }

  @Nullable
  private static VirtualFile findDjangoRoot(VirtualFile dir) {
    if (isDjangoRoot(dir))
      return dir;
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory() && isDjangoRoot(child))
        return child;
    }
    return null;
  }

  private static boolean isDjangoRoot(VirtualFile dir) {
    return dir.findChild("urls.py") != null && dir.findChild("settings.py") != null;
  }
}
