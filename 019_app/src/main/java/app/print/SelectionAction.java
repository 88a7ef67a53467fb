package app.print;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import app.label.LabelContent;
import app.print.pivot.LayerFinder;
import app.print.pivot.PageRealizer;
import app.print.pivot.PivotLayer;
import app.print.pivot.PivotPage;
import app.print.pivot.PivotRealizer;
import app.print.pivot.PivotTree;
import app.graph.view.GraphHelper;
import app.graph.view.NodeLayoutInfo;
import app.reflect.EdgeCursor;
import app.reflect.EdgeModel;
import app.reflect.EdgeRemoval;
import app.reflect.GraphNode;
import app.reflect.Group;
import app.reflect.NodeCursor;

/**
 * The <code>SelectionAction</code> realizes a selection rule, 
 * i.e. removes all nodes and edges that match certain criteria.
 */
public class SelectionAction extends AbstractAction {

	public static final int	FLAG_ONE = 1;
	public static final int	FLAG_TWO = 2;
	public static final int	FLAG_FOUR = 4;
	public static final int	FLAG_EIGHT = 8;
	public static final int	FLAG_SIXTEEN = 16;
	public static final int	FLAG_THIRTY_TWO = 32;
	public static final int	FLAG_SIXTY_FOUR = 64;
	public static final int	FLAG_ONE_TWENTY_EIGHT = 128;
	public static final int	FLAG_TWO_FIFTY_SIX = 256;
	public static final int	FLAG_FIVE_TWELVE = 512;

	/**
	 * The three node-removal flags checked in isRemovable: 8 for plain nodes, 16 for group nodes
	 * and 32 for pivot nodes, giving a mask of 56.
	 */
	public static final int	FLAG_GROUP_MASK = FLAG_EIGHT | FLAG_SIXTEEN | FLAG_THIRTY_TWO;
	/**
	 * Everything except page matching (128) and layer matching (256) is on by default, giving 639;
	 * FLAG_ALL adds both for 1023.
	 */
	private static final int	FLAG_DEFAULT = FLAG_ONE | FLAG_TWO | FLAG_FOUR | FLAG_EIGHT | FLAG_SIXTEEN | FLAG_THIRTY_TWO | FLAG_SIXTY_FOUR | FLAG_FIVE_TWELVE;
	public static final int	FLAG_ALL = FLAG_DEFAULT | FLAG_ONE_TWENTY_EIGHT | FLAG_TWO_FIFTY_SIX;

	private final CanvasContext context;
	private int flags;
	private boolean strict;
	/**
	 * Interim matching state.
	 */
	private boolean matched;

	/**
	 * Interim table.
	 */
	private Map pageMatches;

	/**
	 * Interim table.
	 */
	private Map layerMatches;
	
	/**
	 * Interim table.
	 */
	private Map widgetMatches;

	private Set visited;

	private boolean cascade;

	/**
	 * Creates a selection action for the active graph.
	 */
	public SelectionAction() {
this(null);
	}

	/**
	 * Creates a selection action bound to a concrete graph.
	 */
	public SelectionAction(CanvasContext ccon) {
	super(PathPivotHelper.NAME.toString());
	context = ccon;
this.flags = FLAG_DEFAULT;
	}
	
	/**
	 * Returns the flags.
	 */
	public int getFlags() {
	return flags;
	}

	/**
	 * Sets the flags.
	 */
	public void setFlags(int flags) {
	this.flags = flags;
	}

	/**
	 * Indicates whether a pivot node is kept once one of its pages or layers matched.
	 */
	public boolean isStrict() {
	return strict;
	}

	/**
	 * Sets whether a pivot node is kept once one of its pages or layers matched.
	 */
	public void setStrict(boolean strictness) {
	strict = strictness;
	}

	/**
	 * Indicates whether the parent group of a matching node is selected as well.
	 */
	public boolean isCascade() {
	return cascade;
	}

	/**
	 * Sets whether the parent group of a matching node is selected as well.
	 */
	public void setCascade(boolean value) {
	cascade = value;
	}

	/**
	 * Returns true if LX labels on edges are removable.
	 */
	protected boolean allowsByLx(EdgeModel edge, LabelText kind) {
	return (getFlags() & FLAG_FOUR) == FLAG_FOUR
		&& kind.isVisible();
	}
	
	/**
	 * Returns true if LI labels on edges are removable.
	 */
	protected boolean allowsByLi(EdgeModel edge, LabelItem text) {
	return (getFlags() & FLAG_ONE) == FLAG_ONE
		&& text.isLabelVisible();
	}

	/**
	 * Returns true if the edge itself is to be deleted.
	 */
	protected boolean isTargetSelected(GraphCanvas canvas, EdgeModel edge) {
	// && binds tighter than ||, so FLAG_TWO gates only the containsEdge test; the two end-widget
	// checks apply whatever FLAG_TWO says.
	return (getFlags() & FLAG_TWO) == FLAG_TWO
		&& canvas.containsEdge(edge)
		|| findMatch(canvas, edge, true)
		|| findMatch(canvas, edge, false);
	}
	
	private boolean findMatch(GraphCanvas canvas, EdgeModel edge, boolean source) {
	IconItem widget = IconItem.find(canvas, edge, source);
	return ( (widget != null)
		&& matchesWidget(source ? edge.getSource() : edge.getTarget(), widget) );
	}
	
	/**
	 * Returns true if a node label can be removed.
	 */
	protected boolean isSelectable(GraphNode n, LabelWithIcon text) {
	// Reads the per-node maps, so this is only valid between buildMaps and resetMaps. An empty
	// label counts as selectable whenever FLAG_SIXTY_FOUR is set.
	return (getFlags() & FLAG_SIXTY_FOUR) == FLAG_SIXTY_FOUR
		&& (text.isEmpty()
		|| (pageMatches.containsKey(text)
		&& matchesPage(n, (PivotPage) pageMatches.get(text)))
		|| (layerMatches.containsKey(text)
		&& matchesLayer(n, (PivotLayer) layerMatches.get(text)))
		|| (widgetMatches.containsKey(text)
		&& matchesWidget(n, (IconItem) widgetMatches.get(text))) );
	}
	
	protected boolean matchesPage(GraphNode n, PivotPage page) {
	// Any page match also sets the matched field for the current node, which strict mode in
	// isRemovable reads.
	boolean match = (getFlags() & FLAG_ONE_TWENTY_EIGHT) == FLAG_ONE_TWENTY_EIGHT
		&& page.matchesAll();
	matched |= match;
	return match;
	}
	
	protected boolean matchesLayer(GraphNode n, PivotLayer layer) {
	// Any layer match also sets the matched field for the current node, like matchesPage.
	boolean match = (getFlags() & FLAG_TWO_FIFTY_SIX) == FLAG_TWO_FIFTY_SIX
		&& layer.matchesAll();
	matched |= match;
	return match;
	}
	
	/**
	 * Returns true if a node is removable, not considering labels.
	 */
	protected boolean isRemovable(GraphCanvas canvas, GraphNode n) {
// A node not on the canvas is never removable. A node with no graph helper is treated as a plain
// node under FLAG_EIGHT.
int flags = getFlags();
if (canvas.hasNode(n)) {
	if (PathPivotHelper.realizerOf(canvas, n) instanceof PivotRealizer) {
	/* matched is set once a page or layer of the realizer matched. */
	return (flags & FLAG_THIRTY_TWO) == FLAG_THIRTY_TWO
		&& (!isStrict() || !matched);
	} else {
	GraphHelper tupTool = GraphHelper.of(canvas);
	return (tupTool != null && tupTool.isGroupNode(n))
		? (flags & FLAG_SIXTEEN) == FLAG_SIXTEEN
		: (flags & FLAG_EIGHT) == FLAG_EIGHT;
	}
} else {
	return false;
}
	}
	
	/**
	 * Returns true if an icon of a node matches.
	 */
	protected boolean matchesWidget(GraphNode n, IconItem path) {
	return (getFlags() & FLAG_FIVE_TWELVE) == FLAG_FIVE_TWELVE
		&& path.isActive();
	}
	
	/**
	 * Applies filter to node.
	 */
	protected void processNode(GraphCanvas canvas, GraphNode n) {
buildMaps(canvas, n);
collectSelection(canvas, n);
resetMaps(canvas, n);
	}

	private void collectSelection(GraphCanvas canvas, GraphNode n) {
NodeLayoutInfo parentInfo = null;
DragRealizer rd = PathPivotHelper.realizerOf(canvas, n);
// Must run before isRemovable, so that in strict mode the matched field already reflects the page
// and layer matches.
boolean matches = containsMatch(rd, n);
boolean removable = isRemovable(canvas, n);
if ((matches || removable) && isCascade() && canvas.getGraphHelper() != null) {
	GraphNode parent = canvas.getGraphHelper().getParent(n);
	if (parent != null) {
	// The visited set makes the group command run at most once per parent in a run.
	if (visited.add(parent)) canvas.execute(new Group(parent).toCommand());
	// the open parent is closed while the node is processed and reopened afterwards
	NodeLayoutInfo layout = canvas.getNodeLayout(parent).getLayout();
	if (layout != null && layout.isOpen()) {
		layout.setOpen(false);
		parentInfo = layout;
	}
	}
}

if (matches) {
	if (visited.add(n)) canvas.execute(new Group(n).toCommand());
	// A matching node loses all its edges.
	if (n.getEdgeCount() > 0) canvas.execute(n.removeEdgesCommand());
}

if (rd instanceof PivotRealizer) {
	PivotTree tree = ((PivotRealizer) rd).getTree();
	// Pages from the last down to index 1 are handled first. Page 0 goes through the same
	// recursion only when other pages exist. The else branch reads page 0, so a tree needs at
	// least one page.
	for (int i = tree.pageCount(); i-- > 1; ) {
	matchesAllPages(n, tree.getPage(i));
	}
	if (tree.pageCount() > 1) {
	matchesAllPages(n, tree.getPage(0));
	} else {
	PivotPage page0 = tree.getPage(0);
	for (int j = page0.widgetCount(); j-- > 0; ) {
		matchesAllPages(n, page0.getWidget(j));
	}
	// A lone page is cleared itself only if it matches and still has widgets.
	if (matchesPage(n, page0) && page0.widgetCount() > 0) {
		clearPage(n, page0);
	}
	}
	// Layers follow the same order and single-layer rule as pages.
	for (int i = tree.layerCount(); i-- > 1; ) {
	matchesAllLayers(n, tree.getLayer(i));
	}
	if (tree.layerCount() > 1) {
	matchesAllLayers(n, tree.getLayer(0));
	} else {
	PivotLayer layer0 = tree.getLayer(0);
	for (int j = layer0.pageCount(); j-- > 0; ) {
		matchesAllLayers(n, layer0.getPage(j));
	}
	if (matchesLayer(n, layer0) && layer0.pageCount() > 0) {
		clearLayer(n, layer0);
	}
	}
}
// Runs backwards because removeIc removes by index, so a removal leaves the lower indices still to
// be visited unchanged.
for (int i = rd.iconCount(); i-- > 0; ) {
	IconItem icon = rd.getIcon(i);
	if (matchesWidget(n, icon)) {
	removeIc(rd, icon, i);
	}
}
// Runs backwards so a removed label does not shift the lower indices. The map lookups use the
// labels as they were before any removal.
for (int i = rd.labelCount(); i-- > 0; ) {
	LabelWithIcon label = rd.getLabel(i);
	if (isSelectable(n, label)) {
	removeLs(rd, label, i);
	}
}
// The node is deleted only after its icons and labels are handled. Any parent closed above is
// reopened afterwards.
if (removable) applyNode(canvas, n);
if (parentInfo != null) parentInfo.setOpen(true);
	}

	/**
	 * Maps each label to the icon, page or layer it refers to. Page and layer labels count only
	 * for pivot realizers. A label whose target is not found stays out of every map.
	 */
	private void buildMaps(GraphCanvas canvas, GraphNode n) {
matched = false;
pageMatches = new HashMap();
layerMatches = new HashMap();
widgetMatches = new HashMap();
DragRealizer rd = PathPivotHelper.realizerOf(canvas, n);
if (rd.labelCount() > 0) {
	boolean isPivot = rd instanceof PivotRealizer;
	PivotRealizer realizer = isPivot ? (PivotRealizer) rd : null;
	for (int i = 0, e = rd.labelCount(); i < e; i++) {
	LabelWithIcon item = rd.getLabel(i);
	LabelContent content = item.getKind();
	if (content instanceof IconLookup) {
		IconItem icon = IconLookup.find(rd, item.getItem());
		if (icon != null) {
		widgetMatches.put(item, icon);
		}
	} else if (isPivot) {
		if (content instanceof PageRealizer) {
		PivotPage page = PageRealizer.find(realizer, item.getItem());
		if (page != null) {
			pageMatches.put(item, page);
		}
		} else if (content instanceof LayerFinder) {
		PivotLayer layer = LayerFinder.find(realizer, item.getItem());
		if (layer != null) {
			layerMatches.put(item, layer);
		}
		}
	}
}
}
	}

	/**
	 * Drops the per-node state so nothing carries over to the next node.
	 */
	private void resetMaps(GraphCanvas canvas, GraphNode n) {
widgetMatches = null;
layerMatches = null;
pageMatches = null;
matched = false;
	}

	/**
	 * Applies the action to its context graph.
	 */
	public void actionPerformed(ActionEvent ev) {
	// With no context nothing runs. The canvas is flushed only after the update batch has ended.
	CanvasContext con = getContext(ev);
	if (con != null) {
		runOn(con);
		con.getCanvas().flush();
	}
	}

	/**
	 * Applies the action to a specific graph.
	 */
	public void runOn(CanvasContext con) {
	GraphCanvas gv = con.getCanvas();
	gv.beginUpdate();
	try {
	// All edges are handled before any node.
	for (EdgeCursor it = gv.getEdgeCursor(); it.hasNext(); it.next()) {
		processPart(gv, it.current());
}
// A fresh set each run, so group commands are issued once per node per run.
visited = new HashSet();
	GraphHelper t = gv.getGraphHelper();
	if (t == null) {
		for (NodeCursor it = gv.getNodeCursor(); it.hasNext(); it.next()) {
		processNode(gv, it.current());
	}
	} else {
		ArrayList work = new ArrayList(gv.nodeCount());
		// Nodes are gathered by the helper's query first and processed only after that traversal
		// has finished.
		t.run(t.query(gv), new SelectionCollector(this, work));
		for (Iterator it = work.iterator(); it.hasNext(); ) {
		processNode(gv, (GraphNode) it.next());
	}
	}
visited = null;
	} finally {
	// The update batch ends even if processing throws.
	gv.endUpdate();
	}
	}
	
	/**
	 * Applies filter to part.
	 */
	protected void processPart(GraphCanvas canvas, EdgeModel e) {
PartEntry part = canvas.getPartEntry(e);
if (hasMatch(part, e)) {
	canvas.execute(new EdgeRemoval(e).toCommand());
	// The entry is read again so the loops below work on the entry as it stands after the removal
	// command.
	part = canvas.getPartEntry(e);
}
for (ItemIterator items = part.getItems(); items.hasNext(); items.advance()) {
	if (allowsByLi(e, items.current())) {
	removeLi(part, items.current());
	}
}
// Runs backwards so removing a text keeps the lower indices valid.
for (int i = part.labelCount(); i-- > 0; ) {
	LabelText text = part.getText(i);
	if (allowsByLx(e, text)) {
	removeLx(part, text, i);
	}
}
// The edge itself is deleted last, after its labels.
if (isTargetSelected(canvas, e)) applyPart(canvas, e);
	}

	protected CanvasContext getContext(ActionEvent ev) {
	return PathPivotHelper.contextOf(ev, context);
	}

	/**
	 * Checks whether an edge matches the conditions of this action.
	 */
	boolean hasMatch(PartEntry part, EdgeModel e) {
// Only tests; nothing is removed here.
for (ItemIterator items = part.getItems(); items.hasNext(); items.advance()) {
	if (allowsByLi(e, items.current())) {
	return true;
	}
}
if (part.labelCount() > 0)
for (int i = 0; i < part.labelCount(); i++) {
	if (allowsByLx(e, part.getText(i))) {
	return true;
	}
}
return false;
	}
	
	/**
	 * Checks whether a realizer or one of its pages/layers matches the conditions
	 * of this action.
	 */
	boolean containsMatch(DragRealizer rd, GraphNode n) {
if (rd instanceof PivotRealizer) {
	PivotTree tree = ((PivotRealizer) rd).getTree();
	ArrayList pages = new ArrayList();
	pages.addAll(tree.getPages());
	// Depth-first with an explicit stack: the last page is taken first and its widgets are pushed.
	// The search stops at the first match, and the matched field is already set by then.
	while (!pages.isEmpty()) {
	PivotPage page = (PivotPage) pages.remove(pages.size() - 1);
	if (matchesPage(n, page)) {
		return true;
	}
	pages.addAll(page.getWidgets());
	}
	// The same list is reused as the stack for layers.
	pages.clear();
	pages.addAll(tree.getLayers());
	while (!pages.isEmpty()) {
	PivotLayer layer = (PivotLayer) pages.remove(pages.size() - 1);
	if (matchesLayer(n, layer)) {
		return true;
	}
	pages.addAll(layer.getPages());
	}
}
if (rd.iconCount() > 0)
	for (Iterator it = rd.getIcons(); it.hasNext(); ) {
	if (matchesWidget(n, (IconItem) it.next())) {
		return true;
	}
}
if (rd.labelCount() > 0)
for (int i = 0; i < rd.labelCount(); i++) {
	if (isSelectable(n, rd.getLabel(i))) {
	return true;
	}
}
return false;
	}

	/**
	 * Clears the matching pages below and including the given page;
	 * returns true if any of them matched.
	 */
	boolean matchesAllPages(GraphNode n, PivotPage page) {
// The local flag shadows the field, but matchesPage still sets the field.
boolean matched = false;
// Children are handled before the page itself, so a matching page is cleared only after its
// widgets.
for (int j = page.widgetCount(); j-- > 0; ) {
	matched |= matchesAllPages(n, page.getWidget(j));
}
if (matchesPage(n, page)) {
	clearPage(n, page);
	return true;
}
return matched;
	}

	/**
	 * Clears the matching layers below and including the given layer;
	 * returns true if any of them matched.
	 */
	boolean matchesAllLayers(GraphNode n, PivotLayer layer) {
boolean matched = false;
for (int j = layer.pageCount(); j-- > 0; ) {
	matched |= matchesAllLayers(n, layer.getPage(j));
}
if (matchesLayer(n, layer)) {
	clearLayer(n, layer);
	return true;
}
return matched;
	}

	/**
	 * Removes the edge from its graph.
	 */
	protected void applyPart(GraphCanvas canvas, EdgeModel e) {
	canvas.deleteEdge(e);
	}

	protected void removeLx(PartEntry part, LabelText text, int i) {
	part.removeText(text);
	}

	protected void removeLi(PartEntry part, LabelItem text) {
	part.removeItem(text);
	}

	protected void applyNode(GraphCanvas canvas, GraphNode nod) {
	canvas.deleteNode(nod);
	}

	protected void removeLs(DragRealizer rd, LabelWithIcon text, int i) {
	rd.removeLabel(text);
	}
	
	protected void removeIc(DragRealizer rd, IconItem icon, int i) {
	rd.removeIcon(i);
	}
	
	protected void clearPage(GraphNode n, PivotPage page) {
	page.clear();
	}
	
	protected void clearLayer(GraphNode n, PivotLayer layer) {
	layer.clearMatches();
	}
}
