// Stand-in for Cosmic's OpenAPI annotation.
package kd.bos.openapi.common.custom.annotation;

public @interface ApiParam {

    String value();

    boolean required() default false;

    String example() default "";
}
