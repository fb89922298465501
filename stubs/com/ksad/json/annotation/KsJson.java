/* Stand-in for the ad SDK's KsJson annotation, which marks a model class for JSON parsing. */
package com.ksad.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface KsJson {
}
