/*
 * Callback that receives a code string together with an int size.
 */
package app.flow.listener;

public interface CodeListener {
	void onCode(String code, int size);
}
