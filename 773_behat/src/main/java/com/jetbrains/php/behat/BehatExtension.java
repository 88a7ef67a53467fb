/*
 * Connects Behat to the Cucumber plugin's step-definition support by treating every PHP file as a
 * step file and building step definitions from PHP context files. BehatContextSearcher finds the
 * context files, and every class in each file has its own methods checked for a step doc tag or a
 * step attribute. Each matching method is wrapped in a BehatStepDefinition.
 * getStepDefinitionContainers gives the searcher a project-content predicate, while loadStepsFor
 * builds its searcher without one. Each call creates a fresh searcher and list, so nothing is
 * shared between calls.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.behat.steps.BehatPatternExtractor;
import com.jetbrains.php.behat.steps.BehatStepDefinition;
import com.jetbrains.php.behat.steps.BehatStepDefinitionCreator;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.BDDFrameworkType;
import org.jetbrains.plugins.cucumber.StepDefinitionCreator;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.psi.i18n.JsonGherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;

final class BehatExtension extends AbstractCucumberExtension {

  @Override
  public boolean isWritableStepLikeFile(@NotNull final PsiElement child) {
    // A file qualifies only when it is PHP and its PSI reports it as writable, so read-only PHP
    // files are still step files but are never offered for new steps.
    return isStepLikeFile(child) && child.isWritable();
  }

  @Override
  public boolean isStepLikeFile(@NotNull final PsiElement child) {
    if (child instanceof PhpFile) {
      return true;
    }
    return false;
  }

  @NotNull
  @Override
  public BDDFrameworkType getStepFileType() {
    return new BDDFrameworkType(PhpFileType.INSTANCE);
  }

  @Override
  public @NotNull StepDefinitionCreator getStepDefinitionCreator() {
    return new BehatStepDefinitionCreator();
  }

  @Override
  public @NotNull Collection<? extends PsiFile> getStepDefinitionContainers(@NotNull GherkinFile featureFile) {
    Project project = featureFile.getProject();
    // The lambda accepts a candidate only when the project file index reports its virtual file as
    // part of project content.
    Set<PsiFile> contextFiles = new BehatContextSearcher(project, containerFile -> ProjectRootManager.getInstance(project).getFileIndex().isInContent(containerFile.getVirtualFile())).findContextFiles();
    assert contextFiles != null;
    return contextFiles;
  }

  @NotNull
  @Override
  public List<AbstractStepDefinition> loadStepsFor(@NotNull final Module module) {
    List<AbstractStepDefinition> newDefs = new ArrayList<>();
    Set<PsiFile> contextFiles = new BehatContextSearcher(module.getProject()).findContextFiles();
    for (PsiFile behatContext : contextFiles) {
      Collection<AbstractStepDefinition> defs = getStepDefinitions(behatContext);
      newDefs.addAll(defs);
    }
    assert newDefs != null;
    return newDefs;
  }

  /**
   * Returns an empty list for any non-PHP file. Only each class's own methods are checked, so
   * inherited methods are not scanned here. A method that has both a step tag and a step attribute
   * is still added once, because the two tests are joined by ||.
   */
  private static Collection<AbstractStepDefinition> getStepDefinitions(@NotNull final PsiFile file) {
    List<AbstractStepDefinition> newDefs = new ArrayList<>();
    if (!(file instanceof PhpFile)) {
      return newDefs;
    }
    Collection<PhpClass> featureContext = PhpPsiUtil.findAllClasses((PhpFile)file);
    for (PhpClass clazz : featureContext) {
      Method[] methods = clazz.getOwnMethods();
      for (Method method : methods) {
        if (hasBehatStepComment(method) || hasBehatStepAttribute(method)) {
          newDefs.add(new BehatStepDefinition(method));
        }
      }
    }
    return newDefs;
  }

  private static Boolean hasBehatStepAttribute(@NotNull Function function) {
    // A Ref is needed because the lambda cannot assign a local variable. The callback sets it for
    // every step attribute found, so the result is true when at least one exists.
    Ref<Boolean> hasBehatStepAttribute = new Ref<Boolean>(false);
    BehatPatternExtractor.processGherkinStepAttributes(function, attr -> hasBehatStepAttribute.set(true));
    return hasBehatStepAttribute.get();
  }

  private static boolean hasBehatStepComment(@NotNull Function function) {
    // Behat: methods annotated by @When, @Then, or @Given
    PhpDocComment comment = function.getDocComment();
    final List<PhpDocTag> tags = PsiTreeUtil.getStubChildrenOfTypeAsList(comment, PhpDocTag.class);
    if (!tags.isEmpty()) {
      // The keyword provider is taken from the first tag and reused for every tag in the comment.
      // For example, a tag named "@Given" is trimmed to "Given" and accepted if the provider knows
      // it as a step keyword, while "@param" fails that test and is skipped.
      GherkinKeywordProvider provider = JsonGherkinKeywordProvider.getKeywordProvider(tags.get(0));
      for (PhpDocTag tag: tags) {
        String name = tag.getName();
        if (StringUtil.startsWith(name, "@") &&
            provider.isStepKeyword(StringUtil.trimStart(name, "@"))) {
          return true;
        }
      }
    }
    return false;
  }

}
