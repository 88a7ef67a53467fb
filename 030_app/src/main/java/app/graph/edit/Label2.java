/*
 * A node label whose placement comes from a label model object plus a model parameter.
 * setModelType builds a model from a model-type byte, and assignModel derives the byte back from a
 * model's class and candidate mask. setPosition turns a POS_ constant into an Integer parameter,
 * and getPosition reverses that. Setters first assign the model or parameter, then call
 * revalidate, which refreshes the position and notifies the handle. A static block wires model
 * classes to label factories in a shared registry, and write and read use a version byte.
 */
package app.graph.edit;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Label2 extends LabelBase implements w.V.ModelledLabel {

    // the position is stored in the position field of LabelBase

    // label positions
    public static final byte POS_CENTER        = 100,
	                     POS_BOTTOM        = 101,
			     POS_TOP           = 102,
	                     POS_TOP_LEFT      = 117,
			     POS_TOP_RIGHT     = 118,
			     POS_BOTTOM_LEFT   = 119,
		             POS_BOTTOM_RIGHT  = 120,
	                     POS_LEFT          = 115,
	                     POS_RIGHT         = 116,
			             POS_CENTER_X      = 103,

                     POS_NORTH_WEST    = 104,
                     POS_NORTH_EAST    = 105,
                     POS_SOUTH_EAST    = 106,
                     POS_SOUTH_WEST    = 107,
                     POS_NORTH         = 108,
                     POS_SOUTH         = 109,
                     POS_EAST          = 110,
                     POS_WEST          = 111,
                     POS_DYNAMIC       = 112,
                     POS_ANYWHERE      = 114,
                     POS_UNDEFINED     = 113;

    // label model types
    public static final byte MODEL_CORNERS    = 0,
                     MODEL_INTERNAL    = 1,
                               MODEL_SANDWICH    = 2,
                               MODEL_SIDES         = 3,
                               MODEL_FREE          = 4,
                               MODEL_8_POS         = 5,
			     MODEL_EDGE_OPPOSITE = 6,
                             MODEL_NONE          = 127;


    public static final byte LAYOUT_INTERNAL    = 1;
    public static final byte LAYOUT_SIDES       = 3;
    public static final byte LAYOUT_SANDWICH    = 2;
    private static final byte LAYOUT_EDGE_OPPOSITE = 6;
    /**
     * Indexed by model-type byte from 0 to 6. For example, modelPositions(MODEL_SIDES), which is
     * index 3, yields NORTH, SOUTH, WEST and EAST. MODEL_NONE (127) lies outside the table, so it
     * must not be passed as an index.
     */
    private static final byte[][] MODEL_POSITIONS = {
	new byte [] {POS_NORTH_WEST, POS_NORTH_EAST, POS_SOUTH_EAST, POS_SOUTH_WEST},
	new byte [] {POS_CENTER, POS_TOP, POS_BOTTOM, POS_LEFT, POS_RIGHT, POS_TOP_LEFT, POS_TOP_RIGHT, POS_BOTTOM_LEFT, POS_BOTTOM_RIGHT},
	new byte [] {POS_NORTH, POS_SOUTH},
	new byte [] {POS_NORTH, POS_SOUTH, POS_WEST, POS_EAST},
	new byte[] {POS_ANYWHERE},
	new byte[] {POS_NORTH, POS_SOUTH, POS_EAST, POS_WEST,
		    POS_NORTH_WEST, POS_NORTH_EAST,
		    POS_SOUTH_WEST, POS_SOUTH_EAST
        },
	new byte[] {POS_DYNAMIC}
    };   // for each model the valid POS_s


    /**
     * Anchors the label. It is null until setHandle is called, so getNode, getGraphView and
     * notifyOwner return early or return null while it is unset.
     */
    Handle handle;

    /** the model may require additional parameters */
    private w.V.LabelModel model;
    /**
     * The constructor replaces this initial value with the default parameter of its model.
     */
    private Object modelParameter = new Integer(1);

    /**
     * Every w.V.wl model built in setModelType receives this value, and setMargin pushes changes
     * into the current one.
     */
    private double margin = 4;

    private static final TypeFactory typeFactory;
    private static final LabelTypeRegistry registry;

    /**
     * These class fields are filled lazily by the null-check pattern, so each name goes through
     * classForName at most once.
     */
    static Class vuClass;
    static Class dModelClass;
    static Class hsModelClass;
    static Class szModelClass;
    static Class wlClass;
    static Class freeModelClass;
    static Class edgeModelClass;

    /**
     * The first map binds four model classes to a style or factory. It serves as both maps of the
     * TypeFactory and as the registry's default. The local variable is then pointed at a new map,
     * so the first map stays unchanged while the cropping factories are registered under the name
     * CroppingLabel.
     */
    static
    {
        Map editorTypes = new HashMap();
        editorTypes.put((vuClass==null?(vuClass=classForName("w.C.Vu")):vuClass), LabelStyle.DEFAULT);
        editorTypes.put((dModelClass==null?(dModelClass=classForName("w.C.d")):dModelClass), LabelStyle.DEFAULT);
        editorTypes.put((hsModelClass==null?(hsModelClass=classForName("w.C.HS")):hsModelClass), new HsLabelFactory());
        editorTypes.put((szModelClass==null?(szModelClass=classForName("w.C.Sz")):szModelClass), new SzLabelFactory((byte) 0));
        typeFactory = new TypeFactory(editorTypes, editorTypes, null);

        registry = new LabelTypeRegistry(editorTypes);
        editorTypes = new HashMap();
        editorTypes.put((hsModelClass==null?(hsModelClass=classForName("w.C.HS")):hsModelClass), new CroppingHsLabelFactory());
        editorTypes.put((vuClass==null?(vuClass=classForName("w.C.Vu")):vuClass), new CroppingVuLabelFactory());
        registry.register("CroppingLabel", editorTypes);
    }
    public void setPlacement(byte v)
    {
	super.setPlacement(v);
    }
    /**
     * Applies a type name registered with the registry, such as CroppingLabel from the static
     * block.
     */
    public void setLabelType(String type)
    {
    getRegistry().apply(this, type);
    }
    public static LabelTypeRegistry getRegistry()
    {
        return registry;
    }
    /**
     * Starts with an internal w.V.wl model and its default parameter, so model is non-null before
     * setModelType swaps in the requested one. No handle exists yet, so setText cannot find a
     * graph view to notify.
     */
    public Label2(String text, byte modelType)
    {
	model = new w.V.wl(130816, margin);
	modelParameter = model.createDefaultParameter();
	setModelType(modelType);
	setText(text);
    }
    public Label2(String text)
    {
	this(text, MODEL_INTERNAL);
    }


    /**
     * Fires a selection event only when the handle has a node whose graph is a GraphView.
     */
    void notifyOwner(){
	if (handle!=null&&handle.getNode()!=null){
	    w.graph.Graph g = handle.getNode().getGraph();
	    if (g instanceof GraphView){
		((GraphView)g).fireSelectionEvent(this);
	    }

	}
    }
	public Label2(){
	    this("");
	}

    /**
     * Setting the model type first gives the clone its own non-null model. As a result, copyFrom
     * takes the parameter-only branch instead of sharing the source's model object. A MODEL_NONE
     * source leaves the clone without a model, so it adopts the source's model.
     */
    public Object clone()
    {
	Label2 l = new Label2();
	l.setModelType(getModelType());

	// copy all 
	l.copyFrom(this);
	return l;
    }

    // use values from 'l' but keep the text of this label
    public void copyFrom(LabelBase l)
    {
	// the order may matter
	super.copyFrom(l);
	// Only Label2 sources contribute margin and model data. The margin is set first so that the
	// current w.V.wl model already has it when the parameter arrives.
	if(l instanceof Label2) {
	    Label2 ll = (Label2)l;
	    setMargin(ll.getMargin());
	    // With no model of its own, the label takes the source's model object and parameter
	    // together and returns.
	    if(getModelType()==MODEL_NONE || getModel() == null) {
		setModelAndParameter(ll.getModel(), ll.getModelParameter());
		return;
	    }
	    // Otherwise the label keeps its own model and takes only the parameter, which the model
	    // may not accept.
	    setModelParameter(ll.getModelParameter());
	}
    }

    public void applyOffset(double dx, double dy)
    {
	super.applyOffset(dx, dy);
	// For a w.V.fX model, the offset also becomes the parameter, stored as an OffsetParameter
	// holding dx and dy.
	if(model instanceof w.V.fX)
	    modelParameter = new w.V.OffsetParameter(dx, dy);
    }

    /**
     * For the sandwich, internal and sides layout modes, the position is refreshed before the base
     * revalidation, which also notifies the handle.
     */
    public void revalidate(){
	// trigger update of offset
	if (layoutMode == MODEL_SANDWICH ||
	    layoutMode == MODEL_INTERNAL ||
	    layoutMode == MODEL_SIDES){
	    refreshPosition();
	}
	super.revalidate();
    }

    /**
     * Runs the base refresh first, then tells the handle, if any, that this label changed.
     */
    public void refreshPosition(){
	super.refreshPosition();
	if (handle != null){
	    handle.labelChanged(this);
	}
    }

    TypeFactory getTypeFactory()
    {
        return typeFactory;
    }

    /**
     * The argument must not be null because it is compared with equals. Equal text returns early,
     * so no text event fires.
     */
    public void setText(String t)
    {
        String s = getText();
        if(t.equals(s))
            return;
        super.setText(t);
        GraphView gv = getGraphView();
        if(gv != null)
            gv.fireGraphEvent(this, "text", s, getText());
    }

    /**
     * Only a w.V.wl model receives the new margin. Other models keep their state, but the label
     * still revalidates.
     */
    public void setMargin(double margin){
	this.margin = margin;
	if (model instanceof w.V.wl) ((w.V.wl)model).setMargin(this.margin);
	revalidate();
    }

    public double getMargin(){
	return margin;
    }

    /**
     * returns the label model.
     */
    public w.V.LabelModel getModel(){
	return model;
    }

    /**
     * The model type is re-derived from the new model. The current parameter is kept as is.
     */
    public void setModel(w.V.LabelModel model){
	assignModel(model);
	revalidate();
    }

    public void setModelAndParameter(w.V.LabelModel model, Object parameter){
	assignModel(model);
	assignParameter(parameter);
	revalidate();
    }

    // derives the model type from the class of the model and,
    // for w.V.wl, from its mask of candidate positions
    private void assignModel(w.V.LabelModel model){
	this.model = model;
	// A null model sets the type to MODEL_NONE.
	if (model == null) { modelType = MODEL_NONE; return; }
	// The check compares exact classes, so subclasses fall through to MODEL_NONE. The mask values
	// match those used in setModelType: for example, a model built for MODEL_SIDES with 57 maps
	// back to MODEL_SIDES. Any unlisted mask gives MODEL_NONE.
	if (model.getClass() == (wlClass==null?(wlClass=classForName("w.V.wl")):wlClass)){
	    switch (((w.V.wl)model).getCandidateMask()){
	    case 57 :
		modelType = MODEL_SIDES;
		return;
	    case 198 :
                modelType = MODEL_CORNERS;
		return;
	    case 130816 :
		modelType = MODEL_INTERNAL;
		return;
	    case 33 :
		modelType = MODEL_SANDWICH;
		return;
	    case 255 :
		modelType = MODEL_8_POS;
		return;
	    default :
		modelType = MODEL_NONE;
		return;
	    }
	}
	if (model.getClass() == (freeModelClass==null?(freeModelClass=classForName("w.V.fX")):freeModelClass))
	{
	    modelType = MODEL_FREE;
	    return;
	}
	if (model.getClass() == (edgeModelClass==null?(edgeModelClass=classForName("w.V.f_")):edgeModelClass))
	{
	    modelType = MODEL_EDGE_OPPOSITE;
	    return;
	}
	modelType = MODEL_NONE;
    }


    public Object getModelParameter(){
	return modelParameter;
    }

    public void setModelParameter(Object param){
	assignParameter(param);
	revalidate();
    }

    /**
     * Recomputes the cached position from the new parameter but does not revalidate, so callers
     * follow up with revalidate.
     */
    private void assignParameter(Object param){
	modelParameter = param;
	position = getPosition();
    }

    /**
     * returns the model parameter for the given geometry, or null
     * if there is no model or no handle.
     */
    public Object valueAt(final w.geom.Vector2 h2){
	final Handle node;
	if (model!=null &&
	    (node = getHandle()) != null){
	    return model.createParameter(h2, node);
        } else
	    return null;
    }

    /**
     * Type bytes outside 0 to 6 are ignored, except MODEL_NONE, which clears the model. In that
     * case the parameter and position are left as they were.
     */
    public void setModelType(byte type){
	final Handle node;
	if (type < 0 || type > 6)
        {
            if(MODEL_NONE == type)
            {
                modelType = MODEL_NONE;
                model = null;
            }
	    return;
        }
	// The handle is captured before the model changes so the free-model branch below can use it.
	node = handle;
	modelType = type;

	w.V.LabelModel old = model;

	// the w.V.wl models take a mask of candidate positions
	switch (modelType){
	case MODEL_INTERNAL: model = new w.V.wl(130816, margin); break;
	case MODEL_CORNERS: model = new w.V.wl(198, margin); break;
	case MODEL_SANDWICH: model = new w.V.wl(33, margin); break;
	case MODEL_8_POS: model = new w.V.wl(255, margin); break;
	case MODEL_SIDES: model = new w.V.wl(57, margin); break;
	// This uses the current graph view and node, which are both null while no handle is set.
	case MODEL_EDGE_OPPOSITE: model = new w.V.f_(getGraphView(), getNode()); break;
	case MODEL_FREE:
	    {
		model = new w.V.fX();
	    }
	}

	// When moving from one w.V.wl model to another, the current parameter is kept if the new model
	// accepts it. In that case the method revalidates only if the margin differs from the old
	// model's margin, and it returns without recomputing the position.
	if (old instanceof w.V.wl &&
	    model instanceof w.V.wl &&
	    ((w.V.wl)model).isValidParameter(modelParameter)){
	    if (margin != ((w.V.wl)old).getMargin()){
                this.revalidate();
	    }
	    return;
	}
	// Otherwise the parameter restarts at the new model's default.
	modelParameter = model.createDefaultParameter();
	// For a free model with a handle, the parameter is derived from the ViewPort and the label
	// size. For example, with ViewPort at (0,0), scale 1, direction (0,-1), height 20 and the
	// handle at (100,50): tx is 0 and ty is -1, so the geometry starts at (100, -1+20+50 = 69).
	if (this.model instanceof w.V.fX && node != null){
	    double scalex = ViewPort.getScale();
	    double dirx = ViewPort.getDirectionX();
	    double diry = ViewPort.getDirectionY();
	    double tx = ViewPort.getX()+scalex*dirx;
	    double ty = ViewPort.getY()+scalex*diry;

            double scale2 = height;

	    w.geom.Vector2 h = new w.geom.Vector2(tx-scale2*dirx+this.handle.getX(),
					    ty-scale2*diry+this.handle.getY(), width, scale2,
					    dirx, diry
		);
	    modelParameter = model.createParameter(h, node);
	}
	position = getPosition();
        this.revalidate();
    }

    public boolean isFreePositionable(){
	return modelType == MODEL_FREE;
    }

    /**
     * to change/adjust the label to a specific label model there is a
     * simple way of internally storing the selected position in the model
     * parameter object. Only models of the type w.V.wl can
     * interpret these values.
     * This method does nothing if the current model is not of this type.
     *
     * @param specialPos one of the POS_* constants
     */
    public void setPosition(byte specialPos){
	// Only w.V.wl models interpret these Integer values. Any other model leaves the label
	// unchanged.
	if (! (model instanceof w.V.wl)) return;
	w.V.wl s = (w.V.wl)model;
	int bit = 0;
	
	// candidate bit of the w.V.wl model
	switch(specialPos) {
	case POS_NORTH_WEST: bit = 2; break;
	case POS_NORTH_EAST: bit = 4; break;
	case POS_SOUTH_WEST: bit = 64; break;
	case POS_SOUTH_EAST: bit = 128; break;
	case POS_NORTH: bit = 1; break;
	case POS_SOUTH: bit = 32; break;
	case POS_WEST: bit = 16; break;
	case POS_EAST: bit = 8; break;
	case POS_CENTER: bit = 256; break;
	case POS_TOP_LEFT: bit = 8192; break;
	case POS_BOTTOM_LEFT: bit = 32768; break;
	case POS_BOTTOM_RIGHT: bit = 65536; break;
	case POS_TOP_RIGHT: bit = 16384; break;
	case POS_TOP: bit = 1024; break;
	case POS_BOTTOM: bit = 512; break;
        case POS_LEFT: bit = 2048; break;
        case POS_RIGHT: bit = 4096; break;
	}
	Integer p = new Integer(bit);
	// An invalid value only prints a message to standard error, leaving the parameter and position
	// as they were.
	if (s.isValidParameter(p)){
	    assignParameter(p);
            revalidate();
	}else{
	    System.err.println("NLabel::setPos: ERROR: pos "+specialPos
			       +" not valid for model "+modelType);
	}
    }

    /**
     * This is the reverse of setPosition, so, for example, parameter 32 gives POS_SOUTH. For a
     * w.V.wl model the parameter must be an Integer, and an unlisted value falls through to
     * POS_UNDEFINED.
     */
    public byte getPosition(){
	if (model instanceof w.V.wl)
        {
	    switch ((Integer)modelParameter){
	    case 2: return  POS_NORTH_WEST;
	    case 4: return  POS_NORTH_EAST;
	    case 64: return  POS_SOUTH_WEST;
	    case 128: return  POS_SOUTH_EAST;
	    case 1: return  POS_NORTH;
	    case 32: return  POS_SOUTH;
	    case 16: return  POS_WEST;
	    case 8: return  POS_EAST;
	    case 256: return POS_CENTER;
	    case 8192: return POS_TOP_LEFT;
	    case 32768: return POS_BOTTOM_LEFT;
	    case 65536: return POS_BOTTOM_RIGHT;
	    case 16384: return POS_TOP_RIGHT;
	    case 1024: return POS_TOP;
	    case 512: return POS_BOTTOM;
	    case 2048: return POS_LEFT;
	    case 4096: return POS_RIGHT;
	    }
	 }
	 if (model instanceof w.V.fX)
        {
	     return POS_ANYWHERE;
	 }
         if (model instanceof w.V.f_)
         {
             return POS_DYNAMIC;
         }
	 return POS_UNDEFINED;
    }

    /**
     * Works only for MODEL_FREE, whose parameter must then be a w.V.OffsetParameter. Other model
     * types only print a warning.
     */
    public void setOffset(double x, double y){
        if (modelType!=MODEL_FREE)
        {
            System.err.println("WARNING: cannot set label offset directly. Label is not freely positionable.");
	    return;
        }
        ((w.V.OffsetParameter)modelParameter).setOffset(x, y);
	revalidate();
    }

    /**
     * returns a Map consisting of all Strings describing
     * the valid label alignment Models.
     */
    public static Map modelNames()
    {
        // LinkedHashMap keeps insertion order for display. MODEL_NONE has no entry.
        Map v = new LinkedHashMap(11);
	
	v.put(new Byte(MODEL_INTERNAL   ), "Internal");
	v.put(new Byte(MODEL_CORNERS    ), "Corners");
	v.put(new Byte(MODEL_SANDWICH   ), "Sandwich");
	v.put(new Byte(MODEL_SIDES      ), "Sides");
	v.put(new Byte(MODEL_FREE       ), "Free");
	v.put(new Byte(MODEL_8_POS      ), "8-Pos");
	v.put(new Byte(MODEL_EDGE_OPPOSITE), "Edge Opposite");

	return v;
    }

    /**
     * returns a Map from the POS_* constants to their names.
     */
    public static Map positionNames()
    {
        // Includes POS_CENTER_X, POS_UNDEFINED and the other non-model values, although no
        // MODEL_POSITIONS row contains POS_CENTER_X.
        Map v = new LinkedHashMap(21);
	
	v.put(new Byte(POS_CENTER    ), "Center");
	v.put(new Byte(POS_BOTTOM    ), "Bottom");
	v.put(new Byte(POS_TOP       ), "Top");
	v.put(new Byte(POS_TOP_LEFT  ), "Topleft");
	v.put(new Byte(POS_TOP_RIGHT ), "Topright");
	v.put(new Byte(POS_BOTTOM_LEFT  ), "Bottomleft");
	v.put(new Byte(POS_BOTTOM_RIGHT ), "Bottomright");
	v.put(new Byte(POS_LEFT      ), "Left");
	v.put(new Byte(POS_RIGHT     ), "Right");

	v.put(new Byte(POS_CENTER_X  ), "Center X");
	v.put(new Byte(POS_NORTH_WEST), "NorthWest");
	v.put(new Byte(POS_NORTH_EAST), "NorthEast");
	v.put(new Byte(POS_SOUTH_EAST), "SouthEast");
	v.put(new Byte(POS_SOUTH_WEST), "SouthWest");
	v.put(new Byte(POS_NORTH     ), "North");
	v.put(new Byte(POS_SOUTH     ), "South");
	v.put(new Byte(POS_EAST      ), "East");
	v.put(new Byte(POS_WEST      ), "West");
	v.put(new Byte(POS_UNDEFINED  ), "Undefined");	
	v.put(new Byte(POS_DYNAMIC  ), "Dynamic");	
	v.put(new Byte(POS_ANYWHERE  ), "Anywhere");	

	return v;
    }

    /**
     * returns the array of byte values representing valid
     * position options for the given model type.
     */
    public static byte[] modelPositions(byte index)
    {
        return MODEL_POSITIONS[index];
    }

    /** generates a vector of permissible position values.
     *  returns a vector holding only POS_UNDEFINED if
     *  specialLabelStyle is null.
     */
    public static Vector positionsFor(Byte specialLabelStyle)
    {
        // A null style yields only POS_UNDEFINED. Otherwise the result wraps the table row for
        // that model type in Byte objects.
        final Vector v = new Vector(10);
        if( specialLabelStyle != null )
        {
            final byte [] ps = modelPositions(specialLabelStyle.byteValue());
            final int n = ps.length;
            for(int i = 0; i < n; i++)
                v.add(new Byte(ps[i]));
        }
        else
            v.add(new Byte(POS_UNDEFINED));
        
        return v;
    }
    /**
     * Edge-opposite labels always need a transform, because their placement depends on the node.
     */
    public boolean needsTransform(){
	if (modelType == MODEL_EDGE_OPPOSITE){
	    return true;
	}
	return super.needsTransform();
    }

    // places the label as its model and model parameter demand,
    // relative to the handle
    public void applyTransform(){
	// Asks the model for an absolute placement, then shifts it by minus the handle position so
	// that the stored transform is relative. This requires a non-null handle and model.
	final Handle node = handle;
	w.geom.Vector2 rect = getModel().getPlacement(new w.geom.Size(getWidth(), getHeight()), node, getModelParameter());
	rect.translate(-node.getX(), -node.getY());
	super.setTransform(rect);
    }

	public w.graph.GraphNode getNode(){
	    if (handle != null) return handle.getNode();
	    return null;
	}

	public Handle getHandle(){
	    return handle;
	}
	public GraphView getGraphView(){
	    w.graph.GraphNode n = getNode();
	    if (n != null) return (GraphView)n.getGraph();
	    return null;
	}

	public void setHandle(Handle h){
		this.handle = h;
		revalidate();
	}

    public w.geom.Vector2 getBounds(){
        // Local bounds are shifted by the handle position, which must be set.
        return getLocalBounds().translated(handle.getX(), handle.getY());
    }

    /**
     * updates the bounds of the associated node.
     */
    public void updateNodeBounds(){
	// Copies the label's bounding box into the node bounds only when both the handle and its node
	// bounds exist.
	if (handle != null && handle.getNodeBounds() != null){
	    w.geom.Rect r = getBoundingBox();
	    handle.getNodeBounds().setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());

	}
    }

    /**
     * Tests whether the bounds of the label intersect the given rectangle.
     */
    public boolean intersects(double x, double y, double width, double height)
    {
        // Size and transform are updated first, so the bounds tested reflect any pending changes.
        if(isSizeDirty())
            calculateSize();

	if (needsTransform()){
	    applyTransform();
	}
        w.geom.Vector2 lb = getBounds();
        return w.geom.Vector2.intersects(lb, new w.geom.Rect(x, y, width, height), 0.0);
    }

    public void calcUnion(Rectangle2D b)
    {
        if(isSizeDirty())
            calculateSize();
	if (needsTransform()){
	    applyTransform();
	}

	// a rectangle with negative width takes the label's bounds
	if (b.getWidth() < 0){
	    w.geom.Rect r = getBoundingBox();
	    b.setFrame(r.x, r.y, r.width, r.height);
	    return;
	}

	// Grows the rectangle to include the label. For example, a label box at (0,0) of size 10x10
	// and b at (5,5) of size 10x10 give the corners (0,0) and (15,15).
	w.geom.Rect r = getBoundingBox();
	b.setFrameFromDiagonal(
	    Math.min(r.x, b.getX()),
	    Math.min(r.y, b.getY()),

	    Math.max(r.x+r.width, b.getX()+b.getWidth()),
	    Math.max(r.y+r.height, b.getY()+b.getHeight())
	    );
    }
    
    public void write(ObjectOutputStream out) throws IOException
    {
	// Always writes version 2, so the margin follows the base fields, which read handles in case
	// 2.
	out.writeByte(2);
        super.write(out);

	out.writeDouble(getMargin());
    }

    public void read(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Version 0 has base fields only, version 1 adds the margin and a placement byte, and
        // version 2 adds only the margin. Any other version throws.
        switch(in.readByte()) {
        case 0:
            super.read(in);
            break;
        case 1:
            super.read(in);
	    setMargin(in.readDouble());
	    setPlacement(in.readByte());
	    break;
        case 2:
            super.read(in);
	    setMargin(in.readDouble());
	    break;
        default:
            throw new w.io.InvalidVersionException();
        }
    }
    /**
     * Turns the checked exception into NoClassDefFoundError, so a missing class makes the static
     * initialisation fail with an error.
     */
    static Class classForName(String className)
    {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
