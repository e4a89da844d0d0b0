// Stand-in for the JCF library's observer registration: the engine keeps each observer delegate under its object's handle.
package stubs.jcf;

import com.cisco.jabber.jcf.impl.ObserverRegistry;
import com.cisco.jabber.jcf.impl.UnifiedBusinessObjectObserverDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ObserverRegistry.class)
public class ShadowObserverRegistry {

    @Implementation
    protected static void addObserverDelegate(long cPtr, UnifiedBusinessObjectObserverDelegate delegate) {
        GuestEngine.addObserver(cPtr, delegate);
    }

    @Implementation
    protected static void removeObserverDelegate(long cPtr, UnifiedBusinessObjectObserverDelegate delegate) {
        GuestEngine.removeObserver(cPtr, delegate);
    }
}
