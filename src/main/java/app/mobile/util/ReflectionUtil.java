package app.mobile.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class ReflectionUtil
{
	/**
     * Tries to find a field in the given class and in any of the base classes.
     *
     * @param objectClass the class to search for the field.
     * @param fieldName   the name of the field to search for.
     * @return the field instance, or null if it was not found.
     */
    public static Field findField(Class<?> objectClass, String fieldName)
    {
        // getDeclaredField sees every field declared on this class, private ones included, but
        // none inherited, so each superclass is tried in turn.
        Field field = null;

        try
        {
            field = objectClass.getDeclaredField(fieldName);
        }
        catch (NoSuchFieldException e)
        {
            // Field not found in this class - search for it in the super class.
            Class<?> superClass = objectClass.getSuperclass();

            if (superClass != null)
            {
                field = findField(superClass, fieldName);
            }
            else
            {
                // Logged only once the chain is exhausted; a miss in one class that a superclass
                // then satisfies is silent.
                Logger.error(e.toString());
            }
        }

        return field;
    }

    /**
     * Get all fields of the given class and all its super classes.
     *
     * @param objectClass the class to search for the field.
     * @return an array of fields belongs to the given class
     */
    public static Field[] getAllFields(Class<?> objectClass)
    {
        List<Field> allFields = new ArrayList<Field>();

        // Only this class's own fields; the superclass fields are appended after, so subclass
        // fields come first and a field name hidden in a superclass appears twice.
        Field[] fields = objectClass.getDeclaredFields();
        for (Field field : fields)
        {
            if (!Modifier.isAbstract(field.getModifiers()))
            {
                allFields.add(field);
            }
        }

        // Add the fields of the super classes.
        Class<?> superClass = objectClass.getSuperclass();

        if (superClass != null)
        {
            fields = getAllFields(superClass);
            for (Field field : fields)
            {
                allFields.add(field);
            }
        }

        Field[] fieldsArray = new Field[allFields.size()];
        allFields.toArray(fieldsArray);
        return fieldsArray;
    }

    /**
     * Tries to find a method in the given class and in any of the base classes.
     *
     * @param methodClass   the class to search for the method.
     * @param methodName    the name of the method to search for.
     * @param parameterType the parameter types of the method.
     * @return the method instance, or null if it was not found.
     */
    public static Method findMethod(Class<?> methodClass, String methodName, Class<?>... parameterType)
    {
        Method method = null;

        try
        {
            // getDeclaredMethod needs the exact parameter types, with no widening or boxing, so
            // int.class and Integer.class find different methods.
            method = methodClass.getDeclaredMethod(methodName, parameterType);
        }
        catch (NoSuchMethodException e)
        {
            // Method not found in this class - search for it in the super class.
            Class<?> superClass = methodClass.getSuperclass();

            if (superClass != null)
            {
                method = findMethod(superClass, methodName, parameterType);
            }
            else
            {
                Logger.error(e.toString());
            }
        }

        return method;
    }

    /**
     * Tries to determine whether an annotation is present in the given class or any of the base classes.
     *
     * @param objectClass     the object class type to search.
     * @param currentMethod   the current method instance.
     * @param annotationClass the annotation type to search for.
     * @return true if the annotation is present in any of the classes and false otherwise.
     */
    public static boolean isAnnotationPresentInHierarchy(Class<?> objectClass, Method currentMethod, Class annotationClass)
    {
        // Stops at the first level where the annotation is found. Going higher needs a method of
        // the same name and parameter types somewhere above this class.
        boolean annotationPresent = currentMethod.isAnnotationPresent(annotationClass);

        Class<?> superClass = null;
        Method superMethod = null;

        superClass = objectClass.getSuperclass();

        if (superClass != null)
        {
            // When no superclass declares the method, findMethod logs an error and returns null,
            // which ends the search.
            superMethod = ReflectionUtil.findMethod(superClass, currentMethod.getName(), currentMethod.getParameterTypes());
        }

        if (!annotationPresent && superMethod != null)
        {
            annotationPresent = isAnnotationPresentInHierarchy(superClass, superMethod, annotationClass);
        }
        return annotationPresent;
    }

    /**
     * Sets accessible flag for a field.
     *
     * @param field      an instance of a field.
     * @param accessible the accessible flag.
     */
    public static void setFieldAccessible(Field field, boolean accessible)
    {
        // setAccessible is called only when the flag actually changes.
        if (field.isAccessible() != accessible)
        {
            field.setAccessible(accessible);
        }
    }

    /**
     * Sets accessible flag for a method.
     *
     * @param method     an instance of a method.
     * @param accessible the accessible flag.
     */
    public static void setMethodAccessible(Method method, boolean accessible)
    {
        if (method.isAccessible() != accessible)
        {
            method.setAccessible(accessible);
        }
    }
}
