// Stand-in for the Cosmic platform's OpenAPI annotation of a POST endpoint's path.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiPostMapping {

    String value();
}
