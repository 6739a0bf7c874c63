// Stand-in for the vendor loader's system-call dispatcher (not served by any registry), written
// from LoaderHolder's calls: opcodes 2 and 4 ask whether a debugger is attached, 3 exits with
// args[0]. The same opcodes as OpcodeDispatcher.invokeSystem.
package sdkbridge;

import android.os.Debug;

public final class Dispatcher {

    /** Last opcode handled. */
    public static int state;

    public static Object call(Object[] args, int opcode) {
        state = opcode;
        switch (opcode) {
            case 2:
            case 4:
                return Debug.isDebuggerConnected();
            case 3:
                System.exit((Integer) args[0]);
                return null;
            default:
                return null;
        }
    }
}
