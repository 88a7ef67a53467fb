/*
 * Creates documents and editor views for one project and stands between them and outside
 * listeners. findEditor builds a document and getEditorFor builds views on it, and each registers
 * this manager on what it built, so document, mouse, key, caret, selection and state events arrive
 * here. From here they are passed to the listener Vector for that event kind. Views are tracked
 * per document in editorsByDocument from getEditorFor until releaseEditor, and getEditorsFor and
 * getAllEditors read that table. Keymap listeners are told about each view created and each view
 * released.
 */
package com.intellij.editor.actions;

import com.intellij.editor.ActionNames;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.editor.KeymapProvider;
import com.intellij.editor.listeners.CaretListener;
import com.intellij.editor.listeners.CaretLocation;
import com.intellij.editor.listeners.CaretState;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.editor.listeners.DocumentListener;
import com.intellij.editor.listeners.EditorHolder;
import com.intellij.editor.listeners.EditorStateListener;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeyEventSource;
import com.intellij.editor.listeners.KeymapHolder;
import com.intellij.editor.listeners.KeymapListener;
import com.intellij.editor.listeners.MouseEventSource;
import com.intellij.editor.listeners.MouseListener2;
import com.intellij.editor.listeners.SelectionListener;
import com.intellij.editor.listeners.SelectionRange;
import com.intellij.project.Project;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Forwards events from editors and documents to listeners kept in one Vector per event kind. Every
 * dispatch copies its Vector to an array first, so listeners may add or remove themselves
 * mid-dispatch. Vectors keep duplicates: a listener added twice is called twice, and remove drops
 * only the first copy.
 */
class EditorManagerImpl implements EditorManager, MouseListener2, KeyEventListener, CaretStateListener, SelectionListener, CaretListener, EditorStateListener, DocumentListener {
    /**
     * Built lazily by ensureDocument together with rootMarker; code that reads it through
     * getActionNames or getRootMarker never sees null.
     */
    private ActionNames document = null;
    private KeymapProvider rootMarker = null;
    /**
     * KeymapListener instances; each one gets keymapChanged when a view is created and keymapReset
     * when a view is released.
     */
    private Vector editorListeners = new Vector();
    /**
     * MouseListener2 instances, added by addCaretListener and called by the four mouse dispatch
     * methods.
     */
    private Vector mouseListeners = new Vector();
    /**
     * KeyEventListener instances, added by addDocumentListener and called by keyPressed and
     * keyTyped.
     */
    private Vector keyListeners = new Vector();
    /**
     * CaretStateListener instances, added by addMouseListener and called by caretStateChanged.
     */
    private Vector highlightListeners = new Vector();
    /**
     * SelectionListener instances, added by addFoldingListener and called by
     * getEditorsFor(SelectionRange).
     */
    private Vector viewportListeners = new Vector();
    /**
     * EditorStateListener instances, added by addKeyListener and called by editorStateChanged.
     */
    private Vector markupListeners = new Vector();
    /**
     * CaretListener instances, added by addHighlighterListener and called by caretMoved.
     */
    private Vector changeListeners = new Vector();
    /**
     * DocumentListener instances, added by addGutterListener and called by the six before and
     * after document methods.
     */
    private Vector documentListeners = new Vector();
    /**
     * Passed to every document that findEditor creates.
     */
    private Project project;
    /**
     * Maps each document to a Vector of its live views. An entry exists only while that Vector is
     * non-empty.
     */
    private Hashtable editorsByDocument = new Hashtable();

    /**
     * The action registry and keymap are created lazily on first use.
     */
    EditorManagerImpl(Project project) {
        this.project = project;
    }

    /**
     * Either getter triggers creation of both the registry and the keymap built over it.
     */
    KeymapProvider getRootMarker() {
        ensureDocument();
        return rootMarker;
    }

    public ActionNames getActionNames() {
        ensureDocument();
        return document;
    }

    /**
     * Both fields are set together, so after this call neither is null.
     */
    private void ensureDocument() {
        // Order matters: the keymap is constructed from the registry, so the registry must exist
        // first.
        if (document == null) {
            document = new DefaultEditorActionRegistry();
            rootMarker = new EditorKeymap(document);
        }
    }

    /**
     * Every call makes a new view. It is listed under its document and announced to keymap
     * listeners through keymapChanged.
     */
    public EditorView getEditorFor(EditorModel document) {
        // The view is wired to this manager before it is listed or announced, so its events
        // already reach this manager while keymap listeners run.
        EditorView view = new EditorPanel(document);
        view.addEditorMouseListener(this);
        view.addKeyEventListener(this);
        view.addCaretStateListener(this);
        view.addSelectionListener(this);
        view.addCaretMoveListener(this);
        view.addCaretListener(this);

        // Views are grouped per document in creation order.
        Vector editors = (Vector) editorsByDocument.get(document);
        // First view for this document: a new Vector is stored under it. Hashtable rejects null
        // keys.
        if (editors == null) {
            editors = new Vector();
            editorsByDocument.put(document, editors);
        }
        editors.addElement(view);

        KeymapListener[] k, listeners;

        // One event object is shared by all listeners in this dispatch.
        KeymapHolder evt = new KeymapHolder(view);
        // The view is already listed, so a listener calling getEditorsFor on the same document
        // sees it. The snapshot is taken now, so a listener added inside keymapChanged is first
        // called for the next view.
        listeners = k = (KeymapListener[]) editorListeners.toArray(new KeymapListener[editorListeners.size()]);
        for (int j = 0; j < k.length; j++) {
            listeners[j].keymapChanged(evt);
        }

        return view;
    }

    /**
     * Every call creates a new document, and this manager is registered on it so its events reach
     * the document listeners.
     */
    public EditorModel findEditor(String contentsText) {
        // Nothing is cached, so two calls with the same text give two separate document objects.
        EditorModel document = new EditorDocument(contentsText, project);
        // Without this registration, changes to the document would not reach documentListeners.
        document.addEditorListener(this);
        return document;
    }

    /**
     * The cast requires an EditorPanel. The view is disposed, unlisted from its document and
     * announced through keymapReset.
     */
    public void releaseEditor(EditorView view) {
        ((EditorPanel) view).dispose();

        view.removeKeyEventListener(this);
        view.removeSelectionListener(this);
        view.removeCaretStateListener((CaretStateListener) this);
        view.removeCaretMoveListener((EditorStateListener) this);
        view.removeCaretListener((CaretListener) this);

        // The view's own document locates its group. For a view this manager never listed, the
        // lookup gives null, and only the keymapReset dispatch below still runs.
        Vector editors = (Vector) editorsByDocument.get(view.getDocument());
        if (editors != null) {
            editors.remove(view);
            // The document key is dropped with its last view, so lookups for it return an empty
            // array.
            if (editors.size() == 0) editorsByDocument.remove(view.getDocument());
        }

        KeymapListener[] k, listeners;

        // Listeners run after the view is unlisted, so getEditorsFor called inside keymapReset no
        // longer returns it. For example, with two views on one document and one released, it
        // gives a one-element array.
        KeymapHolder evt = new KeymapHolder(view);
        listeners = k = (KeymapListener[]) editorListeners.toArray(new KeymapListener[editorListeners.size()]);
        for (int j = 0; j < k.length; j++) {
            listeners[j].keymapReset(evt);
        }
    }

    /**
     * Never null; a document with no views gives an empty array.
     */
    public EditorView[] getEditorsFor(EditorModel document) {
        Vector editors = (Vector) editorsByDocument.get(document);
        // Each call returns a new array, so changing it does not alter the tracked views.
        if (editors == null) return new EditorView[0];
        return (EditorView[]) editors.toArray(new EditorView[editors.size()]);
    }

    /**
     * The order across documents follows Hashtable enumeration and is unspecified. Within a
     * document, views come in creation order.
     */
    public EditorView[] getAllEditors() {
        Vector all = new Vector();
        // elements walks the per-document Vectors, not the document keys.
        Enumeration enumeration = editorsByDocument.elements();

        while (enumeration.hasMoreElements()) {
            Vector list = (Vector) enumeration.nextElement();
            // Views are copied one by one into a new Vector, so the result is a snapshot that
            // later create or release calls do not change.
            for (int i = 0; i < list.size(); i++) {
                all.addElement(list.elementAt(i));
            }
        }

        return (EditorView[]) all.toArray(new EditorView[all.size()]);
    }

    /**
     * Like every add and remove pair below: add appends even a duplicate, and remove of a listener
     * that is not present does nothing.
     */
    public void addComponentListener(KeymapListener w) {
        editorListeners.add(w);
    }

    public void removeComponentListener(KeymapListener w) {
        editorListeners.remove(w);
    }

    public void removeKeyListener(EditorStateListener l) {
        markupListeners.remove(l);
    }
    public void addKeyListener(EditorStateListener l) {
        markupListeners.add(l);
    }

    public void removeCaretListener(MouseListener2 l) {
        mouseListeners.remove(l);
    }

    public void addCaretListener(MouseListener2 l) {
        mouseListeners.add(l);
    }

    public void addDocumentListener(KeyEventListener l) {
        keyListeners.add(l);
    }
    public void removeDocumentListener(KeyEventListener l) {
        keyListeners.remove(l);
    }

    public void removeMouseListener(CaretStateListener l) {
        highlightListeners.remove(l);
    }

    public void addMouseListener(CaretStateListener l) {
        highlightListeners.add(l);
    }

    public void addFoldingListener(SelectionListener l) {
        viewportListeners.add(l);
    }
    public void removeFoldingListener(SelectionListener l) {
        viewportListeners.remove(l);
    }

    public void addHighlighterListener(CaretListener l) {
        changeListeners.add(l);
    }

    public void removeHighlighterListener(CaretListener l) {
        changeListeners.remove(l);
    }

    public void addGutterListener(DocumentListener l) {
        documentListeners.add(l);
    }
    public void removeGutterListener(DocumentListener l) {
        documentListeners.remove(l);
    }

    public void caretMoved(CaretLocation e) {
        CaretListener[] w;
        // Snapshot of changeListeners: a listener removed during this call is still called this
        // time.
        CaretListener[] caretListeners = w = (CaretListener[]) changeListeners.toArray(new CaretListener[changeListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            caretListeners[i].caretMoved(e);
        }
    }

    /**
     * Mouse and key dispatch stops at the first listener that consumes the event. The underlying
     * AWT event is then consumed too, so later listeners never see it.
     */
    public void mousePressed(MouseEventSource e) {
        MouseListener2[] w;
        MouseListener2[] mouseListeners2 = w = (MouseListener2[]) mouseListeners.toArray(new MouseListener2[mouseListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            mouseListeners2[i].mousePressed(e);
            // Checked after each call. For example, with listeners A, B and C where B consumes, A
            // and B run, C does not, and the wrapped MouseEvent is marked consumed.
            if (e.isConsumed()) {
                e.getMouseEvent().consume();
                return;
            }
        }
    }

    /**
     * Drag events use the same stop-on-consume rule as mousePressed.
     */
    public void mouseDragged(MouseEventSource e) {
        MouseListener2[] w;
        MouseListener2[] mouseListeners2 = w = (MouseListener2[]) mouseListeners.toArray(new MouseListener2[mouseListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            mouseListeners2[i].mouseDragged(e);
            if (e.isConsumed()) {
                e.getMouseEvent().consume();
                return;
            }
        }
    }
    /**
     * A listener that consumes a move hides it from all later listeners.
     */
    public void mouseMoved(MouseEventSource e) {
        MouseListener2[] w;
        MouseListener2[] mouseListeners2 = w = (MouseListener2[]) mouseListeners.toArray(new MouseListener2[mouseListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            mouseListeners2[i].mouseMoved(e);
            if (e.isConsumed()) {
                e.getMouseEvent().consume();
                return;
            }
        }
    }
    /**
     * Release events follow the same rule as presses and drags.
     */
    public void mouseReleased(MouseEventSource e) {
        MouseListener2[] w;
        MouseListener2[] mouseListeners2 = w = (MouseListener2[]) mouseListeners.toArray(new MouseListener2[mouseListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            mouseListeners2[i].mouseReleased(e);
            if (e.isConsumed()) {
                e.getMouseEvent().consume();
                return;
            }
        }
    }
    /**
     * Key events follow the mouse rule: the first consumer ends dispatch and the wrapped KeyEvent
     * is consumed.
     */
    public void keyPressed(KeyEventSource e) {
        KeyEventListener[] w;
        KeyEventListener[] keyListeners2 = w = (KeyEventListener[]) keyListeners.toArray(new KeyEventListener[keyListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            keyListeners2[i].keyPressed(e);
            // A listener registered twice that consumes on its first copy never reaches its
            // second.
            if (e.isConsumed()) {
                e.getKeyEvent().consume();
                return;
            }
        }
    }

    /**
     * Typed characters use the same stop-on-consume rule.
     */
    public void keyTyped(KeyEventSource e) {
        KeyEventListener[] w;
        KeyEventListener[] keyListeners2 = w = (KeyEventListener[]) keyListeners.toArray(new KeyEventListener[keyListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            keyListeners2[i].keyTyped(e);
            if (e.isConsumed()) {
                e.getKeyEvent().consume();
                return;
            }
        }
    }
    /**
     * Caret, selection, state and document events go to every listener; none can stop dispatch.
     */
    public void caretStateChanged(CaretState e) {
        // In this and every other dispatch loop, an exception from a listener propagates out and
        // the remaining listeners are skipped.
        CaretStateListener[] w;
        CaretStateListener[] highlightListeners2 = w = (CaretStateListener[]) highlightListeners.toArray(new CaretStateListener[highlightListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            highlightListeners2[i].caretStateChanged(e);
        }
    }
    /**
     * SelectionListener callback that forwards each SelectionRange to viewportListeners. Java
     * tells it apart from getEditorsFor(EditorModel) by the argument type.
     */
    public void getEditorsFor(SelectionRange e) {
        SelectionListener[] w;
        SelectionListener[] viewportListeners2 = w = (SelectionListener[]) viewportListeners.toArray(new SelectionListener[viewportListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            viewportListeners2[i].getEditorsFor(e);
        }
    }
    /**
     * The event object is passed on unchanged, and every listener receives the same instance.
     */
    public void editorStateChanged(EditorHolder e) {
        EditorStateListener[] w;
        EditorStateListener[] markupListeners2 = w = (EditorStateListener[]) markupListeners.toArray(new EditorStateListener[markupListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            markupListeners2[i].editorStateChanged(e);
        }
    }

    /**
     * Document events are forwarded unchanged and in listener order, before and after each
     * replace, delete or insert.
     */
    public void beforeReplace(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].beforeReplace(e);
        }
    }

    public void afterReplace(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].afterReplace(e);
        }
    }

    /**
     * This manager keeps no state between beforeDelete and afterDelete; each is a separate pass
     * over the listeners.
     */
    public void afterDelete(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].afterDelete(e);
        }
    }

    public void beforeDelete(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].beforeDelete(e);
        }
    }
    public void afterInsert(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].afterInsert(e);
        }
    }

    /**
     * Each call takes its own snapshot, so the listeners called by beforeInsert and afterInsert
     * can differ if the list changes between them.
     */
    public void beforeInsert(DocumentChange e) {
        DocumentListener[] w;
        DocumentListener[] documentListeners2 = w = (DocumentListener[]) documentListeners.toArray(new DocumentListener[documentListeners.size()]);
        for (int i = 0; i < w.length; i++) {
            documentListeners2[i].beforeInsert(e);
        }
    }
}
