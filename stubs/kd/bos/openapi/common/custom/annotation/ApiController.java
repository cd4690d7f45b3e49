// Stand-in for the Cosmic platform's OpenAPI annotation of a controller.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiController {

    String value();

    String desc() default "";
}
