/*
 * When Enter is pressed in a Django template with the caret between an opening tag and its paired
 * tag on the same line, this handler runs the default Enter action itself and asks for forced
 * indentation; in every other case it returns Continue. The pairing test works on the
 * template-language PSI tree. It moves right past same-line whitespace, unwraps an outer-language
 * element, and climbs to the enclosing Django tag. It then moves left to the previous Django tag
 * and asks the tag library whether the two tags form a pair.
 */
package com.jetbrains.django.lang.template.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateFileViewProvider;
import com.jetbrains.django.lang.template.DjangoTemplateLanguage;
import com.jetbrains.django.lang.template.psi.DjangoTemplatePsiUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;
import com.jetbrains.django.model.TagLibrary;
import com.jetbrains.django.util.DjangoTemplateUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EnterBetweenDjangoTagsHandler extends EnterHandlerDelegateAdapter {
  
  @Override
  public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile psiFile, @NotNull Editor editor, @NotNull Ref<Integer> caretOffset,
                                @NotNull Ref<Integer> caretAdvance, @NotNull DataContext dataContext, EditorActionHandler
                                originalHandler) {
    // Only files with the Django template view provider qualify, and the test uses that provider's
    // Django-language PSI rather than the file passed in.
    if (psiFile.getViewProvider() instanceof DjangoTemplateFileViewProvider && isBetweenPairedTags(psiFile.getViewProvider().getPsi(
      DjangoTemplateLanguage.INSTANCE), caretOffset.get())) {
      // Enter is performed here, before DefaultForceIndent is returned, so the forced indent
      // applies to the line just created.
      originalHandler.execute(editor, dataContext);
      return EnterHandlerDelegate.Result.DefaultForceIndent;
    }
    return EnterHandlerDelegate.Result.Continue;
  }
  
  private static boolean isBetweenPairedTags(PsiFile file, int offset) {
    if (file == null) return false;
    PsiElement element = file.findElementAt(offset);
    // If the element at the caret already holds a line break, the tags cannot share one line, so
    // no pairing applies.
    if (element == null || hasLineBreak(element)) return false;
    
    // Moves to the next sibling, continuing only over whitespace that has no line break.
    do {
      element = element.getNextSibling();
    }
    while(element != null && element instanceof PsiWhiteSpace && !hasLineBreak(element));
    
    if (element instanceof OuterLanguageElement) {
      // Template text may sit inside an outer-language element; when it has injected elements, the
      // first one is used for the tag lookup.
      List<PsiElement> injectedElements = PsiTreeUtil.getInjectedElements((OuterLanguageElement) element);
      if (injectedElements.size() > 0) {
        element = injectedElements.get(0);
      }
    }
    // The Django tag enclosing the element found on the right is the candidate closing tag.
    DjangoTagElementImpl djangoElement = PsiTreeUtil.getParentOfType(element, DjangoTagElementImpl.class);
    
    if (djangoElement == null) return false;
    
    String myTagName = DjangoTemplateUtil.getTagName(djangoElement);
    
    PsiElement leftElement = djangoElement;
    // Walks left over whitespace, as judged by DjangoTemplatePsiUtil, to the nearest earlier
    // sibling, which must itself be a Django tag.
    do {
      leftElement = leftElement.getPrevSibling();
    }
    while (leftElement != null && DjangoTemplatePsiUtil.isWhiteSpace(leftElement));
    
    // A tag with no name is never paired.
    if (myTagName != null && leftElement instanceof DjangoTagElementImpl) {
      DjangoTagElementImpl leftTag = (DjangoTagElementImpl)leftElement;
      return TagLibrary.getInstance(leftTag.getProject()).isPair(leftTag, djangoElement);
    }
    
    return false;
  }
  
  private static boolean hasLineBreak(PsiElement e) {
    return e.getText().contains("\n");
  }
}
