/*
 * Tracks the regions, layers and markers drawn on a ChartPanel and works out how much of the panel
 * to repaint when the chart changes. handleEvent reacts to chart events by refreshing or
 * invalidating. refresh asks computeRepaintBounds for the area covered by the items' previous and
 * current bounds, and repaints just that area. The previous pass's bounds live in dirtyBounds.
 * invalidate nulls dirtyBounds so the next refresh repaints the whole view, and frozen mode
 * repaints the whole view every time.
 */
package app.diagram;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import app.event.ChartEvent;
import app.event.Observer;
import app.event.Selectable;
import app.graph.RegionIterator;
import app.geom.RectangleUtil;

public class DirtyRegionTracker implements Observer {
   public DirtyRegionTracker(ChartPanel chart) {
      this.chart = chart;
      this.dirtyBounds = null;
      this.frozen = false;
      this.regions = new RegionList();
      this.layers = new ArrayList();
      this.markers = new ArrayList();
   }

   public ChartPanel getChart() {
      return this.chart;
   }

   /**
    * Null items are ignored by every add and remove method.
    */
   public void addRegion(Region region) {
      if(region == null) {
         return;
      } else {
         this.regions.add(region);
      }
   }

   public void removeRegion(Region region) {
      if(region == null) {
         return;
      } else {
         this.regions.remove(region);
      }
   }

   public void addMarker(Marker marker) {
      if(marker == null) {
         return;
      } else {
         this.markers.add(marker);
      }
   }

   public void removeMarker(Marker marker) {
      if(marker == null) {
         return;
      } else {
         this.markers.remove(marker);
      }
   }

   public void addLayer(Layer layer) {
      if(layer == null) {
         return;
      } else {
         this.layers.add(layer);
      }
   }

   public void removeLayer(Layer layer) {
      if(layer == null) {
         return;
      } else {
         this.layers.remove(layer);
      }
   }

   /**
    * Only the tracked items are dropped; dirtyBounds is left as it was, so the next refresh still
    * starts from the previously recorded bounds.
    */
   public void clear() {
      this.layers.clear();
      this.markers.clear();
      this.regions.clear();
   }

   public void handleEvent(ChartEvent chartEvent) {
      // Layer.flag is read once here and decides the extra invalidation in case 0 and whether case
      // 3 falls through into case 4.
      boolean flag = Layer.flag;
      switch(chartEvent.getType()) {
      case 0:
         Object source = chartEvent.getSource();
         boolean selected;
         if(source instanceof Selectable && ((Selectable)source).isSelectable() && ((Selectable)source).isSelected()) {
            selected = true;
         } else {
            selected = false;
         }

         // The earlier paused state is captured so refresh can run paused and the state is then
         // restored rather than forced to false.
         boolean wasPaused = this.chart.getRenderState().isPaused();
         if(selected) {
            this.chart.getRenderState().setPaused(true);
         }

         this.refresh();
         if(selected) {
            this.chart.getRenderState().setPaused(wasPaused);
            if(flag) {
               this.invalidate();
               this.invalidate();
            }
         }

         return;
      // Types 1, 2 and any unlisted type change nothing.
      case 1:
      case 2:
      default:
         break;
      // Type 3 invalidates; when Layer.flag is set it falls through and the type 4 invalidate runs
      // as well.
      case 3:
         this.invalidate();
         if(!flag) {
            return;
         }
      case 4:
         this.invalidate();
      }

   }

   public void invalidate() {
      this.dirtyBounds = null;
   }

   public void repaint() {
      this.chart.updateView();
   }

   public void refresh() {
      // While frozen, the whole view is repainted and the baseline is dropped on every refresh.
      if(this.frozen) {
         this.chart.updateView();
         this.invalidate();
      } else {
         boolean flag = Layer.flag;
         // With no baseline, computeRepaintBounds still runs so it records the items' current
         // bounds as the next baseline, and the whole view is repainted; with Layer.flag false the
         // method stops there.
         if(this.dirtyBounds == null) {
            this.computeRepaintBounds();
            this.chart.updateView();
            if(!flag) {
               return;
            }
         }

         Rectangle2D.Double repaintBounds = this.computeRepaintBounds();
         // A non-positive width or height means nothing visible changed, so no partial repaint is
         // requested.
         if(repaintBounds.width > 0.0D && repaintBounds.height > 0.0D) {
            this.chart.updateView(repaintBounds.x, repaintBounds.y, repaintBounds.width, repaintBounds.height);
         }
      }

   }

   public boolean isFrozen() {
      return this.frozen;
   }

   public void setFrozen(boolean frozen) {
      this.frozen = frozen;
      // Invalidating on each change makes the first refresh after freezing or unfreezing repaint
      // the whole view.
      this.invalidate();
   }

   // Returns the visible area covered by the previous and the current bounds of all tracked items,
   // padded by a margin, and remembers the current bounds for the next call.
   private Rectangle2D.Double computeRepaintBounds() {
      boolean flag = Layer.flag;
      double left = this.chart.mapX(0);
      double top = this.chart.mapY(0);
      // clip is the visible area in chart coordinates, spanning mapped (0,0) to mapped
      // (width,height).
      Rectangle2D.Double clip = new Rectangle2D.Double(left, top, this.chart.mapX(this.chart.getWidth()) - left, this.chart.mapY(this.chart.getHeight()) - top);
      Rectangle2D.Double dirty = new Rectangle2D.Double();
      Rectangle2D.Double repaint = new Rectangle2D.Double();
      // A width and height of -1 mark a rectangle as empty, and Rectangle2D.intersects returns
      // false for an empty rectangle, so items with no bounds never contribute.
      repaint.setRect(0.0D, 0.0D, -1.0D, -1.0D);
      RegionIterator cursor = this.regions.cursor();

      int intersects;
      while(true) {
         if(cursor.hasNext()) {
            // dirty is reset before each item so it holds only that item's bounds, and only items
            // overlapping clip are merged into repaint.
            dirty.setRect(0.0D, 0.0D, -1.0D, -1.0D);
            this.accumulateRegionBounds((Region)cursor.next(), dirty);
            intersects = clip.intersects(dirty) ? 1 : 0;
            if(flag) {
               break;
            }

            if(intersects != 0) {
               RectangleUtil.union(repaint, dirty, repaint);
            }

            cursor.advance();
            if(!flag) {
               continue;
            }
         }

         intersects = 0;
         break;
      }

      int index = intersects;
      int count = this.layers.size();
      int limit;
      while(true) {
         if(index < count) {
            Layer layer = (Layer)this.layers.get(index);
            dirty.setRect(0.0D, 0.0D, -1.0D, -1.0D);
            this.accumulateLayerBounds(layer, dirty);
            limit = clip.intersects(dirty) ? 1 : 0;
            if(flag) {
               break;
            }

            if(limit != 0) {
               RectangleUtil.union(repaint, dirty, repaint);
            }

            ++index;
            if(!flag) {
               continue;
            }
         }

         index = 0;
         limit = this.markers.size();
         break;
      }

      int widthSign;
      while(true) {
         if(index < limit) {
            Marker marker = (Marker)this.markers.get(index);
            dirty.setRect(0.0D, 0.0D, -1.0D, -1.0D);
            this.accumulateMarkerBounds(marker, dirty);
            widthSign = clip.intersects(dirty) ? 1 : 0;
            if(flag) {
               break;
            }

            if(widthSign != 0) {
               RectangleUtil.union(repaint, dirty, repaint);
            }

            ++index;
            if(!flag) {
               continue;
            }
         }

         // On the first pass after invalidation, the whole visible area stands in for the previous
         // bounds.
         if(this.dirtyBounds == null) {
            this.dirtyBounds = clip;
         }

         // Previous and current bounds are combined and clipped to the visible area, so the
         // repaint covers both where items were and where they are now.
         RectangleUtil.union(this.dirtyBounds, repaint, dirty);
         RectangleUtil.intersection(clip, dirty, dirty);
         widthSign = dirty.width > 0.0D ? 1 : (dirty.width == 0.0D ? 0 : -1);
         break;
      }

      // A non-negative result is padded by 10 on every side; e.g. x 100, y 50, width 30, height 20
      // becomes x 90, y 40, width 50, height 40.
      if(widthSign >= 0 && dirty.height >= 0.0D) {
         dirty.x -= 10.0D;
         dirty.y -= 10.0D;
         dirty.width += 20.0D;
         dirty.height += 20.0D;
      }

      // Only the current bounds of visible items are kept as the next pass's baseline.
      this.dirtyBounds = repaint;
      return dirty;
   }

   /**
    * Subclasses may override these three hooks to change how an item's bounds are added into the
    * running rectangle.
    */
   protected void accumulateRegionBounds(Region region, Rectangle2D bounds) {
      RectangleUtil.union(region.getBounds(), bounds, bounds);
   }

   protected void accumulateMarkerBounds(Marker marker, Rectangle2D bounds) {
      marker.accumulateInto(bounds);
   }

   protected void accumulateLayerBounds(Layer layer, Rectangle2D bounds) {
      layer.accumulateInto(bounds);
   }

   private RegionList regions;
   private List layers;
   private List markers;
   /**
    * Bounds recorded by the last computeRepaintBounds call; null means there is no baseline and
    * forces a full repaint.
    */
   private Rectangle2D.Double dirtyBounds;
   private boolean frozen;
   private final ChartPanel chart;
}
