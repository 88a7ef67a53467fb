/*
 * PSI element for a Django for tag. It declares the loop variables and the per-language loop
 * iterator name, and it types the loop variable from the element type of the expression after
 * 'in'. createForLoopReference links a use of the iterator name to the nearest enclosing for tag.
 * That tag's ForLoopReference exposes a synthetic type whose members are the language's loop
 * attributes.
 */
package com.jetbrains.django.lang.template.tags;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.psi.VariableDeclarationProcessor;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberNameImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoVariableReferenceImpl;
import com.jetbrains.django.model.PySyntheticType;
import com.jetbrains.django.model.TagLibrary;
import com.jetbrains.django.model.TemplateLanguageTagLibraries;
import com.jetbrains.django.model.TemplateLanguageTagLibrary;
import com.jetbrains.django.ref.TypedReference;
import com.jetbrains.django.ref.VariableReference;
import com.jetbrains.python.codeInsight.PyDynamicMember;
import com.jetbrains.python.psi.types.PyCollectionType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoForTag extends VariableDeclaringTagBase {
  private static final PyDynamicMember counterMember = new PyDynamicMember("counter", null);

  public DjangoForTag(@NotNull final ASTNode node) {
    super(node);
  }

  public String toString() {
    return "DjangoForTag";
  }

  @Override
  public boolean processVariableDeclarations(final VariableDeclarationProcessor processor, final boolean isKnown) {
    // When isKnown is false, nothing is declared and true is returned, so processing goes on.
    if (!isKnown) return true;

    if (getNode().findChildByType(DjangoTemplateTokenTypes.IN) == null) {
      // no 'in' keyword: declare no variables
      return true;
    }

    declareForLoopIterator(processor);

    // The iterator name is reported before the variables that the base class declares.
    return super.processVariableDeclarations(processor, isKnown);
  }

  @Override
  public PyType computeVariableType() {
    // For example, iterating a list whose element type is str gives the loop variable the type
    // str; any other iterated type gives null.
    return getElementType(getNode());
  }

  private void declareForLoopIterator(final VariableDeclarationProcessor processor) {
    final TemplateLanguageTagLibrary tagLibrary = TemplateLanguageTagLibraries.INSTANCE.forLanguage(getContainingFile().getLanguage());
    final String name = tagLibrary.getForLoopIterator();

    // The iterator is declared with this tag as both its declaring element and its scope, so it
    // resolves to the for tag.
    processor.processVariableDeclaration(name, this, this);
  }

  @Nullable
  public static ForLoopReference createForLoopReference(@NotNull final DjangoElementImpl name) {
    final TemplateLanguageTagLibrary tagLibrary = TemplateLanguageTagLibraries.INSTANCE.forLanguage(name.getContainingFile().getLanguage());
    // Any name other than the language's iterator name gets no reference.
    if (!tagLibrary.getForLoopIterator().equals(name.getName())) {
      return null;
    }

    final Ref<DjangoForTag> result = new Ref<DjangoForTag>();

    final TagLibrary library = TagLibrary.getInstance(name.getProject());

    // Preceding opened tags are visited in turn; returning false from process stops the walk, so
    // only the first matching for tag is kept.
    library.processPrecedingOpenedTags(name, new TagLibrary.OpenTagProcessor() {
      public boolean process(@NotNull final DjangoTagName tag, final boolean fromCurrentFile) {
        final String tagName = tag.getTagName();

        final boolean doContinue;

        // Opened for tags that come from other files are skipped, and the walk continues past
        // them.
        if ("for".equals(tagName) && fromCurrentFile) {
          // Tag names are matched, so the enclosing DjangoForTag is fetched as their parent; this
          // can still be null, and then no reference is made.
          result.set(PsiTreeUtil.getParentOfType(tag, DjangoForTag.class));
          doContinue = false;
        } else {
          doContinue = true;
        }

        return doContinue;
      }
    });

    final DjangoForTag tag = result.get();

    return tag != null 
           ? new ForLoopReference(tag, tagLibrary.getForLoopAttributes())
           : null;
  }

  @Nullable
  public static PyType getElementType(final ASTNode node) {
    final PyType type = resolveInExpressionType(node);

    // Only collection types carry an element type; the null check is covered by instanceof.
    if (type != null && type instanceof PyCollectionType) {
      final PyCollectionType collectionType = (PyCollectionType)type;

      return collectionType.getElementType(TypeEvalContext.deepCodeInsight());
    }

    return null;
  }

  @Nullable
  private static PyType resolveInExpressionType(final ASTNode node) {
    final ASTNode inNode = node.findChildByType(DjangoTemplateTokenTypes.IN);
    if (inNode == null) {
      return null;
    }

    // The iterated expression is the first member expression after 'in'. Its last child is used
    // when that child is a member name, so in a.b the type of b is resolved.
    final DjangoMemberExpressionImpl inExpression = PsiTreeUtil.getNextSiblingOfType(inNode.getPsi(), DjangoMemberExpressionImpl.class);

    TypedReference variableReference = null;

    if (inExpression != null) {
      final PsiElement element = inExpression.getLastChild();

      if (element instanceof DjangoMemberNameImpl) {
        variableReference = ((DjangoMemberNameImpl)element).getReference();
      }
    } else {
      // With no member expression after 'in', a plain variable reference such as items is used
      // instead.
      final DjangoVariableReferenceImpl variableReferenceElement = PsiTreeUtil.getNextSiblingOfType(inNode.getPsi(), DjangoVariableReferenceImpl.class);

      if (variableReferenceElement != null) {
        variableReference = variableReferenceElement.getReference();
      }
    }

    if (variableReference != null) {
      return variableReference.resolveType(TypeEvalContext.deepCodeInsight());
    } else {
      return null;
    }
  }

  /**
   * Resolves the iterator name to the for tag itself, and offers no completion variants.
   */
  public static class ForLoopReference extends VariableReference implements TypedReference {
    private final DjangoForTag tag;
    private final String[] attributes;

    public ForLoopReference(@NotNull final DjangoForTag tag, final String[] attributes) {
      super(tag);

      this.tag = tag;
      this.attributes = attributes;
    }

    public PsiElement resolve() {
      return tag;
    }

    @NotNull
    public Object[] getVariants() {
      // no completion variants
      return new Object[] {};
    }

    @NotNull
    public PyType resolveType(@NotNull final TypeEvalContext context) {
      // A new synthetic type is built on every call, with one untyped member per attribute, kept
      // in the order of the attributes array.
      return new PySyntheticType("forloop", tag, getAttributeMembers());
    }

    private PyDynamicMember[] getAttributeMembers() {
      final PyDynamicMember[] members = new PyDynamicMember[attributes.length];
      int i = 0;

      for (String attribute : attributes) {
        members[i++] = new PyDynamicMember(attribute, null);
      }

      return members;
    }
  }
}
