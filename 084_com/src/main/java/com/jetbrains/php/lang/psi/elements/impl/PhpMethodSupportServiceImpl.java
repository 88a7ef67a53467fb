/*
 * Supplies method helpers: a deferred icon, checks for final-by-PHPDoc and for PHPUnit test
 * methods that answer false in dumb mode, traversal of super-method doc comments, and refinement
 * of a method's local return type. refineMethodLocalType adds an optional-completion-wrapped
 * super-member signature when the inferred type, the @return tag and the declared type all leave
 * the type open. It then merges doc types from super members and rewrites polymorphic class
 * references into signed form. getMethodSignature builds the key that both super-member lookups
 * share.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiElement;
import com.intellij.ui.IconManager;
import com.intellij.util.Processor;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpClassMemberIconProvider;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocReturnTag;
import com.jetbrains.php.lang.psi.PhpMethodSupportService;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.types.PhpOptionalCompletionTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpMethodSupportServiceImpl implements PhpMethodSupportService {
  @Override
  public @Nullable Icon getMethodIcon(@NotNull Method method) {
    // PhpIcons.METHOD is shown at first, and the provider computes the real icon for the method
    // later.
    return IconManager.getInstance().createDeferredIcon(PhpIcons.METHOD, method, element -> PhpClassMemberIconProvider.getMethodIcon((Method)element));
  }

  @Override
  public boolean isFinalByPhpDoc(@NotNull Method method) {
    // In dumb mode the answer is false whatever the doc comment says.
    return !DumbService.isDumb(method.getProject()) && PhpDocUtil.getFinalDocTag(method) != null;
  }

  @Override
  public boolean isTestMethod(@NotNull Method method) {
    // The signature check runs first, then dumb mode and validity are checked before the full
    // PHPUnit test check.
    return PhpUnitUtil.hasTestMethodSignature(method) &&
           !DumbService.getInstance(method.getProject()).isDumb() &&
           method.isValid() &&
           PhpUnitUtil.isTestMethod(method);
  }

  @Override
  public @NotNull PhpType refineMethodLocalType(@NotNull Method method, @NotNull PhpType superLocalType) {
    // type is the caller's object, so the additions below change superLocalType in place before it
    // is copied into out.
    final PhpType type = superLocalType;

    PhpDocComment comment = method.getDocComment();
    PhpDocReturnTag returnTag = comment != null ? comment.getReturnTag() : null;
    PsiElement returnType = method.getTypeDeclaration();

    boolean docReturnTypeIsAbsent = returnTag == null || returnTag.getType().isEmpty();

    PhpClass aClass = method.getContainingClass();
    // The checks below dereference the containing class, so the method must belong to one.
    assert aClass != null;
    // The super member is consulted only when the type is not void and is incomplete once
    // intermediate types are dropped. There must also be no @return type and no declared return
    // type, and the class must have a superclass or interfaces.
    boolean shouldAddTypeFromSuperMethod = !type.equals(PhpType.VOID) &&
                                           !type.filterOutIntermediateTypes().isComplete() &&
                                           docReturnTypeIsAbsent &&
                                           PhpTypeInfo.getType(returnType).isEmpty() &&
                                           (aClass.getSuperFQN() != null || aClass.getInterfaceNames().length != 0);

    String methodSignature = getMethodSignature(aClass.getFQN(), method.getName());

    if (shouldAddTypeFromSuperMethod) {
      type.add(PhpOptionalCompletionTP.TYPE_KEY.sign(PhpTypeSignatureKey.SUPER_MEMBER.sign(methodSignature)));
    }

    if (docReturnTypeIsAbsent) {
      // Inherited doc types are requested when @return is absent. The inheritDoc flag holds only
      // for a comment with an inheritDoc tag and a non-void type, and the array flag holds when
      // the type intersects array.
      type.add(ParameterImpl.tryGetDocOfSuperMember(
        methodSignature,
        comment != null && comment.hasInheritDocTag() && !type.equals(PhpType.VOID),
        PhpType.intersects(type, PhpType.ARRAY)
      ));
    }

    PhpType out = new PhpType();
    // Each type has its plural dimension removed before the polymorphic check and reapplied
    // afterwards. Names treated as a polymorphic reference to the containing class become that
    // class's polymorphic-class signature. All other names are copied unchanged.
    for (String name0 : type.getTypesWithParametrisedParts()) {
      int c = PhpType.getPluralDimension(name0);
      String name = PhpType.unpluralize(name0, c);
      PhpClass containingClass = method.getContainingClass();
      if (PhpDocTypeImpl.isPolymorphicClassReference(name, containingClass)) {
        out.add(new PhpType().add(PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(containingClass.getFQN())).pluralise(c));
      }
      else {
        out.add(name0);
      }
    }
    return out;
  }

  @Override
  public boolean processSuperMethodDocs(@NotNull Method method, @NotNull Processor<? super PhpDocComment> processor) {
    // Each super method's doc comment, possibly null, goes to the processor, and the traversal's
    // result is returned.
    return PhpClassHierarchyUtils.processSuperMethods(method, (superMethod, subClass, baseClass) -> processor.process(((Method)superMethod).getDocComment()));
  }

  private static @NotNull String getMethodSignature(String classFQN, String methodName) {
    // For class \Foo and method bar, the text \Foo.bar is signed with the class key and then
    // wrapped in the method key.
    return PhpTypeSignatureKey.METHOD.sign(PhpTypeSignatureKey.CLASS.sign(classFQN + "." + methodName));
  }
}
