package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 
 * Manages named property sets (aka profiles).
 */
public final class ProfileRegistry {
	
	/**
	 * Raw maps: profiles is keyed by name with Profile values.
	 */
	Map profiles;
	Set profileNames;
	
	private final Profile defaults;
	
	/**
	 * The default profile is kept outside the map, so it is not in getNames and cannot be reached
	 * through find or assign.
	 */
	ProfileRegistry() {
		defaults = new Profile("DEFAULT");
		defaults.bendHandler = new DefaultBendHandler();
		defaults.pathCalculator = new DefaultPathCalculator();
		profiles = new HashMap();
		// A live read-only view of the keys: later adds and removes show up in it, and callers
		// cannot change it.
		profileNames = Collections.unmodifiableSet(profiles.keySet());
	}

	/** Returns a map containing default settings for use with {@link #addProfile(String, Map)} */
	public Map defaultSettings() {
		// Fresh instances on every call, so a caller may change the map without affecting other
		// profiles.
		Map newProps = new HashMap();
		newProps.put(BendHandler.class, new DefaultBendHandler());
		newProps.put(PathCalculator.class, new DefaultPathCalculator());
		return newProps;
	}
	
	/** Creates a profile from the given instances, keyed by their class. Supported instances are:
	 * <ul>
	 * <li>{@link NodeCreator}</li>
	 * <li>{@link EdgeCreator}</li>
	 * <li>{@link LabelEditor}</li>
	 * <li>{@link PortHandler}</li>
	 * <li>{@link SelectionHandler}</li>
	 * <li>{@link PathCalculator}</li>
	 * <li>{@link ZoomHandler}</li>
	 * <li>{@link ClipboardHandler}</li>
	 * <li>{@link GridHandler}</li>
	 * <li>{@link LayoutHandler}</li>
	 * <li>{@link BendHandler}</li>
	 * <li>{@link RenderHandler}</li>
	 * <li>{@link UndoHandler}</li>
	 * <li>{@link GraphActionVisitor}</li>
	 * <li>{@link TooltipHandler}</li>
	 * <li>{@link ExportHandler}</li>
	 * </ul>
	 * A {@link PathCalculator} and a {@link BendHandler} are required.
	 */
	public void addProfile(String name, Map instances) {

		// Lookups use the interface class itself as key; a missing key leaves that field null, and
		// a value of the wrong type throws ClassCastException.
		Profile profile = new Profile(name);
		profile.nodeCreator = (NodeCreator) instances.get(NodeCreator.class);
		profile.edgeCreator = (EdgeCreator) instances.get(EdgeCreator.class);
		profile.labelEditor = (LabelEditor) instances.get(LabelEditor.class);
		profile.portHandler = (PortHandler) instances.get(PortHandler.class);
		profile.selectionHandler = (SelectionHandler) instances.get(SelectionHandler.class);
		profile.pathCalculator = (PathCalculator) instances.get(PathCalculator.class);
		profile.zoomHandler = (ZoomHandler) instances.get(ZoomHandler.class);
		profile.clipboardHandler = (ClipboardHandler) instances.get(ClipboardHandler.class);
		profile.gridHandler = (GridHandler) instances.get(GridHandler.class);
		profile.layoutHandler = (LayoutHandler) instances.get(LayoutHandler.class);
		profile.bendHandler = (BendHandler) instances.get(BendHandler.class);
		profile.renderHandler = (RenderHandler) instances.get(RenderHandler.class);
		profile.undoHandler = (UndoHandler) instances.get(UndoHandler.class);
		profile.actionVisitor = (GraphActionVisitor) instances.get(GraphActionVisitor.class);
		profile.tooltipHandler = (TooltipHandler) instances.get(TooltipHandler.class);
		profile.exportHandler = (ExportHandler) instances.get(ExportHandler.class);
		
		// Checked before put, so a failing call leaves the registry unchanged; a valid profile
		// under an existing name replaces the old one.
		if (profile.pathCalculator == null)
			throw new IllegalArgumentException("Need PathCalculator instance!");
		if (profile.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}

		profiles.put(name, profile);
	}

	/** 
	 * Looks for an object of the type requested and belonging 
	 * to the profile denoted by name.
	 */
	public Object find(String name, Class cls) {
		// Returns null for an unknown name or an unsupported class; classes are matched by
		// identity, so passing an implementing class returns null.
		Profile profile = (Profile) profiles.get(name);

		if (profile == null)
			return null;

		if (cls == NodeCreator.class)
			return profile.nodeCreator;
		else if (cls == EdgeCreator.class)
			return profile.edgeCreator;
		else if (cls == LabelEditor.class)
			return profile.labelEditor;
		else if (cls == PortHandler.class)
			return profile.portHandler;
		else if (cls == SelectionHandler.class)
			return profile.selectionHandler;
		else if (cls == PathCalculator.class)
			return profile.pathCalculator;
		else if (cls == ZoomHandler.class)
			return profile.zoomHandler;
		else if (cls == ClipboardHandler.class)
			return profile.clipboardHandler;
		else if (cls == GridHandler.class)
			return profile.gridHandler;
		else if (cls == LayoutHandler.class)
			return profile.layoutHandler;
		else if (cls == BendHandler.class)
			return profile.bendHandler;
		else if (cls == RenderHandler.class)
			return profile.renderHandler;
		else if (cls == UndoHandler.class)
			return profile.undoHandler;
		else if (cls == GraphActionVisitor.class)
			return profile.actionVisitor;
		else if (cls == TooltipHandler.class)
			return profile.tooltipHandler;
		else if (cls == ExportHandler.class)
			return profile.exportHandler;
		else
			return null;
	}

	Profile getDefault() {
		return defaults;
	}

	/**
	 * An unknown name throws IllegalArgumentException. Assigning the profile a core already has
	 * returns early, with no visitor call and no reload.
	 */
	public void assign(GraphCore core, String name) {
		Profile profile = (Profile) profiles.get(name);
		if (profile != null) {
			if (GraphCore.profileOf(core) == profile) {
				// already assigned
				return;
			}

			// The profile is set before the visitor is told and before the reload, so both see the
			// new profile.
			GraphCore.setProfile(core, profile);

			// notify visitor that a new profile has been associated
			if (GraphCore.profileOf(core).actionVisitor != null) {
				GraphCore.profileOf(core).actionVisitor.visitGraph(core);
			}

			core.reloadProfile();
		} else
			throw new IllegalArgumentException();

	}

	public Set getNames() {
		return profileNames;
	}

	public void removeProfile(String string) {
		// Removing an unknown name has no effect.
		profiles.remove(string);		
	}

}
