/*
 * Data map over search nodes in which only the object get and set work, both going to the node's
 * user data. Every int, double and boolean accessor throws UnsupportedOperationException, so
 * callers must use the object forms.
 */
package app.labels.placement;

import app.graph.DataMap;

/**
 * Data map that stores and returns the user data of search nodes.
 */
class NodeValueAccessor implements DataMap {

    private NodeValueAccessor() {
    }

    /**
     * The item must be a SearchNode, otherwise the cast throws ClassCastException; get works the
     * same way.
     */
    @Override
    public void set(Object item, Object value) {
        ((SearchNode) item).setUserData(value);
    }

    @Override
    public void setInt(Object item, int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDouble(Object item, double value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBool(Object item, boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object get(Object item) {
        return ((SearchNode) item).getUserData();
    }

    @Override
    public int getInt(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getDouble(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBool(Object item) {
        throw new UnsupportedOperationException();
    }

    /**
     * The token is not stored; it only opens the private constructor to package code that holds
     * one.
     */
    NodeValueAccessor(AccessToken token) {
        this();
    }
}
