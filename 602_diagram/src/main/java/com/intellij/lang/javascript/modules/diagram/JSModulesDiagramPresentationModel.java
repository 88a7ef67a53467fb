/*
 * Presentation model for the JavaScript modules diagram. It stops users from changing categories
 * and swaps in a module-specific renderer. It reads node and edge tooltips from the diagram
 * objects themselves. When the view is set up, it shows an intro "got it" tooltip while that can
 * still be shown. Once the intro is used up, it shows a repeating hint instead if the data model
 * has no nodes. Both are anchored near the bottom-right corner of the view.
 */
package com.intellij.lang.javascript.modules.diagram;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramProvider;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ui.GotItTooltip;
import com.intellij.uml.core.renderers.DefaultUmlRenderer;
import com.intellij.uml.presentation.DiagramPresentationModelImpl;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSModulesDiagramPresentationModel extends DiagramPresentationModelImpl {
  JSModulesDiagramPresentationModel(final JSModulesDiagramProvider jsModulesDiagramProvider, Graph2D graph, Project project, DiagramProvider diagramProvider) {
    super(graph, project, diagramProvider);
  }

  @Override
  public boolean allowChangeVisibleCategories() {
    // Users cannot toggle categories; the only category is switched on programmatically in
    // customizeSettings.
    return false;
  }

  @Override
  public void customizeSettings(@NotNull final Graph2DView view, @NotNull final EditMode editMode) {
    super.customizeSettings(view, editMode);
    DiagramBuilder builder = getBuilder();
    // Enables the provider's single category on the data model's content manager; requireNonNull
    // throws NullPointerException right away if the model has no content manager.
    Objects.requireNonNull(builder.getDataModel().getNodeContentManager()).setCategoryEnabled(JSModulesDiagramProvider.Holder.myAllCategory, true);
    final JComponent component = builder.getView().getJComponent();
    GotItTooltip intro = createGotItTooltip("js.modules.diagram.intro", JavaScriptBundle.message("javascript.module.dependencies.got.it.text"));
    // The intro takes priority: the empty-diagram hint is only considered once the intro can no
    // longer be shown, so the two never appear together. The unused intro tooltip is disposed
    // first.
    if (!intro.canShow()) {
      Disposer.dispose(intro);
      if (builder.getDataModel().getNodes().isEmpty()) {
        // A show count of Integer.MAX_VALUE lets this hint appear each time an empty diagram is
        // opened, unlike the intro.
        createGotItTooltip("js.modules.diagram.empty", JavaScriptBundle.message("javascript.module.dependencies.empty.got.it.text"))
          .withShowCount(Integer.MAX_VALUE)
          .show(component, (Component anchor, Balloon balloon) -> JSModulesDiagramProvider.getBottomRightPoint(anchor, balloon));
      }
    }
    else {
      intro.show(component, (Component anchor, Balloon balloon) -> JSModulesDiagramProvider.getBottomRightPoint(anchor, balloon));
    }
  }

  @NotNull
  private GotItTooltip createGotItTooltip(@NonNls@NotNull String id,
                                          @Nls@NotNull String text) {
    // Both tooltips share one header and sit above their anchor; the builder is the parent
    // disposable, so they are released together with the diagram.
    return new GotItTooltip(id, text, getBuilder())
      .withHeader(JavaScriptBundle.message("javascript.module.dependencies.got.it.title"))
      .withPosition(Balloon.Position.above);
  }

  @NotNull
  @Override
  protected DefaultUmlRenderer createRenderer() {
    return new JSModulesUmlRenderer(getBuilder(), getModificationTrackerOfViewUpdates());
  }

  @Override
  @Nullable
  public @NlsContexts.Tooltip String getNodeTooltip(@Nullable DiagramNode node) {
    // A null node gives a null tooltip instead of throwing.
    return node == null ? null : node.getTooltip();
  }
  @Override
  @Nullable
  public @NlsContexts.Tooltip String getEdgeTooltip(DiagramEdge edge) {
    // Structural edges carry their own tooltip text; any other edge type falls back to the default
    // presentation.
    if (edge instanceof JSStructuralUiEdge) {
      return ((JSStructuralUiEdge)edge).getTooltip();
    }
    return super.getEdgeTooltip(edge);
  }

}
