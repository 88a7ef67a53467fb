/*
 * Supplies node geometry for realizers: content bounds, padded bounds, insets, minimum and maximum
 * size, and a resize step that acts only on dirty realizers. Only NodeLabelRealizer gets padded,
 * label-aware handling; other realizers mostly keep their own frame. Padding comes from the
 * realizer's NodeLayoutInfo. When autoSize is on, the size from computePreferredSize can raise
 * widths and heights. For a shown group node that has members, the content bounds are the union of
 * the members' realizer bounds on the canvas.
 */
package app.graph.view;

import app.geom.Insets2;
import app.geom.Size2;
import app.print.DragRealizer;
import app.print.GraphCanvas;
import app.print.LabelModel;
import app.print.LabelWithIcon;
import app.print.LayoutData;
import app.print.ModelRegistry;
import app.print.NodeSizeHints;
import app.print.PathModel;
import app.reflect.GraphNode;
import app.reflect.NodeCursor;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * Computes size, bounds and insets of node realizers, optionally growing
 * nodes so that their label fits.
 */
public class NodeLayoutPolicy implements NodeGeometry, LayoutData, PathModel {

  /**
   * When true, the label-derived preferred size raises layout sizes, minimum sizes and the
   * fallback size used when there are no size hints.
   */
  private boolean autoSize;

  /**
   * Creates a new instance of NodeLayoutPolicy.
   */
  public NodeLayoutPolicy() {
    this(false);
  }

  /**
   * Creates a new instance of NodeLayoutPolicy.
   */
  public NodeLayoutPolicy(boolean enableAutoSize) {
    autoSize = enableAutoSize;
  }

  /**
   * Returns <code>true</code> if the size of nodes can be adjusted automatically.
   */
  public boolean getAutoSize() {
    return autoSize;
  }

  /**
   * Sets whether the size of nodes can be adjusted automatically.
   */
  public void setAutoSize(final boolean autoSizeEnabled) {
    this.autoSize = autoSizeEnabled;
  }

  /**
   * Returns <code>true</code> if the node is no group node or its group is empty.
   */
  private boolean isHiddenInGroup(DragRealizer drag) {
    // Also true when drag has no node, or when the node's graph has no helper.
    GraphHelper graph = getGraphOf(drag);
    return graph == null || !graph.getGroupCursor(drag.getNode()).ok();
  }

  // implements NodeGeometry
  public void adjustSize(DragRealizer drag) {
    // Only NodeLabelRealizer instances are handled, and only once per dirty mark. The flag is
    // cleared before any resize, so a repeated call returns early.
    if (drag instanceof NodeLabelRealizer) {
      NodeLabelRealizer dirty = (NodeLabelRealizer) drag;
      if (!dirty.isDirty()) {
        return;
      }
      dirty.setDirty(false);

      // A hidden or memberless realizer is only grown to a minimum size. That minimum comes from
      // its size hints, otherwise from the preferred size under autoSize, otherwise it is 1 by 1.
      // The realizer never shrinks here and keeps its position.
      if (dirty.isHidden() || isHiddenInGroup(dirty)) {
        Size2 minSize = getNodeSizeConstraint(drag);
        if (minSize == null) {
          if (getAutoSize()) {
            Dimension2D dim = computePreferredSize(dirty);
            minSize = new Size2(dim.getWidth(), dim.getHeight());
          } else {
            minSize = new Size2(1.0, 1.0);
          }
        }

        double w = dirty.getWidth();
        double h = dirty.getHeight();

        boolean resized = false;

        // Example: a 0.5 by 30 frame with a 1 by 1 minimum becomes 1 by 30. A 40 by 30 frame is
        // left as is, and setFrame is skipped.
        if (w < minSize.getWidth()) {
          w = minSize.getWidth();
          resized = true;
        }
        if (h < minSize.getHeight()) {
          h = minSize.getHeight();
          resized = true;
        }
        if (!resized) {
          return;
        }

        dirty.setFrame(dirty.getX(), dirty.getY(), w, h);
        return;
      }

      // A shown realizer instead takes the full layout bounds, which can move it as well as resize
      // it.
      Rectangle2D bounds = computeLayoutBounds(drag);
      drag.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
  }

  protected Rectangle2D computeLayoutBounds(DragRealizer drag) {
    double x = drag.getX();
    double y = drag.getY();
    double w = drag.getWidth();
    double h = drag.getHeight();
    Rectangle2D.Double layoutBounds = new Rectangle2D.Double(x, y, w, h);

    // For a label realizer, the result is the layout-info frame grown outward by the padding; any
    // other realizer gets a rectangle equal to its own frame.
    if (drag instanceof NodeLabelRealizer) {
      NodeLabelRealizer dirty = (NodeLabelRealizer) drag;
      Insets2 padding = dirty.getInsets();
      Rectangle2D frame = getNodeFrame(drag);
      // Example: a frame at (10,20) sized 100 by 50 with padding 5 on every side gives (5,15)
      // sized 110 by 60. With autoSize, a preferred width of 130 raises the width to 130.
      x = frame.getX() - padding.left;
      y = frame.getY() - padding.top;

      if (getAutoSize()) {
        Dimension2D dim = computePreferredSize(dirty);
        // the maximum of user size and preferred size
        w = Math.max(frame.getWidth() + padding.left + padding.right, dim.getWidth());
        h = Math.max(frame.getHeight() + padding.top + padding.bottom, dim.getHeight());
      } else {
        // the current size
        w = frame.getWidth() + padding.left + padding.right;
        h = frame.getHeight() + padding.top + padding.bottom;
      }
      // The rectangle obtained from getNodeFrame is overwritten in place and returned.
      frame.setFrame(x, y, w, h);
      return frame;
    }

    return layoutBounds;
  }

  /**
   * Width is the label's measured width plus the text width of the label found through a
   * LabelModelHelper; height is the larger of the two. A realizer without labels yields 0 by 0.
   */
  protected Dimension2D computePreferredSize(DragRealizer node) {
    Dimension dim = new Dimension();
    if (node.getLabelCount() > 0) {
      LabelWithIcon lblModel = node.getLabel();

      byte placement = lblModel.getPlacement();
      double w;
      double h;
      // Placements 4 and 0 read the label's current size. Any other placement is measured as
      // placement 0 after resetSize. Afterwards the placement, the size and both fixed flags are
      // written back.
      if (placement == 4) {
        w = lblModel.getWidth();
        h = lblModel.getHeight();
      } else if (placement != 0) {
        // measure the label with placement 0, then restore its state
        boolean widthFixed = lblModel.isWidthFixed();
        boolean heightFixed = lblModel.isHeightFixed();
        double oldWidth = lblModel.getWidth();
        double oldHeight = lblModel.getHeight();

        lblModel.setPlacement((byte) 0);
        lblModel.resetSize();
        w = lblModel.getWidth();
        h = lblModel.getHeight();

        lblModel.setPlacement(placement);
        lblModel.setSize(oldWidth, oldHeight);
        lblModel.setHeightFixed(heightFixed);
        lblModel.setWidthFixed(widthFixed);
      } else {
        w = lblModel.getWidth();
        h = lblModel.getHeight();
      }

      double labelWidth = 0.0;
      double labelHeight = 0.0;

      if (node instanceof NodeLabelRealizer) {
        String model = ((NodeLabelRealizer) node).getLabelModelName();
        // The model name is looked up in the ModelRegistry singleton. Only a LabelModelHelper can
        // supply the extra label; otherwise that label's size counts as 0.
        LabelModel lm = (LabelModel) ModelRegistry.getInstance().getModel(model, LabelModel.class);

        if (lm instanceof LabelModelHelper) {
          LabelWithIcon label = ((LabelModelHelper) lm).findLabel(node);

          if (label != null) {
            labelWidth = label.getTextWidth();
            labelHeight = label.getTextHeight();
          }
        }
      }

      // Example: a label of 40 by 12 plus extra text of 30 by 16 gives 70 by 16.
      dim.setSize(w + labelWidth, Math.max(h, labelHeight));
    }

    return dim;
  }

  public Rectangle2D getNodeBounds(DragRealizer drag) {
    // The content bounds are grown by the node insets on every side. If getContentBounds returns
    // null, null is passed on.
    Rectangle2D bounds = getContentBounds(drag);
    Insets2 padding = getNodeInsets(drag);

    if (bounds != null) {
      bounds.setFrame(
              bounds.getX() - padding.left,
              bounds.getY() - padding.top,
              bounds.getWidth() + padding.left + padding.right,
              bounds.getHeight() + padding.top + padding.bottom);
    }

    return bounds;
  }

  public Rectangle2D getContentBounds(DragRealizer drag) {
    if (drag instanceof NodeLabelRealizer) {
      NodeLabelRealizer dirty = (NodeLabelRealizer) drag;
      Insets2 padding = getNodeInsets(dirty);

      // A shown label realizer whose group has members gets the union of its members' realizer
      // bounds. Otherwise it gets its frame shrunk by the insets.
      if (!dirty.isHidden() && !isHiddenInGroup(dirty)) {
        // The rectangle starts at (-1,-1,-1,-1). updateGroupBounds grows it to the union of the
        // bounds of the group members' realizers.
        Rectangle2D.Double compound = new Rectangle2D.Double(-1.0, -1.0, -1.0, -1.0);

        GraphHelper graph = getGraphOf(drag);
        if (graph != null) {
          GraphNode node = dirty.getNode();
          GraphCanvas canvas = (GraphCanvas) node.getGraph();
          // The node's graph is cast to GraphCanvas, so this path requires the node to belong to a
          // canvas graph.
          if (graph.isGroupNode(node) && graph.getGroupCursor(node).size() > 0) {
            // union of the bounds of all nodes in the group
            NodeCursor cursor = graph.getGroupCursor(node);
            for (; cursor.ok(); cursor.next()) {
              updateGroupBounds(canvas, cursor.node(), compound);
            }
            return compound;
          }
        }

        Insets2 padding2 = getNodeInsets(dirty);
        // Example: a frame at (0,0) sized 100 by 50 with insets of 10 on every side gives (10,10)
        // sized 80 by 30.
        return new Rectangle2D.Double(drag.getX() + padding2.left, drag.getY() + padding2.top,
                drag.getWidth() - padding2.left - padding2.right,
                drag.getHeight() - padding2.top - padding2.bottom);
      }

      // A hidden realizer keeps only its position, with a size equal to the summed insets; insets
      // of 5 all round give 10 by 10.
      return new Rectangle2D.Double(drag.getX(), drag.getY(), padding.left + padding.right,
              padding.top + padding.bottom);
    }

    return new Rectangle2D.Double(drag.getX(), drag.getY(), drag.getWidth(), drag.getHeight());
  }

  /**
   * Each group member adds its realizer's bounds to the shared rectangle; subclasses can override
   * this to change what a member contributes.
   */
  protected void updateGroupBounds(GraphCanvas graph, GraphNode node, Rectangle2D compoundBounds) {
    graph.getRealizer(node).addBoundsTo(compoundBounds);
  }

  /**
   * Returns the node insets plus the text height or width of the first label, added on the one
   * side chosen by its style type. The placements listed in each case suppress that extra space.
   * Non-label realizers get zero insets.
   */
  public Insets2 getLabelInsets(DragRealizer drag) {
    if (drag instanceof NodeLabelRealizer) {
      NodeLabelRealizer dirty = (NodeLabelRealizer) drag;
      double top = 0.0;
      double left = 0.0;
      double bottom = 0.0;
      double right = 0.0;

      if (dirty.getLabelCount() > 0) {
        LabelWithIcon labelModel = dirty.getLabel();
        if (labelModel.hasText()) {
          // grow the side given by the label style, unless the placement excludes it
          switch (labelModel.getStyleType()) {
            case 101:
            case 119:
            case 120:
              if (labelModel.getPlacement() != 2 && labelModel.getPlacement() != 3) {
                // Example: node insets of 2 all round, style 101, placement 0 and a text height of
                // 14 give a bottom inset of 16.
                bottom = labelModel.getTextHeight();
              }
              break;
            case 102:
            case 117:
            case 118:
              if (labelModel.getPlacement() != 2 && labelModel.getPlacement() != 3) {
                top = labelModel.getTextHeight();
              }
              break;
            case 115:
              if (labelModel.getPlacement() != 1 && labelModel.getPlacement() != 3) {
                left = labelModel.getTextWidth();
              }
              break;
            case 116:
              if (labelModel.getPlacement() != 1 && labelModel.getPlacement() != 3) {
                right = labelModel.getTextWidth();
              }
              break;
            default:
              break;
          }
        }
      }

      Insets2 padding = dirty.getNodeInsets();
      return new Insets2(padding.top + top, padding.left + left,
              padding.bottom + bottom, padding.right + right);
    }
    return new Insets2(0.0, 0.0, 0.0, 0.0);
  }

  /**
   * Computes the same values as getLabelInsets, case for case.
   */
  public Insets2 getLabelPadding(DragRealizer drag) {
    if (drag instanceof NodeLabelRealizer) {
      NodeLabelRealizer dirty = (NodeLabelRealizer) drag;
      double top = 0.0;
      double left = 0.0;
      double bottom = 0.0;
      double right = 0.0;

      if (dirty.getLabelCount() > 0) {
        LabelWithIcon labelModel = dirty.getLabel();
        if (labelModel.hasText()) {
          // grow the side given by the label style, unless the placement excludes it
          switch (labelModel.getStyleType()) {
            case 101:
            case 119:
            case 120:
              if (labelModel.getPlacement() != 2 && labelModel.getPlacement() != 3) {
                bottom = labelModel.getTextHeight();
              }
              break;
            case 102:
            case 117:
            case 118:
              if (labelModel.getPlacement() != 2 && labelModel.getPlacement() != 3) {
                top = labelModel.getTextHeight();
              }
              break;
            case 115:
              if (labelModel.getPlacement() != 1 && labelModel.getPlacement() != 3) {
                left = labelModel.getTextWidth();
              }
              break;
            case 116:
              if (labelModel.getPlacement() != 1 && labelModel.getPlacement() != 3) {
                right = labelModel.getTextWidth();
              }
              break;
            default:
              break;
          }
        }
      }

      Insets2 padding = dirty.getNodeInsets();
      return new Insets2(padding.top + top, padding.left + left,
              padding.bottom + bottom, padding.right + right);
    }
    return new Insets2(0.0, 0.0, 0.0, 0.0);
  }

  /**
   * Returns null when the realizer has no node; otherwise returns the helper of the node's graph,
   * which can itself be null.
   */
  protected GraphHelper getGraphOf(DragRealizer drag) {
    GraphNode node = drag.getNode();
    if (node == null) {
      return null;
    }
    return GraphHelper.getHelper(node.getGraph());
  }

  /**
   * Acts only under autoSize. A label realizer's bounds are cleared only when label is its first
   * label or the one found through its LabelModelHelper. Any other realizer is cleared
   * unconditionally.
   */
  public void clearLabelBounds(DragRealizer drag, LabelWithIcon label) {
    if (getAutoSize()) {
      if (drag instanceof NodeLabelRealizer) {
        String model = ((NodeLabelRealizer) drag).getLabelModelName();
        LabelModel lm = (LabelModel) ModelRegistry.getInstance().getModel(model, LabelModel.class);
        LabelWithIcon lbl = null;

        if (lm instanceof LabelModelHelper) {
          lbl = ((LabelModelHelper) lm).findLabel(drag);
        }

        if (label != drag.getLabel() && (lbl == null || label != lbl)) {
          return;
        }
        drag.setBounds(new Rectangle2D.Double());
        return;
      }
      drag.setBounds(new Rectangle2D.Double());
    }
  }

  /**
   * The minimum is the summed insets, raised under autoSize to the preferred size. Without
   * autoSize, a hidden label realizer drops to 1 by 1. Example: insets of 4 all round give 8 by 8,
   * or 8 by 20 when the preferred height is 20 under autoSize.
   */
  public Size2 getMinimumSize(DragRealizer drag) {
    Insets2 padding = getNodeInsets(drag);
    double w = padding.left + padding.right;
    double h = padding.top + padding.bottom;

    if (getAutoSize()) {
      Dimension2D dim = computePreferredSize(drag);
      return new Size2(Math.max(w, dim.getWidth()), Math.max(h, dim.getHeight()));
    }

    if (drag instanceof NodeLabelRealizer && ((NodeLabelRealizer) drag).isHidden()) {
      return new Size2(1.0, 1.0);
    }

    return new Size2(w, h);
  }

  public Size2 getMaximumSize(DragRealizer drag) {
    // Both dimensions equal Integer.MAX_VALUE as a double, so no upper limit is imposed in
    // practice.
    return new Size2(2.147483647E9, 2.147483647E9);
  }

  /**
   * Retrieves the frame rectangle.
   * Nodes without layout info get <code>0,0,-1,-1</code>.
   */
  private Rectangle2D getNodeFrame(DragRealizer labelDrag) {
    NodeLayoutInfo nodeInfo = labelDrag.getLayoutInfo();
    if (nodeInfo == null) {
      Rectangle2D.Double rect = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
      // The placeholder is also stored on the realizer, so its bounds are reset as a side effect.
      labelDrag.setBounds(rect);
      return rect;
    }

    return nodeInfo.getLabelBounds();
  }

  /**
   * Retrieves the node padding.
   *
   * @param drag
   * @return the padding.
   */
  private Insets2 getNodeInsets(DragRealizer drag) {
    NodeLayoutInfo nodeInfo = drag.getLayoutInfo();
    if (nodeInfo == null) {
      // Missing layout info means zero padding on every side.
      return new Insets2(0.0, 0.0, 0.0, 0.0);
    }

    return nodeInfo.getInsets();
  }

  /**
   * Retrieve custom node size constraint.
   *
   * @param drag
   * @return valid size hints, or <code>null</code>.
   */
  private Size2 getNodeSizeConstraint(DragRealizer drag) {
    // A null result here makes adjustSize fall back to the preferred size or to 1 by 1.
    NodeSizeHints constraints = drag.getSizeHints();
    if (constraints == null) {
      return null;
    }

    return constraints.getMinimumSize();
  }
}
