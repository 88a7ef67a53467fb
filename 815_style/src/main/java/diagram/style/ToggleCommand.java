package diagram.style;

/**
 * The ToggleCommand effectively toggles the flag.
 */
final class ToggleCommand implements Activatable {
	/**
	 * Creates a toggle command for the given target and the old value
	 * of the toggle. The value false will be set when
	 * activated, whereas the old value will be set when deactivated.
	 */
	ToggleCommand( RenderFlags target, boolean oldValue ) {
		// This form always sets the flag to false on activate.
		this( target, false, oldValue );
	}

	/**
	 * Creates a toggle command for the given target and both old and
	 * new values of the toggle. The new value will be set when
	 * activated, whereas the old value will be set when deactivated.
	 */
	ToggleCommand( RenderFlags target, boolean newValue, boolean oldValue ) {
		this.target = target;
		onValue = newValue;
		offValue = oldValue;
	}

	/**
	 * Activate and deactivate only write stored values, so calling either one twice is the same as
	 * calling it once.
	 */
	public void activate() {
		target.setFlag( onValue );
	}

	public void deactivate() {
		target.setFlag( offValue );
	}

	private final RenderFlags target;
	private final boolean onValue;
	private final boolean offValue;
}
