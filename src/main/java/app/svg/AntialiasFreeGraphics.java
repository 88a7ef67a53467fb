package app.svg;

import java.awt.Graphics;
import java.awt.RenderingHints;

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * A variant of SVGGraphics2D that always ignores antialiasing related
 * RenderingHints.
 */
class AntialiasFreeGraphics extends SVGGraphics2D {

  AntialiasFreeGraphics( final Document document ) {
    super( document );
  }

  AntialiasFreeGraphics( final AntialiasFreeGraphics gfx ) {
    super( gfx );
  }

  /**
   * Derived graphics are of this class too, so they also drop antialiasing hints.
   */
  public Graphics create() {
    return new AntialiasFreeGraphics( this );
  }

  public void setRenderingHint( final RenderingHints.Key hintKey, final Object hintValue ) {
    // Both antialiasing keys are dropped silently; every other hint is passed on.
    if ( RenderingHints.KEY_ANTIALIASING.equals( hintKey )
            || RenderingHints.KEY_TEXT_ANTIALIASING.equals( hintKey ) ) {
      // ignore setting of rendering hint for anti aliasing
      return;
    }
    super.setRenderingHint( hintKey, hintValue );
  }
}
