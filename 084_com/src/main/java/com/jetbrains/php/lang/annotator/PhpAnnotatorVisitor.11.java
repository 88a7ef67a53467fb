/*
 * Part of a PHP element visitor that reports semantic errors on type declarations, return types,
 * default values, class names and `goto` statements, writing every annotation into the shared
 * `holder`. Type declarations go through `checkDuplicateTypes`. It first compares class references
 * under the same parent, then compares the top-level groups, then flags groups that are strictly
 * more restrictive than another part. Duplicate detection relies on `isDuplicatedBy`/`coveredBy`,
 * and each error can carry quick fixes such as deleting or replacing an element. The default-value
 * helpers choose between a strict intersection test and a convertibility test based on strictness
 * and whether the default can be computed at compile time.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpTypeCodeFragment;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Finally;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpGoto;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.impl.PhpTypeDeclarationImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Sink for every annotation raised by instance methods; the static
   * `checkJumpOutOfFinallyStatement` takes its holder as a parameter instead.
   */
  private final AnnotationHolder holder;

  /**
   * Builds fixes for a misused `void`. Trace for an `int|void` return type: the non-null part has
   * two members, so a `PhpChangeTypeQuickFix` with a null argument is added. The type is neither
   * nullable nor exactly void, so a second fix using the null type's string is added too.
   */
  private static ModCommandAction[] getFixesForIncorrectVoidUsages(PhpTypeDeclaration typeDeclaration, ClassReference subject) {
    List<ModCommandAction> fixes = new ArrayList<>();
    PhpType type = typeDeclaration.getType();
    PhpType nonNullableType = type.filterNull();

    // With several non-null members and no union-type support in the project, no fix is offered at
    // all.
    if (nonNullableType.size() > 1 && !PhpLanguageFeature.UNION_TYPES.isSupported(typeDeclaration.getProject())) {
      return ModCommandAction.EMPTY_ARRAY;
    }

    // `false|void` and `true|void` get no fixes, even if null is also present.
    if (nonNullableType.equals(PhpType.or(PhpType.FALSE, PhpType.VOID)) ||
        nonNullableType.equals(PhpType.or(PhpType.TRUE, PhpType.VOID))) {
      return ModCommandAction.EMPTY_ARRAY;
    }

    // if we have multiple types, or void appears not as return type
    if (nonNullableType.size() > 1 || type.equals(PhpType.VOID) && !(typeDeclaration instanceof PhpReturnType)) {
      fixes.add(new PhpChangeTypeQuickFix(subject, null));
    }

    // Skipped when the declaration already admits null, or when it is exactly `void`.
    if (!type.isNullable() && !type.equals(PhpType.VOID)) {
      fixes.add(new PhpChangeTypeQuickFix(subject, PhpType.NULL.toString()));
    }
    return fixes.toArray(ModCommandAction.EMPTY_ARRAY);
  }

  /**
   * References are grouped by their parent so duplicates are first found inside each parent
   * separately, for example within one intersection. The groups are then compared with each other,
   * and finally each group is checked against both the direct references and the other groups.
   */
  private void checkDuplicateTypes(PhpTypeDeclaration typeDeclaration) {
    MultiMap<PsiElement, ClassReference> groupedReferences = ContainerUtil.groupBy(
      typeDeclaration.getClassReferences(),
      PsiElement::getParent);

    for (Map.Entry<PsiElement, Collection<ClassReference>> e : groupedReferences.entrySet()) {
      checkDuplicateTypes(e.getValue());
    }

    List<PsiElement> groups = PhpTypeDeclarationImpl.getClassReferenceGroups(typeDeclaration);

    checkDuplicateTypes(groups);

    checkMoreRestrictiveTypes(
      groups,
      ContainerUtil.union(PhpTypeDeclarationImpl.getDirectClassReferences(typeDeclaration), groups)
    );
  }

  /**
   * Flags a group whose flattened member set strictly contains another element's set. Trace for
   * `(A&B)|A`: group {A,B} has size 2, which is greater than 1 for {A}, and contains it, so the
   * group is reported with a fix that deletes it together with a `|` operator. The strict size
   * test keeps a group from matching itself. A group exceeding several others is annotated once
   * per match.
   */
  private void checkMoreRestrictiveTypes(List<? extends PsiElement> groups,
                                         Collection<? extends PsiElement> allTypeDeclarationElements) {
    for (PsiElement group : groups) {
      PhpType type = getIntersectionTypesFlatten(group);

      for (PsiElement another : allTypeDeclarationElements) {
        PhpType anotherType = getIntersectionTypesFlatten(another);
        // An empty set would be contained in every group, so it is skipped.
        if (!anotherType.isEmpty() &&
            type.getTypes().size() > anotherType.getTypes().size() &&
            type.getTypes().containsAll(anotherType.getTypes())) {
          createErrorAnnotation(
            holder,
            group,
            PhpBundle.message("type.0.is.redundant.as.it.is.more.restrictive.than.type.1",
                              type.toStringResolved(),
                              anotherType.toStringResolved()),
            new PhpDeleteElementQuickFix(group, PhpTokenTypes.opBIT_OR)
          );
        }
      }
    }
  }

  /**
   * Merges all intersection lists of one declaration part into a single type; `A&B` yields a type
   * whose members are A and B.
   */
  private static @NotNull PhpType getIntersectionTypesFlatten(PsiElement group) {
    List<@NlsSafe String> types = ContainerUtil.flatten(PhpTypeDeclarationImpl.getTypeDeclarationPartType(group).getTypesIntersections());
    PhpType type = PhpType.fromStrings(types);
    return type;
  }

  /**
   * Trace for `int|int|int`. The first `int` is stored. The second matches it, so the first is
   * removed from the set, both are annotated, and the second is not stored. The set is now empty,
   * so the third finds no match and is stored. Each stored element is paired at most once.
   */
  private void checkDuplicateTypes(final Collection<? extends PsiElement> elements) {
    Collection<PsiElement> processedReferences = new HashSet<>();

    for (PsiElement reference : elements) {
      PsiElement duplicatedReference = ContainerUtil.find(processedReferences,
                                                          element -> isDuplicatedBy(reference, element));

      if (duplicatedReference != null) {
        processedReferences.remove(duplicatedReference);

        registerDuplicatedReference(reference, duplicatedReference);
        registerDuplicatedReference(duplicatedReference, reference);
      } else {
        processedReferences.add(reference);
      }
    }
  }

  /**
   * `coveredBy` is not symmetric, so both argument orders are tried.
   */
  private static boolean isDuplicatedBy(@NotNull PsiElement reference, @NotNull PsiElement possibleDuplicate) {
    PhpType referenceFQN = PhpTypeDeclarationImpl.getTypeDeclarationPartType(reference);
    PhpType possibleDuplicateFQN = PhpTypeDeclarationImpl.getTypeDeclarationPartType(possibleDuplicate);

    return coveredBy(reference.getProject(), referenceFQN, possibleDuplicateFQN) ||
           coveredBy(reference.getProject(), possibleDuplicateFQN, referenceFQN);
  }

  /**
   * Reports the first pairing rule that matches; direction does not matter to `isDuplicatedBy`,
   * which tries both orders. Pairs counted are: equal types; `bool` with `true` or `false`; a type
   * with a non-primitive member with `object`; and `iterable` with `Traversable` or `array`.
   * Example: `bool|false` matches the second rule.
   */
  private static boolean coveredBy(@NotNull Project project, PhpType referenceFQN, PhpType possibleDuplicateFQN) {
    // If any member is a polymorphic class signature, only `object` counts, and the result is
    // returned before the equality test.
    if (ContainerUtil.exists(referenceFQN.getTypes(), type -> PhpTypeSignatureKey.POLYMORPHIC_CLASS.isSigned(type))) {
      return PhpType.OBJECT.equals(possibleDuplicateFQN);
    }

    if (referenceFQN.equals(possibleDuplicateFQN)) return true;

    // Plain equality is tried first; the later comparisons use the project-resolved global forms
    // of both types.
    referenceFQN = referenceFQN.global(project);
    possibleDuplicateFQN = possibleDuplicateFQN.global(project);

    if (PhpType.BOOLEAN.equals(referenceFQN) &&
        (PhpType.FALSE.equals(possibleDuplicateFQN) || PhpType.TRUE.equals(possibleDuplicateFQN))) {
      return true;
    }

    if (!referenceFQN.filterOut(PhpType::isPrimitiveType).isEmpty() && PhpType.OBJECT.equals(possibleDuplicateFQN)) {
      return true;
    }

    if (PhpType.ITERABLE.equals(referenceFQN) &&
        (PhpType.TRAVERSABLE.equals(possibleDuplicateFQN) || PhpType.ARRAY.equals(possibleDuplicateFQN))) {
      return true;
    }

    return false;
  }

  /**
   * Called once for each side of a pair, so both references get an error naming the other's text
   * and a removal fix.
   */
  private void registerDuplicatedReference(PsiElement reference, PsiElement duplicatedReference) {
    createErrorAnnotation(
      holder,
      reference,
      PhpBundle.message("is.duplicated.by.0", duplicatedReference.getText()),
      new PhpRemoveUnionTypeReference(reference, duplicatedReference)
    );
  }

  /**
   * Intersection types get the error without fixes; union types get the fixes from
   * `getUnionTypeFixes`.
   */
  private void registerInvalidNullabilityNotationError(PsiElement quest,
                                                       boolean nullReferenceExists,
                                                       boolean isIntersectionType) {
    final CommonIntentionAction[] fixes = isIntersectionType ?
                                          CommonIntentionAction.EMPTY_ARRAY : getUnionTypeFixes(quest, nullReferenceExists);
    final String message = isIntersectionType ?
                           PhpBundle.message("intersection.types.and.the.nullable.type.notation.cannot.be.mixed") :
                           PhpBundle.message("union.types.and.the.nullable.type.notation.cannot.be.mixed");
    createErrorAnnotation(holder, quest, message, fixes);
  }

  /**
   * Deleting `?` is always offered at low priority. Replacing the notation with a `null` union
   * member is added only when no null member exists yet.
   */
  private static CommonIntentionAction @NotNull [] getUnionTypeFixes(final PsiElement quest,
                                                                     final boolean nullReferenceExists) {
    final ModCommandAction deleteQuestionMark = new PhpDeleteElementQuickFix(quest,
                                                                           PhpBundle.message("quick.fix.delete", "?"))
      .withPresentation((presentation -> presentation.withPriority(PriorityAction.Priority.LOW)));
    final CommonIntentionAction[] actions =
      nullReferenceExists ? new CommonIntentionAction[]{deleteQuestionMark} : new CommonIntentionAction[]{deleteQuestionMark,
        new PhpReplaceNullableNotationWithNullAsPartOfUnionType(quest)};
    return actions;
  }

  /**
   * Null yields false; otherwise the locally resolved type is compared with `void`.
   */
  private static boolean isVoid(@Nullable final ClassReference classReference) {
    if (classReference == null) {
      return false;
    }
    return PhpType.VOID.equals(classReference.resolveLocalType());
  }

  /**
   * Each class reference is checked, so a declaration with several references can receive repeated
   * annotations.
   */
  @Override
  public void visitPhpReturnType(final PhpReturnType returnType) {
    super.visitPhpReturnType(returnType);
    for (final ClassReference classReference : returnType.getClassReferences()) {
      if (returnType.isNullable() && isVoid(classReference)) {
        createErrorAnnotation(
          holder,
          returnType,
          PhpBundle.message("void.type.cannot.be.nullable"),
          new PhpDeleteElementQuickFix(returnType.getFirstChild(), PhpBundle.message("make.non.nullable"))
        );
      }

      // Type code fragments are exempt, and the error is raised only when no enclosing `PhpClass`
      // is found.
      if (!(returnType.getContainingFile() instanceof PhpTypeCodeFragment) &&
          isStaticKeywordClassReference(classReference) &&
          PhpPsiUtil.getParentOfClass(returnType, PhpClass.class) == null) {
        createErrorAnnotation(
          holder,
          returnType,
          PhpBundle.message("cannot.use.static.as.function.return.type.declaration")
        );
      }
    }
  }

  public static boolean isStaticKeywordClassReference(final ClassReference classReference) {
    // Null-tolerant; it tests only whether the reference's first child is the `static` keyword
    // token.
    return classReference != null && PhpPsiUtil.isOfType(classReference.getFirstChild(), PhpTokenTypes.kwSTATIC);
  }

  /**
   * The strict path runs when strict or compile-time computable and either the parameter type is a
   * non-extendable primitive or some default member is primitive. The double negation on the `all`
   * call means that some default member is primitive.
   */
  private static boolean isCompatible(@NotNull Project project,
                                      String parameterType,
                                      @NotNull PhpType defaultValueType,
                                      final boolean strict,
                                      final boolean isComputableCompileTimeDefaultValue) {
    if ((strict || isComputableCompileTimeDefaultValue) &&
        (PhpType.isNotExtendablePrimitiveType(parameterType) ||
         !ContainerUtil.all(defaultValueType.getTypes(), type -> !PhpType.isPrimitiveType(type)))) {
      return isCompatibleStrict(parameterType, defaultValueType);
    }

    // It shouldn't be possible to transform "" into floats or ints in non-strict mode
    if (("\\float".equals(parameterType) || "\\int".equals(parameterType)) && PhpType.intersects(PhpType.STRING, defaultValueType)) {
      return false;
    }

    // Fallback check: wraps the parameter name in a type and asks the index whether the default's
    // type converts to it.
    return new PhpType().add(parameterType).isConvertibleFrom(defaultValueType, PhpIndex.getInstance(project));
  }

  /**
   * True only if every expression found under the default, as returned by `findChildrenNonStrict`,
   * passes `isComputableCompileTime`.
   */
  public static boolean isComputableCompileTimeDefaultValue(@NotNull PsiElement defaultValue) {
    return ContainerUtil.all(
      PhpPsiUtil.findChildrenNonStrict(defaultValue, PhpExpression.class),
      element -> isComputableCompileTime(element)
    );
  }

  /**
   * Examples: `null` passes, `FOO` fails as a constant reference other than true, null or false,
   * `Foo::BAR` fails, and any `new` expression fails.
   */
  private static boolean isComputableCompileTime(@NotNull PsiElement defaultValue) {
    return (!(defaultValue instanceof ConstantReference) ||
            PhpLangUtil.isTrue(defaultValue) || PhpLangUtil.isNull(defaultValue) || PhpLangUtil.isFalse(defaultValue)) &&
           !(defaultValue instanceof ClassConstantReference) && !(defaultValue instanceof NewExpression);
  }

  /**
   * A `mixed` default always passes, and array or iterable parameters accept any array default. A
   * float parameter is tested against float-or-int, so `float $x = 1` passes.
   */
  private static boolean isCompatibleStrict(String parameterType, @NotNull PhpType defaultValueType) {
    if (PhpType.intersects(defaultValueType, PhpType.MIXED)) {
      return true;
    }

    final boolean isFloat = "\\float".equals(parameterType);
    if ((PhpType.isArray(parameterType) || "\\iterable".equals(parameterType)) &&
        ContainerUtil.exists(defaultValueType.getTypes(), type -> PhpType.isArray(type))) {
      return true;
    }

    return PhpType.intersects(isFloat ? PhpType.FLOAT_INT : new PhpType().add(parameterType), defaultValueType);
  }

  private void checkInvalidClassName(@Nullable ClassReference element) {
    // Only references whose immediate namespace is the root `\` are checked against the reserved
    // class names.
    if (element != null && "\\".equals(element.getImmediateNamespaceName())) {
      final String type = element.getText();
      if (PhpLangUtil.isPhpReservedClassName(PhpLangUtil.toName(type))) {
        createErrorAnnotation(holder, element, PhpBundle.message("annotator.invalid.class.name", type));
      }
    }
  }

  @Override
  public void visitPhpGoto(PhpGoto element) {
    super.visitPhpGoto(element);

    // The search starts above the `goto` itself, so the finally block containing it, if any, is
    // found.
    Finally finallyStatement = PhpPsiUtil.getParentOfClass(element, true, Finally.class);

    for (ResolveResult resolveResult : element.multiResolve(false)) {
      PsiElement targetLabel = resolveResult.getElement();
      PsiElement targetFinally = PhpPsiUtil.getParentOfClass(targetLabel, true, Finally.class);
      // A target inside a different finally block is a jump into it. Otherwise, a `goto` inside a
      // finally block must not leave it.
      if (targetFinally != null && targetFinally != finallyStatement) {
        createErrorAnnotation(holder, element, PhpBundle.message("jump.into.a.finally.block.is.disallowed"));
      }
      else {
        if (finallyStatement != null) {
          checkJumpOutOfFinallyStatement(holder, finallyStatement, element, targetLabel);
        }
      }
    }
  }

  /**
   * Does nothing when either the target or the finally block is null. It reports on `jumpFrom`
   * when the target is outside the block, with the block itself not counted as an ancestor.
   */
  static void checkJumpOutOfFinallyStatement(@NotNull AnnotationHolder holder,
                                             @Nullable Finally finallyStatement,
                                             @Nullable PsiElement jumpFrom,
                                             @Nullable PsiElement jumpTo) {
    if (jumpTo != null && finallyStatement != null && !PsiTreeUtil.isAncestor(finallyStatement, jumpTo, true)) {
      createErrorAnnotation(holder, jumpFrom, PhpBundle.message("annotator.jump.out.of.finally"));
    }
  }
}
