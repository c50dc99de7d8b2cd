// Stand-in for PermissionsDispatcher 3.x (com.github.hotchemi:permissionsdispatcher), which no registry here serves.
// There is no annotation processor here: the annotation only marks the class.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
