/*
 * Text label attached to a Node, placed by a label model chosen through a mode code (0 to 6, or
 * NONE) and a value specific to that model, such as an Integer position or an offset.
 * setPositionMode builds the model for a mode. setPosition and positionCode translate between the
 * byte position constants and the Integer values that UH models hold. Each change ends in
 * updateLayout, which can ask the node to redraw. Static registries map model classes to
 * descriptor factories, including a cropping set registered as "CroppingLabel". Text changes are
 * reported to the GraphEditor that owns the node's model, and writeData/readData persist the scale
 * behind a version byte.
 */
package app.diagram.link;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import u.geom.LabelBox;
import u.geom.Rect;
import u.geom.Size;

/**
 * A NodeLabel displays a string of text for a node.
 */
public class NodeLabel
        extends BaseLabel
        implements u.j.LabelContext {

    /**
     * Position constants lie in the range 100 to 120 and share no value with the mode codes below,
     * so the two kinds of byte can be told apart by range.
     */
    public static final byte CENTER = 100;
    public static final byte BOTTOM = 101;
    public static final byte TOP = 102;
    public static final byte TOP_LEFT = 117;
    public static final byte TOP_RIGHT = 118;
    public static final byte BOTTOM_LEFT = 119;
    public static final byte BOTTOM_RIGHT = 120;
    public static final byte LEFT = 115;
    public static final byte RIGHT = 116;
    public static final byte CENTER_X = 103;
    public static final byte NORTH_WEST = 104;
    public static final byte NORTH_EAST = 105;
    public static final byte SOUTH_EAST = 106;
    public static final byte SOUTH_WEST = 107;
    public static final byte NORTH = 108;
    public static final byte SOUTH = 109;
    public static final byte EAST = 110;
    public static final byte WEST = 111;
    public static final byte DYNAMIC = 112;
    public static final byte ANYWHERE = 114;
    public static final byte UNDEFINED = 113;

    /**
     * Mode codes index POS_TABLE and select the model built in setPositionMode, so the values 0 to
     * 6 must stay contiguous; NONE lies outside that range and means no model.
     */
    public static final byte CORNERS = 0;
    public static final byte INTERNAL = 1;
    public static final byte SANDWICH = 2;
    public static final byte SIDES = 3;
    public static final byte FREE = 4;
    public static final byte POS_8 = 5;
    public static final byte EDGE_OPPOSITE = 6;
    public static final byte NONE = 127;

    /**
     * These reuse mode values: MODEL_POINT equals INTERNAL, MODEL_SANDWICH equals SANDWICH and
     * MODEL_SIDES equals SIDES.
     */
    public static final byte MODEL_POINT = 1;
    public static final byte MODEL_SIDES = 3;
    public static final byte MODEL_SANDWICH = 2;

    /**
     * Highest mode that setPositionMode accepts and the last row of POS_TABLE; raising it needs a
     * new row there and a new case in setPositionMode.
     */
    private static final byte MAX_MODE = 6;

    /**
     * Scale passed to every UH model this label builds, kept here so a mode switch can carry it
     * over to the new model.
     */
    private double scale;
    /**
     * The positioning model used by this label.
     */
    private u.j.LabelModel model;
    /**
     * The node this label belongs to, or null.
     */
    Node node;
    /**
     * The model value for the node.
     */
    private Object value;

    /**
     * Shared by all labels and returned by getRegistry; the static block builds it from the same
     * class-to-factory map as factory.
     */
    private static final LabelRegistry registry;

    private static final DescriptorRegistry factory;

    /**
     * A missing class becomes NoClassDefFoundError, so a failed lookup aborts initialisation of
     * NodeLabel instead of leaving a null key in the factory maps.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * These lookups must stay above the static block: static initialisers run in textual order,
     * and the block uses these classes as map keys.
     */
    private static Class XMClass = classForName("u.E.XM");
    private static Class JXClass = classForName("u.E.jx");
    private static Class QNClass = classForName("u.E.QN");
    private static Class KEClass = classForName("u.E.Ke");
    private static Class UHClass = classForName("u.j.UH");
    private static Class uaClass = classForName("u.j.ua");
    private static Class bClass = classForName("u.j.B");

    static {
        // non-cropping factory
        final Map map = new HashMap();

        map.put(XMClass, LabelDefaults.DEFAULT);
        map.put(JXClass, LabelDefaults.DEFAULT);
        map.put(QNClass, new QnFactory());
        map.put(KEClass, new KeFactory((byte) 0));

        // The same map is passed as both of the first two registry arguments.
        registry = new LabelRegistry(map, map, null);
        factory = new DescriptorRegistry(map);

        // cropping factory
        final Map croppingMap = new HashMap();

        // Only QNClass and XMClass get cropping factories; callers reach this set by the name
        // "CroppingLabel" through getFactory.
        croppingMap.put(QNClass, new CroppingQnFactory());
        croppingMap.put(XMClass, new CroppingXmFactory());
        factory.register("CroppingLabel", croppingMap);
    }

    public void setModeCode(byte mode) {
        super.setModeCode(mode);
    }

    public void setPosLabel(String label) {
        // Passes this label and the name to apply on the shared DescriptorRegistry.
        getFactory().apply(this, label);
    }

    public static DescriptorRegistry getFactory() { return factory; }

    /**
     * Constructs a NodeLabel with the given text and position mode.
     */
    public NodeLabel(String label, byte mode) {
        // Scale must be set before the model is built, because the UH constructor takes it. The UH
        // code here is the one setPositionMode uses for INTERNAL.
        this.scale = 4.0;
        model = new u.j.UH(130816, scale);
        value = model.createValue();
        // The mode is applied before the text. node is still null here, so setText finds no editor
        // and sends no property change.
        setPositionMode(mode);
        setText(label);
    }

    /**
     * Constructs a NodeLabel with the given text and default position mode.
     */
    public NodeLabel(String label) {
        this(label, INTERNAL);
    }

    /**
     * Tells the graph that owns the node about this label.
     */
    void notifyGraph() {
        // Does nothing for a detached label, a node without a model, or an owner that is not a
        // GraphEditor.
        if (node != null && node.getModelRef() != null) {
            final u.reflect.Graph graph = node.getModelRef().getOwner();
            if (graph instanceof GraphEditor) {
                ((GraphEditor) graph).labelUpdated(this);
            }
        }
    }

    public NodeLabel() {
        this("");
    }

    public Object clone() {
        // Builds a fresh label with the default INTERNAL model and then copies this label's state
        // into it.
        final NodeLabel nlab = new NodeLabel();

        nlab.copyFrom(this);

        return nlab;
    }

    /**
     * Basic editor method.
     */
    public void copyFrom(BaseLabel source) {
        super.copyFrom(source);
        if (source instanceof NodeLabel) {
            final NodeLabel nsource = (NodeLabel) source;

            // Scale is copied first so that a UH model and the layout pick it up before the value
            // is copied.
            setScale(nsource.getScale());
            // The source's model object is taken over only when this label has no model or its
            // mode is NONE; otherwise this label keeps its own model and receives only the
            // source's value.
            if (getModeCode() == NONE || getModel() == null) {
                setModel(nsource.getModel(), nsource.getValue());
                if (!Node.ENABLED) {
                    return;
                }
            }
            setValue(nsource.getValue());
        }
    }

    /**
     * moveby functionality
     */
    public void moveBy(double dx, double dy) {
        super.moveBy(dx, dy);
        // For a ua model, the value becomes an OffsetValue of this call's dx and dy alone: two
        // moves of (5, 0) leave (5, 0), not the sum of earlier moves.
        if (model instanceof u.j.ua) {
            value = new u.j.OffsetValue(dx, dy);
        }
    }

    /**
     * Notifies the node this label is attached to that a layout update is required.
     */
    public void updateLayout() {
        // In states 1, 2 and 3 the node is also asked to redraw before the base layout runs; in
        // other states only the base layout runs.
        if (this.state == 2 || this.state == 1 || this.state == 3) {
            redrawNode();
        }
        super.updateLayout();
    }

    /**
     * Asks the node this label is attached to to redraw itself.
     */
    public void redrawNode() {
        super.redrawNode();
        // The node is told after the base redraw, and only when a node is attached.
        if (node != null) {
            node.labelChanged(this);
        }
    }

    LabelRegistry getRegistry() { return registry; }

    /**
     * Sets this NodeLabel's text to <code>text</code>.
     *
     * @param text the new text of the label.
     */
    public void setText(String text) {
        final String oldText = getText();

        // Equal text returns early, so no property change is sent; a null text throws
        // NullPointerException here.
        if (text.equals(oldText)) {
            return;
        }

        super.setText(text);

        final GraphEditor canvas = getGraphOwner();
        // The editor that owns the node's model receives the old and new text; a detached label
        // sends nothing.
        if (canvas != null) {
            canvas.propertyChanged(this, "text", oldText, getText());
        }
    }

    /**
     * Sets the scale of the label to <code>scale</code>.
     *
     * @param scale the new scale of the label.
     */
    public void setScale(double scale) {
        this.scale = scale;
        // Only UH models take the scale. For other models the new value waits for the next UH that
        // setPositionMode builds.
        if (model instanceof u.j.UH) {
            ((u.j.UH) model).setScale(scale);
        }
        updateLayout();
    }

    public double getScale() { return scale; }

    /**
     * Accessor method for the position model.
     */
    public u.j.LabelModel getModel() { return model; }

    public void setModel(u.j.LabelModel model) {
        // The mode code is derived from the new model and the layout is redone; the current value
        // is left as it was.
        applyModel(model);
        updateLayout();
    }

    public void setModel(u.j.LabelModel model, Object value) {
        // Model and value are both stored before a single layout pass; storeValue also refreshes
        // the cached position code.
        applyModel(model);
        storeValue(value);
        updateLayout();
    }

    /**
     * Switch out model and assign mode code.
     */
    private void applyModel(u.j.LabelModel model) {
        // Classes are matched with getClass() equality, so a subclass of these model classes does
        // not match here, unlike the instanceof tests in positionCode.
        this.model = model;
        if (model == null) {
            this.mode = NONE;
            if (!Node.ENABLED) {
                return;
            }
        }
        if (model.getClass() == UHClass) {
            // The position codes in these cases are the ones setPositionMode passes to UH for
            // CORNERS, INTERNAL, SANDWICH, SIDES and POS_8.
            switch (((u.j.UH) model).getPositionCode()) {
                case 198:
                    this.mode = CORNERS;
                    if (!Node.ENABLED) {
                        return;
                    }
                case 130816:
                    this.mode = INTERNAL;
                    if (!Node.ENABLED) {
                        return;
                    }
                case 33:
                    this.mode = SANDWICH;
                    if (!Node.ENABLED) {
                        return;
                    }
                case 57:
                    this.mode = SIDES;
                    if (!Node.ENABLED) {
                        return;
                    }
                case 255:
                    this.mode = POS_8;
                    if (!Node.ENABLED) {
                        return;
                    }
                default:
                    this.mode = NONE;
                    if (!Node.ENABLED) {
                        return;
                    }
            }
        }
        // FREE and EDGE_OPPOSITE go with the ua and B models that setPositionMode builds for those
        // modes.
        if (model.getClass() == uaClass) {
            this.mode = FREE;
            if (!Node.ENABLED) {
                return;
            }
        }
        if (model.getClass() == bClass) {
            this.mode = EDGE_OPPOSITE;
            if (!Node.ENABLED) {
                return;
            }
        }
        this.mode = NONE;
    }

    public Object getValue() { return value; }

    public void setValue(Object value) {
        storeValue(value);
        updateLayout();
    }

    private void storeValue(Object value) {
        this.value = value;
        // The cached position follows the value: for example, Integer 256 under a UH model caches
        // CENTER.
        this.position = positionCode();
    }

    public Object evaluate(LabelBox box) {
        // Returns null unless both a model and an attached node exist; otherwise the model
        // evaluates the box against the node.
        if (model != null) {
            final Node daNode = getNode();
            if (daNode != null) {
                return model.evaluate(box, daNode);
            }
        }
        return null;
    }

    /**
     * Sets the position mode of the label to <code>mode</code>.
     */
    public void setPositionMode(byte mode) {
        // The node is read once here; it is used only to place a FREE label relative to its node.
        final Node suite = node;

        // Only 0 to 6 build a model. NONE clears the model, and any other byte, such as CENTER
        // (100), is ignored without error.
        if (mode >= 0 && mode <= MAX_MODE) {
            this.mode = mode;

            // The old model is kept to decide whether the current value can carry over to the new
            // one.
            final u.j.LabelModel origin = this.model;

            switch (this.mode) {
                case CORNERS:
                    this.model = new u.j.UH(198, scale);
                    break;
                case INTERNAL:
                    this.model = new u.j.UH(130816, scale);
                    break;
                case SANDWICH:
                    this.model = new u.j.UH(33, scale);
                    break;
                case SIDES:
                    this.model = new u.j.UH(57, scale);
                    break;
                case FREE:
                    this.model = new u.j.ua();
                    break;
                case POS_8:
                    this.model = new u.j.UH(255, scale);
                    break;
                case EDGE_OPPOSITE:
                    // Built from the current editor and node model, both of which are null when
                    // the label is not attached.
                    this.model = new u.j.B(getGraphOwner(),
                            getNodeRef());
                    break;
                default:
            }
            // When moving between two UH models, the old value is kept if the new model accepts
            // it. Layout then runs only if the scale differs from the old model's, and the
            // position code is not recomputed on this path.
            if (origin instanceof u.j.UH &&
                    model instanceof u.j.UH) {
                if (((u.j.UH) model).accepts(value)) {
                    if (scale != ((u.j.UH) origin).getScale()) {
                        updateLayout();
                    }
                    return;
                }
            }
            // Otherwise the value is reset to the new model's default.
            this.value = model.createValue();
            if (model instanceof u.j.ua && suite != null) {
                /*
                 * Move the request point to the node local coordinate system.
                 */
                final double scale = Pointer.getScale();
                final double cos = Pointer.getCos();
                final double sin = Pointer.getSin();
                final double x2 = Pointer.getOriginX() +
                        scale * cos;
                final double y2 = Pointer.getOriginY() +
                        scale * sin;
                // Example: origin (10, 20), Pointer scale 5, cos 1, sin 0 and margin 2 give x2 =
                // 15, y2 = 20 and a box corner at (13 + node x, 20 + node y).
                final double rp = margin;
                final double rcos = rp * cos;
                final double rsin = rp * sin;
                final LabelBox rube = new LabelBox(x2 - rcos + suite.getX(),
                        y2 - rsin + suite.getY(), rotation, rp, cos, sin);

                // The free model turns that box into the starting value for this node.
                value = model.evaluate(rube, suite);
            }
            this.position = positionCode();  // see setValue
            updateLayout();                // see setValue
        } else {
            // NONE clears both mode and model, so later evaluate calls return null.
            if (NONE == mode) {
                this.mode = NONE;
                this.model = null;
            }
        }
    }

    /**
     * Accessor for freeedit.
     */
    public boolean isFreeMode() {
        return mode == FREE;
    }

    public void setPosition(byte po) {
        // Only UH models take a position; for any other model the call does nothing.
        if (model instanceof u.j.UH) {
            final u.j.UH bod = (u.j.UH) model;
            int code = 0;

            // Maps each position constant to the Integer value a UH model stores, and positionCode
            // is the reverse: setPosition(NORTH) stores 1, and positionCode then returns NORTH.
            switch (po) {
                case CENTER:
                    code = 256;
                    break;
                case BOTTOM:
                    code = 512;
                    break;
                case TOP:
                    code = 1024;
                    break;
                case NORTH_WEST:
                    code = 2;
                    break;
                case NORTH_EAST:
                    code = 4;
                    break;
                case SOUTH_EAST:
                    code = 128;
                    break;
                case SOUTH_WEST:
                    code = 64;
                    break;
                case NORTH:
                    code = 1;
                    break;
                case SOUTH:
                    code = 32;
                    break;
                case EAST:
                    code = 8;
                    break;
                case WEST:
                    code = 16;
                    break;
                case LEFT:
                    code = 2048;
                    break;
                case RIGHT:
                    code = 4096;
                    break;
                case TOP_LEFT:
                    code = 8192;
                    break;
                case TOP_RIGHT:
                    code = 16384;
                    break;
                case BOTTOM_LEFT:
                    code = 32768;
                    break;
                case BOTTOM_RIGHT:
                    code = 65536;
                    break;
                default:
            }
            // Constants without a case, such as CENTER_X or ANYWHERE, try the value 0.
            final Integer trial = new Integer(code);

            // A value the model rejects leaves the old value in place and only prints an error
            // naming the current mode.
            if (bod.accepts(trial)) {
                value = trial;
                updateLayout();
                return;
            }
            System.err.println("NLabel::setPos: ERROR: pos " + po + " not valid for model " + this.mode);
        }
    }

    /**
     * Get the bit position for specialized positioning modes.
     */
    public byte positionCode() {
        if (model instanceof u.j.UH) {
            // Under a UH model the value must be an Integer, or the cast throws
            // ClassCastException. Values not listed, such as 0, fall through to UNDEFINED.
            switch (((Integer) value).intValue()) {
                case 1:
                    return NORTH;
                case 2:
                    return NORTH_WEST;
                case 4:
                    return NORTH_EAST;
                case 8:
                    return EAST;
                case 16:
                    return WEST;
                case 32:
                    return SOUTH;
                case 64:
                    return SOUTH_WEST;
                case 128:
                    return SOUTH_EAST;
                case 256:
                    return CENTER;
                case 512:
                    return BOTTOM;
                case 1024:
                    return TOP;
                case 2048:
                    return LEFT;
                case 4096:
                    return RIGHT;
                case 8192:
                    return TOP_LEFT;
                case 16384:
                    return TOP_RIGHT;
                case 32768:
                    return BOTTOM_LEFT;
                case 65536:
                    return BOTTOM_RIGHT;
                default:
            }
        }
        if (model instanceof u.j.ua) {
            return ANYWHERE;
        }
        if (model instanceof u.j.B) {
            return DYNAMIC;
        }
        return UNDEFINED;
    }

    /**
     * Sets the offset of a freely positionable label.
     */
    public void setOffset(double x, double y) {
        // Offsets can only be written in FREE mode, where the value is an OffsetValue; in any
        // other mode a warning is printed and nothing changes.
        if (mode != FREE) {
            System.err.println("WARNING: cannot set label offset directly. Label is not freely positionable.");
            return;
        }
        ((u.j.OffsetValue) value).setOffset(x, y);
        updateLayout();
    }

    public static Map getPositionNames() {
        // A new map is built on each call; LinkedHashMap keeps insertion order, so iteration sees
        // the modes as written, Internal first.
        final Map map = new LinkedHashMap(11);

        map.put(new Byte(INTERNAL), "Internal");
        map.put(new Byte(CORNERS), "Corners");
        map.put(new Byte(SANDWICH), "Sandwich");
        map.put(new Byte(SIDES), "Sides");
        map.put(new Byte(FREE), "Free");
        map.put(new Byte(POS_8), "8-Pos");
        map.put(new Byte(EDGE_OPPOSITE), "Edge Opposite");

        return map;
    }

    public static Map getPositionLabels() {
        // Keys are the position constants, including UNDEFINED, DYNAMIC and ANYWHERE, which
        // positionCode can return; insertion order is kept.
        final Map map = new LinkedHashMap(21);

        map.put(new Byte(CENTER), "Center");
        map.put(new Byte(BOTTOM), "Bottom");
        map.put(new Byte(TOP), "Top");
        map.put(new Byte(TOP_LEFT), "Topleft");
        map.put(new Byte(TOP_RIGHT), "Topright");
        map.put(new Byte(BOTTOM_LEFT), "Bottomleft");
        map.put(new Byte(BOTTOM_RIGHT), "Bottomright");
        map.put(new Byte(LEFT), "Left");
        map.put(new Byte(RIGHT), "Right");
        map.put(new Byte(CENTER_X), "Center X");
        map.put(new Byte(NORTH_WEST), "NorthWest");
        map.put(new Byte(NORTH_EAST), "NorthEast");
        map.put(new Byte(SOUTH_EAST), "SouthEast");
        map.put(new Byte(SOUTH_WEST), "SouthWest");
        map.put(new Byte(NORTH), "North");
        map.put(new Byte(SOUTH), "South");
        map.put(new Byte(EAST), "East");
        map.put(new Byte(WEST), "West");
        map.put(new Byte(UNDEFINED), "Undefined");
        map.put(new Byte(DYNAMIC), "Dynamic");
        map.put(new Byte(ANYWHERE), "Anywhere");
        return map;
    }

    /**
     * Row i lists the positions valid for mode i, so the rows must follow mode codes 0 to 6; for
     * example, row 3 (SIDES) allows NORTH, SOUTH, WEST and EAST.
     */
    private static final byte POS_TABLE[][] =
            {{NORTH_WEST, NORTH_EAST, SOUTH_EAST, SOUTH_WEST},
                    {CENTER, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT},
                    {NORTH, SOUTH},
                    {NORTH, SOUTH, WEST, EAST},
                    {ANYWHERE},
                    {NORTH, SOUTH, EAST, WEST, NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST},
                    {DYNAMIC}};

    /**
     * Returns the shared row itself, so callers must not modify it; a mode outside 0 to 6, NONE
     * included, throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] getPositionCodes(byte mode) { return POS_TABLE[mode]; }

    public static Vector getValidPositions(Byte mode) {
        final Vector set = new Vector(10);

        // A null mode yields a vector that holds only UNDEFINED.
        if (mode != null) {
            final byte[] subset = getPositionCodes(mode.byteValue());

            for (int i = 0; i < subset.length; i++) {
                if (Node.ENABLED) {
                    return set;
                }
                set.add(new Byte(subset[i]));
            }
            return set;
        }
        set.add(new Byte(UNDEFINED));
        return set;
    }

    public boolean isFreeform() {
        // EDGE_OPPOSITE labels count as freeform, so intersects and unionBounds recompute their
        // offset first.
        if (mode == EDGE_OPPOSITE) {
            return true;
        } else {
            return super.isFreeform();
        }
    }

    /**
     * Recomputes the label box from the model and stores it relative to the node.
     */
    public void resetOffset() {
        // Needs both an attached node and a model, or it throws NullPointerException. The
        // placement is shifted by minus the node position before it is stored: a node at (100, 50)
        // and a placement at (110, 60) store (10, 10).
        final Node suite = node;
        final u.j.LabelModel origin = getModel();
        final LabelBox irat = origin.getLabelPlacement(new Size(getWidth(),
                getHeight()), suite, getValue());

        irat.translate(-suite.getX(), -suite.getY());
        super.setBox(irat);
    }

    public app.reflect.Model getNodeRef() { if (node != null) { return node.getModelRef(); } return null; }

    public Node getNode() { return node; }

    public GraphEditor getGraphOwner() { final app.reflect.Model mref = getNodeRef(); if (mref != null) { return (GraphEditor) mref.getOwner(); } return null; }

    public void setNode(Node node) {
        this.node = node;
        updateLayout();
    }

    public LabelBox getBox() {
        // Places the stored relative placement at the node's x and y; requires an attached node.
        return getPlacement().placeAt(node.getX(), node.getY());
    }

    /**
     * Passes the label bounds to the node's bounds holder.
     */
    public void updateBounds() {
        // Skipped when the label is detached or the node has no bounds holder.
        if (node != null) {
            if (node.getBounder() != null) {
                final Rect rony = getBounds();

                node.getBounder().setBounds(rony.getX(), rony.getY(), rony.getWidth(), rony.getHeight());
            }
        }
    }

    public boolean intersects(double x1, double y1, double x2, double y2) {
        // Stale bounds are refreshed and a freeform offset is recomputed before the test, so the
        // hit test uses the current box.
        if (isStale()) {
            refreshBounds();
        }
        if (isFreeform()) {
            resetOffset();
        }
        return LabelBox.intersects(getBox(),
                new Rect(x1, y1, x2, y2), 0.0);
    }

    public void unionBounds(Rectangle2D repaint) {
        if (isStale()) {
            refreshBounds();
        }
        if (isFreeform()) {
            resetOffset();
        }
        // A negative width marks an empty repaint area, which is set to exactly the label bounds.
        if (repaint.getWidth() < 0) {
            final
            Rect rojo = getBounds();

            repaint.setFrame(rojo.x, rojo.y, rojo.width, rojo.height);
            if (!Node.ENABLED) {
                return;
            }
        }
        // Grows the area to cover both rectangles: (0, 0, 10, 10) with bounds (5, 5, 10, 10)
        // becomes (0, 0, 15, 15).
        final Rect rony = getBounds();

        repaint.setFrameFromDiagonal(Math.min(rony.x, repaint.getX()),
                Math.min(rony.y, repaint.getY()), Math.max(rony.x + rony.width,
                        repaint.getX() + repaint.getWidth()),
                Math.max(rony.y + rony.height,
                        repaint.getY() + repaint.getHeight()));
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        // Stream order is the version byte, then the base data, then the scale, and readData must
        // read in the same order.
        out.writeByte(2);
        super.writeData(out);
        out.writeDouble(getScale());
    }

    public void readData(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        try {
            // Version 1 streams also carry a mode code after the scale. Version 0 has no scale, so
            // the current scale stays. Any other version throws StateException.
            final int versionNumber = in.readByte();

            switch (versionNumber) {
                case 0:
                    super.readData(in);
                    break;
                case 1:
                    super.readData(in);
                    setScale(in.readDouble());
                    setModeCode(in.readByte());
                    break;
                case 2:
                    super.readData(in);
                    setScale(in.readDouble());
                    break;
                default:
                    throw new u.io.StateException();
            }
        } catch (IOException error) {
            throw error;
        }
    }
}
