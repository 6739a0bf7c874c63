package app.flow.listener;

import kotlin.coroutines.Continuation;
import n.l0.t;

/**
 * Suspend-style translator: the translated string arrives through the Kotlin continuation.
 */
public interface TextTranslator {
	@n.l0.d_2
    Object translate(@t String text, Continuation<? super String> continuation);
}
