/*
 * Models a PHP class-constant access such as Foo::BAR or Foo::class, including its name, its
 * resolution against a class and its type. Resolution first tries enum cases and then falls back
 * to the shared member resolver in FieldReferenceImpl, passing along a data-flow reachability
 * hint. The ::class literal gets special handling: its type is a class-string built from the
 * qualifier's types, and it is treated as a soft reference. The null-safe check walks the chain of
 * qualifying member references to the left of the constant.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassConstantReferenceImpl extends MemberReferenceImpl implements ClassConstantReference {

  /**
   * The name token may be any keyword as well as an identifier, so names that are keywords, such
   * as class in Foo::class, are still found as the name node.
   */
  private static final TokenSet NN = TokenSet.orSet(PhpTokenTypes.tsKEYWORDS, TokenSet.create(PhpTokenTypes.IDENTIFIER));

  public ClassConstantReferenceImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean hasNullSafeDereference() {
    PhpExpression reference = getClassReference();
    // Walks leftwards through the qualifier chain and answers true at the first null-safe link.
    // For $a?->b->c::X the walk checks c, then $a?->b, and returns true there. It stops with false
    // once a qualifier is not a member reference.
    if (reference instanceof MemberReference current) {
      while (current instanceof MemberReferenceImpl memberReference) {
        if (memberReference.isNullSafeDereference()) {
          return true;
        }
        reference = current.getClassReference();
        if (reference instanceof MemberReference nextMemberReference) {
          current = nextMemberReference;
        }
        else {
          return false;
        }
      }

      // Reached only when the chain hits a MemberReference that is not a MemberReferenceImpl, so
      // that element's own check decides the answer.
      return current.hasNullSafeDereference();
    }
    return false;
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpClassConstantReference(this);
  }

  @Override
  public String getName() {
    String name = super.getName();
    // Strips a single leading '$', so "$x" becomes "x". Null and empty names are returned
    // unchanged.
    return name != null && !name.isEmpty() && name.charAt(0) == '$' ? name.substring(1) : name;
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    return getNode().findChildByType(NN);
  }

  @Override
  public @Nullable String getFQN() {
    // Every call throws, because a class constant has no standalone FQN here; callers must use the
    // type signature instead.
    throw new UnsupportedOperationException("Use #getSignature instead");
  }

  @Override
  public @NotNull Set<PhpNamedElement> resolveMember(@NotNull PhpClass klass, boolean localOnly) {
    return resolveMemberWithGenerics(klass, localOnly, null);
  }

  @Override
  public @NotNull Set<PhpNamedElement> resolveMemberWithGenerics(@NotNull PhpClass klass,
                                                                 boolean localOnly,
                                                                 @Nullable String genericInstantiationType) {
    // For enums, cases are looked up by name first. Only an empty result falls through to ordinary
    // member resolution.
    if (klass.isEnum()) {
      Set<PhpNamedElement> enumCase = PhpClassImpl.tryResolveEnumCases(klass, getName());
      if (!enumCase.isEmpty()) {
        return enumCase;
      }
    }
    // The reachability answer is passed to the shared resolver as a hint.
    boolean hint = PhpMemberReferenceSupportService.getInstance().isDfaReachable(this);
    return FieldReferenceImpl.resolveMemberImpl(this, klass, localOnly, hint, genericInstantiationType);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    // For a class-name literal the type is a \class-string parametrized by each known type of the
    // qualifier, since filterUnknown drops unknown ones. Without a qualifier it falls back to the
    // inherited type resolution.
    if (FieldReferenceImpl.isClassNameLiteral(this)) {
      PhpExpression classReference = getClassReference();
      if (classReference != null) {
        PhpType classType = classReference.getType().filterUnknown();
        String[] parts = classType.getTypes().stream().map(PhpType::toString).toArray(String[]::new);
        PhpType type = PhpType.from(PhpType.createParametrizedType("\\class-string", parts));
        return type;
      }
    }
    return super.resolveLocalType();
  }

  @Override
  public boolean isSoft() {
    // A class-name literal is soft, so failing to resolve it is not reported as an unresolved
    // reference.
    if (FieldReferenceImpl.isClassNameLiteral(this)) {
      return true;
    }
    return super.isSoft();
  }

  @Override
  public PhpTypeSignatureKey getTypeSignatureKey() {
    return PhpTypeSignatureKey.CLASS_CONSTANT;
  }
}
