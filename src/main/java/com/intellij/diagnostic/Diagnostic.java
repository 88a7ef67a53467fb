package com.intellij.diagnostic;

import com.intellij.util.ResourceUtil;
import com.intellij.util.writer.LinePrefixWriter;
import com.intellij.util.writer.NullWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Diagnostic information to help debugging. By default the debugging
 * information is directed to Java's System.err. But it is possible to redirect
 * the information for each category to a file. The category name is the prefix
 * used for the logging entry. If no category name was defined then just use
 * an empty String.<p>
 *
 * Traces and assertions are printed as one line entries in System.err.
 * To activate or deactivate certain diagnostic traces or assertions you must
 * declare a property ended with ".trace" or ".assert". The property value
 * must be off|on|stack|line. Off means no trace.
 * On means print the label out. Stack means print label and stack trace. Line
 * means that only the caller line will be traced.
 */
public class Diagnostic {

	// Log modes
	private static final int MODE_OFF = 1;
	private static final int MODE_ON = 2;
	private static final int MODE_STACK = 3;
	private static final int MODE_LINE = 4;

	/**
	 * Every map is keyed by category, which is the property key with its suffix removed. In the
	 * dialog maps, "*" is the fallback for categories that have no entry of their own.
	 */
	private static HashMap traceModes = new HashMap();
	private static HashMap assertModes = new HashMap();
	private static HashMap exceptionModes = new HashMap();
	private static HashMap methodNotImplementedModes = new HashMap();
    private static HashMap assertDialogs = new HashMap();
    private static HashMap exceptionDialogs = new HashMap();
    private static HashMap methodNotImplementedDialogs = new HashMap();
    private static HashMap files = new HashMap();

    /**
     * Keyed by file name rather than category, so several categories pointing at one file share
     * one open writer.
     */
    private static HashMap writers = new HashMap();

    static {
        // Load the configuration file
        String configurationFile = ResourceUtil.getClassRoot() + File.separator + "bin" + File.separator + "diagnostic.ini";
        // A missing or unreadable file is ignored and every map stays empty, so the defaults
        // apply: traces off, exceptions as stack traces, assertions and unimplemented methods in
        // line mode.
        try {
            FileInputStream fis = new FileInputStream(configurationFile);
            loadConfiguration(fis);
            fis.close();
        } catch (IOException e) {
        }
    }

    /**
	 * Logs a trace report to System.err if was activated for that category.<p>
	 *
	 * <tt>String trace = diagnostic.getAbstract() + ", " + diagnostic.getValue();<br>
	 * Diagnostic.trace("", trace);</tt>
	 *
	 * @param category name of the property used to enable or disable this trace
	 * @param label text to be attached as a label for this trace
	 */
	public static void trace(String category, String label) {
		Integer log = (Integer)traceModes.get(category);
		// A category with no .trace entry is treated as off.
		switch (log != null ? log.intValue() : MODE_OFF) {
			case MODE_ON:
				getLogWriter(category).println(label);
				break;
			case MODE_STACK:
				// The exception is never thrown; it only yields a stack trace headed by the label.
				DiagnosticException e = new DiagnosticException(label);
				e.printStackTrace(getLogWriter(category));
				break;
			case MODE_LINE:
				// Appends the first tab-indented stack frame that lies outside Diagnostic.
				getLogWriter(category).println(label + getCallerLocation());
				break;
			case MODE_OFF:
				break;
		}
	}

	/**
	 * Returns true if the tracing for this category is activated. If tracing is
	 * disabled then it means that <tt>trace</tt> calls will do nothing so if
	 * trace information is expensive to collect then don't collect it and thus
	 * saving CPU time.<p>
	 *
	 * <tt>// This statement is cheap since it is making no calculations<br>
	 * Diagnostic.trace("AbstratValue", "Abstract of this feature");<br>
	 * // This statement is expensive since it uses CPU to calculate getAbstract()<br>
	 * Diagnostic.trace("AbstratValue", "Abstract of: " + diagnostic.getAbstract());<br>
	 * // Fix: Use if statement to only collect trace information if needed<br>
	 * if (Diagnostic.isTraceEnabled("AbstratValue")) {<br>
	 * &nbsp;&nbsp;String trace = "Abstract of: " + diagnostic.getAbstract();<br>
	 * &nbsp;&nbsp;Diagnostic.trace("AbstratValue", trace);<br>
	 * }</tt>
	 *
	 * @param category name of the property used to enable or disable this trace. If is a
	 *        category then this method will check if "category.trace" is "on" or "off".
	 * @return true if the tracing for this category is activated.
	 */
	public static boolean isTraceEnabled(String category) {
		Integer log = (Integer)traceModes.get(category);
		// Matches trace(), which also treats a missing entry as off.
		if (log == null) {
			return false;
		}
		else {
			return log.intValue() == MODE_OFF ? false : true;
		}
	}

	/**
	 * Logs an exception to System.err according to the mode. "category.exception"
	 * property defines the mode for this exception. Exceptions should be
	 * logged for debugging which does not need to be seen by end users.<p>
	 *
	 * <tt>try {<br>
	 * &nbsp;&nbsp;...<br>
	 * }<br>
	 * catch (IOException e) {<br>
	 * &nbsp;&nbsp;Diagnostic.logException("IOExceptionInCard", e);<br>
	 * }</tt>
	 *
	 * If "category.exception.dialog" property is set to "on" then a dialog will be
	 * shown to the user if an exception occurred.<p>
	 *
	 * There is a convention that Exception categories should begin with
	 * Exception word.
	 *
	 * @param category name of the property used to enable or disable this exception
	 */
	public static void logException(String category, Throwable e) {
		// Check for the behavior of this exception. By default stack trace it
		Integer exception = (Integer)exceptionModes.get(category);
		// Unlike traces, exceptions without a configured mode print their full stack trace.
		int exceptionMode = exception != null ? exception.intValue() : MODE_STACK;
		switch (exceptionMode) {
			case MODE_ON:
				getLogWriter(category).println(e.toString());
				break;
			case MODE_STACK:
				e.printStackTrace(getLogWriter(category));
				break;
			case MODE_LINE:
				getLogWriter(category).println(e.toString() + getCallerLocation());
				break;
		}

		// MODE_OFF suppresses the dialog as well. A category's own dialog entry wins over "*", so
		// an explicit off overrides a wildcard on.
		if (exceptionMode != MODE_OFF) {
            Boolean dialog = (Boolean)exceptionDialogs.get(category);
            if (dialog == null) {
                dialog = (Boolean)exceptionDialogs.get("*");
            }

			// Identity comparison holds because loadConfiguration stores only the Boolean.TRUE and
			// Boolean.FALSE constants.
			if (dialog == Boolean.TRUE) {
				showErrorDialog("Exception");
			}
		}
	}

	/**
	 * Asserts if the result passed as parameter is true or not. Results that
	 * will be accepted for correct behavior of the application shouln't be
	 * asserted. There is a convention that assertions should begin with
	 * Assert word.<p>
	 *
	 * <tt>// Example 1. This call will display a warning message in console<br>
	 * Diagnostic.assertTrue("Mandatory", "Mandatory field not filled", text.length() > 0);<br>
	 * // Example 2. This call will display a dialog if "Mandatory.assert.dialog" is on<br>
	 * if (!Diagnostic.assertTrue("Mandatory", "Mandatory field not filled", text.length() > 0)) {<br>
	 * &nbsp;&nbsp;// Return false and stop validation (in case you would be checking more fields)<br>
	 * &nbsp;&nbsp;return false;<br>
	 * }</tt>
	 *
	 * If "category.assert.dialog" property is set to "on" then a dialog will be
	 * shown to the user if the assertion failed.<p>
	 *
	 * @param category name of the property used to enable or disable the assert
	 * @param label text to be attached as a label for this assertion
	 * @param result result of a Java expression exection
	 * @return true if the assertion passed
	 */
	public static boolean assertTrue(String category, String label, boolean result) {
		// A passing assertion costs only this test and produces no output.
		if (!result) {
			// Check for the behavior of this assertion. By default assertions are on
			Integer assertion = (Integer)assertModes.get(category);
			int assertionMode = assertion != null ? assertion.intValue() : MODE_LINE;
			switch (assertionMode) {
				case MODE_ON:
					getLogWriter(category).println("ASSERTION: " + label);
					break;
				case MODE_STACK:
					DiagnosticException e = new DiagnosticException("ASSERTION: " + label);
					e.printStackTrace(getLogWriter(category));
					break;
				case MODE_LINE:
					getLogWriter(category).println("ASSERTION: " + label + getCallerLocation());
					break;
			}

			if (assertionMode != MODE_OFF) {
                Boolean dialog = (Boolean)assertDialogs.get(category);
                if (dialog == null) {
                    dialog = (Boolean)assertDialogs.get("*");
                }

                if (dialog == Boolean.TRUE) {
					showErrorDialog("Assertion");
				}
			}
		}

		return result;
	}

	/**
	 * So you can code expensive assertions that really don't make you pay for
	 * the expense when the assertions are turned off (because isAssertEnabled
	 * returns false). For example: <tt>if (Diagnostic.isAssertEnabled("UniqueName")) {</tt>
	 *
	 * @param category name of the property used to enable or disable the assert. If is a
	 *        category then this method will check if "category.assert" is "on" or "off".
	 * @return true if the assertion is enabled.
	 */
	public static boolean isAssertEnabled(String category) {
		Integer assertion = (Integer)assertModes.get(category);
		// Returns false for a category without an .assert entry, although assertTrue still reports
		// such failures in line mode.
		if (assertion == null) {
			return false;
		}
		else {
			return assertion.intValue() == MODE_OFF ? false : true;
		}
	}

	/**
	 * Logs in System.err that a method has not been implemented yet.
	 * You should use this method when you want to quickly test a feature
	 * that uses not fully implemented methods of that feature.<p>
	 *
	 * <tt>// Example. The real implementation of the method is missing but this method<br>
	 * // should be created to compile the whole system. This method abstract is a pure one<br>
	 * // that will be implemented by extending classes. If it is invoked someone has<br>
	 * // forgotten to extend from that class<br>
	 * public void abstractMethod() {<br>
	 * &nbsp;&nbsp;Diagnostic.methodNotImplemented(category);<br>
	 * }</tt>
	 *
	 * <strong>It is a bad practice to have such methods in released code.</strong>
	 *
	 * If "category.methodNotImplemented.dialog" property is set to "on" then a dialog will be
	 * shown to the user when such a method is invoked.<p>
	 */
	public static void methodNotImplemented(String category) {
		reportMethodNotImplemented(category, "");
	}

	/**
	 * Logs in System.err that a method has not been implemented yet.
	 * You should use this method when you want to quickly test a feature
	 * that uses not fully implemented methods of that feature.<p>
	 *
	 * <strong>It is a bad practice to have such methods in released code.</strong>
	 *
	 * If "category.methodNotImplemented.dialog" property is set to "on" then a dialog will be
	 * shown to the user when such a method is invoked.<p>
	 *
	 * @param details information about the context to know the reason why this method is being invoked
	 */
	public static void reportMethodNotImplemented(String category, String details) {
		String message = "METHOD NOT IMPLEMENTED YET " + details;

		// Check for the behavior of this assertion. By default assertions are on
		Integer method = (Integer)methodNotImplementedModes.get(category);
		int methodNotImplMode = method != null ? method.intValue() : MODE_LINE;
		switch (methodNotImplMode) {
			case MODE_ON:
				getLogWriter(category).println(message);
				break;
			case MODE_STACK:
				DiagnosticException e = new DiagnosticException(message);
				e.printStackTrace(getLogWriter(category));
				break;
			case MODE_LINE:
				getLogWriter(category).println(message + getCallerLocation());
				break;
		}

		if (methodNotImplMode != MODE_OFF) {
            Boolean dialog = (Boolean)methodNotImplementedDialogs.get(category);
            if (dialog == null) {
                dialog = (Boolean)methodNotImplementedDialogs.get("*");
            }

			if (dialog == Boolean.TRUE) {
				showErrorDialog("Method not implemented");
			}
		}
	}

	/**
	 * The first printed line is the exception's own description, so pos + 1 lines are skipped: pos
	 * 0 yields this method's frame and pos 1 its caller's. A pos deeper than the stack throws
	 * NoSuchElementException.
	 */
	public static String getStackLine(int pos) {
		Writer result = new StringWriter();
		Exception e = new Exception();
		e.printStackTrace(new PrintWriter(result));
		// StringWriter.close has no effect; the catch only satisfies its declared IOException.
		try {
			result.close();
		}
		catch (IOException e2) {
		}
		String stack = result.toString();

		// Empty tokens are dropped, so a CRLF pair separates lines just like a single newline.
		StringTokenizer tokenizer = new StringTokenizer(stack, "\n\r");
		for (int i=0; i<pos+1; i++) {
			tokenizer.nextToken();
		}
		return tokenizer.nextToken();
	}

	public static String getCallerLocation() {
		Writer result = new StringWriter();
		Exception e = new Exception();
		e.printStackTrace(new PrintWriter(result));
		try {
			result.close();
		}
		catch (IOException e2) {
		}
		String stack = result.toString();

		StringTokenizer tokenizer = new StringTokenizer(stack, "\n\r");
		while (tokenizer.hasMoreElements()) {
			String line = tokenizer.nextToken();
			// Skips the exception header and any other line that is not a frame.
			if (!line.trim().startsWith("at")) {
				continue;
			}
			// Check that the caller is outside of this class
			int paranthesisLocation = line.indexOf('(');
			// Without a parenthesis, the whole line is searched for its last dot.
			paranthesisLocation = paranthesisLocation < 0 ? line.length() : paranthesisLocation;
			// Check for outside this class
			int dotLocation = line.lastIndexOf('.', paranthesisLocation);
			if (dotLocation < 0) {
				// No package
				return line;
			}
			else {
				String className = ".Diagnostic";
				// The class name ends at the last dot before the parenthesis, so "at
				// com.intellij.diagnostic.Diagnostic.trace(...)" is skipped. Inner classes such as
				// Diagnostic$1 and names like x.MyDiagnostic do not match. A negative start index
				// makes startsWith return false.
				if (line.startsWith(className, dotLocation - className.length())) {
					continue;
				}
				else {
					return line;
				}
			}
		}

		// Empty when every frame belongs to Diagnostic.
		return "";
	}

	/**
	 * Loads from an input stream the trace information of classes.
	 *
	 * @param input stream to use for loading diagnostic information
     * @throws java.io.IOException If an error occurs
	 */
	@SuppressWarnings("all")
    public static void loadConfiguration(InputStream input) throws IOException {
		Properties properties = new Properties();
		// Loading happens before any clearing, so a stream that fails to parse leaves the previous
		// settings in place.
		properties.load(input);

		// Clear the previous settings before loading all the properties
		traceModes.clear();
		assertModes.clear();
		exceptionModes.clear();
		methodNotImplementedModes.clear();
		assertDialogs.clear();
		exceptionDialogs.clear();
		methodNotImplementedDialogs.clear();
		files.clear();

		// Parse property names
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String key = (String)names.nextElement();
			String value = properties.getProperty(key);

			// Store the flag in the respective hashtable
			if (key.endsWith(".dialog")) {
				Boolean flag;
				// Values are matched ignoring case; anything else is reported on System.err and
				// the key is skipped.
				if ("off".equalsIgnoreCase(value)) {
					flag = Boolean.FALSE;
				}
				else if ("on".equalsIgnoreCase(value)) {
					flag = Boolean.TRUE;
				}
				else {
					System.err.println("[Diagnostic] (Loading configuration) Unknown mode after " + key + ": " + value);
					continue;
				}

				if (key.endsWith(".assert.dialog")) {
					// For example, "Mandatory.assert.dialog" is stored under "Mandatory", and
					// "*.assert.dialog" sets the fallback.
					assertDialogs.put(key.substring(0, key.length() - ".assert.dialog".length()), flag);
				}
				else if (key.endsWith(".exception.dialog")) {
					exceptionDialogs.put(key.substring(0, key.length() - ".exception.dialog".length()), flag);
				}
				else if (key.endsWith(".methodNotImplemented.dialog")) {
					methodNotImplementedDialogs.put(key.substring(0, key.length() - ".methodNotImplemented.dialog".length()), flag);
				}
				else {
					System.err.println("[Diagnostic] (Loading configuration) Property is not recognized " + key);
				}
			}
			else if (key.endsWith(".file")) {
                // The value is resolved against the class root when the writer is first opened.
                files.put(key.substring(0, key.length() - ".file".length()), value);
			}
			else {
				int mode;
				if ("off".equalsIgnoreCase(value)) {
					mode = MODE_OFF;
				}
				else if ("on".equalsIgnoreCase(value)) {
					mode = MODE_ON;
				}
				else if ("stack".equalsIgnoreCase(value)) {
					mode = MODE_STACK;
				}
				else if ("line".equalsIgnoreCase(value)) {
					mode = MODE_LINE;
				}
				else {
					System.err.println("[Diagnostic] (Loading configuration) Unknown trace mode after " + key + ": " + value);
					continue;
				}

				if (key.endsWith(".trace")) {
					// A key of just ".trace" yields the empty category.
					traceModes.put(key.substring(0, key.length() - ".trace".length()), new Integer(mode));
				}
				else if (key.endsWith(".assert")) {
					assertModes.put(key.substring(0, key.length() - ".assert".length()), new Integer(mode));
				}
				else if (key.endsWith(".exception")) {
					exceptionModes.put(key.substring(0, key.length() - ".exception".length()), new Integer(mode));
				}
				else if (key.endsWith(".methodNotImplemented")) {
					methodNotImplementedModes.put(key.substring(0, key.length() - ".methodNotImplemented".length()), new Integer(mode));
				}
				else {
					System.err.println("[Diagnostic] (Loading configuration) Property is not recognized " + key);
				}
			}
		}
	}

	/**
	 * invokeLater lets any thread call this without waiting for the dialog. The message text is
	 * fixed; prefix only becomes the title.
	 */
	private static void showErrorDialog(String prefix) {
		final String title = prefix;
		SwingUtilities.invokeLater(new Runnable() {
			@SuppressWarnings("all")
            public void run() {
				JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), "Internal assertion", title, JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	private static synchronized PrintWriter getLogWriter(String category) {
		Writer result;
		String file = (String)files.get(category);
		if (file == null) {
			result = new OutputStreamWriter(System.err);
		}
		else {
			result = (Writer)writers.get(file);
			// A failed open caches nothing, so the next call for this file tries again.
			if (result == null) {
				// Create the file once and cache its writer
				try {
					result = new FileWriter(ResourceUtil.getClassRoot() + File.separator + file);
					writers.put(file, result);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (result == null) {
			// Output is discarded when the file could not be opened.
			return new PrintWriter(new NullWriter());
		}
		// Every line is prefixed with the category, e.g. "[IO] " for category "IO", and println
		// flushes the PrintWriter.
		return new PrintWriter(new LinePrefixWriter(result, "[" + category + "] "), true);
	}

}
