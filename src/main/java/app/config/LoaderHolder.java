/*
 * Keeps one shared LibLoader. The static initializer first asks Dispatcher.call with code 4 and
 * ends the process with status -1 if the answer is true; otherwise it creates an AndroidLibLoader.
 * getLoader asks with code 2 and, on true, passes -1 with code 3 before returning the field.
 */
package app.config;

import com.selrira.androidloader.AndroidLibLoader;

import sdkbridge.Dispatcher;
import sdkbridge.LibLoader;

public final class LoaderHolder {
    public static LibLoader loader;

    public static LibLoader getLoader() {

        // hands -1 to the dispatcher when it answers true
        if ((Boolean) Dispatcher.call(new Object[0], 2)) {
            Object[] args = new Object[1];
            Integer exitCode = -1;
            args[0] = exitCode;
            Dispatcher.call(args, 3);
        }
        return loader;
    }

    static {

        // terminates the process when the dispatcher answers true
        if ((Boolean) Dispatcher.call(new Object[0], 4)) {
            Object[] args = new Object[1];
            Integer exitCode = -1;
            args[0] = exitCode;
            int state = Dispatcher.state;
            System.exit(exitCode);
        }
        loader = new AndroidLibLoader();
    }
}
