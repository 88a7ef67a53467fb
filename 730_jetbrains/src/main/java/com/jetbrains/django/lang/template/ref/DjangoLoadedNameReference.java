/*
 * Resolves one name listed in a Django load tag to the Python element registered under that name
 * as a tag or filter. The library is the module resolved by the companion DjangoLoadTagsReference.
 * Lookup and completion both resolve that library first and continue only when it is a PyFile.
 * They then walk its registered tags and filters through DjangoTagLibrary.processRegisteredTags.
 * Lookup records a name match, while completion offers every registered name.
 */
package com.jetbrains.django.lang.template.ref;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberNameImpl;
import com.jetbrains.django.lang.template.tags.DjangoLoadTag;
import com.jetbrains.django.model.DjangoTagLibrary;
import com.jetbrains.django.ref.BaseReference;
import com.jetbrains.python.psi.PyElement;
import com.jetbrains.python.psi.PyFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoLoadedNameReference extends BaseReference {
  /**
   * The member node naming the loaded tag or filter; its text is the name matched against
   * registrations.
   */
  private DjangoMemberNameImpl memberName;
  /**
   * Companion reference that supplies the library module; every lookup here resolves it again.
   */
  private DjangoLoadTagsReference loadTagsReference;

  public DjangoLoadedNameReference(@NotNull DjangoLoadTag element, @NotNull DjangoMemberNameImpl memberName,
                                   @NotNull DjangoLoadTagsReference loadTagsReference) {
    super(element);
    this.memberName = memberName;
    this.loadTagsReference = loadTagsReference;
  }

  @Override
  public TextRange getRangeInElement() {
    // Like DjangoLoadTagsReference, offsets are relative to the load tag's text offset, so the
    // range covers only this member name.
    final int start = getMemberNode().getStartOffset() - myElement.getTextOffset();
    final int end = getMemberNode().getTextRange().getEndOffset() - myElement.getTextOffset();
    return new TextRange(start, end);
  }

  public ASTNode getMemberNode() {
    return memberName.getNode();
  }

  @Override
  public PsiElement resolve() {
    final LoadedTag loadedTag = resolveLoadedTag();
    // Only the Python declaration is returned; name and tag-versus-filter stay available through
    // resolveLoadedTag.
    return loadedTag != null? loadedTag.getDeclaration() : null;
  }

  @Nullable
  public LoadedTag resolveLoadedTag() {
    final PsiElement resolvedLoadTagReference = loadTagsReference.resolve();
    // A Ref holds the result because the anonymous processor cannot assign a local variable. It
    // stays null when the library is not a PyFile or no name matches.
    final Ref<LoadedTag> res = Ref.create(null);

    if (resolvedLoadTagReference instanceof PyFile) {
      DjangoTagLibrary.processRegisteredTags((PyFile)resolvedLoadTagReference, new DjangoTagLibrary.TagProcessor() {

        @Override
        public void processTag(String tagName, PyElement tagFunction) {
          recordTag(tagName, tagFunction, true);
        }

        @Override
        public void processFilter(String filterName, PyElement filterFunction) {
          recordTag(filterName, filterFunction, false);
        }

        private void recordTag(String tagName, PyElement tagFunction, boolean isTag) {
          // Exact, case-sensitive text comparison with the member name. On a match it stores the
          // entry and calls setDone(true).
          if (tagName.equals(memberName.getText())) {
            res.set(new LoadedTag(tagName, tagFunction, isTag));
            setDone(true);
          }
        }
      });
    }
    return res.get();
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // If the library does not resolve to a PyFile, no variants are added and an empty array is
    // returned.
    final PsiElement resolvedLoadTagReference = loadTagsReference.resolve();
    final List<Object> res = Lists.newArrayList();

    if (resolvedLoadTagReference instanceof PyFile) {
      DjangoTagLibrary.processRegisteredTags((PyFile)resolvedLoadTagReference, new DjangoTagLibrary.TagProcessor() {

        @Override
        public void processTag(String tagName, PyElement psiElement) {
          addLookupElement(tagName, psiElement);
        }

        @Override
        public void processFilter(String filterName, PyElement psiElement) {
          addLookupElement(filterName, psiElement);
        }

        private void addLookupElement(String name, PyElement psiElement) {
          // Tags and filters are offered alike, each tied to its declaring Python element.
          res.add(LookupElementBuilder.create(psiElement, name));
        }
      });
    }
    return res.toArray();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return memberName.replace(
        DjangoTemplateElementGenerator.getInstance(memberName.getProject()).createLoadedNameReference(newElementName));
  }

  /**
   * Immutable result of a match: the registered name, its Python declaration, and whether it was
   * registered as a tag (true) or a filter (false).
   */
  public static class LoadedTag {
    private final String name;
    private final PyElement declaration;
    private final boolean tag;

    public LoadedTag(String name, PyElement declaration, boolean tag) {
      this.name = name;
      this.declaration = declaration;
      this.tag = tag;
    }

    public String getName() {
      return name;
    }

    public PyElement getDeclaration() {
      return declaration;
    }

    public boolean isTag() {
      return tag;
    }
  }
}
