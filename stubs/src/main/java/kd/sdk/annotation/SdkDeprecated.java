// Stands in for the platform SDK's marker of deprecated plug-in classes.
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
