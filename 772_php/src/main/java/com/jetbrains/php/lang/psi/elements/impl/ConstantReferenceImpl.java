/*
 * Models a reference to a PHP constant by name and resolves it to declarations. Resolution first
 * scans the containing file's top-level definitions. There, a `use const` import redirects the
 * lookup to the imported name and namespace. The project-wide lookup in
 * `PhpReferenceSupportService` runs only when the file gives no constant. `getFQN` and
 * `isReferenceTo` build on this resolution. `getType` maps the literals null, false and true to
 * their types before the general type logic runs.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConstantReferenceImpl extends PhpReferenceImpl implements ConstantReference {
  public ConstantReferenceImpl(final ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull final PhpElementVisitor visitor) {
    visitor.visitPhpConstantReference(this);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(boolean mayBeKeyword) {
    // Local results can mix constants declared in this file with `use` imports of constants.
    Collection<? extends PhpNamedElement> result = resolveLocal();

    String name = getName();
    String ns = getNamespaceName();
    // Decides whether the service lookup may fall back to the global namespace.
    boolean global = allowGlobal(this);

    Set<PhpNamedElement> resolveResult = new HashSet<>();

    for (PhpNamedElement resolved : result) {
      // An import replaces the name and namespace used for the service lookup and turns off the
      // global fallback. If several imports match, the last one iterated wins.
      if (resolved instanceof PhpUse) {
        PhpReference implicitUse = ((PhpUse)resolved).getTargetReference();
        if (implicitUse != null) {
          name = implicitUse.getName();
          ns = implicitUse.getNamespaceName();
          global = false;
        }
      }
      else if (resolved instanceof Constant) {
        resolveResult.add(resolved);
      }
    }

    // The service lookup runs only when no local constant was found and a name exists.
    if (resolveResult.isEmpty() && name != null) {
      final PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
      resolveResult.addAll(service.constantsByName(getProject(), name, ns, global));
    }

    return PhpReferenceImpl.extendedResolve2(this, resolveResult);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    String signature = PhpTypeSignatureKey.CONSTANT.sign(getFQN());
    // A reference with a written qualifier, or one in the root namespace, gets the plain
    // signature. An unqualified name elsewhere is wrapped as a possible global entry, since PHP
    // falls back to the global constant for unqualified names.
    if (!getImmediateNamespaceName().isEmpty() || "\\".equals(getNamespaceName()))  return Collections.singletonList(signature);

    PhpReferenceSupportService service = PhpReferenceSupportService.getInstance();
    return Collections.singletonList(service.wrapPotentialGlobalEntry(signature));
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    return resolveLocal(this);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    return PhpReferenceSupportService.getInstance().getLocalType(this);
  }

  private static @NotNull Collection<? extends PhpNamedElement> resolveLocal(ConstantReferenceImpl reference) {
    String name = reference.getName();
    // A null or empty name resolves to nothing.
    if (StringUtil.isEmpty(name)) return Collections.emptySet();

    Set<PhpNamedElement> result = new HashSet<>();

    // This is the qualifier written in the reference itself. A leading backslash marks a fully
    // qualified name.
    String importedNs = reference.getImmediateNamespaceName();
    // use statements are skipped for fully qualified names and for references inside a use outside of classes
    final boolean global = !importedNs.isEmpty() && importedNs.charAt(0) == '\\' ||
                           PhpPsiUtil.getParentOfClass(reference, false, PhpUse.class) != null &&
                           PhpPsiUtil.getParentOfClass(reference, true, PhpClass.class) == null;

    PhpFile file = (PhpFile)reference.getContainingFile();
    if (file == null) {
      return Collections.emptySet();
    }
    // Top-level definitions are keyed by full name, and the lookup key is the reference's
    // namespace name followed by its name.
    MultiMap<String, PhpNamedElement> children = file.getTopLevelDefs();
    String fqn = reference.getNamespaceName() + name;
    for (PhpNamedElement element : children.get(fqn)) {
      // An entry is kept if its name matches under PHP constant-name comparison and it is either a
      // constant, or a constant import when the reference is neither global nor written with a
      // qualifier.
      if (PhpLangUtil.equalsConstantNames(element.getName(), name) &&
          (element instanceof Constant || (element instanceof PhpUse && !global && PhpUseImpl.isOfConst((PhpUse)element) &&
                                           importedNs.isEmpty())))
      {
        result.add(element);
      }
    }

    return result;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Only constants and imports can be targets.
    if (!(element instanceof Constant) && !(element instanceof PhpUse)) return false;

    if (element instanceof Constant constant) {
      boolean sensitive = constant.isCaseSensitive();
      // Fast path: compare full names, honouring the target's case sensitivity. `ConstantImpl`
      // always reports case-sensitive.
      if (sensitive ? PhpLangUtil.equals(getFQN(), constant.getFQN()) : PhpLangUtil.equalsIgnoreCase(getFQN(), constant.getFQN())) {
        return true;
      }
    }

    // Otherwise any valid resolve result equal to the element counts, which covers imports and
    // names that differ textually.
    return Arrays.stream(multiResolve(false)).filter(ResolveResult::isValidResult)
      .map(ResolveResult::getElement)
      .anyMatch(element::equals);
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    return super.getNameNode();
  }

  @Override
  public @NotNull PhpType getType() {
    // The literals null, false and true get fixed types without running general inference.
    if (PhpLangUtil.isNull(this)) {
      return PhpType.NULL;
    }

    if (PhpLangUtil.isFalse(this)) {
      return PhpType.FALSE;
    }

    if (PhpLangUtil.isTrue(this)) {
      return PhpType.TRUE;
    }

    return super.getType();
  }

  @Override
  public @Nullable String getFQN() {
    final String name = getName();
    // Built-in constants get their full name straight from the name, with no resolution.
    if (name != null && PhpLangUtil.isBuiltInConstant(name, getProject())) {
      return PhpLangUtil.toFQN(name);
    }
    Collection<? extends PhpNamedElement> result = resolveLocal();
    // Only a single local match decides the name; zero or several matches fall back to the
    // superclass.
    if (result.size() == 1) {
      return ContainerUtil.getFirstItem(result).getFQN();
    }
    return super.getFQN();
  }
}
