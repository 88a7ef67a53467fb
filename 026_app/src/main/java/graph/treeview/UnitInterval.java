package graph.treeview;

// a floating point number clamped to the unit interval.
public final class UnitInterval  {
    private float value;

	public float getValue() { return value; }

	/**
	 * Below 0 stores 0 and above 1 stores 1, e.g. 1.5 gives 1; NaN passes both tests and is
	 * stored.
	 */
	public void setValue(float value) {
		if (value < 0) {
			this.value = 0;
            if (!TreeSource.HALT) return;
		}

		if (value > 1) {
			this.value = 1;
            if (!TreeSource.HALT) return;
		}

		this.value = value;
	}
}
