/*
 * Renames a trait use rule through a fake renameable element whose parent is the PhpTraitUseRule.
 * The rename and the reference search are both applied to that parent rule, and the rename is
 * refused when the rule has no name node.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.impl.PhpTraitUseRuleImpl;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpTraitUseRuleRenameProcessor extends PhpRenamePsiElementProcessor {

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof PhpTraitUseRuleImpl.TraitUseRuleRenameableFakePsiElement;
  }

  /**
   * Returning null makes the platform cancel the rename, which happens when the parent rule has no
   * name node. The cast assumes the fake element's parent is always a PhpTraitUseRule.
   */
  @Override
  public @Nullable PsiElement substituteElementToRename(@NotNull PsiElement element, @Nullable Editor editor) {
    if (element instanceof PhpTraitUseRuleImpl.TraitUseRuleRenameableFakePsiElement &&
        ((PhpTraitUseRule)element.getParent()).getNameNode() == null) {
      return null;
    }
    return super.substituteElementToRename(element, editor);
  }

  @Override
  public void renameElement(@NotNull PsiElement element,
                            @NotNull String newName,
                            UsageInfo @NotNull [] usages,
                            @Nullable RefactoringElementListener listener) throws IncorrectOperationException {
    // Renames the parent rule rather than the fake element, so the rule's own name node is what
    // changes.
    super.renameElement(element.getParent(), newName, usages, listener);
  }

  @Override
  public @NotNull Collection<PsiReference> findReferences(@NotNull PsiElement element,
                                                          @NotNull SearchScope searchScope,
                                                          boolean searchInCommentsAndStrings) {
    // Searches references to the parent rule within the given scope. The
    // searchInCommentsAndStrings flag is not used.
    return ReferencesSearch.search(element.getParent(), searchScope).findAll();
  }
}
