package annotation;

import com.zy.elecyc.common.rxbus.util.EventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object that EventBus2 calls with each posted event of its one
 * parameter's type, on the thread observeOnThread names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusSubscribe {
    EventThread observeOnThread() default EventThread.MAIN;
}
