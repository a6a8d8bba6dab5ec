// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties: marks a model class whose unknown
// keys are skipped when a snapshot is mapped onto it (this stand-in skips unknown keys always).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
