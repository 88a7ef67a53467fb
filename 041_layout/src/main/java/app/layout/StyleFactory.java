/*
 * Copies port geometry by wrapping the rectangle in a RectPair and restores it as a new Rect built
 * from that pair. Both overload sets, with and without CopyInfo, behave alike and ignore the
 * caches. Labels are never copied: an empty ItemList is returned.
 */
package app.layout;

import C.copy.CopyInfo;
import C.copy.DataReader;
import C.copy.ElementCopyFactory;
import C.copy.GraphCopyFactory;
import C.copy.LabelHolder;
import C.copy.LabelSource;
import C.geometry.ReadableRect;
import C.geometry.Rect;
import C.graph.ItemList;

final class StyleFactory implements GraphCopyFactory, ElementCopyFactory {
    private StyleFactory() {
    }

    public Object copyPort(Rect originalPort, CopyInfo info, DataReader boundsCache, DataReader labelCache) {
        return new RectPair(originalPort, originalPort);
    }

    public Object createDefault() {
        // One zero-size rectangle at the origin serves as both members of the default pair.
        Rect point = new Rect(0.0, 0.0, 0.0, 0.0);
        return new RectPair(point, point);
    }

    public Rect restorePort(ReadableRect originalPort, CopyInfo info,
                              DataReader boundsCache, DataReader labelCache, Object context) {
        RectPair wrapper = (RectPair)context;
        // The result comes from the stored rect, not originalPort; a context that is not a
        // RectPair throws ClassCastException.
        return new Rect(wrapper.rect);
    }

    public ItemList copyLabels(LabelSource originalLabel, CopyInfo info,
                         DataReader boundsCache, DataReader labelCache) {
        return new ItemList();
    }

    public Object copyPort(Rect originalPort, DataReader cacheReader) {
        return new RectPair(originalPort, originalPort);
    }

    public Rect restorePort(ReadableRect originalPort, DataReader cacheReader,
                              Object context) {
        RectPair wrapper = (RectPair)context;
        return new Rect(wrapper.rect);
    }

    public ItemList copyLabels(LabelHolder originalLabel, DataReader cacheReader) {
        return new ItemList();
    }

    /* synthetic */ StyleFactory(StyleFactoryTag tag) {
        this();
    }
}
