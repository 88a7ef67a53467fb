/*
 * PSI element for a Django load tag, which builds references to tag libraries and to names loaded
 * from them. getLibraryMembers and getLoadedNames both find the from expression, if one exists,
 * and read the sibling elements after it and before it. getReferences puts one reference per
 * library member first, then one reference per loaded name. Each loaded-name reference is scoped
 * by the first library reference.
 */
package com.jetbrains.django.lang.template.tags;

import com.google.common.collect.Lists;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.lang.template.psi.impl.DjangoFromExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberNameImpl;
import com.jetbrains.django.lang.template.ref.DjangoLoadTagsReference;
import com.jetbrains.django.lang.template.ref.DjangoLoadedNameReference;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoLoadTag extends DjangoTag {
  private static final TokenSet memberTokens = TokenSet.create(new IElementType[] {DjangoTemplateElementTypes.MEMBER});

  public DjangoLoadTag(@NotNull final ASTNode node) {
    super(node);
  }

  public String toString() {
    return "DjangoLoadTag";
  }

  @NotNull
  public PsiReference[] getReferences() {
    // Library references come first in the array, because the loaded-name step below reads index 0
    // as the scope.
    final ASTNode[] libraryMembers = getLibraryMembers();

    final List<PsiReference> references = Lists.newArrayList();

    for (ASTNode libraryMember : libraryMembers) {
      references.add(new DjangoLoadTagsReference(this, libraryMember));
    }

    final List<DjangoMemberNameImpl> loadedNames = getLoadedNames();

    // Loaded names get references only when there is a from expression and at least one library
    // reference to resolve them against.
    if (loadedNames != null && references.size() > 0) {
      final DjangoLoadTagsReference scope = (DjangoLoadTagsReference)references.get(0);

      for (DjangoMemberNameImpl loadedName : loadedNames) {
        references.add(new DjangoLoadedNameReference(this, loadedName, scope));
      }
    }

    return references.toArray(new PsiReference[references.size()]);
  }

  /**
   * Without a from expression, every direct MEMBER child is a library. With one, only the first
   * non-whitespace sibling after it counts, and only if it is a member expression; otherwise the
   * result is empty.
   */
  public ASTNode[] getLibraryMembers() {
    final DjangoFromExpressionImpl fromExpression = PsiTreeUtil.findChildOfType(this, DjangoFromExpressionImpl.class);

    if (fromExpression == null) {
      return getNode().getChildren(memberTokens);
    } else {
      PsiElement element = fromExpression.getNextSibling();

      while (element instanceof PsiWhiteSpace) {
        element = element.getNextSibling();
      }

      if (element instanceof DjangoMemberExpressionImpl) {
        return new ASTNode[] { element.getNode() };
      }
    }

    return new ASTNode[0];
  }

  @Nullable
  public List<DjangoMemberNameImpl> getLoadedNames() {
    final DjangoFromExpressionImpl fromExpression = PsiTreeUtil.findChildOfType(this, DjangoFromExpressionImpl.class);

    final List<DjangoMemberNameImpl> nameExpressions = Lists.newArrayList();

    if (fromExpression != null) {
      PsiElement element = fromExpression;

      while (true) {
        element = element.getPrevSibling();

        while (element instanceof PsiWhiteSpace) {
          element = element.getPrevSibling();
        }

        if (element instanceof DjangoMemberExpressionImpl) {
          nameExpressions.add((DjangoMemberNameImpl)PsiTreeUtil.getChildOfType(element, DjangoMemberNameImpl.class));
        } else {
          break;
        }
      }

      // The names are collected backwards, so for names a and b before the from expression the
      // walk meets b, then a, and reversing gives [a, b] in source order.
      Collections.reverse(nameExpressions);

      return nameExpressions;
    } else {
      return null;
    }
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Visitors that are not Django visitors fall back to the generic visitElement.
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitLoadTag(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
