package y.layout.router.polyline.internal;

import diagram.base.DataProvider;
import diagram.base.EdgeMap;
import diagram.util.DataProviderAdapter;

/**
 * Looks values up in the edge label map first and falls back to the original provider.
 * If both give <code>null</code>, <code>null</code> is returned.
 */
class FallbackLabelMap extends DataProviderAdapter
{
  private final EdgeMap edgeLabelMap;
  private final DataProvider originalEdgeLabelDp;

  /**
   * The original provider may be null. Then only the edge label map is used.
   */
  FallbackLabelMap(EdgeMap edgeSelectionProvider_, DataProvider originalProvider_)
  {

    edgeLabelMap = edgeSelectionProvider_;
    originalEdgeLabelDp = originalProvider_;
  }

  public Object get(Object cont)
  {
    // A non-null value from the edge label map wins. Only a null from it falls through to the
    // original provider.
    Object result = edgeLabelMap.get(cont);
    if (result != null) return result;
    else if (originalEdgeLabelDp != null) return originalEdgeLabelDp.get(cont);
    else return null;
  }
}
