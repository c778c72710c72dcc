package com.selrelia.tv.weather.utils.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark a method that should be invoked after a permission has been granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AfterPermissionGranted {

    /**
     * Request code that has been requested
     *
     * @return the request code
     */
    int value();
}
