/*
 * Maps integer opcodes to small operations: reading a character or the length of a String, turning
 * a StringBuilder into a String, checking for an attached debugger, exiting the process, writing
 * to the native log and fetching the shared loader. Each of the seven methods owns a disjoint
 * range (0–1, 2–6, 8–10, 12–14, 15–18, 19–39, 40–44), so callers must send an opcode to the method
 * that owns it; any other opcode, including 7 and 11, returns null. Arguments arrive untyped in
 * args and are cast where used, so a wrong type or a short array throws ClassCastException or
 * ArrayIndexOutOfBoundsException.
 */
package app.ast.sdkbridge;

import android.os.Debug;

import app.config.LoaderHolder;

import com.selrira.androidloader.NativeInterface;

/**
 * Runs small operations selected by an opcode.
 */
public final class OpcodeDispatcher2 {

    // Exits the process when a debugger is attached.
    static {
        // Runs once at class initialisation, before any dispatch method can run; -1 becomes the
        // process exit status.
        if (Debug.isDebuggerConnected()) {
            System.exit(-1);
        }
    }

    public static Object dispatchDebugAndString(final Object[] args, final int opcode) {
        int pass = 0;
        // The body runs at most once: a matching opcode returns, otherwise pass becomes 3 and the
        // loop ends, leaving only the check for 40.
        while (pass != 3) {
            if (44 == opcode) {
                // args[0] must be an Integer and becomes the exit status.
                System.exit((Integer) args[0]);
                return null;
            }
            if (43 == opcode) {
                return Debug.isDebuggerConnected();
            }
            if (42 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (41 == opcode) {
                // Opcodes 41 and 40 do the same read, with args[0] the String and args[1] the
                // index, so {"abc", 1} gives 'b'.
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            pass = 3;
        }
        if (40 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        return null;
    }

    public static Object dispatchStringOps(final Object[] args, final int opcode) {
        // 18 and 17 both read a character, 16 returns the length as an Integer, 15 converts a
        // StringBuilder; anything else gives null.
        if (18 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (17 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (16 == opcode) {
            return ((String) args[0]).length();
        }
        if (15 == opcode) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    public static Object dispatchStringOpsAlt(final Object[] args, final int opcode) {
        // Same operations on the range 12–14: 14 reads a character, 13 a length, 12 converts a
        // StringBuilder.
        if (14 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (13 == opcode) {
            return ((String) args[0]).length();
        }
        if (12 == opcode) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    /**
     * Logs, checks for a debugger, fetches the loader or exits the process, depending on the opcode.
     */
    public static Object dispatchLogAndDebug(final Object[] args, final int opcode) {
        int outerState = 0;

    outerLoop:
        while (outerState != 3) {
            int innerState = 0;
            while (true) {
                if (innerState != 2) {
                    if (5 == opcode) {
                        // args[0] must be an Integer and args[1] a String; setting innerState to 2
                        // makes the next pass skip every check, so opcode 5 returns null after
                        // logging.
                        NativeInterface.log((Integer) args[0], (String) args[1]);
                        innerState = 2;
                        continue;
                    }
                    if (4 == opcode) {
                        return ((StringBuilder) args[0]).toString();
                    }
                    if (3 == opcode) {
                        // Leaves the outer loop, which is the only path to the System.exit below,
                        // with args[0] as the status.
                        outerState = 3;
                        continue outerLoop;
                    }
                    if (2 == opcode) {
                        return Debug.isDebuggerConnected();
                    }
                    if (6 == opcode) {
                        return LoaderHolder.getLoader();
                    }
                }
                // Reached on the first pass for any opcode outside 2–6, and on the second pass for
                // 5.
                return null;
            }
        }
        System.exit((Integer) args[0]);
        return null;
    }

    public static Object dispatchStringOpsExtended(final Object[] args, final int opcode) {
        int outerState = 0;
        int innerState = 0;

        // Control is linear despite the loops: 39 is checked once in the inner loop, 38 down to 26
        // once in the outer body, then outerState 5 ends it and 25 down to 19 are checked.
        while (outerState != 5) {
            while (innerState != 2) {
                if (39 == opcode) {
                    return ((String) args[0]).length();
                }
                innerState = 2;
            }

            if (38 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (37 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            if (36 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            if (35 == opcode) {
                return ((String) args[0]).length();
            }
            if (34 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (33 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            if (32 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            if (31 == opcode) {
                return ((String) args[0]).length();
            }
            if (30 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (29 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            if (28 == opcode) {
                return ((String) args[0]).length();
            }
            if (27 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (26 == opcode) {
                return CharAccess.charAt((Integer) args[1], (String) args[0]);
            }
            outerState = 5;
        }
        if (25 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (24 == opcode) {
            return ((String) args[0]).length();
        }
        if (23 == opcode) {
            return ((StringBuilder) args[0]).toString();
        }
        if (22 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (21 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (20 == opcode) {
            return ((String) args[0]).length();
        }
        if (19 == opcode) {
            return ((StringBuilder) args[0]).toString();
        }
        return null;
    }

    public static Object dispatchLogWithThrowable(final Object[] args, final int opcode) {
        if (10 == opcode) {
            return CharAccess.charAt((Integer) args[1], (String) args[0]);
        }
        if (9 == opcode) {
            return ((String) args[0]).length();
        }
        if (8 == opcode) {
            // Passes an Integer, a String and a Throwable from args[0..2] to NativeInterface.log
            // and, like any unmatched opcode, returns null.
            NativeInterface.log((Integer)args[0], (String)args[1], (Throwable)args[2]);
        }
        return null;
    }

    /**
     * Opcode 0 returns the debugger state, 1 exits with args[0] as the status, and any other
     * opcode returns null.
     */
    public static Boolean dispatchDebuggerCheck(final Object[] args, final int opcode) {
        if (1 == opcode) {
            System.exit((Integer) args[0]);
            return null;
        }
        if (0 == opcode) {
            return Debug.isDebuggerConnected();
        }
        return null;
    }
}
