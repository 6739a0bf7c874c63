/*
 * Static dispatch methods, each taking an argument array and an integer opcode and doing the
 * single operation that opcode selects. These operations include reading a char through
 * CharAccess, taking a String length, calling StringBuilder.toString, and working with Parcel or
 * StringTokenizer. Others read an environment variable, report whether a debugger is attached, or
 * end the process. Opcodes a method does not match return null. Each branch casts args to fixed
 * types, so callers must pass exactly those types in that order, or a ClassCastException is
 * thrown.
 */
package app.ast.sdkbridge;

import android.os.Debug;
import android.os.Parcel;

import app.remote.RemoteInterface;

import java.io.File;
import java.util.StringTokenizer;

public final class OpcodeDispatcher {
    // exit at class load when a debugger is attached
    static {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1);
        }
    }

    public static Object invokeParcel(Object[] args, int opcode) {
        // The body runs once: after the first pass, pass becomes 3 and the test fails. Opcodes not
        // matched inside fall through to the checks after the loop, e.g. 8 reaches Parcel.obtain
        // there.
        for (int pass = 0; pass != 3; pass = 3) {
            // Opcodes 11 and 12 behave alike: they read both descriptor strings, end the process
            // if a debugger is attached, and otherwise return null.
            if (12 == opcode) {
                String descriptor = RemoteInterface.descriptor;
                if (Debug.isDebuggerConnected()) {
                    System.exit(-1);
                }
                String stubDescriptor = RemoteInterface.Stub.descriptor;
                return null;
            }
            if (11 == opcode) {
                String descriptor = RemoteInterface.descriptor;
                if (Debug.isDebuggerConnected()) {
                    System.exit(-1);
                }
                String stubDescriptor = RemoteInterface.Stub.descriptor;
                return null;
            }
            if (10 == opcode) {
                ((Parcel) args[0]).writeInterfaceToken((String) args[1]);
                return null;
            }
            if (9 == opcode) {
                return Parcel.obtain();
            }
        }
        if (8 == opcode) {
            return Parcel.obtain();
        }
        if (7 == opcode) {
            // System.exit does not return normally, so the null below is only a formal result.
            System.exit((Integer) args[0]);
            return null;
        }
        if (6 == opcode) {
            return Debug.isDebuggerConnected();
        }
        return null;
    }

    public static Object invokeString(Object[] args, int opcode) {
        // Runs once, like the loop in invokeParcel. Opcode 26 passes the inequality test and
        // leaves the loop, ending in the charAt call below. So 26, 29 and 30 all give the same
        // result.
        for (int pass = 0; pass != 3; pass = 3) {
            if (30 == opcode) {
                String s = (String) args[0];
                return CharAccess.charAt((Integer) args[1], s);
            }
            if (29 == opcode) {
                String s = (String) args[0];
                return CharAccess.charAt((Integer) args[1], s);
            }
            if (28 == opcode) {
                return ((String) args[0]).length();
            }
            if (27 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (26 != opcode) {
                return null;
            }
        }
        String s = (String) args[0];
        return CharAccess.charAt((Integer) args[1], s);
    }

    /**
     * Opcodes 1, 3 and 5 end the process with args[0], which must be an Integer. Opcodes 0, 2 and
     * 4 return whether a debugger is attached. Every other opcode returns null.
     */
    public static Boolean invokeSystem(Object[] args, int opcode) {
        Object exitCode;
        if (5 != opcode) {
            if (4 == opcode) {
                return Debug.isDebuggerConnected();
            }
            if (3 == opcode) {
                exitCode = args[0];
            } else {
                if (2 == opcode) {
                    return Debug.isDebuggerConnected();
                }
                if (1 != opcode) {
                    if (opcode != 0) {
                        return null;
                    }
                    return Debug.isDebuggerConnected();
                }
                exitCode = args[0];
            }
        } else {
            exitCode = args[0];
        }
        System.exit((Integer) exitCode);
        return null;
    }

    public static Object invokeTokenizer(Object[] args, int opcode) {
        int outerPass = 0;
        // Opcodes 7 to 20 are handled in the inner loop. Opcode 19 leaves the inner loop and
        // reaches the charAt call after it. Any opcode outside that range sets outerPass to 5,
        // which ends the outer loop. Opcodes 2 to 6 are then handled after it.
        outer: while (outerPass != 5) {
            int innerPass = 0;
            while (innerPass != 2) {
                if (20 == opcode) {
                    return ((StringBuilder) args[0]).toString();
                }
                if (19 == opcode) {
                    // Ending the inner loop lets control reach the charAt call below, which
                    // expects a String in args[0] and an Integer index in args[1].
                    innerPass = 2;
                    continue;
                }
                if (18 == opcode) {
                    return ((String) args[0]).length();
                }
                if (17 == opcode) {
                    return ((StringBuilder) args[0]).toString();
                }
                if (16 == opcode) {
                    String s = (String) args[0];
                    return CharAccess.charAt((Integer) args[1], s);
                }
                if (15 == opcode) {
                    return ((String) args[0]).length();
                }
                if (14 == opcode) {
                    return ((StringBuilder) args[0]).toString();
                }
                if (13 == opcode) {
                    String s = (String) args[0];
                    return CharAccess.charAt((Integer) args[1], s);
                }
                if (12 == opcode) {
                    return ((String) args[0]).length();
                }
                if (11 == opcode) {
                    return ((StringBuilder) args[0]).toString();
                }
                if (10 == opcode) {
                    String s = (String) args[0];
                    return CharAccess.charAt((Integer) args[1], s);
                }
                if (9 == opcode) {
                    return ((String) args[0]).length();
                }
                if (8 == opcode) {
                    return ((File) args[0]).exists();
                }
                if (7 == opcode) {
                    return ((StringBuilder) args[0]).toString();
                }
                // Continuing with outerPass at 5 ends the outer loop at its test.
                outerPass = 5;
                continue outer;
            }
            String s = (String) args[0];
            return CharAccess.charAt((Integer) args[1], s);
        }
        if (6 == opcode) {
            return ((StringTokenizer) args[0]).nextToken();
        }
        if (5 == opcode) {
            return ((StringTokenizer) args[0]).hasMoreElements();
        }
        if (4 == opcode) {
            return System.getenv((String) args[0]);
        }
        if (3 == opcode) {
            System.exit((Integer) args[0]);
            return null;
        }
        if (2 == opcode) {
            return Debug.isDebuggerConnected();
        }
        return null;
    }

    public static Object invokeParcelReply(Object[] args, int opcode) {
        // Runs once. Opcodes 16 to 22 are matched inside and the rest below. Once an opcode
        // recycles args[0], the caller must not use that Parcel again.
        for (int pass = 0; pass != 4; pass = 4) {
            if (22 == opcode) {
                String s = (String) args[0];
                return CharAccess.charAt((Integer) args[1], s);
            }
            if (21 == opcode) {
                return ((String) args[0]).length();
            }
            if (20 == opcode) {
                ((Parcel) args[0]).recycle();
                return null;
            }
            if (19 == opcode) {
                ((Parcel) args[0]).recycle();
                return null;
            }
            if (18 == opcode) {
                ((Parcel) args[0]).recycle();
                return null;
            }
            if (17 == opcode) {
                ((Parcel) args[0]).recycle();
                return null;
            }
            if (16 == opcode) {
                return ((Parcel) args[0]).readInt();
            }
        }
        if (15 == opcode) {
            ((Parcel) args[0]).readException();
            return null;
        }
        if (14 == opcode) {
            ((Parcel) args[0]).recycle();
            return null;
        }
        if (13 == opcode) {
            ((Parcel) args[0]).recycle();
        }
        return null;
    }

    /**
     * Covers opcodes 31 to 35 only; 32 and 33 both read a char, and 35 reports the debugger state.
     */
    public static Object invokeDebugState(Object[] args, int opcode) {
        if (35 == opcode) {
            return Debug.isDebuggerConnected();
        }
        if (34 == opcode) {
            return ((StringBuilder) args[0]).toString();
        }
        if (33 == opcode) {
            String s = (String) args[0];
            return CharAccess.charAt((Integer) args[1], s);
        }
        if (32 == opcode) {
            String s = (String) args[0];
            return CharAccess.charAt((Integer) args[1], s);
        }
        if (31 == opcode) {
            return ((String) args[0]).length();
        }
        return null;
    }

    public static Object invokeStringBuilder(Object[] args, int opcode) {
        int pass = 0;
        // Opcode 29 sets pass to 2, which ends the loop so control reaches the charAt call after
        // it. Every other opcode returns on the first pass, either from a matching branch or with
        // null. Example: opcode 24 returns the length of the String in args[0].
        while (pass != 2) {
            if (30 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (29 == opcode) {
                pass = 2;
                continue;
            }
            if (28 == opcode) {
                return ((String) args[0]).length();
            }
            if (27 == opcode) {
                return ((StringBuilder) args[0]).toString();
            }
            if (26 == opcode) {
                String s = (String) args[0];
                return CharAccess.charAt((Integer) args[1], s);
            }
            if (25 == opcode) {
                String s = (String) args[0];
                return CharAccess.charAt((Integer) args[1], s);
            }
            if (24 == opcode) {
                return ((String) args[0]).length();
            }
            return null;
        }
        String s = (String) args[0];
        return CharAccess.charAt((Integer) args[1], s);
    }
}
