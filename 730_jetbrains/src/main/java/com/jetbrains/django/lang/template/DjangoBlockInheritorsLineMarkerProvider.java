/*
 * Marks Django template block names in the editor gutter when other templates override them. The
 * fast pass returns no marker, and all work happens in the slow pass. There, each block name
 * element is passed to DjangoBlockInheritanceIndex.getItemsByName, and a marker is added only when
 * that search finds something. Clicking the icon opens a popup of the found blocks, with each
 * entry shown by its file's name and icon.
 */
package com.jetbrains.django.lang.template;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.jetbrains.django.lang.template.psi.impl.DjangoBlockNameImpl;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DjangoBlockInheritorsLineMarkerProvider implements LineMarkerProvider {
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    // Finding overriding blocks needs an index search, so nothing is computed in this fast pass
    // and all markers come from collectSlowLineMarkers.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
    for (PsiElement e : elements) {
      // Only block name elements can get a marker; every other element in the batch is ignored.
      if (e instanceof DjangoBlockNameImpl) {
        addLineMarker(result, (DjangoBlockNameImpl)e);
      }
    }
  }

  private static void addLineMarker(Collection<LineMarkerInfo> result, DjangoBlockNameImpl element) {
    List<DjangoBlockNameImpl> targets = DjangoBlockInheritanceIndex.getItemsByName(element);
    // A block with no overriding definitions gets no icon at all, rather than an empty one.
    if (!targets.isEmpty()) {
      result.add(createLineMarker(element, targets));
    }
  }

  /**
   * inner is the block name that gets the icon. outers is the search result captured when the
   * marker is built, so the popup shows those targets until the marker is recomputed.
   */
  private static LineMarkerInfo createLineMarker(final DjangoBlockNameImpl inner,
                                                 final List<DjangoBlockNameImpl> outers) {

    return new LineMarkerInfo<DjangoBlockNameImpl>(
      inner,
      inner.getTextRange(),
      AllIcons.Gutter.ImplementedMethod,
      6,
      new Function<DjangoBlockNameImpl, String>() {
        @Override
        public String fun(DjangoBlockNameImpl element) {
          return "Is overridden in child templates";
        }
      },
      new GutterIconNavigationHandler<DjangoBlockNameImpl>() {
        @Override
        public void navigate(MouseEvent e, DjangoBlockNameImpl elt) {
          PsiElementListCellRenderer renderer = new BlockCellRenderer();
          // toArray into a NavigatablePsiElement array requires each target to be a
          // NavigatablePsiElement; otherwise it throws ArrayStoreException.
          PsiElementListNavigator.openTargets(e, outers.toArray(new NavigatablePsiElement[outers.size()]), "Overrides template block", "Overriding Templates", renderer);
        }
      },
      GutterIconRenderer.Alignment.RIGHT
    );
  }

  /**
   * Overriding blocks usually share one name, so entries are labelled by their containing file to
   * tell them apart. An element without a containing file falls back to the default text and icon.
   */
  static class BlockCellRenderer extends DefaultPsiElementCellRenderer {
    @Override
    public String getElementText(PsiElement element) {
      final PsiFile file = element.getContainingFile();
      if (file != null) {
        return file.getName();
      }
      return super.getElementText(element);

    }

    @Override
    protected Icon getIcon(PsiElement element) {
      PsiFile file = element.getContainingFile();
      if (file != null) {
        return file.getIcon(getIconFlags());
      }
      return super.getIcon(element);
    }
  }
}
