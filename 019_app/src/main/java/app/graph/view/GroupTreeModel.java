/*
 * Exposes the nested graph hierarchy as a Swing TreeModel whose root is the helper's root graph
 * and whose other tree nodes are graph nodes. Child lists are kept in childrenByParent and parent
 * lookups cached in parentByNode; both fill lazily and are first filled by a recursive walk in the
 * constructor. A ModelEventDispatcher registered with the helper reaches these lists through the
 * static access methods. refreshSelectable collects the nodes the canvases report as selectable
 * and applySelection later selects them again, with syncing blocking re-entry. After dispose the
 * maps are null, so the model must not be used again.
 */
package app.graph.view;

import app.print.GraphCanvas;
import app.reflect.Graph;
import app.reflect.GraphNode;
import app.reflect.Group;
import app.reflect.NodeCursor;
import app.util.ListSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Simple tree model implementation for browsing a hierarchical graph structure.
 */
public class GroupTreeModel implements TreeModel {
  GraphHelper helper;
  ArrayList listeners;
  Map childrenByParent;
  Map parentByNode;
  Set selectableNodes;
  ModelEventDispatcher listener;
  Comparator comparator;
  boolean syncing;

  private static final byte
    STATE_IDLE = 0,
    STATE_ACTIVE = 1,
    STATE_PENDING = 2,
    STATE_DONE = 3;

  /**
   * Creates a new instance
   */
  public GroupTreeModel(GraphHelper helper){
    this.helper = helper;
    this.listener = new ModelEventDispatcher(this);
    this.listeners = new ArrayList();
    this.childrenByParent = new HashMap();
    this.parentByNode = new HashMap();
    this.selectableNodes = new HashSet();
    this.helper.addListener(listener);
    buildTree(helper.getRootGraph());
  }

  /**
   * Unregisters the dispatcher and drops all state; removeTreeModelListener tolerates the null
   * list afterwards, but the other methods expect the maps to exist.
   */
  public void dispose(){
    listeners = null;
    childrenByParent = null;
    parentByNode = null;
    selectableNodes = null;
    helper.removeListener(listener);
    helper = null;
    listener = null;
  }

  /**
   * Depth-first: each node is placed under its parent, then its child graph, if any, is walked
   * before the next sibling.
   */
  private void buildTree(Graph g){
    boolean tmp = GraphHelper.flag;
    NodeCursor nc = g.nodeCursor();
    while (nc.valid()){
      GraphNode n = nc.node();
      insertChild(n);
      if (helper.hasChildren(n)){
        buildTree(helper.getChildGraph(n));
      }
      nc.next();
      if (tmp)
        return;
    }
  }

  /**
   * Sets a <code>Comparator</code> that will be used to order tree nodes.
   * The sorting is applied hierarchically, using the given <code>Comparator</code>
   * only for child nodes that have the same parent.
   */
  public void setComparator(Comparator c){
    // Existing children are resorted at once; nodes added later are placed by binary search, which
    // relies on this order.
    this.comparator = c;
    this.sortChildren(getRoot());
  }

  private void sortChildren(Object node){
    boolean tmp = GraphHelper.flag;
    if (hasComparator()){
      ArrayList children = childrenOf(node);
      ListSorter.sort(children, comparator);
      for (Iterator it = children.iterator(); it.hasNext();){
        sortChildren(it.next());
        if (tmp)
          break;
      }
    }
  }

  /**
   * Returns the currently installed comparator
   */
  public Comparator getComparator(){
    return comparator;
  }

  private boolean hasComparator(){
    return comparator != null;
  }

  /**
   * Nodes without a parent node hang under the root graph; the answer is cached, and removeChild
   * clears it.
   */
  private Object findParent(Object child){
    Object parent = parentByNode.get(child);
    if (parent == null){
      GraphNode localNode = (GraphNode)child;
      parent = helper.getParentNode(localNode);
      if (parent == null){
        parent = helper.getRootGraph();
      }
      parentByNode.put(localNode, parent);
    }
    return parent;
  }

  /**
   * Adds a listener for this model
   */
  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  /**
   * Removes a listener for this model
   */
  public void removeTreeModelListener(TreeModelListener l) {
    if (listeners != null)
      listeners.remove(l);
  }

  /**
   * Returns a child for a given parent at a given index
   */
  public Object getChild(Object parent, int index) {
    return childrenOf(parent).get(index);
  }

  /**
   * Returns the number of children for a given parent
   */
  public int getChildCount(Object parent) {
    return childrenOf(parent).size();
  }

  /**
   * Returns the index of a child for a given parent
   */
  public int getIndexOfChild(Object parent, Object child) {
    return childrenOf(parent).indexOf(child);
  }

  /**
   * Returns the root of this model
   */
  public Object getRoot() {
    return helper.getRootGraph();
  }

  /**
   * Indicates whether the given node is a leaf
   */
  public boolean isLeaf(Object node) {
    // Graph objects, the root included, are never leaves; a group node is not a leaf even with no
    // children, and a node without an owner always is.
    if (node instanceof GraphNode) {
      GraphNode n = (GraphNode) node;
      if (n.getOwner() == null) {
        return true;
      } else if (helper.isGroupNode(n)) {
        return false;
      } else if (helper.hasChildren(n)) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Updates the label text of a node.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    boolean tmp = GraphHelper.flag;
    Object userObject = path.getLastPathComponent();
    if (userObject instanceof GraphNode){
      GraphNode subject = (GraphNode)userObject;
      if (subject.getOwner() instanceof GraphCanvas){
        GraphCanvas canvas = (GraphCanvas)subject.getOwner();
        // The label text is written under the group's key, then the canvas and every ancestor
        // canvas, found by walking up through getParentNodeOf until null, are refreshed.
        Group g = new Group(subject);
        canvas.setGroupKey(g.getKey());
        canvas.setLabelText(subject, newValue.toString());
        canvas.refresh();
        GraphHelper helper =
            GraphHelper.forGraph(canvas);
        if (helper != null){
          GraphNode parent = helper.getParentNodeOf(canvas);
          while (parent != null){
            ((GraphCanvas)parent.getOwner()).refresh();
            parent = helper.getParentNodeOf(parent.getOwner());
            if (tmp)
              break;
          }
        }
      }
    }
  }

  private int indexOfNode(Object node){
    return childrenOf(findParent(node)).indexOf(node);
  }

  private int insertChild(Object node){
    ArrayList children = childrenOf(findParent(node));
    int newIndex;
    if (hasComparator()){
      // A negative result encodes the insertion point as -(point) - 1, e.g. -3 becomes index 2;
      // when an equal element is found its index is returned and the node goes before it.
      newIndex = Collections.binarySearch(children, node, comparator);
      if (newIndex < 0){
        newIndex = -newIndex-1;
      }
      children.add(newIndex, node);
    } else {
      children.add(node);
      // Without a comparator nodes are appended, so order follows insertion.
      newIndex = children.size() - 1;
    }
    return newIndex;
  }

  private int removeChild(Object node){
    List children = childrenOf(findParent(node));
    // Returns -1 and keeps the parent cache when the node is not in the list.
    int oldIndex = children.indexOf(node);
    if (oldIndex >= 0){
      children.remove(oldIndex);
      parentByNode.remove(node);
    }
    return oldIndex;
  }

  /**
   * Unknown parents get an empty list stored on first use, so they report zero children.
   */
  private ArrayList childrenOf(Object parent){
    ArrayList children = (ArrayList)childrenByParent.get(parent);
    if (children == null){
      children = new ArrayList();
      childrenByParent.put(parent, children);
    }
    return children;
  }

  /**
   * Only nodes on a canvas that reports them selectable are collected.
   */
  void markSelectable(GraphNode n){
    GraphCanvas c = (GraphCanvas)n.getOwner();
    if (c != null && c.isSelectable(n)){
      selectableNodes.add(n);
    }
  }

  void refreshSelectable(){
    boolean tmp = GraphHelper.flag;
    // Does nothing while syncing is set, which applySelection holds for its whole run.
    if (syncing)
      return;
    selectableNodes.clear();
    ArrayList canvases = new ArrayList();
    canvases.add(getRoot());
    while (!canvases.isEmpty()){
      // The list serves as a stack, taken from the end, so the hierarchy is walked depth-first
      // without recursion; the root and every child graph must be GraphCanvas instances for the
      // cast to hold.
      GraphCanvas c = (GraphCanvas)canvases.remove(canvases.size() - 1);
      NodeCursor nc = c.nodeCursor();
      while (nc.valid()){
        GraphNode n = nc.node();
        if (c.isSelectable(n)){
          selectableNodes.add(n);
        }
        if (helper.hasChildren(n)){
          canvases.add(helper.getChildGraph(n));
        }
        nc.next();
        if (tmp)
          break;
      }
      if (tmp)
        break;
    }
  }

  void applySelection(){
    boolean tmp = GraphHelper.flag;
    if (syncing)
      return;
    // syncing stays true while nodes are selected and is reset in finally even if selection
    // throws; the set is emptied afterwards, so each collected node is selected once.
    syncing = true;
    try {
      for (Iterator it = selectableNodes.iterator(); it.hasNext();){
        GraphNode n = (GraphNode)it.next();
        GraphCanvas c = (GraphCanvas)n.getOwner();
        if (tmp)
          return;
        if (c == null)
          continue;
        c.setSelected(n, true);
        if (tmp)
          break;
      }
      selectableNodes.clear();
    } finally {
      syncing = false;
    }
  }

  public static Comparator createNameComparator(){
    return new NameComparator();
  }

  public static Comparator createOrderComparator(){
    return new OrderComparator();
  }

  public static Comparator createGroupComparator(GraphHelper helper){
    return new GroupComparator(helper);
  }

  // accessors used by the model's event dispatcher
  static int accessInsertChild(GroupTreeModel model, Object node){
    return model.insertChild(node);
  }

  static int accessRemoveChild(GroupTreeModel model, Object node){
    return model.removeChild(node);
  }

  static boolean accessHasComparator(GroupTreeModel model){
    return model.hasComparator();
  }

  static int accessIndexOfNode(GroupTreeModel model, Object node){
    return model.indexOfNode(node);
  }
}
