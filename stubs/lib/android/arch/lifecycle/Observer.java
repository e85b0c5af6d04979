/*
 * Replacement for android.arch.lifecycle.Observer (Architecture Components lifecycle, served only
 * as an AAR): receives each value posted to what it observes.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
