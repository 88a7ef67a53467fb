/*
 * On attach, adds its wrapper to the registry's targets and, when an observer collection exists,
 * to the observers; detach removes it from both in reverse order.
 */
package app.routing;

class WrapperListener implements Listener {
	private final Wrapper wrapper;
	private final WrapperRegistry this$0;

	WrapperListener(WrapperRegistry owner, Wrapper wrapper) {
		this.this$0 = owner;
		this.wrapper = wrapper;
	}

	public void attach() {
		WrapperRegistry.targetsOf(this.this$0).add(this.wrapper);
		if(this.this$0.observers != null) {
			this.this$0.observers.add(this.wrapper);
		}

	}

	public void detach() {
		if(this.this$0.observers != null) {
			this.this$0.observers.remove(this.wrapper);
		}

		WrapperRegistry.targetsOf(this.this$0).remove(this.wrapper);
	}
}
