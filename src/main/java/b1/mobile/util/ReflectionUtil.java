package b1.mobile.util;


import app.mobile.util.Logger;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtil {

    /**
     * Get the fields of the specified class and its superclasses.
     *
     * @param cls The class which field(s) to be get.
     * @return The array of the fields.
     */
    public static Field[] getFields(Class cls) {
        // Returns the class's own declared fields of any visibility first, then those of each
        // superclass up to Object. A field hidden by a subclass appears once for each declaring
        // class.
        List<Field> fields = new ArrayList<Field>();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isAbstract(field.getModifiers())) {
                fields.add(field);
            }
        }
        Class superClass = cls.getSuperclass();
        if (superClass != null) {
            for (Field field : ReflectionUtil.getFields(superClass)) {
                fields.add(field);
            }
        }
        Field[] fieldArray = new Field[fields.size()];
        fields.toArray(fieldArray);
        return fieldArray;
    }

    /**
     * Get the specified field of the class.
     *
     * @param cls  The class which field(s) to be get.
     * @param name The name of the field to get.
     * @return The field.
     */
    public static Field getField(Class cls, String name) {
        // Walks up the hierarchy and returns the nearest declaration, private ones included. If no
        // class declares the name, it logs and returns null.
        Field field = null;
        try {
            field = cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (cls.getSuperclass() != null) {
                field = ReflectionUtil.getField(cls.getSuperclass(), name);
            } else {
                Logger.error(e.toString());
            }
        }
        return field;
    }

    /**
     * Get the method of the specified class and with the specified parameter types.
     *
     * @param cls            The class which method to get.
     * @param name           The name of the method to get.
     * @param parameterTypes The array of parameter types.
     * @return The method.
     */
    public static Method getMethod(Class cls, String name, Class<?>... parameterTypes) {
        // Parameter types must match exactly. The nearest declaring class wins, and null is
        // returned after logging when no class declares the method.
        Method method = null;
        try {
            method = cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            if (cls.getSuperclass() != null) {
                method = ReflectionUtil.getMethod(cls.getSuperclass(), name, parameterTypes);
            } else {
                Logger.error(e.toString());
            }
        }
        return method;
    }

    /**
     * Return if the annotation is present on the specified method or, if not,
     * on the same method declared in a superclass.
     *
     * @param cls The class which the method is belonged.
     * @param method The method.
     * @param annotation The annotation.
     * @return [True|False]
     */
    public static boolean isAnnotationPresent(Class cls, Method method, Class annotation) {
        // Climbs while the annotation is absent and the superclass declares a method with the same
        // name and parameters. It returns true at the first level that carries the annotation.
        boolean isPresent = method.isAnnotationPresent(annotation);
        Class superClass = cls.getSuperclass();
        Method superClassMethod = null;
        if (superClass != null) {
            superClassMethod = ReflectionUtil.getMethod(superClass, method.getName(), method.getParameterTypes());
        }
        return !isPresent && superClassMethod != null ? ReflectionUtil.isAnnotationPresent(superClass, superClassMethod, annotation) : isPresent;
    }

    /**
     * setAccessible is called only when the state actually changes.
     */
    public static void setAccessible(Field field, boolean flag) {
        if (field.isAccessible() != flag) {
            field.setAccessible(flag);
        }
    }

    public static void setAccessible(Method method, boolean flag) {
        if (method.isAccessible() != flag) {
            method.setAccessible(flag);
        }
    }
}
