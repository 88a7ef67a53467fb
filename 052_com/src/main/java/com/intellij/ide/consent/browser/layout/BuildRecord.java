/*
 * Builds the Swing content for a BannerPanel subclass around a Marker: an HTML body, a buttons
 * panel, a settings card and a footer card, stacked top to bottom in a GridBagLayout. Most steps
 * run through Method objects fetched by numeric id and invoked with long keys made by XORing the
 * caller's key with fixed constants; each call unwraps InvocationTargetException so the callee's
 * own exception propagates. The row builders share one GroupLayout with its parallel and
 * sequential groups, and they keep each checkbox in step with the marker through registered
 * Consumer callbacks plus action listeners. String arguments come from decodeString4, which
 * decodes entries of a static table once and caches them, and throwFormatted turns small integer
 * codes into IllegalArgumentException or IllegalStateException.
 */
package com.intellij.ide.consent.browser.layout;

import com.intellij.ide.consent.ConsentUtil;
import com.intellij.ide.browser.ConsentComponent;
import com.intellij.ide.survey.ConsentSettings;
import com.intellij.ide.survey.ConsentState;
import com.intellij.ide.survey.Item;
import com.intellij.ide.survey.Marker;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class BuildRecord extends BannerPanel<Marker> {
  /**
   * Runs requireMarker inside the super argument list, so the null check happens before the
   * superclass sees the marker; a separate statement could not come before the super call. The
   * seed is XORed with two different constants: one result goes to the superclass and the other to
   * ConsentUtil.load, together with a string that decodeString4 picks using the low 32 bits of the
   * seed.
   */
  BuildRecord(@NotNull long seed, @NotNull Marker marker) {
    super(requireMarker(marker), seed ^ 0x576175292657L,
        ConsentUtil.load(seed ^ 0x3ac492010b0cL, decodeString4(-1722653010 - -(char) -20369, -1722653010 - -(char) -12807, (int) seed)));
  }

  // Checks the marker before the superclass receives it.
  private static Marker requireMarker(Marker marker) {
    // throwFormatted always ends by throwing, so with a null marker the return below is never
    // reached. When no control flags are set, code 0 takes the default branches there and produces
    // an IllegalArgumentException.
    if (marker == null) {
      throwFormatted(0);
    }
    return marker;
  }

  /**
   * Assembles the main panel in four GridBag rows: the HTML body, the buttons panel, a card and
   * the footer card. The parameter j is never shown as data; it is XORed with fixed constants to
   * make per-call keys and passed along to each reflective lookup. Every reflective step has the
   * same shape: build an argument array, fetch the Method, invoke it, and rethrow the target
   * exception so the caller sees the original failure, not InvocationTargetException.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long j) {
    try {
      // Four derived keys. rowKey, actionRowKey and cardKey are later split into an int holding
      // bits 32 to 63, a short holding bits 16 to 31 and an int holding bits 0 to 15, so that a
      // receiver can join the pieces back into the full long.
      long messageKey = j ^ 0x348bd1b5d5e4L;
      long rowKey = j ^ 0x121842614b00L;
      long actionRowKey = j ^ 0x5b33eaafb7cbL;
      long cardKey = j ^ 0x1b17bb2e5142L;
      Object[] args;
      Method method;

      // The root panel comes from a static reflective call given a fresh GridBagLayout; the
      // GridBag built next supplies the constraints for each row added to it.
      args = ReflectionHelper.toArgs(new GridBagLayout(), j ^ 0x57c69ceac37cL);
      method = ReflectionHelper.findMethod(4744229292339117153L, j);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // These defaults apply to every row unless overridden: fill in both directions, anchor at
      // the top-left, and take horizontal slack, so each row stretches to the panel's width.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // A static method is called with messageKey, a decoded string and an empty varargs array.
      // The same Method id is used again for the HTML text, the toggle text and both footer texts,
      // so it serves as the shared text lookup.
      args = ReflectionHelper.toArgs(messageKey, decodeString4(-622320360 - 23332, -622320360 - 28110, (int) j), new Object[0]);
      method = ReflectionHelper.findMethod(4796184366428984383L, j);
      Object headerLabel;
      try {
        headerLabel = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads a field of this object by numeric id. The same id is read several more times and
      // cast to Marker or to ConsentSettings, so the object stored there must be assignable to
      // both types.
      Marker marker = (Marker) ReflectionHelper.getField(4744080807810708412L, j).get(this);

      args = ReflectionHelper.toArgs(marker);
      method = ReflectionHelper.findMethod(4694146069687335523L, j);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Runnable defers marker.changeSettings() until the button fires. The lambda captures
      // the marker read just above; it does not read the field again when it runs.
      args = ReflectionHelper.toArgs(headerLabel, (Runnable) () -> marker.changeSettings(), j ^ 0x7ebaeaf64357L);
      method = ReflectionHelper.findMethod(4630338495292279878L, j);
      JButton changeSettingsButton;
      try {
        // Invoked on this, so the target is an instance method. The returned button is kept
        // because the same instance becomes the first entry of the button row and also the link
        // button passed to the action row.
        changeSettingsButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane htmlBody = new SwingHelper.HtmlViewerBuilder().create();

      // Combines the default sheet with two loaded sheets before the editor kit is built, so the
      // HTML set below is styled by all three.
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString4(-622320360 - 23329, -622320360 - 25230, (int) j)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString4(-622320360 - 23330, -622320360 - 26834, (int) j)));
      htmlBody.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

      args = ReflectionHelper.toArgs(messageKey, decodeString4(-622320360 - 23335, -622320360 - 32370, (int) j), new Object[0]);
      method = ReflectionHelper.findMethod(4796184366428984383L, j);
      String html;
      try {
        html = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // setText has to come after setEditorKit, because installing a kit replaces the pane's
      // document with a new one and would discard text set earlier.
      htmlBody.setText(html);
      // Link activations inside the HTML body are handled by BrowserHyperlinkListener.
      htmlBody.addHyperlinkListener(new BrowserHyperlinkListener());

      // The buttons panel that forms the second row comes from an instance method called with one
      // derived key.
      args = ReflectionHelper.toArgs(j ^ 0x60385be3c5edL);
      method = ReflectionHelper.findMethod(5122540568646927439L, j);
      JPanel buttonsPanel;
      try {
        buttonsPanel = (JPanel) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.toArgs(messageKey, decodeString4(-622320360 - 23336, -622320360 - 24334, (int) j), new Object[0]);
      method = ReflectionHelper.findMethod(4796184366428984383L, j);
      String toggleText;
      try {
        toggleText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label shows the animated default icon before its text. It starts hidden, with 14
      // pixels of empty space above it, and only the item callback registered below can make it
      // visible.
      JLabel panelToggleLink = new JLabel(toggleText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      panelToggleLink.setBorder(JBUI.Borders.emptyTop(14));
      panelToggleLink.setVisible(false);

      Marker listenerOwner = (Marker) ReflectionHelper.getField(4744080807810708412L, j).get(this);

      // Registers a Consumer<Item> on the marker that shows or hides panelToggleLink. Inside, the
      // label is hidden without further work only when the control flags are absent and the item
      // is null. Otherwise a Boolean-returning method is invoked on the item. That call uses the
      // lambda's own fixed key, not the outer j.
      args = ReflectionHelper.toArgs(j ^ 0x65497ac2d900L, ReflectionHelper.getField(4737337576298494233L, j).get(null), (Consumer<Item>) item -> {
        try {
          long lambdaKey = 43160929749116L;
          String[] flags = ControlFlags.get();
          boolean visible;
          if (flags == null && item == null) {
            visible = false;
          } else {
            Object[] itemArgs = ReflectionHelper.toArgs(lambdaKey ^ 0x68a89dc7c7abL);
            Method itemMethod = ReflectionHelper.findMethod(-3834153305380140250L, lambdaKey);
            try {
              visible = (Boolean) itemMethod.invoke(item, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          panelToggleLink.setVisible(visible);
        } catch (Throwable thrown) {
          // Consumer.accept declares no checked exceptions, so every failure leaves the lambda
          // through rethrow, which throws it unchanged.
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.findMethod(4729341164000825032L, j);
      try {
        method.invoke(listenerOwner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A two-element row: the change-settings button first, then the button created below. The
      // order in this array is the order handed to the row builder.
      JComponent[] components = new JComponent[2];
      components[0] = changeSettingsButton;

      args = ReflectionHelper.toArgs(j ^ 0x4c4470925ba2L);
      method = ReflectionHelper.findMethod(4633675345345370307L, j);
      JButton secondButton;
      try {
        secondButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;

      // rowKey travels as three pieces. For example, 0x0000123456789ABC gives the int 0x1234, the
      // short 0x5678 and the int 0x9ABC; createActionRow shows how such pieces are joined back
      // together.
      args = ReflectionHelper.toArgs((int) (rowKey >>> 32), (short) (rowKey << 32 >>> 48), (int) (rowKey << 48 >>> 48), components);
      method = ReflectionHelper.findMethod(4747097381495739379L, j);
      Object buttonRow;
      try {
        buttonRow = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button row and the hidden toggle label are combined into one panel, which later
      // becomes the content of the footer card.
      args = ReflectionHelper.toArgs(buttonRow, j ^ 0x68ff7be31d92L, panelToggleLink);
      method = ReflectionHelper.findMethod(5122613184681866347L, j);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // css and settings are both read from fields of this. They go to the static card builder
      // together with an empty content panel and the action row.
      Object css = ReflectionHelper.getField(4744341535415895059L, j).get(this);
      ConsentSettings settings = (ConsentSettings) ReflectionHelper.getField(4744080807810708412L, j).get(this);
      JBPanel cardContent = new JBPanel();

      // The argument order matches createActionRow's parameter list: marker, high int, the
      // change-settings button, middle short, low int. So the same button both starts the button
      // row and is enabled or disabled by the marker there.
      args = ReflectionHelper.toArgs((Marker) ReflectionHelper.getField(4744080807810708412L, j).get(this), (int) (actionRowKey >>> 32), changeSettingsButton, (short) (actionRowKey << 32 >>> 48), (int) (actionRowKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(5122675052011751202L, j);
      Object actionRow;
      try {
        actionRow = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The static card builder takes ten arguments. The two nulls and the false flag are passed
      // through as given, and cardKey is split the same way as rowKey.
      args = ReflectionHelper.toArgs(css, settings, cardContent, actionRow, null, (int) (cardKey >>> 32), null, false, (short) (cardKey << 32 >>> 48), (int) (cardKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(5123777427457157673L, j);
      CardPanel card;
      try {
        card = (CardPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rows are added in a fixed order, and each bag.nextLine() opens a new grid row: body,
      // buttons, card, footer. Reordering these calls reorders the rows on screen.
      try {
        panel.add(htmlBody, bag.nextLine().next().coverLine());

        panel.add(buttonsPanel, bag.nextLine().next().coverLine());

        // Unlike the other rows, the card is added without coverLine, so it takes only the next
        // cell instead of the rest of the line.
        panel.add(card, bag.nextLine().next());

        ConsentSettings footerSettings = (ConsentSettings) ReflectionHelper.getField(4744080807810708412L, j).get(this);

        args = ReflectionHelper.toArgs(messageKey, decodeString4(-622320360 - 23333, -622320360 - 26751, (int) j), new Object[0]);
        method = ReflectionHelper.findMethod(4796184366428984383L, j);
        Object firstText;
        try {
          firstText = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = ReflectionHelper.toArgs(messageKey, decodeString4(-622320360 - 23334, 622320360 + (char) -31344, (int) j), new Object[0]);
        method = ReflectionHelper.findMethod(4796184366428984383L, j);
        Object secondText;
        try {
          secondText = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The footer card is built on this from the footer settings, the combined button panel and
        // both looked-up texts. The two true flags and the trailing null and false are passed
        // unchanged.
        args = ReflectionHelper.toArgs(footerSettings, buttonPanel, j ^ 0x2ae5031862b1L, firstText, true, secondText, true, null, false);
        method = ReflectionHelper.findMethod(4743423136411288284L, j);
        CardPanel footer;
        try {
          footer = (CardPanel) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The footer sits 16 pixels below the card. It is the only row here given vertical weight
        // (1.0), so it absorbs all extra height and the upper rows keep their preferred height.
        panel.add(footer, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

        // By this point panel has already received every row, so the guard fires only for a null
        // panel with a non-negative j; in that case a static method is called with code 1.
        if (j >= 0L && panel == null) {
          args = ReflectionHelper.toArgs(1);
          method = ReflectionHelper.findMethod(5122729057117088618L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Builds a one-line panel: a label followed by a ConsentComponent, aligned on their text
   * baseline, with stretchable space after them so that both sit at the left edge.
   */
  @NotNull
  private JPanel createLayoutPanel(long j) {
    try {
      // stateKey is later split into high int, middle short and low int around a static field
      // value for the marker's state query.
      long stateKey = j ^ 0x4701e6a1f369L;
      Object[] args;
      Method method;

      args = ReflectionHelper.toArgs(j ^ 0x44340b81ac70L);
      method = ReflectionHelper.findMethod(-8918307728528622951L, j);
      JBPanel linkPanel;
      try {
        linkPanel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The GroupLayout is bound to linkPanel in its constructor; it is installed as the panel's
      // layout manager only after both groups are set.
      GroupLayout layout = new GroupLayout(linkPanel);
      GroupLayout.SequentialGroup sg = layout.createSequentialGroup();
      GroupLayout.ParallelGroup pg = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      args = ReflectionHelper.toArgs(j ^ 0x54b38a561009L, decodeString4(-2130411780 - 29420, 2130411780 + 20532, (int) j), new Object[0]);
      method = ReflectionHelper.findMethod(-8691357404552769070L, j);
      String labelText;
      try {
        labelText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the label text from the component that follows it.
      JLabel linkLabel = new JLabel(labelText + " ");

      Marker marker = (Marker) ReflectionHelper.getField(-8918468235327834543L, j).get(this);

      // Asks the marker for a state using stateKey in three pieces plus a static field value. The
      // result is cast to ConsentState and shown by the component.
      args = ReflectionHelper.toArgs((int) (stateKey >>> 32), (short) (stateKey << 32 >>> 48), ReflectionHelper.getField(-8856304493324828706L, j).get(null), (int) (stateKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(-8913174899672623929L, j);
      Object state;
      try {
        state = method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentComponent linkCheckBox = new ConsentComponent(j ^ 0x6d7d0bef805L, (ConsentState) state);

      try {
        // Horizontal: label, component, then a gap that can grow from 0 to Short.MAX_VALUE and
        // soaks up all leftover width. Vertical: a BASELINE parallel group, so the label text and
        // the component line up.
        sg.addComponent(linkLabel).addComponent(linkCheckBox).addGap(0, 0, Short.MAX_VALUE);
        pg.addComponent(linkLabel).addComponent(linkCheckBox);
        layout.setHorizontalGroup(sg);
        layout.setVerticalGroup(pg);
        linkPanel.setLayout(layout);

        // This runs only for a non-negative j with a null linkPanel; it calls a static method with
        // code 2 before the return.
        if (j >= 0L && linkPanel == null) {
          args = ReflectionHelper.toArgs(2);
          method = ReflectionHelper.findMethod(-9008616697129931129L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return linkPanel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stacks two components in one column, box above label, both left-aligned, with a flexible gap
   * underneath that pushes them to the top. For positive j the panel comes from a static
   * reflective call; otherwise the local result holds whichever argument was assigned last.
   */
  @NotNull
  private static JPanel createPairPanel(@NotNull JComponent box, @NotNull long j, @NotNull JComponent label) {
    try {
      String[] flags = ControlFlags.get();
      Object[] args;
      Method method;

      Object result = box;
      // Without control flags, a null box triggers code 3, and result then switches from box to
      // label.
      if (flags == null) {
        if (box == null) {
          args = ReflectionHelper.toArgs(3);
          method = ReflectionHelper.findMethod(6522898983644968696L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        result = label;
      }

      // For positive j, a null result triggers code 4, and then result is replaced by the panel
      // returned from the static call.
      if (j > 0L) {
        if (result == null) {
          args = ReflectionHelper.toArgs(4);
          method = ReflectionHelper.findMethod(6522898983644968696L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.toArgs(j ^ 0x4cf32b81740fL);
        method = ReflectionHelper.findMethod(6648657307711234790L, j);
        try {
          result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) result;

      GroupLayout layout = new GroupLayout(panel);
      // The groups are attached to the layout before components are added to them. The layout
      // keeps references to these same group objects, so the addComponent calls that follow still
      // take effect.
      panel.setLayout(layout);
      GroupLayout.ParallelGroup pg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sg = layout.createSequentialGroup();

      try {
        layout.setHorizontalGroup(pg);
        layout.setVerticalGroup(sg);
        pg.addComponent(box).addComponent(label);
        // Each component appears in both the horizontal and the vertical group, as GroupLayout
        // requires; a component placed in only one of them makes the layout throw
        // IllegalStateException when it lays out.
        sg.addComponent(box).addComponent(label).addGap(0, 0, Short.MAX_VALUE);

        if (j > 0L && panel == null) {
          args = ReflectionHelper.toArgs(5);
          method = ReflectionHelper.findMethod(6522898983644968696L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Joins its key back from the split pieces, then builds a panel holding a checkbox row and, when
   * mask is positive and the marker returns a state, a hint row below it. It also ties the enabled
   * state of linkButton to a marker callback.
   */
  @NotNull
  private JComponent createActionRow(@NotNull Marker marker, int mask, @NotNull JButton linkButton, short bits, int ignore) {
    try {
      // Joining the pieces: mask fills bits 32 to 63, the low 16 bits of bits fill bits 16 to 31,
      // and the low 16 bits of ignore fill bits 0 to 15. With mask 0x1234, bits 0x5678 and ignore
      // 0x9ABC the result is 0x0000123456789ABC. The shifts by 48 discard any sign extension from
      // the short and the int.
      long j = (long) mask << 32 | (long) bits << 48 >>> 32 | (long) ignore << 48 >>> 48;
      long stateKey = j ^ 0x7c0a57ed814fL;
      Object[] args;
      Method method;

      try {
        // A null marker triggers a static call with code 6; every later reflective call in this
        // method is invoked on the marker.
        if (marker == null) {
          args = ReflectionHelper.toArgs(6);
          method = ReflectionHelper.findMethod(-1090770663735124831L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      Object result = linkButton;
      // For a non-negative mask, linkButton is checked (code 7) and the panel is then created by a
      // static call with a derived key.
      if (mask >= 0) {
        if (linkButton == null) {
          args = ReflectionHelper.toArgs(7);
          method = ReflectionHelper.findMethod(-1090770663735124831L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.toArgs(j ^ 0x7f3fbacdde56L);
        method = ReflectionHelper.findMethod(-712143420866279233L, j);
        try {
          result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel linkPanel = (JBPanel) result;

      GroupLayout layout = new GroupLayout(linkPanel);
      GroupLayout.ParallelGroup pg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sg = layout.createSequentialGroup();

      // A LEADING parallel group across and a sequential group down: rows added later line up at
      // the left edge and stack downward in the order they are added.
      layout.setHorizontalGroup(pg);
      layout.setVerticalGroup(sg);
      linkPanel.setLayout(layout);

      // Registers a Consumer<Boolean> on the marker that enables or disables linkButton, so the
      // button's enabled state follows every value the marker passes to that callback.
      args = ReflectionHelper.toArgs(j ^ 0x3e7a906d6ecbL, ReflectionHelper.getField(-630804859953577222L, j).get(null), (Consumer<Boolean>) b -> linkButton.setEnabled(b.booleanValue()));
      method = ReflectionHelper.findMethod(-690557586372986621L, j);
      try {
        method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arguments match addCheckBoxRow's parameters (marker, key, layout, pg, sg) and the call
      // is made on this, so the first row goes into the groups created here.
      args = ReflectionHelper.toArgs(marker, j ^ 0x2b368ee183L, layout, pg, sg);
      method = ReflectionHelper.findMethod(-1090823065392756544L, j);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The marker's state is queried with stateKey split into three pieces around a static field
      // value; the result decides below whether a hint row is added.
      args = ReflectionHelper.toArgs((int) (stateKey >>> 32), (short) (stateKey << 32 >>> 48), ReflectionHelper.getField(-1098372087458984661L, j).get(null), (int) (stateKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(-691247925088901407L, j);
      Object state;
      try {
        state = method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentState m = (ConsentState) state;

      try {
        // The hint row is added only when mask is positive and a state came back; when mask is 0
        // or the state is null, the panel holds just the checkbox row. The static target takes its
        // arguments in addHintCheckBoxRow's parameter order.
        if (mask > 0 && m != null) {
          args = ReflectionHelper.toArgs(j ^ 0x67579287e04bL, marker, layout, pg, sg, m);
          method = ReflectionHelper.findMethod(-1090068071640451736L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      try {
        // This check depends on the sign of ignore, the low 16-bit piece, which is never negative,
        // so it fires for any null linkPanel; it calls a static method with code 8.
        if (ignore >= 0 && linkPanel == null) {
          args = ReflectionHelper.toArgs(8);
          method = ReflectionHelper.findMethod(-1090770663735124831L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return linkPanel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Adds one row to a shared GroupLayout: a checkbox followed by a ConsentComponent, placed 14
   * scaled pixels below whatever the sequential group already holds. The checkbox stays in sync
   * with the marker in both directions: a Consumer registered on the marker sets its selection,
   * and its action listener writes the user's choice back.
   */
  private void addCheckBoxRow(@NotNull Marker marker, @NotNull long j, @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup pg, @NotNull GroupLayout.SequentialGroup sg) {
    try {
      long boxKey = j ^ 0x762ae6efff32L;
      long rowKey = j ^ 0x52d58d3722e2L;
      long stateKey = j ^ 0x7c21616360ccL;
      Object[] args;
      Method method;

      // Null checks for marker (code 9), layout (code 10) and pg (code 11). The layout and pg
      // checks also depend on the sign of j, and sg is checked later with code 12.
      try {
        if (marker == null) {
          args = ReflectionHelper.toArgs(9);
          method = ReflectionHelper.findMethod(1251945684289486114L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j > 0L && layout == null) {
          args = ReflectionHelper.toArgs(10);
          method = ReflectionHelper.findMethod(1251945684289486114L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j >= 0L && pg == null) {
          args = ReflectionHelper.toArgs(11);
          method = ReflectionHelper.findMethod(1251945684289486114L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      // text starts out holding sg only so that one variable can be reused. For positive j it is
      // replaced by the string returned from the text lookup before the cast to String.
      Object text = sg;
      if (j > 0L) {
        if (sg == null) {
          args = ReflectionHelper.toArgs(12);
          method = ReflectionHelper.findMethod(1251945684289486114L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.toArgs(j ^ 0x6f930d9483acL, decodeString4(113637690 + (char) -22918, -113637690 + -(char) -24110, (int) j), new Object[0]);
        method = ReflectionHelper.findMethod(1497204286724588151L, j);
        try {
          text = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) text;

      // The checkbox factory receives the label with a trailing space, plus boxKey split into high
      // int, middle short and low int.
      args = ReflectionHelper.toArgs(label + " ", (int) (boxKey >>> 32), (short) (boxKey << 32 >>> 48), (int) (boxKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(1705655405787403266L, j);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Marker-to-checkbox direction: the consumer sets the selection. JCheckBox.setSelected does
      // not fire ActionEvents, so this update does not loop back through the action listener added
      // below.
      args = ReflectionHelper.toArgs(j ^ 0x3e51a6e38f48L, ReflectionHelper.getField(1638728044391588729L, j).get(null), (Consumer<Boolean>) b -> checkBox.setSelected(b.booleanValue()));
      method = ReflectionHelper.findMethod(1723090454524172416L, j);
      try {
        method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Checkbox-to-marker direction: on each user action, the current isSelected value, boxed, is
      // passed to a marker method together with a static field value, using the listener's own
      // fixed key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 21395438891919L;
          Object[] listenerArgs = ReflectionHelper.toArgs(listenerKey ^ 0x7d533316fd85L, ReflectionHelper.getField(-1121218379003230796L, listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()));
          Method listenerMethod = ReflectionHelper.findMethod(-1071166676174691625L, listenerKey);
          try {
            listenerMethod.invoke(marker, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      // Before the row is laid out, the checkbox is passed to an instance method on this, together
      // with rowKey split into three pieces.
      args = ReflectionHelper.toArgs((int) (rowKey >>> 32), checkBox, (short) (rowKey << 32 >>> 48), (int) (rowKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(1620422537936908631L, j);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.toArgs((int) (stateKey >>> 32), (short) (stateKey << 32 >>> 48), ReflectionHelper.getField(1243678019681099861L, j).get(null), (int) (stateKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(1723525740904269666L, j);
      Object state;
      try {
        state = method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The component displays the state that the marker returned for stateKey and the static
      // field.
      ConsentComponent component = new ConsentComponent(j ^ 0x3df7577c6ba0L, (ConsentState) state);

      // The pair is sequential in the horizontal group, so the component sits to the right of the
      // checkbox, and BASELINE-parallel in the vertical group, so their text lines up.
      // JBUI.scale(14) scales the gap above the row with the UI scale factor.
      pg.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(component));
      sg.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(component));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Static counterpart of addCheckBoxRow for the second row. The checkbox wiring is the same, but
   * the ConsentComponent shows the given hint state directly, and the gap above is only 3 scaled
   * pixels, which keeps this row close to the one before it.
   */
  private static void addHintCheckBoxRow(@NotNull long j, @NotNull Marker marker, @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup pg, @NotNull GroupLayout.SequentialGroup sg, @NotNull ConsentState hint) {
    try {
      long boxKey = j ^ 0x115642e6fefaL;
      Object[] args;
      Method method;

      // Codes 13 to 17 cover marker, layout, pg, sg and hint in that order. The sign of j decides
      // which of the later checks run; the marker check runs for any j.
      try {
        if (marker == null) {
          args = ReflectionHelper.toArgs(13);
          method = ReflectionHelper.findMethod(1195611743726959850L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j >= 0L && layout == null) {
          args = ReflectionHelper.toArgs(14);
          method = ReflectionHelper.findMethod(1195611743726959850L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j >= 0L && pg == null) {
          args = ReflectionHelper.toArgs(15);
          method = ReflectionHelper.findMethod(1195611743726959850L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j > 0L && sg == null) {
          args = ReflectionHelper.toArgs(16);
          method = ReflectionHelper.findMethod(1195611743726959850L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      Object text = hint;
      if (j > 0L) {
        if (hint == null) {
          args = ReflectionHelper.toArgs(17);
          method = ReflectionHelper.findMethod(1195611743726959850L, j);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.toArgs(j ^ 0x8efa99d8264L, decodeString4(-1563402960 + -(char) -16719, 1563402960 + 29983, (int) j), new Object[0]);
        method = ReflectionHelper.findMethod(1517506509689340863L, j);
        try {
          text = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) text;

      args = ReflectionHelper.toArgs(label + " ", (int) (boxKey >>> 32), (short) (boxKey << 32 >>> 48), (int) (boxKey << 48 >>> 48));
      method = ReflectionHelper.findMethod(1613366125165794762L, j);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same two-way binding as in addCheckBoxRow, but with different field and method ids and a
      // different fixed listener key.
      args = ReflectionHelper.toArgs(j ^ 0x592d02ea8e80L, ReflectionHelper.getField(1191857313875628437L, j).get(null), (Consumer<Boolean>) b -> checkBox.setSelected(b.booleanValue()));
      method = ReflectionHelper.findMethod(1594770007136311624L, j);
      try {
        method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 14343424228013L;
          Object[] listenerArgs = ReflectionHelper.toArgs(listenerKey ^ 0x632d262ab4a7L, ReflectionHelper.getField(-4706994704560504910L, listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()));
          Method listenerMethod = ReflectionHelper.findMethod(-5188025913465148427L, listenerKey);
          try {
            listenerMethod.invoke(marker, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      ConsentComponent component = new ConsentComponent(j ^ 0x5a8bf3756a68L, hint);

      pg.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(component));
      sg.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(component));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Encoded strings filled by the static initializer; it is allocated with 32 slots, and
   * decodeString4 reads it by index.
   */
  private static final String[] stringTable;
  /**
   * Per-index cache of decoded strings, with the same 32 slots; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings4;

  static {
    // Fills the string table from length-prefixed segments: one char gives a segment's length, and
    // each char of the segment is XORed with key ^ mask, where mask cycles through seven values by
    // position. Two passes run, the first with key 115 and a first length of 31, the second with
    // key 4 and a first length of 26. When the second pass runs out of text, both final arrays are
    // assigned and the loop ends. For example, position 8 gives 8 % 7 = 1, so mask 22 applies, and
    // under key 115 that char is XORed with 115 ^ 22 = 101.
    String[] strings = new String[32];
    int count = 0;
    String text = "";
    int len = "".length();
    char limit = '\u001f';
    int pos = -1;
    outer:
    while (true) {
      int key = 115;
      pos++;
      String tag = text.substring(pos, pos + limit);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = tag.toCharArray();
        int length = chars.length;
        int index = 0;
        int xorKey = key;
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            if (length <= index) {
              String s = new String(chars).intern();
              // Stage 0 is the second pass, and storing its last string completes the table. The
              // default branch handles the first pass; when that pass's text ends, it switches
              // text, length and key for the second pass.
              switch (currentStage) {
                case 0:
                  strings[count++] = s;
                  // pos moves past the segment just read. If text remains, the char at pos is the
                  // next segment's length, and the pos++ that follows skips over that length char.
                  if ((pos += limit) < len) {
                    limit = text.charAt(pos);
                    break;
                  }
                  stringTable = strings;
                  decodedStrings4 = new String[32];
                  break outer;
                default:
                  strings[count++] = s;
                  if ((pos += limit) < len) {
                    limit = text.charAt(pos);
                    continue outer;
                  }
                  text = "";
                  len = "".length();
                  limit = '\u001a';
                  pos = -1;
                  break;
              }
              key = 4;
              pos++;
              tag = text.substring(pos, pos + limit);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int p = index;
          while (true) {
            char ch = chars[p];
            int mask;
            // The seven masks repeat every seven chars; index counts from 0 within each segment.
            switch (index % 7) {
              case 0:
                mask = 41;
                break;
              case 1:
                mask = 22;
                break;
              case 2:
                mask = 21;
                break;
              case 3:
                mask = 12;
                break;
              case 4:
                mask = 52;
                break;
              case 5:
                mask = 93;
                break;
              default:
                mask = 26;
                break;
            }
            chars[p] = (char) (ch ^ (xorKey ^ mask));
            index++;
            if (xorKey != 0) {
              checkEnd = true;
              break;
            }
            p = xorKey;
          }
        }
      }
    }
  }

  /**
   * Builds and throws an exception for an integer code. Codes 1, 2, 5 and 8 give an
   * IllegalStateException from a two-argument format; every other code gives an
   * IllegalArgumentException from a three-argument format. The method never returns normally.
   */
  private static void throwFormatted(int i) {
    long key = 63576007043793L;
    String[] flags = ControlFlags.get();
    String format;
    switch (i) {
      case 1:
      case 2:
      case 5:
      case 8:
        format = decodeString4(-1901170350 - -(char) -4400, 1901170350 - (char) -5817, (int) key);
        break;
      default:
        format = decodeString4(-1901170350 - -(char) -4397, -1901170350 - -(char) -20673, (int) key);
        break;
    }
    // When control flags are absent, the argument count follows the exception type: 2 for codes 1,
    // 2, 5 and 8, and 3 for all other codes.
    int formatArgsCount;
    if (flags != null) {
      formatArgsCount = i;
    } else {
      switch (i) {
        case 1:
        case 2:
        case 5:
        case 8:
          formatArgsCount = 2;
          break;
        default:
          formatArgsCount = 3;
          break;
      }
    }
    Object[] formatArgs = new Object[formatArgsCount];
    // Slot 0 is chosen per code. Codes that share a case (10 and 14, 11 and 15, 12 and 16) share a
    // string, and codes without a case of their own, such as 0, 6, 9 and 13, take the default.
    if (flags == null) {
      switch (i) {
        case 1:
        case 2:
        case 5:
        case 8:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4402, -1901170350 - -(char) -19633, (int) key);
          break;
        case 3:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4401, -1901170350 - -(char) -7716, (int) key);
          break;
        case 4:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4372, 1901170350 - (char) -8497, (int) key);
          break;
        case 7:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4371, -1901170350 - -(char) -6434, (int) key);
          break;
        case 10:
        case 14:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4374, 1901170350 - (char) -25704, (int) key);
          break;
        case 11:
        case 15:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4373, 1901039280 + (char) -2352, (int) key);
          break;
        case 12:
        case 16:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4376, 1901170350 - (char) -19795, (int) key);
          break;
        case 17:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4375, -1901170350 - -(char) -2504, (int) key);
          break;
        default:
          formatArgs[0] = decodeString4(-1901170350 - -(char) -4399, -1901170350 - -(char) -16915, (int) key);
          break;
      }
    }
    // With flags set, each assignment falls through to the next one.
    switch (i) {
      default:
        formatArgs[1] = decodeString4(-1901170350 - -(char) -4378, -1901170350 - -(char) -6839, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        formatArgs[1] = decodeString4(-1901170350 - -(char) -4377, 1901039280 + (char) -801, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        formatArgs[1] = decodeString4(-1901170350 - -(char) -4380, 1901170350 - (char) -10741, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
        formatArgs[1] = decodeString4(-1901170350 - -(char) -4379, -1901170350 - -(char) -17688, (int) key);
        if (flags == null) {
          break;
        }
      case 8:
        formatArgs[1] = decodeString4(-1901170350 - -(char) -4382, 1901170350 - (char) -9794, (int) key);
    }
    // Slot 2 exists only in the three-argument case. Tracing code 12 without flags: slot 0 comes
    // from its own case, slot 1 from the default case, slot 2 from the 9 to 12 case, and the
    // result is an IllegalArgumentException. Code 5 fills only slots 0 and 1, because the 1, 2, 5,
    // 8 case breaks before writing slot 2.
    switch (i) {
      default:
        formatArgs[2] = decodeString4(-1901170350 - -(char) -4381, -1901170350 - -(char) -21866, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (flags == null) {
          break;
        }
      case 3:
      case 4:
        formatArgs[2] = decodeString4(-1901170350 - -(char) -4384, 1901170350 - (char) -11332, (int) key);
        if (flags == null) {
          break;
        }
      case 6:
      case 7:
        formatArgs[2] = decodeString4(-1901170350 - -(char) -4383, -1901170350 - -(char) -7691, (int) key);
        if (flags == null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        formatArgs[2] = decodeString4(-1901170350 - -(char) -4386, 1901170350 - (char) -22858, (int) key);
        if (flags == null) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        formatArgs[2] = decodeString4(-1901170350 - -(char) -4385, 1901170350 - (char) -12220, (int) key);
    }
    // The decoded format is filled with the slots prepared above; the exception type then depends
    // only on the code.
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (i) {
      case 1:
      case 2:
      case 5:
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }


  /**
   * Returns the decoded string for a table index, decoding it on first use and caching the
   * interned result. The index is i ^ i2 ^ 0xffff8aff masked to 16 bits, so callers must pick i
   * and i2 that land inside the 32-slot table; any other value throws
   * ArrayIndexOutOfBoundsException. i1 ^ i2 supplies the two starting key bytes.
   */
  private static String decodeString4(int i, int i1, int i2) {
    int index = (i ^ i2 ^ 0xffff8aff) & 0xffff;
    if (decodedStrings4[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int seed2;
      // The low byte of the first encoded char selects seed2 from a fixed 256-way mapping; cases
      // cover 0 to 254, and the default covers 255. An empty table entry would fail at chars[0].
      switch (chars[0] & 255) {
        case 0:
          seed2 = 61;
          break;
        case 1:
          seed2 = 186;
          break;
        case 2:
          seed2 = 40;
          break;
        case 3:
          seed2 = 152;
          break;
        case 4:
          seed2 = 121;
          break;
        case 5:
          seed2 = 125;
          break;
        case 6:
          seed2 = 164;
          break;
        case 7:
          seed2 = 220;
          break;
        case 8:
          seed2 = 59;
          break;
        case 9:
          seed2 = 3;
          break;
        case 10:
          seed2 = 110;
          break;
        case 11:
          seed2 = 86;
          break;
        case 12:
          seed2 = 46;
          break;
        case 13:
          seed2 = 158;
          break;
        case 14:
          seed2 = 239;
          break;
        case 15:
          seed2 = 215;
          break;
        case 16:
          seed2 = 74;
          break;
        case 17:
          seed2 = 234;
          break;
        case 18:
          seed2 = 182;
          break;
        case 19:
          seed2 = 184;
          break;
        case 20:
          seed2 = 137;
          break;
        case 21:
          seed2 = 202;
          break;
        case 22:
          seed2 = 41;
          break;
        case 23:
          seed2 = 236;
          break;
        case 24:
          seed2 = 76;
          break;
        case 25:
          seed2 = 156;
          break;
        case 26:
          seed2 = 79;
          break;
        case 27:
          seed2 = 230;
          break;
        case 28:
          seed2 = 25;
          break;
        case 29:
          seed2 = 48;
          break;
        case 30:
          seed2 = 161;
          break;
        case 31:
          seed2 = 223;
          break;
        case 32:
          seed2 = 248;
          break;
        case 33:
          seed2 = 252;
          break;
        case 34:
          seed2 = 229;
          break;
        case 35:
          seed2 = 87;
          break;
        case 36:
          seed2 = 206;
          break;
        case 37:
          seed2 = 4;
          break;
        case 38:
          seed2 = 233;
          break;
        case 39:
          seed2 = 243;
          break;
        case 40:
          seed2 = 180;
          break;
        case 41:
          seed2 = 103;
          break;
        case 42:
          seed2 = 250;
          break;
        case 43:
          seed2 = 69;
          break;
        case 44:
          seed2 = 149;
          break;
        case 45:
          seed2 = 51;
          break;
        case 46:
          seed2 = 160;
          break;
        case 47:
          seed2 = 38;
          break;
        case 48:
          seed2 = 219;
          break;
        case 49:
          seed2 = 173;
          break;
        case 50:
          seed2 = 106;
          break;
        case 51:
          seed2 = 0;
          break;
        case 52:
          seed2 = 226;
          break;
        case 53:
          seed2 = 54;
          break;
        case 54:
          seed2 = 117;
          break;
        case 55:
          seed2 = 96;
          break;
        case 56:
          seed2 = 213;
          break;
        case 57:
          seed2 = 249;
          break;
        case 58:
          seed2 = 45;
          break;
        case 59:
          seed2 = 7;
          break;
        case 60:
          seed2 = 119;
          break;
        case 61:
          seed2 = 24;
          break;
        case 62:
          seed2 = 228;
          break;
        case 63:
          seed2 = 53;
          break;
        case 64:
          seed2 = 247;
          break;
        case 65:
          seed2 = 244;
          break;
        case 66:
          seed2 = 216;
          break;
        case 67:
          seed2 = 185;
          break;
        case 68:
          seed2 = 195;
          break;
        case 69:
          seed2 = 146;
          break;
        case 70:
          seed2 = 68;
          break;
        case 71:
          seed2 = 33;
          break;
        case 72:
          seed2 = 254;
          break;
        case 73:
          seed2 = 134;
          break;
        case 74:
          seed2 = 148;
          break;
        case 75:
          seed2 = 162;
          break;
        case 76:
          seed2 = 131;
          break;
        case 77:
          seed2 = 111;
          break;
        case 78:
          seed2 = 67;
          break;
        case 79:
          seed2 = 191;
          break;
        case 80:
          seed2 = 193;
          break;
        case 81:
          seed2 = 32;
          break;
        case 82:
          seed2 = 201;
          break;
        case 83:
          seed2 = 157;
          break;
        case 84:
          seed2 = 196;
          break;
        case 85:
          seed2 = 140;
          break;
        case 86:
          seed2 = 232;
          break;
        case 87:
          seed2 = 34;
          break;
        case 88:
          seed2 = 221;
          break;
        case 89:
          seed2 = 109;
          break;
        case 90:
          seed2 = 22;
          break;
        case 91:
          seed2 = 150;
          break;
        case 92:
          seed2 = 52;
          break;
        case 93:
          seed2 = 118;
          break;
        case 94:
          seed2 = 155;
          break;
        case 95:
          seed2 = 142;
          break;
        case 96:
          seed2 = 36;
          break;
        case 97:
          seed2 = 5;
          break;
        case 98:
          seed2 = 238;
          break;
        case 99:
          seed2 = 172;
          break;
        case 100:
          seed2 = 210;
          break;
        case 101:
          seed2 = 253;
          break;
        case 102:
          seed2 = 14;
          break;
        case 103:
          seed2 = 2;
          break;
        case 104:
          seed2 = 57;
          break;
        case 105:
          seed2 = 194;
          break;
        case 106:
          seed2 = 84;
          break;
        case 107:
          seed2 = 115;
          break;
        case 108:
          seed2 = 28;
          break;
        case 109:
          seed2 = 167;
          break;
        case 110:
          seed2 = 143;
          break;
        case 111:
          seed2 = 127;
          break;
        case 112:
          seed2 = 21;
          break;
        case 113:
          seed2 = 83;
          break;
        case 114:
          seed2 = 16;
          break;
        case 115:
          seed2 = 245;
          break;
        case 116:
          seed2 = 163;
          break;
        case 117:
          seed2 = 199;
          break;
        case 118:
          seed2 = 126;
          break;
        case 119:
          seed2 = 235;
          break;
        case 120:
          seed2 = 197;
          break;
        case 121:
          seed2 = 100;
          break;
        case 122:
          seed2 = 124;
          break;
        case 123:
          seed2 = 241;
          break;
        case 124:
          seed2 = 171;
          break;
        case 125:
          seed2 = 225;
          break;
        case 126:
          seed2 = 217;
          break;
        case 127:
          seed2 = 188;
          break;
        case 128:
          seed2 = 168;
          break;
        case 129:
          seed2 = 138;
          break;
        case 130:
          seed2 = 181;
          break;
        case 131:
          seed2 = 153;
          break;
        case 132:
          seed2 = 179;
          break;
        case 133:
          seed2 = 49;
          break;
        case 134:
          seed2 = 108;
          break;
        case 135:
          seed2 = 240;
          break;
        case 136:
          seed2 = 104;
          break;
        case 137:
          seed2 = 187;
          break;
        case 138:
          seed2 = 85;
          break;
        case 139:
          seed2 = 122;
          break;
        case 140:
          seed2 = 91;
          break;
        case 141:
          seed2 = 212;
          break;
        case 142:
          seed2 = 88;
          break;
        case 143:
          seed2 = 50;
          break;
        case 144:
          seed2 = 26;
          break;
        case 145:
          seed2 = 203;
          break;
        case 146:
          seed2 = 102;
          break;
        case 147:
          seed2 = 222;
          break;
        case 148:
          seed2 = 175;
          break;
        case 149:
          seed2 = 211;
          break;
        case 150:
          seed2 = 133;
          break;
        case 151:
          seed2 = 1;
          break;
        case 152:
          seed2 = 66;
          break;
        case 153:
          seed2 = 65;
          break;
        case 154:
          seed2 = 17;
          break;
        case 155:
          seed2 = 11;
          break;
        case 156:
          seed2 = 246;
          break;
        case 157:
          seed2 = 62;
          break;
        case 158:
          seed2 = 30;
          break;
        case 159:
          seed2 = 70;
          break;
        case 160:
          seed2 = 224;
          break;
        case 161:
          seed2 = 198;
          break;
        case 162:
          seed2 = 205;
          break;
        case 163:
          seed2 = 166;
          break;
        case 164:
          seed2 = 154;
          break;
        case 165:
          seed2 = 170;
          break;
        case 166:
          seed2 = 13;
          break;
        case 167:
          seed2 = 18;
          break;
        case 168:
          seed2 = 144;
          break;
        case 169:
          seed2 = 237;
          break;
        case 170:
          seed2 = 204;
          break;
        case 171:
          seed2 = 165;
          break;
        case 172:
          seed2 = 107;
          break;
        case 173:
          seed2 = 39;
          break;
        case 174:
          seed2 = 63;
          break;
        case 175:
          seed2 = 31;
          break;
        case 176:
          seed2 = 99;
          break;
        case 177:
          seed2 = 145;
          break;
        case 178:
          seed2 = 58;
          break;
        case 179:
          seed2 = 123;
          break;
        case 180:
          seed2 = 139;
          break;
        case 181:
          seed2 = 15;
          break;
        case 182:
          seed2 = 9;
          break;
        case 183:
          seed2 = 177;
          break;
        case 184:
          seed2 = 44;
          break;
        case 185:
          seed2 = 132;
          break;
        case 186:
          seed2 = 242;
          break;
        case 187:
          seed2 = 189;
          break;
        case 188:
          seed2 = 214;
          break;
        case 189:
          seed2 = 92;
          break;
        case 190:
          seed2 = 71;
          break;
        case 191:
          seed2 = 183;
          break;
        case 192:
          seed2 = 169;
          break;
        case 193:
          seed2 = 113;
          break;
        case 194:
          seed2 = 101;
          break;
        case 195:
          seed2 = 151;
          break;
        case 196:
          seed2 = 81;
          break;
        case 197:
          seed2 = 75;
          break;
        case 198:
          seed2 = 47;
          break;
        case 199:
          seed2 = 64;
          break;
        case 200:
          seed2 = 98;
          break;
        case 201:
          seed2 = 130;
          break;
        case 202:
          seed2 = 42;
          break;
        case 203:
          seed2 = 178;
          break;
        case 204:
          seed2 = 77;
          break;
        case 205:
          seed2 = 72;
          break;
        case 206:
          seed2 = 90;
          break;
        case 207:
          seed2 = 23;
          break;
        case 208:
          seed2 = 192;
          break;
        case 209:
          seed2 = 200;
          break;
        case 210:
          seed2 = 97;
          break;
        case 211:
          seed2 = 207;
          break;
        case 212:
          seed2 = 43;
          break;
        case 213:
          seed2 = 6;
          break;
        case 214:
          seed2 = 112;
          break;
        case 215:
          seed2 = 120;
          break;
        case 216:
          seed2 = 35;
          break;
        case 217:
          seed2 = 176;
          break;
        case 218:
          seed2 = 20;
          break;
        case 219:
          seed2 = 251;
          break;
        case 220:
          seed2 = 37;
          break;
        case 221:
          seed2 = 12;
          break;
        case 222:
          seed2 = 135;
          break;
        case 223:
          seed2 = 73;
          break;
        case 224:
          seed2 = 141;
          break;
        case 225:
          seed2 = 190;
          break;
        case 226:
          seed2 = 19;
          break;
        case 227:
          seed2 = 93;
          break;
        case 228:
          seed2 = 27;
          break;
        case 229:
          seed2 = 56;
          break;
        case 230:
          seed2 = 78;
          break;
        case 231:
          seed2 = 147;
          break;
        case 232:
          seed2 = 116;
          break;
        case 233:
          seed2 = 89;
          break;
        case 234:
          seed2 = 82;
          break;
        case 235:
          seed2 = 209;
          break;
        case 236:
          seed2 = 227;
          break;
        case 237:
          seed2 = 95;
          break;
        case 238:
          seed2 = 8;
          break;
        case 239:
          seed2 = 231;
          break;
        case 240:
          seed2 = 255;
          break;
        case 241:
          seed2 = 159;
          break;
        case 242:
          seed2 = 114;
          break;
        case 243:
          seed2 = 136;
          break;
        case 244:
          seed2 = 29;
          break;
        case 245:
          seed2 = 218;
          break;
        case 246:
          seed2 = 128;
          break;
        case 247:
          seed2 = 129;
          break;
        case 248:
          seed2 = 174;
          break;
        case 249:
          seed2 = 80;
          break;
        case 250:
          seed2 = 55;
          break;
        case 251:
          seed2 = 208;
          break;
        case 252:
          seed2 = 10;
          break;
        case 253:
          seed2 = 105;
          break;
        case 254:
          seed2 = 94;
          break;
        default:
          seed2 = 60;
          break;
      }

      // Both starting keys subtract seed2 modulo 256: evenKey starts from the low byte of i1 ^ i2,
      // and oddKey from the byte above it. For example, a low byte of 16 with seed2 61 gives 16 -
      // 61 = -45, which is corrected to 211.
      int seed1 = i1 ^ i2;
      int evenKey = (seed1 & 255) - seed2;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((seed1 & 65535) >>> 8) - seed2;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys. After each XOR, the key is rotated right
      // by 3 within eight bits and mixed with the char just decoded, so each char depends on the
      // earlier chars of the same parity. Rotating 1 this way gives 32.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 255;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 255;
        }
      }

      // Interning means repeated lookups of the same index return one shared String instance.
      decodedStrings4[index] = (new String(chars)).intern();
    }

    return decodedStrings4[index];
  }

  /**
   * Returns its argument unchanged, so each throw wrapException(e) rethrows the original
   * IllegalArgumentException with its original stack trace.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException e) {
    return e;
  }

  /**
   * The cast to T is erased at runtime, so any Throwable, checked ones included, is thrown as it
   * is without being declared. The RuntimeException return type only lets callers write throw
   * rethrow(t), so the compiler treats that path as ending there; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
