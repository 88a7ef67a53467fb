/*
 * Resolves PHP class references to their declarations and types, and infers which class names a
 * variable can hold when it is used as a dynamic class reference. resolveGlobal handles the
 * special names self, static and parent first. It then checks the file's top-level definitions
 * through resolveLocal, follows a matching import, and falls back to the project index by fully
 * qualified name. Dynamic inference walks control-flow predecessors of the variable's access back
 * to writes or the function entry. It keeps literal class names directly and types other assigned
 * expressions without type providers, caching the result per variable through one shared
 * stub-build cached value provider.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpAccessInstructionImpl;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpClassReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.PhpExpressionClassNamesProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpOverriddenTraitMethodTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpClassReferenceSupportServiceImpl implements PhpClassReferenceSupportService {

  /**
   * Shared provider whose value for a variable is computed by computeDynamicClassReferenceFQNs;
   * both inferDynamicClassReferenceFQNs and declaredTypesFromResolvedParameters read through it,
   * so closure use-variables reuse the same cached results.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Collection<String>, Variable>
    INFER_DYNAMIC_CLASS_REFERENCE_FQNS_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.classReference.inferDynamicClassReferenceFQNs",
                                                                    PhpClassReferenceSupportServiceImpl::computeDynamicClassReferenceFQNs);

  /**
   * Classes go into classes and other targets (interfaces, traits, trait usages, templates) go
   * into result. Each class is later swapped for its matching constructors when the reference
   * should resolve to one, and newToClassOnly turns that swap off.
   */
  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpReference e, String name, String namespaceName, boolean newToClassOnly) {
    Set<PhpNamedElement> result = new HashSet<>();
    PhpIndex phpIndex = PhpIndex.getInstance(e.getProject());

    // A null or empty name yields an empty set before any lookup is attempted.
    if (StringUtil.isEmpty(name)) {
      return Collections.emptySet();
    }

    // Inside a PHPDoc method type, template names win: a non-empty template match returns early
    // without touching the index.
    if (PhpPsiUtil.isOfType(e.getParent(), PhpDocElementTypes.phpDocMethodType)) {
      final Collection<? extends PhpNamedElement> templates = PhpDocTypeImpl.tryResolveTemplates(e, name);
      if (!templates.isEmpty()) {
        return templates;
      }
    }

    Collection<PhpClass> classes = new ArrayList<>();
    // In a plain named function there is no class context, so self, static and parent fall through
    // to the ordinary lookup by name.
    boolean foreign = isInForeignFunction(e);
    if (!foreign && ("self".equals(name) || "static".equals(name))) {
      PhpClass phpClass = PhpPsiUtil.getParentOfClass(e, PhpClass.class);
      if (phpClass != null) {
        classes.add(phpClass);
        // The runtime class is open here, so subclasses or classes using the trait are added too;
        // self inside trait T used by classes A and B yields T, A and B.
        if ("static".equals(name) || phpClass.isTrait()) {
          Collection<PhpClass> subclasses =
            phpClass.isTrait() ? PhpOverriddenTraitMethodTP.traitUsages(phpClass) : phpIndex.getAllSubclasses(phpClass.getFQN());
          classes.addAll(subclasses);
        }
      }
    } else if (!foreign && "parent".equalsIgnoreCase(name)) {
      PhpClass phpClass;
      // A closure rebound to another class takes its parent from the first global type of the
      // rebound type, looked up in the index; otherwise the lexically enclosing class is used.
      final PhpType boundClassType = PhpTypeAnalyserVisitor.getClosureReboundType(e);
      if (boundClassType != null) {
        phpClass = (PhpClass)ContainerUtil.getFirstItem(PhpIndex.getInstance(e.getProject()).getAnyByFQN(
          ContainerUtil.getFirstItem(boundClassType.global(e.getProject()).getTypes())));
      } else {
        phpClass = PhpPsiUtil.getParentOfClass(e, PhpClass.class);
      }
      if (phpClass != null) {
        // For a trait, nested trait usages go straight into result, which later blocks the index
        // fallback. For a class with a super FQN, name and namespace are rewritten to its first
        // super class so the index lookup below finds that class.
        if (phpClass.isTrait()) {
          final Collection<PhpClass> traitUsagesByName = phpIndex.getNestedTraitUsages(phpClass, null);
          result.addAll(traitUsagesByName);
        } else if (phpClass.getSuperFQN() != null) {
          final PhpClass superClass = ContainerUtil.getFirstItem(phpClass.getSuperClasses());
          if (superClass != null) {
            name = superClass.getName();
            namespaceName = superClass.getNamespaceName();
          }
        }
      }
    }

    PsiElement parent = e.getParent();

    // A matching import rewrites name and namespace to the imported target for the index lookup,
    // while a class defined in the file is taken directly; if several imports match, the last one
    // processed wins.
    Set<? extends PhpNamedElement> locals = resolveLocal(e, name, namespaceName);
    for (PhpNamedElement local : locals) {
      if (local instanceof PhpUse) {
        PhpReference reference = ((PhpUse)local).getTargetReference();
        if (reference != null) {
          name = reference.getName();
          namespaceName = reference.getNamespaceName();
        }
      }
      else if (local instanceof PhpClass) {
        classes.add((PhpClass)local);
      }
    }

    // The index is consulted only when nothing was found so far; interfaces and traits go into
    // result, classes replace the collection.
    if (result.isEmpty() && classes.isEmpty()) {
      if (name != null) {
        String fqn = PhpLangUtil.toFQN(PhpLangUtil.concat(namespaceName, name));
        result.addAll(phpIndex.getInterfacesByFQN(fqn));
        result.addAll(phpIndex.getTraitsByFQN(fqn));
        classes = phpIndex.getClassesByFQN(fqn);

        // In a type declaration or PHPDoc type, \object that the project does not treat as a
        // special primitive is mapped to the helper stub class.
        if ((parent instanceof PhpTypeDeclaration || e instanceof PhpDocType) &&
            "\\object".equalsIgnoreCase(fqn) &&
            !PhpLangUtil.isSpecialPrimitiveType(fqn, e.getProject())) {
          //use stub otherwise
          classes = PhpIndex.getInstance(e.getProject()).getClassesByFQN("\\___PHPSTORM_HELPERS\\object");
        }
      }
    }

    Set<PhpNamedElement> filteredResult = new HashSet<>();
    for (PhpClass klass : classes) {
      // Constructor resolution treats the parent as the argument-list owner and picks the
      // overloads matching it; a class with no constructors stays in the result as itself.
      PhpClass.PhpOverloadedMethods constructors =
        !newToClassOnly && ClassReferenceImpl.shouldResolveToConstructor(e) ?
        PhpClassImpl.getConstructors(klass, new HashSet<>()) :
        PhpClass.PhpOverloadedMethods.EMPTY;
      if (!constructors.isEmpty()) {
        result.addAll(MethodReferenceImpl.chooseOverloadedMethods((ParameterListOwner)parent, constructors));
      }
      else {
        result.add(klass);
      }
    }

    filteredResult.addAll(PhpReferenceImpl.extendedResolve2(e, result));


    // A non-trait use statement may also name a namespace, so namespaces named by the reference's
    // namespace plus its name are added; for example "\Foo\" and "Bar" give "\Foo\Bar".
    if (parent instanceof PhpUse && !((PhpUse)parent).isTraitImport()) {
      // looks like use <name>;
      filteredResult.addAll(PhpReferenceImpl.extendedResolve2(e, phpIndex.getNamespacesByName(e.getNamespaceName() + e.getName())));
    }

    return filteredResult;
  }

  /**
   * Absolute references never resolve to file-local definitions; others delegate with their own
   * name and namespace.
   */
  @NotNull
  @Override
  public Collection<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference classReference) {
    if (classReference.isAbsolute()) {
      return Collections.emptySet();
    }
    final String name = classReference.getName();
    final Set<? extends PhpNamedElement> localSet = resolveLocal(classReference, name, classReference.getNamespaceName());
    return localSet;
  }

  /**
   * self, static and $this outside a plain function map to the containing class, or in a PHPDoc
   * method type to the class owning the doc comment. Other names are looked up in the file's
   * top-level definitions.
   */
  @Override
  public @NotNull Set<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference e, String name, String currentNamespace) {
    if (name == null) {
      return Collections.emptySet();
    }
    if (("self".equals(name) || "static".equals(name) || "$this".equals(name)) && !isInForeignFunction(e)) {
      PhpClass phpClass = PhpClassImpl.getContainingClass(e);
      if (phpClass != null) {
        return Collections.singleton(phpClass);
      } else if (PhpPsiUtil.isOfType(e.getParent(), PhpDocElementTypes.phpDocMethodType)) {
        PhpDocComment comment = PhpPsiUtil.getParentOfClass(e, true, PhpDocComment.class);
        if (comment != null) {
          PsiElement owner = comment.getOwner();
          return owner instanceof PhpClass ? Collections.singleton((PhpClass)owner) : Collections.emptySet();
        }
      }
    }

    Set<PhpNamedElement> result = new HashSet<>();
    String immediateNS = e.getImmediateNamespaceName();
    // The reference counts as fully qualified when its immediate namespace starts with a backslash
    // and the combined name cannot refer to a user-defined class.
    boolean referenceIsFqn = !immediateNS.isEmpty() && immediateNS.charAt(0) == '\\' &&
                             !PhpLangUtil.mayBeReferenceToUserDefinedClass(immediateNS + name, e.getProject());

    // Imports are ignored for fully qualified references and when the reference is itself part of
    // an import, so an import statement cannot resolve to itself.
    boolean skipUses = referenceIsFqn || PhpReferenceImpl.isImport(e);

    // Plain concatenation, so the namespace must carry its trailing separator: "\App\" and "User"
    // give "\App\User".
    final String fqn = currentNamespace + name;
    final PsiFile file = e.getContainingFile();
    if (file instanceof PhpFile) {
      MultiMap<String, PhpNamedElement> map = ((PhpFile)file).getTopLevelDefs();
      Collection<PhpNamedElement> its = map.get(fqn);
      for (PhpNamedElement it : its) {
        // Classes are always kept; imports only when not skipped and when they import neither a
        // function nor a constant.
        if (it instanceof PhpClass ||
            (it instanceof PhpUse && !skipUses && !PhpUseImpl.isOfFunction((PhpUse)it) && !PhpUseImpl.isOfConst((PhpUse)it))) {
          result.add(it);
        }
      }
    }
    return result;
  }

  /**
   * The FQN is tried in order: the super reference for parent, "list" for the list keyword, a
   * unique local resolution, the special name itself, and finally namespace plus name. The
   * superRef check keeps a reference from being resolved through itself.
   */
  @Override
  public @Nullable String getLocalFQN(@NotNull PhpReference reference) {
    if (PhpLangUtil.isParentReference(reference)) {
      PhpClass containingClass = PhpClassImpl.getContainingClass(reference);
      if (containingClass instanceof PhpClassImpl) {
        ClassReference superRef = ((PhpClassImpl)containingClass).getSuperRef();
        if (superRef != null && superRef != reference) {
          return superRef.getFQN();
        }
      }
    }

    if (PhpPsiUtil.isOfType(reference.getFirstChild(), PhpTokenTypes.kwLIST)) {
      return "list";
    }

    Collection<? extends PhpNamedElement> elements = this.resolveLocal(reference);
    Set<String> FQNs = ContainerUtil.map2Set(elements, PhpNamedElement::getFQN);
    // Only a single distinct FQN is trusted; zero or several fall through to building the name
    // from text.
    if (FQNs.size() == 1) {
      return FQNs.iterator().next();
    }

    final String className = reference.getName();
    if (StringUtil.isEmpty(className)) {
      return null;
    }

    // looks like "self" or "static" keywords
    if (PhpLangUtil.isClassNameSpecial(className)) {
      return className;
    }

    return reference.getNamespaceName() + className;
  }


  /**
   * A primitive type declaration is typed by its own text. For self, static and parent in a
   * rebound closure, parent wraps each rebound class as a PARENT signature over its CLASS
   * signature, deferring the lookup to type resolution.
   */
  @Override
  public @NotNull PhpType resolveLocalType(@NotNull ClassReference reference) {
    final String text = reference.getText();
    if (ClassReferenceImpl.isPrimitiveTypeDeclaration(reference, text)) {
      return new PhpType().add(text);
    }

    PhpType type = new PhpType();
    boolean f = isInForeignFunction(reference);
    if (!f) {
      String name = reference.getName();
      if (PhpLangUtil.isParentReference(name) || PhpLangUtil.isSelfReference(name) || PhpLangUtil.isStaticReference(name)) {
        final PhpType closureReboundType = PhpTypeAnalyserVisitor.getClosureReboundType(reference);
        if (closureReboundType != null) {
          return PhpLangUtil.isParentReference(name)
                 ? closureReboundType.map(n -> PhpTypeSignatureKey.PARENT.sign(PhpTypeSignatureKey.CLASS.sign(n)))
                 : closureReboundType;
        }
      }
      type.add(ClassReferenceImpl.resolveClassTypeFromSpecialName(reference, name));
    }

    // For a variable used as the class, such as new $cls, the inferred names and the variable's
    // type without scalar primitives are both added.
    Variable variableClassReference = ObjectUtils.tryCast(reference.getFirstPsiChild(), Variable.class);
    if (variableClassReference != null) {
      for (String value : inferDynamicClassReferenceFQNs(variableClassReference)) {
        type.add(value);
      }
      type.add(variableClassReference.getType().filterScalarPrimitives());
    }

    // When no earlier step added anything, the reference's FQN is the fallback type.
    if (type.isEmpty()) {
      type.add(reference.getFQN());
    }

    return type;
  }

  /**
   * The replacement identifier is taken from a parsed namespace declaration containing the new
   * name and swapped into the AST. An unchanged name or a missing name node leaves the tree alone,
   * and the same reference object is returned either way.
   */
  @Override
  public @NotNull PsiElement handleElementRename(@NotNull ClassReference reference, @NotNull String name) {
    ASTNode nameNode = reference.getNameNode();
    if (nameNode != null && !name.equals(reference.getName())) {
      PsiElement newIdentifier = PhpPsiElementFactory
        .createFromText(reference.getProject(), PhpTokenTypes.IDENTIFIER, "namespace Foo\\" + name + ";");
      ASTNode newNameNode = newIdentifier.getNode();
      assert newNameNode != null;
      nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
    }
    return reference;
  }

  /**
   * Only the nearest enclosing function counts, so a closure nested inside a plain function is not
   * foreign, while code directly in that function is.
   */
  private static boolean isInForeignFunction(final PhpReference e) {
    Function f = PhpPsiUtil.getParentOfClass(e, Function.class);
    return f != null && !(f instanceof Method) && !f.isClosure();
  }

  /**
   * Infers all types which can be assigned to certain dynamic class reference variable.
   * Returned list may contain "\\mixed" FQN.
   * It serves as a flag that variable takes unknown type which can't be inferred.
   *
   * @param variable of which type is being evaluated
   * @return list of all found types or "\\mixed"
   */
  @Override
  public @NotNull Collection<String> inferDynamicClassReferenceFQNs(@NotNull Variable variable) {
    // The cached result records the variable itself as its dependency.
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(variable, INFER_DYNAMIC_CLASS_REFERENCE_FQNS_PROVIDER);
  }

  /**
   * When no name is found the result is empty even if a path was ambiguous; otherwise ambiguity
   * adds "\mixed". For example, one path writes class \A and another cannot be inferred, giving
   * {\A, \mixed}.
   */
  private static @NotNull Collection<String> doInferDynamicClassReferenceFQNs(@NotNull Variable variable) {
    Collection<String> dynamicClassReferenceFQNs = new HashSet<>();
    boolean ambiguousAssignment = collectDynamicClassReferences(variable, dynamicClassReferenceFQNs);

    if (dynamicClassReferenceFQNs.isEmpty()) {
      return Collections.emptyList();
    }

    if (ambiguousAssignment) {
      dynamicClassReferenceFQNs.add("\\mixed");
    }
    return dynamicClassReferenceFQNs;
  }

  /**
   * Non-literal values are typed only after the whole walk has collected them; the returned flag
   * reports whether any path was ambiguous.
   */
  private static boolean collectDynamicClassReferences(@NotNull Variable variable,
                                                       Collection<? super String> dynamicClassReferenceFQNs) {
    Ref<Boolean> ambiguousAssignment = new Ref<>(Boolean.FALSE);
    Collection<PsiElement> assignedNonLiteralValues = new HashSet<>();
    final PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(variable, PhpAccessVariableInstruction.class);
    collectAssignedValues(instruction, dynamicClassReferenceFQNs, assignedNonLiteralValues, ambiguousAssignment);
    addFQNsFromNonLiteralValues(dynamicClassReferenceFQNs, ambiguousAssignment, assignedNonLiteralValues);
    return ambiguousAssignment.get();
  }

  private static void addFQNsFromNonLiteralValues(Collection<? super String> dynamicClassReferenceFQNs,
                                                  Ref<Boolean> ambiguousAssignment,
                                                  @NotNull Collection<PsiElement> assignedNonLiteralValues) {
    // Each value is typed without providers; unknown and filtered primitive types are dropped. If
    // the type is empty or anything was dropped, the flag is set, though the remaining names are
    // still added: two members with one dropped give sizes 1 and 2, so the flag is set and one
    // name is added.
    for (PsiElement assignedNonLiteral : assignedNonLiteralValues) {
      PhpType type = getTypeWithoutProviders(assignedNonLiteral);
      PhpType filteredTypes = type.filterUnknown().filterOut(PhpType::isNotExtendablePrimitiveType);
      if (type.isEmpty() || filteredTypes.size() != type.size()) {
        ambiguousAssignment.set(Boolean.TRUE);
      }
      dynamicClassReferenceFQNs.addAll(filteredTypes.getTypes());
    }
  }

  private static void collectAssignedValues(PhpAccessVariableInstruction variableAccessInstruction,
                                            Collection<? super String> dynamicClassReferenceFQNs,
                                            Collection<? super PsiElement> assignedNonLiteralValues,
                                            Ref<Boolean> ambiguousAssignment) {
    // A variable with no access instruction contributes nothing and leaves the flag false.
    if (variableAccessInstruction == null) {
      return;
    }

    CharSequence variableName = variableAccessInstruction.getVariableName();
    // Predecessors are visited backwards from the access; returning true continues along that
    // path, false stops it.
    PhpControlFlowUtil.processPredecessors(variableAccessInstruction, false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        // Accesses to other variables are skipped so the walk goes on past them.
        if (!PhpLangUtil.equalsVariableNames(variableName, instruction.getVariableName())) {
          return true;
        }
        PhpAccessInstruction.Access access = instruction.getAccess();

        if (((PhpAccessInstructionImpl)instruction).isReadOrReadRefAccessLocalAware()) {
          // For now we do not resolve values of diff expressions, "append" offset arrays, etc.
          // so we consider such cases as ambiguous
          ambiguousAssignment.set(Boolean.TRUE);
        }
        else if (access.isWrite()) {
          // A write ends the walk on this path, so only the nearest write on each path counts. The
          // anchor's own class names are taken with a throwaway set, then each assigned value with
          // ternary and ?? branches split apart.
          addAssignedValue(instruction.getAnchor(), dynamicClassReferenceFQNs, ambiguousAssignment, new HashSet<>());

          for (PsiElement assignedValue : getAssignedValues(instruction.getAnchor())) {
            addAssignedValue(assignedValue, dynamicClassReferenceFQNs, ambiguousAssignment, assignedNonLiteralValues);
          }

          return false;
        }

        return true;
      }

      @Override
      public boolean processEntryPointInstruction(PhpEntryPointInstruction instruction) {
        // Reaching the entry point means no write was found on this path, so names come from
        // declared parameter types and closure use-variables. A primitive declared type becomes
        // "\mixed": `int $x` gives "\mixed".
        Variable variable = ObjectUtils.tryCast(variableAccessInstruction.getAnchor(), Variable.class);
        Collection<? extends PhpNamedElement> resolvedElements = variable != null ? variable.resolveLocal() : Collections.emptyList();
        Collection<String> resolvedParametersDeclaredTypes = variable != null ? declaredTypesFromResolvedParameters(resolvedElements)
          .map(s -> PhpType.isPrimitiveType(s) ? "\\mixed" : s)
          .collect(Collectors.toSet()) : Collections.emptySet();
        boolean ambiguousDeclaredParameter = false;

        if (!resolvedParametersDeclaredTypes.isEmpty()) {
          dynamicClassReferenceFQNs.addAll(resolvedParametersDeclaredTypes);
        }
        else {
          // For declared parameters if we can infer its type from the type hint, then the variable shouldn't be considered ambiguous
          ambiguousAssignment.set(Boolean.TRUE);
          ambiguousDeclaredParameter = true;
        }

        for (final PhpNamedElement element : resolvedElements) {
          if (element instanceof Parameter) {
            // Ambiguity found while examining a parameter reaches the shared flag only when no
            // declared type was found; otherwise it goes to a throwaway Ref.
            addAssignedValue(element, dynamicClassReferenceFQNs,
                             ambiguousDeclaredParameter ? ambiguousAssignment : new Ref<>(),
                             assignedNonLiteralValues);
          }
        }

        return super.processEntryPointInstruction(instruction);
      }
    });
  }

  /**
   * Closure use-list variables contribute their own cached inferred names through the shared
   * provider; parameters contribute every member of their declared type.
   */
  private static @NotNull Stream<String> declaredTypesFromResolvedParameters(Collection<? extends PhpNamedElement> resolvedElements) {
    var typesFromUsedVariables = StreamEx
      .of(resolvedElements)
      .select(Variable.class)
      .filter(v -> v.getParent() instanceof PhpUseList)
      .flatMap(v ->
                 StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(v, INFER_DYNAMIC_CLASS_REFERENCE_FQNS_PROVIDER).stream());
    return StreamEx.of(resolvedElements)
      .select(Parameter.class)
      .map(Parameter::getDeclaredType)
      .flatMap(type -> type.getTypes().stream())
      .append(typesFromUsedVariables);
  }

  private static void addAssignedValue(PsiElement assignedValue,
                                       Collection<? super String> dynamicClassReferenceFQNs,
                                       Ref<Boolean> ambiguousAssignment,
                                       Collection<? super PsiElement> assignedNonLiteralValues) {
    // Null values are ignored, which also covers missing ternary or coalesce operands.
    if (assignedValue != null) {
      Collection<@Nullable String> classNames = PhpExpressionClassNamesProvider.fetchClassNames(assignedValue);

      if (!classNames.isEmpty()) {
        // A null entry marks a class name that could not be determined, so the assignment becomes
        // ambiguous while the known names are still added.
        if (classNames.contains(null)) {
          ambiguousAssignment.set(true);
        }

        dynamicClassReferenceFQNs.addAll(ContainerUtil.filter(classNames, Objects::nonNull));
      }
      else {
        // A value with no class names is typed later by addFQNsFromNonLiteralValues.
        assignedNonLiteralValues.add(assignedValue);
      }
    }
  }

  private static @NotNull PhpType getTypeWithoutProviders(@NotNull PsiElement nonLiteralValue) {
    // get_class($x), as a plain function call, is typed by its first argument; without an argument
    // the call itself is typed. The analysis uses no type providers, so only types derivable from
    // the AST appear.
    if (nonLiteralValue instanceof FunctionReference &&
        !(nonLiteralValue instanceof MethodReference) &&
        PhpLangUtil.equalsFunctionNames(((FunctionReference)nonLiteralValue).getName(), "get_class")) {

      PsiElement parameter = ((FunctionReference)nonLiteralValue).getParameter(0);

      if (parameter != null) {
        return getTypeWithoutProviders(parameter);
      }
    }

    return PhpTypeInfo.getTypeFromAST(nonLiteralValue, new PhpTypeAnalyserVisitor() {
      @Override
      public Collection<? extends PhpTypeProvider4> getTypeProviders(@NotNull PsiElement psi) {
        return Collections.emptyList();
      }
    });
  }

  private static @NotNull Collection<PsiElement> getAssignedValues(PhpPsiElement variable) {
    AssignmentExpression assignmentExpression = PhpPsiUtil.getParentOfClass(variable, AssignmentExpression.class);
    // Values are returned only when the element is the direct target of its nearest enclosing
    // assignment.
    if (assignmentExpression == null || assignmentExpression.getVariable() != variable) {
      return Collections.emptyList();
    }

    return extractAssignedValues(assignmentExpression.getValue());
  }

  /**
   * Ternary and null-coalescing branches are flattened recursively: `$a ? A::class : ($b ??
   * B::class)` yields A::class, $b and B::class.
   */
  private static @NotNull List<PsiElement> extractAssignedValues(PsiElement value) {
    if (value instanceof TernaryExpression) {
      return ContainerUtil.concat(extractAssignedValues(((TernaryExpression)value).getTrueVariant()),
                                  extractAssignedValues(((TernaryExpression)value).getFalseVariant()));
    }

    if (value instanceof BinaryExpression && PhpPsiUtil.isOfType(value, PhpElementTypes.COALESCE_EXPRESSION)) {
      return ContainerUtil.concat(extractAssignedValues(((BinaryExpression)value).getLeftOperand()),
                                  extractAssignedValues(((BinaryExpression)value).getRightOperand()));
    }

    return Collections.singletonList(value);
  }

  /**
   * Computes the inferred names for the shared provider and ties the cached result to the
   * variable.
   */
  private static CachedValueProvider.Result<Collection<String>> computeDynamicClassReferenceFQNs(Variable variable) {
    final Collection<String> referencedNames = doInferDynamicClassReferenceFQNs(variable);
    return CachedValueProvider.Result.create(referencedNames, variable);
  }
}
