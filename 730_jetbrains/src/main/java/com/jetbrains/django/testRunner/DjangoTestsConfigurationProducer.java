/*
 * Creates and recognises Django test run configurations from the place where the user invokes a
 * run. setupConfigurationFromContext rejects files, classes and methods that are not Django test
 * cases and derives an app label and target through DjangoTestUtil. It then fills in the name,
 * module and target, plus a settings file when a buildout Django section matches the app.
 * isConfigurationFromContext repeats the target derivation and matches by target string.
 * createConfiguration builds a configuration directly from an app name.
 */
package com.jetbrains.django.testRunner;

import com.google.common.collect.Lists;
import com.intellij.execution.Location;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.python.buildout.BuildoutFacet;
import com.jetbrains.python.buildout.config.psi.BuildoutPsiUtil;
import com.jetbrains.python.buildout.config.psi.impl.BuildoutCfgFile;
import com.jetbrains.python.buildout.config.psi.impl.BuildoutCfgSection;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoTestsConfigurationProducer extends RunConfigurationProducer<DjangoTestsRunConfiguration> {

  public DjangoTestsConfigurationProducer() {
    super(DjangoTestsConfigurationType.getInstance());
  }

  @Override
  protected boolean setupConfigurationFromContext(DjangoTestsRunConfiguration configuration,
                                                  ConfigurationContext context,
                                                  Ref<PsiElement> sourceElement) {
    final PsiElement element = sourceElement.get();
    // A file qualifies only if at least one top-level class is a Django test case; module-level
    // test functions alone are not enough.
    if (element instanceof PyFile) {
      List<PyClass> testCases = Lists.newArrayList();
      for (PyClass pyClass : ((PyFile)element).getTopLevelClasses()) {
        if (DjangoTestUtil.isDjangoTestCaseClass(pyClass)) {
          testCases.add(pyClass);
        }
      }
      if (testCases.isEmpty()) {
        return false;
      }
    }
    // Any enclosing class, including the element itself, must be a Django test case. A method is
    // rejected when its containing class is not one, while a function outside any class passes.
    final PyClass pyClass = PsiTreeUtil.getParentOfType(element, PyClass.class, false);
    if (pyClass != null && !DjangoTestUtil.isDjangoTestCaseClass(pyClass)) return false;
    final PyFunction pyFunction = PsiTreeUtil.getParentOfType(element, PyFunction.class, false);
    if (pyFunction != null) {
      final PyClass containingClass = pyFunction.getContainingClass();
      if (containingClass != null && !DjangoTestUtil.isDjangoTestCaseClass(containingClass)) return false;
    }
    // The app label is derived with the context's module, but the configuration is bound to the
    // module found from the element itself.
    final String appName = DjangoTestUtil.getAppNameForLocation(context.getModule(), element);
    if (appName != null) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (module == null) return false;
      configureTarget(configuration, appName, module,
                      DjangoTestUtil.buildTargetFromLocation(module, appName, element));
      return true;
    }
    return false;
  }

  private static void configureTarget(DjangoTestsRunConfiguration configuration,
                                      String app,
                                      Module module,
                                      String target) {
    // For example, target polls.PollTest gives the name "Test: polls.PollTest".
    configuration.setName("Test: " + target);
    configuration.setUseModuleSdk(true);
    configuration.setModule(module);
    configuration.setTarget(target);

    // Must follow setModule, since it reads the buildout facet from the configuration's module.
    configureSettingsFromBuildout(configuration, app);
  }

  private static void configureSettingsFromBuildout(DjangoTestsRunConfiguration configuration, String app) {
    final BuildoutFacet facet = BuildoutFacet.getInstance(configuration.getModule());
    if (facet != null) {
      final BuildoutCfgFile cfgFile = facet.getConfigPsiFile();
      if (cfgFile != null) {
        final BuildoutCfgSection djangoSection = BuildoutPsiUtil.getDjangoSection(cfgFile);
        // Applies only when the Django section's test option equals the app label exactly.
        if (djangoSection == null || !app.equals(djangoSection.getOptionValue("test"))) return;

        final String project = djangoSection.getOptionValue("project");
        final String settings = djangoSection.getOptionValue("settings");
        if (project != null && settings != null) {
          // A project of mysite and settings of development resolve to mysite/development.py in
          // the module roots. If that file is not found, the settings file stays unchanged.
          final VirtualFile file = PyUtil.findInRoots(configuration.getModule(), project + "/" + settings + ".py");
          if (file != null) {
            configuration.setSettingsFile(file.getPath());
          }
        }
      }
    }
  }

  @Override
  public boolean isConfigurationFromContext(final DjangoTestsRunConfiguration configuration,
                                            ConfigurationContext context) {
    final Location location = context.getLocation();
    if (location == null) return false;

    final PsiElement element = location.getPsiElement();
    final String appName = DjangoTestUtil.getAppNameForLocation(context.getModule(), element);
    if (appName != null) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (module == null) return false;
      final String target = DjangoTestUtil.buildTargetFromLocation(module, appName, element);

      // Only target strings are compared, so a configuration with different options but the same
      // target counts as a match.
      return configuration.getTarget().equals(target);
    }
    return false;
  }

  /**
   * Creates a Django tests configuration for the given app name in the module.
   */
  public static RunnerAndConfigurationSettings createConfiguration(final Module module, final String psiElement, @NotNull Project project) {
    final RunnerAndConfigurationSettings settings =
      RunManager.getInstance(project).createRunConfiguration("",
                                                             DjangoTestsConfigurationType.getInstance().getDjangoTestsFactory());

    final String target = DjangoTestUtil.buildTargetFromLocation(module, psiElement, null);
    configureTarget(((DjangoTestsRunConfiguration)settings.getConfiguration()), psiElement, module, target);
    return settings;
  }

  public boolean isPreferredConfiguration(final ConfigurationFromContext self,
                                             final ConfigurationFromContext other) {
    // Returns true for any pair, so this producer's configuration is preferred over any other
    // built from the same context.
    return true;
  }
}
