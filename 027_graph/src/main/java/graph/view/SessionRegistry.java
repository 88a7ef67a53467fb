/*
 * Keeps a name-keyed table of sessions, each holding one handler object per handler class, plus a
 * separate session named DEFAULT that carries only a bend handler and a path calculator. Callers
 * build a map from handler class to instance and pass it to register under a name; defaultHandlers
 * supplies the two required entries. get then fetches one handler of a named session by exact
 * class, and attach switches a SessionHost onto a named session, notifies its focus handler and
 * refreshes the view. Every class-key lookup goes through static caches on SessionHost.
 */
package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SessionRegistry
{
    /**
     * Built in the constructor and never put into sessions, so get, attach and getSessionNames
     * cannot reach it by the name DEFAULT unless a caller registers that name.
     */
    private final Session defaultSession;
    /**
     * Maps a session name to its Session; register replaces any entry already stored under the
     * same name.
     */
    Map sessions;
    /**
     * Read-only live view of the key set of the map created in the constructor, so it follows
     * later register and unregister calls but would not follow a reassignment of sessions.
     */
    Set sessionNames;
    
    /**
     * Private, so instances come only through the ConstructorMarker constructor at the end of the
     * class.
     */
    private SessionRegistry() {
        this.defaultSession = new Session("DEFAULT");
        this.defaultSession.bendHandler = new DefaultBendHandler();
        this.defaultSession.pathCalculator = new DefaultPathCalculator();
        this.sessions = new HashMap();
        this.sessionNames = Collections.unmodifiableSet((Set<? extends String>)this.sessions.keySet());
    }
    
    // Handler classes are looked up by name once and cached on SessionHost.
    public Map defaultHandlers() {
        // Each call builds a new map with fresh instances, keyed by exactly the two classes
        // register insists on, so passing it unchanged yields a valid session whose other handlers
        // are all null.
        final Map handlers = new HashMap();
        handlers.put(SessionHost.bendHandlerClass == null ? (SessionHost.bendHandlerClass = SessionHost.lookupClass("T.c.N8")) : SessionHost.bendHandlerClass, new DefaultBendHandler());
        handlers.put(SessionHost.pathCalculatorClass == null ? (SessionHost.pathCalculatorClass = SessionHost.lookupClass("T.c.a8")) : SessionHost.pathCalculatorClass, new DefaultPathCalculator());
        return handlers;
    }
    
    /**
     * Each handler is read from the map by its class key, so an absent key leaves that field null
     * and a value of the wrong type fails the cast with ClassCastException; with only the two
     * defaultHandlers entries, the other fourteen fields stay null.
     */
    public void register(final String s, final Map map) {
        final Session session = new Session(s);
        session.nodeHandler = (Tv) map.get(SessionHost.nodeHandlerClass == null ? (SessionHost.nodeHandlerClass = SessionHost.lookupClass("T.c.Tv")) : SessionHost.nodeHandlerClass);
        session.edgeHandler = (sA) map.get(SessionHost.edgeHandlerClass == null ? (SessionHost.edgeHandlerClass = SessionHost.lookupClass("T.c.sA")) : SessionHost.edgeHandlerClass);
        session.labelHandler = (Qm) map.get(SessionHost.labelHandlerClass == null ? (SessionHost.labelHandlerClass = SessionHost.lookupClass("T.c.Qm")) : SessionHost.labelHandlerClass);
        session.viewportHandler = (ce) map.get(SessionHost.viewportHandlerClass == null ? (SessionHost.viewportHandlerClass = SessionHost.lookupClass("T.c.ce")) : SessionHost.viewportHandlerClass);
        session.gridHandler = (sZ) map.get(SessionHost.gridHandlerClass == null ? (SessionHost.gridHandlerClass = SessionHost.lookupClass("T.c.sZ")) : SessionHost.gridHandlerClass);
        session.pathCalculator = (a8) map.get(SessionHost.pathCalculatorClass == null ? (SessionHost.pathCalculatorClass = SessionHost.lookupClass("T.c.a8")) : SessionHost.pathCalculatorClass);
        session.markerHandler = (Qp) map.get(SessionHost.markerHandlerClass == null ? (SessionHost.markerHandlerClass = SessionHost.lookupClass("T.c.Qp")) : SessionHost.markerHandlerClass);
        session.selectionHandler = (TY) map.get(SessionHost.selectionHandlerClass == null ? (SessionHost.selectionHandlerClass = SessionHost.lookupClass("T.c.TY")) : SessionHost.selectionHandlerClass);
        session.zoomHandler = (L_) map.get(SessionHost.zoomHandlerClass == null ? (SessionHost.zoomHandlerClass = SessionHost.lookupClass("T.c.L_")) : SessionHost.zoomHandlerClass);
        session.clipHandler = (s4) map.get(SessionHost.clipHandlerClass == null ? (SessionHost.clipHandlerClass = SessionHost.lookupClass("T.c.s4")) : SessionHost.clipHandlerClass);
        session.bendHandler = (N8) map.get(SessionHost.bendHandlerClass == null ? (SessionHost.bendHandlerClass = SessionHost.lookupClass("T.c.N8")) : SessionHost.bendHandlerClass);
        session.routeHandler = (yF) map.get(SessionHost.routeHandlerClass == null ? (SessionHost.routeHandlerClass = SessionHost.lookupClass("T.c.yF")) : SessionHost.routeHandlerClass);
        session.styleHandler = (ts) map.get(SessionHost.styleHandlerClass == null ? (SessionHost.styleHandlerClass = SessionHost.lookupClass("T.c.ts")) : SessionHost.styleHandlerClass);
        session.focusHandler = (aI) map.get(SessionHost.focusHandlerClass == null ? (SessionHost.focusHandlerClass = SessionHost.lookupClass("T.c.aI")) : SessionHost.focusHandlerClass);
        session.keyHandler = (ch) map.get(SessionHost.keyHandlerClass == null ? (SessionHost.keyHandlerClass = SessionHost.lookupClass("T.c.ch")) : SessionHost.keyHandlerClass);
        session.pathFinder = (aY) map.get(SessionHost.pathFinderClass == null ? (SessionHost.pathFinderClass = SessionHost.lookupClass("T.c.aY")) : SessionHost.pathFinderClass);
        // These checks run after all lookups but before the put, so a rejected map leaves the
        // registry unchanged, including any earlier session under the same name.
        if (session.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (session.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        this.sessions.put(s, session);
    }
    
    /**
     * Returns null both for an unknown session name and for a class that is none of the sixteen
     * handler keys, so a null result does not say which case occurred.
     */
    public Object get(final String s, final Class clazz) {
        final Session session = (Session) this.sessions.get(s);
        if (session == null) {
            return null;
        }
        // Matching uses ==, so only the exact Class object used as the key matches; a subclass or
        // superclass of a handler type falls through to null.
        if (clazz == (SessionHost.nodeHandlerClass == null ? (SessionHost.nodeHandlerClass = SessionHost.lookupClass("T.c.Tv")) : SessionHost.nodeHandlerClass)) {
            return session.nodeHandler;
        }
        if (clazz == (SessionHost.edgeHandlerClass == null ? (SessionHost.edgeHandlerClass = SessionHost.lookupClass("T.c.sA")) : SessionHost.edgeHandlerClass)) {
            return session.edgeHandler;
        }
        if (clazz == (SessionHost.labelHandlerClass == null ? (SessionHost.labelHandlerClass = SessionHost.lookupClass("T.c.Qm")) : SessionHost.labelHandlerClass)) {
            return session.labelHandler;
        }
        if (clazz == (SessionHost.viewportHandlerClass == null ? (SessionHost.viewportHandlerClass = SessionHost.lookupClass("T.c.ce")) : SessionHost.viewportHandlerClass)) {
            return session.viewportHandler;
        }
        if (clazz == (SessionHost.gridHandlerClass == null ? (SessionHost.gridHandlerClass = SessionHost.lookupClass("T.c.sZ")) : SessionHost.gridHandlerClass)) {
            return session.gridHandler;
        }
        if (clazz == (SessionHost.pathCalculatorClass == null ? (SessionHost.pathCalculatorClass = SessionHost.lookupClass("T.c.a8")) : SessionHost.pathCalculatorClass)) {
            return session.pathCalculator;
        }
        if (clazz == (SessionHost.markerHandlerClass == null ? (SessionHost.markerHandlerClass = SessionHost.lookupClass("T.c.Qp")) : SessionHost.markerHandlerClass)) {
            return session.markerHandler;
        }
        if (clazz == (SessionHost.selectionHandlerClass == null ? (SessionHost.selectionHandlerClass = SessionHost.lookupClass("T.c.TY")) : SessionHost.selectionHandlerClass)) {
            return session.selectionHandler;
        }
        if (clazz == (SessionHost.zoomHandlerClass == null ? (SessionHost.zoomHandlerClass = SessionHost.lookupClass("T.c.L_")) : SessionHost.zoomHandlerClass)) {
            return session.zoomHandler;
        }
        if (clazz == (SessionHost.clipHandlerClass == null ? (SessionHost.clipHandlerClass = SessionHost.lookupClass("T.c.s4")) : SessionHost.clipHandlerClass)) {
            return session.clipHandler;
        }
        if (clazz == (SessionHost.bendHandlerClass == null ? (SessionHost.bendHandlerClass = SessionHost.lookupClass("T.c.N8")) : SessionHost.bendHandlerClass)) {
            return session.bendHandler;
        }
        if (clazz == (SessionHost.routeHandlerClass == null ? (SessionHost.routeHandlerClass = SessionHost.lookupClass("T.c.yF")) : SessionHost.routeHandlerClass)) {
            return session.routeHandler;
        }
        if (clazz == (SessionHost.styleHandlerClass == null ? (SessionHost.styleHandlerClass = SessionHost.lookupClass("T.c.ts")) : SessionHost.styleHandlerClass)) {
            return session.styleHandler;
        }
        if (clazz == (SessionHost.focusHandlerClass == null ? (SessionHost.focusHandlerClass = SessionHost.lookupClass("T.c.aI")) : SessionHost.focusHandlerClass)) {
            return session.focusHandler;
        }
        if (clazz == (SessionHost.keyHandlerClass == null ? (SessionHost.keyHandlerClass = SessionHost.lookupClass("T.c.ch")) : SessionHost.keyHandlerClass)) {
            return session.keyHandler;
        }
        if (clazz == (SessionHost.pathFinderClass == null ? (SessionHost.pathFinderClass = SessionHost.lookupClass("T.c.aY")) : SessionHost.pathFinderClass)) {
            return session.pathFinder;
        }
        return null;
    }
    
    Session getDefaultSession() {
        return this.defaultSession;
    }
    
    /**
     * An unregistered name throws IllegalArgumentException, with no message, before the host is
     * touched.
     */
    public void attach(final SessionHost sessionHost, final String s) {
        final Session session = (Session) this.sessions.get(s);
        if (session == null) {
            throw new IllegalArgumentException();
        }
        // Re-attaching the same Session object is a no-op with no focus callback and no view
        // update; registering the name again creates a new Session, so attaching that one does run
        // both.
        if (SessionHost.getSession(sessionHost) == session) {
            return;
        }
        SessionHost.setSession(sessionHost, session);
        // The session is stored first, so the focus handler reads the new session through
        // getSession; updateView runs last, whether or not a focus handler exists.
        if (SessionHost.getSession(sessionHost).focusHandler != null) {
            SessionHost.getSession(sessionHost).focusHandler.onSessionAttached(sessionHost);
        }
        sessionHost.updateView();
    }
    
    /**
     * Returns the same set object on every call; adding to it or removing from it throws
     * UnsupportedOperationException.
     */
    public Set getSessionNames() {
        return this.sessionNames;
    }
    
    /**
     * Removes only the table entry and ignores an unknown name; hosts already attached to that
     * session are not detached here.
     */
    public void unregister(final String key) {
        this.sessions.remove(key);
    }
    
    /**
     * Package-visible entry point that delegates to the private constructor; the marker argument
     * is not used.
     */
    SessionRegistry(final ConstructorMarker constructorMarker) {
        this();
    }
}
