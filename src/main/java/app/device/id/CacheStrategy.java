/*
 * A runtime annotation on a DeviceIdSource class. SecureIdManager reads its cacheType (2 for
 * memory, 3 for the store, anything else for no cache) and its fallback defaultValue.
 */
package app.device.id;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheStrategy {
    int cacheType() default 1;

    String defaultValue() default "";
}
