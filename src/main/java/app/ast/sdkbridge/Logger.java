/*
 * Shared per-thread log entry builder with helpers that make tags from class names. Every
 * append-style method ends in append, every entry starter ends in tag, and print and flush end in
 * log. All entry state lives in two ThreadLocals, so threads using LOG at the same time do not mix
 * their text. The one thing shared across threads is context, set through attach.
 */
package app.ast.sdkbridge;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log writer. LOG is shared: tag, withTag, writer and newEntry start an entry for the
 * calling thread, the append-style calls add to it, and log, print or flush write it to the
 * Android log and clear it. Each thread builds its own entry.
 */
public final class Logger {

    /**
     * The only instance, since the constructor is private; all callers share it.
     */
    public static final Logger LOG = new Logger();

    /**
     * Has no initial value, so a thread that appends without calling tag first logs under the
     * fallback tag in log.
     */
    private final ThreadLocal<String> entryTag = new ThreadLocal<>();
    /**
     * initialValue gives each thread its own builder the first time that thread touches the entry.
     */
    private final ThreadLocal<StringBuilder> entry = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public Context context;

    private Logger() {
    }

    /**
     * For example, tagOf(Logger.class) gives "AST/Logger"; tagFor and createTag return the same
     * string.
     */
    public static String tagOf(Class<?> clazz) {
        return "AST/" + clazz.getSimpleName();
    }

    public static String tagFor(Class<?> clazz) {
        return tagOf(clazz);
    }

    public static String createTag(Class<?> clazz) {
        return tagOf(clazz);
    }

    /**
     * Unlike tagOf, this adds no "AST/" prefix.
     */
    public static String nameOf(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public void attach(Context context) {
        // Keeps the application context instead of the one passed in; null clears it.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Logger tag(String tag) {
        entryTag.set(tag);
        // Clears this thread's builder, so text left from an entry that was never logged is
        // dropped.
        entry.get().setLength(0);
        return this;
    }

    public Logger withTag(String tag) {
        return tag(tag);
    }

    public Logger writer(String tag) {
        return tag(tag);
    }

    public Logger newEntry(String tag) {
        return tag(tag);
    }

    public Logger append(Object value) {
        // StringBuilder.append(Object) writes "null" for a null value instead of failing.
        entry.get().append(value);
        return this;
    }

    public Logger appendInt(int value) {
        return append(value);
    }

    public Logger appendBoolean(boolean value) {
        return append(value);
    }

    public Logger appendValue(Object value) {
        return append(value);
    }

    public Logger appendObject(Object value) {
        return append(value);
    }

    public Logger appendText(String text) {
        return append(text);
    }

    public Logger appendDetail(Object detail) {
        return append(detail);
    }

    public Logger appendQuoted(Object value) {
        // For example, appendQuoted(42) adds "42" with the quotes included.
        return append("\"").append(value).append("\"");
    }

    public Logger appendThrowable(Throwable throwable) {
        // Writes the throwable's toString, a newline, then its full stack trace text.
        return append(throwable).append('\n').append(Log.getStackTraceString(throwable));
    }

    public Logger appendError(Throwable throwable) {
        return appendThrowable(throwable);
    }

    public Logger exception(Throwable throwable) {
        return appendThrowable(throwable);
    }

    public Logger error(Object error) {
        // A Throwable gets its stack trace appended; any other value is appended as text.
        return error instanceof Throwable ? appendThrowable((Throwable) error) : append(error);
    }

    public Logger message(String message) {
        return append(message);
    }

    public Logger text(String text) {
        return append(text);
    }

    public Logger string(String text) {
        return append(text);
    }

    public Logger method(String name) {
        return append(name);
    }

    public Logger value(Object value) {
        return append(value);
    }

    public Logger object(Object value) {
        return append(value);
    }

    public Logger param(Object value) {
        return append(value);
    }

    public Logger detail(Object value) {
        return append(value);
    }

    public Logger status(Object value) {
        return append(value);
    }

    public Logger withStatus(Object value) {
        return append(value);
    }

    public Logger number(long value) {
        return append(value);
    }

    public Logger intValue(int value) {
        return append(value);
    }

    public Logger longValue(long value) {
        return append(value);
    }

    public Logger url(String url) {
        return append(url);
    }

    public Logger writeString(String value) {
        return append(value);
    }

    public Logger writeInt(int value) {
        return append(value);
    }

    public Logger writeDouble(double value) {
        return append(value);
    }

    public Logger writeBoolean(boolean value) {
        return append(value);
    }

    public Logger writeEnum(Enum<?> value) {
        return append(value);
    }

    /**
     * Writes the entry to the Android log and starts an empty one under the same tag.
     */
    public void log() {
        StringBuilder text = entry.get();
        String tag = entryTag.get();
        // Logs at debug level; with no tag set on this thread, "AST" is used.
        Log.d(tag == null ? "AST" : tag, text.toString());
        // The tag is not cleared, so further appends and another log call on this thread reuse it.
        text.setLength(0);
    }

    public void print() {
        log();
    }

    public void flush() {
        log();
    }
}
