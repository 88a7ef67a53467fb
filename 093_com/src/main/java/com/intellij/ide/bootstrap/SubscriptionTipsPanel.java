/*
 * Builds a Swing panel with two check boxes and a collapsible HTML description with a link, and
 * decides during construction whether to show anything at all. The constructor gets its texts and
 * state through reflected calls chosen by numeric keys. It then lays out, top to bottom, the check
 * boxes (when shown), a row holding an expand icon and a link, and the description, which starts
 * hidden. Afterwards, callers read the choices through isTipsOptionSelected,
 * isSubscriptionOptionSelected and getSelectedOptions, and register callbacks with
 * addChangeListener. String constants come from a table built once at class load and decrypted
 * lazily per index.
 */
package com.intellij.ide.bootstrap;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.ide.subscription.ActionEvent2;
import com.intellij.ide.subscription.ApplicationServices;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through CallDispatcher by numeric keys.
class SubscriptionTipsPanel extends JPanel {
  /**
   * Both check boxes are created in the constructor before any early return, so they exist even
   * when the panel ends up with no components.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Three state flags, all reset to false through the dispatcher at the start of the constructor.
   * Depending on the branch taken, some are set true later, and the query methods read flags back
   * the same way before they consult a check box.
   */
  private boolean tipsShown;
  private boolean wasShown;
  private boolean ready;
  /**
   * The only list field; the expand action fetches a List<Runnable> from this instance and runs
   * each entry in insertion order after it updates the description.
   */
  private final List<Runnable> listeners;
  /**
   * Holds the 11 entries built by the static initializer; decrypt reads entries by index and never
   * writes this array.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache parallel to ENCRYPTED_STRINGS: an entry stays null until decrypt first computes it,
   * and later calls return the stored interned string.
   */
  private static final String[] DECRYPTED_STRINGS;

  // decodes the encrypted string table
  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // Length of the first chunk. After each chunk, the character that follows it gives the next
    // chunk's length, so the data after the first chunk is a run of length-prefixed pieces.
    char chunkLength = '\u0015';
    int key = 58;
    boolean secondBlob = false;
    // Starts at -1 so the increment at the top of the loop begins the first chunk at index 0. For
    // later chunks, the same increment steps past the length character read at the end of the
    // previous pass.
    int position = -1;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with the running key combined with one of seven masks picked by
        // its position in the chunk, so the pattern repeats every seven characters; for example,
        // index 9 gives 9 % 7 = 2 and uses mask 99.
        switch (index % 7) {
          case 0: mask = 48; break;
          case 1: mask = 18; break;
          case 2: mask = 99; break;
          case 3: mask = 111; break;
          case 4: mask = 35; break;
          case 5: mask = 4; break;
          default: mask = 67; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Each chunk becomes one interned entry, in order. The array has room for 11, so the two
      // blobs together must hold no more than 11 chunks.
      decoded[count++] = new String(chars).intern();
      // When the position passes the end of the current blob, the loop either stops (after the
      // second blob) or switches to the second blob with its own first-chunk length and a key of
      // 1.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0017';
      position = -1;
      key = 1;
      secondBlob = true;
    }
    ENCRYPTED_STRINGS = decoded;
    // Sized to match the source table so decrypt can cache each result under the same index.
    DECRYPTED_STRINGS = new String[11];
  }

  /**
   * Looks up a theme color by a decrypted key name. The fallback pairs 0x2470B3 for the light
   * theme with DarculaColors.BLUE for the dark one. The long key is cast to int before decrypt
   * mixes it in, so only its low 32 bits matter.
   */
  private static @NotNull JBColor getNamedColor(long key) {
    return JBColor.namedColor(decrypt(1051181400 - (char) -3970, -1051181400 - -(char) -8169, (int) key),
                              new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  /**
   * Builds the panel in one pass. Any Throwable from a reflected call, checked or not, leaves
   * through sneakyThrow, so the constructor declares no exceptions but can still fail with them.
   */
  SubscriptionTipsPanel(Context context, ActionEvent2 event, long key) {
    super(new GridBagLayout());
    // Each derived key is the caller's key XORed with a fixed constant and is handed to one kind
    // of call below. Two of them are split into a high word and an unsigned low word, the form the
    // (long, int) methods of this class recombine; for example, 0x0000000500000007 becomes high 5
    // and low 7.
    long messageKey = key ^ 0xaf27ff1ee19L;
    long currentEventKey = key ^ 0x68120ba8daebL;
    long currentEventKeyHigh = currentEventKey >>> 32;
    int currentEventKeyLow = (int) (currentEventKey << 32 >>> 32);
    long appInfoKey = key ^ 0xeb07f6754deL;
    long shownKey = key ^ 0x7749ea14672L;
    long shownKeyHigh = shownKey >>> 32;
    int shownKeyLow = (int) (shownKey << 32 >>> 32);
    long paneKey = key ^ 0x64ac7a9c57bcL;
    long iconKey = key ^ 0x528db57b330L;
    // Null versus non-null here selects between display paths. The check boxes are added only when
    // this is null and the key is non-negative.
    ApplicationServices[] services = ProviderFactory.services();
    try {
      // All three flags start false, so returning early below leaves them false.
      CallDispatcher.field(3830847213169356554L, key).setBoolean(this, false);
      CallDispatcher.field(3830374884485209952L, key).setBoolean(this, false);
      CallDispatcher.field(3830803172386209615L, key).setBoolean(this, false);
      // Initialized before any return, so the list exists whatever branch the constructor takes.
      listeners = new ArrayList<>();

      String subscriptionMessageKey = decrypt(-1628413680 + -(char) -9050, 1628413680 + 32742, (int) key);
      Object[] nameArgs = CallDispatcher.args(event);
      Method nameMethod = CallDispatcher.method(4034066266694376033L, key);
      String name;
      try {
        // A reflected call wraps the callee's exception in InvocationTargetException. Unwrapping
        // it rethrows the original exception, which the outer catch then passes on unchanged
        // through sneakyThrow.
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name obtained from the context is the only format argument for the subscription
      // message; the tips message below takes none.
      Object[] subscriptionArgs = CallDispatcher.args(messageKey, subscriptionMessageKey, new Object[]{name});
      Method subscriptionMessageMethod = CallDispatcher.method(4031456299774455773L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionMessageMethod.invoke(null, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      Object[] tipsArgs = CallDispatcher.args(messageKey,
        decrypt(-1628413680 + -(char) -9049, 1628413680 + (char) -17384, (int) key), new Object[0]);
      Method tipsMessageMethod = CallDispatcher.method(4031456299774455773L, key);
      String tipsText;
      try {
        tipsText = (String) tipsMessageMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Stays true unless the application info says otherwise, so on paths that never consult it,
      // the tips box is added whenever the check boxes are.
      boolean tipsAvailable = true;
      Object[] currentArgs = CallDispatcher.args(currentEventKeyHigh, currentEventKeyLow);
      Method currentMethod = CallDispatcher.method(4028412718230394664L, key);
      ActionEvent2 current;
      try {
        current = (ActionEvent2) currentMethod.invoke(context, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Whether the given event is the context's current one selects the branch. With services
      // present, a non-current event ends construction. Without services, a current event is
      // checked against the application info, and any other event is passed to a further context
      // call.
      boolean shown = event.equals(current);
      if (services != null) {
        if (!shown) return;
        CallDispatcher.field(3830803172386209615L, key).setBoolean(this, true);
      }
      else if (shown) {
        Object[] infoArgs = CallDispatcher.args(appInfoKey);
        Method infoMethod = CallDispatcher.method(3830449631651703707L, key);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The subscription-form and tips checks run only for a non-negative key; a null form id
        // ends construction with no components added.
        if (key >= 0L) {
          if (info.getSubscriptionFormId() == null) return;
          tipsAvailable = info.areSubscriptionTipsAvailable();
        }
        // Only a strictly positive key sets the flag here, so a key of 0 passes the checks above
        // but leaves this flag false.
        if (key > 0L) {
          CallDispatcher.field(3830803172386209615L, key).setBoolean(this, true);
        }
      }
      else {
        // For a non-current event the context decides, and a false answer ends construction before
        // any component is added.
        Object[] shownArgs = CallDispatcher.args(shownKeyHigh, shownKeyLow, event);
        Method shownMethod = CallDispatcher.method(3768113070809605330L, key);
        try {
          shown = (Boolean) shownMethod.invoke(context, shownArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!shown) return;
        CallDispatcher.field(3830803172386209615L, key).setBoolean(this, true);
      }

      // Shared constraints: every row anchors top-left and stretches horizontally with weight 1,
      // so each component fills the panel width.
      GridBag builder = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      Object descriptionText = services;
      // A negative key skips both the check boxes and the lookup of the description message.
      if (key >= 0L) {
        if (services == null) {
          // The tips box sits above the subscription box with a bottom inset of 15. Each add is
          // followed by setting a flag through the dispatcher.
          if (tipsAvailable) {
            add((JCheckBox) CallDispatcher.field(3830494581571380830L, key).get(this), builder.nextLine().insetBottom(15));
            CallDispatcher.field(3830847213169356554L, key).setBoolean(this, true);
          }
          add((JCheckBox) CallDispatcher.field(3830588403048001728L, key).get(this), builder.nextLine());
          CallDispatcher.field(3830374884485209952L, key).setBoolean(this, true);
        }
        Object[] descriptionArgs = CallDispatcher.args(messageKey,
          decrypt(-1628413680 + -(char) -9048, 1628413680 + (char) -21489, (int) key), new Object[0]);
        Method descriptionMethod = CallDispatcher.method(4031456299774455773L, key);
        try {
          descriptionText = descriptionMethod.invoke(null, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The description and the link are both built by the same reflected pane factory with the
      // same key, so they get the same HTML styling.
      Object[] descriptionPaneArgs = CallDispatcher.args(descriptionText, paneKey);
      Method descriptionPaneMethod = CallDispatcher.method(3831175255969828327L, key);
      JEditorPane description;
      try {
        description = (JEditorPane) descriptionPaneMethod.invoke(null, descriptionPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the description open through the browser listener. The pane starts hidden,
      // and the expand action later sets its visibility from the shared flag.
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      description.setVisible(false);

      // Shared open/closed state; the expand action and the link listener receive this same
      // instance.
      AtomicBoolean isSelected = new AtomicBoolean(false);
      Object[] moreArgs = CallDispatcher.args(messageKey,
        decrypt(-1628413680 + -(char) -9055, 1628413680 + (char) -27721, (int) key), new Object[0]);
      Method moreMethod = CallDispatcher.method(4031456299774455773L, key);
      Object moreText;
      try {
        moreText = moreMethod.invoke(null, moreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = CallDispatcher.args(moreText, paneKey);
      Method linkMethod = CallDispatcher.method(3831175255969828327L, key);
      JEditorPane link;
      try {
        link = (JEditorPane) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link uses a smaller font than the check boxes. Its listener gets the panel, the shared
      // state and the description pane.
      link.addHyperlinkListener(new TipsLinkListener(this, isSelected, description));
      link.setFont(JBUI.Fonts.smallFont());

      // toggles the description and notifies the listeners
      Object[] expandArgs = CallDispatcher.args(null, AllIcons.General.ArrowDown, iconKey, (Runnable) () -> {
        try {
          long lambdaKey = 133209923041184L;
          ApplicationServices[] lambdaServices = ProviderFactory.services();
          Object[] getArgs = CallDispatcher.noArgs();
          Method getMethod = CallDispatcher.method(-5303650100046762824L, lambdaKey);
          boolean opened;
          try {
            opened = (Boolean) getMethod.invoke(isSelected, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The open state flips only when services are absent. Otherwise the stored value is
          // written back unchanged.
          if (lambdaServices == null) {
            opened = !opened;
          }
          Object[] setArgs = CallDispatcher.args(opened);
          Method setMethod = CallDispatcher.method(-5320497519108161071L, lambdaKey);
          try {
            setMethod.invoke(isSelected, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] visibleArgs = CallDispatcher.noArgs();
          Method visibleMethod = CallDispatcher.method(-5303650100046762824L, lambdaKey);
          boolean visible;
          try {
            visible = (Boolean) visibleMethod.invoke(isSelected, visibleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility is read back from the shared flag after the write, so the pane and the flag
          // stay in step. Listeners run afterwards and see the new state.
          description.setVisible(visible);
          ((List<Runnable>) CallDispatcher.field(-5469588104212237011L, lambdaKey).get(this))
            .forEach(Runnable::run);
        } catch (Throwable undeclared) {
          // Runnable.run cannot declare checked exceptions, so any failure from the reflected
          // calls escapes through sneakyThrow instead.
          throw sneakyThrow(undeclared);
        }
      });
      Method expandMethod = CallDispatcher.method(3867767514508514919L, key);
      IconLabel expand;
      try {
        expand = (IconLabel) expandMethod.invoke(null, expandArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Final layout: a horizontal row of the expand icon and then the link, with an inset of 15
      // above it, followed by the description 10 below that row.
      Box box = JBBox.createHorizontalBox();
      box.add(expand);
      box.add(link);
      add(box, builder.nextLine().insetTop(15));
      add(description, builder.nextLine().insetTop(10));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reports the tips choice from a flag read through the dispatcher. Only for a positive key with
   * no services, and only when that flag is true, does the check box state decide; for a key of 0
   * or below, or with services present, the flag alone is the answer.
   */
  boolean isTipsOptionSelected(long key) {
    try {
      ApplicationServices[] services = ProviderFactory.services();
      boolean selected = CallDispatcher.field(-5542304346157700810L, key).getBoolean(this);
      if (key > 0L && services == null) {
        if (!selected) return false;
        selected = ((JCheckBox) CallDispatcher.field(-5542657669204713374L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  boolean isSubscriptionOptionSelected(long keyHigh, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its halves, with the low word masked to unsigned; for
      // example, high 1 and low -1 give 0x1FFFFFFFF, not -1.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      ApplicationServices[] services = ProviderFactory.services();
      boolean selected = CallDispatcher.field(-1611659895016635414L, key).getBoolean(this);
      // Without services, a set flag defers to the check box; with services present, the flag
      // alone answers.
      if (services == null && selected) {
        selected = ((JCheckBox) CallDispatcher.field(-1611451182520996790L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void addChangeListener(long keyHigh, int keyLow, Runnable listener) {
    try {
      // Same key reconstruction as in isSubscriptionOptionSelected. The listener is then appended
      // through a reflected call on a field of this panel.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object listenerList = CallDispatcher.field(2970443165880068108L, key).get(this);
      Object[] addArgs = CallDispatcher.args(listener);
      Method addMethod = CallDispatcher.method(3165978183758620413L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns null when a guarding flag is false; otherwise it returns a list of decrypted option
   * names, which may be empty.
   */
  @Nullable
  List getSelectedOptions(long key) {
    try {
      long tipsKey = key ^ 0x7149797d8068L;
      long subscriptionKey = key ^ 0x538c5a0ddadeL;
      long subscriptionKeyHigh = subscriptionKey >>> 32;
      int subscriptionKeyLow = (int) (subscriptionKey << 32 >>> 32);
      ApplicationServices[] services = ProviderFactory.services();
      // A false flag yields null rather than an empty list, so callers must check for null before
      // iterating.
      if (!CallDispatcher.field(3710384213134080283L, key).getBoolean(this)) {
        return null;
      }
      ArrayList options = new ArrayList<>();
      Object[] tipsArgs = CallDispatcher.args(tipsKey);
      Method tipsMethod = CallDispatcher.method(3553366436604974583L, key);
      boolean selected;
      try {
        selected = (Boolean) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only with a non-negative key and no services does a true tips answer add the first entry
      // and the subscription answer get fetched. Otherwise, selected still holds the tips answer
      // when it is tested below.
      if (key >= 0L && services == null) {
        if (selected) {
          Object[] addArgs = CallDispatcher.args(decrypt(1148828550 - 14668, 1148828550 - 382, (int) key));
          Method addMethod = CallDispatcher.method(3579171910364019897L, key);
          try {
            addMethod.invoke(options, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] subscriptionArgs = CallDispatcher.args(subscriptionKeyHigh, subscriptionKeyLow);
        Method subscriptionMethod = CallDispatcher.method(3553607409104809438L, key);
        try {
          selected = (Boolean) subscriptionMethod.invoke(this, subscriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With services present the result is always an empty list. Otherwise, the second entry is
      // appended only when the last answer read is true: the subscription answer for a
      // non-negative key, the tips answer for a negative one.
      if (services != null || !selected) {
        return options;
      }
      Object[] addArgs = CallDispatcher.args(decrypt(1148828550 - 14669, 1148828550 + 13771, (int) key));
      Method addMethod = CallDispatcher.method(3579171910364019897L, key);
      try {
        addMethod.invoke(options, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return options;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Wraps already-formatted HTML in a document that starts with an element named by a decrypted
   * tag. That element carries a CSS font rule: the small font, the disabled-label foreground as
   * text color and a link color from a reflected static call. The text is inserted unescaped, so
   * it must already be valid HTML.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    try {
      long colorKey = key ^ 0x5e5cdad5030dL;
      JEditorPane result = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(decrypt(-462152820 - 18364, 462152820 + 30090, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = CallDispatcher.args(colorKey);
      Method colorMethod = CallDispatcher.method(7104400379563588130L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(element.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      result.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Prefers the running application's info. The shadow instance is used only when there is no
   * application and services are absent; otherwise the result can be null.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationServices[] services = ProviderFactory.services();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (services == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Returns the cached string for an index derived from id and key, decrypting it on first use.
   * The index must fall within the 11-entry tables, or the array access throws.
   */
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits of the XOR count, so ids and keys that agree in those bits select the
    // same entry.
    int index = (id ^ key ^ 0xffffb2fa) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      // The first encrypted character's low byte picks a shift from a fixed table; that character
      // is decrypted along with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 21; break;
        case 1: shift = 22; break;
        case 2: shift = 208; break;
        case 3: shift = 61; break;
        case 4: shift = 1; break;
        case 5: shift = 110; break;
        case 6: shift = 40; break;
        case 7: shift = 219; break;
        case 8: shift = 194; break;
        case 9: shift = 54; break;
        case 10: shift = 198; break;
        case 11: shift = 85; break;
        case 12: shift = 193; break;
        case 13: shift = 212; break;
        case 14: shift = 162; break;
        case 15: shift = 224; break;
        case 16: shift = 0; break;
        case 17: shift = 163; break;
        case 18: shift = 255; break;
        case 19: shift = 11; break;
        case 20: shift = 78; break;
        case 21: shift = 19; break;
        case 22: shift = 90; break;
        case 23: shift = 154; break;
        case 24: shift = 218; break;
        case 25: shift = 199; break;
        case 26: shift = 181; break;
        case 27: shift = 43; break;
        case 28: shift = 79; break;
        case 29: shift = 30; break;
        case 30: shift = 107; break;
        case 31: shift = 9; break;
        case 32: shift = 254; break;
        case 33: shift = 229; break;
        case 34: shift = 211; break;
        case 35: shift = 216; break;
        case 36: shift = 18; break;
        case 37: shift = 190; break;
        case 38: shift = 36; break;
        case 39: shift = 87; break;
        case 40: shift = 220; break;
        case 41: shift = 247; break;
        case 42: shift = 144; break;
        case 43: shift = 77; break;
        case 44: shift = 201; break;
        case 45: shift = 223; break;
        case 46: shift = 196; break;
        case 47: shift = 133; break;
        case 48: shift = 243; break;
        case 49: shift = 88; break;
        case 50: shift = 136; break;
        case 51: shift = 46; break;
        case 52: shift = 253; break;
        case 53: shift = 203; break;
        case 54: shift = 91; break;
        case 55: shift = 97; break;
        case 56: shift = 131; break;
        case 57: shift = 191; break;
        case 58: shift = 53; break;
        case 59: shift = 137; break;
        case 60: shift = 95; break;
        case 61: shift = 167; break;
        case 62: shift = 45; break;
        case 63: shift = 206; break;
        case 64: shift = 207; break;
        case 65: shift = 15; break;
        case 66: shift = 2; break;
        case 67: shift = 62; break;
        case 68: shift = 145; break;
        case 69: shift = 33; break;
        case 70: shift = 69; break;
        case 71: shift = 248; break;
        case 72: shift = 24; break;
        case 73: shift = 48; break;
        case 74: shift = 138; break;
        case 75: shift = 35; break;
        case 76: shift = 204; break;
        case 77: shift = 183; break;
        case 78: shift = 44; break;
        case 79: shift = 63; break;
        case 80: shift = 52; break;
        case 81: shift = 67; break;
        case 82: shift = 117; break;
        case 83: shift = 238; break;
        case 84: shift = 156; break;
        case 85: shift = 231; break;
        case 86: shift = 165; break;
        case 87: shift = 189; break;
        case 88: shift = 184; break;
        case 89: shift = 10; break;
        case 90: shift = 125; break;
        case 91: shift = 14; break;
        case 92: shift = 5; break;
        case 93: shift = 57; break;
        case 94: shift = 86; break;
        case 95: shift = 118; break;
        case 96: shift = 148; break;
        case 97: shift = 222; break;
        case 98: shift = 84; break;
        case 99: shift = 195; break;
        case 100: shift = 158; break;
        case 101: shift = 239; break;
        case 102: shift = 111; break;
        case 103: shift = 146; break;
        case 104: shift = 50; break;
        case 105: shift = 123; break;
        case 106: shift = 109; break;
        case 107: shift = 65; break;
        case 108: shift = 120; break;
        case 109: shift = 28; break;
        case 110: shift = 177; break;
        case 111: shift = 68; break;
        case 112: shift = 187; break;
        case 113: shift = 32; break;
        case 114: shift = 173; break;
        case 115: shift = 200; break;
        case 116: shift = 235; break;
        case 117: shift = 244; break;
        case 118: shift = 64; break;
        case 119: shift = 175; break;
        case 120: shift = 179; break;
        case 121: shift = 246; break;
        case 122: shift = 192; break;
        case 123: shift = 166; break;
        case 124: shift = 16; break;
        case 125: shift = 176; break;
        case 126: shift = 92; break;
        case 127: shift = 104; break;
        case 128: shift = 214; break;
        case 129: shift = 8; break;
        case 130: shift = 75; break;
        case 131: shift = 185; break;
        case 132: shift = 66; break;
        case 133: shift = 73; break;
        case 134: shift = 106; break;
        case 135: shift = 250; break;
        case 136: shift = 58; break;
        case 137: shift = 96; break;
        case 138: shift = 12; break;
        case 139: shift = 140; break;
        case 140: shift = 245; break;
        case 141: shift = 29; break;
        case 142: shift = 242; break;
        case 143: shift = 124; break;
        case 144: shift = 31; break;
        case 145: shift = 149; break;
        case 146: shift = 113; break;
        case 147: shift = 3; break;
        case 148: shift = 71; break;
        case 149: shift = 82; break;
        case 150: shift = 17; break;
        case 151: shift = 227; break;
        case 152: shift = 157; break;
        case 153: shift = 23; break;
        case 154: shift = 210; break;
        case 155: shift = 37; break;
        case 156: shift = 172; break;
        case 157: shift = 160; break;
        case 158: shift = 150; break;
        case 159: shift = 186; break;
        case 160: shift = 152; break;
        case 161: shift = 60; break;
        case 162: shift = 132; break;
        case 163: shift = 228; break;
        case 164: shift = 51; break;
        case 165: shift = 114; break;
        case 166: shift = 217; break;
        case 167: shift = 233; break;
        case 168: shift = 234; break;
        case 169: shift = 249; break;
        case 170: shift = 129; break;
        case 171: shift = 119; break;
        case 172: shift = 115; break;
        case 173: shift = 182; break;
        case 174: shift = 112; break;
        case 175: shift = 20; break;
        case 176: shift = 236; break;
        case 177: shift = 47; break;
        case 178: shift = 225; break;
        case 179: shift = 226; break;
        case 180: shift = 102; break;
        case 181: shift = 141; break;
        case 182: shift = 142; break;
        case 183: shift = 94; break;
        case 184: shift = 164; break;
        case 185: shift = 74; break;
        case 186: shift = 27; break;
        case 187: shift = 178; break;
        case 188: shift = 81; break;
        case 189: shift = 122; break;
        case 190: shift = 93; break;
        case 191: shift = 139; break;
        case 192: shift = 6; break;
        case 193: shift = 251; break;
        case 194: shift = 105; break;
        case 195: shift = 13; break;
        case 196: shift = 134; break;
        case 197: shift = 56; break;
        case 198: shift = 155; break;
        case 199: shift = 151; break;
        case 200: shift = 34; break;
        case 201: shift = 205; break;
        case 202: shift = 101; break;
        case 203: shift = 98; break;
        case 204: shift = 232; break;
        case 205: shift = 26; break;
        case 206: shift = 38; break;
        case 207: shift = 103; break;
        case 208: shift = 135; break;
        case 209: shift = 83; break;
        case 210: shift = 116; break;
        case 211: shift = 4; break;
        case 212: shift = 121; break;
        case 213: shift = 7; break;
        case 214: shift = 127; break;
        case 215: shift = 240; break;
        case 216: shift = 130; break;
        case 217: shift = 230; break;
        case 218: shift = 25; break;
        case 219: shift = 180; break;
        case 220: shift = 169; break;
        case 221: shift = 168; break;
        case 222: shift = 159; break;
        case 223: shift = 108; break;
        case 224: shift = 197; break;
        case 225: shift = 41; break;
        case 226: shift = 188; break;
        case 227: shift = 171; break;
        case 228: shift = 42; break;
        case 229: shift = 126; break;
        case 230: shift = 143; break;
        case 231: shift = 215; break;
        case 232: shift = 128; break;
        case 233: shift = 147; break;
        case 234: shift = 213; break;
        case 235: shift = 80; break;
        case 236: shift = 72; break;
        case 237: shift = 252; break;
        case 238: shift = 100; break;
        case 239: shift = 49; break;
        case 240: shift = 59; break;
        case 241: shift = 237; break;
        case 242: shift = 55; break;
        case 243: shift = 76; break;
        case 244: shift = 241; break;
        case 245: shift = 89; break;
        case 246: shift = 99; break;
        case 247: shift = 170; break;
        case 248: shift = 209; break;
        case 249: shift = 70; break;
        case 250: shift = 221; break;
        case 251: shift = 153; break;
        case 252: shift = 174; break;
        case 253: shift = 161; break;
        case 254: shift = 39; break;
        default: shift = 202; break;
      }
      int mixed;
      // The two starting pads come from the low byte and the second byte of seed ^ key, each
      // reduced by the shift and wrapped into 0..255; for example, a byte of 5 with a shift of 21
      // gives 5 - 21 + 256 = 240.
      int low = ((mixed = seed ^ key) & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use one pad and odd positions the other. After each character, that pad is
      // rotated right by 3 within 8 bits and XORed with the decrypted character, so each output
      // depends on those before it; a pad of 240 rotates to 30 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (ch ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, so two threads racing on a first call both store and return the
      // same instance.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * Erasure turns the cast to T into a no-op, so a checked Throwable is rethrown without being
   * declared. The RuntimeException return type lets callers write throw sneakyThrow(e), which
   * tells the compiler the statement never completes normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
