/*
 * Holds the connector options and keeps a port-iterator strategy in step with them: an
 * IteratorFactory by default, or a CustomIteratorSource while useCustom is set. Both iterator
 * methods delegate to that strategy. Whenever changed is true, they first wrap it in a
 * WrappedIteratorSource that carries the crossing flag.
 */
package app.routing;

import java.util.Iterator;

final class ConnectorSettings implements PortIteratorSource {

  private final ConnectionRouter owner;

  /**
   * These flags are package-visible, but only the setters push new values into strategy; assigning
   * a field directly leaves the strategy out of step.
   */
  boolean changed;
  boolean allowBends;
  boolean allowOverlap;
  boolean allowCrossing;
  boolean useCustom;

  private PortIteratorSource strategy;

  ConnectorSettings(ConnectionRouter owner) {
    this.owner = owner;
    // Overlap defaults to true; bends and crossing start false.
    allowOverlap = true;
    IteratorFactory factory = new IteratorFactory();
    factory.setReverse(allowBends);
    factory.setEnabled(allowOverlap);
    factory.setGrouped(allowCrossing);
    strategy = factory;
  }

  public Iterator iteratorFor(Corner ugol,
                              int startFrom) {
    PortIteratorSource source = strategy;
    if (isChanged()) {
      source = new WrappedIteratorSource(source, isAllowCrossing());
    }
    return source.iteratorFor(ugol, startFrom);
  }

  public Iterator reverseIteratorFor(Corner ugol, int startFrom) {
    PortIteratorSource source = strategy;
    if (isChanged()) {
      source = new WrappedIteratorSource(source, isAllowCrossing());
    }
    return source.reverseIteratorFor(ugol, startFrom);
  }

  boolean isUseCustom() { return useCustom; }

  /**
   * Rebuilds strategy only when the value actually changes. The custom source receives only the
   * bends flag, while the factory receives all three flags.
   */
  void setUseCustom(boolean useCustom) {
    if (this.useCustom != useCustom) {
      this.useCustom = useCustom;
      if (this.useCustom) {
        CustomIteratorSource custom = new CustomIteratorSource(owner, null);
        custom.reverse = allowBends;
        strategy = custom;
      } else {
        IteratorFactory factory = new IteratorFactory();
        factory.setReverse(allowBends);
        factory.setEnabled(allowOverlap);
        factory.setGrouped(allowCrossing);
        strategy = factory;      
      }
    }
  }

  boolean isAllowOverlap() { return allowOverlap; }

  void setAllowOverlap(boolean allowOverlap) {
    this.allowOverlap = allowOverlap;
    if (!useCustom) {
      // The cast relies on strategy being an IteratorFactory whenever useCustom is false; in
      // custom mode the overlap value is only stored.
      IteratorFactory builder = (IteratorFactory) strategy;
      builder.setEnabled(allowOverlap);
    }
  }

  boolean isAllowCrossing() { return allowCrossing; }

  void setAllowCrossing(boolean allowCrossing) {
    this.allowCrossing = allowCrossing;
    if (useCustom) return;
    IteratorFactory factory = (IteratorFactory) strategy;
    factory.setGrouped(allowCrossing);
  }

  boolean isAllowBends() { return allowBends; }

  void setAllowBends(boolean allowBends) {
    this.allowBends = allowBends;
    if (useCustom) {
      // Bends is the one flag both strategies take, so it updates whichever strategy is current.
      CustomIteratorSource custom = (CustomIteratorSource) strategy;
      custom.reverse = allowBends;
    } else {
      IteratorFactory factory = (IteratorFactory) strategy;
      factory.setReverse(allowBends);
    }
  }

  public boolean isChanged() { return changed; }

  public void setChanged(boolean changed) { this.changed = changed; }
}
