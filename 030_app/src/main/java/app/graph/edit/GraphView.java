/*
 * Adds drawing state to a layout graph. Each node and edge it creates carries a realizer (a Handle
 * for nodes, a Context for edges), and position, size, labels, bends and selection are all read
 * and written through those realizers rather than stored in the graph. Selection is a flag on each
 * realizer, label, bend or canvas, so the selection methods walk every node and edge to query,
 * collect or clear it, usually inside a beginUpdate/endUpdate pair. Creation methods take new
 * realizers from the two default prototypes and add an ElementEvent edit while a transaction is
 * open. The class also keeps a list of root items with a current item, an optional RealizerBackup
 * that is called before destructive edits, and two listener lists that are notified of property
 * and selection changes.
 */
package app.graph.edit;

import app.graph.base.Edge;
import app.graph.base.EdgeCursor;
import app.graph.base.EdgeListBuilder;
import app.graph.base.ElementEvent;
import app.graph.base.Graph;
import app.graph.base.GraphNode;
import app.graph.base.NodeCollection;
import app.graph.base.NodeCursor;
import app.graph.base.NodeList2;
import app.graph.base.NodeListBuilder;
import app.graph.copy.GraphCopyFactory;
import app.graph.edit.model.GroupModel;
import app.graph.geom.Coordinates;
import app.graph.geom.Vector2;
import app.graph.layout.EdgeLabelLayout;
import app.graph.layout.EdgeLayout;
import app.graph.layout.GraphCursor;
import app.graph.layout.LayoutGraph;
import app.graph.layout.NodeLabelLayout;
import app.graph.layout.NodeLayout;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Nodes and edges made here are NodeItem and EdgeItem instances, and every realizer lookup casts
 * to those types, so a node or edge of any other class passed to these methods fails with a
 * ClassCastException.
 */
public class GraphView extends LayoutGraph
{
   /**
    * Bit masks read by applyRealizerFlags, which tests only bits 2, 4, 16 and 32: FLAG_ALL (-1,
    * every bit set) turns on all four, and FLAG_NONE turns on none of them.
    */
   public static final int FLAG_NONE = 0;
   public static final int FLAG_BENDS = 2;
   public static final int FLAG_PORTS = 4;
   public static final int FLAG_SOURCE_END = 16;
   public static final int FLAG_TARGET_END = 32;
   public static final int FLAG_ALL = -1;
   /**
    * Prototypes for new elements: each creation method that is not given a realizer asks these
    * objects for one, so replacing them affects only elements created afterwards.
    */
   private Handle defaultNodeRealizer;
   private Context defaultEdgeRealizer;
   /**
    * Holds the CanvasHost objects added through addRootItem, in insertion order; the last one
    * stands in as current item while currentItem is null.
    */
   private NodeCollection rootItems;
   /**
    * Holds DragHandler objects in insertion order; in this class they are only added, removed and
    * handed out as a cursor.
    */
   private NodeCollection modelListeners;
   /**
    * Explicitly chosen current item; null means getCurrentItem falls back to the last root item.
    */
   private CanvasHost currentItem;
   private URL documentUrl;
   private GroupModel selectionModel;
   /**
    * Optional; while it is null, backupNodeRealizers and backupEdgeRealizers do nothing, so
    * deleteSelection and updateViews run without saving anything.
    */
   private RealizerBackup realizerBackup;
   /**
    * Backed by ArrayList, so a listener registered twice is called twice per event, and remove
    * drops only one registration.
    */
   private ArrayList selectionListeners;
   private ArrayList graphListeners;

   protected GraphCopyFactory createViewport()
   {
      return new DefaultRouter();
   }

   public GraphView()
   {
      // initialize also creates the collections and listener lists, which fireGraphEvent,
      // fireSelectionEvent and the root-item methods dereference without null checks.
      this.initialize(new ShapeNodeRealizer(), new PolyLineEdgeRealizer());
   }

   public GraphView(GraphView graph)
   {
      this(graph, graph.getNodes());
   }

   public GraphView(GraphView graph, NodeCursor nodes)
   {
      // The new view gets its defaults by calling createNodeRealizer and createRealizer on the
      // source's defaults, not by assigning the source's default fields. Root items, listeners,
      // current item, URL, selection model and backup are not carried over: they start empty or
      // null.
      super(graph, nodes);
      this.initialize(graph.defaultNodeRealizer.createNodeRealizer(), graph.defaultEdgeRealizer.createRealizer());
   }

   private void initialize(Handle nodeRealizer, Context edgeRealizer)
   {
      this.defaultNodeRealizer = nodeRealizer;
      this.defaultEdgeRealizer = edgeRealizer;
      this.rootItems = new NodeCollection();
      this.modelListeners = new NodeCollection();
      this.selectionListeners = new ArrayList();
      this.graphListeners = new ArrayList();
   }

   public Graph createCopy()
   {
      return new GraphView(this);
   }

   public Graph createEmptyGraph()
   {
      return new GraphView();
   }

   /**
    * The realizer is invalidated only after the base class has rewired the edge, so it already
    * sees the new connection. The null check lets edges whose realizer field is null pass through.
    */
   public void reconnectEdge(Edge edge, GraphNode source, Edge sourceEdge, int sourceFlags, GraphNode target, Edge targetEdge, int targetFlags)
   {
      super.reconnectEdge(edge, source, sourceEdge, sourceFlags, target, targetEdge, targetFlags);

      Context edgeRealizer = this.getEdgeRealizer(edge);
      if (edgeRealizer != null) {
         edgeRealizer.invalidate();
      }
   }

   /**
    * Same order as reconnectEdge: the base move runs first, then the realizer, if any, is
    * invalidated.
    */
   public void moveEdgePorts(Edge edge, GraphNode source, GraphNode target)
   {
      super.moveEdgePorts(edge, source, target);
      Context edgeRealizer = this.getEdgeRealizer(edge);
      if (edgeRealizer != null) {
         edgeRealizer.invalidate();
      }
   }

   /**
    * Clears the edge's bends through clearEdgeBends and then writes back the parts picked by
    * flags. FLAG_TARGET_END restores both end points, FLAG_BENDS restores the bends and the source
    * and target points, FLAG_SOURCE_END restores both canvases (otherwise they are set to null),
    * and FLAG_PORTS recomputes label positions. Example: flags 6 (FLAG_BENDS | FLAG_PORTS) keeps
    * bends, points and labels, leaves the end points as clearEdgeBends leaves them, and nulls the
    * canvases. The edge must have a non-null realizer, because it is dereferenced unconditionally.
    */
   public void applyRealizerFlags(Edge edge, int flags)
   {
      boolean flagBend = (flags & FLAG_BENDS) == FLAG_BENDS;
      boolean flagSourceEnd = (flags & FLAG_SOURCE_END) == FLAG_SOURCE_END;
      boolean flagTargetEnd = (flags & FLAG_TARGET_END) == FLAG_TARGET_END;
      boolean flagPort = (flags & FLAG_PORTS) == FLAG_PORTS;
      Context edgeRealizer = this.getEdgeRealizer(edge);
      // remember the parts of the edge that the flags ask to keep, before the bends are cleared
      Vector2[] labelPositions = null;
      // Label locations are saved only under FLAG_PORTS. The later loop that reads labelPositions
      // runs under the same flag, so it never sees the null.
      if (flagPort) {
         labelPositions = new Vector2[edgeRealizer.labelCount()];
         for (int i = 0; i < labelPositions.length; ++i) {
            labelPositions[i] = edgeRealizer.getLabel(i).getLocation();
         }
      }
      // Canvases, points and end points are captured before clearEdgeBends runs, so whatever is
      // written back afterwards is the state the edge had on entry.
      Canvas canvasSource = Canvas.getSourceCanvas(edgeRealizer);
      Canvas canvasTarget = Canvas.getTargetCanvas(edgeRealizer);
      Coordinates sourcePoint = edgeRealizer.getSourcePoint();
      Coordinates targetPoint = edgeRealizer.getTargetPoint();
      Bend[] bends = null;
      // The bend objects themselves are kept, in index order, so the same instances can be
      // reinserted.
      if (flagBend) {
         bends = new Bend[edgeRealizer.bendCount()];
         for (int i = 0; i < bends.length; ++i) {
            bends[i] = edgeRealizer.getBend(i);
         }
      }
      EndPoint sourceEndPoint = edgeRealizer.getSourceEndPoint();
      EndPoint targetEndPoint = edgeRealizer.getTargetEndPoint();

      this.clearEdgeBends(edge);
      // FLAG_TARGET_END alone decides whether both end points come back. FLAG_SOURCE_END controls
      // only the canvases below.
      if (flagTargetEnd) {
         edgeRealizer.setSourceEndPoint(sourceEndPoint);
         edgeRealizer.setTargetEndPoint(targetEndPoint);
      }
      if (flagBend) {
         // An empty saved list skips clearBends and reinsertion, but the two points are still
         // restored. The first bend goes in with a null neighbour and each later one after its
         // predecessor, rebuilding the saved order: for A, B, C, B is placed after A and C after
         // B.
         if (bends.length > 0) {
            edgeRealizer.clearBends();

            edgeRealizer.insertBend(bends[0], null, 1);
            for (int i = 1; i < bends.length; ++i) {
               edgeRealizer.insertBend(bends[i], bends[i - 1], 1);
            }
         }
         edgeRealizer.setSourcePoint(sourcePoint);
         edgeRealizer.setTargetPoint(targetPoint);
      }
      // Without FLAG_SOURCE_END both canvases are cleared, target first, even if the edge had them
      // on entry.
      if (flagSourceEnd) {
         Canvas.setSourceCanvas(canvasSource, edgeRealizer);
         Canvas.setTargetCanvas(canvasTarget, edgeRealizer);
      } else {
         Canvas.setTargetCanvas(null, edgeRealizer);
         Canvas.setSourceCanvas(null, edgeRealizer);
      }
      // Each label gets a position computed by computeLabelPosition from the location it had on
      // entry. The loop indexes by the saved array length, so the label count must not have
      // dropped since the locations were taken.
      if (flagPort) {
         for (int i = 0; i < labelPositions.length; ++i) {
            DirtyEdge label = edgeRealizer.getLabel(i);
            label.setLabelPosition(label.computeLabelPosition(labelPositions[i]));
         }
      }
   }

   /**
    * The model is only stored and returned; no other method in this class reads it.
    */
   public void setSelectionModel(GroupModel groupModel)
   {
      this.selectionModel = groupModel;
   }

   public GroupModel getSelectionModel()
   {
      return this.selectionModel;
   }

   /**
    * Uses null port edges and 0 for both flag arguments, through createEdgeWithRealizer.
    */
   public Edge createDefaultEdge(GraphNode source, GraphNode target)
   {
      var environment = this.defaultEdgeRealizer.createRealizer();
      return this.createEdgeWithRealizer(source, target, environment);
   }

   public Edge createEdgeWithRealizer(GraphNode source, GraphNode target, Context realizer)
   {
      return this.createEdge(source, (Edge) null, target, (Edge) null, 0, 0, realizer);
   }

   public Edge createEdgeWithPorts(GraphNode source, Edge sourceEdge, GraphNode target, Edge targetEdge, int sourceFlags, int targetFlags)
   {
      var environment = this.defaultEdgeRealizer.createRealizer();
      return this.createEdge(source, sourceEdge, target, targetEdge, sourceFlags, targetFlags, environment);
   }

   /**
    * While a transaction is open, an ElementEvent wrapping the new EdgeItem is added through
    * addEdit, so the creation joins that transaction's edits. Outside a transaction nothing is
    * recorded. createNode does the same for nodes, with byte 0 where this passes 1.
    */
   public Edge createEdge(GraphNode source, Edge sourceEdge, GraphNode target, Edge targetEdge, int sourceFlags, int targetFlags, Context realizer)
   {
      EdgeItem item = new EdgeItem(this, source, sourceEdge, target, targetEdge, sourceFlags, targetFlags, realizer);
      if (this.isInTransaction()) {
         this.addEdit(new ElementEvent(this, (byte)1, item));
      }

      return item;
   }

   public GraphNode createDefaultNode()
   {
      var realizer = this.defaultNodeRealizer.createNodeRealizer();
      return this.createNode(realizer);
   }

   /**
    * The point given becomes the realizer's center, not its top-left corner.
    */
   public GraphNode createNodeAt(double x, double y)
   {
      Handle realizer = this.defaultNodeRealizer.createNodeRealizer();
      realizer.setCenter(x, y);
      return this.createNode(realizer);
   }

   public GraphNode createLabeledNodeAt(double x, double y, String text)
   {
      Handle realizer = this.defaultNodeRealizer.createNodeRealizer();
      realizer.setCenter(x, y);
      realizer.setLabelText(text);
      return this.createNode(realizer);
   }

   public GraphNode createSizedNodeAt(double x, double y, double width, double height, String text)
   {
      Handle realizer = this.defaultNodeRealizer.createNodeRealizer();
      realizer.setSize(width, height);
      realizer.setCenter(x, y);
      realizer.setLabelText(text);
      return this.createNode(realizer);
   }

   /**
    * The realizer is handed to the NodeItem as given; callers supplying their own must not share
    * one realizer between nodes.
    */
   public GraphNode createNode(Handle realizer)
   {
      NodeItem node = new NodeItem(this, realizer);
      if (this.isInTransaction()) {
         this.addEdit(new ElementEvent(this, (byte)0, node));
      }

      return node;
   }

   /**
    * Starts from a rectangle of width and height -1, which java.awt.Rectangle treats as empty, and
    * lets each node realizer and then each edge realizer add itself. A graph with no nodes or
    * edges returns (0, 0, -1, -1) unchanged.
    */
   public Rectangle getGraphBounds()
   {
      Rectangle bounds = new Rectangle(0, 0, -1, -1);
      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         this.getNodeRealizer(nodeList.getCurrentNode()).addBounds(bounds);
         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();
      while (edgeCursor.hasCurrent()) {
         this.getEdgeRealizer(edgeCursor.getCurrentValue()).addBounds(bounds);
         edgeCursor.moveNext();
      }

      return bounds;
   }

   /**
    * Filtering is split: node realizers receive the type and decide inside addBounds, while edge
    * realizers are filtered here by getType before addBounds is called.
    */
   public Rectangle getBoundsForType(byte type) {
      Rectangle bounds = new Rectangle(0, 0, -1, -1);

      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         this.getNodeRealizer(nodeList.getCurrentNode()).addBounds(bounds, type);
         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();
      while (edgeCursor.hasCurrent()) {
         Context edgeRealizer = this.getEdgeRealizer(edgeCursor.getCurrentValue());
         if (edgeRealizer.getType() == type)
            edgeRealizer.addBounds(bounds);
         edgeCursor.moveNext();
      }

      return bounds;
   }

   /**
    * Sets the type on every node and edge realizer, with no update bracket and no graph event.
    */
   public void setRealizerType(byte type) {
      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         this.getNodeRealizer(nodeList.getCurrentNode()).setType(type);
         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();
      while (edgeCursor.hasCurrent()) {
         Context edgeRealizer = this.getEdgeRealizer(edgeCursor.getCurrentValue());
         edgeRealizer.setType(type);
         edgeCursor.moveNext();
      }
   }

   /**
    * Moves the drawing so that its bounds start at (dotX, dotY). Example: bounds at (10, 20) and a
    * target of (0, 0) give dx = -10 and dy = -20. Nodes are translated through their realizers,
    * and the items from getEdgeLabelCursor by the same amount. On an empty graph the bounds start
    * at (0, 0), so the offsets equal the target.
    */
   public Rectangle setGraphLocation(double dotX, double dotY)
   {
      Rectangle bounds = this.getGraphBounds();
      double dx = dotX - bounds.getX();
      double dy = dotY - bounds.getY();
      this.translateNodes(this.getNodes(), dx, dy);
      this.translateEdgeLabels(this.getEdgeLabelCursor(), dx, dy);
      // Only the location of the returned rectangle changes; its width and height are the pre-move
      // size. The int casts truncate toward zero, so 12.7 becomes 12.
      bounds.setLocation((int)dotX, (int)dotY);
      return bounds;
   }

   /**
    * Returns a new CursorIterator on each call, so every caller starts a separate walk.
    */
   public BendCursor getEdgeLabelCursor()
   {
      return new CursorIterator(this);
   }

   /**
    * Only creation methods and the copy constructor read the defaults, so existing elements keep
    * their realizers.
    */
   public void setDefaultNodeRealizer(Handle realizer)
   {
      this.defaultNodeRealizer = realizer;
   }

   public void setDefaultEdgeRealizer(Context realizer)
   {
      this.defaultEdgeRealizer = realizer;
   }

   public Handle getDefaultNodeRealizer()
   {
      return this.defaultNodeRealizer;
   }

   public Context getDefaultEdgeRealizer()
   {
      return this.defaultEdgeRealizer;
   }

   /**
    * The realizer lives in the NodeItem field; no lookup table is involved.
    */
   public Handle getNodeRealizer(GraphNode node)
   {
      return ((NodeItem)node).realizer;
   }

   public Context getEdgeRealizer(Edge edge)
   {
      return ((EdgeItem)edge).realizer;
   }

   /**
    * The new realizer's owner is set before it is installed, and the event is fired afterwards, so
    * listeners already see the node holding the new realizer while the event carries the old one.
    */
   public void setNodeRealizer(GraphNode node, Handle realizer)
   {
      Handle oldRealizer = ((NodeItem)node).realizer;
      realizer.setOwner(node);
      ((NodeItem)node).realizer = realizer;
      this.fireGraphEvent(node, "realizer", oldRealizer, realizer);
   }

   public void setEdgeRealizer(Edge edge, Context realizer)
   {
      Context oldRealizer = ((EdgeItem)edge).realizer;
      realizer.setOwner(edge);
      ((EdgeItem)edge).realizer = realizer;
      this.fireGraphEvent(edge, "realizer", oldRealizer, realizer);
   }

   /**
    * The realizers themselves serve as the layout views; no wrapper is made.
    */
   public NodeLayout getNodeRealizerView(GraphNode node)
   {
      return this.getNodeRealizer(node);
   }

   public EdgeLayout getEdgeRealizerView(Edge edge)
   {
      return this.getEdgeRealizer(edge);
   }

   /**
    * Builds a new array on every call, in the realizer's label index order; the array is empty
    * when the realizer has no labels.
    */
   public NodeLabelLayout[] getNodeLabels(GraphNode node)
   {
      Handle realizer = this.getNodeRealizer(node);
      NodeLabelLayout[] labels = new NodeLabelLayout[realizer.labelCount()];

      for (int index = 0; index < labels.length; ++index) {
         labels[index] = realizer.getLabel(index);
      }

      return labels;
   }

   public EdgeLabelLayout[] getEdgeLabels(Edge edge)
   {
      Context realizer = this.getEdgeRealizer(edge);
      EdgeLabelLayout[] labels = new EdgeLabelLayout[realizer.labelCount()];

      for (int index = 0; index < labels.length; ++index) {
         labels[index] = realizer.getLabel(index);
      }

      return labels;
   }

   /**
    * The label must be a Label2, because getNode is reached only through that cast.
    */
   public GraphNode getLabelOwnerNode(NodeLabelLayout label)
   {
      return ((Label2)label).getNode();
   }

   public Edge getLabelOwnerEdge(EdgeLabelLayout label)
   {
      return ((DirtyEdge)label).getEdge();
   }

   /**
    * Returns true only when nothing at all is selected: no node, node label, canvas, edge, bend or
    * edge label. It returns false at the first selected item it meets, nodes before edges.
    */
   public boolean isConsistent() {
      NodeList2 nodeList = this.getNodes();

      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         if (this.isNodeSelected(node)) {
            return false;
         }

         Handle realizer = this.getNodeRealizer(node);
         if (realizer.labelCount() > 0) {
            for (int i = 0; i < realizer.labelCount(); ++i) {
               if (this.isPortSelected((LabelBase)realizer.getLabel(i))) {
                  return false;
               }
            }
         }

         int canvasCount = realizer.canvasCount();
         if (canvasCount > 0) {
            Iterator canvases = realizer.getCanvases();

            while (canvases.hasNext()) {
               if (this.isNodeLabelSelected((Canvas)canvases.next())) {
                  return false;
               }
            }
         }

         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();

      while (edgeCursor.hasCurrent()) {
         Edge edge = edgeCursor.getCurrentValue();
         if (this.isEdgeSelected(edge)) {
            return false;
         }

         Context edgeRealizer = this.getEdgeRealizer(edge);
         if (edgeRealizer.bendCount() > 0) {
            for (BendCursor items = edgeRealizer.getBendCursor(); items.hasCurrent(); items.moveNext()) {
               if (this.isEdgeLabelSelected(items.getCurrentValue())) {
                  return false;
               }
            }
         }

         int labelCount = edgeRealizer.labelCount();
         if (labelCount > 0) {
            for (int index = 0; index < edgeRealizer.labelCount(); ++index) {
               if (this.isPortSelected((LabelBase)edgeRealizer.getLabel(index))) {
                  return false;
               }
            }
         }

         edgeCursor.moveNext();
      }

      return true;
   }

   /**
    * Counts only selected nodes and the selected items from getSelectedEdgeLabels. Example: one
    * selected node plus any number of selected edges still yields true, because edges are not
    * counted.
    */
   public boolean isSingleSelection()
   {
      return this.getSelectedNodes().getSize() + this.getSelectedEdgeLabels().getSize() == 1;
   }

   /**
    * Builds a new list in graph node order; later selection changes do not affect it.
    */
   public NodeList2 getSelectedNodes()
   {
      NodeListBuilder builder = new NodeListBuilder();
      NodeList2 nodeList = this.getNodes();

      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         if (this.isNodeSelected(node)) {
            builder.add(node);
         }

         nodeList.moveNext();
      }

      return builder.toNodeList();
   }

   public EdgeCursor getSelectedEdges()
   {
      EdgeListBuilder builder = new EdgeListBuilder();
      EdgeCursor edgeCursor = this.getEdges();

      while (edgeCursor.hasCurrent()) {
         Edge edge = edgeCursor.getCurrentValue();
         if (this.isEdgeSelected(edge)) {
            builder.add(edge);
         }

         edgeCursor.moveNext();
      }

      return builder.toEdgeList();
   }

   /**
    * Collects selected labels from all edges first and then from all nodes, so edge labels always
    * come before node labels in the cursor.
    */
   public NodeCursor getSelectedLabels()
   {
      NodeCollection selectedLabels = new NodeCollection();
      NodeList2 nodeList = null;
      EdgeCursor edgeCursor = this.getEdges();

      while (edgeCursor.hasCurrent()) {
         Context edgeRealizer = this.getEdgeRealizer(edgeCursor.getCurrentValue());
         if (edgeRealizer.labelCount() > 0) {
            for (int index = 0; index < edgeRealizer.labelCount(); ++index) {
               DirtyEdge edgeLabel = edgeRealizer.getLabel(index);
               if (this.isPortSelected((LabelBase)edgeLabel)) {
                  selectedLabels.add(edgeLabel);
               }
            }
         }

         edgeCursor.moveNext();
      }

      nodeList = this.getNodes();

      while (nodeList.hasCurrent()) {
         Handle realizer = this.getNodeRealizer(nodeList.getCurrentNode());
         if (realizer.labelCount() > 0) {
            for (int index = 0; index < realizer.labelCount(); ++index) {
               Label2 label = realizer.getLabel(index);
               if (this.isPortSelected(label)) {
                  selectedLabels.add(label);
               }
            }
         }

         nodeList.moveNext();
      }

      return selectedLabels.getCursor();
   }

   /**
    * Walks a fresh getEdgeLabelCursor and copies the selected Bend items into a new BendList.
    */
   public BendCursor getSelectedEdgeLabels()
   {
      BendList selectedBends = new BendList();
      BendCursor bendCursor = this.getEdgeLabelCursor();

      while (bendCursor.hasCurrent()) {
         Bend bend = bendCursor.getCurrentValue();
         if (this.isEdgeLabelSelected(bend)) {
            selectedBends.add(bend);
         }

         bendCursor.moveNext();
      }

      return selectedBends.createBendCursor();
   }

   /**
    * Deselects every node and edge, every label of both, every canvas of each node and every bend
    * of each edge, all inside one beginUpdate/endUpdate pair.
    */
   public void clearSelection() {
      this.beginUpdate();

      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         this.setSelected(node, false);

         Handle realizer = this.getNodeRealizer(node);

         // unselect ports
         for (int labelIndex = 0; labelIndex < realizer.labelCount(); labelIndex++) {
            this.setPortSelected(realizer.getLabel(labelIndex), false);
         }

         // unselect labels
         if (realizer.canvasCount() > 0) {
            Iterator labelIterator = realizer.getCanvases();
            while (labelIterator.hasNext()) {
               this.setNodeLabelSelected((Canvas) labelIterator.next(), false);
            }
         }

         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();
      while (edgeCursor.hasCurrent()) {
         Edge edge = edgeCursor.getCurrentValue();
         this.setSelected(edge, false);

         Context edgeRealizer = this.getEdgeRealizer(edge);

         // unselect ports
         for (int labelIndex = 0; labelIndex < edgeRealizer.labelCount(); labelIndex++) {
            this.setPortSelected(edgeRealizer.getLabel(labelIndex), false);
         }

         // unselect bends
         BendCursor bendCursor = edgeRealizer.getBendCursor();
         while (bendCursor.hasCurrent()) {
            this.setEdgeLabelSelected(bendCursor.getCurrentValue(), false);
            bendCursor.moveNext();
         }

         edgeCursor.moveNext();
      }

      this.endUpdate();
   }

   /**
    * Clears only the node flags; labels, canvases and edges keep their state.
    */
   public void clearNodeSelection()
   {
      this.beginUpdate();
      NodeList2 nodeList = this.getNodes();

      while (nodeList.hasCurrent()) {
         this.setSelected(nodeList.getCurrentNode(), false);
         nodeList.moveNext();
      }

      this.endUpdate();
   }

   public void clearEdgeSelection()
   {
      this.beginUpdate();
      EdgeCursor edgeCursor = this.getEdges();

      while (edgeCursor.hasCurrent()) {
         this.setSelected(edgeCursor.getCurrentValue(), false);
         edgeCursor.moveNext();
      }

      this.endUpdate();
   }

   /**
    * Walks the same items as getEdgeLabelCursor and clears each one's flag.
    */
   public void clearEdgeLabelSelection()
   {
      this.beginUpdate();
      BendCursor bendCursor = this.getEdgeLabelCursor();

      while (bendCursor.hasCurrent()) {
         this.setEdgeLabelSelected(bendCursor.getCurrentValue(), false);
         bendCursor.moveNext();
      }

      this.endUpdate();
   }

   /**
    * Clears node and edge labels through setPortSelected; the elements, canvases and bends keep
    * their state.
    */
   public void clearLabelSelection() {
      this.beginUpdate();

      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         Handle realizer = this.getNodeRealizer(node);

         for (int labelIndex = 0; labelIndex < realizer.labelCount(); labelIndex++) {
            this.setPortSelected(realizer.getLabel(labelIndex), false);
         }

         nodeList.moveNext();
      }

      EdgeCursor edgeCursor = this.getEdges();
      while (edgeCursor.hasCurrent()) {
         Edge edge = edgeCursor.getCurrentValue();
         Context edgeRealizer = this.getEdgeRealizer(edge);

         for (int labelIndex = 0; labelIndex < edgeRealizer.labelCount(); labelIndex++) {
            this.setPortSelected(edgeRealizer.getLabel(labelIndex), false);
         }

         edgeCursor.moveNext();
      }

      this.endUpdate();
   }

   /**
    * Deselects only the canvases of every node; edges are not visited.
    */
   public void clearBendSelection() {
      this.beginUpdate();

      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         Handle nodeRealizer = this.getNodeRealizer(node);

         if (nodeRealizer.canvasCount() > 0) {
            Iterator canvases = nodeRealizer.getCanvases();
            while (canvases.hasNext()) {
               this.setNodeLabelSelected((Canvas) canvases.next(), false);
            }
         }

         nodeList.moveNext();
      }

      this.endUpdate();
   }

   /**
    * seekFirst rewinds the cursor, so one that a caller has already advanced is still moved from
    * its first node. The cursor ends exhausted.
    */
   public void translateNodes(NodeList2 nodeList, double dx, double dy)
   {
      nodeList.seekFirst();

      while (nodeList.hasCurrent()) {
         this.getNodeRealizer(nodeList.getCurrentNode()).translate(dx, dy);
         nodeList.moveNext();
      }
   }

   /**
    * Same rewind-then-walk pattern as translateNodes, applied to the items' own translate.
    */
   public void translateEdgeLabels(BendCursor bendCursor, double dx, double dy)
   {
      bendCursor.seekFirst();

      while (bendCursor.hasCurrent()) {
         bendCursor.getCurrentValue().translate(dx, dy);
         bendCursor.moveNext();
      }

   }

   /**
    * Deletes everything selected. For each edge, selected bends and labels are removed, after a
    * backup, and the edge itself is removed if selected; nodes follow with selected canvases,
    * labels and selected nodes. beginUpdate is called only when a transaction is already open, and
    * the finally block pairs it with endUpdate even if a removal throws.
    */
   public void deleteSelection()
   {
      boolean inTransaction = this.isInTransaction();
      if (inTransaction) {
         this.beginUpdate();
      }

      try {
         EdgeCursor edgeCursor = this.getEdges();

         while (edgeCursor.hasCurrent()) {
            Edge edge = edgeCursor.getCurrentValue();
            Context edgeRealizer = this.getEdgeRealizer(edge);
            boolean bendSelected = false;
            boolean labelSelected = false;
            BendCursor bends = edgeRealizer.getBendCursor();

            // Stops at the first selected bend; one is enough to trigger the backup.
            while (bends.hasCurrent()) {
               if (this.isEdgeLabelSelected(bends.getCurrentValue())) {
                  bendSelected = true;
                  break;
               }

               bends.moveNext();
            }

            if (edgeRealizer.labelCount() > 0) {
               for (int index = 0; index < edgeRealizer.labelCount(); ++index) {
                  if (this.isPortSelected((LabelBase)edgeRealizer.getLabel(index))) {
                     labelSelected = true;
                     break;
                  }
               }
            }

            // back up the realizer before its selected bends and labels are removed
            if (bendSelected || labelSelected) {
               this.backupEdgeRealizers(new EdgeListBuilder(edge).toEdgeList());
               // The realizer is fetched again after the backup, so the removals below act on
               // whatever realizer the edge holds at that point.
               edgeRealizer = this.getEdgeRealizer(edge);

               bends = edgeRealizer.getBendCursor();

               while (bends.hasCurrent()) {
                  Bend bend = bends.getCurrentValue();
                  if (this.isEdgeLabelSelected(bend)) {
                     edgeRealizer.removeBend(bend);
                  }
                  bends.moveNext();
               }

               // Labels are checked from the highest index down, so removing one does not shift
               // the labels still to be checked. Example: with labels 0, 1, 2 and the first two
               // selected, index 2 is kept, then 1 and 0 are removed. Ascending order would move
               // label 1 to index 0 after the first removal and skip it.
               for (int index = edgeRealizer.labelCount(); --index >= 0;) {
                  if (this.isPortSelected((LabelBase) edgeRealizer.getLabel(index))) {
                     edgeRealizer.removeLabel(index);
                  }
               }
            }
            // A selected edge is removed even after its bends and labels were handled, so the
            // backup above still holds its earlier state.
            if (this.isEdgeSelected(edge)) {
               this.removeEdge(edge);
            }
            edgeCursor.moveNext();
         }

         NodeList2 nodeList = this.getNodes();
         while (nodeList.hasCurrent()) {
            GraphNode node = nodeList.getCurrentNode();
            Handle realizer = this.getNodeRealizer(node);

            boolean canvasSelected = false;
            if (realizer.canvasCount() > 0) {
               Iterator iterator = realizer.getCanvases();
               while (iterator.hasNext()) {
                  if (this.isNodeLabelSelected((Canvas) iterator.next())) {
                     canvasSelected = true;
                     break;
                  }
               }
            }

            boolean nodeLabelSelected = false;
            if (realizer.labelCount() > 0) {
               for (int index = 0; index < realizer.labelCount(); ++index) {
                  if (this.isPortSelected((LabelBase)realizer.getLabel(index))) {
                     nodeLabelSelected = true;
                     break;
                  }
               }
            }

            if (canvasSelected || nodeLabelSelected) {
               // Backs up just this node before its canvases and labels are removed, mirroring the
               // edge case above.
               this.backupNodeRealizers(new NodeListBuilder(node).toNodeList());
               Handle nodeRealizer = this.getNodeRealizer(node);

               // Canvases are removed by descending index for the same reason as the labels.
               for (int index = nodeRealizer.canvasCount(); --index >= 0;) {
                  if (this.isNodeLabelSelected(nodeRealizer.getCanvasAt(index))) {
                     nodeRealizer.removeCanvasAt(index);
                  }
               }

               for (int index = nodeRealizer.labelCount(); --index >= 0;) {
                  if (this.isPortSelected((LabelBase)nodeRealizer.getLabel(index))) {
                     nodeRealizer.removeLabel(index);
                  }
               }
            }

            if (this.isNodeSelected(node)) {
               this.removeNode(node);
            }

            nodeList.moveNext();
         }
      } finally {
         if (inTransaction) {
            this.endUpdate();
         }

      }

   }

   public void setSelectedBounds(Rectangle rect) {
      this.applySelectedBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   /**
    * Each node realizer decides in applyBounds whether the rectangle changes it; only when it
    * returns true is GraphNotifier told that the node's bounds changed. Items from
    * getEdgeLabelCursor that intersect the rectangle are selected. Items outside it keep their
    * current flag rather than being deselected.
    */
   public void applySelectedBounds(double x, double y, double width, double height) {
      NodeList2 nodeList = this.getNodes();
      while (nodeList.hasCurrent()) {
         GraphNode node = nodeList.getCurrentNode();
         if (this.getNodeRealizer(node).applyBounds(x, y, width, height)) {
            GraphNotifier.nodeBoundsChanged(this, node);
         }
         nodeList.moveNext();
      }

      BendCursor edgeLabels = this.getEdgeLabelCursor();
      while (edgeLabels.hasCurrent()) {
         Bend bend = edgeLabels.getCurrentValue();
         if (bend.intersects(x, y, width, height)) {
            this.setEdgeLabelSelected(bend, true);
         }
         edgeLabels.moveNext();
      }
   }

   /**
    * The seven trailing integers are fixed and passed through in this order for every handler.
    */
   public HitTestResult createPointHandler(double x, double y, boolean flag) {
      return new HitTestResult(this, x, y, flag,
              0, 1, 2, 3, 4, 6, 5);
   }

   public HitTestResult createDefaultPointHandler(double dotX, double dotY) {
      return this.createPointHandler(dotX, dotY, true);
   }

   public void setNodeLabelText(GraphNode node, String text)
   {
      this.getNodeRealizer(node).setLabelText(text);
   }

   public String getNodeLabelText(GraphNode node)
   {
      return this.getNodeRealizer(node).getLabelText();
   }

   public void setEdgeLabelText(Edge edge, String text)
   {
      this.getEdgeRealizer(edge).setText(text);
   }

   public String getEdgeLabelText(Edge edge)
   {
      return this.getEdgeRealizer(edge).getText();
   }

   /**
    * Selection is stored in the edge realizer; no selection event is fired here.
    */
   public void setSelected(Edge edge, boolean selected)
   {
      this.getEdgeRealizer(edge).setSelected(selected);
   }

   public void setPortSelected(LabelBase labelBase, boolean selectd) {
      labelBase.setSelected(selectd);
   }

   public void setEdgeLabelSelected(Bend bend, boolean selected)
   {
      bend.setSelected(selected);
   }

   public void setNodeLabelSelected(Canvas canvas, boolean selected)
   {
      canvas.setSelected(selected);
   }

   /**
    * An empty cursor returns before beginUpdate, so no update pair runs at all. The cursor is left
    * exhausted and not rewound, so a caller that reuses it must call seekFirst first.
    */
   public void setSelected(EdgeCursor edges, boolean selected) {
      if (!edges.hasCurrent()) {
         return;
      }
      this.beginUpdate();
      while (edges.hasCurrent()) {
         this.setSelected(edges.getCurrentValue(), selected);
         edges.moveNext();
      }
      this.endUpdate();
   }

   public void setSelected(GraphNode node, boolean selected)
   {
      Handle nodeRealizer = this.getNodeRealizer(node);
      nodeRealizer.setSelected(selected);
   }

   /**
    * Same early return and exhausted-cursor behavior as the edge overload.
    */
   public void setSelected(NodeList2 nodeList, boolean selected) {
      if (!nodeList.hasCurrent()) {
         return;
      }
      this.beginUpdate();
      while (nodeList.hasCurrent()) {
         this.setSelected(nodeList.getCurrentNode(), selected);
         nodeList.moveNext();
      }
      this.endUpdate();
   }

   public void setEdgeLabelCursorSelected(BendCursor bendCursor, boolean selected) {
      if (!bendCursor.hasCurrent()) {
         return;
      }
      this.beginUpdate();
      while (bendCursor.hasCurrent()) {
         this.setEdgeLabelSelected(bendCursor.getCurrentValue(), selected);
         bendCursor.moveNext();
      }
      this.endUpdate();
   }

   /**
    * Selects or deselects the bends of one edge, through its bend cursor; the edge and its labels
    * are untouched.
    */
   public void setEdgeLabelsSelected(Edge edge, boolean selected)
   {
      Context edgeRealizer = this.getEdgeRealizer(edge);
      this.setEdgeLabelCursorSelected(edgeRealizer.getBendCursor(), selected);
   }

   public void setEdgesLabelsSelected(EdgeCursor edges, boolean selected)
   {
      if (!edges.hasCurrent()) {
         return;
      } else {
         this.beginUpdate();

         while (edges.hasCurrent()) {
            this.setEdgeLabelsSelected(edges.getCurrentValue(), selected);
            edges.moveNext();
         }

         this.endUpdate();
      }
   }

   /**
    * Sets every node, and every bend of every edge, but not the edge flags themselves or any
    * labels. The inner methods open their own update pairs inside this one, so beginUpdate calls
    * nest.
    */
   public void setAllSelected(boolean selected) {
      this.beginUpdate();
      this.setSelected(this.getNodes(), selected);
      this.setEdgesLabelsSelected(this.getEdges(), selected);
      this.endUpdate();
   }

   public boolean isEdgeSelected(Edge edge)
   {
      return this.getEdgeRealizer(edge).isSelected();
   }

   public boolean isPortSelected(LabelBase labelBase)
   {
      return labelBase.isSelected();
   }

   public boolean isEdgeLabelSelected(Bend bend)
   {
      return bend.isSelected();
   }

   public boolean isNodeLabelSelected(Canvas canvas)
   {
      return canvas.isSelected();
   }

   public boolean isNodeSelected(GraphNode node)
   {
      return this.getNodeRealizer(node).isSelected();
   }

   public double getNodeX(GraphNode node)
   {
      return this.getNodeRealizer(node).getX();
   }

   public double getNodeY(GraphNode node)
   {
      return this.getNodeRealizer(node).getY();
   }

   public double getNodeWidth(GraphNode node)
   {
      return this.getNodeRealizer(node).getWidth();
   }

   public double getNodeHeight(GraphNode node)
   {
      return this.getNodeRealizer(node).getHeight();
   }

   public double getNodeCenterX(GraphNode node)
   {
      return this.getNodeRealizer(node).getCenterX();
   }

   public double getNodeCenterY(GraphNode node)
   {
      return this.getNodeRealizer(node).getCenterY();
   }

   public void setNodeCenter(GraphNode node, double centerX, double centerY)
   {
      this.getNodeRealizer(node).setCenter(centerX, centerY);
   }

   public void setNodeSize(GraphNode node, double dotWidth, double dotHeight)
   {
      this.getNodeRealizer(node).setSize(dotWidth, dotHeight);
   }

   public void setNodeLocation(GraphNode node, double x, double y)
   {
      this.getNodeRealizer(node).setLocation(x, y);
   }

   public void setDocumentUrl(URL url) {
      // The old URL is read before assignment so the event carries both the previous and the new
      // value.
      URL oldUrl = this.getDocumentUrl();
      this.documentUrl = url;// fire a graph event to notify the changed document url
      this.fireGraphEvent(this, "URL", oldUrl, url);
   }

   public URL getDocumentUrl()
   {
      return this.documentUrl;
   }

   public void addModelListener(DragHandler dragHandler)
   {
      this.modelListeners.addLast(dragHandler);
   }

   public NodeCursor getModelListeners()
   {
      return this.modelListeners.getCursor();
   }

   public void removeModelListener(DragHandler dragHandler)
   {
      this.modelListeners.remove(dragHandler);
   }

   public NodeCursor getRootItems()
   {
      return this.rootItems.getCursor();
   }

   /**
    * Resolution order: the explicit current item, else the last root item, else null when there
    * are no root items.
    */
   public CanvasHost getCurrentItem() {
      if (this.currentItem != null) {
         return this.currentItem;
      } else {
         if (this.rootItems.size() > 0) {
            return (CanvasHost) this.rootItems.last();
         } else
            return null;
      }
   }

   public void setCurrentItem(CanvasHost item)
   {
      this.currentItem = item;
   }

   public void addRootItem(CanvasHost canvasHost)
   {
      this.rootItems.addLast(canvasHost);
   }

   /**
    * The comparison goes through getCurrentItem, so removing the last root item while no explicit
    * current item is set also takes this branch. Example: roots A, B and a null current item;
    * removing B calls setCurrentItem(null), and A then becomes the fallback.
    */
   public void removeRootItem(CanvasHost item) {
      if (this.getCurrentItem() == item) {
         this.setCurrentItem(null);
      }
      this.rootItems.remove(item);
   }

   /**
    * Calls refresh on each root item in insertion order.
    */
   public void updateRootItems()
   {
      NodeCursor items = this.rootItems.getCursor();

      for (; items.hasCurrent(); items.moveNext()) {
         CanvasHost item = (CanvasHost)items.getCurrent();
         item.refresh();
      }

   }

   /**
    * Gives every root item the same world rectangle.
    */
   public void setRootItemBounds(double x, double y, double width, double height)
   {
      NodeCursor items = this.rootItems.getCursor();

      for (; items.hasCurrent(); items.moveNext()) {
         CanvasHost item = (CanvasHost)items.getCurrent();
         item.setWorldRect(x, y, width, height);
      }

   }

   /**
    * Does nothing unless the current item, explicit or fallback, is an EditorView.
    */
   public void updateCurrentItem() {
      if (!(this.getCurrentItem() instanceof EditorView)) {
         return;
      }
      ((EditorView)this.getCurrentItem()).updateBendCursor();
   }

   public void setRealizerBackup(RealizerBackup backup) {
      this.realizerBackup = backup;
   }

   public RealizerBackup getRealizerBackup() {
      return this.realizerBackup;
   }

   /**
    * Backs up every node and edge realizer inside one update pair; with no RealizerBackup set only
    * the bracket runs.
    */
   public void updateViews() {
      this.beginUpdate();
      this.backupNodeRealizers(this.getNodes());
      this.backupEdgeRealizers(this.getEdges());
      this.endUpdate();
   }

   /**
    * Skipped entirely when no RealizerBackup is set.
    */
   public void backupEdgeRealizers(EdgeCursor edges) {
      if (this.realizerBackup != null) {
         this.realizerBackup.backupRealizers(this, edges);
      }
   }

   public void backupNodeRealizers(NodeList2 nodes) {
      if (this.realizerBackup != null) {
         this.realizerBackup.backupRealizers(this, nodes);
      }
   }

   public void addSelectionListener(GraphSelectionListener listener)
   {
      this.selectionListeners.add(listener);
   }

   public void removeSelectionListener(GraphSelectionListener listener)
   {
      this.selectionListeners.remove(listener);
   }

   public Iterator getSelectionListeners()
   {
      return this.selectionListeners.iterator();
   }

   /**
    * No event object is built when nobody listens. Listeners are copied into an array first, so a
    * listener that adds or removes listeners during dispatch does not disturb the loop; such
    * changes take effect from the next event.
    */
   public void fireSelectionEvent(Object subject)
   {
      if (!this.selectionListeners.isEmpty()) {
         SelectionEvent event = new SelectionEvent(this, subject);
         GraphSelectionListener[] listeners = new GraphSelectionListener[this.selectionListeners.size()];
         this.selectionListeners.toArray(listeners);

         for (int index = 0; index < listeners.length; ++index) {
            listeners[index].onGraph2DSelectionEvent(event);
         }

      }
   }

   public void addGraphListener(Graph2DListener graph2DListener)
   {
      this.graphListeners.add(graph2DListener);
   }


   public void removeGraphListener(Graph2DListener listener)
   {
      this.graphListeners.remove(listener);
   }

   public Iterator getGraphListeners()
   {
      return this.graphListeners.iterator();
   }

   /**
    * Same snapshot dispatch as fireSelectionEvent, and no event is built when the list is empty.
    * setNodeRealizer, setEdgeRealizer and setDocumentUrl call this after their change is already
    * applied.
    */
   public void fireGraphEvent(Object subject, String propertyName, Object oldValue, Object newValue)
   {
      if (!this.graphListeners.isEmpty()) {
         Graph2DEvent event = new Graph2DEvent(this, subject, propertyName, oldValue, newValue);
         Graph2DListener[] listeners = new Graph2DListener[this.graphListeners.size()];
         this.graphListeners.toArray(listeners);

         for (int index = 0; index < listeners.length; ++index) {
            listeners[index].onGraph2DEvent(event);
         }

      }
   }

   /**
    * Returns a new DefaultGraphCursor over this view, with null as its second argument, on each
    * call.
    */
   protected GraphCursor getDefaultCursor()
   {
      return new DefaultGraphCursor(this, null);
   }
}
