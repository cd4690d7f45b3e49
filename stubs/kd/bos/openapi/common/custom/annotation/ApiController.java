// Stand-in for Cosmic's OpenAPI annotation.
package kd.bos.openapi.common.custom.annotation;

public @interface ApiController {

    String value();

    String desc() default "";
}
