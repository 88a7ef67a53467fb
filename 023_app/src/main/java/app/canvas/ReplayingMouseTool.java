/*
 * Replays the press, drag, release and click recorded in a MouseGesture on an enabled MouseTool
 * layer, for drag events and for clicks whose count is not one. An InteractionGuard is disabled
 * for the length of the replay. bindTo must run first: until then both weak references are empty
 * and replay returns at once. Because the view and guard are held weakly, replay also stops
 * silently once either has been collected.
 */
package app.canvas;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Tool that replays the mouse events recorded in a {@link MouseGesture}
 * on the first enabled {@link MouseTool}.
 */
public class ReplayingMouseTool extends ToolBase implements Tool {

    WeakReference viewRef = new WeakReference( null );
    WeakReference toolRef = new WeakReference( null );


    /**
     * Accepts MOUSE_DRAGGED, and MOUSE_CLICKED with a count other than one. A double click with
     * count 2 passes, while a single click is rejected.
     */
    protected boolean isClickOrDrag( ToolEvent event ) {
        return ( event.getId() == MouseEvent.MOUSE_CLICKED && event.getClickCount() != 1 ) ||
                ( event.getId() == MouseEvent.MOUSE_DRAGGED );
    }


    public boolean acceptsEvent( ToolEvent e ) {
        return isClickOrDrag( e );
    }


    public void handleEvent( ToolEvent e ) {
        // resetState runs for every event handed in, including those that are not replayed.
        resetState();
        if( isClickOrDrag( e ) ) {
            replayMouseEvents( e );
        }
    }


    public void bindTo( Canvas view, InteractionGuard tool, Settings preferences ) {
        viewRef = new WeakReference( view );
        toolRef = new WeakReference( tool );
    }


    public boolean hitTest( double x, double y ) {
        return false;
    }


    public Cursor cursorFor( ToolEvent e ) {
        return null;
    }


    protected void replayMouseEvents( ToolEvent tipe ) {
        Canvas view = (Canvas)viewRef.get();
        InteractionGuard handler = (InteractionGuard)toolRef.get();
        if( view == null || handler == null ) {
            return;
        }

        Object src = tipe.getSource();
        if( src instanceof MouseGesture ) {
            MouseGesture gid = (MouseGesture)src;
            MouseTool helper = null;
            // Walks upward from the gesture's top layer through its parents to the first enabled
            // MouseTool. The view's layer iterator order is used only when that walk finds none.
            for( Layer test = gid.getTopLayer(); test != null; test = test.getParent() ) {
                if( test.isEnabled() && test instanceof MouseTool ) {
                    helper = (MouseTool)test;
                    break;
                }
            }
            if( helper == null ) {
                layers:
                for( Iterator layers = view.getLayerIterator(); layers.hasNext(); ) {
                    Layer ytem = (Layer)layers.next();
                    if( ytem.isEnabled() && ytem instanceof MouseTool ) {
                        helper = (MouseTool)ytem;
                        break layers;
                    }
                }
            }

            if( helper != null ) {
                // The guard is disabled here and re-enabled in the finally block, so it comes back
                // even if a tool callback throws.
                handler.setEnabled( false );
                handler.engage();
                try {
                    // A press with a time of 0 or less cancels the whole replay. Each later step
                    // runs only while the helper stays enabled and only if its event is strictly
                    // later than the last replayed one. Example: press at 100, drag at 90 and
                    // release at 120 skip the drag but still replay the release, because actuality
                    // stays 100.
                    if( helper.isEnabled() && gid.getPressEvent() != null
                            && gid.getPressEvent().getWhen() > 0 ) {
                        long actuality = gid.getPressEvent().getWhen();

                        helper.mousePressed( gid.getPressEvent() );
                        if( helper.isEnabled() && gid.getDragEvent() != null
                                && gid.getDragEvent().getWhen() > actuality ) {
                            actuality = gid.getDragEvent().getWhen();
                            helper.mouseDragged( gid.getDragEvent() );
                        }
                        if( helper.isEnabled() && gid.getReleaseEvent() != null
                                && gid.getReleaseEvent().getWhen() > actuality ) {
                            actuality = gid.getReleaseEvent().getWhen();
                            helper.mouseReleased( gid.getReleaseEvent() );
                            // The click is checked only after a release has been replayed, so a
                            // gesture without a later release never replays its click.
                            if( helper.isEnabled() && gid.getClickEvent() != null
                                    && gid.getClickEvent().getWhen() > actuality ) {
                                helper.mouseClicked( gid.getClickEvent() );
                            }
                        }
                    }
                } finally {
                    handler.setEnabled( true );
                }
            }
        }
    }
}
