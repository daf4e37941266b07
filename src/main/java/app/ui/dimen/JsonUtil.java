/*
 * Wraps fastjson parsing and serialization so parse failures come back as empty lists or fresh
 * instances instead of exceptions, and changes fastjson's process-wide defaults for writing nulls.
 */
package app.ui.dimen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    static {
        // These masks change JSON.DEFAULT_GENERATE_FEATURE globally once this class is
        // initialized, so every later toJSONString in the process writes null strings as "", null
        // lists as [] and null numbers as 0.
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteNullStringAsEmpty.getMask();
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteNullListAsEmpty.getMask();
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteNullNumberAsZero.getMask();
    }

    /**
     * A null obj is replaced by a no-arg instance of clazz, and if that construction fails the
     * result is null; a non-null obj is cast unchecked.
     */
    public static <T> T getOrCreate(Class<T> clazz, Object obj) {
        if (obj == null) {
            try {
                return clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) obj;
    }

    /**
     * Never returns null: a null json, a parse error or a null parse result all give a new empty
     * ArrayList.
     */
    public static <T> List<T> parseList(String json, Class clazz) {
        if (json == null) json = "";
        List<T> data = null;
        try {
            data = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return new ArrayList<T>();
        }
        return data;
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) json = "";
        T data = null;
        try {
            data = JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            try {
                // The fallback is a no-arg instance of the type, or of its raw class for a
                // parameterized type such as ResultData<Config>.
                return ((Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static String toJson(Object model) {
        return JSON.toJSONString(model);
    }

    public static String toJsonWithType(Object model,Type type) {
        // The type argument is ignored, so the output matches toJson.
        return JSON.toJSONString(model);
    }
}
