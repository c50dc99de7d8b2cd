// Stand-in for PermissionsDispatcher 3.x (com.github.hotchemi:permissionsdispatcher), which no registry here serves.
// Handed to an @OnShowRationale method: proceed asks for the permissions again, cancel gives up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
