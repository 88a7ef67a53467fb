package app.graph.view;

import app.geom.Insets2;
import app.geom.Size2;
import app.graph.CompositeNodeRealizer;
import app.print.DragRealizer;
import app.print.NodeSizeHints;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A composite node realizer that forwards layout information and size hints
 * to its currently active realizer.
 */
public class GroupNodeRealizer extends CompositeNodeRealizer implements NodeLayoutInfo, NodeSizeHints{

  public GroupNodeRealizer(){
  }

  public GroupNodeRealizer(DragRealizer realizer){
    super(realizer);
  }

  /**
   * The copy wraps the given realizer, not this one's active realizer.
   */
  public DragRealizer createCopy(DragRealizer realizer){
    return new GroupNodeRealizer(realizer);
  }

  /**
   * Gets the insets of the active realizer, if it provides layout information.
   */
  public Insets2 getInsets(){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeLayoutInfo layout = realizer.getLayoutInfo();
      if (layout != null){
        return layout.getInsets();
      }
    }
    return new Insets2(0.0, 0.0, 0.0, 0.0);
  }

  /**
   * Sets the insets for the active realizer.
   */
  public void setInsets(Insets insets){
    // AWT insets are converted and handed to the Insets2 overload.
    setInsets(new Insets2(insets));
  }


  public void setInsets(final Insets2 insets){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeLayoutInfo layout = realizer.getLayoutInfo();
      if (layout != null){
        layout.setInsets(insets);
      }
    }
  }

  /**
   * Returns whether the active realizer automatically resizes itself depending
   * on its contents.
   * @see #setAutoResize(boolean)
   */
  public boolean isAutoResize(){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeLayoutInfo layout = realizer.getLayoutInfo();
      if (layout != null) {
        return layout.isAutoResize();
      }
    }
    return false;
  }

  /**
   * Specifies whether the active realizer automatically resizes itself depending
   * on its contents.
   * @see #isAutoResize()
   */
  public void setAutoResize(boolean value){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeLayoutInfo layout = realizer.getLayoutInfo();
      if (layout != null) {
        layout.setAutoResize(value);
      }
    }
  }

  public Rectangle2D getBounds(){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeLayoutInfo layout = realizer.getLayoutInfo();
      if (layout != null){
        return layout.getBounds();
      }
    }
    // A width and height of -1 marks the bounds as empty.
    return new Rectangle(0, 0,-1, -1);
  }

  public Size2 getMinimumSize(){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeSizeHints hints = realizer.getSizeHints();
      if (hints != null){
        return hints.getMinimumSize();
      }
    }
    // Fallback hints impose no limit: zero minimum and Double.MAX_VALUE maximum.
    return new Size2(0.0, 0.0);
  }

  public Size2 getMaximumSize(){
    DragRealizer realizer = getRealizer();
    if (realizer != null){
      NodeSizeHints hints = realizer.getSizeHints();
      if (hints != null){
        return hints.getMaximumSize();
      }
    }
    return new Size2(Double.MAX_VALUE, Double.MAX_VALUE);
  }
}
