/*
 * Each static method takes an argument array and an integer code, and the code picks one action.
 * It may report whether a debugger is attached, end the process with args[0] as the exit status,
 * or return null for codes it does not handle. Code 4 wraps an IBinder as a RemoteInterface and
 * code 5 forwards two flags to a NativeInterface. Wherever a code exits, args[0] must be an
 * Integer or the cast fails.
 */
package app.ast.sdkbridge;

import android.os.Debug;
import android.os.IBinder;
import android.os.IInterface;

import com.selrira.hardening.core.NativeInterface;

import sdk.core.remote.binder.RemoteInterface;
import sdk.core.remote.binder.RemoteInterface.BuildConfigHolder;

// Maps integer codes to debugger checks, process exits and binder lookups.
public final class DebuggerGuard
{
    /**
     * Codes 13 and 15 return whether a debugger is attached, and 14 exits with args[0]. Any other
     * code returns null, and the loop never runs more than one pass.
     */
    public static Boolean dispatchCodes13To15(Object[] args, int code) {
        int state = 0;
        while (state != 2) {
            if (15 != code) {
                if (14 == code) {
                    System.exit((Integer) args[0]);
                    state = 2;
                    continue;
                }
                if (13 != code) {
                    return null;
                }
            }
            return Debug.isDebuggerConnected();
        }
        return null;
    }

    /**
     * Codes 21 and 23 report a debugger; 20, 22 and 24 exit with args[0]; any other code returns
     * null.
     */
    public static Boolean dispatchCodes20To24(Object[] args, int code) {
        Object exitCode;
        if (24 != code) {
            if (23 == code) {
                return Debug.isDebuggerConnected();
            }
            if (22 == code) {
                exitCode = args[0];
            } else {
                if (21 == code) {
                    return Debug.isDebuggerConnected();
                }
                if (20 != code) {
                    return null;
                }
                exitCode = args[0];
            }
        } else {
            exitCode = args[0];
        }
        System.exit((Integer) exitCode);
        return null;
    }

    /**
     * Codes 17 and 19 report a debugger, and 18 exits inside the loop. Code 16 leaves the outer
     * loop and reaches the exit at the end, and other codes return null.
     */
    public static Boolean dispatchCodes16To19(Object[] args, int code) {
        int outerState = 0;
        outer:
        while (outerState != 3) {
            int innerState = 0;
            while (innerState != 2) {
                if (19 != code) {
                    if (18 == code) {
                        System.exit((Integer) args[0]);
                        innerState = 2;
                        continue;
                    }
                    if (17 != code) {
                        if (16 == code) {
                            outerState = 3;
                            continue outer;
                        }
                        return null;
                    }
                }
                return Debug.isDebuggerConnected();
            }
            return null;
        }
        System.exit((Integer) args[0]);
        return null;
    }

    /**
     * Codes 0 and 2 report a debugger, and 1 and 3 exit with args[0] through the shared exit after
     * the loops. Code 4 turns args[0], an IBinder, into a RemoteInterface, and other codes give
     * null.
     */
    public static Object dispatchCodes0To4(Object[] args, int code) {
        int outerState = 0;
        Object exitCode;
        outer:
        while (true) {
            RemoteInterface remote = null;
            if (outerState == 3) {
                exitCode = args[0];
                break;
            }
            int innerState = 0;
            while (innerState != 2) {
                if (4 == code) {
                    IBinder binder = (IBinder) args[0];
                    int binderState = 0;
                    binderCheck:
                    while (binderState != 3) {
                        String descriptor = BuildConfigHolder.DESCRIPTOR;
                        // Runs once. A connected debugger ends the process with status -1 before
                        // the binder is touched, and a null binder makes the method return null.
                        for (int step = 0; step != 2; step = 2) {
                            if (Debug.isDebuggerConnected()) {
                                System.exit(-1);
                            }
                            if (binder != null) {
                                binderState = 3;
                                continue binderCheck;
                            }
                        }
                        return remote;
                    }
                    // An object from the same process is used directly when it already implements
                    // RemoteInterface; otherwise calls go through a proxy over the binder.
                    IInterface local = binder.queryLocalInterface(BuildConfigHolder.DESCRIPTOR);
                    remote = local != null && local instanceof RemoteInterface
                            ? (RemoteInterface) local
                            : new BuildConfigHolder.RemoteInterfaceProxy(binder);
                    return remote;
                }
                if (3 == code) {
                    innerState = 2;
                    continue;
                }
                if (2 != code) {
                    if (1 == code) {
                        outerState = 3;
                        continue outer;
                    }
                    if (code != 0) {
                        return null;
                    }
                }
                return Debug.isDebuggerConnected();
            }
            exitCode = args[0];
            break;
        }
        System.exit((Integer) exitCode);
        return null;
    }

    /**
     * Codes 6, 8 and 10 fall through to the debugger check, and 7, 9 and 11 exit with args[0].
     * Code 5 passes args[1] and args[2] as Booleans to zygoteResult on the NativeInterface in
     * args[0] and returns null.
     */
    public static Boolean dispatchCodes5To11(Object[] args, int code) {
        if (11 == code) {
            System.exit((Integer) args[0]);
            return null;
        }
        if (10 != code) {
            if (9 == code) {
                System.exit((Integer) args[0]);
                return null;
            }
            if (8 != code) {
                if (7 == code) {
                    System.exit((Integer) args[0]);
                    return null;
                }
                if (6 != code) {
                    if (5 == code) {
                        ((NativeInterface) args[0]).zygoteResult((Boolean) args[1], (Boolean) args[2]);
                    }
                    return null;
                }
            }
        }
        return Debug.isDebuggerConnected();
    }
}
