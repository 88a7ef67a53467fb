package com.intellij.license;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.ui.DefaultDialog;
import com.intellij.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Utilty to check valid license data.
 */
public class License {
  /**
   * Filled by validateLicenseData. userName is set before the expiry test, so it is also non-null
   * after an expired key; it is cleared when the agreement is declined.
   */
  public static String userName = null;
  public static long expirationTime = 0;
  public static int licensedCount;
  public static int licenseLevel;

  /**
   * Result of the RSA step for the last key processed, whether or not it validated.
   */
  public static java.math.BigInteger decryptedValue = null;


  /**
   * Evaluation version
   */
  public static final int EVALUATION = 0;
  /**
   * Commercial version
   */
  public static final int COMMERCIAL = 1;

  //
  // configuration data
  //

  private static String licenseFilePath;
  private static BigInteger modulus;
  private static BigInteger exponent;
  private static String evaluationUrl;
  private static String commercialUrl;
  private static String agreementText;
  private static String agreementTitle;

  //
  // constants
  //

  private static final int RESULT_VALID = 1;
  private static final int RESULT_INVALID = 2;
  private static final int RESULT_EXPIRED = 3;

  /**
   * Set just before the agreement dialog opens, so it records that the dialog was shown, not the
   * user's answer.
   */
  private static boolean agreementAccepted = false;

  /**
   * Initializes RSA key.
   * @param licenseFilePath the path to the license file
   * @param modulus the RSA modulus of the algorithm
   * @param exponent the RSA exponent of the algorithm
   */
  public static void setKey(String licenseFilePath, BigInteger modulus, BigInteger exponent) {

    // Must be set before any check: reading, storing and the RSA step all use these values.
    License.licenseFilePath = licenseFilePath;
    License.modulus = modulus;
    License.exponent = exponent;
  }

  /**
   * Initializes URL link to an EVALUATION license key repository
   * @param url
   */
  public static void setEvaluationUrl(String url) {
    evaluationUrl = url;
  }

  /**
   * Initializes URL link to an COMMERCIAL license key repository
   * @param url
   */
  public static void setCommercialUrl(String url) {
    commercialUrl = url;
  }

  /**
   * Shows if the user licence agreement dialog has been shown.
   * @return true if the agreement dialog has been shown
   */
  public static boolean getAgreementAccepted() {
    return agreementAccepted;
  }

  /**
   * Loads the user licence agreement
   * @param text the licence agreement text
   */
  public static void setAgreementText(String text) {
    agreementText = text;
  }

  /**
   * Loads the user licence agreement
   * @param clazz the class that identify the resource
   * @param resourceName the name of resource
   * @param title the agreement title should be displayed in agreement dialog
   */
  public static void loadAgreement(Class clazz, String resourceName, String title) {
    agreementTitle = title;
    // A missing resource leaves the previous agreement text in place; only the title changes.
    // Bytes are decoded with the platform default charset.
    InputStream stream = clazz.getResourceAsStream(resourceName);
    if (stream != null) {
      Reader inputStream = new BufferedReader(new InputStreamReader(stream));
      StringBuffer licenseText = new StringBuffer();
      try {
        int ch;
        while ((ch = inputStream.read()) != -1) {
          licenseText.append((char)ch);
        }
      }
      catch (IOException exc) {
        // ignore
      }
      finally {
        try {
          inputStream.close();
        }
        catch (IOException exc) {
          // ignore
        }
      }
      // After a read error the text read so far is still used.
      setAgreementText(licenseText.toString());
    }
  }

  /**
   * Checks for valid license data, reading it from a storage and/or propmting.
   * @exception LicenseException if no license data are awailable
   */
  public static void checkLicense() throws LicenseException {

    // if the user name initialized, check is done
    if (userName != null) {
      // A non-null userName skips every further check, including rereading the file.
      return;
    }

    // try to get stored license data
    LicenseData stored = readStoredLicense();

    // verify the data, asking for new ones if needed
    LicenseData data = verifyLicense(stored, false);

    // give up if no data
    if (data == null) {
      throw new LicenseException();
    }

    // store new data if specified by user
    if (!data.equals(stored)) {
      // LicenseData does not override equals, so this is an identity test. Stored data that
      // validated comes back as the same object and is not rewritten.
      storeLicense(data);
    }
  }

  /**
   * Call the prompt to enter a license key.
   */
  public static void promptLicense() {

    // call the dialog to input the license data
    LicenseData data = verifyLicense(null, true);
    // The prompt is forced with the commercial link, and accepted data replaces any stored file.
    if (data != null) {

      // store new license data
      storeLicense(data);
    }
  }

  /**
   * Takes the first two non-empty lines as key, then user name; the tokenizer drops blank lines
   * and both CR and LF. Fewer than two lines, or an unreadable file, gives null.
   */
  private static LicenseData readStoredLicense() {
    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "reading license data...");
    }
    LicenseData data = null;
    try {
      Reader inputStream = new BufferedReader(new FileReader(licenseFilePath));
      StringBuffer licenseText = new StringBuffer();
      int ch;
      while ((ch = inputStream.read()) != -1) {
        licenseText.append((char)ch);
      }
      inputStream.close();

      String s = licenseText.toString();
      StringTokenizer tokenizer = new StringTokenizer(s, "\r\n");
      String licenseKey = null;
      String userName = null;
      if (tokenizer.hasMoreTokens()) {
        licenseKey = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
          userName = tokenizer.nextToken();
          data = new LicenseData(licenseKey, userName);
        }
      }
      if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
        Diagnostic.trace("license.log", "read license data:" + (data != null ? "\"" + data.userName + "\",\"" + data.licenseKey + "\"" : "null"));
      }
    }
    catch (IOException exc) {
      if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
        Diagnostic.trace("license.log", "unable to read license data...");
      }
    }
    return data;
  }

  private static void storeLicense(LicenseData data) {

    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "writing license data...");
    }
    try {
      Writer outputStream = new FileWriter(licenseFilePath);
      // Key, newline, name: the order readStoredLicense expects.
      outputStream.write(data.licenseKey);
      outputStream.write("\n");
      outputStream.write(data.userName);
      outputStream.close();
    }
    catch (IOException exc) {
      if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
        Diagnostic.trace("license.log", "error writing license data:" + exc.getMessage());
      }
      // A write failure is reported but not thrown, so checkLicense still succeeds for this
      // session.
      JOptionPane.showMessageDialog(null, "Error saving license data.\n" + exc.getMessage(), "Unable to Store Data", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Validates, then prompts again on failure. Returns the accepted data, or null when the user
   * cancels or declines the agreement. Only the first round counts as stored data.
   */
  private static LicenseData verifyLicense(LicenseData data, boolean prompt) {

    boolean tryingStored = true;

    while (true) {

      // if there are some data, validate it
      if (data != null) {

        // do the validation
        int result = validateLicenseData(data);
        if (result == RESULT_VALID) {

          // quit the loop if the license accepted
          // (stored license data skip the agreement dialog)
          if (tryingStored || showAgreement()) {
            return data;
          }
          else {
            // Declining clears userName so a later checkLicense does not short-circuit.
            userName = null;
            return null;
          }
        }
        else if (result == RESULT_EXPIRED) {
          JOptionPane.showMessageDialog(null, "License has expired. Please, visit http://www.product.example.", "License expired", JOptionPane.ERROR_MESSAGE);
          // After an expired key, further prompts show the commercial link.
          prompt = true;
        }
        else if (result == RESULT_INVALID) {
          // show 'invalid data' message
          if (tryingStored) {
            JOptionPane.showMessageDialog(null, "License is corrupt.", "License corrupt", JOptionPane.ERROR_MESSAGE);
          }
          else {
            JOptionPane.showMessageDialog(null, "Invalid license data. Please, try again.", "Invalid license data", JOptionPane.ERROR_MESSAGE);
          }
        }
      }

      // read user name and license key
      data = promptForLicense(prompt);
      if (data == null) {
        return null;
      }
      // From here on data is user-entered: it must pass the agreement dialog, and failures get the
      // "invalid" rather than "corrupt" message.
      tryingStored = false;
    }
  }

  private static boolean showAgreement() {
    // Without agreement text, acceptance is assumed.
    if (agreementText == null) {
      return true;
    }

    LicenseDialog licenseDialog = new LicenseDialog(agreementText, agreementTitle);
    agreementAccepted = true;
    licenseDialog.setVisible(true);
    return licenseDialog.isAccepted();
  }

  private static LicenseData promptForLicense(boolean commercial) {
    // create panel
    Container panel = new JPanel(new BorderLayout());

    // add panel with link
    JPanel linkPanel = new JPanel(new BorderLayout());
    linkPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // The flag picks the URL; with no URL set, the link row is left out.
    final String url = commercial ? commercialUrl : evaluationUrl;
    if (url != null) {
      String prefix = (commercial ?
                       "To purchase a commercial license, please visit " :
                       "To get an evaluation license, please visit ");
      JComponent prefixLabel = new JLabel(prefix);
      prefixLabel.setForeground(Color.black);
      JLabel linkLabel = new JLabel(url);
      linkLabel.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          try {
            BrowserLauncher.openUrl(url);
          }
          catch (IOException ioexc) {
            // ignore
          }
        }
      });
      linkLabel.setForeground(Color.blue.darker());
      linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      linkPanel.add(prefixLabel, BorderLayout.WEST);
      linkPanel.add(linkLabel, BorderLayout.EAST);

      panel.add(linkPanel, BorderLayout.NORTH);
    }

    // add panel with edit controls
    JPanel dataPanel = new JPanel(new GridLayout(2, 1, 10, 10));
    dataPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("License data"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    // user name input field
    JTextComponent userName = new JTextField(30);
    {
      Container p = new JPanel(new GridLayout(2, 1, 1, 1));
      p.add(new JLabel("User name:"));
      p.add(userName);
      dataPanel.add(p);
    }
    // license key input field
    JTextComponent key = new JTextField(30);
    {
      Container p = new JPanel(new GridLayout(2, 1, 1, 1));
      p.add(new JLabel("License key:"));
      p.add(key);
      dataPanel.add(p);
    }

    // add fields panel to dialog
    panel.add(dataPanel, BorderLayout.CENTER);

    // read user name and license key
    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "entering license data...");
    }
    if (DefaultDialog.showDialog(JOptionPane.getRootFrame(), "Enter license data", panel, null, null)) {
      if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
        Diagnostic.trace("license.log", "user name:\"" + userName.getText() + "\"");
        Diagnostic.trace("license.log", "key:\"" + key.getText() + "\"");
      }
      // Values are passed untrimmed; validateLicenseData trims them.
      return new LicenseData(key.getText(), userName.getText());
    }
    else {
      if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
        Diagnostic.trace("license.log", "canceled");
      }
      return null;
    }
  }

  /**
   * Returns RESULT_VALID, RESULT_INVALID or RESULT_EXPIRED. Trims the fields of data in place, so
   * callers store the trimmed values.
   */
  private static int validateLicenseData(LicenseData data) {
    // trim and log input data
    data.licenseKey = data.licenseKey.trim();
    data.userName = data.userName.trim();

    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "processing license data:");
      Diagnostic.trace("license.log", "  user name:\"" + data.userName + "\"");
      Diagnostic.trace("license.log", "  key:\"" + data.licenseKey + "\"");
    }
    int num;

    // convert to number
    BigInteger n = BigInteger.ZERO;
    // The key is read in base 64 from its last character to its first, so the first character is
    // the least significant digit: "10" gives 1, "01" gives 64. Digits are 0-9, A-Z as 10-35, a-z
    // as 36-61, '<' as 62 and '>' as 63; any other character is invalid.
    for (int i = data.licenseKey.length() - 1; i >= 0; i--) {
      char ch = data.licenseKey.charAt(i);
      if ('0' <= ch && ch <= '9') {
        num = ch - '0';
      }
      else if ('A' <= ch && ch <= 'Z') {
        num = ch - 'A' + 10;
      }
      else if ('a' <= ch && ch <= 'z') {
        num = ch - 'a' + 36;
      }
      else if (ch == '<') {
        num = 62;
      }
      else if (ch == '>') {
        num = 63;
      }
      else {
        if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
          Diagnostic.trace("license.log", "incorrect char:" + ((int)ch));
        }
        return RESULT_INVALID;
      }

      n = n.shiftLeft(6);
      n = n.add(BigInteger.valueOf(num));
    }
    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "value=" + n);
    }

    // RSA step with the key from setKey, which must have been called first.
    n = n.modPow(exponent, modulus);
    decryptedValue = n;
    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "decripted value=" + n);
    }
    byte[] bytes = n.toByteArray();
    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      for (int i = 0; i < bytes.length; i++) {
        byte b = bytes[i];
        Diagnostic.trace("license.log", "byte:" + b);
      }
    }

    // toByteArray is minimal two's complement. A value with its top bit set gains a leading zero
    // byte (13 bytes), and a shorter value is left-padded with zeros here. Anything longer is
    // invalid.
    final int expectedByteCount = 12;
    if (bytes.length != expectedByteCount) {
      if (bytes.length == expectedByteCount + 1 && bytes[0] == 0) {
        byte[] buf = new byte[expectedByteCount];
        System.arraycopy(bytes, 1, buf, 0, expectedByteCount);
        bytes = buf;
      }
      else if (bytes.length < expectedByteCount) {
        byte[] buf = new byte[expectedByteCount];
        System.arraycopy(bytes, 0, buf, expectedByteCount - bytes.length, bytes.length);
        bytes = buf;
      }
      else {
        return RESULT_INVALID;
      }
    }

    // short arithmetic wraps at 16 bits. For the name "A": 1976 + 65 + 666 = 2707 (0x0A93), and
    // XOR 0x7895 gives 0x7206.
    short sum = 1976;
    for (int i = 0; i < data.userName.length(); i++) {
      sum += data.userName.charAt(i);
      sum += 666;
      sum ^= 0x7895;
    }

    if (LicenseLog.LICENSE_LOG_FILE_ENABLED) {
      Diagnostic.trace("license.log", "sum=" + sum);
    }

    // Byte subtraction wraps mod 256, so the test below passes only when bytes 0 and 1 equal the
    // low and high bytes of sum.
    bytes[0] -= (sum & 0xff);
    bytes[1] -= ((sum >> 8) & 0xff);

    if (bytes[0] != 0 || bytes[1] != 0) {
      return RESULT_INVALID;
    }

    // store valid license data
    userName = data.userName;
    // Bytes 2-5 are little-endian and shifted left by 16, so the unit is 65536 ms: bytes 1,0,0,0
    // give 65536. The result is compared with System.currentTimeMillis.
    expirationTime = (bytes[2] & 0xffL) + ((bytes[3] & 0xffL) << 8) + ((bytes[4] & 0xffL) << 16) + ((bytes[5] & 0xffL) << 24);
    expirationTime = expirationTime << 16;

    if (expirationTime - System.currentTimeMillis() < 0) {
      // license expired
      return RESULT_EXPIRED;
    }
    // a top byte of 0xff clears the expiration time
    if ((bytes[5] & 0xff) == 0xff) {
      // With bytes[5] = 0xff the value is at least 0xff << 40, about 2.8e14 ms, so it has already
      // passed the expiry test above.
      expirationTime = 0;
    }

    // Bytes 8-9 are read little-endian and unsigned: 0x10, 0x01 gives 272. licenseLevel keeps the
    // signed byte, -128 to 127.
    licensedCount = (bytes[8] & 0xff) + ((bytes[9] & 0xff) << 8);
    licenseLevel = bytes[10];
    return RESULT_VALID;
  }

  /**
   * Car for keeping license data.
   */
  private static class LicenseData {
    /**
     * License key.
     */
    String licenseKey;
    /**
     * User name.
     */
    String userName;

    /**
     * Constructor.
     * @param licenseKey initialized value for the 'licenseKey'.
     * @param userName initialized value for the 'userName'.
     */
    LicenseData(String licenseKey, String userName) {
      this.licenseKey = licenseKey;
      this.userName = userName;
    }
  }
}
