/*
 * Recomputes the extent of an ItemView after the default painter has updated it. The view's own
 * maxX and maxY are the starting width and height, the view's mode decides whether the owner's
 * maxWidth or maxHeight may raise them, and setExtent stores the result. Items that are not
 * ItemViews are left alone, and hit testing asks the item's path whether it contains the point.
 */
package app.canvas;

import java.awt.font.FontRenderContext;

final class BoundsUpdater implements ItemHandler {

    @Override
    public void update(Item item, FontRenderContext fontRenderContext) {
        boolean varFlag = RuntimeFlags.guard;
        if (item instanceof ItemView) {
            ItemView view = (ItemView) item;
            // The default update runs first, and the dirty flag is cleared only after it.
            Painters.DEFAULT.update(item, fontRenderContext);
            view.dirty = false;
            double widthAccum = view.maxX;
            double heightAccum = view.maxY;
            L1:
            do {
                L2:
                do {
                    L3:
                    do {
                        switch (view.mode) {
                            // Mode 1 jumps past both width steps, so only the height can grow, up
                            // to the owner's maxHeight.
                            case 1: {
                                break L2;
                            }
                            // With guard false, mode 2 raises only the width, up to the owner's
                            // maxWidth.
                            case 2: {
                                break;
                            }
                            // Mode 3 skips to the block that raises both height and width.
                            case 3: {
                                break L3;
                            }
                            case 4: {
                                if (varFlag) {
                                    break;
                                }
                                break L1;
                            }
                            // Any other mode keeps the view's own maxX and maxY.
                            default: {
                                break L1;
                            }
                        }
                        RuntimeFlags flags = view.getOwner();
                        // A view without an owner keeps the values it started with, whichever mode
                        // led here.
                        if (flags == null) break L1;
                        widthAccum = Math.max(widthAccum, flags.maxWidth());
                        if (!varFlag) break L1;
                    } while (false);
                    RuntimeFlags flags = view.getOwner();
                    if (flags == null) break L1;
                    heightAccum = Math.max(heightAccum, flags.maxHeight());
                    widthAccum = Math.max(widthAccum, flags.maxWidth());
                    if (!varFlag) break L1;
                } while (false);
                RuntimeFlags flags = view.getOwner();
                if (flags != null) {
                    heightAccum = Math.max(heightAccum, flags.maxHeight());
                }
            } while (false);
            // Height is passed before width.
            view.setExtent(heightAccum, widthAccum);
        }
    }

    @Override
    public boolean hitTest(Item item, double x, double y) {
        return item.getPath().contains(x, y, true);
    }
}
