/*
 * Records a Context's enabled flag when built. restore writes back the inherited savedValue and
 * then that flag.
 */
package app.graph.edit;

class RestoreTask extends BaseRestore {

	private final boolean wasEnabled;
	private final Context context;
  private final Host host;

	RestoreTask(final Host host, final Context context) {
		super(host, context);
    this.host = host;
		this.context = context;
		this.wasEnabled = context.isEnabled();
	}

	public void restore() {
		context.setValue(savedValue);
		context.setEnabled(wasEnabled);
	}
}
