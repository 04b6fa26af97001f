package org.apache.thrift;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Turns messages (classes of public fields) into JSON and back. */
public class ThriftUtil {
    public static String toString(Object message) {
        try {
            JSONObject json = new JSONObject();
            for (Field field : message.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    json.put(field.getName(), field.get(message));
                }
            }
            return json.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Fields missing from the JSON keep their defaults. */
    public static <T> T fromString(String text, Class<T> type) throws Exception {
        JSONObject json = new JSONObject(text);
        T message = type.newInstance();
        for (Field field : type.getFields()) {
            String name = field.getName();
            if (!Modifier.isStatic(field.getModifiers()) && json.has(name)) {
                field.set(message, field.getType() == int.class ? json.getInt(name) : json.getString(name));
            }
        }
        return message;
    }
}
