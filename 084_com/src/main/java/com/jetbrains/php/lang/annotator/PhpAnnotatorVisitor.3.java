/*
 * Reports PHP errors and applies editor highlighting for class constant, field and method
 * references while the PSI tree is visited. Each visit method first calls its super method, then
 * runs checks that send error annotations and highlight keys to the shared holder. Call arguments
 * are checked for order (positional after unpacking or named, repeated variadic placeholders) and,
 * after resolving the callee, for omitted optional parameters whose default value type conflicts
 * with the declared type. Field references get highlighting, checks on @property-read and
 * @property-write access, and checks that forbid writing enum properties or dynamic properties of
 * readonly classes. Method references get abstract-call and direct __clone checks.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocPsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.highlighter.PhpHighlightingData;
import com.jetbrains.php.lang.inspections.PhpAccessingStaticMembersOnTraitInspection;
import com.jetbrains.php.lang.inspections.type.PhpParamsInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.FieldReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpBaseMemberReference;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import one.util.streamex.MoreCollectors;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Sink for every error annotation created in this code; each createErrorAnnotation call passes
   * it.
   */
  private final AnnotationHolder holder;

  /**
   * Reads both attribute sets from the scheme of the current UI theme and merges them, so the
   * result carries the named-argument look combined with the error look.
   */
  private static TextAttributes getInvalidNamedArgumentTextAttributes() {
    final EditorColorsScheme theme = EditorColorsManager.getInstance().getSchemeForCurrentUITheme();
    TextAttributes namedArgument = theme.getAttributes(PhpHighlightingData.NAMED_ARGUMENT);
    TextAttributes error = theme.getAttributes(CodeInsightColors.ERRORS_ATTRIBUTES);
    return TextAttributes.merge(namedArgument, error);
  }

  /**
   * Scans only the arguments after the first named one; an argument with no name identifier that
   * is not a variadic placeholder is an error. Example: in f(a: 1, 2) with firstNamedIdentifier 0,
   * the argument at index 1 is flagged.
   */
  private void checkPositionalArgumentsAfterNamed(final List<? extends PsiElement> parameters, int firstNamedIdentifier) {
    for (int i = firstNamedIdentifier + 1; i < parameters.size(); i++) {
      PsiElement parameter = parameters.get(i);
      if (ParameterListImpl.getNameIdentifier(parameter) == null && !isVariadicPartialArgumentPlaceholder(parameter)) {
        createErrorAnnotation(holder, parameter, PhpBundle.message("cannot.use.positional.argument.after.named.argument"));
      }
    }
  }

  private void checkCallParamList(final ParameterListOwner parameterListOwner) {
    final List<PsiElement> callParams = Arrays.asList(parameterListOwner.getParameters());
    // Starts at MAX_VALUE so that no argument is flagged until an unpacking argument has been
    // seen.
    int lastUnpacked = Integer.MAX_VALUE;

    // The index is updated before the test, so an unpacking argument never flags itself. Example:
    // f(...$a, ...$b) sets lastUnpacked to 1 at i = 1, and 1 < 1 fails; f(...$a, $b) flags $b.
    for (int i = 0; i < callParams.size(); i++) {
      PsiElement callArgument = callParams.get(i);
      if (PhpPsiUtil.isArgumentUnpacking(callArgument)) {
        lastUnpacked = i;
      }
      if (lastUnpacked < i && !isVariadicPartialArgumentPlaceholder(callArgument)) {
        @Nls String message = PhpBundle.message("cannot.use.positional.argument.after.argument.unpacking");

        // A named argument after unpacking is allowed from PHP 8.1 on and skipped; below that
        // level it is still reported, with a message naming the 8.1 rule.
        if (ParameterListImpl.getNameIdentifier(callArgument) != null) {
          if (!PhpLanguageLevel.current(callArgument.getProject()).isLessThan(PhpLanguageLevel.PHP810)) {
            continue;
          }
          message = PhpBundle.message("cannot.use.positional.argument.after.argument.unpacking.named.argument.81");
        }
        createErrorAnnotation(holder, callArgument, message);
      }
    }
    // The default-value check runs only in a PHP file and only when the call resolves; it reports
    // on the whole call only if every resolved candidate has such a parameter, so one compatible
    // overload silences it.
    Collection<com.jetbrains.php.lang.psi.elements.Function> resolveFunctions = resolveFunctions(parameterListOwner);
    PsiFile containingFile = parameterListOwner.getContainingFile();
    if (containingFile instanceof PhpFile && !resolveFunctions.isEmpty()
        && ContainerUtil.all(resolveFunctions, f -> hasOptionalArgumentWithIncompatibleDefaultType((PhpFile)containingFile, f, callParams))) {
      createErrorAnnotation(holder, parameterListOwner, PhpBundle.message("function.has.parameter.with.incompatible.default.value.type"));
    }
  }

  /**
   * True only for a partial-argument placeholder that contains a variadic token.
   */
  private static boolean isVariadicPartialArgumentPlaceholder(@NotNull PsiElement element) {
    return getVariadicPartialArgumentPlaceholderToken(element) != null;
  }

  /**
   * The first variadic placeholder is accepted; each later one is flagged on its token. Example:
   * f(..., ...) reports only the second.
   */
  private void checkVariadicPartialArgumentPlaceholders(@NotNull ParameterList list) {
    boolean variadicPlaceholderSeen = false;
    for (PsiElement parameter : list.getParameters()) {
      PsiElement variadicToken = getVariadicPartialArgumentPlaceholderToken(parameter);
      if (variadicToken != null) {
        if (variadicPlaceholderSeen) {
          createErrorAnnotation(holder, variadicToken, PhpBundle.message("cannot.use.multiple.variadic.placeholders"));
        }
        variadicPlaceholderSeen = true;
      }
    }
  }

  /**
   * Returns the PSI of the opVARIADIC child of a placeholder, or null for any other element or a
   * placeholder without that token.
   */
  private static @Nullable PsiElement getVariadicPartialArgumentPlaceholderToken(@NotNull PsiElement element) {
    if (!PhpPsiUtil.isOfType(element, PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER)) {
      return null;
    }

    ASTNode variadicNode = element.getNode().findChildByType(PhpTokenTypes.opVARIADIC);
    return variadicNode != null ? variadicNode.getPsi() : null;
  }

  /**
   * Maps each argument index to its declared parameter through the params inspection and keeps the
   * non-null results. Only parameters left unmapped, whose default is not a computable
   * compile-time value, are tested; the result is true as soon as one has an incompatible default
   * type.
   */
  private static boolean hasOptionalArgumentWithIncompatibleDefaultType(PhpFile containingFile,
                                                                        com.jetbrains.php.lang.psi.elements.Function f,
                                                                        List<PsiElement> arguments) {
    List<Parameter> declParams = Arrays.asList(f.getParameters());
    final Set<Parameter> resolvedParams = IntStream.range(0, arguments.size())
      .mapToObj(i -> PhpParamsInspection.getMappedParam(arguments, declParams, i))
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());

    Project project = f.getProject();
    return declParams.stream()
      .filter(p -> !((ParameterImpl)p).isComputableCompileTimeDefaultValue())
      .filter(p -> !resolvedParams.contains(p))
      .anyMatch(p -> !isDefaultParameterValueCompatibleInCallSiteContainingFile(containingFile, project, p));
  }

  /**
   * Both types are made global before comparison, and strictness comes from the calling file's
   * strict_types, not from the file that declares the function.
   */
  private static boolean isDefaultParameterValueCompatibleInCallSiteContainingFile(PhpFile containingFile,
                                                                                   Project project,
                                                                                   Parameter p) {
    return isDefaultValueCompatibleWithParameterType(project,
                                                     p.getDeclaredType().global(project),
                                                     ((ParameterImpl)p).getDefaultValueType().global(project),
                                                     PhpCodeInsightUtil.isStrictTypes(containingFile), false);
  }

  @Override
  public void visitPhpClassConstantReference(ClassConstantReference reference) {
    super.visitPhpClassConstantReference(reference);

    checkAccessModifiers(reference);
    checkStaticClassConstantFetchArgument(reference);

    // Builds a trait static-member problem, looking the name up as a field including inherited
    // ones, and turns it into an error annotation at its start element.
    ProblemDescriptor descriptor = PhpAccessingStaticMembersOnTraitInspection.createProblemDescriptor(reference
      , (containingClass, name) -> containingClass.findFieldByName(name, true)
      , true);
    if (descriptor != null) {
      // A null fix array becomes an empty one; otherwise each fix is cast to ModCommandAction.
      ModCommandAction[] fixes = descriptor.getFixes() == null
                                 ? ModCommandAction.EMPTY_ARRAY
                                 : ContainerUtil.map2Array(descriptor.getFixes(), ModCommandAction.class, fix -> (ModCommandAction)fix);
      createErrorAnnotation(holder, descriptor.getStartElement(), descriptor.getDescriptionTemplate(), fixes);
    }
  }

  /**
   * Applies only to a dynamic fetch that ends with a closing brace, such as Foo::{$name}; the
   * expression found is reported when its type cannot be a string.
   */
  private void checkStaticClassConstantFetchArgument(ClassConstantReference reference) {
    PsiElement lastChild = reference.getLastChild();
    if (PhpPsiUtil.isOfType(lastChild, PhpTokenTypes.chRBRACE)) {
      // the fetched expression is the one right after the opening brace
      PsiElement lookUpExpression = PhpPsiUtil.getChildByCondition(reference, e -> PhpPsiUtil.isOfType(
        PsiTreeUtil.skipWhitespacesAndCommentsBackward(e), PhpTokenTypes.chLBRACE));
      if (lookUpExpression != null && !mayBeStringType(lookUpExpression)) {
        createErrorAnnotation(holder, lookUpExpression, PhpBundle.message("class.constant.reference.fetch.with.non.string.type"));
      }
    }
  }

  /**
   * A string literal is accepted at once; a typed element passes when its global type is ambiguous
   * or shares string; anything else, including null, fails.
   */
  private static boolean mayBeStringType(@Nullable PsiElement element) {
    if (PhpPsiUtil.isOfType(element, PhpElementTypes.STRING)) {
      return true;
    }
    if (element instanceof PhpTypedElement) {
      PhpType globalType = ((PhpTypedElement)element).getGlobalType();
      return globalType.isAmbiguous() ||
             PhpType.intersects(globalType, PhpType.STRING);
    }
    return false;
  }

  @Override
  public void visitPhpFieldReference(FieldReference reference) {
    super.visitPhpFieldReference(reference);

    checkAccessModifiers(reference);
    checkClassNameLiteral(reference);

    PsiElement target = reference.resolve();

    ASTNode nameNode = reference.getNameNode();
    // Without a name node no highlighting is applied, though the later checks still run.
    if (nameNode != null) {
      if (target instanceof PhpDocPsiElement) {
        highlightInfo(reference.getNameNode(), PhpHighlightingData.MAGIC_MEMBER_ACCESS);
      }
      else {
        PsiElement parent = nameNode.getPsi().getParent();
        // Variable-variable names, ::class literals and static references are not highlighted as
        // instance fields.
        if ((!(parent instanceof Variable) || !VariableImpl.isVariableVariable((Variable)parent)) &&
            !FieldReferenceImpl.isClassNameLiteral(reference) &&
            !reference.getReferenceType().isStatic()) {
          highlightInfo(nameNode, getInstanceFieldHighlightingData((Field)ObjectUtils.tryCast(target, Field.class)));
        }
      }
    }

    // groupRuns joins adjacent fields that share a containing class, and onlyOne keeps the list
    // only when there is exactly one run. Example: fields from A, A give one list; A, B give two
    // runs and null; no fields also give null, so the doc-property check gets null.
    Collection<Field> resolvedFields = reference.multiResolveStrict(Field.class);
    List<Field> unambiguousFields = StreamEx.of(resolvedFields)
      .groupRuns((f, s) -> f.getContainingClass() == s.getContainingClass())
      .collect(MoreCollectors.onlyOne())
      .orElse(null);
    Field resolvedTarget = unambiguousFields != null
      ? ContainerUtil.find(unambiguousFields, field -> field instanceof PhpDocProperty)
      : null;
    checkDocPropertyAccess(reference, resolvedTarget);

    // Checks apply only to writes. The readonly test uses all, which is true for an empty
    // collection, so an unresolved field counts as dynamic as well as one declared only by a doc
    // property.
    if (VariableImpl.isLocalWriteAccess(reference)) {
      PhpExpression classReference = reference.getClassReference();
      if (classReference != null) {
        PhpType globalType = classReference.getGlobalType();

        if (isEnum(classReference.getProject(), globalType)) {
          createErrorAnnotation(holder, reference, PhpBundle.message("enum.properties.are.immutable"));
        }

        if (ContainerUtil.all(resolvedFields, field -> field instanceof PhpDocProperty) &&
            isReadonlyClass(classReference.getProject(), globalType, reference)) {
          createErrorAnnotation(holder, nameNode, PhpBundle.message("cannot.declare.dynamic.properties.in.readonly.class"));
        }
      }
    }
  }

  /**
   * Only properties declared in a doc tag are checked, and accesses through $this or from inside
   * the same class are exempt.
   */
  private void checkDocPropertyAccess(FieldReference reference, PsiElement target) {
    if (target instanceof PhpDocProperty && target.getParent() instanceof PhpDocTag) {
      PsiElement parent = reference.getParent();
      CharSequence nameCS = ((PhpDocTag)target.getParent()).getNameCS();
      if (nameCS.equals("@property-read")) {
        // @property-read forbids three writes: $o->p[...] = v, $o->p = v and a postfix operation
        // such as $o->p++.
        if ((parent instanceof ArrayAccessExpression &&
             parent.getParent() instanceof AssignmentExpression &&
             ((AssignmentExpression)parent.getParent()).getVariable() == reference.getParent()) ||
            (parent instanceof AssignmentExpression &&
             ((AssignmentExpression)parent).getVariable() == reference) ||
            (parent instanceof UnaryExpression &&
             PhpTokenTypes.tsUNARY_POSTFIX_OPS.contains(PsiUtilCore.getElementType(((UnaryExpression)parent).getOperation())))) {
          if (isFieldAccessLocal(reference)) {
            return;
          }
          createErrorAnnotation(holder, reference, PhpBundle.message("property.read"));
        }
      }
      else if (nameCS.equals("@property-write")) {
        // @property-write allows only a plain assignment target; any read, and a compound
        // assignment such as +=, is flagged.
        if (!(parent instanceof AssignmentExpression) ||
            ((AssignmentExpression)parent).getVariable() != reference ||
            parent instanceof SelfAssignmentExpression) {
          if (isFieldAccessLocal(reference)) {
            return;
          }
          createErrorAnnotation(holder, reference, PhpBundle.message("property.write"));
        }
      }
    }
  }

  /**
   * Flags ::class on an expression whose known type is not mixed, object-like or callable, and
   * where filterPrimitives leaves nothing. Example: an int variable gives an error; an empty or
   * mixed type does not.
   */
  private void checkClassNameLiteral(@NotNull FieldReference reference) {
    if (FieldReferenceImpl.isClassNameLiteral(reference)) {
      PhpExpression classReference = reference.getClassReference();
      if (classReference != null) {
        PhpType type = classReference.getGlobalType();
        if (!type.isEmpty() &&
            !PhpType.MIXED.equals(type) &&
            !PhpType.isSubType(PhpType.OBJECT, type) &&
            !PhpType.intersects(PhpType.CALLABLE, type) &&
            type.filterPrimitives().isEmpty()) {
          createErrorAnnotation(holder, reference, PhpBundle.message("cannot.use.class.on.primitive.type"));
        }
      }
    }
  }

  /**
   * True for $this, false for no qualifier or no enclosing class; otherwise the type must not be
   * ambiguous and each type must name the enclosing class, directly or as its self-class
   * signature.
   */
  private static boolean isFieldAccessLocal(FieldReference reference) {
    PhpExpression classReference = reference.getClassReference();

    if (classReference == null) {
      return false;
    }

    if (classReference instanceof Variable && "this".contentEquals(((Variable)classReference).getNameCS())) {
      return true;
    }

    PhpClass containingClass = PhpPsiUtil.getParentOfClass(reference, true, PhpClass.class);
    if (containingClass == null) {
      return false;
    }

    PhpType type = classReference.getType();
    String containingClassFQN = containingClass.getFQN();

    return !type.isAmbiguous() && ContainerUtil.all(type.getTypes(), t -> PhpAnnotatorVisitor.isReferencedToCurrentClass(t, containingClassFQN));
  }

  /**
   * Compares names through the PHP class-name rules, both against the FQN and against the
   * self-class signature built from it.
   */
  private static boolean isReferencedToCurrentClass(String type, @NotNull @NlsSafe String classFQN) {
    return PhpLangUtil.equalsClassNames(type, classFQN) || PhpLangUtil.equalsClassNames(type, PhpTypeSignatureKey.SELF_CLASS.sign(classFQN));
  }

  @Override
  public void visitPhpMethodReference(MethodReference reference) {
    super.visitPhpMethodReference(reference);

    // Resolution happens once and is shared by highlighting and the abstract-call check.
    PsiElement resolvedElement = reference.resolve();
    highlightMethodReference(reference, resolvedElement);
    PhpExpression classReference = reference.getClassReference();
    // A direct qualified call to __clone is an error unless it is parent::__clone() or sits inside
    // a trait use rule; reporting it returns early, so the abstract, access and argument checks
    // are skipped.
    if (PhpLangUtil.equalsFunctionNames("__clone", reference.getNameCS()) &&
        classReference != null &&
        !(reference.getParent() instanceof PhpTraitUseRule) &&
        !PhpLangUtil.equalsClassNames("parent", classReference.getName())) {
      ASTNode nameNode = reference.getNameNode();
      // With no name node there is nothing to annotate, and the remaining checks are also skipped.
      if (nameNode == null) return;
      createErrorAnnotation(holder, nameNode, PhpBundle.message("an.object.s.clone.method.cannot.be.called.directly"));
      return;
    }

    reportAbstractMethodCalls(reference, classReference, resolvedElement);
    checkAccessModifiers(reference);
    checkCallParamList(reference);
  }

  /**
   * Only class-qualified calls like Foo::bar() outside trait use rules are considered; an error
   * needs every resolve result to pass the abstract test, and the message uses the class of the
   * single resolved element.
   */
  private void reportAbstractMethodCalls(PhpReference reference, PhpExpression classReference, PsiElement resolvedElement) {
    if (!(classReference instanceof ClassReference) || reference.getParent() instanceof PhpTraitUseRule) {
      return;
    }
    // The enclosing method search stops at a namespace, so code outside a method gets null.
    Method containingMethod = PhpPsiUtil.getParentByCondition(reference, Method.INSTANCEOF, PhpNamespace.INSTANCEOF);
    Collection<PsiElement> results = ContainerUtil.map(reference.multiResolve(false), ResolveResult::getElement);
    if (!results.isEmpty() &&
        ContainerUtil.and(results, r -> isAvailableForCallAbstractMethodInsideHierarchy((ClassReference)classReference, r, containingMethod))) {
      PhpClass resolvedMethodContainingClass = resolvedElement instanceof Method ? ((Method)resolvedElement).getContainingClass() : null;
      if (resolvedMethodContainingClass != null) {
        createErrorAnnotation(holder, reference, PhpBundle
          .message("cannot.call.abstract.method.0.1", resolvedMethodContainingClass.getName(), ((Method)resolvedElement).getName()));
      }
    }
  }

  /**
   * Doc-declared magic members get the magic-access key; a static call gets the static key;
   * otherwise the key follows the resolved method's access.
   */
  private void highlightMethodReference(@NotNull PhpReference reference, @Nullable PsiElement resolvedElement) {
    if (resolvedElement instanceof PhpDocPsiElement) {
      highlightInfo(reference.getNameNode(), PhpHighlightingData.MAGIC_MEMBER_ACCESS);
    }
    else {
      PhpBaseMemberReference baseMemberReference = ObjectUtils.tryCast(reference, PhpBaseMemberReference.class);
      final boolean isStatic = baseMemberReference != null && baseMemberReference.isStatic();
      highlightInfo(reference.getNameNode(),
                    isStatic ? PhpHighlightingData.STATIC_METHOD_CALL
                             : PhpAnnotatorVisitor.getInstanceMethodHighlightingData((Method)ObjectUtils.tryCast(resolvedElement, Method.class)));
    }
  }

  /**
   * A true result means the call is reported. Abstract trait methods are never reported; with a
   * special class name from a non-static method, a call into a superclass from an abstract class
   * is allowed. Otherwise the method must be found in the referenced class hierarchy.
   */
  private static boolean isAvailableForCallAbstractMethodInsideHierarchy(ClassReference classReference,
                                                                         PsiElement r,
                                                                         Method containingMethod) {
    if (r instanceof Method && ((Method)r).isAbstract()) {
      PhpClass containingClass = ((Method)r).getContainingClass();
      if (containingClass != null) {
        if (containingClass.isTrait()) {
          return false;
        }
        if (PhpLangUtil.isClassNameSpecial(classReference.getName()) && containingMethod != null && !containingMethod.isStatic()) {
          PhpClass referenceContainingClass = containingMethod.getContainingClass();
          if (PhpClassHierarchyUtils.isSuperClass(containingClass, referenceContainingClass, false, false) && referenceContainingClass.isAbstract()) {
            return false;
          }
        }
      }
      return isInsideClassHierarchyWithoutMixins(classReference, (Method)r);
    }
    return false;
  }

  /**
   * Walks each class the reference resolves to and stops at the first matching method; the Ref
   * carries the result out of the lambda, and returning false ends processMethods.
   */
  private static boolean isInsideClassHierarchyWithoutMixins(ClassReference classReference, Method method) {
    Ref<Boolean> res = new Ref<>(false);
    for (PhpClass phpClass : classReference.multiResolveStrict(PhpClass.class)) {
      if (res.get()) break;
      PhpClassHierarchyUtils.processMethods(phpClass, phpClass, (c, b, scope) -> {
        if (c.equals(method)) {
          res.set(true);
          return false;
        }
        return true;
      }, false, false);
    }
    return res.get();
  }

  /**
   * An unresolved method is highlighted as a public instance call.
   */
  private static TextAttributesKey getInstanceMethodHighlightingData(@Nullable Method method) {
    PhpModifier.Access access = method != null ? method.getAccess() : PhpModifier.Access.PUBLIC;

    return switch (access) {
      case PROTECTED -> PhpHighlightingData.PROTECTED_INSTANCE_METHOD_CALL;
      case PRIVATE -> PhpHighlightingData.PRIVATE_INSTANCE_METHOD_CALL;
      case PUBLIC -> PhpHighlightingData.INSTANCE_METHOD_CALL;
    };
  }

  /**
   * Only member references reach the overloaded access check; any other reference is ignored.
   */
  private void checkAccessModifiers(PhpReference reference) {
    if (reference instanceof PhpBaseMemberReference) {
      checkAccessModifiers((PhpBaseMemberReference)reference);
    }
  }
}
