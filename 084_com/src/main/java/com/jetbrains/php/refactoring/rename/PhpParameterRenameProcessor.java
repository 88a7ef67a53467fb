/*
 * Handles renaming of PHP function parameters. It claims only Parameter elements and keeps the
 * choices for text and comment search in the shared PhpRefactoringSettings. Name clashes are
 * collected in two passes: first against sibling parameters of the same ParameterList, then
 * against other declarations returned by VariableImpl.collectDeclarations. When the project's
 * language level supports named arguments, the references the platform finds are joined with
 * references from named arguments at call sites of the enclosing function.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.refactoring.PhpRefactoringSettings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpParameterRenameProcessor extends RenamePsiElementProcessor {

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof Parameter;
  }

  /**
   * The getter and setter pairs read and write the same global settings fields and ignore the
   * element, so a choice made for one parameter rename becomes the default for the next.
   */
  @Override
  public boolean isToSearchForTextOccurrences(@NotNull PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_PARAMETER;
  }

  @Override
  public boolean isToSearchInComments(@NotNull PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_PARAMETER;
  }

  @Override
  public void setToSearchForTextOccurrences(@NotNull PsiElement element, boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_PARAMETER = enabled;
  }

  @Override
  public void setToSearchInComments(@NotNull PsiElement element, boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_PARAMETER = enabled;
  }

  /**
   * A clash with another parameter is reported by the helper. The loop below looks only at
   * declarations that are not Parameters.
   */
  @Override
  public void findExistingNameConflicts(@NotNull PsiElement element, @NotNull String newName, @NotNull MultiMap<PsiElement, String> conflicts) {
    findExistingParameterNamesConflicts(element, newName, conflicts);

    // variable/parameter namespaces cannot intersect
    Set<? extends PhpNamedElement> declarations = VariableImpl.collectDeclarations(element, true, null);
    // Stops at the first non-parameter declaration with the new name, so at most one such conflict
    // is added even if several declarations share that name.
    for (PhpNamedElement declaration : declarations) {
      if (newName.equals(declaration.getName()) && !(declaration instanceof Parameter)) {
        conflicts.putValue(declaration, PhpBundle.message("conflict.variable.with.same.name.already.exists"));
        break;
      }
    }
  }

  /**
   * Precondition: the element's parent must be a ParameterList whose children are all Parameters;
   * with assertions disabled, a different parent fails at the cast instead. The renamed element is
   * skipped by identity, and every other parameter whose name matches under
   * PhpLangUtil.equalsParameterNames gets its own conflict entry. For example, renaming $a to b in
   * f($a, $b) marks $b.
   */
  static void findExistingParameterNamesConflicts(@NotNull PsiElement element, @NotNull String newName, @NotNull MultiMap<PsiElement, String> conflicts) {
    PsiElement parent = element.getParent();
    assert parent instanceof ParameterList;
    PsiElement[] parameters = ((ParameterList)parent).getParameters();
    for (PsiElement parameter : parameters) {
      assert parameter instanceof Parameter;
      if (parameter != element) {
        if (PhpLangUtil.equalsParameterNames(newName, ((Parameter)parameter).getName())) {
          conflicts.putValue(parameter, PhpBundle.message("conflict.parameter.with.same.name.already.exists"));
        }
      }
    }
  }

  /**
   * Named-argument references are added only when the language feature is enabled, because
   * otherwise call sites cannot name parameters. The given searchScope limits only the platform
   * search, not the named-argument search.
   */
  @Override
  public @NotNull Collection<PsiReference> findReferences(@NotNull PsiElement element, @NotNull SearchScope searchScope,
                                                          boolean searchInCommentsAndStrings) {
    Collection<PsiReference> references = super.findReferences(element, searchScope, searchInCommentsAndStrings);

    if (PhpLanguageFeature.NAMED_ARGUMENTS.isSupported(element.getProject())) {
      List<PsiReference> referenceFromNamedArguments = findReferencesFromNamedArguments(element);
      return ContainerUtil.union(references, referenceFromNamedArguments);
    }
    else {
      return references;
    }
  }

  /**
   * Finds the enclosing Function and searches the whole project for references to it with
   * PhpRenameSearchParameters. Each usage is turned into a call-like owner, and its argument
   * list's references are kept only if they resolve to this parameter. Returns an empty list when
   * the element is not inside a Function.
   */
  static @NotNull List<@NotNull PsiReference> findReferencesFromNamedArguments(@NotNull PsiElement element) {
    Function parentFunction = PhpPsiUtil.getParentOfClass(element, Function.class);
    if (parentFunction != null) {
      PhpRenameSearchParameters searchParams = new PhpRenameSearchParameters(parentFunction,
                                                                             GlobalSearchScope.allScope(element.getProject()));
      return StreamEx.of(ReferencesSearch.search(searchParams).findAll())
        .map(PhpParameterRenameProcessor::extractParameterListOwner)
        .nonNull()
        .map(ParameterListOwner::getParameterList)
        .nonNull()
        .flatMap(e -> Arrays.stream(e.getReferences()))
        .filter(r -> r.isReferenceTo(element))
        .collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  /**
   * A usage that is itself a ParameterListOwner is used directly. A ClassReference counts only
   * when its parent is a NewExpression, so constructor calls such as new C(name: 1) are covered.
   * Anything else yields null, which the stream drops.
   */
  private static @Nullable ParameterListOwner extractParameterListOwner(PsiReference reference) {
    if (reference instanceof ParameterListOwner) {
      return (ParameterListOwner)reference;
    }
    else if (reference instanceof ClassReference) {
      return ObjectUtils.tryCast(((ClassReference)reference).getParent(), NewExpression.class);
    }
    else return null;
  }
}
