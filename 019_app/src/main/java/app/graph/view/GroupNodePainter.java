/*
 * Paints a node by letting a delegate label model draw it first, then adds group decorations on
 * top: a scaled preview of the child graph for collapsed groups, and a state icon held in one
 * shared, reused label. prepareStyle points that shared label at the current node and picks its
 * icon, so painting and hit testing (isHit, createHandle) both see the same icon. An optional
 * per-node alpha, read from a node attribute, makes the icon translucent. applyStyle restyles a
 * node's own label only while it still equals the default label, and containsPoint widens the
 * delegate's hit area to the node's first label.
 */
package app.graph.view;

import app.geom.Bounds2;
import app.geom.Insets2;
import app.print.CanvasJob;
import app.graph.DefaultLabelModel;
import app.print.DragRealizer;
import app.graph.EditContext;
import app.graph.EditHandle;
import app.print.GraphCanvas;
import app.print.LabelModel;
import app.print.LabelWithIcon;
import app.print.ModelHandler;
import app.print.ModelRegistry;
import app.graph.RenderHints;
import app.graph.ShapeDrawer;
import app.print.Shaper;
import app.graph.ViewContext;
import app.reflect.Graph;
import app.reflect.GraphNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * A painter that delegates to another painter and additionally draws
 * group state icons for group node realizers.
 */
public class GroupNodePainter implements LabelModel, ModelHandler, Shaper, CanvasJob {

  /**
   * Attribute key under which a node registry can store a StateStyle whose alpha sets how opaque
   * the state icon is drawn.
   */
  public static final String GROUP_STATE_STYLE =
    "y.view.hierarchy.GroupNodePainter.GROUP_STATE_STYLE";
  /**
   * Label of a freshly created NodeLabelRealizer; matchesDefaultStyle compares labels against it.
   */
  private static final LabelWithIcon DEFAULT_STYLE =
      new NodeLabelRealizer().getLabel();

  private boolean paintGroupState;
  /**
   * One label reused for every node's state icon, created lazily by prepareStyle and pointed at a
   * new realizer on each call.
   */
  private LabelWithIcon cachedStyle;
  private boolean drawIcons = true;
  /**
   * prepareStyle shows this icon on collapsed groups; setCollapsedIcon writes it and
   * getExpandedIcon reads it.
   */
  private Icon expandedIcon = GroupNode.defaultClosedIcon;
  /**
   * prepareStyle shows this icon on groups that are not collapsed; setExpandedIcon writes it and
   * getCollapsedIcon reads it.
   */
  private Icon collapsedIcon = GroupNode.defaultOpenIcon;
  private final LabelModel delegate;

  /**
   * Creates a new instance with a default label model
   * as delegate.
   */
  public GroupNodePainter() {
    this(new DefaultLabelModel());
  }

  /**
   * Creates a new instance with a given label model
   * as delegate.
   */
  public GroupNodePainter(LabelModel delegate) {
    this.delegate = delegate;
  }

  public LabelModel getDelegate() {
    return delegate;
  }

  /**
   * Order matters: the delegate paints the node body first, the child-graph preview for collapsed
   * groups goes over it only when paintGroupState is on, and the state icon comes last so it stays
   * on top.
   */
  public void paintNode(DragRealizer node, Graphics2D g) {
    delegate.paintNode(node, g);
    if (node instanceof GroupNodeBase && ((GroupNodeBase) node).isCollapsed() && paintGroupState) {
      paintGroupIcon(node, g);
    }
    paintStyled(node, g, false);
  }

  public void paintNodeOverlay(DragRealizer node, Graphics2D g) {
    delegate.paintNodeOverlay(node, g);
    paintStyled(node, g, true);
  }

  // handles transparent styled painting
  protected void paintStyled(DragRealizer node, Graphics2D g, boolean overlay) {
    // Locked because prepareStyle changes the shared cachedStyle; two threads painting at once
    // could otherwise swap each other's realizer or icon mid-paint.
    synchronized (this) {
      LabelWithIcon style = prepareStyle(node);
      if (style == null) {
        return;
      }
      Object viewKey = g.getRenderingHint(RenderHints.PAINT_STATE_KEY);
      // A renderer that sets this hint to NO_STATE_PAINT gets no state icon at all.
      if (!RenderHints.NO_STATE_PAINT.equals(viewKey)) {
        float alpha = getStateAlpha(node);
        // Fully opaque styles are painted directly; an alpha of 0 or less passes both branches and
        // paints nothing.
        if (alpha >= 1) {
          style.paint(g);
          if (!GraphHelper.flag)
            return;
        }
        if (alpha > 0) {
          Bounds2 bounds = style.getBounds();
          // Pixel size runs from the floored left edge to the ceiled right edge, e.g. x 10.5 and
          // width 20 give ceil(30.5) - floor(10.5) = 31 - 10 = 21 pixels.
          int w = (int) Math.ceil(bounds.x + bounds.width) - (int) Math.floor(bounds.x);
          int h = (int) Math.ceil(bounds.y + bounds.height) - (int) Math.floor(bounds.y);
          BufferedImage buf = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
          Graphics2D g2d = buf.createGraphics();
          // Shifts so the label's top-left corner lands at the image origin; the image is then
          // drawn back at that corner using the alpha as a SRC_OVER composite.
          g2d.translate(-bounds.x, -bounds.y);
          style.paint(g2d);
          g2d.dispose();
          Composite c = g.getComposite();
          AffineTransform t = g.getTransform();
          g.translate(bounds.x, bounds.y);
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
          g.drawImage(buf, 0, 0, null);
          // Transform and composite are restored so later painting on g is unaffected.
          g.setTransform(t);
          g.setComposite(c);
        }
      }
    }
  }

  /**
   * Looks up the transparent state of the given node which is defined by an alpha value.
   * @see #paintStyled(DragRealizer,Graphics2D,boolean) 
   */
  protected float getStateAlpha(DragRealizer node) {
    // Defaults to 1.0, fully opaque, when the node keeps no registry or the attribute is missing
    // or not a StateStyle.
    if (node instanceof ModelRegistry) {
      ModelRegistry mrd = (ModelRegistry) node;
      Object s = mrd.getAttributeValue(GROUP_STATE_STYLE);
      if (s instanceof StateStyle) {
        return ((StateStyle) s).getAlpha();
      }
    }
    return 1.0f;
  }

  /**
   * Fits a preview of the group's child graph into the node's inner area, centred and scaled
   * uniformly, and returns without drawing when no hierarchy model is found or the node has no
   * children.
   */
  protected void paintGroupIcon(DragRealizer rd, Graphics2D gfx) {
    boolean tmp = GraphHelper.flag;
    GraphNode n = rd.getNode();
    GraphCanvas child = null;
    GraphHelper model = findModel(n.getOwner());
    if (model == null)
      return;
    if (!model.hasChildren(n))
      return;
    child = (GraphCanvas)model.getChildGraph(n);
    Insets2 insets = getGroupInsets(rd);
    // The inner area is the node size minus the group insets and x, y is its centre, e.g. a node
    // 100 wide at x 0 with left and right insets of 10 gives maxWidth 80 and x 50.
    double maxHeight = rd.getHeight() - insets.top - insets.bottom;
    double maxWidth = rd.getWidth() - insets.left - insets.right;
    double x = rd.getX() + insets.left + 0.5 * maxWidth;
    double y = rd.getY() + insets.top + 0.5 * maxHeight;
    if (rd.getLabelCount() > 0) {
      LabelWithIcon fLabel = rd.getLabel();
      // Only a styled label with alignment type 1 reserves room: for each group of font style
      // codes the label's height or width is taken off the free area, and the centre shifts by
      // half of it so the preview stays in the remainder.
      if (fLabel.isStyled()) {
        switch (fLabel.getAlignmentType()) {
          case 1:
            switch (fLabel.getFontStyleCode()) {
              case 102:
              case 117:
              case 118:
                maxHeight -= fLabel.getHeight();
                y += fLabel.getHeight() / 2.0;
                if (!tmp)
                  break;
              case 101:
              case 119:
              case 120:
                maxHeight -= fLabel.getHeight();
                y -= fLabel.getHeight() / 2.0;
                if (!tmp)
                  break;
              case 115:
                maxWidth -= fLabel.getWidth();
                x += fLabel.getWidth() / 2.0;
                if (!tmp)
                  break;
              case 116:
                maxWidth -= fLabel.getWidth();
                x -= fLabel.getWidth() / 2.0;
                break;
              default:
                break;
            }
            break;
          default:
            break;
        }
      }
    }
    // Nothing is painted when the free area is 5 units or less in either direction.
    if (maxWidth <= 5 || maxHeight <= 5) {
      return;
    }
    AffineTransform oldTransform = gfx.getTransform();
    gfx.translate(x, y);
    Rectangle realBounds = child.getPreviewBounds();
    // Uniform scale that fits the preview bounds into the free area, e.g. a free area of 100 by 50
    // and a 200 by 200 preview give min(0.5, 0.25) = 0.25.
    double scaleFactor =
        Math.min(maxWidth / realBounds.getWidth(),
                 maxHeight / realBounds.getHeight());
    gfx.scale(scaleFactor, scaleFactor);
    // After translate, scale and translate, the preview's centre maps onto x, y.
    gfx.translate(-realBounds.getCenterX(), -realBounds.getCenterY());
    // Multiplied by the current transform's x scale to give an on-screen scale that can be
    // compared with the view's zoom hint.
    scaleFactor = scaleFactor * oldTransform.getScaleX();
    Double zoom = (Double) gfx.getRenderingHint(RenderHints.ZOOM_KEY);
    ShapeDrawer cnv = new ShapeDrawer();
    // With no zoom hint, or an on-screen scale above the zoom, the filled preview is drawn.
    if (zoom == null || scaleFactor > zoom) {
      cnv.paintFill(gfx, child);
      if (!tmp) {
        gfx.setTransform(oldTransform);
        return;
      }
    }
    // An outline is drawn when four times the on-screen scale exceeds the zoom, e.g. with zoom 1 a
    // scale of 0.5 gets an outline and 0.2 gets nothing.
    if (4 * scaleFactor > zoom) {
      cnv.paintOutline(gfx, child);
    }
    gfx.setTransform(oldTransform);
  }

  /**
   * Group realizers supply their own margin; any other realizer gets 15 on every side.
   */
  protected Insets2 getGroupInsets(DragRealizer node) {
    if (node instanceof GroupNodeBase) {
      return ((GroupNodeBase) node).getMargin();
    }
    return new Insets2(15.0, 15.0, 15.0, 15.0);
  }

  /**
   * Returns the icon to be drawn for collapsed groups.
   */
  public Icon getExpandedIcon() {
    return expandedIcon;
  }

  /**
   * Specifies an icon to be drawn for collapsed groups.
   */
  public void setCollapsedIcon(Icon icon) {
    expandedIcon = icon;
  }

  /**
   * Returns the icon to be drawn for groups that are not collapsed.
   */
  public Icon getCollapsedIcon() {
    return collapsedIcon;
  }

  /**
   * Specifies an icon to be drawn for groups that are not collapsed.
   */
  public void setExpandedIcon(Icon icon) {
    this.collapsedIcon = icon;
  }

  public void setDrawIcons(boolean drawIcons) {
    this.drawIcons = drawIcons;
  }

  public boolean getDrawIcons() {
    return drawIcons;
  }

  /**
   * Returns the shared cachedStyle, which is never null here, pointed at realizer: collapsed
   * groups get expandedIcon, other group realizers get collapsedIcon, and non-group realizers get
   * no icon. The icon is replaced only when it differs, and the result stays valid only until the
   * next call.
   */
  protected LabelWithIcon prepareStyle(DragRealizer realizer) {
    boolean tmp = GraphHelper.flag;
    if (cachedStyle == null) {
      cachedStyle = new LabelWithIcon();
      cachedStyle.setPosition((byte) 117);
      cachedStyle.setDistance(1.0);
    }
    // Detaches the previous node first, so every path below attaches only the current one.
    cachedStyle.setRealizer(null);
    if (realizer instanceof GroupNodeBase) {
      if (((GroupNodeBase) realizer).isCollapsed()) {
        if (cachedStyle.getIcon() == expandedIcon) {
          cachedStyle.setRealizer(realizer);
          return cachedStyle;
        }
        cachedStyle.setIcon(expandedIcon);
        if (!tmp) {
          cachedStyle.setRealizer(realizer);
          return cachedStyle;
        }
      }
      if (cachedStyle.getIcon() == collapsedIcon) {
        cachedStyle.setRealizer(realizer);
        return cachedStyle;
      }
      cachedStyle.setIcon(collapsedIcon);
      if (!tmp) {
        cachedStyle.setRealizer(realizer);
        return cachedStyle;
      }
    }
    if (cachedStyle.getIcon() != null) {
      cachedStyle.setIcon(null);
    }
    cachedStyle.setRealizer(realizer);
    return cachedStyle;
  }

  protected GraphHelper findModel(Graph context) {
    return GraphHelper.forGraph(context);
  }
  /**
   * Returns whether the group's state will be visibly defined
   * (collapsed vs. expanded).
   */
  public boolean getPaintGroupState() {
    return paintGroupState;
  }

  /**
   * Specifies whether the group's state needs to be visibly defined
   * (collapsed vs. expanded).
   */
  public void setPaintGroupState(boolean paintGroupState) {
    this.paintGroupState = paintGroupState;
  }

  /**
   * Offers a GroupHandle only for NodeLabelRealizer nodes whose state icon contains the point;
   * every other case yields null.
   */
  public EditHandle createHandle(
      DragRealizer realizer, ViewContext ctx, double x, double y, EditContext editCtx) {
    if (realizer instanceof NodeLabelRealizer) {
      if (isHit(realizer, x, y)) {
        return new GroupHandle(this, realizer, ctx);
      }
      return null;
    }
    return null;
  }

  /**
   * Hit-tests against the same shared label prepareStyle sets up, so the icon chosen for the node
   * decides the hit area.
   */
  protected boolean isHit(DragRealizer node, double x, double y) {
    LabelWithIcon style = prepareStyle(node);
    return style != null && style.contains(x, y);
  }

  /**
   * Only labels still equal to the default are restyled, so a label already changed keeps its
   * look.
   */
  public void applyStyle(DragRealizer node) {
    if (node instanceof NodeLabelRealizer) {
      LabelWithIcon style = ((NodeLabelRealizer) node).getLabel();
      if (style != null && matchesDefaultStyle(node, style)) {
        initStyle(node, style);
      }
    }
  }

  /**
   * Compares the label with DEFAULT_STYLE property by property; the single & evaluates every
   * getter rather than stopping at the first mismatch, and border colour, icon bounds and anchor
   * are compared by class only.
   */
  protected boolean matchesDefaultStyle(DragRealizer node, LabelWithIcon style) {
    boolean tmp = GraphHelper.flag;
    boolean result =
             DEFAULT_STYLE.getAlignment() ==
             style.getAlignment() &
             DEFAULT_STYLE.getFontStyle() == style.getFontStyle() &
             sameValue(DEFAULT_STYLE.getText(), style.getText(), false) &
             sameValue(DEFAULT_STYLE.getBounds(), style.getBounds(), false) &
             sameValue(DEFAULT_STYLE.getFont(), style.getFont(), false) &
             DEFAULT_STYLE.getIconCount() == style.getIconCount() &
             DEFAULT_STYLE.getIconGap() == style.getIconGap() &
             DEFAULT_STYLE.getLineCount() == style.getLineCount() &
             sameValue(DEFAULT_STYLE.getIconPlacement(), style.getIconPlacement(), false) &
             DEFAULT_STYLE.getHeight() == style.getHeight() &
             DEFAULT_STYLE.getLineSpacing() == style.getLineSpacing() &
             sameValue(DEFAULT_STYLE.getIcon(), style.getIcon(), false) &
             sameValue(DEFAULT_STYLE.getTextColor(), style.getTextColor(), false) &
             DEFAULT_STYLE.isWrapping() == style.isWrapping() &
             sameValue(DEFAULT_STYLE.getBackground(), style.getBackground(), false) &
             sameValue(DEFAULT_STYLE.getBorderColor(), style.getBorderColor(), true) &
             sameValue(DEFAULT_STYLE.getIconColor(), style.getIconColor(), false) &
             DEFAULT_STYLE.getAlignmentType() == style.getAlignmentType() &
             sameValue(DEFAULT_STYLE.getIconBounds(), style.getIconBounds(), true) &
             sameValue(DEFAULT_STYLE.getModel(), style.getModel(), false) &
             DEFAULT_STYLE.getFontStyleCode() == style.getFontStyleCode() &
             DEFAULT_STYLE.getModelType() == style.getModelType() &
             sameValue(DEFAULT_STYLE.getHint(), style.getHint(), false) &
             sameValue(DEFAULT_STYLE.getRealizer(), style.getRealizer(), false) &
             sameValue(DEFAULT_STYLE.getUserData(), style.getUserData(), false) &
             sameValue(DEFAULT_STYLE.getAnchor(), style.getAnchor(), true) &
             DEFAULT_STYLE.hasShadow() == style.hasShadow() &
             DEFAULT_STYLE.getWidth() == style.getWidth();
    if (tmp)
      Graph.flag = !Graph.flag;
    return result;
  }

  protected void initStyle(DragRealizer node, LabelWithIcon style) {
    style.setPosition((byte) 102);
    style.setFontSize(16);
    style.setTextColor(Color.darkGray);
    style.setBackground(Color.white);
    style.setAlignment((byte) 2);
    style.setIconAlignment((byte) 1);
    style.setDistance(0.0);
  }

  /**
   * Null-safe equality; with class_only the runtime classes are compared instead, so two distinct
   * anchors of the same class match, and two nulls always match.
   */
  private static boolean sameValue(Object a, Object b, boolean class_only) {
    if (class_only) {
      a = (a != null) ? a.getClass() : null;
      b = (b != null) ? b.getClass() : null;
    }
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Tests if the subject contains the specified coordinates.
   *
   */
  public boolean containsPoint(DragRealizer localNode, double queryX, double queryY) {
    // A delegate that is a CanvasJob decides the node area; otherwise the test is the node
    // rectangle with both edges inclusive, so a point at x + width still hits.
    if (delegate instanceof CanvasJob) {
      if (((CanvasJob) delegate).containsPoint(localNode, queryX, queryY)) {
        return true;
      }
    } else if (queryX >= localNode.getX() && queryX <= localNode.getX() +
        localNode.getWidth() &&
        queryY >= localNode.getY() && queryY <= localNode.getY() + localNode.getHeight()) {
      return true;
    }
    // Points on the node's first label also count as inside.
    if (localNode.getLabelCount() > 0) {
      if (localNode.getLabel().contains(queryX, queryY)) {
        return true;
      }
    }
    return false;
  }

}
