package layout.planar;

import graph.util.DataProviderAdapter;

/** 
 * Internal helper class that accepts the elements the subset helper does
 * not contain; without a subset helper it accepts nothing.
 */
class NodeFilter extends DataProviderAdapter {

    /**
	 * initialize the NodeFilter
	 * @param helper the subset helper this NodeFilter is using.  
     */
    NodeFilter(SubsetLayouter layouter, SubsetHelper helper) {
        outer = layouter;
        subsetHelper = helper;
    }

    /**
     * This is the reverse of SubsetFilter for the same helper: every element passes exactly one of
     * the two.
     */
    public boolean getBool(Object obj) {
        return subsetHelper != null && !subsetHelper.contains(obj);
    }

   

    private final SubsetLayouter outer;

    private final SubsetHelper subsetHelper;
}
