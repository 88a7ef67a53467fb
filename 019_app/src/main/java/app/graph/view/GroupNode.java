package app.graph.view;

import S.geom.Insets2;
import S.geom.Size2;
import S.io.UnsupportedVersionException;
import S.reflect.GraphNode;
import S.reflect.NodeCursor;
import S.u.DragRealizer;
import S.u.GraphCanvas;
import S.u.GraphRenderer;
import S.u.LabelWithIcon;
import S.u.NodeSizeHints;
import S.u.ShapeRealizer;
import S.u.ViewHints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Realizer for a group node whose bounds follow its children. The bounds are the child bounds plus
 * margins plus padding. Layout is lazy: changes set the dirty flag, and the geometry accessors
 * below run updateLayout before they answer.
 */
public class GroupNode extends ShapeRealizer implements O, CollapsibleGroup, NodeSizeHints {

    /**
     * Set by markDirty and cleared only when updateLayout actually lays out. While the expanded
     * flag is off, updateLayout returns early, so the flag stays set and every accessor call tries
     * again.
     */
    private boolean dirty;

    /** Icon shown by the icon label while the group is collapsed. */
    private Icon collapsedIcon;

    /** Icon shown by the icon label while the group is open. */
    private Icon expandedIcon;

    /** Default icon for collapsed groups. */
    public static final Icon defaultClosedIcon;

    /** Default icon for open groups. */
    public static final Icon defaultOpenIcon;

    private boolean collapsed = false;

    private double expandedWidth = 100.0d;
    private double expandedHeight = 80.0d;
    private boolean expanded = true;

    /**
     * When set, the bounds are kept large enough for the label and the icon
     * label.
     */
    private boolean fixedSize;

    private double marginTop = 15.0d;

    private double marginBottom = 15.0d;

    private double marginLeft = 15.0d;

    private double marginRight = 15.0d;

    private double paddingTop = 0.0d;

    private double paddingBottom = 0.0d;

    private double paddingLeft = 0.0d;

    private double paddingRight = 0.0d;

    /**
     * Specifies the label associated with the icon shown in collapsed mode
     * and/or expanded mode.
     */
    private LabelWithIcon iconLabel;

    private boolean paintsContent = false;

    private boolean tinted = true;

    /**
     * Contructs a new node realizer and initializes some default values.
     */
    public GroupNode() {
        initDefaults();
    }

    /**
     * Creates a new node realizer and initializes its values with the values of
     * <code>nr</code>.
     * 
     * @param nr
     *            the realizer to copy the values from
     */
    public GroupNode(final DragRealizer nr) {
        super(nr);

        if (nr instanceof CollapsibleGroup) {
            copyFrom((CollapsibleGroup) nr);
        } else {
            this.collapsedIcon = GroupNode.defaultClosedIcon;
            this.expandedIcon = GroupNode.defaultOpenIcon;
        }
    }

    private void copyFrom(final CollapsibleGroup nr) {
        if (nr instanceof GroupNode) {
            // copy a subclass
            final GroupNode writableGroupNode = (GroupNode) nr;
            this.expanded = writableGroupNode.expanded;
            this.expandedWidth = writableGroupNode.expandedWidth;
            this.expandedHeight = writableGroupNode.expandedHeight;
            this.collapsedIcon = writableGroupNode.collapsedIcon;
            this.expandedIcon = writableGroupNode.expandedIcon;
            this.collapsed = writableGroupNode.collapsed;
            this.iconLabel = writableGroupNode.iconLabel;
            this.marginTop = writableGroupNode.marginTop;
            this.marginBottom = writableGroupNode.marginBottom;
            this.marginLeft = writableGroupNode.marginLeft;
            this.marginRight = writableGroupNode.marginRight;
            this.paddingTop = writableGroupNode.paddingTop;
            this.paddingBottom = writableGroupNode.paddingBottom;
            this.paddingLeft = writableGroupNode.paddingLeft;
            this.paddingRight = writableGroupNode.paddingRight;
            this.paintsContent = writableGroupNode.paintsContent;
            this.tinted = writableGroupNode.tinted;
            this.fixedSize = writableGroupNode.fixedSize;
        } else {
            this.collapsed = nr.isCollapsed();

            Insets2 margin = nr.getMargin();
            this.marginTop = margin.top;
            this.marginBottom = margin.bottom;
            this.marginLeft = margin.left;
            this.marginRight = margin.right;

            Insets2 padding = nr.getPadding();
            this.paddingTop = padding.top;
            this.paddingBottom = padding.bottom;
            this.paddingLeft = padding.left;
            this.paddingRight = padding.right;
        }

        if (this.iconLabel != null) {
            // The icon label is cloned and re-owned so that the copy never shares a label with the
            // source realizer.
            this.iconLabel = (LabelWithIcon) this.iconLabel.clone();
            this.iconLabel.setOwner(this);
        }
    }

    /**
     * Initializes default state.
     */
    private void initDefaults() {
        final LabelWithIcon label = getLabel();
        label.setPosition((byte) 102);
        label.setFontSize(16);
        label.setBackgroundColor(Color.darkGray);
        label.setTextColor(Color.white);
        label.setLineAlignment((byte) 2);
        label.setAlignment((byte) 1);
        label.setDistance(0.0);
        this.collapsedIcon = GroupNode.defaultClosedIcon;
        this.expandedIcon = GroupNode.defaultOpenIcon;
    }

    /**
     * Creates a new group node from <code>nr</code>. Settings that
     * <code>nr</code> cannot provide are copied from this instance.
     * 
     * @param nr
     *            the realizer instance to use as a prototype.
     */
    public DragRealizer createCopy(final DragRealizer nr) {
        final GroupNode copy = new GroupNode(nr);
        // The constructor could only copy the base settings from nr. Group settings such as
        // margins and icons are taken from this prototype instead.
        if (!(nr instanceof CollapsibleGroup)) {
            copy.copyFrom(this);
        }
        return copy;
    }

    public Insets2 computeMargins() {
        double top = 0, right = 0, bottom = 0, left = 0;
        if (getLabelCount() > 0) {
            final LabelWithIcon label = getLabel();
            if (label.isVisible()) {
                switch (label.getPosition()) {
                case 102:
                case 117:
                case 118:
                    // label occupies the upper label band
                    if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3) {
                        break;
                    }
                    top = label.getHeight();
                    break;
                case 116:
                    // label occupies the right label band
                    if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3) {
                        break;
                    }
                    right = label.getWidth();
                    break;
                case 115:
                    // label occupies the left label band
                    if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3) {
                        break;
                    }
                    left = label.getWidth();
                    break;
                case 101:
                case 119:
                case 120:
                    // label occupies the lower label band
                    if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3) {
                        break;
                    }
                    bottom = label.getHeight();
                    break;
                }
            }
        }

        // Insets2 takes its values in the order top, left, bottom, right.
        return new Insets2(this.marginTop + top, this.marginLeft + left, this.marginBottom + bottom,
                this.marginRight + right);
    }

    /**
     * Sets the margins from AWT insets.
     */
    public void setMargin(final Insets margin) {
        setMargin(new Insets2(margin));
    }

    /**
     * Sets the padding.
     */
    public void setPadding(final Insets2 padding) {
        setPadding2(padding);
    }

    /**
     * Sets the padding from AWT insets.
     */
    public void setPadding(final Insets insets) {
        setPadding(new Insets2(insets));
    }

    public void setMargin(final Insets2 margins) {
        this.marginBottom = margins.bottom;
        this.marginTop = margins.top;
        this.marginLeft = margins.left;
        this.marginRight = margins.right;

        updateLayout();
    }

    /**
     * Returns the margins without the space taken by labels.
     */
    public Insets2 getMargin() {
        // These values exclude the label band that computeMargins adds.
        return new Insets2(this.marginTop, this.marginLeft, this.marginBottom, this.marginRight);
    }

    /**
     * Sets the padding between the borders of this node and its child nodes.
     */
    public void setPadding2(final Insets insets) {
        setPadding2(new Insets2(insets));
    }

    /**
     * Sets the padding between the borders of this node and its child nodes.
     * 
     * <p>
     * The padding is added around the bounds of the child nodes and their
     * margins. By default, the padding values are 0.
     * </p>
     * 
     * @param padding
     *            the new padding
     */
    public void setPadding2(final Insets2 padding) {
        this.paddingTop = padding.top;
        this.paddingBottom = padding.bottom;
        this.paddingRight = padding.right;
        this.paddingLeft = padding.left;

        updateLayout();
    }

    public Insets2 getPadding() {
        return new Insets2(this.paddingTop, this.paddingLeft, this.paddingBottom, this.paddingRight);
    }

    /**
     * Sets the icon which should be displayed when closed.
     * 
     * @param i
     *            the icon
     */
    public void setCollapsedIcon(final Icon i) {
        // The icon label is updated only if this icon is the one currently shown.
        this.collapsedIcon = i;
        if (this.collapsed) {
            getIconLabel().setIcon(this.collapsedIcon);
        }
    }

    /**
     * Gets the icon which is displayed when closed.
     * 
     * @return the icon
     */
    public Icon getCollapsedIcon() {
        return this.collapsedIcon;
    }

    /**
     * Sets the icon which should be displayed when opened.
     * 
     * @param i
     *            the icon
     */
    public void setExpandedIcon(final Icon i) {
        this.expandedIcon = i;
        if (!this.collapsed) {
            getIconLabel().setIcon(this.expandedIcon);
        }
    }

    /**
     * Gets the icon which is displayed when opened.
     * 
     * @return the icon
     */
    public Icon getExpandedIcon() {
        return this.expandedIcon;
    }

    /**
     * @return the stored width that is applied when this node collapses.
     */
    public double getExpandedWidth() {
        return this.expandedWidth;
    }

    /**
     * Sets the stored width that is applied when this node collapses.
     * 
     * @param expandedWidth
     *            the width.
     */
    public void setExpandedWidth(final double expandedWidth) {
        // No relayout happens here. The value takes effect at the next change of the collapsed
        // state.
        this.expandedWidth = expandedWidth;
    }

    /**
     * @return the stored height that is applied when this node collapses.
     */
    public double getExpandedHeight() {
        return this.expandedHeight;
    }

    /**
     * Sets the stored height that is applied when this node collapses.
     * 
     * @param expandedHeight
     *            the height.
     */
    public void setExpandedHeight(final double expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    /**
     * Indicates if this realizers owner node is opened or closed.
     * 
     * @param c
     *            indicating the owners open/closed state.
     */
    public void setCollapsed(final boolean c) {
        // The icon is reset even when the state does not change, so the icon label is always in
        // sync after this call.
        getIconLabel().setIcon(c ? this.collapsedIcon : this.expandedIcon);
        if (this.collapsed != c) {
            this.collapsed = c;
            if (c) {
                // ensure that the group node is at least as big as its
                // minimum size
                final NodeSizeHints hints = getSizeHints();
                if (hints != null) {
                    final double gw = hints.computePreferredSize().getWidth();
                    final double gh = hints.computePreferredSize().getHeight();
                    if (this.expandedWidth < gw) {
                        this.expandedWidth = gw;
                    }
                    if (this.expandedHeight < gh) {
                        this.expandedHeight = gh;
                    }
                }

                // apply the stored extents
                super.setFrame(this.x, this.y, this.expandedWidth, this.expandedHeight);
            } else {
                // remember the collapsed extents
                this.expandedWidth = this.width;
                this.expandedHeight = this.height;
                markDirty();
                updateLayout();
            }
        }
    }

    /**
     * Is this realizers owner node open or closed?
     * 
     * @return true if collapsed.
     */
    public boolean isCollapsed() {
        return this.collapsed;
    }

    /**
     * Set the flag that indicates whether or not the inner graph is painted
     * while collapsed.
     */
    public void setPaintsContent(final boolean pg) {
        this.paintsContent = pg;
    }

    /**
     * Get the flag that indicates whether or not the inner graph is painted
     * while collapsed.
     */
    public boolean isPaintsContent() {
        return this.paintsContent;
    }

    /**
     * Returns the expanded flag.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Indicates if this node is expanded and not collapsed.
     */
    public boolean isExpandedAndOpen() {
        return this.expanded && !this.collapsed;
    }

    /**
     * Sets the expanded flag.
     */
    public void setExpanded(final boolean expanded) {
        // Padding is recomputed only on the switch from not expanded to expanded. Other changes
        // just store the flag.
        if (!this.expanded && expanded) {
            // update the padding, so the children still stay in the group
            if (!this.collapsed && !isEmptyGroup()) {
                final Rectangle2D content = getContentBounds();
                final double cx = content.getX() + content.getWidth();
                final double cy = content.getY() + content.getHeight();
                // New padding is whatever keeps the current frame around the content, clamped at
                // 0. Example: x=0, width=200, content x=10, width=150 gives cx=160,
                // paddingRight=40, paddingLeft=10.
                this.paddingRight = this.x + this.width > cx ? this.x + this.width - cx : 0.0d;
                this.paddingTop = this.y < content.getY() ? content.getY() - this.y : 0.0d;
                this.paddingBottom = this.y + this.height > cy ? this.y + this.height - cy : 0.0d;
                this.paddingLeft = this.x < content.getX() ? content.getX() - this.x : 0.0d;
            }

            // switch to expanded
            this.expanded = expanded;
            updateLayout();
        } else {
            this.expanded = expanded;
        }
    }

    public Rectangle2D getBounds() {
        // Returns the content bounds, that is children plus margins, without the padding.
        return getContentBounds();
    }

    public void revalidate() {
        updateLayout();
    }

    protected void updateLayout() {
        if (!this.expanded) {
            return;
        }
        // A fixed-size group lays out even when collapsed or empty. In that case getPaddedBounds
        // returns the current frame, which is then only enlarged, never shrunk, to fit the
        // preferred and content sizes.
        if (this.fixedSize || (!this.collapsed && !isEmptyGroup())) {
            final Rectangle2D bounds = getPaddedBounds();
            setSize(bounds.getWidth(), bounds.getHeight());
            setLocation(bounds.getX(), bounds.getY());
            this.dirty = false;

            final NodeSizeHints hints = getSizeHints();
            if (hints != null) {

                // Width and height never drop below the hint's preferred size.
                final double w = Math.max(bounds.getWidth(), hints.computePreferredSize().getWidth());
                final double h = Math.max(bounds.getHeight(), hints.computePreferredSize().getHeight());

                bounds.setFrame(bounds.getX(), bounds.getY(), w, h);
            }

            if (this.fixedSize) {
                final Dimension2D d = computeContentSize();
                final double w = Math.max(bounds.getWidth(), d.getWidth());
                final double h = Math.max(bounds.getHeight(), d.getHeight());
                bounds.setFrame(bounds.getX(), bounds.getY(), w, h);
            }

            // Sets the controls size to the visual bounds of the
            // control.
            setSize(bounds.getWidth(), bounds.getHeight());
            setLocation(bounds.getX(), bounds.getY());
            this.dirty = false;
        }
    }

    /**
     * Calculates the rectangle that contains the child nodes plus the margins.
     * 
     * @return the bounds of the child nodes enlarged by the margins.
     */
    protected Rectangle2D getContentBounds() {
        final Insets2 margin = computeMargins();

        // Collapsed or empty groups get a frame exactly as large as the margins, at the current
        // origin. Example: all margins 15 plus a 20-high label at position 102 gives 30 by 50.
        if (this.collapsed || isEmptyGroup()) {
            // If the node is collapsed or empty, only the minimum size is to be
            // used
            return new Rectangle2D.Double(this.x, this.y, margin.left + margin.right, margin.top
                    + margin.bottom);
        } else {
            // Create the visual bounds
            final Rectangle2D bounds = computeChildBounds();
            bounds.setFrame(bounds.getX() - margin.left, bounds.getY() - margin.top, bounds.getWidth()
                    + margin.left + margin.right, bounds.getHeight() + margin.top + margin.bottom);
            return bounds;
        }
    }

    /**
     * Calculates the rectangle that contains the child nodes plus the margins
     * and the padding.
     * 
     * @return the padded content bounds.
     */
    protected Rectangle2D getPaddedBounds() {
        if (this.collapsed || isEmptyGroup()) {
            // If the node is collapsed or empty, the current bounds are used
            return new Rectangle2D.Double(this.x, this.y, this.width, this.height);
        } else {
            // Add the padding to the content bounds
            final Rectangle2D bounds = getContentBounds();
            bounds.setFrame(bounds.getX() - this.paddingLeft, bounds.getY() - this.paddingTop,
                    bounds.getWidth() + this.paddingLeft + this.paddingRight, bounds.getHeight()
                            + this.paddingTop + this.paddingBottom);
            return bounds;
        }
    }

    protected Rectangle2D computeChildBounds() {
        // If the group has no helper or no children, this initial rectangle is returned unchanged.
        final Rectangle2D.Double bounado = new Rectangle2D.Double(-1, -1, -1, -1);
        final GraphHelper gh = getOwnerGroup();
        if (gh != null) {
            final GraphNode groupNode = getNode();

            final GraphCanvas graph = (GraphCanvas) groupNode.getGraph();
            if (gh.isGroupNode(groupNode)) {
                final NodeCursor nc = gh.getChildren(groupNode);
                for (; nc.isValid(); nc.next()) {
                    graph.getRealizer(nc.node()).addBoundsTo(bounado);
                }
            }
        }
        return bounado;
    }

    protected GraphHelper getOwnerGroup() {
        final GraphNode nodeThis = getNode();
        // Returns null while the realizer is not bound to a node. Callers then treat the group as
        // empty or paint only the base shape.
        if (nodeThis == null) {
            return null;
        }
        return GraphHelper.getInstance(nodeThis.getGraph());
    }

    protected boolean isDirty() {
        return this.dirty;
    }

    protected void markDirty() {
        this.dirty = true;
    }

    /**
     * Paints a scaled view of the inner graph into the area inside the margins
     * and outside the label band.
     * 
     * @param g
     *            the device context to paint onto.
     */
    protected void paintGroupIcon(final Graphics2D g) {
        final GraphHelper gh = getOwnerGroup();
        if (gh == null) {
            return;
        }
        final GraphNode node = getNode();
        if (node != null && gh.hasInnerGraph(node)) {
            final GraphCanvas inner = (GraphCanvas) gh.getInnerGraph(node);
            // The drawing area is the frame inside the margins. For label model 1 only, the label
            // band is also cut off, and the center shifts away from it by half the label size.
            double innerHeight = getHeight() - this.marginTop - this.marginBottom;
            double innerWidth = getWidth() - this.marginLeft - this.marginRight;
            double centerX = getX() + this.marginLeft + 0.5 * innerWidth;
            double centerY = getY() + this.marginTop + 0.5 * innerHeight;
            if (getLabelCount() > 0) {
                final LabelWithIcon label = getLabel();
                if (label.isVisible()) {
                    switch (label.getModel()) {
                    case 1:
                        switch (label.getPosition()) {
                        case 102:
                        case 117:
                        case 118:
                            innerHeight -= label.getHeight();
                            centerY += label.getHeight() / 2.0;
                            break;
                        case 101:
                        case 119:
                        case 120:
                            innerHeight -= label.getHeight();
                            centerY -= label.getHeight() / 2.0;
                            break;
                        case 115:
                            innerWidth -= label.getWidth();
                            centerX += label.getWidth() / 2.0;
                            break;
                        case 116:
                            innerWidth -= label.getWidth();
                            centerX -= label.getWidth() / 2.0;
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
            // Areas of 5 or less in either direction are not painted at all.
            if (!(innerWidth <= 5.0) && !(innerHeight <= 5.0)) {
                final AffineTransform transform = g.getTransform();
                g.translate(centerX, centerY);
                final Rectangle graphBounds = inner.getGraphBounds();
                // Uniform scale fits the inner graph into the area. Example: an area of 100 by 60
                // and graph bounds of 400 by 200 give min(0.25, 0.3) = 0.25.
                final double scale = Math.min(innerWidth / graphBounds.getWidth(),
                        innerHeight / graphBounds.getHeight());
                g.scale(scale, scale);
                g.translate(-graphBounds.getCenterX(), -graphBounds.getCenterY());
                final double deviceScale = scale * transform.getScaleX();
                final Double threshold = (Double) g.getRenderingHint(ViewHints.KEY_DETAIL_THRESHOLD);
                final GraphRenderer renderer = new GraphRenderer();
                // Without a detail threshold the inner graph is always painted in full. Otherwise
                // it is painted in full above the threshold, sloppy when up to four times smaller,
                // and not at all below that.
                if (threshold == null || deviceScale > threshold) {
                    renderer.paint(g, inner);
                } else if (threshold == null || 4.0 * deviceScale > threshold) {
                    renderer.paintSloppy(g, inner);
                }
                // The caller's transform is restored so painting after this call is unaffected.
                g.setTransform(transform);
            }
        }
    }

    /**
     * Renders this realizer instance to <code>g</code>.
     * 
     * @param g
     *            the device context to paint onto.
     */
    protected void paintNode(final Graphics2D g) {
        if (isDirty()) {
            updateLayout();
        }

        final GraphHelper gh = getOwnerGroup();
        if (gh != null) {
            final Color orig = this.getFillColor();
            if (orig != null && this.tinted) {
                Color c2 = orig;

                // choose color for group nodes from depth
                final int depth = gh.getDepth(getNode());
                // Each nesting level darkens every channel by 20, clamped at 0, and keeps alpha.
                // Example: depth 2 turns red 200 into 160.
                if (depth > 0) {
                    c2 = new Color(Math.max(orig.getRed() - 20 * depth, 0),
                            Math.max(orig.getGreen() - 20 * depth, 0),
                            Math.max(orig.getBlue() - 20 * depth, 0), orig.getAlpha());
                }
                // The fill color is swapped only for this paint and then put back, so getFillColor
                // keeps returning the untinted color.
                this.setFillColor(c2);
                paintBase(g);
                this.setFillColor(orig);
            } else {
                paintBase(g);
            }

            // paint the inner graph for collapsed nodes
            if (isCollapsed() && isPaintsContent()) {
                paintGroupIcon(g);
            }

            paintIconLabel(g, false);
        } else {
            paintBase(g);
        }
    }

    protected void paintIconLabel(final Graphics2D g, final boolean sloppy) {
        if (shouldPaintIcon(g, sloppy)) {
            getIconLabel().paint(g);
        }
    }

    /**
     * Determines whether the icon label should be painted. When painting
     * sloppy, this is <code>true</code> only if the rendering hint asks for
     * the icon; otherwise it is <code>true</code> unless the rendering hint
     * turns the icon off.
     * 
     * @param g
     *            the Graphics object
     * @param sloppy
     *            whether sloppy painting is in progress
     * @return <code>true</code> if the icon label should be painted
     */
    private static boolean shouldPaintIcon(final Graphics2D g, final boolean sloppy) {

        final Object rh = g.getRenderingHint(ViewHints.KEY_ICON_PAINTING);
        if (sloppy) {
            return ViewHints.VALUE_ICON_PAINTING_ON.equals(rh);
        } else {
            return !ViewHints.VALUE_ICON_PAINTING_OFF.equals(rh);
        }
    }

    /**
     * Paints the sloppy representation and then the icon label.
     */
    public void paintSloppy(final Graphics2D g) {
        if (isDirty()) {
            updateLayout();
        }

        super.paintSloppy(g);
        paintIconLabel(g, true);
    }

    protected void paintBase(final Graphics2D g) {
        super.paintNode(g);
    }

    public void setTinted(final boolean state) {
        this.tinted = state;
    }

    public boolean isTinted() {
        return this.tinted;
    }

    public void setIconLabel(final LabelWithIcon iconLabel) {
        this.iconLabel = iconLabel;
        iconLabel.setOwner(this);
    }

    public LabelWithIcon getIconLabel() {
        // Created lazily at first use, so this method never returns null.
        if (this.iconLabel == null) {
            this.iconLabel = new LabelWithIcon();
            this.iconLabel.setPosition((byte) 117);
            this.iconLabel.setDistance(1.0);
            this.iconLabel.setOwner(this);
        }
        return this.iconLabel;
    }

    /**
     * Returns the bounding box of this group node after a pending layout
     * update has been applied.
     * 
     * @return the bounding box of this group node
     */
    public Rectangle2D.Double getBoundingBox() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getBoundingBox();
    }

    private boolean isEmptyGroup() {
        final GraphNode nodeThis = getNode();
        // A realizer that is not yet bound to a node, or a graph without a helper, counts as an
        // empty group.
        if (nodeThis == null) {
            return true;
        }

        GraphHelper gh = getOwnerGroup();
        return gh == null || !gh.getChildren(nodeThis).isValid();
    }

    /*
     * The following accessors apply a pending layout update first.
     */

    /**
     * Gets the <b>y-coordinate</b> of the node.
     * 
     * @return the <b>y-coordinate</b> of the node.
     */
    public double getY() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getY();

    }

    public double getCenterX() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getCenterX();
    }

    public boolean contains(final double cx, final double cy) {
        if (this.dirty) {
            updateLayout();
        }
        return super.contains(cx, cy);
    }

    /**
     * Gets the <b>height</b> of the node.
     * 
     * @return the <b>height</b> of the node.
     */
    public double getHeight() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getHeight();
    }

    /**
     * Gets the <b>x-coordinate</b> of the node.
     * 
     * @return the <b>x-coordinate</b> of the node.
     */
    public double getX() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getX();
    }

    public boolean findIntersection(final double newX, final double newY, final double newW, final double newH,
            final Point2D restricted) {
        if (this.dirty) {
            updateLayout();
        }
        return super.findIntersection(newX, newY, newW, newH, restricted);
    }

    /**
     * Gets the <b>width</b> of the node.
     * 
     * @return the <b>width</b> of the node.
     */
    public double getWidth() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getWidth();
    }

    public double getCenterY() {
        if (this.dirty) {
            updateLayout();
        }
        return super.getCenterY();
    }

    public Size2 computePreferredSize() {
        Insets2 margin = computeMargins();

        final double horiz = margin.left + margin.right;
        final double vert = margin.top + margin.bottom;

        // Fixed-size groups need room for both the margins and the label content, whichever is
        // larger in each direction.
        if (isFixedSize()) {
            Dimension2D d = computeContentSize();
            return new Size2(Math.max(horiz, d.getWidth()), Math.max(vert, d.getHeight()));
        }

        // Collapsed groups without fixed size impose only a 1 by 1 minimum.
        return this.collapsed ? new Size2(1.0d, 1.0d) : new Size2(horiz, vert);
    }

    public Size2 getMaximumSize() {
        // Integer.MAX_VALUE in both directions means the size is effectively unbounded.
        return new Size2((double) Integer.MAX_VALUE, (double) Integer.MAX_VALUE);
    }

    /**
     * Returns the size needed by the first label and the icon label placed
     * side by side.
     */
    protected Dimension2D computeContentSize() {
        Dimension dSize = new Dimension();

        if (getLabelCount() > 0) {
            final LabelWithIcon label = getLabel();
            double tw, th;
            byte pos = label.getAutoSizePolicy();

            // Policies 0 and 4 use the label's current content size directly.
            if (pos == 0) {
                tw = label.getContentWidth();
                th = label.getContentHeight();
            } else if (pos == 4) {
                // simply use the current dimensions
                tw = label.getContentWidth();
                th = label.getContentHeight();
            } else {
                // save old data
                final double old_tw = label.getContentWidth();
                final double old_th = label.getContentHeight();

                // measure with policy 0
                label.setAutoSizePolicy((byte) 0);
                label.calculateSize();
                tw = label.getContentWidth();
                th = label.getContentHeight();

                // restore old data
                label.setAutoSizePolicy(pos);
                label.setContentSize(old_tw, old_th);
            }

            double iw = 0;
            double ih = 0;
            final LabelWithIcon icon = getIconLabel();
            if (icon != null) {
                iw = icon.getWidth();
                ih = icon.getHeight();
            }

            // The label and the icon are laid side by side. Example: text 80 by 20 and icon 16 by
            // 16 give 96 by 20. Without any label the result is 0 by 0.
            dSize.setSize(tw + iw, Math.max(th, ih));
        }

        return dSize;
    }

    protected void labelChanged(final LabelWithIcon w) {
        // Label changes mark the node dirty only in fixed-size mode, and only for the first label
        // or the icon label.
        if (this.fixedSize) {
            if ((getLabelCount() > 0 && w == getLabel()) || w == getIconLabel()) {
                markDirty();
            }
        }
    }

    public boolean intersects(final double newX, final double newY, final double newW,
            final double newH) {
        if (!isCollapsed()) {
            // Open groups relayout on every hit test, even if nothing marked them dirty, so the
            // answer reflects where the children are now.
            markDirty();
        }
        if (this.dirty) {
            updateLayout();
        }
        return super.intersects(newX, newY, newW, newH);
    }

    public void addBoundsTo(final Rectangle2D bounds) {
        // The same forced relayout applies when bounds are accumulated. Nested groups therefore
        // refresh their own bounds before contributing them to a parent's computeChildBounds.
        if (!isCollapsed()) {
            markDirty();
        }
        if (this.dirty) {
            updateLayout();
        }
        super.addBoundsTo(bounds);
    }

    public boolean findBoundsIntersection(final double newX, final double newY, final double newW,
            final double newH, final Point2D restricted) {
        if (this.dirty) {
            updateLayout();
        }
        return super.findBoundsIntersection(newX, newY, newW, newH, restricted);
    }

    public void writeState(final ObjectOutputStream out) throws IOException {
        // The version byte must come first and match the newest case in readState. Any new field
        // must be appended here and read in a new case there, in the same order.
        out.writeByte(4);
        super.writeState(out);

        if (isCollapsed()) {
            // Collapsed nodes store their current frame size, open nodes the stored alternate
            // size. readState puts either one back into expandedWidth and expandedHeight.
            out.writeDouble(this.width); // store bounds
            out.writeDouble(this.height);
        } else {
            out.writeDouble(this.expandedWidth); // store bounds
            out.writeDouble(this.expandedHeight);
        }

        // Default icons are written as a single flag and compared by identity. Reading the flag
        // restores the shared static instance instead of a deserialized copy, so only custom icons
        // are written as objects.
        if (this.expandedIcon == GroupNode.defaultOpenIcon) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeObject(this.expandedIcon);
        }
        if (this.collapsedIcon == GroupNode.defaultClosedIcon) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeObject(this.collapsedIcon);
        }
        out.writeBoolean(this.collapsed);
        out.writeBoolean(this.paintsContent);
        out.writeDouble(this.marginTop);
        out.writeDouble(this.marginBottom);
        out.writeDouble(this.marginLeft);
        out.writeDouble(this.marginRight);
        out.writeDouble(this.paddingTop);
        out.writeDouble(this.paddingBottom);
        out.writeDouble(this.paddingLeft);
        out.writeDouble(this.paddingRight);
        out.writeBoolean(this.tinted);
        out.writeBoolean(this.fixedSize);
    }

    public void readState(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        final byte v = in.readByte();
        super.readState(in);
        boolean c;
        // Older versions carry fewer fields, and fields they lack keep their current values.
        // Versions 0 and 1 assign the collapsed flag directly without resizing. Later versions go
        // through setCollapsed, so the frame and icon follow the restored state using the width
        // and height just read.
        switch (v) {
        case 0:
            this.expandedWidth = in.readDouble();
            this.expandedHeight = in.readDouble();
            this.expandedIcon = (Icon) in.readObject();
            this.collapsedIcon = (Icon) in.readObject();
            this.collapsed = in.readBoolean();
            this.paintsContent = in.readBoolean();
            break;
        case 1:
            this.expandedWidth = in.readDouble();
            this.expandedHeight = in.readDouble();
            this.expandedIcon = (Icon) in.readObject();
            this.collapsedIcon = (Icon) in.readObject();
            this.collapsed = in.readBoolean();
            this.paintsContent = in.readBoolean();
            this.marginTop = in.readDouble();
            this.marginBottom = in.readDouble();
            this.marginLeft = in.readDouble();
            this.marginRight = in.readDouble();
            this.paddingTop = in.readDouble();
            this.paddingBottom = in.readDouble();
            this.paddingLeft = in.readDouble();
            this.paddingRight = in.readDouble();
            break;
        case 2:
            this.expandedWidth = in.readDouble();
            this.expandedHeight = in.readDouble();
            this.expandedIcon = (Icon) in.readObject();
            this.collapsedIcon = (Icon) in.readObject();
            c = in.readBoolean();
            this.paintsContent = in.readBoolean();
            this.marginTop = in.readDouble();
            this.marginBottom = in.readDouble();
            this.marginLeft = in.readDouble();
            this.marginRight = in.readDouble();
            this.paddingTop = in.readDouble();
            this.paddingBottom = in.readDouble();
            this.paddingLeft = in.readDouble();
            this.paddingRight = in.readDouble();
            this.tinted = in.readBoolean();
            setCollapsed(c);
            break;
        case 3:
            this.expandedWidth = in.readDouble();
            this.expandedHeight = in.readDouble();
            this.expandedIcon = (Icon) in.readObject();
            this.collapsedIcon = (Icon) in.readObject();
            c = in.readBoolean();
            this.paintsContent = in.readBoolean();
            this.marginTop = in.readDouble();
            this.marginBottom = in.readDouble();
            this.marginLeft = in.readDouble();
            this.marginRight = in.readDouble();
            this.paddingTop = in.readDouble();
            this.paddingBottom = in.readDouble();
            this.paddingLeft = in.readDouble();
            this.paddingRight = in.readDouble();
            this.tinted = in.readBoolean();
            this.fixedSize = in.readBoolean();
            setCollapsed(c);
            break;
        case 4:
            this.expandedWidth = in.readDouble();
            this.expandedHeight = in.readDouble();
            if (in.readBoolean()) {
                this.expandedIcon = GroupNode.defaultOpenIcon;
            } else {
                this.expandedIcon = (Icon) in.readObject();
            }
            if (in.readBoolean()) {
                this.collapsedIcon = GroupNode.defaultClosedIcon;
            } else {
                this.collapsedIcon = (Icon) in.readObject();
            }
            c = in.readBoolean();
            this.paintsContent = in.readBoolean();
            this.marginTop = in.readDouble();
            this.marginBottom = in.readDouble();
            this.marginLeft = in.readDouble();
            this.marginRight = in.readDouble();
            this.paddingTop = in.readDouble();
            this.paddingBottom = in.readDouble();
            this.paddingLeft = in.readDouble();
            this.paddingRight = in.readDouble();
            this.tinted = in.readBoolean();
            this.fixedSize = in.readBoolean();
            setCollapsed(c);
            break;
        default:
            // Any version byte other than 0 to 4 is rejected before further fields are consumed.
            throw new UnsupportedVersionException((byte) 4, v);
        }
    }

    public void setSize(double w, double h) {
        super.setSize(w, h);
        // The icon label's location depends on the node size and has to be recomputed after a
        // resize.
        if (this.iconLabel != null) {
            this.iconLabel.invalidateLocation();
        }
    }

    static {
        final Class resourceClass = loadClass("S.u.P.O");

        Icon iRet = null;
        Icon iExp = null;
        // Any exception while loading the images leaves the variable null, and the drawn fallback
        // icon is used instead.
        try {
            iRet = new ImageIcon(resourceClass.getResource("resource/default_closed_group_icon.gif"));
            iExp = new ImageIcon(resourceClass.getResource("resource/default_open_group_icon.gif"));
        } catch (final Exception e) {
        }
        if (iRet == null) {
            iRet = new ClosedGroupIcon();
        }
        if (iExp == null) {
            iExp = new OpenGroupIcon();
        }

        defaultClosedIcon = iRet;
        defaultOpenIcon = iExp;
    }

    public boolean isFixedSize() {
        return this.fixedSize;
    }

    public void setFixedSize(final boolean state) {
        // The size is recomputed lazily at the next geometry access.
        this.fixedSize = state;
        markDirty();
    }

    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException exception) {
            // The checked exception is turned into an error. A missing class therefore makes the
            // static initializer, and with it this class, fail to load.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
