package com.intellij.python.gherkin;

import com.google.common.collect.Sets;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.QualifiedName;
import com.intellij.python.gherkin.api.PyGherkinApi;
import com.intellij.python.gherkin.matchers.PyBDDMatcher;
import com.jetbrains.python.PythonFileType;
import com.jetbrains.python.psi.PyDecorator;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFromImportStatement;
import com.jetbrains.python.psi.PyImportElement;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.stubs.PyDecoratorStubIndex;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.BDDFrameworkType;
import org.jetbrains.plugins.cucumber.OptionalStepDefinitionExtensionPoint;
import org.jetbrains.plugins.cucumber.StepDefinitionCreator;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;

/**
 * Base class for Python BDD framework extensions whose step definitions are marked by decorators
 * imported from the framework package.
 */
public abstract class PyCucumberJvmExtensionPoint extends AbstractCucumberExtension implements PyBDDFramework, OptionalStepDefinitionExtensionPoint {

  @NotNull
  private final PyBDDPackageInfo myPackageInfo;
  // Names of decorators which mark step definitions
  @NotNull
  private final List<String> myStepDecoratorNames = new ArrayList<>();
  /**
   * List of pairs (names and types) for each argument for step definition
   */
  private final Pair<String, String>[] myStepDefinitionParams;

  /**
   * @param packageInfo  information about package of this bdd framework
   * @param stepDecoratorNames list of decorator names which can be used to recognize step definition
   * @param stepDefinitionParams names and types of step definition arguments
   */
  protected PyCucumberJvmExtensionPoint(@NotNull final PyBDDPackageInfo packageInfo, @NotNull final Iterable<String> stepDecoratorNames, final Pair<String, String>... stepDefinitionParams) {
    super();
    myPackageInfo = packageInfo;
    // Copying through a HashSet drops duplicate names, so a decorator is never reported twice by
    // findStepDefDecorators; the original order of the names is not kept.
    myStepDecoratorNames.addAll(Sets.newHashSet(stepDecoratorNames));
    // The varargs array is cloned so later changes by the caller to its own array do not alter the
    // parameters used for new step definitions.
    myStepDefinitionParams = stepDefinitionParams.clone();
  }

  @Override
  public final boolean isStepLikeFile(@NotNull final PsiElement child) {
    final PyFile file = PyUtil.as(child, PyFile.class);
    if (file == null) {
      return false;
    }

    final TypeEvalContext context = TypeEvalContext.deepCodeInsight(child.getProject());
    return isFrameworkStepDefinition(file, context);
  }

  @Override
  public final boolean isWritableStepLikeFile(final @NotNull PsiElement child) {
    final PyFile file = PyUtil.as(child, PyFile.class);
    if (file == null) {
      return false;
    }
    final TypeEvalContext context = TypeEvalContext.deepCodeInsight(child.getProject());

    return isFileMayBeStepDefinition(file, context);
  }

  @Override
  public boolean isFrameworkStepDefinition(@NotNull final PyFile file, @NotNull final TypeEvalContext evalContext) {
    // An empty result for the file's own scope means the file holds no step definitions for this
    // framework.
    return !findStepDefDecorators(file.getProject(), GlobalSearchScope.fileScope(file), evalContext).isEmpty();
  }

  @NotNull
  @Override
  public final StepDefinitionCreator getStepDefinitionCreator() {
    return new PyBDDStepDefinitionCreator(this);
  }

  @NotNull
  @Override
  public final List<AbstractStepDefinition> loadStepsFor(@Nullable final PsiFile featureFile, @NotNull final Module module) {
    // If the module prefers a different framework, this one contributes no steps at all.
    if (isExplicitlyNotRecommended(module)) {// Not me
      return Collections.emptyList();
    }

    final TypeEvalContext context = TypeEvalContext.deepCodeInsight(module.getProject());
    if (featureFile == null) {
      return loadStepsForInternal(module, this, context);
    }
    //CachedValue
    return PyUtil.getParameterizedCachedValue(featureFile, this, point -> loadStepsForInternal(module, point, context));
  }

  @NotNull
  private static List<AbstractStepDefinition> loadStepsForInternal(@NotNull Module module,
                                                                   @NotNull final PyCucumberJvmExtensionPoint point,
                                                                   @NotNull final TypeEvalContext context) {
    final List<AbstractStepDefinition> result = new ArrayList<>();
    // The scope covers the module, its dependencies and libraries, and also modules that depend on
    // it, so steps defined on either side are found.
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
      .uniteWith(GlobalSearchScope.moduleWithDependentsScope(module));
    for (final PyDecorator decorator : point.findStepDefDecorators(module.getProject(), scope, context)) {
      result.add(point.createStepDefinition(decorator, context));
    }
    return result;
  }

  @NotNull
  @Override
  public PyStepDefinition createStepDefinition(@NotNull final PyDecorator decorator, @NotNull final TypeEvalContext context) {
    return new PyStepDefinition(decorator, context);
  }

  @NotNull
  @Override
  public final Collection<? extends PsiFile> getStepDefinitionContainers(@NotNull final GherkinFile file) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module == null) {
      return Collections.emptyList();
    }
    final TypeEvalContext context = TypeEvalContext.deepCodeInsight(module.getProject());
    final Collection<PsiFile> result = new HashSet<>();
    // Unlike loadStepsFor, this scope leaves out libraries and dependencies. The HashSet collapses
    // several decorators in one file into a single container.
    for (final PyDecorator decorator : findStepDefDecorators(file.getProject(), GlobalSearchScope.moduleWithDependentsScope(module), context)) {
      result.add(decorator.getContainingFile());
    }
    return result;
  }

  @NotNull
  @Override
  public String getFrameworkName() {
    return myPackageInfo.getSetupToolsName();
  }


  @Override
  public boolean isStepDefinition(@NotNull final PyDecorator possibleStepDefinition, final boolean ensureRegexpCouldBeUsed, @NotNull final TypeEvalContext context) {
    final PyFile file = PyUtil.as(possibleStepDefinition.getContainingFile(), PyFile.class);
    if (file == null || !isFileMayBeStepDefinition(file, context)) {
      return false;
    }
    final QualifiedName qualifiedName = possibleStepDefinition.getQualifiedName();
    if (qualifiedName != null) {
      final String decoratorName = qualifiedName.toString();
      // The decorator's dotted name as written must equal one of the configured names exactly.
      return myStepDecoratorNames.contains(decoratorName);
    }
    return false;
  }

  /**
   * Finds step definition decorators in files that import the framework package.
   *
   * @param project project to search in
   * @param scope   scope to search in
   * @param context context to check files in
   * @return decorators marking step definitions
   */
  @NotNull
  @Override
  public Collection<PyDecorator> findStepDefDecorators(@NotNull final Project project, @NotNull final GlobalSearchScope scope, @NotNull final TypeEvalContext context) {
    final Collection<PyDecorator> result = new ArrayList<>();
    for (final String decoratorName : myStepDecoratorNames) {
      // Decorators are looked up by name in the stub index
      final Collection<PyDecorator> decoratorsFromIndex = StubIndex.getElements(PyDecoratorStubIndex.KEY, decoratorName, project, scope, PyDecorator.class);
      for (final PyDecorator decorator : decoratorsFromIndex) {
        final PyFile fileWithDecorator = PyUtil.as(decorator.getContainingFile(), PyFile.class);
        // Index hits match on the name only, so the file's imports decide whether the decorator
        // belongs to this framework.
        if (fileWithDecorator != null && isFileMayBeStepDefinition(fileWithDecorator, context)) {
          result.add(decorator);
        }
      }
    }
    return result;
  }

  /**
   * Check some imports -- a bit of a guess, but not too fragile yet.
   *
   * @param file file to check
   * @return true if file may contain step definition
   */
  @Override
  public boolean isFileMayBeStepDefinition(@NotNull final PyFile file, @NotNull final TypeEvalContext context) {
    return isFileContainsAppropriateImports(file, context);
  }

  @NotNull
  @Override
  public BDDFrameworkType getStepFileType() {
    return new BDDFrameworkType(PythonFileType.INSTANCE, getFrameworkName());
  }

  @Override
  public boolean participateInStepDefinitionCreation(@NotNull final PsiElement anchor) {

    final Module module = ModuleUtilCore.findModuleForPsiElement(anchor);
    if (module == null) {
      return false;
    }

    final PyGherkinApi api = new PyGherkinApi(module);
    // A preference is chosen only when none is stored yet, and only if exactly one framework has
    // step definitions. With zero or several candidates it stays unset.
    if (api.getPreferedFramework() == null) {
      final TypeEvalContext context = TypeEvalContext.deepCodeInsight(anchor.getProject());
      tryToSetPreferedFramework(api, context);
    }
    // This is checked after the attempt above, so a preference chosen just now already decides the
    // result.
    return !isExplicitlyNotRecommended(module);
  }


  @Override
  public boolean isExplicitlyNotRecommended(final @NotNull Module module) {
    final PyBDDFramework recommendedFramework = new PyGherkinApi(module).getPreferedFramework();
    // Having no preference is not a rejection; only a preference set to some other framework
    // counts.
    return (recommendedFramework != null && !equals(recommendedFramework));
  }

  /**
   * Checks if file has {@link #myPackageInfo package name}.*
   *
   * @param context     context to check file in
   * @param pyFile file to check
   * @return true if appropriate import exists
   */
  private boolean isFileContainsAppropriateImports(@NotNull final PyFile pyFile, @NotNull final TypeEvalContext context) {
    final QualifiedName packageQName = QualifiedName.fromComponents(myPackageInfo.getPythonPackageName());

    //Checks "from ... import ..."
    for (final PyFromImportStatement importStatement : pyFile.getFromImports()) {
      final QualifiedName importSourceQName = importStatement.getImportSourceQName();
      // Only an exact match with the package name counts, so importing from a subpackage of it
      // does not qualify.
      if (packageQName.equals(importSourceQName)) {
        return true;
      }
    }

    //Checks "import ..."
    if (!context.maySwitchToAST(pyFile)) {
      return false; // Cant resolve string => cant resolve import
    }
    for (final PyImportElement importElement : pyFile.getImportTargets()) {
      final QualifiedName importedQName = importElement.getImportedQName();
      if (packageQName.equals(importedQName)) {
        final PyReferenceExpression referenceExpression = importElement.getImportReferenceExpression();
        if (referenceExpression != null) {
          // An unresolved reference only skips this element; later import elements are still
          // checked.
          if (referenceExpression.getReference().resolve() == null) {
            continue; // string can't be resolved => import is b0rked
          }
          return true;
        }
      }
    }
    return false;
  }


  @Override
  public void createStepDefinition(@NotNull final GherkinStep step, @NotNull final PsiFile file) {
    // A null matcher means no matcher import is added to the file.
    PyBDDCreationTools.addStepDefinition(file, getDecoratorName(step), step, getBDDMatcherByFile(file), myStepDefinitionParams);
  }

  /**
   * Some matchers can't be imported so if return null, no import needed
   *
   * @param file to check (containing step def)
   * @return matcher to import or null is nothing to import
   */
  @Nullable
  protected PyBDDMatcher getBDDMatcherByFile(@NotNull final PsiFile file) {
    // RE matcher by default
    return PyBDDMatcher.RE;
  }

  @NotNull
  protected abstract String getDecoratorName(@NotNull GherkinStep step);

  @Override
  @NotNull
  public List<Pair<String, String>> getStepDefinitionRequiredParams() {
    // The parameters keep the order in which they were passed to the constructor.
    return Arrays.asList(myStepDefinitionParams);
  }

  private static void tryToSetPreferedFramework(@NotNull final PyGherkinApi api, @NotNull final TypeEvalContext context) {
    final Collection<PyBDDFramework> frameworksWithStepDefinitions = api.whichFrameworksHaveStepDefinitions(context);
    if (frameworksWithStepDefinitions.size() == 1) {
      api.setPreferedFramework(frameworksWithStepDefinitions.iterator().next());
    }
  }
}
