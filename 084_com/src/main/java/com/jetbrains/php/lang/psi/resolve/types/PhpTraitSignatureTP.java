package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * {@link PhpTraitSignatureTP} handles signatures of special class names (such as self and static) used inside traits.
 * When resolving, {@link PhpTraitSignatureTP} first resolves the reference signature to find host trait classes.
 * After that it asks the index for trait usages and returns their super classes.
 */
@ApiStatus.Internal
public final class PhpTraitSignatureTP implements PhpTypeProvider4 {
  /**
   * Separates the host trait's class signature from the special class name.
   */
  public static final char SEPARATOR = '.';

  @Override
  public char getKey() {
    return '\u2020';
  }

  @Override
  public @Nullable PhpType getType(PsiElement e) {
    if (e instanceof ClassReference) {
      PhpType result = new PhpType();
      String className = ((ClassReference)e).getFQN();
      // Only special names such as self and static inside a trait are signed, as
      // "#<key>#C\Ns\SomeTrait.static".
      if (PhpLangUtil.isClassNameSpecial(className)) {
        PhpClass phpClass = PhpPsiUtil.getParentOfClass(e, PhpClass.class);
        if (phpClass != null && phpClass.isTrait()) {
          result =
            result.add("#" + getKey() + "#C" + phpClass.getFQN() + SEPARATOR + className);
          return result;
        }
      }
    }
    return null;
  }

  @Override
  public @Nullable PhpType complete(String expression, Project project) {
    return null;
  }

  @Override
  public Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
    // The last separator splits off the special name and leaves the trait's class signature, for
    // example "#C\Ns\SomeTrait".
    int separator = expression.lastIndexOf((int)SEPARATOR);
    if (separator >= 0) {
      String refSignature = expression.substring(0, separator);
      PhpIndex index = PhpIndex.getInstance(project);
      // resolve the original reference first
      Collection<? extends PhpNamedElement> context = index.getBySignature(refSignature);
      //noinspection UnnecessaryLocalVariable
      final Collection<PhpNamedElement> result = context.stream()
        .filter(x -> x instanceof PhpClass && ((PhpClass)x).isTrait()).map(x -> index.getTraitUsages((PhpClass)x))
        .flatMap(Collection::stream).flatMap(x -> x.getSuperClasses().stream()).filter(Objects::nonNull).collect(Collectors.toList());
      return result;
    }
    // Without a separator the expression is not in this provider's format, so it yields null.
    return null;
  }
}
