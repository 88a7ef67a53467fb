/*
 * Computes the PhpType of a PHP type declaration from its child nodes. The child nodes it handles
 * are plain class references, a leading `?`, `&` intersections and parenthesized class-reference
 * groups. getType resolves the direct references, joins them into one intersection type if an `&`
 * is present, adds null for the `?` prefix, and then adds one type per complete group. Edits to
 * the declaration or its doc tag go through PhpTypeDeclarationSupportService. getTagOwner maps a
 * doc tag back to the declaration owner it documents.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclarationOwner;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpTypeDeclarationImpl extends PhpASTElementImpl implements PhpTypeDeclaration {
  /**
   * Exact text that findNullReference compares each class reference against.
   */
  private static final String NULL = "null";

  public PhpTypeDeclarationImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  public Collection<ClassReference> getClassReferences() {
    // findChildrenOfType searches all descendants, so references nested inside groups are
    // included, unlike getDirectClassReferences.
    return PsiTreeUtil.findChildrenOfType(this, ClassReference.class);
  }

  public boolean isNullable() {
    // Only a `?` as the very first child counts; a `null` written as a union member is not
    // detected here but by findNullReference.
    return PhpPsiUtil.isOfType(getFirstChild(), PhpTokenTypes.opQUEST);
  }

  public boolean isIntersection() {
    // Looks only at this node's own children, so an `&` inside a parenthesized group does not mark
    // the whole declaration as an intersection.
    return PhpPsiUtil.getChildOfType(this, PhpTokenTypes.opBIT_AND) != null;
  }

  @Override
  @NotNull
  public PhpType getType() {
    // Only references that are direct children; references inside groups are added by the loop
    // further down.
    Collection<ClassReference> types = getDirectClassReferences(this);
    PhpType result = new PhpType();
    if (!types.isEmpty()) {
      for (ClassReference child : types) {
        result.add(child.resolveLocalType());
      }
      // With direct references A and B and an `&` child, the two types become the single type
      // "A&B"; without `&` they stay two union members.
      result = updateTypeWithIntersection(result);
      // Null is added after the intersection join, so `?A` yields A plus null and null never ends
      // up inside the joined string.
      if (isNullable()) {
        result.add(PhpType.NULL);
      }
    }

    // Groups contribute even when there are no direct references, e.g. a declaration made only of
    // `(A&B)|(C&D)`.
    for (PsiElement group : getClassReferenceGroups(this)) {
      result.add(getTypeDeclarationPartType(group));
    }

    // Returns the shared EMPTY constant when nothing was found, otherwise an immutable copy of the
    // accumulated type.
    PhpType type = result.isEmpty() ? PhpType.EMPTY : result.createImmutableType();
    return type;
  }

  public abstract PhpTypeDeclaration createWithText(String text);

  @NotNull
  public static PhpType getTypeDeclarationPartType(PsiElement typeDeclarationPart) {
    if (typeDeclarationPart instanceof ClassReference) {
      PhpType type = ((ClassReference)typeDeclarationPart).resolveLocalType();
      return type;
    }
    else if (PhpPsiUtil.isOfType(typeDeclarationPart, PhpElementTypes.CLASS_REFERENCES_GROUP)) {
      PhpType res = new PhpType();
      for (ClassReference reference : getDirectClassReferences(typeDeclarationPart)) {
        res.add(reference.resolveLocalType());
      }

      // A group is always treated as an intersection, so a group holding A and B resolves to "A&B"
      // whatever the outer declaration looks like.
      return updateTypeWithIntersection(res, true);
    }
    else {
      // Any part that is neither a reference nor a group falls back to PhpType.from.
      PhpType type = PhpType.from(typeDeclarationPart);
      return type;
    }
  }

  @NotNull
  public static List<PsiElement> getClassReferenceGroups(PhpTypeDeclaration declaration) {
    List<PsiElement> list = ContainerUtil.filter(PhpPsiUtil.getChildren(declaration, element -> {
                                                   return PhpPsiUtil.isOfType(element, PhpElementTypes.CLASS_REFERENCES_GROUP);
                                                 }),
                                                 classReferenceGroup -> {
                                                   // A group ending in an error element has an unclosed
                                                   // parenthesis; skipping it keeps incomplete input
                                                   // out of getType.
                                                   boolean missingRParen = classReferenceGroup.getLastChild() instanceof PsiErrorElement;
                                                   return !missingRParen;
                                                 }
    );

    return list;
  }

  @NotNull
  public static Collection<ClassReference> getDirectClassReferences(@Nullable PsiElement element) {
    List<ClassReference> children = PhpPsiUtil.getChildren(element, ClassReference.class::isInstance);
    return children;
  }

  public PhpType updateTypeWithIntersection(PhpType result) {
    return updateTypeWithIntersection(result, isIntersection());
  }

  @NotNull
  public static PhpType updateTypeWithIntersection(@NotNull PhpType result, boolean intersection) {
    if (intersection) {
      // Collapses every type into one string joined by "&", e.g. {A, B} becomes "A&B", following
      // the order getTypes returns.
      PhpType type = new PhpType().add(StringUtil.join(result.getTypes(), "&"));
      return type;
    }
    return result;
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpTypeDeclaration(this);
  }

  @Nullable
  public ClassReference findNullReference() {
    // Returns the first reference, nested ones included, whose text is exactly "null", or null if
    // there is none.
    return ContainerUtil.find(getClassReferences(), c -> c.textMatches(NULL));
  }

  @Nullable
  public abstract PhpDocTag getDocTag();

  public void addTypeReference(@NotNull String typeReferenceText) {
    PhpTypeDeclarationSupportService service = PhpTypeDeclarationSupportService.getInstance();
    service.addTypeReference(this, typeReferenceText);
  }

  public void update() {
    PhpTypeDeclarationSupportService service = PhpTypeDeclarationSupportService.getInstance();
    service.updateDocTag(this);
  }

  public void update(@NotNull PhpType type) {
    PhpTypeDeclarationSupportService service = PhpTypeDeclarationSupportService.getInstance();
    service.update(this, type);
  }

  @Nullable
  public static PhpTypeDeclarationOwner<?> getTagOwner(@NotNull PhpDocTag tag) {
    PhpDocComment docComment = PhpPsiUtil.getParentOfClass(tag, PhpDocComment.class);
    // A tag outside any doc comment has no owner.
    if (docComment == null) {
      return null;
    }
    PsiElement commentOwner = docComment.getOwner();

    PhpDocParamTag paramTag = ObjectUtils.tryCast(tag, PhpDocParamTag.class);
    if (paramTag != null) {
      Function function = ObjectUtils.tryCast(commentOwner, Function.class);
      if (function != null) {
        // Matches by identity on the doc tag. If the owner is a function and no parameter holds
        // this tag, the result is null with no fallback to the function.
        return ContainerUtil.find(function.getParameters(), p -> p.getDocTag() == paramTag);
      }
    }

    // Any other tag resolves to the comment owner itself, or null when that owner does not own a
    // type declaration.
    return ObjectUtils.tryCast(commentOwner, PhpTypeDeclarationOwner.class);
  }
}
