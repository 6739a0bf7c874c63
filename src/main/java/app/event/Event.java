/*
 * Wraps a value so that it is delivered only once. getContentIfNotHandled returns the content on
 * the first call and null on every later call.
 */
package app.event;

public class Event<T> {
    public boolean handled;
    public final T content;

    public Event(T content) {
        this.content = content;
    }


    /**
     * The first call flips handled and returns content. Later calls return null. handled is
     * public, so setting it directly also suppresses delivery.
     */
    public final T getContentIfNotHandled() {
        if (this.handled) {
            return null;
        } else {
            this.handled = true;
            return this.content;
        }
    }
}
