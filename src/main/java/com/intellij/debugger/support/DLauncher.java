package com.intellij.debugger.support;

import com.intellij.execution.ConsolePanel;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VirtualMachineManager;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.ListeningConnector;
import com.sun.jdi.connect.Transport;
import com.sun.jdi.connect.VMStartException;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Launching connector that starts the target VM itself, in a working directory of choice and with
 * its output going to a console, and takes the connection back through the JDK's socket listening
 * connector.
 */
public class DLauncher implements LaunchingConnector {

    private static final String HOME_ARG = "home";
    private static final String OPTIONS_ARG = "options";
    private static final String MAIN_ARG = "main";
    private static final String SUSPEND_ARG = "suspend";
    private static final String QUOTE_ARG = "quote";
    private static final String VMEXEC_ARG = "vmexec";
    static private DLauncher instance = null;

    public static final String WORKING_DIRECTORY_ARG = "workingDirectory";

    private ConsolePanel console;
    /**
     * Supplies the standard launching arguments (home, options, main, suspend, quote, vmexec).
     */
    private final LaunchingConnector defaultLauncher;
    private final ListeningConnector listener;

    public static LaunchingConnector getLauncher(VirtualMachineManager manager,
                                                 ConsolePanel consolePanel) {
        if (instance == null) {
            instance = new DLauncher(manager);
        }
        // The console is replaced on every call, so the most recent panel receives the output of
        // the next launch.
        instance.setConsole(consolePanel);
        return instance;
    }

    public DLauncher(VirtualMachineManager vmManager) {
        defaultLauncher = vmManager.defaultConnector();
        ListeningConnector socketListener = null;
        for (Iterator it = vmManager.listeningConnectors().iterator(); it.hasNext();) {
            ListeningConnector connector = (ListeningConnector) it.next();
            if ("com.sun.jdi.SocketListen".equals(connector.name())) {
                socketListener = connector;
            }
        }
        listener = socketListener;
    }

    public void setConsole(ConsolePanel console) {
        this.console = console;
    }

    public String name() {
        return "com.intellij.debugger.DLauncher";
    }

    public String description() {
        return "Launches the target VM in a working directory and connects to it over a socket";
    }

    public Transport transport() {
        return listener.transport();
    }

    /**
     * The standard launching arguments plus WORKING_DIRECTORY_ARG, which is empty by default.
     */
    public Map defaultArguments() {
        Map arguments = defaultLauncher.defaultArguments();
        arguments.put(WORKING_DIRECTORY_ARG, new WorkingDirectoryArgument());
        return arguments;
    }

    public VirtualMachine launch(Map arguments) throws IOException, 
                    IllegalConnectorArgumentsException, VMStartException {
        String home = argument(HOME_ARG, arguments).value();
        String options = argument(OPTIONS_ARG, arguments).value();
        String mainClassAndArgs = argument(MAIN_ARG, arguments).value();
        boolean wait = ((Connector.BooleanArgument) argument(SUSPEND_ARG, arguments)).booleanValue();
        String quote = argument(QUOTE_ARG, arguments).value();
        String exe = argument(VMEXEC_ARG, arguments).value();

        // tokenizeCommand takes the quote as a single char, so a longer value is rejected.
        if (quote.length() > 1) {
            throw new IllegalConnectorArgumentsException("Invalid length",
                    QUOTE_ARG);
        }

        // The prefix test is case-sensitive while the NONE test is not, so "-Djava.compiler=none"
        // passes and any other compiler is rejected.
        if (options.indexOf("-Djava.compiler=") != -1 &&
                options.toLowerCase().indexOf("-djava.compiler=none") == -1) {
            throw new IllegalConnectorArgumentsException(
                    "Cannot debug with a JIT compiler", OPTIONS_ARG);
        }

        // Listening must start before the target is spawned, because the target connects back to
        // this address during startup; the finally block stops listening whether the launch
        // succeeds or throws.
        final Map listenArguments = listener.defaultArguments();
        String address = listener.startListening(listenArguments);
        try {

            /*
             * Build the executable path, using the 'home' argument when given.
             */
            if (home.length() > 0) {
                // For example, home "/jdk" and exe "java" give "/jdk/bin/java" on a Unix
                // separator.
                exe = home + File.separator + "bin" + File.separator + exe;
            }

            // The quotes keep a path containing spaces as one token when the command is split
            // below.
            if (hasWhitespace(exe)) {
                exe = quote + exe + quote;
            }

            /*
             * The resulting command line looks like:
             *
             *  <exe> <options> -Xdebug -Xnoagent -Djava.compiler=NONE
             *  -Xrunjdwp:transport=...,address=...,suspend=y|n <main>
             */
            String cmdLine = exe +
                    ' ' + options +
                    ' ' + "-Xdebug -Xnoagent -Djava.compiler=NONE ";

            // This yields, for example, "transport=<name>,address=<address>,suspend=n".
            String transportCmd = "transport=" + transport().name() + "," +
                    "address=" + address + "," +
                    "suspend=" + (wait ? 'y' : 'n');
            if (hasWhitespace(transportCmd)) {
                transportCmd = quote + transportCmd + quote;
            }
            cmdLine += "-Xrunjdwp:" + transportCmd;
            cmdLine += ' ' + mainClassAndArgs;
            String[] commandTokens = tokenizeCommand(cmdLine, quote.charAt(0));
            File directory = null;
            // The raw map is read directly. A missing entry or a null value leaves directory null,
            // so the child inherits this process's working directory.
            Connector.Argument workingDirectoryArg = (Connector.Argument) arguments.get(WORKING_DIRECTORY_ARG);
            if (workingDirectoryArg != null) {
                String fileName = workingDirectoryArg.value();
                if (fileName != null && fileName.length() > 0) {
                    directory = new File(fileName);
                }
            }
            return launch(commandTokens, listenArguments, directory);
        } finally {
            listener.stopListening(listenArguments);
        }
    }

    public VirtualMachine launch(String command[], Map listenArguments, File directory)
            throws IOException, VMStartException {

        LaunchSession session = new LaunchSession(command, listenArguments, directory);
        session.start();
        // start only returns normally once a connection has been set, so the result is non-null.
        return session.getConnection();
    }

    /**
     * Manages the launch of a target VM - waits until the launch has started and
     * is ready to be connected.
     */
    class LaunchSession {
        final Map listenArguments;
        private final String[] command;
        Process process = null;
        private VirtualMachine connection = null;
        private IOException failure = null;
        private boolean processExited = false;
        private File directory;

        LaunchSession(String[] command, Map listenArguments, File directory) {
            this.command = command;
            this.listenArguments = listenArguments;
            this.directory = directory;
        }

        String getCommandLine() {
            String s = "";
            for (int i = 0; i < command.length; i++) {
                if (i > 0) {
                    s += " ";
                }
                s += command[i];
            }
            return s;
        }

        /**
         * Start the launched target VM and wait for its ready-to-be-connected state.
         */
        synchronized void start() throws IOException, VMStartException {
            // A null environment makes the child inherit this process's environment.
            process = Runtime.getRuntime().exec(command, null, directory);
            if (console != null) {
                // The console is attached before any waiting, so output from the first moments of
                // startup is captured.
                console.attach(process);
            }
            Thread acceptor = startConnectionAcceptor();  // connection from the target
            Thread monitor = startProcessMonitor();       // monitor the launched process
            try {
                // Wait for the target to start and to connect to us, or
                // wait for failure conditions - message from connection acceptor,
                // or process exit.
                while (connection == null && failure == null && !processExited) {
                    wait();
                }
                // Process exit is checked before an accept failure, so if both are set the caller
                // gets a VMStartException.
                if (processExited) {
                    throw new VMStartException("VM initialization failed for: " + getCommandLine(),
                            process);
                }
                if (failure != null) {
                    throw failure;
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException("Interrupted during accept");
            } finally {
                // Interrupting both helpers stops the monitor from waiting on a process that is
                // now in use, and lets the acceptor leave accept silently via
                // InterruptedIOException.
                acceptor.interrupt();
                monitor.interrupt();
            }
        }

        /**
         * Return the connection to the launched target.
         */
        VirtualMachine getConnection() {
            return connection;
        }

        /**
         * Mark the process as having exited.
         */
        synchronized void markProcessExited() {
            processExited = true;
            // start is the only thread waiting on this session, so a single notify is enough; all
            // state changes hold the same monitor.
            notify();
        }

        /**
         * Called by the connection acceptor when the connection from the target
         * has been established.
         */
        synchronized void setConnection(VirtualMachine connection) {
            this.connection = connection;
            notify();
        }

        /**
         * Called by the connection acceptor if an unexpected IOException occurs.
         */
        synchronized void setFailure(IOException failure) {
            this.failure = failure;
            notify();
        }

        /**
         * Start a virtual machine monitor thread. The thread waits for the
         * launched process to terminate and marks the process as having exited.
         */
        Thread startProcessMonitor() {
            Thread thread = new Thread("launched target monitor") {
                public void run() {
                    try {
                        // If the monitor is interrupted first, it ends without marking the process
                        // exited.
                        process.waitFor();
                        markProcessExited();
                    } catch (InterruptedException e) {
                    }
                }
            };
            thread.start();
            return thread;
        }

        /**
         * Start the connection acceptor thread. The thread waits for the connection
         * to be established and invokes {@link LaunchSession#setConnection(VirtualMachine)}
         * when the connection is available. If the accept fails, the failure is
         * reported through {@link LaunchSession#setFailure(IOException)}.
         */
        Thread startConnectionAcceptor() {
            Thread thread = new Thread("connection acceptor") {
                public void run() {
                    try {
                        // accept blocks until the target connects or listening stops.
                        setConnection(listener.accept(listenArguments));
                    } catch (InterruptedIOException e) {
                        // ignore
                    } catch (IOException e) {
                        setFailure(e);
                    } catch (IllegalConnectorArgumentsException e) {
                        setFailure(new IOException(e.getMessage()));
                    }
                }
            };
            thread.start();
            return thread;
        }
    }

    private static Connector.Argument argument(String name, Map arguments)
            throws IllegalConnectorArgumentsException {
        Connector.Argument argument = (Connector.Argument) arguments.get(name);
        if (argument == null) {
            throw new IllegalConnectorArgumentsException("Argument missing", name);
        }
        return argument;
    }

    static boolean hasWhitespace(String string) {
        for (int i = 0; i < string.length(); i++) {
            if (Character.isWhitespace(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits on whitespace outside quotes and drops the quote characters; 'a "b c" d' gives a,
     * b c and d.
     */
    static String[] tokenizeCommand(String command, char quote) {
        ArrayList tokens = new ArrayList();
        StringBuffer token = new StringBuffer();
        boolean inToken = false;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char ch = command.charAt(i);
            if (ch == quote) {
                quoted = !quoted;
                inToken = true;
            } else if (Character.isWhitespace(ch) && !quoted) {
                if (inToken) {
                    tokens.add(token.toString());
                    token.setLength(0);
                    inToken = false;
                }
            } else {
                token.append(ch);
                inToken = true;
            }
        }
        if (inToken) {
            tokens.add(token.toString());
        }
        return (String[]) tokens.toArray(new String[tokens.size()]);
    }

    /**
     * The working directory of the launched VM; empty means the directory of this process.
     */
    private static class WorkingDirectoryArgument implements Connector.StringArgument {
        private String value = "";

        public String name() {
            return WORKING_DIRECTORY_ARG;
        }

        public String label() {
            return "Working directory";
        }

        public String description() {
            return "Working directory of the launched VM";
        }

        public String value() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isValid(String value) {
            return value != null;
        }

        public boolean mustSpecify() {
            return false;
        }
    }
}
