/*
 * Maps each key to itself, so get hands back the very object it was given.
 */
package app.editor;

import H.util.ValueMapper;

class IdentityMapper extends ValueMapper {
    private final DrawingSupport outer;
    IdentityMapper(DrawingSupport outer) { this.outer = outer; }
    public Object get(Object key) {
        return key;
    }
}
