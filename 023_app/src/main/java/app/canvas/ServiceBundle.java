package app.canvas;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the services that are looked up by their type in the given maps.
 */
final class ServiceBundle {

    final StyleSheet style;


    final Theme theme;


    final Tracker tracker;


    final HistoryCache cache;


    final Registry registry;


    final String label;


    public ServiceBundle( Map overrides, Map defaults, String label ) {
        // entries of the overrides take precedence over the defaults
        HashMap merged = new HashMap();
        merged.putAll( defaults );
        merged.putAll( overrides );

        this.style = (StyleSheet)merged.get( StyleSheet.class );
        this.theme = (Theme)merged.get( Theme.class );
        // Tracker, cache and registry are read from the overrides only, so defaults for these
        // types are ignored and a missing entry leaves the field null.
        this.tracker = (Tracker)overrides.get( Tracker.class );
        this.cache = (HistoryCache)overrides.get( HistoryCache.class );
        this.registry = (Registry)overrides.get( Registry.class );
        this.label = label;
    }
}
