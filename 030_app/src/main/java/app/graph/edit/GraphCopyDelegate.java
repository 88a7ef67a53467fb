package app.graph.edit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import graph.algo.GraphCopier;
import graph.algo.GraphCopyFactory;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Graph;
import graph.base.GraphNode;
import graph.base.NodeList2;
import graph.edit.group.GroupModel;

/**
 * GraphCopyFactory that wraps a another factory that actually creates the nodes and edges.
 * This factory tracks the object pairs during copy, so that the groups structures 
 * in the copied graph are preserved.
 *
 */
public class GraphCopyDelegate implements GraphCopyFactory 
{

    //~ Instance fields ------------------------------------------------------

    private GroupModel sourceGraph;
    /**
     * prepareCopy stores the group model of the copy source here, and that of the copy target in
     * sourceGraph.
     */
    private GroupModel targetGraph;
    private Map copiedNodes;
    /**
     * This counts the nested inner-graph copies in progress. The shared state is only set up and
     * cleared at depth 0.
     */
    private int copyDepth;
    private GraphCopier copier;
    private final GraphCopyFactory delegate;

    //~ Constructors ---------------------------------------------------------

    /**
     * Creates a new instance that wraps the given factory.
     *
     * @param delegate the factory that creates the nodes and edges
     */
    public GraphCopyDelegate ( final GraphCopyFactory delegate ) 
    {
        this.delegate = delegate;
        this.copier = new GraphCopier(this);
    }

    //~ Methods --------------------------------------------------------------

    
	/*
	 * @see GraphCopyFactory#createEdge(Graph,GraphNode,GraphNode,Edge)
	 */
    public Edge createEdge( final Graph targetGraph, 
    						final GraphNode source, 
                            final GraphNode target, 
                            final Edge copiedEdge ) 
    {
        return delegate.createEdge( targetGraph, source, target, copiedEdge );
    }

    
	/*
	 * @see GraphCopyFactory#createNode(Graph, GraphNode)
	 */
    public GraphNode createNode( final Graph target, 
    								 final GraphNode copiedNode ) 
    {
        return delegate.createNode( target, copiedNode );
    }

    
	/**
	 * Copies the source graph into the target graph with a new
	 * {@link GraphCopier} that uses this factory. The new copier
	 * becomes the copier of this factory.
	 *
	 * @param source the graph to copy from.
	 * @param target the graph to copy into.
	 */
    public void copy( final GraphView source,
    				  final GraphView target ) 
    {
        // The new copier is installed before copying so that selectCopier returns it for nested
        // inner graphs.
        final GraphCopier gc = new GraphCopier( this );
        
        setCopier( gc );
        gc.copy( source, target );
    }
    
    /**
     * Returns the graph of the delegate factory.
     *
     * @return the graph of the delegate factory
     */
    public Graph getDelegateGraph() 
    {
        return delegate.getDelegateGraph();
    }


	/**
	 * Getter for property copier.
	 * @return Value of property copier.
	 */
	public GraphCopier getCopier() {
		return this.copier;
	}


	/**
	 * Setter for property copier.
	 * @param copier New value of property copier.
	 */
	public void setCopier(GraphCopier copier) {
		this.copier = copier;
	}


	/**
	 * Lets the delegate factory copy the source graph into the target graph
	 * and then rebuilds the group structure of the copied nodes and edges.
	 * If no nested copy is running, the internal state is cleared afterwards.
	 *
	 * @param source the graph that is copied.
	 * @param target the graph that receives the copies.
	 * @param nodeMap maps nodes of the source graph to the new nodes
	 *                 in the target graph.
	 * @param edgeMap maps edges of the source graph to the new edges
	 *                 in the target graph.
	 *
	 * @see GraphCopyFactory#copyInto(Graph, Graph, Map, Map)
	 */
	public void copyInto(Graph source, Graph target, Map nodeMap, Map edgeMap) 
	{
		// call delegate
		this.delegate.copyInto(source, target, nodeMap, edgeMap);
		
		// Node pairs are recorded before the state is cleared. Nested calls keep the state for the
		// enclosing copy.
		mapNodesAndEdges(source, nodeMap, edgeMap);
		
		if (this.copyDepth == 0) 
		{
			this.sourceGraph  = null;
			this.targetGraph  = null;
			this.copiedNodes = null;
		}
	}


	/**
	 * Here the work is delegated to the delegate factory, and the 
	 * structures the maps are created, if needed.
	 *
	 * @see GraphCopyFactory#prepareCopy(Graph, Graph)
	 */
	public void prepareCopy(Graph source, Graph target) 
	{
		this.delegate.prepareCopy(source, target);
		
		// Only the outermost copy creates the maps and looks up group models. Nested copies from
		// copyNodeInto reuse them.
		if (this.copyDepth == 0) 
		{
			this.copiedNodes = new HashMap();
			
			this.targetGraph = findGraph(source);
			this.sourceGraph = findGraph(target);
			
			// When the copy source has a group model and the target has none, a model over the
			// target is created so that group structure can be rebuilt.
			if(this.targetGraph != null && 
			   this.sourceGraph == null && 
			   target instanceof GraphView) 
			{
				this.sourceGraph = new GroupModel(target);
				((GraphView)target).setSelectionModel(this.sourceGraph);
			}
		}
	}
	
	private void mapNodesAndEdges(Graph source, Map nodeMap, Map edgeMap) 
	{
		// The stop flag is read once. Later changes to Handle.stop are not seen during this call.
		boolean STOP = Handle.stop;
		
		NodeList2 nl = source.getNodes();
		
		while(nl.isValid()) 
		{
			GraphNode node = nl.current();
			GraphNode copiedNode = 
			(GraphNode) nodeMap.get(node);
			
			if(STOP) return;
			
			if (copiedNode != null) 
			{
				// copiedNodes collects original-to-copy pairs across all nesting levels. The edge
				// pass below resolves endpoints from it.
				this.copiedNodes.put(node,copiedNode);
				
			}
			
			nl.next();
			
			if(STOP) break;
		}
		
		// Rebuilding groups needs both group models and a copier. Otherwise only the node pairs
		// are recorded.
		if (this.targetGraph == null || this.sourceGraph == null || getCopier() == null)
			return;
		
		int count = 0;
		
		// group nodes whose inner graphs were copied
		List edges = new ArrayList();
		
		// build groups structure first
		NodeList2 groups = source.getNodes();
		
		while (groups.isValid()) 
		{
			GraphNode groupNode = groups.current();
			GraphNode copiedGroupNode = (GraphNode)nodeMap.get(groupNode);
			
			if(STOP) return;
			
			if (copiedGroupNode != null) 
			{
				// Only group nodes whose copy has no inner graph yet are processed, which keeps an
				// inner graph from being copied twice. The copy is added to the group model before
				// its inner graph is copied.
				if(this.targetGraph.hasInnerGraph(groupNode) && ! this.sourceGraph.hasInnerGraph(copiedGroupNode)) 
				{
					edges.add(groupNode);
					count += groupNode.getEdgeCount();
					this.sourceGraph.addNode(copiedGroupNode);
					
					// Raising the depth makes the nested copyInto leave the shared state alone.
					// The finally block restores the depth even when the copy throws.
					this.copyDepth++;
					
					try 
					{
						copyNodeInto(groupNode, this.targetGraph, copiedGroupNode, this.sourceGraph);
					} 
					finally 
					{
						this.copyDepth--;
					}
				}
			}
			
			groups.next();
			
			if(STOP) break;
		}
		
		
		// count sums the edges of the processed group nodes, so the edge pass is skipped when none
		// of them has edges.
		if (count > 0) 
		{
			// loop: group nodes
			for (int i = 0; i < edges.size(); i++) 
			{
				GraphNode node = (GraphNode)edges.get(i);
				
				// loop: edges of the group node
				for (EdgeCursor ec = node.getEdgeCursor(); ec.isValid(); ec.next()) 
				{
					Edge originalEdge = ec.current();
					Edge copiedEdge = 
					(Edge)edgeMap.get(originalEdge);
					
					if(STOP) return;
					
					// An edge is reconnected only if it was copied and belongs to the original
					// group model. Both of its endpoints must also have been copied, possibly at
					// different nesting levels.
					if (copiedEdge != null && this.targetGraph.containsEdge(originalEdge))
					{
						GraphNode s = this.targetGraph.getSource(originalEdge);
						GraphNode t = this.targetGraph.getTarget(originalEdge);
						
						GraphNode copiedSource = (GraphNode)this.copiedNodes.get(s);
						GraphNode copiedTarget = (GraphNode)this.copiedNodes.get(t);
						
						if (copiedSource != null && copiedTarget != null)
						{
							copyEdgeInto(originalEdge, this.sourceGraph, copiedEdge, copiedSource, copiedTarget);
						}
					}
				}
			}
		}
	}

	
	/**
	 * Override this in subclasses to create group structure
	 *
	 * @param originalEdge the edge that was copied
	 * @param cd the group model of the copy
	 * @param copiedEdge the copy of the edge
	 * @param copiedSource the copied source node
	 * @param copiedTarget the copied target node
	 */
	protected void copyEdgeInto(Edge originalEdge, GroupModel cd, Edge copiedEdge, GraphNode copiedSource, GraphNode copiedTarget) 
	{
		cd.connect(copiedEdge, copiedSource, copiedTarget);
	}

	/**
	 * For a GraphView this returns its selection model, and otherwise GroupModel.groupOf. It is
	 * null if neither yields a model.
	 */
	private GroupModel findGraph(Graph g) 
	{
		GroupModel result = null;
		
		if (g instanceof GraphView) 
		{
			result = ((GraphView)g).getSelectionModel();
			
		} 
		else if (GroupModel.groupOf(g) != null) 
		{
			result = GroupModel.groupOf(g);
		}
		
		return result;
	}

	/**
	 * Override this in subclasses to create group structure
	 *
	 * @param originalNode the group node that was copied
	 * @param ocd the group model of the original
	 * @param copiedNode the copy of the group node
	 * @param ccd the group model of the copy
	 */
	protected void copyNodeInto(GraphNode originalNode, GroupModel ocd, GraphNode copiedNode, GroupModel ccd) 
	{
		Graph childCopy = ccd.getChildGraph(copiedNode);
		
		GraphCopier gc = selectCopier(originalNode, ocd, copiedNode, ccd);
		
		// A copier with a foreign factory is wrapped so that nested copies still pass through this
		// delegate. The finally block puts its factory back even when copying throws.
		if ( gc.getFactory() != this ) 
		{
			ForwardingCopier forwarding = new ForwardingCopier(this, gc.getFactory());
			
			gc.setFactory(forwarding);
			try 
			{
				gc.copy(ocd.getChildGraph(originalNode), childCopy);
			} 
			finally 
			{
				gc.setFactory(forwarding.original);
			}
		} 
		else 
		{
			gc.copy(ocd.getChildGraph(originalNode), childCopy);
		}
		
	}

	
	/**
	 * Override this in subclasses to choose the copier for an inner graph
	 *
	 * @param originalNode the group node that was copied
	 * @param ocd the group model of the original
	 * @param copiedNode the copy of the group node
	 * @param ccd the group model of the copy
	 * @return the copier for the inner graph
	 */
	protected GraphCopier selectCopier(GraphNode originalNode, GroupModel ocd, GraphNode copiedNode, GroupModel ccd) 
	{
		return getCopier();
	}
	
	static void mapNodesAndEdgesFor( final GraphCopyDelegate gcwdlg,
									 final Graph source,
									 final Map nodeMap,
									 final Map edgeMap)
	{
		gcwdlg.mapNodesAndEdges(source, nodeMap, edgeMap);
	}
}
