/*
 * Answers PHP reference-resolution queries by delegating to the project index, code-insight
 * helpers and the PSI factory, and adds three pieces of local analysis. Constant and function
 * lookups fetch every match by name from the index and then narrow by namespace. Closure tracking
 * walks control flow backwards from a variable access to an assignment and, if none is found,
 * follows the variable's capture into enclosing closure scopes. Generic return-type compaction
 * compares a call's type with the declared and template-bound return types of the functions it
 * resolves to locally. The class has no fields, so each call depends only on its arguments and the
 * project's index.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowBuilder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.lang.PhpCallbackReferenceBase;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.PhpReferenceContributor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTemplateTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocReturnTag;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpPotentialGlobalEntryTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericFunctionReturnTypeCompactionTPKt;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.psalm.types.PsalmAdvancedCallableCallTypeProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpReferenceSupportServiceImpl implements PhpReferenceSupportService {

  @NotNull
  @Override
  public PhpType getLocalType(final @NotNull PhpReference reference) {
    return PhpCodeInsightUtil.getLocalType(reference);
  }

  @NotNull
  @Override
  public PhpType getLocalType(final @NotNull PhpReference reference, final @NotNull Collection<? extends PhpNamedElement> targets) {
    return PhpCodeInsightUtil.getLocalType(reference, targets);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> constantsByName(final @NotNull Project project,
                                                                        final @NotNull String name,
                                                                        final @NotNull String namespaceName,
                                                                        final boolean allowGlobal) {
    // All constants with this short name are fetched project-wide first, so narrowing to
    // namespaceName happens on that collection; allowGlobal is passed to the filter unchanged.
    final PhpIndex index = PhpIndex.getInstance(project);
    return index.filterByNamespace(index.getConstantsByName(name), namespaceName, allowGlobal);
  }

  @Override
  public @NotNull String wrapPotentialGlobalEntry(final @NotNull String signature) {
    return PhpPotentialGlobalEntryTP.TYPE_KEY.sign(signature);
  }

  @Override
  public @NotNull List<PhpUseList> collectImports(final @NotNull PhpPsiElement scope) {
    return PhpCodeInsightUtil.collectImports(scope);
  }

  @Override
  public @NotNull Collection<PhpNamespace> namespacesByName(final @NotNull Project project, final @NotNull String name) {
    return PhpIndex.getInstance(project).getNamespacesByName(name);
  }

  @Override
  public @NotNull Collection<String> childNamespacesByParentName(final @NotNull Project project, final @NotNull String parentName) {
    return PhpIndex.getInstance(project).getChildNamespacesByParentName(parentName);
  }

  @Override
  public @Nullable PhpNamespaceReference createNamespaceReference(final @NotNull Project project,
                                                                  final @NotNull String name) {
    // The name is parsed inside a namespace declaration with a trailing \X segment, so the created
    // element is the namespace part of that qualified name; the result can be null when parsing
    // yields no such element.
    return PhpPsiElementFactory.createFromText(
      project,
      PhpNamespaceReferenceImpl.class,
      "namespace " + name + "\\X"
    );
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> functionsByName(final @NotNull Project project,
                                                        final @NotNull String name,
                                                        final @NotNull String namespaceName,
                                                        final boolean allowGlobal) {
    final PhpIndex index = PhpIndex.getInstance(project);
    return index.filterByNamespace(index.getFunctionsByName(name), namespaceName, allowGlobal);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveInvokeMethods(final @NotNull PhpReference callableReference) {
    // A set, because the same __invoke method can be reached through several type strings of the
    // callable's type.
    final Set<PhpNamedElement> result = new HashSet<>();

    final String fqn = "__invoke";
    final PhpIndex index = PhpIndex.getInstance(callableReference.getProject());

    // Each type string of the global type is looked up as a class, for example a type \A|\B gives
    // two lookups, and each found class contributes its __invoke unless PhpLangUtil.isObject
    // reports its containing class as object.
    for (final String clsFqn : callableReference.getGlobalType().getTypes()) {
      for (final PhpClass phpClass : index.getAnyByFQN(clsFqn)) {
        final Method method = phpClass.findMethodByName(fqn);
        if (method != null) {
          final PhpClass containingClass = method.getContainingClass();
          if (containingClass != null && !PhpLangUtil.isObject(containingClass)) {
            result.add(method);
          }
        }
      }
    }
    return result;
  }

  @Override
  public void addAssignedClosures(final @NotNull Variable variable,
                                  final @NotNull Set<? super PhpNamedElement> result) {
    addAssignedClosures(variable, result, PhpPsiUtil.getScopeHolder(variable));
  }

  /**
   * Adds every closure assigned to the variable, found through the control flow of scopeHolder;
   * recursion moves outwards one closure scope at a time and stops once an assignment is found or
   * the scope is not a closure.
   */
  private static void addAssignedClosures(final Variable reference,
                                          final Set<? super PhpNamedElement> result,
                                          final @Nullable PhpScopeHolder scopeHolder) {
    // When no access instruction exists for the variable in this scope, the backward walk is
    // skipped and only the capture fallback below can add results.
    final PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstructionInScopeHolder(scopeHolder, reference, PhpAccessVariableInstruction.class);

    // A Ref is used because the anonymous processor cannot assign a local variable.
    var processedAssignment = new Ref<>(false);
    final String variableName = reference.getName();

    if (instruction != null) {
      PhpControlFlowUtil.processPredecessors(instruction, false, new PhpInstructionProcessor() {
        @Override
        public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
          // Only writes to a variable with the same name count; reads and writes to other
          // variables let the walk continue.
          if (PhpLangUtil.equalsVariableNames(instruction.getVariableName(), variableName) && instruction.getAccess().isWrite()) {
            // The search for the assignment stops at the enclosing statement, so a write that is
            // not part of an assignment in the same statement does not end the walk.
            final AssignmentExpression ae = PhpPsiUtil.getParentByCondition(instruction.getAnchor(),
                                                                            AssignmentExpression.INSTANCEOF, Statement.INSTANCEOF);
            if (ae != null) {
              result.addAll(getAssignedClosures(instruction.getAnchor(), ae));
              processedAssignment.set(true);
              // Returning false tells the processor to stop after the first assignment reached
              // from this access.
              return false;
            }
          }
          return true;
        }
      });
    }
    // Falls back to the enclosing scope only when no assignment was found here, for example a
    // variable brought into a closure through its use clause.
    if (!processedAssignment.get()) {
      final Function function = ObjectUtils.tryCast(scopeHolder, Function.class);
      if (function != null && function.isClosure()) {
        PhpScopeHolder parentScope = PhpPsiUtil.getParentByCondition(function, PhpScopeHolder.INSTANCE_OF);
        boolean shortArrowFunction = FunctionImpl.isShortArrowFunction(function);

        // distinct keeps the first used variable per name; for ordinary closures the access itself
        // is excluded so the match is the captured entry, while for short arrow functions that
        // exclusion is dropped and the variable itself may match before recursion into the parent
        // scope.
        StreamEx.of(PhpControlFlowBuilder.getUsedVariables(function, parentScope))
          .distinct(PhpNamedElement::getName)
          .findFirst(v -> (shortArrowFunction || v != reference) && PhpLangUtil.equalsVariableNames(v.getName(), variableName))
          .ifPresent(usedVariable -> addAssignedClosures(usedVariable, result, parentScope));
      }
    }
  }

  /**
   * Yields closures only when the given anchor is the assignment's target, not a variable on the
   * right side such as $f in $g = $f.
   */
  private static Collection<? extends PhpNamedElement> getAssignedClosures(PsiElement variable, final @NotNull AssignmentExpression assignmentExpression) {
    if (assignmentExpression.getVariable() == variable) {
      PhpPsiElement value = assignmentExpression.getValue();
      if (PhpPsiUtil.isOfType(value, PhpElementTypes.CLOSURE)) {
        // For a closure value, the function element is its first PSI child; without one, nothing
        // is added.
        return value.getFirstPsiChild() != null ? List.of((PhpNamedElement)value.getFirstPsiChild()) : Collections.emptyList();
      }
      if (value instanceof PhpCallableFunction) {
        // Any other callable value contributes whatever it resolves to locally.
        return ((PhpCallableFunction)value).resolveLocal();
      }
    }
    return Collections.emptyList();
  }

  @Override
  public @NotNull Collection<String> functionCallbackSignatureParts(final @NotNull FunctionReference reference) {
    // The first PSI child of the call is the called expression; an array such as [$obj, 'method']
    // is read as a class-member callback and gives a signature from its class reference and member
    // name.
    PhpPsiElement param = reference.getFirstPsiChild();
    if (param instanceof ArrayCreationExpression) {
      PhpCallbackReferenceBase.PhpClassMemberCallbackReference callbackRef =
        PhpReferenceContributor.getCallbackRefFromArray((ArrayCreationExpression)param);
      if (callbackRef != null) {
        return FunctionReferenceImpl.getSignature(callbackRef.getClassRef(), callbackRef.getValue());
      }
    }

    // Otherwise parentheses are stripped, so ($f)() is handled like $f(), and the referenced value
    // is signed as a call to its __invoke; with neither form the result is empty.
    final PhpReference ref = FunctionReferenceImpl.getReference(FunctionReferenceImpl.unparenthesize(reference.getFirstPsiChild()));
    if (ref != null) {
      return FunctionReferenceImpl.getSignature(ref, "__invoke");
    }

    return Collections.emptyList();
  }

  @Override
  public boolean isPsalmAdvancedCallableSigned(@NotNull String type) {
    return PsalmAdvancedCallableCallTypeProvider.isSigned(type);
  }

  @Override
  public @NotNull PhpType compactGenericReturnType(@NotNull FunctionReference reference, @NotNull PhpType type) {
    // Types that do not mix template inference with signatures are returned untouched, which
    // avoids the local resolution below.
    if (!PhpGenericFunctionReturnTypeCompactionTPKt.hasTemplateInferenceSignatureMix(type)) {
      return type;
    }

    // The type is re-signed only when the fallback types from the locally resolved functions have
    // compactable supertypes; otherwise the original type is kept.
    final PhpType fallbackReturnTypes = getResolvedLocallyFallbackReturnTypes(reference);
    if (PhpGenericFunctionReturnTypeCompactionTPKt.hasCompactableSupertypes(fallbackReturnTypes)) {
      return PhpType.from(PhpGenericFunctionReturnTypeCompactionTPKt.signGenericFunctionReturnType(type, fallbackReturnTypes));
    }

    return type;
  }

  private static @NotNull PhpType getResolvedLocallyFallbackReturnTypes(@NotNull FunctionReference reference) {
    // Non-function targets are ignored; each function adds its declared type and the template
    // bounds its return tag refers to.
    PhpType result = new PhpType();
    reference.resolveLocal().stream()
      .filter(Function.class::isInstance)
      .map(Function.class::cast)
      .forEach(function -> result.add(function.getDeclaredType())
        .add(getTemplateUpperBoundReturnTypes(function)));
    return result;
  }

  private static @NotNull PhpType getTemplateUpperBoundReturnTypes(@NotNull Function function) {
    PhpDocComment doc = function.getDocComment();
    if (doc == null) {
      return PhpType.EMPTY;
    }

    PhpDocReturnTag returnTag = doc.getReturnTag();
    if (returnTag == null) {
      return PhpType.EMPTY;
    }

    // Every doc type name in the return tag is collected, not only template names; the template
    // tags below decide which of them are templates.
    Set<String> returnedTemplateNames = getReturnedTemplateNames(returnTag);
    if (returnedTemplateNames.isEmpty()) {
      return PhpType.EMPTY;
    }

    PhpType result = new PhpType();

    // Template tags are gathered under every tag name the generics provider recognizes, kept only
    // when their parameter name is returned, and their supertype components are taken as bounds,
    // except those already written in the return tag.
    Arrays.stream(PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplateNames())
      .flatMap(name -> Arrays.stream(doc.getTagElementsByName(name)))
      .filter(PhpDocTemplateTag.class::isInstance)
      .map(PhpDocTemplateTag.class::cast)
      .filter(it -> returnedTemplateNames.contains(getTemplateName(it)))
      .flatMap(it -> Arrays.stream(it.getSuperTypeComponents()))
      .filter(type -> !returnTagContainsDocType(returnTag, type))
      .forEach(result::add);

    return result;
  }

  private static @NotNull Set<String> getReturnedTemplateNames(@NotNull PhpDocReturnTag returnTag) {
    // Doc types without a name are skipped and names are normalized so \T and T compare equal.
    return PsiTreeUtil.findChildrenOfType(returnTag, PhpDocType.class).stream()
      .map(PhpDocType::getName)
      .filter(name -> name != null)
      .map(PhpReferenceSupportServiceImpl::normalizeTemplateName)
      .collect(Collectors.toSet());
  }

  /**
   * Null when the tag has no template parameter or the parameter has no name.
   */
  private static @Nullable String getTemplateName(@NotNull PhpDocTemplateTag tag) {
    PhpDocTemplateParameter param = tag.getTemplateParameter();
    String name = param != null ? param.getName() : null;
    return name != null ? normalizeTemplateName(name) : null;
  }

  /**
   * Matches a bound against the return tag by class FQN or by exact name; a bound without a name
   * never matches and so stays in the result.
   */
  private static boolean returnTagContainsDocType(@NotNull PhpDocReturnTag returnTag, @NotNull PhpDocType type) {
    String name = type.getName();
    if (name == null) {
      return false;
    }

    String fqn = type.getFQN();
    return ContainerUtil.exists(
      PsiTreeUtil.findChildrenOfType(returnTag, PhpDocType.class),
      it -> PhpLangUtil.equalsClassNames(fqn, it.getFQN()) || name.equals(it.getName())
    );
  }

  /**
   * Only one leading backslash is removed, so \T becomes T while a name without one is returned as
   * is.
   */
  private static @NotNull String normalizeTemplateName(@NotNull String name) {
    return StringUtil.trimStart(name, "\\");
  }
}
