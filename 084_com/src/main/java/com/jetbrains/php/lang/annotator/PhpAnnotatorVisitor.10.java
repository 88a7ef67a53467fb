/*
 * Reports PHP errors on promoted-property modifiers, parameter default values and type
 * declarations as error annotations on the shared holder, most of them with quick fixes.
 * visitPhpTypeDeclaration is the main entry point: it runs the grouping (DNF) checks, the enum
 * backing type check and the true/false check, then per-reference standalone, plural and
 * intersection checks, and finally union-only checks. Project language features decide which rules
 * apply. For grouped types, splitByUnionType cuts a declaration at '|' into intersection pieces,
 * and computeDnfForm rebuilds them as replacement text. The default-value compatibility helpers
 * are public and static, so callers can use them without a visitor instance.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.inspections.type.PhpUpdateTypeDeclarationQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.impl.PhpBackedEnumTypeImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpModifierListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpPromotedFieldParameterImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpTypeDeclarationImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Receives every annotation that the checks create; each check passes it to
   * createErrorAnnotation.
   */
  private final AnnotationHolder holder;

  /**
   * Walks the parameter's direct children in source order and counts modifiers, so the second and
   * later copy of each kind is flagged, never the first.
   */
  private void checkPromotedPropertyModifiers(Parameter parameter) {
    PsiElement child = parameter.getFirstChild();
    // Plain visibility and set-visibility are counted apart, so one of each, such as a visibility
    // plus a (set) visibility, passes, while "public public" reaches 2 on the second token and
    // only that token is flagged.
    int visibilityMod = 0;
    int visibilityWriteMod = 0;
    int readonlyMod = 0;
    Project project = parameter.getProject();
    while (child != null) {
      // Any token in the variable-modifier set that is neither a visibility modifier nor final is
      // rejected.
      if (PhpPsiUtil.isOfType(child, PhpTokenTypes.tsVARIABLE_MODIFIERS) &&
          !PhpPsiUtil.isOfType(child, PhpTokenTypes.tsVISIBILITY_MODIFIERS) &&
          !PhpPsiUtil.isOfType(child, PhpTokenTypes.kwFINAL)) {
        PhpDeleteElementQuickFix deleteElementQuickFix = new PhpDeleteElementQuickFix(child);
        CommonIntentionAction[] fixes;
        // Only "var" gets a second fix that replaces it with public; every other rejected modifier
        // can only be deleted.
        if (PhpPsiUtil.isOfType(child, PhpTokenTypes.kwVAR)) {
          fixes = new CommonIntentionAction[]{deleteElementQuickFix, new PhpReplaceWithPublicQuickFix(child)};
        }
        else {
          fixes = new CommonIntentionAction[]{deleteElementQuickFix};
        }
        createErrorAnnotation(holder, child, PhpBundle.message("only.final.and.visibility.modifiers.can.be.applied.to.promoted.property"), fixes);
      }
      if (PhpPsiUtil.isOfType(child, PhpTokenTypes.tsVISIBILITY_MODIFIERS)) {
        // A set-operation modifier counts as write visibility only when asymmetric visibility is
        // supported; otherwise it falls through and is counted as plain visibility.
        if (PhpLanguageFeature.ASYMMETRIC_VISIBILITY.isSupported(project) && PhpModifierListImpl.isSetOperationModifier(child)) {
          PhpPromotedFieldParameterImpl promotedField = ObjectUtils.tryCast(parameter, PhpPromotedFieldParameterImpl.class);
          if (promotedField != null) {
            final PhpModifier modifier = promotedField.getModifier();
            final PhpModifier.Access setAccess = modifier.getSetAccess();
            // The annotation goes on the set modifier itself, and deleting it is the offered fix.
            if (setAccess != null && setAccess.isWeakerThan(modifier.getAccess())) {
              createErrorAnnotation(holder, child, PhpBundle.message("php.annotator.visibility.of.property.must.not.be.weaker.than.set.visibility"), new PhpDeleteElementQuickFix(child));
            }

            checkIfAsymmetricVisibilityPropertyIsVirtualAndReadOrWriteOnly(promotedField, child, holder);
          }
          visibilityWriteMod++;
        }
        else {
          visibilityMod++;
        }
        // Checked on every visibility token, so with three plain visibility modifiers both the
        // second and the third are flagged.
        if (visibilityMod > 1 || visibilityWriteMod > 1) {
          createErrorAnnotation(holder, child, PhpBundle.message("multiple.modifiers.are.not.allowed"), new PhpDeleteElementQuickFix(child));
        }
      }
      // Readonly is counted on its own, independent of the visibility counters.
      if (isReadonlyKeyword(project, child.getNode())) {
        readonlyMod++;
        if (readonlyMod > 1) {
          createErrorAnnotation(holder, child, PhpBundle.message("multiple.modifiers.are.not.allowed"), new PhpDeleteElementQuickFix(child));
        }
      }
      child = child.getNextSibling();
    }
  }

  /**
   * Returns true only when it reported an error, and false when the default value fits the
   * declared type after that type is resolved globally.
   */
  private boolean checkParameterTypeCompatibility(Parameter parameter, PhpTypedElement defaultValue) {
    final PhpType parameterType = parameter.getDeclaredType().global(parameter.getProject());
    if (isParameterDefaultValueCompatibleWithType(defaultValue, parameterType, false)) {
      return false;
    }

    PhpType defaultValueType = defaultValue.getGlobalType();
    // Computes a type that would accept both the declared type and the default value's type, for
    // the fix that changes the parameter type.
    PhpType compatibleType = getCompatibleType(parameterType, defaultValueType);

    CommonIntentionAction[] fixes = getChangeParameterTypeFixes(parameter, defaultValue, parameterType, compatibleType);

    createErrorAnnotation(holder, defaultValue,
                          PhpBundle.message("argument.passed.must.be.of.the.type.0.1.given", parameterType, defaultValueType), fixes);
    return true;
  }

  /**
   * An empty declared type means the parameter is untyped, so any default is accepted before the
   * default's type is even computed.
   */
  public static boolean isParameterDefaultValueCompatibleWithType(PsiElement defaultValue, PhpType parameterType, boolean strict) {
    if (parameterType.isEmpty()) {
      return true;
    }

    // Builds the default's type from the element itself and resolves it globally before comparing
    // it with the parameter type.
    final PhpType defaultValueType = new PhpType().add(defaultValue).global(defaultValue.getProject());
    return isDefaultValueCompatibleWithParameterType(defaultValue.getProject(), parameterType, defaultValue, defaultValueType, strict);
  }

  public static boolean isDefaultValueCompatibleWithParameterType(@NotNull Project project,
                                                                  @NotNull PhpType parameterType,
                                                                  @NotNull PsiElement defaultValue,
                                                                  @NotNull PhpType defaultValueType,
                                                                  boolean strict) {
    // Computes whether the default is a compile-time computable value, which the overload below
    // uses to relax the null rule.
    return isDefaultValueCompatibleWithParameterType(project, parameterType, defaultValueType, strict, isComputableCompileTimeDefaultValue(defaultValue));
  }

  public static boolean isDefaultValueCompatibleWithParameterType(@NotNull Project project,
                                                                  @NotNull PhpType parameterType,
                                                                  @NotNull PhpType defaultValueType,
                                                                  boolean strict,
                                                                  boolean isComputableCompileTimeDefaultValue) {
    // Empty or mixed parameter types accept every default.
    if (parameterType.isEmpty() || parameterType.equals(PhpType.MIXED)) {
      return true;
    }

    // A default whose type may be null is rejected when the parameter type is a single
    // intersection type. Otherwise it is accepted if it is compile-time computable, if the
    // parameter is nullable, if the two types overlap, or if the parameter overlaps mixed.
    if (defaultValueType.isNullable()) {
      return (!parameterType.hasIntersectionType() || parameterType.size() != 1) &&
             (isComputableCompileTimeDefaultValue || parameterType.isNullable() || PhpType.intersects(parameterType, defaultValueType) || PhpType.intersects(PhpType.MIXED, parameterType));
    }
    else if (falseTrueAndBooleanNonCompatible(parameterType, defaultValueType)) {
      return false;
    }

    // Null is stripped from the parameter type first, and the default passes if any remaining
    // member accepts it.
    return ContainerUtil.exists(parameterType.filterNull().getTypes(),
                                type -> _lambda$isDefaultValueCompatibleWithParameterType$0(
                                  project, defaultValueType, strict, isComputableCompileTimeDefaultValue, type
                                )
    );
  }

  /**
   * Runs the general class-name check first, then additionally rejects "static" in parameter
   * types.
   */
  private void checkParameterClassReference(final ClassReference classReference) {
    checkInvalidClassName(classReference);

    if (isStaticKeywordClassReference(classReference)) {
      createErrorAnnotation(holder, classReference, PhpBundle.message("static.is.not.allowed.in.parameter.type.declaration"));
    }
  }

  @Override
  public void visitPhpTypeDeclaration(PhpTypeDeclaration declaration) {
    // Group checks run only when the language level allows intersections and unions together.
    if (PhpLanguageFeature.INTERSECTION_AND_UNION_IN_SAME_TYPE.isSupported(declaration.getProject())) {
      checkCorrectIntersectionAndUnionGroupUsage(declaration);
    }
    if (declaration instanceof PhpBackedEnumTypeImpl) {
      PhpType type = declaration.getGlobalType();
      // An empty backing type is skipped; any other type besides int or string is flagged, with
      // fixes offering both string and int.
      if (!type.isEmpty() && !(type.equals(PhpType.INT)) && !(type.equals(PhpType.STRING))) {
        createErrorAnnotation(holder, declaration, PhpBundle.message("enum.backing.type.must.be.int.or.string"),
                              new PhpUpdateTypeDeclarationQuickFix(declaration, PhpType.STRING),
                              new PhpUpdateTypeDeclarationQuickFix(declaration, PhpType.INT)
        );
      }
    }
    boolean isUnionTypeSupported = PhpLanguageFeature.UNION_TYPES.isSupported(declaration.getProject());
    boolean isIntersectionTypeSupported = PhpLanguageFeature.INTERSECTION_TYPES.isSupported(declaration.getProject());
    boolean isIntersectionType = declaration.isIntersection();
    Collection<ClassReference> classReferences = declaration.getClassReferences();
    checkFalseAndTrueInSameType(declaration, classReferences);
    boolean haveNullReference = ContainerUtil.exists(classReferences, r -> _lambda$visitPhpTypeDeclaration$0(r));
    // Catches "?null": a lone null reference in a nullable declaration. The fix deletes the first
    // child, which is the "?" mark.
    if (haveNullReference && classReferences.size() == 1 && declaration.isNullable()) {
      createErrorAnnotation(holder, declaration.getFirstChild(), PhpBundle.message("null.cannot.be.marked.as.nullable"),
                            new PhpDeleteElementQuickFix(declaration.getFirstChild()));
    }

    for (ClassReference reference : classReferences) {
      boolean isVoid = PhpAnnotatorVisitor.isVoid(reference);
      // With union types, void in a return type or mixed anywhere is flagged as soon as another
      // type shares the declaration, for example "int|void" as a return type.
      if (isUnionTypeSupported &&
          ((isVoid && declaration instanceof PhpReturnType) || reference.resolveLocalType().equals(PhpType.MIXED)) &&
          classReferences.size() > 1) {
        createErrorAnnotation(holder, reference,
                              PhpBundle.message("can.only.be.used.as.standalone.type", StringUtil.capitalize(reference.getText())),
                              getFixesForIncorrectVoidUsages(declaration, reference));
      }
      else if (isVoid && !(declaration instanceof PhpReturnType) && PhpLanguageFeature.RETURN_VOID.isSupported(declaration.getProject())) {
        createErrorAnnotation(holder, reference, PhpBundle.message("void.can.only.be.used.as.return.type"),
                              getFixesForIncorrectVoidUsages(declaration, reference));
      }
      else if (PhpLanguageFeature.RETURN_NEVER.isSupported(declaration.getProject()) && reference.resolveLocalType().equals(PhpType.NEVER)) {
        if (classReferences.size() > 1) {
          createErrorAnnotation(holder, reference,
                                PhpBundle.message("can.only.be.used.as.standalone.type", StringUtil.capitalize(reference.getText())));
        }
        else if (!(declaration instanceof PhpReturnType)) {
          createErrorAnnotation(holder, reference, PhpBundle.message("never.can.only.be.used.as.return.type"));
        }
      }

      // Trailing "[]" pairs such as "int[]" are invalid in real types; the highlight spans from
      // the type name to the last bracket.
      if (getPluralDimension(reference) > 0) {
        createErrorAnnotation(holder, getRangeUntilLastBracket(reference), PhpBundle.message("plural.types.are.not.allowed.in.real.types"),
                              new PhpRemoveBracketsFix(), new PhpUpdateTypeFix());
      }

      // Inside an intersection, self, parent, static and primitive types are rejected.
      if (isIntersectionTypeSupported && isIntersectionType && !isTypeCanBePartOfIntersection(reference)) {
        List<CommonIntentionAction> fixes = new ArrayList<>();

        // The change-type fix is left out only when the reference is not nullable, a null
        // reference is present and there are at most two references.
        if (reference.getType().isNullable() || (!haveNullReference) || classReferences.size() > 2) {
          fixes.add(new PhpChangeTypeQuickFix(reference, null));
        }

        createErrorAnnotation(holder, reference,
                              PhpBundle.message("type.0.cannot.be.part.of.an.intersection.type", reference.getText()),
                              fixes.toArray(CommonIntentionAction.EMPTY_ARRAY));
      }
    }

    // Everything below needs union types; a single reference skips the mixing and duplicate
    // checks.
    if (isUnionTypeSupported) {
      if (classReferences.size() > 1) {
        if (isIntersectionType && PhpPsiUtil.getChildOfType(declaration, PhpTokenTypes.opBIT_OR) != null) {
          // Offers wrapping the intersection in a group only if DNF types are supported and no
          // group exists yet; otherwise the error has no fix.
          CommonIntentionAction[] fixes = PhpLanguageFeature.INTERSECTION_AND_UNION_IN_SAME_TYPE.isSupported(declaration.getProject()) &&
                                          PhpPsiUtil.getChildOfType(declaration, PhpElementTypes.CLASS_REFERENCES_GROUP) == null
                                          ? new CommonIntentionAction[]{new PhpGroupIntersectionTypesQuickFix(declaration)}
                                          : IntentionAction.EMPTY_ARRAY;
          createErrorAnnotation(holder, declaration, PhpBundle.message("cannot.mix.amp.and.pipe.in.type.declaration"), fixes);
        }
        checkDuplicateTypes(declaration);
        // Casts to the implementation class, so the declaration must be a PhpTypeDeclarationImpl
        // here. The null-reference flag tells each filtered child whether an explicit null already
        // exists.
        boolean nullReferenceExists = ((PhpTypeDeclarationImpl)declaration).findNullReference() != null;
        SyntaxTraverser.psiApi().children(declaration)
          .filter(element -> _lambda$visitPhpTypeDeclaration$1(element))
          .forEach(child -> registerInvalidNullabilityNotationError(child, nullReferenceExists, isIntersectionType));
      }
      else if (declaration.isNullable() && classReferences.size() == 1 &&
               classReferences.iterator().next().resolveLocalType().equals(PhpType.MIXED)) {
        PsiElement nullableMark = declaration.getFirstChild();
        createErrorAnnotation(holder, nullableMark, PhpBundle.message("union.types.mixed.cannot.be.nullable"),
                              new PhpDeleteElementQuickFix(nullableMark, PhpBundle.message("quick.fix.delete", "?")));
      }
    }
  }

  /**
   * Groups are the parenthesised class-reference groups; a declaration without groups is left
   * alone.
   */
  private void checkCorrectIntersectionAndUnionGroupUsage(PhpTypeDeclaration declaration) {
    List<PsiElement> groups = PhpTypeDeclarationImpl.getClassReferenceGroups(declaration);
    if (groups.isEmpty()) return;

    // A declaration that is only one group, such as "(A&B)", gets an unwrap fix.
    if (groups.size() == 1 && PhpTypeDeclarationImpl.getDirectClassReferences(declaration).isEmpty()) {
      createErrorAnnotation(holder, declaration,
                            PhpBundle.message("usage.of.intersection.types.grouping.is.allowed.only.as.part.of.union.type"),
                            new PhpUnwrapClassReferenceGroupQuickFix(declaration));
    }
    // A group inside an intersection, such as "A&(B&C)", gets a fix turning the declaration into a
    // union; this can add a second annotation on top of the one above.
    if (declaration.isIntersection()) {
      createErrorAnnotation(holder, declaration,
                            PhpBundle.message("usage.of.intersection.types.grouping.is.allowed.only.as.part.of.union.type"),
                            new PhpReplaceWithUnionTypeQuickFix(declaration));
    }
    checkPipeOperatorInsideGroups(declaration, groups);
  }

  /**
   * A one-reference group such as "(A)" gets an unwrap fix and skips the pipe check. For each '|'
   * inside a group, a DNF rewrite of the whole declaration is tried first.
   */
  private void checkPipeOperatorInsideGroups(PhpTypeDeclaration declaration, List<? extends PsiElement> groups) {
    for (PsiElement group : groups) {
      Collection<ClassReference> classReferences = PhpTypeDeclarationImpl.getDirectClassReferences(group);
      if (classReferences.size() == 1) {
        createErrorAnnotation(holder, group, PhpBundle.message("only.intersection.type.can.be.used.for.grouping"),
                              new PhpUnwrapClassReferenceQuickFix(group));
        continue;
      }
      for (PsiElement pipe : PhpPsiUtil.getChildrenOfType(group, PhpTokenTypes.opBIT_OR)) {
        String dnfForm = computeDnfForm(declaration);
        // When a DNF form exists, one annotation covers the whole declaration and the method
        // returns, so no per-pipe errors follow for any group.
        if (dnfForm != null) {
          createErrorAnnotation(holder, declaration, PhpBundle.message("only.intersection.type.can.be.used.for.grouping"),
                                new PhpReplaceWithDnfTypeDeclarationQuickFix(declaration, dnfForm));
          return;
        }
        // Without a DNF form, each '|' inside the group is flagged separately, with a fix that
        // replaces it by '&'.
        createErrorAnnotation(holder, pipe, PhpBundle.message("only.intersection.type.can.be.used.for.grouping1"),
                              new PhpReplaceWithBitAndQuickFix(pipe));
      }
    }
  }

  /**
   * Pieces come from splitting at '|'. A one-element piece is copied as text, a multi-element
   * piece is distributed over its group, and a piece that is a lone group aborts with null.
   * Example: "A&(B|C)|D" gives "(A&B)|(A&C)" and "D", which join to "(A&B)|(A&C)|D".
   */
  private static String computeDnfForm(PhpTypeDeclaration declaration) {
    Collection<String> types = new ArrayList<>();
    for (Collection<PsiElement> elements : splitByUnionType(declaration)) {
      PsiElement onlyItem = ContainerUtil.getOnlyItem(elements);
      if (PhpPsiUtil.isOfType(onlyItem, PhpElementTypes.CLASS_REFERENCES_GROUP)) return null;
      if (onlyItem != null) {
        types.add(onlyItem.getText());
      }
      else {
        String dnfType = computeDnfTypeFromIntersectionWithGroup(elements);
        if (dnfType == null) return null;
        types.add(dnfType);
      }
    }
    // Null when the declaration produced no pieces.
    return !types.isEmpty() ? StringUtil.join(types, "|") : null;
  }

  // Distributes the plain intersection members over each member of the single group: A&(B|C) -> (A&B)|(A&C)
  @Nullable
  private static String computeDnfTypeFromIntersectionWithGroup(Collection<? extends PsiElement> elements) {
    // Exactly one group must be among the elements, and it must contain no '&', so only a pure
    // union group can be distributed.
    PsiElement onlyGroup = ContainerUtil.getOnlyItem(ContainerUtil.filter(elements, element -> _lambda$computeDnfTypeFromIntersectionWithGroup$0(element)));
    if (onlyGroup != null && PhpPsiUtil.getChildOfType(onlyGroup, PhpTokenTypes.opBIT_AND) == null) {
      String prefix = StringUtil.join(ContainerUtil.filter(elements, ClassReference.class::isInstance), PsiElement::getText, "&");
      return PhpTypeDeclarationImpl.getDirectClassReferences(onlyGroup).stream().map(type -> "(" + prefix + "&" + type.getText() + ")").
        collect(Collectors.joining("|"));
    }
    return null;
  }

  /**
   * '|' closes the current piece and '&' tokens are dropped, so "A|B&C" gives [[A], [B, C]].
   * Back-to-back '|' tokens yield an empty piece.
   */
  public static Collection<Collection<PsiElement>> splitByUnionType(PhpTypeDeclaration declaration) {
    Collection<Collection<PsiElement>> res = new ArrayList<>();
    Collection<PsiElement> buffer = new ArrayList<>();
    for (PsiElement child = declaration.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PhpPsiUtil.isOfType(child, PhpTokenTypes.opBIT_OR)) {
        // The buffer is copied because it is cleared and reused; the trailing buffer is added
        // as-is, and only if it is not empty.
        res.add(new ArrayList<>(buffer));
        buffer.clear();
      }
      else if (!PhpPsiUtil.isOfType(child, PhpTokenTypes.opBIT_AND)) {
        buffer.add(child);
      }
    }
    if (!buffer.isEmpty()) {
      res.add(buffer);
    }
    return res;
  }

  private void checkFalseAndTrueInSameType(PhpTypeDeclaration typeDeclaration, Collection<? extends ClassReference> classReferences) {
    if (ContainerUtil.exists(classReferences, r -> _lambda$checkFalseAndTrueInSameType$0(r)) &&
        ContainerUtil.exists(classReferences, r -> _lambda$checkFalseAndTrueInSameType$1(r))) {
      // Builds the fix type by removing true and false and adding bool, so "true|false|int"
      // becomes int|bool.
      PhpType newType = typeDeclaration.getGlobalType().filter(PhpType.FALSE).filter(PhpType.TRUE).add(PhpType.BOOLEAN);
      createErrorAnnotation(holder, typeDeclaration, PhpBundle.message("type.contains.both.true.and.false.bool.should.be.used.instead"),
                            new PhpUpdateTypeDeclarationQuickFix(typeDeclaration, newType));
    }
  }

  private static boolean isTypeCanBePartOfIntersection(@NotNull ClassReference reference) {
    // Self, parent and static are matched case-insensitively and can never be part of an
    // intersection.
    String className = reference.getName();
    if ("parent".equalsIgnoreCase(className) ||
        "self".equalsIgnoreCase(className) ||
        "static".equalsIgnoreCase(className)) {
      return false;
    }

    PhpType localType = reference.resolveLocalType();
    PhpType standaloneTypes = PhpType.or(PhpType.MIXED, PhpType.or(PhpType.VOID, PhpType.NEVER));
    // Mixed, void and never return true here, leaving them to the standalone-type checks in
    // visitPhpTypeDeclaration.
    if (PhpType.intersects(standaloneTypes, localType)) return true;

    // Any primitive member rejects the reference; class types pass.
    if (ContainerUtil.exists(localType.getTypes(), PhpType::isPrimitiveType)) return false;
    return true;
  }

  /**
   * Counts consecutive "[" "]" pairs after the reference, skipping whitespace: "int[][]" gives 2.
   * A "[" without a matching "]" ends the count.
   */
  private static int getPluralDimension(ClassReference reference) {
    int res = 0;
    PsiElement sibling = reference;
    // The assignments inside the condition move sibling forward, so each loop pass consumes one
    // bracket pair.
    while (PhpPsiUtil.isOfType(sibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(sibling, true), PhpTokenTypes.chLBRACKET) &&
           PhpPsiUtil.isOfType(sibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(sibling, true), PhpTokenTypes.chRBRACKET)) {
      res++;
    }
    return res;
  }

  /**
   * Extends the range over every following bracket token; with none, the range covers just the
   * reference.
   */
  private static @NotNull TextRange getRangeUntilLastBracket(@NotNull ClassReference reference) {
    PsiElement lastBracket = reference;
    PsiElement next;
    while (PhpPsiUtil.isOfType(next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(lastBracket, true), PhpTokenTypes.tsBRACKETS)) {
      lastBracket = next;
    }
    TextRange range = TextRange.create(reference.getTextRange().getStartOffset(), lastBracket.getTextRange().getEndOffset());
    return range;
  }
}
