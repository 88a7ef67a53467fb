/*
 * Models a reference to a class by name in PHP code, as used in new expressions, attributes,
 * static access and type declarations. Most work is forwarded to PhpClassReferenceSupportService:
 * global and local resolution, local type, FQN lookup, rename and dynamic-class inference. The
 * code here builds the type signature, mapping special names to the containing class. It also
 * decides isReferenceTo, including matching constructors for new expressions. Static helpers let
 * other reference kinds reuse the same resolution and special-name typing.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpClassReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassReferenceImpl extends PhpReferenceImpl implements ClassReference {
  /**
   * The name node may be an identifier, a variable (a dynamic $cls reference), or the static or
   * array keyword.
   */
  private static final TokenSet NN = TokenSet.create(PhpTokenTypes.IDENTIFIER, PhpTokenTypes.VARIABLE, PhpTokenTypes.kwSTATIC, PhpTokenTypes.kwARRAY);

  public ClassReferenceImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpClassReference(this);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    String className = getFQN();
    // Special names are replaced using the containing class. "parent" (any case) becomes the
    // superclass FQN, or "0" inside a trait; other special names become the class's own FQN.
    // Outside any class the result is "". For example, parent inside class B extends A signs \A.
    if (PhpLangUtil.isClassNameSpecial(className)) {
      PhpClass phpClass = PhpClassImpl.getContainingClass(this);
      className = phpClass != null
                  ? "parent".equalsIgnoreCase(className) ? phpClass.isTrait() ? "0" : phpClass.getSuperFQN() : phpClass.getFQN()
                  : "";
    }
    return Collections.singletonList(PhpTypeSignatureKey.CLASS.sign(className));
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    final String name = getName();
    final String namespaceName = getNamespaceName();

    // Passes false for newToClassOnly, so resolution is not narrowed to the new-expression case.
    return resolveGlobal(this, name, namespaceName, false);
  }

  public static @NotNull Collection<? extends PhpNamedElement> resolveGlobal(PhpReference e, String name, String namespaceName, boolean newToClassOnly) {
    return PhpClassReferenceSupportService.getInstance().resolveGlobal(e, name, namespaceName, newToClassOnly);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    return resolveLocal(this);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    return PhpClassReferenceSupportService.getInstance().resolveLocalType(this);
  }

  /**
   * Returns an empty type outside a class or for a name that is not parent, self or static.
   * Anonymous classes use their own type for self and static. Named classes get signed keys: a
   * trait-specific key for self in a trait, and a polymorphic key for static.
   */
  public static @NotNull PhpType resolveClassTypeFromSpecialName(PsiElement point, String classReferenceName) {
    PhpType t = new PhpType();
    PhpClass pc = PhpClassImpl.getContainingClass(point);

    if (pc != null) {
      if (PhpLangUtil.isParentReference(classReferenceName)) {
        String superFQN = pc.getSuperFQN();
        t.add(superFQN);
      }
      else if (PhpLangUtil.isSelfReference(classReferenceName)) {
        if (pc.isAnonymous()) {
          t.add(pc.getType());
        }
        else {
          PhpTypeSignatureKey key = pc.isTrait() ? PhpTypeSignatureKey.SELF_CLASS_IN_TRAIT : PhpTypeSignatureKey.SELF_CLASS;
          t.add(key.sign(pc.getFQN()));
        }
      }
      else if (PhpLangUtil.isStaticReference(classReferenceName)) {
        if (pc.isAnonymous()) {
          t.add(pc.getType());
        }
        else {
          t.add(PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(pc.getFQN()));
        }
      }
    }

    return t;
  }

  public static boolean isPrimitiveTypeDeclaration(@NotNull PsiElement element, @NotNull String fqn) {
    // A primitive name counts as primitive only when it sits directly inside a type declaration.
    return PhpType.isPrimitiveType(fqn) && element.getParent() instanceof PhpTypeDeclaration;
  }

  public static Collection<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference classReference) {
    return PhpClassReferenceSupportService.getInstance().resolveLocal(classReference);
  }

  public static Set<? extends PhpNamedElement> resolveLocal(PhpReference e, String name, String currentNamespace) {
    return PhpClassReferenceSupportService.getInstance().resolveLocal(e, name, currentNamespace);
  }

  @Override
  public ASTNode getNameNode() {
    return getNode().findChildByType(NN);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String name) throws IncorrectOperationException {
    return PhpClassReferenceSupportService.getInstance().handleElementRename(this, name);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // An element already referenced leaves this unchanged; a named element is bound by renaming to
    // its name; anything else is ignored.
    if (isReferenceTo(element)) {
      return this;
    }

    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement) element).getName());
    }

    return this;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // For new X(), a constructor matches if X resolves to a class and a walk of that class's
    // hierarchy finds a class whose constructor is the element. The callback returns false to stop
    // at the first hit. The one-element array lets the lambda record the result. If resolution
    // yields a Method instead, identity decides.
    if (element instanceof Method && getParent() instanceof NewExpression) {
      if (((Method)element).getMethodType(false) == Method.MethodType.CONSTRUCTOR) {
        final PsiElement resolve = resolve();
        if (resolve instanceof PhpClass) {
          final boolean[] hit = new boolean[] { false };
          PhpClassHierarchyUtils.processSuperClasses((PhpClass)resolve, true, false,
                                                     (c) -> !(hit[0] = ((PhpClass)c).getConstructor() == element));
          return hit[0];
        }
        else if (resolve instanceof Method) {
          return resolve == element;
        }
      }
    }

    // Only these element kinds can be targets; any other kind returns false.
    if (element instanceof PhpClass || element instanceof Method ||
        element instanceof PhpNamespace ||
        element instanceof PhpUse || element instanceof PhpDocTemplateParameter) {
      // Fast path for classes: a case-aware class-name comparison of FQNs avoids a full
      // multi-resolve.
      if (element instanceof PhpClass) {
        String fqn = getFQN();

        if (fqn != null && PhpLangUtil.equalsClassNames(fqn, ((PhpClass) element).getFQN())) {
          return true;
        }
      }

      boolean isReference = false;
      // Otherwise the element must be identical to the element of one valid resolve result.
      for (ResolveResult o : multiResolve(false)) {
        if (o.isValidResult() && o.getElement() == element) {
          isReference = true;
          break;
        }
      }
      if (isReference) {
        return true;
      }
    }
    return false;
  }

  @Override
  public @Nullable String getFQN() {
    return getLocalFQN(this);
  }

  public static @Nullable String getLocalFQN(@NotNull PhpReference reference) {
    return PhpClassReferenceSupportService.getInstance().getLocalFQN(reference);
  }

  public static @NotNull Collection<String> inferDynamicClassReferenceFQNs(@NotNull Variable variable) {
    return PhpClassReferenceSupportService.getInstance().inferDynamicClassReferenceFQNs(variable);
  }

  public static boolean shouldResolveToConstructor(@NotNull PhpReference reference) {
    // Only class references qualify, and only when used directly in a new expression or an
    // attribute.
    if (!(reference instanceof ClassReference)) {
      return false;
    }

    PsiElement parent = reference.getParent();
    return parent instanceof NewExpression || parent instanceof PhpAttribute;
  }
}
