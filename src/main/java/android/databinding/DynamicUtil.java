package android.databinding;

/**
 * Unboxing helpers the generated bindings call (the data binding compiler generates this class):
 * a null boxed value becomes the primitive's default.
 */
public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
