/*
 * Shows the state of a JDI-debugged program as a Swing tree that fills in lazily. Each show or
 * build call records the current context and thread. It then wipes the root through clearRootNode,
 * which first snapshots row expansion and per-node renderer state, and inserts new top-level
 * nodes. updateNode gives every new child a StubNode placeholder and reloads renderer state, and
 * restoreExpansion reapplies the saved rows. Expanding a node whose only child is a placeholder
 * calls the matching load method, which asks the debuggee for that node's children. refresh
 * replays the last recorded context, and the snapshot and renderer map carry view state across
 * rebuilds.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.Debugger;
import com.intellij.debugger.settings.ContextViewSettings;
import com.intellij.debugger.settings.DebuggerSettings;
import com.intellij.debugger.settings.ThreadsViewSettings;
import com.intellij.debugger.ui.NodeFactory;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.ContextObjectNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.MessageNode;
import com.intellij.debugger.ui.impl.nodes.ObjectNode;
import com.intellij.debugger.ui.impl.nodes.StackFrameNode;
import com.intellij.debugger.ui.impl.nodes.StubNode;
import com.intellij.debugger.ui.impl.nodes.ThreadGroupNode;
import com.intellij.debugger.ui.impl.nodes.ThreadNode;
import com.intellij.debugger.ui.impl.nodes.ValueNode;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.intellij.ui.plaf.menu.TreeUI;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own tree, so expansion drives lazy loading and selection drives scrolling.
 */
public class DebuggerTreePanel extends JPanel implements TreeExpansionListener, TreeSelectionListener {

    protected JTree tree;
    protected DefaultTreeModel treeModel;
    protected DebuggerSettings debuggerSettings;
    protected ThreadsViewSettings threadsViewSettings;
    protected ContextViewSettings contextViewSettings;
    private boolean sortingPending;

    /**
     * Supplies the popup menu for a node; while it is null, popup triggers are ignored.
     */
    NodeFactory nodeActionHandler;

    /**
     * Thread drawn as current; the thread-group views insert it and the groups that contain it at
     * index 0.
     */
    private ThreadReference currentThread;
    /**
     * Last object shown; refresh dispatches on its runtime type, and null means there is nothing
     * to rebuild.
     */
    private Object currentContext;
    /**
     * Pending row snapshot; non-null between the clearRootNode that takes it and the
     * restoreExpansion that consumes it.
     */
    private ExpansionState expansionState;
    private Debugger debugger;

    /**
     * Passed to every node's saveState and loadState, so renderer settings outlive the nodes that
     * are rebuilt.
     */
    protected Map nodeRenderers = new HashMap();

    public DebuggerTreePanel(Project project) {
        super(new BorderLayout());

        debugger = (Debugger) project.getComponent(Debugger.class);

        ComponentRegistry registry = ComponentRegistry.getInstance();
        debuggerSettings = (DebuggerSettings) registry.getComponent(DebuggerSettings.class);

        threadsViewSettings = (ThreadsViewSettings) registry.getComponent(ThreadsViewSettings.class);

        contextViewSettings = (ContextViewSettings) registry.getComponent(ContextViewSettings.class);

        // The "*" root is hidden, so its label never shows; only its children appear as top-level
        // rows.
        DebugNode root = new DebugNode("*");
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel) {
            @Override
            public void updateUI() {
                // Installing TreeUI here keeps it in place after any later look-and-feel change,
                // which calls updateUI again.
                setUI(new TreeUI());
            }
        };

        tree.putClientProperty("JTree.lineStyle", "Angled");

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        tree.setCellRenderer(new TreeNodeRenderer());
        // Called after the renderer is set, so the custom UI takes effect straight away.
        tree.updateUI();

        tree.addTreeExpansionListener(this);
        tree.addTreeSelectionListener(this);

        // Popups are checked on click, press and release because the Swing popup trigger arrives
        // on different events on different platforms.
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showPopup(e);
            }

            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (nodeActionHandler != null && e.isPopupTrigger()) {
                    // Uses the lead selection, not the row under the mouse, so the menu is for the
                    // selected node.
                    TreePath path = tree.getLeadSelectionPath();
                    if (path == null) {
                        return;
                    }

                    DebugNode node = (DebugNode) path.getLastPathComponent();
                    ActionPopupMenu popup = nodeActionHandler.createPopupMenu(e.getComponent(), node);
                    if (popup != null) {
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        });

        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public void refresh() {
        if (currentContext == null) {
            return;
        }

        // ThreadGroupReference and ThreadReference are ObjectReferences and therefore Values, so
        // they must be tested before the Value branch or they would be shown as plain values.
        if (currentContext instanceof VirtualMachine) {
            buildVirtualMachineTree((VirtualMachine) currentContext, currentThread);
        } else if (currentContext instanceof ThreadGroupReference) {
            showThreadGroup((ThreadGroupReference) currentContext);
        } else if (currentContext instanceof ThreadReference) {
            showThread((ThreadReference) currentContext);
        } else if (currentContext instanceof StackFrame) {
            showFrame((StackFrame) currentContext);
        } else if (currentContext instanceof Value) {
            showValue((Value) currentContext);
        }
    }

    /**
     * Rebuilds the whole thread view for vm with thread marked current. A null thread fails on its
     * threadGroup call; the catch swallows this and the finally still publishes whatever was
     * inserted.
     */
    public void buildVirtualMachineTree(VirtualMachine vm, ThreadReference thread) {
        DebugNode root = null;
        try {
            currentThread = thread;
            currentContext = vm;
            root = clearRootNode();

            ThreadNode currentNode;
            // Null unless the VM has a single top-level group named "system" in any case; the
            // system group's children are then shown in its place.
            ThreadGroupReference system = findSystemThreadGroup(vm);

            if (threadsViewSettings.SHOW_THREAD_GROUPS) {
                // Each group on the path to the current thread goes to index 0, so the last such
                // group ends up first. Other groups are appended only when all threads are shown.
                List tgroups = (system == null) ? vm.topLevelThreadGroups() : system.threadGroups();
                for (Iterator iter = tgroups.iterator(); iter.hasNext();) {
                    ThreadGroupReference current = (ThreadGroupReference) iter.next();
                    if (isInThreadGroup(current, thread)) {
                        treeModel.insertNodeInto(new ThreadGroupNode(current, true), root, 0);
                    } else if (threadsViewSettings.SHOW_ALL_THREADS) {
                        treeModel.insertNodeInto(new ThreadGroupNode(current, false), root, root.getChildCount());
                    }
                }
            }

            if (threadsViewSettings.SHOW_ALL_THREADS) {
                List tlist = vm.allThreads();
                for (Iterator iter = tlist.iterator(); iter.hasNext();) {
                    ThreadReference current = (ThreadReference) iter.next();
                    ObjectReference group = current.threadGroup();
                    // A thread is listed loose only when groups are hidden or it sits outside any
                    // shown group, meaning it has no group or belongs to the system group itself.
                    // The current thread is skipped here so it is not listed twice.
                    if (!threadsViewSettings.SHOW_THREAD_GROUPS || group == null || group.equals(system)) {
                        if (!current.equals(thread)) {
                            treeModel.insertNodeInto(new ThreadNode(current), root, root.getChildCount());
                        }
                    }
                }
            }

            ObjectReference threadGroup = thread.threadGroup();
            // Same test for the current thread, which then goes to the front. When it lives in a
            // shown group, it appears inside that group instead.
            if (!threadsViewSettings.SHOW_THREAD_GROUPS || threadGroup == null || threadGroup.equals(system)) {
                currentNode = new ThreadNode(thread);
                currentNode.setCurrent(true);
                treeModel.insertNodeInto(currentNode, root, 0);
            }

            updateNode(root);
            // The structure must be published before restoreExpansion, because restoring works by
            // row index and needs the rows to exist.
            treeModel.nodeStructureChanged(root);

            restoreExpansion();

        } catch (Exception e) {

        } finally {
            // Publishing again after a failure lets a partly built tree still be displayed.
            if (root != null) {
                treeModel.nodeStructureChanged(root);
            }
        }
    }

    public void showThreadGroup(ThreadGroupReference group) {
        try {
            // With no current thread, a later loadThreadGroup marks nothing as current.
            currentThread = null;
            currentContext = group;
            addNode(new ThreadGroupNode(group, false));
        } catch (Exception ignored) {
        }
    }

    public void showThread(ThreadReference thread) {
        try {
            currentThread = thread;
            currentContext = thread;
            addNode(new ThreadNode(thread));
        } catch (Exception ignored) {
        }
    }

    public void showFrame(StackFrame frame) {
        try {
            // The frame's own thread becomes current, so it stays current when refresh rebuilds
            // from this frame.
            currentThread = frame.thread();
            currentContext = frame;
            addNode(new StackFrameNode(frame));
        } catch (Exception ignored) {
        }
    }

    public void showValue(Value value) {
        try {
            currentThread = null;
            currentContext = value;
            // An empty name is used because a bare value has no field or variable behind it.
            addNode(createValueNode("", value));
        }
        catch (Exception ignored) {
        }
    }

    public void setNodeActionHandler(NodeFactory handler) {
        nodeActionHandler = handler;
    }

    /**
     * Replaces everything under the root with this single node, gives it a placeholder child, and
     * restores the saved expansion.
     */
    protected void addNode(DebugNode node) {
        DebugNode root = clearRootNode();
        treeModel.insertNodeInto(node, root, 0);
        updateNode(root);
        treeModel.nodeStructureChanged(root);
        restoreExpansion();
    }

    public ThreadReference getCurrentThread() {
        return currentThread;
    }

    protected void setCurrentThread(ThreadReference reference) {
        currentThread = reference;
    }

    protected void setCurrentContext(Object currentContext) {
        this.currentContext = currentContext;
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Goes through clearRootNode but never calls restoreExpansion, so the rows saved here stay
     * pending. The next rebuild restores the view the user had before the program resumed.
     */
    public void showRunning() {
        currentThread = null;
        currentContext = null;
        DebugNode root = clearRootNode();
        treeModel.insertNodeInto(new MessageNode("The application is running"), root, 0);
        treeModel.nodeStructureChanged(root);
    }

    /**
     * Unlike showRunning, this drops the pending snapshot through clear, so the next rebuild does
     * not restore the earlier view. The message is added with root.add, which fires no event,
     * hence the explicit structure change.
     */
    public void reset() {
        clear();
        DefaultMutableTreeNode root = (DebugNode) treeModel.getRoot();
        if (root != null) {
            root.add(new MessageNode("The application is running"));
            treeModel.nodeStructureChanged(root);
        }
    }

    public void clear() {
        currentThread = null;
        currentContext = null;
        // After the children are removed the tree has no rows. The next clearRootNode therefore
        // snapshots an empty view and restores nothing.
        expansionState = null;

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        root.removeAllChildren();
        treeModel.nodeStructureChanged(root);
    }

    /**
     * With debugger null, isSyntheticHidden reports false from then on.
     */
    public void dispose() {
        debugger = null;
        debuggerSettings = null;
        threadsViewSettings = null;
        contextViewSettings = null;

        nodeRenderers.clear();

        clear();
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getNewLeadSelectionPath();
        if (path != null) {
            tree.scrollPathToVisible(path);
        }
    }

    /**
     * Loads children only when the sole child is a placeholder: a StubNode, or the MessageNode
     * left by an earlier failure, so a failed node retries on its next expansion. Nodes that are
     * already loaded are left untouched.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        DebugNode node = (DebugNode) event.getPath().getLastPathComponent();

        if (node.getChildCount() != 1) {
            return;
        }

        TreeNode child = node.getChildAt(0);
        if (!(child instanceof StubNode || child instanceof MessageNode)) {
            return;
        }

        // The placeholder is removed before loading, so the loaders append real children to an
        // empty node.
        node.removeAllChildren();
        try {
            if (node instanceof ThreadGroupNode) {
                loadThreadGroup((ThreadGroupNode) node);
            } else if (node instanceof ThreadNode) {
                loadThread((ThreadNode) node);
            } else if (node instanceof StackFrameNode) {
                loadFrame((StackFrameNode) node);
            } else if (node instanceof ValueNode) {
                loadValue((ValueNode) node);
            } else if (node instanceof ObjectNode) {
                loadHelper((ObjectNode) node);
            }
            // Newly loaded children get their own placeholders, which pushes lazy loading one
            // level deeper.
            updateNode(node);
        } catch (Exception e) {
            // Any failure, for example a frame without debug information, replaces partial results
            // with a single error message.
            node.removeAllChildren();
            treeModel.insertNodeInto(new MessageNode("debug info unavailable", MessageNode.ERROR), node, 0);
        }

        treeModel.nodeStructureChanged(node);
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    /**
     * Returns true for every node, so every node gets an expand handle until it is opened.
     */
    protected boolean hasChildren(DebugNode node) {
        return true;
    }

    /**
     * Subgroups and threads are read in separate try blocks, so a failure listing one still leaves
     * the other. With currentThread null, only SHOW_ALL_THREADS makes anything appear.
     */
    protected void loadThreadGroup(ThreadGroupNode node) throws Exception {
        ThreadGroupReference group = node.getThreadGroup();
        try {
            List children = group.threadGroups();
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                ThreadGroupReference current = (ThreadGroupReference) iter.next();
                if (isInThreadGroup(current, currentThread)) {
                    treeModel.insertNodeInto(new ThreadGroupNode(current, true), node, 0);
                } else if (threadsViewSettings.SHOW_ALL_THREADS) {
                    treeModel.insertNodeInto(new ThreadGroupNode(current, false), node, node.getChildCount());
                }
            }
        } catch (Exception ignored) {
        }

        try {
            List children = group.threads();
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                ThreadReference current = (ThreadReference) iter.next();
                if (current.equals(currentThread)) {
                    treeModel.insertNodeInto(new ThreadNode(current, true), node, 0);
                } else if (threadsViewSettings.SHOW_ALL_THREADS) {
                    treeModel.insertNodeInto(new ThreadNode(current, false), node, node.getChildCount());
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadThread(ThreadNode node) throws Exception {
        // frames() lists the top of the stack first, so the innermost frame becomes the first
        // child.
        List children = node.getThread().frames();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            StackFrame frame = (StackFrame) iter.next();
            frame.location().method();
            StackFrameNode child = new StackFrameNode(frame);
            treeModel.insertNodeInto(child, node, node.getChildCount());
        }
    }

    private void loadFrame(StackFrameNode node) throws Exception {
        StackFrame frame = node.getFrame();

        // visibleVariables throws when the class has no local variable information; that ends in
        // treeExpanded's "debug info unavailable" message.
        List children = frame.visibleVariables();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            LocalVariable var = (LocalVariable) iter.next();
            Value value = frame.getValue(var);

            ValueNode child = createVariableNode(frame, var, value);
            treeModel.insertNodeInto(child, node, node.getChildCount());
        }

        if (contextViewSettings.SORT_ALPHABETICALLY) {
            sortChildren(node);
        }

        // Inserted after sorting so the this-object row stays first. Static and native frames
        // return null here and get no such row.
        ObjectReference objRef = frame.thisObject();
        if (objRef != null) {
            ContextObjectNode contextNode = new ContextObjectNode(objRef);
            treeModel.insertNodeInto(contextNode, node, 0);
        }
    }

    protected void loadValue(ValueNode node) throws Exception {
        Value value = node.getValue();

        // An array node shows the window from startIndex to startIndex plus count minus one. For
        // example, start 100 and count 50 gives elements 100 to 149. An index past the end of the
        // list throws, and treeExpanded reports that.
        if (node instanceof ArrayNode) {
            ArrayNode arrayNode = (ArrayNode) node;
            ArrayReference array = arrayNode.getArray();
            List values = array.getValues();
            int startIndex = arrayNode.getStartIndex();
            int count = startIndex + arrayNode.getCount();

            for (int i = startIndex; i < count; i++) {
                ValueNode child = createArrayElementNode(array, i, (Value) values.get(i));
                treeModel.insertNodeInto(child, node, node.getChildCount());
            }
        } else if (value instanceof ObjectReference) {
            ObjectReference obj = (ObjectReference) value;
            // allFields includes inherited fields. Each is filtered by isFieldVisible, and its
            // value is read from the debuggee.
            List fields = obj.referenceType().allFields();

            for (Iterator iter = fields.iterator(); iter.hasNext();) {
                Field fld = (Field) iter.next();
                if (!isFieldVisible(fld)) {
                    continue;
                }

                ValueNode child = createFieldNode(fld, obj.getValue(fld));
                treeModel.insertNodeInto(child, node, node.getChildCount());
            }

            if (contextViewSettings.SORT_ALPHABETICALLY) {
                sortChildren(node);
            }
        }
    }

    /**
     * Does nothing here, so expanding an ObjectNode only removes its placeholder.
     */
    protected void loadHelper(ObjectNode node) throws Exception {
    }

    protected Debugger getDebugger() {
        return debugger;
    }

    /**
     * Walks from the thread's group up through its parents. For example, a thread in "worker"
     * whose parent is "main" matches both worker and main. A null thread or a thread with no group
     * matches nothing.
     */
    private boolean isInThreadGroup(ThreadGroupReference group, ThreadReference thread) {
        if (thread == null) {
            return false;
        }

        ThreadGroupReference current = thread.threadGroup();
        while (current != null) {
            if (current.equals(group)) {
                return true;
            }
            current = current.parent();
        }
        return false;
    }

    protected DebugNode clearRootNode() {
        DebugNode root = (DebugNode) treeModel.getRoot();
        // A snapshot is taken only when none is pending. After showRunning, the next rebuild
        // therefore keeps the snapshot from before the program ran instead of saving the message
        // row.
        if (expansionState == null) {
            // Must run before removeAllChildren, since the renderer state lives on the nodes being
            // discarded.
            saveRendererState(root);
            expansionState = new ExpansionState(tree);
        }
        root.removeAllChildren();
        return root;
    }

    /**
     * Clearing the snapshot makes the next clearRootNode take a new one.
     */
    protected void restoreExpansion() {
        if (expansionState != null) {
            // Rows are matched by position, not by node. Each expandRow fires treeExpanded, which
            // loads that row's children as it is restored.
            expansionState.restoreRows(tree);
            expansionState = null;
        }
    }

    /**
     * Depth-first over the whole subtree. A node whose saveState throws is skipped, with logging
     * only in debug mode, and its children are still visited.
     */
    private void saveRendererState(DebugNode node) {
        try {
            node.saveState(nodeRenderers);
        } catch (Exception e) {
            if (DebuggerLog.DEBUG_ENABLED) {
                DebuggerLog.logError(e);
            }
        }

        for (Enumeration childEnum = node.children(); childEnum.hasMoreElements();) {
            saveRendererState((DebugNode) childEnum.nextElement());
        }
    }

    /**
     * Gives every direct child a StubNode so it shows an expand handle before its contents are
     * fetched, then reapplies renderer state saved by saveRendererState. Deeper levels get the same
     * treatment when treeExpanded loads them.
     */
    protected void updateNode(DebugNode node) {
        int count = node.getChildCount();
        // A leaf has nothing to prepare.
        if (count <= 0) {
            return;
        }

        for (Enumeration childEnum = node.children(); childEnum.hasMoreElements();) {
            DebugNode child = (DebugNode) childEnum.nextElement();
            if (hasChildren(child)) {
                // The placeholder is inserted through the model so the tree sees the new expand
                // handle.
                treeModel.insertNodeInto(new StubNode(), child, 0);
            }

            try {
                child.loadState(nodeRenderers);
            } catch (Exception e) {
                if (DebuggerLog.DEBUG_ENABLED) {
                    DebuggerLog.logError(e);
                }
            }
        }
    }

    /**
     * Reports false when there is no debugger, no VM, or the VM cannot tell synthetic members
     * apart, so such fields are then always shown.
     */
    private boolean isSyntheticHidden(TypeComponent typeComponent) {
        if (debugger == null || typeComponent == null) {
            return false;
        }
        VirtualMachine vm = debugger.getVirtualMachine();
        return vm != null && vm.canGetSyntheticAttribute() && typeComponent.isSynthetic();
    }

    private ThreadGroupReference findSystemThreadGroup(VirtualMachine vm) {
        List tgroups = vm.topLevelThreadGroups();
        if (tgroups.size() == 1) {
            ThreadGroupReference group = (ThreadGroupReference) tgroups.get(0);
            String name = group.name();
            if (name != null && "SYSTEM".equals(name.toUpperCase())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Each access level has four switches, and one that is off hides fields with that modifier. A
     * private static final field, for example, is shown only when both SHOW_PRIVATE_STATIC and
     * SHOW_PRIVATE_FINAL are on. Fields that match no access test are shown.
     */
    private boolean isFieldVisible(Field field) {
        if (!contextViewSettings.SHOW_SYNTHETICS && isSyntheticHidden(field)) {
            return false;
        }

        if (field.isPublic()) {
            return (contextViewSettings.SHOW_PUBLIC_FINAL || !field.isFinal()) &&
                    (contextViewSettings.SHOW_PUBLIC_STATIC || !field.isStatic()) &&
                    (contextViewSettings.SHOW_PUBLIC_TRANSIENT || !field.isTransient()) &&
                    (contextViewSettings.SHOW_PUBLIC_VOLATILE || !field.isVolatile());
        }

        if (field.isPrivate()) {
            return (contextViewSettings.SHOW_PRIVATE_FINAL || !field.isFinal()) &&
                    (contextViewSettings.SHOW_PRIVATE_STATIC || !field.isStatic()) &&
                    (contextViewSettings.SHOW_PRIVATE_TRANSIENT || !field.isTransient()) &&
                    (contextViewSettings.SHOW_PRIVATE_VOLATILE || !field.isVolatile());
        }

        if (field.isProtected()) {
            return (contextViewSettings.SHOW_PROTECTED_FINAL || !field.isFinal()) &&
                    (contextViewSettings.SHOW_PROTECTED_STATIC || !field.isStatic()) &&
                    (contextViewSettings.SHOW_PROTECTED_TRANSIENT || !field.isTransient()) &&
                    (contextViewSettings.SHOW_PROTECTED_VOLATILE || !field.isVolatile());
        }

        if (field.isPackagePrivate()) {
            return (contextViewSettings.SHOW_PACKAGE_FINAL || !field.isFinal()) &&
                    (contextViewSettings.SHOW_PACKAGE_STATIC || !field.isStatic()) &&
                    (contextViewSettings.SHOW_PACKAGE_TRANSIENT || !field.isTransient()) &&
                    (contextViewSettings.SHOW_PACKAGE_VOLATILE || !field.isVolatile());
        }

        return true;
    }

    /**
     * Unnamed children keep their original order and come first, followed by the named ones in
     * name order. Children are re-added with add, which fires no events, so callers must publish
     * the structure change themselves, as treeExpanded does.
     */
    protected void sortChildren(DebugNode node) {
        List noName = new LinkedList();
        List hasName = new LinkedList();

        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DebugNode child = (DebugNode) node.getChildAt(i);
            if (child.getVarName() == null) {
                noName.add(child);
            } else {
                hasName.add(child);
            }
        }

        node.removeAllChildren();

        // Collections.sort is stable, so children with equal names keep their relative order.
        Collections.sort(hasName, new NodeComparator());
        for (Iterator iter = noName.iterator(); iter.hasNext();) {
            node.add((DebugNode) iter.next());
        }
        for (Iterator iter = hasName.iterator(); iter.hasNext();) {
            node.add((DebugNode) iter.next());
        }
    }

    protected ValueNode createValueNode(String name, Value value) {
        // Array values get an ArrayNode so their elements can be paged. A null value fails the
        // instanceof test and becomes a plain ValueNode, as in the three methods below.
        return value instanceof ArrayReference ?
                new ArrayNode(name, (ArrayReference) value) : new ValueNode(value);
    }

    protected ValueNode createFieldNode(Field field, Value value) {
        return value instanceof ArrayReference ?
                new ArrayNode(field, (ArrayReference) value) : new ValueNode(field, value);
    }

    protected ValueNode createVariableNode(StackFrame frame, LocalVariable var, Value value) {
        return value instanceof ArrayReference ?
                new ArrayNode(var, (ArrayReference) value) : new ValueNode(frame, var, value);
    }

    protected ValueNode createArrayElementNode(ArrayReference array, int index, Value value) {
        // An element that is itself an array becomes a nested ArrayNode keyed by its index.
        return value instanceof ArrayReference ?
                new ArrayNode(index, (ArrayReference) value) : new ValueNode(array, index, value);
    }

    /**
     * Records expansion and selection by row index only, so it restores correctly only if the
     * rebuilt tree has the same rows in the same order.
     */
    private static final class ExpansionState {
        private boolean[] expandedRows;
        private boolean[] selectedRows;

        /**
         * Only visible rows are recorded, so nodes inside collapsed parents keep no state.
         */
        public ExpansionState(JTree tree) {
            int rowCount = tree.getRowCount();
            expandedRows = new boolean[rowCount];
            selectedRows = new boolean[rowCount];

            for (int i = 0; i < rowCount; i++) {
                expandedRows[i] = tree.isExpanded(i);
                selectedRows[i] = tree.isRowSelected(i);
            }
        }

        public void restoreRows(JTree tree) {
            for (int i = 0; i < expandedRows.length; i++) {
                if (expandedRows[i]) {
                    tree.expandRow(i);
                }
                if (selectedRows[i]) {
                    tree.addSelectionRow(i);
                }
            }
        }
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive. For example, "Zeta" sorts
     * before "alpha". Only children whose name is not null reach this comparator.
     */
    private static class NodeComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            DebugNode n1 = (DebugNode) o1;
            DebugNode n2 = (DebugNode) o2;
            return n1.getVarName().compareTo(n2.getVarName());
        }
    }
}
