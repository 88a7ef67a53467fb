/*
 * Renames template parameters declared in PHPDoc comments. The platform search is extended with
 * class references in the same doc comment that sit under method-type nodes and resolve to the
 * template. Conflicts are other template names in that doc comment whose text equals the new name.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsTemplatesCustomDocTagValueStubProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpTemplateRenameProcessor extends RenamePsiElementProcessor {
  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof PhpDocTemplateParameter;
  }

  @Override
  public @NotNull Collection<PsiReference> findReferences(@NotNull PsiElement element,
                                                          @NotNull SearchScope searchScope,
                                                          boolean searchInCommentsAndStrings) {
    // The platform results are copied into a HashSet so the extra doc-comment references can be
    // added and duplicates merged.
    Collection<PsiReference> references = new HashSet<>(super.findReferences(element, searchScope, searchInCommentsAndStrings));

    PhpDocComment docComment = ((PhpDocTemplateParameter)element).getDocComment();
    if (docComment != null) {
      // Walks every node of the declaring doc comment and keeps only ClassReferences whose parent
      // is a phpDocMethodType node and that resolve to this template.
      SyntaxTraverser.psiTraverser(docComment)
        .filter(ClassReference.class)
        .filter(ref -> PhpPsiUtil.isOfType(ref.getParent(), PhpDocElementTypes.phpDocMethodType))
        .filter(ref -> ref.isReferenceTo(element))
        .forEach(references::add);
    }
    return references;
  }

  @Override
  public void findExistingNameConflicts(@NotNull PsiElement element, @NotNull String newName, @NotNull MultiMap<PsiElement, String> conflicts) {
    // template names declared in the same doc comment cannot intersect
    PhpDocComment docComment = ((PhpDocTemplateParameter)element).getDocComment();
    // Collects the PSI of the names found under the template doc tags of this comment. Any of them
    // whose text exactly equals the new name is reported.
    Stream<PsiElement> templates = PhpGenericsTemplatesCustomDocTagValueStubProvider.getTypeNamesPsi(
      docComment, PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplateNames());
    templates.filter(t -> t.getText().equals(newName))
      .forEach(t -> conflicts.putValue(t, PhpBundle.message("conflict.template.parameter.with.same.name.already.exists")));
  }
}
