/*
 * Replays a recorded mouse gesture onto a scene element. setTargets stores the node handle and
 * drawing view as weak references. handle then resets state and, for a click event whose count is
 * not one or for a drag event, sends the recorded press, drag, release and click events in time
 * order to the first active mouse element it finds. The drawing view is disabled and reset during
 * the replay and re-enabled afterwards, even if a listener throws.
 */
package app.editor;

import java.awt.Cursor;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public class ClickDragTool extends AbstractTool implements Tool {
    /**
     * Weak, so the tool does not keep the node handle alive; a collected or never-set handle makes
     * dispatchDrag return at once.
     */
    WeakReference nodeRef = new WeakReference(null);
    WeakReference pathRef = new WeakReference(null);
    public ClickDragTool() {
    }
    // AWT event ids: 500 = mouse clicked, 506 = mouse dragged
    protected boolean isDragGesture(GestureEvent ev) {
        // A single click is rejected here, while every dragged event is accepted.
        return (ev.getId() == 500 && ev.getClickCount() != 1)
                || ev.getId() == 506;
    }
    public boolean accepts(GestureEvent ev) {
        return isDragGesture(ev);
    }
    public void handle(GestureEvent ev) {
        resetState();
        if (isDragGesture(ev)) {
            dispatchDrag(ev);
        }
    }
    /**
     * Must run before handle, or dispatchDrag finds no targets and does nothing.
     */
    public void setTargets(NodeHandle curNode, DrawingView path, EditorContext context) {
        nodeRef = new WeakReference(curNode);
        pathRef = new WeakReference(path);
    }
    public boolean contains(double x, double y) {
        return false;
    }
    public Cursor getCursor(GestureEvent ev) {
        return null;
    }
    protected void dispatchDrag(GestureEvent ev) {
        NodeHandle nh = (NodeHandle) nodeRef.get();
        DrawingView path = (DrawingView) pathRef.get();
        if (nh == null || path == null)
            return;
        MouseElement target = null;
        Object payload = ev.getPayload();
        if (!(payload instanceof RecordedGesture)) return;
        RecordedGesture drag = (RecordedGesture) payload;

        SceneElement parent = drag.getTarget();
        // Walks up from the recorded target, starting with the target itself, to the nearest
        // element that is both active and a MouseElement.
        while (parent != null) {
            if (parent.isActive() && parent instanceof MouseElement) {
                target = (MouseElement) parent;
                break;
            }
            parent = parent.getParent();
        }
        if (target == null) {

            // Fallback: the first active MouseElement among the node handle's elements, in
            // iteration order.
            Iterator it = nh.elements();
            while (it.hasNext()) {
                SceneElement el = (SceneElement) it.next();
                if (el.isActive() && el instanceof MouseElement) {
                    target = (MouseElement) el;
                    break;
                }
            }

        }
        if (target != null) {
            path.setEnabled(false);
            path.reset();
            try {
                if (target.isActive()) {
                    // Each event fires only if the target is still active and its timestamp is
                    // strictly after the last fired one. For example, press at 100, drag at 150
                    // and release at 150 fire press and drag but skip the release, and with it the
                    // click. A missing press, or a press time of 0 or less, skips the whole
                    // replay.
                    if (drag.getPressEvent() != null
                            && drag.getPressEvent().getWhen() > 0) {
                        long lastTime = drag
                                .getPressEvent().getWhen();
                        target.mousePressed(drag
                                .getPressEvent());
                        if (target.isActive()
                                && drag.getDragEvent() != null
                                && drag.getDragEvent().getWhen() > lastTime) {
                            lastTime = drag
                                    .getDragEvent()
                                    .getWhen();
                            target
                                    .mouseDragged(drag
                                            .getDragEvent());
                        }
                        // If the drag was skipped, lastTime is still the press time, so the
                        // release is compared against the press.
                        if (target.isActive()
                                && drag.getReleaseEvent() != null
                                && drag.getReleaseEvent().getWhen() > lastTime) {
                            long time = drag.getReleaseEvent()
                                    .getWhen();
                            target
                                    .mouseReleased(drag
                                            .getReleaseEvent());
                            if (target.isActive()
                                    && drag.getClickEvent() != null
                                    && drag.getClickEvent().getWhen() > time) {
                                // also fire click:
                                target.mouseClicked(drag.getClickEvent());
                            }
                        }
                    }

                }
            } finally {
                path.setEnabled(true);
            }
        }

    }
}
