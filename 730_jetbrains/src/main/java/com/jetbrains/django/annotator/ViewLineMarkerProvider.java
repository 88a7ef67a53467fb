/*
 * Adds a gutter marker to a template file that points back to the Python elements referencing it.
 * collectNavigationMarkers acts only on PsiFile elements and calls createViewMarker, which builds
 * a marker only when DjangoTemplateManager reports at least one reference. The marker is skipped
 * if an equal one is already in the result. Equality is defined by the marker subclass through the
 * virtual file and the text range. ViewTooltipProvider formats each referencing element with
 * getViewLabel.
 */
package com.jetbrains.django.annotator;

import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.python.PythonFileType;
import com.jetbrains.python.psi.PyFunction;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ViewLineMarkerProvider extends RelatedItemLineMarkerProvider {

  /**
   * Builds "directory/file", prefixed by "function in " when the element sits inside a function.
   * For example, an element in book_list in views.py under directory shop gives "book_list in
   * shop/views.py". The separator is File.separator, so it depends on the platform.
   */
  private static String getViewLabel(PsiElement element) {
    final PsiFile refFile = element.getContainingFile();
    String result = refFile.getName();
    if (refFile.getParent() != null) {
      result = refFile.getParent().getName() + File.separator + result;
    }
    final PyFunction function = PsiTreeUtil.getParentOfType(element, PyFunction.class);
    if (function != null) {
      result = function.getName() + " in " + result;
    }
    return result;
  }

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> result) {
    if (psiElement instanceof PsiFile) {
      final RelatedItemLineMarkerInfo marker = createViewMarker((PsiFile)psiElement);
      // This duplicate check relies on the equals override in DjangoRelatedItemLineMarkerInfo, so
      // two markers for the same file and range are not both added.
      if (marker != null && !result.contains(marker)) {
        result.add(marker);
      }
    }
  }

  /**
   * Keeps its own copies of the file and range so that equals and hashCode can compare markers
   * without depending on the base class.
   */
  private static class DjangoRelatedItemLineMarkerInfo extends RelatedItemLineMarkerInfo<PsiFile> {
    private final PsiFile file;
    private final TextRange range;

    private DjangoRelatedItemLineMarkerInfo(@NotNull PsiFile element,
                                            @NotNull TextRange range,
                                            Icon icon,
                                            int updatePass,
                                            @Nullable Function<? super PsiFile, String> tooltipProvider,
                                            @Nullable GutterIconNavigationHandler<PsiFile> navHandler,
                                            GutterIconRenderer.Alignment alignment,
                                            @NotNull Collection<? extends GotoRelatedItem> targets) {
      super(element, range, icon, updatePass, tooltipProvider, navHandler, alignment, targets);
      file = element;
      this.range = range;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      DjangoRelatedItemLineMarkerInfo that = (DjangoRelatedItemLineMarkerInfo)o;
      assert file != null;
      assert that.file != null;
      // Virtual files are compared only when both are non-null. If either is missing, the text
      // range alone decides equality.
      if (file.getVirtualFile() != null &&
          that.file.getVirtualFile() != null &&
          !file.getVirtualFile().equals(that.file.getVirtualFile())) return false;

      if (!range.equals(that.range)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Hashing the range alone keeps hashCode consistent with equals, because equal markers
      // always have equal ranges.
      return range.hashCode();
    }
  }

  @Nullable
  private static RelatedItemLineMarkerInfo<PsiFile> createViewMarker(PsiFile templateFile) {
    final Set<NavigatablePsiElement> references = DjangoTemplateManager.getTemplateReferences(templateFile);
    if (!references.isEmpty()) {
      // The marker spans the whole file's text range. It uses the Python file icon and offers
      // every referencing element for navigation under the "Select View" title.
      return new DjangoRelatedItemLineMarkerInfo(
        templateFile, templateFile.getTextRange(), PythonFileType.INSTANCE.getIcon(),
        6, new ViewTooltipProvider(references), new DefaultGutterIconNavigationHandler<PsiFile>(references, "Select View"),
        GutterIconRenderer.Alignment.RIGHT, GotoRelatedItem.createItems(references));
    }

    return null;
  }

  private static class ViewTooltipProvider implements Function<PsiFile, String> {
    private final Set<NavigatablePsiElement> elements;

    public ViewTooltipProvider(Set<NavigatablePsiElement> elements) {
      this.elements = elements;
    }

    @Override
    public String fun(PsiFile element) {
      // The file argument is ignored. With one referencing element, the tooltip is plain text.
      // With several, it is HTML with one indented line per element, for example "<html>Referenced
      // from:<br>&nbsp;&nbsp;a in x/v.py<br>&nbsp;&nbsp;b in x/w.py".
      if (elements.size() == 1) {
        return "Referenced from " + getViewLabel(elements.iterator().next());
      }
      else {
        StringBuilder result = new StringBuilder("<html>Referenced from:");
        for (NavigatablePsiElement element1 : elements) {
          result.append("<br>&nbsp;&nbsp;").append(getViewLabel(element1));
        }
        return result.toString();
      }
    }
  }
}
