/*
 * Holds mutable settings for one search: source and target cells, distance bounds, an enabled
 * flag, lazily created sets of excluded and forced cells and of preferred and ignored labels, and
 * a map from label to priority. Priority lookups map a cell to its label through the GraphSolver.
 * copyOf duplicates the flag and the four sets, but not the cells, distances or priorities.
 */
package app.graph.solver;

import app.reflect.DataMap;
import app.util.Maps;
import java.util.HashSet;
import java.util.List;

class SelectionState
{
    SelectionState(GraphSolver keyMapper)
    {
        this.keyMapper = keyMapper;
    }

    public Cell getTarget()
    {
        return target;
    }

    public void setTarget(Cell t)
    {
        target = t;
    }

    public Cell getSource()
    {
        return source;
    }

    public void setSource(Cell s)
    {
        source = s;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public double getMinDistance()
    {
        return minDistance;
    }

    public void setMinDistance(double d)
    {
        minDistance = d;
    }

    public double getMaxDistance()
    {
        return maxDistance;
    }

    public void setMaxDistance(double d)
    {
        maxDistance = d;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double d)
    {
        distance = d;
    }

    public void addExcluded(Cell node)
    {
        // Each set is created on its first add and nothing removes from it, so a non-null set, as
        // reported by hasExcluded and hasForced, means at least one add has happened.
        if(excluded==null)
            excluded = new HashSet();
        excluded.add(node);
    }

    public boolean isExcluded(Cell node)
    {
        return excluded!=null &&
            excluded.contains(node);
    }

    public boolean hasExcluded()
    {
        return excluded!=null;
    }

    public void addForced(Cell node)
    {
        if(forced==null)
            forced = new HashSet();
        forced.add(node);
    }

    public boolean isForced(Cell node)
    {
        return forced!=null &&
            forced.contains(node);
    }

    public boolean hasForced()
    {
        return forced!=null;
    }

    public void addIgnored(Object label)
    {
        if(ignored==null)
            ignored = new HashSet();
        ignored.add(label);
    }

    public void addPreferred(Object label)
    {
        if(preferred==null)
            preferred = new HashSet();
        preferred.add(label);
    }

    public boolean isPreferred(Object label)
    {
        return preferred!=null &&
            preferred.contains(label);
    }

    public boolean isIgnored(Object label)
    {
        return ignored!=null &&
            ignored.contains(label);
    }

    public boolean allPreferred(
        List labels)
    {
        // A null or empty list gives false, not the vacuous true.
        if(labels==null || labels.isEmpty())
            return false;

        for(Object label : labels)
        {
            boolean isPreferred = isPreferred(
                label);
            if(!isPreferred) return false;
        }
        return true;
    }

    public void setPriority(Object label, int priority)
    {
        if(priorities==null)
            priorities = Maps.createDataMap();
        priorities.setInt(label, priority);
    }

    public int getPriority(Cell node)
    {
        // A priority applies only while the state is disabled and at least one priority has been
        // set. With those met, a label that has no priority entry gets 1; in every other case the
        // result is 0.
        if(!enabled && priorities!=null)
        {
            Object label = keyMapper.getLabel(node);
            if(priorities.get(label)!=null)
                return priorities.getInt(label);
            else return 1; // default is 1
        }
        else return 0;
    }

    public boolean isPrioritized(Cell node)
    {
        // This is true only when disabled and the priority is positive, so a label set to 0 or to
        // a negative value is never prioritized.
        return !isEnabled() &&
            getPriority(node)>0;
    }

    static SelectionState copyOf(
        SelectionState selection)
    {
        // Each copied set is a new HashSet holding the same elements. Source, target, the
        // distances and priorities keep their defaults of null or 0 in the copy.
        SelectionState state =
            new SelectionState(selection.keyMapper);
        state.enabled = selection.enabled;
        state.excluded = selection.excluded!=null ?
            new HashSet(selection.excluded) : null;
        state.forced = selection.forced!=null ?
            new HashSet(selection.forced) : null;
        state.preferred = selection.preferred!=null ?
            new HashSet(selection.preferred) : null;
        state.ignored = selection.ignored!=null ?
            new HashSet(selection.ignored) : null;
        return state;
    }

    /**
     * The mapper is used only to turn a cell into its priority label.
     */
    private final GraphSolver keyMapper;

    private boolean enabled;
    private double minDistance, maxDistance;
    private double distance;
    private Cell source, target;
    private HashSet excluded;
    private HashSet forced;
    private HashSet preferred;
    private HashSet ignored;
    private DataMap priorities;
}
