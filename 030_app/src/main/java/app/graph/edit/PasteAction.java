/*
 * Pastes the controller's clipboard into its graph view at a stored or fallback location, picks
 * the group node that receives the paste from a policy value, then selects the newly added nodes
 * and their labels and stores the next paste location. The enabled state follows the controller's
 * "empty" property through the registered listener.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.base.NodeList2;
import graph.edit.group.GroupModel;
import graph.geom.Coordinates;

/**
 * Action that pastes the clipboard of its {@link PasteController} into the
 * focused graph. This action is enabled only while the controller is not
 * {@link PasteController#isEmpty() empty}. The "PASTE_LOCATION" value
 * specifies the location where the pasted data is dropped, and the
 * "PASTE_TARGET_GROUP_POLICY" value specifies how the group node that
 * receives the pasted data is chosen.
 */
final class PasteAction extends AbstractAction 
implements PropertyChangeListener
{
	private final PasteController controller;
    
    PasteAction(final PasteController cbc) 
    {
        super("Paste");
        controller = cbc;
        // The initial enabled state mirrors the controller; registering as a listener keeps it in
        // step afterwards through propertyChange.
        setEnabled(!cbc.isEmpty());
        cbc.addListener(this);
    }
    
    
    public void actionPerformed(ActionEvent e) 
    {
        GraphView view = controller.getGraphView();
        Coordinates loc = (Coordinates) getValue("PASTE_LOCATION");
        
        if(loc == null) 
        {
            loc = new Coordinates();
        }
        
        CanvasHost host = PasteController.getFocus(controller).getHost();
        
        if(host instanceof EditorView) 
        {
            EditorView ev = (EditorView) host;
            
            // A location outside the editor's visible rectangle is replaced by the view location,
            // so the paste lands in the visible area.
            if(!ev.getVisibleRect().contains(loc.x, loc.y)) 
            {
                loc = new Coordinates(ev.getViewLocation().getX(),
                                            ev.getViewLocation().getY());
            }
        }
        
        int selectedNodeCount = view.countSelected();
        GraphNode target = null;
        
        byte policy;
        Object val1 = getValue("PASTE_TARGET_GROUP_POLICY");
        
        // Only a Byte value is honoured; any other value, including null, falls back to the
        // controller's default policy.
        if(val1 instanceof Byte) 
        {
            policy = ((Byte) val1).byteValue();
        }
        else
        {
            policy = controller.getDefaultGroupPolicy();
        }
        
        // Only policies 1 and 2 pick a target; any other value leaves target null.
        switch (policy) 
        {
            // Builds a drop context at the location and takes the first group node among its
            // nodes, per the selection model; with no group model or no nodes the target stays
            // null.
            case 1:
            {
                host = PasteController.getFocus(controller).getHost();
                DropContext ctx;
                
                if(host instanceof EditorView) 
                {
                    ctx = ((EditorView)host).createDropContext(loc.getX(), loc.getY(), 
                                                    1, false);
                } 
                else
                {
                    ctx = new DropContext(view, 
                                     new PasteGroupPolicy()
                                        .resolveGroup(
                                            view, 1), 
									 	loc.getX(),
									 	loc.getY(), 
									 	false);
                }
                
                
                GroupModel gm = view.getSelectionModel();
                
                if( gm != null && ctx.hasNodes() ) 
                {
                    NodeCursor srcCursor = ctx.getNodeCursor();
                    
                    while (srcCursor.isValid()) 
                    {
                        GraphNode n = (GraphNode) srcCursor.current();
                        
                        if (gm.isGroupNode( n )) 
                        {
                            target = n;
                            break;
                        }
                    
                        srcCursor.next();
                    }
                }
                
                break;
            }
            
            // Among selected group nodes, one containing the location always wins over ones that
            // do not, and among containing ones the nearest to the realizer's x/y wins. Example:
            // group B outside at distance 10 is seen first, so target is B; then group A
            // containing the location at distance 50 replaces it and sets minDist to 50, and later
            // nodes that do not contain the location are ignored.
            case 2:
            {
                double minDist = Double.POSITIVE_INFINITY;
                boolean trueGroupNodeFound = false;
                
                GroupModel gm = view.getSelectionModel();
                NodeList2 selnodes = view.getSelectedNodes();
                
                while (selnodes.isValid()) 
                {
                    GraphNode node = selnodes.current();
                    
                    if (gm.isGroupNode( node )) 
                    {
                        Handle nr = view.getNodeRealizer( node );
                        
                        if(!trueGroupNodeFound) 
                        {
                            if ( nr.containsPoint( loc.getX(), loc.getY() ) ) 
                            { 
                                minDist = loc.distanceTo( nr.getX(), nr.getY() );
                                target = node; 
                                trueGroupNodeFound = true;
                            } 
                            else 
                            {
                                double d = loc.distanceTo( nr.getX(), nr.getY() );
                                
                                if( minDist > d ) 
                                {
                                    minDist = d;
                                    target = node;
                                }
                            }
                        } 
                        else if ( nr.containsPoint( loc.getX(), loc.getY() ) ) 
                        {
                            double d = loc.distanceTo( nr.getX(), nr.getY() );
                            
                            if( minDist > d ) 
                            {
                                minDist = d;
                                target = node;
                            }
                        }
                    }
                    
                    selnodes.next();
                }
                
                break;
            }
        }
        
        // The count before the paste lets the walk below select just the nodes the paste added.
        int nodeCountBefore = countNodes(view.getNodes());
        controller.pasteInto(view, target, loc.getX(), loc.getY() );
        view.clearSelection();
           
        // select the newly added nodes and their labels, walking back from the last node
        NodeList2 nodes = view.getNodes();
        // Example: 5 nodes before and 8 after gives 3, so the last three nodes in the list are
        // selected.
        int addedNodeCount = countNodes(nodes) - nodeCountBefore;
        // countNodes has moved the cursor to its end, so it must be repositioned on the last node
        // before walking backwards.
        nodes.toLast();
        
        while (addedNodeCount > 0 && nodes.isValid()) 
        {
            view.setSelected( nodes.current(), true );
            view.setNodeLabelSelected( nodes.current().getLabel(), true );
            addedNodeCount--;
            nodes.prev();
        }
        
        // The next paste starts from the location the controller derives from this one.
        putValue( "PASTE_LOCATION", 
                controller.locationFor( loc.x, loc.y ) );
        
        view.updateRootItems();
    }

    
    /**
     * Advances the given cursor to its end, so a caller must reposition it before reusing it.
     */
    private static int countNodes(NodeList2 list) 
    {
        int n = 0;
        while (list.isValid()) 
        {
            n++;
            list.next();
        }
        return n;
    }

    public void propertyChange(PropertyChangeEvent pce) 
    {
        // Only changes of the "empty" property update the enabled state.
        if(pce.getPropertyName().equals("empty")) 
        {
            setEnabled(!controller.isEmpty());
        }
    }
}
