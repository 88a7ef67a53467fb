/*
 * Reports errors, most with quick fixes, on PHP class declarations. The checks cover modifiers
 * shared by every superclass, enum backing types and case values, case and constant names,
 * duplicate fields, plain properties in interfaces, and trait methods that collide when imported.
 * Every check writes through the shared holder. Trait collision checking makes two passes per use
 * list: first over methods pulled in from each used trait, then over aliases from trait use rules.
 * Both passes feed one case-insensitive map from method name to trait FQN, so each entry is
 * compared against those recorded before it. Several rules depend on the project language level,
 * checked against PHP730, PHP840 and PHP860.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.inspections.controlFlow.PhpNavigateToElementQuickFix;
import com.jetbrains.php.lang.inspections.type.PhpUpdateTypeDeclarationQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.impl.PhpBackedEnumTypeImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpFieldsDefaultValueMatcherIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpParametersDefaultValueMatchersIndex;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.util.PhpStringUtil;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Receives every annotation built here; the static helpers take it as a parameter instead.
   */
  private final @NotNull AnnotationHolder holder;

  /**
   * Reports only when the collection is non-empty and every superclass satisfies the condition;
   * the isEmpty test stops an empty collection from passing the all-match check vacuously.
   */
  private void checkSuperClassModifiers(@NotNull PhpClass clazz, final @NotNull Collection<? extends PhpClass> superClasses,
                                        @NotNull Condition<? super PhpClass> condition, @NotNull @Nls String message,
                                        @Nullable CommonIntentionAction fix) {
    if (!superClasses.isEmpty() && ContainerUtil.all(superClasses, condition)) {

      // Anonymous classes have no name node, so the class keyword is used as the range instead.
      final ASTNode nameNode = clazz.isAnonymous() ? clazz.getNode().findChildByType(PhpTokenTypes.kwCLASS) : clazz.getNameNode();
      // A missing or zero-length node, as in incomplete code, would give no usable range, so
      // nothing is reported.
      if (nameNode == null || nameNode.getTextLength() == 0) {
        return;
      }

      AnnotationBuilder annotation = holder.newAnnotation(HighlightSeverity.ERROR, message).range(nameNode);

      // The fix is attached only when there is exactly one superclass; with two or more the error
      // carries no fix.
      if (superClasses.size() == 1 && fix != null) {
        annotation.withFix(fix.asIntention()).create();
      }
      else {
        annotation.create();
      }
    }
  }

  /**
   * Compares every ordered pair, so a duplicate pair is reported twice: once on A's expression
   * with navigation to B, and once on B's with navigation to A. The cost is quadratic in the
   * number of cases.
   */
  private void checkBackedEnumUniqueValues(Collection<? extends PhpEnumCase> cases) {
    for (PhpEnumCase fCase : cases) {
      for (PhpEnumCase sCase : cases) {
        if (fCase == sCase) {
          continue;
        }
        PhpExpression fExpression = fCase.getExpression();
        PhpExpression sExpression = sCase.getExpression();

        PhpEnumCase.PhpDefaultValueDescriptor fDescriptor = fCase.getDefaultValueDescriptor();
        PhpEnumCase.PhpDefaultValueDescriptor sDescriptor = sCase.getDefaultValueDescriptor();

        // Cases lacking an expression or descriptor are skipped. Matching is tried in both
        // directions and then by structural equivalence, so either descriptor recognising the
        // other value is enough.
        if (fExpression != null && sExpression != null && fDescriptor != null && sDescriptor != null &&
            (fDescriptor.match(sExpression) == PhpEnumCase.MatchResult.MATCHES ||
             sDescriptor.match(fExpression) == PhpEnumCase.MatchResult.MATCHES ||
             PhpPsiUtil.areElementsEquivalent(fExpression, sExpression))) {
          createErrorAnnotation(holder, fExpression,
                                PhpBundle.message("duplicate.value.in.enum.for.cases.0.and.1", fCase.getName(), sCase.getName()),
                                new PhpNavigateToElementQuickFix(sExpression,
                                                                 PhpBundle.message("quickfix.navigate.to.duplicate.case.value")));
        }
      }
    }
  }

  /**
   * Collecting into a set means a name appearing on several methods is returned once.
   */
  private @NotNull static Collection<String> findForbiddenMethodNames(PhpClass phpClass) {
    return phpClass.getMethods().stream()
                       .map(PhpNamedElement::getName)
                       .filter(PhpAnnotatorVisitor::isForbiddenEnumMethodName)
                       .collect(Collectors.toSet());
  }

  /**
   * A enum whose backing type is empty but which has BackedEnum as a supertype is an error. For
   * non-enum, non-interface classes, BackedEnum is tested first, so a class reaching both
   * interfaces gets a single error naming BackedEnum. Interfaces are never reported.
   */
  private void checkEnumInterracesIndirectImplementation(PhpClass clazz, ASTNode nameNode) {
    PhpIndex phpIndex = PhpIndex.getInstance(clazz.getProject());
    if (clazz.isEnum()) {
      PhpType backedEnumType = clazz.getBackedEnumType();
      if (backedEnumType.isEmpty() && PhpType.findSuper("\\BackedEnum", clazz.getFQN(), phpIndex)) {
        createErrorAnnotation(holder, nameNode,
                              PhpBundle.message("non.backed.enum.cannot.implement.interface.backedenum"));
      }
    }
    else if (!clazz.isInterface()) {
      if (PhpType.findSuper("\\BackedEnum", clazz.getFQN(), phpIndex)) {
        createErrorAnnotation(holder, nameNode,
                              PhpBundle.message("non.enum.class.cannot.implement.interface", "BackedEnum"));
      }
      else if (PhpType.findSuper("\\UnitEnum", clazz.getFQN(), phpIndex)) {
        createErrorAnnotation(holder, nameNode,
                              PhpBundle.message("non.enum.class.cannot.implement.interface", "UnitEnum"));
      }
    }
  }

  private static boolean isOverriddenFromEnumImplicitInterface(Method method) {
    // A Ref holds the result because the lambda cannot assign a local; it starts false and keeps
    // that value unless the callback changes it.
    Ref<Boolean> overriddenFromEnumInterface = new Ref<>(false);

    PhpClassHierarchyUtils.processSuperMethods(method, (superMethod, subClass, baseClass) ->
      _lambda$isOverriddenFromEnumImplicitInterface$0(overriddenFromEnumInterface, (Method)superMethod, subClass, baseClass));

    return overriddenFromEnumInterface.get();
  }

  /**
   * For a backed enum, a case without a value gets an error offering to delete the backing type,
   * and a value of another type gets an error on the value. For a non-backed enum, any value is an
   * error offering to delete it.
   */
  private void checkBackedEnumConsistency(PhpClass clazz) {
    PhpType type = clazz.getBackedEnumType();
    for (PhpEnumCase aCase : clazz.getEnumCases()) {
      PhpExpression expression = aCase.getExpression();
      // Computed even when the expression is null, and made global so it can be compared with the
      // declared backing type by equals.
      PhpType expressionType = new PhpType().add(expression).global(clazz.getProject());
      if (!type.isEmpty()) {
        if (expression == null) {
          createErrorAnnotation(holder, aCase,
                                PhpBundle.message("all.cases.of.backed.enum.must.have.a.value"),
                                new PhpDeleteEnumBackedTypeQuickFix(clazz));
        }
        else if (!expressionType.equals(type)) {
          // Only PhpClassImpl exposes the backing type declaration; for other implementations no
          // update fix is offered.
          PhpBackedEnumTypeImpl backedDeclaration =
            clazz instanceof PhpClassImpl ? ((PhpClassImpl)clazz).getTypeDeclaration() : null;
          // For example, an int-backed enum with a case valued by a string literal gets a fix
          // changing the declaration to string; a float value gets no fix.
          ModCommandAction[] fixes = backedDeclaration != null && isExpressionTypeIsSuitableForBackedEnum(expressionType) ?
                                        new ModCommandAction[]{new PhpUpdateTypeDeclarationQuickFix(backedDeclaration, expressionType)} :
                                        ModCommandAction.EMPTY_ARRAY;
          createErrorAnnotation(holder, expression,
                                PhpBundle.message("enum.case.type.0.does.not.match.enum.backing.type.1", expressionType, type), fixes);
        }
      }
      else if (expression != null) {
        PhpDeleteCaseInitExpressionQuickFix deleteCaseInitQuickFix = new PhpDeleteCaseInitExpressionQuickFix(aCase);

        // The add-backing-type fix is offered only for string or int values, so a case valued 1.5
        // in a non-backed enum gets only the delete fix.
        ModCommandAction[] fixes = isExpressionTypeIsSuitableForBackedEnum(expressionType) ?
                                      new ModCommandAction[]{deleteCaseInitQuickFix, new PhpAddEnumBackedTypeQuickFix(clazz, expressionType)} :
                                      new ModCommandAction[]{deleteCaseInitQuickFix};

        createErrorAnnotation(holder, expression,
                              PhpBundle.message("case.of.non.backed.enum.must.not.have.a.value"), fixes);
      }
    }
  }

  private static boolean isExpressionTypeIsSuitableForBackedEnum(PhpType expressionType) {
    // Uses exact equality, so a union type such as int|string is not treated as suitable.
    return expressionType.equals(PhpType.STRING) || expressionType.equals(PhpType.INT);
  }

  /**
   * Either field being null counts as compatible. Differing access or differing final flags make
   * the fields incompatible. Otherwise they are compatible if the first field has no default-value
   * matchers, if the second has no default, or if any matcher accepts that default.
   */
  private static boolean fieldsAreCompatible(final @Nullable Field field, final @Nullable Field another) {
    if (field == null || another == null) {
      return true;
    }

    if (!field.getModifier().getAccess().equals(another.getModifier().getAccess())) {
      return false;
    }

    if (field.getModifier().isFinal() != another.getModifier().isFinal()) {
      return false;
    }

    Collection<PhpParametersDefaultValueMatchersIndex.PhpParameterDefaultValueMatcher> matchers =
      PhpFieldsDefaultValueMatcherIndex.getDefaultValueMatcher(field);
    PsiElement defaultValue = another.getDefaultValue();

    return matchers.isEmpty()
           || defaultValue == null
           || ContainerUtil.exists(matchers, matcher -> _lambda$fieldsAreCompatible$0(defaultValue, matcher));
  }

  /**
   * Names are tracked in three categories: constants, properties declared in doc comments, and
   * real fields. Within a category only the second and later uses of a name are reported. Even
   * then, a duplicate is reported only when its kind matches docProperties, so the
   * docProperties-true call reports duplicate PhpDocProperty entries and the false call reports
   * the rest.
   */
  private void markDuplicateFields(final PhpClass clazz, final boolean docProperties) {
    Set<String> constantNames = new HashSet<>();

    PhpClassHierarchyUtils.processFields(clazz, clazz, new PhpClassHierarchyUtils.HierarchyFieldProcessor() {
      final Set<String> propNames = new HashSet<>();
      final Set<String> fieldNames = new HashSet<>();

      @Override
      public boolean process(Field field, PhpClass subClass, PhpClass baseClass) {
        // Fake renamable elements are skipped entirely and never recorded, so they cannot cause a
        // duplicate report.
        if (field instanceof PhpClassImpl.MyRenamableFakePsiElement) {
          return true;
        }

        // Because properties inside doc comments have their own set, a doc property and a real
        // field with the same name do not clash.
        Set<String> names = field.isConstant() ? constantNames :
                            (PhpPsiUtil.getParentOfClass(field, true, PhpDocComment.class) != null) ? propNames : fieldNames;

        String name = field.getName();
        // Empty names are ignored. For example, a field $x declared twice fails the add the second
        // time and is reported only on the second declaration.
        if (!StringUtil.isEmpty(name) && !names.add(name)) {
          if (docProperties == field instanceof PhpDocProperty) {
            createErrorAnnotation(holder, field.getNameIdentifier(), PhpBundle.message("0.with.same.name.already.defined.in.this.class",
                                                                                       field.isConstant()
                                                                                       ? PhpBundle.message("constant")
                                                                                       : PhpBundle.message("field1")));
          }
        }

        // Applies only in the non-doc pass, to plain properties with no hooks container that are
        // reached through an interface. At PHP840 or above the fix adds hooks; below that level
        // the fix comes from getFix.
        if (!docProperties && subClass.isInterface() && !(field instanceof PhpDocProperty) && !field.isConstant() &&
            !field.hasPropertyHooksContainer()) {
          if (PhpLanguageLevel.current(field.getProject()).isAtLeast(PhpLanguageLevel.PHP840)) {
            createErrorAnnotation(holder, field, PhpBundle.message("php.annotator.interfaces.may.only.include.hooked.properties"),
                                  new PhpAddPropertyHooksQuickFix(field));
          }
          else {
            createErrorAnnotation(holder, field, PhpBundle.message("interfaces.may.not.include.member.variables"),
                                  getFix(field, clazz));
          }
        }
        return true;
      }
    }, true, false);
  }

  /**
   * The constants map gives, per name, the field and its modifier. A case sharing a constant's
   * name is an error if the constant is in this class. An interface constant may be overridden
   * only when it is not final and the level is at least PHP860; otherwise the inherit error
   * applies. Cases not matching a constant are checked only against each other.
   */
  private void checkDuplicatedCasesNames(PhpClass clazz, Map<String, Pair<Field, PhpModifier>> constants) {
    Set<String> casesName = new HashSet<>();
    for (PhpEnumCase aCase : clazz.getEnumCases()) {
      PsiElement nameIdentifier = aCase.getNameIdentifier();
      // Cases without a name identifier are neither reported nor recorded.
      if (nameIdentifier == null) {
        continue;
      }
      String caseName = aCase.getName();

      var constant = constants.get(caseName);
      // A matching constant with no containing class falls through to the case-to-case check, as
      // if no constant matched.
      PhpClass containingClass = constant == null ? null : constant.first.getContainingClass();
      if (containingClass != null) {
        boolean canOverrideInheritedInterfaceConstant =
          containingClass.isInterface() && !constant.second.isFinal()
          && PhpLanguageLevel.current(clazz.getProject()).isAtLeast(PhpLanguageLevel.PHP860);
        String message = clazz == containingClass
                         ? PhpBundle.message("0.with.same.name.already.defined.in.this.class", PhpBundle.message("constant"))
                         : !canOverrideInheritedInterfaceConstant
                           ? PhpBundle.message("cannot.inherit.previously.inherited.or.override.constant.0.from.interface.1", caseName,
                                               containingClass.getName())
                           : null;
        // A null message means the override is allowed. Names matched to a constant are never
        // added to casesName in either outcome.
        if (message == null) {
          continue;
        }
        createErrorAnnotation(holder, nameIdentifier, message);
      }
      else {
        // For cases A, B, A, the third fails the add and is reported; the first A is not.
        if (!casesName.add(caseName)) {
          createErrorAnnotation(holder, nameIdentifier, PhpBundle.message("0.with.same.name.already.defined.in.this.class",
                                                                          PhpBundle.message("enum.case")));
        }
      }
    }
  }

  private static @NotNull ModCommandAction getFix(Field field, PhpClass clazz) {
    // The replace-with-constant fix is offered only when the field has a default value and
    // findFieldByName with true finds nothing; otherwise the fix deletes the field.
    return field.getDefaultValue() != null && clazz.findFieldByName(field.getName(), true) == null
           ? new PhpReplaceWithConstantQuickFix(field)
           : new PhpDeleteFieldQuickFix(field);
  }

  private static void checkTraitMethodsConflictsWithAppliedMethods(@NotNull PhpClass phpClass, AnnotationHolder holder) {
    PhpIndex index = PhpIndex.getInstance(phpClass.getProject());
    // Holds methods excluded by insteadof resolutions, gathered from this class and its traits,
    // used to silence collisions between those methods.
    Set<String> traitMethodsExcludedFromConflicts = getTraitsExcludedFromConflicts(phpClass, index, new HashSet<>());
    // PHP method names are case-insensitive, so this map and ownMethodNames treat foo and FOO as
    // the same method.
    Map<String, String> usedMethodsFromTraits = CollectionFactory.createCaseInsensitiveStringMap();
    Collection<PhpUseList> useListElements = PhpPsiUtil.getChildren(phpClass, PhpUseList.INSTANCEOF);
    // Methods declared in the class itself are excluded from both passes, so a trait method with
    // the same name is never reported.
    Collection<String> ownMethodNames = Arrays.stream(phpClass.getOwnMethods())
                                              .map(PhpNamedElement::getName)
                                              .collect(PhpStringUtil.toCaseInsensitiveSet());
    for (PhpUseList useList : useListElements) {
      for (PhpUse declaration : useList.getDeclarations()) {
        String traitFqn = getTargetReferenceFqn(declaration);
        if (traitFqn != null) {
          // Every trait indexed under the FQN is expanded into its non-abstract, non-doc methods,
          // nested traits included. distinct drops a Method object seen more than once before the
          // map is consulted.
          index.getTraitsByFQN(traitFqn).stream()
               .flatMap(trait -> getMethods(trait, new HashSet<>(), new HashSet<>()))
               .filter(traitMethod -> canConflict(traitMethod) && !ownMethodNames.contains(traitMethod.getName()))
               .distinct()
               .forEach(traitMethod -> checkTraitMethodDoestConflictWithExisting(holder, usedMethodsFromTraits, declaration,
                                                                                  traitMethodsExcludedFromConflicts,
                                                                                  traitMethod.getName(),
                                                                                  getConflictingTraitFqn(traitMethod, traitFqn)));
        }
      }
      // Aliases from rules that are not insteadof rules are registered under the alias name and
      // the original's declaring class. They get an empty exclusion set, so insteadof resolutions
      // do not silence them.
      for (PhpTraitUseRule rule : PsiTreeUtil.getChildrenOfTypeAsList(useList, PhpTraitUseRule.class)) {
        String alias = rule.getAlias();
        if (alias != null && !rule.isInsteadOf() && !ownMethodNames.contains(alias)) {
          Method original = rule.getOriginal();
          // Originals that are null, abstract or doc methods are skipped, as is one with no
          // containing class.
          if (!canConflict(original)) {
            continue;
          }
          PhpClass containingClass = original.getContainingClass();
          if (containingClass == null) {
            continue;
          }
          checkTraitMethodDoestConflictWithExisting(holder, usedMethodsFromTraits, rule, Collections.emptySet(), alias,
                                                    containingClass.getFQN());
        }
      }
    }
  }

  private static @NotNull Set<String> getTraitsExcludedFromConflicts(@NotNull PhpClass phpClass, PhpIndex index,
                                                                     Collection<? super PhpClass> visited) {
    // The visited set returns an empty set for a class already seen, so cyclic or repeated trait
    // use ends the recursion.
    if (!visited.add(phpClass)) {
      return Collections.emptySet();
    }
    Set<String> res = CollectionFactory.createCaseInsensitiveStringSet();
    Set<String> exclusions = PhpClassHierarchyUtils.getTraitUseRulesConflictResolutions(phpClass.traitUseRules().toList()).keySet();
    // At PHP730 or above, each resolution key is signed as a class and then a method signature and
    // resolved through the index to the FQNs of the actual methods; below that level the keys are
    // used as they are. The result set is case-insensitive. It is queried with trait FQN, a dot
    // and the method name.
    if (PhpLanguageLevel.current(phpClass.getProject()).isAtLeast(PhpLanguageLevel.PHP730)) {
      // resolve excluded method signatures to the FQNs of the actual methods
      exclusions = exclusions.stream()
                             .map(s -> PhpTypeSignatureKey.METHOD.sign(PhpTypeSignatureKey.CLASS.sign(s)))
                             .flatMap(s -> index.getBySignature(s).stream())
                             .map(PhpNamedElement::getFQN)
                             .collect(Collectors.toSet());
    }
    res.addAll(exclusions);
    for (PhpClass trait : phpClass.getTraits()) {
      res.addAll(getTraitsExcludedFromConflicts(trait, index, visited));
    }
    return res;
  }

  private static @NotNull String getConflictingTraitFqn(@NotNull Method traitMethod, @NotNull String originalTraitFqn) {
    // At PHP730 or above, the collision is attributed to the trait that declares the method. For
    // example, with use A where A uses B, which declares foo, this returns B's FQN rather than
    // A's. The level here is read from the project configuration facade.
    if (PhpProjectConfigurationFacade.getInstance(traitMethod.getProject()).getLanguageLevel().isAtLeast(PhpLanguageLevel.PHP730)) {
      PhpClass containingClass = traitMethod.getContainingClass();
      if (containingClass != null) {
        return containingClass.getFQN();
      }
    }
    return originalTraitFqn;
  }

  /**
   * Takes the trait's own methods that pass the filter against names already seen. It then
   * recurses into each used trait not yet visited, passing the names gathered so far, and finally
   * drops methods whose FQN is among this trait's conflict resolutions.
   */
  private static Stream<Method> getMethods(@NotNull PhpClass trait, Set<? super PhpClass> visited,
                                           Collection<String> alreadyImplementedNames) {
    List<Method> methods = ContainerUtil.filter(trait.getOwnMethods(), method -> _lambda$getMethods$0(alreadyImplementedNames, method));
    StreamEx<Method> result = StreamEx.of(methods);
    Collection<String> alreadyImplementedNamesWithCurrent = unionMethodsNames(alreadyImplementedNames, methods);
    Set<String> conflictResolutions = PhpClassHierarchyUtils.getTraitUseRulesConflictResolutions(trait.traitUseRules().toList()).keySet();
    for (PhpClass usedTrait : trait.getTraits()) {
      // visited is shared across the whole recursion, so a trait reachable by two paths
      // contributes its methods only once.
      if (visited.add(usedTrait)) {
        result = result.append(getMethods(usedTrait, visited, alreadyImplementedNamesWithCurrent));
      }
    }
    // The filter also applies to methods appended from nested traits, so a resolution in this
    // trait hides the nested method it resolves.
    return result.filter(m -> !conflictResolutions.contains(m.getFQN()));
  }

  private static @NotNull @Unmodifiable Collection<String> unionMethodsNames(Collection<String> names, List<? extends Method> methods) {
    // Returns an unmodifiable collection holding the given names plus the names mapped from these
    // methods.
    return ContainerUtil.union(names, ContainerUtil.map2Set(methods, method -> _lambda$unionMethodsNames$0(method)));
  }

  private static boolean canConflict(@Nullable Method traitMethod) {
    // Null, abstract and doc-comment methods are never treated as able to collide.
    return traitMethod != null && !(traitMethod instanceof PhpDocMethod) && !traitMethod.isAbstract();
  }

  private static @Nullable String getTargetReferenceFqn(@NotNull PhpUse declaration) {
    PhpReference reference = declaration.getTargetReference();
    // Null when the use has no target reference; the caller then skips that declaration.
    return reference != null ? reference.getFQN() : null;
  }

  /**
   * The first use of a name only records its trait. A later use from a different trait is reported
   * on the element, naming the earlier trait's short name, unless either trait's qualified method
   * name is excluded. The put always overwrites, so after foo from \A and then \B, the error lands
   * on B's element and the map holds \B.
   */
  private static void checkTraitMethodDoestConflictWithExisting(AnnotationHolder holder,
                                                                Map<String, String> usedMethodsFromTraits,
                                                                PsiElement elementToRegisterError,
                                                                Collection<String> traitMethodsExcludedFromConflicts,
                                                                String methodName,
                                                                String traitFqn) {
    if (usedMethodsFromTraits.containsKey(methodName)) {
      String conflictTraitFqn = usedMethodsFromTraits.get(methodName);
      // Comparing with equalsClassNames means the same trait met twice under one name never
      // reports against itself.
      if (!PhpLangUtil.equalsClassNames(conflictTraitFqn, traitFqn)
          && !traitMethodsExcludedFromConflicts.contains(conflictTraitFqn + "." + methodName)
          && !traitMethodsExcludedFromConflicts.contains(traitFqn + "." + methodName)) {
        createErrorAnnotation(holder, elementToRegisterError,
                              PhpBundle.message("trait.method.0.will.not.be.applied.because.it.collides.with.1", methodName,
                                                PhpLangUtil.toShortName(conflictTraitFqn)));
      }
    }
    usedMethodsFromTraits.put(methodName, traitFqn);
  }
}
