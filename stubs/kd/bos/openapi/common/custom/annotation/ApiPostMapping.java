// Stand-in for Cosmic's OpenAPI annotation.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiPostMapping {

    String value();
}
