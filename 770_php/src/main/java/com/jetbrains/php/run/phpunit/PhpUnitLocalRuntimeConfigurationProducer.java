/*
 * Turns a place the user points at into a PHPUnit run configuration. createConfigurationByElement
 * narrows the location with findTestElement to a test directory, class, method or file. It gets
 * settings from cloneTemplateConfiguration, then fills in the scope, the path and the class or
 * method name according to the element's kind. The element behind the last configuration created
 * is kept for getSourceElement.
 */
package com.jetbrains.php.run.phpunit;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfiguration;
import com.intellij.execution.junit.RuntimeConfigurationProducer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.phpunit.PhpUnitConsoleProperties;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public class PhpUnitLocalRuntimeConfigurationProducer extends RuntimeConfigurationProducer implements Cloneable {

  public PhpUnitLocalRuntimeConfigurationProducer() {
    super(PhpUnitLocalRunConfigurationType.getInstance());
  }

  private PsiElement mySourceElement;

  @Override
  public PsiElement getSourceElement() {
    return mySourceElement;
  }

  @Override
  public int compareTo(Object o) {
    // Always -1, so this producer ranks ahead of any producer it is compared with.
    return -1;
  }


  @Nullable
  @Override
  protected RunnerAndConfigurationSettings createConfigurationByElement(Location location, ConfigurationContext context) {
    if (!(location instanceof PsiLocation)) {
      return null;
    }

    PsiElement element = location.getPsiElement();
    // Replaces the clicked element with the enclosing test target, or with null when nothing there
    // passes the PhpUnitUtil checks.
    element = findTestElement(element);
    if (element == null) {
      return null;
    }

    RunnerAndConfigurationSettings settings = cloneTemplateConfiguration(location.getProject(), context);
    final PhpUnitLocalRunConfiguration unitRunConfiguration = (PhpUnitLocalRunConfiguration)settings.getConfiguration();

    PhpUnitLocalRunnerParameters params = ((PhpUnitLocalRunConfiguration)settings.getConfiguration()).getSettings();
    // A template may carry no parameters yet, so a fresh object is installed for the branches
    // below to fill.
    if (params == null) {
      unitRunConfiguration.setSettings(params = new PhpUnitLocalRunnerParameters());
    }

    if (element instanceof PhpFile) {
      final VirtualFile virtualFile = ((PhpFile)element).getVirtualFile();
      // Without a VirtualFile nothing is set, and the returned settings keep the template's scope
      // and path; the class and method branches behave the same way.
      if (virtualFile != null) {
        params.setScope(PhpUnitLocalRunnerParameters.Scope.File);
        params.setPath(virtualFile.getPresentableUrl());
      }
    }
    else if (element instanceof PhpClass) {
      final VirtualFile virtualFile = element.getContainingFile().getVirtualFile();
      if (virtualFile != null) {
        params.setScope(PhpUnitLocalRunnerParameters.Scope.Class);
        params.setPath(virtualFile.getPresentableUrl());
        params.setClassName(((PhpClass)element).getName());
      }
    }
    else if (element instanceof PsiDirectory) {
      final VirtualFile virtualFile = ((PsiDirectory)element).getVirtualFile();
      params.setScope(PhpUnitLocalRunnerParameters.Scope.Directory);
      params.setPath(virtualFile.getPresentableUrl());
    }
    else if (element instanceof Method) {
      final VirtualFile virtualFile = element.getContainingFile().getVirtualFile();
      PhpClass phpClass = ((Method)element).getContainingClass();
      // Method scope needs both the file and the owning class name; a method outside any class
      // leaves the template values in place.
      if (virtualFile != null && phpClass != null) {
        params.setScope(PhpUnitLocalRunnerParameters.Scope.Method);
        params.setPath(virtualFile.getPresentableUrl());
        params.setMethodName(((Method)element).getName());
        params.setMethodClassName(phpClass.getName());
      }
    }
    else {
      // findTestElement returns only directories, classes, methods and files, so this covers any
      // other element type.
      return null;
    }

    // Set only on success, so getSourceElement reports the element of the last configuration
    // actually created.
    mySourceElement = element;

    // The suggested name is built from the parameters, so naming must come after the branches
    // above.
    settings.setName(unitRunConfiguration.suggestedName());
    return settings;
  }

  @Nullable
  public static PsiElement findTestElement(PsiElement element) {
    if (element instanceof PsiDirectory) {
      return PhpUnitUtil.checkDirectory(((PsiDirectory)element).getVirtualFile(), element.getProject()) ? element : null;
    }

    // The search is non-strict, so the element itself counts if it is already a class, file or
    // method; otherwise the nearest such ancestor wins, and a statement inside a method yields the
    // method.
    PsiElement psiElement = (PsiNamedElement)PsiTreeUtil
      .getNonStrictParentOfType(element, PhpClass.class, PhpFile.class, Method.class);

    if (psiElement == null && element.getContainingFile() != null) {
      // With no PHP ancestor, the PHP-language tree of the same file is taken from its view
      // provider.
      psiElement = element.getContainingFile().getViewProvider().getPsi(PhpLanguage.INSTANCE);
    }

    if (psiElement instanceof PhpClass) {
      return PhpUnitUtil.checkClass((PhpClass)psiElement) ? psiElement : null;
    }
    else if (psiElement instanceof Method) {
      return PhpUnitUtil.checkMethod((Method)psiElement) ? psiElement : null;
    }
    else if (psiElement instanceof PhpFile) {
      // The file is returned only when checkFile accepts it and at least one class in it passes
      // checkClass; otherwise the result is null.
      PsiElement res = PhpUnitUtil.checkFile((PhpFile)psiElement) ? psiElement : null;
      final Collection<PhpClass> classes = PhpUnitUtil.getAllPhpClassesInFile((PhpFile)psiElement);
      for (PhpClass aClass : classes) {
        if (PhpUnitUtil.checkClass(aClass)) {
          return res;
        }
      }
    }
    return null;
  }

  @Override
  protected RunnerAndConfigurationSettings cloneTemplateConfiguration(Project project, ConfigurationContext context) {
    if (context != null) {
      // When the context came from an existing configuration of this type, that configuration is
      // reused.
      RuntimeConfiguration original = context.getOriginalConfiguration(getConfigurationFactory().getType());
      if (original instanceof PhpUnitConsoleProperties.DelegatingRuntimeConfiguration) {
        RunConfiguration peer =
          ((PhpUnitConsoleProperties.DelegatingRuntimeConfiguration)original).getPeer().clone();
        return RunManagerEx.getInstanceEx(project).createConfiguration(peer, getConfigurationFactory());
      }
    }
    // Otherwise a configuration is created from the factory with an empty name, which
    // createConfigurationByElement replaces afterwards.
    return RunManagerEx.getInstanceEx(project).createConfiguration("", getConfigurationFactory());
  }
}
