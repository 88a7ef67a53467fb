/*
 * Sets up a newly opened directory project for web2py when the project already has at least one
 * module. It recognises three layouts under the base directory: a "web2py" child, a base directory
 * that itself holds "gluon", or a web2py application folder whose grandparent holds "gluon". Every
 * matched layout sets the template language to "Web2Py". Where the web2py root is known, it also
 * gets a Python run configuration for web2py.py.
 */
package com.jetbrains.web2py;

import com.google.common.collect.Lists;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.jetbrains.python.facet.FacetLibraryConfigurator;
import com.jetbrains.python.run.PyRunConfigurationFactory;
import com.jetbrains.python.templateLanguages.TemplatesService;
import com.jetbrains.web2py.project.Web2PyProjectGenerator;

import org.jetbrains.annotations.NotNull;

public class Web2PyProjectConfigurator implements DirectoryProjectConfigurator {
  @Override
  public void configureProject(final Project project, @NotNull final VirtualFile baseDir,
                                final Ref<Module> moduleRef) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length > 0) {
      VirtualFile web2py = baseDir.findChild("web2py");
      if (web2py != null) {
        // This branch sets the template language on the project's first module, while the other
        // branches use the module held in moduleRef.
        TemplatesService.getInstance(modules[0]).setTemplateLanguage("Web2Py");
        runWeb2PyScript(moduleRef, web2py);
        Web2PyProjectGenerator.addWeb2PySourceRoots(project, baseDir, web2py);
      }
      else if (baseDir.findChild("gluon") != null) {
        TemplatesService.getInstance(moduleRef.get()).setTemplateLanguage("Web2Py");
        runWeb2PyScript(moduleRef, baseDir);
      }
      else if (Web2PyUtils.isWeb2PyApp(baseDir)) {
        // An application folder is expected two levels below the web2py root, so
        // /w/applications/app gives parent /w/applications and parent1 /w.
        final Module module = moduleRef.get();
        VirtualFile parent = baseDir.getParent();
        if (parent == null) {
          return;
        }
        VirtualFile parent1 = parent.getParent();
        if (parent1 == null) {
          return;
        }
        VirtualFile gluon = parent1.findChild("gluon");
        if (gluon != null) {
          // Attaching gluon as a library lets the application's imports resolve. Without gluon no
          // run configuration is made, but the template language is still set.
          FacetLibraryConfigurator.attachPythonLibrary(module, null, "Web2Py Library",
                                                       Lists.newArrayList(gluon.getPath()));
          runWeb2PyScript(moduleRef, parent1);
        }
        TemplatesService.getInstance(moduleRef.get()).setTemplateLanguage("Web2Py");
      }
    }
  }

  /**
   * The script path and the working directory both come from the given root, so /w yields
   * /w/web2py.py run from /w.
   */
  private static void runWeb2PyScript(final Ref<Module> moduleRef, final VirtualFile web2py) {
    PyRunConfigurationFactory.getInstance()
      .createPythonScriptRunConfiguration(moduleRef.get(), web2py.getPath() + "/web2py.py", true)
      .getBaseParams().setWorkingDirectory(web2py.getPath());
  }
}
