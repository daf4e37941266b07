package app.net.request;

import app.net.callback.TypeCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeUtils implements ParameterizedType {

    public final Class rawType;
    public final Type[] typeArguments;

    public GenericTypeUtils(Class rawType, Type... typeArguments) {
        this.rawType = rawType;
        this.typeArguments = (typeArguments == null ? new Type[0] : typeArguments);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    public static Type getSuperTypeArgument(Class cls) {
        Class subClass = cls;
        while (subClass != null) {
            Type genType = subClass.getGenericSuperclass();//Return the direct superclass of the current object

            if (genType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) genType;
                // Return the array of parameter types that the superclass of the current object directly inherits
                Type[] params = pt.getActualTypeArguments();

                for (Type param : params) {
                    if (param instanceof Class) {
                        return param;
                    }
                }
            }

            // Find the parent class and continue to find T
            subClass = subClass.getSuperclass();
        }

        return null;
    }

    public static void forEachSuperTypeArgument(Class cls, TypeCallback callback) {
        Class subClass = cls;
        while (subClass != null) {
            Type genType = subClass.getGenericSuperclass();//Return the direct superclass of the current object

            if (genType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) genType;
                // Returns the array of parameter types that the superclass directly inherits from the current object
                Type[] params = pt.getActualTypeArguments();

                for (Type param : params) {
                    if (param instanceof Class) {
                        if (callback != null) {
                            callback.onTypeResolved(param);
                        }
                    }
                }
            }

            // Find the parent class and continue to find T
            subClass = subClass.getSuperclass();
        }
    }
}
