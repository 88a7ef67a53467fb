/*
 * Bundles, for one node label, the painter, its SVG group element, the original label and a
 * wrapper built from its text and model; SvgPainter swaps the wrappers in and the originals back
 * through the static accessors.
 */
package app.svg;

import org.w3c.dom.Element;

import app.graph.edit.Label2;
import app.graph.label.ModelParameter;

class PaintState {
  private final Element element;
  private final Label2 wrapper;
  private final Label2 original;
  private final SvgPainter owner;

  PaintState( final SvgPainter owner, final Element element, final Label2 original ) {
    this.owner = owner;
    this.element = element;
    this.original = original;
    // For model value 127, the original's model parameter is saved before the wrapper is built and
    // set back on the original afterwards.
    if ( 127 == original.getModel() ) {
      // keep the model parameter as it was before the wrapper was created
      final ModelParameter align = original.getModelParameter();
      this.wrapper = new LabelWrapper( this, original.getText(), original.getModel(), null );
      original.setModelParameter( align );
    } else {
      this.wrapper = new LabelWrapper( this, original.getText(), original.getModel(), null );
    }
  }

  static Label2 wrapperOf( final PaintState state ) {
    return state.wrapper;
  }

  static Label2 originalOf( final PaintState state ) {
    return state.original;
  }

  static SvgPainter ownerOf( final PaintState state ) {
    return state.owner;
  }

  static Element elementOf( final PaintState state ) {
    return state.element;
  }
}
