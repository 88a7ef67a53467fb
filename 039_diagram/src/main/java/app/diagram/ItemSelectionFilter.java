/*
 * Decides whether a diagram item may be selected from its current selection state and a per-kind
 * mode bitmask. Bit 1 allows items that are already selected and bit 2 allows unselected ones, so
 * 3 allows both. Bends and edge attachments follow their edge's selection under edgeMode, node
 * ports their realizer's under nodeMode, and waypoints their own under bendMode.
 */
package app.diagram;

public class ItemSelectionFilter implements Z.support.ItemFilter
{
    /**
     * As a mode, -1 has every bit set, so both the selected and the unselected test pass.
     */
    public static final int UNSET = -1;
    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    final DiagramGraph graph;
    int nodeMode;
    int bendMode;
    int edgeMode;
    int labelMode;

    public ItemSelectionFilter(DiagramGraph graph1)
    {
        // Mode 1 for every kind: only items that are already selected pass.
        this(graph1, 1, 1, 1, 1);
    }

    public ItemSelectionFilter(DiagramGraph graph1, int nodeFlags, int bendFlags, int edgeFlags, int labelFlags)
    {
        graph = graph1;
        nodeMode = nodeFlags;
        bendMode = bendFlags;
        edgeMode = edgeFlags;
        labelMode = labelFlags;
    }

    public int getNodeMode()
    {
        return nodeMode;
    }

    public void setNodeMode(int nodeFlags)
    {
        nodeMode = nodeFlags;
    }

    public int getBendMode()
    {
        return bendMode;
    }

    public void setBendMode(int bendFlags)
    {
        bendMode = bendFlags;
    }

    public int getEdgeMode()
    {
        return edgeMode;
    }

    public void setEdgeMode(int edgeFlags)
    {
        edgeMode = edgeFlags;
    }

    public int getLabelMode()
    {
        return labelMode;
    }

    public void setLabelMode(int labelFlags)
    {
        labelMode = labelFlags;
    }

    public boolean isSelectable(Object obj)
    {
        if(obj instanceof Z.graph.Edge)
        {
            return graph.getEdgeRealizer((Z.graph.Edge)obj).isSelected() ? (edgeMode & 1) != 0 : (edgeMode & 2) != 0;
        } else
        {
            if(obj instanceof Z.graph.Node)
                return graph.getNodeRealizer((Z.graph.Node)obj).isSelected() ? (nodeMode & 1) != 0 : (nodeMode & 2) != 0;
            if(obj instanceof NodeLabel)
            {
                NodeLabel nl = (NodeLabel)obj;
                // A label counts as unselected when it is not selected or when its owner is set
                // and invisible; a selected label on a hidden owner under labelMode 1 is rejected.
                return !nl.isSelected() || nl.getOwner() != null && !nl.getOwner().isVisible() ? (labelMode & 2) != 0 : (labelMode & 1) != 0;
            }
            if(obj instanceof Bend)
                return graph.getEdgeRealizer(((Bend)obj).getEdge()).isSelected() ? (edgeMode & 1) != 0 : (edgeMode & 2) != 0;
            if(obj instanceof EdgeAttachment)
                return ((EdgeAttachment)obj).getRealizer().isSelected() ? (edgeMode & 1) != 0 : (edgeMode & 2) != 0;
            if(obj instanceof Waypoint)
                return ((Waypoint)obj).isSelected() ? (bendMode & 1) != 0 : (bendMode & 2) != 0;
            // Any object of none of the listed types is never selectable.
            if(obj instanceof NodePort)
                return ((NodePort)obj).getRealizer().isSelected() ? (nodeMode & 1) != 0 : (nodeMode & 2) != 0;
            else
                return false;
        }
    }
}
