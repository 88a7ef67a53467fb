/*
 * Builds an IntelliJ dialog whose title, OK-button text, south-panel layout and close handling are
 * all computed at run time through reflective calls. Each method packs or unpacks a 64-bit key
 * into an 8-bit, a 32-bit and a 24-bit part, and passes these or XOR-derived longs to the Method
 * objects returned by gw. The constructor sets the title, stores host, provider and model, and
 * disables Cancel. init wires a Boolean callback that updates the OK text, and the south panel
 * gets a component whose listener and close hook call back into this dialog. Closing through OK,
 * Cancel or that hook ends in X(int, long), which may ask for confirmation before recording a
 * value and calling close.
 */
package com.intellij.ide.X.k;

import com.intellij.ide.X.V.gw;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Cancel action is disabled in the constructor and its button is hidden in init, so OK and the
 * close hook from the south panel are the visible ways out of the dialog.
 */
public class XN extends DialogWrapper {

	/**
	 * Host object passed to both constructors; assigned only after the title has been set.
	 */
	private final com.intellij.ide.X.k.X.m k;
	/**
	 * Provider shared by this dialog and the model the first constructor builds from it.
	 */
	private final XJ L;
	/**
	 * Model built by the first constructor from a second key derived from subject.
	 */
	private final XA X;

	/**
	 * Derives two keys by XORing subject with two fixed constants and splits each into top byte,
	 * middle int and low 24 bits. The first key goes to the main constructor, and the second
	 * builds the XR model around the same provider.
	 */
	XN(long subject, com.intellij.ide.X.k.X.m host, XJ provider) {this(host,(byte)(((long)subject^0x12ef1fd44eb6L)>>>56),provider,(new XR((byte)(((long)subject^0x3f8892da6757L)>>>56),(int)((((long)subject^0x3f8892da6757L)<<8)>>>32),provider,(int)((((long)subject^0x3f8892da6757L)<<40)>>>40)))
		,(int)((((long)subject^0x12ef1fd44eb6L)<<8)>>>32),(int)	((((long)subject^0x12ef1fd44eb6L)<<40)>>>40));
	}

	/**
	 * Main constructor; the byte and two ints are the three parts of subject, split by the caller
	 * and rebuilt here.
	 */
	XN(com.intellij.ide.X.k.X.m host,byte stealth_id,XJ provider,XA model,int dancing_fay,int zzzzz) {

		super(true);
		// Shifts bind tighter than |, so this is (byte<<56) | ((mid<<32)>>>8) | ((low<<40)>>>40):
		// the byte fills bits 56-63, the int bits 24-55 and the low 24 bits of the last int bits
		// 0-23. Example: parts 0x01, 0x02030405 and 0x060708 give 0x0102030405060708, and the
		// splits below reverse this exactly.
		long subject=((((long)stealth_id)<<56)|(((long)dancing_fay)<<32)>>>8|(((long)zzzzz)<<40)>>>40);
		// Each XOR with a different constant yields a separate long per call; some are passed
		// whole and some are split again like subject.
		long dismount_fay=((subject)^0x718ae163b707L);

		long advance_d=((subject)^0x4f69c2f92375L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));

		try {
			// The array built from the derived key is the argument list for a static invocation;
			// its result is the receiver of the Boolean check that picks the title.
			Object[] rtime=gw.a(dismount_fay);
			Method bootMethod=gw.d(-8227785983445452797L, subject);
			Object boot_m=bootMethod.invoke(null, rtime);
			Object[] noArgs=gw.d();
			Method checkMethod=gw.d(-8174602873506836120L, subject);
			// the title text depends on the state reported by the looked-up object
			if((Boolean)checkMethod.invoke(boot_m, noArgs)){
				// Both branches differ only in the string-table entry that a(...) returns; the
				// text and the split key go to the same static method, whose String result becomes
				// the title.
				Object[] titleArgs=gw.a(a(-1827115800 - 31457,-1827115800 + -(char) -15314,(int)subject),stealth_id_d,dancing_fay_d,zzzzz_d,new Object[0]);
				Method titleMethod=gw.d(-8237571629485437952L, subject);
				setTitle((String)titleMethod.invoke(null, titleArgs));
			}else {
				Object[] titleArgs=gw.a(a(-1827115800 - 31458,1827115800 + (char) -10433,(int)subject),stealth_id_d,dancing_fay_d,zzzzz_d,new Object[0]);
				Method titleMethod=gw.d(-8237571629485437952L, subject);
				setTitle((String)titleMethod.invoke(null, titleArgs));
			}
			// The final fields are assigned inside try; if any earlier step throws, the catch
			// rethrows, so no half-built dialog escapes.
			this.k = host;
			this.L = provider;
			this.X = model;
			// Disabled before init creates the buttons, so the Cancel button starts disabled; init
			// later hides it.
			getCancelAction().setEnabled(false);
			Object[] initArgs=gw.d();
			Method initMethod=gw.d(-8174732419752459869L, subject);
			// Runs last so that anything the call reaches through this sees k, L and X already
			// assigned.
			initMethod.invoke(this, initArgs);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * super.init() must run first: it builds the buttons, and getButton(getCancelAction()) returns
	 * nothing usable before that.
	 */
	@Override
	protected void init() {
		long subject=127093770312361L;
		long advance_d=((subject)^0x2797ebcad5a9L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));
		try {
			super.init();
			Object target=gw.c(6344620020848456245L, subject).get(this);
			// The Consumer is bound to X(Boolean), so each Boolean pushed through it recomputes
			// the OK button text.
			Object[] args=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d,gw.c(6341348264951760646L, subject).get(null),(Consumer<Boolean>)this::X);
			Method method=gw.d(6341877809358734293L, subject);
			method.invoke(target, args);
			// Hiding rather than removing keeps the Cancel action registered with the dialog while
			// showing no button for it.
			getButton(getCancelAction()).setVisible(false);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * The reflective static call receives a value read from this and must complete before
	 * super.show() puts the dialog on screen.
	 */
	@Override
	public void show() {
		long subject=28479226082880L;
		long advance_d=((subject)^0x5b61610951b5L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));
		try {
			Object[] args=gw.a(gw.c(8423864667320645095L, subject).get(this),stealth_id_d,dancing_fay_d,zzzzz_d);
			Method method=gw.d(8424546484626462462L, subject);
			method.invoke(null, args);
			super.show();
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Public query: rebuilds subject from its three parts, derives a new split key, and returns
	 * the Boolean from a method invoked on an object read from this. A null result fails at
	 * unboxing, and that exception is rethrown like any other.
	 */
	public boolean X(byte stealth_id,int dancing_fay,int zzzzz) {
		long subject=(((((long)stealth_id)<<56)|(((long)dancing_fay)<<32)>>>8|(((long)zzzzz)<<40)>>>40));
		long advance_d=((subject)^0x22f88460dd99L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));
		try {
			Object target=gw.c(-802784105373212958L, subject).get(this);
			Object[] args=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d,gw.c(-804014643178902575L, subject).get(null));
			Method method=gw.d(-804133878278196231L, subject);
			return (Boolean)method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * No border on the content pane; createSouthPanel applies createDefaultBorder() to the button
	 * panel only.
	 */
	@Nullable
	@Override
	protected Border createContentPaneBorder() {
		return null;
	}

	@Override
	public void doCancelAction() {
		// The int argument 1 matches DialogWrapper's CANCEL_EXIT_CODE; the second argument is a
		// key derived from subject.
		long subject=11470709500108L;
		try {
			Object[] args=gw.a(1, subject^0x3491bbea5519L);
			Method method=gw.d(-6169810576062016086L, subject);
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	@Override
	protected void doOKAction() {
		long subject=75137543804408L;
		try {
			// Same path as doCancelAction but passes 0, DialogWrapper's OK_EXIT_CODE.
			Object[] args=gw.a(0, subject^0x7aa952e1682dL);
			Method method=gw.d(-7542364165387900770L, subject);
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Replaces the standard button row with a horizontal box: a component built reflectively on
	 * the left, a 20-pixel gap, then the right-side buttons. The panel is then cleared and
	 * refilled with an Xx component and that box under two layout constraints taken from the
	 * string table.
	 */
	@NotNull
	@Override
	protected JPanel createSouthPanel(
		@NotNull List<? extends JButton> leftSideButtons,
		@NotNull List<? extends JButton> rightSideButtons,
		boolean showHelpButton
	) {
		long subject=104981951168662L;
		long advance_d=((subject)^0x3aea78e22030L);
		long cavalry_charge_d=((subject)^0x2d4a0695a0f5L);
		byte stealth_id_d=(byte)((cavalry_charge_d)>>>56);
		int dancing_fay_d=(int)((((cavalry_charge_d)<<8)>>>32));
		int zzzzz_d=(int)((((cavalry_charge_d)<<40)>>>40));
		try {
			int flag=X7.k();

			// The super panel is built first because it creates the JButton instances that are
			// moved into the box below.
			JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, showHelpButton);

			JBBox box=JBBox.createHorizontalBox();

			Object[] leftArgs=gw.a(advance_d);
			Method leftMethod=gw.d(4769380183772872913L, subject);
			// The long argument is a key derived from subject; the returned JComponent is the
			// first child of the box.
			box.add((JComponent)leftMethod.invoke(this, leftArgs));

			box.add(Box.createHorizontalStrut(20));
			Object[] iteratorArgs=gw.d();
			Method iteratorMethod=gw.d(4747122794978639289L, subject);
			// The iterator, hasNext and next are all called reflectively on rightSideButtons,
			// which keeps the list's order in the box.
			Iterator iterator=(Iterator)iteratorMethod.invoke(rightSideButtons, iteratorArgs);
			while (true) {
				Object[] hasNextArgs=gw.d();
				Method hasNextMethod=gw.d(4754847259994525543L, subject);
				// The panel is rebuilt only once the iterator reports no further buttons.
				if (!(Boolean)hasNextMethod.invoke(iterator, hasNextArgs)) {
					// all buttons moved into the box: rebuild the panel around it
					panel.removeAll();
					panel.add(new Xx(stealth_id_d,dancing_fay_d,(com.intellij.ide.X.k.X.m)gw.c(4770352862278510602L, subject).get(this),zzzzz_d), a(65535000+17056,-65535000-20296,(int)subject));
					panel.add(box,a(65535000+17057,-65535000-13735,(int)subject));
					// Replaces the border that createContentPaneBorder left off.
					panel.setBorder(createDefaultBorder());
					break;
				}
				Object[] nextArgs=gw.d();
				Method nextMethod=gw.d(4755064037839775626L, subject);
				final JButton below = (JButton)nextMethod.invoke(iterator, nextArgs);

				// A Swing component has only one parent, so adding the button here takes it out of
				// the super panel, and removeAll later clears whatever is left.
				box.add(below);
				if (flag==0) {
					break;
				}
			}
			return panel;
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Delegates the whole center panel to a static method that receives three values read from
	 * this plus a key; its result is cast to JPanel, so any other type fails with a
	 * ClassCastException that is rethrown.
	 */
	@Nullable
	@Override
	protected JComponent createCenterPanel() {
		long subject=136983913763938L;
		try {
			Object[] args=gw.a(
				gw.c(1641440338076613886L, subject).get(this),gw.c(1640982863413123013L, subject).get(this),gw.c(1642031034960886457L, subject).get(this),
				subject^0x695cd7d5d827L);
			Method method=gw.d(1643343465858136712L, subject);
			return (JPanel)method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Builds a component from a value read from this, gives it a close hook and a listener, and
	 * returns it. Four separate keys are derived from subject, three of them split into byte,
	 * middle and low parts.
	 */
	private JComponent X(long subject) {
		long advance_d=(subject^0x5aa99a044b41L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));
		long dancing_fay_dd=(subject^0x3bd1ca412020L);
		long panel_d=(subject^0x3b0cb582f986L);
		byte panel_id=(byte)((panel_d)>>>56);
		int panel_mid=(int)((((panel_d)<<8)>>>32));
		int panel_low=(int)((((panel_d)<<40)>>>40));
		long listener_d=(subject^0x2fee6533bd4eL);
		byte listener_id=(byte)((listener_d)>>>56);
		int listener_mid=(int)((((listener_d)<<8)>>>32));
		int listener_low=(int)((((listener_d)<<40)>>>40));
		try {
			Object source=gw.c(7062638505368930362L, subject).get(this);
			Object[] args=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d,gw.c(7065086993688096642L, subject).get(null));
			Method method=gw.d(7065967695543035169L, subject);
			// The returned p object is configured in place by the next call before it is wrapped.
			p fd=(p)method.invoke(source, args);

			// A Supplier rather than a Runnable is passed, so the receiver obtains the close
			// action from asCloseRunnable when it asks for it.
			Object[] closeArgs=gw.a(gw.c(7065254433805342080L, subject).get(null),dancing_fay_dd,(Supplier<Runnable>)this::asCloseRunnable);
			Method closeMethod=gw.d(7065164125418299747L, subject);
			closeMethod.invoke(fd, closeArgs);

			Object[] panelArgs=gw.a(panel_id,fd,panel_mid,panel_low);
			Method panelMethod=gw.d(7065431360054016670L, subject);
			// A static call wraps fd into an Xd, which is both the listener target and the
			// returned component.
			com.intellij.ide.X.k.k.Xd fd1=(com.intellij.ide.X.k.k.Xd)panelMethod.invoke(null, panelArgs);

			// The listener is the no-argument X(), which stores a value derived from this dialog's
			// state.
			Object[] listenerArgs=gw.a(listener_id,listener_mid,listener_low,(Runnable)this::X);
			Method listenerMethod=gw.d(7065335498750544825L, subject);
			listenerMethod.invoke(fd1, listenerArgs);
			return fd1;
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Finishes the dialog with exit code stealth_id. It decides whether to record, may ask for
	 * confirmation first, then always runs a final step before calling close. If the confirmation
	 * returns false the method returns early and the dialog stays open.
	 */
	private void X(int stealth_id,long subject) {
		long advance_d=(subject^0x1c7e174d632L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));

		long cavalry_charge_d=((subject)^0x193bfec275d8L);
		long dancing_fay_dd=(subject^0x72c67890ddceL);
		long ballistic_d=(subject^0x65bcd0bb2419L);
		byte stealth_id_dd=(byte)((ballistic_d)>>>56);
		int dancing_fay_ddd=(int)((((ballistic_d)<<8)>>>32));
		int zzzzz_ddd=(int)((((ballistic_d)<<40)>>>40));
		long degrees_d=(subject^0x1d0d864d088bL);
		long threat_d=(subject^0x1d30bbeb1dc6L);
		try {
			// A nonzero flag skips the state query and records straight away.
			int flag=X7.X();
			boolean record;
			if (flag!=0) {
				record=true;
			} else {
				Object state=gw.c(-40300247708969655L, subject).get(this);
				Object[] checkArgs=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d,gw.c(-36956997533310854L, subject).get(null));
				Method checkMethod=gw.d(-37146721502169006L, subject);
				record=(Boolean)checkMethod.invoke(state, checkArgs);
			}
			// With nothing to record yet, a static confirmation call runs against the provider,
			// using the root pane as its parent component.
			if (!record) {
				Object[] confirmArgs=gw.a(gw.c(-39772284646195598L, subject).get(this),getRootPane(),cavalry_charge_d);
				Method confirmMethod=gw.d(-37084272243703978L, subject);
				if (!(Boolean)confirmMethod.invoke(null, confirmArgs)) {
					return;
				}
				XJ xj=(XJ)gw.c(-39772284646195598L, subject).get(this);
				// The provider's accept call and the decline step run only for a positive subject;
				// for zero or negative keys neither runs and record stays false.
				if (subject>0L) {
					Object[] acceptArgs=gw.a(dancing_fay_dd);
					Method acceptMethod=gw.d(-39859102676917887L, subject);
					if ((Boolean)acceptMethod.invoke(xj, acceptArgs)) {
						record=true;
					} else {
						xj=(XJ)gw.c(-39772284646195598L, subject).get(this);
						Object[] declineArgs=gw.a(xj,gw.c(-53831958867384570L, subject).get(null),degrees_d);
						Method declineMethod=gw.d(-36650019112717997L, subject);
						declineMethod.invoke(null, declineArgs);
					}
				}
			}
			// Reads the value from state under a different static key than the earlier check, then
			// passes it with provider and scope to a static record call.
			if (record) {
				Object provider=gw.c(-39772284646195598L, subject).get(this);
				Object scope=gw.c(-53831958867384570L, subject).get(null);
				Object state=gw.c(-40300247708969655L, subject).get(this);
				Object[] valueArgs=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d,gw.c(-36903267351671482L, subject).get(null));
				Method valueMethod=gw.d(-37146721502169006L, subject);
				Object value=valueMethod.invoke(state, valueArgs);
				Object[] recordArgs=gw.a(stealth_id_dd,provider,scope,(com.intellij.ide.X.d.q)value,dancing_fay_ddd,zzzzz_ddd);
				Method recordMethod=gw.d(-36716630372690597L, subject);
				recordMethod.invoke(null, recordArgs);
			}
			// Runs on every path that passes the confirmation, whether or not anything was
			// recorded, and before close.
			Object[] doneArgs=gw.a(gw.c(-39772284646195598L, subject).get(this),threat_d);
			Method doneMethod=gw.d(-36742086235024814L, subject);
			doneMethod.invoke(null, doneArgs);
			// close comes from DialogWrapper and ends the dialog with the given exit code.
			close(stealth_id);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Listener registered in X(long): computes a value from a key and a field of this, then stores
	 * it on a target returned by a static call, under a key read from a static value.
	 */
	private void X(){
		long subject=137945815369640L;
		long advance_d=((subject)^0x2844c62854d6L);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));

		long advance_dd=((subject)^0x33139c2a13cfL);
		long cavalry_charge_dd=((subject)^0x2632c110e003L);
		try {
			Object[] targetArgs=gw.a(stealth_id_d,dancing_fay_d,zzzzz_d);
			Method targetMethod=gw.d(-4179174263374555635L, subject);
			Object target=targetMethod.invoke(null, targetArgs);
			Object key=gw.c(-4234083388533940869L, subject).get(null);
			Object[] valueArgs=gw.a(advance_dd,gw.c(-4247579812079964364L, subject).get(this));
			Method valueMethod=gw.d(-4246982684303008753L, subject);
			Object value=valueMethod.invoke(null, valueArgs);
			Object[] storeArgs=gw.a(key,cavalry_charge_dd,value);
			Method storeMethod=gw.d(-4251267346202252229L, subject);
			storeMethod.invoke(target, storeArgs);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Wraps k() so that building the Runnable does not trigger the close itself.
	 */
	private Runnable asCloseRunnable(){
		return this::k;
	}

	private void k(){
		long subject=5399662631657L;
		try {
			// Passes 0, the OK exit code, so closing through this hook takes the same route as
			// doOKAction.
			Object[] args=gw.a(0, subject^0x3a163483e73cL);
			Method method=gw.d(1748913430989481871L, subject);
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Callback that init wires through the Consumer; a null argument fails when it is unboxed in
	 * the next lines.
	 */
	private void X(Boolean isSelected){
		long subject=71315507002592L;
		long cavalry_charge_d=((subject)^0xce5179c1cfbL);
		long advance_d=((subject)^0x66333e9893beL);
		byte stealth_id_d=(byte)((advance_d)>>>56);
		int dancing_fay_d=(int)((((advance_d)<<8)>>>32));
		int zzzzz_d=(int)((((advance_d)<<40)>>>40));

		long advance_dd=((subject)^0x5d843f89e99dL);
		try {
			int flag=X7.X();
			boolean accepted=isSelected;
			// An unselected state can still count as accepted if the provider's check says so, but
			// only when the flag is 0.
			if (!accepted&&flag==0) {
				XJ xj=(XJ)gw.c(4487781444060266311L, subject).get(this);
				Object[] checkArgs=gw.a(cavalry_charge_d);
				Method checkMethod=gw.d(4487584656814547124L, subject);
				accepted=(Boolean)checkMethod.invoke(xj, checkArgs);
			}
			// The accepted case uses fixed text from the string table; otherwise the provider
			// supplies the label through a static call.
			if (accepted) {
				Object[] textArgs=gw.a(a(1869975690+(char)-19906,-1869975690+-(char)-8164,(int)subject),stealth_id_d,dancing_fay_d,zzzzz_d,new Object[0]);
				Method textMethod=gw.d(4424062492218424523L, subject);
				setOKButtonText((String)textMethod.invoke(null, textArgs));
			} else {
				XJ xj=(XJ)gw.c(4487781444060266311L, subject).get(this);
				Object[] textArgs=gw.a(xj,advance_dd);
				Method textMethod=gw.d(4487688276519477483L, subject);
				setOKButtonText((String)textMethod.invoke(null, textArgs));
			}
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Holds the table entries in encoded form; filled once by the static initializer.
	 */
	private static final String[] a;
	/**
	 * Lazy cache with the same length as the table; a null slot means that entry has not been
	 * decoded yet.
	 */
	private static final String[] b;

	// unpacks the two scrambled string tables; entries are decoded lazily by a(int, int, int)
	static {
		// Both tables write into this one array, so their entries share indexes 0 to 12.
		String[] decoded = new String[13];
		int writeIndex = 0;
		String text = "";
		int textSize = text.length();
		// Length of the first chunk; each later length is the char stored just before that chunk.
		char chunkSize = '!';
		int getIndex = -1;
		int key = 119;
		boolean lastTable = false;
		while (true) {
			getIndex++;
			char[] chunk = text.substring(getIndex, getIndex + chunkSize).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles through seven values by position in the chunk, and each is XORed
				// with the key of the current table.
				switch (i % 7) {
					case 0: mask = 108; break;
					case 1: mask = 71; break;
					case 2: mask = 18; break;
					case 3: mask = 113; break;
					case 4: mask = 20; break;
					case 5: mask = 61; break;
					default: mask = 25; break;
				}
				chunk[i] = (char) (chunk[i] ^ (key ^ mask));
				i++;
			} while (i < chunk.length);
			// Interned so equal decoded texts share a single String instance.
			decoded[writeIndex++] = new String(chunk).intern();
			getIndex += chunkSize;
			// The pre-increment on the next pass skips the length char, so getIndex then points at
			// the chunk's first char.
			if (getIndex < textSize) {
				chunkSize = text.charAt(getIndex);
				continue;
			}
			// After the second table ends the loop stops; after the first it switches text, key
			// and chunk length and goes on.
			if (lastTable) {
				break;
			}
			text = "";
			textSize = text.length();
			chunkSize = '\u0010';
			getIndex = -1;
			key = 26;
			lastTable = true;
		}
		a = decoded;
		b = new String[13];
	}

	// decodes and caches one entry of the string table
	private static String a(int first, int second,int salt) {
		// The two ints and the salt fold into an index; callers choose them so the result lands in
		// 0 to 12, and any other value throws ArrayIndexOutOfBoundsException.
		int index = (first ^ salt ^ 0x7e2c) & 0xffff;
		if (b[index] == null) {
			char[] resultArray = a[index].toCharArray();
			// The first char's low byte picks a value from a fixed 256-entry permutation, which
			// offsets both key bytes.
			int offset = resultArray[0] & 0xff;
			switch(offset) {
case 0 : offset = 107; break;
case 1 : offset = 116; break;
case 2 : offset = 255; break;
case 3 : offset = 68; break;
case 4 : offset = 154; break;
case 5 : offset = 21; break;
case 6 : offset = 144; break;
case 7 : offset = 113; break;
case 8 : offset = 47; break;
case 9 : offset = 20; break;
case 10 : offset = 65; break;
case 11 : offset = 176; break;
case 12 : offset = 190; break;
case 13 : offset = 225; break;
case 14 : offset = 63; break;
case 15 : offset = 160; break;
case 16 : offset = 207; break;
case 17 : offset = 27; break;
case 18 : offset = 251; break;
case 19 : offset = 25; break;
case 20 : offset = 174; break;
case 21 : offset = 222; break;
case 22 : offset = 10; break;
case 23 : offset = 230; break;
case 24 : offset = 153; break;
case 25 : offset = 195; break;
case 26 : offset = 254; break;
case 27 : offset = 34; break;
case 28 : offset = 81; break;
case 29 : offset = 191; break;
case 30 : offset = 220; break;
case 31 : offset = 234; break;
case 32 : offset = 79; break;
case 33 : offset = 219; break;
case 34 : offset = 112; break;
case 35 : offset = 88; break;
case 36 : offset = 5; break;
case 37 : offset = 80; break;
case 38 : offset = 199; break;
case 39 : offset = 51; break;
case 40 : offset = 181; break;
case 41 : offset = 101; break;
case 42 : offset = 187; break;
case 43 : offset = 117; break;
case 44 : offset = 60; break;
case 45 : offset = 17; break;
case 46 : offset = 111; break;
case 47 : offset = 24; break;
case 48 : offset = 70; break;
case 49 : offset = 104; break;
case 50 : offset = 12; break;
case 51 : offset = 204; break;
case 52 : offset = 150; break;
case 53 : offset = 89; break;
case 54 : offset = 9; break;
case 55 : offset = 85; break;
case 56 : offset = 137; break;
case 57 : offset = 253; break;
case 58 : offset = 13; break;
case 59 : offset = 141; break;
case 60 : offset = 73; break;
case 61 : offset = 56; break;
case 62 : offset = 45; break;
case 63 : offset = 38; break;
case 64 : offset = 109; break;
case 65 : offset = 193; break;
case 66 : offset = 166; break;
case 67 : offset = 178; break;
case 68 : offset = 138; break;
case 69 : offset = 19; break;
case 70 : offset = 229; break;
case 71 : offset = 145; break;
case 72 : offset = 159; break;
case 73 : offset = 18; break;
case 74 : offset = 108; break;
case 75 : offset = 194; break;
case 76 : offset = 168; break;
case 77 : offset = 186; break;
case 78 : offset = 72; break;
case 79 : offset = 123; break;
case 80 : offset = 16; break;
case 81 : offset = 131; break;
case 82 : offset = 243; break;
case 83 : offset = 86; break;
case 84 : offset = 167; break;
case 85 : offset = 217; break;
case 86 : offset = 180; break;
case 87 : offset = 185; break;
case 88 : offset = 41; break;
case 89 : offset = 61; break;
case 90 : offset = 252; break;
case 91 : offset = 22; break;
case 92 : offset = 35; break;
case 93 : offset = 156; break;
case 94 : offset = 221; break;
case 95 : offset = 110; break;
case 96 : offset = 124; break;
case 97 : offset = 203; break;
case 98 : offset = 133; break;
case 99 : offset = 169; break;
case 100 : offset = 3; break;
case 101 : offset = 235; break;
case 102 : offset = 76; break;
case 103 : offset = 91; break;
case 104 : offset = 241; break;
case 105 : offset = 119; break;
case 106 : offset = 125; break;
case 107 : offset = 40; break;
case 108 : offset = 143; break;
case 109 : offset = 37; break;
case 110 : offset = 162; break;
case 111 : offset = 237; break;
case 112 : offset = 201; break;
case 113 : offset = 11; break;
case 114 : offset = 206; break;
case 115 : offset = 122; break;
case 116 : offset = 6; break;
case 117 : offset = 170; break;
case 118 : offset = 23; break;
case 119 : offset = 55; break;
case 120 : offset = 245; break;
case 121 : offset = 244; break;
case 122 : offset = 95; break;
case 123 : offset = 66; break;
case 124 : offset = 189; break;
case 125 : offset = 172; break;
case 126 : offset = 227; break;
case 127 : offset = 173; break;
case 128 : offset = 182; break;
case 129 : offset = 152; break;
case 130 : offset = 0; break;
case 131 : offset = 239; break;
case 132 : offset = 99; break;
case 133 : offset = 100; break;
case 134 : offset = 238; break;
case 135 : offset = 184; break;
case 136 : offset = 33; break;
case 137 : offset = 164; break;
case 138 : offset = 59; break;
case 139 : offset = 74; break;
case 140 : offset = 98; break;
case 141 : offset = 128; break;
case 142 : offset = 142; break;
case 143 : offset = 103; break;
case 144 : offset = 210; break;
case 145 : offset = 135; break;
case 146 : offset = 36; break;
case 147 : offset = 4; break;
case 148 : offset = 32; break;
case 149 : offset = 140; break;
case 150 : offset = 77; break;
case 151 : offset = 242; break;
case 152 : offset = 93; break;
case 153 : offset = 139; break;
case 154 : offset = 177; break;
case 155 : offset = 211; break;
case 156 : offset = 228; break;
case 157 : offset = 215; break;
case 158 : offset = 236; break;
case 159 : offset = 188; break;
case 160 : offset = 158; break;
case 161 : offset = 136; break;
case 162 : offset = 249; break;
case 163 : offset = 175; break;
case 164 : offset = 146; break;
case 165 : offset = 96; break;
case 166 : offset = 233; break;
case 167 : offset = 43; break;
case 168 : offset = 121; break;
case 169 : offset = 197; break;
case 170 : offset = 250; break;
case 171 : offset = 84; break;
case 172 : offset = 97; break;
case 173 : offset = 192; break;
case 174 : offset = 42; break;
case 175 : offset = 90; break;
case 176 : offset = 240; break;
case 177 : offset = 75; break;
case 178 : offset = 151; break;
case 179 : offset = 69; break;
case 180 : offset = 132; break;
case 181 : offset = 224; break;
case 182 : offset = 57; break;
case 183 : offset = 129; break;
case 184 : offset = 52; break;
case 185 : offset = 179; break;
case 186 : offset = 165; break;
case 187 : offset = 149; break;
case 188 : offset = 246; break;
case 189 : offset = 208; break;
case 190 : offset = 196; break;
case 191 : offset = 212; break;
case 192 : offset = 198; break;
case 193 : offset = 209; break;
case 194 : offset = 39; break;
case 195 : offset = 54; break;
case 196 : offset = 226; break;
case 197 : offset = 134; break;
case 198 : offset = 7; break;
case 199 : offset = 200; break;
case 200 : offset = 29; break;
case 201 : offset = 58; break;
case 202 : offset = 53; break;
case 203 : offset = 82; break;
case 204 : offset = 106; break;
case 205 : offset = 71; break;
case 206 : offset = 223; break;
case 207 : offset = 218; break;
case 208 : offset = 26; break;
case 209 : offset = 126; break;
case 210 : offset = 102; break;
case 211 : offset = 105; break;
case 212 : offset = 1; break;
case 213 : offset = 115; break;
case 214 : offset = 163; break;
case 215 : offset = 161; break;
case 216 : offset = 2; break;
case 217 : offset = 48; break;
case 218 : offset = 67; break;
case 219 : offset = 171; break;
case 220 : offset = 92; break;
case 221 : offset = 231; break;
case 222 : offset = 148; break;
case 223 : offset = 49; break;
case 224 : offset = 83; break;
case 225 : offset = 183; break;
case 226 : offset = 205; break;
case 227 : offset = 8; break;
case 228 : offset = 248; break;
case 229 : offset = 155; break;
case 230 : offset = 87; break;
case 231 : offset = 78; break;
case 232 : offset = 114; break;
case 233 : offset = 147; break;
case 234 : offset = 50; break;
case 235 : offset = 44; break;
case 236 : offset = 118; break;
case 237 : offset = 30; break;
case 238 : offset = 28; break;
case 239 : offset = 247; break;
case 240 : offset = 62; break;
case 241 : offset = 213; break;
case 242 : offset = 214; break;
case 243 : offset = 64; break;
case 244 : offset = 31; break;
case 245 : offset = 202; break;
case 246 : offset = 157; break;
case 247 : offset = 46; break;
case 248 : offset = 15; break;
case 249 : offset = 127; break;
case 250 : offset = 216; break;
case 251 : offset = 120; break;
case 252 : offset = 14; break;
case 253 : offset = 130; break;
case 254 : offset = 94; break;
default : offset = 232; break;
			}
			int mixed = second ^ salt;
			// Key bytes are taken mod 256: a low byte of 10 with offset 20 gives -10, so 256 is
			// added and the key is 246.
			int evenKey = (mixed & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// The odd-position key comes from bits 8-15 of second ^ salt, so even and odd chars
			// use independent streams.
			int oddKey = ((mixed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int useI = 0; useI < resultArray.length; useI++) {
				if (useI % 2 == 0) {
					resultArray[useI] = (char) (resultArray[useI] ^ evenKey);
					// After each char the key is rotated right by 3 within 8 bits and mixed with
					// the decoded char, so each char depends on all before it at the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ resultArray[useI]) & 0xff;
				} else {
					resultArray[useI] = (char) (resultArray[useI] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ resultArray[useI]) & 0xff;
				}
			}
			// The cached String is returned on later calls without decoding again.
			b[index] = new String(resultArray).intern();
		}
		return b[index];
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at run time, so any Throwable passes unchanged. Returning
		// RuntimeException lets callers write throw sneakyThrow(...), which tells javac the path
		// ends, without declaring checked exceptions.
		throw (T) thrown;
	}
}
