/*
 * Runtime-retained annotation that attaches a string value to a type, readable through reflection.
 */
package io.lorravan.contract.common.utlis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TypeLabel {
    String value();
}
