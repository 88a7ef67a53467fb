/*
 * Answers class-reference queries on the frontend without any index lookup. Every resolve or
 * inference call returns an empty result, and renaming is refused. Only getLocalFQN computes a
 * value, building a fully qualified name from the reference's own syntax and its enclosing class.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpClassReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpClassReferenceSupportServiceFrontendImpl implements PhpClassReferenceSupportService {
  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpReference e, String name, String namespaceName, boolean newToClassOnly) {
    return List.of();
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference classReference) {
    return List.of();
  }

  @Override
  public @NotNull Set<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference e, String name, String currentNamespace) {
    return Set.of();
  }

  @Override
  public @Nullable String getLocalFQN(@NotNull PhpReference reference) {
    // For a parent reference, the name is taken from the extends clause of the enclosing class,
    // but only when that class is a PhpClassImpl with a super reference.
    if (PhpLangUtil.isParentReference(reference)) {
      PhpClass containingClass = PhpClassImpl.getContainingClass(reference);
      if (containingClass instanceof PhpClassImpl) {
        ClassReference superRef = ((PhpClassImpl)containingClass).getSuperRef();
        // When the super reference is this very reference, control falls through to the name-based
        // path below rather than returning its own FQN.
        if (superRef != null && superRef != reference) {
          return superRef.getFQN();
        }
      }
    }
    // A reference whose first child is the list keyword yields the literal name list before any
    // name lookup.
    if (PhpPsiUtil.isOfType(reference.getFirstChild(), PhpTokenTypes.kwLIST)) {
      return "list";
    }
    String className = reference.getName();
    // A null or empty name gives no FQN.
    if (StringUtil.isEmpty(className)) return null;
    // Special class names are returned as written. Other names are appended directly to the
    // reference's namespace name, with no separator inserted here.
    return PhpLangUtil.isClassNameSpecial(className) ? className : reference.getNamespaceName() + className;
  }

  @Override
  public @NotNull PhpType resolveLocalType(@NotNull ClassReference reference) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull Collection<String> inferDynamicClassReferenceFQNs(@NotNull Variable variable) {
    return List.of();
  }

  @Override
  public @NotNull PsiElement handleElementRename(@NotNull ClassReference reference, @NotNull String name) {
    // Renaming through a class reference always throws instead of editing the tree.
    throw new IncorrectOperationException("Renaming PHP elements is not supported on the frontend");
  }
}
