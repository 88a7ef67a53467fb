package layout.planar;

import graph.util.DataProviderAdapter;

/**
 * Filter that accepts the elements the subset helper contains; without
 * a subset helper it accepts everything.
 */
class SubsetFilter extends DataProviderAdapter {

    SubsetFilter(SubsetLayouter layouter, SubsetHelper helper) {
    	outer = layouter;
        subsetHelper = helper;
    }

    /**
     * A null helper means no restriction, so every element passes.
     */
    public boolean getBool(Object obj) {
        return subsetHelper == null || subsetHelper.contains(obj);
    }

   


    private final SubsetLayouter outer;

    private final SubsetHelper subsetHelper;
}
