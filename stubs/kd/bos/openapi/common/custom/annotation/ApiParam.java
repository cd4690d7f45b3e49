// Stand-in for the Cosmic platform's OpenAPI annotation of a parameter or model field.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {

    String value();

    boolean required() default false;

    String example() default "";
}
