/*
 * Mutable record tying an entry owner to an item, together with the item's enabled and visible
 * flags.
 */
package app.ports;

final class ViewEntry {
    EntryOwner owner;
    EntryItem item;
    boolean enabled;
    boolean visible;

    ViewEntry(EntryOwner owner, EntryItem item, boolean enabled, boolean visible) {
        this.owner = owner;
        this.item = item;
        this.enabled = enabled;
        this.visible = visible;
    }
}
