/*
 * Exposes an EdgeDescriptor through the CostModel accessors. Each protected getter forwards one
 * descriptor value: the margins come from the source distance, target distance and width, and the
 * paddings, size limits, weight, load, capacity and offset each come from one cost weight. A model
 * built from a sketch whose descriptor has routing mode 0 is locked at construction, and isFixed
 * reports routing mode 2.
 */
package y.layout.router.polyline.internal;

import diagram.layout.routing.CostModel;

import java.util.ArrayList;

class NodeCostAdapter extends CostModel
{
  private final EdgeDescriptor delegate;

  NodeCostAdapter(EdgeDescriptor d_, boolean isFromSketch_) {
    super(isFromSketch_);
    delegate = d_;
    // The routing mode is read only here, so a later change to the descriptor's mode does not lock
    // or unlock the model.
    if (isFromSketch_ && d_.getRoutingMode() == 0) {
      setLocked(true);
    }
  }

  /**
   * Applies the same locking rule as the two-argument constructor, then sets the offers.
   */
  NodeCostAdapter(EdgeDescriptor d_, boolean b_, ArrayList offers_) {
    this(d_, b_);
    setOffers(offers_);
  }

  EdgeDescriptor getDelegate() {
    return delegate;
  }

  public boolean isFixed() {
    return delegate.getRoutingMode() == 2;
  }

  /**
   * Each getter reads the descriptor on every call, so later changes to the descriptor's values
   * appear here.
   */
  protected double getTopMargin() {
    return delegate.getSourceDistance();
  }

  protected double getLeftMargin() {
    return delegate.getTargetDistance();
  }

  protected double getBottomMargin() {
    return delegate.getWidth();
  }

  protected double getTopPadding() {
    return delegate.getCostWeights().getLengthWeight();
  }

  protected double getBottomPadding() {
    return delegate.getCostWeights().getNodeCrossingWeight();
  }

  protected double getLeftPadding() {
    return delegate.getCostWeights().getBundleWeight();
  }

  protected double getRightPadding() {
    return delegate.getCostWeights().getCrossingWeight();
  }

  protected double getMinWidth() {
    return delegate.getCostWeights().getBendWeight();
  }

  protected double getMaxWidth() {
    return delegate.getCostWeights().getLabelCrossingWeight();
  }

  protected double getMinHeight() {
    return delegate.getCostWeights().getGroupCrossingWeight();
  }

  protected double getMaxHeight() {
    return delegate.getCostWeights().getMinimumLengthWeight();
  }

  protected double getWeight() {
    return delegate.getCostWeights().getAdjacencyWeight();
  }

  protected double getLoad() {
    return delegate.getCostWeights().getGridWeight();
  }

  protected double getCapacity() {
    return delegate.getCostWeights().getSnapWeight();
  }

  protected double getOffset() {
    return delegate.getCostWeights().getSideViolationWeight();
  }

  protected boolean isPinned() {
    return delegate.isSketchFixed();
  }
}
