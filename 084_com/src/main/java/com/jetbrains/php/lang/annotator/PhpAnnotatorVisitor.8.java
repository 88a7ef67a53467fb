/*
 * Reports PHP errors on class constants, fields, property hooks and global constants into the
 * shared holder, attaching quick fixes where it can compute one. visitPhpField checks a field's
 * default in turn for self-reference, for disallowed expressions, for a default on a virtual
 * hooked property and for a typed-default mismatch, then checks the set hook's parameter type.
 * visitPhpConstant checks define() values, redeclared built-in names, const values and where a
 * const may be declared. A typed-default mismatch flows from checkTypedPropertyDefaultValue
 * through getCompatibleType and the change-type fix builders to
 * createIncompatibleDefaultValueAnnotation, which picks the message. The public static helpers
 * return results without touching the holder.
 */
package com.jetbrains.php.lang.annotator;

import com.google.common.base.Predicates;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpCodeValidationUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.highlighter.PhpHighlightingData;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.impl.ParameterImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpDefineImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpPromotedFieldParameterImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Receives every annotation created by the instance visit methods; static helpers that report
   * get it passed as an argument.
   */
  private final AnnotationHolder holder;

  /**
   * Runs the checks in a fixed order; an error about a default on a virtual hooked property
   * returns early, so that field gets no typed-default or set-hook check.
   */
  @Override
  public void visitPhpField(Field field) {
    super.visitPhpField(field);
    final PhpClass aClass = field.getContainingClass();
    assert aClass != null;
    if (field.isConstant()) {
      final PsiElement defaultValue = field.getDefaultValue();
      if (defaultValue != null && expressionHasReferenceToConstant(field, defaultValue)) {
        // With FALSE_PROCESSOR the traversal stops at the first overriding constant and returns
        // false, so this is true when a subclass redeclares the constant; then the reference may
        // resolve to the override and no error is raised.
        final boolean hasOverridingConst = !PhpClassHierarchyUtils.processOverridingMembers(field, PhpClassHierarchyUtils.FALSE_PROCESSOR);
        if (!hasOverridingConst) {
          createErrorAnnotation(
            holder,
            defaultValue,
            PhpBundle.message("cannot.declare.self.referencing.constant")
          );
        }
      }
    }

    final PsiElement defaultValue = field.getDefaultValue();
    if (defaultValue != null) {
      if (field.isConstant()) {
        // A constant's default must pass both the constant-value rule and the field-default rule,
        // so failing either one reports.
        if (!PhpCodeValidationUtil.isAllowedAsConstantValue(defaultValue) ||
            !PhpCodeValidationUtil.isAllowedAsFieldDefaultValue(defaultValue)) {
          createErrorAnnotation(
            holder,
            defaultValue,
            PhpBundle.message("annotation.expression.is.not.allowed.as.class.constant.value")
          );
        }

        // Typed class constants get the same default-type check as typed properties, but only at a
        // language level that supports them.
        if (PhpLanguageFeature.TYPED_CLASS_CONSTANTS.isSupported(field.getProject())) {
          checkTypedPropertyDefaultValue(field, defaultValue);
        }
      }
      else {
        // Promoted constructor fields are not reported here, since their default is checked as a
        // parameter default; plain fields are reported whenever the field-default check fails.
        if (!PhpCodeValidationUtil.isAllowedAsFieldDefaultValue(defaultValue) &&
            !(field instanceof PhpPromotedFieldParameterImpl)) {
          List<CommonIntentionAction> fixes = new SmartList<>();
          // A static closure or a supported const-callable expression gets raising the language
          // level to PHP850 as its only fix; other rejected expressions get none.
          if (PhpCodeValidationUtil.isStaticClosureAssignment(defaultValue) || PhpCodeValidationUtil.isSupportedConstCallableExpression(defaultValue)) {
            fixes.add(new PhpSwitchLanguageLevelModCommandAction(defaultValue.getProject(), PhpLanguageLevel.PHP850));
          }
          createErrorAnnotation(
            holder,
            defaultValue,
            PhpBundle.message("expression.is.not.allowed.as.field.default.value"),
            fixes.toArray(CommonIntentionAction.EMPTY_ARRAY));
        }

        // A virtual hooked property may not carry a default; the error offers removing it.
        if (PhpLanguageFeature.PROPERTY_HOOKS.isSupported(field.getProject()) && field.isVirtualProperty()) {
          createErrorAnnotation(holder, defaultValue,
                                PhpBundle.message("php.annotator.cannot.specify.default.value.for.virtual.hooked.property"),
                                new PhpDumbAwareAnnotatorVisitor.PhpRemoveDefaultValueQuickFix(field)
          );
          return;
        }

        // Promoted fields are excluded here because their default is checked as a parameter
        // default.
        if (PhpLanguageFeature.TYPED_PROPERTIES.isSupported(field.getProject()) && !(field instanceof PhpPromotedFieldParameterImpl)) {
          checkTypedPropertyDefaultValue(field, defaultValue);
        }
      }
    }

    if (PhpLanguageFeature.PROPERTY_HOOKS.isSupported(field.getProject())) {
      // Only the first set hook found is checked.
      PhpPropertyHook setHook = ContainerUtil.find(field.getPropertyHooksList(), PhpPropertyHook.IS_SET_HOOK);
      if (setHook != null) {
        // getOnlyItem yields null unless there is exactly one parameter, so a set hook with zero
        // or several parameters ends the method.
        Parameter singleParameter = ContainerUtil.getOnlyItem(Arrays.stream(setHook.getParameters()).toList());
        if (singleParameter == null) return;
        PhpType fieldType = field.getDeclaredType();
        PhpType parameterType = singleParameter.getDeclaredType();
        if (!areParameterHookTypeAndFieldTypeCompatible(fieldType, parameterType, field.getProject())) {
          PhpTypeDeclaration paramTypeDeclaration = singleParameter.getTypeDeclaration();
          // With a typed parameter and an untyped field the fixes delete the parameter type or
          // change the field type; otherwise the fix appends the field type to the parameter type.
          List<? extends PsiUpdateModCommandAction<? extends PsiElement>> quickFixes = paramTypeDeclaration != null && fieldType.isEmpty()
                                                               ? List.of(
                                                                 new PhpDeleteElementQuickFix(
                                                                   paramTypeDeclaration), new PhpChangeFieldTypeToMatchDefaultValueFix(
                                                                 field,
                                                                 singleParameter,
                                                                 fieldType,
                                                                 parameterType))
                                                               : List.of(new PhpAppendFieldDeclaredTypeToHookParameterTypeQuickFix(
                                                                 singleParameter,
                                                                 fieldType,
                                                                 parameterType));
          createErrorAnnotation(holder, singleParameter,
                                PhpBundle.message("php.annotator.set.hook.type.parameter.must.compatible.property.type"),
                                quickFixes.toArray(CommonIntentionAction.EMPTY_ARRAY)
          );
        }
      }
    }
  }

  /**
   * Returns true when the set-hook parameter accepts every type of the field. Example: field
   * int|Foo, parameter int|string|Foo: {int} is inside {int, string}, and the completed Foo
   * converts from Foo, so true; field string, parameter int fails the primitive test.
   */
  public static boolean areParameterHookTypeAndFieldTypeCompatible(PhpType fieldType,
                                                                   PhpType parameterType,
                                                                   Project project) {
    // Exactly one side typed is incompatible; both untyped falls through, where every later test
    // passes on empty sets and the result is true.
    if (fieldType.isEmpty() != parameterType.isEmpty()) return false;

    // filterOut drops the matching types, so the negated predicate keeps only the non-extendable
    // primitive types.
    PhpType fieldPrimitiveType = fieldType.filterOut(it -> !PhpType.isNotExtendablePrimitiveType(it));
    PhpType parameterPrimitiveType = parameterType.filterOut(it -> !PhpType.isNotExtendablePrimitiveType(it));
    if (!parameterPrimitiveType.getTypes().containsAll(fieldPrimitiveType.getTypes())) return false;

    PhpType fieldNonPrimitiveType = fieldType.filterOut(PhpType::isNotExtendablePrimitiveType);
    PhpType parameterNonPrimitiveType = parameterType.filterOut(PhpType::isNotExtendablePrimitiveType);
    // Field class types need at least one parameter class type to convert into.
    if (parameterNonPrimitiveType.isEmpty() && !fieldNonPrimitiveType.isEmpty()) return false;

    // The SELF_CLASS signature is removed from each field type string before the convertibility
    // test.
    fieldNonPrimitiveType = PhpType.fromStrings(ContainerUtil.map(fieldNonPrimitiveType.getTypes(), PhpTypeSignatureKey.SELF_CLASS::unsign));

    return ContainerUtil.and(fieldNonPrimitiveType.getTypes(), it -> {
      PhpIndex instance = PhpIndex.getInstance(project);
      // Every field class type must be convertible into the completed parameter class types;
      // ContainerUtil.and returns true on an empty list.
      return instance.completeType(project, parameterNonPrimitiveType, new HashSet<>()).isConvertibleFrom(it, instance);
    });
  }

  /**
   * True when any class-constant reference in the expression has this constant's name and its
   * class resolves to the constant's class or cannot be resolved. Example: in Foo, "const A =
   * Foo::A + 1" matches, while "Bar::A" with Bar resolving to another class does not.
   */
  private static boolean expressionHasReferenceToConstant(@NotNull Field constant, @NotNull PsiElement expression) {
    return !SyntaxTraverser.psiTraverser(expression)
      .filter(ClassConstantReference.class)
      .filter(e -> constant.getName().equals(e.getName()))
      .filter(e -> {
        PhpClass resolvedClass = e.getClassReference().resolveGlobal(false);
        PhpClass containingClass = constant.getContainingClass();
        // An unresolved class or a missing containing class counts as a match, so an unknown
        // reference is reported.
        return resolvedClass == containingClass || resolvedClass == null || containingClass == null;
      })
      .isEmpty();
  }

  /**
   * Skips untyped default expressions, untyped or mixed declarations and compatible values;
   * otherwise it reports the mismatch, with change-type fixes when a suggested type exists.
   */
  private void checkTypedPropertyDefaultValue(@NotNull Field field, @NotNull PsiElement defaultValue) {
    if (!(defaultValue instanceof PhpTypedElement)) {
      return;
    }

    final PhpType declaredType = field.getDeclaredType();

    if (declaredType.isEmpty() || declaredType.equals(PhpType.MIXED)) {
      return;
    }

    if (isPropertyDefaultValueTypeCompatible(field, declaredType, defaultValue)) {
      return;
    }

    PhpType defaultValueType = ((PhpTypedElement)defaultValue).getGlobalType();
    // Null when no single precise type can be suggested, which leaves the error with no fixes.
    PhpType type = getCompatibleType(declaredType, defaultValueType);

    final CommonIntentionAction[] fixes = getChangeFieldTypeFixes(field, defaultValue, declaredType, type);
    createIncompatibleDefaultValueAnnotation(holder, field, declaredType, defaultValue, fixes);
  }

  /**
   * Fixes are built only when a type is suggested, the field neither overrides nor is overridden,
   * and the declared type has no intersection.
   */
  private static CommonIntentionAction[] getChangeFieldTypeFixes(
              @NotNull Field field,
    @NotNull PsiElement defaultValue,
    @NotNull PhpType declaredType,
    @Nullable PhpType type) {
    // There is no intention to write a precise type for a property that
    // is not meant to be typed (e.g. 9, 22,
    // '2030-01-01 01:01:01', 5.99) because of the number of such types is unlimited.
    if (type != null && !isInsideHierarchy(field) && !declaredType.hasIntersectionType()) {
      //noinspection UnnecessaryLocalVariable
      Function<PhpType, PhpChangeTypeToMatchDefaultValueFix> quickFixFactory = (newType) -> {
        return new PhpChangeFieldTypeToMatchDefaultValueFix(field, defaultValue, declaredType, newType);
      };

      return getChangeTypeFixes(defaultValue, declaredType, type, quickFixFactory);
    }

    return IntentionAction.EMPTY_ARRAY;
  }

  /**
   * Same rules as for fields, except the hierarchy test applies only when the parameter sits
   * inside a method.
   */
  private static CommonIntentionAction[] getChangeParameterTypeFixes(
              @NotNull Parameter parameter,
    @NotNull PsiElement defaultValue,
    @NotNull PhpType declaredType,
    @Nullable PhpType type
  ) {
    if (type == null) {
      return IntentionAction.EMPTY_ARRAY;
    }

    final Method method = PhpPsiUtil.getParentOfClass(parameter, Method.class);

    // todo We can fix hierarchy
    if (method != null && isInsideHierarchy(method) || declaredType.hasIntersectionType()) {
      return IntentionAction.EMPTY_ARRAY;
    }

    //noinspection UnnecessaryLocalVariable
    Function<PhpType, PhpChangeTypeToMatchDefaultValueFix> quickFixFactory = (newType) -> {
      return new PhpChangeParameterTypeToMatchDefaultValueFix(defaultValue, declaredType, newType);
    };

    return getChangeTypeFixes(defaultValue, declaredType, type, quickFixFactory);
  }

  /**
   * Builds up to three fixes: the generalised suggested type; with union types,
   * declared|suggested; and, when that union holds false or (at 8.2 and above) true, its
   * generalised form. Example: declared int, default false at 8.2 gives three fixes, the second
   * being int|false.
   */
  private static CommonIntentionAction[] getChangeTypeFixes(
    @NotNull PsiElement defaultValue,
    @NotNull PhpType declaredType,
    @NotNull PhpType type,
    @NotNull Function<? super PhpType, ? extends PhpChangeTypeToMatchDefaultValueFix> typeFixerFactory
  ) {
    // class-string is offered as plain string.
    if (type.equals(PhpType.CLASS_STRING)) {
      type = new PhpType().add(PhpType.STRING);
    }

    boolean atLeast82 = PhpLanguageLevel.current(defaultValue.getProject()).isAtLeast(PhpLanguageLevel.PHP820);
    // Below PHP 8.2 a suggested \true is replaced by bool, so true|null becomes null|bool.
    if (!atLeast82) {
      if (type.getTypes().contains("\\true")) {
        type = type.filter(PhpType.TRUE).add(PhpType.BOOLEAN);
      }
    }

    final Collection<CommonIntentionAction> fixes = new ArrayList<>();

    PhpChangeTypeToMatchDefaultValueFix changeFix = typeFixerFactory.apply(ParameterImpl.generaliseDefaultValueType(type));
    fixes.add(changeFix);

    if (PhpLanguageFeature.UNION_TYPES.isSupported(defaultValue.getProject())) {
      PhpType appendedType = new PhpType().add(declaredType).add(type);

      fixes.add(typeFixerFactory.apply(appendedType));

      // Reads as false OR (at least 8.2 AND true), so below 8.2 a \true in the union adds no third
      // fix.
      if (appendedType.getTypes().contains("\\false") || atLeast82 && appendedType.getTypes().contains("\\true")) {
        fixes.add(typeFixerFactory.apply(ParameterImpl.generaliseDefaultValueType(appendedType)));
      }
    }

    return fixes.toArray(CommonIntentionAction.EMPTY_ARRAY);
  }

  /**
   * Private members never count; any other member counts when it overrides or is overridden by at
   * least one member.
   */
  public static boolean isInsideHierarchy(@NotNull PhpClassMember classMember) {
    if (classMember.getModifier().isPrivate()) {
      return false;
    }

    return !PhpClassHierarchyUtils.processOverridingMembers(classMember, PhpClassHierarchyUtils.FALSE_PROCESSOR) ||
           !PhpClassHierarchyUtils.processSuperMembers(classMember, PhpClassHierarchyUtils.FALSE_PROCESSOR);
  }

  /**
   * If the declared type holds primitive types, the message names those types as what the value
   * must be; otherwise it reports an illegal value for the whole declared type.
   */
  private static void createIncompatibleDefaultValueAnnotation(@NotNull AnnotationHolder holder,
                                                               @NotNull Field field,
                                                               @NotNull PhpType declaredType,
                                                               @NotNull PsiElement defaultValue,
                                                               CommonIntentionAction @NotNull [] fixes) {
    final PhpType globalDeclaredType = declaredType.global(defaultValue.getProject());
    // Keeps only the primitive types, the ones a literal default could satisfy.
    final PhpType typesThatCanHaveDefaultValue = globalDeclaredType.filterOut(Predicates.not(PhpType::isPrimitiveType));
    if (!typesThatCanHaveDefaultValue.isEmpty()) {
      PhpType mustBeType;
      //Replace ITERABLE type by a more compatible one: ITERABLE → ARRAY
      if (PhpType.intersects(typesThatCanHaveDefaultValue, PhpType.ITERABLE)) {
        // Example: iterable|int is shown as int|array.
        mustBeType = typesThatCanHaveDefaultValue.filter(PhpType.ITERABLE).add(PhpType.ARRAY);
      }
      else {
        mustBeType = typesThatCanHaveDefaultValue;
      }
      createErrorAnnotation(holder, defaultValue,
                            PhpBundle.message("php.annotator.typed.property.type.mismatch", mustBeType),
                            fixes);
    }
    else {
      createErrorAnnotation(holder, defaultValue,
                            PhpBundle.message("php.annotator.typed.property.illegal.value", field.isConstant() ? 1 : 0, globalDeclaredType),
                            fixes);
    }
  }

  /**
   * Suggests a type only for a single unambiguous default type: any array type gives array, null
   * gives declared|null (int becomes int|null), and anything else is suggested as it stands.
   */
  @Nullable
  private static PhpType getCompatibleType(@NotNull PhpType declaredType, @NotNull PhpType defaultValueType) {
    if (defaultValueType.size() == 1 && !defaultValueType.isAmbiguous()) {
      if (PhpType.isArray(defaultValueType)) {
        return PhpType.ARRAY;
      }
      else if (PhpType.NULL.equals(defaultValueType)) {
        return new PhpType().add(declaredType).add(PhpType.NULL);
      }
      else {
        return defaultValueType;
      }
    }
    else {
      // there is no intention to write a precise type for a property that is not meant to be typed (e.g. 9, 22, '2030-01-01 01:01:01', 5.99) because of the number of such types is unlimited.
      return null;
    }
  }

  /**
   * A missing default is compatible, and a null literal fails unless the global declared type is
   * nullable or includes mixed; everything else goes to the parameter rule, whose third argument
   * is false for promoted fields.
   */
  public static boolean isPropertyDefaultValueTypeCompatible(Field field, @NotNull PhpType fieldDeclaredType, @Nullable PsiElement defaultValue) {
    if (defaultValue == null) {
      return true;
    }
    // Resolved to global form so the nullability and mixed tests see fully qualified types.
    fieldDeclaredType = fieldDeclaredType.global(field.getProject());
    if (PhpLangUtil.isNull(defaultValue) && !fieldDeclaredType.isNullable() && !PhpType.intersects(fieldDeclaredType, PhpType.MIXED)) {
      return false;
    }

    // As promoted property values are assigned at the instantiation instead of declaration, we should not insist that they are compatible.
    // The idea is to check only that the default value is not a NULL literal if the required type is non-nullable. This does not apply to "mixed"-typed and "null"-typed properties though.
    return isParameterDefaultValueCompatibleWithType(defaultValue, fieldDeclaredType, !(field instanceof PhpPromotedFieldParameterImpl));
  }

  /**
   * True when the declaration uses the false or true literal type but the default's type is bool.
   * Example: declared false|null with a bool default gives true, declared bool gives false.
   */
  @Contract(pure = true)
  public static boolean falseTrueAndBooleanNonCompatible(@NotNull PhpType fieldDeclaredType, @NotNull PhpType defaultValueType) {
    return (fieldDeclaredType.getTypes().contains("\\false") || fieldDeclaredType.getTypes().contains("\\true")) &&
           defaultValueType.equals(PhpType.BOOLEAN);
  }

  public static TextAttributesKey getInstanceFieldHighlightingData(@Nullable Field field) {
    // A null field is highlighted as a public instance field.
    final PhpModifier.Access access = field != null ? field.getModifier().getAccess() : PhpModifier.Access.PUBLIC;

    return switch (access) {
      case PROTECTED -> PhpHighlightingData.PROTECTED_INSTANCE_FIELD;
      case PRIVATE -> PhpHighlightingData.PRIVATE_INSTANCE_FIELD;
      case PUBLIC -> PhpHighlightingData.INSTANCE_FIELD;
    };
  }

  @Override
  public void visitPhpConstant(Constant constant) {
    super.visitPhpConstant(constant);
    // define() calls and const declarations follow different rules.
    if (constant instanceof PhpDefineImpl) {
      final PsiElement[] parameters = ((PhpDefineImpl)constant).getParameters();
      // The value is the second argument, so a define() call with fewer arguments is not checked.
      if (parameters.length > 1) {
        final PsiElement value = parameters[1];
        if (!allowedDefineValue(value)) {
          createErrorAnnotation(
            holder,
            value,
            PhpBundle.message("constants.may.only.evaluate.to.scalar.values.arrays.or.resources")
          );
        }
      }
    }
    else {
      String constantName = constant.getName();
      // A const using a built-in constant's name is reported as a redeclaration.
      if (PhpLangUtil.isBuiltInConstant(constantName, constant.getProject())) {
        createErrorAnnotation(holder, constant, PhpBundle.message("cannot.redeclare.constant.0", constantName));
      }

      final PsiElement value = constant.getValue();
      if (value != null && !PhpCodeValidationUtil.isAllowedAsConstantValue(value)) {
        createErrorAnnotation(
          holder,
          value,
          PhpBundle.message("expression.is.not.allowed.as.constant.value"),
          getFix(constant)
        );
      }

      // Misplacement is reported on the whole declaration and offers the same fixes as a bad
      // value.
      if (notAllowedConstantDeclarationPlace(constant)) {
        createErrorAnnotation(
          holder,
          constant,
          PhpBundle.message("constants.defined.using.the.const.keyword.must.be.declared.at.the.top.level.scope"),
          getFix(constant)
        );
      }
    }
  }

  /**
   * Offers rewriting as define() when define() would accept the value, and the PHP850 level switch
   * for a static closure; with no value the array is empty.
   */
  private static CommonIntentionAction[] getFix(Constant constant) {
    PsiElement value = constant.getValue();
    List<CommonIntentionAction> fixes = new SmartList<>();
    if (value != null) {
      if (allowedDefineValue(value)) {
        fixes.add(new PhpReplaceWithDefineQuickFix(constant));
      }
      if (PhpCodeValidationUtil.isStaticClosureAssignment(value)) {
        fixes.add(new PhpSwitchLanguageLevelModCommandAction(constant.getProject(), PhpLanguageLevel.PHP850));
      }
    }
    return fixes.toArray(CommonIntentionAction.EMPTY_ARRAY);
  }

  private static boolean allowedDefineValue(PsiElement psiElement) {
    // From PHP 8.1 on, any define() value is accepted.
    if (PhpLanguageLevel.current(psiElement.getProject()).isAtLeast(PhpLanguageLevel.PHP810)) {
      return true;
    }
    // A `new` expression is allowed unless it creates an anonymous class
    if (psiElement instanceof NewExpression) {
      // A new expression is accepted when its first PSI child is not a class, which excludes
      // anonymous classes.
      if (!(((NewExpression)psiElement).getFirstPsiChild() instanceof PhpClass)) {
        return true;
      }
    }

    final PhpIndex phpIndex = PhpIndex.getInstance(psiElement.getProject());
    final PhpType globalType = new PhpType().add(psiElement).global(psiElement.getProject());
    // An unresolved type is accepted, and one allowed type is enough, so int|Foo passes through
    // int.
    return globalType.isEmpty() || ContainerUtil.exists(globalType.getTypes(), t -> allowedDefineValueType(phpIndex, t));
  }

  /**
   * Anonymous classes are rejected and primitives, arrays and plural primitives accepted; any
   * other type passes unless nonPrimitiveWithoutToString holds for it.
   */
  private static boolean allowedDefineValueType(PhpIndex phpIndex, String t) {
    if (PhpType.isAnonymousClass(t)) {
      return false;
    }

    if (PhpType.isNotExtendablePrimitiveType(t) ||
        PhpType.isArray(t) ||
        PhpType.isPluralPrimitiveType(t)) {
      return true;
    }

    return !PhpType.nonPrimitiveWithoutToString(t, phpIndex);
  }
}
