// Stand-in for the native ServiceFactory of the JCF library: hands out the engine's services and runs its dispatcher queue.
package stubs.jcf;

import com.cisco.jabber.jcf.ServiceFactory;
import com.cisco.jabber.jcf.UnifiedService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceFactory.class)
public class ShadowServiceFactory {

    @Implementation
    protected UnifiedService getService(long id) {
        return (UnifiedService) GuestEngine.service(id);
    }

    /** Blocks until a notice is queued. */
    @Implementation
    protected void waitForDispatcherTask() {
        GuestEngine.waitForTask();
    }

    /** Delivers every queued notice, on the calling (main) thread. */
    @Implementation
    protected void pumpAllDispatcherTasks() {
        GuestEngine.pumpAll();
    }
}
