/*
 * Builds a Swing panel that shows one of several views, chosen from data the presenter pushes to
 * it: a loading row with a spinner and a link, a view for an empty option list, a single option
 * row, or a radio-button group for several options. The constructor registers a listener with the
 * presenter. Each callback resets this panel's border, picks a view and hands it to showComponent,
 * which replaces the panel's only child. Nearly every call goes through methods and fields that
 * ReflectionHelper resolves from long keys. Several helpers rebuild their key from a short and two
 * ints split off a long. Text comes from a static string table that decodeString turns into
 * readable strings on first use.
 */
package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.Channel;
import com.intellij.ide.about.Descriptor;
import com.intellij.ide.about.Owner;
import com.intellij.ide.remote.proxy.Handle;
import com.intellij.ide.remote.proxy.Presenter;
import com.intellij.ide.remote.Option;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base class receives the constructor key XORed with a constant, together with the presenter.
 */
class OptionsPanel extends BasePanel<Presenter> {

  /**
   * Set once in the constructor, after the layout is installed and before the border and the
   * presenter listener are added.
   */
  private final @NotNull Owner myOwner;

  // Encoded string table and its lazily decoded copy.
  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    // The loop stores each chunk at count++ with no bound check, so the chunks of both blocks
    // together must not exceed these 38 slots. decodedCache has the same size, so indexes computed
    // in decodeString address both arrays alike.
    String[] decoded = new String[38];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first block starts with a fixed chunk length of 6 and seed 29. Later chunk lengths are
    // read from the data itself.
    int chunk = 6;
    int seed = 29;
    boolean secondBlock = false;
    // pos starts at -1 so the pos++ at the top of the loop lands on 0 for the first chunk. Later
    // the same increment steps past the length character. For example, after a first chunk at
    // [0,6), pos becomes 6, the character at 6 gives the next length L, and the next pass reads
    // [7, 7+L).
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunk).toCharArray();
      int index = 0;
      do {
        int salt;
        // Each character is XORed with seed ^ salt, where the salt cycles through seven values by
        // index mod 7. index restarts at 0 for every chunk, so each chunk starts the salt cycle
        // afresh.
        switch (index % 7) {
          case 0: salt = 11; break;
          case 1: salt = 48; break;
          case 2: salt = 43; break;
          case 3: salt = 123; break;
          case 4: salt = 2; break;
          case 5: salt = 77; break;
          default: salt = 53; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes each table entry share the canonical String instance for its contents.
      decoded[count++] = new String(chars).intern();
      // Each further chunk is prefixed by its length.
      if ((pos += chunk) < length) {
        // The length is the character's numeric value, not a digit. That value becomes the
        // substring width on the next pass.
        chunk = data.charAt(pos);
        continue;
      }
      // When the first block runs out, the loop switches once to a second block with its own first
      // chunk length of 10 and seed 49. pos is reset to -1 for the same reason as at the start.
      // Running out of the second block exits the loop.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      length = data.length();
      chunk = 10;
      pos = -1;
      seed = 49;
    }
    // The static fields are assigned only after the whole loop finishes, so decodeString never
    // sees a partly filled table.
    strings = decoded;
    decodedCache = new String[38];
  }

  /**
   * Returns a raw 8. Whether it is scaled for the screen is left to each caller.
   */
  private static int innerMargin(){
    return 8;
  }

  /**
   * Registration with the presenter is the last step, so the layout, owner and border are in place
   * before any content view is built. Any failure, checked or not, leaves through rethrow without
   * wrapping.
   */
  OptionsPanel(@NotNull Channel channel, @NotNull Presenter presenter, long key, @NotNull Owner owner) {
    super(key ^ 0x2559490d0c60L, presenter);
    // Each sub-key is the constructor key XORed with a fixed constant and feeds one reflective
    // call.
    long borderKey = key ^ 0x3e0520f28868L;
    long contentKey = key ^ 0x1915c579b987L;
    try {
      setLayout(new BorderLayout());
      myOwner = owner;
      // A long key is passed as a short of bits 48 to 63, an int of bits 16 to 47 and an int of
      // bits 0 to 15. The receiving helper reassembles it.
      setBorder((Border) invoke(this,
          ReflectionHelper.args((short) (borderKey >>> 48), (int) (borderKey << 16 >>> 32), (int) (borderKey << 48 >>> 48)),
          ReflectionHelper.method(57520557016150882L, key)));
      // Rebuilds the content whenever the presenter reports a new handle and context.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(68091948121917165L, key).get(null), contentKey,
          ReflectionHelper.field(71052042753805367L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          // The seed inside the listener is a fixed constant, not the constructor key, so every
          // callback derives the same sub-keys.
          long seed = 92894202979222L;
          long refreshBorderKey = seed ^ 0x62f7317ae94bL;
          long checkKey = seed ^ 0x381471de231L;
          long loadingKey = seed ^ 0x2707543e2facL;
          long showKey = seed ^ 0x1afa8ed9acd2L;
          long listKey = seed ^ 0x342548233b73L;
          long emptyKey = seed ^ 0x18d4508edbf4L;
          long singleKey = seed ^ 0x49292150ae0cL;
          long groupKey = seed ^ 0x35724612a06cL;
          // createScrollSection replaces this panel's own border. Restoring a border on every
          // callback keeps a border chosen for a scrolled group from lingering after a switch to
          // another view.
          setBorder((Border) invoke(this,
              ReflectionHelper.args((short) (refreshBorderKey >>> 48), (int) (refreshBorderKey << 16 >>> 32),
                  (int) (refreshBorderKey << 48 >>> 48)),
              ReflectionHelper.method(7056866108652032577L, seed)));
          Handle handle = (Handle) pair.getFirst();
          AboutContext parameter = (AboutContext) pair.getSecond();
          // The || short-circuit keeps the reflective check from running on a null handle. Calling
          // an instance method reflectively on a null target would throw NullPointerException.
          if (handle == null || (Boolean) invoke(handle, ReflectionHelper.args(checkKey),
              ReflectionHelper.method(7050189341394587559L, seed))) {
            // The argument order (short, Handle, int, int) matches createLoadingPanel's
            // parameters. A null handle is passed through as is.
            Object loading = invoke(null,
                ReflectionHelper.args((short) (loadingKey >>> 48), handle, (int) (loadingKey << 16 >>> 32),
                    (int) (loadingKey << 48 >>> 48)),
                ReflectionHelper.method(7057124857637081393L, seed));
            // The (component, long) arguments match showComponent, which swaps in the new view.
            invoke(this, ReflectionHelper.args(loading, showKey), ReflectionHelper.method(7057039475403719511L, seed));
            return;
          }
          List list = (List) invoke(handle,
              ReflectionHelper.args((short) (listKey >>> 48), (int) (listKey << 16 >>> 32), (int) (listKey << 48 >>> 48)),
              ReflectionHelper.method(7049946093883527056L, seed));
          // A null list returns without calling showComponent, so whatever view was shown before
          // stays on screen.
          if (list == null) {
            return;
          }
          // When this boolean call on the list is true, the view is built from the three-part key
          // alone and shown in place of any option rows.
          if ((Boolean) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(7066964577715478710L, seed))) {
            Object empty = invoke(this,
                ReflectionHelper.args((short) (emptyKey >>> 48), (int) (emptyKey << 16 >>> 32), (int) (emptyKey << 48 >>> 48)),
                ReflectionHelper.method(7056100173872366669L, seed));
            invoke(this, ReflectionHelper.args(empty, showKey), ReflectionHelper.method(7057039475403719511L, seed));
            return;
          }
          // A size of exactly 1 gets a single row. Any other size reaching this point goes to the
          // group view.
          int size = (Integer) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(7089060081903516396L, seed));
          if (size == 1) {
            // Element 0 is cast to Option. A wrong element type throws ClassCastException, which
            // leaves through rethrow.
            Object first = invoke(list, ReflectionHelper.args(0), ReflectionHelper.method(7088811003824849838L, seed));
            Object row = invoke(this,
                ReflectionHelper.args((Option) first, parameter, (short) (singleKey >>> 48), (int) (singleKey << 16 >>> 32),
                    (int) (singleKey << 48 >>> 48)),
                ReflectionHelper.method(7056063174970022968L, seed));
            invoke(this, ReflectionHelper.args(row, showKey), ReflectionHelper.method(7057039475403719511L, seed));
            return;
          }
          // The (List, long, AboutContext) arguments match createRadioGroup's parameters.
          Object group = invoke(this, ReflectionHelper.args(list, groupKey, parameter),
              ReflectionHelper.method(7056282993325433568L, seed));
          invoke(this, ReflectionHelper.args(group, showKey), ReflectionHelper.method(7057039475403719511L, seed));
        } catch (Throwable thrown) {
          // Consumer.accept cannot declare checked exceptions, so rethrow lets them escape the
          // lambda unwrapped.
          throw rethrow(thrown);
        }
      });
      // Hands the listener and its companion arguments to the presenter. Nothing is shown until
      // the presenter calls back.
      invoke(presenter, listenerArgs, ReflectionHelper.method(63825394326638748L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts and turns the insets from a reflective call into an
   * empty border.
   */
  private @NotNull Border createBorder(short keyHigh, int keyMiddle, int keyLow) {
    try {
      // Reassembly example: a short of 1, a middle of 2 and a low of 3 give 1<<48 | 2<<16 | 3. The
      // <<32 >>>16 pair moves the middle int into bits 16 to 47 and drops its sign extension.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      JBInsets insets = (JBInsets) invoke(this, ReflectionHelper.args(key ^ 0x2aebd92c1dedL),
          ReflectionHelper.method(-8601822506919963403L, key));
      return JBUI.Borders.empty(insets);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Only the top value is passed through JBUI.scale. Left and right come from the same reflective
   * call with the same key, so they are equal. The bottom is always 0.
   */
  private @NotNull JBInsets createInsets(long key) {
    try {
      long marginKey = key ^ 0x16416aa509a8L;
      int top = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-7679818023596385185L, key));
      int scaledTop = JBUI.scale(top);
      int left = (Integer) invoke(this, ReflectionHelper.args(marginKey), ReflectionHelper.method(-7681175404352730464L, key));
      int right = (Integer) invoke(this, ReflectionHelper.args(marginKey), ReflectionHelper.method(-7681175404352730464L, key));
      // For example, a top value of 8 at 200% UI scale gives 16 here.
      return new JBInsets(scaledTop, left, 0, right);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The side padding is one resolved int minus another. For example, 16 and 8 give 8 px on the
   * left and right, around a fixed 4 on top and 8 at the bottom.
   */
  private @NotNull Border createPaddedBorder(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int outer = (Integer) invoke(this, ReflectionHelper.args(key ^ 0x48ecdd9f51c0L),
          ReflectionHelper.method(-3670815196220435768L, key));
      int horizontal = outer - (Integer) invoke(null, ReflectionHelper.noArgs(),
          ReflectionHelper.method(-3664706619304715320L, key));
      return JBUI.Borders.empty(4, horizontal, 8, horizontal);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a raw 16, twice innerMargin's 8.
   */
  private static int outerMargin(){
    return 16;
  }

  /**
   * Left empty on purpose: the content is rebuilt only by the presenter listener registered in the
   * constructor.
   */
  @Override
  void onRefresh(long key) {}

  private void showComponent(@NotNull JComponent component, long key) {
    // removeAll keeps the panel down to one child, so repeated callbacks never stack views.
    removeAll();
    // The BorderLayout constraint string comes from the string table by index.
    add(component, decodeString(-320990430 - -15481, 320990430 + 4182, (int) key));
    // revalidate is needed after children change so the layout runs again. repaint clears pixels
    // left by the old view.
    revalidate();
    repaint();
  }

  /**
   * Static because it touches no instance state. The handle is captured by the link's listener and
   * used on each click.
   */
  private static @NotNull JComponent createLoadingPanel(short keyHigh, Handle handle, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long borderKey = key ^ 0xc3f63195aadL;
      long messageKey = key ^ 0x19d3db84ba10L;
      long linkKey = key ^ 0x75c2a1f5e1afL;
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(key ^ 0x523adec5f53dL),
          ReflectionHelper.method(5647589145768191299L, key));
      panel.setBorder((JBEmptyBorder) invoke(null,
          ReflectionHelper.args((short) (borderKey >>> 48), (int) (borderKey << 16 >>> 32), (int) (borderKey << 48 >>> 48)),
          ReflectionHelper.method(5638913226585481604L, key)));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // Both texts are looked up with the same message key, a table string and an empty vararg
      // array.
      String text = (String) invoke(null,
          ReflectionHelper.args(messageKey, decodeString(909756870 + 798, -909756870 - -13633, (int) key), new Object[0]),
          ReflectionHelper.method(5578424556789649835L, key));
      JLabel label = new JLabel(text);
      // The default animated icon sits beside the message while loading.
      label.setIcon(AnimatedIcon.Default.INSTANCE);
      Object linkText = invoke(null,
          ReflectionHelper.args(messageKey, decodeString(909756870 + 801, -909756870 - -14908, (int) key), new Object[0]),
          ReflectionHelper.method(5578424556789649835L, key));
      ActionLink link = (ActionLink) invoke(null,
          ReflectionHelper.args((short) (linkKey >>> 48), (int) (linkKey << 16 >>> 32), (int) (linkKey << 48 >>> 48), linkText,
              (ActionListener) event -> {
            try {
              long seed = 5690431897523L;
              invoke(handle, ReflectionHelper.args(seed ^ 0x75759f9d44e1L), ReflectionHelper.method(-158062367489356524L, seed));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }),
          ReflectionHelper.method(5649703476527391953L, key));
      // Horizontally: label, a 16 px scaled gap, then the link. The trailing gap can stretch to
      // Short.MAX_VALUE, so extra width goes to the right and both stay at the left.
      horizontal.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, Short.MAX_VALUE);
      // The label and link share a baseline so their text lines up. The stretchable gap below
      // keeps the row at the top.
      vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
          .addComponent(link)).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key parts are ignored. The border is always 15 on top and 18 at the bottom, with no side
   * padding.
   */
  private static @NotNull JBEmptyBorder createSectionBorder(short keyHigh, int keyMiddle, int keyLow) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  private @NotNull JComponent createFooter(short keyHigh, int keyMiddle, int keyLow) {
    try {
      // Each sub-key is this rebuilt key XORed with a constant and feeds one call below.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long descriptorKey = key ^ 0x2cf118ade087L;
      long messageKey = key ^ 0x2600df344e48L;
      long iconKey = key ^ 0x1fb6964648daL;
      long styleKey = key ^ 0x4942b133ecd9L;
      // The presenter is read reflectively from a field of this panel at call time.
      Presenter presenter = (Presenter) ReflectionHelper.field(-5029183519360377316L, key).get(this);
      Handle handle = (Handle) invoke(presenter,
          ReflectionHelper.args(ReflectionHelper.field(-5034461175565796018L, key).get(null), key ^ 0x4ee849e07dafL),
          ReflectionHelper.method(-5019371296461195393L, key));
      // A null handle gives a null descriptor, and a null descriptor gives a null description, so
      // missing data ends the chain without an exception.
      Descriptor descriptor = handle == null ? null : (Descriptor) invoke(handle,
          ReflectionHelper.args((short) (descriptorKey >>> 48), (int) (descriptorKey << 16 >>> 32),
              (int) (descriptorKey << 48 >>> 48)),
          ReflectionHelper.method(-5034346763941948316L, key));
      String description = descriptor == null ? null : (String) invoke(descriptor,
          ReflectionHelper.args(key ^ 0x41257b9707ecL), ReflectionHelper.method(-5079051939011020163L, key));
      String title = (String) invoke(null,
          ReflectionHelper.args(messageKey, decodeString(847891830 - (char) -27464, 847891830 - 22908, (int) key),
              new Object[]{}),
          ReflectionHelper.method(-5101817210193336845L, key));
      JLabel label = new JLabel(title);
      Object buttonText = invoke(null,
          ReflectionHelper.args(messageKey, decodeString(847891830 - (char) -27459, -847891830 - -(char) -26313, (int) key),
              new Object[0]),
          ReflectionHelper.method(-5101817210193336845L, key));
      JButton button = (JButton) invoke(null, ReflectionHelper.args(key ^ 0x7070fc841430L, buttonText),
          ReflectionHelper.method(-5026831318686596758L, key));
      // Puts the text to the left of the external-link arrow icon.
      button.setHorizontalTextPosition(SwingConstants.LEFT);
      button.setIcon(AllIcons.Ide.External_link_arrow);
      // The presenter is read again when the button is clicked, so the click uses the field's
      // value at that moment.
      button.addActionListener(event -> {
        try {
          long seed = 70480965734480L;
          Presenter owner = (Presenter) ReflectionHelper.field(1298950456287770158L, seed).get(this);
          invoke(owner, ReflectionHelper.args(seed ^ 0x449ca07028aaL), ReflectionHelper.method(1309398107059007245L, seed));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The button is then passed to two more calls on this panel. The second uses the same
      // argument layout as the final styling step in createActionButton.
      invoke(this,
          ReflectionHelper.args((short) (iconKey >>> 48), (int) (iconKey << 16 >>> 32), (int) (iconKey << 48 >>> 48), button),
          ReflectionHelper.method(-5037619195317589840L, key));
      invoke(this,
          ReflectionHelper.args(button, (short) (styleKey >>> 48), (int) (styleKey << 16 >>> 32), (int) (styleKey << 48 >>> 48)),
          ReflectionHelper.method(-5039032845159728354L, key));
      // The array order sets the order of the controls handed to the static builder below.
      JComponent[] components = new JComponent[3];
      components[0] = button;
      components[1] = (JButton) invoke(this, ReflectionHelper.args(key ^ 0x58fc63eec7d4L),
          ReflectionHelper.method(-5038332578222912568L, key));
      components[2] = (JComponent) invoke(this, ReflectionHelper.args(key ^ 0x232d8b395460L),
          ReflectionHelper.method(-5037848635242311826L, key));
      Object buttons = invoke(null, ReflectionHelper.args(key ^ 0x3e8ea988eb3eL, components),
          ReflectionHelper.method(-5037982427170620184L, key));
      // Combines the title label with the built controls into the component that is returned.
      return (JComponent) invoke(null, ReflectionHelper.args(label, key ^ 0x1207b7f3e620L, buttons),
          ReflectionHelper.method(-5037978606299475122L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The builder gets the owner from a field read reflectively, and the rebuilt key split into
   * three parts.
   */
  private @NotNull JComponent createOptionRow(@NotNull Option option, @Nullable AboutContext context, short keyHigh,
                                              int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0x47e124db7ea2L;
      OptionViewBuilder builder = new OptionViewBuilder(
          (Owner) ReflectionHelper.field(-3467152461447462667L, key).get(this),
          (short) (builderKey >>> 48), (int) (builderKey << 16 >>> 32), (int) (builderKey << 48 >>> 48));
      OptionViewBuilder configured = (OptionViewBuilder) invoke(builder, ReflectionHelper.args(key ^ 0x43359a1b844cL, context),
          ReflectionHelper.method(-3464162076584842602L, key));
      JBBox box = JBBox.createHorizontalBox();
      box.add((JComponent) invoke(configured, ReflectionHelper.args(option, key ^ 0x647ebda323acL),
          ReflectionHelper.method(-3465811673893447262L, key)));
      // The glue takes any extra width, so the option view stays at the left edge of the box.
      box.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      // The supplier always returns this one option. The radio group passes a supplier that reads
      // the current selection instead.
      components[0] = (JButton) invoke(this, ReflectionHelper.args((Supplier<Option>) () -> option, key ^ 0x1621fe14fc9fL),
          ReflectionHelper.method(-3467083191034810370L, key));
      components[1] = (JButton) invoke(this, ReflectionHelper.args(key ^ 0x9011230b22cL),
          ReflectionHelper.method(-3464272192254984656L, key));
      components[2] = (JComponent) invoke(this, ReflectionHelper.args(key ^ 0x72d0fae72198L),
          ReflectionHelper.method(-3463929302961325418L, key));
      Object buttons = invoke(null, ReflectionHelper.args(key ^ 0x6f73d8569ec6L, components),
          ReflectionHelper.method(-3464063808986953456L, key));
      return (JComponent) invoke(null, ReflectionHelper.args(box, key ^ 0x43fac62d93d8L, buttons),
          ReflectionHelper.method(-3463882899086973258L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one radio row per option inside a GroupLayout panel. The panel is wrapped in a scroll
   * section with a button row and then a content layout.
   */
  private @NotNull JComponent createRadioGroup(@NotNull List list, long key, @Nullable AboutContext context) {
    try {
      long builderKey = key ^ 0x3bba439970c2L;
      OptionViewBuilder builder = new OptionViewBuilder(
          (Owner) ReflectionHelper.field(-4502949336471073131L, key).get(this),
          (short) (builderKey >>> 48), (int) (builderKey << 16 >>> 32), (int) (builderKey << 48 >>> 48));
      // The builder is configured in two chained steps: first with the context, then with a second
      // key.
      Object withContext = invoke(builder, ReflectionHelper.args(key ^ 0x3f6efd598a2cL, context),
          ReflectionHelper.method(-4500029879873051402L, key));
      OptionViewBuilder configured = (OptionViewBuilder) invoke(withContext, ReflectionHelper.args(key ^ 0x12926bbb91a4L),
          ReflectionHelper.method(-4502821465934691880L, key));
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(key ^ 0x404fcce97afdL),
          ReflectionHelper.method(-4494497788696860029L, key));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // The ButtonGroup lets only one radio button be selected at a time.
      ButtonGroup buttonGroup = new ButtonGroup();
      // Shared by the per-button listeners and the supplier below, so the action button always
      // sees the latest choice.
      AtomicReference<Option> selected = new AtomicReference<>();
      // The size is fetched reflectively on every pass. An empty list skips the loop, leaving no
      // button selected and the reference null.
      for (int index = 0; index < (Integer) invoke(list, ReflectionHelper.noArgs(),
          ReflectionHelper.method(-4463819401848677760L, key)); index++) {
        Option option = (Option) invoke(list, ReflectionHelper.args(index), ReflectionHelper.method(-4463997973678857278L, key));
        // The same scaled gap goes before and after each row, so rows are separated by twice that
        // gap. A gap of 4 gives 4 at the top, 8 between rows and 4 at the bottom.
        vertical.addGap(JBUI.scale((Integer) invoke(null, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-4502891166160290251L, key))));
        // The builder adds the row's parts straight into the layout's horizontal and vertical
        // groups it receives.
        Object row = invoke(configured, ReflectionHelper.args(key ^ 0x2a9bb3c3b431L, option, layout, horizontal, vertical),
            ReflectionHelper.method(-4499966129657239461L, key));
        JRadioButton button = (JRadioButton) invoke(null, ReflectionHelper.args(row),
            ReflectionHelper.method(-4492152052974279229L, key));
        buttonGroup.add(button);
        // The first option is selected by default.
        if (index == 0) {
          // The visual selection and the reference are set together, so they agree before any
          // click.
          button.setSelected(true);
          invoke(selected, ReflectionHelper.args(option), ReflectionHelper.method(-4498347569785964426L, key));
        }
        // A click stores this button's option. The ButtonGroup clears the others, so the reference
        // always matches the selected button.
        button.addActionListener(event -> {
          try {
            long seed = 131257664686327L;
            invoke(selected, ReflectionHelper.args(option), ReflectionHelper.method(5377226323200242555L, seed));
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        vertical.addGap(JBUI.scale((Integer) invoke(null, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-4502891166160290251L, key))));
      }
      JComponent[] components = new JComponent[3];
      invoke(null, ReflectionHelper.args(selected), ReflectionHelper.method(-4492152052974279229L, key));
      // The supplier reads the reference when the button fires, not when it is created.
      components[0] = (JButton) invoke(this,
          ReflectionHelper.args((Supplier<Option>) () -> selected.get(), key ^ 0x6a7a9956f2ffL),
          ReflectionHelper.method(-4503020810182172258L, key));
      components[1] = (JButton) invoke(this, ReflectionHelper.args(key ^ 0x755a7572bc4cL),
          ReflectionHelper.method(-4500201514607660976L, key));
      components[2] = (JComponent) invoke(this, ReflectionHelper.args(key ^ 0xe8b9da52ff8L),
          ReflectionHelper.method(-4499699669446789898L, key));
      JComponent buttons = (JComponent) invoke(null, ReflectionHelper.args(key ^ 0x1328bf1490a6L, components),
          ReflectionHelper.method(-4499852445214980240L, key));
      Object scroll = invoke(null, ReflectionHelper.args(panel, key ^ 0x2707f21591b4L),
          ReflectionHelper.method(-4500133562027039521L, key));
      // The (scroll, buttons, long) arguments match createScrollSection. The result is then
      // combined with the same buttons by the static (component, long, component) call.
      Object section = invoke(this, ReflectionHelper.args(scroll, buttons, key ^ 0x1f44ee87f74L),
          ReflectionHelper.method(-4502643784493356701L, key));
      return (JComponent) invoke(null, ReflectionHelper.args(section, key ^ 0x3fa1a16f9db8L, buttons),
          ReflectionHelper.method(-4499750784919082794L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps the pane between two thin separators and adjusts borders by whether the vertical scroll
   * bar is visible now. A listener on the scroll bar receives the same pieces.
   */
  private @NotNull JComponent createScrollSection(@NotNull JScrollPane pane, @NotNull JComponent component, long key) {
    try {
      long separatorKey = key ^ 0x6b8318c1229dL;
      long visibleBorderKey = key ^ 0x2237579673d6L;
      long hiddenBorderKey = key ^ 0x567139803653L;
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(key ^ 0x41bb82010589L),
          ReflectionHelper.method(-4696031862964251145L, key));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      JScrollBar scrollBar = pane.getVerticalScrollBar();
      // Both separators start visible only if the scroll bar is visible at this moment.
      JSeparator topSeparator = (JSeparator) invoke(null, ReflectionHelper.args(scrollBar.isVisible(), separatorKey),
          ReflectionHelper.method(-4686653001503080739L, key));
      JSeparator bottomSeparator = (JSeparator) invoke(null, ReflectionHelper.args(scrollBar.isVisible(), separatorKey),
          ReflectionHelper.method(-4686653001503080739L, key));
      // One scaled pixel is used as the minimum, preferred and maximum height of each separator,
      // so they never grow.
      int thickness = JBUI.scale(1);
      int outer = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-4695650599502792735L, key));
      int inner = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-4686411426230894271L, key));
      // The top gap is one resolved margin minus another. For example, 16 and 8 give 8.
      JBEmptyBorder topGap = JBUI.Borders.emptyTop(outer - inner);
      Border border;
      // The chosen border goes on this OptionsPanel itself, not on the section panel being built.
      if (scrollBar.isVisible()) {
        border = (Border) invoke(this,
            ReflectionHelper.args((short) (visibleBorderKey >>> 48), (int) (visibleBorderKey << 16 >>> 32),
                (int) (visibleBorderKey << 48 >>> 48)),
            ReflectionHelper.method(-4687645341117675155L, key));
      } else {
        border = (Border) invoke(this,
            ReflectionHelper.args((short) (hiddenBorderKey >>> 48), (int) (hiddenBorderKey << 16 >>> 32),
                (int) (hiddenBorderKey << 48 >>> 48)),
            ReflectionHelper.method(-4686221017091650215L, key));
      }
      setBorder(border);
      // The view inside the pane gets the top gap only while the scroll bar shows. Passing null
      // clears it.
      JBEmptyBorder viewBorder = scrollBar.isVisible() ? topGap : null;
      invoke(null, ReflectionHelper.args(pane, key ^ 0x2ec5893e761dL, viewBorder),
          ReflectionHelper.method(-4687425130265273701L, key));
      JBEmptyBorder paneBorder = scrollBar.isVisible()
          ? JBUI.Borders.empty(0, (Integer) invoke(null, ReflectionHelper.noArgs(),
              ReflectionHelper.method(-4687549536233084898L, key)))
          : null;
      // The pane and the component get matching side padding only while the scroll bar is visible.
      // Otherwise their borders are set to null.
      pane.setBorder(paneBorder);
      JBEmptyBorder componentBorder = scrollBar.isVisible()
          ? JBUI.Borders.empty(0, (Integer) invoke(null, ReflectionHelper.noArgs(),
              ReflectionHelper.method(-4687549536233084898L, key)))
          : null;
      component.setBorder(componentBorder);
      // Visibility is read once here. The listener receives the separators, pane, gap and
      // component so later shown or hidden events on the scroll bar can be handled.
      scrollBar.addComponentListener(new ScrollBarVisibilityListener(this, topSeparator, bottomSeparator, pane, topGap, component));
      // The pane may widen up to Short.MAX_VALUE, while the separators stay centered in the
      // column.
      horizontal.addComponent(topSeparator).addComponent(pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(bottomSeparator);
      vertical.addComponent(topSeparator, thickness, thickness, thickness).addComponent(pane)
          .addComponent(bottomSeparator, thickness, thickness, thickness);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * A null view fails the instanceof test too, so an empty viewport is left untouched.
   */
  private static void updateViewBorder(@NotNull JScrollPane pane, long key, @Nullable Border border) {
    Component view = pane.getViewport().getView();
    if (!(view instanceof JComponent)) {
      return;
    }
    ((JComponent) view).setBorder(border);
  }

  static @NotNull JSeparator createSeparator(boolean visible, long key) {
    JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
    // Takes its color from the current theme's separator color.
    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separator.setVisible(visible);
    // Opaque so the background color set above is actually painted.
    separator.setOpaque(true);
    return separator;
  }

  /**
   * Stacks the content above the footer in a single left-aligned column.
   */
  private static @NotNull JComponent createContentLayout(@NotNull JComponent content, long key, @NotNull JComponent footer) {
    try {
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(key ^ 0x7fee6d86e745L),
          ReflectionHelper.method(6636170269886936891L, key));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(content).addComponent(footer);
      // Both are limited to their preferred height, with a 16 px scaled gap between them.
      vertical.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(16))
          .addComponent(footer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      // Content that is not scrollable is pushed to the top.
      if (!(content instanceof JScrollPane)) {
        vertical.addGap(0, 0, Short.MAX_VALUE);
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a button whose action gets an option from the supplier and passes it to the presenter.
   * The same method serves the fixed-option row and the radio group.
   */
  private @NotNull JButton createActionButton(@NotNull Supplier supplier, long key) {
    try {
      long styleKey = key ^ 0xe9e3ef965beL;
      Object text = invoke(null,
          ReflectionHelper.args(key ^ 0x61dc50fec72fL,
              decodeString(-1119599940 + -(char) -28451, 1119599940 + (char) -16634, (int) key), new Object[0]),
          ReflectionHelper.method(3482957736750689428L, key));
      // The runnable reads the presenter field and calls the supplier at click time. A radio group
      // therefore submits whichever option is selected then.
      JButton button = (JButton) invoke(this, ReflectionHelper.args(text, (Runnable) () -> {
        try {
          long seed = 26586645070277L;
          long selectKey = seed ^ 0x27377a9e6bf7L;
          Presenter presenter = (Presenter) ReflectionHelper.field(257713133508437947L, seed).get(this);
          Object option = invoke(supplier, ReflectionHelper.noArgs(), ReflectionHelper.method(47934374200865761L, seed));
          // The option sits between the key's short and its two ints, in that argument order.
          invoke(presenter,
              ReflectionHelper.args((short) (selectKey >>> 48), (int) (selectKey << 16 >>> 32), (Option) option,
                  (int) (selectKey << 48 >>> 48)),
              ReflectionHelper.method(270193499763335172L, seed));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, key ^ 0x606cb0f243d6L), ReflectionHelper.method(3710499080252675506L, key));
      invoke(this,
          ReflectionHelper.args(button, (short) (styleKey >>> 48), (int) (styleKey << 16 >>> 32), (int) (styleKey << 48 >>> 48)),
          ReflectionHelper.method(3708298195826176633L, key));
      return button;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The link's listener reads the presenter when it is clicked and calls a method on it with a
   * fixed derived key.
   */
  private @NotNull JComponent createLink(long key) {
    try {
      long linkKey = key ^ 0x693c2e7c4197L;
      Object text = invoke(null,
          ReflectionHelper.args(key ^ 0x52d540d1a28L, decodeString(-1179630000 - -9867, -1179630000 - 8235, (int) key),
              new Object[0]),
          ReflectionHelper.method(-1345846854183882349L, key));
      return (ActionLink) invoke(null,
          ReflectionHelper.args((short) (linkKey >>> 48), (int) (linkKey << 16 >>> 32), (int) (linkKey << 48 >>> 48), text,
              (ActionListener) event -> {
            try {
              long seed = 721889969921L;
              Presenter presenter = (Presenter) ReflectionHelper.field(-4226755531696578177L, seed).get(this);
              invoke(presenter, ReflectionHelper.args(seed ^ 0x67107a2be93dL),
                  ReflectionHelper.method(-4227429222448355614L, seed));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }),
          ReflectionHelper.method(-1270055096444664599L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Invokes a reflectively resolved method and rethrows what the target itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    // Static targets are called with a null target. Reflection failures other than the target's
    // own exception, such as IllegalAccessException, propagate unchanged.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Converts a table entry into a readable string and caches it. Only the first call for an index
   * does the work; later calls return the cached instance.
   */
  private static String decodeString(int fromIndex, int endIndex, int currentIndex) {
    // The result is masked to 0 through 65535, but callers must produce 0 through 37 to stay
    // inside both arrays.
    int baseIndex = (fromIndex ^ currentIndex ^ 0xffff80df) & 0xffff;
    if (decodedCache[baseIndex] == null) {
      char[] chars = strings[baseIndex].toCharArray();
      int param;
      // The low byte of the entry's first character picks a value from a 256-way mapping. The
      // default covers 255.
      switch (chars[0] & 0xff) {
        case 0: param = 1; break;
        case 1: param = 93; break;
        case 2: param = 43; break;
        case 3: param = 40; break;
        case 4: param = 142; break;
        case 5: param = 242; break;
        case 6: param = 82; break;
        case 7: param = 104; break;
        case 8: param = 27; break;
        case 9: param = 135; break;
        case 10: param = 86; break;
        case 11: param = 34; break;
        case 12: param = 148; break;
        case 13: param = 63; break;
        case 14: param = 138; break;
        case 15: param = 91; break;
        case 16: param = 74; break;
        case 17: param = 190; break;
        case 18: param = 98; break;
        case 19: param = 8; break;
        case 20: param = 113; break;
        case 21: param = 112; break;
        case 22: param = 191; break;
        case 23: param = 156; break;
        case 24: param = 232; break;
        case 25: param = 146; break;
        case 26: param = 163; break;
        case 27: param = 89; break;
        case 28: param = 139; break;
        case 29: param = 219; break;
        case 30: param = 209; break;
        case 31: param = 37; break;
        case 32: param = 223; break;
        case 33: param = 122; break;
        case 34: param = 77; break;
        case 35: param = 244; break;
        case 36: param = 15; break;
        case 37: param = 229; break;
        case 38: param = 167; break;
        case 39: param = 255; break;
        case 40: param = 194; break;
        case 41: param = 184; break;
        case 42: param = 117; break;
        case 43: param = 178; break;
        case 44: param = 199; break;
        case 45: param = 57; break;
        case 46: param = 96; break;
        case 47: param = 4; break;
        case 48: param = 207; break;
        case 49: param = 19; break;
        case 50: param = 60; break;
        case 51: param = 87; break;
        case 52: param = 114; break;
        case 53: param = 177; break;
        case 54: param = 76; break;
        case 55: param = 137; break;
        case 56: param = 172; break;
        case 57: param = 198; break;
        case 58: param = 195; break;
        case 59: param = 53; break;
        case 60: param = 131; break;
        case 61: param = 240; break;
        case 62: param = 61; break;
        case 63: param = 130; break;
        case 64: param = 126; break;
        case 65: param = 228; break;
        case 66: param = 47; break;
        case 67: param = 92; break;
        case 68: param = 133; break;
        case 69: param = 125; break;
        case 70: param = 238; break;
        case 71: param = 42; break;
        case 72: param = 78; break;
        case 73: param = 44; break;
        case 74: param = 84; break;
        case 75: param = 41; break;
        case 76: param = 94; break;
        case 77: param = 189; break;
        case 78: param = 183; break;
        case 79: param = 26; break;
        case 80: param = 151; break;
        case 81: param = 102; break;
        case 82: param = 204; break;
        case 83: param = 164; break;
        case 84: param = 241; break;
        case 85: param = 39; break;
        case 86: param = 52; break;
        case 87: param = 109; break;
        case 88: param = 180; break;
        case 89: param = 68; break;
        case 90: param = 56; break;
        case 91: param = 214; break;
        case 92: param = 80; break;
        case 93: param = 88; break;
        case 94: param = 2; break;
        case 95: param = 108; break;
        case 96: param = 237; break;
        case 97: param = 234; break;
        case 98: param = 11; break;
        case 99: param = 221; break;
        case 100: param = 33; break;
        case 101: param = 3; break;
        case 102: param = 253; break;
        case 103: param = 73; break;
        case 104: param = 185; break;
        case 105: param = 165; break;
        case 106: param = 22; break;
        case 107: param = 36; break;
        case 108: param = 160; break;
        case 109: param = 5; break;
        case 110: param = 149; break;
        case 111: param = 169; break;
        case 112: param = 155; break;
        case 113: param = 145; break;
        case 114: param = 106; break;
        case 115: param = 247; break;
        case 116: param = 210; break;
        case 117: param = 141; break;
        case 118: param = 192; break;
        case 119: param = 29; break;
        case 120: param = 216; break;
        case 121: param = 12; break;
        case 122: param = 10; break;
        case 123: param = 121; break;
        case 124: param = 132; break;
        case 125: param = 55; break;
        case 126: param = 249; break;
        case 127: param = 46; break;
        case 128: param = 233; break;
        case 129: param = 79; break;
        case 130: param = 200; break;
        case 131: param = 236; break;
        case 132: param = 170; break;
        case 133: param = 150; break;
        case 134: param = 250; break;
        case 135: param = 225; break;
        case 136: param = 28; break;
        case 137: param = 186; break;
        case 138: param = 159; break;
        case 139: param = 120; break;
        case 140: param = 90; break;
        case 141: param = 25; break;
        case 142: param = 18; break;
        case 143: param = 116; break;
        case 144: param = 119; break;
        case 145: param = 83; break;
        case 146: param = 153; break;
        case 147: param = 217; break;
        case 148: param = 35; break;
        case 149: param = 38; break;
        case 150: param = 173; break;
        case 151: param = 128; break;
        case 152: param = 174; break;
        case 153: param = 110; break;
        case 154: param = 230; break;
        case 155: param = 254; break;
        case 156: param = 66; break;
        case 157: param = 67; break;
        case 158: param = 193; break;
        case 159: param = 30; break;
        case 160: param = 179; break;
        case 161: param = 71; break;
        case 162: param = 54; break;
        case 163: param = 222; break;
        case 164: param = 14; break;
        case 165: param = 49; break;
        case 166: param = 51; break;
        case 167: param = 196; break;
        case 168: param = 62; break;
        case 169: param = 107; break;
        case 170: param = 136; break;
        case 171: param = 21; break;
        case 172: param = 101; break;
        case 173: param = 201; break;
        case 174: param = 157; break;
        case 175: param = 95; break;
        case 176: param = 134; break;
        case 177: param = 45; break;
        case 178: param = 59; break;
        case 179: param = 203; break;
        case 180: param = 220; break;
        case 181: param = 105; break;
        case 182: param = 224; break;
        case 183: param = 243; break;
        case 184: param = 6; break;
        case 185: param = 9; break;
        case 186: param = 245; break;
        case 187: param = 206; break;
        case 188: param = 211; break;
        case 189: param = 100; break;
        case 190: param = 215; break;
        case 191: param = 176; break;
        case 192: param = 111; break;
        case 193: param = 7; break;
        case 194: param = 65; break;
        case 195: param = 64; break;
        case 196: param = 212; break;
        case 197: param = 227; break;
        case 198: param = 81; break;
        case 199: param = 16; break;
        case 200: param = 218; break;
        case 201: param = 187; break;
        case 202: param = 31; break;
        case 203: param = 140; break;
        case 204: param = 124; break;
        case 205: param = 69; break;
        case 206: param = 208; break;
        case 207: param = 58; break;
        case 208: param = 99; break;
        case 209: param = 13; break;
        case 210: param = 182; break;
        case 211: param = 24; break;
        case 212: param = 48; break;
        case 213: param = 171; break;
        case 214: param = 166; break;
        case 215: param = 50; break;
        case 216: param = 161; break;
        case 217: param = 17; break;
        case 218: param = 202; break;
        case 219: param = 127; break;
        case 220: param = 239; break;
        case 221: param = 226; break;
        case 222: param = 20; break;
        case 223: param = 103; break;
        case 224: param = 162; break;
        case 225: param = 154; break;
        case 226: param = 248; break;
        case 227: param = 70; break;
        case 228: param = 235; break;
        case 229: param = 143; break;
        case 230: param = 205; break;
        case 231: param = 246; break;
        case 232: param = 23; break;
        case 233: param = 147; break;
        case 234: param = 85; break;
        case 235: param = 97; break;
        case 236: param = 231; break;
        case 237: param = 32; break;
        case 238: param = 251; break;
        case 239: param = 144; break;
        case 240: param = 175; break;
        case 241: param = 158; break;
        case 242: param = 168; break;
        case 243: param = 188; break;
        case 244: param = 72; break;
        case 245: param = 123; break;
        case 246: param = 152; break;
        case 247: param = 115; break;
        case 248: param = 181; break;
        case 249: param = 118; break;
        case 250: param = 213; break;
        case 251: param = 0; break;
        case 252: param = 75; break;
        case 253: param = 252; break;
        case 254: param = 197; break;
        default: param = 129; break;
      }
      // The two starting keys are the low and high bytes of endIndex ^ currentIndex, each minus
      // the looked-up value and wrapped into 0 to 255. A byte of 5 with a value of 100 gives 5 -
      // 100 + 256 = 161.
      int key = endIndex ^ currentIndex;
      int i = (key & 0xff) - param;
      if (i < 0) i += 256;
      int j = ((key & 0xffff) >>> 8) - param;
      if (j < 0) j += 256;
      // Even and odd positions use separate running keys. Each key is updated from the character
      // just produced and the key rotated right by 3 within 8 bits. A key of 0x10 contributes
      // 0x02, and the & 255 drops the bit shifted above.
      for (int ind = 0; ind < chars.length; ++ind) {
        if (ind % 2 == 0) {
          chars[ind] ^= i;
          i = (chars[ind] ^ ((i >>> 3) | (i << 5))) & 255;
        } else {
          chars[ind] ^= j;
          j = (chars[ind] ^ ((j >>> 3) | (j << 5))) & 255;
        }
      }
      // Stored interned, so repeated calls return the same String instance.
      decodedCache[baseIndex] = new String(chars).intern();
    }
    return decodedCache[baseIndex];
  }

  /**
   * Lets a lambda or a method without a throws clause raise any Throwable. The RuntimeException
   * return type lets callers write throw rethrow(e), although the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The generic cast is unchecked and erased, so the original throwable propagates as it is,
    // with no wrapper.
    throw (T) thrown;
  }
}
