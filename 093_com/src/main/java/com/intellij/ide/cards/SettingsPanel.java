/*
 * Builds a one-column grid panel with an optional header, one check box per Permission in a list,
 * a footer row (arrow icon plus link text) and a hint pane that starts hidden below it. Nearly
 * every step goes through CallDispatcher: a method or field handle is looked up by a numeric id
 * and a per-method long key, then used reflectively through invokeUnwrapped. Any Throwable is
 * rethrown unchanged by sneakyThrow. The constructor hands the ReadyTask a Consumer that calls
 * rebuild; each Pair delivered there clears the panel and lays the rows out again through
 * buildRows. Check box clicks go back to the task through onCheckToggled. updateExpanded flips a
 * stored flag and moves the hint pane's visibility, the arrow icon and the layout with it. Visible
 * strings come from a seven-entry table that the static initializer unpacks and decode turns into
 * text lazily.
 */
package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
import com.intellij.ide.bootstrap.IconLabel;
import com.intellij.ide.remote.proxy.Permission;
import com.intellij.ide.remote.proxy.ReadyTask;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rows are stacked in a single GridBagLayout column. rebuild replaces the whole content each time,
 * while updateExpanded only changes visibility, icon and layout of parts that already exist.
 */
@SuppressWarnings("all")
class SettingsPanel extends JBPanel<SettingsPanel> {
  /**
   * Final and created false. As an AtomicBoolean, each read or write of it is atomic across
   * threads.
   */
  @NotNull private final AtomicBoolean busy = new AtomicBoolean(false);
  @Nullable private IconLabel arrowLabel;
  /**
   * Null until buildRows builds a hint pane; callers must handle the null case, as updateExpanded
   * does before changing visibility.
   */
  @Nullable private JEditorPane hintPane;
  /**
   * Assigned only after the task null check in the constructor, so a constructor that fails on
   * that check never sets it.
   */
  final ShareSettingsPanel owner;

  /**
   * Raw entries made by the static initializer; decode reads its slot from here and never writes
   * back.
   */
  private static final String[] encoded;

  /**
   * Cache with the same seven slots as encoded; a slot stays null until decode first asks for it.
   */
  private static final String[] decoded;

  // Unpacks the encoded string table: first blob with key 37, second blob with key 117.
  static {
    // Both blobs together may yield at most seven chunks, or the store into this array runs past
    // its end.
    String[] strings = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // The first chunk's length is the code point of '=', which is 61; later lengths are read from
    // the blob itself.
    int chunkLength = '=';
    // Starts at -1 because the substring pre-increments it. That skips the length char that sits
    // before every chunk after the first.
    int offset = -1;
    int key = 37;
    boolean lastBlob = false;
    while (true) {
      // Takes exactly chunkLength chars starting just after the current length char.
      char[] chars = blob.substring(++offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        // Each char is XORed with the blob key and with a seven-char pattern indexed by position
        // mod 7. XOR undoes itself, so applying the same mask recovers the text.
        chars[position] = (char)(chars[position] ^ key ^ " \002q\033=\027S".charAt(position % 7));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If chars remain, the one now at offset holds the next chunk's
      // length.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // Stops only after the second blob is used up; the first time round, the code below switches
      // blobs instead.
      if (lastBlob) {
        break;
      }
      // Resets the scan state for the second blob so the same loop body decodes it with its own
      // first-chunk length and key.
      blob = "";
      blobLength = "".length();
      chunkLength = 6;
      offset = -1;
      key = 117;
      lastBlob = true;
    }
    encoded = strings;
    // Empty cache sized like encoded; decode fills it one slot at a time.
    decoded = new String[7];
  }

  SettingsPanel(@NotNull ShareSettingsPanel owner, long key, ReadyTask task) {
    super(new GridBagLayout());
    // Each outgoing call gets its own key, made by XORing the constructor key with a fixed
    // constant and passed along as an argument.
    long registerKey = key ^ 0x50fb1de886b7L;
    long subscribeKey = key ^ 0x14d213621007L;
    // A null task is rejected with fail(0), which always throws IllegalArgumentException before
    // anything is registered.
    if (task == null) {
      fail(0);
    }
    this.owner = owner;
    try {
      // This call, made with the panel, runs before the subscription below. It therefore comes
      // before any rebuild the task may deliver, even one delivered at once.
      Object[] registerArgs = CallDispatcher.args(registerKey, this);
      invokeUnwrapped(CallDispatcher.method(411951910459439197L, key), null, registerArgs);
      // The arguments are two static field values, the derived key and a Consumer that sends each
      // Pair to rebuild together with the same task.
      Object[] subscribeArgs = CallDispatcher.args(CallDispatcher.field(304465007899486037L, key).get(null), subscribeKey,
                                                   CallDispatcher.field(304071562244479417L, key).get(null), (Consumer<Pair>) pair -> this.rebuild(task, pair));
      invokeUnwrapped(CallDispatcher.method(410293861980666952L, key), task, subscribeArgs);
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor as the original throwable, without
      // wrapping.
      throw sneakyThrow(thrown);
    }
  }
  
  // Always throws; the message parts are chosen by the parameter index.
  private static void fail(int index) {
    // The key is fixed. decode gets only its low 32 bits through the int cast.
    long key = 66030176207248L;
    String[] guard = StringTable.current();
    // The format string and every detail come from the decoded table, so the message text is never
    // a literal here.
    String format = decode(651024690 - (char) -15077, -651024690 - -27764, (int) key);
    Object[] details = new Object[3];
    details[0] = decode(651024690 - (char) -15076, 651024690 - 31395, (int) key);
    details[1] = decode(651024690 - (char) -15071, -651024690 - -(char) -12570, (int) key);
    // When StringTable.current() returns null, details[2] is never set and stays null when
    // formatted.
    if (guard != null) {
      if (index == 1) {
        details[2] = decode(651024690 - (char) -15073, -651024690 - -(char) -23715, (int) key);
      } else {
        details[2] = decode(651024690 - (char) -15070, 651024690 - 28537, (int) key);
      }
    }
    // Always throws; no caller ever gets control back.
    throw new IllegalArgumentException(String.format(format, details));
  }
  
  private void buildRows(@NotNull ReadyTask task, long key, List<Permission> permissions, boolean showHeader) {
    try {
      // Each dispatched call below gets its own key, derived from the caller's key by XOR with a
      // distinct constant.
      long headerKey = key ^ 0x6b2696c3cdbaL;
      long focusKey = key ^ 0x4a99e9862662L;
      long checkBoxKey = key ^ 0x2f4be8313f8bL;
      long selectedKey = key ^ 0x65e681044868L;
      long messageKey = key ^ 0x3ee8e2d1d4faL;
      long paneKey = key ^ 0x2fb502c489c8L;
      long arrowKey = key ^ 0x3132467789d3L;
      String[] guard = StringTable.current();
      // A null task makes a dispatched static call with argument 1, before any layout work.
      if (task == null) {
        Object[] failArgs = CallDispatcher.args(1);
        invokeUnwrapped(CallDispatcher.method(1103171922299840334L, key), null, failArgs);
      }
      // 18 and 2 are GridBagConstraints.NORTHWEST and HORIZONTAL. With weightx 1.0, each row
      // anchors top-left and stretches to the full width.
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0D).setDefaultFill(2);
      // Used first as a flag (header shown / list empty), then as the first row index.
      int row = showHeader ? 1 : 0;
      // The header and the check below run only when the key is positive and the guard table is
      // present; otherwise row keeps its header-based value.
      if (key > 0L && guard != null) {
        if (showHeader) {
          Object ownerPanel = CallDispatcher.field(1103270815762524177L, key).get(this);
          Object[] headerArgs = CallDispatcher.args(headerKey);
          // The header JPanel comes from a call on the object held in a field of this panel. The
          // inset of 20 below it separates it from the rows.
          JPanel panel = (JPanel) invokeUnwrapped(CallDispatcher.method(1103038336093292163L, key), ownerPanel, headerArgs);
          add(panel, bag.nextLine().insetBottom(20));
        }
        Object[] emptyArgs = CallDispatcher.noArgs();
        // Overwrites row with 1 if the no-argument call on permissions returns true, and 0
        // otherwise.
        row = ((Boolean) invokeUnwrapped(CallDispatcher.method(950012185875997462L, key), permissions, emptyArgs)).booleanValue() ? 1 : 0;
      }
      // When that call returned true, the focusKey call on the owner object gets a value read from
      // the owner's own field. The method then returns without adding rows or a footer.
      if (guard != null && row != 0) {
        Object ownerPanel = CallDispatcher.field(1103270815762524177L, key).get(this);
        Object sameOwner = CallDispatcher.field(1103270815762524177L, key).get(this);
        Object[] focusArgs = CallDispatcher.args(focusKey, CallDispatcher.field(1103115412833587278L, key).get(sameOwner));
        invokeUnwrapped(CallDispatcher.method(1113136244838716617L, key), ownerPanel, focusArgs);
        return;
      }
      // Each pass of the outer loop adds at most one check box. The list size is read again on
      // every pass.
      while (true) {
        Object[] sizeArgs = CallDispatcher.noArgs();
        int size = (Integer) invokeUnwrapped(CallDispatcher.method(941651763599936814L, key), permissions, sizeArgs);
        Object item = null;
        boolean finished;
        // While row is below the size, the item at row is fetched; once row reaches the size,
        // finished sends control to the footer.
        if (row < size) {
          Object[] getArgs = CallDispatcher.args(row);
          item = invokeUnwrapped(CallDispatcher.method(943277142408219247L, key), permissions, getArgs);
          finished = false;
        } else {
          finished = true;
        }
        // Labeled blocks pick the path. "break createFooter" skips straight to the footer with the
        // guard as its text. "break loadText" skips building the hint but loads the footer text. A
        // plain break goes back to the outer loop for the next row.
        while (true) {
          Object text;
          createFooter: {
            loadText: {
              if (!finished) {
                Permission permission = (Permission) item;
                Object[] titleArgs = CallDispatcher.noArgs();
                // The title for the box and, further down, the id used to read its selected state
                // each come from no-argument calls on the permission.
                Object title = invokeUnwrapped(CallDispatcher.method(1103353346298867203L, key), permission, titleArgs);
                Object[] checkBoxArgs = CallDispatcher.args(checkBoxKey, title);
                JCheckBox checkBox = (JCheckBox) invokeUnwrapped(CallDispatcher.method(1068875136929221375L, key), null, checkBoxArgs);
                Object[] idArgs = CallDispatcher.noArgs();
                Object id = invokeUnwrapped(CallDispatcher.method(1108541414001789599L, key), permission, idArgs);
                Object[] selectedArgs = CallDispatcher.args(selectedKey, id);
                // The initial checked state is asked from the task for this permission's id, so a
                // rebuild shows the task's current state.
                boolean selected = (Boolean) invokeUnwrapped(CallDispatcher.method(1102943391992300442L, key), task, selectedArgs);
                checkBox.setSelected(selected);
                // The listener captures this permission and this box, so each click reports only
                // its own id.
                checkBox.addActionListener(event -> onCheckToggled(task, permission, checkBox, event));
                GridBag constraints = bag.nextLine();
                text = guard;
                if (key < 0L) {
                  break createFooter;
                }
                if (guard == null) {
                  break loadText;
                }
                Object[] currentSizeArgs = CallDispatcher.noArgs();
                int currentSize = (Integer) invokeUnwrapped(CallDispatcher.method(941651763599936814L, key), permissions, currentSizeArgs);
                // Every box except the last gets a bottom inset of 4. With three permissions, rows
                // 0 and 1 are spaced and row 2 is not.
                if (row != currentSize - 1) {
                  constraints = constraints.insetBottom(4);
                }
                add(checkBox, constraints);
                if (key > 0L) {
                  // Only the first box, at row 0, is passed to the focusKey call on the owner.
                  if (row == 0) {
                    Object ownerPanel = CallDispatcher.field(1103270815762524177L, key).get(this);
                    Object[] focusArgs = CallDispatcher.args(focusKey, checkBox);
                    invokeUnwrapped(CallDispatcher.method(1113136244838716617L, key), ownerPanel, focusArgs);
                  }
                  // row advances only under a positive key; it is also the index of the next item
                  // to fetch.
                  row++;
                }
                break;
              }
              // With a non-positive key, finished is cleared and the inner loop runs again instead
              // of building the hint.
              if (key <= 0L) {
                finished = false;
                continue;
              }
              // The hint text comes from a static message call with the message key, a decoded
              // string and an empty parameter array.
              Object[] hintTextArgs = CallDispatcher.args(messageKey,
                  decode(63962160 - 25145, -63962160 - -9517, (int) key), new Object[0]);
              Object hintText = invokeUnwrapped(CallDispatcher.method(941718788832826686L, key), null, hintTextArgs);
              Object[] hintArgs = CallDispatcher.args(hintText, JBUI.Fonts.label(), paneKey);
              Object hint = invokeUnwrapped(CallDispatcher.method(1102965530000030052L, key), null, hintArgs);
              // The new hint pane is stored through a field handle and then read back through the
              // same handle for each later use.
              CallDispatcher.field(1102264018876063506L, key).set(this, hint);
              ((JEditorPane) CallDispatcher.field(1102264018876063506L, key).get(this))
                  .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) CallDispatcher.field(1102264018876063506L, key).get(this))
                  .setVisible(false);
              // The stored flag is written false, so after every rebuild the flag matches the
              // hidden hint and the right-pointing arrow.
              Object state = CallDispatcher.field(1102351839821074080L, key).get(this);
              Object[] resetArgs = CallDispatcher.args(false);
              invokeUnwrapped(CallDispatcher.method(1007547490458843651L, key), state, resetArgs);
            }
            Object[] textArgs = CallDispatcher.args(messageKey,
                decode(63962160 - 25146, -63962160 - -7447, (int) key), new Object[0]);
            // The footer link text comes from the same message call with a different decoded
            // string.
            text = invokeUnwrapped(CallDispatcher.method(941718788832826686L, key), null, textArgs);
          }
          Object[] paneArgs = CallDispatcher.args(text, JBUI.Fonts.label(), paneKey);
          JEditorPane pane = (JEditorPane) invokeUnwrapped(CallDispatcher.method(1102965530000030052L, key), null, paneArgs);
          // Links in the footer go to HintLinkListener, which is given this panel. The hint pane
          // instead uses BrowserHyperlinkListener.
          pane.addHyperlinkListener(new HintLinkListener(this));
          pane.setFont(JBUI.Fonts.smallFont());
          // The arrow starts as ArrowRight, the collapsed state, and runs refresh when activated.
          Object[] arrowArgs = CallDispatcher.args(null, AllIcons.General.ArrowRight, arrowKey,
              (Runnable) this::refresh);
          // The arrow is stored in a field so that updateExpanded can later swap its icon.
          Object arrow = invokeUnwrapped(CallDispatcher.method(1102860832354823300L, key), null, arrowArgs);
          CallDispatcher.field(1102411821771055855L, key).set(this, arrow);
          Box box = JBBox.createHorizontalBox();
          box.add((IconLabel) CallDispatcher.field(1102411821771055855L, key).get(this));
          box.add(pane);
          // The footer row (arrow then text) sits 15 below the rows, and the hidden hint pane sits
          // 10 below the footer.
          add(box, bag.nextLine().insetTop(15));
          add((JEditorPane) CallDispatcher.field(1102264018876063506L, key).get(this),
              bag.nextLine().insetTop(10));
          return;
        }
      }
    } catch (Throwable thrown) {
      // As everywhere in this class, the target's own exception passes through unwrapped.
      throw sneakyThrow(thrown);
    }
  }
  
  private void updateExpanded(long key) {
    try {
      String[] guard = StringTable.current();
      // The flag is read twice through the same handle: once as the object to write to, and once
      // as the object to read the current value from.
      AtomicBoolean state = (AtomicBoolean) CallDispatcher.field(3926987600491034515L, key).get(this);
      Object current = CallDispatcher.field(3926987600491034515L, key).get(this);
      Object[] readArgs = CallDispatcher.noArgs();
      boolean expanded = (Boolean) invokeUnwrapped(CallDispatcher.method(3784373608516873817L, key), current, readArgs);
      if (guard != null) {
        // The value is negated only when the guard table is present; otherwise the same value is
        // written back.
        expanded = !expanded;
      }
      Object[] writeArgs = CallDispatcher.args(expanded);
      invokeUnwrapped(CallDispatcher.method(3803472784173794096L, key), state, writeArgs);
      // The hint pane's visibility follows the new flag value, read back fresh, and only when a
      // hint pane exists.
      if (key > 0L && guard != null
          && (JEditorPane) CallDispatcher.field(3926899225545434657L, key).get(this) != null) {
        JEditorPane pane = (JEditorPane) CallDispatcher.field(3926899225545434657L, key).get(this);
        Object latest = CallDispatcher.field(3926987600491034515L, key).get(this);
        Object[] latestArgs = CallDispatcher.noArgs();
        boolean visible = (Boolean) invokeUnwrapped(CallDispatcher.method(3784373608516873817L, key), latest, latestArgs);
        pane.setVisible(visible);
      }
      if (guard != null) {
        Object component = (IconLabel) CallDispatcher.field(3927047567458950108L, key).get(this);
        if (key >= 0L) {
          if (component != null) {
            IconLabel arrow = (IconLabel) CallDispatcher.field(3927047567458950108L, key).get(this);
            Object latest = CallDispatcher.field(3926987600491034515L, key).get(this);
            Object[] latestArgs = CallDispatcher.noArgs();
            boolean open = (Boolean) invokeUnwrapped(CallDispatcher.method(3784373608516873817L, key), latest, latestArgs);
            // ArrowDown marks the open state and ArrowRight the closed one, matching the hint's
            // visibility just set.
            Icon icon = open ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            arrow.setIcon(icon);
          }
          // Under a non-negative key, component is replaced by the ShareSettingsPanel held in a
          // field, and that panel is revalidated.
          component = CallDispatcher.field(3926219360858640674L, key).get(this);
        }
        ((ShareSettingsPanel) component).revalidate();
      }
      ((ShareSettingsPanel) CallDispatcher.field(3926219360858640674L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private void refresh() {
    try {
      // The key is fixed, and the single argument is derived from it by XOR, because this runs as
      // a Runnable with no caller to supply a key.
      long key = 78705022048825L;
      Object[] toggleArgs = CallDispatcher.args(key ^ 0x5359ce78af78L);
      // Dispatches a one-argument call on this panel; this is what the footer arrow triggers.
      invokeUnwrapped(CallDispatcher.method(-7420226831560221474L, key), this, toggleArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Static; everything it needs comes from the listener's captured values.
   */
  private static void onCheckToggled(ReadyTask task, Permission permission, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 53484690107897L;
      long updateKey = key ^ 0x3712c3680db9L;
      Object[] idArgs = CallDispatcher.noArgs();
      Object id = invokeUnwrapped(CallDispatcher.method(7992008769228155668L, key), permission, idArgs);
      // isSelected is read when the event fires. JCheckBox has already toggled by then, so the
      // task gets the new state with the permission id and a derived key.
      Object[] updateArgs = CallDispatcher.args(id, updateKey, checkBox.isSelected());
      invokeUnwrapped(CallDispatcher.method(7982619789101120717L, key), task, updateArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Runs for every Pair the task delivers to the Consumer set up in the constructor.
   */
  private void rebuild(ReadyTask task, Pair pair) {
    try {
      long key = 19885009146062L;
      long rowsKey = key ^ 0x279a2ad81cbcL;
      // pair.first must be the permission list and pair.second a Boolean; any other types fail at
      // these casts.
      List<Permission> permissions = (List<Permission>) pair.first;
      Boolean showHeader = (Boolean) pair.second;
      // Clearing first keeps rows from earlier rebuilds from piling up under the new ones.
      removeAll();
      // Boolean.TRUE.equals makes a null second value mean "no header" instead of failing on
      // unboxing.
      Object[] rowArgs = CallDispatcher.args(task, rowsKey, permissions, Boolean.TRUE.equals(showHeader));
      // The row-building call is dispatched on this panel with the task, a derived key, the list
      // and the header flag. The ShareSettingsPanel held in a field is then revalidated and
      // repainted so the new layout shows.
      invokeUnwrapped(CallDispatcher.method(1436942517383479239L, key), this, rowArgs);
      ((ShareSettingsPanel) CallDispatcher.field(1437700977654019245L, key).get(this)).revalidate();
      ((ShareSettingsPanel) CallDispatcher.field(1437700977654019245L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes reflectively and rethrows the exception thrown by the target itself.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      // A static target is called with a null target object. Other reflection failures, such as
      // IllegalAccessException, propagate as they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers see the exception the called method threw, not
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }
  
  /**
   * The unchecked cast to the erased T lets a checked throwable escape without being declared. The
   * RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the method
   * never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0xFFFF9585 are used. The result must be in 0..6, since
    // both tables hold seven entries.
    int slot = (index ^ key ^ 0xFFFF9585) & 0xFFFF;
    // A cached string is returned without decoding again; the seed is used only on the first call
    // for a slot.
    if (decoded[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from this table. Values 0 to 254 each
      // have a case, and 255 falls to the default.
      switch (chars[0] & 0xFF) {
        default:
          shift = 67;
          break;
        case 0:
          shift = 204;
          break;
        case 1:
          shift = 95;
          break;
        case 2:
          shift = 121;
          break;
        case 3:
          shift = 163;
          break;
        case 4:
          shift = 125;
          break;
        case 5:
          shift = 159;
          break;
        case 6:
          shift = 244;
          break;
        case 7:
          shift = 246;
          break;
        case 8:
          shift = 137;
          break;
        case 9:
          shift = 236;
          break;
        case 10:
          shift = 186;
          break;
        case 11:
          shift = 94;
          break;
        case 12:
          shift = 15;
          break;
        case 13:
          shift = 202;
          break;
        case 14:
          shift = 226;
          break;
        case 15:
          shift = 252;
          break;
        case 16:
          shift = 209;
          break;
        case 17:
          shift = 143;
          break;
        case 18:
          shift = 119;
          break;
        case 19:
          shift = 56;
          break;
        case 20:
          shift = 6;
          break;
        case 21:
          shift = 88;
          break;
        case 22:
          shift = 127;
          break;
        case 23:
          shift = 84;
          break;
        case 24:
          shift = 178;
          break;
        case 25:
          shift = 50;
          break;
        case 26:
          shift = 227;
          break;
        case 27:
          shift = 190;
          break;
        case 28:
          shift = 135;
          break;
        case 29:
          shift = 249;
          break;
        case 30:
          shift = 113;
          break;
        case 31:
          shift = 212;
          break;
        case 32:
          shift = 49;
          break;
        case 33:
          shift = 116;
          break;
        case 34:
          shift = 150;
          break;
        case 35:
          shift = 11;
          break;
        case 36:
          shift = 79;
          break;
        case 37:
          shift = 138;
          break;
        case 38:
          shift = 193;
          break;
        case 39:
          shift = 118;
          break;
        case 40:
          shift = 174;
          break;
        case 41:
          shift = 39;
          break;
        case 42:
          shift = 179;
          break;
        case 43:
          shift = 231;
          break;
        case 44:
          shift = 172;
          break;
        case 45:
          shift = 102;
          break;
        case 46:
          shift = 106;
          break;
        case 47:
          shift = 241;
          break;
        case 48:
          shift = 148;
          break;
        case 49:
          shift = 229;
          break;
        case 50:
          shift = 232;
          break;
        case 51:
          shift = 70;
          break;
        case 52:
          shift = 199;
          break;
        case 53:
          shift = 69;
          break;
        case 54:
          shift = 71;
          break;
        case 55:
          shift = 57;
          break;
        case 56:
          shift = 224;
          break;
        case 57:
          shift = 99;
          break;
        case 58:
          shift = 105;
          break;
        case 59:
          shift = 80;
          break;
        case 60:
          shift = 20;
          break;
        case 61:
          shift = 239;
          break;
        case 62:
          shift = 12;
          break;
        case 63:
          shift = 25;
          break;
        case 64:
          shift = 187;
          break;
        case 65:
          shift = 254;
          break;
        case 66:
          shift = 192;
          break;
        case 67:
          shift = 177;
          break;
        case 68:
          shift = 250;
          break;
        case 69:
          shift = 107;
          break;
        case 70:
          shift = 215;
          break;
        case 71:
          shift = 9;
          break;
        case 72:
          shift = 64;
          break;
        case 73:
          shift = 184;
          break;
        case 74:
          shift = 32;
          break;
        case 75:
          shift = 0;
          break;
        case 76:
          shift = 73;
          break;
        case 77:
          shift = 136;
          break;
        case 78:
          shift = 146;
          break;
        case 79:
          shift = 3;
          break;
        case 80:
          shift = 134;
          break;
        case 81:
          shift = 33;
          break;
        case 82:
          shift = 45;
          break;
        case 83:
          shift = 214;
          break;
        case 84:
          shift = 59;
          break;
        case 85:
          shift = 245;
          break;
        case 86:
          shift = 206;
          break;
        case 87:
          shift = 248;
          break;
        case 88:
          shift = 91;
          break;
        case 89:
          shift = 235;
          break;
        case 90:
          shift = 233;
          break;
        case 91:
          shift = 87;
          break;
        case 92:
          shift = 101;
          break;
        case 93:
          shift = 4;
          break;
        case 94:
          shift = 144;
          break;
        case 95:
          shift = 93;
          break;
        case 96:
          shift = 188;
          break;
        case 97:
          shift = 162;
          break;
        case 98:
          shift = 1;
          break;
        case 99:
          shift = 145;
          break;
        case 100:
          shift = 68;
          break;
        case 101:
          shift = 18;
          break;
        case 102:
          shift = 200;
          break;
        case 103:
          shift = 46;
          break;
        case 104:
          shift = 115;
          break;
        case 105:
          shift = 207;
          break;
        case 106:
          shift = 85;
          break;
        case 107:
          shift = 54;
          break;
        case 108:
          shift = 240;
          break;
        case 109:
          shift = 24;
          break;
        case 110:
          shift = 247;
          break;
        case 111:
          shift = 243;
          break;
        case 112:
          shift = 112;
          break;
        case 113:
          shift = 217;
          break;
        case 114:
          shift = 62;
          break;
        case 115:
          shift = 97;
          break;
        case 116:
          shift = 198;
          break;
        case 117:
          shift = 205;
          break;
        case 118:
          shift = 230;
          break;
        case 119:
          shift = 253;
          break;
        case 120:
          shift = 161;
          break;
        case 121:
          shift = 74;
          break;
        case 122:
          shift = 104;
          break;
        case 123:
          shift = 42;
          break;
        case 124:
          shift = 98;
          break;
        case 125:
          shift = 92;
          break;
        case 126:
          shift = 65;
          break;
        case 127:
          shift = 164;
          break;
        case 128:
          shift = 196;
          break;
        case 129:
          shift = 51;
          break;
        case 130:
          shift = 142;
          break;
        case 131:
          shift = 114;
          break;
        case 132:
          shift = 129;
          break;
        case 133:
          shift = 251;
          break;
        case 134:
          shift = 19;
          break;
        case 135:
          shift = 110;
          break;
        case 136:
          shift = 141;
          break;
        case 137:
          shift = 181;
          break;
        case 138:
          shift = 10;
          break;
        case 139:
          shift = 228;
          break;
        case 140:
          shift = 171;
          break;
        case 141:
          shift = 140;
          break;
        case 142:
          shift = 170;
          break;
        case 143:
          shift = 225;
          break;
        case 144:
          shift = 165;
          break;
        case 145:
          shift = 220;
          break;
        case 146:
          shift = 17;
          break;
        case 147:
          shift = 210;
          break;
        case 148:
          shift = 153;
          break;
        case 149:
          shift = 90;
          break;
        case 150:
          shift = 234;
          break;
        case 151:
          shift = 130;
          break;
        case 152:
          shift = 211;
          break;
        case 153:
          shift = 34;
          break;
        case 154:
          shift = 76;
          break;
        case 155:
          shift = 122;
          break;
        case 156:
          shift = 147;
          break;
        case 157:
          shift = 223;
          break;
        case 158:
          shift = 44;
          break;
        case 159:
          shift = 29;
          break;
        case 160:
          shift = 176;
          break;
        case 161:
          shift = 109;
          break;
        case 162:
          shift = 53;
          break;
        case 163:
          shift = 55;
          break;
        case 164:
          shift = 218;
          break;
        case 165:
          shift = 28;
          break;
        case 166:
          shift = 37;
          break;
        case 167:
          shift = 63;
          break;
        case 168:
          shift = 77;
          break;
        case 169:
          shift = 237;
          break;
        case 170:
          shift = 185;
          break;
        case 171:
          shift = 194;
          break;
        case 172:
          shift = 22;
          break;
        case 173:
          shift = 149;
          break;
        case 174:
          shift = 13;
          break;
        case 175:
          shift = 213;
          break;
        case 176:
          shift = 100;
          break;
        case 177:
          shift = 154;
          break;
        case 178:
          shift = 5;
          break;
        case 179:
          shift = 38;
          break;
        case 180:
          shift = 208;
          break;
        case 181:
          shift = 23;
          break;
        case 182:
          shift = 201;
          break;
        case 183:
          shift = 117;
          break;
        case 184:
          shift = 58;
          break;
        case 185:
          shift = 133;
          break;
        case 186:
          shift = 156;
          break;
        case 187:
          shift = 180;
          break;
        case 188:
          shift = 123;
          break;
        case 189:
          shift = 221;
          break;
        case 190:
          shift = 131;
          break;
        case 191:
          shift = 168;
          break;
        case 192:
          shift = 8;
          break;
        case 193:
          shift = 189;
          break;
        case 194:
          shift = 183;
          break;
        case 195:
          shift = 96;
          break;
        case 196:
          shift = 124;
          break;
        case 197:
          shift = 238;
          break;
        case 198:
          shift = 75;
          break;
        case 199:
          shift = 108;
          break;
        case 200:
          shift = 128;
          break;
        case 201:
          shift = 43;
          break;
        case 202:
          shift = 182;
          break;
        case 203:
          shift = 158;
          break;
        case 204:
          shift = 36;
          break;
        case 205:
          shift = 60;
          break;
        case 206:
          shift = 61;
          break;
        case 207:
          shift = 78;
          break;
        case 208:
          shift = 66;
          break;
        case 209:
          shift = 2;
          break;
        case 210:
          shift = 40;
          break;
        case 211:
          shift = 166;
          break;
        case 212:
          shift = 169;
          break;
        case 213:
          shift = 26;
          break;
        case 214:
          shift = 160;
          break;
        case 215:
          shift = 27;
          break;
        case 216:
          shift = 52;
          break;
        case 217:
          shift = 35;
          break;
        case 218:
          shift = 30;
          break;
        case 219:
          shift = 155;
          break;
        case 220:
          shift = 219;
          break;
        case 221:
          shift = 72;
          break;
        case 222:
          shift = 41;
          break;
        case 223:
          shift = 83;
          break;
        case 224:
          shift = 81;
          break;
        case 225:
          shift = 173;
          break;
        case 226:
          shift = 31;
          break;
        case 227:
          shift = 111;
          break;
        case 228:
          shift = 157;
          break;
        case 229:
          shift = 167;
          break;
        case 230:
          shift = 216;
          break;
        case 231:
          shift = 89;
          break;
        case 232:
          shift = 86;
          break;
        case 233:
          shift = 103;
          break;
        case 234:
          shift = 14;
          break;
        case 235:
          shift = 151;
          break;
        case 236:
          shift = 82;
          break;
        case 237:
          shift = 139;
          break;
        case 238:
          shift = 255;
          break;
        case 239:
          shift = 48;
          break;
        case 240:
          shift = 195;
          break;
        case 241:
          shift = 152;
          break;
        case 242:
          shift = 21;
          break;
        case 243:
          shift = 126;
          break;
        case 244:
          shift = 132;
          break;
        case 245:
          shift = 222;
          break;
        case 246:
          shift = 16;
          break;
        case 247:
          shift = 7;
          break;
        case 248:
          shift = 175;
          break;
        case 249:
          shift = 120;
          break;
        case 250:
          shift = 242;
          break;
        case 251:
          shift = 197;
          break;
        case 252:
          shift = 47;
          break;
        case 253:
          shift = 191;
          break;
        case 254:
          shift = 203;
          break;
      } 
      // Worked example: if mixed is 0x1234 and shift is 0x40, evenKey is 0x34 - 0x40 = -12,
      // wrapped to 244. oddKey is 0x12 - 0x40 = -46, wrapped to 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0)
        evenKey += 256; 
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256; 
      // Chars at even and odd positions use separate running keys. Each key is updated after every
      // char of its parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // (k >>> 3 | k << 5) & 0xFF rotates the 8-bit key right by 3, then mixes in the
          // just-decoded char. Each later key therefore depends on all earlier output of that
          // parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        } 
      } 
      // Interned and cached, so every later call for this slot returns the same String instance.
      decoded[slot] = new String(chars).intern();
    } 
    return decoded[slot];
  }
}
