/*
 * Builds a log entry in the order tag, prefix, device, suffix and returns it without calling
 * print.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstDeviceType;

public final class LogChain {
    public static Logger withDevice(Logger logger, String tag, String prefix, AstDeviceType device, String suffix) {
        Logger chain = logger.tag(tag);
        chain = chain.append(prefix);
        chain = chain.appendValue(device);
        return chain.append(suffix);
    }
}
