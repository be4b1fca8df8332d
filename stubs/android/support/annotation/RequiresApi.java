// Stand-in for the Android support library's RequiresApi annotation: a plain annotation.
package android.support.annotation;

/**
 * There is no value element here, unlike the support library's RequiresApi.
 */
public @interface RequiresApi {
    int api() default 1;
}
