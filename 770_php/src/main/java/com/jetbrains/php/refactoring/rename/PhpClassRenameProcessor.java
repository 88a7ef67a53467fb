/*
 * Adapts the IDE's rename refactoring to PHP classes. When a class is renamed, prepareRenaming
 * adds its own constructor to the rename map under the same new name if the constructor is not
 * new-style. findReferences adds certain constructor references to the class's own references when
 * the constructor is new-style. The four search-option methods read and write class-specific flags
 * on the shared PhpRefactoringSettings instance, so the dialog's choices carry over to later class
 * renames.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.Processor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.refactoring.PhpRefactoringSettings;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PhpClassRenameProcessor extends RenamePsiElementProcessor {
  public boolean canProcessElement(@NotNull final PsiElement element) {
    return element instanceof PhpClass;
  }

  /**
   * The cast relies on canProcessElement having admitted only PhpClass. Putting the constructor
   * into allRenames with the same newName makes one refactoring rename both class and constructor.
   */
  public void prepareRenaming(final PsiElement element, final String newName, final Map<PsiElement, String> allRenames) {
    final PhpClass clazz = (PhpClass) element;
    final Method constructor = clazz.getOwnConstructor();
    if (constructor != null && !PhpLangUtil.isNewStyleConstructor(constructor.getName())) {
      allRenames.put(constructor, newName);
    }
  }

  @NotNull
  public Collection<PsiReference> findReferences(final PsiElement element) {
    // The base search result is kept, and constructor references are appended to this same
    // collection.
    final Collection<PsiReference> references = super.findReferences(element);
    if (element instanceof PhpClass) {
      final Method ownConstructor = ((PhpClass) element).getOwnConstructor();
      if (ownConstructor != null && PhpLangUtil.isNewStyleConstructor(ownConstructor.getName())) {
        final String className = ((PhpClass) element).getName();
        // References found for the constructor rather than the class are taken only when their
        // canonical text is the class name, so they are rewritten along with the class.
        ReferencesSearch.search(ownConstructor).forEach(
          new Processor<PsiReference>() {
            public boolean process(PsiReference psiReference) {
              // PHP class names are case-insensitive, so references whose text equals the class
              // name in any letter case are taken.
              if (psiReference.getCanonicalText().equalsIgnoreCase(className)) {
                references.add(psiReference);
              }
              // Returning true keeps the search going over every constructor reference.
              return true;
            }
          }
        );
      }
    }
    return references;
  }

  public boolean isToSearchForTextOccurrences(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_CLASS;
  }

  public boolean isToSearchInComments(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_CLASS;
  }

  public void setToSearchForTextOccurrences(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_CLASS = enabled;
  }

  public void setToSearchInComments(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_CLASS = enabled;
  }
}
