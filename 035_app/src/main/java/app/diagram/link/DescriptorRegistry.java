package app.diagram.link;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named label configurations.
 * Configurations can be added with {@link #register(String, Map)} and
 * applied with {@link #apply(BaseLabel, String)}; a <code>null</code> id
 * selects the label's default configuration.
 */
public final class DescriptorRegistry
{
	private final Map sourceMap;
	Map configs;
	Set configNames;

	DescriptorRegistry(Map defaults) {
		this.configs = new HashMap();
		this.configNames = Collections.unmodifiableSet(configs.keySet());
		// Kept as given, not copied, so later changes to defaults show through here.
		this.sourceMap = defaults;
	}

	/**
	 * Returns a copy of the source map.
	 */
	public Map copyOfSource() {
		// The copy is shallow: the values are shared, but keys can be added or replaced without
		// touching the source.
		Map newRegistry = new HashMap();
		newRegistry.putAll(sourceMap);
		return newRegistry;
	}

	/**
	 * Registers a <code>descriptor</code> at this registry under a
	 * <code>descr</code> id.
	 */
	public void register(String descr, Map descriptor) {
		if (descr == null) {
			throw new NullPointerException("description");
		}

		// A later register with the same id replaces this entry. Labels already holding the old
		// one keep it until apply is called again.
		LabelRegistry registry = new LabelRegistry(descriptor, sourceMap, descr);
		configs.put(descr, registry);
	}

	/**
	 * Applies the descriptor identified by <code>descr</code> to the
	 * <code>label</code>.
	 */
	public void apply(BaseLabel label, String descr) {
		// A null id returns the label to its own default registry.
		if (descr == null) {
			label.registry = label.getRegistry();
		} else {
			LabelRegistry registry = (LabelRegistry) configs.get(descr);

			if (registry == null) {
				throw new IllegalArgumentException("Unregistered configuration: "
					+ descr);
			}

			if (label.registry != registry) {
				label.registry = registry;
			}
		}

		// Runs in every successful case, so re-applying the current id still refreshes layout and
		// view.
		label.applyLayout();
		label.applyView();
	}

	public Set getNames() {
		return configNames;
	}

	public void unregister(String descr) {
		configs.remove(descr);
	}

	/**
	 * Returns an object that corresponds to <code>clazz</code> for the
	 * descriptor identified by <code>descr</code>.
	 * The instance returned will be either of type <code>clazz</code> or a
	 * subclass.
	 * @return an instance for the class <code>clazz</code> for the configuration
	 * <code>descr</code>
	 */
	public Object lookup(String descr, Class clazz) {
		// Unknown ids and classes not listed below give null. Keys are matched by exact class, so
		// a subtype key also gives null.
		LabelRegistry registry = (LabelRegistry) configs.get(descr);

		if (registry == null) {
			return null;
		}

		if (clazz == LabelPainter.class) {
			return registry.painter;
		}
		if (clazz == LabelLayout.class) {
			return registry.layout;
		}
		if (clazz == LabelBounds.class) {
			return registry.bounds;
		}
		if (clazz == LabelEditor.class) {
			return registry.editor;
		}
		if (clazz == PlainLabel.class) {
			return registry.plainLabel;
		}

		return null;
	}
}
