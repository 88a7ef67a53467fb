/*
 * Keeps named profiles, each a set of collaborator objects keyed by their Class, and switches an
 * overview between them. A caller usually starts from createTypeMap, adds its own entries and
 * passes the map to register under a tag. resolve then reads one slot of a stored profile back by
 * Class, and activate installs a stored profile on an overview through ClassCache. Every Class key
 * is fetched lazily: the ternary returns the static ClassCache field if it is set, otherwise it
 * loads the class and stores it there, so later lookups reuse the cached Class object.
 */
package app.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SettingsRegistry {

	/**
	 * Fallback profile whose bend handler and path calculator are set in the constructor; it is
	 * never put into profiles, so it is reachable only through getDefault and is neither listed by
	 * getKeys nor found by resolve.
	 */
	private final Profile defaultProfile = new Profile("DEFAULT");
	/**
	 * Tag to Profile; registering an existing tag replaces its profile, since HashMap.put
	 * overwrites.
	 */
	Map profiles;
	/**
	 * Read-only live view of the profile tags, built once in the constructor; it follows later
	 * register and remove calls, but the map cannot be changed through it.
	 */
	Set keys;

	SettingsRegistry() {
		defaultProfile.bendHandler = new DefaultBendHandler();
		defaultProfile.pathCalculator = new DefaultPathCalculator();
		profiles = new HashMap();
		this.keys = Collections.unmodifiableSet(profiles.keySet());
	}

	/**
	 * Builds a fresh map prefilled with the two entries register insists on, a DefaultBendHandler
	 * and a DefaultPathCalculator keyed by their Class. A caller can add its own entries and pass
	 * the map straight to register without failing the null checks; each call creates new
	 * instances.
	 */
	public Map createTypeMap() {
		Map result = new HashMap();

		result.put(ClassCache.bendHandlerClass
                		        		!= null ? ClassCache.bendHandlerClass
		                        				: (ClassCache.bendHandlerClass = ClassCache
				                        				.loadClass("J.J.xj")),
						new DefaultBendHandler());
		result.put(ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass
								: (ClassCache.pathCalculatorClass = ClassCache.loadClass("J.J.ac")),
						new DefaultPathCalculator());

		return result;
	}

	/**
	 * Fills each profile slot by looking up its Class in typeMap; a key missing from the map
	 * leaves that slot null, and a value of the wrong type fails its cast with ClassCastException
	 * before anything is stored.
	 */
	public void register(String tag, Map typeMap) {
		Profile profile = new Profile(tag);

		profile.viewport = (Jg) typeMap
				.get(ClassCache.viewportClass != null ? ClassCache.viewportClass
						: (ClassCache.viewportClass = ClassCache
								.loadClass("J.J.Jg")));
		profile.zoom = (kk) typeMap.get(ClassCache.zoomControllerClass != null ? ClassCache.zoomControllerClass
                						        				: (ClassCache.zoomControllerClass = ClassCache
				                						        				.loadClass("J.J.kk")));
		profile.selection = (LQ) typeMap.get(ClassCache.selectionClass != null ? ClassCache.selectionClass
                						        				: (ClassCache.selectionClass = ClassCache
				                						        				.loadClass("J.J.LQ")));
		profile.rotation = (nx) typeMap.get(ClassCache.rotationClass != null ? ClassCache.rotationClass
                		        				: (ClassCache.rotationClass = ClassCache
		                		        						.loadClass("J.J.nx")));
		profile.painter = (gP) typeMap.get(ClassCache.pathPainterClass != null ? ClassCache.pathPainterClass
                		        				: (ClassCache.pathPainterClass = ClassCache
		                		        						.loadClass("J.J.gP")));
		profile.pathCalculator = (ac) typeMap
				.get(ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass
						: (ClassCache.pathCalculatorClass = ClassCache
								.loadClass("J.J.ac")));
		profile.hitTester = (gS) typeMap
				.get(ClassCache.hitTesterClass != null ? ClassCache.hitTesterClass
						: (ClassCache.hitTesterClass = ClassCache
								.loadClass("J.J.gS")));
		profile.layer = (kt) typeMap
				.get(ClassCache.layerClass != null ? ClassCache.layerClass
						: (ClassCache.layerClass = ClassCache
								.loadClass("J.J.kt")));
		profile.panel = (LZ) typeMap
				.get(ClassCache.panelClass != null ? ClassCache.panelClass
						: (ClassCache.panelClass = ClassCache
								.loadClass("J.J.LZ")));
		profile.scale = (dH) typeMap
				.get(ClassCache.scaleClass != null ? ClassCache.scaleClass
						: (ClassCache.scaleClass = ClassCache
								.loadClass("J.J.dH")));
		profile.bendHandler = (xj) typeMap
				.get(ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass
						: (ClassCache.bendHandlerClass = ClassCache
								.loadClass("J.J.xj")));
		profile.overlay = (kJ) typeMap
				.get(ClassCache.overlayClass != null ? ClassCache.overlayClass
						: (ClassCache.overlayClass = ClassCache
								.loadClass("J.J.kJ")));
		profile.marker = (xa) typeMap
				.get(ClassCache.markerClass != null ? ClassCache.markerClass
						: (ClassCache.markerClass = ClassCache
								.loadClass("J.J.xa")));
		profile.label = (aM) typeMap
				.get(ClassCache.labelClass != null ? ClassCache.labelClass
						: (ClassCache.labelClass = ClassCache
								.loadClass("J.J.aM")));
		profile.style = (Lm) typeMap
				.get(ClassCache.styleClass != null ? ClassCache.styleClass
						: (ClassCache.styleClass = ClassCache
								.loadClass("J.J.Lm")));
		profile.path = (kG) typeMap
				.get(ClassCache.pathClass != null ? ClassCache.pathClass
						: (ClassCache.pathClass = ClassCache
								.loadClass("J.J.kG")));
		// Both checks run after all lookups and before the put, so a map lacking a path calculator
		// or bend handler throws IllegalArgumentException and leaves profiles unchanged, including
		// any existing profile under the same tag.
		if (profile.pathCalculator == null)
			throw new IllegalArgumentException("Need PathCalculator instance!");
		if (profile.bendHandler == null)
			throw new IllegalArgumentException("Need BendHandler instance!");

		profiles.put(tag, profile);
	}

	/**
	 * Returns null for an unknown tag, for a type matching none of the slot classes, and for a
	 * matching slot that register left null, so the result alone does not tell these cases apart.
	 * Types are compared by identity, so a subclass of a slot class does not match.
	 */
	public Object resolve(String tag, Class type) {
		Profile profile = (Profile) profiles.get(tag);
		if (profile == null)
			return null;

		if (type == (ClassCache.viewportClass != null ? ClassCache.viewportClass
				: (ClassCache.viewportClass = ClassCache.loadClass("J.J.Jg")))) {
			return profile.viewport;
		}
		if (type == (ClassCache.zoomControllerClass != null ? ClassCache.zoomControllerClass
                		        				: (ClassCache.zoomControllerClass = ClassCache
		                		        						.loadClass("J.J.kk")))) {
			return profile.zoom;
		}
		if (type == (ClassCache.selectionClass != null ? ClassCache.selectionClass
                		        				: (ClassCache.selectionClass = ClassCache
		                		        						.loadClass("J.J.LQ")))) {
			return profile.selection;
		}
		if (type == (ClassCache.rotationClass != null ? ClassCache.rotationClass
                		        				: (ClassCache.rotationClass = ClassCache
		                		        						.loadClass("J.J.nx")))) {
			return profile.rotation;
		}
		if (type == (ClassCache.pathPainterClass != null ? ClassCache.pathPainterClass
                		        				: (ClassCache.pathPainterClass = ClassCache
		                		        						.loadClass("J.J.gP")))) {
			return profile.painter;
		}
		if (type == (ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass
                		        				: (ClassCache.pathCalculatorClass = ClassCache
		                		        						.loadClass("J.J.ac")))) {
			return profile.pathCalculator;
		}
		if (type == (ClassCache.hitTesterClass != null ? ClassCache.hitTesterClass
                		        				: (ClassCache.hitTesterClass = ClassCache
		                		        						.loadClass("J.J.gS")))) {
			return profile.hitTester;
		}
		if (type == (ClassCache.layerClass != null ? ClassCache.layerClass
                		        				: (ClassCache.layerClass = ClassCache
		                		        						.loadClass("J.J.kt")))) {
			return profile.layer;
		}
		if (type == (ClassCache.panelClass != null ? ClassCache.panelClass
                		        				: (ClassCache.panelClass = ClassCache
		                		        						.loadClass("J.J.LZ")))) {
			return profile.panel;
		}
		if (type == (ClassCache.scaleClass != null ? ClassCache.scaleClass
                		        				: (ClassCache.scaleClass = ClassCache
		                		        						.loadClass("J.J.dH")))) {
			return profile.scale;
		}
		if (type == (ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass
                		        				: (ClassCache.bendHandlerClass = ClassCache
		                		        						.loadClass("J.J.xj")))) {
			return profile.bendHandler;
		}
		if (type == (ClassCache.overlayClass != null ? ClassCache.overlayClass
                		        				: (ClassCache.overlayClass = ClassCache
		                		        						.loadClass("J.J.kJ")))) {
			return profile.overlay;
		}
		if (type == (ClassCache.markerClass != null ? ClassCache.markerClass
                		        				: (ClassCache.markerClass = ClassCache
		                		        						.loadClass("J.J.xa")))) {
			return profile.marker;
		}
		if (type == (ClassCache.labelClass != null ? ClassCache.labelClass
                		        				: (ClassCache.labelClass = ClassCache
		                		        						.loadClass("J.J.aM")))) {
			return profile.label;
		}
		if (type == (ClassCache.styleClass != null ? ClassCache.styleClass
                		        				: (ClassCache.styleClass = ClassCache
		                		        						.loadClass("J.J.Lm")))) {
			return profile.style;
		}
		if (type == (ClassCache.pathClass != null ? ClassCache.pathClass
                		        				: (ClassCache.pathClass = ClassCache
		                		        						.loadClass("J.J.kG")))) {
			return profile.path;
		}
		return null;
	}

	Profile getDefault() {
		return defaultProfile;
	}

	/**
	 * Only when the overview's current profile differs does it swap the profile, attach the new
	 * label to the overview if there is one, and call updateView; activating the profile that is
	 * already active does nothing, so the label is not attached again.
	 */
	public void activate(ClassCache overview, String tag) {
		Profile profile = (Profile) profiles.get(tag);
		// Unknown profile names are rejected.
		if (profile == null)
			throw new IllegalArgumentException();

		if (ClassCache.getProfile(overview) != profile) {
			ClassCache.setProfile(overview, profile);
			if (ClassCache.getProfile(overview).label != null) {
				ClassCache.getProfile(overview).label.attach(overview);
			}
			overview.updateView();
		}
	}

	public Set getKeys() {
		return keys;
	}

	/**
	 * Only drops the map entry and does nothing for an absent tag; an overview already switched to
	 * that profile by activate keeps it.
	 */
	public void remove(String tag) {
		profiles.remove(tag);
	}
}
