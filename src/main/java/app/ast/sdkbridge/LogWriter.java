package app.ast.sdkbridge;

/**
 * Writes one finished line under a tag.
 */
public final class LogWriter {

    public static void log(Logger logger, String tag, String text) {
        logger.tag(tag).append(text).log();
    }

    public static void write(Logger logger, String tag, String text) {
        log(logger, tag, text);
    }
}
