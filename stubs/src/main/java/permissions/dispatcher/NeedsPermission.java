// Stand-in for PermissionsDispatcher 3.x (com.github.hotchemi:permissionsdispatcher), which no registry here serves.
// There is no annotation processor here: the annotation only marks the method; the project's own
// dispatcher code does the asking. value defaults to none, as some decompiled uses lost their list.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value() default {};
}
