/*
 * Implements a PHP function call as a reference: it finds the called name, resolves it to
 * declarations, and derives signatures and return types from those targets. The name is the plain
 * identifier, or the contents of a string-literal callee. resolveLocal looks the name up among the
 * containing file's top-level definitions and function `use` imports. resolveGlobal builds on that
 * result: a local import replaces the name and namespace used for the index lookup and turns off
 * the global fallback. Calls without a name (variables, parenthesized or `new` expressions,
 * closures) resolve to assigned closures or to a class's `__invoke`.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.google.common.base.Suppliers;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FunctionReferenceImpl extends PhpReferenceImpl implements FunctionReference {

  public FunctionReferenceImpl(final ASTNode node) {
    super(node);
  }

  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpFunctionCall(this);
  }

  @Nullable
  public ParameterList getParameterList() {
    return PsiTreeUtil.getChildOfType(this, ParameterList.class);
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    ParameterList list = getParameterList();
    // A call without a parameter list yields an empty array rather than null.
    PsiElement[] elements = list != null ? list.getParameters() : PsiElement.EMPTY_ARRAY;
    return elements;
  }

  @Override
  @Nullable
  public String getName() {
    PhpPsiElement child = this.getFirstPsiChild();
    // For a callee written as a string literal, e.g. `'strlen'($s)`, the literal's contents become
    // the name.
    if (child instanceof StringLiteralExpression) {
      return ((StringLiteralExpression)child).getContents();
    }
    return super.getName();
  }

  @Override
  @NotNull
  public Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    return resolveGlobal(this);
  }

  @NotNull
  static Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpReference functionReference) {
    Collection<? extends PhpNamedElement> locals = functionReference.resolveLocal();

    String name = functionReference.getName();
    String namespaceName = functionReference.getNamespaceName();
    boolean allowGlobal = allowGlobal(functionReference);

    Set<PhpNamedElement> result = new HashSet<>();
    // A local `use function A\foo;` redirects the lookup of `foo()` to name `foo` in namespace `A`
    // with no global fallback. Functions found locally are kept directly.
    for (PhpNamedElement local : locals) {
      if (local instanceof PhpUse) { // we have use in this refernce
        PhpReference reference = ((PhpUse)local).getTargetReference();
        if (reference != null) {
          name = reference.getName();
          namespaceName = reference.getNamespaceName();
          allowGlobal = false;
        }
      }
      else if (local instanceof Function) {
        result.add(local);
      }
    }

    // The index is queried only when no local Function was found. A nameless call instead collects
    // `__invoke` methods for its callee expression.
    if (result.isEmpty()) {
      PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
      if (StringUtil.isNotEmpty(name)) {
        result.addAll(service.functionsByName(functionReference.getProject(), name, namespaceName, allowGlobal));
      }
      else {
        PhpPsiElement functionNameIdentifierElement = unparenthesize(functionReference.getFirstPsiChild());
        PhpReference reference = getReference(functionNameIdentifierElement);
        if (reference != null) {
          result.addAll(service.resolveInvokeMethods(reference));
        }
      }
    }

    return PhpReferenceImpl.extendedResolve2(functionReference, result);
  }

  @Override
  @NotNull
  public Collection<String> getSignatureParts() {
    String name = getName();
    if (StringUtil.isNotEmpty(name)) {
      String sign = PhpTypeSignatureKey.FUNCTION.sign(getFQN());
      // An unqualified name whose namespace is not the root `\` gets its signature wrapped as a
      // possible global entry, because PHP may fall back to the global function at run time.
      if (getImmediateNamespaceName().isEmpty() && !"\\".equals(getNamespaceName())) {
        PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
        return Collections.singletonList(service.wrapPotentialGlobalEntry(sign));
      }
      return Collections.singletonList(sign);
    }
    // Nameless calls, such as variables or closures, take their signature parts from the callback
    // handling.
    return PhpReferenceSupportService.getInstance().functionCallbackSignatureParts(this);
  }

  @ApiStatus.Internal
  @NotNull
  public static Collection<String> getSignature(PsiElement classReference, String methodName) {
    Collection<String> res = new ArrayList<>();
    // Each type of the class reference, except primitives that cannot be extended, becomes one
    // method signature of the form class-signature + "." + methodName. The class part is signed
    // only if it is not already signed.
    Set<String> signaturesPart = new PhpType().add(classReference).getTypes();
    for (String type : signaturesPart) {
      if (!PhpType.isNotExtendablePrimitiveType(type)) {
        res.add(PhpTypeSignatureKey.METHOD.sign(PhpTypeSignatureKey.CLASS.signIfUnsigned(type) + "." + methodName));
      }
    }
    return res;
  }

  @Override
  @NotNull
  public PhpType resolveLocalType() {
    final Collection<? extends PhpNamedElement> targets = resolveLocal();
    // Targets that enclose this very call contribute only their declared and doc types. Every
    // other target is handed to the service for full local type inference.
    Collection<PhpNamedElement> targetsWithNonRecursiveCalls = getNonRecursiveTargets(this, targets);
    PhpType res = getTypeFromRecursiveTargets(targets, targetsWithNonRecursiveCalls);

    PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
    return res.add(service.getLocalType(this, targetsWithNonRecursiveCalls));
  }

  @NotNull
  public static PhpType getTypeFromRecursiveTargets(Collection<? extends PhpNamedElement> targets,
                                                    Collection<PhpNamedElement> targetsWithNonRecursiveCalls) {
    PhpType res = new PhpType();
    targets.stream().filter(t -> !targetsWithNonRecursiveCalls.contains(t))
      .map(t -> new PhpType().add(t.getDeclaredType()).add(t.getDocType()))
      .forEach(res::add);
    return res;
  }

  @NotNull
  public static Collection<PhpNamedElement> getNonRecursiveTargets(PhpReference functionReference,
                                                                   Collection<? extends PhpNamedElement> targets) {
    // don't calculate function return type if we are in this function:
    // foo(){ ...(... foo())}
    Collection<PhpNamedElement> targetsWithNonRecursiveCalls = new HashSet<>();
    for (PhpNamedElement target : targets) {
      // Both the names and the tree nesting must match. A `foo()` call written inside the body of
      // `foo` is left out, so the function's return type is never inferred from inside itself.
      if (target instanceof Function && PhpLangUtil
        .equalsFunctionNames(functionReference.getName(), target.getName()) &&
          PsiTreeUtil.isAncestor(target, functionReference, false)) {
        continue;
      }
      targetsWithNonRecursiveCalls.add(target);
    }
    return targetsWithNonRecursiveCalls;
  }

  @Override
  @NotNull
  public Collection<? extends PhpNamedElement> resolveLocal() {
    Set<PhpNamedElement> result = new HashSet<>();
    final String name = getName();
    // An empty name means the callee is an expression. A variable yields its assigned closures,
    // and any reference also yields `__invoke` methods. A bare closure node contributes its first
    // PSI child as the function.
    if (StringUtil.isEmpty(name)) {
      PhpPsiElement functionNameIdentifierElement = unparenthesize(getFirstPsiChild());
      PhpReference reference = getReference(functionNameIdentifierElement);
      if (reference != null) {
        if (reference instanceof Variable) {
          addAssignedClosures((Variable)reference, result);
        }
        addResolvedInvokeMethods(reference, result);
      }
      else if (PhpPsiUtil.isOfType(functionNameIdentifierElement, PhpElementTypes.CLOSURE)) {
        result.add((PhpNamedElement)functionNameIdentifierElement.getFirstPsiChild());
      }
      return result;
    }
    else {
      addLocalDefinitions(this, result);
    }

    return result;
  }

  static void addLocalDefinitions(@NotNull PhpReference funRef, Set<PhpNamedElement> result) {
    String name = funRef.getName();
    String immediateNS = funRef.getImmediateNamespaceName();
    PsiFile file = funRef.getContainingFile();
    if (file instanceof PhpFile) {
      MultiMap<String, PhpNamedElement> map = ((PhpFile)file).getTopLevelDefs();
      // The lookup key is the namespace name followed directly by the name, with no separator
      // added.
      String fqn = funRef.getNamespaceName() + name;
      Collection<PhpNamedElement> its = map.get(fqn);
      // An unqualified name with no match in its namespace falls back to the root-namespace key
      // `"\" + name`.
      if (immediateNS.isEmpty() && its.isEmpty()) {
        its = map.get("\\" + name);
      }
      // Memoized so the parent walks in isSkipUses run at most once, and only when a PhpUse
      // candidate is actually met.
      Supplier<Boolean> skipUses = Suppliers.memoize(() -> isSkipUses(funRef, immediateNS));
      for (PhpNamedElement it : its) {
        // Functions are always kept. A PhpUse is kept only if it imports a function, the reference
        // is unqualified, and uses are not skipped.
        if (!(it instanceof Function) && !(it instanceof PhpUse && !skipUses.get() && PhpUseImpl.isOfFunction((PhpUse)it) && immediateNS
          .isEmpty())) continue;
        result.add(it);
      }
    }
  }

  private static boolean isSkipUses(@NotNull PhpReference funRef, String immediateNS) {
    // Uses are skipped for fully qualified names starting with `\`, or for a reference sitting
    // inside a `use` statement that is not within a class.
    return !immediateNS.isEmpty() && immediateNS.charAt(0) == '\\' ||
           PhpPsiUtil.getParentOfClass(funRef, false, PhpUse.class) != null && PhpPsiUtil
             .getParentOfClass(funRef, true, PhpClass.class) == null;
  }

  private void addResolvedInvokeMethods(PhpReference reference, Set<PhpNamedElement> result) {
    PsiFile file = getContainingFile();
    if (file instanceof PhpFile) {
      MultiMap<String, PhpNamedElement> definitions = ((PhpFile)file).getTopLevelDefs();
      // Each type string of the callee's local type is looked up among this file's top-level
      // definitions. Only classes whose own (not inherited) `__invoke` exists contribute.
      PhpType type = reference.resolveLocalType();
      for (String s : type.getTypes()) {
        for (PhpNamedElement phpClass : definitions.get(s)) {
          if (phpClass instanceof PhpClass) {
            Method invoke = ((PhpClass)phpClass).findOwnMethodByName("__invoke");
            if (invoke != null) {
              result.add(invoke);
            }
          }
        }
      }
    }
  }

  public static void addAssignedClosures(@NotNull Variable reference, Set<? super PhpNamedElement> result) {
    PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
    service.addAssignedClosures(reference, result);
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpReference getReference(PhpPsiElement element) {
    // For `(new Foo)()` the class reference `Foo` is used, so its type leads to `Foo::__invoke`.
    if (element instanceof NewExpression) {
      return ((NewExpression)element).getClassReference();
    }
    return ObjectUtils.tryCast(element, PhpReference.class);
  }

  @ApiStatus.Internal
  public static PhpPsiElement unparenthesize(PhpPsiElement element) {
    if (element instanceof ParenthesizedExpression) {
      // Only one layer of parentheses is removed.
      return ((ParenthesizedExpression)element).extract();
    }
    return element;
  }

  public boolean isReferenceTo(@NotNull PsiElement element) {
    return isReferenceTo(this, element);
  }

  static boolean isReferenceTo(@NotNull PhpReference source, @NotNull PsiElement target) {
    // Only functions and `use` imports can match. Equal function FQNs match at once; otherwise the
    // target must be identical to a valid multiResolve result.
    if (target instanceof Function || target instanceof PhpUse) {
      if (target instanceof Function && PhpLangUtil.equalsFunctionNames(source.getFQN(), ((Function)target).getFQN())) {
        return true;
      }
      ResolveResult[] results = source.multiResolve(false);
      for (ResolveResult result : results) {
        if (result.isValidResult() && result.getElement() == target) return true;
      }
    }
    return false;
  }

  @Nullable
  @Override
  public String getFQN() {
    return getFunctionReferenceFqn(this);
  }

  @NotNull
  static String getFunctionReferenceFqn(PhpReference reference) {
    Collection<? extends PhpNamedElement> elements = reference.resolveLocal();
    // Exactly one local target supplies its own FQN. Zero or several targets fall back to the FQN
    // computed from the reference text.
    if (elements.size() == 1) {
      PhpNamedElement firstElement = ContainerUtil.getFirstItem(elements);
      String fqn = firstElement.getFQN();
      return fqn;
    }

    String fqn = PhpReferenceImpl.getFqn(reference);
    return fqn;
  }

  @Nullable
  public static Function resolveFunction(PhpReference reference) {
    // Returns the first Function among the resolve results, or null when none is a Function.
    return StreamEx.of(reference.multiResolve(false))
      .map(ResolveResult::getElement)
      .select(Function.class)
      .findFirst()
      .orElse(null);
  }

  @Override
  @NotNull
  public PhpType getType() {
    PhpType type = super.getType();
    PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
    // If any type part carries a Psalm advanced callable signature, mixed is filtered out and
    // generic compaction is skipped.
    if (ContainerUtil.exists(type.getTypesWithParametrisedParts(), t-> service.isPsalmAdvancedCallableSigned(t))) {
      PhpType type1 = type.filterMixed();
      return type1;
    }
    type = service.compactGenericReturnType(this, type);
    return type;
  }
}
