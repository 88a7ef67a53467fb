/*
 * Provides the "{{ }}" surround option for Django templates. It parses a small throwaway template
 * holding "{{ x }}" and takes elements from the front and back of the parsed tag, which the base
 * class then inserts around the selection.
 */
package com.jetbrains.django.lang.template.surround;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.jetbrains.django.lang.template.DjangoTemplateLanguage;

import org.jetbrains.annotations.NotNull;

public class DjangoTemplateVariableSurrounder extends AbstractDjangoTemplateSurrounder {
  @Override
  public String getTemplateDescription() {
    return "{{ }}";
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  /**
   * Each call builds a new file, so the start and end elements come from separate parses and never
   * share nodes.
   */
  private PsiFile createFile(@NotNull Project project) {
    return PsiFileFactory.getInstance(project).createFileFromText("temp.html", DjangoTemplateLanguage.INSTANCE,
        "{{ x }}");
  }

  @Override
  protected PsiElement[] getEndElements(Project project) {
    // The end array holds the tag's last child followed by the sibling before it, and the base
    // class relies on that order when it inserts them.
    PsiElement fileChild = createFile(project).getChildren()[0].getChildren()[0].getLastChild();
    return new PsiElement[] {fileChild, fileChild.getPrevSibling()};
  }

  @Override
  protected PsiElement[] getStartElements(Project project) {
    PsiElement fileChild = createFile(project).getChildren()[0].getChildren()[0].getFirstChild();
    return new PsiElement[] {fileChild, fileChild.getNextSibling()};
  }
}
